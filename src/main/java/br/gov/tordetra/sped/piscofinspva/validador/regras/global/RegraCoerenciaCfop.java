/*
 * Runs the REGRA_COERENCIA_CFOP query against the parent type of the record type being validated.
 * For each parent record returned, it builds a parent-level error that names the child type's id.
 * No parameters are sent, and persistence failures are rethrown as ExcecaoValidacao.
 */
package br.gov.tordetra.sped.piscofinspva.validador.regras.global;

import br.gov.tordetra.sped.piscofinspva.infra.persistencia.escrituracao.queries.EnumQueries;
import br.gov.tordetra.sped.piscofinspva.validador.mensagens.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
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
import java.util.Collections;
import java.util.List;

public class RegraCoerenciaCfop extends ValidadorAbstrato implements IValidadorAoTerminarLeituraDeTodosRegistros {

	@Override
	public List<Inconsistencia> validarRegistro(MetadadosRegistro metadadosRegistro) throws ExcecaoValidacao {
		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
		IRegistroDAO registroDAO = persistencia.getRegistroDAO();
		try {
			// The query runs on the parent's metadata, so the iterated records are parent records,
			// not records of metadadosRegistro itself.
			IIteradorRegistro registrosSemReferencia = 
			        registroDAO.executarPesquisa(
			                    metadadosRegistro.getMetadadosRegistroPai(), 
			                    EnumQueries.REGRA_COERENCIA_CFOP.toString(), 
			                    Collections.<ParametroCampoValor>emptyList());
			for (Registro registro : registrosSemReferencia) {
				inconsistencias.add(this.getInconsistencia(registro, metadadosRegistro));
			}
			registrosSemReferencia.fechar();
		} catch (ExcecaoAcessoPersistencia e) {
			throw new ExcecaoValidacao(e);
		}
		return inconsistencias;
	}

	/**
	 * The error is attached to the parent record passed in, while metadadosRegistro.getId() names
	 * the child type in the message.
	 */
	public Inconsistencia getInconsistencia(Registro registro, MetadadosRegistro metadadosRegistro) {
		String idMsg = MensagensValidador.MSG_COERENCIA_CFOP.name();
		return FabricaInconsistencia.getSingleton().getErroPai(idMsg, registro, metadadosRegistro.getId());
	}

    /**
     * This rule lists no extra message fields and returns null.
     */
    public String[] getOutrosCamposMsg() {
        return null;
    }

}
