/*
 * Checks a block's declared line count against the number of records actually read. Subclasses
 * supply the block letter, the count field and the message id. validarRegistro parses the declared
 * value into qtdLinInformada, derives qtdLinReal from the inherited occurrence control, and
 * reports one error when the two strings differ. Both fields are rewritten on every call, so parse
 * must run before the comparison.
 */
package br.gov.tordetra.sped.piscofinspva.validador.regras.estrutura;

import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.validador.controles.IControleOcorrencia;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Inconsistencia;
import br.gov.tordetra.vepxml.validador.validadores.registro.IValidadorEstruturaDoRegistro;
import br.gov.tordetra.vepxml.validador.validadores.registro.ValidadorAbstrato;

import java.util.ArrayList;
import java.util.List;

public abstract class RegraQtdLinBlocoAbstrato extends ValidadorAbstrato implements IValidadorEstruturaDoRegistro {

    private String qtdLinInformada;
    private long qtdLinReal;

    public abstract String getBloco();

    public abstract String getMensagemErro();

    public abstract String getCampoCorrespondente();

    public List<Inconsistencia> validarRegistro(Registro registro) {

        List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
        parse(registro);
        // A null block means the whole file, so a file total of 40 gives an expected count of 41.
        if (getBloco() == null) {
            qtdLinReal = controleOcorrencia.getOcorrenciaTotalArquivo() + 1 ;

            if (qtdLinInformada != null && !String.valueOf(qtdLinReal).equals(qtdLinInformada)) {
                inconsistencias.add(getInconsistencia(registro, qtdLinReal));
                return inconsistencias;
            }
        } else {
            qtdLinReal = controleOcorrencia.getOcorrenciaBloco(getBloco()) + 1;
            // Block 9 gets one more than the other blocks, so 7 occurrences give an expected count
            // of 9 rather than 8.
            if (getBloco().equals("9")) {
                qtdLinReal += 1;
            }

            // An absent field leaves qtdLinInformada null and is not reported. Otherwise the
            // comparison is textual, so it depends on parse having stripped leading zeros.
            if (qtdLinInformada != null && !String.valueOf(qtdLinReal).equals(qtdLinInformada)) {
                inconsistencias.add(getInconsistencia(registro, qtdLinReal));
                return inconsistencias;
            }
        }

        return inconsistencias;

    }

    private void parse(Registro registro) {
        Campo campo = registro.getCampo(getCampoCorrespondente());
        if (campo == null) {
            qtdLinInformada = null;
            return;
        }

        // Remove os zeros a esquerda, mantendo ao menos um digito
        String qtdLinInf = campo.getValor();
        // The loop stops before the last character, so "0012" becomes "12" and "000" becomes "0".
        // An empty value stays empty and then never matches a count.
        int i;
        for (i = 0; i < qtdLinInf.length() - 1; i++) {
            if (qtdLinInf.charAt(i) != '0') {
                break;
            }
        }
        qtdLinInformada = qtdLinInf.substring(i);
    }

    public Inconsistencia getInconsistencia(Registro registro, long qtdLinReal) {
        String idMsg = getMensagemErro();
        Campo campo = registro.getCampo(getCampoCorrespondente());
        return FabricaInconsistencia.getSingleton().getErro(idMsg, registro, campo, String.valueOf(qtdLinReal));
    }
    
    public void setControleOcorrencia(IControleOcorrencia controleOcorrencia) {//NOSONAR
        this.controleOcorrencia = controleOcorrencia;
    }

}
