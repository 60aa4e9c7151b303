/*
 * Uses the search-and-report flow of the other M105 quantity rule, but with the stored query
 * REGRA_PREENCHER_QUANT_BC_TOT_M105_4004_V1 and its own message id. The query is scoped by parent
 * id, child id and field name. In validation mode each match becomes an error; in generation mode
 * each match is reloaded and the field is set to an empty string. The inconsistencias list is
 * shared state that only validarRegistro creates and fills. Subclasses pick the field name.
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

public abstract class RegraPreencherQuantBcTotM105_4004V1Abstrata extends ValidadorAbstrato
		implements IValidadorAoTerminarLeituraDeTodosRegistros, IGeradorAoTerminarLeituraDeTodosRegistros {
	/**
	 * Exists only for VALIDAR mode. It must be created by validarRegistro before the search adds
	 * to it, and it is replaced on every call.
	 */
	private List<Inconsistencia> inconsistencias;
	
	public abstract String getNomeCampo();
	
	@Override
	public List<Inconsistencia> validarRegistro(MetadadosRegistro metadadosRegistro) throws ExcecaoValidacao {
		inconsistencias = new ArrayList<Inconsistencia>();
		try {
			// Persistence failures from the search are rethrown as ExcecaoValidacao.
			pesquisarInconsistencias(metadadosRegistro, EnumGerarValidar.VALIDAR);
		} catch (ExcecaoAcessoPersistencia e) {
			throw new ExcecaoValidacao(e);
		}
		return inconsistencias;
	}

	public void gerarRegistro(MetadadosRegistro metadadosRegistro) throws ExcecaoAcessoPersistencia {
		pesquisarInconsistencias(metadadosRegistro, EnumGerarValidar.GERAR);
	}

	/**
	 * Updates are deferred until after the iterator is closed, so no write happens while the
	 * result is still being read. Under VALIDAR the deferred list is empty and the final loop does
	 * nothing.
	 */
	public void pesquisarInconsistencias(MetadadosRegistro metadadosRegistro, EnumGerarValidar gerarValidar) throws ExcecaoAcessoPersistencia {
		ArrayList<Registro> registrosIncorretos = new ArrayList<Registro>();
		IIteradorRegistro registros = executarPesquisa(metadadosRegistro);
		for (Registro registro : registros) {
			if (gerarValidar == EnumGerarValidar.VALIDAR) {
				inconsistencias.add(getInconsistencia(registro));
			} else if (gerarValidar == EnumGerarValidar.GERAR) {
				// Each matching record is reloaded by id before its field is blanked.
				Registro registroIncorreto = persistencia.getRegistroDAO().selecionarRegistro(metadadosRegistro, registro.getId());
				registrosIncorretos.add(registroIncorreto);
			}
		}
		registros.fechar();
		for (Registro registro : registrosIncorretos) {
			// Blanks the chosen field. For example, a record matched for QUANT_BC_COFINS_TOT ends
			// with that field set to an empty string.
			persistencia.getRegistroDAO().atualizarCampo(registro, getNomeCampo(), "");
		}
	}

	public IIteradorRegistro executarPesquisa(MetadadosRegistro metadadosRegistro) throws ExcecaoAcessoPersistencia {
		List<ParametroCampoValor> parametros = new ArrayList<ParametroCampoValor>();
		// The metadata must have a parent; its id, the record type id and the field name form the
		// query parameters.
		parametros.add(new ParametroCampoValor("PAI", metadadosRegistro.getMetadadosRegistroPai().getId()));
		parametros.add(new ParametroCampoValor("FILHO", metadadosRegistro.getId()));
		parametros.add(new ParametroCampoValor("CAMPO", getNomeCampo()));
		IRegistroDAO registroDAO = persistencia.getRegistroDAO();
		return registroDAO.executarPesquisa(metadadosRegistro, EnumQueries.REGRA_PREENCHER_QUANT_BC_TOT_M105_4004_V1.name(), parametros);
	}

	public Inconsistencia getInconsistencia(Registro registro) {
		String idMsg = MensagensValidador.MSG_PREENCHER_QUANT_BC_TOT_M105_4004_V1.name();
		// The error points at the same field the query checked.
		Campo campo = registro.getCampo(getNomeCampo());
		return FabricaInconsistencia.getSingleton().getErro(idMsg, registro, campo, null);
	}

	public String[] getOutrosCamposMsg() {
		return null;
	}

}
