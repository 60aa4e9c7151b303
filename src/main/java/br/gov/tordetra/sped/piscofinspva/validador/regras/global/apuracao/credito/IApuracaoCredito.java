/*
 * Declares what a credit assessment exposes: the code-to-conditions table, the register list per
 * tax, SQL pieces built from conditions, and the enum names an implementation substitutes for the
 * non-PF and NCM group checks.
 */
package br.gov.tordetra.sped.piscofinspva.validador.regras.global.apuracao.credito;

import br.gov.tordetra.vepxml.persistencia.IPersistencia;

import java.util.HashMap;
import java.util.List;

public interface IApuracaoCredito {
	
	HashMap<String, List<List<String>>> getApuracao();
	/*
	 * Monta a sql de seleção dos itens de crédito para o código de crédito informado.
	 * */
	String getSelectItens(String codCred, String pisCofins, IPersistencia persistencia);
	String getRegistros(String pisCofins); 
	String getCondicoes(String codCred, String pisCofins, IPersistencia persistencia);
	String getSqlCondicao(List<String> condicao, String pisCofins, IPersistencia persistencia);
	String getCredNcmGrupoNao7();
	String getCredNcmGrupo7();
	String getCredNaoPf();
	
	List<List<String>> getCondicoesPorCodCred(String codCred);
		

}
