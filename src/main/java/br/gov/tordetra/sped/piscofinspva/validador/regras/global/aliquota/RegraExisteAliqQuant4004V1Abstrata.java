/*
 * Reports as errors the records of a given type returned by the query
 * REGRA_EXISTE_ALIQ_QUANT_4004_V1, each flagged on its rate field with message
 * MSG_ALIQ_QUANT_4004V1. validarRegistro gathers the query parameters, including an SQL join
 * fragment rendered by getJoinTabelasAliq. It runs the query through the record DAO and maps every
 * returned row to an inconsistency through getInconsistencia. The field name and the PIS or COFINS
 * tag come from the concrete subclasses, and the flow matches RegraExisteAliqQuant1003V1Abstrata
 * except for the query and the message.
 */
package br.gov.tordetra.sped.piscofinspva.validador.regras.global.aliquota;

import br.gov.tordetra.sped.piscofinspva.infra.persistencia.escrituracao.queries.EnumQueries;
import br.gov.tordetra.sped.piscofinspva.validador.mensagens.MensagensValidador;
import br.gov.tordetra.sped.piscofinspva.validador.util.UtilValidador;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.persistencia.dao.registro.IRegistroDAO;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;
import br.gov.tordetra.vepxml.persistencia.iterador.IIteradorRegistro;
import br.gov.tordetra.vepxml.persistencia.querydinamica.ParametroCampoValor;
import br.gov.tordetra.vepxml.validador.excecao.ExcecaoValidacao;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Inconsistencia;
import br.gov.tordetra.vepxml.validador.validadores.registro.IValidadorAoTerminarLeituraDeTodosRegistros;
import br.gov.tordetra.vepxml.validador.validadores.registro.ValidadorAbstrato;

import java.util.ArrayList;
import java.util.List;

public abstract class RegraExisteAliqQuant4004V1Abstrata extends ValidadorAbstrato 
									implements IValidadorAoTerminarLeituraDeTodosRegistros {

    /**
     * Rate field of the checked record; it is the ALIQ parameter of both the join fragment and the
     * main query, and the field the error is attached to.
     */
    protected abstract String getNomeCampo();

    protected abstract String getPisCofins();
    
    protected String getQuery() {
    	return EnumQueries.REGRA_EXISTE_ALIQ_QUANT_4004_V1.name();
    }
    
    /**
     * Builds the join text from template JOIN_TABELA_ALIQ over NCM_ALIQ_MONO_UNID; with tag
     * "COFINS" the table column becomes ALIQ_COFINS_QUANT. The rendered string goes whole into the
     * main query's parameters.
     */
    protected String getJoinTabelasAliq(){
		List<ParametroCampoValor> parametros = new ArrayList<ParametroCampoValor>();
		parametros.add(new ParametroCampoValor("TABELA", "NCM_ALIQ_MONO_UNID"));
		parametros.add(new ParametroCampoValor("ALIQ", getNomeCampo()));
		parametros.add(new ParametroCampoValor("ALIQ_TABELA", "ALIQ_" + getPisCofins() + "_QUANT"));
		return persistencia.getRegistroDAO().getSql(EnumAliq.JOIN_TABELA_ALIQ.name(), parametros);
	}
    
    @Override
    public List<Inconsistencia> validarRegistro(MetadadosRegistro metadadosRegistro) throws ExcecaoValidacao {
    	List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
    	IRegistroDAO registroDAO = persistencia.getRegistroDAO();
		List<ParametroCampoValor> parametros = new ArrayList<ParametroCampoValor>();
		parametros.add(new ParametroCampoValor("INTERMEDIARIO_C400", UtilValidador.getIntermediarioC400(metadadosRegistro, persistencia)));
		parametros.add(new ParametroCampoValor("JOIN_PAI_ALIQ", UtilValidador.getJoinPaiAliq(metadadosRegistro, persistencia)));
		parametros.add(new ParametroCampoValor("REG", metadadosRegistro.getId()));
		parametros.add(new ParametroCampoValor("JOIN_TABELAS_ALIQ", getJoinTabelasAliq()));
		parametros.add(new ParametroCampoValor("PROC_REF", UtilValidador.getProcRef(metadadosRegistro, persistencia)));
		parametros.add(new ParametroCampoValor("PROC_REF_NULL", UtilValidador.getProcRefNull(metadadosRegistro, persistencia)));
		parametros.add(new ParametroCampoValor("ALIQ", getNomeCampo()));
		// With tag "PIS" this passes the text CST_PIS, built the same way as the ALIQ_PIS_QUANT
		// field name.
		parametros.add(new ParametroCampoValor("CST", "CST_" + getPisCofins()));
    	// A persistence failure goes up as ExcecaoValidacao, never as an empty or partial list.
    	try {
    		IIteradorRegistro registros = 
    				registroDAO.executarPesquisa(metadadosRegistro, getQuery(), parametros);
    		for (Registro registro : registros){
    			inconsistencias.add(getInconsistencia(registro));
    		}
    		registros.fechar();
    	} catch (ExcecaoAcessoPersistencia e1) {
    		throw new ExcecaoValidacao(e1);
    	}
    	return inconsistencias;
    	
    }

	/**
	 * Creates the error through the FabricaInconsistencia singleton, keyed by the message name and
	 * pointing at the field that getNomeCampo names.
	 */
	public Inconsistencia getInconsistencia(Registro registro){
        String idMsg = getMensagem().name();
        Campo campo = registro.getCampo(getNomeCampo());
        return FabricaInconsistencia.getSingleton().getErro(idMsg, registro, campo, null);
    }

    public String[] getOutrosCamposMsg() {
        return null;
    }

	protected MensagensValidador getMensagem() {
        return MensagensValidador.MSG_ALIQ_QUANT_4004V1;
    }
    
}
