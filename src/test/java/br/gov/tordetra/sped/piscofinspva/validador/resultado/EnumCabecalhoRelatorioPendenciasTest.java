/*
 * Fills the compiled pending-items header report from a data source over one Escrituracao and
 * exports it to PDF. It then reads back the text of the first page to check that the bookkeeping's
 * data appear on it.
 */
package br.gov.tordetra.sped.piscofinspva.validador.resultado;

import static org.junit.jupiter.api.Assertions.assertTrue;

import br.gov.tordetra.sped.piscofinspva.dominio.entidade.Escrituracao;
import br.gov.tordetra.sped.piscofinspva.validador.resultado.relatorio.datasource.DataSourceRelatorioPendenciasCabecalho;
import br.gov.tordetra.vepxml.nucleo.util.UtilData;

import com.lowagie.text.pdf.PdfReader;
import com.lowagie.text.pdf.parser.PdfTextExtractor;

import java.util.HashMap;

import net.sf.jasperreports.engine.JasperExportManager;
import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;

import org.junit.jupiter.api.Test;

/**
 * The compiled header report filled for a bookkeeping and exported to PDF.
 */
class EnumCabecalhoRelatorioPendenciasTest {

	@Test
	void cabecalhoEmPdfMostraOsDadosDaEscrituracao() throws Exception {
		Escrituracao escrituracao = new Escrituracao();
		escrituracao.setNomeContribuinte("EMPRESA EXEMPLO LTDA");
		escrituracao.setCnpj("11222333000181");
		escrituracao.setDataInicial(UtilData.converterDataSped2Date("01012024"));
		escrituracao.setDataFinal(UtilData.converterDataSped2Date("31012024"));
		escrituracao.setLocalizacaoArquivo("/dados/escrituracao.txt");
		escrituracao.setCod_scp("12345678000199");

		// The parameter map is empty, so the values checked below must come through the data
		// source.
		JasperPrint impressao = JasperFillManager.fillReport(EnumCabecalhoRelatorioPendencias.RELATORIO_CABECALHO.getRelatorio(), new HashMap<String, Object>(), new DataSourceRelatorioPendenciasCabecalho(escrituracao));
		PdfReader pdf = new PdfReader(JasperExportManager.exportReportToPdf(impressao));
		String texto = new PdfTextExtractor(pdf).getTextFromPage(1);

		for (String valor : new String[] { "EMPRESA EXEMPLO LTDA", "11.222.333/0001-81", "01/01/2024 a 31/01/2024", "/dados/escrituracao.txt", "12345678000199" }) {
			assertTrue(texto.contains(valor), () -> valor + " not in: " + texto);
		}
		// (?s) lets the dots span line breaks; only the shape of a dd/mm/yyyy hh:mm:ss stamp is
		// checked, not its value.
		assertTrue(texto.matches("(?s).*\\d{2}/\\d{2}/\\d{4} \\d{2}:\\d{2}:\\d{2}.*"), texto);
	}
}
