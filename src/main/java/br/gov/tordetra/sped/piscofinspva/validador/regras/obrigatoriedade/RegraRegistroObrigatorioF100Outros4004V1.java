/*
 * Decides the presence of F100 in two stages read from the session: IND_ATIV of the 0000 record,
 * then COD_INC_TRIB and IND_REG_CUM of the 0110 record. The 0000 check runs first, so a missing
 * 0000 ends the rule with FACULTATIVO before 0110 is consulted.
 */
package br.gov.tordetra.sped.piscofinspva.validador.regras.obrigatoriedade;

import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.EnumTipoObrigatoriedadeRegistro;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.validador.controles.IObrigatoriedade;
import br.gov.tordetra.vepxml.validador.validadores.registro.ValidadorAbstrato;

import java.util.Map;

/**
 * Validador de obrigatoriedade do registro F100.
 * Este registro não deve existir quando IND_ATIV = 3, ou quando COD_INC_TRIB = 2 e
 * IND_REG_CUM diferente de 9 (IND_REG_CUM ausente ou vazio é tratado como 9);
 * nos demais casos é facultativo.
 * 
 */
public class RegraRegistroObrigatorioF100Outros4004V1 extends
		ValidadorAbstrato implements IObrigatoriedade {

	@Override
	public EnumTipoObrigatoriedadeRegistro getObrigatoriedade(
			Registro registroLido,
			MetadadosRegistro metadadosRegistroEsperado,
			Map<String, Object> parametros) {

		Registro registro = (Registro) sessao.getObjetoNaSessao("Registro0000");
		if (registro == null) {
			return EnumTipoObrigatoriedadeRegistro.FACULTATIVO;
		}

		Campo indAtiv = registro.getCampo("IND_ATIV");
		// A missing IND_ATIV field compares as null and does not match, so only the value "3"
		// forbids the record here.
		if ("3".equals(indAtiv != null ? indAtiv.getValor() : null)) {
			return EnumTipoObrigatoriedadeRegistro.NAO_DEVE_EXISTIR;
		}

		// The same local variable is reused for the 0110 record, because the 0000 record is not
		// needed after this point.
		registro = (Registro) sessao.getObjetoNaSessao("Registro0110");
		if (registro == null) {
			return EnumTipoObrigatoriedadeRegistro.FACULTATIVO;
		}

		Campo indRegCum = registro.getCampo("IND_REG_CUM");
		Campo codIncTrib = registro.getCampo("COD_INC_TRIB");

		// From here the logic matches the F100Outros rule: only COD_INC_TRIB "2" reaches the
		// IND_REG_CUM test, and any other value ends in FACULTATIVO.
		boolean condicaoExclusivaSCP = "2".equals(codIncTrib.getValor());
		if (condicaoExclusivaSCP) {
			// A missing field or an empty value becomes "9" and allows the record. With
			// COD_INC_TRIB "2", IND_REG_CUM "1" gives NAO_DEVE_EXISTIR.
			String strIndRegCum = (indRegCum != null ? indRegCum.getValor()
					: "9");
			if (strIndRegCum.length() == 0) {
				strIndRegCum = "9";
			}
			if ("9".equals(strIndRegCum)) {
				return EnumTipoObrigatoriedadeRegistro.FACULTATIVO;
			} else {
				return EnumTipoObrigatoriedadeRegistro.NAO_DEVE_EXISTIR;
			}

		}
		return EnumTipoObrigatoriedadeRegistro.FACULTATIVO;
	}
}
