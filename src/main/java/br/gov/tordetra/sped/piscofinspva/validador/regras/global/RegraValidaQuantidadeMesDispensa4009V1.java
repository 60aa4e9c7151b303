/*
 * Replaces the parent's check with a sequence of early exits that yields at most one error, always
 * attached to the 0001 record. It first needs the 0001 record, then the count of records of the
 * given type, and only for counts from 2 to 12 loads the 0000 record to inspect DT_FIN and
 * IND_SIT_ESP. Records 0001 and 0000 are taken from the session when present and queried
 * otherwise.
 */
package br.gov.tordetra.sped.piscofinspva.validador.regras.global;

import br.gov.tordetra.sped.piscofinspva.validador.mensagens.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.persistencia.dao.registro.IRegistroDAO;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;
import br.gov.tordetra.vepxml.persistencia.querydinamica.ParametroCampoValor;
import br.gov.tordetra.vepxml.validador.excecao.ExcecaoValidacao;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Inconsistencia;

import java.util.ArrayList;
import java.util.List;

/**
 * Verifica se o parâmetro invocador (registro 0120) está bem preenchido
 */
public class RegraValidaQuantidadeMesDispensa4009V1 extends RegraValidaQuantidadeMesDispensa {

    @Override
    public List<Inconsistencia> validarRegistro(MetadadosRegistro metadadosRegistro) throws ExcecaoValidacao {

        List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
        IRegistroDAO registroDao = persistencia.getRegistroDAO();
        try {
            // Obtém o registro 0001
            Registro reg0001 = (Registro) sessao.getObjetoNaSessao("Registro0001");
            if (reg0001 == null) {
                reg0001 = persistencia.getRegistroDAO().selecionarRegistro(descritor.getMetadadosRegistro("0001"), new ArrayList<ParametroCampoValor>());
                if (reg0001 == null) {
                    // Without a 0001 record nothing can be attached, so the count is not even
                    // taken.
                    return inconsistencias;
                }
            }
            // Verifica se não existem mais de 12 registros
            long qtde0120 = registroDao.selecionarQuantidade(metadadosRegistro);
            // A count of 13 or more gives the over-limit error and stops further checks.
            if (qtde0120 > 12) {
                inconsistencias.add(FabricaInconsistencia.getSingleton().getErro(MensagensValidador.MSG_QUANT_INVALIDA_REGISTRO_0120_4009_V1.name(), reg0001.getId(), metadadosRegistro.getId()));
                return inconsistencias;
            }
            // Zero or one record is accepted, so only counts from 2 to 12 go on to the 0000
            // checks.
            if (qtde0120 <= 1) {
                return inconsistencias;
            }

            // Obtém o registro 0000
            Registro reg0000 = (Registro) sessao.getObjetoNaSessao("Registro0000");
            if (reg0000 == null) {
                reg0000 = persistencia.getRegistroDAO().selecionarRegistro(descritor.getMetadadosRegistro("0000"), new ArrayList<ParametroCampoValor>());
                if (reg0000 == null) {
                    // Without a 0000 record the remaining checks cannot run, so counts from 2 to
                    // 12 pass.
                    return inconsistencias;
                }
            }

            // Obtém o mês da data final da apuração da escrituração no formato MM
            String mesDtFin = reg0000.getCampo("DT_FIN").getValor().substring(2, 4);
            // When those characters are "12", several records are accepted without looking at
            // IND_SIT_ESP.
            if (mesDtFin.equals("12"))
                return inconsistencias;
            
            String indSitEsp = reg0000.getCampo("IND_SIT_ESP").getValor();

            // Se o campo IND_SIT_ESP do registro 0000 estiver vazio ou igual a 0
            if (Campo.verificaVazio(indSitEsp) || indSitEsp.equals("0")) {
                inconsistencias.add(FabricaInconsistencia.getSingleton().getErro(MensagensValidador.MSG_QTDE_REGISTRO_0120_DEVE_SER_UM.name(), reg0001.getId(), metadadosRegistro.getId()));
                return inconsistencias;
            }

        } catch (ExcecaoAcessoPersistencia e) {
            throw new ExcecaoValidacao(e);
        }
        return inconsistencias;
    }

}
