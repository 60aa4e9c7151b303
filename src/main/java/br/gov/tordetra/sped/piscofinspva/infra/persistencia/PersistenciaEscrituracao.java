package br.gov.tordetra.sped.piscofinspva.infra.persistencia;

import br.gov.tordetra.comum.dominio.entidade.IEntidadeComPersistenciaPropria;
import br.gov.tordetra.vepxml.persistencia.configuracao.ConfiguracaoConexaoPersistencia;

/**
 * Connection settings of the database of an imported escrituracao.
 */
public class PersistenciaEscrituracao {

	/**
	 * Settings for the database the entity names (getNomeBD), in the form the VEP persistence
	 * layer takes.
	 */
	public static ConfiguracaoConexaoPersistencia getConfiguracaoCamadaPersistenciaVep(IEntidadeComPersistenciaPropria entidade) {
		throw new UnsupportedOperationException("The connection settings need the embedded database engine.");
	}
}
