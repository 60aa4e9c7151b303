/*
 * Checks and fills in, one credit code at a time, the detail records under the credit calculation
 * parent record (M105 for PIS, other ids for COFINS). For each code from getListaCodCred,
 * executarPesquisa first stores the code and the PIS/COFINS choice in shared state and then runs
 * the named query. validarRegistro turns each result row into an inconsistency, while
 * gerarRegistro inserts the missing parent and child records from the same rows and then fills
 * empty decimal fields. getInconsistencia sets erroM100, which getMensagem reads, so the message
 * always follows the last row handled.
 */
package br.gov.tordetra.sped.piscofinspva.validador.regras.global.apuracao.credito;

import br.gov.tordetra.sped.piscofinspva.infra.excecao.tratador.TratadorExcecao;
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

/**
 * Valida, por COD_CRED, o detalhamento da base de cálculo do crédito (M105 para PIS, demais para COFINS) em relação ao
 * registro de apuração pai, gerando os registros de apuração e de detalhamento faltantes.
 */

public class RegraCalcularDetalharCredito extends RegraApuracaoCreditoAbstrata implements IGeradorRegistrosFaltantes {

	/**
	 * Set by getInconsistencia for each row: true when the row has no parent id, which makes
	 * getMensagem return MSG_CALCULAR_CREDITO; false when it has one, which gives
	 * MSG_DETALHAR_BASE_CALC_CREDITO.
	 */
	private boolean erroM100 = true;

