/*
 * Checks and builds the credit calculation records for PIS or COFINS: a parent record type and its
 * child type (M105 or another child), one pass for each credit code from getListaCodCred.
 * validarRegistro runs the REGRA_CALCULAR_CREDITO query for each code and reports every row it
 * returns as an inconsistency. gerarRegistro runs the same query and inserts the missing parents
 * and children, then fills empty decimal fields with zero. executarPesquisa stores the current
 * credit code and PIS/COFINS choice on the instance, and the reference-list methods read them, so
 * it must run before those methods.
 */
package br.gov.tordetra.sped.piscofinspva.validador.regras.global.apuracao.credito;

import br.gov.tordetra.sped.piscofinspva.infra.persistencia.escrituracao.queries.EnumQueries;
import br.gov.tordetra.sped.piscofinspva.validador.mensagens.MensagensValidador;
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

public class RegraCalcularDetalharCredito1002V1 extends RegraApuracaoCredito1002V1Abstrata implements IGeradorRegistrosFaltantes {

	/**
	 * Set by getInconsistencia for each reported row: true when the row has no parent id yet.
	 * getMensagem reads it, so the message follows the row handled last.
	 */
	private boolean erroM100 = true;

	@Override
	public List<Inconsistencia> validarRegistro(MetadadosRegistro metadadosRegistro) throws ExcecaoValidacao {

		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();

		// Real-estate or exclusively cumulative sessions skip this rule and get an empty list.
		if (RegraApuracaoCreditoAbstrata.isAtividadeImobiliaria(sessao) || RegraApuracaoCreditoAbstrata.isExclusivamenteCumulativo(sessao)) {
			return inconsistencias;
		}

		for (String codCred : getListaCodCred()) {

			try {
				// The query returns only rows that break the rule, so every row becomes one
				// inconsistency.
				IIteradorRegistro registros = this.executarPesquisa(metadadosRegistro, codCred);

				for (Registro registro : registros) {

					// Builds a text such as "COD_CRED = x, ALIQ_.. = 1.65, ..." in which decimal
					// commas become dots; the CST value is copied unchanged.
					String parametrosErro = "";
					parametrosErro += "COD_CRED = " + codCred;

					String campo = "ALIQ_" + this.getPisCofins();
					String valor = registro.getCampo(campo).getValor().replace(',', '.');
					parametrosErro += ", " + campo + " = " + valor;

					campo = "ALIQ_" + this.getPisCofins() + "_QUANT";
					valor = registro.getCampo(campo).getValor().replace(',', '.');
					parametrosErro += ", " + campo + " = " + valor;

					campo = "NAT_BC_CRED";
					valor = registro.getCampo(campo).getValor().replace(',', '.');
					parametrosErro += ", " + campo + " = " + valor;

					campo = "CST_" + this.getPisCofins();
					valor = registro.getCampo(campo).getValor();
					parametrosErro += ", " + campo + " = " + valor;

					inconsistencias.add(this.getInconsistencia(metadadosRegistro, registro, parametrosErro));
				}

				registros.fechar();
			}
			catch (ExcecaoAcessoPersistencia e) {
				// A persistence failure stops the remaining credit codes and is rethrown as a
				// validation error.
				throw new ExcecaoValidacao(e);
			}

		}

		return inconsistencias;
	}

	public IIteradorRegistro executarPesquisa(MetadadosRegistro metadadosRegistro, String codCred) throws ExcecaoAcessoPersistencia {

		this.setCodCred(codCred);
		// M105 selects PIS and any other child type selects COFINS; this choice forms the suffix
		// of field names such as "ALIQ_" and "CST_" throughout the class.
		this.setPisCofins(metadadosRegistro.getId().equals("M105") ? RegraApuracaoCreditoAbstrata.PIS : RegraApuracaoCreditoAbstrata.COFINS);

		List<ParametroCampoValor> parametros = new ArrayList<ParametroCampoValor>();
		// Named query parameters: parent and child type ids, the PIS/COFINS choice, a join clause,
		// the source records filtered by the conditions for this credit code, and extra
		// conditions.
		parametros.add(new ParametroCampoValor("REG", metadadosRegistro.getMetadadosRegistroPai().getId()));
		parametros.add(new ParametroCampoValor("REG_FILHO", metadadosRegistro.getId()));
		parametros.add(new ParametroCampoValor("PC", this.getPisCofins()));
		parametros.add(new ParametroCampoValor("JOIN_REG", getJoinReg(metadadosRegistro.getMetadadosRegistroPai().getId(), metadadosRegistro.getId(), true)));
		parametros.add(new ParametroCampoValor("REGISTROS", getRegistrosCompleto(ApuracaoCredito.getCondicoesPorCodCred(codCred))));
		parametros.add(new ParametroCampoValor("CONDICOES", this.getCondicoes()));
		IRegistroDAO registroDAO;

		registroDAO = this.persistencia.getRegistroDAO();

		return registroDAO.executarPesquisa(metadadosRegistro, EnumQueries.REGRA_CALCULAR_CREDITO.name(), parametros);
	}

