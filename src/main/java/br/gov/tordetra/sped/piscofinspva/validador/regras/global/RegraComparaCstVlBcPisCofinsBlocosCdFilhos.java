/*
 * Checks C and D parent registers against their PIS and COFINS child registers by staging rows in
 * two numbered temporary tables and then querying them. validarRegistro finds the parent's group
 * in _registros, builds SQL fragments with getSql, and runs drop, create and insert statements in
 * a fixed order on one shared parameter list. A final comparison query follows, and each row it
 * returns becomes an error through getInconsistencia. Each step changes parameters in place, so
 * every statement sees the values the earlier steps left behind.
 */
package br.gov.tordetra.sped.piscofinspva.validador.regras.global;

import br.gov.tordetra.sped.piscofinspva.infra.persistencia.escrituracao.queries.EnumQueries;
import br.gov.tordetra.sped.piscofinspva.validador.mensagens.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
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
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class RegraComparaCstVlBcPisCofinsBlocosCdFilhos extends
	ValidadorAbstrato implements IValidadorAoTerminarLeituraDeTodosRegistros {

    // Cada registro pai seguido do filho PIS, do filho COFINS e do
    // registro de processo referenciado (null quando não há)
    private List<String> _registros = Arrays.asList("C180", "C181", "C185",
	    "C188", "C190", "C191", "C195", "C198", "C380", "C381", "C385",
	    null, "C405", "C481", "C485", "C489", "C490", "C491", "C495",
	    "C499", "C500", "C501", "C505", "C509", "C600", "C601", "C605",
	    "C609", "D100", "D101", "D105", "D111", "D200", "D201", "D205",
	    "D209", "D500", "D501", "D505", "D509", "D600", "D601", "D605",
	    "D609");

    public String[] getOutrosCamposMsg() {
	return null;
    }

    @Override
    public List<Inconsistencia> validarRegistro(
	    final MetadadosRegistro metadadosRegistro) throws ExcecaoValidacao {

	final List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();

	final List<ParametroCampoValor> parametros = new ArrayList<ParametroCampoValor>();

	final IRegistroDAO registroDAO = persistencia.getRegistroDAO();
	try {
	    // Each group is four entries long, so the parent's index plus 1, 2 and 3 give its PIS
	    // child, COFINS child and process register; for C180 at index 0 these are C181, C185 and
	    // C188.
	    final int indicePai = _registros.indexOf(metadadosRegistro.getId());
	    final String procRef = _registros.get(indicePai + 3);
	    String complemento = "";
	    String complementoCodNcm = "";
	    // A group without a process register, such as C380 whose fourth entry at index 11 is null,
	    // gets the COMPLEMENTO_SEM_PR fragment instead of one built with PR.
	    if (procRef != null) {
		complemento = registroDAO.getSql("COMPLEMENTO", Arrays
			.asList(new ParametroCampoValor("PR", procRef)));
	    } else {
		complemento = registroDAO.getSql("COMPLEMENTO_SEM_PR",
			Collections.emptyList());
	    }
	    // Only C180 gets a COMPLEMENTO_COD_NCM fragment; every other parent passes an empty
	    // string.
	    if (metadadosRegistro.getId().equals("C180")) {
		complementoCodNcm = registroDAO.getSql(
			"COMPLEMENTO_COD_NCM", Collections.emptyList());
	    }
	    parametros.add(new ParametroCampoValor("PAI", metadadosRegistro
		    .getId()));
	    parametros.add(new ParametroCampoValor("COMPLEMENTO", complemento));
	    parametros.add(new ParametroCampoValor("COMPLEMENTO_COD_NCM",
		    complementoCodNcm));
	    // P, at index 3, selects which numbered temporary table the drop and create statements
	    // work on.
	    parametros.add(new ParametroCampoValor("P", "1"));
	    registroDAO.executarAlteracao(EnumQueries.DROP_TEMP_TABLE_CD_FILHOS
		    .name(), parametros);
	    registroDAO.executarAlteracao(EnumQueries.CREATE_TEMP_TABLE_CD_FILHOS
		    .name(), parametros);
	    // With only four parameters so far, the last one is P, so this points the same drop and
	    // create pair at table 2.
	    parametros.get(parametros.size() - 1).setValor("2");
	    registroDAO.executarAlteracao(EnumQueries.DROP_TEMP_TABLE_CD_FILHOS
		    .name(), parametros);
	    registroDAO.executarAlteracao(EnumQueries.CREATE_TEMP_TABLE_CD_FILHOS
		    .name(), parametros);
	    // PC and FILHO are appended after P at indexes 4 and 5, so the first insert runs for the
	    // PIS child.
	    parametros.add(new ParametroCampoValor("PC", "PIS"));
	    parametros.add(new ParametroCampoValor("FILHO", _registros
		    .get(indicePai + 1)));
	    registroDAO.executarAlteracao(
		    EnumQueries.INSERT_TEMP_TABLE_1_CD_FILHOS.name(), parametros);
	    // The last two parameters are now FILHO and PC, so the repeated insert runs for the COFINS
	    // child, for example C185 when the parent is C180.
	    parametros.get(parametros.size() - 1).setValor(
		    _registros.get(indicePai + 2));
	    parametros.get(parametros.size() - 2).setValor("COFINS");
	    registroDAO.executarAlteracao(
		    EnumQueries.INSERT_TEMP_TABLE_1_CD_FILHOS.name(), parametros);
	    // The second insert runs while PC and FILHO still hold the COFINS values.
	    registroDAO.executarAlteracao(
		    EnumQueries.INSERT_TEMP_TABLE_2_CD_FILHOS.name(), parametros);

	    final IIteradorRegistro registrosSemReferencia = registroDAO
		    .executarPesquisa(
			    metadadosRegistro,
			    EnumQueries.REGRA_COMPARA_CST_VL_BC_PIS_COFINS_BLOCOS_C_D_FILHOS
				    .toString(), parametros);
	    for (final Registro registro : registrosSemReferencia) {
		inconsistencias.add(getInconsistencia(registro));
	    }
	    registrosSemReferencia.fechar();
	} catch (final ExcecaoAcessoPersistencia e) {
	    // Persistence errors are rethrown so that a partial list is never returned.
	    throw new ExcecaoValidacao(e);
	}
	return inconsistencias;
    }

    public Inconsistencia getInconsistencia(
	    final Registro registro) {

	// Every row yields an error with the same message key and no extra message arguments.
	final String idMsg = MensagensValidador.MSG_COMPARA_CST_VL_BC_PIS_COFINS_BLOCOS_C_D_FILHOS
		.name();
	return FabricaInconsistencia.getSingleton().getErro(idMsg, registro,
		null, null);
    }
}
