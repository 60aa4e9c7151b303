/*
 * Checks and generates credit detail records of a child record type and their parent records, for
 * each credit code; the child type M105 selects PIS, any other selects COFINS. executarPesquisa
 * runs one stored query per credit code and stores that code and the PIS/COFINS choice in
 * inherited state. The field-list overrides and the loops in validarRegistro and gerarRegistro
 * read that state, so the query must run first. validarRegistro turns each returned row into an
 * inconsistency, while gerarRegistro inserts parent and child records from the same rows and then
 * fills empty numeric fields with zero. getInconsistencia sets the erroM100 flag that getMensagem
 * reads to pick the message.
 */
package br.gov.tordetra.sped.piscofinspva.validador.regras.global.apuracao.credito;

import br.gov.tordetra.sped.piscofinspva.infra.persistencia.escrituracao.queries.EnumQueries;
import br.gov.tordetra.sped.piscofinspva.validador.mensagens.MensagensValidador;
import br.gov.tordetra.sped.piscofinspva.validador.regras.global.apuracao.EnumApuracao;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.EnumTipoCampo;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosCampo;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.nucleo.excecao.ExcecaoRegistroCorrompido;
import br.gov.tordetra.vepxml.nucleo.gerarregistro.IGeradorRegistrosFaltantes;
import br.gov.tordetra.vepxml.persistencia.dao.registro.IRegistroDAO;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;
import br.gov.tordetra.vepxml.persistencia.iterador.IIteradorRegistro;
import br.gov.tordetra.vepxml.persistencia.querydinamica.EnumComparadores;
import br.gov.tordetra.vepxml.persistencia.querydinamica.FiltroCampoValorComparador;
import br.gov.tordetra.vepxml.persistencia.querydinamica.ParametroCampoValor;
import br.gov.tordetra.vepxml.validador.excecao.ExcecaoValidacao;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Inconsistencia;

import java.util.ArrayList;
import java.util.List;

public class RegraCalcularDetalharCredito1002V2 extends RegraApuracaoCredito1002V2Abstrata implements IGeradorRegistrosFaltantes {

	/**
	 * Set by getInconsistencia for each row: true when the row has no parent id, so the error
	 * targets the parent type. Starts true, so getMensagem yields MSG_CALCULAR_CREDITO until a row
	 * says otherwise.
	 */
	private boolean erroM100 = true;

	@Override
	public List<Inconsistencia> validarRegistro(MetadadosRegistro metadadosRegistro) throws ExcecaoValidacao {
		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();

		// Validation and generation both do no work when the session is a real estate activity or
		// exclusively cumulative; here that means an empty list.
		if (RegraApuracaoCreditoAbstrata.isAtividadeImobiliaria(sessao)
				|| RegraApuracaoCreditoAbstrata.isExclusivamenteCumulativo(sessao)) {
			return inconsistencias;
		}

		for (String codCred : getListaCodCred()) {
			try {
				// Also sets the current credit code and PIS/COFINS choice that the getPisCofins
				// calls below depend on.
				IIteradorRegistro registros = executarPesquisa(metadadosRegistro, codCred);

				for (Registro registro : registros) {
					// Builds the text shown with the error, e.g. COD_CRED = 101, then both rates,
					// NAT_BC_CRED and the CST with their values; a value stored as 1,65 is shown
					// as 1.65, while the CST is copied without that replacement.
					String parametrosErro = "";
					parametrosErro += "COD_CRED = " + codCred;

					String campo = "ALIQ_" + getPisCofins();
					String valor = registro.getCampo(campo).getValor().replace(',', '.');
					parametrosErro += ", " + campo + " = " + valor;

					campo = "ALIQ_" + getPisCofins() + "_QUANT";
					valor = registro.getCampo(campo).getValor().replace(',', '.');
					parametrosErro += ", " + campo + " = " + valor;

					campo = "NAT_BC_CRED";
					valor = registro.getCampo(campo).getValor().replace(',', '.');
					parametrosErro += ", " + campo + " = " + valor;

					campo = "CST_" + getPisCofins();
					valor = registro.getCampo(campo).getValor();
					parametrosErro += ", " + campo + " = " + valor;

					// Every returned row yields exactly one inconsistency, with no further check
					// here.
					inconsistencias.add(getInconsistencia(metadadosRegistro, registro, parametrosErro));
				}

				registros.fechar();
			} catch (ExcecaoAcessoPersistencia e) {
				// Persistence failures abort the whole rule as a validation error.
				throw new ExcecaoValidacao(e);
			}
		}
		return inconsistencias;
	}

