/*
 * Requires UNID_INV for items whose TIPO_ITEM is not in an exempt list. validarRegistro reads both
 * fields straight from the record and keeps no instance state. An empty TIPO_ITEM returns no
 * error. Otherwise an empty UNID_INV for a non-exempt type produces one error pointing at
 * UNID_INV.
 */
package br.gov.tordetra.sped.piscofinspva.validador.regras.local;

import br.gov.tordetra.sped.piscofinspva.validador.mensagens.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.validador.excecao.ExcecaoValidacao;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Inconsistencia;
import br.gov.tordetra.vepxml.validador.validadores.registro.IValidadorAoLerRegistro;
import br.gov.tordetra.vepxml.validador.validadores.registro.ValidadorAbstrato;

import java.util.ArrayList;
import java.util.List;

public class RegraObrigatorioUnid extends ValidadorAbstrato implements IValidadorAoLerRegistro {

	public String[] getOutrosCamposMsg() {
		return null;
	}

	public List<Inconsistencia> validarRegistro(Registro registro) throws ExcecaoValidacao {
		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
		String tipoItem = registro.getCampo("TIPO_ITEM").getValor();
		String unidInv = registro.getCampo("UNID_INV").getValor();
		if (Campo.verificaVazio(tipoItem)) {
			return inconsistencias;
		} else if ((Campo.verificaVazio(unidInv)) && ("07,08,09,10,99".indexOf(tipoItem) == -1)) {
			inconsistencias.add(getInconsistencia(registro));
		}
		return inconsistencias;
	}

	private Inconsistencia getInconsistencia(Registro registro) {
		Campo campo = registro.getCampo("UNID_INV");
		return FabricaInconsistencia.getSingleton().getErro(MensagensValidador.MSG_OBRIGATORIO_UNID.name(), registro, campo, null);
	}

}
