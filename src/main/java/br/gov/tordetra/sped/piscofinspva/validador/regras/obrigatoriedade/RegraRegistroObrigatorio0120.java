/*
 * Decides whether record 0120 may appear from the month of DT_FIN and from IND_SIT_ESP in the 0000
 * record. That record is read from the session first and, failing that, from persistence.
 * Persistence failures reach callers only as ExcecaoValidacao.
 */
package br.gov.tordetra.sped.piscofinspva.validador.regras.obrigatoriedade;

import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.EnumTipoObrigatoriedadeRegistro;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;
import br.gov.tordetra.vepxml.validador.excecao.ExcecaoValidacao;
import br.gov.tordetra.vepxml.validador.controles.IObrigatoriedade;
import br.gov.tordetra.vepxml.validador.validadores.registro.ValidadorAbstrato;

import java.util.ArrayList;
import java.util.Map;

/**
 * Valida SC da obrigatoriedade do registro 0120.
 * Este registro não deve existir quando o mês de DT_FIN for diferente de dezembro e IND_SIT_ESP = 0;
 * nos demais casos é facultativo.
 * 
 */
public class RegraRegistroObrigatorio0120 extends ValidadorAbstrato implements IObrigatoriedade{

	@Override
	public EnumTipoObrigatoriedadeRegistro getObrigatoriedade(
			Registro registroLido, MetadadosRegistro metadadosRegistroEsperado,
			Map<String, Object> parametros) throws ExcecaoValidacao {
		try{
			Registro reg0000 = (Registro) sessao.getObjetoNaSessao("Registro0000");
			if(reg0000 ==  null){
				// This fallback query goes through the persistence DAO with an empty criteria list
				// and runs only when the session holds no 0000 record.
				reg0000 = persistencia.getRegistroDAO().selecionarRegistro(descritor.getMetadadosRegistro("0000"), new ArrayList());
			}
			// A 0000 record that is still null after both lookups leaves nothing to restrict 0120,
			// so it stays optional.
			if(reg0000 ==  null){
				return EnumTipoObrigatoriedadeRegistro.FACULTATIVO;
			}
			// DT_FIN no formato ddmmaaaa: extrai o mês
			String mesDtFin = reg0000.getCampo("DT_FIN").getValor().substring(2,4);
			// A closing month of "12" makes the record optional whatever IND_SIT_ESP holds, so
			// this test comes before the field is read.
			if(mesDtFin.equals("12")){
				return EnumTipoObrigatoriedadeRegistro.FACULTATIVO;
			}
			String indSitEsp = reg0000.getCampo("IND_SIT_ESP").getValor();
			// Any non-empty value other than "0", such as "1", keeps the record optional.
			if(!Campo.verificaVazio(indSitEsp) && !"0".equals(indSitEsp) ){
				return EnumTipoObrigatoriedadeRegistro.FACULTATIVO;				
			}
			// Only an empty value or "0" reaches this point, and the month is already known not to
			// be "12". So "0" gives NAO_DEVE_EXISTIR and an empty value gives FACULTATIVO.
			if(!Campo.verificaVazio(indSitEsp) || mesDtFin.equals("12")){
				return EnumTipoObrigatoriedadeRegistro.NAO_DEVE_EXISTIR;
			}else{
				return EnumTipoObrigatoriedadeRegistro.FACULTATIVO;
			}
		}catch(ExcecaoAcessoPersistencia e){
			throw new ExcecaoValidacao(e);
		}
	}

}
