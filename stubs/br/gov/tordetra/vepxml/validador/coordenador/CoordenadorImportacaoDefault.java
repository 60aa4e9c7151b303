// Stand-in for the outside framework (not available): coordinates the reader, the layout walk and the checks of the import pass.
package br.gov.tordetra.vepxml.validador.coordenador;

import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.DescritorEscrituracao;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.EnumTipoCampo;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.EnumTipoObrigatoriedadeCampo;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosCampo;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosValidador;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.nucleo.fabricaobjetos.ioc.FabricaObjetosVep;
import br.gov.tordetra.vepxml.nucleo.leitorescrituracao.ControleHierarquia;
import br.gov.tordetra.vepxml.nucleo.leitorescrituracao.ILeitorEscrituracao;
import br.gov.tordetra.vepxml.nucleo.leitorescrituracao.coordenador.ICoordenadorLeitura;
import br.gov.tordetra.vepxml.nucleo.leitorescrituracao.coordenador.Itera;
import br.gov.tordetra.vepxml.nucleo.leitorescrituracao.coordenador.configuracao.ConfiguracoesCoordenador;
import br.gov.tordetra.vepxml.nucleo.leitorescrituracao.observador.IObservadorLeituraRegistro;
import br.gov.tordetra.vepxml.nucleo.sessao.SessaoVep;
import br.gov.tordetra.vepxml.nucleo.sessao.gravadorsessao.IGravadorSessao;
import br.gov.tordetra.vepxml.persistencia.IPersistencia;
import br.gov.tordetra.vepxml.persistencia.dao.registro.IRegistroDAO;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;
import br.gov.tordetra.vepxml.validador.controles.ControleOcorrencia;
import br.gov.tordetra.vepxml.validador.controles.IControleObrigatoriedade;
import br.gov.tordetra.vepxml.validador.controles.IGerenteObrigatoriedade;
import br.gov.tordetra.vepxml.validador.controles.IModificadorObrigatoriedade;
import br.gov.tordetra.vepxml.validador.excecao.ExcecaoMaximoInconsistenciasUltrapassado;
import br.gov.tordetra.vepxml.validador.excecao.ExcecaoValidacao;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Inconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Resultado;
import br.gov.tordetra.vepxml.validador.resultado.registrar.RegistrarInconsistencia;
import br.gov.tordetra.vepxml.validador.validadores.campo.IValidadorCampoConteudo;
import br.gov.tordetra.vepxml.validador.validadores.campo.IValidadorCampoEstrutura;
import br.gov.tordetra.vepxml.validador.validadores.registro.IValidadorAoLerRegistro;
import br.gov.tordetra.vepxml.validador.validadores.registro.IValidadorEstruturaDoRegistro;

import com.google.inject.Guice;
import com.google.inject.Injector;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Walks the layout (ControleHierarquia) and the file together. For each expected record type the
 * configured obligation control compares it with the line read and tells which side moves on. A
 * line that matches is stored and checked; a line out of place is left out (the control reports
 * it); a line that does not fit the layout (unknown record, wrong number of fields) is left out
 * with MSG_ESTRUTURA_INVALIDA.
 * <p>
 * Each stored record goes, in this order, through: the session writers attached to it, its
 * obligation modifiers, the type and size of each filled field (MSG_ERRO_TIPO_CAMPO) and the
 * field-structure and field-content validators of the field (unless a modifier forbids the field),
 * the record-structure validators, the per-record validators attached with importacao="S", the
 * observers.
 */
public class CoordenadorImportacaoDefault implements ICoordenadorLeitura {

	private static final String MSG_ESTRUTURA_INVALIDA = "MSG_ESTRUTURA_INVALIDA";

	private static final String MSG_HIERARQUIA_ARQUIVO = "MSG_HIERARQUIA_ARQUIVO";

	private static final String MSG_ERRO_TIPO_CAMPO = "MSG_ERRO_TIPO_CAMPO";

	private final ConfiguracoesCoordenador configuracoes;

	// State of one run.

	private ILeitorEscrituracao leitor;

	private DescritorEscrituracao descritor;

	private IRegistroDAO registroDAO;

	private FabricaObjetosVep fabricaObjetos;

	private ControleHierarquia controleHierarquia;

	private IControleObrigatoriedade controleObrigatoriedade;

	private IGerenteObrigatoriedade gerenteObrigatoriedade;

	private RegistrarInconsistencia registrarInconsistencia;

