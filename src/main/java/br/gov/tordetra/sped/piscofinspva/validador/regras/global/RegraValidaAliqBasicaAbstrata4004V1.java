/*
 * Repeats the query-selection flow of RegraValidaAliqBasicaAbstrata, but every branch uses the
 * 4004_V1 variants of the stored queries. Subclasses still supply the CST field, the alíquota
 * field and the accepted alíquotas. Only validarRegistro is overridden, so getInconsistencia and
 * the _procRef mapping are shared with the base class.
 */
package br.gov.tordetra.sped.piscofinspva.validador.regras.global;

import br.gov.tordetra.sped.piscofinspva.infra.persistencia.escrituracao.queries.EnumQueries;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.persistencia.dao.registro.IRegistroDAO;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;
import br.gov.tordetra.vepxml.persistencia.iterador.IIteradorRegistro;
import br.gov.tordetra.vepxml.persistencia.querydinamica.ParametroCampoValor;
import br.gov.tordetra.vepxml.validador.excecao.ExcecaoValidacao;
import br.gov.tordetra.vepxml.validador.resultado.Inconsistencia;

import java.util.ArrayList;
import java.util.List;

public abstract class RegraValidaAliqBasicaAbstrata4004V1 extends RegraValidaAliqBasicaAbstrata {

	@Override
	public List<Inconsistencia> validarRegistro(MetadadosRegistro metadadosRegistro) throws ExcecaoValidacao {
		IRegistroDAO registroDAO = persistencia.getRegistroDAO();
		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
		List<ParametroCampoValor> parametros = new ArrayList<ParametroCampoValor>();
		try {
			String procRef = _procRef.get(metadadosRegistro.getId());
			// This default query stays for mapped ids whose reference is neither C489 nor D309,
			// D359 or F111.
			String consulta = EnumQueries.REGRA_VALIDA_ALIQ_BASICA_4004_V1.toString();
			parametros.add(new ParametroCampoValor("CST", getNomeCampoCst()));
			parametros.add(new ParametroCampoValor("ALIQ", getNomeCampoAliq()));
			parametros.add(new ParametroCampoValor("REG", metadadosRegistro.getId()));
			// Numbering starts at 1; the COFINS subclass supplies three values here, which gives
			// VALOR1 to VALOR3.
			for(int i=0;i<getAliquotasValidas().length;i++) {
				parametros.add(new ParametroCampoValor("VALOR" + (i+1), getAliquotasValidas()[i]));
			}
			if (procRef != null) {
				parametros.add(new ParametroCampoValor("PR", procRef));
				
				// C481 and C485 take this branch, which adds the parent type id as PAI.
				if(procRef.equals("C489")) {
					parametros.add(new ParametroCampoValor("PAI", metadadosRegistro.getMetadadosRegistroPai().getId()));
					consulta = EnumQueries.REGRA_VALIDA_ALIQ_BASICA_PR_TIO_4004_V1.toString();
				}
				else if(procRef.equals("D309") || procRef.equals("D359") || procRef.equals("F111"))
				{
					consulta = EnumQueries.REGRA_VALIDA_ALIQ_BASICA_PR_FILHO_4004_V1.toString();
				}
			} else {
				// Chosen for ids absent from _procRef and for C381 and C385.
				consulta = EnumQueries.REGRA_VALIDA_ALIQ_BASICA_SEM_PR_4004_V1.toString();
			}
			IIteradorRegistro registrosSemReferencia = registroDAO.executarPesquisa(metadadosRegistro, consulta, parametros);
			for (Registro registro : registrosSemReferencia) {
				inconsistencias.add(getInconsistencia(registro));
			}
			registrosSemReferencia.fechar();
		} catch (ExcecaoAcessoPersistencia e) {
			throw new ExcecaoValidacao(e);
		}
		return inconsistencias;
	}
}
