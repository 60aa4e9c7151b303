// Stand-in for the outside framework (not available): coordinates the layout walk and the checks of the validation pass over a stored file.
package br.gov.tordetra.vepxml.validador.coordenador;

import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.DescritorEscrituracao;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.EnumTipoObrigatoriedadeCampo;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosCampo;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosValidador;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.nucleo.fabricaobjetos.ioc.FabricaObjetosVep;
import br.gov.tordetra.vepxml.nucleo.leitorescrituracao.ControleHierarquia;
import br.gov.tordetra.vepxml.nucleo.leitorescrituracao.coordenador.ICoordenadorLeitura;
import br.gov.tordetra.vepxml.nucleo.leitorescrituracao.coordenador.configuracao.ConfiguracoesCoordenador;
import br.gov.tordetra.vepxml.nucleo.leitorescrituracao.observador.IObservadorLeituraRegistro;
import br.gov.tordetra.vepxml.nucleo.sessao.SessaoVep;
import br.gov.tordetra.vepxml.nucleo.sessao.gravadorsessao.IGravadorSessao;
import br.gov.tordetra.vepxml.persistencia.IPersistencia;
import br.gov.tordetra.vepxml.persistencia.dao.registro.IRegistroDAO;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;
import br.gov.tordetra.vepxml.persistencia.iterador.IIteradorRegistro;
import br.gov.tordetra.vepxml.validador.controles.ControleOcorrencia;
import br.gov.tordetra.vepxml.validador.controles.IControleObrigatoriedade;
import br.gov.tordetra.vepxml.validador.controles.IGerenteObrigatoriedade;
import br.gov.tordetra.vepxml.validador.controles.IModificadorObrigatoriedade;
import br.gov.tordetra.vepxml.validador.excecao.ExcecaoValidacao;
import br.gov.tordetra.vepxml.validador.observador.leitorarquivoescrituracao.validacao.ObsValLerTodosReg;
import br.gov.tordetra.vepxml.validador.resultado.Inconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Resultado;
import br.gov.tordetra.vepxml.validador.resultado.registrar.RegistrarInconsistencia;
import br.gov.tordetra.vepxml.validador.validadores.campo.IValidadorCampoConteudo;
import br.gov.tordetra.vepxml.validador.validadores.campo.IValidadorCampoEstrutura;
import br.gov.tordetra.vepxml.validador.validadores.registro.IValidadorAoLerRegistro;
import br.gov.tordetra.vepxml.validador.validadores.registro.IValidadorEstruturaDoRegistro;

import com.google.inject.Guice;
import com.google.inject.Injector;

import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Walks the layout (ControleHierarquia) depth first and, for each record type, reads the stored
 * records of the current parent in id order, which is the file order. Each record goes, in this
 * order, through: the session writers attached to it, its obligation modifiers, the field
 * validators attached with validacao="S" (on filled fields that no modifier forbids), its
 * per-record validators (those not attached with importacao="S") with the import checks attached
 * with validacao="S", the observers. The configured obligation
 * control, if any, sees each record before it is checked, and a record with isRegistro() false
 * once the records of a type are exhausted, to report a missing one. After the walk the observers
 * without a record id receive one Registro with isRegistro() false (end of reading).
 */
public class CoordenadorValidacaoDefault implements ICoordenadorLeitura {

	private final ConfiguracoesCoordenador configuracoes;

	// State of one run.

	private IRegistroDAO registroDAO;

	private FabricaObjetosVep fabricaObjetos;

	private ControleHierarquia controleHierarquia;

	private IControleObrigatoriedade controleObrigatoriedade;

	private IGerenteObrigatoriedade gerenteObrigatoriedade;

	private RegistrarInconsistencia registrarInconsistencia;

	private ControleOcorrencia controleOcorrencia;

	/** Observer to the record id it watches, or null for every record. */
	private final Map<IObservadorLeituraRegistro, String> observadores = new LinkedHashMap<IObservadorLeituraRegistro, String>();

	/** Session writers and obligation modifiers of a record type; created once per run. */
	private final Map<MetadadosRegistro, List<Object>> gravadores = new IdentityHashMap<MetadadosRegistro, List<Object>>();

	/**
	 * Per-record validators of a record type that run at validation, with the record-structure ones
	 * attached with validacao="S"; created once per run.
	 */
	private final Map<MetadadosRegistro, List<Object>> validadoresAoLer = new IdentityHashMap<MetadadosRegistro, List<Object>>();

	/** Field validators attached with validacao="S"; created once per run. */
	private final Map<MetadadosCampo, List<Object>> validadoresCampo = new IdentityHashMap<MetadadosCampo, List<Object>>();

