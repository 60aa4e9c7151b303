/*
 * Same IND_NAT_PJ rule as its parent, except that getListaCodContDemaisExceto returns codes 71, 72
 * and 99.
 */
package br.gov.tordetra.sped.piscofinspva.validador.regras.global.apuracao.contribuicao;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

public class RegraVlBcContIndNatPj1003V1 extends RegraVlBcContIndNatPj {

	@Override
	public Set<String> getListaCodContDemaisExceto() {
		return new HashSet<String>(Arrays.asList("71", "72", "99"));
	}

}
