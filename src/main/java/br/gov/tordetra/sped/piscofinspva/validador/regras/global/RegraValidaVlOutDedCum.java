/*
 * Checks VL_OUT_DED_CUM after all records are read by running a named query and reporting each
 * returned row as an error. validarRegistro resets the _inconsistencias field.
 * pesquisarInconsistencias then binds the record id and a deduction field name (VL_DED_PIS for
 * M200, VL_DED_COFINS otherwise) and appends one inconsistency per row to that field.
 * getInconsistencia builds each error from the row's first field, formatted by getValorEsperado
 * with a comma as the decimal separator. Because results pass through instance state,
 * validarRegistro is the entry point, and calls on one instance must not overlap.
 */
package br.gov.tordetra.sped.piscofinspva.validador.regras.global;

import br.gov.tordetra.sped.piscofinspva.infra.persistencia.escrituracao.queries.EnumQueries;
import br.gov.tordetra.sped.piscofinspva.validador.constante.EnumGerarValidar;
import br.gov.tordetra.sped.piscofinspva.validador.mensagens.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.persistencia.dao.registro.IRegistroDAO;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;
import br.gov.tordetra.vepxml.persistencia.iterador.IIteradorRegistro;
import br.gov.tordetra.vepxml.persistencia.querydinamica.ParametroCampoValor;
import br.gov.tordetra.vepxml.validador.excecao.ExcecaoValidacao;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Inconsistencia;
import br.gov.tordetra.vepxml.validador.validadores.registro.IValidadorAoTerminarLeituraDeTodosRegistros;
import br.gov.tordetra.vepxml.validador.validadores.registro.ValidadorAbstrato;

import java.util.ArrayList;
import java.util.List;

/**
 * Regra GLOBAL para validar o campo VL_OUT_DED_CUM em relacao a uma pesquisa SQL.
 * 
 */
public class RegraValidaVlOutDedCum extends ValidadorAbstrato implements IValidadorAoTerminarLeituraDeTodosRegistros {

    /**
     * Filled by pesquisarInconsistencias and handed back by validarRegistro; it is null until the
     * first validarRegistro call.
     */
    private List<Inconsistencia> _inconsistencias; // NOPMD - FormatterVariablesNamingConventions

    /*
     * (non-Javadoc)
     * 
     * @see br.gov.tordetra.vepxml.validador.validadores.registro.IValidadorAoTerminarLeituraDeTodosRegistros
     * #validarRegistro(br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro)
     */
    @Override
    public List<Inconsistencia> validarRegistro(final MetadadosRegistro metadadosRegistro) throws ExcecaoValidacao {
        // A new list on every call keeps rows from an earlier run out of this result.
        _inconsistencias = new ArrayList<Inconsistencia>();

        try {
            // Any ExcecaoAcessoPersistencia from the search or its iteration is converted into
            // ExcecaoValidacao below.
            pesquisarInconsistencias(metadadosRegistro, EnumGerarValidar.VALIDAR);
        } catch (final ExcecaoAcessoPersistencia e) {
            throw new ExcecaoValidacao(e);
        }

        // Returns the list object the field holds at this point. A later validarRegistro call
        // replaces the field, not this list.
        return _inconsistencias;
    }

    /*
     * (non-Javadoc)
     * 
     * @see br.gov.tordetra.vepxml.validador.validadores.registro.IValidadorAoTerminarLeituraDeTodosRegistros
     * #getInconsistencia(br.gov.tordetra.vepxml.nucleo.entidade.Registro)
     */
    public Inconsistencia getInconsistencia(final Registro registro) {
        final String idMsg = MensagensValidador.MSG_VALIDA_VL_OUT_DED_CUM.name();
        final Campo campo = registro.getCampo("VL_OUT_DED_CUM");
        // The error is attached to the VL_OUT_DED_CUM field and shows the expected value from
        // getValorEsperado.
        return FabricaInconsistencia.getSingleton().getErro(idMsg, registro, campo, getValorEsperado(registro));
    }

    /*
     * (non-Javadoc)
     * 
     * @see br.gov.tordetra.vepxml.validador.validadores.registro.IValidadorAoTerminarLeituraDeTodosRegistros#getOutrosCamposMsg()
     */
    public String[] getOutrosCamposMsg() { // NOPMD
        return null;
    }

    /**
     * Obtem as inconsistencias que satisfazem a query.
     * 
     * @param metadadosRegistro
     * @param gerarValidar
     * @throws ExcecaoAcessoPersistencia
     */
    public void pesquisarInconsistencias(final MetadadosRegistro metadadosRegistro, final EnumGerarValidar gerarValidar)
            throws ExcecaoAcessoPersistencia {
        // Appends to _inconsistencias, so validarRegistro must have created that list first. On a
        // new instance, the first returned row would hit a null list.
        final List<ParametroCampoValor> parametros = new ArrayList<ParametroCampoValor>();
        final IRegistroDAO registroDAO = this.persistencia.getRegistroDAO();

        parametros.add(new ParametroCampoValor("REG", metadadosRegistro.getId()));
        // Only M200 selects VL_DED_PIS; any other record id, including an unexpected one, gets
        // VL_DED_COFINS.
        if ("M200".equals(metadadosRegistro.getId())) {
            parametros.add(new ParametroCampoValor("VLDED", "VL_DED_PIS"));
        } else {
            parametros.add(new ParametroCampoValor("VLDED", "VL_DED_COFINS"));
        }

        // Pesquisa os registros sem referencia
        final IIteradorRegistro registrosSemReferencia = registroDAO.executarPesquisa(metadadosRegistro,
                                                                                      EnumQueries.REGRA_VALIDA_VL_OUT_DED_CUM.toString(), parametros);

        // Each row yields one error through getInconsistencia; an empty result adds nothing.
        for (final Registro registro : registrosSemReferencia) {
            _inconsistencias.add(getInconsistencia(registro));
        }

        // Fecha o cursor para limpar as variaveis
        registrosSemReferencia.fechar();
    }

    /*
     * Return valor esperado formatado como no arquivo (com virgula)
     */
    private String getValorEsperado(final Registro registro) {
        // The row's first field, with '.' replaced by ',', e.g. 10.00 becomes 10,00. No rounding
        // or other formatting is applied here.
        return registro.getCampo(0).getValor().replace('.', ',');
    }

}
