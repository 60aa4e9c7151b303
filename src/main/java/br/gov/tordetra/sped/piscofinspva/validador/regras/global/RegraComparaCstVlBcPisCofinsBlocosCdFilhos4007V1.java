/*
 * Checks C and D parent registers against their PIS and COFINS child registers through two
 * numbered temporary tables, and splits the PIS rows on an exception condition. validarRegistro
 * resolves the parent's group and builds SQL fragments, using a separate NCM fragment key for
 * C180. It then drops and creates tables 1 and 2, inserts the PIS rows outside the condition,
 * reads the PIS rows inside it, and inserts the COFINS rows. A removal runs for each row it read,
 * and a final query yields the errors. All steps share one parameter list, changed by index.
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

public class RegraComparaCstVlBcPisCofinsBlocosCdFilhos4007V1 extends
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
	    // Groups are four entries long: C500 at index 20 yields C501, C505 and C509 as PIS child,
	    // COFINS child and process register.
	    final int indicePai = _registros.indexOf(metadadosRegistro.getId());
	    final String procRef = _registros.get(indicePai + 3);
	    String complemento = "";
	    String complementoCodNcm = "";
	    if (procRef != null) {
		complemento = registroDAO.getSql("COMPLEMENTO", Arrays
			.asList(new ParametroCampoValor("PR", procRef)));
	    } else {
		complemento = registroDAO.getSql("COMPLEMENTO_SEM_PR",
			Collections.emptyList());
	    }
	    // For C180 the NCM fragment comes from the COMPLEMENTO_COD_NCM_4007_V1 key; every other
	    // parent sends an empty string.
	    if (metadadosRegistro.getId().equals("C180")) {
		complementoCodNcm = registroDAO.getSql(
			"COMPLEMENTO_COD_NCM_4007_V1", Collections.emptyList());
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
	    // Index 3 is P, so the same drop and create pair now targets table 2.
	    parametros.get(3).setValor("2");
	    registroDAO.executarAlteracao(EnumQueries.DROP_TEMP_TABLE_CD_FILHOS
		    .name(), parametros);
	    registroDAO.executarAlteracao(EnumQueries.CREATE_TEMP_TABLE_CD_FILHOS
		    .name(), parametros);
	    parametros.add(new ParametroCampoValor("PC", "PIS"));
	    parametros.add(new ParametroCampoValor("FILHO", _registros
		    .get(indicePai + 1)));
	    // EXCECAO, at index 6, keeps PIS rows out of the insert when CST_PIS is 50 or more while
	    // reg_0110 has COD_INC_TRIB 3; a null CST_PIS counts as 0 and is inserted.
	    parametros.add(new ParametroCampoValor("EXCECAO",
		    "AND NOT (IFNULL(CST_PIS,0) >= 50 AND (SELECT COD_INC_TRIB FROM reg_0110) = 3)"));
	    registroDAO.executarAlteracao(
		    EnumQueries.INSERT_TEMP_TABLE_1_CD_FILHOS_4003_V1.name(),
		    parametros);
	    // Flipped to the complementary condition, so a row with CST_PIS 60 under COD_INC_TRIB 3 is
	    // left out of the insert above but matches the filter of the PIS_NAO_INSERIDOS query.
	    parametros
		    .get(6)
		    .setValor(
			    "AND (IFNULL(CST_PIS,0) >= 50 AND (SELECT COD_INC_TRIB FROM reg_0110) = 3)");
	    // The iterator is opened before the COFINS inserts but is read only after them, in the
	    // removal loop.
	    final IIteradorRegistro registros = registroDAO.executarPesquisa(
		    metadadosRegistro, EnumQueries.PIS_NAO_INSERIDOS.toString(),
		    parametros);
	    // PC and FILHO sit at indexes 4 and 5 and are switched to COFINS and the COFINS child for
	    // the two standard inserts.
	    parametros.get(4).setValor("COFINS");
	    parametros.get(5).setValor(_registros.get(indicePai + 2));
	    registroDAO.executarAlteracao(
		    EnumQueries.INSERT_TEMP_TABLE_1_CD_FILHOS.name(), parametros);
	    registroDAO.executarAlteracao(
		    EnumQueries.INSERT_TEMP_TABLE_2_CD_FILHOS.name(), parametros);
	    // ID and QTD are appended at indexes 7 and 8, after EXCECAO, and are set for each row
	    // read.
	    parametros.add(new ParametroCampoValor("ID", ""));
	    parametros.add(new ParametroCampoValor("QTD", ""));
	    for (final Registro registro : registros) {
		// Each held-out PIS row gives its record id and its first field as quantity, and the
		// removal statement runs once with them.
		parametros.get(7).setValor(registro.getId().toString());
		parametros.get(8).setValor(registro.getCampo(0).getValor());
		registroDAO.executarAlteracao(EnumQueries.APAGA_QTD_PIS_NAO_INSERIDOS
			.name(), parametros);
	    }
	    registros.fechar();

	    // Reuses the 4003_V1 comparison query key and runs after every removal has been applied.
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
	    // A persistence failure is wrapped and rethrown, so the caller gets either the full list
	    // or an exception.
	    throw new ExcecaoValidacao(e);
	}
	return inconsistencias;
    }

    public Inconsistencia getInconsistencia(
	    final Registro registro) {

	// Every row produces an error with the same message key and no extra arguments.
	final String idMsg = MensagensValidador.MSG_COMPARA_CST_VL_BC_PIS_COFINS_BLOCOS_C_D_FILHOS
		.name();
	return FabricaInconsistencia.getSingleton().getErro(idMsg, registro,
		null, null);
    }
}