	private ControleOcorrencia controleOcorrencia;

	/** Observer to the record id it watches, or null for every record. */
	private final Map<IObservadorLeituraRegistro, String> observadores = new LinkedHashMap<IObservadorLeituraRegistro, String>();

	/** Import-pass validators of a record type or field, by its metadata; created once per run. */
	private final Map<Object, List<Object>> validadores = new IdentityHashMap<Object, List<Object>>();

	/** The per-record validators (IValidadorAoLerRegistro) attached with importacao="S". */
	private final Set<Object> validadoresAoLer = Collections.newSetFromMap(new IdentityHashMap<Object, Boolean>());

	/** Id of the last record stored at each level: the parent of a record one level below. */
	private final Map<Integer, Long> ultimoIdPorNivel = new HashMap<Integer, Long>();

	/** The line read and not yet consumed; null after the last line. */
	private Registro atual;

	public CoordenadorImportacaoDefault(ConfiguracoesCoordenador configuracoes) {
		this.configuracoes = configuracoes;
	}

	public ConfiguracoesCoordenador getConfiguracoes() {
		return configuracoes;
	}

	/**
	 * Reads the whole file into the persistence, whose tables exist. Stops early, keeping what was
	 * found, when the maximum of errors or warnings is reached.
	 *
	 * @return the inconsistencies, see RegistrarInconsistencia; empty when nothing was rejected
	 */
	public Map<String, List<Inconsistencia>> importar(ILeitorEscrituracao leitor, DescritorEscrituracao descritor, IPersistencia persistencia, int maximoErros, int maximoAdvertencias)
			throws ExcecaoValidacao, ExcecaoAcessoPersistencia, IOException {
		this.leitor = leitor;
		this.descritor = descritor;
		this.registroDAO = persistencia.getRegistroDAO();
		this.controleHierarquia = new ControleHierarquia(descritor);
		this.registrarInconsistencia = new RegistrarInconsistencia(maximoErros, maximoAdvertencias);
		this.controleOcorrencia = new ControleOcorrencia();
		observadores.clear();
		validadores.clear();
		validadoresAoLer.clear();
		ultimoIdPorNivel.clear();

		Injector injector = Guice.createInjector(new ModuloCoordenador(persistencia, new SessaoVep(), descritor, controleHierarquia, registrarInconsistencia, controleOcorrencia));
		fabricaObjetos = injector.getInstance(FabricaObjetosVep.class);
		gerenteObrigatoriedade = injector.getInstance(IGerenteObrigatoriedade.class);
		controleObrigatoriedade = (IControleObrigatoriedade) fabricaObjetos.getInstancia(configuracoes.getClasseControleObrigatoriedade());
		for (ConfiguracoesCoordenador.Observador configuracao : configuracoes.getObservadores()) {
			IObservadorLeituraRegistro observador = (IObservadorLeituraRegistro) fabricaObjetos.getInstancia(configuracao.getClasse());
			observador.parametrizar(configuracao.getParametros());
			observadores.put(observador, configuracao.getRegistro());
		}

		try {
			ler();
			percorrerNivel(0L);
			// Lines left once the walk has passed the end of the layout.
			while (atual != null) {
				rejeitarLinha();
			}
			registrarInconsistencia.fecharLinha(null);
		} catch (ExcecaoMaximoInconsistenciasUltrapassado e) {
			registrarInconsistencia.fecharLinha(atual);
		} finally {
			leitor.fechar();
		}
		return registrarInconsistencia.getInconsistencias();
	}

	/**
	 * The record types of the current level of controleHierarquia, each as many times as the
	 * lines allow; recurses into the children of each record stored. Pops the level at its end.
	 */
	private void percorrerNivel(long idPai) throws ExcecaoValidacao, ExcecaoAcessoPersistencia, IOException {
		MetadadosRegistro esperado;
		while ((esperado = controleHierarquia.getMetadadosDoProximoRegistroEsperado()) != null) {
			long ocorrencia = 0;
			while (ocorrencia == 0 || !"1".equals(esperado.getOcorrencia())) {
				if (atual != null && !atual.isRegistro()) {
					rejeitarLinha();
					continue;
				}
				// After the last line the control gets a record with no line, to report what is missing.
				Registro lido = (atual != null) ? atual : new Registro(idPai, esperado, false);
				if (controleObrigatoriedade.executaValidacaoObrigatoriedade(lido, ocorrencia, idPai) == Itera.XML) {
					break;
				}
				if (lido.getMetadadosRegistro() != esperado) {
					// Out of place; the control reported it.
					consumir();
					continue;
				}
				processar(lido);
				ocorrencia++;
				consumir();
				if (!esperado.getMetadadosRegistros().isEmpty()) {
					controleHierarquia.empilhaParaProximaRecursao();
					percorrerNivel(lido.getId());
				}
			}
		}
		controleHierarquia.desempilhaParaRecursaoAnterior();
	}

