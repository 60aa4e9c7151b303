/*
 * Reports a VL_MERC mismatch for each row returned by the query REGRA_VL_OPR_C175. The query gets
 * no parameters. Each row becomes one error on its VL_MERC field, with the expected value read
 * from column 15 of that row. The rule only validates and never updates stored records.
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

public class RegraVlOprC175 extends ValidadorAbstrato implements IValidadorAoTerminarLeituraDeTodosRegistros {
	
	public String[] getOutrosCamposMsg() {
		// No extra message fields; returns null.
		return null;
	}

	public List<Inconsistencia> validarRegistro(MetadadosRegistro metadadosRegistro) throws ExcecaoValidacao {
		IRegistroDAO registroDAO = persistencia.getRegistroDAO();
		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
		// The query needs no substitutions, so an empty parameter list is passed.
		List<ParametroCampoValor> parametros = new ArrayList<ParametroCampoValor>();        
		try {
			IIteradorRegistro registrosSemReferencia = registroDAO.executarPesquisa(metadadosRegistro, EnumQueries.REGRA_VL_OPR_C175.toString(), parametros);
			for (Registro registro : registrosSemReferencia) {
				inconsistencias.add(getInconsistencia(registro));
			}

			// The iterator is closed after all rows are read; persistence errors are wrapped in
			// ExcecaoValidacao.
			registrosSemReferencia.fechar();			
		} catch (ExcecaoAcessoPersistencia e) {
			throw new ExcecaoValidacao(e);
		}
		
		return inconsistencias;		
	}
	
	/**
	 * The flagged field is fixed to VL_MERC whatever the row's other fields hold.
	 */
	public Inconsistencia getInconsistencia(Registro registro){
	    String campo = "VL_MERC";
        Campo campoIncorreto = registro.getCampo(campo);
        // Column 15 is passed as is, without the '.'-to-',' conversion that the C170 rules apply.
        return FabricaInconsistencia.getSingleton().getErro(MensagensValidador.MSG_VL_OPR_C175.name(), registro, campoIncorreto, registro.getCampo(15).getValor());
	}	
}
