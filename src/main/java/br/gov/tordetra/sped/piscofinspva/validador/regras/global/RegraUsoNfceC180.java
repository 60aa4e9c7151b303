/*
 * Queries the stored records of the given record type for those whose COD_MOD field equals 65 and
 * turns at most the first match into a warning, not an error. validarRegistro builds a
 * one-condition filter, reads through the DAO from the inherited persistencia field, closes the
 * iterator and rethrows persistence failures as ExcecaoValidacao, while getInconsistencia builds
 * the warning that points at COD_MOD.
 */
package br.gov.tordetra.sped.piscofinspva.validador.regras.global;

import br.gov.tordetra.sped.piscofinspva.validador.mensagens.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.persistencia.dao.registro.IRegistroDAO;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;
import br.gov.tordetra.vepxml.persistencia.iterador.IIteradorRegistro;
import br.gov.tordetra.vepxml.persistencia.querydinamica.EnumComparadores;
import br.gov.tordetra.vepxml.persistencia.querydinamica.FiltroCampoValorComparador;
import br.gov.tordetra.vepxml.validador.excecao.ExcecaoValidacao;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Inconsistencia;
import br.gov.tordetra.vepxml.validador.validadores.registro.IValidadorAoTerminarLeituraDeTodosRegistros;
import br.gov.tordetra.vepxml.validador.validadores.registro.ValidadorAbstrato;

import java.util.ArrayList;
import java.util.List;

/**
 * Emite uma advertência se houver registro com COD_MOD 65 (NFC-e).
 */
public class RegraUsoNfceC180 extends ValidadorAbstrato implements IValidadorAoTerminarLeituraDeTodosRegistros {

	public String[] getOutrosCamposMsg() {
		return null;
	}

	@Override
	public List<Inconsistencia> validarRegistro(MetadadosRegistro metadadosRegistro) throws ExcecaoValidacao {
		IRegistroDAO registroDAO = persistencia.getRegistroDAO();
	    List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
	    try {
			List<FiltroCampoValorComparador> parametrosCampoValor = new ArrayList<FiltroCampoValorComparador>();
			// The filter is an equality match of COD_MOD against the text "65"; when nothing
			// matches, the loop body never runs and an empty list is returned.
			parametrosCampoValor.add(new FiltroCampoValorComparador("COD_MOD", "65", EnumComparadores.IGUAL));
			 IIteradorRegistro registros = registroDAO.selecionar(metadadosRegistro, parametrosCampoValor);
			// apenas a primeira ocorrência gera advertência
			for (Registro registro : registros) {
				inconsistencias.add(getInconsistencia(registro));
				// The break stops after one warning, so a file with many such records still yields
				// a list with at most one element.
				break;
			}
			// The iterator is closed after the loop, and this also happens after the early break.
			registros.fechar();
		} catch (ExcecaoAcessoPersistencia e) {
			// Persistence failures are rethrown wrapped in ExcecaoValidacao, the only checked
			// exception this method declares.
			throw new ExcecaoValidacao(e);
		}
	    return inconsistencias;
	}

	public Inconsistencia getInconsistencia(Registro registro) {
		String idMsg = MensagensValidador.MSG_USO_NFCE_C180.name();
		// Builds a warning tied to the record and its COD_MOD field, with an empty string as the
		// extra message argument.
		return FabricaInconsistencia.getSingleton().getAdvertencia(idMsg, registro, registro.getCampo("COD_MOD"), "");
	}

}
