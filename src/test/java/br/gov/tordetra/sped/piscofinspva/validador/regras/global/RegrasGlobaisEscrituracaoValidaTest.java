/*
 * Holds MENSAGENS, the message ids of the global after-all rules, and checks that two well-formed
 * files draw none of them. The other global tests pass MENSAGENS to descrever and compare its
 * result with full expected lists. Adding an id here therefore widens what those tests compare,
 * and they fail if the new rule fires on their files.
 */
package br.gov.tordetra.sped.piscofinspva.validador.regras.global;

import static br.gov.tordetra.sped.piscofinspva.validador.teste.EscrituracaoTeste.EXEMPLO;
import static br.gov.tordetra.sped.piscofinspva.validador.teste.EscrituracaoTeste.descrever;
import static br.gov.tordetra.sped.piscofinspva.validador.teste.EscrituracaoTeste.importarEValidar;
import static br.gov.tordetra.sped.piscofinspva.validador.teste.EscrituracaoTeste.montar;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The after-all rules of regras/global on blocks 0, 1, I and P (and those of the folder placed
 * from their code) through FachadaValidador: a well-formed file draws none of their messages.
 */
class RegrasGlobaisEscrituracaoValidaTest {

	/** The messages of those rules. */
	static final String[] MENSAGENS = {
			"MSG_VALIDA_COD_INC_TRIB", "MSG_REGRA_MES_REFER", "MSG_QUANT_INVALIDA_REGISTRO_0120_4009_V1", "MSG_QTDE_REGISTRO_0120_DEVE_SER_UM",
			"MSG_VALIDA_VL_REC_TOT_EST_VARIOS_0145", "MSG_OBRIGATORIO_COD_LST", "MSG_PREENCHIMENTO_0900", "MSG_VALIDA_REC_TOTAL_BLOCO_A",
			"MSG_VALIDA_REC_TOTAL_BLOCO_C", "MSG_VALIDA_REC_TOTAL_BLOCO_D", "MSG_VALIDA_REC_TOTAL_BLOCO_F", "MSG_VALIDA_REC_TOTAL_BLOCO_I",
			"MSG_VALIDA_REC_TOTAL_BLOCO_1", "MSG_OBRIGATORIO_1011", "MSG_OBRIGATORIO_PROCESSO_TRANSMISSAO_DECADENCIA", "MSG_EXISTE_COD_PART",
			"MSG_EXISTE_COD_ITEM", "MSG_OBRIGATORIO_EXISTE_1101", "MSG_OBRIGATORIO_EXISTE_1501", "MSG_VALIDA_VL_CRED_DESC_EFD",
			"MSG_PREENCHIMENTO_1101", "MSG_PREENCHIMENTO_1501", "MSG_COMPATIBILIDADE_CFOP_CRED", "MSG_REGISTRO_OBRIGATORIO",
			"MSG_REGISTRO_NAO_DEVE_SER_INFORMADO", "MSG_PREENCHIMENTO_VL_CRED_TRIB_MI", "MSG_PREENCHIMENTO_VL_CRED_NT_MI",
			"MSG_PREENCHIMENTO_VL_CRED_EXP", "MSG_EXISTE_NAT_CONT_REC", "MSG_VALIDA_VL_CONT_APUR", "MSG_VALIDA_VL_CRED_DESC",
			"MSG_VALIDA_PER_APU_CRED", "MSG_CONSISTE_CST", "MSG_OBRIGATORIO_I200", "MSG_OBRIGATORIO_I300", "MSG_VALIDA_VL_DET",
			"MSG_VALIDA_VL_REC_FIN", "MSG_VALIDA_VL_TOT_DED_GER", "MSG_VALIDA_VL_TOT_DED_ESP", "MSG_VALIDA_VL_BC", "MSG_CALCULA_VL_BC",
			"MSG_ALIQ_BASICA", "MSG_REGRA_VALIDA_ALIQ", "MSG_REGRA_VALIDA_DET_VALOR", "MSG_VALIDA_VL_REC_TOT_EST_3002_V1",
			"MSG_VALIDA_VL_REC_TOT_EST_VARIOS_P100", "MSG_OBRIGATORIO_P200_PERIODO", "MSG_OBRIGATORIO_P210_AJ_ACRES",
			"MSG_OBRIGATORIO_P210_AJ_REDUC", "MSG_REGRA_VALIDA_VL_TOT_AJ_ACRES", "MSG_REGRA_VALIDA_VL_TOT_AJ_REDUC",
			"MSG_REGRA_VALIDA_VL_TOT_CONT_APU_3002_V2", "MSG_VALIDA_VL_BC_PIS", "MSG_VALIDA_VL_PIS", "MSG_VALIDA_VL_BC_COFINS",
			"MSG_VALIDA_VL_COFINS", "MSG_IND_ESCRI_NFCE", "MSG_COERENCIA_CFOP", "MSG_CFOP_NFCE_CFE" };

	/**
	 * A single directory shared by the class, since the field is static.
	 */
	@TempDir
	static Path pasta;

	/**
	 * Both files go through the same import and validation, with the same third argument, as the
	 * tests that plant faults.
	 */
	@Test
	void escrituracoesBemFormadasNaoTemInconsistenciaDestasRegras() throws Exception {
		// The expected list is empty, so any id of MENSAGENS raised on the EXEMPLO records fails
		// the test.
		assertEquals(List.of(), descrever(importarEValidar(pasta, montar(EXEMPLO), 1000), MENSAGENS));
		// Other tests, such as RegrasGlobaisTotaisBlocosTest, build their faulty files from the
		// blocks of EscrituracaoCompleta. A message raised here would also appear in their
		// results.
		assertEquals(List.of(), descrever(importarEValidar(pasta, montar(EscrituracaoCompleta.registros()), 1000), MENSAGENS));
	}
}
