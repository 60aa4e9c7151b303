/*
 * Checks, during validation, whether the record read matches the one the hierarchy controller
 * expects. The obligatoriness manager decides the expected record's level and can supply a message
 * id that overrides the given one. An exact id match returns ARQUIVO, with an error when the
 * record must not exist, and every other case returns XML. A missing obligatory record on its
 * first occurrence is reported against its parent, which is loaded from persistence by the parent
 * id the caller passes. A010, C010, D010 and F010 get a dedicated message carrying their first
 * letter.
 */
package br.gov.tordetra.sped.piscofinspva.validador.regras.obrigatoriedade;

import br.gov.tordetra.sped.piscofinspva.validador.mensagens.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.DescritorEscrituracao;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.EnumTipoObrigatoriedadeRegistro;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.nucleo.excecao.ExcecaoRegistroCorrompido;
import br.gov.tordetra.vepxml.nucleo.fabricaobjetos.ioc.FabricaObjetosVep;
import br.gov.tordetra.vepxml.nucleo.leitorescrituracao.IControleHierarquia;
import br.gov.tordetra.vepxml.nucleo.leitorescrituracao.coordenador.Itera;
import br.gov.tordetra.vepxml.persistencia.IPersistencia;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;
import br.gov.tordetra.vepxml.validador.controles.IControleObrigatoriedade;
import br.gov.tordetra.vepxml.validador.controles.IGerenteObrigatoriedade;
import br.gov.tordetra.vepxml.validador.excecao.ExcecaoValidacao;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Inconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.registrar.IRegistrarInconsistencia;

import com.google.inject.Inject;

import java.util.ArrayList;
import java.util.List;

public class ControleObrigatoriedadeValidacao implements IControleObrigatoriedade {

	@Inject
	protected IRegistrarInconsistencia controleRegistroErro;
	@Inject
	protected IControleHierarquia controleHierarquia;
	@Inject
	protected IPersistencia persistencia;
	@Inject
	protected DescritorEscrituracao descritor;
	@Inject
	protected FabricaObjetosVep fabricaObjetos;
	@Inject
	protected IGerenteObrigatoriedade gerenteObrigatoriedade;

	/**
	 * idRegistroPaiEsperado is used only to locate the parent when reporting a missing obligatory
	 * record.
	 */
	public Itera executaValidacaoObrigatoriedade(Registro registro, Long ocorrencia, Long idRegistroPaiEsperado) throws ExcecaoValidacao {

		MetadadosRegistro metadadosRegistroEsperado = controleHierarquia.getMetadadosAtualRegistroEsperado();
		EnumTipoObrigatoriedadeRegistro obrigatoriedadeRegistroEsperado = gerenteObrigatoriedade.getObrigatoriedadeRegistro(registro, metadadosRegistroEsperado, null);
		String idRegistroEsperado = metadadosRegistroEsperado.getId();
		registro.setRegistroIgualEsperado(false);

		// Non-records keep the empty id, so they never match and always fall to the mismatch path.
		String idRegistroLido = "";
		if (registro.isRegistro()) {
			idRegistroLido = registro.getMetadadosRegistro().getId();
		}

		if (registro.isRegistro() && idRegistroLido.equals(idRegistroEsperado)) {
			if (obrigatoriedadeRegistroEsperado == EnumTipoObrigatoriedadeRegistro.NAO_DEVE_EXISTIR) {
				// Clearing the expected id makes the error carry none, while the non-null read id
				// still attaches field 0 of the record.
				idRegistroEsperado = null;
				String mensagem = MensagensValidador.MSG_REGISTRO_NAO_DEVE_SER_INFORMADO.name();
				Inconsistencia erroNaoDeveSerInformado = criarInconsistencia(mensagem, idRegistroLido, idRegistroEsperado, registro);
				controleRegistroErro.adicionarInconsistencia(erroNaoDeveSerInformado);
			}
			registro.setRegistroIgualEsperado(true);
			return Itera.ARQUIVO;
		} else {
			if (obrigatoriedadeRegistroEsperado == EnumTipoObrigatoriedadeRegistro.OBRIGATORIO) {
				// Only the first occurrence (ocorrencia 0) of a missing obligatory record is an
				// error, and later ones return XML silently.
				if (ocorrencia > 0) {
					return Itera.XML;
				} else {
					String mensagem = "";
					Inconsistencia erroObrigatoriedade = null;

					// For the four listed ids the message takes the first letter as a parameter,
					// so C010 gives C. The substring cannot fail because the id equals one of
					// these literals.
					if ("A010".equals(idRegistroEsperado) || "C010".equals(idRegistroEsperado) || "D010".equals(idRegistroEsperado) || "F010".equals(idRegistroEsperado)) {
						mensagem = MensagensValidador.MSG_REGISTRO_OBRIGATORIO_010.name();
						erroObrigatoriedade = criarInconsistencia(mensagem, idRegistroPaiEsperado, idRegistroEsperado, idRegistroEsperado.substring(0, 1));
					} else {
						mensagem = MensagensValidador.MSG_REGISTRO_OBRIGATORIO.name();
						erroObrigatoriedade = criarInconsistencia(mensagem, idRegistroPaiEsperado, idRegistroEsperado);
					}
					controleRegistroErro.adicionarInconsistencia(erroObrigatoriedade);
					return Itera.XML;
				}
			} else {
				// A non-matching record whose level is not OBRIGATORIO raises nothing.
				return Itera.XML;
			}
		}
	}

