/*
 * Builds the SQL that gathers the records behind a PIS or COFINS credit code, by filling named
 * query templates through IRegistroDAO.getSql and joining the pieces with UNION ALL. A subclass
 * first sets codCred and pisCofins and supplies apuracaoCredito through obtemApuracaoCredito.
 * getRegistrosCompleto then scans the credit conditions and sets the three possuiCondicao flags.
 * montaCpfCodNcm, montaWhereJoinCadastro, getCasoComum and getCasoSemEstabelecimento read those
 * flags, so they depend on that scan having run first. getRegistros unions the per-record SQL from
 * getSqlRegistro, which picks a template id from the record id and the ending of the credit code.
 */
package br.gov.tordetra.sped.piscofinspva.validador.regras.global.apuracao.credito;

import br.gov.tordetra.sped.piscofinspva.infra.persistencia.escrituracao.queries.EnumQueries;
import br.gov.tordetra.sped.piscofinspva.validador.regras.global.apuracao.EnumApuracao;
import br.gov.tordetra.sped.piscofinspva.validador.regras.global.estabelecimento.EnumEstabelecimento;
import br.gov.tordetra.sped.piscofinspva.validador.regras.global.estabelecimento.RegraEstabelecimento3001V1Abstrata;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.nucleo.sessao.SessaoVep;
import br.gov.tordetra.vepxml.persistencia.IPersistencia;
import br.gov.tordetra.vepxml.persistencia.dao.registro.IRegistroDAO;
import br.gov.tordetra.vepxml.persistencia.querydinamica.ParametroCampoValor;
import br.gov.tordetra.vepxml.validador.excecao.ExcecaoValidacao;
import br.gov.tordetra.vepxml.validador.resultado.EnumTipoInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Inconsistencia;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;

abstract public class RegraApuracaoCredito3001V1Abstrata extends RegraEstabelecimento3001V1Abstrata {

    /**
     * Must be set before getSqlRegistro runs, because that method calls endsWith on it without a
     * null check.
     */
    private String codCred = null;
    /**
     * Compared against PIS in getRegistro; any value other than "PIS" selects the COFINS child
     * record.
     */
    private String pisCofins = null;
    protected static String PIS   = "PIS";
    protected static String COFINS = "COFINS";

    /**
     * getRegistrosCompleto resets these flags and recomputes them on every call.
     * possuiCondicaoCpf_CodNcm is true whenever either of the other two is true.
     */
    protected boolean possuiCondicaoCpf_CodNcm = false;
    public boolean possuiCondicaoCodItem = false;
    public boolean possuiCondicaoCodPart = false;
    protected static String CPF      = "CPF";
    protected static String COD_NCM  = "COD_NCM";

    
    /**
     * Supplies the credit codes, conditions and NCM and participant fragments. The delegating
     * methods below dereference it, so obtemApuracaoCredito must assign it before any of them is
     * called.
     */
    protected IApuracaoCredito apuracaoCredito;

    protected abstract void obtemApuracaoCredito();

    public String getCodCred() {
        return codCred;
    }

    public void setCodCred(String codCred) {
        this.codCred = codCred;
    }

    public String getPisCofins() {
        return pisCofins;
    }

    public void setPisCofins(String pisCofins) {
        this.pisCofins = pisCofins;
    }

    /**
     * The credit codes are the keys of the map returned by apuracaoCredito.getApuracao().
     */
    protected Set<String> getListaCodCred() {
        return apuracaoCredito.getApuracao().keySet();
    }

    @Override
    public abstract List<Inconsistencia> validarRegistro(MetadadosRegistro metadadosRegistro) throws ExcecaoValidacao;


    protected abstract List<ParametroCampoValor> getListaRegistroCampoComPossibilidadeDeRelacaoComEstabelecimento();

    /**
     * Lista de registros que nao possuem possibilidade de relacao com o estabelecimento
     *
     * Registro - campo
     */
    protected abstract List<ParametroCampoValor> getListaRegistroCampoSemPossibilidadeDeRelacaoComEstabelecimento();