	public void gerarRegistro(MetadadosRegistro metadadosRegistro) throws ExcecaoAcessoPersistencia {

		if (RegraApuracaoCreditoAbstrata.isAtividadeImobiliaria(sessao) || RegraApuracaoCreditoAbstrata.isExclusivamenteCumulativo(sessao)) {
			return;
		}

		boolean existeReg0111 = true;
		// Looks for the 0111 record with id 1; its absence later leaves some base fields blank
		// instead of zero.
		Registro reg0111 = this.persistencia.getRegistroDAO().selecionarRegistro(this.descritor.getMetadadosRegistro("0111"), 1l);
		if (reg0111 == null) {
			existeReg0111 = false;
		}

		for (String codCred : getListaCodCred()) {

			IIteradorRegistro registros = this.executarPesquisa(metadadosRegistro, codCred);

			String ultimoAliq = null;
			String ultimoAliqQuant = null;
			String ultimoIdM100 = null;
			for (Registro registroFaltante : registros) {

				// Field 0 holds the id of the existing parent, or an empty string when the parent
				// has yet to be created.
				String idM100 = registroFaltante.getCampo(0).getValor();
				String nomeCampoAliq = "ALIQ_" + this.getPisCofins();
				String nomeCampoAliqQuant = "ALIQ_" + this.getPisCofins() + "_QUANT";
				String atualAliq = registroFaltante.getCampo(nomeCampoAliq).getValor();
				String atualAliqQuant = registroFaltante.getCampo(nomeCampoAliqQuant).getValor();

				// Sem registro pai: cria um novo pai quando as alíquotas mudam em relação ao último criado
				if (idM100.equals("") && (!atualAliq.equals(ultimoAliq) || !atualAliqQuant.equals(ultimoAliqQuant))) {

					// Only the rate pair of the previous parent is remembered, so a parent is
					// reused only by consecutive rows. For rows (1.65, 0), (1.65, 0), (0.65, 0)
					// with no parent, two parents are created and the first two children share the
					// first one.
					MetadadosRegistro metadadosRegistroPai = metadadosRegistro.getMetadadosRegistroPai();
					Registro registroPai = new Registro(1, metadadosRegistroPai, true);
					registroPai.getCampo("COD_CRED").setValor(codCred);
					// Generated parents always get IND_CRED_ORI "0", which keeps them out of the
					// exclusion filter in iniciarValoresParaApuracao.
					registroPai.getCampo("IND_CRED_ORI").setValor("0");
					registroPai.getCampo(nomeCampoAliq).setValor(atualAliq);
					registroPai.getCampo(nomeCampoAliqQuant).setValor(atualAliqQuant);

					this.persistencia.getRegistroDAO().inserir(registroPai);
					ultimoAliq = atualAliq;
					ultimoAliqQuant = atualAliqQuant;
					// The id is read after the insert and becomes the parent of the following
					// parentless rows.
					ultimoIdM100 = String.valueOf(registroPai.getId());
				}

				if (idM100.equals("")) {
					idM100 = ultimoIdM100;
				}
				// The child is created under either the parent from the query or the one just
				// inserted; only NAT_BC_CRED and the CST are copied.
				Registro registro = new Registro(Long.parseLong(idM100), metadadosRegistro, true);
				String nomeCampo = "NAT_BC_CRED";
				registro.getCampo(nomeCampo).setValor(registroFaltante.getCampo(nomeCampo).getValor());
				nomeCampo = "CST_" + this.getPisCofins();
				registro.getCampo(nomeCampo).setValor(registroFaltante.getCampo(nomeCampo).getValor());

				this.persistencia.getRegistroDAO().inserir(registro);
			}

			registros.fechar();

		}

		// Runs once, after every credit code has been processed.
		iniciarValoresParaApuracao(metadadosRegistro, existeReg0111);
	}

