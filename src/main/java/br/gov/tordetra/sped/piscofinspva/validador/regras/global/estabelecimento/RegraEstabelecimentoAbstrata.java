/*
 * Base for establishment rules that report, once all records are read, the rows found by a
 * persisted query. Unlike the V2 and V1 variants, the query and its parameters come from
 * overridable hooks; by default they are A_UNION_B with the two case fragments. A list shared
 * across calls keeps every row already recorded, so the same file line, field, record name and
 * record id is reported only once per validator instance. A further hook can suppress a row from
 * the report while still recording it. The SQL helpers render templates through the record DAO,
 * and the joins use the JOIN_CADASTRO template.
 */
package br.gov.tordetra.sped.piscofinspva.validador.regras.global.estabelecimento;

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
import br.gov.tordetra.vepxml.validador.resultado.EnumTipoInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Inconsistencia;
import br.gov.tordetra.vepxml.validador.validadores.registro.IValidadorAoTerminarLeituraDeTodosRegistros;
import br.gov.tordetra.vepxml.validador.validadores.registro.ValidadorAbstrato;

import java.util.ArrayList;
import java.util.List;

public abstract class RegraEstabelecimentoAbstrata extends ValidadorAbstrato implements IValidadorAoTerminarLeituraDeTodosRegistros {

	/**
	 * Lives as long as the validator instance and is not cleared by this class, so a row recorded
	 * in an earlier validarRegistro call on the same instance is skipped in later calls.
	 */
	protected List<Inconsistencia> listaInconsistenciasJaRegistradas = new ArrayList<Inconsistencia>();

	public List<Inconsistencia> validarRegistro(MetadadosRegistro metadadosRegistro) throws ExcecaoValidacao {
		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
		IRegistroDAO registroDAO = persistencia.getRegistroDAO();
		List<ParametroCampoValor> parametros = obterParametros(metadadosRegistro);
		try {
			// Query id and parameters come from getQuery and obterParametros, so a subclass can
			// swap the union for a fixed query.
			IIteradorRegistro registros = registroDAO.executarPesquisa(metadadosRegistro, getQuery(), parametros);
			for (Registro registro : registros) {
				// The candidate is used only for the duplicate comparison; new inconsistencies are
				// built again for the lists below.
				Inconsistencia inconsistenciaCandidata = getInconsistencia(registro, getTipoInconsistencia(), getValorEsperado(registro));

				// adicionar a inconsistencia só se ela ainda nâo esta presente
				boolean icJaExiste = false;
				// Linear scan. A match needs equal file line, field identifier, record name and
				// record id, so with n entries recorded each row costs up to n comparisons.
				for (Inconsistencia ic : listaInconsistenciasJaRegistradas) {
					if (ic.getLinhaArquivo().equals(inconsistenciaCandidata.getLinhaArquivo()) && ic.getIdentificadorCampo().equals(inconsistenciaCandidata.getIdentificadorCampo()) && ic.getNomeRegistro().equals(inconsistenciaCandidata.getNomeRegistro())
							&& ic.getIdRegistro().equals(inconsistenciaCandidata.getIdRegistro())) {
						icJaExiste = true;
						break;
					}
				}
				
				// A repeat skips only this row. The rows after it are still checked and reported.
				if (icJaExiste) {
					continue;
				}
				
				// If isCodItemDuplicado is true, the row is left out of the result but still
				// recorded below, so its later repeats are also skipped.
				if(!isCodItemDuplicado(registro)) {
				    inconsistencias.add(getInconsistencia(registro, getTipoInconsistencia(), getValorEsperado(registro)));
				}
				// The row is recorded whether or not it was reported, which is what makes the
				// check above hold across rows and across calls.
				listaInconsistenciasJaRegistradas.add(getInconsistencia(registro, getTipoInconsistencia(), getValorEsperado(registro)));

			}
			registros.fechar();
		} catch (ExcecaoAcessoPersistencia e) {
			throw new ExcecaoValidacao(e);
		}

		return inconsistencias;
	}

	/**
	 * Default parameter list, A from getCasoComum then B from getCasoSemEstabelecimento;
	 * overriding this means neither hook is called by validarRegistro.
	 */
	protected List<ParametroCampoValor> obterParametros(MetadadosRegistro metadadosRegistro) {
		List<ParametroCampoValor> parametros = new ArrayList<ParametroCampoValor>();
		parametros.add(new ParametroCampoValor("A", getCasoComum(metadadosRegistro)));
		parametros.add(new ParametroCampoValor("B", getCasoSemEstabelecimento(metadadosRegistro)));
		
		return parametros;
	}

