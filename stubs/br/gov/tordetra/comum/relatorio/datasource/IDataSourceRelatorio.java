// Stand-in for the outside framework (not available): report data source with optional paging.
package br.gov.tordetra.comum.relatorio.datasource;

import net.sf.jasperreports.engine.JRDataSource;

public interface IDataSourceRelatorio extends JRDataSource {

	void habilitarPaginacao(boolean habilitar);

	void setPaginaDaProximaRequisicao(long pagina);
}
