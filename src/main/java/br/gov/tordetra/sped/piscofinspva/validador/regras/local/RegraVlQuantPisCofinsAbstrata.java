/*
 * Checks that a PIS or COFINS amount equals the quantity base times a per-unit rate, within a 0.99
 * margin. parse loads the quantity, rate, CST and value into instance fields, taking the PIS or
 * COFINS set according to getNomeCampo. validarRegistro then stores the product in valorCalc.
 * getInconsistencia formats that product into the message, so it only holds a meaningful value
 * after that computation.
 */
package br.gov.tordetra.sped.piscofinspva.validador.regras.local;

import br.gov.tordetra.comum.util.UtilString;
import br.gov.tordetra.sped.piscofinspva.validador.mensagens.MensagensValidador;
import br.gov.tordetra.sped.piscofinspva.validador.regras.obrigatoriedade.ObrigatoriedadeConformeCampoCST;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.EnumTipoObrigatoriedadeCampo;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Inconsistencia;
import br.gov.tordetra.vepxml.validador.validadores.registro.IValidadorAoLerRegistro;
import br.gov.tordetra.vepxml.validador.validadores.registro.ValidadorAbstrato;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * A regra de negocio verifica se o valor do PIS/COFINS é compativel com a quantidade da base de calculo e a aliquota em quantidade do registro.
 * 
 */
public abstract class RegraVlQuantPisCofinsAbstrata extends ValidadorAbstrato implements IValidadorAoLerRegistro {

    private String vlPisCofins;
    private String vlQuantBcPisCofins;
    private String aliqPisCofinsQuant;
    private String cstPisCofins;
    /**
     * Rounding up at two places turns the inexact double 0.99 into exactly 0.99.
     */
    private final BigDecimal  TOLERANCIA              = new BigDecimal(0.99).setScale(2, BigDecimal.ROUND_UP);
    private BigDecimal        valorCalc               = null;

    public List<Inconsistencia> validarRegistro(Registro registro) {
        List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();

        parse(registro);
        EnumTipoObrigatoriedadeCampo tipo = ObrigatoriedadeConformeCampoCST.getObrigatoriedadePorCstECampo(cstPisCofins, EnumCampoPisCofins.VL);

        // Only the CST-based lookup decides here; the field's own metadata is not consulted, and
        // an empty per-unit rate skips the check.
        if (EnumTipoObrigatoriedadeCampo.OBRIGATORIO.equals(tipo) && !Campo.verificaVazio(aliqPisCofinsQuant)) {
            
            // There is no division by 100 because the rate applies per unit, so a quantity of 1000
            // at 0.8 gives 800.0.
            valorCalc = UtilString.converteToBigDecimal(vlQuantBcPisCofins).multiply(UtilString.converteToBigDecimal(aliqPisCofinsQuant));
            
            BigDecimal valorAbsoluto = valorCalc.subtract(UtilString.converteToBigDecimal(vlPisCofins)).abs();
            
            // Against 800.0, a reported 799.50 passes (gap 0.50) and 799.00 is flagged (gap 1.00).
            if(valorAbsoluto.compareTo(TOLERANCIA) >= 0){
                inconsistencias.add(getInconsistencia( registro ));
            }
        }
        return inconsistencias;
    }

    public Inconsistencia getInconsistencia(Registro registro){
        String idMsg = MensagensValidador.MSG_VL_QUANT_PIS_COFINS.name();
        Campo campo = registro.getCampo( getNomeCampo() );

        // The message id here is MSG_VL_QUANT_PIS_COFINS, separate from the one the
        // percentage-rate rules use, and it carries the computed amount with two decimals.
        return FabricaInconsistencia.getSingleton().getAdvertencia( idMsg , registro, campo, UtilString.formataBigDecimal(valorCalc, 2) );
    }
    
    public abstract String getNomeCampo();

    private void parse(Registro registro) {
        vlPisCofins = registro.getCampo( getNomeCampo() ).getValor();
        // Only VL_PIS selects the PIS quantity fields; any other name falls through to the COFINS
        // ones.
        if("VL_PIS".equals(getNomeCampo())){
            vlQuantBcPisCofins = registro.getCampo("QUANT_BC_PIS").getValor();
            aliqPisCofinsQuant = registro.getCampo("ALIQ_PIS_QUANT").getValor();
            cstPisCofins = registro.getCampo("CST_PIS").getValor();
        }else{
            vlQuantBcPisCofins = registro.getCampo("QUANT_BC_COFINS").getValor();
            aliqPisCofinsQuant = registro.getCampo("ALIQ_COFINS_QUANT").getValor();
            cstPisCofins = registro.getCampo("CST_COFINS").getValor();
        }
    }

}
