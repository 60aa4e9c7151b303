/*
 * Finds rows of the checked register whose COD_CRED is "109" and IND_CRED_ORI is "0", using fixed
 * filters in getM100M500AtivImob. validarRegistro reports flagged rows as errors, and
 * gerarRegistro removes them, using the same condition. A row is flagged if it is any row after
 * the first, or if there is no F205 or F210 record at all, or if the session is exclusively
 * cumulative. Both methods walk the iterator and then close it. The session set through setSessao
 * decides the cumulative check.
 */
package br.gov.tordetra.sped.piscofinspva.validador.regras.global.apuracao.credito;

import br.gov.tordetra.sped.piscofinspva.validador.mensagens.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.nucleo.excecao.ExcecaoRegistroCorrompido;
import br.gov.tordetra.vepxml.nucleo.gerarregistro.IGeradorRegistrosFaltantes;
import br.gov.tordetra.vepxml.nucleo.sessao.SessaoVep;
import br.gov.tordetra.vepxml.persistencia.dao.registro.IRegistroDAO;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;
import br.gov.tordetra.vepxml.persistencia.iterador.IIteradorRegistro;
import br.gov.tordetra.vepxml.persistencia.querydinamica.EnumComparadores;
import br.gov.tordetra.vepxml.persistencia.querydinamica.FiltroCampoValorComparador;
import br.gov.tordetra.vepxml.validador.excecao.ExcecaoValidacao;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Inconsistencia;
import br.gov.tordetra.vepxml.validador.validadores.registro.IValidadorAoTerminarLeituraDeTodosRegistros;
import br.gov.tordetra.vepxml.validador.validadores.registro.ValidadorAbstrato;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class RegraCreditoAtividadeImobiliariaNaoDeveExistir extends ValidadorAbstrato implements
        IValidadorAoTerminarLeituraDeTodosRegistros, IGeradorRegistrosFaltantes {

    @Override
    public List<Inconsistencia> validarRegistro(MetadadosRegistro metadadosRegistro) throws ExcecaoValidacao {

        List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();

        try {
            // Computed once before the loop, because the F205/F210 presence does not depend on the
            // row being checked.
            boolean existeF205F210 = existeF205F210();

            IIteradorRegistro registros = getM100M500AtivImob(metadadosRegistro);
            
            // Regra: do M100/M500 com cod_cred='109' e ind_cred_ori='0'
            // só pode haver 1, e somente se houver F205 ou F210
            // e não for exclusivamente cumulativo
            int qtd = 1;
            for(Registro registro : registros) {
                if ( qtd > 1
                        || !existeF205F210 
                        || RegraApuracaoCreditoAbstrata.isExclusivamenteCumulativo(sessao)) {
                    inconsistencias.add(getInconsistencia(metadadosRegistro, registro));
                }
                qtd++;
            }

            registros.fechar();
        } catch (ExcecaoAcessoPersistencia e) {
            // Persistence failures are wrapped so callers of the validator only handle
            // ExcecaoValidacao.
            throw new ExcecaoValidacao(e);
        }

        return inconsistencias;
    }
    
    /**
     * Both filters bind fixed values, so the register checked comes only from metadadosRegistro.
     * A corrupt record goes up as ExcecaoAcessoPersistencia.
     */
    public IIteradorRegistro getM100M500AtivImob(MetadadosRegistro metadadosRegistro) throws ExcecaoAcessoPersistencia {
        IRegistroDAO registroDAO = persistencia.getRegistroDAO();

        List<FiltroCampoValorComparador> filtros = new ArrayList<FiltroCampoValorComparador>();
        filtros.add(new FiltroCampoValorComparador("COD_CRED", "109", EnumComparadores.IGUAL));
        filtros.add(new FiltroCampoValorComparador("IND_CRED_ORI", "0", EnumComparadores.IGUAL));

        try {

            return registroDAO.selecionar(metadadosRegistro, filtros);

        } catch (ExcecaoRegistroCorrompido e) {
            throw new ExcecaoAcessoPersistencia(e.getMessage());
        }
    }
    
    /**
     * Counts F205 and F210 together, so one record of either is enough.
     */
    private boolean existeF205F210() throws ExcecaoAcessoPersistencia {
        IRegistroDAO registroDAO = persistencia.getRegistroDAO();

        // Counts records of both registers and adds them, so a count of 0 from F205 and 2 from
        // F210 still gives true.
        long qtd = registroDAO.selecionarQuantidade(descritor.getMetadadosRegistro("F205"));
        qtd += registroDAO.selecionarQuantidade(descritor.getMetadadosRegistro("F210"));
        if (qtd <= 0)
            return false;
        else
            return true;
    }


    public void gerarRegistro(MetadadosRegistro metadadosRegistro) throws ExcecaoAcessoPersistencia {
        // Applies exactly the condition and row order of validarRegistro, so the rows removed here
        // are the ones that method would report against the same data and session.
        boolean existeF205F210 = existeF205F210();
        IIteradorRegistro registros = getM100M500AtivImob(metadadosRegistro);
        int qtd = 1;
        for (Registro registro : registros) {
            if ( qtd > 1
                    || !existeF205F210 
                    || RegraApuracaoCreditoAbstrata.isExclusivamenteCumulativo(sessao)) {
                persistencia.getRegistroDAO().remover(registro);
            }
            qtd++;
        }
        registros.fechar();
        
    }
    
    protected void setSessao(SessaoVep sessao) {
        this.sessao = sessao;
    }

    /**
     * The error uses MSG_CREDITO_NAO_DEVE_EXISTIR, points at the row's first field, and passes the
     * checked register's id as the only message argument.
     */
    public Inconsistencia getInconsistencia(MetadadosRegistro metadadosRegistro, Registro registro) {
        String idMsg = MensagensValidador.MSG_CREDITO_NAO_DEVE_EXISTIR.name();
        return FabricaInconsistencia.getSingleton().getErro(idMsg, registro, registro.getCampo(0), null,
            Arrays.asList(new String[] { metadadosRegistro.getId() }));
    }

    public String[] getOutrosCamposMsg() {
        return null;
    }

}