    /**
     * True only when IND_ATIV of the session's Registro0000 equals "4". Unlike the 0110 check
     * below, this one has no null guard for a missing Registro0000.
     */
    public static boolean isAtividadeImobiliaria(SessaoVep sessao) {
        boolean atividadeImobiliaria = false;
        Registro registro0000 = (Registro) sessao.getObjetoNaSessao("Registro0000");
        if (registro0000.getCampo("IND_ATIV").getValor().equals("4")) {
            atividadeImobiliaria = true;
        }
        return atividadeImobiliaria;
    }

    /**
     * A missing Registro0110 yields false rather than an error; otherwise the result is true only
     * when COD_INC_TRIB is "2".
     */
    public static boolean isExclusivamenteCumulativo(SessaoVep sessao) {
        boolean exclusivamenteCumulativo = false;

        Registro registro0110 = (Registro) sessao.getObjetoNaSessao("Registro0110"); //pega registro na sessao
        if (registro0110 != null && registro0110.getCampo("COD_INC_TRIB").getValor().equals("2")) {//pega explicitamente o campo COD_INC_TRIB do registro0110
            exclusivamenteCumulativo = true;
        }
        return exclusivamenteCumulativo;
    }

    protected String getCondicoes(String codCred, String piscofins, IPersistencia persistencia) {
        return apuracaoCredito.getCondicoes(codCred, piscofins, persistencia);
    }

    /**
     * Fills the CRED_JOIN_REG template with the parent and child record, PIS/COFINS and the credit
     * code. The join keyword comes from the JOIN template, or from LEFT_JOIN when left is true.
     */
    protected String getJoinReg(String registro, String registroFilho, boolean left) {
        IRegistroDAO registroDAO = persistencia.getRegistroDAO();
        List<ParametroCampoValor> parametrosParciais = new ArrayList<ParametroCampoValor>();
        parametrosParciais.add(new ParametroCampoValor("REG", registro));
        parametrosParciais.add(new ParametroCampoValor("REG_FILHO", registroFilho));
        parametrosParciais.add(new ParametroCampoValor("PC", pisCofins));
        parametrosParciais.add(new ParametroCampoValor("COD_CRED", getCodCred()));
        String join = registroDAO.getSql(EnumQueries.JOIN.name(), new ArrayList<ParametroCampoValor>());
        if (left == true) {
            join = registroDAO.getSql(EnumQueries.LEFT_JOIN.name(), new ArrayList<ParametroCampoValor>());
        }
        parametrosParciais.add(new ParametroCampoValor("JOIN_LEFT_JOIN", join));
        return registroDAO.getSql(EnumApuracao.CRED_JOIN_REG.name(), parametrosParciais);
    }

