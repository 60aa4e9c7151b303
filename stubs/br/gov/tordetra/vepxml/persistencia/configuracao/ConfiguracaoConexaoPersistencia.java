// Stand-in for the outside framework (not available): connection settings of the embedded database holding an imported file.
package br.gov.tordetra.vepxml.persistencia.configuracao;

public class ConfiguracaoConexaoPersistencia {
}
