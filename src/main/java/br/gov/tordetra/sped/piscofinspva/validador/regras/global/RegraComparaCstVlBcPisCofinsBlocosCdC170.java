/*
 * Finds inconsistencies for a D300 or D350 register by running one stored query and turning each
 * row it returns into an inconsistency through the inherited getInconsistencia. validarRegistro
 * fills two named parameters, REG with the register id and PR with the id paired to it in the
 * list, then runs the query, drains the iterator and closes it.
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

public class RegraComparaCstVlBcPisCofinsBlocosCdC170 extends
	RegraComparaCstVlBcPisCofinsBlocosCdAbstrata {

    /**
     * Ids in parent-then-paired order: the entry right after a register id is the one sent as PR,
     * so positions matter as much as contents.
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
	    // The PR value comes from indexOf: D300 sits at index 0, so PR becomes the element at
	    // index 1, D309; D350 sits at index 2, so PR becomes D359.
	    final int indicePai = _registros.indexOf(metadadosRegistro.getId());
	    parametros.add(new ParametroCampoValor("REG", metadadosRegistro
		    .getId()));
	    parametros.add(new ParametroCampoValor("PR", _registros
		    .get(indicePai + 1)));
	    final IIteradorRegistro registros = registroDAO.executarPesquisa(
		    metadadosRegistro, EnumQueries.REGRA_COMPARA_CST_VL_BC_PIS_COFINS_BLOCOS_C_D_C170
			    .toString(), parametros);
	    for (final Registro registro : registros) {
		inconsistencias.add(getInconsistencia(registro));
	    }
	    registros.fechar();
	} catch (final ExcecaoAcessoPersistencia e) {
	    // A persistence failure is passed on to the caller instead of returning a partial list.
	    throw new ExcecaoValidacao(e);
	}
	return inconsistencias;
    }
}
