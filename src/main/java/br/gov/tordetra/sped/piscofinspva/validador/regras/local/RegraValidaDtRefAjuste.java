package br.gov.tordetra.sped.piscofinspva.validador.regras.local;

import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.validador.resultado.Inconsistencia;

import java.util.ArrayList;
import java.util.List;

/**
 * *** PIS/COFINS ***
 * 
 *         Condicao:
 *         Caso o Campo <b>COD_AJ_BC</b> seja igual a <b>99</b> (Outros),
 *         esta regra nao sera invocada.
 *         
 *         
 */
public class RegraValidaDtRefAjuste extends RegraDataEntreDtIniDtFin0000DtRef {

	/**
	 * Adds the COD_AJ_BC skip in front of the inherited check.
	 */
	@Override
	public List<Inconsistencia> validarRegistro(Registro registro) {
		// The literal comes first, so a null COD_AJ_BC does not skip and the inherited check still
		// runs.
		if ("99".equals(registro.getCampo("COD_AJ_BC").getValor())) {
			return new ArrayList<Inconsistencia>();
		}
		return super.validarRegistro(registro);
	}

}
