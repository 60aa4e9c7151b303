package br.gov.tordetra.sped.piscofinspva.validador.regras.global;

import br.gov.tordetra.sped.piscofinspva.infra.persistencia.escrituracao.queries.EnumQueries;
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

/**
 * Verifica a existência do campo
 * conforme parâmetros especificados nas classes derivadas a seguir:
 * RegraExisteCnpj: Verifica a existência do campo 0140.CNPJ
 * RegraExisteCodCcus: Verifica a existência do campo COD_CCUS
 * RegraExisteCodCta: Verifica a existência do campo 0500.COD_CTA
 * RegraExisteCodItemGeral: Verifica a existência do campo COD_ITEM
 * RegraExisteCodPartGeral: Verifica a existência do campo COD_PART
 */
public abstract class RegraExisteCodigoCadastro extends ValidadorAbstrato implements IValidadorAoTerminarLeituraDeTodosRegistros {

	public String[] getOutrosCamposMsg() {
		return null;
	}

	@Override
	public List<Inconsistencia> validarRegistro(MetadadosRegistro descritorRegistro) throws ExcecaoValidacao {

		IRegistroDAO registroDAO = persistencia.getRegistroDAO();

		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
		// Inicializa parâmetros
		List<ParametroCampoValor> parametros = new ArrayList<>(); 
		// REG is the register being validated and CAMPO the field in it. CADASTRO and
		// CAMPO_CADASTRO name the register and field where the code is looked up.
		parametros.add(new ParametroCampoValor("REG", descritorRegistro.getId()));
		parametros.add(new ParametroCampoValor("CAMPO", getCampo()));
		parametros.add(new ParametroCampoValor("CAMPO_CADASTRO", getCampoCadastro()));
		parametros.add(new ParametroCampoValor("CADASTRO", getRegCadastro()));
		try {
			// getQuery ignores the descriptor, so every subclass runs the same query and only
			// these parameters differ.
			IIteradorRegistro registrosSemReferencia = registroDAO.executarPesquisa(descritorRegistro, getQuery(descritorRegistro), parametros);

			for (Registro registro : registrosSemReferencia) {
				// One inconsistency is added per returned record. An empty result gives an empty
				// list.
				inconsistencias.add(getInconsistencia(registro));
			}
			registrosSemReferencia.fechar();
		} catch (ExcecaoAcessoPersistencia e) {
			throw new ExcecaoValidacao(e);
		}
		return inconsistencias;
	}

	private String getQuery(MetadadosRegistro descritorRegistro) {
		return EnumQueries.REGRA_EXISTE_CODIGO_CADASTRO.toString();
	}

	public Inconsistencia getInconsistencia(Registro registro) {
		Campo campo = registro.getCampo(getCampo());
		// The error points at the field named by getCampo, but the message argument is the value
		// at field index 1 of the returned record.
		return FabricaInconsistencia.getSingleton().getErro(getMsg(), registro, campo, registro.getCampo(1).getValor());
	}

	// Métodos abstratos
	protected abstract String getRegCadastro(); // ID do registro de
													// cadastro no qual estará
													// presente o código a ser
													// verificado
	protected abstract String getCampoCadastro(); // ID do campo no registro de cadastro a ser utilizado
	protected abstract String getMsg(); // ID mensagem de erro
	/**
	 * This is bound as CAMPO and also looked up by name on each result, so it must exist in every
	 * register this rule checks.
	 */
	protected abstract String getCampo(); // ID do campo no registro a ser
												// verificado
}
