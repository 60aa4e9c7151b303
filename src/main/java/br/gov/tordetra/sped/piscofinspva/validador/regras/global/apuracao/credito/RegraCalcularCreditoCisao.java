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
import br.gov.tordetra.vepxml.nucleo.sessao.SessaoVep;
import br.gov.tordetra.vepxml.persistencia.dao.registro.IRegistroDAO;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;
import br.gov.tordetra.vepxml.persistencia.iterador.IIteradorRegistro;
import br.gov.tordetra.vepxml.persistencia.querydinamica.EnumComparadores;
import br.gov.tordetra.vepxml.persistencia.querydinamica.FiltroCampoValorComparador;
import br.gov.tordetra.vepxml.persistencia.querydinamica.ParametroCampoValor;
import br.gov.tordetra.vepxml.validador.excecao.ExcecaoValidacao;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Inconsistencia;
import br.gov.tordetra.vepxml.validador.validadores.registro.IValidadorAoTerminarLeituraDeTodosRegistros;
import br.gov.tordetra.vepxml.validador.validadores.registro.ValidadorAbstrato;

import java.util.ArrayList;
import java.util.List;

/**
 * Quando houver informação para o campo IND_CRED_ORI igual a 1 (crédito em razão de cisão parcial), deve ser apresentada a
 * memória de cálculo do crédito descontado no campo VL_CRED_DESC. Com base nos dados informados na EFD, o programa deve apurar
 * a base de calculado do crédito (BC_CRED) e o respectivo montante de crédito (VL_CRED).
 */
public class RegraCalcularCreditoCisao extends ValidadorAbstrato implements IValidadorAoTerminarLeituraDeTodosRegistros, IGeradorRegistrosFaltantes {

	/**
	 * Each row returned by the query becomes one inconsistency whose message names only its
	 * COD_CRED. An empty result gives an empty list.
	 */
	@Override
	public List<Inconsistencia> validarRegistro(MetadadosRegistro metadadosRegistro) throws ExcecaoValidacao {
		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
		//Caso a empresa tenha escriturado exclusivamente cumulativo, não realizar a crítica. FIM
		if (RegraApuracaoCreditoAbstrata.isExclusivamenteCumulativo(sessao)) {
			return inconsistencias;
		}

		try {
			IIteradorRegistro registros = this.executarPesquisa(metadadosRegistro);
			for (Registro registro : registros) {
				String parametrosErro = "";
				parametrosErro += "COD_CRED = " + registro.getCampo("COD_CRED").getValor();
				inconsistencias.add(this.getInconsistencia(metadadosRegistro, parametrosErro));
			}
			registros.fechar();
		} 
		catch (ExcecaoAcessoPersistencia e) {
			throw new ExcecaoValidacao(e);
		}

		return inconsistencias;
	}

	/**
	 * The query receives only REG, set to this record's id. All other selection criteria are in
	 * the named query.
	 */
	public IIteradorRegistro executarPesquisa(MetadadosRegistro metadadosRegistro) throws ExcecaoAcessoPersistencia {
		List<ParametroCampoValor> parametros = new ArrayList<ParametroCampoValor>();
		parametros.add(new ParametroCampoValor("REG", metadadosRegistro.getId()));
		IRegistroDAO registroDAO = this.persistencia.getRegistroDAO();
		return registroDAO.executarPesquisa(metadadosRegistro, EnumQueries.REGRA_CALCULAR_CREDITO_CISAO.toString(), parametros);

	}


