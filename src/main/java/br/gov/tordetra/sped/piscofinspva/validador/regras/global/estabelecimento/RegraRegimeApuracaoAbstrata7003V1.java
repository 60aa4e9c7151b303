/*
 * Runs the query that a subclass names through the register DAO and turns each register it returns
 * into at most one warning on its COD_ITEM field. A register is skipped if an equal inconsistency
 * is already in the shared static list. It is also not reported if its COD_ITEM was already seen
 * in the session set. Either way it is then added to the static list.
 */
package br.gov.tordetra.sped.piscofinspva.validador.regras.global.estabelecimento;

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
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Inconsistencia;
import br.gov.tordetra.vepxml.validador.validadores.registro.IValidadorAoTerminarLeituraDeTodosRegistros;
import br.gov.tordetra.vepxml.validador.validadores.registro.ValidadorAbstrato;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public abstract class RegraRegimeApuracaoAbstrata7003V1 extends ValidadorAbstrato implements IValidadorAoTerminarLeituraDeTodosRegistros {

	/**
	 * Static, so every instance of every subclass, PIS and COFINS alike, reads and appends to this
	 * one list; the shown code only adds to it.
	 */
	protected static final List<Inconsistencia> listaInconsistenciasJaRegistradas = new ArrayList<Inconsistencia>();

	/*
	 * Não é permitido para uma mesma linha do arquivo mais de uma inconsistência da mesma regra.
	 */

	@Override
	public List<Inconsistencia> validarRegistro(MetadadosRegistro metadadosRegistro) throws ExcecaoValidacao {
		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
		IRegistroDAO registroDAO = persistencia.getRegistroDAO();
		// The query is run with no parameters.
		List<ParametroCampoValor> parametros = new ArrayList<ParametroCampoValor>();
		try {
			IIteradorRegistro registros = registroDAO.executarPesquisa(metadadosRegistro, getQuery(), parametros);
			registroDoIterador: for (Registro registro : registros) {

				// Built only to compare against the recorded list; a new one is created again if
				// the register is reported.
				Inconsistencia inconsistenciaCandidata = getInconsistencia(registro, getTipoInconsistencia(), null);

				for (Inconsistencia ic : listaInconsistenciasJaRegistradas) {
					// A match needs all four to be equal: file line, field id, register name and
					// register id.
					if (ic.getLinhaArquivo().equals(inconsistenciaCandidata.getLinhaArquivo())
							&& ic.getIdentificadorCampo().equals(inconsistenciaCandidata.getIdentificadorCampo())
							&& ic.getNomeRegistro().equals(inconsistenciaCandidata.getNomeRegistro())
							&& ic.getIdRegistro().equals(inconsistenciaCandidata.getIdRegistro())) {

						// On a match this register is skipped and the scan moves on to the next
						// register.
						continue registroDoIterador;
					}
				}
				// isCodItemDuplicado adds the code to the session set, so only the first register
				// with a given COD_ITEM is reported.
				if (!isCodItemDuplicado(registro)) {
					inconsistencias.add(getInconsistencia(registro, getTipoInconsistencia(), null));
				}
				// Recorded even when not reported, so a later run over the same register skips it
				// before the duplicate check.
				listaInconsistenciasJaRegistradas.add(getInconsistencia(registro, getTipoInconsistencia(), null));
			}
			registros.fechar();
		} catch (ExcecaoAcessoPersistencia e) {
			// Persistence failures surface as ExcecaoValidacao.
			throw new ExcecaoValidacao(e);
		}
		return inconsistencias;
	}

	protected abstract String getQuery();

	protected EnumTipoInconsistencia getTipoInconsistencia() {
		return EnumTipoInconsistencia.ADVERTENCIA;
	}

	protected MensagensValidador getMensagem() {
		// Reuses the 4007_V1 message id.
		return MensagensValidador.MSG_REGIME_APURACAO_4007_V1;
	}

	private final String LISTA_COD_ITEM = "LISTA_COD_ITEM";

	private Set<String> getListaCodItem() {
		Set<String> lista = (Set<String>) sessao.getObjetoNaSessao(LISTA_COD_ITEM);
		if (lista == null) {
			lista = new HashSet<String>();
			sessao.putObjetoNaSessao(LISTA_COD_ITEM, lista);
		}
		return lista;
	}

	protected boolean isCodItemDuplicado(Registro reg) {
		String cod = reg.getCampo("COD_ITEM").getValor();
		return !getListaCodItem().add(cod);
	}

	@Override
	public Inconsistencia getInconsistencia(Registro registro, EnumTipoInconsistencia tipoInconsistencia, String valorEsperado) {
		// The message enum name is used as the message id, and the inconsistency always points at
		// the COD_ITEM field.
		String idMsg = getMensagem().name();
		Campo campo = registro.getCampo("COD_ITEM");

		// Only ERRO gives an error; any other type, null included, gives a warning.
		if (tipoInconsistencia == EnumTipoInconsistencia.ERRO) {
			return FabricaInconsistencia.getSingleton().getErro(idMsg, registro, campo, valorEsperado);
		}
		return FabricaInconsistencia.getSingleton().getAdvertencia(idMsg, registro, campo, valorEsperado);
	}

	@Override
	public String[] getOutrosCamposMsg() {
		return null;
	}
}
