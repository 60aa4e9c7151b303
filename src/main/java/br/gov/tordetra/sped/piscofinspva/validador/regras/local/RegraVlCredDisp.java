/*
 * Computes the expected VL_CRED_DISP as VL_CRED plus VL_AJUS_ACRES minus VL_AJUS_REDUC minus
 * VL_CRED_DIF, floored at zero. On a mismatch it either reports an error or overwrites the field.
 * validarRegistro and gerarRegistro both delegate to pesquisarInconsistencias, and the mode
 * argument decides which outcome happens. In VALIDAR mode the mismatch is appended to the shared
 * _inconsistencias list, which validarRegistro recreates before each search. In GERAR mode the
 * corrected value is written back through the persistence DAO and the list is not used.
 */
package br.gov.tordetra.sped.piscofinspva.validador.regras.local;

import br.gov.tordetra.comum.util.UtilString;
import br.gov.tordetra.sped.piscofinspva.validador.constante.EnumGerarValidar;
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

public class RegraVlCredDisp extends ValidadorAbstrato implements IValidadorAoLerRegistro, IGeradorAoLerRegistro {

    private String campoCorrespondente = "VL_CRED_DISP";
    
    private String vlCredDisp;

    private String vlCred;

    private String vlAjusAcres;
 
    private String vlAjusReduc;

    private String vlCredDif;
    
    /**
     * Holds the last computed expected value, which getInconsistencia formats into the message. It
     * is only meaningful for a record after pesquisarInconsistencias has computed it for that same
     * record.
     */
    private BigDecimal valorCalculado = null;
    
    /**
     * Recreated on each validarRegistro call and filled by pesquisarInconsistencias; gerarRegistro
     * neither creates nor reads it.
     */
    private List<Inconsistencia> _inconsistencias;
    
    @Override
    public List<Inconsistencia> validarRegistro(Registro registro) throws ExcecaoValidacao {
	_inconsistencias = new ArrayList<Inconsistencia>();
	try {
	    this.pesquisarInconsistencias(registro,EnumGerarValidar.VALIDAR);
	} catch (ExcecaoAcessoPersistencia e) {
	    // Persistence failures reach validation callers wrapped in ExcecaoValidacao.
	    throw new ExcecaoValidacao(e);
	}
    	return _inconsistencias;
    }

    private static BigDecimal toBigDecimal(String valor) {
    	return UtilString.converteToBigDecimal(valor);
    }

    public Inconsistencia getInconsistencia(Registro registro) {
        String idMsg = MensagensValidador.MSG_VL_CRED_DISP.name();
        Campo campo = registro.getCampo(campoCorrespondente);
        return FabricaInconsistencia.getSingleton().getErro(idMsg, registro, campo, UtilString.formataBigDecimal(valorCalculado, 2));
    }

    public String[] getOutrosCamposMsg() {
        return null;
    }

    @Override
    public void gerarRegistro(Registro registro) throws ExcecaoAcessoPersistencia {
        pesquisarInconsistencias(registro,EnumGerarValidar.GERAR);
    }
    
    public void pesquisarInconsistencias(Registro registro,EnumGerarValidar gerarValidar) throws ExcecaoAcessoPersistencia{
	vlCredDisp = registro.getCampo(campoCorrespondente).getValor();
        vlCred = registro.getCampo("VL_CRED").getValor();
        vlAjusAcres = registro.getCampo("VL_AJUS_ACRES").getValor();
        vlAjusReduc = registro.getCampo("VL_AJUS_REDUC").getValor();
        vlCredDif = registro.getCampo("VL_CRED_DIF").getValor();
        // If any of the five fields is empty, nothing is reported or written, and valorCalculado
        // keeps whatever value it held before.
        if (Campo.verificaVazio(vlCredDisp) || Campo.verificaVazio(vlCred) || Campo.verificaVazio(vlAjusAcres) || 
                Campo.verificaVazio(vlAjusReduc) || Campo.verificaVazio(vlCredDif)) {
            return;
        }
        // Example: 100.00 + 10.00 - 5.00 - 120.00 = -15.00, which the next step turns into 0, so a
        // VL_CRED_DISP of 0.00 then matches.
        valorCalculado = toBigDecimal(vlCred).add(toBigDecimal(vlAjusAcres)).subtract(toBigDecimal(vlAjusReduc)).subtract(toBigDecimal(vlCredDif));
        // A negative result is expected as zero, in both modes.
        if (valorCalculado.compareTo(BigDecimal.ZERO) < 0){
            valorCalculado = BigDecimal.ZERO;
        }
        // compareTo ignores scale, so 5 and 5.00 are equal; any other difference, above or below,
        // counts as a mismatch.
        if (toBigDecimal(vlCredDisp).compareTo(valorCalculado) != 0) {
            // Valor do campo está errado 
            if(gerarValidar == EnumGerarValidar.VALIDAR) {
        	_inconsistencias.add(getInconsistencia(registro));
            }else if (gerarValidar == EnumGerarValidar.GERAR){
                // Atualiza o valor do campo
                // Written with two decimal places.
                persistencia.getRegistroDAO().atualizarCampo(registro, campoCorrespondente, UtilString.formataBigDecimal(valorCalculado, 2));
            }

        }
    }
}
