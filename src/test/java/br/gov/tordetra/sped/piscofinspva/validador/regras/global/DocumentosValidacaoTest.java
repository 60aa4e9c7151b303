/*
 * Checks that the after-all rules for documents report nothing on the well-formed file built from
 * DocumentosTeste.BOM. The file is assembled, imported and validated, and each finding comes back
 * as a MESSAGE@line string. The test keeps only the findings whose identifier is in MENSAGENS and
 * expects that list to be empty, so findings from other rules are allowed.
 */
package br.gov.tordetra.sped.piscofinspva.validador.regras.global;

import static br.gov.tordetra.sped.piscofinspva.validador.teste.EscrituracaoTeste.descrever;
import static br.gov.tordetra.sped.piscofinspva.validador.teste.EscrituracaoTeste.importarEValidar;
import static br.gov.tordetra.sped.piscofinspva.validador.teste.EscrituracaoTeste.montar;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The validation job through FachadaValidador on a well-formed file with documents in blocks C,
 * D, F and M: the after-all rules of the documents find nothing.
 */
class DocumentosValidacaoTest {

	/** The messages of the after-all rules of regras/global on the records of blocks A, C, D, F and M. */
	private static final Set<String> MENSAGENS = Set.of("MSG_ALIQ_BASICA", "MSG_C880_AUSENTE", "MSG_CFOP_C100", "MSG_COMPARA_CFOP",
			"MSG_COMPARA_CNPJ_CTE", "MSG_COMPARA_CNPJ_CTE_TERCEIROS", "MSG_COMPARA_CNPJ_NFE", "MSG_COMPARA_CNPJ_NFE_TERCEIROS",
			"MSG_COMPARA_COD_NCM", "MSG_COMPARA_CST_VL_BC_PIS_COFINS", "MSG_COMPARA_CST_VL_BC_PIS_COFINS_BLOCOS_C_D_FILHOS",
			"MSG_COMPARA_NCM_EX_IPI_C180_C190", "MSG_COMPARA_REGISTROS_PIS_COFINS", "MSG_COMPARA_UF_CTE", "MSG_COMPARA_UF_NFE",
			"MSG_COMPARA_UF_NFE_TERCEIROS", "MSG_COMPARA_UF_CTE_TERCEIROS", "MSG_CONSISTE_CST", "MSG_CST_VALIDO_PROCESSO_REF",
			"MSG_EXISTE_CNPJ", "MSG_EXISTE_COD_CCUS", "MSG_EXISTE_COD_CTA", "MSG_EXISTE_COD_INF", "MSG_EXISTE_COD_ITEM",
			"MSG_EXISTE_COD_NAT", "MSG_EXISTE_COD_PART", "MSG_EXISTE_UNID", "MSG_F525_AUSENTE", "MSG_NAO_DEVE_EXISTIR_F525",
			"MSG_NUM_ITEM_SEQ", "MSG_OBRIGATORIO_A120_COFINS", "MSG_OBRIGATORIO_A120_PIS", "MSG_OBRIGATORIO_IND_ESCRI",
			"MSG_OBRIGATORIO_NCM_C180", "MSG_OBRIGATORIO_NCM_C190_CRED_PRE", "MSG_PREENCHIMENTO_A120", "MSG_PREENCHIMENTO_NCM_C180",
			"MSG_PREENCHIMENTO_NCM_C190", "MSG_PROCESSO_REFERENCIADO", "MSG_REGISTRO_OBRIGATORIO", "MSG_USO_NFCE_C180",
			"MSG_UTILIZAR_CST_99_M105", "MSG_VALIDA_IND_ORIG_CRED", "MSG_VALIDA_VL_AJ", "MSG_VALIDA_VL_REC", "MSG_VALIDA_VL_REC_DET",
			"MSG_VALIDA_VL_TOT_ITEM", "MSG_VL_COFINS_C170", "MSG_VL_COFINS_C175", "MSG_VL_COFINS_ST_C170", "MSG_VL_COFINS_ST_C175",
			"MSG_VL_MERC_C170", "MSG_VL_OPR_C175", "MSG_VL_PIS_C170", "MSG_VL_PIS_C175", "MSG_VL_PIS_ST_C170", "MSG_VL_PIS_ST_C175");

	/**
	 * Static, so JUnit creates a single temporary directory for the whole class, and that
	 * directory is what importarEValidar receives.
	 */
	@TempDir
	static Path pasta;

	@Test
	void arquivoBemFormadoComDocumentosNaoTemInconsistenciaDosDocumentos() throws Exception {
		List<String> achadas = new ArrayList<String>();
		// Each description has the form MESSAGE@line, the same form DocumentosTeste.em builds.
		for (String descricao : descrever(importarEValidar(pasta, montar(DocumentosTeste.BOM), 100))) {
			// Cuts at the first '@', so "MSG_EXISTE_COD_ITEM@17" gives "MSG_EXISTE_COD_ITEM". A
			// description without '@' would make indexOf return -1, and substring would throw.
			if (MENSAGENS.contains(descricao.substring(0, descricao.indexOf('@')))) {
				achadas.add(descricao);
			}
		}

		// Comparing with an empty list, rather than asserting emptiness, makes a failure print
		// every finding that was kept.
		assertEquals(List.of(), achadas);
	}
}
