/*
 * Reports as errors the M210 or M610 records that a stored query finds without a matching
 * reference in M300 or M700. validarRegistro passes the checked record type and its paired type to
 * the query, and getInconsistencia builds one error per returned record. The error is attached to
 * the record's parent rather than the record itself. When no parent is found, it goes to the
 * paired record. It carries the record type, the paired type and the contribution code as message
 * parameters.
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
import java.util.List;

public class RegraContribDiferidaPerAnt extends ValidadorAbstrato implements IValidadorAoTerminarLeituraDeTodosRegistros {

	@Override
	public List<Inconsistencia> validarRegistro(MetadadosRegistro metadadosRegistro) throws ExcecaoValidacao {
		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
		List<ParametroCampoValor> parametros = new ArrayList<ParametroCampoValor>();
		// Any type other than M210 is paired with M700. For example, M610 gives M700 and M210
		// gives M300.
		String regB = "M210".equals(metadadosRegistro.getId()) ? "M300" : "M700" ;
		parametros.add(new ParametroCampoValor("REGA", metadadosRegistro.getId()));
		parametros.add(new ParametroCampoValor("REGB", regB));
		IRegistroDAO registroDAO = persistencia.getRegistroDAO();
		try {
			// Each returned record lacks a reference in the paired type and becomes one error.
			IIteradorRegistro registrosSemReferencia = registroDAO.executarPesquisa(metadadosRegistro, EnumQueries.REGRA_CONTRIB_DIFERIDA_PER_ANT.toString(), parametros);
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
	 * Can throw ExcecaoAcessoPersistencia from its lookups, which validarRegistro wraps into
	 * ExcecaoValidacao.
	 */
	public Inconsistencia getInconsistencia(Registro registro) throws ExcecaoAcessoPersistencia {
		List<String> lista = new ArrayList<String>();
		String idReg = registro.getMetadadosRegistro().getId();
		lista.add(idReg);
		// Uses the same pairing as validarRegistro, so the message names the type that was
		// searched.
		lista.add("M210".equals(idReg) ? "M300" : "M700") ;
		// The code is taken from field 1, or from field 3 when field 1 is the empty string.
		String codCont = registro.getCampo(1).getValor();
		if (codCont.equals(""))
			codCont = registro.getCampo(3).getValor();
		lista.add(codCont);
		// Sem registro pai, a inconsistência é associada ao M300 (para M210) ou ao M700 (para M610)
		Registro registroPai = persistencia.getRegistroDAO().selecionarRegistro(descritor.getMetadadosRegistro(idReg).getMetadadosRegistroPai(), 1L);
		if ("M210".equals(idReg) && registroPai == null)
			registroPai = persistencia.getRegistroDAO().selecionarRegistro(descritor.getMetadadosRegistro("M300"), 1L);
		else if ("M610".equals(idReg) && registroPai == null)
			registroPai = persistencia.getRegistroDAO().selecionarRegistro(descritor.getMetadadosRegistro("M700"), 1L);
		String idMsg = MensagensValidador.MSG_CONTRIB_DIFERIDA_PER_ANT.name();
		// With neither a parent nor a fallback record found, the error gets id 0L and type "0"
		// instead of failing.
		return FabricaInconsistencia.getSingleton().getErro(idMsg, registroPai != null ?registroPai.getId() : 0L, registroPai != null ?registroPai.getMetadadosRegistro().getId() : "0", lista);
	}

	/**
	 * Método não utilizado para esse validador
	 */
	public String[] getOutrosCamposMsg() {
		return null;
	}

}
