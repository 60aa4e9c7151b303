/*
 * Rules using the parent of the register under validation, found in the session under "Registro"
 * plus the parent's id. COD_CRED "109" or IND_CRED_ORI "1" gives NAO_DEVE_EXISTIR, and every other
 * case gives FACULTATIVO.
 */
package br.gov.tordetra.sped.piscofinspva.validador.regras.obrigatoriedade;

import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.EnumTipoObrigatoriedadeRegistro;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.validador.controles.IObrigatoriedade;
import br.gov.tordetra.vepxml.validador.validadores.registro.ValidadorAbstrato;

import java.util.Map;

public class RegraRegistroObrigatorioM105M505 extends ValidadorAbstrato implements IObrigatoriedade {

	@Override
	public EnumTipoObrigatoriedadeRegistro getObrigatoriedade(
			Registro registroLido, 
			MetadadosRegistro metadadosRegistroEsperado,
			Map<String, Object> parametros) {
		
		// The key is built from the expected register's parent metadata, so a parent with id M100
		// is read from "RegistroM100".
		Registro registroPai = (Registro) sessao.getObjetoNaSessao("Registro"+metadadosRegistroEsperado.getMetadadosRegistroPai().getId());
		if(registroPai == null) {
			return EnumTipoObrigatoriedadeRegistro.FACULTATIVO;
		}
		String codCred = registroPai.getCampo("COD_CRED").getValor();
		String indCredOri = registroPai.getCampo("IND_CRED_ORI").getValor();
		// Both fields must be filled before either is compared, so COD_CRED "109" with an empty
		// IND_CRED_ORI still returns FACULTATIVO.
		if(Campo.verificaVazio(indCredOri) || Campo.verificaVazio(codCred)){
			return EnumTipoObrigatoriedadeRegistro.FACULTATIVO;
		}
		// Either condition alone is enough: COD_CRED "101" with IND_CRED_ORI "1" is forbidden.
		if("109".equals(codCred) || "1".equals(indCredOri)){
			return EnumTipoObrigatoriedadeRegistro.NAO_DEVE_EXISTIR;
		}
		
		return EnumTipoObrigatoriedadeRegistro.FACULTATIVO;
	}

}
