package br.gov.tordetra.sped.piscofinspva.validador.regras.estrutura;

import br.gov.tordetra.sped.piscofinspva.infra.persistencia.tabelas.TabelaVersaoLeiaute;
import br.gov.tordetra.sped.piscofinspva.validador.mensagens.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.nucleo.util.UtilData;
import br.gov.tordetra.vepxml.persistencia.datasource.IItemDataSourceComValidade;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;
import br.gov.tordetra.vepxml.validador.excecao.ExcecaoValidacao;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Inconsistencia;
import br.gov.tordetra.vepxml.validador.validadores.registro.IValidadorEstruturaDoRegistro;
import br.gov.tordetra.vepxml.validador.validadores.registro.ValidadorAbstrato;

import java.util.ArrayList;
import java.util.List;

/**
 * Compares COD_VER with the layout version code that TABELA_VERSAO_LEIAUTE gives as valid at
 * DT_FIN.
 */
public class RegraVersaoLeiaute extends ValidadorAbstrato implements IValidadorEstruturaDoRegistro {

    private String campoCodVer = "COD_VER";
    private String campoDtFin = "DT_FIN";
    private String codVer;
    private String dtFin;

    public RegraVersaoLeiaute() {
    }

    /**
     * Método de validação.
     * Pega os valores dos campos COD_VER e DT_FIN do registro e compara a versão informada com a versão válida na data final.
     * 
     * @param Registro
     *            registro a ser validado.
     * @return Collection com as inconsistências.
     */
    public List<Inconsistencia> validarRegistro(Registro registro) throws ExcecaoValidacao {

        List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
        parse(registro);
        String valorEsperado = null;
        
        // Reported with no expected value; a blank code is not compared with the expected version.
        if ( Campo.verificaVazio(this.codVer) ) {
            inconsistencias.add(getInconsistencia(registro, valorEsperado));
            return inconsistencias;
        }
        try {
            // DT_FIN is converted from the SPED date text before the lookup.
            IItemDataSourceComValidade item = ((TabelaVersaoLeiaute) this.fabricaObjetos.getInstanciaPorId("TABELA_VERSAO_LEIAUTE")).getVersaoLeiauteValida(UtilData.converterDataSped2Date(this.dtFin));
            // If no version is valid at that date, valorEsperado stays null and any code
            // mismatches.
            if (item != null) {
                valorEsperado = item.getCodigo();			
            }
        } catch (ExcecaoAcessoPersistencia e) {
            // A persistence failure goes up and fails the validation.
            throw new ExcecaoValidacao(e);
		}

        if(!this.codVer.equals(valorEsperado)) {
            inconsistencias.add(getInconsistencia(registro, valorEsperado));
        }
        return inconsistencias;
    }

    private void parse(Registro registro) {
		this.codVer = registro.getCampo(this.campoCodVer).getValor();
		this.dtFin = registro.getCampo(this.campoDtFin).getValor();
	}

    /**
     * Método responsável contruir o objeto de inconsistência.
     * 
     * @param registro
     *            registro a ser validado.
     * @param valorEsperado
     *            valor esperado para o campo.
     * @return inconsistência encontrada na validação.
     */
    public Inconsistencia getInconsistencia(Registro registro, String valorEsperado) {
        String idMsg = MensagensValidador.MSG_VERSAO_LEIAUTE.name();
        Campo campo = registro.getCampo(this.campoCodVer);
        // The expected code, possibly null, is passed as the message argument.
        return FabricaInconsistencia.getSingleton().getErro(idMsg, registro, campo, valorEsperado);
    }
    
    public String[] getOutrosCamposMsg() {
        return null;
    }
}
