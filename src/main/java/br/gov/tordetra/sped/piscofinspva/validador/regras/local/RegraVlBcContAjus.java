package br.gov.tordetra.sped.piscofinspva.validador.regras.local;

import br.gov.tordetra.comum.util.UtilString;
import br.gov.tordetra.sped.piscofinspva.validador.mensagens.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.nucleo.gerarregistro.IGeradorAoLerRegistro;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;
import br.gov.tordetra.vepxml.validador.excecao.ExcecaoValidacao;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Inconsistencia;
import br.gov.tordetra.vepxml.validador.validadores.registro.IValidadorAoLerRegistro;
import br.gov.tordetra.vepxml.validador.validadores.registro.ValidadorAbstrato;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * 
 * Validar o campo VL_BC_CONT_AJUS (VL_BC_CONT + VL_AJUS_ACRES_BC - VL_AJUS_REDUC_BC).<br>
 *
 */
public class RegraVlBcContAjus extends ValidadorAbstrato implements IValidadorAoLerRegistro, IGeradorAoLerRegistro {

    /**
     * Shared by calcularAjuste, validarRegistro and gerarRegistro. calcularAjuste overwrites it,
     * so it must run before the |= step that adds the target field.
     */
    private boolean temVazio = false;

    public String[] getOutrosCamposMsg() {
        return new String[] {};
    }

    public List<Inconsistencia> validarRegistro(Registro registro) throws ExcecaoValidacao {
        List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
        BigDecimal vlBcContAjusCalc;

        // calcula o valor esperado do campo
        vlBcContAjusCalc = calcularAjuste(registro);

        // pega o campo, aproveitando a validação para saber se existem campos vazios para utilização na regra
        Campo campoAjuste = registro.getCampo("VL_BC_CONT_AJUS");

        // Adds VL_BC_CONT_AJUS to the empty check. If any of the four fields is empty, no error is
        // reported.
        temVazio |= Campo.verificaVazio( campoAjuste.getValor() );
        
        // se tem campos vazios retorna sem erros.
        if (temVazio) {
            return inconsistencias;
        }

        BigDecimal vlBcContAjus = campoAjuste.getBigDecimal(2);
        
        // compareTo ignores scale, so 1030.0 and 1030.00 match.
        if (vlBcContAjus.compareTo(vlBcContAjusCalc) != 0) {
            inconsistencias.add( FabricaInconsistencia.getSingleton()
            							.getErro( MensagensValidador.MSG_VL_BC_CONT_AJUS.name(), registro, campoAjuste, UtilString.formataBigDecimal(vlBcContAjusCalc, 2) ) );
        }
        return inconsistencias;
    }

    private BigDecimal calcularAjuste(Registro registro) {
        Campo campoVlBcCont = registro.getCampo("VL_BC_CONT");
        Campo campoVlAjusAcresBc = registro.getCampo("VL_AJUS_ACRES_BC");
        Campo campoVlajusReducBc = registro.getCampo("VL_AJUS_REDUC_BC");

        //verifica se tem campos vazios para a regra, caso o mesmo tenha o método validar irá retornar sem erro.
        temVazio = Campo.verificaVazio(campoVlBcCont.getValor()) || Campo.verificaVazio(campoVlAjusAcresBc.getValor()) || Campo.verificaVazio(campoVlajusReducBc.getValor());
        
        if( temVazio ) {
            return BigDecimal.ZERO;
        }
        
        BigDecimal vlBcCont = campoVlBcCont.getBigDecimal(2);
        BigDecimal vlAjusAcresBc = campoVlAjusAcresBc.getBigDecimal(2);
        BigDecimal vlAjusReducBc = campoVlajusReducBc.getBigDecimal(2);

		// E.g. 1000.00 + 50.00 - 20.00 = 1030.00. All three inputs are read with two decimals.
		return vlBcCont.add(vlAjusAcresBc).subtract(vlAjusReducBc);
    }

    public void gerarRegistro(Registro registro) throws ExcecaoAcessoPersistencia {
		// Writes and saves the whole registro, even when the value is unchanged. If an input is
		// empty, the informed value stays, as validarRegistro then reports nothing either.
		BigDecimal vlBcContAjusCalc = calcularAjuste(registro);
		if (temVazio) {
			return;
		}
		registro.getCampo("VL_BC_CONT_AJUS").setValor( UtilString.converteBigDecimalToString(vlBcContAjusCalc) );
        persistencia.getRegistroDAO().atualizar(registro);
    }

}