    /**
     * Example: if one condition row has a non-null NCM and no row has COD_PART, then CodItem is
     * true, CodPart is false and Cpf_CodNcm is true. That takes the A_UNION_B branch. Passing null
     * metadata there works because getRegistroReferencia ignores its argument.
     */
    protected String getRegistrosCompleto(List<List<String>> listaCodCred) {
        IRegistroDAO registroDAO = persistencia.getRegistroDAO();
        possuiCondicaoCpf_CodNcm = false;
        possuiCondicaoCodItem = false;
        possuiCondicaoCodPart = false;
        // Any single row with the field filled sets the flag, and nothing in the loop clears it
        // again.
        for (List<String> condicao : listaCodCred) { //verifica se alguma condicao possui o NCM ou o participante
            if (condicao.get(EnumCamposApuracaoCredito.NCM_01_02.getPosicaoCampo()) != null) {
                possuiCondicaoCpf_CodNcm = true;
                possuiCondicaoCodItem = true;
            }
            if (condicao.get(EnumCamposApuracaoCredito.COD_PART.getPosicaoCampo()) != null) {
                possuiCondicaoCpf_CodNcm = true;
                possuiCondicaoCodPart = true;
            }
        }
        String registros = null;
        // Unions the case with Registro 0140 establishments and the case without them, each joined
        // to the 0200/0150 cadastros as the flags require.
        if (possuiCondicaoCpf_CodNcm) { //se algum possuir CPF ou NCM
            //A UNION B
            List<ParametroCampoValor> parametrosParciais = new ArrayList<ParametroCampoValor>();
            parametrosParciais.add(new ParametroCampoValor("A", getCasoComum(null)));
            parametrosParciais.add(new ParametroCampoValor("B", getCasoSemEstabelecimento(null)));
            registros = registroDAO.getSql(EnumQueries.A_UNION_B.toString(), parametrosParciais);
        } else { //se nenhum possuir CPF ou NCM
            List<ParametroCampoValor> parametrosParciais = new ArrayList<>();
            String valor = getRegistros(getListaRegistroCampoComPossibilidadeDeRelacaoComEstabelecimento());
            parametrosParciais.add(new ParametroCampoValor("REGISTROS", valor));
            parametrosParciais.add(new ParametroCampoValor("JOIN_CPF_COD_NCM", ""));
            parametrosParciais.add(new ParametroCampoValor("CPF_COD_NCM", montaCpfCodNcm(false)));
            registros = registroDAO.getSql(EnumApuracao.CRED_REGISTROS_CPF_COD_NCM_VAZIO.toString(), parametrosParciais);
        }
        //Adiciona união com os registros que não participam da relação com os estabelecimentos
        StringBuilder registrosCompleto = new StringBuilder(registros);
        // The second group is appended with UNION ALL only when it has entries, which keeps
        // getRegistros away from an empty list.
        List<ParametroCampoValor> lista = getListaRegistroCampoSemPossibilidadeDeRelacaoComEstabelecimento();
        if (lista.size() > 0) {
       
            registros = getRegistros(lista);

            registrosCompleto.append(registroDAO.getSql(EnumQueries.UNION_ALL.name(), Arrays.asList(new ParametroCampoValor("UNION", registros))));
        }
        return registrosCompleto.toString();
    }

    /**
     * Caso a EFD Contribuições tenha informações no Registro 0140 e tenha cadastro no Registro 0150
     *
     */
    @Override
    protected String getCasoComum(MetadadosRegistro metadadosRegistro) {
        // ESTABELECIMENTO comes from the REG_0140 template. Joins to 0200 by COD_ITEM and to 0150
        // by COD_PART are added only when the matching flag is set; otherwise the placeholder is
        // empty.
        IRegistroDAO registroDAO = persistencia.getRegistroDAO();
        List<ParametroCampoValor> parametros = new ArrayList<>();

        String valor = getRegistros(getListaRegistroCampoComPossibilidadeDeRelacaoComEstabelecimento());
        parametros.add(new ParametroCampoValor("REGISTROS", valor));
        List<ParametroCampoValor> parametrosParciais = new ArrayList<ParametroCampoValor>();
        parametrosParciais.add(new ParametroCampoValor("ESTABELECIMENTO", registroDAO.getSql(EnumEstabelecimento.REG_0140.name(), new ArrayList<ParametroCampoValor>())));
        // getRegistroReferencia resolves to "ITENS" here, whatever metadata is passed.
        parametrosParciais.add(new ParametroCampoValor("JOIN_CADASTRO_COD_ITEM", possuiCondicaoCodItem ? getJoinCadastroComum("0200", getRegistroReferencia(metadadosRegistro), "COD_ITEM", "COD_ITEM") : ""));
        parametrosParciais.add(new ParametroCampoValor("JOIN_CADASTRO_COD_PART", possuiCondicaoCodPart ? getJoinCadastroComum("0150", getRegistroReferencia(metadadosRegistro), "COD_PART", "COD_PART") : ""));
        parametrosParciais.add(new ParametroCampoValor("WHERE_JOIN_CADASTRO", montaWhereJoinCadastro()));
        parametros.add(new ParametroCampoValor("JOIN_CPF_COD_NCM", registroDAO.getSql(EnumApuracao.CRED_JOIN_CPF_COD_NCM_1002_V2.name(), parametrosParciais)));
        // true selects the filled CPF/NCM templates rather than the _VAZIO ones used by the branch
        // without conditions.
        parametros.add(new ParametroCampoValor("CPF_COD_NCM", montaCpfCodNcm(true)));

        return registroDAO.getSql(EnumApuracao.CRED_REGISTROS_CPF_COD_NCM_1002_V2.name(), parametros);
    }