	private void iniciarValoresParaApuracao(MetadadosRegistro metadadosRegistro, boolean existeReg0111) throws ExcecaoAcessoPersistencia {

		MetadadosRegistro metadadosRegistroPai = metadadosRegistro.getMetadadosRegistroPai();

		/*
		 * Preenche com zero os campos numéricos vazios do registro pai, exceto as alíquotas
		 */

		List<FiltroCampoValorComparador> filtros = new ArrayList<FiltroCampoValorComparador>();
		// Parents with COD_CRED 109 or IND_CRED_ORI 1 are left untouched.
		filtros.add(new FiltroCampoValorComparador("COD_CRED", "109", EnumComparadores.DIFERENTE));
		filtros.add(new FiltroCampoValorComparador("IND_CRED_ORI", "1", EnumComparadores.DIFERENTE));
		IIteradorRegistro registros = this.persistencia.getRegistroDAO().selecionar(metadadosRegistroPai, filtros);

		for (Registro registro : registros) {
			for (MetadadosCampo metadadosCampo : metadadosRegistroPai.getCampos()) {

				// Only empty numeric fields that have decimal places are set to zero; the two rate
				// fields stay empty.
				if (metadadosCampo.getTipo() == EnumTipoCampo.NUMERICO && metadadosCampo.getCasasDecimais() > 0 && Campo.verificaVazio(registro.getCampo(metadadosCampo.getId()).getValor())
						&& !metadadosCampo.getId().equals("ALIQ_" + this.getPisCofins()) && !metadadosCampo.getId().equals("ALIQ_" + this.getPisCofins() + "_QUANT")) {

					registro.getCampo(metadadosCampo.getId()).setValor("0");
				}
			}
			// Every selected parent is written back, changed or not.
			this.persistencia.getRegistroDAO().atualizar(registro);
		}
		registros.fechar();

		// The children are first copied into a list, so the updates run after the iterator is
		// closed.
		List<Registro> registrosSelecionados = new ArrayList<Registro>();
		registros = this.persistencia.getRegistroDAO().selecionarTodos(metadadosRegistro);
		for (Registro registro : registros) {
			registrosSelecionados.add(registro);
		}
		registros.fechar();

		for (Registro registro : registrosSelecionados) {
			for (MetadadosCampo metadadosCampo : metadadosRegistro.getCampos()) {

				String nomeCampo = metadadosCampo.getId();

				if (metadadosCampo.getTipo() == EnumTipoCampo.NUMERICO && metadadosCampo.getCasasDecimais() > 0 && Campo.verificaVazio(registro.getCampo(nomeCampo).getValor())) {
					registro.getCampo(nomeCampo).setValor("0");

					// With no 0111 record, the cumulative base field goes back to empty after
					// being zeroed.
					if (!existeReg0111 && nomeCampo.equals("VL_BC_" + this.getPisCofins() + "_CUM")) {
						registro.getCampo(nomeCampo).setValor("");
					}

					String valorCst = registro.getCampo("CST_" + this.getPisCofins()).getValor();
					boolean cstVlBcVazio = false;
					// For CST 50, 51, 52, 60, 61 or 62 with no 0111 record, the VL_BC field is
					// also left empty rather than zero.
					if ("50".equals(valorCst) || "51".equals(valorCst) || "52".equals(valorCst) || "60".equals(valorCst) || "61".equals(valorCst) || "62".equals(valorCst)) {
						cstVlBcVazio = true;
					}

					if (!existeReg0111 && cstVlBcVazio && nomeCampo.equals("VL_BC_" + this.getPisCofins())) {
						registro.getCampo(nomeCampo).setValor("");
					}
				}
			}


			// Every child is written back, changed or not.
			this.persistencia.getRegistroDAO().atualizar(registro);
		}
	}

