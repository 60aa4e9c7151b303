/*
 * Content rule for date fields that adds two checks to the inherited calendar check. It rejects
 * dates more than fifty days after the period end in the session's Registro0000, and years below a
 * minimum that subclasses override. An empty facultative field passes untouched, while a mandatory
 * one is checked even when empty.
 */
package br.gov.tordetra.sped.piscofinspva.validador.regras.campo;

import br.gov.tordetra.sped.piscofinspva.validador.mensagens.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.EnumTipoObrigatoriedadeCampo;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.nucleo.sessao.SessaoVep;
import br.gov.tordetra.vepxml.nucleo.util.UtilData;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Resultado;
import br.gov.tordetra.vepxml.validador.resultado.Sucesso;
import br.gov.tordetra.vepxml.validador.validadores.campo.IValidadorCampoConteudo;

import com.google.inject.Inject;

import java.util.Calendar;
import java.util.GregorianCalendar;

public class RegraDataValida4009V1 extends RegraDataValida implements IValidadorCampoConteudo {

	@Inject
	protected SessaoVep sessao;

	/**
	 * Message chosen by the latest valida call and read by validar, so it is per-instance state
	 * like the inherited zero-year flag.
	 */
	String mensagemAUsar = MensagensValidador.MSG_DATA_VALIDA.name();
	
	public Resultado validar(Campo campo, Registro registro) {
		String data = campo.getValor();
		
		EnumTipoObrigatoriedadeCampo obrigatoriedade = campo.getMetadadosCampo().getObrigatoriedade();
		if (obrigatoriedade == EnumTipoObrigatoriedadeCampo.OBRIGATORIO || 
				(obrigatoriedade == EnumTipoObrigatoriedadeCampo.FACULTATIVO && !Campo.verificaVazio(data))) {
			
			if (! valida(data) ) {
				return FabricaInconsistencia.getSingleton().getErro(mensagemAUsar, registro, campo, null);
			} else {

				// Safe to parse here because valida already required eight numeric characters.
				int ano = Integer.parseInt(data.substring(4, 8));
				 if (ano < getAnoMinimo()) {
					 return FabricaInconsistencia.getSingleton().getErro(MensagensValidador.MSG_LIMITE_ANO.name(), registro, campo, null);
				 }
			}
		}
		return new Sucesso();
	}
	
	public boolean valida(String data) {

		boolean superResultado = super.valida(data);
		// Reset after the parent call so that an earlier fifty-day failure does not relabel a
		// plain invalid date.
		mensagemAUsar = MensagensValidador.MSG_DATA_VALIDA.name();
		if (superResultado) {
			
			// Registro0000 must already be in the session, and its DT_FIN sets the upper bound.
			Registro reg0000 = (Registro)sessao.getObjetoNaSessao("Registro0000");
			Calendar c = new GregorianCalendar();
			// data final do período mais 50 dias
			c.setTime(UtilData.converterDataSped2Date(reg0000.getCampo("DT_FIN").getValor()));
			// Example: DT_FIN 31122020 plus 50 days gives 19022021, so a date of 20022021 fails.
			c.add(Calendar.DAY_OF_MONTH, 50);			
			// se a data for menor ou igual, data valida retorna verdadeiro
			String dtFinMais50 = UtilData.converterDate2DataSped(c.getTime());
			
			if (! UtilData.data1MenorIgualData2(data, dtFinMais50)) {
				mensagemAUsar = MensagensValidador.MSG_DATA_VALIDA_50_DIAS.name();
				return false;
			}
		}
		return superResultado;
	}

	/**
	 * por padrão retornam um ano mínimo de 2002, mas pode ser sobrescrito
	 * @return ano mínimo aceito
	 */
	protected int getAnoMinimo() {
		// Compared with the parsed year in validar once the date passes valida.
		return 2002;
	}

}
