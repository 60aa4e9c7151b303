/*
 * Holds one imported bookkeeping file as an entity with its own database: nomeBD names that
 * database, which PersistenciaEscrituracao turns into an H2 url inside the data folder. The layout
 * descriptor is loaded lazily from a fixed classpath path the first time it is asked for, unless
 * one was set before. The query path is a constant shared by all instances.
 */
package br.gov.tordetra.sped.piscofinspva.dominio.entidade;

import br.gov.tordetra.comum.dominio.entidade.IEntidadeComPersistenciaPropria;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.DescritorEscrituracao;

import java.util.Date;

/**
 * One imported bookkeeping file: its header data, the name of the database it was imported into,
 * its layout descriptor and the classpath path of the query file used to validate it.
 */
public class Escrituracao implements IEntidadeComPersistenciaPropria {

	/**
	 * Fixed for every instance; there is no setter.
	 */
	private static final String CAMINHO_XML_QUERIES = "/descritor/queries/queries.xml";

	private static final String CAMINHO_DESCRITOR = "/descritor/leiaute.xml";

	/**
	 * Database name without folder or extension; PersistenciaEscrituracao.getUrl joins it with the
	 * data folder.
	 */
	private String nomeBD;

	/**
	 * Null until setDescritor or the first getDescritor call.
	 */
	private DescritorEscrituracao descritor;

	private String nomeContribuinte;

	private String cnpj;

	private Date dataInicial;

	private Date dataFinal;

	private String localizacaoArquivo;

	private String cod_scp;

	public String getNomeBD() {
		return nomeBD;
	}

	public void setNomeBD(String nomeBD) {
		this.nomeBD = nomeBD;
	}

	/**
	 * Read from the classpath on the first call.
	 */
	public DescritorEscrituracao getDescritor() {
		// A descriptor given through setDescritor is returned as is; setting null makes the next
		// call load from the classpath again.
		if (descritor == null) {
			descritor = DescritorEscrituracao.carregar(CAMINHO_DESCRITOR);
		}
		return descritor;
	}

	public void setDescritor(DescritorEscrituracao descritor) {
		this.descritor = descritor;
	}

	public String getCaminhoXmlQueries() {
		return CAMINHO_XML_QUERIES;
	}

	public String getNomeContribuinte() {
		return nomeContribuinte;
	}

	public void setNomeContribuinte(String nomeContribuinte) {
		this.nomeContribuinte = nomeContribuinte;
	}

	public String getCnpj() {
		return cnpj;
	}

	public void setCnpj(String cnpj) {
		this.cnpj = cnpj;
	}

	public Date getDataInicial() {
		return dataInicial;
	}

	public void setDataInicial(Date dataInicial) {
		this.dataInicial = dataInicial;
	}

	public Date getDataFinal() {
		return dataFinal;
	}

	public void setDataFinal(Date dataFinal) {
		this.dataFinal = dataFinal;
	}

	public String getLocalizacaoArquivo() {
		return localizacaoArquivo;
	}

	public void setLocalizacaoArquivo(String localizacaoArquivo) {
		this.localizacaoArquivo = localizacaoArquivo;
	}

	public String getCod_scp() {
		return cod_scp;
	}

	public void setCod_scp(String cod_scp) {
		this.cod_scp = cod_scp;
	}
}
