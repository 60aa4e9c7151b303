package br.gov.tordetra.sped.piscofinspva.validador.sessao;

import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.nucleo.sessao.gravadorsessao.IGravadorSessao;
import br.gov.tordetra.vepxml.validador.validadores.registro.ValidadorAbstrato;

/**
 * @description  Esse validador da sessăo grava todos os registros em memoria, para agilizar as consultas de dados nas regras.
 *
 */
public class SessaoRegistro extends ValidadorAbstrato implements IGravadorSessao { 
  
    /**
     * @description Esse metodo reecebe um registro e coloca na sessao para que possa ser utilizado em alguma outra regra.
     *                      
     */
    @Override
	public void gravarDadosNaSessao(Registro registro) {
        MetadadosRegistro metadadosRegistro = registro.getMetadadosRegistro();
        // The key is "Registro" plus the record id, for example "RegistroC170". Any rule that
        // reads a stored record back from the session must build this same key.
        sessao.putObjetoNaSessao("Registro" + metadadosRegistro.getId(), registro);
    }

}
