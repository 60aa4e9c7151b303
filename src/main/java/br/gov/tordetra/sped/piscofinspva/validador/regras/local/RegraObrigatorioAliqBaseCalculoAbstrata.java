package br.gov.tordetra.sped.piscofinspva.validador.regras.local;

import br.gov.tordetra.sped.piscofinspva.validador.mensagens.MensagensValidador;
import br.gov.tordetra.sped.piscofinspva.validador.regras.obrigatoriedade.ObrigatoriedadeConformeCampoCST;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.EnumTipoObrigatoriedadeCampo;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Inconsistencia;
import br.gov.tordetra.vepxml.validador.validadores.registro.IValidadorAoLerRegistro;
import br.gov.tordetra.vepxml.validador.validadores.registro.ValidadorAbstrato;

import java.util.ArrayList;
import java.util.List;

/**
 * Preenchimento condicional conforme o CST_PIS/CST_COFINS
 *
 */
public abstract class RegraObrigatorioAliqBaseCalculoAbstrata extends ValidadorAbstrato implements IValidadorAoLerRegistro {

    /**
     * Both fields are overwritten by parse at the start of every validarRegistro call, so they
     * hold values from the last record read.
     */
    private String valorCstPisCofins;
    private String valorCampo;

    public abstract String getNomeCampo();

    public abstract EnumCampoPisCofins getEnumCampoPisCofins();

    public abstract String getNomeCampoCst();

    /**
     * Tax suffix used to build the paired field names. For "PIS" it gives ALIQ_PIS with
     * ALIQ_PIS_QUANT, and VL_BC_PIS with QUANT_BC_PIS.
     */
    public abstract String getPC();

    public List<Inconsistencia> validarRegistro(Registro registro) {
        List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
        // Must run first, because every check below reads the fields it sets.
        parse(registro);

        // Without a CST there is nothing to decide the requirement from, so the record passes.
        if(Campo.verificaVazio(valorCstPisCofins)){
            return inconsistencias;
        }
        // The requirement depends on both the CST value and which kind of field this subclass
        // checks.
        EnumTipoObrigatoriedadeCampo obrigCampo = ObrigatoriedadeConformeCampoCST.getObrigatoriedadePorCstECampo(valorCstPisCofins, getEnumCampoPisCofins());
        //Se for nulo, interrompe a validação.
        if(obrigCampo == null){
            return inconsistencias;
        }
        //Se o campo nao esta preenchido conforme a obrigatoriedade, gera o erro.
        if(campoInconsistente(obrigCampo, valorCampo, registro)){
            // A record produces at most one inconsistency per rule.
            inconsistencias.add(getInconsistencia(registro, obrigCampo));
        }
        return inconsistencias;
    }

    /**
     * Método que retorna true se o preenchimento do campo não estiver
     * de acordo com a obrigatoriedade do campo.
     * Ao recuperar a obrigatoriedade, ela será comparada com o conteudo do
     * campo, se for correspondente, esse metodo retornará true, informando
     * que existe uma inconsistencia.
     * @param tipo
     * @param valor
     * @param registro
     * @return
     */
    private boolean campoInconsistente(EnumTipoObrigatoriedadeCampo tipo, String valor, Registro registro) {
        // NAO_DEVE_EXISTIR and OBRIGATORIO test this field's own value. The exclusive kinds ignore
        // it and test the pair named through getPC. Any other kind never fails.
        if(EnumTipoObrigatoriedadeCampo.NAO_DEVE_EXISTIR.equals(tipo) && !Campo.verificaVazio(valor)){
            return true;
        }else if(EnumTipoObrigatoriedadeCampo.OBRIGATORIO.equals(tipo) && Campo.verificaVazio(valor)){
            return true;
        } else if(EnumTipoObrigatoriedadeCampo.OBRIGATORIO_EXC_1.equals(tipo) && !validaObrigatorioExcludente(registro, "ALIQ_"+getPC(), "ALIQ_"+getPC()+"_QUANT")){
            return true;
        } else if(EnumTipoObrigatoriedadeCampo.OBRIGATORIO_EXC_2.equals(tipo) && !validaObrigatorioExcludente(registro, "VL_BC_"+getPC(), "QUANT_BC_"+getPC())){
            return true;
        }else if(EnumTipoObrigatoriedadeCampo.FACULTATIVO_EXC_1.equals(tipo) && !validaFacultativoExcludente(registro, "ALIQ_"+getPC(), "ALIQ_"+getPC()+"_QUANT")){
            return true;
        }else if(EnumTipoObrigatoriedadeCampo.FACULTATIVO_EXC_2.equals(tipo) && !validaFacultativoExcludente(registro, "VL_BC_"+getPC(), "QUANT_BC_"+getPC())){
            return true;
        }else{
            //outros casos não geram incosistencia
            return false;
        }
    }

