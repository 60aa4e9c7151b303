package br.gov.tordetra.sped.piscofinspva.validador.resultado;

import br.gov.tordetra.sped.piscofinspva.dominio.entidade.Escrituracao;
import br.gov.tordetra.vepxml.nucleo.sessao.SessaoVep;
import br.gov.tordetra.vepxml.validador.resultado.Inconsistencia;

import java.util.List;
import java.util.Map;

/**
 * Classe capaz de armazenar todos os atributos relevantes a uma executação
 * de validação/importação do SPED FISCAL/CONTRIBUIÇÕES
 *
 */
public class ResultadoValidacao {

	/*
	 * Informa se o arquivo digital é válido. Se for válido esta flag é igual a true,
	 * se for inválido esta flag é igual a false.
	 */
	private boolean valido;
	
	/*
	 * Indica se a escrituração digital foi importada para o banco de dados
	 */
	private boolean importado;

	/*
	 * indica o nome da persistência sendo usado.
	 */
	private String nomePersistencia;
	
	/*
	 * Indica se o usuário cancelou a operação de validação
	 */
	private boolean usuarioCancelou;
	
	/*
	 * Representa as informações do cabeçalho da escrituração
	 */
	private Escrituracao escrituracao;

	/*
	 * Permite a recuperação de algumas informações compartilhadas pela execução
	 * do motor de validação
	 */
	private SessaoVep sessao;
	
	/*
	 * Mapas de erros contendo todos os erros encontrados na execução do motor
	 * de validação do SPED/CONTRIBUIÇÕES
	 */
	private Map<String, List<Inconsistencia>> mapErros;
	
	/**
	 * Cancellation is kept apart from valido and importado; this class never derives any of the
	 * three flags from another.
	 */
	public boolean getUsuarioCancelou() {
		return usuarioCancelou;
	}

	public void setUsuarioCancelou(boolean usuarioCancelou) {
		this.usuarioCancelou = usuarioCancelou;
	}

	public Escrituracao getEscrituracao() {
		return escrituracao;
	}

	public void setEscrituracao(Escrituracao escrituracao) {
		this.escrituracao = escrituracao;
	}

	public SessaoVep getSessao() {
		return sessao;
	}

	public void setSessao(SessaoVep sessao) {
		this.sessao = sessao;
	}

	public boolean isValido() {
		return valido;
	}

	public void setValido(boolean valido) {
		this.valido = valido;
	}

	public boolean isImportado() {
		return importado;
	}

	public void setImportado(boolean importado) {
		this.importado = importado;
	}

	public String getNomePersistencia() {
		return nomePersistencia;
	}

	public void setNomePersistencia(String nomePersistencia) {
		this.nomePersistencia = nomePersistencia;
	}

	/**
	 * Returns the same map instance given to setMapErros, not a copy. It stays null until that
	 * setter is called.
	 */
	public Map<String, List<Inconsistencia>> getMapErros() {
		return mapErros;
	}

	public void setMapErros(Map<String, List<Inconsistencia>> mapErros) {
		this.mapErros = mapErros;
	}
	
}
