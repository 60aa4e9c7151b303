/*
 * Provides the quantity-based references for a total-basis check: C100 and C190 use QUANT_BC_PIS
 * or QUANT_BC_COFINS according to the current tax. F130 instead takes an SQL fragment built from
 * its value-basis field, and the field checked is QUANT_BC_PIS_TOT or QUANT_BC_COFINS_TOT.
 */
package br.gov.tordetra.sped.piscofinspva.validador.regras.global.apuracao.credito;

import br.gov.tordetra.sped.piscofinspva.validador.mensagens.MensagensValidador;
import br.gov.tordetra.sped.piscofinspva.validador.regras.global.apuracao.EnumApuracao;
import br.gov.tordetra.vepxml.persistencia.dao.registro.IRegistroDAO;
import br.gov.tordetra.vepxml.persistencia.querydinamica.ParametroCampoValor;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class RegraQuantBcPisTotM105_1002V1 extends RegraApuracaoCreditoValor1002V1Abstrata {
	@Override
	protected List<ParametroCampoValor> getListaRegistroCampoComPossibilidadeDeRelacaoComEstabelecimento() {
		List<ParametroCampoValor> referencias = new ArrayList<>();
		String campo = "QUANT_BC_PIS";
		if (getPisCofins().equals(COFINS)) {
			campo = "QUANT_BC_COFINS";
		}
		referencias.add(new ParametroCampoValor("C100", campo));
		return referencias;
	}

	@Override
	protected List<ParametroCampoValor> getListaRegistroCampoSemPossibilidadeDeRelacaoComEstabelecimento() {
		List<ParametroCampoValor> referencias = new ArrayList<>();
		String campo = "QUANT_BC_PIS";
		String campoF130 = "VL_BC_PIS";
		if (getPisCofins().equals(COFINS)) {
			campo = "QUANT_BC_COFINS";
			campoF130 = "VL_BC_COFINS";
		}
		referencias.add(new ParametroCampoValor("C190", campo));
		// The F130 entry carries SQL text from CRED_F130_BASE_QUANT, with CAMPO_PC set to
		// VL_BC_PIS or VL_BC_COFINS, rather than a plain field name.
		referencias.add(new ParametroCampoValor("F130", getCredF130Base(campoF130)));
		return referencias;
	}

	private String getCredF130Base(String campo) {
		IRegistroDAO registroDAO = persistencia.getRegistroDAO();
		return registroDAO.getSql(EnumApuracao.CRED_F130_BASE_QUANT.name(),  Arrays.asList(new ParametroCampoValor("CAMPO_PC", campo)));
	}
	
	@Override
	protected MensagensValidador getMensagem() {
		return MensagensValidador.MSG_QUANT_BC_PIS_TOT_M105;
	}

	@Override
	protected String getNomeCampo() {
		// The field checked follows the same PIS/COFINS choice as the reference lists.
		String campo = "QUANT_BC_PIS_TOT";
		if (getPisCofins().equals(COFINS)) {
			campo = "QUANT_BC_COFINS_TOT";
		}
		return campo;
	}
}
