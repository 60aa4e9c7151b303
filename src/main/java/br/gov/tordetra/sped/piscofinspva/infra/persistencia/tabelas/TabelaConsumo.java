package br.gov.tordetra.sped.piscofinspva.infra.persistencia.tabelas;

/**
 * Consumption classes (COD_CONS), by document model: the model is read from the session key
 * "Modelo".
 */
public class TabelaConsumo extends TabelaExterna {
}