    /**
     * Esse caso devera ser preenchido somente um dos campos. Se nenhum ou os dois estiverem preenchidos,
     * uma inconsistencia sera gerada.
     * @param registro
     * @param campo1
     * @param campo2
     * @return
     */
    private static boolean validaObrigatorioExcludente(Registro registro, String campo1, String campo2){
        // A field absent from the record is taken as null here.
        String valorCampo1 = registro.getCampo(campo1)!=null?registro.getCampo(campo1).getValor() : null;
        String valorCampo2 = registro.getCampo(campo2)!=null?registro.getCampo(campo2).getValor() : null;
        if((Campo.verificaVazio(valorCampo1) && Campo.verificaVazio(valorCampo2)) || (!Campo.verificaVazio(valorCampo1) && !Campo.verificaVazio(valorCampo2))){
            //Se estiver nos dois vazios ou nos dois preenchidos, apresenta erro
            return false;
        }else{
            //Se estiver preenchido apenas um, esta OK.
            return true;
        }
    }
    /**
     * Preenchimento facultativo, mas os dois campos não podem estar preenchidos ao mesmo tempo.
     * @param registro
     * @param campo1
     * @param campo2
     * @return
     */
    private static boolean validaFacultativoExcludente(Registro registro, String campo1, String campo2){
        String valorCampo1 = registro.getCampo(campo1)!=null?registro.getCampo(campo1).getValor() : null;
        String valorCampo2 = registro.getCampo(campo2)!=null?registro.getCampo(campo2).getValor() : null;
        if(!Campo.verificaVazio(valorCampo1) && !Campo.verificaVazio(valorCampo2)){
            //Se estiver nos dois preenchidos, apresenta erro
            return false;
        }else{
            //Se estiver preenchido apenas um, esta OK.
            //Se estiver nos dois vazios, esta OK.
            return true;
        }
    }

    /**
     * Método que gera uma inconsistencia para o validador de pisCofins.
     * @param registro
     * @param tipo
     * @return
     */
    public Inconsistencia getInconsistencia(Registro registro, EnumTipoObrigatoriedadeCampo tipo){
        String idMsg = getMsgErro(tipo);
        Campo campo = registro.getCampo(getNomeCampo());
        // The error always points at the field this subclass validates, even when a pair rule
        // failed.
        return FabricaInconsistencia.getSingleton().getErro(idMsg, registro, campo , null);
    }

    /**
     * Método que lê do registro o valor do campo validado e o valor do CST.
     * @param registro
     */
    private void parse(Registro registro) {
        if (registro != null) {
            // An absent field leaves null in the corresponding value.
            valorCampo      = registro.getCampo(getNomeCampo()) != null     ? registro.getCampo(getNomeCampo()).getValor()      : null;
            valorCstPisCofins      = registro.getCampo(getNomeCampoCst()) != null     ? registro.getCampo(getNomeCampoCst()).getValor()      : null;
        }
    }

    /**
     * Método para recuperar o identificador da mensagem de inconsistencia
     * @param tipo
     * @return
     */
    private String getMsgErro(EnumTipoObrigatoriedadeCampo tipo) {
        if(EnumTipoObrigatoriedadeCampo.NAO_DEVE_EXISTIR.equals(tipo)){
            return MensagensValidador.MSG_NAO_PREENCHER_CAMPO.name();
        }else if(EnumTipoObrigatoriedadeCampo.OBRIGATORIO.equals(tipo)){
            return MensagensValidador.MSG_CAMPO_OBRIGATORIO.name();
        }else if(EnumTipoObrigatoriedadeCampo.OBRIGATORIO_EXC_1.equals(tipo)){
            return MensagensValidador.MSG_OBRIGATORIO_ALIQUOTA.name();
        }else if(EnumTipoObrigatoriedadeCampo.OBRIGATORIO_EXC_2.equals(tipo)){
            return MensagensValidador.MSG_OBRIGATORIO_BASE_CALCULO.name();
        }else if(EnumTipoObrigatoriedadeCampo.FACULTATIVO_EXC_1.equals(tipo)){
            return MensagensValidador.MSG_PREENCHIMENTO_ALIQUOTA.name();
        }else if(EnumTipoObrigatoriedadeCampo.FACULTATIVO_EXC_2.equals(tipo)){
            return MensagensValidador.MSG_PREENCHIMENTO_BASE_CALCULO.name();
        }else{
            // Not reached from validarRegistro, since campoInconsistente only returns true for the
            // six kinds above.
            return "";
        }
    }
}
