package br.gov.tordetra.sped.piscofinspva.validador.fachada;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import static br.gov.tordetra.sped.piscofinspva.validador.teste.EscrituracaoTeste.exemploCom;
import static br.gov.tordetra.sped.piscofinspva.validador.teste.EscrituracaoTeste.importar;
import static br.gov.tordetra.sped.piscofinspva.validador.teste.EscrituracaoTeste.montar;

import br.gov.tordetra.assinatura.leitor.util.NullMostrarProgresso;
import br.gov.tordetra.sped.piscofinspva.dominio.entidade.Escrituracao;
import br.gov.tordetra.sped.piscofinspva.infra.persistencia.PersistenciaEscrituracao;
import br.gov.tordetra.sped.piscofinspva.validador.resultado.ResultadoValidacao;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.EnumTipoCampo;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosCampo;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.sessao.SessaoVep;
import br.gov.tordetra.vepxml.validador.coordenador.CoordenadorGeracaoDefault;
import br.gov.tordetra.vepxml.validador.fachada.FachadaVepModuloValidador;
import br.gov.tordetra.vepxml.validador.resultado.Inconsistencia;

import java.nio.file.Path;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The generation of the calculated records (FachadaVepModuloValidador.gerarRegistrosNoBanco with
 * vep/coordenador/coordenador-geracao.xml) over an imported file: the values and records it
 * stores, and the validation through FachadaValidador afterwards.
 */
class GeracaoEscrituracaoTest {

	/** A sale at the basic rates, a purchase with credit (CST 50) and a sale at rate zero (CST 06). */
	private static final List<String> DOCUMENTOS = List.of(
			"|0150|FORN1|FORNECEDOR UM LTDA|1058|33444555000181|||3550308||RUA UM|1||CENTRO|",
			"|0500|01012020|04|A|3|3.01.01|RECEITA DE VENDAS|||",
			"|0500|01012020|04|A|3|3.01.02|RECEITA DE VENDAS ALIQUOTA ZERO|||",
			"|0500|01012020|04|A|3|4.01.01|CUSTO DE INSUMOS|||",
			"|F001|0|",
			"|F010|11222333000181|",
			"|F100|1|||15012024|10000,00|01|10000,00|1,6500|165,00|01|10000,00|7,6000|760,00|||3.01.01||VENDA|",
			"|F100|0|FORN1||16012024|4000,00|50|4000,00|1,6500|66,00|50|4000,00|7,6000|304,00|03|0|4.01.01||COMPRA|",
			"|F100|2|||17012024|3000,00|06|0,00|0,0000|0,00|06|0,00|0,0000|0,00|||3.01.02||VENDA ALIQUOTA ZERO|");

	@TempDir
	static Path pasta;

