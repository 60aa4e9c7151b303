/*
 * Flags or overwrites a parent's VL_BC_CRED field using the REGRA_VL_BC_CRED_M100 query.
 * pesquisarInconsistencias first picks the PIS or COFINS set of field names and the child type
 * from the parent id. It then passes them as five named parameters and walks every returned row.
 * validarRegistro collects one inconsistency per row, and gerarRegistro writes the row's first
 * column into the stored parent instead. The _filho field set during the search is read back when
 * each message is built, so getInconsistencia depends on the search having run first.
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
import java.util.Arrays;
import java.util.List;

public class RegraVlBcCredM100 extends ValidadorAbstrato implements
		IValidadorAoTerminarLeituraDeTodosRegistros,
		IGeradorAoTerminarLeituraDeTodosRegistros {

	/**
	 * Assigned only by validarRegistro; generation neither creates nor fills it.
	 */
	private List<Inconsistencia> _inconsistencias;

	/**
	 * Child record type chosen in pesquisarInconsistencias. It is shared with getInconsistencia,
	 * which adds it as the extra message argument, and it stays null until a search runs.
	 */
	private String _filho;

	@Override
	public List<Inconsistencia> validarRegistro(
			MetadadosRegistro metadadosRegistro) throws ExcecaoValidacao {
		_inconsistencias = new ArrayList<Inconsistencia>();
		try {
			pesquisarInconsistencias(metadadosRegistro,
					EnumGerarValidar.VALIDAR);
		} catch (ExcecaoAcessoPersistencia e) {
			// Converts persistence failures into ExcecaoValidacao for validation; gerarRegistro
			// lets them propagate unchanged.
			throw new ExcecaoValidacao(e);
		}
		return _inconsistencias;
	}

	public Inconsistencia getInconsistencia(Registro registro) {
		String idMsg = MensagensValidador.MSG_VL_BC_CRED_M100.name();
		Campo campo = registro.getCampo("VL_BC_CRED");
		// Reports VL_BC_CRED with the comma-formatted expected value and the child type as the
		// only extra argument.
		return FabricaInconsistencia.getSingleton().getErro(idMsg, registro,
				campo, getValorEsperado(registro), Arrays.asList(_filho));
	}

	@Override
	public String[] getOutrosCamposMsg() {
		return null;
	}

	@Override
	public void gerarRegistro(MetadadosRegistro metadadosRegistro)
			throws ExcecaoAcessoPersistencia {
		pesquisarInconsistencias(metadadosRegistro, EnumGerarValidar.GERAR);
	}

	public void pesquisarInconsistencias(MetadadosRegistro metadadosRegistro,
			EnumGerarValidar gerarValidar) throws ExcecaoAcessoPersistencia {
		List<ParametroCampoValor> parametros = new ArrayList<ParametroCampoValor>();
		IRegistroDAO registroDAO = persistencia.getRegistroDAO();

		String cst;
		String vlBcNc;
		String vlBc;
		// "M100" selects child M105 and the PIS fields CST_PIS, VL_BC_PIS_NC and VL_BC_PIS. Any
		// other id, for example "M500", selects M505 and the COFINS fields.
		if (metadadosRegistro.getId().equals("M100")) {
			_filho = "M105";
			cst = "CST_PIS";
			vlBcNc = "VL_BC_PIS_NC";
			vlBc = "VL_BC_PIS";
		} else {
			_filho = "M505";
			cst = "CST_COFINS";
			vlBcNc = "VL_BC_COFINS_NC";
			vlBc = "VL_BC_COFINS";
		}
		// The query receives field and record names rather than values, so one query serves both
		// the PIS and COFINS variants.
		parametros.add(new ParametroCampoValor("PAI", metadadosRegistro.getId()));
		parametros.add(new ParametroCampoValor("FILHO", _filho));
		parametros.add(new ParametroCampoValor("CST", cst));
		parametros.add(new ParametroCampoValor("VL_BC_NC", vlBcNc));
		parametros.add(new ParametroCampoValor("VL_BC", vlBc));
		IIteradorRegistro registrosSemReferencia = registroDAO
				.executarPesquisa(metadadosRegistro, EnumQueries.REGRA_VL_BC_CRED_M100.toString(), parametros);
		try {
			for (Registro registro : registrosSemReferencia) {
				if (gerarValidar == EnumGerarValidar.VALIDAR) {
					_inconsistencias.add(getInconsistencia(registro));
				} else if (gerarValidar == EnumGerarValidar.GERAR) {
					// Reloads the stored parent by the row's id so that atualizarCampo updates the
					// persisted record and not the query row.
					Registro registroIncorreto = registroDAO
							.selecionarRegistro(metadadosRegistro,
									registro.getId());
					registroDAO.atualizarCampo(registroIncorreto,
							"VL_BC_CRED", getValorEsperado(registro));
				}
			}
		} finally {
			// Ensures the iterator is closed whether the loop completes or throws.
			registrosSemReferencia.fechar();
		}
	}

	private String getValorEsperado(Registro registro) {
		// Uses field index 0 of the query row with every '.' replaced by ','. For example,
		// "8000.00" becomes "8000,00".
		return registro.getCampo(0).getValor().replace('.', ',');
	}
}