	/**
	 * Runs the stored query REGRA_CALCULAR_CREDITO_1002_V2 for one credit code. It first stores
	 * codCred and the PIS/COFINS choice, which later getters and the field lists rely on.
	 */
	public IIteradorRegistro executarPesquisa(MetadadosRegistro metadadosRegistro, String codCred) throws ExcecaoAcessoPersistencia {
		IRegistroDAO registroDAO = persistencia.getRegistroDAO();
		setCodCred(codCred);
		setPisCofins(metadadosRegistro.getId().equals("M105") ? PIS : COFINS);

		List<ParametroCampoValor> parametros = new ArrayList<ParametroCampoValor>();
		// Named parameters substituted into the stored query: parent and child record ids, the tax
		// choice, a join clause, and record and condition fragments built from this credit code's
		// conditions.
		parametros.add(new ParametroCampoValor("REG", metadadosRegistro.getMetadadosRegistroPai().getId()));
		parametros.add(new ParametroCampoValor("REG_FILHO", metadadosRegistro.getId()));
		parametros.add(new ParametroCampoValor("PC", getPisCofins()));
		parametros.add(new ParametroCampoValor("JOIN_REG", getJoinReg(
				metadadosRegistro.getMetadadosRegistroPai().getId(),
				metadadosRegistro.getId(), true)));
		parametros.add(new ParametroCampoValor("REGISTROS", getRegistrosCompleto(
				ApuracaoCredito1002V2.getCondicoesPorCodCred(codCred))));
		parametros.add(new ParametroCampoValor("CONDICOES", getCondicoes()));
		// The two NCM fragments are included only when the inherited possuiCondicaoCodItem flag is
		// set; otherwise their placeholders get empty strings.
		parametros.add(new ParametroCampoValor("JOIN_CRED_NCM_MONO_UNID", possuiCondicaoCodItem ? registroDAO.getSql(
				EnumApuracao.CRED_NCM_MONO_UNID.name(), new ArrayList<ParametroCampoValor>()) : ""));
		parametros.add(new ParametroCampoValor("COUNT_NCM_GRUPO_7", possuiCondicaoCodItem ? registroDAO.getSql(
				EnumApuracao.CRED_COUNT_NCM_GRUPO_7.name(), new ArrayList<ParametroCampoValor>()) : ""));
		registroDAO = persistencia.getRegistroDAO();
		return registroDAO.executarPesquisa(metadadosRegistro, EnumQueries.REGRA_CALCULAR_CREDITO_1002_V2.name(),
				parametros);
	}

