package br.gov.tordetra.sped.piscofinspva.infra.persistencia.tabelas;

/**
 * Codes of revenue deductions.
 */
public class TabelaReceitasDeducoes extends TabelaExterna {
}
