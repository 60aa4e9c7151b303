/*
 * Content rule that warns when the current date is already past the decay limit looked up for the
 * period's year and month. validarCriar serves the creation screen's date editor and returns a
 * RetornoValidacao, or null when there is nothing to report. validar serves field validation and
 * returns either a warning inconsistency or success. Both build the same year-month key and share
 * the table lookup in getDataDecadencia.
 */
package br.gov.tordetra.sped.piscofinspva.validador.regras.campo;

import br.gov.tordetra.sped.piscofinspva.dominio.entidade.tabelaexterna.ItemTabelaPrazoDecadencia;
import br.gov.tordetra.sped.piscofinspva.infra.persistencia.tabelas.TabelaPrazoDecadencia;
import br.gov.tordetra.sped.piscofinspva.validador.mensagens.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.nucleo.util.UtilData;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Inconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Resultado;
import br.gov.tordetra.vepxml.validador.resultado.Sucesso;
import br.gov.tordetra.vepxml.validador.validadores.campo.IValidadorCampoConteudo;

import java.text.ParseException;
import java.util.Arrays;
import java.util.Date;
import java.util.Map;

import serpro.ppgd.gui.xbeans.JEditData;
import serpro.ppgd.negocio.RetornoValidacao;

/**
 * Verifica se a transmissão ocorre após o prazo de decadência do período
 * 
 */
public class RegraTransmissaoAposDecadencia implements IValidadorCampoConteudo {

	/**
	 * Usado para validar a decadencia na criação da escrituração
	 * @param campoDataFinal campo com a data final do período
	 * @return advertência, ou null se não houver decadência
	 */
	public RetornoValidacao validarCriar(JEditData campoDataFinal) {
		// A missing editor or a blank date means no warning.
		if (campoDataFinal == null || campoDataFinal.getInformacao().asString().isEmpty()) {
			return null;
		}
		// The key is the year followed by the month padded to two digits, so month 3 becomes "03".
		String dataLimiteDecadencia = getDataDecadencia( UtilData.pegaAno(campoDataFinal.getInformacao().asString())+""+String.format("%02d", Integer.valueOf(UtilData.pegaMes(campoDataFinal.getInformacao().asString()))) );
		String dataAtual = UtilData.converterDate2DataSped(new java.util.Date(System.currentTimeMillis()));
		// Strictly after: transmitting on the limit day itself gives no warning, and a null limit,
		// meaning no table entry, gives none either.
		if (dataLimiteDecadencia != null && UtilData.data1MaiorData2(dataAtual, dataLimiteDecadencia)) {
			RetornoValidacao retorno = new RetornoValidacao((byte) 2);
			try{
	        	// The limit date, written with slashes, fills {0}, and the text from the last "##"
	        	// onward is dropped for this screen.
	        	String msg = MensagensValidador.MSG_TRANSMISSAO_APOS_DECADENCIA.getMensagem().replace("{0}", UtilData.converteDateParaDataComBarras(UtilData.converterDataSped2Date(dataLimiteDecadencia)));
	        	int idx = msg.lastIndexOf("##");
	        	msg = msg.substring(0, idx);
	        	retorno.setMensagemValidacao(msg);
	        }
			catch (ParseException e) {
				// On a parse failure the result is still returned, but without a message.
				e.printStackTrace();
			}
			return retorno;
		}
		return null;
	}
	
	public Resultado validar(Campo campo, Registro registro) {
		if (campo.getValor() != null && !campo.getValor().isEmpty()) {
			String dataLimiteDecadencia = getDataDecadencia( UtilData.pegaAno(campo.getValor())+""+String.format("%02d", Integer.valueOf(UtilData.pegaMes(campo.getValor()))) );
			String dataAtual = UtilData.converterDate2DataSped(new java.util.Date(System.currentTimeMillis()));
			if (dataLimiteDecadencia != null && UtilData.data1MaiorData2(dataAtual, dataLimiteDecadencia)) {
				// The limit date is passed in as the message parameter rather than substituted
				// here.
				Inconsistencia aviso = FabricaInconsistencia.getSingleton().getAdvertencia(MensagensValidador.MSG_TRANSMISSAO_APOS_DECADENCIA.name(), registro, campo, null);
				try {
					aviso.setParametrosMensagem(Arrays.asList(UtilData.converteDateParaDataComBarras(UtilData.converterDataSped2Date(dataLimiteDecadencia))));
				} catch (ParseException e) {
					e.printStackTrace();
				}
				return aviso;
			}
		}
		return new Sucesso();
		
	}

	public void parametrizar(Map<String, Object> parametros) {
	}

	/**
	 * Returns the decay date for the key as a SPED date string, or null when the key is absent or
	 * the lookup throws.
	 */
	private String getDataDecadencia(String chaveAnoMes) {
		try {
			ItemTabelaPrazoDecadencia item = (ItemTabelaPrazoDecadencia)TabelaPrazoDecadencia.getSingleton().getItem(chaveAnoMes);
			if (item == null) {
				return null;
			}
			Date retorno = item.getDataDecadencia();
			return UtilData.converterDate2DataSped(retorno);
		} catch (Exception e){
			e.printStackTrace();
		}
		return null;
	}

}
