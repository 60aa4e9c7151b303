/*
 * Checks the MES_DISPENSA field of a record against the end of the period held by the 0000 record,
 * and reports one error when they disagree. The 0000 record is read from the session under
 * "Registro0000"; if it is absent there, it is loaded through the persistence DAO. With no 0000
 * record there is no check. The check is also skipped when IND_SIT_ESP is filled, when
 * MES_DISPENSA is empty or not six characters long, or when the period ends in month 12.
 */
package br.gov.tordetra.sped.piscofinspva.validador.regras.local;

import br.gov.tordetra.sped.piscofinspva.validador.mensagens.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;
import br.gov.tordetra.vepxml.validador.excecao.ExcecaoValidacao;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Inconsistencia;
import br.gov.tordetra.vepxml.validador.validadores.registro.IValidadorAoLerRegistro;
import br.gov.tordetra.vepxml.validador.validadores.registro.ValidadorAbstrato;

import java.util.ArrayList;
import java.util.List;

public class RegraPreenchimento0120 extends ValidadorAbstrato implements IValidadorAoLerRegistro {

	/* (non-Javadoc)
	 * @see br.gov.tordetra.vepxml.validador.validadores.registro.IValidadorAoLerRegistro#validarRegistro(br.gov.tordetra.vepxml.nucleo.entidade.Registro)
	 */
	@SuppressWarnings("unchecked")
	public List<Inconsistencia> validarRegistro(Registro registro) throws ExcecaoValidacao {
		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
		try {
			Registro reg0000 = (Registro)sessao.getObjetoNaSessao("Registro0000");
			if (reg0000 == null) {
				// When the session has no cached record, the code asks the DAO using the 0000
				// metadata and an empty filter list. A failure there arrives as
				// ExcecaoAcessoPersistencia and is rethrown as ExcecaoValidacao.
				reg0000 = this.persistencia.getRegistroDAO().selecionarRegistro(descritor.getMetadadosRegistro("0000"), new ArrayList());
			}
			if (reg0000 == null) return inconsistencias;
			
			String indSitEsp = reg0000.getCampo("IND_SIT_ESP").getValor();
			// Only an empty IND_SIT_ESP goes on to the check; any filled value returns the empty
			// list.
			if (!Campo.verificaVazio(indSitEsp)) return inconsistencias;  
			
			String mesAno = registro.getCampo("MES_DISPENSA").getValor();
			// The length test protects the comparison below, which expects exactly six characters
			// in mmaaaa form. A five-character value returns with no error.
			if (Campo.verificaVazio(mesAno) || mesAno.length() != 6) return inconsistencias;
			
			// DT_FIN sem o dia: mês e ano (mmaaaa)
			String mesAnoDtFin0000 = reg0000.getCampo("DT_FIN").getValor().substring(2);
			// For a DT_FIN in ddmmaaaa form, substring(2) above leaves mmaaaa, so its first two
			// characters are the month. A period ending in month 12 is never flagged.
			if (mesAnoDtFin0000.substring(0, 2).equals("12")) return inconsistencias;
			
			if (mesAno.equals(mesAnoDtFin0000)) return inconsistencias;
			
			// Reached only when MES_DISPENSA differs from the mmaaaa part of DT_FIN. The error
			// points at MES_DISPENSA and carries no extra message argument.
			inconsistencias.add(FabricaInconsistencia.getSingleton().getErro(MensagensValidador.MSG_PREENCHIMENTO_0120.name(),
					                                                     registro,
					                                                     registro.getCampo("MES_DISPENSA"),
															             null));
		} catch (ExcecaoAcessoPersistencia e) {
			// A persistence failure goes up, so the record is not passed unchecked.
			throw new ExcecaoValidacao(e);
		}
		
		return inconsistencias;
	}

	/* (non-Javadoc)
	 * @see br.gov.tordetra.vepxml.validador.validadores.registro.IValidadorRegistro#getOutrosCamposMsg()
	 */
	public String[] getOutrosCamposMsg() { return null; }
	
}
