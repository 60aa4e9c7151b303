/*
 * Requires CNPJ_CPF_PART when the CFOP is filled, does not start with "3" and is not in
 * TabelaCfopDevolucaoVendas. CFOP is read only when CNPJ_CPF_PART is blank, and the table lookup
 * comes last of all.
 */
package br.gov.tordetra.sped.piscofinspva.validador.regras.local;

import br.gov.tordetra.sped.piscofinspva.infra.persistencia.tabelas.TabelaCfopDevolucaoVendas;
import br.gov.tordetra.sped.piscofinspva.validador.mensagens.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.nucleo.excecao.ExcecaoLeituraTabelaExterna;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;
import br.gov.tordetra.vepxml.validador.excecao.ExcecaoValidacao;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Inconsistencia;
import br.gov.tordetra.vepxml.validador.validadores.registro.IValidadorAoLerRegistro;
import br.gov.tordetra.vepxml.validador.validadores.registro.ValidadorAbstrato;

import java.util.ArrayList;
import java.util.List;

public class RegraObrigatorioCnpjCpfPart extends ValidadorAbstrato implements IValidadorAoLerRegistro {

    @Override
    public List<Inconsistencia> validarRegistro(Registro registro) throws ExcecaoValidacao {
    	List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();

    	String cnpjCpfPart = registro.getCampo("CNPJ_CPF_PART").getValor();

    	// A filled CNPJ_CPF_PART passes without CFOP being read at all.
    	if(Campo.verificaVazio(cnpjCpfPart)) {
    		String cfop = registro.getCampo("CFOP").getValor();

    		try {
    			// Short-circuit order keeps the table query for last: a blank CFOP, or one like
    			// "3102", returns before TabelaCfopDevolucaoVendas is consulted.
    			if(!Campo.verificaVazio(cfop) && !cfop.startsWith("3") && !TabelaCfopDevolucaoVendas.getSingleton().existe(cfop))
    				inconsistencias.add(FabricaInconsistencia.getSingleton().getErro(MensagensValidador.MSG_OBRIGATORIO_CNPJ_CPF_PART.name(), registro, registro.getCampo("CNPJ_CPF_PART"), null));
    		} catch (ExcecaoAcessoPersistencia e) {
    			// Lookup failures are rethrown as ExcecaoValidacao instead of being reported as an
    			// inconsistency, so validation of the record ends with an exception.
    			throw new ExcecaoValidacao(e);
    		} catch (ExcecaoLeituraTabelaExterna e) {
    			throw new ExcecaoValidacao(e);
    		}
    	}

		return inconsistencias;
    }

	public String[] getOutrosCamposMsg() {
		return null;
	}
}