    /**
     * Caso a EFD Contribuições não tenha informações no Registro 0140 e tenha
     * cadastro no Registro 0150
     *
     */
    @Override
    protected String getCasoSemEstabelecimento(MetadadosRegistro metadadosRegistro) {
        // Same template and parameters as getCasoComum, except that the establishment and cadastro
        // joins come from the without-cadastro helpers, keyed on 0150.
        IRegistroDAO registroDAO = persistencia.getRegistroDAO();
        List<ParametroCampoValor> parametros = new ArrayList<>();

        String valor = getRegistros(getListaRegistroCampoComPossibilidadeDeRelacaoComEstabelecimento());
        parametros.add(new ParametroCampoValor("REGISTROS", valor));

        List<ParametroCampoValor> parametrosParciais = new ArrayList<ParametroCampoValor>();
        parametrosParciais.add(new ParametroCampoValor("ESTABELECIMENTO", getEstabelecimentoSemCadastro("0150")));
        parametrosParciais.add(new ParametroCampoValor("JOIN_CADASTRO_COD_ITEM", possuiCondicaoCodItem ? getJoinCadastroEstabelecimentoSemCadastro("0200", getRegistroReferencia(metadadosRegistro), "COD_ITEM", "COD_ITEM") : ""));
        parametrosParciais.add(new ParametroCampoValor("JOIN_CADASTRO_COD_PART", possuiCondicaoCodPart ? getJoinCadastroEstabelecimentoSemCadastro("0150", getRegistroReferencia(metadadosRegistro), "COD_PART", "COD_PART") : ""));
        parametrosParciais.add(new ParametroCampoValor("WHERE_JOIN_CADASTRO", montaWhereJoinCadastro()));
        parametros.add(new ParametroCampoValor("JOIN_CPF_COD_NCM", registroDAO.getSql(EnumApuracao.CRED_JOIN_CPF_COD_NCM_1002_V2.name(), parametrosParciais)));
        parametros.add(new ParametroCampoValor("CPF_COD_NCM", montaCpfCodNcm(true)));

        return registroDAO.getSql(EnumApuracao.CRED_REGISTROS_CPF_COD_NCM_1002_V2.name(), parametros);
    }

    /**
     * The first entry is used as is and each later one is wrapped in UNION_ALL; three entries give
     * sql0 + UNION_ALL(sql1) + UNION_ALL(sql2). An empty list fails at get(0) with
     * IndexOutOfBoundsException.
     */
    private String getRegistros(List<ParametroCampoValor> listaRegs) {
        IRegistroDAO registroDAO = persistencia.getRegistroDAO();
        String reg = getSqlRegistro(listaRegs.get(0));
        StringBuilder registros = new StringBuilder(reg);
        for (int i = 1; i < listaRegs.size(); i++) {
            reg = getSqlRegistro(listaRegs.get(i));
            registros.append(registroDAO.getSql(EnumQueries.UNION_ALL.name(), Arrays.asList(new ParametroCampoValor("UNION", reg))));
        }
        return registros.toString();
    }

    protected String getSqlCondicao(List<String> condicoes) {
        return apuracaoCredito.getSqlCondicao(condicoes, pisCofins, persistencia);
    }

    protected String getCredNcmGrupoNao7() {
        return apuracaoCredito.getCredNcmGrupoNao7();
    }

    protected String getCredNcmGrupo7() {
        return apuracaoCredito.getCredNcmGrupo7();
    }

    protected String getCredNaoPf() {
        return apuracaoCredito.getCredNaoPf();
    }

