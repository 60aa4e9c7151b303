/*
 * Raises one error when the bookkeeping shows no activity at all. That means no listed x001 record
 * has IND_MOV 0, no 0120 record matches the month and year of DT_FIN in 0000, and none of a set of
 * summary records has any positive two-decimal numeric value. The checks read the shared session
 * and run persistence queries, and they are evaluated in that order so later queries are skipped
 * once one check passes. The record lists come from public methods so a subclass can narrow them.
 */
package br.gov.tordetra.sped.piscofinspva.validador.regras.global;

import br.gov.tordetra.sped.piscofinspva.infra.persistencia.escrituracao.queries.EnumQueries;
import br.gov.tordetra.sped.piscofinspva.validador.mensagens.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.EnumTipoCampo;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosCampo;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.nucleo.excecao.ExcecaoRegistroCorrompido;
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
import java.util.Arrays;
import java.util.List;

public class RegraTodosBlocosSemMovimento extends ValidadorAbstrato implements IValidadorAoTerminarLeituraDeTodosRegistros {

    public String[] getOutrosCamposMsg() {
        return null;
    }


    @Override
    public List<Inconsistencia> validarRegistro(MetadadosRegistro metadadosRegistro) throws ExcecaoValidacao {
        List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
        // Without a session the x001 and 0000 records cannot be read, so the rule reports nothing.
        if (sessao == null) {
            return inconsistencias;
        }
        // Se nenhuma das premissas forem atendidas, deve-se informar a inconsistência
        if (!isMovimentoOk() && !isMesDispensaReg0120Ok() && !isNoMinimoUmPreenchidoOk()) {
            try {
                MetadadosRegistro metadadosRegistroPai = descritor.getMetadadosRegistro("0120").getMetadadosRegistroPai();
                // The error is attached to the record with id 1 of 0120's parent type and is
                // tagged as 0120.
                Registro registroPai = persistencia.getRegistroDAO().selecionarRegistro(metadadosRegistroPai, 1L);
                inconsistencias.add(FabricaInconsistencia.getSingleton().getErroPai(MensagensValidador.MSG_TODOS_BLOCOS_SEM_MOVIMENTO.name(), registroPai, "0120"));
            } catch (ExcecaoRegistroCorrompido e) {
                // A corrupt parent record is only logged, and the list is returned without the
                // error.
                e.printStackTrace();
            } catch (ExcecaoAcessoPersistencia e) {
                throw new ExcecaoValidacao(e);
            }
        }
        return inconsistencias;
    }

    public String[] getListaIsMovimentoOK() {
        // Overridable list of x001 records whose IND_MOV is checked.
        final String lista[] = {"A001","C001","D001","F001","I001","P001","1001"};
        return lista;
    }

    /**
     * Algum registro x001 estiver com IND_MOV preenchido com 0
     */
    private boolean isMovimentoOk() {
        String[] lista = getListaIsMovimentoOK();
        Registro registro001;
        for (String idRegistro : lista) {
            registro001 = (Registro) sessao.getObjetoNaSessao("Registro" + idRegistro);
            // A record absent from the session counts as empty, never as movement.
            String indMov = (registro001 != null) ? registro001.getCampo("IND_MOV").getValor() : "";
            if ("0".equals(indMov)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Existe registro 0120 cujo MES_DISPENSA corresponde ao mês/ano de DT_FIN do registro 0000
     */
    private boolean isMesDispensaReg0120Ok() throws ExcecaoValidacao {
        Registro reg0000 = ((Registro)sessao.getObjetoNaSessao("Registro0000"));
        String dtFin0000 = reg0000.getCampo("DT_FIN").getValor();
        // Requires Registro0000 in the session. Drops the first two characters of DT_FIN and keeps
        // the next six, the month and year that MES_DISPENSA is compared with.
        String mesAno0000 = dtFin0000.substring(2, 8);

        List<FiltroCampoValorComparador> filtros = new ArrayList<FiltroCampoValorComparador>();
        filtros.add(new FiltroCampoValorComparador("MES_DISPENSA", mesAno0000, EnumComparadores.IGUAL));
        Registro reg0120;
        try {
            reg0120 = persistencia.getRegistroDAO().selecionarRegistro(
                    descritor.getMetadadosRegistro("0120"),filtros);
        } catch (ExcecaoAcessoPersistencia e) {
            throw new ExcecaoValidacao(e);
        }
        // Any matching 0120 record, however many there are, satisfies the check.
        return reg0120 != null;
    }

    public String[] getListaNoMinimoUmPreenchido() {
        // Overridable list of record types scanned for any positive amount.
        final String lista[] = {"M200","M600","1100","1300","1500","1700","1800","P100"};
        return lista;
    }

    /**
     * @return true se alguma coluna de algum registro desta lista for preenchida
     */
    private boolean isNoMinimoUmPreenchidoOk() throws ExcecaoValidacao {
        String[] lista = getListaNoMinimoUmPreenchido();
        List<ParametroCampoValor> parametrosRegistro = new ArrayList<ParametroCampoValor>();
        long qtdeRegs = 0;
        boolean algumPossuiValor = false;
        for (String idRegistro : lista) {
            List<MetadadosCampo> mCamposLst = descritor.getMetadadosRegistro(idRegistro).getMetadadosCampos();
            // The parameter list is reused across record types, so it is cleared before each
            // query.
            parametrosRegistro.clear();
            // REG is bound to REG_ plus the record id; WHERE holds the OR of the positive-value
            // conditions built from that type's fields.
            parametrosRegistro.add(new ParametroCampoValor("REG","REG_" + idRegistro));
            parametrosRegistro.add(new ParametroCampoValor("WHERE", getCondicoes(mCamposLst)));
            try {
                IIteradorRegistro iterador = persistencia.getRegistroDAO().executarPesquisa(EnumQueries.QUERY_COUNT.name(), parametrosRegistro);
                // The count query is expected to return one row, so next is called without
                // hasNext; QTD_REGS holds the count.
                Registro registro = iterador.next();
                qtdeRegs = Long.parseLong(registro.getCampo("QTD_REGS").getValor());
                iterador.fechar();
                // The first record type with at least one matching row ends the scan.
                if(qtdeRegs > 0) {
                    algumPossuiValor = true;
                    break;
                }
            } catch (ExcecaoAcessoPersistencia e) {
				throw new ExcecaoValidacao(e);
			}
        }
        return algumPossuiValor;
    }

    private String getCondicoes(List<MetadadosCampo> lista) {
        IRegistroDAO registroDAO = persistencia.getRegistroDAO();
        List<String> listaCondicoes = new ArrayList<String>();
        for (MetadadosCampo metadadosCampo : lista) {
            // Only NUMERICO fields with exactly two decimal places become conditions; for example,
            // a field VL_X gives VL_X > 0.
            if ((metadadosCampo.getTipo() == EnumTipoCampo.NUMERICO)  && (metadadosCampo.getCasasDecimais() == 2)){
                listaCondicoes.add(metadadosCampo.getId() + " > 0");
            }
        }
        // Requires at least one such field, because get(0) throws on an empty list. Example:
        // conditions A > 0 and B > 0 yield A > 0 followed by the DAO's OR fragment built from B >
        // 0.
        StringBuilder condicoes = new StringBuilder(listaCondicoes.get(0));
        for(int i=1; i < listaCondicoes.size(); i++){
            condicoes.append(registroDAO.getSql(EnumQueries.OR.name(), Arrays.asList(new ParametroCampoValor("OR", listaCondicoes.get(i)))));
        }
        return condicoes.toString();
    }

}