	@Override
	public List<Inconsistencia> validarRegistro(MetadadosRegistro metadadosRegistro) throws ExcecaoValidacao {
		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
		// Se tratar de empresa imobiliária ou exclusiva cumulativo, não realizar a crítica.
		if (RegraApuracaoCreditoAbstrata.isAtividadeImobiliaria(sessao) || RegraApuracaoCreditoAbstrata.isExclusivamenteCumulativo(sessao)) {
			return inconsistencias;
		}
		// Each code gets its own query, and executarPesquisa changes codCred and pisCofins before
		// building the parameters, so getPisCofins below matches the current code.
		for (String codCred : getListaCodCred()) {
			try {
				IIteradorRegistro registros = this.executarPesquisa(metadadosRegistro, codCred);
				try {
					for (Registro registro : registros) {
						String parametrosErro = "";
						parametrosErro += "COD_CRED = " + codCred;
						String campo = "ALIQ_" + this.getPisCofins();
						// The decimal comma becomes a dot only in the message text, so "1,65" is
						// shown as 1.65; the CST value is copied as it is.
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
				} finally {
					// The iterator is closed even when building an inconsistency throws, and the
					// persistence error is then wrapped in ExcecaoValidacao.
					registros.fechar();
				}
			} catch (ExcecaoAcessoPersistencia e) {
				throw new ExcecaoValidacao(e);
			}
		}
		return inconsistencias;
	}

	@Override
	public IIteradorRegistro executarPesquisa(MetadadosRegistro metadadosRegistro, String codCred) throws ExcecaoAcessoPersistencia {
		this.setCodCred(codCred);
		// Only M105 selects PIS; any other record id selects COFINS.
		this.setPisCofins(metadadosRegistro.getId().equals("M105") ? this.PIS : this.COFINS);
		List<ParametroCampoValor> parametros = new ArrayList<ParametroCampoValor>();
		// REG is the parent record id and REG_FILHO is the id of the record being checked.
		parametros.add(new ParametroCampoValor("REG", metadadosRegistro.getMetadadosRegistroPai().getId()));
		parametros.add(new ParametroCampoValor("REG_FILHO", metadadosRegistro.getId()));
		parametros.add(new ParametroCampoValor("PC", this.getPisCofins()));
		parametros
		.add(new ParametroCampoValor("JOIN_REG", getJoinReg(metadadosRegistro.getMetadadosRegistroPai().getId(), metadadosRegistro.getId(), true)));
		parametros.add(new ParametroCampoValor("REGISTROS", this.getRegistrosCompleto(ApuracaoCredito.getCondicoesPorCodCred(codCred))));
		parametros.add(new ParametroCampoValor("CONDICOES", getCondicoes()));
		IRegistroDAO registroDAO = this.persistencia.getRegistroDAO();
		return registroDAO.executarPesquisa(metadadosRegistro, EnumQueries.REGRA_CALCULAR_CREDITO.name(), parametros);
	}

	@Override
	public void gerarRegistro(MetadadosRegistro metadadosRegistro) throws ExcecaoAcessoPersistencia {
		// Caso seja empresa imobiliária ou exclusiva cumulativo, não realizar a criação. FIM
		if (RegraApuracaoCreditoAbstrata.isAtividadeImobiliaria(sessao) || RegraApuracaoCreditoAbstrata.isExclusivamenteCumulativo(sessao)) {
			return;
		}
		// The 0111 record is read with id 1. Whether it exists later decides if some base fields
		// are set back to empty in atualizaCampo.
		Registro reg0111 = this.persistencia.getRegistroDAO().selecionarRegistro(this.descritor.getMetadadosRegistro("0111"), 1l);
		boolean existeReg0111 = reg0111 != null;
		for (String codCred : getListaCodCred()) {
			IIteradorRegistro registros = this.executarPesquisa(metadadosRegistro, codCred);
			try {
				// Parâmetros para a verificação de mudança no último registro
				String ultimoAliq = null;
				String ultimoAliqQuant = null;
				String ultimoIdM100 = null;

				for (Registro registroFaltante : registros) {

					// Field 0 carries the parent id, and an empty value means no parent record
					// exists yet for this row.
					String idM100 = registroFaltante.getCampo(0).getValor();
					String nomeCampoAliq = "ALIQ_" + this.getPisCofins();
					String nomeCampoAliqQuant = "ALIQ_" + this.getPisCofins() + "_QUANT";
					String atualAliq = registroFaltante.getCampo(nomeCampoAliq).getValor();
					String atualAliqQuant = registroFaltante.getCampo(nomeCampoAliqQuant).getValor();

					// A parent is inserted only for a row without a parent whose rates differ from
					// those of the last parent inserted. For the first such row ultimoAliq is
					// null, so the test is true. For example, rows with rates 1,65, 1,65 and 0,65
					// create two parents. Equal rates that are not next to each other also create
					// separate parents, so the number of parents depends on the query's row order.
					if (idM100.equals("") && (!atualAliq.equals(ultimoAliq) || !atualAliqQuant.equals(ultimoAliqQuant))) {

						MetadadosRegistro metadadosRegistroPai = metadadosRegistro.getMetadadosRegistroPai();

						Registro registroPai = new Registro(1, metadadosRegistroPai, true);
						registroPai.getCampo("COD_CRED").setValor(codCred);
						// Generated parents are marked IND_CRED_ORI 0. The cisão rule creates
						// those with 1.
						registroPai.getCampo("IND_CRED_ORI").setValor("0");
						registroPai.getCampo(nomeCampoAliq).setValor(atualAliq);
						registroPai.getCampo(nomeCampoAliqQuant).setValor(atualAliqQuant);

						this.persistencia.getRegistroDAO().inserir(registroPai);

						ultimoAliq = atualAliq;
						ultimoAliqQuant = atualAliqQuant;

						// The id is read after inserir, so the child rows that follow can point to
						// this parent.
						ultimoIdM100 = String.valueOf(registroPai.getId());
					}

					// A row without a parent takes the id of the parent created last, even when it
					// did not cause an insert itself.
					if (idM100.equals("")) {
						idM100 = ultimoIdM100;
					}

					// The child is created with the parent id parsed from idM100 and copies
					// NAT_BC_CRED and the CST field from the query row.
					Registro registro = new Registro(Long.parseLong(idM100), metadadosRegistro, true);
					String nomeCampo = "NAT_BC_CRED";
					registro.getCampo(nomeCampo).setValor(registroFaltante.getCampo(nomeCampo).getValor());
					nomeCampo = "CST_" + this.getPisCofins();
					registro.getCampo(nomeCampo).setValor(registroFaltante.getCampo(nomeCampo).getValor());
					this.persistencia.getRegistroDAO().inserir(registro);
				}
			} finally {
				registros.fechar();
			}
		}
		// Zero-filling runs once, after every code has been handled, over all matching records and
		// not only the new ones.
		this.iniciarValoresParaApuracao(metadadosRegistro, existeReg0111);
	}

	private void iniciarValoresParaApuracao(MetadadosRegistro metadadosRegistro, boolean existeReg0111) throws ExcecaoAcessoPersistencia {
		MetadadosRegistro metadadosRegistroPai = metadadosRegistro.getMetadadosRegistroPai();
		List<FiltroCampoValorComparador> filtros = new ArrayList<FiltroCampoValorComparador>();
		// Parents with COD_CRED 109 or IND_CRED_ORI 1 are skipped. The latter are initialized by
		// RegraCalcularCreditoCisao.
		filtros.add(new FiltroCampoValorComparador("COD_CRED", "109", EnumComparadores.DIFERENTE));
		filtros.add(new FiltroCampoValorComparador("IND_CRED_ORI", "1", EnumComparadores.DIFERENTE));
		IIteradorRegistro registros = this.persistencia.getRegistroDAO().selecionar(metadadosRegistroPai, filtros);
		try {
			atualizaAliq(metadadosRegistroPai, registros);
		} finally {
			registros.fechar();
		}
		// Every child record of this type is updated, whatever its credit code.
		registros = this.persistencia.getRegistroDAO().selecionarTodos(metadadosRegistro);
		try {
			for (Registro registro : registros) {
				for (MetadadosCampo metadadosCampo : metadadosRegistro.getCampos()) {
					atualizaCampo(existeReg0111, registro, metadadosCampo);
				}
				this.persistencia.getRegistroDAO().atualizar(registro);
			}
		} finally {
			registros.fechar();
		}
	}

	/**
	 * On each selected parent, empty numeric fields with decimals become "0", but
	 * ALIQ_<PIS|COFINS> and its _QUANT field stay empty. Each record is saved even if nothing
	 * changed.
	 */
	private void atualizaAliq(MetadadosRegistro metadadosRegistroPai, IIteradorRegistro registros) throws ExcecaoAcessoPersistencia {
		for (Registro registro : registros) {
			for (MetadadosCampo metadadosCampo : metadadosRegistroPai.getCampos()) {
				if (metadadosCampo.getTipo() == EnumTipoCampo.NUMERICO && metadadosCampo.getCasasDecimais() > 0
						&& Campo.verificaVazio(registro.getCampo(metadadosCampo.getId()).getValor())
						&& !metadadosCampo.getId().equals("ALIQ_" + this.getPisCofins())
						&& !metadadosCampo.getId().equals("ALIQ_" + this.getPisCofins() + "_QUANT")) {
					registro.getCampo(metadadosCampo.getId()).setValor("0");
				}
			}
			this.persistencia.getRegistroDAO().atualizar(registro);
		}
	}

	/**
	 * An empty numeric field with decimals first becomes "0", and fields that already have a value
	 * are never touched. Without a 0111 record, VL_BC_<PC>_CUM goes back to empty, and so does
	 * VL_BC_<PC> when the CST is exactly 50, 51, 52, 60, 61 or 62. For example, with PIS, CST 60
	 * and no 0111, an empty VL_BC_PIS ends up empty again. A null CST never matches.
	 */
	private void atualizaCampo(boolean existeReg0111, Registro registro, MetadadosCampo metadadosCampo) {
		String nomeCampo = metadadosCampo.getId();
		if (metadadosCampo.getTipo() == EnumTipoCampo.NUMERICO && metadadosCampo.getCasasDecimais() > 0
				&& Campo.verificaVazio(registro.getCampo(nomeCampo).getValor())) {
			registro.getCampo(nomeCampo).setValor("0");
			if (!existeReg0111 && (nomeCampo.equals("VL_BC_" + this.getPisCofins() + "_CUM"))) {
				registro.getCampo(nomeCampo).setValor("");
			}
			String valorCst = registro.getCampo("CST_" + this.getPisCofins()).getValor();
			boolean cstVlBcVazio = valorCst != null && valorCst.matches("50|51|52|60|61|62");
			if (!existeReg0111 && cstVlBcVazio && (nomeCampo.equals("VL_BC_" + this.getPisCofins()))) {
				registro.getCampo(nomeCampo).setValor("");
			}
		}
	}

	/*
	 * Método que retorna lista de registros e campos com possibilidade de relação com estabelecimento
	 */
	@Override
	protected List<ParametroCampoValor> getListaRegistroCampoComPossibilidadeDeRelacaoComEstabelecimento() {
		List<ParametroCampoValor> referencias = new ArrayList<ParametroCampoValor>();
		String campo = "VL_BC_PIS";
		if (this.getPisCofins().equals(this.COFINS)) {
			campo = "VL_BC_COFINS";
		}
		referencias.add(new ParametroCampoValor("A100", campo));
		referencias.add(new ParametroCampoValor("C100", campo));
		referencias.add(new ParametroCampoValor("C395", campo));
		// The two lists complement each other: codes ending in 06 or 07 move C500, D100, D500 and
		// F100 to the list without an establishment link. For example, COD_CRED 106 keeps only
		// A100, C100 and C395 here.
		if (!this.getCodCred().endsWith("06") && !this.getCodCred().endsWith("07")) {
			referencias.add(new ParametroCampoValor("C500", campo));
			referencias.add(new ParametroCampoValor("D100", campo));
			referencias.add(new ParametroCampoValor("D500", campo));
			referencias.add(new ParametroCampoValor("F100", campo));
		}
		return referencias;
	}

	/*
	 * Método que retorna lista de registros e campos sem possibilidade de relação com estabelecimento
	 */
	@Override
	protected List<ParametroCampoValor> getListaRegistroCampoSemPossibilidadeDeRelacaoComEstabelecimento() {
		List<ParametroCampoValor> referencias = new ArrayList<ParametroCampoValor>();
		String campo = "VL_BC_PIS";
		if (this.getPisCofins().equals(this.COFINS)) {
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
		// F150 always uses VL_BC_MEN_EST, not the PIS or COFINS base field.
		referencias.add(new ParametroCampoValor("F150", "VL_BC_MEN_EST"));
		return referencias;
	}

	@Override
	protected String getNomeCampo() {
		return null;
	}

	@Override
	protected MensagensValidador getMensagem() {
		if (erroM100) {
			return MensagensValidador.MSG_CALCULAR_CREDITO;
		} else {
			return MensagensValidador.MSG_DETALHAR_BASE_CALC_CREDITO;
		}
	}

	@Override
	protected String getValorEsperado(Registro registro) {
		return null;
	}

	/*
	 * Método que retorna a instância da classe Inconsistencia, já com os textos de acordo com a mensagem pai
	 */
	public Inconsistencia getInconsistencia(MetadadosRegistro metadadosRegistro, Registro registro, String parametrosErro) throws ExcecaoAcessoPersistencia {
		// When field 0 is empty, the error is reported on the parent record type, against the
		// record above it with id 1. Otherwise it is reported on this record type, with idM100 as
		// the parent id.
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
		long idPai = 1;
		String metaReg = metadadosRegistro.getMetadadosRegistroPai().getId();
		if (!erroM100) {
			idPai = Long.parseLong(idM100);
			metaReg = metadadosRegistro.getId();
		}
		Registro registroPai = null;
		try {
			// The metadata read here is that of the parent of metaReg, so registroPai is the
			// parent of whichever record the error is attached to.
			MetadadosRegistro metadadosRegistroPai = descritor.getMetadadosRegistro(metaReg).getMetadadosRegistroPai();
			registroPai = this.persistencia.getRegistroDAO().selecionarRegistro(metadadosRegistroPai, idPai);
		} catch (ExcecaoRegistroCorrompido e) {
			// A corrupted parent is passed to TratadorExcecao, and registroPai stays null but is
			// still given to the factory.
			TratadorExcecao.getSingleton().tratarExcecao(e);
		}
		// getMensagem reads the erroM100 value set above, so the message id matches the record
		// chosen for this row.
		return FabricaInconsistencia.getSingleton().getErroPai(this.getMensagem().name(), registroPai, metaReg, lista);
	}

}