    /**
     * Monta o SQL do registro e campo informados.
     *
     * @param regCampo registro (id) e campo (valor)
     */
    protected String getSqlRegistro(ParametroCampoValor regCampo) {
        // Builds the template id as "CRED_" + record id plus a suffix. For example, C190 gives
        // CRED_C190_1002_V2, A100 gives CRED_A100, and F100 with a credit code ending in 06 gives
        // CRED_F100_1002_V2_06_07.
        IRegistroDAO registroDAO = persistencia.getRegistroDAO();
        List<ParametroCampoValor> parametrosRegistro = new ArrayList<ParametroCampoValor>();
        // REG_PC is the child record from getRegistro, which is null for ids that method does not
        // map.
        parametrosRegistro.add(new ParametroCampoValor("REG_PC", getRegistro(regCampo.getId())));
        parametrosRegistro.add(new ParametroCampoValor("CAMPO_PC", regCampo.getValor()));
        parametrosRegistro.add(new ParametroCampoValor("PC", pisCofins));
        String compl = "";
        // These four records take the _1002_V2 template together with the CPF/NCM placeholder in
        // its empty form.
        if ("C190".equals(regCampo.getId())
                || "F120".equals(regCampo.getId())
                || "F130".equals(regCampo.getId())
                || "F150".equals(regCampo.getId())) {
            compl = "_1002_V2";
            parametrosRegistro.add(new ParametroCampoValor("CPF_COD_NCM", montaCpfCodNcm(false)));
        }
        // F100 also takes _1002_V2 and needs the per-unit monophase rate fragment for the same
        // PIS/COFINS.
        if ("F100".equals(regCampo.getId())) {
            compl = "_1002_V2";
            String valor = registroDAO.getSql(EnumApuracao.ALIQ_QUANT_MONO_UNID.name(), Arrays.asList(new ParametroCampoValor("PC", pisCofins)));
            parametrosRegistro.add(new ParametroCampoValor("ALIQ_QUANT_MONO_UNID", valor));
        }
        String idQuery = "CRED_" + regCampo.getId() + compl;
        // Codes ending in 06 or 07 switch C500, D100, D500 and F100 to _06_07 variants. C500, D100
        // and D500 have no suffix yet, so they get the full "_1002_V2_06_07". F100 already carries
        // "_1002_V2", so only "_06_07" is added.
        if (
            (getCodCred().endsWith("06") || getCodCred().endsWith("07"))
            &&
            (
                regCampo.getId().equals("C500")
                || regCampo.getId().equals("D100")
                || regCampo.getId().equals("D500")
                || regCampo.getId().equals("F100")
            )
        ) {
            idQuery += regCampo.getId().equals("F100") ? "_06_07" : "_1002_V2_06_07";
            // The four record groups never overlap with the earlier branch, so CPF_COD_NCM is
            // added at most once per call.
            parametrosRegistro.add(new ParametroCampoValor("CPF_COD_NCM", montaCpfCodNcm(false)));
        }
        return registroDAO.getSql(idQuery, parametrosRegistro);
    }

    /**
     * Maps a parent record to the record that holds the PIS or COFINS values. C100 maps to C170,
     * and C190 maps to C191 for PIS or C195 otherwise. F100, F120, F130 and F150 map to
     * themselves, and any other id gives null.
     */
    protected String getRegistro(String reg) {
        if (reg.equals("A100")) {
            return "A170";
        }
        if (reg.equals("C100")) {
            return "C170";
        }
        if (reg.equals("C395")) {
            return "C396";
        }
        if (reg.equals("C190")) {
            return pisCofins.equals(PIS) ? "C191" : "C195";
        }
        if (reg.equals("C500")) {
            return pisCofins.equals(PIS) ? "C501" : "C505";
        }
        if (reg.equals("D100")) {
            return pisCofins.equals(PIS) ? "D101" : "D105";
        }
        if (reg.equals("D500")) {
            return pisCofins.equals(PIS) ? "D501" : "D505";
        }
        if (reg.equals("F100")) {
            return "F100";
        }
        if (reg.equals("F120")) {
            return "F120";
        }
        if (reg.equals("F130")) {
            return "F130";
        }
        if (reg.equals("F150")) {
            return "F150";
        }
        return null;
    }