	/**
	 * The records must be inserted before iniciarValoresParaApuracao runs, so that its
	 * IND_CRED_ORI = 1 selection includes them.
	 */
	@Override
	public void gerarRegistro(MetadadosRegistro metadadosRegistro) throws ExcecaoAcessoPersistencia {
		//Caso a empresa tenha escriturado exclusivamente cumulativo, não realizar a criação. FIM
		if (RegraApuracaoCreditoAbstrata.isExclusivamenteCumulativo(sessao)) {
			return;
		}
		IIteradorRegistro registros = this.executarPesquisa(metadadosRegistro);
		try {
			for (Registro registroFaltante : registros) {
				// The first argument is 1, the same parent id that getInconsistencia reads. Only
				// COD_CRED is copied from the query row, and IND_CRED_ORI is fixed at "1".
				Registro registro = new Registro(1, metadadosRegistro, true);
				String nomeCampo = "COD_CRED";
				registro.getCampo(nomeCampo).setValor(registroFaltante.getCampo(nomeCampo).getValor());
				registro.getCampo("IND_CRED_ORI").setValor("1");
				this.persistencia.getRegistroDAO().inserir(registro);
			}
		} finally {
			registros.fechar();
		}

		this.iniciarValoresParaApuracao(metadadosRegistro);
	}

	/**
	 * This covers every record with IND_CRED_ORI = 1, not only those just generated. Empty numeric
	 * fields with decimals become "0", except ALIQ_x, ALIQ_x_QUANT, VL_BC_CRED and QUANT_BC_x,
	 * which stay empty. Every selected record is updated even when nothing changed.
	 */
	private void iniciarValoresParaApuracao(MetadadosRegistro metadadosRegistro) throws ExcecaoAcessoPersistencia {
		List<FiltroCampoValorComparador> filtros = new ArrayList<FiltroCampoValorComparador>();
		filtros.add(new FiltroCampoValorComparador("IND_CRED_ORI", "1"	, EnumComparadores.IGUAL));		

		IIteradorRegistro registros = this.persistencia.getRegistroDAO().selecionar(metadadosRegistro, filtros);
		try {
		for (Registro registro : registros) {
			for (MetadadosCampo metadadosCampo : metadadosRegistro.getCampos()) {
				if (metadadosCampo.getTipo() == EnumTipoCampo.NUMERICO && metadadosCampo.getCasasDecimais() > 0) {
					if (Campo.verificaVazio(registro.getCampo(metadadosCampo.getId()).getValor())) {
						if (!metadadosCampo.getId().equals("ALIQ_" + this.getPisCofins(metadadosRegistro)) &&
								!metadadosCampo.getId().equals("ALIQ_" + this.getPisCofins(metadadosRegistro) + "_QUANT") &&
								!metadadosCampo.getId().equals("VL_BC_CRED") && !metadadosCampo.getId().equals("QUANT_BC_" + this.getPisCofins(metadadosRegistro))) {
							registro.getCampo(metadadosCampo.getId()).setValor("0");
						}
					}
				}
			}
			this.persistencia.getRegistroDAO().atualizar(registro);
		}
		} finally {
			registros.fechar();
		}
	}

	/*
	 * Método que retorna PIS ou COFINS de acordo com o registro
	 */
	private String getPisCofins(MetadadosRegistro metadadosRegistro) {
		// Only M100 yields PIS. Any other record id yields COFINS.
		return (metadadosRegistro.getId().equals("M100") ? "PIS" : "COFINS");
	}

	protected void setSessao(SessaoVep sessao) {
		this.sessao = sessao;
	}

	/*
	 * Método que retorna a instância da classe Inconsistencia, já com os textos de acordo com a mensagem pai
	 */
	public Inconsistencia getInconsistencia(MetadadosRegistro metadadosRegistro, String parametrosErro) throws ExcecaoAcessoPersistencia {
		String idMsg = MensagensValidador.MSG_CALCULAR_CREDITO_CISAO.name();
		List<String> lista = new ArrayList<String>();
		lista.add(metadadosRegistro.getId());
		lista.add("(" + parametrosErro + ")");
		Registro registroPai = null;
		try {
			// The parent is always read with id 1. If it is corrupted, registroPai stays null and is
			// still passed to the factory.
			registroPai = this.persistencia.getRegistroDAO().selecionarRegistro(metadadosRegistro.getMetadadosRegistroPai(), 1l);
		} catch (ExcecaoRegistroCorrompido e) {
			e.printStackTrace();
		}
		return FabricaInconsistencia.getSingleton().getErroPai(idMsg, registroPai, metadadosRegistro.getId(), lista);
	}

	@Override
	public String[] getOutrosCamposMsg() {
		return null;
	}

}