	/**
	 * Generates records from the same query used for validation. Rows whose first field is empty
	 * have no parent; the others carry the existing parent's id.
	 */
	public void gerarRegistro(MetadadosRegistro metadadosRegistro) throws ExcecaoAcessoPersistencia {

		if (RegraApuracaoCreditoAbstrata.isAtividadeImobiliaria(sessao)
				|| RegraApuracaoCreditoAbstrata.isExclusivamenteCumulativo(sessao)) {
			return;
		}

		// Looked up once, before any inserts, as record 0111 with id 1; its absence later keeps
		// some base fields empty instead of zero.
		boolean existeReg0111 = true;
		Registro reg0111 = persistencia.getRegistroDAO().selecionarRegistro(
				descritor.getMetadadosRegistro("0111"),
				Long.valueOf(1L));
		if (reg0111 == null) {
			existeReg0111 = false;
		}

		for (String codCred : getListaCodCred()) {
			IIteradorRegistro registros = executarPesquisa(metadadosRegistro, codCred);

			// Rate pair and id of the parent created last for this credit code; reset for each
			// credit code.
			String ultimoAliq = null;
			String ultimoAliqQuant = null;
			String ultimoIdM100 = null;
			try {
			for (Registro registroFaltante : registros) {
				String idM100 = registroFaltante.getCampo(0).getValor();
				String nomeCampoAliq = "ALIQ_" + getPisCofins();
				String nomeCampoAliqQuant = "ALIQ_" + getPisCofins() + "_QUANT";
				String atualAliq = registroFaltante.getCampo(nomeCampoAliq).getValor();
				String atualAliqQuant = registroFaltante.getCampo(nomeCampoAliqQuant).getValor();

				// A new parent is inserted only when the rate pair differs from the last created
				// one. E.g. three parentless rows with rates 1,65, 1,65 and 2,1 yield two parents,
				// the first two rows sharing one. A pair equal to an earlier parent's, but not the
				// last one's, gets a new parent. The first parentless row always creates one,
				// since the last values start null.
				if (idM100.equals("")
						&& (!atualAliq.equals(ultimoAliq) || !atualAliqQuant.equals(ultimoAliqQuant))) {
					MetadadosRegistro metadadosRegistroPai = metadadosRegistro.getMetadadosRegistroPai();
					// The parent gets the credit code, IND_CRED_ORI 0 and the row's rates; its id,
					// read after inserir, becomes the parent id of the following children.
					Registro registroPai = new Registro(1L, metadadosRegistroPai, true);
					registroPai.getCampo("COD_CRED").setValor(codCred);
					registroPai.getCampo("IND_CRED_ORI").setValor("0");
					registroPai.getCampo(nomeCampoAliq).setValor(atualAliq);
					registroPai.getCampo(nomeCampoAliqQuant).setValor(atualAliqQuant);
					persistencia.getRegistroDAO().inserir(registroPai);
					ultimoAliq = atualAliq;
					ultimoAliqQuant = atualAliqQuant;
					ultimoIdM100 = String.valueOf(registroPai.getId());
				}

				// Parentless rows attach to the parent just created or reused; rows with an id
				// keep it.
				if (idM100.equals("")) {
					idM100 = ultimoIdM100;
				}

				// The child copies only NAT_BC_CRED and the CST from the row; empty decimal fields
				// are filled later by iniciarValoresParaApuracao.
				Registro registro = new Registro(Long.parseLong(idM100), metadadosRegistro, true);
				String nomeCampo = "NAT_BC_CRED";
				registro.getCampo(nomeCampo).setValor(registroFaltante.getCampo(nomeCampo).getValor());
				nomeCampo = "CST_" + getPisCofins();
				registro.getCampo(nomeCampo).setValor(registroFaltante.getCampo(nomeCampo).getValor());
				persistencia.getRegistroDAO().inserir(registro);
			}
			} finally {
				registros.fechar();
			}
		}

		// Runs once after all credit codes, over all stored parent and child records of these
		// types, not only the new ones.
		iniciarValoresParaApuracao(metadadosRegistro, existeReg0111);
	}

