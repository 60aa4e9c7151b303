/*
 * Exposes a contribution table: a map from each key to its lists of field-value rows.
 */
package br.gov.tordetra.sped.piscofinspva.validador.regras.global.apuracao.contribuicao;

import java.util.HashMap;
import java.util.List;

public interface IApuracaoContribuicao {
	
	public HashMap<String, List<List<String>>> getApuracao();	
}
