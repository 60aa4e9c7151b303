/*
 * Counts the stored records of the given register type and, when there are more than twelve,
 * reports a single error on the 0001 record. The 0001 record is taken from the session under
 * "Registro0001" and only queried from persistence when the session lacks it.
 * RegraValidaQuantidadeMesDispensa4009V1 replaces this method with a stricter version.
 */
package br.gov.tordetra.sped.piscofinspva.validador.regras.global;

import br.gov.tordetra.sped.piscofinspva.validador.mensagens.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.persistencia.dao.registro.IRegistroDAO;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;
import br.gov.tordetra.vepxml.persistencia.querydinamica.ParametroCampoValor;
import br.gov.tordetra.vepxml.validador.excecao.ExcecaoValidacao;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Inconsistencia;
import br.gov.tordetra.vepxml.validador.validadores.registro.IValidadorAoTerminarLeituraDeTodosRegistros;
import br.gov.tordetra.vepxml.validador.validadores.registro.ValidadorAbstrato;

import java.util.ArrayList;
import java.util.List;

/**
 * Verifica se o registro (0120) foi informado mais de 12 vezes; nesse caso
 * gera um erro associado ao registro 0001.
 */
public class RegraValidaQuantidadeMesDispensa extends ValidadorAbstrato implements IValidadorAoTerminarLeituraDeTodosRegistros {

    public String[] getOutrosCamposMsg() {
        return null;
    }

    @Override
    public List<Inconsistencia> validarRegistro(MetadadosRegistro metadadosRegistro) throws ExcecaoValidacao {

        List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
        IRegistroDAO registroDao = persistencia.getRegistroDAO();
        try {
            // Twelve records pass and thirteen fail; the count comes from selecionarQuantidade for
            // this register type alone.
            long quantidadeParametros = registroDao.selecionarQuantidade(metadadosRegistro);
            if (quantidadeParametros > 12) {
                // The cast assumes the session stores a Registro under this key.
                Registro reg0001 = (Registro) sessao.getObjetoNaSessao("Registro0001");
                if (reg0001 == null)
                    reg0001 = persistencia.getRegistroDAO().selecionarRegistro(descritor.getMetadadosRegistro("0001"), new ArrayList<ParametroCampoValor>());
                // If no 0001 record can be found, the excess is not reported at all and the list
                // stays empty.
                if (reg0001 != null)
                    inconsistencias.add(FabricaInconsistencia.getSingleton().getErro(MensagensValidador.MSG_QUANT_INVALIDA_REGISTRO_0120.name(), reg0001.getId(), metadadosRegistro.getId()));
            }
        } catch (ExcecaoAcessoPersistencia e) {
            throw new ExcecaoValidacao(e);
        }

        return inconsistencias;
    }

}
