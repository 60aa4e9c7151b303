package br.gov.tordetra.sped.piscofinspva.infra.persistencia.tabelas;

/**
 * States: the key is the state code (first two digits of a municipality code) and the
 * description is the state acronym, in upper case.
 */
public class TabelaUfCodigoSigla extends TabelaExterna {
}
