/*
 * Flags each record returned by the REGRA_VALIDA_VL_CONT_APUR query as an error on its
 * VL_CONT_APUR field. The query takes the record type's id as PAI, plus a child id and a
 * PIS/COFINS tag that are both chosen from that id. Each returned record goes through
 * getInconsistencia. Persistence failures come back as ExcecaoValidacao.
 */
package br.gov.tordetra.sped.piscofinspva.validador.regras.global;

import br.gov.tordetra.sped.piscofinspva.infra.persistencia.escrituracao.queries.EnumQueries;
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

public class RegraValidaVlContApur extends ValidadorAbstrato implements IValidadorAoTerminarLeituraDeTodosRegistros {

	@Override
	public List<Inconsistencia> validarRegistro(MetadadosRegistro metadadosRegistro) throws ExcecaoValidacao {
		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
		IIteradorRegistro registrosSemReferencia;
		List<ParametroCampoValor> parametros = new ArrayList<ParametroCampoValor>();
		IRegistroDAO registroDAO = persistencia.getRegistroDAO();

		// Any id other than 1200 takes the second branch. The id 1200 yields FILHO 1210 and PC
		// PIS, while 1600 or any other id yields FILHO 1610 and PC COFINS.
		boolean is1200 = "1200".equals(metadadosRegistro.getId());
		parametros.add(new ParametroCampoValor("PAI", metadadosRegistro.getId()));
		parametros.add(new ParametroCampoValor("FILHO", is1200 ? "1210" : "1610"));
		parametros.add(new ParametroCampoValor("PC", is1200 ? "PIS" : "COFINS"));

		try {
			registrosSemReferencia = registroDAO.executarPesquisa(metadadosRegistro,
					EnumQueries.REGRA_VALIDA_VL_CONT_APUR.toString(), parametros);

			for (Registro registro : registrosSemReferencia) {
				inconsistencias.add(getInconsistencia(registro));
			}
			// Closes the iterator once the loop has read every row.
			registrosSemReferencia.fechar();
		} catch (ExcecaoAcessoPersistencia e) {
			// Wraps the persistence error so this validator only throws ExcecaoValidacao.
			throw new ExcecaoValidacao(e);
		}

		return inconsistencias;
	}

	/**
	 * The message argument is field 0's value with '.' turned into ',', so 98.4 reads as 98,4.
	 */
	public Inconsistencia getInconsistencia(Registro registro) {
		Campo campo = registro.getCampo("VL_CONT_APUR");
		Inconsistencia erro = FabricaInconsistencia.getSingleton().getErro(
				MensagensValidador.MSG_VALIDA_VL_CONT_APUR.name(),
				registro, campo,
				registro.getCampo(0).getValor().replace('.', ','));

		return erro;
	}

	/**
	 * Returns null, so no additional fields are listed in the message.
	 */
	public String[] getOutrosCamposMsg() {
		return null;
	}
}
