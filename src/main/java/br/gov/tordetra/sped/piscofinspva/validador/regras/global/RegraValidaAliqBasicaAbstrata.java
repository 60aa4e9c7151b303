/*
 * Shared engine for alíquota checks: subclasses name the CST field, the alíquota field and the
 * accepted alíquota strings, and validarRegistro turns these into parameters for one of four
 * stored queries. Which query runs depends on the process-reference record that _procRef maps the
 * validated record type to; the constructor fills that map. Each returned row becomes one error
 * from getInconsistencia, which points at the alíquota field and quotes the row's first field with
 * its decimal point turned into a comma.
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
import java.util.HashMap;
import java.util.List;

public abstract class RegraValidaAliqBasicaAbstrata extends ValidadorAbstrato implements IValidadorAoTerminarLeituraDeTodosRegistros {

	// registro validado -> registro de processo referenciado (null quando não há)
	protected HashMap<String, String> _procRef = new HashMap<String, String>();

	/**
	 * Name of the CST field, passed to the query under the parameter name CST.
	 */
	public abstract String getNomeCampoCst();

	public abstract String getNomeCampoAliq();

	/**
	 * Each entry becomes one numbered parameter, VALOR1, VALOR2 and so on, in array order.
	 */
	public abstract String[] getAliquotasValidas();

	public String[] getOutrosCamposMsg() {
		return null;
	}

	/**
	 * C381 and C385 map to null, just as an unmapped id yields null from get, so both fall to the
	 * no-reference query.
	 */
	public RegraValidaAliqBasicaAbstrata() {
		_procRef.put("A170","A111");
        _procRef.put("C170","C111");
        _procRef.put("C181","C188");
        _procRef.put("C185","C188");
        _procRef.put("C381",null);
        _procRef.put("C385",null);
        _procRef.put("C481","C489");
        _procRef.put("C485","C489");
        _procRef.put("C491","C499");
        _procRef.put("C495","C499");
        _procRef.put("D201","D209");
        _procRef.put("D205","D209");
        _procRef.put("D300","D309");
        _procRef.put("D350","D359");
        _procRef.put("D601","D609");
        _procRef.put("D605","D609");
        _procRef.put("F100","F111");
	}

	@Override
	public List<Inconsistencia> validarRegistro(MetadadosRegistro metadadosRegistro) throws ExcecaoValidacao {
		IRegistroDAO registroDAO = persistencia.getRegistroDAO();
		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
		List<ParametroCampoValor> parametros = new ArrayList<ParametroCampoValor>();
		try {
			// procRef is null both for ids mapped to null and for ids absent from the map.
			String procRef = _procRef.get(metadadosRegistro.getId());
			String consulta = EnumQueries.REGRA_VALIDA_ALIQ_BASICA.toString();
			parametros.add(new ParametroCampoValor("CST", getNomeCampoCst()));
			parametros.add(new ParametroCampoValor("ALIQ", getNomeCampoAliq()));
			parametros.add(new ParametroCampoValor("REG", metadadosRegistro.getId()));
			// Example: the PIS subclass returns {"0.65","1.65"}, which gives VALOR1=0.65 and
			// VALOR2=1.65; getAliquotasValidas is called again on each pass and each time it is
			// read.
			for(int i=0;i<getAliquotasValidas().length;i++) {
				parametros.add(new ParametroCampoValor("VALOR" + (i+1), getAliquotasValidas()[i]));
			}
			if (procRef != null) {
				parametros.add(new ParametroCampoValor("PR", procRef));
				
				// C481 and C485 map to C489; this branch also passes the parent record type id as
				// PAI and switches to the PR_TIO query, so those types need a non-null parent
				// metadata.
				if(procRef.equals("C489")) {
					parametros.add(new ParametroCampoValor("PAI", metadadosRegistro.getMetadadosRegistroPai().getId()));
					consulta = EnumQueries.REGRA_VALIDA_ALIQ_BASICA_PR_TIO.toString();
				}
				else if(procRef.equals("D309") || procRef.equals("D359") || procRef.equals("F111"))
				{
					// D300, D350 and F100 reach this query through their references D309, D359 and
					// F111; the other mapped ids keep the base query with PR set.
					consulta = EnumQueries.REGRA_VALIDA_ALIQ_BASICA_PR_FILHO.toString();
				}
			} else {
				// No PR parameter is added on this path.
				consulta = EnumQueries.REGRA_VALIDA_ALIQ_BASICA_SEM_PR.toString();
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

	public Inconsistencia getInconsistencia(Registro registro) {
		// The error points at the alíquota field, and the message value is field 0 of the row with
		// '.' replaced by ',', so 1.65 is shown as 1,65.
		Campo campo = registro.getCampo(getNomeCampoAliq());
		return FabricaInconsistencia.getSingleton().getErro(MensagensValidador.MSG_ALIQ_BASICA.name(), registro, campo,
				registro.getCampo(0).getValor().replace('.', ','));
	}
}
