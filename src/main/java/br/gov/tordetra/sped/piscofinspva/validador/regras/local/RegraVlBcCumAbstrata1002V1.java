/*
 * Checks a base-of-calculation field on the current record against the share of a total base given
 * by session revenue figures, and in generation mode overwrites it with that share. Both
 * validarRegistro and gerarRegistro delegate to pesquisarInconsistencias with a mode flag. In
 * VALIDAR mode a warning is added to the list that validarRegistro created just before the call.
 * In GERAR mode the field is rewritten through persistencia. Subclasses name the total and
 * cumulative fields, and the 0110 and 0111 records must already be in the session or nothing
 * happens.
 */
package br.gov.tordetra.sped.piscofinspva.validador.regras.local;

import br.gov.tordetra.comum.util.UtilString;
import br.gov.tordetra.sped.piscofinspva.validador.constante.EnumGerarValidar;
import br.gov.tordetra.sped.piscofinspva.validador.mensagens.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.nucleo.gerarregistro.IGeradorAoLerRegistro;
import br.gov.tordetra.vepxml.nucleo.sessao.SessaoVep;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;
import br.gov.tordetra.vepxml.validador.excecao.ExcecaoValidacao;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Inconsistencia;
import br.gov.tordetra.vepxml.validador.validadores.registro.IValidadorAoLerRegistro;
import br.gov.tordetra.vepxml.validador.validadores.registro.ValidadorAbstrato;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;

/**
 * RegraVlBcCumAbstrata Se o campo VL_BC_PIS_CUM ou VL_BC_COFINS_CUM do registro
 * F700 for diferente de (RECEITA_BRUTA_CUM * VL_BC_TOT / RECEITA_BRUTA_TOT)
 * entao gera advertencia.
 *
 */
