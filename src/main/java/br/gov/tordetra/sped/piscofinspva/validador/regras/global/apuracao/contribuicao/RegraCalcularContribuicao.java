/*
 * Finds, for each COD_CONT key of the apuração map, the aliquot pairs that the
 * REGRA_CALCULAR_CONTRIBUICAO query returns for this M210 or M610 register. In validation each
 * pair is reported; in generation a record is inserted for each one. validarRegistro does nothing
 * when no parent record exists. gerarRegistro creates a parent when needed and inserts the
 * records. When the child register is obligatory, it adds M211/M611 children to parents lacking
 * one, then writes zero into empty decimal fields across parent, register and child.
 * executarPesquisa sets the PIS/COFINS choice that the aliquot field names read afterwards.
 */
package br.gov.tordetra.sped.piscofinspva.validador.regras.global.apuracao.contribuicao;

import br.gov.tordetra.sped.piscofinspva.infra.persistencia.escrituracao.queries.EnumQueries;
import br.gov.tordetra.sped.piscofinspva.validador.mensagens.MensagensValidador;
import br.gov.tordetra.sped.piscofinspva.validador.regras.obrigatoriedade.RegraRegistroObrigatorioM211M611;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.EnumTipoCampo;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.EnumTipoObrigatoriedadeRegistro;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosCampo;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.nucleo.excecao.ExcecaoRegistroCorrompido;
import br.gov.tordetra.vepxml.nucleo.gerarregistro.IGeradorRegistrosFaltantes;
import br.gov.tordetra.vepxml.persistencia.dao.registro.IRegistroDAO;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;
import br.gov.tordetra.vepxml.persistencia.iterador.IIteradorRegistro;
import br.gov.tordetra.vepxml.persistencia.querydinamica.ParametroCampoValor;
import br.gov.tordetra.vepxml.validador.excecao.ExcecaoValidacao;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Inconsistencia;
import br.gov.tordetra.vepxml.validador.validadores.registro.IValidadorAoTerminarLeituraDeTodosRegistros;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/*
 * Verifica, para cada COD_CONT e alíquota encontrados nos registros detalhados,
 * se existe o registro M210/M610 correspondente, gerando os que faltarem.
 */
