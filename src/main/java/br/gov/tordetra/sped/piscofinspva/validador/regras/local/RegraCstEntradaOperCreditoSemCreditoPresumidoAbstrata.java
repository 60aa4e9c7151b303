/*
 * Flags an error on a record whose CST falls outside the credit-bearing codes, but only when the
 * record metadata marks it as credit-bearing ("credito" equal to "S") and the session holds an
 * ENTRADA operation. Subclasses choose the CST field by name through getNomeCampo. validarRegistro
 * calls parse to load the session operation, the CST and the metadata flag into instance fields,
 * then checks them and reports MSG_CST_OPER_CRED on the CST field. The accepted codes are 50 to
 * 56, 70 to 75, 98 and 99.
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

public abstract class RegraCstEntradaOperCreditoSemCreditoPresumidoAbstrata extends ValidadorAbstrato implements IValidadorAoLerRegistro {

	private String cstPisCofins;
	private String escCredito;
	private Operacao indOper;

	public abstract String getNomeCampo();

	/**
	 * Returns an empty list when the CST, the flag or the operation is empty or null. For example,
	 * CST "70" with flag "S" and ENTRADA passes, and CST "60" gives one error. A flag of "N" or a
	 * SAIDA operation skips the range test entirely.
	 */
	public List<Inconsistencia> validarRegistro(Registro registro) {
		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
		parse(registro);
		if (!Campo.verificaVazio(cstPisCofins) && !Campo.verificaVazio(escCredito) && (indOper != null)) {
			int cstInt = (Integer.parseInt(cstPisCofins));
			if ("S".equals(escCredito) && Operacao.ENTRADA.equals(indOper)) {
				if ((cstInt>=50 && cstInt<=56) || (cstInt>=70 && cstInt<=75) || (cstInt>=98 && cstInt<=99)){
					return inconsistencias;
				}
				inconsistencias.add(getInconsistencia(registro));
			}
			return inconsistencias;
		}
		return inconsistencias;
	}

	public Inconsistencia getInconsistencia(Registro registro){
		String idMsg = MensagensValidador.MSG_CST_OPER_CRED.name();
		Campo campo = registro.getCampo(getNomeCampo());
		return FabricaInconsistencia.getSingleton().getErro(idMsg, registro, campo, null);
	}

	private void parse(Registro registro) {
		indOper =(Operacao) sessao.getObjetoNaSessao(Operacao.class);
		cstPisCofins = registro.getCampo(getNomeCampo()).getValor();
		
		if(registro.getMetadadosRegistro().getOutros() != null && registro.getMetadadosRegistro().getOutros().containsKey("credito")){
			escCredito = registro.getMetadadosRegistro().getOutros().get("credito")[0];
		}
	}

	public String[] getOutrosCamposMsg() {
		return null;
	}

	protected void setSessao(SessaoVep sessao) {
		this.sessao = sessao;
	}
	
}
