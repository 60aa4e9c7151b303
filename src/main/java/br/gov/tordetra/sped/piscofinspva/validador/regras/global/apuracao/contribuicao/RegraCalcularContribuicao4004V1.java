/*
 * Checks and fills the M210 or M610 register from a named query that runs once for each COD_CONT
 * key of an apuração singleton. validarRegistro reports one inconsistency for each row the query
 * returns, carrying COD_CONT and the two rate fields. gerarRegistro instead inserts one new record
 * for each such row under the first parent record, creating that parent when none exists, then
 * adds required M211/M611 children and zeroes empty decimal fields. Two inherited fields are
 * shared state: apuracaoContribuicao, which obtemApuracaoContribuicao must set before
 * getListaCodCont is read, and pisCofins, which executarPesquisa sets before any "ALIQ_" field
 * name is built. Subclasses change the outcome by overriding the query name, the F200 condition,
 * the select items and the register lists.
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
import br.gov.tordetra.vepxml.persistencia.IPersistencia;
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

/**
 * Serves as both an end-of-reading validator (validarRegistro) and a generator of missing records
 * (gerarRegistro), and shares the query-building code between them.
 */
public class RegraCalcularContribuicao4004V1 extends RegraApuracaoContribuicao4004V1Abstrata
	implements IValidadorAoTerminarLeituraDeTodosRegistros, IGeradorRegistrosFaltantes {

	/**
	 * Hook that binds the shared apuracaoContribuicao field; 7003 overrides it to use a different
	 * singleton.
	 */
	@Override
	protected void obtemApuracaoContribuicao() {
		apuracaoContribuicao = ApuracaoContribuicao4004V1.getInstance();
	}

    @Override
	public List<Inconsistencia> validarRegistro(MetadadosRegistro metadadosRegistro) throws ExcecaoValidacao {
		// Must run first, because getListaCodCont reads the apuracaoContribuicao field that this
		// call sets.
		obtemApuracaoContribuicao();
		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();

		try {
			// With no parent record the method returns the empty list and reports nothing,
			// whatever the query would return.
			if(!existeM200M600(metadadosRegistro))
				return inconsistencias;

            IIteradorRegistro registros;
            String codCont, parametrosErro, campo, valor;
            // The query runs once for each COD_CONT key, so a key with no matching rows adds no
            // inconsistency.
            for (String registro : getListaCodCont()) {
                codCont = registro;
                registros = executarPesquisa(metadadosRegistro,codCont);
                for (Registro reg : registros) {
                    // Resetting the text for each row keeps the rows' parameters from accumulating
                    // into one message.
                    parametrosErro = "";
                    parametrosErro = parametrosErro + "COD_CONT = " + codCont;
                    //ALIQ_PIS ou ALIQ_COFINS
                    campo = "ALIQ_" + getPisCofins();
                    // The field name is valid only because executarPesquisa at 50 has just set
                    // pisCofins. Commas become dots for the message only, so "0,65" shows as
                    // "0.65".
                    valor = reg.getCampo(campo).getValor().replace(',','.');
                    parametrosErro = parametrosErro + ", " + campo + " = " + valor;
                    //ALIQ_PIS_QUANT ou ALIQ_COFINS_QUANT
                    campo = "ALIQ_" + getPisCofins() + "_QUANT";
                    valor = reg.getCampo(campo).getValor().replace(',','.');
                    parametrosErro = parametrosErro + ", " + campo + " = " + valor;
                    // The message text has the form "COD_CONT = 01, ALIQ_PIS = 0.65,
                    // ALIQ_PIS_QUANT = ...".
                    inconsistencias.add(getInconsistencia(metadadosRegistro,parametrosErro));
                }
                // Closes each iterator before the next code's query opens another.
                registros.fechar();
            }
		} catch (ExcecaoAcessoPersistencia e) {
			// Persistence failures reach the caller as ExcecaoValidacao, so the rule never returns
			// a partial list.
			throw new ExcecaoValidacao(e);
		}

		return inconsistencias;
	}

	/**
	 * True when the parent register has at least one record. If it is corrupted, the trace is
	 * printed and the result stays true.
	 */
	private boolean existeM200M600(MetadadosRegistro metadadosRegistro) throws ExcecaoAcessoPersistencia {
		boolean existeM200M600 = true;
		try {
			MetadadosRegistro metadadosM200M600 = metadadosRegistro.getMetadadosRegistroPai();
			// An empty parameter list selects the first record with no filter, so one record of
			// any content is enough.
			Registro registroM200M600 = persistencia.getRegistroDAO().selecionarPrimeiroRegistro(metadadosM200M600, new ArrayList<ParametroCampoValor>());
			if (registroM200M600==null)
				existeM200M600 = false;
		} catch (ExcecaoRegistroCorrompido e) {
			e.printStackTrace();
		}
		return existeM200M600;
	}

    /**
     * Builds the named query's parameters for one COD_CONT. As a side effect, M210 selects PIS and
     * any other id selects COFINS.
     */
    public IIteradorRegistro executarPesquisa(MetadadosRegistro metadadosRegistro, String codCont) throws ExcecaoAcessoPersistencia {
        IRegistroDAO registroDAO = persistencia.getRegistroDAO();

        // Must stay ahead of the getPisCofins() calls below and the ones in the callers, which all
        // read the value set here.
        setPisCofins(metadadosRegistro.getId().equals("M210") ? PIS : COFINS);

        List<ParametroCampoValor> parametros = new ArrayList<ParametroCampoValor>();
        parametros.add(new ParametroCampoValor("REG",metadadosRegistro.getId()));
        parametros.add(new ParametroCampoValor("PC",getPisCofins()));
        // JOIN_REG, REGISTROS and CONDICOES come from inherited helpers that depend on codCont,
        // and JOIN_REG also depends on the register id.
        parametros.add(new ParametroCampoValor("JOIN_REG",getJoinReg(codCont,metadadosRegistro.getId())));
        parametros.add(new ParametroCampoValor("REGISTROS",getRegistros(codCont)));
        parametros.add(new ParametroCampoValor("CONDICOES",getCondicoes(codCont)));
        // In this class both this value and SELECT_ITENS are null; 7003 and 7004 override the
        // hooks that supply them.
        parametros.add(new ParametroCampoValor("IGUAL_DIFERENTE",getCondicaoF200(codCont)));
        parametros.add(new ParametroCampoValor("SELECT_ITENS", getSelectItens(codCont, getPisCofins(), persistencia)));

        return registroDAO.executarPesquisa(metadadosRegistro, getQuery(), parametros);
    }


    /**
     * Returns null here; 7003 overrides it to delegate to ApuracaoContribuicao7003V1.
     */
    public String getSelectItens(String codCont, String pisCofins, IPersistencia persistencia) {
        return null;
    }

    /**
     * Name of the query run by executarPesquisa; 7003 overrides it with its own query.
     */
    protected String getQuery() {
        return EnumQueries.REGRA_CALCULAR_CONTRIBUICAO.name();
    }

	/**
	 * Null here; 7003 delegates to its singleton and 7004 returns "!=" or "=".
	 */
	protected String getCondicaoF200(String codCont) {
		return null;
	}

	/**
	 * Runs three phases in order: one new record for each query row of each COD_CONT, then an
	 * empty M211/M611 child for each parent lacking one when that child is obligatory, then
	 * zeroing of empty decimal fields.
	 */
	public void gerarRegistro(MetadadosRegistro metadadosRegistro) throws ExcecaoAcessoPersistencia {
        // As in validarRegistro, the singleton must be bound before getListaCodCont is read.
        obtemApuracaoContribuicao();
		IRegistroDAO registroDAO = persistencia.getRegistroDAO();
        IIteradorRegistro registros;
        String codCont;
        for (String registro : getListaCodCont()) {
            codCont = registro;
            registros = executarPesquisa(metadadosRegistro, codCont);

            // The parent is looked up or created only when the query returned rows, so codes with
            // no rows insert nothing.
            if (registros.hasNext()) {
                MetadadosRegistro metadadosRegistroPai = metadadosRegistro.getMetadadosRegistroPai();
                Registro registroPai = registroDAO.selecionarPrimeiroRegistro(metadadosRegistroPai, new ArrayList<ParametroCampoValor>());
                if (registroPai==null) {
                    // Without an existing parent, one is inserted so the new records have a parent
                    // id to attach to.
                    registroPai = new Registro(1, metadadosRegistroPai, true);
                    registroDAO.inserir(registroPai);
                }
                String nomeCampo;
                Registro registro2;
                for (Registro registroFaltante : registros) {
                    // Each new record takes its parent's id, COD_CONT from the loop and both rates
                    // copied as stored, so commas are kept here, unlike in the message text.
                    registro2 = new Registro(registroPai.getId(), metadadosRegistro, true);

                    //COD_CONT
                    nomeCampo = "COD_CONT";
                    registro2.getCampo(nomeCampo).setValor(codCont);

                    //ALIQ_PIS ou ALIQ_COFINS
                    nomeCampo = "ALIQ_" + getPisCofins();
                    registro2.getCampo(nomeCampo).setValor(registroFaltante.getCampo(nomeCampo).getValor());

                    //ALIQ_PIS_QUANT ou ALIQ_COFINS_QUANT
                    nomeCampo = "ALIQ_" + getPisCofins() + "_QUANT";
                    registro2.getCampo(nomeCampo).setValor(registroFaltante.getCampo(nomeCampo).getValor());

                    registroDAO.inserir(registro2);
                }
            }
            registros.fechar();

        }


        // Fetched from the object factory by id; its obligation check is called with three nulls
        // and decides whether children are generated at all.
        RegraRegistroObrigatorioM211M611 regraM211 = (RegraRegistroObrigatorioM211M611)
                fabricaObjetos.getInstanciaPorId("REGRA_REGISTRO_OBRIGATORIO_M211_M611");
        if (regraM211.getObrigatoriedade(null, null, null) == EnumTipoObrigatoriedadeRegistro.OBRIGATORIO) {
            List<ParametroCampoValor> parametros = new ArrayList<>();
            // Register M210 gets M211 children; any other id gets M611.
            MetadadosRegistro metadadosRegistroFilho = metadadosRegistro.getId().equals("M210") ? descritor.getMetadadosRegistro("M211") : descritor.getMetadadosRegistro("M611");
            parametros.add(new ParametroCampoValor("REG_PAI", metadadosRegistro.getId()));
            parametros.add(new ParametroCampoValor("REG_FILHO", metadadosRegistroFilho.getId()));
            // Query PAI_SEM_FILHO with REG_PAI and REG_FILHO; each row it returns receives one
            // empty child built from that row's id.
            registros = registroDAO.executarPesquisa(metadadosRegistro, EnumQueries.PAI_SEM_FILHO.name(), parametros);

            Registro registro;
            for (Registro registroFaltante : registros) {
                registro = new Registro(registroFaltante.getId(), metadadosRegistroFilho, true);
                registroDAO.inserir(registro);
            }

            registros.fechar();
        }

        // Runs last so that records inserted above, and a parent created here if still none
        // exists, are zeroed too.
        iniciarValoresParaApuracao(metadadosRegistro);

	}

	/**
	 * Fills empty decimal numeric fields with "0" across the parent register, this register and
	 * its child register, updating every record it reads.
	 */
	private void iniciarValoresParaApuracao(MetadadosRegistro metadadosRegistro) throws ExcecaoAcessoPersistencia {
		//M200 ou M600
        MetadadosRegistro metadadosRegistroPai = metadadosRegistro.getMetadadosRegistroPai();
		// Creates parent record 1 when the parent register is empty, so it exists even when no
		// COD_CONT produced rows.
		long qtd = persistencia.getRegistroDAO().selecionarQuantidade(metadadosRegistroPai);
		if (qtd==0) {
			Registro registro = new Registro(1, metadadosRegistroPai, true);
			persistencia.getRegistroDAO().inserir(registro);
		}
		//zera os campos numéricos decimais que estiverem vazios
		IIteradorRegistro registros = persistencia.getRegistroDAO().selecionarTodos(metadadosRegistroPai);
		for (Registro registro: registros) {
			for (MetadadosCampo metadadosCampo : metadadosRegistroPai.getCampos()) {
				// Only NUMERICO fields with more than zero decimal places that are empty become
				// "0"; integer fields and filled values are left alone.
				if (metadadosCampo.getTipo()==EnumTipoCampo.NUMERICO && metadadosCampo.getCasasDecimais() > 0 && Campo.verificaVazio(registro.getCampo(metadadosCampo.getId()).getValor()))
					registro.getCampo(metadadosCampo.getId()).setValor("0");
			}
			// Every record is written back, even when no field changed.
			persistencia.getRegistroDAO().atualizar(registro);
		}
        registros.fechar();
		//M210 ou M610
		registros = persistencia.getRegistroDAO().selecionarTodos(metadadosRegistro);
		for (Registro registro: registros) {
			for (MetadadosCampo metadadosCampo : metadadosRegistro.getCampos()) {
				// The two rate fields are excluded, so an empty rate stays empty. The names use
				// pisCofins from the last executarPesquisa call in gerarRegistro.
				if (metadadosCampo.getTipo()==EnumTipoCampo.NUMERICO && metadadosCampo.getCasasDecimais() > 0 && Campo.verificaVazio(registro.getCampo(metadadosCampo.getId()).getValor()) && !metadadosCampo.getId().equals("ALIQ_"+getPisCofins()) && !metadadosCampo.getId().equals("ALIQ_"+getPisCofins()+"_QUANT"))
					registro.getCampo(metadadosCampo.getId()).setValor("0");
			}
			persistencia.getRegistroDAO().atualizar(registro);
		}
        registros.fechar();
		//M211 ou M611
        MetadadosRegistro metadadosRegistroFilho = metadadosRegistro.getId().equals("M210") ? descritor.getMetadadosRegistro("M211") : descritor.getMetadadosRegistro("M611");
		registros = persistencia.getRegistroDAO().selecionarTodos(metadadosRegistroFilho);
		for (Registro registro: registros) {
			for (MetadadosCampo metadadosCampo : metadadosRegistroFilho.getCampos()) {
				if (metadadosCampo.getTipo()==EnumTipoCampo.NUMERICO && metadadosCampo.getCasasDecimais() > 0 && Campo.verificaVazio(registro.getCampo(metadadosCampo.getId()).getValor()))
					registro.getCampo(metadadosCampo.getId()).setValor("0");
			}
			persistencia.getRegistroDAO().atualizar(registro);
		}
        registros.fechar();
	}

	/**
	 * Message parameters are the register id and the field text in parentheses, e.g. "(COD_CONT =
	 * 01, ALIQ_PIS = 1.65, ...)". The error is attached to parent record 1, which is null if that
	 * record is corrupted.
	 */
	public Inconsistencia getInconsistencia(MetadadosRegistro metadadosRegistro,String parametrosErro) throws ExcecaoAcessoPersistencia {
		String idMsg = MensagensValidador.MSG_CALCULAR_CONTRIBUICAO.name();
		List<String> lista = new ArrayList<String>();
		lista.add(metadadosRegistro.getId());
		lista.add("(" + parametrosErro + ")");
		Registro registroPai = null;
		try {
			// Always attaches to the parent record with id 1, whatever record the row came from.
			registroPai = persistencia.getRegistroDAO().selecionarRegistro(metadadosRegistro.getMetadadosRegistroPai(), 1L);
		} catch (ExcecaoRegistroCorrompido e) {
			e.printStackTrace();
		}
		// Built as an error on the parent record through the singleton factory, with the register
		// id and the parenthesised text as message arguments.
		return FabricaInconsistencia.getSingleton().getErroPai(idMsg, registroPai, metadadosRegistro.getId(), lista);
	}

	/**
	 * Returns null in this class and in every subclass shown.
	 */
	public String[] getOutrosCamposMsg() {
		return null;
	}

    @Override
    protected Set<String> getListaCodCont() {
        // The COD_CONT values are the key set of the singleton's apuração map, and the queries run
        // in that set's iteration order.
        return apuracaoContribuicao.getApuracao().keySet();
    }

    @Override
    protected List<ParametroCampoValor> getListaRegistroCampo(String codCont) {
        List<ParametroCampoValor> referencias = new ArrayList<ParametroCampoValor>();

        // Codes "04" and "54" use only F200.VL_TOT_REC; any other code uses the 17
        // register/value-field pairs below.
        if (!codCont.equals("04") && !codCont.equals("54")) {
            referencias.add(new ParametroCampoValor("A100", "VL_ITEM"));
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
            referencias.add(new ParametroCampoValor("F500", "VL_REC_CAIXA"));
            referencias.add(new ParametroCampoValor("F510", "VL_REC_CAIXA"));
            referencias.add(new ParametroCampoValor("F550", "VL_REC_COMP"));
            referencias.add(new ParametroCampoValor("F560", "VL_REC_COMP"));
            referencias.add(new ParametroCampoValor("I100", "VL_REC_FIN"));
        } else {
            referencias.add(new ParametroCampoValor("F200", "VL_TOT_REC"));
        }

        return referencias;
    }

    @Override
    protected String getF100AliqTabela() {
        // An empty string in this class and every subclass shown.
        return "";
    }

}
