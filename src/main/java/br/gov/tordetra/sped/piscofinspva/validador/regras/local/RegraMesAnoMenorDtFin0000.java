/*
 * Requires the month and year in PER_APU_CRED to fall before the month and year of DT_FIN in the
 * 0000 record, and reports an error on PER_APU_CRED otherwise. parse fetches the 0000 record from
 * the shared session under the key "Registro0000", so that record must be stored before this rule
 * runs. setSessao lets the session be supplied directly.
 */
package br.gov.tordetra.sped.piscofinspva.validador.regras.local;

import br.gov.tordetra.sped.piscofinspva.validador.mensagens.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.nucleo.sessao.SessaoVep;
import br.gov.tordetra.vepxml.nucleo.util.UtilData;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Inconsistencia;
import br.gov.tordetra.vepxml.validador.validadores.registro.IValidadorAoLerRegistro;
import br.gov.tordetra.vepxml.validador.validadores.registro.ValidadorAbstrato;

import java.util.ArrayList;
import java.util.List;

/**
 * Deve ser menor que o mes e ano de Data Final referente ao registro 0000.
 */
public class RegraMesAnoMenorDtFin0000 extends ValidadorAbstrato implements IValidadorAoLerRegistro {

    /**
     * This field is both the one checked and the one the error points to.
     */
    private String campoCorrespondente = "PER_APU_CRED";

    private String perApuCred;
    private String dataFin0000;

    @Override
    public List<Inconsistencia> validarRegistro(Registro registro) {

        List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();

        parse(registro);

        // so vai validar se o periodo tiver 7 caracteres (mes nas posicoes 0-1, ano nas 3-6)
        if (Campo.verificaVazio(perApuCred) || perApuCred.length() != 7) {
            return inconsistencias;
        }

        // The character at index 2 is never checked. A non-numeric month or year part makes
        // Integer.parseInt throw NumberFormatException.
        int ano = Integer.parseInt(perApuCred.substring(3, 7));
        int anoDtFin0000 = UtilData.pegaAno(dataFin0000);

        int mes = Integer.parseInt(perApuCred.substring(0, 2));

        // verificando se o mes, preenchido na declaracao, eh valido (de 1 a 12)
        if (mes < 1 || mes > 12) {
            return inconsistencias;
        }

        int mesDtFin0000 = UtilData.pegaMes(dataFin0000);

        // In the same year the month must be strictly smaller. So period "03/2020" against a
        // DT_FIN in March 2020 gives an error, an earlier year always passes, and a later year
        // always gives an error.
        if (ano == anoDtFin0000) {
            if (mes >= mesDtFin0000) {
                inconsistencias.add(getInconsistencia(registro));
            }
        } else if (ano > anoDtFin0000) {
            inconsistencias.add(getInconsistencia(registro));
        }

        return inconsistencias;

    }

    private void parse(Registro registro) {

        Registro registro0000 = (Registro) sessao.getObjetoNaSessao("Registro0000");
        dataFin0000 = registro0000.getCampo("DT_FIN").getValor();
        perApuCred = registro.getCampo(campoCorrespondente).getValor();

    }

    public Inconsistencia getInconsistencia(Registro registro) {

        String idMsg = MensagensValidador.MSG_MES_ANO_MENOR_DT_FIN_0000.name();
        Campo campo = registro.getCampo(campoCorrespondente);

        return FabricaInconsistencia.getSingleton().getErro(idMsg, registro, campo, null);

    }

    @Override
    public String[] getOutrosCamposMsg() {
        return null;
    }

    /**
     * Replaces the session that parse reads the 0000 record from.
     */
    protected void setSessao(SessaoVep sessao) {
        this.sessao = sessao;
    }
}
