package br.gov.tordetra.sped.piscofinspva.infra.persistencia;

import br.gov.tordetra.comum.dominio.entidade.IEntidadeComPersistenciaPropria;
import br.gov.tordetra.sped.piscofinspva.infra.configuracao.ConfiguracoesAplicacao;
import br.gov.tordetra.vepxml.persistencia.configuracao.ConfiguracaoConexaoPersistencia;

import java.io.File;

/**
 * Connection settings of the database of an imported escrituracao.
 */
public class PersistenciaEscrituracao {

	/**
	 * Settings for the database the entity names (getNomeBD), in the form the VEP persistence
	 * layer takes.
	 */
	public static ConfiguracaoConexaoPersistencia getConfiguracaoCamadaPersistenciaVep(IEntidadeComPersistenciaPropria entidade) {
		return new ConfiguracaoConexaoPersistencia(getUrl(entidade.getNomeBD()));
	}

	/**
	 * JDBC url of the H2 file database of that name in the data folder.
	 */
	static String getUrl(String nomeBD) {
		return "jdbc:h2:" + new File(ConfiguracoesAplicacao.getSingleton().getPastaDados(), nomeBD).getAbsolutePath();
	}
}
