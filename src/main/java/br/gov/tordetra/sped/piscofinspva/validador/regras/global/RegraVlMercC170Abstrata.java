/*
 * Base for validation-only rules that run the query REGRA_VL_MERC_C170 against a field name that
 * the subclass supplies. The name goes to the query as CAMPO, together with the tolerance
 * comparator. Each returned row becomes one error on that same field. The expected value comes
 * from the row's first column in comma-decimal form. The class does no generation or correction.
 */
package br.gov.tordetra.sped.piscofinspva.validador.regras.global;

import br.gov.tordetra.sped.piscofinspva.infra.persistencia.escrituracao.queries.EnumQueries;
import br.gov.tordetra.sped.piscofinspva.validador.mensagens.MensagensValidador;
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

public abstract class RegraVlMercC170Abstrata extends ValidadorAbstrato implements IValidadorAoTerminarLeituraDeTodosRegistros {
	
	private String campoCorrespondente = "VL_MERC";
	
	/**
	 * Collects one inconsistency per query row; persistence failures are rethrown as
	 * ExcecaoValidacao.
	 */
	public List<Inconsistencia> validarRegistro(MetadadosRegistro metadadosRegistro) throws ExcecaoValidacao {
		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
		List<ParametroCampoValor> parametros = new ArrayList<ParametroCampoValor>();        
		IRegistroDAO registroDAO = persistencia.getRegistroDAO();
		
		parametros.add(new ParametroCampoValor("CAMPO", getCampo()));
		parametros.add(new ParametroCampoValor("TOLERANCIA", EnumComparadores.TOLERANCIA.getSimboloComparador()));		
		
		try {
			IIteradorRegistro registrosSemReferencia = registroDAO.executarPesquisa(metadadosRegistro, EnumQueries.REGRA_VL_MERC_C170.toString(), parametros);
			for (Registro registro : registrosSemReferencia) {
				inconsistencias.add(getInconsistencia(registro));
			}

			registrosSemReferencia.fechar();
			
		} catch (ExcecaoAcessoPersistencia e) {
			throw new ExcecaoValidacao(e);
		}
		
		return inconsistencias;
	}

	/**
	 * Field name used in two places: as the query's CAMPO parameter and to find the field the
	 * error is attached to.
	 */
	protected abstract String getCampo();
	
	public Inconsistencia getInconsistencia(Registro registro){
		String idMsg = MensagensValidador.MSG_VL_MERC_C170.name();
		
        Campo campo = registro.getCampo(getCampo());

		
		// First column with '.' replaced by ','; for example "10.5" is reported as "10,5".
		return FabricaInconsistencia.getSingleton().getErro(idMsg, registro, campo, registro.getCampo(0).getValor().replace('.', ','));
	}
	
	public String[] getOutrosCamposMsg() {
		return new String[] {};
	}

}