	private void processar(Registro registro) throws ExcecaoValidacao, ExcecaoAcessoPersistencia {
		MetadadosRegistro metadados = registro.getMetadadosRegistro();
		registroDAO.inserir(registro);
		ultimoIdPorNivel.put(metadados.getNivel(), registro.getId());
		gerenteObrigatoriedade.atualizarObrigatoriedadeRegistro(null, registro);

		List<Object> validadoresRegistro = getValidadores(metadados, metadados.getMetadadosValidadores());
		for (Object validador : validadoresRegistro) {
			if (validador instanceof IGravadorSessao) {
				((IGravadorSessao) validador).gravarDadosNaSessao(registro);
			}
		}
		for (Object validador : validadoresRegistro) {
			if (validador instanceof IModificadorObrigatoriedade) {
				((IModificadorObrigatoriedade) validador).registroLido(registro);
			}
		}
		// The record's own checks read its fields as well-formed, so they run only when every field passed.
		boolean camposValidos = true;
		for (Campo campo : registro.getCampos()) {
			if (Campo.verificaVazio(campo.getValor())) {
				continue;
			}
			if (!isTipoValido(campo)) {
				reportar(MSG_ERRO_TIPO_CAMPO, registro, campo);
				camposValidos = false;
				continue;
			}
			MetadadosCampo metadadosCampo = campo.getMetadadosCampo();
			// A field a modifier forbids is reported by the field obligation check; its content is not checked.
			if (gerenteObrigatoriedade.getObrigatoriedadeCampo(metadados, metadadosCampo) == EnumTipoObrigatoriedadeCampo.NAO_DEVE_EXISTIR) {
				continue;
			}
			for (Object validador : getValidadores(metadadosCampo, metadadosCampo.getMetadadosValidadores())) {
				Resultado resultado = null;
				if (validador instanceof IValidadorCampoEstrutura) {
					resultado = ((IValidadorCampoEstrutura) validador).validar(campo, registro);
				} else if (validador instanceof IValidadorCampoConteudo) {
					resultado = ((IValidadorCampoConteudo) validador).validar(campo, registro);
				}
				if (resultado instanceof Inconsistencia) {
					registrarInconsistencia.adicionarInconsistencia((Inconsistencia) resultado);
					// A field failing only a content check (e.g. a check digit) is still well-formed.
					if (validador instanceof IValidadorCampoEstrutura) {
						camposValidos = false;
					}
				}
			}
		}
		// The per-record validators run only on a record that passed the structure checks.
		boolean estruturaValida = camposValidos;
		for (Object validador : validadoresRegistro) {
			if (camposValidos && validador instanceof IValidadorEstruturaDoRegistro && !validadoresAoLer.contains(validador)) {
				for (Inconsistencia inconsistencia : ((IValidadorEstruturaDoRegistro) validador).validarRegistro(registro)) {
					registrarInconsistencia.adicionarInconsistencia(inconsistencia);
					estruturaValida = false;
				}
			}
		}
		for (Object validador : validadoresRegistro) {
			if (estruturaValida && validadoresAoLer.contains(validador)) {
				for (Inconsistencia inconsistencia : ((IValidadorAoLerRegistro) validador).validarRegistro(registro)) {
					registrarInconsistencia.adicionarInconsistencia(inconsistencia);
				}
			}
		}
		for (Map.Entry<IObservadorLeituraRegistro, String> observador : observadores.entrySet()) {
			if (observador.getValue() == null || observador.getValue().equals(metadados.getId())) {
				observador.getKey().registroLido(registro);
			}
		}
	}

