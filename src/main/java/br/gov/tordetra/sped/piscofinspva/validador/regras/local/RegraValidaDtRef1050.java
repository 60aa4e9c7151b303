/*
 * Validates the reference date field named by the parent's getCampoData: an empty value passes, a
 * period in the session's Registro0000 that starts in January 2019 is judged only by
 * RegraLimiteDataAtual, and any other period falls through to the parent's check.
 */
package br.gov.tordetra.sped.piscofinspva.validador.regras.local;

import br.gov.tordetra.sped.piscofinspva.validador.regras.campo.RegraLimiteDataAtual;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.nucleo.util.UtilData;
import br.gov.tordetra.vepxml.validador.resultado.Inconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Resultado;

import java.util.ArrayList;
import java.util.List;

public class RegraValidaDtRef1050 extends RegraDataEntreDtIniDtFin0000DtRef {

	@Override
	public List<Inconsistencia> validarRegistro(Registro registro) {
		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
		Campo dataRef = registro.getCampo(getCampoData());

		if(Campo.verificaVazio(dataRef.getValor())) {
			return inconsistencias;
		}

		// Registro0000 must already be stored in the session under this key before this rule runs.
		Registro registro0000 = (Registro) sessao.getObjetoNaSessao("Registro0000");
		String dtIni = registro0000.getCampo("DT_INI").getValor();
		int anoDtIni = UtilData.pegaAno(dtIni);
		int mesDtIni = UtilData.pegaMes(dtIni);
		if (anoDtIni == 2019 && mesDtIni == 1) {
			RegraLimiteDataAtual regraLimiteDataAtual = (RegraLimiteDataAtual) fabricaObjetos.getInstancia(RegraLimiteDataAtual.class);
			Resultado resultado = regraLimiteDataAtual.validar(dataRef, registro);
			// Any other result, such as a success, leaves the list empty; the parent check is
			// never reached in this branch.
			if (resultado instanceof Inconsistencia) {
				inconsistencias.add((Inconsistencia)resultado);
				return inconsistencias;
			}
			
			return inconsistencias;
		}
		return super.validarRegistro(registro);
	}	
}
