/*
 * Makes the attached record mandatory when any P100 record exists and forbids it otherwise.
 * Existence is checked in two places: the P100 record stored in the validation session, and the
 * number of persisted P100 records that the DAO counts for the descriptor's P100 metadata. A
 * persistence failure is rethrown as ExcecaoValidacao.
 */
package br.gov.tordetra.sped.piscofinspva.validador.regras.obrigatoriedade;

import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.EnumTipoObrigatoriedadeRegistro;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.persistencia.dao.registro.IRegistroDAO;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;
import br.gov.tordetra.vepxml.validador.excecao.ExcecaoValidacao;
import br.gov.tordetra.vepxml.validador.controles.IObrigatoriedade;
import br.gov.tordetra.vepxml.validador.validadores.registro.ValidadorAbstrato;

import java.util.Map;

public class RegraRegistroObrigatorioP200 extends ValidadorAbstrato implements IObrigatoriedade {

    @Override
    public EnumTipoObrigatoriedadeRegistro getObrigatoriedade(Registro registroLido, MetadadosRegistro metadadosRegistroEsperado,
            Map<String, Object> parametros) throws ExcecaoValidacao {
        IRegistroDAO registroDAO = persistencia.getRegistroDAO();
        Registro registroP100 = (Registro) sessao.getObjetoNaSessao("RegistroP100");
        try {
            long qtdP100 = registroDAO.selecionarQuantidade(descritor.getMetadadosRegistro("P100"));
            // Either source is enough on its own. A session P100 with a count of 0, or no session
            // P100 with a count of 2, both give OBRIGATORIO.
            if (registroP100 != null || qtdP100 > 0) {
                return EnumTipoObrigatoriedadeRegistro.OBRIGATORIO;
            }
        } catch (ExcecaoAcessoPersistencia e) {
            throw new ExcecaoValidacao(e);
        }
        return EnumTipoObrigatoriedadeRegistro.NAO_DEVE_EXISTIR;
    }
}