    /**
     * Replaces the inherited session field.
     */
    protected void setSessao(SessaoVep sessao) {
        this.sessao = sessao;
    }

    @Override
    protected String getRegistroReferencia(MetadadosRegistro metadadosRegistro) {
        // Ignores the metadata and always answers "ITENS".
        return "ITENS";
    }

    @Override
    protected EnumTipoInconsistencia getTipoInconsistencia() {
        // Every inconsistency these rules report is classified as an error.
        return EnumTipoInconsistencia.ERRO;
    }

    /**
     * possuiValor picks the filled template or its _VAZIO variant. With both flags set, the CPF
     * fragment comes first and the COD_NCM fragment is appended. With only one flag, only that
     * fragment is used, and with neither the result is an empty string.
     */
    private String montaCpfCodNcm(boolean possuiValor) {
        String valor = "";
        IRegistroDAO registroDAO = persistencia.getRegistroDAO();
        if (possuiCondicaoCodItem && possuiCondicaoCodPart) {
            valor = registroDAO.getSql((possuiValor ? EnumQueries.CRED_APUR_CPF.name() : EnumQueries.CRED_APUR_CPF_VAZIO.name()), new ArrayList<>());
            valor = valor.concat(registroDAO.getSql((possuiValor ? EnumQueries.CRED_APUR_COD_NCM.name() : EnumQueries.CRED_APUR_COD_NCM_VAZIO.name()), new ArrayList<>()));
        } else if (possuiCondicaoCodItem) {
            valor = registroDAO.getSql((possuiValor ? EnumQueries.CRED_APUR_COD_NCM.name() : EnumQueries.CRED_APUR_COD_NCM_VAZIO.name()), new ArrayList<>());
        } else if (possuiCondicaoCodPart) {
            valor = registroDAO.getSql((possuiValor ? EnumQueries.CRED_APUR_CPF.name() : EnumQueries.CRED_APUR_CPF_VAZIO.name()), new ArrayList<>());
        }
        return valor;
    }

    /**
     * Fills PARAM_1 with the 0150 condition, PARAM_2 with the 0200 condition and AND between them,
     * blanking whichever is not needed. With neither flag set, the template is requested with no
     * parameters at all.
     */
    private String montaWhereJoinCadastro() {
        IRegistroDAO registroDAO = persistencia.getRegistroDAO();
        List<ParametroCampoValor> parametrosParciais = new ArrayList<>();
        if (possuiCondicaoCodItem && possuiCondicaoCodPart) {
            parametrosParciais.add(new ParametroCampoValor("PARAM_1", registroDAO.getSql(EnumQueries.WHERE_JOIN_CADASTRO_0150.name(), new ArrayList<>())));
            parametrosParciais.add(new ParametroCampoValor("AND", "AND"));
            parametrosParciais.add(new ParametroCampoValor("PARAM_2", registroDAO.getSql(EnumQueries.WHERE_JOIN_CADASTRO_0200.name(), new ArrayList<>())));
        } else if (possuiCondicaoCodItem) {
            parametrosParciais.add(new ParametroCampoValor("PARAM_1", ""));
            parametrosParciais.add(new ParametroCampoValor("AND", ""));
            parametrosParciais.add(new ParametroCampoValor("PARAM_2", registroDAO.getSql(EnumQueries.WHERE_JOIN_CADASTRO_0200.name(), new ArrayList<>())));
        } else if (possuiCondicaoCodPart) {
            parametrosParciais.add(new ParametroCampoValor("PARAM_1", registroDAO.getSql(EnumQueries.WHERE_JOIN_CADASTRO_0150.name(), new ArrayList<>())));
            parametrosParciais.add(new ParametroCampoValor("AND", ""));
            parametrosParciais.add(new ParametroCampoValor("PARAM_2", ""));
        }
        return registroDAO.getSql(EnumQueries.WHERE_JOIN_CADASTRO_0150_0200.name(), parametrosParciais);
    }

}
