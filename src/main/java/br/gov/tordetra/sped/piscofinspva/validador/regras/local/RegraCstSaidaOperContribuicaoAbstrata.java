/*
 * Flags an error when the record metadata entry "contribuicaosocial" is "S", the session's current
 * operation is SAIDA, and the CST named by the subclass is not a contribution output code.
 * validarRegistro calls parse to read the operation from the session, the CST from the record and
 * the flag from the metadata into instance fields. It then checks them and reports
 * MSG_CST_OPER_CONT on the CST field.
 */
package br.gov.tordetra.sped.piscofinspva.validador.regras.local;

import br.gov.tordetra.sped.piscofinspva.validador.constante.Operacao;
import br.gov.tordetra.sped.piscofinspva.validador.mensagens.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.nucleo.sessao.SessaoVep;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Inconsistencia;
import br.gov.tordetra.vepxml.validador.validadores.registro.IValidadorAoLerRegistro;
import br.gov.tordetra.vepxml.validador.validadores.registro.ValidadorAbstrato;

import java.util.ArrayList;
import java.util.List;

public abstract class RegraCstSaidaOperContribuicaoAbstrata extends ValidadorAbstrato implements IValidadorAoLerRegistro {

	private String cstPisCofins;
	private String contribuicaoSocial;
	private Operacao indOper;

	public abstract String getNomeCampo();

	/**
	 * Returns an empty list when the CST, the flag or the operation is missing. The accepted codes
	 * are 1 to 9, 49 and 99. For a SAIDA record with flag "S", CST "49" passes and CST "50" gives
	 * one error. A flag of "N" or an ENTRADA operation skips the range test.
	 */
	public List<Inconsistencia> validarRegistro(Registro registro) {
		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
		parse(registro);
		if (!Campo.verificaVazio(cstPisCofins) && !Campo.verificaVazio(contribuicaoSocial) && (indOper != null)) {
			int cstInt = (Integer.parseInt(cstPisCofins));
			if ("S".equals(contribuicaoSocial) && Operacao.SAIDA.equals(indOper)) {
				if ((cstInt >= 1 && cstInt <= 9) || cstInt == 49 || cstInt == 99) {
					return inconsistencias;
				}
				inconsistencias.add(getInconsistencia(registro));
			}
			return inconsistencias;
		}
		return inconsistencias;
	}

	public Inconsistencia getInconsistencia(Registro registro) {
		String idMsg = MensagensValidador.MSG_CST_OPER_CONT.name();
		Campo campo = registro.getCampo(getNomeCampo());
		return FabricaInconsistencia.getSingleton().getErro(idMsg, registro, campo, null);
	}

	private void parse(Registro registro) {
		indOper = (Operacao) sessao.getObjetoNaSessao(Operacao.class);
		cstPisCofins = registro.getCampo(getNomeCampo()).getValor();

		if (registro.getMetadadosRegistro().getOutros() != null
				&& registro.getMetadadosRegistro().getOutros().containsKey("contribuicaosocial")) {
			contribuicaoSocial = registro.getMetadadosRegistro().getOutros().get("contribuicaosocial")[0];
		}
	}

	public String[] getOutrosCamposMsg() {
		return null;
	}

	protected void setSessao(SessaoVep sessao) {
		this.sessao = sessao;
	}

}