	private Inconsistencia criarInconsistencia(String mensagem, String idRegistroLido, String idRegistroEsperado, Registro registro) {
		// A non-null override id from the manager replaces the given message name.
		String idMsg = gerenteObrigatoriedade.getIdMsgModificadorObrigatoriedade();
		if (idMsg == null)
			idMsg = mensagem;
		Campo campo = null;

		if (idRegistroLido != null) {
			campo = registro.getCampo(0);
		}

		return FabricaInconsistencia.getSingleton().getErro(idMsg, registro, campo, idRegistroEsperado);
	}

	private Inconsistencia criarInconsistencia(String mensagem, Long idRegistroPai, String nomeRegistro) throws ExcecaoValidacao {
		String idMsg = gerenteObrigatoriedade.getIdMsgModificadorObrigatoriedade();
		if (idMsg == null)
			idMsg = mensagem;
		Registro registroPai = null;

		// A corrupted parent record is only printed; registroPai then stays null.
		try {
			// Finds the parent type from the expected record's metadata, then loads that parent by
			// the caller-given id. Persistence access failures are rethrown as ExcecaoValidacao.
			MetadadosRegistro metadadosRegistroPai = descritor.getMetadadosRegistro(nomeRegistro).getMetadadosRegistroPai();
			registroPai = persistencia.getRegistroDAO().selecionarRegistro(metadadosRegistroPai, idRegistroPai);
		} catch (ExcecaoRegistroCorrompido e) {
			e.printStackTrace();
		} catch (ExcecaoAcessoPersistencia e) {
			throw new ExcecaoValidacao(e);
		}

		return FabricaInconsistencia.getSingleton().getErroPai(idMsg, registroPai, nomeRegistro);
	}

	/**
	 * Works the same as the three-argument form, plus a one-item parameter list passed with the
	 * message.
	 */
	private Inconsistencia criarInconsistencia(String mensagem, Long idRegistroPai, String nomeRegistro, String parametro) throws ExcecaoValidacao {
		List<String> parametros = new ArrayList<String>();
		parametros.add(parametro);
		String idMsg = gerenteObrigatoriedade.getIdMsgModificadorObrigatoriedade();
		if (idMsg == null)
			idMsg = mensagem;
		Registro registroPai = null;

		try {
			MetadadosRegistro metadadosRegistroPai = descritor.getMetadadosRegistro(nomeRegistro).getMetadadosRegistroPai();
			registroPai = persistencia.getRegistroDAO().selecionarRegistro(metadadosRegistroPai, idRegistroPai);
		} catch (ExcecaoRegistroCorrompido e) {
			e.printStackTrace();
		} catch (ExcecaoAcessoPersistencia e) {
			throw new ExcecaoValidacao(e);
		}

		return FabricaInconsistencia.getSingleton().getErroPai(idMsg, registroPai, nomeRegistro, parametros);
	}

}
