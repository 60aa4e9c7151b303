/*
 * Template for validation-only C170 PIS/COFINS checks. Subclasses supply a parent field, a child
 * field, a CST field, an operator and a message id. validarRegistro passes the first four as
 * CAMPO_PAI, CAMPO_FILHO, CST and OP to the query REGRA_VL_PIS_COFINS_ST_C170. Each returned row
 * is reported on its parent field with the subclass's message. The expected value comes from the
 * row's first column with '.' replaced by ','.
 */
package br.gov.tordetra.sped.piscofinspva.validador.regras.global;

import br.gov.tordetra.sped.piscofinspva.infra.persistencia.escrituracao.queries.EnumQueries;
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

public abstract class RegraVlPisCofinsStC170Abstrata extends ValidadorAbstrato implements IValidadorAoTerminarLeituraDeTodosRegistros {
	
	/**
	 * Name of the parent field; it is both the CAMPO_PAI query parameter and the field the error
	 * is attached to.
	 */
	public abstract String getCampoPai();
	
	/**
	 * Name of the child field, used only as the CAMPO_FILHO query parameter.
	 */
	public abstract String getCampoFilho();

	/**
	 * Name of the CST field, passed to the query as CST.
	 */
	public abstract String getCampoCst();
	
	/**
	 * Operator text passed verbatim as OP, for example "NOT IN" in RegraVlPisC170.
	 */
	public abstract String getOperador();
	
	/**
	 * Message id used for every inconsistency this rule reports.
	 */
	public abstract String getIdMsgValidador();
	
	public String[] getOutrosCamposMsg() {
		return null;
	}

	public List<Inconsistencia> validarRegistro(MetadadosRegistro metadadosRegistro) throws ExcecaoValidacao {
		IRegistroDAO registroDAO = persistencia.getRegistroDAO();
		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
		List<ParametroCampoValor> parametros = new ArrayList<ParametroCampoValor>();        

		parametros.add(new ParametroCampoValor("CAMPO_PAI", getCampoPai()));
		parametros.add(new ParametroCampoValor("CAMPO_FILHO", getCampoFilho()));
		parametros.add(new ParametroCampoValor("CST", getCampoCst()));
		parametros.add(new ParametroCampoValor("OP", getOperador()));
		
		try {
			IIteradorRegistro registrosSemReferencia = registroDAO.executarPesquisa(metadadosRegistro, EnumQueries.REGRA_VL_PIS_COFINS_ST_C170.toString(), parametros);
			// One inconsistency per returned row; an empty result gives an empty list.
			for (Registro registro : registrosSemReferencia) {
				inconsistencias.add(getInconsistencia(registro));
			}

			registrosSemReferencia.fechar();			
		} catch (ExcecaoAcessoPersistencia e) {
			throw new ExcecaoValidacao(e);
		}
		
		return inconsistencias;		
	}
	
	public Inconsistencia getInconsistencia(Registro registro){
		Campo campo = registro.getCampo(getCampoPai());
        // For example, a first column of "3.25" is reported as expected value "3,25".
        return FabricaInconsistencia.getSingleton().getErro(getIdMsgValidador(), registro, campo, registro.getCampo(0).getValor().replace('.', ','));
	}
	
}