	private List<Object> getValidadores(Object metadados, List<MetadadosValidador> metadadosValidadores) {
		List<Object> lista = validadores.get(metadados);
		if (lista == null) {
			lista = new ArrayList<Object>();
			for (MetadadosValidador metadadosValidador : metadadosValidadores) {
				Class<?> classe = metadadosValidador.getClasse();
				if (metadadosValidador.isValidacao()) {
					continue;
				}
				boolean aoLer = metadadosValidador.isImportacao() && IValidadorAoLerRegistro.class.isAssignableFrom(classe);
				if (IGravadorSessao.class.isAssignableFrom(classe) || IModificadorObrigatoriedade.class.isAssignableFrom(classe) || IValidadorEstruturaDoRegistro.class.isAssignableFrom(classe)
						|| IValidadorCampoEstrutura.class.isAssignableFrom(classe) || IValidadorCampoConteudo.class.isAssignableFrom(classe) || aoLer) {
					Object validador = fabricaObjetos.getInstancia(metadadosValidador);
					lista.add(validador);
					if (aoLer) {
						validadoresAoLer.add(validador);
					}
				}
			}
			validadores.put(metadados, lista);
		}
		return lista;
	}

	/**
	 * Type N: digits, optionally a decimal comma followed by at most the field's decimal places.
	 * Size: the characters other than the comma, at most (exactly, for a fixed size) the field's.
	 */
	private static boolean isTipoValido(Campo campo) {
		MetadadosCampo metadados = campo.getMetadadosCampo();
		String valor = campo.getValor();
		if (metadados.getTipo() == EnumTipoCampo.NUMERICO) {
			int virgula = valor.indexOf(',');
			String inteiros = (virgula < 0) ? valor : valor.substring(0, virgula);
			String decimais = (virgula < 0) ? "" : valor.substring(virgula + 1);
			if (inteiros.isEmpty() || !isDigitos(inteiros) || !isDigitos(decimais) || decimais.length() > metadados.getCasasDecimais() || (virgula >= 0 && decimais.isEmpty())) {
				return false;
			}
			valor = inteiros + decimais;
		}
		int tamanho = metadados.getTamanho();
		return tamanho == 0 || (metadados.isTamanhoExato() ? valor.length() == tamanho : valor.length() <= tamanho);
	}

	private static boolean isDigitos(String texto) {
		for (int i = 0; i < texto.length(); i++) {
			if (texto.charAt(i) < '0' || texto.charAt(i) > '9') {
				return false;
			}
		}
		return true;
	}

	/**
	 * Reads the next line into atual: a record with its fields when the line fits the layout,
	 * otherwise one with isRegistro() false.
	 */
	private void ler() throws IOException {
		String linha = leitor.lerLinha();
		if (linha == null) {
			atual = null;
			return;
		}
		String[] valores = null;
		if (linha.length() >= 2 && linha.startsWith("|") && linha.endsWith("|")) {
			valores = linha.substring(1, linha.length() - 1).split("\\|", -1);
		}
		MetadadosRegistro metadados = (valores == null) ? null : descritor.getMetadadosRegistro(valores[0]);
		if (metadados == null || valores.length != metadados.getCampos().size()) {
			if (metadados == null) {
				// Unknown record: a type that only carries the id read, for the message.
				metadados = new MetadadosRegistro();
				metadados.setId((valores == null) ? "" : valores[0]);
			}
			atual = new Registro(0, metadados, false);
		} else {
			int nivel = metadados.getNivel();
			long idPai = (nivel == 0) ? 0 : ultimoIdPorNivel.getOrDefault(nivel - 1, 0L);
			atual = new Registro(idPai, metadados, true);
			for (int i = 0; i < valores.length; i++) {
				atual.getCampo(i).setValor(valores[i]);
			}
		}
		atual.setLinhaLida(linha);
		atual.setNumeroLinhaArquivo(leitor.getNumeroLinha());
	}

	/**
	 * Done with the current line: files its inconsistencies, counts it, reads the next one.
	 */
	private void consumir() throws IOException {
		registrarInconsistencia.fecharLinha(atual);
		controleOcorrencia.contar(atual.getMetadadosRegistro().getId());
		ler();
	}

	/**
	 * A line the walk cannot place: reported and left out.
	 */
	private void rejeitarLinha() throws IOException {
		if (atual.isRegistro()) {
			reportar(MSG_HIERARQUIA_ARQUIVO, atual, atual.getCampo(0));
		} else {
			reportar(MSG_ESTRUTURA_INVALIDA, atual, null);
		}
		consumir();
	}

	private void reportar(String idMsg, Registro registro, Campo campo) {
		registrarInconsistencia.adicionarInconsistencia(FabricaInconsistencia.getSingleton().getErro(idMsg, registro, campo, null));
	}
}
