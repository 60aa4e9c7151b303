/*
 * Flags a record whose COD_NCM is empty when IND_ATIV of the 0000 record, read from the session,
 * is "0" and TIPO_ITEM is not among the exempt types returned by getTiposItemValidos. Subclasses
 * change only the exempt list and the message id, and they reuse validarRegistro unchanged.
 */
package br.gov.tordetra.sped.piscofinspva.validador.regras.local;

import br.gov.tordetra.sped.piscofinspva.validador.mensagens.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Inconsistencia;
import br.gov.tordetra.vepxml.validador.validadores.registro.IValidadorAoLerRegistro;
import br.gov.tordetra.vepxml.validador.validadores.registro.ValidadorAbstrato;

import java.util.ArrayList;
import java.util.List;

/**Com IND_ATIV igual a 0 no registro 0000, a NCM deve ser declarada, exceto para os tipos de item dispensados.*/
public class RegraObrigatorioNCM extends ValidadorAbstrato implements IValidadorAoLerRegistro {

	public List<Inconsistencia> validarRegistro(Registro registro) {
		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
		// Relies on the 0000 record having been stored in the session under "Registro0000" before
		// any record reaching this rule is validated.
		Registro reg0000 = (Registro) sessao.getObjetoNaSessao("Registro0000");

		String codNcm = registro.getCampo("COD_NCM").getValor();
		String tipoItem = registro.getCampo("TIPO_ITEM").getValor();
		String indAtiv = reg0000.getCampo("IND_ATIV").getValor();

		// Without IND_ATIV or TIPO_ITEM the condition cannot be decided, so no error is raised.
		if (Campo.verificaVazio(indAtiv) || Campo.verificaVazio(tipoItem)) {
			return inconsistencias;
		}

		if (Campo.verificaVazio(codNcm) && indAtiv.equals("0") && !getTiposItemValidos().contains(tipoItem)) {
			inconsistencias.add(FabricaInconsistencia.getSingleton().getErro(getIdMensagem(), registro, registro.getCampo("COD_NCM"), null));
		}

		return inconsistencias;
	}

	public String getTiposItemValidos() {
		return "07,08,09,10,99";
	}

	public String getIdMensagem() {
		return MensagensValidador.MSG_OBRIGATORIO_NCM.name();
	}

	public String[] getOutrosCamposMsg() {
		return null;
	}
}