	@Test
	void geraOBlocoMQueFaltaAPartirDosDocumentos() throws Exception {
		Escrituracao escrituracao = importarEGerar(DOCUMENTOS);

		assertEquals(List.of("COD_CONT=01 VL_REC_BRT=10000,00 VL_BC_CONT=10000,00 VL_BC_CONT_AJUS=10000,00 ALIQ_PIS=1,6500 VL_CONT_APUR=165,00 VL_CONT_PER=165,00"),
				campos(escrituracao, "M210", "COD_CONT", "VL_REC_BRT", "VL_BC_CONT", "VL_BC_CONT_AJUS", "ALIQ_PIS", "VL_CONT_APUR", "VL_CONT_PER"));
		assertEquals(List.of("COD_CONT=01 VL_BC_CONT=10000,00 ALIQ_COFINS=7,6000 VL_CONT_APUR=760,00 VL_CONT_PER=760,00"),
				campos(escrituracao, "M610", "COD_CONT", "VL_BC_CONT", "ALIQ_COFINS", "VL_CONT_APUR", "VL_CONT_PER"));
		assertEquals(List.of("COD_CRED=101 IND_CRED_ORI=0 VL_BC_CRED=4000,00 ALIQ_PIS=1,6500 VL_CRED=66,00 VL_CRED_DISP=66,00 IND_DESC_CRED=0 VL_CRED_DESC=66,00 SLD_CRED=0"),
				campos(escrituracao, "M100", "COD_CRED", "IND_CRED_ORI", "VL_BC_CRED", "ALIQ_PIS", "VL_CRED", "VL_CRED_DISP", "IND_DESC_CRED", "VL_CRED_DESC", "SLD_CRED"));
		assertEquals(List.of("NAT_BC_CRED=03 CST_PIS=50 VL_BC_PIS_TOT=4000,00 VL_BC_PIS_NC=4000,00"), campos(escrituracao, "M105", "NAT_BC_CRED", "CST_PIS", "VL_BC_PIS_TOT", "VL_BC_PIS_NC"));
		assertEquals(List.of("COD_CRED=101 VL_CRED=304,00 VL_CRED_DESC=304,00"), campos(escrituracao, "M500", "COD_CRED", "VL_CRED", "VL_CRED_DESC"));
		// Contribution less the credit set against it.
		assertEquals(List.of("VL_TOT_CONT_NC_PER=165,00 VL_TOT_CRED_DESC=66,00 VL_TOT_CONT_NC_DEV=99,00 VL_CONT_NC_REC=99,00 VL_TOT_CONT_REC=99,00"),
				campos(escrituracao, "M200", "VL_TOT_CONT_NC_PER", "VL_TOT_CRED_DESC", "VL_TOT_CONT_NC_DEV", "VL_CONT_NC_REC", "VL_TOT_CONT_REC"));
		assertEquals(List.of("VL_TOT_CONT_NC_PER=760,00 VL_TOT_CRED_DESC=304,00 VL_CONT_NC_REC=456,00"), campos(escrituracao, "M600", "VL_TOT_CONT_NC_PER", "VL_TOT_CRED_DESC", "VL_CONT_NC_REC"));
		assertEquals(List.of("CST_PIS=06 VL_TOT_REC=3000,00"), campos(escrituracao, "M400", "CST_PIS", "VL_TOT_REC"));
		assertEquals(List.of("CST_COFINS=06 VL_TOT_REC=3000,00"), campos(escrituracao, "M800", "CST_COFINS", "VL_TOT_REC"));
		// The records inserted hang in the hierarchy the validation walks, with their REG field.
		assertEquals(List.of(), foraDoLugar(escrituracao));

		// What is left is what only the taxpayer can give: the revenue codes (M205/M605) and the
		// accounts of the revenue not taxed.
		assertEquals(List.of("MSG_OBRIGATORIO_COD_CTA@M400", "MSG_OBRIGATORIO_COD_CTA@M800", "MSG_OBRIGATORIO_M205_M605@M200", "MSG_OBRIGATORIO_M205_M605@M600"),
				inconsistenciasBlocoM(escrituracao));
	}

	@Test
	void corrigeOBlocoMQueNaoConfereComOsDocumentos() throws Exception {
		List<String> registros = new ArrayList<String>(DOCUMENTOS);
		registros.addAll(List.of(
				"|M100|101|0|4000,00|1,6500|||50,00|0,00|0,00|0,00|50,00|0|50,00|0,00|",
				"|M105|03|50|3000,00||3000,00|||||",
				"|M200|158,50|50,00|0,00|108,50|0,00|0,00|108,50|0,00|0,00|0,00|0,00|108,50|",
				"|M205|08|691201|99,00|",
				"|M210|01|9000,00|9000,00|0,00|0,00|9000,00|1,6500|||148,50|0,00|0,00|0,00|0,00|148,50|",
				// No document has contribution code 02.
				"|M210|02|500,00|500,00|0,00|0,00|500,00|2,0000|||10,00|0,00|0,00|0,00|0,00|10,00|",
				"|M400|06|2500,00|3.01.02||",
				"|M410|101|3000,00|3.01.02||",
				"|M600|0,00|0,00|0,00|0,00|0,00|0,00|0,00|0,00|0,00|0,00|0,00|0,00|",
				"|M605|08|585601|456,00|",
				"|M800|06|2500,00|3.01.02||"));
		Escrituracao escrituracao = importarEGerar(registros);

		assertEquals(List.of("COD_CONT=01 VL_REC_BRT=10000,00 VL_BC_CONT=10000,00 VL_CONT_APUR=165,00 VL_CONT_PER=165,00"),
				campos(escrituracao, "M210", "COD_CONT", "VL_REC_BRT", "VL_BC_CONT", "VL_CONT_APUR", "VL_CONT_PER"));
		assertEquals(List.of("COD_CRED=101 VL_CRED=66,00 VL_CRED_DESC=66,00"), campos(escrituracao, "M100", "COD_CRED", "VL_CRED", "VL_CRED_DESC"));
		assertEquals(List.of("VL_BC_PIS_TOT=4000,00 VL_BC_PIS_NC=4000,00"), campos(escrituracao, "M105", "VL_BC_PIS_TOT", "VL_BC_PIS_NC"));
		assertEquals(List.of("VL_TOT_CONT_NC_PER=165,00 VL_TOT_CRED_DESC=66,00 VL_CONT_NC_REC=99,00"), campos(escrituracao, "M200", "VL_TOT_CONT_NC_PER", "VL_TOT_CRED_DESC", "VL_CONT_NC_REC"));
		assertEquals(List.of("COD_CONT=01 VL_CONT_PER=760,00"), campos(escrituracao, "M610", "COD_CONT", "VL_CONT_PER"));
		assertEquals(List.of("COD_CRED=101 VL_CRED=304,00"), campos(escrituracao, "M500", "COD_CRED", "VL_CRED"));
		assertEquals(List.of("VL_TOT_CONT_NC_PER=760,00 VL_TOT_CRED_DESC=304,00 VL_CONT_NC_REC=456,00"), campos(escrituracao, "M600", "VL_TOT_CONT_NC_PER", "VL_TOT_CRED_DESC", "VL_CONT_NC_REC"));
		assertEquals(List.of("VL_TOT_REC=3000,00"), campos(escrituracao, "M400", "VL_TOT_REC"));
		assertEquals(List.of("VL_TOT_REC=3000,00"), campos(escrituracao, "M800", "VL_TOT_REC"));
		// The M810 of the M410, under the M800 of the same CST and account.
		assertEquals(List.of("NAT_REC=101 VL_REC=3000,00 COD_CTA=3.01.02"), campos(escrituracao, "M810", "NAT_REC", "VL_REC", "COD_CTA"));
		assertEquals(List.of(), foraDoLugar(escrituracao));

		assertEquals(List.of(), inconsistenciasBlocoM(escrituracao));
	}

