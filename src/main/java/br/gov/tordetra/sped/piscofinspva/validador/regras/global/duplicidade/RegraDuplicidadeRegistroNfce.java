/*
 * Reports each row returned by the fixed C180 duplicate query as a duplicate-record error. The
 * query runs with an empty parameter list. getInconsistencia turns each row into an error whose
 * message parameter is the list of key fields.
 */
package br.gov.tordetra.sped.piscofinspva.validador.regras.global.duplicidade;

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
import java.util.List;

public class RegraDuplicidadeRegistroNfce extends ValidadorAbstrato implements IValidadorAoTerminarLeituraDeTodosRegistros{

	@Override
	public List<Inconsistencia> validarRegistro(MetadadosRegistro metadadosRegistro) throws ExcecaoValidacao {
		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
		IRegistroDAO registroDAO = persistencia.getRegistroDAO();
		try {
			// No parameters are passed, so the named query alone decides which records count as
			// duplicates.
			IIteradorRegistro iterador = registroDAO.executarPesquisa(metadadosRegistro, EnumDuplicidade.REGRA_DUPLICIDADE_REGISTROS_C180.toString(), new ArrayList<ParametroCampoValor>());
			for (Registro r : iterador) {
				inconsistencias.add(getInconsistencia(r));
			}
			iterador.fechar();
		} catch (ExcecaoAcessoPersistencia e) {
			// Persistence failures are rethrown wrapped as validation exceptions.
			throw new ExcecaoValidacao(e);
		}
		return inconsistencias;
	}

	public Inconsistencia getInconsistencia(Registro registro) {
		String idMsg = MensagensValidador.MSG_DUPLICIDADE_NO_REGISTRO.name();
		List<String> param = new ArrayList<String>();
		// One comma-joined string holds all six key field names as a single message parameter.
		param.add("COD_MOD,COD_ITEM,COD_NCM,EX_IPI,DT_DOC_INI,DT_DOC_FIM");
		// The error is attached to the DT_DOC_INI field of the duplicated record.
		return FabricaInconsistencia.getSingleton().getErro(idMsg, registro, registro.getCampo("DT_DOC_INI"), "", param);
	}
	
	public String[] getOutrosCamposMsg() {
		// No extra fields are added to the message.
		return new String[] {};
	}

}
