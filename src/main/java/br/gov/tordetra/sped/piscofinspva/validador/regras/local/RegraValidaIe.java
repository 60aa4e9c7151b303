/*
 * Checks a state registration number (IE) with a per-UF content validator chosen at run time.
 * Subclasses name the field holding the location; a seven-character value there is turned into a
 * UF through the UF code table, and any other value is used as it stands. The IE is then trimmed
 * or zero-padded to the UF's length, a validator class name is built from the UF, and that
 * validator runs on a copy of the field holding the adjusted number. A failed check adds
 * MSG_VALIDA_IE on the IE field, while errors in loading or running the validator are only logged.
 */
package br.gov.tordetra.sped.piscofinspva.validador.regras.local;

import br.gov.tordetra.sped.piscofinspva.infra.log.LoggerSistema;
import br.gov.tordetra.sped.piscofinspva.infra.persistencia.tabelas.TabelaUfCodigoSigla;
import br.gov.tordetra.sped.piscofinspva.validador.mensagens.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.persistencia.datasource.IItemDataSourceComValidade;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;
import br.gov.tordetra.vepxml.validador.excecao.ExcecaoValidacao;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Inconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Resultado;
import br.gov.tordetra.vepxml.validador.resultado.Sucesso;
import br.gov.tordetra.vepxml.validador.validadores.campo.IValidadorCampoConteudo;
import br.gov.tordetra.vepxml.validador.validadores.registro.IValidadorAoLerRegistro;
import br.gov.tordetra.vepxml.validador.validadores.registro.ValidadorAbstrato;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;

