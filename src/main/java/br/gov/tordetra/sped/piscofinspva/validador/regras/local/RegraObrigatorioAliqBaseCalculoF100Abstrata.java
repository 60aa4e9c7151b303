/*
 * Marks a field as required in records whose CST, read from the field named CST_ plus the subclass
 * suffix, lies in 1–3 or 50–67. Subclasses supply only the suffix and the checked field name.
 * validarRegistro skips a blank CST and parses it as an integer; inside those ranges it adds one
 * MSG_CAMPO_OBRIGATORIO inconsistency on the checked field when that field is blank.
 */
package br.gov.tordetra.sped.piscofinspva.validador.regras.local;

import br.gov.tordetra.sped.piscofinspva.validador.mensagens.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.validador.excecao.ExcecaoValidacao;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Inconsistencia;
import br.gov.tordetra.vepxml.validador.validadores.registro.IValidadorAoLerRegistro;
import br.gov.tordetra.vepxml.validador.validadores.registro.ValidadorAbstrato;

import java.util.ArrayList;
import java.util.List;

public abstract class RegraObrigatorioAliqBaseCalculoF100Abstrata extends ValidadorAbstrato implements IValidadorAoLerRegistro {

    public abstract String getSufixo();
    public abstract String getNomeCampo();
    public String[] getOutrosCamposMsg() {return null;}

    public List<Inconsistencia> validarRegistro(Registro registro) throws ExcecaoValidacao {
        List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
        String strCst = registro.getCampo("CST_"+getSufixo()).getValor();
        if(Campo.verificaVazio(strCst)){
            return inconsistencias;
        }
        // A CST that is not a number leaves cst at 0, which is outside both ranges, so no error is
        // raised.
        int cst = 0;
        try {
            cst = Integer.parseInt(strCst);
        } catch (NumberFormatException e) {
        }
        // Leading zeros parse away: "02" gives 2, so the field is required, while "06" gives 6, so
        // it is not checked.
        if( (cst >= 1 && cst <= 3) ||  (cst >= 50 && cst <= 67)){
            String conteudo = registro.getCampo(getNomeCampo()).getValor();
            if(Campo.verificaVazio(conteudo))
            inconsistencias.add(getInconsistencia(registro));
        }
        return inconsistencias;
    }

    public Inconsistencia getInconsistencia(Registro registro) {
        return FabricaInconsistencia.getSingleton().getErro(MensagensValidador.MSG_CAMPO_OBRIGATORIO.name(), registro, registro.getCampo(getNomeCampo()) , null);
    }
}
