/*
 * Applies the same checks as RegraCreditoNaoDeveExistir3001V1 with the 7003 data:
 * ApuracaoCredito7003V1, its own query and credit-condition names, and a fixed register list per
 * tax in place of one derived from conditions. Everything else, including gerarRegistro and
 * getInconsistencia, is inherited.
 */
package br.gov.tordetra.sped.piscofinspva.validador.regras.global.apuracao.credito;

import br.gov.tordetra.sped.piscofinspva.infra.persistencia.escrituracao.queries.EnumQueries;
import br.gov.tordetra.sped.piscofinspva.validador.regras.global.apuracao.EnumApuracao;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.persistencia.querydinamica.ParametroCampoValor;

import java.util.List;

public class RegraCreditoNaoDeveExistir7003V1 extends RegraCreditoNaoDeveExistir3001V1 {

	@Override
	protected void obtemApuracaoCredito() {
		apuracaoCredito = ApuracaoCredito7003V1.getInstance();
	}

	/**
	 * Fills the REGISTROS parameter as a quoted, comma-separated list. PIS uses C501, D101, D501
	 * and C191, while COFINS uses C505, D105, D505 and C195; the other entries are shared.
	 */
	protected String getRegistros() {
		if (getPisCofins().equals(PIS)) {
			return "'A170','C170','C396','C501','D101','D501','F100','C191','F120','F130','F150'";
		}
		return "'A170','C170','C396','C505','D105','D505','F100','C195','F120','F130','F150'";
	}

	@Override
	protected String getQuery() {
		return EnumQueries.REGRA_CREDITO_NAO_DEVE_EXISTIR_7003_V1.name();
	}

	@Override
	protected String getCredNaoPf() {
		return EnumApuracao.CRED_NAO_PF_7003_V1.name();
	}

	@Override
	protected String getCredNcmGrupoNao7() {
		return EnumApuracao.CRED_NCM_GRUPO_NAO7_7003_V1.name();
	}

	@Override
	protected String getCredNcmGrupo7() {
		return EnumApuracao.CRED_NCM_GRUPO_7_7003_V1.name();
	}

	/**
	 * Unlike the parent, this adds no JOIN_CRED_NCM_MONO_UNID or COUNT_NCM_GRUPO_7 parameters, and
	 * REGISTROS does not depend on codCred.
	 */
	@Override
	protected void preencheParametrosEspecificos(MetadadosRegistro metadadosRegistro, String codCred,
												 List<ParametroCampoValor> parametros) {
		parametros.add(new ParametroCampoValor("JOIN_REG", getJoinReg(metadadosRegistro.getMetadadosRegistroPai().getId(), metadadosRegistro.getId(),
				true)));
		parametros.add(new ParametroCampoValor("REGISTROS", getRegistros()));
		parametros.add(new ParametroCampoValor("CONDICOES", getCondicoes(codCred, getPisCofins(), persistencia)));
	}
}
