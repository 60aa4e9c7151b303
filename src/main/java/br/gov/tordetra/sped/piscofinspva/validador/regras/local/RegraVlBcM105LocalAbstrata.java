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
import java.util.Arrays;
import java.util.List;

/**
 * RegraVlBcM105LocalAbstrata Se o campo VL_BC_PIS ou VL_BC_COFINS do registro M105
 * (nos casos em que CST_PIS/CST_COFINS forem iguais a 50, 51, 52, 60, 61 ou 62)
 * diferir em mais de 10 de VL_BC_PIS_NC ou VL_BC_COFINS_NC do registro M105 entao gera erro.
 * Na geracao, o campo recebe o valor de VL_BC_PIS_NC ou VL_BC_COFINS_NC.
 */
public abstract class RegraVlBcM105LocalAbstrata extends ValidadorAbstrato
        implements IValidadorAoLerRegistro, IGeradorAoLerRegistro {
    /**
     * These are set by parse for the current record. valorCalculado is read later by
     * getInconsistencia.
     */
    private String vlBc;
    private String cstPisCofins;
    private String vlBcPisCofinsNc;
    private List<Inconsistencia> _inconsistencias;
    private BigDecimal valorCalculado = null;

    public abstract String getNomeCampo();

    /**
     * Método principal dos validadores de campo/registro. Chamado a partir do
     * método validar do validador de arquivo.
     * Os validadores devem acessar apenas os dados que estiverem presentes na
     * linha que está sendo lida. Entretanto, o validador consegue consultar o
     * objeto sessão para verificar se determinado objeto foi criado durante a
     * leitura do arquivo e utilizá-lo. Porém deve-se tratar o NullPointerException.
     */
    @Override
    public List<Inconsistencia> validarRegistro(final Registro registro) throws ExcecaoValidacao {
        // A new list is made on each validation call. Entries are added only in VALIDAR mode.
        _inconsistencias = new ArrayList<Inconsistencia>();

        try {
            pesquisarInconsistencias(registro, EnumGerarValidar.VALIDAR);
        } catch (ExcecaoAcessoPersistencia e) {
            throw new ExcecaoValidacao(e);
        }

        return _inconsistencias;
    }

    @Override
    public void gerarRegistro(final Registro registro) throws ExcecaoAcessoPersistencia {
        pesquisarInconsistencias(registro, EnumGerarValidar.GERAR);

    }

    public void pesquisarInconsistencias(final Registro registro, EnumGerarValidar gerarValidar)
            throws ExcecaoAcessoPersistencia {

        // In validation, a difference of up to 10 is accepted.
        BigDecimal TOLERANCIA = new BigDecimal(10);

        parse(registro);
        if (Campo.verificaVazio(cstPisCofins) || Campo.verificaVazio(vlBc) || Campo.verificaVazio(vlBcPisCofinsNc)) {
            return;
        }

        // The CST must be numeric, or parseInt throws.
        int valor = Integer.parseInt(cstPisCofins);
        BigDecimal dif = UtilString.converteToBigDecimal(vlBc).subtract(UtilString.converteToBigDecimal(vlBcPisCofinsNc)).abs();

        // Na geracao qualquer diferenca (inclusive zero) atualiza o campo
        if (gerarValidar == EnumGerarValidar.GERAR) {
            TOLERANCIA = new BigDecimal(-1);
        }

        // abs() never returns a negative value, so with the tolerance at -1 every listed CST goes
        // through. For example, 1000.00 against an NC value of 985.00 gives a difference of 15,
        // which exceeds 10 and raises an error.
        if (cstValido(valor) && dif.compareTo(TOLERANCIA) > 0) {
            // The expected value is simply the matching NC field.
            valorCalculado = UtilString.converteToBigDecimal(vlBcPisCofinsNc);

            if (gerarValidar == EnumGerarValidar.VALIDAR) {
                _inconsistencias.add(getInconsistencia(registro));
            } else if (gerarValidar == EnumGerarValidar.GERAR) {
                persistencia.getRegistroDAO().atualizarCampo(registro, getNomeCampo(),
                        UtilString.formataBigDecimal(valorCalculado, 2));
            }
        }
    }

    private void parse(Registro registro) {
        vlBc = registro.getCampo(getNomeCampo()).getValor();
        // The field name decides which CST and NC fields are read. Any name other than
        // VL_BC_COFINS reads the PIS pair.
        if ("VL_BC_COFINS".equals(getNomeCampo())) {
            cstPisCofins = registro.getCampo("CST_COFINS").getValor();
            vlBcPisCofinsNc = registro.getCampo("VL_BC_COFINS_NC").getValor();
        } else {
            cstPisCofins = registro.getCampo("CST_PIS").getValor();
            vlBcPisCofinsNc = registro.getCampo("VL_BC_PIS_NC").getValor();
        }
    }

    /**
     * Only CST 50, 51, 52, 60, 61 and 62 are subject to the rule.
     */
    private boolean cstValido(int valor) {
        return Arrays.asList(new Integer[]{50, 51, 52, 60, 61, 62}).contains(valor);
    }

    public Inconsistencia getInconsistencia(final Registro registro) {
        String idMsg = MensagensValidador.MSG_VL_BC_M105.name();
        Campo campo = registro.getCampo(getNomeCampo());
        return FabricaInconsistencia.getSingleton().getErro(idMsg, registro, campo,
                UtilString.formataBigDecimal(valorCalculado, 2));
    }

    @Override
    public String[] getOutrosCamposMsg() {
        return null;
    }
}
