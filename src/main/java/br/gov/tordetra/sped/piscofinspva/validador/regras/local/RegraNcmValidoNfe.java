/*
 * Record validator that checks the format of COD_NCM. The value must be digits only, and either
 * eight digits other than "99999999" or the two digits "00". The "00" form is accepted only when
 * the item's TIPO_ITEM is "09". That type comes from the record itself when it is a 0200,
 * otherwise from a 0200 found by COD_ITEM. Each failing case returns a single error on COD_NCM.
 */
package br.gov.tordetra.sped.piscofinspva.validador.regras.local;

import br.gov.tordetra.sped.piscofinspva.validador.mensagens.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.persistencia.querydinamica.EnumComparadores;
import br.gov.tordetra.vepxml.persistencia.querydinamica.FiltroCampoValorComparador;
import br.gov.tordetra.vepxml.validador.excecao.ExcecaoValidacao;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Inconsistencia;
import br.gov.tordetra.vepxml.validador.validadores.registro.IValidadorAoLerRegistro;
import br.gov.tordetra.vepxml.validador.validadores.registro.ValidadorAbstrato;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Classe RegraNcmValidoNfe
 * 
 */
public class RegraNcmValidoNfe extends ValidadorAbstrato implements
		IValidadorAoLerRegistro {

	@Override
	public String[] getOutrosCamposMsg() {
		// Null means no other fields are named in the message.
		return null;
	}

	/**
	 * Valida o formato do campo COD_NCM. */
	@Override
	public List<Inconsistencia> validarRegistro(Registro registro)
			throws ExcecaoValidacao {

		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();

		Campo campoCodNcm = registro.getCampo("COD_NCM");
		String codNcm = campoCodNcm.getValor();
		String idMsg = MensagensValidador.MSG_NCM_VALIDO_NFE.name();

		// An empty COD_NCM is not checked here and raises no error.
		if (Campo.verificaVazio(codNcm)) {
			return inconsistencias;
		}

		// Any character outside 0-9 is an error. For example, "1234.567" is flagged before its
		// length is looked at.
		Pattern padrao = Pattern.compile("[^0-9]");
		Matcher matcher = padrao.matcher(codNcm);
		if (matcher.find()) {
			inconsistencias.add(FabricaInconsistencia.getSingleton().getErro(
					idMsg, registro, campoCodNcm, null));
			return inconsistencias;
		}

		// An eight-digit code such as "12345678" passes. Only "99999999" is rejected.
		if (codNcm.length() == 8) {
			if (codNcm.equals("99999999")) {
				inconsistencias.add(FabricaInconsistencia.getSingleton()
						.getErro(idMsg, registro, campoCodNcm, null));
				return inconsistencias;
			}
		} else if (codNcm.length() == 2) {
			// The condition reduces to "error unless the code is 00 and the item type is 09". For
			// example, "01" is flagged, and so is "00" with type "04". getTipoItem is called only
			// when the code is "00".
			if ((codNcm.equals("00") && !getTipoItem(registro).equals("09"))
					|| (!codNcm.equals("00"))) {
				inconsistencias.add(FabricaInconsistencia.getSingleton()
						.getErro(idMsg, registro, campoCodNcm, null));
				return inconsistencias;
			}
		} else {
			// Every other length, such as six or ten digits, is an error.
			inconsistencias.add(FabricaInconsistencia.getSingleton().getErro(
					idMsg, registro, campoCodNcm, null));
			return inconsistencias;
		}
		return inconsistencias;
	}

	/**
	 * Obtém uma string representando o código do tipo do item.<br/>
	 * 
	 * Se o registro já for um 0200, usa o seu TIPO_ITEM. Caso contrário, busca
	 * o registro 0200 pelo COD_ITEM e retorna o TIPO_ITEM encontrado.<br/>
	 * 
	 * @param registro - registro com uma tag correspondente ao item
	 * @return string contendo o tipo do item
	 */
	private String getTipoItem(Registro registro) {
		
		// When the record is itself a 0200, its own TIPO_ITEM is used and no query is made.
		if (registro.getMetadadosRegistro().getId().equals("0200")) {
			return registro.getCampo("TIPO_ITEM").getValor();
		}

		try {
			// The filter selects the 0200 whose COD_ITEM equals this record's COD_ITEM.
			List<FiltroCampoValorComparador> parametros=new ArrayList<FiltroCampoValorComparador>();
			parametros.add(new FiltroCampoValorComparador("COD_ITEM", registro.getCampo("COD_ITEM").getValor(), EnumComparadores.IGUAL));
			
			Registro reg0200=persistencia.getRegistroDAO().selecionarRegistro(descritor.getMetadadosRegistro("0200"), parametros);

			// An item that is not found yields "", which is not "09", so a "00" code is then
			// flagged.
			if (reg0200 == null){
				return "";
			}

			return reg0200.getCampo("TIPO_ITEM").getValor();
		} catch (Exception e) {
			// Lookup failures are printed and also yield "", which has the same effect as a
			// missing item.
			e.printStackTrace();
			return "";
		}
	}	
}