	/**
	 * Sets empty numeric fields with decimals to 0, first in parent records, then in child
	 * records, keeping some child fields empty when no 0111 record exists.
	 */
	private void iniciarValoresParaApuracao(MetadadosRegistro metadadosRegistro, boolean existeReg0111)
			throws ExcecaoAcessoPersistencia {
		MetadadosRegistro metadadosRegistroPai = metadadosRegistro.getMetadadosRegistroPai();

		List<FiltroCampoValorComparador> filtros = new ArrayList<FiltroCampoValorComparador>();
		// Parents with COD_CRED 109 or IND_CRED_ORI 1 are not updated.
		filtros.add(new FiltroCampoValorComparador("COD_CRED", "109", EnumComparadores.DIFERENTE));
		filtros.add(new FiltroCampoValorComparador("IND_CRED_ORI", "1", EnumComparadores.DIFERENTE));

		IIteradorRegistro registros = persistencia.getRegistroDAO().selecionar(metadadosRegistroPai, filtros);
		for (Registro registro : registros) {
			for (MetadadosCampo metadadosCampo : metadadosRegistroPai.getCampos()) {
				// The two rate fields stay empty; every other empty decimal numeric field becomes
				// 0.
				if (metadadosCampo.getTipo() == EnumTipoCampo.NUMERICO
						&& metadadosCampo.getCasasDecimais() > 0
						&& Campo.verificaVazio(registro.getCampo(metadadosCampo.getId()).getValor())
						&& !metadadosCampo.getId().equals("ALIQ_" + getPisCofins())
						&& !metadadosCampo.getId().equals("ALIQ_" + getPisCofins() + "_QUANT")) {
					registro.getCampo(metadadosCampo.getId()).setValor("0");
				}
			}
			persistencia.getRegistroDAO().atualizar(registro);
		}
		registros.fechar();

		// Children are copied into a list and the iterator is closed before any update runs.
		ArrayList<Registro> registrosSelecionados = new ArrayList<Registro>();
		registros = persistencia.getRegistroDAO().selecionarTodos(metadadosRegistro);
		for (Registro registro : registros) {
			registrosSelecionados.add(registro);
		}
		registros.fechar();

		for (Registro registro : registrosSelecionados) {
			for (MetadadosCampo metadadosCampo : metadadosRegistro.getCampos()) {
				String nomeCampo = metadadosCampo.getId();
				if (metadadosCampo.getTipo() == EnumTipoCampo.NUMERICO
						&& metadadosCampo.getCasasDecimais() > 0
						&& Campo.verificaVazio(registro.getCampo(nomeCampo).getValor())) {
					registro.getCampo(nomeCampo).setValor("0");
					// Without a 0111 record, the cumulative base field is reset to empty right
					// after being set to 0.
					if (existeReg0111 == false && nomeCampo.equals("VL_BC_" + getPisCofins() + "_CUM")) {
						registro.getCampo(nomeCampo).setValor("");
					}
					// For CST 50 to 52 and 60 to 62 without a 0111 record, the VL_BC_ base field
					// also stays empty; other CSTs get 0.
					String valorCst = registro.getCampo("CST_" + getPisCofins()).getValor();
					boolean cstVlBcVazio = false;
					if(valorCst.equals("50") || valorCst.equals("51") || valorCst.equals("52")
						|| valorCst.equals("60") || valorCst.equals("61") || valorCst.equals("62")){
						cstVlBcVazio = true;
					}
					if (existeReg0111 == false && cstVlBcVazio && nomeCampo.equals("VL_BC_" + getPisCofins())) {
						registro.getCampo(nomeCampo).setValor("");
					}
				}
			}
			persistencia.getRegistroDAO().atualizar(registro);
		}
	}


	/**
	 * Record and field pairs for the base value, using VL_BC_COFINS when COFINS is current and
	 * VL_BC_PIS otherwise; depends on codCred set by executarPesquisa.
	 */
	@Override
	protected List<ParametroCampoValor> getListaRegistroCampoComPossibilidadeDeRelacaoComEstabelecimento() {
		List<ParametroCampoValor> referencias = new ArrayList<ParametroCampoValor>();
		String campo = "VL_BC_PIS";
		if (getPisCofins().equals(COFINS)) {
			campo = "VL_BC_COFINS";
		}
		referencias.add(new ParametroCampoValor("A100", campo));
		referencias.add(new ParametroCampoValor("C100", campo));
		referencias.add(new ParametroCampoValor("C395", campo));
		// For credit codes ending in 06 or 07, e.g. 106, these four records move to the list
		// without establishment relation.
		if (!getCodCred().endsWith("06") && !getCodCred().endsWith("07")) {
			referencias.add(new ParametroCampoValor("C500", campo));
			referencias.add(new ParametroCampoValor("D100", campo));
			referencias.add(new ParametroCampoValor("D500", campo));
			referencias.add(new ParametroCampoValor("F100", campo));
		}
		return referencias;
	}