	public CoordenadorValidacaoDefault(ConfiguracoesCoordenador configuracoes) {
		this.configuracoes = configuracoes;
	}

	/**
	 * Validates the records stored in the persistence, filling sessao.
	 *
	 * @return the inconsistencies, see RegistrarInconsistencia; empty when none was found
	 * @throws br.gov.tordetra.vepxml.validador.excecao.ExcecaoMaximoInconsistenciasUltrapassado
	 *             when one more error (warning) than maximoErros (maximoAdvertencias) is found
	 */
	public Map<String, List<Inconsistencia>> validar(DescritorEscrituracao descritor, IPersistencia persistencia, SessaoVep sessao, int maximoErros, int maximoAdvertencias)
			throws ExcecaoValidacao, ExcecaoAcessoPersistencia {
		this.registroDAO = persistencia.getRegistroDAO();
		this.controleHierarquia = new ControleHierarquia(descritor);
		// The collector stops at its maximum; the validation stops only past the given one.
		this.registrarInconsistencia = new RegistrarInconsistencia(maximoErros > 0 ? maximoErros + 1 : maximoErros, maximoAdvertencias > 0 ? maximoAdvertencias + 1 : maximoAdvertencias);
		this.controleOcorrencia = new ControleOcorrencia();
		observadores.clear();
		gravadores.clear();
		validadoresAoLer.clear();
		validadoresCampo.clear();

		Injector injector = Guice.createInjector(new ModuloCoordenador(persistencia, sessao, descritor, controleHierarquia, registrarInconsistencia, controleOcorrencia));
		fabricaObjetos = injector.getInstance(FabricaObjetosVep.class);
		gerenteObrigatoriedade = injector.getInstance(IGerenteObrigatoriedade.class);
		String classeControle = configuracoes.getClasseControleObrigatoriedade();
		controleObrigatoriedade = (classeControle == null || classeControle.isEmpty()) ? null : (IControleObrigatoriedade) fabricaObjetos.getInstancia(classeControle);
		for (ConfiguracoesCoordenador.Observador configuracao : configuracoes.getObservadores()) {
			IObservadorLeituraRegistro observador = (IObservadorLeituraRegistro) fabricaObjetos.getInstancia(configuracao.getClasse());
			observador.parametrizar(configuracao.getParametros());
			observadores.put(observador, configuracao.getRegistro());
		}

		percorrerNivel(0L);
		notificar(new Registro(0, new MetadadosRegistro(), false));
		registrarInconsistencia.fecharLinha(null);
		completarLinhas(descritor);
		return registrarInconsistencia.getInconsistencias();
	}

	/**
	 * Gives its line to each inconsistency that a rule reported by record id and type only.
	 */
	private void completarLinhas(DescritorEscrituracao descritor) throws ExcecaoAcessoPersistencia {
		for (List<Inconsistencia> inconsistencias : registrarInconsistencia.getInconsistencias().values()) {
			for (Inconsistencia inconsistencia : inconsistencias) {
				String idTipoRegistro = inconsistencia.getNomeRegistro();
				if (inconsistencia.getLinhaArquivo() == null && inconsistencia.getIdRegistro() != null && idTipoRegistro != null && descritor.getMetadadosRegistro(idTipoRegistro) != null) {
					Registro registro = registroDAO.selecionarRegistro(descritor.getMetadadosRegistro(idTipoRegistro), inconsistencia.getIdRegistro());
					if (registro != null) {
						inconsistencia.setLinhaArquivo(registro.getNumeroLinhaArquivo());
					}
				}
			}
		}
	}

	/**
	 * The record types of the current level of controleHierarquia, each with its stored records
	 * under idPai (0 at the top level); recurses into the children of each record. Pops the level
	 * at its end.
	 */
	private void percorrerNivel(long idPai) throws ExcecaoValidacao, ExcecaoAcessoPersistencia {
		MetadadosRegistro esperado;
		while ((esperado = controleHierarquia.getMetadadosDoProximoRegistroEsperado()) != null) {
			long ocorrencia = 0;
			IIteradorRegistro registros = registroDAO.selecionarRegistrosFilhos(esperado, idPai, null);
			try {
				Registro registro;
				while ((registro = registros.next()) != null) {
					if (controleObrigatoriedade != null) {
						controleObrigatoriedade.executaValidacaoObrigatoriedade(registro, ocorrencia, idPai);
					}
					processar(registro);
					ocorrencia++;
					if (!esperado.getMetadadosRegistros().isEmpty()) {
						controleHierarquia.empilhaParaProximaRecursao();
						percorrerNivel(registro.getId());
					}
				}
			} finally {
				registros.fechar();
			}
			if (controleObrigatoriedade != null) {
				controleObrigatoriedade.executaValidacaoObrigatoriedade(new Registro(idPai, esperado, false), ocorrencia, idPai);
			}
		}
		controleHierarquia.desempilhaParaRecursaoAnterior();
	}

