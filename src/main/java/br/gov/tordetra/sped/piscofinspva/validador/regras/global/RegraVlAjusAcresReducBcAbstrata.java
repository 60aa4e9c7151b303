/*
 * Flags or overwrites a parent record's adjustment field by running the
 * REGRA_VL_AJUS_ACRES_REDUC_BC query. Subclasses choose which field is involved and which
 * indicator value is sent. validarRegistro and gerarRegistro both call pesquisarRegistros, which
 * builds four named parameters, runs the query and walks every returned row. In VALIDAR mode each
 * row becomes one inconsistency whose expected value is the row's VL_AJ_BC. In GERAR mode that
 * same VL_AJ_BC is written into the stored parent's adjustment field. The inconsistencias field is
 * created only by validarRegistro and filled only in VALIDAR mode.
 */
package br.gov.tordetra.sped.piscofinspva.validador.regras.global;

import br.gov.tordetra.sped.piscofinspva.infra.persistencia.escrituracao.queries.EnumQueries;
import br.gov.tordetra.sped.piscofinspva.validador.constante.EnumGerarValidar;
import br.gov.tordetra.sped.piscofinspva.validador.mensagens.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.nucleo.gerarregistro.IGeradorAoTerminarLeituraDeTodosRegistros;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;
import br.gov.tordetra.vepxml.persistencia.iterador.IIteradorRegistro;
import br.gov.tordetra.vepxml.persistencia.querydinamica.ParametroCampoValor;
import br.gov.tordetra.vepxml.validador.excecao.ExcecaoValidacao;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Inconsistencia;
import br.gov.tordetra.vepxml.validador.validadores.registro.IValidadorAoTerminarLeituraDeTodosRegistros;
import br.gov.tordetra.vepxml.validador.validadores.registro.ValidadorAbstrato;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public abstract class RegraVlAjusAcresReducBcAbstrata extends ValidadorAbstrato implements IValidadorAoTerminarLeituraDeTodosRegistros, IGeradorAoTerminarLeituraDeTodosRegistros {

	/**
	 * A new list is assigned on every validarRegistro call, so a list returned earlier is not
	 * refilled by a later call.
	 */
	private List<Inconsistencia> inconsistencias;
	
	@Override
	public String[] getOutrosCamposMsg() {
		return new String[] {};
	}

	@Override
	public List<Inconsistencia> validarRegistro(MetadadosRegistro metadadosRegistro) throws ExcecaoValidacao {
		inconsistencias = new ArrayList<Inconsistencia>();
		
		try {
			pesquisarRegistros(metadadosRegistro, EnumGerarValidar.VALIDAR);
		} catch (ExcecaoAcessoPersistencia e) {
			// Persistence failures reach validation callers as ExcecaoValidacao, while
			// gerarRegistro lets ExcecaoAcessoPersistencia propagate unchanged.
			throw new ExcecaoValidacao(e);
		}
		
		return inconsistencias;
	}
	
	private Inconsistencia getInconsistencia(List<ParametroCampoValor> parametros, Registro registro) {
		// The four message arguments are read by position from the list that pesquisarRegistros
		// builds: adjustment field name, parent id, child id, indicator value. Reordering the adds
		// there changes the message arguments.
		return FabricaInconsistencia.getSingleton().getErro(MensagensValidador.MSG_VL_AJUS_ACRES_REDUC_BC.name(), registro, 
															  registro.getCampo(getNomeCampoAjuste()),
															  registro.getCampo("VL_AJ_BC").getValor(),
															  Arrays.asList(parametros.get(0).getValor(), parametros.get(1).getValor(),
			  															    parametros.get(2).getValor(), parametros.get(3).getValor()));
	}
	
	@Override
	public void gerarRegistro(MetadadosRegistro metadadosRegistro) throws ExcecaoAcessoPersistencia {
		pesquisarRegistros(metadadosRegistro, EnumGerarValidar.GERAR);
	}
	
	private void pesquisarRegistros(MetadadosRegistro metadadosRegistro, EnumGerarValidar gerarValidar) throws ExcecaoAcessoPersistencia {
		List<ParametroCampoValor> parametros = new ArrayList<ParametroCampoValor>();
		parametros.add(new ParametroCampoValor("CAMPO_AJUSTE", getNomeCampoAjuste()));
		parametros.add(new ParametroCampoValor("PAI", metadadosRegistro.getId()));
		// A parent id of "M210" pairs with child "M215"; any other id, M610 included, pairs with
		// "M615".
		parametros.add(new ParametroCampoValor("FILHO", metadadosRegistro.getId().equals("M210") ? "M215" : "M615"));
		parametros.add(new ParametroCampoValor("VALOR_IND_AJ", getValorIndAjBc()));
		
		IIteradorRegistro registros = persistencia.getRegistroDAO().executarPesquisa(metadadosRegistro, EnumQueries.REGRA_VL_AJUS_ACRES_REDUC_BC.toString(), parametros);
		
		try {
			for (Registro registro : registros) {
				if (gerarValidar == EnumGerarValidar.VALIDAR) {
					inconsistencias.add(getInconsistencia(parametros, registro));
				} else if (gerarValidar == EnumGerarValidar.GERAR) {
					// The query row supplies only the id and the VL_AJ_BC value. The persisted
					// record is loaded by that id so that atualizarCampo writes to the stored
					// parent.
					Registro registroIncorreto = persistencia.getRegistroDAO().selecionarRegistro(metadadosRegistro, registro.getId());
					 persistencia.getRegistroDAO().atualizarCampo(registroIncorreto, getNomeCampoAjuste(), registro.getCampo("VL_AJ_BC").getValor());
				}
			}
		} finally {
			// Runs even when building an inconsistency or updating a field throws, so the iterator
			// is closed on every exit path.
			registros.fechar();
		}
	}
	
	/**
	 * Field that is reported and overwritten; it is also the CAMPO_AJUSTE query parameter and the
	 * first message argument.
	 */
	protected abstract String getNomeCampoAjuste();
	
	/**
	 * Sent to the query as VALOR_IND_AJ and used as the fourth message argument.
	 */
	protected abstract String getValorIndAjBc();

}
