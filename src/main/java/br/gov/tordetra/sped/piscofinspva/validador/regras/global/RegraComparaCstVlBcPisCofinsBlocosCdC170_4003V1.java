/*
 * Finds inconsistencies for a D300 or D350 register with the query stored under the C170_4003V1
 * key, turning each returned row into an inconsistency through the inherited getInconsistencia.
 * validarRegistro builds the REG and PR parameters, runs the query, collects one entry per row and
 * closes the iterator before returning the list.
 */
package br.gov.tordetra.sped.piscofinspva.validador.regras.global;

import br.gov.tordetra.sped.piscofinspva.infra.persistencia.escrituracao.queries.EnumQueries;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.persistencia.dao.registro.IRegistroDAO;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;
import br.gov.tordetra.vepxml.persistencia.iterador.IIteradorRegistro;
import br.gov.tordetra.vepxml.persistencia.querydinamica.ParametroCampoValor;
import br.gov.tordetra.vepxml.validador.excecao.ExcecaoValidacao;
import br.gov.tordetra.vepxml.validador.resultado.Inconsistencia;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class RegraComparaCstVlBcPisCofinsBlocosCdC170_4003V1 extends
	RegraComparaCstVlBcPisCofinsBlocosCdAbstrata {

    /**
     * Parent ids each followed by the id that is passed as PR, so the order of the entries carries
     * meaning.
     */
    private List<String> _registros = Arrays.asList("D300", "D309", "D350",
    	"D359");

    @Override
    public List<Inconsistencia> validarRegistro(
    	final MetadadosRegistro metadadosRegistro)
    	throws ExcecaoValidacao {

	final List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();

	final List<ParametroCampoValor> parametros = new ArrayList<ParametroCampoValor>();

	final IRegistroDAO registroDAO = persistencia.getRegistroDAO();
	try {
	    // For D300 at index 0 the PR value is the element at index 1, D309; for D350 at index 2 it
	    // is D359.
	    final int indicePai = _registros.indexOf(metadadosRegistro.getId());
	    parametros.add(new ParametroCampoValor("REG", metadadosRegistro
		    .getId()));
	    parametros.add(new ParametroCampoValor("PR", _registros
		    .get(indicePai + 1)));
	    // The query key is the enum constant's toString, and the query receives the two parameters
	    // in the order REG, PR.
	    final IIteradorRegistro registros = registroDAO.executarPesquisa(
		    metadadosRegistro, EnumQueries.REGRA_COMPARA_CST_VL_BC_PIS_COFINS_BLOCOS_C_D_C170_4003V1
			    .toString(), parametros);
	    for (final Registro registro : registros) {
		inconsistencias.add(getInconsistencia(registro));
	    }
	    registros.fechar();
	} catch (final ExcecaoAcessoPersistencia e) {
	    // Errors from persistence are propagated to the caller.
	    throw new ExcecaoValidacao(e);
	}
	return inconsistencias;
    }
}
