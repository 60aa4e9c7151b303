/*
 * Raises an error on COD_MUN when UF does not match the description that TABELA_UF_CODIGO_SIGLA
 * holds for the first two characters of COD_MUN. parse copies both values into fields on each
 * call, and the check runs only when both are filled. getInconsistencia builds the error on
 * COD_MUN with MSG_COD_MUN_EM_UF.
 */
package br.gov.tordetra.sped.piscofinspva.validador.regras.local;

import br.gov.tordetra.sped.piscofinspva.infra.persistencia.tabelas.TabelaUfCodigoSigla;
import br.gov.tordetra.sped.piscofinspva.validador.mensagens.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.persistencia.datasource.IItemDataSourceComValidade;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;
import br.gov.tordetra.vepxml.validador.excecao.ExcecaoValidacao;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Inconsistencia;
import br.gov.tordetra.vepxml.validador.validadores.registro.IValidadorAoLerRegistro;
import br.gov.tordetra.vepxml.validador.validadores.registro.ValidadorAbstrato;

import java.util.ArrayList;
import java.util.List;

public class RegraCodMunEmUf extends ValidadorAbstrato implements IValidadorAoLerRegistro {

	/**
	 * Overwritten by parse at the start of every validarRegistro, so these fields only hold the
	 * record currently being checked.
	 */
	private String uf;
	private String codMun;
	
	public List<Inconsistencia> validarRegistro(Registro r) throws ExcecaoValidacao {
		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
		parse(r);
		if (!Campo.verificaVazio(uf) && !Campo.verificaVazio(codMun)) {
			try {
                // The table is fetched from the object factory on each validation, and a
                // persistence failure while reading it is rethrown as ExcecaoValidacao.
                TabelaUfCodigoSigla tabelaUfCodigoSigla = (TabelaUfCodigoSigla) fabricaObjetos.getInstanciaPorId("TABELA_UF_CODIGO_SIGLA");
                // The first two characters of COD_MUN select the state entry; a shorter code or an
                // unknown prefix passes without error.
                if (codMun.length() < 2) return inconsistencias;
                IItemDataSourceComValidade item = tabelaUfCodigoSigla.getItem(codMun.substring(0, 2));
                
                if(item == null) return inconsistencias;
                
                String ufTabela =  item.getDescricao();
				
				// UF is upper-cased but the table description is compared as stored, so a UF of
				// "sp" matches a description "SP"; a null description counts as a mismatch.
				if ( ufTabela == null || !uf.toUpperCase().equals(ufTabela)) {
					inconsistencias.add(getInconsistencia(r));
				}
			} catch (ExcecaoAcessoPersistencia e) {
				throw new ExcecaoValidacao(e);
			}
			return inconsistencias;
		} else {
			return inconsistencias;
		}
	}

	public Inconsistencia getInconsistencia(Registro r) {
		String idMsg = MensagensValidador.MSG_COD_MUN_EM_UF.name();
		Campo campo = r.getCampo("COD_MUN");
		return FabricaInconsistencia.getSingleton().getErro(idMsg, r, campo, null);
	}

	private void parse(Registro r) {
		uf = r.getCampo("UF").getValor();
		codMun = r.getCampo("COD_MUN").getValor();
	}

	public String[] getOutrosCamposMsg() {
		return null;
	}
}
