/*
 * Holds the compiled Jasper layout for the pending-issues report header, read from the classpath
 * on first request and then reused by the constant.
 */
package br.gov.tordetra.sped.piscofinspva.validador.resultado;

import br.gov.tordetra.vepxml.validador.resultado.relatorio.jrxml.EnumRelatoriosResultado;

import java.io.InputStream;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JasperReport;
import net.sf.jasperreports.engine.util.JRLoader;

public enum EnumCabecalhoRelatorioPendencias {

	RELATORIO_CABECALHO("/relatorios/pendencias/jasper/cabecalho_relatorio_pendencias.jasper");
	
	private String caminhoJasper;
	private JasperReport desenhoRelatorio;
	
	
	EnumCabecalhoRelatorioPendencias(String caminhoJasper){
		this.caminhoJasper = caminhoJasper;
	}
	
	public JasperReport getRelatorio() {
		
		// The loaded report is cached in the constant, so the file is read only until one load
		// succeeds.
		if(desenhoRelatorio == null){
			InputStream isRelatorio = EnumRelatoriosResultado.class.getResourceAsStream(caminhoJasper);
			try {
				desenhoRelatorio = (JasperReport) JRLoader.loadObject(isRelatorio);
			} catch (JRException e) {
				// Load failures are rethrown unchecked, so callers of getRelatorio need not handle
				// JRException.
				throw new RuntimeException(e);
			}
		}
		
		return desenhoRelatorio;
		
	}
	
}
