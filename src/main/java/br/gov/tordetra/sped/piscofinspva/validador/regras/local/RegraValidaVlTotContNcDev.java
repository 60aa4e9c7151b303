/*
 * Recomputes VL_TOT_CONT_NC_DEV as VL_TOT_CONT_NC_PER minus VL_TOT_CRED_DESC minus
 * VL_TOT_CRED_DESC_ANT, floored at zero. When the informed value differs, it either records an
 * inconsistency or overwrites the stored field. validarRegistro and gerarRegistro both delegate to
 * pesquisarInconsistencias, passing VALIDAR or GERAR. Only validarRegistro resets the shared
 * result list, and it rethrows persistence failures as ExcecaoValidacao. The parsed values and the
 * expected value stay in instance fields after each run.
 */
package br.gov.tordetra.sped.piscofinspva.validador.regras.local;

import br.gov.tordetra.comum.util.UtilString;
import br.gov.tordetra.sped.piscofinspva.validador.constante.EnumGerarValidar;
import br.gov.tordetra.sped.piscofinspva.validador.mensagens.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.nucleo.gerarregistro.IGeradorAoLerRegistro;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;
import br.gov.tordetra.vepxml.validador.excecao.ExcecaoValidacao;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Inconsistencia;
import br.gov.tordetra.vepxml.validador.validadores.registro.IValidadorAoLerRegistro;
import br.gov.tordetra.vepxml.validador.validadores.registro.ValidadorAbstrato;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class RegraValidaVlTotContNcDev extends ValidadorAbstrato implements IValidadorAoLerRegistro, IGeradorAoLerRegistro {
    private BigDecimal valorCalculado = null;
    private String campoVlTotContNcDev = "VL_TOT_CONT_NC_DEV";
    private String campoVlTotContNcPer = "VL_TOT_CONT_NC_PER";
    private String campoVlTotCredDesc = "VL_TOT_CRED_DESC";
    private String campoVlTotCredDescAnt = "VL_TOT_CRED_DESC_ANT";
    private BigDecimal vlTotContNcDev;
    private BigDecimal vlTotContNcPer;
    private BigDecimal vlTotCredDesc;
    private BigDecimal vlTotCredDescAnt;
    private BigDecimal subtracao;
    /**
     * Recreated by validarRegistro just before the VALIDAR search appends to it, so VALIDAR mode
     * relies on that reset having happened. GERAR mode never touches it.
     */
    private List<Inconsistencia> _inconsistencias;

    /**
     * The list is rebuilt on each call and filled by pesquisarInconsistencias.
     */
    public List<Inconsistencia> validarRegistro(Registro registro) throws ExcecaoValidacao {
        _inconsistencias = new ArrayList<Inconsistencia>();
        try {
            pesquisarInconsistencias(registro, EnumGerarValidar.VALIDAR);
        } catch (ExcecaoAcessoPersistencia e) {
            throw new ExcecaoValidacao(e);
        }
        return _inconsistencias;
    }

    public void pesquisarInconsistencias(Registro registro, EnumGerarValidar gerarValidar) throws ExcecaoAcessoPersistencia {
        String strVlTotContNcDev = registro.getCampo(campoVlTotContNcDev).getValor();
        String strVlTotCredDescAnt = registro.getCampo(campoVlTotCredDescAnt).getValor();
        String strVlTotCredDesc = registro.getCampo(campoVlTotCredDesc).getValor();
        String strVlTotContNcPer = registro.getCampo(campoVlTotContNcPer).getValor();
        // All four fields are required. If any one is empty, the rule neither reports nor writes
        // anything.
        if (Campo.verificaVazio(strVlTotContNcDev)
                || Campo.verificaVazio(strVlTotCredDescAnt)
                || Campo.verificaVazio(strVlTotCredDesc)
                || Campo.verificaVazio(strVlTotContNcPer)) {
            return; // Se os campos estão vazios a regra não deve exibir erros.
        }
        vlTotContNcDev = UtilString.converteToBigDecimal(strVlTotContNcDev);
        vlTotCredDescAnt = UtilString.converteToBigDecimal(strVlTotCredDescAnt);
        vlTotCredDesc = UtilString.converteToBigDecimal(strVlTotCredDesc);
        vlTotContNcPer = UtilString.converteToBigDecimal(strVlTotContNcPer);
        // Example: PER 100, DESC 30 and DESC_ANT 20 give 50. With DESC_ANT 90 the result is -20,
        // which the floor below turns into 0.
        subtracao=(vlTotContNcPer.subtract(vlTotCredDesc)).subtract(vlTotCredDescAnt);
        valorCalculado = subtracao;
        // A negative result is expected as zero: generation writes it, and validation compares
        // with and reports it.
        if (valorCalculado.compareTo(BigDecimal.ZERO) < 0) {
            valorCalculado = BigDecimal.ZERO;
        }

        // compareTo ignores scale, so 50 and 50.00 match and only a different amount triggers an
        // action.
        if (vlTotContNcDev.compareTo(valorCalculado) != 0) {
            // Any mode other than VALIDAR or GERAR leaves the mismatch unhandled.
            if (gerarValidar == EnumGerarValidar.VALIDAR) {
                _inconsistencias.add(getInconsistencia(registro));
            } else if (gerarValidar == EnumGerarValidar.GERAR) {
                // Uses the inherited persistencia to store the floored expected value, formatted
                // with two decimals, in VL_TOT_CONT_NC_DEV.
                persistencia.getRegistroDAO().atualizarCampo(registro, campoVlTotContNcDev, UtilString.formataBigDecimal(valorCalculado, 2));
            }
        }
    }

    public String[] getOutrosCamposMsg() {
        return null;
    }

    public Inconsistencia getInconsistencia(Registro registro) {
        String idMsg = MensagensValidador.MSG_VALIDA_VL_TOT_CONT_NC_DEV.name();
        Campo campo = registro.getCampo(campoVlTotContNcDev);
        // The message carries the expected value from the latest pesquisarInconsistencias run,
        // formatted with two decimals.
        Inconsistencia inconsistencia = FabricaInconsistencia.getSingleton().getErro(idMsg,
                                                                                     registro,
                                                                                     campo,
                                                                                     UtilString.formataBigDecimal(valorCalculado,
                                                                                                                  2));
        return inconsistencia;
    }

    /**
     * Generation runs the same computation in GERAR mode, so a mismatched stored value is replaced
     * and no list is produced.
     */
    public void gerarRegistro(Registro registro) throws ExcecaoAcessoPersistencia {
        pesquisarInconsistencias(registro,EnumGerarValidar.GERAR);
    }

}