	/**
	 * A reduction above the contribution and credits of earlier periods above what is due: the
	 * values that come out negative are written as zero, and the validation takes the zero as
	 * right, leaving the excess to the rule of the credits set against the contribution.
	 */
	@Test
	void valorNegativoGeradoComoZeroNaoEApontado() throws Exception {
		List<String> registros = new ArrayList<String>(DOCUMENTOS);
		registros.addAll(List.of(
				"|M210|01|10000,00|10000,00|0,00|0,00|10000,00|1,6500|||165,00|0,00|0,00|0,00|0,00|165,00|",
				"|M220|0|200,00|01||AJUSTE|01012024|",
				"|M225|200,00||||01012024|AJUSTE|||",
				"|1001|0|",
				"|1100|122023|01||101|500,00|0,00|500,00|0,00|0,00|0,00|500,00|200,00|0,00|0,00|0,00|0,00|300,00|"));
		Escrituracao escrituracao = importarEGerar(registros);

		assertEquals(List.of("VL_AJUS_REDUC=200,00 VL_CONT_PER=0,00"), campos(escrituracao, "M210", "VL_AJUS_REDUC", "VL_CONT_PER"));
		assertEquals(List.of("VL_TOT_CRED_DESC_ANT=200,00 VL_TOT_CONT_NC_DEV=0,00"), campos(escrituracao, "M200", "VL_TOT_CRED_DESC_ANT", "VL_TOT_CONT_NC_DEV"));
		assertEquals(List.of("MSG_COMPARA_VL_TOT_CRED_DESC_VL_TOT_CONT_NC_PER_V2@M200", "MSG_OBRIGATORIO_COD_CTA@M400", "MSG_OBRIGATORIO_COD_CTA@M800", "MSG_OBRIGATORIO_M205_M605@M600"),
				inconsistenciasBlocoM(escrituracao));
	}

	/**
	 * EXEMPLO with the records, imported into a new database, with the calculated records then
	 * generated.
	 */
	private static Escrituracao importarEGerar(List<String> registros) throws Exception {
		Escrituracao escrituracao = new Escrituracao();
		ResultadoValidacao importacao = importar(pasta, montar(exemploCom(registros.toArray(new String[0]))), escrituracao, 100);
		assertTrue(importacao.isImportado(), () -> String.valueOf(importacao.getMapErros()));
		CoordenadorGeracaoDefault coordenador = new CoordenadorGeracaoDefault(GeracaoEscrituracaoTest.class.getResourceAsStream("/vep/coordenador/coordenador-geracao.xml"));
		FachadaVepModuloValidador.gerarRegistrosNoBanco(escrituracao.getNomeBD(), escrituracao.getCaminhoXmlQueries(), escrituracao.getDescritor(), coordenador,
				PersistenciaEscrituracao.getConfiguracaoCamadaPersistenciaVep(escrituracao), new NullMostrarProgresso(), new SessaoVep());
		return escrituracao;
	}