	@Override
	protected List<ParametroCampoValor> getListaRegistroCampoSemPossibilidadeDeRelacaoComEstabelecimento() {
		List<ParametroCampoValor> referencias = new ArrayList<ParametroCampoValor>();
		String campo = "VL_BC_PIS";
		if (getPisCofins().equals(COFINS)) {
			campo = "VL_BC_COFINS";
		}

		if (getCodCred().endsWith("06") || getCodCred().endsWith("07")) {
			referencias.add(new ParametroCampoValor("C500", campo));
			referencias.add(new ParametroCampoValor("D100", campo));
			referencias.add(new ParametroCampoValor("D500", campo));
			referencias.add(new ParametroCampoValor("F100", campo));
		}

		// These records are listed for every credit code; F150 uses VL_BC_MEN_EST instead of the
		// base field.
		referencias.add(new ParametroCampoValor("C190", campo));
		referencias.add(new ParametroCampoValor("F120", campo));
		referencias.add(new ParametroCampoValor("F130", campo));
		referencias.add(new ParametroCampoValor("F150", "VL_BC_MEN_EST"));
		return referencias;
	}

	/**
	 * Reads erroM100, so the result reflects the last call to getInconsistencia.
	 */
	@Override
	protected MensagensValidador getMensagem() {
		if (erroM100) {
			return MensagensValidador.MSG_CALCULAR_CREDITO;
		}
		return MensagensValidador.MSG_DETALHAR_BASE_CALC_CREDITO;
	}

	@Override
	protected String getNomeCampo() {
		return null;
	}

	/**
	 * Builds the error for one query row. With an empty parent id the error points at the parent
	 * type; otherwise it points at the child type under the parent with that id.
	 */
	public Inconsistencia getInconsistencia(MetadadosRegistro metadadosRegistro, Registro registro, String parametrosErro) throws ExcecaoAcessoPersistencia {
		String idM100 = registro.getCampo(0).getValor();
		List<String> lista = new ArrayList<String>();

		if (idM100.equals("")) {
			erroM100 = true;
			lista.add(metadadosRegistro.getMetadadosRegistroPai().getId());
		} else {
			erroM100 = false;
			lista.add(metadadosRegistro.getId());
		}
		lista.add("(" + parametrosErro + ")");

		// Example: a row with id 42 sets metaReg to the child id and looks up record 42 of the
		// child's parent type; an empty id looks up record 1 of the parent's own parent type.
		long idPai = 1;
		String metaReg = metadadosRegistro.getMetadadosRegistroPai().getId();
		if (!erroM100) {
			idPai = Long.parseLong(idM100);
			metaReg = metadadosRegistro.getId();
		}

		Registro registroPai = null;
		try {
			MetadadosRegistro metadadosRegistroPai = descritor.getMetadadosRegistro(metaReg).getMetadadosRegistroPai();
			registroPai = persistencia.getRegistroDAO().selecionarRegistro(metadadosRegistroPai, Long.valueOf(idPai));
		} catch (ExcecaoRegistroCorrompido e) {
			// If the record is corrupted, the trace is printed and the error is built with a null
			// parent record.
			e.printStackTrace();
		}
		// getMensagem is called after erroM100 is set above, so the message matches this row.
		return FabricaInconsistencia.getSingleton().getErroPai(getMensagem().name(), registroPai, metaReg, lista);
	}

	/**
	 * Returns null, as do the other overrides below; no expected value is computed, and the row's
	 * values travel in the parameter text instead.
	 */
	@Override
	protected String getValorEsperado(Registro registro) {
		return null;
	}

	@Override
	protected String getCampoCadastro() {
		return null;
	}

	@Override
	protected String getCampoReferencia() {
		return null;
	}

	@Override
	protected String getRegistroCadastro() {
		return null;
	}

}