	/**
	 * Default query id, the union of fragments A and B.
	 */
	protected String getQuery() {
		return EnumQueries.A_UNION_B.toString();
	}

	protected abstract String getValorEsperado(Registro registro);

	protected abstract EnumTipoInconsistencia getTipoInconsistencia();

	protected abstract String getCasoSemEstabelecimento(MetadadosRegistro metadadosRegistro);

	protected abstract String getCasoComum(MetadadosRegistro metadadosRegistro);

	protected abstract String getRegistroReferencia(MetadadosRegistro metadadosRegistro);

	protected abstract String getRegistroCadastro();

	/**
	 * Renders ESTABELECIMENTO_SEM_CADASTRO with only CADASTRO; returns SQL text without executing
	 * it.
	 */
	protected String getEstabelecimentoSemCadastro(String registroCadastro) {
		IRegistroDAO registroDAO = persistencia.getRegistroDAO();
		List<ParametroCampoValor> parametros = new ArrayList<>();
		parametros.add(new ParametroCampoValor("CADASTRO", registroCadastro));
		return registroDAO.getSql(EnumEstabelecimento.ESTABELECIMENTO_SEM_CADASTRO.name(), parametros);
	}

	protected String getJoinCadastroComum(String registroCadastro, String registroReferenciaCadastro, String campoCadastro, String campoReferencia) {
		return getJoinCadastro(registroCadastro, registroReferenciaCadastro, campoCadastro, campoReferencia, false);
	}

	protected String getJoinCadastroEstabelecimentoSemCadastro(String registroCadastro, String registroReferenciaCadastro, String campoCadastro, String campoReferencia) {
		return getJoinCadastro(registroCadastro, registroReferenciaCadastro, campoCadastro, campoReferencia, true);
	}

	/**
	 * Renders JOIN_CADASTRO with the four arguments and an ID_0140 fragment, drawn from ID_MATRIZ
	 * when matriz is true and from ID_NORMAL otherwise.
	 */
	private String getJoinCadastro(String registroCadastro, String registroReferenciaCadastro, String campoCadastro, String campoReferencia, boolean matriz) {
		IRegistroDAO registroDAO = persistencia.getRegistroDAO();
		List<ParametroCampoValor> parametros = new ArrayList<>();
		parametros.add(new ParametroCampoValor("CADASTRO", registroCadastro));
		parametros.add(new ParametroCampoValor("REF_CADASTRO", registroReferenciaCadastro));
		parametros.add(new ParametroCampoValor("CAMPO_CAD", campoCadastro));
		parametros.add(new ParametroCampoValor("CAMPO_REF", campoReferencia));
		String id140 = EnumEstabelecimento.ID_NORMAL.name();
		if (matriz) {
			id140 = EnumEstabelecimento.ID_MATRIZ.name();
		}
		parametros.add(new ParametroCampoValor("ID_0140", registroDAO.getSql(id140, new ArrayList())));
		return registroDAO.getSql(EnumEstabelecimento.JOIN_CADASTRO.name(), parametros);
	}

	/**
	 * Field comes from getNomeCampo and the id from the message enum name; ERRO gives an error,
	 * any other severity gives a warning.
	 */
	public Inconsistencia getInconsistencia(Registro registro, EnumTipoInconsistencia tipoInconsistencia, String valorEsperado) {
		final String idMsg = getMensagem().name();
		Campo campo = registro.getCampo(getNomeCampo());
		if (tipoInconsistencia == EnumTipoInconsistencia.ERRO) {
			return FabricaInconsistencia.getSingleton().getErro(idMsg, registro, campo, valorEsperado);
		}
		return FabricaInconsistencia.getSingleton().getAdvertencia(idMsg, registro, campo, valorEsperado);
	}

	protected abstract String getCampoCadastro();

	protected abstract String getCampoReferencia();

	protected abstract String getNomeCampo();

	protected abstract MensagensValidador getMensagem();

	/**
	 * No extra message fields are supplied.
	 */
	public String[] getOutrosCamposMsg() {
		return null;
	}
	
	/**
	 * Default: no row counts as a duplicate item code, so every row not yet recorded is reported.
	 */
	protected boolean isCodItemDuplicado(Registro reg) {
		return false;
	}
}
