/*
 * Checks that VL_CUS_INC_ACUM equals VL_CUS_INC_ACUM_ANT plus VL_CUS_INC_PER_ESC. When it does
 * not, an error is reported on VL_CUS_INC_ACUM carrying the expected sum. validarRegistro stores
 * the sum in _valorCalculado before calling getInconsistencia, which formats it to two decimal
 * places for the message.
 */
package br.gov.tordetra.sped.piscofinspva.validador.regras.local;

import br.gov.tordetra.comum.util.UtilString;
import br.gov.tordetra.sped.piscofinspva.validador.mensagens.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.validador.excecao.ExcecaoValidacao;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Inconsistencia;
import br.gov.tordetra.vepxml.validador.validadores.registro.IValidadorAoLerRegistro;
import br.gov.tordetra.vepxml.validador.validadores.registro.ValidadorAbstrato;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class RegraVlCusIncAcum
extends ValidadorAbstrato
implements IValidadorAoLerRegistro 
{
    /**
     * Expected sum from the current validation, read by getInconsistencia to build the message.
     */
    private BigDecimal _valorCalculado;

    public String[] getOutrosCamposMsg()
    {  
        return null;
    }

    public List<Inconsistencia> validarRegistro(Registro registro) 
    throws ExcecaoValidacao 
    {
        List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
        String strVlCusIncAcum = registro.getCampo("VL_CUS_INC_ACUM").getValor();
        String strVlCusIncAcumAnt = registro.getCampo("VL_CUS_INC_ACUM_ANT").getValor();
        String strVlCusIncPerEsc = registro.getCampo("VL_CUS_INC_PER_ESC").getValor();
        // If any of the three fields is empty, the record is left unchecked and an empty list is
        // returned.
        if (Campo.verificaVazio(strVlCusIncAcum) || 
                Campo.verificaVazio(strVlCusIncAcumAnt) || 
                Campo.verificaVazio(strVlCusIncPerEsc))
        {
            return inconsistencias;
        }
        BigDecimal vlCusIncAcum = UtilString.converteToBigDecimal(strVlCusIncAcum);
        BigDecimal vlCusIncAcumAnt = UtilString.converteToBigDecimal(strVlCusIncAcumAnt);
        BigDecimal vlCusIncPerEsc = UtilString.converteToBigDecimal(strVlCusIncPerEsc);

        // Example: a previous accumulation of 1500.00 plus a period amount of 250.50 expects
        // 1750.50. A declared 1750.5 passes because compareTo ignores scale, while 1750.49 is
        // flagged.
        _valorCalculado = vlCusIncAcumAnt.add(vlCusIncPerEsc);

        if (vlCusIncAcum.compareTo(_valorCalculado) != 0) 
        {
            inconsistencias.add(this.getInconsistencia(registro));
        }
        return inconsistencias;
    }

    private Inconsistencia getInconsistencia(Registro registro) 
    {
        Campo campo = registro.getCampo("VL_CUS_INC_ACUM");
        return FabricaInconsistencia.getSingleton().getErro(
                MensagensValidador.MSG_VL_CUS_INC_ACUM.name(), 
                registro,
                campo, 
                UtilString.formataBigDecimal(_valorCalculado, 2));
    }
}