	@Override
	protected List<ParametroCampoValor> getListaRegistroCampoComPossibilidadeDeRelacaoComEstabelecimento() {
		// Record types whose base field is matched by establishment; the field is VL_BC_PIS or
		// VL_BC_COFINS. For a credit code ending in "06" or "07" only A100, C100 and C395 are
		// listed; the other four types move to the list below.
		List<ParametroCampoValor> referencias = new ArrayList<ParametroCampoValor>();

		String campo = "VL_BC_PIS";
		if (this.getPisCofins().equals(COFINS)) {
			campo = "VL_BC_COFINS";
		}

		referencias.add(new ParametroCampoValor("A100", campo));
		referencias.add(new ParametroCampoValor("C100", campo));
		referencias.add(new ParametroCampoValor("C395", campo));

		if (!(this.getCodCred().endsWith("06") || this.getCodCred().endsWith("07"))) {
			referencias.add(new ParametroCampoValor("C500", campo));
			referencias.add(new ParametroCampoValor("D100", campo));
			referencias.add(new ParametroCampoValor("D500", campo));
			referencias.add(new ParametroCampoValor("F100", campo));
		}

		return referencias;
	}

	@Override
	protected List<ParametroCampoValor> getListaRegistroCampoSemPossibilidadeDeRelacaoComEstabelecimento() {

		// Complements the list above: C500, D100, D500 and F100 appear here only for codes ending
		// in "06" or "07". C190, F120, F130 and F150 are always listed, and F150 uses
		// VL_BC_MEN_EST.
		List<ParametroCampoValor> referencias = new ArrayList<ParametroCampoValor>();

		String campo = "VL_BC_PIS";
		if (this.getPisCofins().equals(COFINS)) {
			campo = "VL_BC_COFINS";
		}

		if (this.getCodCred().endsWith("06") || this.getCodCred().endsWith("07")) {

			referencias.add(new ParametroCampoValor("C500", campo));
			referencias.add(new ParametroCampoValor("D100", campo));
			referencias.add(new ParametroCampoValor("D500", campo));
			referencias.add(new ParametroCampoValor("F100", campo));

		}

		referencias.add(new ParametroCampoValor("C190", campo));
		referencias.add(new ParametroCampoValor("F120", campo));
		referencias.add(new ParametroCampoValor("F130", campo));
		referencias.add(new ParametroCampoValor("F150", "VL_BC_MEN_EST"));

		return referencias;
	}

	@Override
	protected MensagensValidador getMensagem() {
		// A missing parent gives the credit calculation message; a row whose parent exists gives
		// the base detailing message.
		if (this.erroM100) {
			return MensagensValidador.MSG_CALCULAR_CREDITO;
		}

		return MensagensValidador.MSG_DETALHAR_BASE_CALC_CREDITO;
	}

	@Override
	protected String getValorEsperado(Registro registro) {
		return null;
	}

	@Override
	protected String getNomeCampo() {
		return null;
	}

	public Inconsistencia getInconsistencia(MetadadosRegistro metadadosRegistro, Registro registro, String parametrosErro) throws ExcecaoAcessoPersistencia {
		// The flag is set here, before the call to getMensagem below, so the message matches this
		// row.
		String idM100 = registro.getCampo(0).getValor();

		List<String> lista = new ArrayList<String>();
		if (idM100.equals("")) {
			this.erroM100 = true;
			lista.add(metadadosRegistro.getMetadadosRegistroPai().getId());
		} else {
			this.erroM100 = false;
			lista.add(metadadosRegistro.getId());
		}
		lista.add("(" + parametrosErro + ")");

		// For a missing parent, the error is attached to the parent type and looks up that type's
		// own parent with id 1. Otherwise it is attached to the child type and looks up the parent
		// whose id is stored in field 0.
		long idPai = 1;
		String metaReg = metadadosRegistro.getMetadadosRegistroPai().getId();
		if (!this.erroM100) {
			idPai = Long.parseLong(idM100);
			metaReg = metadadosRegistro.getId();
		}

		Registro registroPai = null;
		try {
			MetadadosRegistro metadadosRegistroPai = this.descritor.getMetadadosRegistro(metaReg).getMetadadosRegistroPai();
			registroPai = this.persistencia.getRegistroDAO().selecionarRegistro(metadadosRegistroPai, idPai);
		} catch (ExcecaoRegistroCorrompido e1) {
			e1.printStackTrace();
		}
		return FabricaInconsistencia.getSingleton().getErroPai(this.getMensagem().name(), registroPai, metaReg, lista);
	}
}