	/**
	 * The stored records of the id, in id order, as columns of the database.
	 */
	private static List<Map<String, String>> registros(Escrituracao escrituracao, String id) throws Exception {
		List<Map<String, String>> registros = new ArrayList<Map<String, String>>();
		try (Connection conexao = DriverManager.getConnection(PersistenciaEscrituracao.getConfiguracaoCamadaPersistenciaVep(escrituracao).getUrl());
				ResultSet resultado = conexao.createStatement().executeQuery("SELECT * FROM \"REG_" + id + "\" ORDER BY ID")) {
			while (resultado.next()) {
				Map<String, String> registro = new LinkedHashMap<String, String>();
				for (int i = 1; i <= resultado.getMetaData().getColumnCount(); i++) {
					registro.put(resultado.getMetaData().getColumnLabel(i), resultado.getString(i));
				}
				registros.add(registro);
			}
		}
		return registros;
	}

	/**
	 * The given fields of each stored record of the id, as "FIELD=value FIELD=value".
	 */
	private static List<String> campos(Escrituracao escrituracao, String id, String... campos) throws Exception {
		List<String> descricoes = new ArrayList<String>();
		for (Map<String, String> registro : registros(escrituracao, id)) {
			List<String> valores = new ArrayList<String>();
			for (String campo : campos) {
				valores.add(campo + "=" + registro.get(campo));
			}
			descricoes.add(String.join(" ", valores));
		}
		return descricoes;
	}

	/**
	 * For each stored record of block M whose REG field is not its id ("REG.REG=value"), whose
	 * parent is not a stored record of its parent type ("REG.ID_PAI=value") or with a numeric value
	 * not written as the file writes it, digits and decimal comma ("REG.FIELD=value").
	 */
	private static List<String> foraDoLugar(Escrituracao escrituracao) throws Exception {
		List<String> valores = new ArrayList<String>();
		List<MetadadosRegistro> pendentes = new ArrayList<MetadadosRegistro>(Arrays.asList(escrituracao.getDescritor().getMetadadosRegistro("M001")));
		while (!pendentes.isEmpty()) {
			MetadadosRegistro metadados = pendentes.remove(0);
			pendentes.addAll(metadados.getMetadadosRegistros());
			List<String> idsPais = new ArrayList<String>();
			for (Map<String, String> pai : registros(escrituracao, metadados.getMetadadosRegistroPai().getId())) {
				idsPais.add(pai.get("ID"));
			}
			for (Map<String, String> registro : registros(escrituracao, metadados.getId())) {
				if (!metadados.getId().equals(registro.get("REG"))) {
					valores.add(metadados.getId() + ".REG=" + registro.get("REG"));
				}
				if (!idsPais.contains(registro.get("ID_PAI"))) {
					valores.add(metadados.getId() + ".ID_PAI=" + registro.get("ID_PAI"));
				}
				for (MetadadosCampo campo : metadados.getCampos()) {
					String valor = registro.get(campo.getId());
					if (campo.getTipo() == EnumTipoCampo.NUMERICO && valor != null && !valor.matches("\\d+(,\\d+)?")) {
						valores.add(metadados.getId() + "." + campo.getId() + "=" + valor);
					}
				}
			}
		}
		return valores;
	}

	/**
	 * Each inconsistency of the validation on a record of block M, as MESSAGE@record, sorted.
	 */
	private static List<String> inconsistenciasBlocoM(Escrituracao escrituracao) throws Exception {
		ResultadoValidacao resultado = FachadaValidador.validarEscrituracao(escrituracao, new NullMostrarProgresso(), 100, 100);
		List<String> descricoes = new ArrayList<String>();
		for (List<Inconsistencia> inconsistencias : resultado.getMapErros().values()) {
			for (Inconsistencia inconsistencia : inconsistencias) {
				if (inconsistencia.getNomeRegistro() == null || inconsistencia.getNomeRegistro().startsWith("M")) {
					descricoes.add(inconsistencia.getIdentificador() + "@" + inconsistencia.getNomeRegistro());
				}
			}
		}
		Collections.sort(descricoes);
		return descricoes;
	}
}
