/*
 * Checks that the PIS or COFINS amount of an F130 record matches base times rate within a 0.99
 * margin. validarRegistro first calls parse, which copies the value, base, rate, CST and
 * IND_NR_PARC fields into instance fields. parse takes the PIS or the COFINS set according to the
 * name the subclass returns from getNomeCampo. validarRegistro then stores the expected amount in
 * valorCalc. getInconsistencia reads that field, so it has to run after the computation, within
 * the same validarRegistro call.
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
 * A regra de negocio verifica se o valor do PIS/COFINS do registro F130 é compativel com a base de calculo e a aliquota do registro.
 * 
 */
public abstract class RegraVlPisCofinsF130Abstrata extends ValidadorAbstrato implements IValidadorAoLerRegistro {

    private String vlPisCofins;
    private String vlBcPisCofins;
    private String aliqPisCofins;
    private String cstPisCofins;
    private String indNrParc;
    /**
     * The double 0.99 is not exact in binary, and rounding up at two decimal places turns it into
     * exactly 0.99.
     */
    private final BigDecimal  TOLERANCIA              = new BigDecimal(0.99).setScale(2, BigDecimal.ROUND_UP);
    private BigDecimal        valorCalc               = null;

    public List<Inconsistencia> validarRegistro(Registro registro) {
        List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();

        parse(registro);
        EnumTipoObrigatoriedadeCampo tipo = ObrigatoriedadeConformeCampoCST.getObrigatoriedadePorCstECampo(cstPisCofins, EnumCampoPisCofins.VL);

        // The check runs when either the CST lookup or the field's own metadata marks the value as
        // required, and only if a rate is present; otherwise an empty list is returned.
        if ((EnumTipoObrigatoriedadeCampo.OBRIGATORIO.equals(tipo) || registro.getCampo(getNomeCampo()).getMetadadosCampo().getObrigatoriedade().equals(EnumTipoObrigatoriedadeCampo.OBRIGATORIO)) && !Campo.verificaVazio(aliqPisCofins)) {
            // When IND_NR_PARC is 5, the rate is used as given, so base 100.00 times 0.65 gives
            // 65.00; any other value, null included, treats the rate as a percentage.
            if("5".equals(indNrParc)){
                valorCalc = UtilString.converteToBigDecimal(vlBcPisCofins).multiply(UtilString.converteToBigDecimal(aliqPisCofins));
            }else{
                // Dividing by 100 always terminates, so this unbounded divide cannot throw; base
                // 1000.00 at 1.65 gives 16.50.
                valorCalc = UtilString.converteToBigDecimal(vlBcPisCofins).multiply(UtilString.converteToBigDecimal(aliqPisCofins).divide(new BigDecimal(100)));
            }
            BigDecimal valorAbsoluto = valorCalc.subtract(UtilString.converteToBigDecimal(vlPisCofins)).abs();
            
            // The gap must stay below 0.99: against 16.50, a reported 16.00 (gap 0.50) passes,
            // while 17.50 (gap 1.00) or a gap of exactly 0.99 is flagged.
            if(valorAbsoluto.compareTo(TOLERANCIA) >= 0){
                inconsistencias.add(getInconsistencia( registro ));
            }
        }
        return inconsistencias;
    }

    public Inconsistencia getInconsistencia(Registro registro){
        String idMsg = MensagensValidador.MSG_VL_PIS_COFINS.name();
        Campo campo = registro.getCampo( getNomeCampo() );

        // The message carries the computed amount formatted with two decimals and is built through
        // the factory's getAdvertencia.
        return FabricaInconsistencia.getSingleton().getAdvertencia( idMsg , registro, campo, UtilString.formataBigDecimal(valorCalc, 2) );
    }
    
    public abstract String getNomeCampo();

    private void parse(Registro registro) {
        vlPisCofins = registro.getCampo( getNomeCampo() ).getValor();
        indNrParc = registro.getCampo("IND_NR_PARC").getValor();
        // Only the exact name VL_PIS selects the PIS fields; every other name reads the COFINS
        // ones.
        if("VL_PIS".equals(getNomeCampo())){
            vlBcPisCofins = registro.getCampo("VL_BC_PIS").getValor();
            aliqPisCofins = registro.getCampo("ALIQ_PIS").getValor();
            cstPisCofins = registro.getCampo("CST_PIS").getValor();
        }else{
            vlBcPisCofins = registro.getCampo("VL_BC_COFINS").getValor();
            aliqPisCofins = registro.getCampo("ALIQ_COFINS").getValor();
            cstPisCofins = registro.getCampo("CST_COFINS").getValor();
        }
    }

}
