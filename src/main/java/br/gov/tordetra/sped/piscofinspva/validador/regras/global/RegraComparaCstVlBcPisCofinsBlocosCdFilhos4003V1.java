/*
 * Checks C and D parent registers against their PIS and COFINS child registers through two
 * numbered temporary tables, and splits the PIS rows on an exception condition. validarRegistro
 * resolves the parent's group, builds SQL fragments, and drops and creates tables 1 and 2. It then
 * inserts the PIS rows outside the condition and reads the PIS rows inside it, inserts the COFINS
 * rows, and runs a removal statement once for each row it read. A last query lists the rows that
 * become errors. Every step shares one parameter list, changed by index.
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

public class RegraComparaCstVlBcPisCofinsBlocosCdFilhos4003V1 extends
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
	    // Each group spans four entries (parent, PIS child, COFINS child, process register), so
	    // C190 at index 4 yields C191, C195 and C198.
	    final int indicePai = _registros.indexOf(metadadosRegistro.getId());
	    final String procRef = _registros.get(indicePai + 3);
	    String complemento = "";
	    String complementoCodNcm = "";
	    // A null fourth entry, as for C380, selects the COMPLEMENTO_SEM_PR fragment.
	    if (procRef != null) {
		complemento = registroDAO.getSql("COMPLEMENTO", Arrays
			.asList(new ParametroCampoValor("PR", procRef)));
	    } else {
		complemento = registroDAO.getSql("COMPLEMENTO_SEM_PR",
			Collections.emptyList());
	    }
	    if (metadadosRegistro.getId().equals("C180")) {
		complementoCodNcm = registroDAO.getSql(
			"COMPLEMENTO_COD_NCM", Collections.emptyList());
	    }

	    parametros.add(new ParametroCampoValor("PAI", metadadosRegistro
		    .getId()));
	    parametros.add(new ParametroCampoValor("COMPLEMENTO", complemento));
	    parametros.add(new ParametroCampoValor("COMPLEMENTO_COD_NCM",
		    complementoCodNcm));
	    parametros.add(new ParametroCampoValor("P", "1"));
	    registroDAO.executarAlteracao(EnumQueries.DROP_TEMP_TABLE_CD_FILHOS
		    .name(), parametros);
	    registroDAO.executarAlteracao(EnumQueries.CREATE_TEMP_TABLE_CD_FILHOS
		    .name(), parametros);
	    // Index 3 is P, so the drop and create pair now applies to table 2.
	    parametros.get(3).setValor("2");
	    registroDAO.executarAlteracao(EnumQueries.DROP_TEMP_TABLE_CD_FILHOS
		    .name(), parametros);
	    registroDAO.executarAlteracao(EnumQueries.CREATE_TEMP_TABLE_CD_FILHOS
		    .name(), parametros);
	    parametros.add(new ParametroCampoValor("PC", "PIS"));
	    parametros.add(new ParametroCampoValor("FILHO", _registros
		    .get(indicePai + 1)));
	    // EXCECAO, at index 6, holds out PIS rows whose CST_PIS is at least 50 while reg_0110 has
	    // COD_INC_TRIB 3; IFNULL turns a null CST_PIS into 0, so such rows are not held out.
	    parametros.add(new ParametroCampoValor("EXCECAO",
		    "AND NOT (IFNULL(CST_PIS,0) >= 50 AND (SELECT COD_INC_TRIB FROM reg_0110) = 3)"));
	    registroDAO.executarAlteracao(
		    EnumQueries.INSERT_TEMP_TABLE_1_CD_FILHOS_4003_V1.name(),
		    parametros);
	    // The fragment becomes the complementary condition for PIS_NAO_INSERIDOS: a row with
	    // CST_PIS 50 under COD_INC_TRIB 3 fails the first fragment and passes this one.
	    parametros
		    .get(6)
		    .setValor(
			    "AND (IFNULL(CST_PIS,0) >= 50 AND (SELECT COD_INC_TRIB FROM reg_0110) = 3)");
	    // This iterator is read only after the COFINS inserts below, and is always closed once done.
	    final IIteradorRegistro registros = registroDAO.executarPesquisa(
		    metadadosRegistro, EnumQueries.PIS_NAO_INSERIDOS.toString(),
		    parametros);
	    try {
	    // Indexes 4 and 5 are PC and FILHO, switched to COFINS and the COFINS child before the two
	    // inserts of the standard kind.
	    parametros.get(4).setValor("COFINS");
	    parametros.get(5).setValor(_registros.get(indicePai + 2));
	    registroDAO.executarAlteracao(
		    EnumQueries.INSERT_TEMP_TABLE_1_CD_FILHOS.name(), parametros);
	    registroDAO.executarAlteracao(
		    EnumQueries.INSERT_TEMP_TABLE_2_CD_FILHOS.name(), parametros);
	    // ID and QTD land at indexes 7 and 8, after EXCECAO, and are filled for each row in the
	    // loop.
	    parametros.add(new ParametroCampoValor("ID", ""));
	    parametros.add(new ParametroCampoValor("QTD", ""));
	    for (final Registro registro : registros) {
		// Each held-out PIS row supplies its record id and its first field as the quantity, and
		// the removal statement runs once with those values.
		parametros.get(7).setValor(registro.getId().toString());
		parametros.get(8).setValor(registro.getCampo(0).getValor());
		registroDAO.executarAlteracao(EnumQueries.APAGA_QTD_PIS_NAO_INSERIDOS
			.name(), parametros);
	    }
	    } finally {
		registros.fechar();
	    }

	    // This query runs after all removals, and each row it returns becomes an error.
	    final IIteradorRegistro registrosSemReferencia = registroDAO
		    .executarPesquisa(
			    metadadosRegistro,
			    EnumQueries.REGRA_COMPARA_CST_VL_BC_PIS_COFINS_BLOCOS_C_D_FILHOS_4003_V1
				    .toString(), parametros);
	    for (final Registro registro : registrosSemReferencia) {
		inconsistencias.add(getInconsistencia(registro));
	    }
	    registrosSemReferencia.fechar();
	} catch (final ExcecaoAcessoPersistencia e) {
	    // Persistence errors go up, so a partial list is never returned.
	    throw new ExcecaoValidacao(e);
	}
	return inconsistencias;
    }

    public Inconsistencia getInconsistencia(
	    final Registro registro) {

	// Same message key for every row, with no extra arguments.
	final String idMsg = MensagensValidador.MSG_COMPARA_CST_VL_BC_PIS_COFINS_BLOCOS_C_D_FILHOS
		.name();
	return FabricaInconsistencia.getSingleton().getErro(idMsg, registro,
		null, null);
    }
}