	private void processar(Registro registro) throws ExcecaoValidacao {
		MetadadosRegistro metadados = registro.getMetadadosRegistro();
		gerenteObrigatoriedade.atualizarObrigatoriedadeRegistro(null, registro);
		criarValidadores(metadados);
		for (Object validador : gravadores.get(metadados)) {
			if (validador instanceof IGravadorSessao) {
				((IGravadorSessao) validador).gravarDadosNaSessao(registro);
			}
		}
		for (Object validador : gravadores.get(metadados)) {
			if (validador instanceof IModificadorObrigatoriedade) {
				((IModificadorObrigatoriedade) validador).registroLido(registro);
			}
		}
		for (Campo campo : registro.getCampos()) {
			// A field a modifier forbids is reported by the field obligation check; its content is not checked.
			if (Campo.verificaVazio(campo.getValor()) || gerenteObrigatoriedade.getObrigatoriedadeCampo(metadados, campo.getMetadadosCampo()) == EnumTipoObrigatoriedadeCampo.NAO_DEVE_EXISTIR) {
				continue;
			}
			for (Object validador : validadoresCampo.get(campo.getMetadadosCampo())) {
				Resultado resultado = (validador instanceof IValidadorCampoConteudo) ? ((IValidadorCampoConteudo) validador).validar(campo, registro) : ((IValidadorCampoEstrutura) validador).validar(campo, registro);
				if (resultado instanceof Inconsistencia) {
					registrarInconsistencia.adicionarInconsistencia((Inconsistencia) resultado);
				}
			}
		}
		for (Object validador : validadoresAoLer.get(metadados)) {
			List<Inconsistencia> inconsistencias = (validador instanceof IValidadorAoLerRegistro) ? ((IValidadorAoLerRegistro) validador).validarRegistro(registro) : ((IValidadorEstruturaDoRegistro) validador).validarRegistro(registro);
			for (Inconsistencia inconsistencia : inconsistencias) {
				registrarInconsistencia.adicionarInconsistencia(inconsistencia);
			}
		}
		notificar(registro);
		registrarInconsistencia.fecharLinha(registro);
		controleOcorrencia.contar(metadados.getId());
	}

	/**
	 * The active observers of the record's id or of every record.
	 */
	private void notificar(Registro registro) throws ExcecaoValidacao {
		for (Map.Entry<IObservadorLeituraRegistro, String> observador : observadores.entrySet()) {
			if (observador.getKey() instanceof ObsValLerTodosReg && !((ObsValLerTodosReg) observador.getKey()).isObservadorAtivo()) {
				continue;
			}
			if (observador.getValue() == null || observador.getValue().equals(registro.getMetadadosRegistro().getId())) {
				observador.getKey().registroLido(registro);
			}
		}
	}

	private void criarValidadores(MetadadosRegistro metadados) {
		if (gravadores.containsKey(metadados)) {
			return;
		}
		List<Object> lista = new ArrayList<Object>();
		List<Object> aoLer = new ArrayList<Object>();
		for (MetadadosValidador metadadosValidador : metadados.getMetadadosValidadores()) {
			Class<?> classe = metadadosValidador.getClasse();
			boolean validadorAoLer = (IValidadorAoLerRegistro.class.isAssignableFrom(classe) && !metadadosValidador.isImportacao())
					|| (IValidadorEstruturaDoRegistro.class.isAssignableFrom(classe) && metadadosValidador.isValidacao());
			if (validadorAoLer || IGravadorSessao.class.isAssignableFrom(classe) || IModificadorObrigatoriedade.class.isAssignableFrom(classe)) {
				Object validador = fabricaObjetos.getInstancia(metadadosValidador);
				lista.add(validador);
				if (validadorAoLer) {
					aoLer.add(validador);
				}
			}
		}
		gravadores.put(metadados, lista);
		validadoresAoLer.put(metadados, aoLer);
		for (MetadadosCampo metadadosCampo : metadados.getCampos()) {
			List<Object> doCampo = new ArrayList<Object>();
			for (MetadadosValidador metadadosValidador : metadadosCampo.getMetadadosValidadores()) {
				if (metadadosValidador.isValidacao()) {
					doCampo.add(fabricaObjetos.getInstancia(metadadosValidador));
				}
			}
			validadoresCampo.put(metadadosCampo, doCampo);
		}
	}
}