public abstract class RegraVlBcCumAbstrata1002V1 extends ValidadorAbstrato
        implements IValidadorAoLerRegistro, IGeradorAoLerRegistro {

    /**
     * Set by pesquisarInconsistencias and read by getInconsistencia, so a warning always reports
     * the value computed in the same call.
     */
    private BigDecimal _valorCalculado;

    /**
     * Replaced on every validarRegistro call; GERAR mode never touches it.
     */
    private List<Inconsistencia> _inconsistencias;

    /**
     * Field of the current record holding the total base, the multiplicand in the proportion.
     */
    protected abstract String getNomeCampoVlBcTot();

    /**
     * Field being checked and, in GERAR mode, overwritten.
     */
    protected abstract String getNomeCampoVlBcCum();

    @Override
    public String[] getOutrosCamposMsg() {
        return null;
    }

    @Override
    public List<Inconsistencia> validarRegistro(final Registro registro) throws ExcecaoValidacao {
        // Must be created before the search, which adds to it directly instead of returning a
        // list.
        _inconsistencias = new ArrayList<Inconsistencia>();

        // In VALIDAR mode nothing is written.
        try {
            pesquisarInconsistencias(registro, EnumGerarValidar.VALIDAR);
        } catch (ExcecaoAcessoPersistencia e) {
            // Wraps the persistence exception so callers only see ExcecaoValidacao; VALIDAR mode
            // itself does not write.
            throw new ExcecaoValidacao(e);
        }

        return _inconsistencias;
    }

    private Inconsistencia getInconsistencia(final Registro registro) {
        // The warning is attached to the cumulative field, with the expected value formatted to
        // two decimals.
        final Campo campo = registro.getCampo(getNomeCampoVlBcCum());
        return FabricaInconsistencia.getSingleton().getAdvertencia(MensagensValidador.MSG_VL_BC_PIS_CUM.name(),
                registro, campo, UtilString.formataBigDecimal(_valorCalculado, 2));
    }

    /**
     * Lets code in the same package supply the session that pesquisarInconsistencias reads the
     * 0110 and 0111 records from.
     */
    void setSessao(final SessaoVep sessao) {
        this.sessao = sessao;
    }

    public void gerarRegistro(Registro registro) throws ExcecaoAcessoPersistencia {
        pesquisarInconsistencias(registro, EnumGerarValidar.GERAR);
    }

    public void pesquisarInconsistencias(Registro registro, EnumGerarValidar gerarValidar)
            throws ExcecaoAcessoPersistencia {
        // Session lookups by key; a record not yet read leaves null here.
        final Registro registro0110 = (Registro) sessao.getObjetoNaSessao("Registro0110"); //$NON-NLS-1$
        final Registro registro0111 = (Registro) sessao.getObjetoNaSessao("Registro0111"); //$NON-NLS-1$

        // Without both header records there are no revenue figures, so the rule is skipped
        // silently.
        if (registro0110 == null || registro0111 == null) {
            return;
        }

        final String codIncTrib = registro0110.getCampo("COD_INC_TRIB").getValor();
        final String indAproCred = registro0110.getCampo("IND_APRO_CRED").getValor();
        final String strRecBruTotal = registro0111.getCampo("REC_BRU_TOTAL").getValor();
        final String strRecBruCum = registro0111.getCampo("REC_BRU_CUM").getValor();
        final String strVlBcTot = registro.getCampo(getNomeCampoVlBcTot()).getValor();
        final String strVlBcCum = registro.getCampo(getNomeCampoVlBcCum()).getValor();

        // Any empty input means no comparison, so neither a warning nor an update happens.
        if (Campo.verificaVazio(codIncTrib) || Campo.verificaVazio(indAproCred) || Campo.verificaVazio(strRecBruTotal)
                || Campo.verificaVazio(strRecBruCum) || Campo.verificaVazio(strVlBcTot)
                || Campo.verificaVazio(strVlBcCum)) {
            return;
        }

        final BigDecimal recBruTotal = UtilString.converteToBigDecimal(strRecBruTotal);
        final BigDecimal recBruCum = UtilString.converteToBigDecimal(strRecBruCum);
        final BigDecimal vlBcTot = UtilString.converteToBigDecimal(strVlBcTot);
        final BigDecimal vlBcCum = UtilString.converteToBigDecimal(strVlBcCum);

        // Guards the division below, which would otherwise throw ArithmeticException.
        if (recBruTotal.compareTo(BigDecimal.ZERO) == 0) {
            return;
        }

        // The rule applies only to COD_INC_TRIB "3" with IND_APRO_CRED "2"; every other
        // combination leaves the record untouched.
        if (codIncTrib.equals("3") && indAproCred.equals("2")) {
            if (recBruTotal.compareTo(BigDecimal.ZERO) > 0) {
                // Example: VL_BC_TOT 1000, REC_BRU_CUM 300, REC_BRU_TOTAL 900 gives 300000 / 900 =
                // 333.333..., which HALF_EVEN rounds to 333.33.
                _valorCalculado = vlBcTot.multiply(recBruCum).divide(recBruTotal, 2, RoundingMode.HALF_EVEN)
                        .setScale(2, RoundingMode.HALF_EVEN);
            } else {
                // Reached only for a negative total revenue, since zero already returned; the
                // expected base is then zero.
                _valorCalculado = BigDecimal.ZERO;
            }

            // compareTo ignores scale, so 333.330 matches 333.33, while 333.30 triggers the
            // warning or update.
            if (vlBcCum.compareTo(_valorCalculado) != 0) {
                if (gerarValidar == EnumGerarValidar.VALIDAR) {
                    _inconsistencias.add(getInconsistencia(registro));
                } else if (gerarValidar == EnumGerarValidar.GERAR) {
                    // Overwrites the stored field with the two-decimal expected value.
                    persistencia.getRegistroDAO().atualizarCampo(registro, getNomeCampoVlBcCum(),
                            UtilString.formataBigDecimal(_valorCalculado, 2));
                }
            }
        }
    }

}
