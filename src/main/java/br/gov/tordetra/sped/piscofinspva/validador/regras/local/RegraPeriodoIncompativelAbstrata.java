package br.gov.tordetra.sped.piscofinspva.validador.regras.local;

import br.gov.tordetra.sped.piscofinspva.validador.mensagens.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.nucleo.sessao.SessaoVep;
import br.gov.tordetra.vepxml.nucleo.util.UtilData;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Inconsistencia;
import br.gov.tordetra.vepxml.validador.validadores.registro.IValidadorAoLerRegistro;
import br.gov.tordetra.vepxml.validador.validadores.registro.ValidadorAbstrato;

import java.util.ArrayList;
import java.util.List;

/**
 * Base for rules that warn when a date field, named by the subclass through getNomeCampo, falls
 * outside the period DT_INI to DT_FIN of the 0000 record in the session. When getOutroCampo names
 * a second field, the rule is composite and warns only if both dates are outside. validarRegistro
 * reads 0000 and 0110 from the session and caches their values in the instance fields that
 * dataDentroPeriodoEscrituracao uses. It checks only the record types that excecao accepts.
 */
public abstract class RegraPeriodoIncompativelAbstrata extends ValidadorAbstrato implements IValidadorAoLerRegistro {
	
	private String valorCampo;
	private String dtIni0000;
	private String dtFin0000;
	private String indAproCred0110;
	private boolean composta;
	private String valorOutroCampo;
	
	public abstract String getNomeCampo();
	public abstract String getOutroCampo();
		
	@SuppressWarnings("unchecked")
	public List<Inconsistencia> validarRegistro(Registro registro) {
		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
		Registro registro0000 = (Registro) this.sessao.getObjetoNaSessao("Registro0000");
		Registro registro0110 = (Registro) this.sessao.getObjetoNaSessao("Registro0110");
		if (registro0000 != null && registro0110 != null) {
			dtIni0000 = registro0000.getCampo("DT_INI").getValor();
			dtFin0000 = registro0000.getCampo("DT_FIN").getValor();
			indAproCred0110 = registro0110.getCampo("IND_APRO_CRED").getValor();			
			valorCampo = registro.getCampo(this.getNomeCampo()).getValor();			
			// A null from getOutroCampo leaves valorOutroCampo null, which makes the rule simple
			// rather than composite.
			valorOutroCampo = this.getOutroCampo() != null ? registro.getCampo(this.getOutroCampo()).getValor() : null;
			composta = valorOutroCampo != null;
			if (!Campo.verificaVazio(valorCampo) && !Campo.verificaVazio(indAproCred0110)) {
				// IND_APRO_CRED "1" turns the check off, and an empty main date or an empty
				// IND_APRO_CRED also yields no warning.
				if ("1".equals(indAproCred0110)) {
					return inconsistencias;
				} else {
					if (this.excecao(registro)) {	
						if (composta) {
							// Example with a January period: a main date in February with the
							// other date in January gives no warning, while both dates in February
							// give one.
							if (!this.dataDentroPeriodoEscrituracao(valorCampo) && !this.dataDentroPeriodoEscrituracao(valorOutroCampo)) {
								inconsistencias.add(getInconsistencia(registro));
							} 
						} else if (!this.dataDentroPeriodoEscrituracao(valorCampo)) {
							inconsistencias.add(getInconsistencia(registro));
						}
					}	
				}	
			}
		}
		return inconsistencias;
	}
		
	private boolean dataDentroPeriodoEscrituracao(String data) {
		// Both comparisons must hold against the period bounds cached from 0000 in
		// validarRegistro.
		return UtilData.data1MaiorIgualData2(data, dtIni0000) && UtilData.data1MenorIgualData2(data, dtFin0000);
	}

	public Inconsistencia getInconsistencia(Registro registro) {
		String idMsg = MensagensValidador.MSG_PERIODO_INCOMPATIVEL.name();
		Campo campo = registro.getCampo(this.getNomeCampo());
		return FabricaInconsistencia.getSingleton().getAdvertencia(idMsg, registro, campo, null);
	}

	public String[] getOutrosCamposMsg() {
		return null;
	}
	
	/**
	 * @param sessao the sessao to set
	 */
	protected void setSessao(SessaoVep sessao) {
		this.sessao = sessao;
	}
	
	private boolean excecao(Registro registro) {
		String idRegistro = registro.getMetadadosRegistro().getId();
		// Returns true, so the record is checked, for A100, C100 and F100 only when IND_OPER is
		// "0". It also returns true for C395, C500, D100, D500 and D600 whatever their IND_OPER,
		// and false for every other record type.
		if (("A100".equals(idRegistro) || "C100".equals(idRegistro) || "F100".equals(idRegistro))
		    && "0".equals(registro.getCampo("IND_OPER").getValor())) {
			return true;
		} else if ("C395".equals(idRegistro) || "C500".equals(idRegistro) || "D100".equals(idRegistro) 
				|| "D500".equals(idRegistro) || "D600".equals(idRegistro)) {
			return true;
		}
		return false;
	}
	
}
