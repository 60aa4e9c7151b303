/*
 * Warns about each row returned by the REGRA_VALIDA_VL_REC_DET query for the given record type.
 * Each Inconsistencia is built field by field rather than through FabricaInconsistencia. Column 1
 * of the row is reported as the value found and column 0 as the expected value. Both are used
 * unchanged, so no dot-to-comma conversion is applied.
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
import br.gov.tordetra.vepxml.validador.resultado.EnumTipoInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Inconsistencia;
import br.gov.tordetra.vepxml.validador.validadores.registro.IValidadorAoTerminarLeituraDeTodosRegistros;
import br.gov.tordetra.vepxml.validador.validadores.registro.ValidadorAbstrato;

import java.util.ArrayList;
import java.util.List;

public class RegraValidaVlRecDet extends ValidadorAbstrato implements IValidadorAoTerminarLeituraDeTodosRegistros {


	@Override
	public List<Inconsistencia> validarRegistro(MetadadosRegistro metadadosRegistro) throws ExcecaoValidacao {

		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
		IRegistroDAO registroDAO = persistencia.getRegistroDAO();

		try {

			// The query takes no parameters, so an empty list is passed.
			IIteradorRegistro registros = registroDAO.executarPesquisa(metadadosRegistro, EnumQueries.REGRA_VALIDA_VL_REC_DET.toString(), new ArrayList<ParametroCampoValor>());

			for (Registro registro : registros) {

				Inconsistencia inconsistencia = new Inconsistencia();
				Campo campo = registro.getCampo("VL_REC_DET");

				inconsistencia.setTipo(EnumTipoInconsistencia.ADVERTENCIA);
				inconsistencia.setIdentificador(MensagensValidador.MSG_VALIDA_VL_REC_DET.name());
				// Column 1 of the result row, not the VL_REC_DET field, is recorded as the field
				// value.
				inconsistencia.setValorCampo(registro.getCampo(1).getValor());

				// Position and id are set only when the VL_REC_DET field and its metadata exist.
				// For example, position 5 gives the text 5 - VL_REC_DET.
				if (campo != null && campo.getMetadadosCampo() != null)
					inconsistencia.setIdentificadorCampo(campo.getMetadadosCampo().getPosicao() + " - " + campo.getID());

				// The record name stays unset when the row has no metadata.
				if (registro.getMetadadosRegistro() != null)
					inconsistencia.setNomeRegistro(registro.getMetadadosRegistro().getId());

				// The raw line text, record id and file line number let the warning point back to
				// the source line.
				inconsistencia.setValorRegistro(registro.getLinhaLida());
				inconsistencia.setIdRegistro(registro.getId());
				inconsistencia.setLinhaArquivo(registro.getNumeroLinhaArquivo());
				inconsistencia.setValorEsperado(registro.getCampo(0).getValor());

				inconsistencias.add(inconsistencia);

			}

			registros.fechar();

		} catch (ExcecaoAcessoPersistencia e) {
			throw new ExcecaoValidacao(e);
		}

		return inconsistencias;
	}

	public String[] getOutrosCamposMsg() {
		return null;
	}

}
