/*
 * Checks and, on request, corrects the VL_CRED field of credit records against a value computed by
 * the stored query REGRA_VL_CRED_CISAO. pesquisarInconsistencias builds the query parameters and
 * walks the result rows. In VALIDAR mode each row becomes an inconsistency. In GERAR mode the
 * stored record with the same id has VL_CRED overwritten. Both modes take the expected value from
 * the row's first column. The shared _inconsistencias list is created only by validarRegistro, so
 * VALIDAR mode must go through that method.
 */
package br.gov.tordetra.sped.piscofinspva.validador.regras.global;

import br.gov.tordetra.sped.piscofinspva.infra.persistencia.escrituracao.queries.EnumQueries;
import br.gov.tordetra.sped.piscofinspva.validador.constante.EnumGerarValidar;
import br.gov.tordetra.sped.piscofinspva.validador.mensagens.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.nucleo.gerarregistro.IGeradorAoTerminarLeituraDeTodosRegistros;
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

public class RegraVlCredCisao extends ValidadorAbstrato implements IValidadorAoTerminarLeituraDeTodosRegistros, IGeradorAoTerminarLeituraDeTodosRegistros {

	/**
	 * Collects the VALIDAR-mode results; replaced by a new list on each validarRegistro call, so
	 * results from one call never carry into the next.
	 */
	private List<Inconsistencia> _inconsistencias;
	
	public List<Inconsistencia> validarRegistro(MetadadosRegistro metadadosRegistro) throws ExcecaoValidacao {
		_inconsistencias = new ArrayList<Inconsistencia>();
		try {
			pesquisarInconsistencias(metadadosRegistro, EnumGerarValidar.VALIDAR);
		} catch (ExcecaoAcessoPersistencia e) {
			throw new ExcecaoValidacao(e);
		}
		return _inconsistencias;
	}
	

	/**
	 * Builds one error for a query row, attached to its VL_CRED field and carrying the expected
	 * value in comma-decimal form.
	 */
	public Inconsistencia getInconsistencia(Registro registro){
		String idMsg = MensagensValidador.MSG_VL_CRED_CISAO.name();
        Campo campo = registro.getCampo("VL_CRED");
		return FabricaInconsistencia.getSingleton().getErro(idMsg, registro, campo, getValorEsperado(registro));
	}
	
	public String[] getOutrosCamposMsg() {
		return new String[] {};
	}

	/**
	 * Same query as validation, but each row rewrites VL_CRED in storage instead of producing an
	 * error.
	 */
	public void gerarRegistro(MetadadosRegistro metadadosRegistro) throws ExcecaoAcessoPersistencia {
		pesquisarInconsistencias(metadadosRegistro, EnumGerarValidar.GERAR);
	}
	
	/**
	 * Runs the shared query once and dispatches each row by mode; a mode other than VALIDAR or
	 * GERAR iterates the rows without acting on them.
	 */
	public void pesquisarInconsistencias(MetadadosRegistro metadadosRegistro, EnumGerarValidar gerarValidar) throws ExcecaoAcessoPersistencia{
		List<ParametroCampoValor> parametros = new ArrayList<ParametroCampoValor>();
		parametros.add(new ParametroCampoValor("REG", metadadosRegistro.getId()));
		// Only record id M100 selects PIS; every other id, whatever it is, selects COFINS.
		parametros.add(new ParametroCampoValor("PC", metadadosRegistro.getId().equals("M100") ? "PIS" : "COFINS"));		
		parametros.add(new ParametroCampoValor("TOLERANCIA", EnumComparadores.TOLERANCIA.getSimboloComparador()));		

		IRegistroDAO registroDAO = persistencia.getRegistroDAO();
		IIteradorRegistro registros = registroDAO.executarPesquisa(metadadosRegistro, EnumQueries.REGRA_VL_CRED_CISAO.toString(), parametros);
		Registro registroIncorreto;
		for (Registro registro : registros) {
			if (gerarValidar == EnumGerarValidar.VALIDAR){
				_inconsistencias.add(getInconsistencia(registro));
			} else if (gerarValidar == EnumGerarValidar.GERAR) {
				// The loop variable is a query result row; the record to update is fetched again
				// by that row's id, and the new value is written to that record.
				registroIncorreto = registroDAO.selecionarRegistro(metadadosRegistro, registro.getId());
				registroDAO.atualizarCampo( registroIncorreto, "VL_CRED", getValorEsperado(registro));
			}
		}
		// Releases the result iterator once every row has been handled.
		registros.fechar();
	}	
	
	/**
	 * Expected value is the query's first column with '.' turned into ','; for example "1234.56"
	 * becomes "1234,56".
	 */
	private String getValorEsperado(Registro registro){
		return registro.getCampo(0).getValor().replace('.', ',');
	}
	
}