public abstract class RegraValidaIe extends ValidadorAbstrato implements
		IValidadorAoLerRegistro {

	/**
	 * Package prefixes for the two validator families; the chosen one starts the class name and
	 * also decides, at the load step, how the class is instantiated.
	 */
	private static final String PCT_VALIDADORES_CONTEUDO_VEP = "br.gov.tordetra.vepxml.validador.regras.campo";
	private static final String PCT_VALIDADORES_CONTEUDO_EFD = "br.gov.tordetra.sped.piscofinspva.validador.regras.campo";

	public String getCampoIE() {
		return "IE";
	}

	public abstract String getCampoCodMunUf();

	public List<Inconsistencia> validarRegistro(Registro registro) throws ExcecaoValidacao {
		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
		String codInscricao = registro.getCampo(getCampoIE()).getValor();
		String codMunUf = getcodMunUf(registro);
		// Values that are empty or not exactly seven characters skip the table, so a two-letter UF
		// such as "SP" goes straight on.
		if (Campo.verificaVazio(codMunUf) || codMunUf.length() != 7) {

		} else {
			codMunUf = consultaTabelaUF(codMunUf);
		}

		// An unknown municipality gives null here and the record is not checked.
		if (Campo.verificaVazio(codMunUf) || Campo.verificaVazio(codInscricao)) {
			return inconsistencias;
		}

		/*
		 * Ajusta a inscricao ao tamanho esperado para a UF, desprezando ou
		 * completando zeros a esquerda.
		 */
		codInscricao = desprezaZerosEsquerda(codInscricao, codMunUf);
		
		String pacote = PCT_VALIDADORES_CONTEUDO_EFD;
		String nomeRegra = "RegraValidaIe";

		// codMunUf is overwritten below, so the zero adjustment above must run while it still
		// holds the two-letter code. Examples: "SP" gives the vepxml class RegraValidaIESP, "AC"
		// gives RegraValidaIeAcDf, "MT" gives RegraValidaIeDvUmDigito and an unlisted "RJ" gives
		// RegraValidaIeRj.
		switch (codMunUf) {

		case "BA":
		case "GO":
		case "MG":
		case "PE":
		case "RO":
		case "SP":
			pacote = PCT_VALIDADORES_CONTEUDO_VEP;
			nomeRegra = "RegraValidaIE";
			break;
		case "AC":
		case "DF":
			codMunUf = "AcDf";
			break;
		case "AL":
		case "RN":
			codMunUf = "AlRn";
			break;
		case "AM":
		case "ES":
		case "MA":
		case "MT":
		case "MS":
		case "PA":
		case "PB":
		case "RS":
		case "PI":
		case "SC":
		case "SE":
			codMunUf = "DvUmDigito";
			break;
		default:
			codMunUf = codMunUf.substring(0, 1)
					+ codMunUf.substring(1).toLowerCase();
			break;
		}
		String className = pacote + "." + nomeRegra + codMunUf;

		try {
			IValidadorCampoConteudo validador;
			// Classes in the vepxml package come from fabricaObjetos; others are created by
			// reflection and need a public no-argument constructor.
			if (className.startsWith(PCT_VALIDADORES_CONTEUDO_VEP)) {
				validador = (IValidadorCampoConteudo) fabricaObjetos
						.getInstancia(className);
			} else {
				validador = (IValidadorCampoConteudo) Class.forName(className)
						.newInstance();
			}
			Campo campo = new Campo(registro.getCampo(getCampoIE())
					.getMetadadosCampo(), codInscricao);
			Resultado resultado = validador.validar(campo, registro);
			if (!(resultado instanceof Sucesso)) {
				inconsistencias.add(FabricaInconsistencia.getSingleton()
						.getErro(MensagensValidador.MSG_VALIDA_IE.name(),
								registro, registro.getCampo(getCampoIE()), null));
			}
		} catch (Exception e) {
			LoggerSistema.getLogger().log(Level.SEVERE,
					"Erro ao obter classe de validação da IE.", e);
		}
		return inconsistencias;

	}

	private String desprezaZerosEsquerda(String codInscricao, String codMunUf) {
		int tamanho = 0;
				
		switch(codMunUf) {
		case "RJ":
			tamanho = 8;
			break;
		case "AP":
		case "AM":
		case "AL":	
		case "CE":
		case "ES":
		case "GO":	
		case "MA":
		case "PA":
		case "PB":
		case "PI":
		case "RR":
		case "SC":
		case "BA":
		case "PE":
		case "SE":	
			tamanho = 9;
			break;
		case "MS":
		case "PR":
		case "RN":	
		case "RS":
			tamanho = 10;
			break;
		case "TO":
			// TO accepts two lengths: up to nine characters is padded to 9, and longer values are
			// fitted to 11.
			tamanho = (codInscricao.length() <= 9) ? 9 : 11;
			break;
		case "MT":	
			tamanho = 11;
			break;
		case "MG":	
		case "DF":
		case "AC":
			tamanho = 13;
			break;
		case "SP":
			tamanho = (codInscricao.indexOf("P") == -1) ? 12 : 13;			
			break;
		default:
			return codInscricao;
		}
		
			// Example for RJ, length 8: "0012345678" has two extra leading zeros and becomes
			// "12345678"; "1012345678" is returned unchanged because a non-zero digit sits in the
			// extra part; "123456" is padded to "00123456".
			int sobra = codInscricao.length() - tamanho;
		if(sobra > 0) { //Se o codigo de Inscricao tiver mais digitos do que o permitido, tiro zeros a esquerda
			for(int i = 0; i < sobra; i++) {
				if(codInscricao.charAt(i) != '0') {
					return codInscricao;
				}
			}
			return codInscricao.substring(sobra);
		}
		else {			
			int falta = tamanho - codInscricao.length();
			if(falta > 0) {
				StringBuilder sb = new StringBuilder();
				for(int i = 0; i < falta; i++) {
					sb.append('0');
				}
				sb.append(codInscricao);
				return sb.toString();
			} else {
				return codInscricao;
			}
				
		}
		
	}

	public String getcodMunUf(Registro registro) {
		return registro.getCampo(getCampoCodMunUf()).getValor();
	}

	/**
	 * Looks up the first two characters of the code, for example "35" from "3550308", and returns
	 * the item's description, which the caller uses as the UF; a persistence error is rethrown as
	 * ExcecaoValidacao.
	 */
	private String consultaTabelaUF(String codMunUf) throws ExcecaoValidacao {
		TabelaUfCodigoSigla tabelaUfCodigoSigla = (TabelaUfCodigoSigla) fabricaObjetos
				.getInstanciaPorId("TABELA_UF_CODIGO_SIGLA");

		IItemDataSourceComValidade item = null;
		try {
			item = tabelaUfCodigoSigla.getItem(codMunUf.substring(0, 2));
		} catch (ExcecaoAcessoPersistencia e1) {
			throw new ExcecaoValidacao(e1);
		}

		if (item == null) {
			return null;
		}
		return item.getDescricao();
	}

	@Override
	public String[] getOutrosCamposMsg() {
		return null;
	}

}
