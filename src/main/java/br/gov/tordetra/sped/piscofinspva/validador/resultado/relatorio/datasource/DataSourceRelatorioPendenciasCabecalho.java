/*
 * Feeds the pending-issues report header from one Escrituracao as a single-row data source. next
 * returns true once and then false, and during that row getFieldValue maps each field name to a
 * value taken or formatted from the escrituração.
 */
package br.gov.tordetra.sped.piscofinspva.validador.resultado.relatorio.datasource;

import br.gov.tordetra.comum.relatorio.datasource.IDataSourceRelatorio;
import br.gov.tordetra.comum.util.Formatador;
import br.gov.tordetra.sped.piscofinspva.dominio.entidade.Escrituracao;

import java.util.Date;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRField;

public class DataSourceRelatorioPendenciasCabecalho implements IDataSourceRelatorio{
	
	protected Escrituracao escrituracao;
	protected boolean temProximo = true;
	
	public DataSourceRelatorioPendenciasCabecalho(Escrituracao escrituracao){
		this.escrituracao = escrituracao;
	}

	/**
	 * Paging settings are ignored here, because there is only ever one row.
	 */
	public void habilitarPaginacao(boolean habilitar) {
	}

	public void setPaginaDaProximaRequisicao(long pagina) {
		
	}

	public Object getFieldValue(JRField field) throws JRException {

		if(field.getName().equals("nome")){
			return escrituracao.getNomeContribuinte();
		} else if (field.getName().equals("cnpj_cpf")){
			return Formatador.getCPF_CNPJ(escrituracao.getCnpj());
		} else if (field.getName().equals("periodo")){
			// Both dates are formatted and joined, giving text such as "start a end".
			return Formatador.dateParaString(escrituracao.getDataInicial()) + " a " + Formatador.dateParaString(escrituracao.getDataFinal());
		} else if(field.getName().equals("localArquivo")){
			return escrituracao.getLocalizacaoArquivo();
		} else if(field.getName().equals("dataHoraAvaliacao")){
			// The time is read on each call, so it shows when the report was filled.
			return Formatador.dataHoraParaStringComBarras(new Date());	
		} else if(field.getName().equals("scp")){
			return escrituracao.getCod_scp();
		}

		// Any unrecognised field name yields an empty string rather than null.
		return "";
	}

	public boolean next() throws JRException {

		if(temProximo){
			temProximo = false;
			return true;
		}else{
			// Resetting the flag after returning false lets the same instance be read again: true,
			// false, true, false.
			temProximo = true;
			return false;
		}

	}

}
