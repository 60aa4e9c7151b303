/*
 * Checks that the PIS or COFINS amount of an I100 record equals base times a percentage rate,
 * within a 0.99 margin. parse fills the instance fields first and takes the CST from one CST field
 * for both taxes. validarRegistro then computes valorCalc, which getInconsistencia later puts into
 * the message, so the two have to run in that order on the same record.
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
 * A regra de negocio verifica se o valor do PIS/COFINS do registro I100 é compativel com a base de calculo e a aliquota do registro.
 * 
 */
public abstract class RegraVlPisCofinsI100Abstrata extends ValidadorAbstrato implements IValidadorAoLerRegistro {

    private String vlPisCofins;
    private String vlBcPisCofins;
    private String aliqPisCofins;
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

        // The check runs when the CST lookup or the field metadata says the value is required and
        // a rate is filled in; otherwise nothing is reported.
        if ((EnumTipoObrigatoriedadeCampo.OBRIGATORIO.equals(tipo) || registro.getCampo(getNomeCampo()).getMetadadosCampo().getObrigatoriedade().equals(EnumTipoObrigatoriedadeCampo.OBRIGATORIO)) && !Campo.verificaVazio(aliqPisCofins)) {
            
            // There is no IND_NR_PARC branch here, so the rate is always divided by 100: base
            // 2000.00 at 7.60 gives 152.00.
            valorCalc = UtilString.converteToBigDecimal(vlBcPisCofins).multiply(UtilString.converteToBigDecimal(aliqPisCofins).divide(new BigDecimal(100)));
            
            BigDecimal valorAbsoluto = valorCalc.subtract(UtilString.converteToBigDecimal(vlPisCofins)).abs();
            
            // A gap of 0.99 or more is flagged, so against 152.00 a reported 152.98 passes and
            // 152.99 does not.
            if(valorAbsoluto.compareTo(TOLERANCIA) >= 0){
                inconsistencias.add(getInconsistencia( registro ));
            }
        }
        return inconsistencias;
    }

    public Inconsistencia getInconsistencia(Registro registro){
        String idMsg = MensagensValidador.MSG_VL_PIS_COFINS.name();
        Campo campo = registro.getCampo( getNomeCampo() );

        return FabricaInconsistencia.getSingleton().getAdvertencia( idMsg , registro, campo, UtilString.formataBigDecimal(valorCalc, 2) );
    }
    
    public abstract String getNomeCampo();

    private void parse(Registro registro) {
        vlPisCofins = registro.getCampo( getNomeCampo() ).getValor();
        // The same CST field serves both taxes, so the obligation lookup sees the same code
        // whichever amount is being checked.
        cstPisCofins = registro.getCampo("CST").getValor();
        if("VL_PIS".equals(getNomeCampo())){
            vlBcPisCofins = registro.getCampo("VL_BC_PIS").getValor();
            aliqPisCofins = registro.getCampo("ALIQ_PIS").getValor();
        }else{
            vlBcPisCofins = registro.getCampo("VL_BC_COFINS").getValor();
            aliqPisCofins = registro.getCampo("ALIQ_COFINS").getValor();
        }
    }

}