public class RegraCalcularContribuicao extends RegraApuracaoContribuicaoAbstrata  
implements IValidadorAoTerminarLeituraDeTodosRegistros, IGeradorRegistrosFaltantes {
	


	/**
	 * Each row from the query yields one MSG_CALCULAR_CONTRIBUICAO error whose text lists the code
	 * and both aliquots.
	 */
	public List<Inconsistencia> validarRegistro(MetadadosRegistro metadadosRegistro) throws ExcecaoValidacao {
		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
		try {
			if (!existeM200M600(metadadosRegistro)) {
				return inconsistencias;
			}
			for (String codCont : getListaCodCont()) {
				IIteradorRegistro registros = executarPesquisa(metadadosRegistro, codCont);
				for (Registro registro: registros) {
					String parametrosErro = "";
					parametrosErro += "COD_CONT = " + codCont;
					String campo = "ALIQ_" + getPisCofins();
					// The aliquot field names depend on the PIS/COFINS choice set inside
					// executarPesquisa, so they are built only after that call; commas become
					// dots, so code 01 with an aliquot of 1,65 is shown as "COD_CONT = 01,
					// ALIQ_... = 1.65, ...".
					String valor = registro.getCampo(campo).getValor().replace(',', '.');
					parametrosErro += ", " + campo + " = " + valor;
					campo = "ALIQ_" + getPisCofins() + "_QUANT";
					valor = registro.getCampo(campo).getValor().replace(',', '.');
					parametrosErro += ", " + campo + " = " + valor;
					inconsistencias.add(getInconsistencia(metadadosRegistro, parametrosErro));
				}
				registros.fechar();
			}
		} catch (ExcecaoAcessoPersistencia e) {
			throw new ExcecaoValidacao(e);
		}
		return inconsistencias;
	}

	/**
	 * Starts as true, so a corrupted record counts as an existing parent and validation continues.
	 */
	private boolean existeM200M600(MetadadosRegistro metadadosRegistro) throws ExcecaoAcessoPersistencia {		
		boolean existeM200M600 = true;
		try {
			MetadadosRegistro metadadosM200M600 = metadadosRegistro.getMetadadosRegistroPai();
			// An empty parameter list applies no filter, so any one parent record counts; only a
			// null result marks the parent as absent.
			Registro registroM200M600 = persistencia.getRegistroDAO().selecionarPrimeiroRegistro(metadadosM200M600, new ArrayList<ParametroCampoValor>());
			if (registroM200M600 == null) {
				existeM200M600 = false;
			}
		} catch (ExcecaoRegistroCorrompido e) {
			e.printStackTrace();
		}
		return existeM200M600;
	}
	
	public IIteradorRegistro executarPesquisa(MetadadosRegistro metadadosRegistro, String codCont) throws ExcecaoAcessoPersistencia {
		IRegistroDAO registroDAO = persistencia.getRegistroDAO();
		// M210 selects PIS and any other register selects COFINS; every later getPisCofins() call
		// in this class reads this value.
		setPisCofins((metadadosRegistro.getId().equals("M210") ? PIS : COFINS));
		List<ParametroCampoValor> parametros = new ArrayList<ParametroCampoValor>();
		parametros.add(new ParametroCampoValor("REG", metadadosRegistro.getId()));
		parametros.add(new ParametroCampoValor("PC", getPisCofins()));
		parametros.add(new ParametroCampoValor("JOIN_REG", getJoinReg(codCont, metadadosRegistro.getId())));
		parametros.add(new ParametroCampoValor("REGISTROS", getRegistros(codCont)));
		parametros.add(new ParametroCampoValor("CONDICOES", getCondicoes(codCont)));
		// This query gets no CAMPO placeholder, only the register, the PIS/COFINS choice and the
		// per-code join, register and condition fragments.
		return registroDAO.executarPesquisa(metadadosRegistro, EnumQueries.REGRA_CALCULAR_CONTRIBUICAO.name(), parametros);
	}

	public void gerarRegistro(MetadadosRegistro metadadosRegistro)	throws ExcecaoAcessoPersistencia {
		IRegistroDAO registroDAO = persistencia.getRegistroDAO();
		for (String codCont : ApuracaoContribuicao.getApuracao().keySet()) {
			IIteradorRegistro registros = executarPesquisa(metadadosRegistro, codCont);
			// The parent is looked up, and created if absent, only when this code has at least one
			// row to insert, so codes with no rows leave the tables untouched.
			if (registros.hasNext()) {
				MetadadosRegistro metadadosRegistroPai = metadadosRegistro.getMetadadosRegistroPai();
				Registro registroPai = registroDAO.selecionarPrimeiroRegistro(metadadosRegistroPai, new ArrayList<ParametroCampoValor>());
				if (registroPai == null) {
					// The new parent is inserted before the children that are built from its id.
					registroPai = new Registro(1L, metadadosRegistroPai, true);
					registroDAO.inserir(registroPai);
				}
				for (Registro registroFaltante : registros) {
					// Each new record gets this code and the two aliquots copied from the query
					// row; its other fields stay empty until iniciarValoresParaApuracao writes
					// zero into the decimal ones.
					Registro registro = new Registro(registroPai.getId(), metadadosRegistro, true);
					String nomeCampo = "COD_CONT";
					registro.getCampo(nomeCampo).setValor(codCont);
					nomeCampo = "ALIQ_" + getPisCofins();
					registro.getCampo(nomeCampo).setValor(registroFaltante.getCampo(nomeCampo).getValor());
					nomeCampo = "ALIQ_" + getPisCofins() + "_QUANT";
					registro.getCampo(nomeCampo).setValor(registroFaltante.getCampo(nomeCampo).getValor());
					registroDAO.inserir(registro);
				}
			}
			registros.fechar();
		}
		// The M211/M611 obligation rule is fetched from the object factory by id and asked with
		// null arguments; children are added only when it answers OBRIGATORIO.
		RegraRegistroObrigatorioM211M611 regraM211 = (RegraRegistroObrigatorioM211M611) fabricaObjetos.getInstanciaPorId("REGRA_REGISTRO_OBRIGATORIO_M211_M611");
		if (regraM211.getObrigatoriedade(null, null, null) == EnumTipoObrigatoriedadeRegistro.OBRIGATORIO) {
			List<ParametroCampoValor> parametros = new ArrayList<ParametroCampoValor>();
			MetadadosRegistro metadadosRegistroFilho = 
					descritor.getMetadadosRegistro(metadadosRegistro.getId().equals("M210") ? 
							"M211" : "M611");
			parametros.add(new ParametroCampoValor("REG_PAI", metadadosRegistro.getId()));
			parametros.add(new ParametroCampoValor("REG_FILHO", metadadosRegistroFilho.getId()));
			// PAI_SEM_FILHO returns the records of this register that have no child in the chosen
			// child register; each gets one empty child whose first constructor argument is that
			// row's id.
			IIteradorRegistro registros = registroDAO.executarPesquisa(metadadosRegistro, EnumQueries.PAI_SEM_FILHO.name(), parametros);
			for (Registro registroFaltante : registros) {
				Registro registro = new Registro(registroFaltante.getId(), metadadosRegistroFilho, true);
				registroDAO.inserir(registro);
			}
			registros.fechar();
		}
		
		// inicia todos os valores vazios com zero para facilitar a apuração
		iniciarValoresParaApuracao(metadadosRegistro);
	}
	
	/**
	 * Makes three passes, over the parent register, this register and its child register, writing
	 * "0" into every empty numeric field with more than zero decimal places and saving every
	 * record visited. A parent record is inserted first when none exists, so the first pass has a
	 * record to fill.
	 */
	private void iniciarValoresParaApuracao(MetadadosRegistro metadadosRegistro) throws ExcecaoAcessoPersistencia {
		MetadadosRegistro metadadosRegistroPai = metadadosRegistro.getMetadadosRegistroPai();
		if (persistencia.getRegistroDAO().selecionarQuantidade(metadadosRegistroPai) == 0) {
			Registro registro = new Registro(1L, metadadosRegistroPai, true);
			persistencia.getRegistroDAO().inserir(registro);
		}
		
		IIteradorRegistro registros = persistencia.getRegistroDAO().selecionarTodos(metadadosRegistroPai);
		for (Registro registro: registros) {
			for (MetadadosCampo metadadosCampo: metadadosRegistroPai.getCampos()) {
				if (metadadosCampo.getTipo() == EnumTipoCampo.NUMERICO && metadadosCampo.getCasasDecimais() > 0) {
					if (Campo.verificaVazio(registro.getCampo(metadadosCampo.getId()).getValor())) {
						registro.getCampo(metadadosCampo.getId()).setValor("0");
					}
				}
			}
			persistencia.getRegistroDAO().atualizar(registro);
		}
		registros.fechar();
		
		registros = persistencia.getRegistroDAO().selecionarTodos(metadadosRegistro);
		for (Registro registro: registros) {
			for (MetadadosCampo metadadosCampo: metadadosRegistro.getCampos()) {
				if (metadadosCampo.getTipo() == EnumTipoCampo.NUMERICO && metadadosCampo.getCasasDecimais() > 0) {
					if (Campo.verificaVazio(registro.getCampo(metadadosCampo.getId()).getValor())) {
						// Only in this pass are fields excepted: ALIQ_ and ALIQ_..._QUANT keep an
						// empty value, with names built from the PIS/COFINS choice left by the
						// last executarPesquisa call, while every other empty decimal field
						// becomes 0.
						if (!metadadosCampo.getId().equals("ALIQ_" + getPisCofins()) && 
								!metadadosCampo.getId().equals("ALIQ_" + getPisCofins() + "_QUANT")) {
							registro.getCampo(metadadosCampo.getId()).setValor("0");
						}
					}
				}				
			}
			persistencia.getRegistroDAO().atualizar(registro);
		}
		registros.fechar();
		
		// M210 has its children in M211; any other register uses M611.
		MetadadosRegistro metadadosRegistroFilho = 
				descritor.getMetadadosRegistro(metadadosRegistro.getId().equals("M210") ? 
						"M211" : "M611");
		registros = persistencia.getRegistroDAO().selecionarTodos(metadadosRegistroFilho);
		for (Registro registro: registros) {
			for (MetadadosCampo metadadosCampo: metadadosRegistroFilho.getCampos()) {
				if (metadadosCampo.getTipo() == EnumTipoCampo.NUMERICO && metadadosCampo.getCasasDecimais() > 0) {
					if (Campo.verificaVazio(registro.getCampo(metadadosCampo.getId()).getValor())) {
						registro.getCampo(metadadosCampo.getId()).setValor("0");
					}
				}
			}
			persistencia.getRegistroDAO().atualizar(registro);
		}
		registros.fechar();
	}
	
	/**
	 * The error is attached to the parent record with id 1. If that record is corrupted, a null
	 * parent is passed on. The message list holds the record id followed by the parenthesised details.
	 */
	public Inconsistencia getInconsistencia(MetadadosRegistro metadadosRegistro, String parametrosErro) throws ExcecaoAcessoPersistencia {
		String idMsg = MensagensValidador.MSG_CALCULAR_CONTRIBUICAO.name();
		List<String> lista = new ArrayList<String>();
		lista.add(metadadosRegistro.getId());
		lista.add("(" + parametrosErro + ")");
		Registro registroPai = null;
		try {
			registroPai = persistencia.getRegistroDAO().selecionarRegistro(
					metadadosRegistro.getMetadadosRegistroPai(), Long.valueOf(1L));
		} catch (ExcecaoRegistroCorrompido e) {
			e.printStackTrace();
		}
		return FabricaInconsistencia.getSingleton().getErroPai(idMsg, registroPai, metadadosRegistro.getId(), lista);
	}

	public String[] getOutrosCamposMsg() {
		return null;
	}


	@Override
	protected Set<String> getListaCodCont() {
		// Codes are the keys of the shared ApuracaoContribuicao map; gerarRegistro iterates the
		// same key set directly.
		return ApuracaoContribuicao.getApuracao().keySet();
	}


	/**
	 * Pairs each detail register with the field read for it: codes 04 and 54 use only F200
	 * VL_TOT_REC, and every other code uses the twelve pairs below.
	 */
	@Override
	protected List<ParametroCampoValor> getListaRegistroCampo(String codCont) {
		List<ParametroCampoValor> referencias = new ArrayList<ParametroCampoValor>();

		if (!codCont.equals("04") && !codCont.equals("54")) {
			referencias.add(new ParametroCampoValor("A100",	"VL_ITEM"));
			referencias.add(new ParametroCampoValor("C100", "VL_ITEM"));
			referencias.add(new ParametroCampoValor("C180", "VL_ITEM"));
			referencias.add(new ParametroCampoValor("C380", "VL_ITEM"));
			referencias.add(new ParametroCampoValor("C405", "VL_ITEM"));
			referencias.add(new ParametroCampoValor("C490", "VL_ITEM"));
			referencias.add(new ParametroCampoValor("C600", "VL_ITEM"));
			referencias.add(new ParametroCampoValor("D200", "VL_ITEM"));
			referencias.add(new ParametroCampoValor("D300", "VL_DOC"));	
			referencias.add(new ParametroCampoValor("D350", "VL_BRT"));
			referencias.add(new ParametroCampoValor("D600", "VL_ITEM"));
			referencias.add(new ParametroCampoValor("F100", "VL_OPER"));

		} else {
			referencias.add(new ParametroCampoValor("F200",	"VL_TOT_REC"));
		}
		return referencias;
	}


	/**
	 * Supplies an empty string to the superclass hook for this rule.
	 */
	@Override
	protected String getF100AliqTabela() {
		return "";
	}
}
