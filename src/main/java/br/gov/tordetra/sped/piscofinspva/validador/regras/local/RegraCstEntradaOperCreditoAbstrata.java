/*
 * Warns when a record marked with metadata "credito" = "S" belongs to an entry operation and its
 * CST lies outside 50–66 and outside 70–99. parse reads the operation type from the session, the
 * CST from the subclass's field and the flag from the record's metadata. validarRegistro returns
 * nothing if any of the three is missing. getInconsistencia is protected so the 4006V1 subclasses
 * can report an error instead of a warning.
 */
package br.gov.tordetra.sped.piscofinspva.validador.regras.local;

import br.gov.tordetra.sped.piscofinspva.validador.constante.Operacao;
import br.gov.tordetra.sped.piscofinspva.validador.mensagens.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.nucleo.sessao.SessaoVep;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Inconsistencia;
import br.gov.tordetra.vepxml.validador.validadores.registro.IValidadorAoLerRegistro;
import br.gov.tordetra.vepxml.validador.validadores.registro.ValidadorAbstrato;

import java.util.ArrayList;
import java.util.List;

/**
 * REGRA: Campos CST_PIS e CST_COFINS
 * Se o registro participar da apuração de Crédito (metadado "credito" = S)
 * e a operação for de entrada, então o CST deverá estar entre 50 e 66 ou
 * entre 70 e 99.
 */
public abstract class RegraCstEntradaOperCreditoAbstrata extends ValidadorAbstrato implements IValidadorAoLerRegistro {

    private String cstPisCofins;
    /**
     * First value of the record's "credito" metadata entry; compared with "S".
     */
    private String escCredito;
    /**
     * Operation type stored in the session under Operacao.class.
     */
    private Operacao indOper;

    public abstract String getNomeCampo();

    @Override
    public List<Inconsistencia> validarRegistro(Registro registro) {
        List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();

        parse(registro);

        if (Campo.verificaVazio(cstPisCofins) || Campo.verificaVazio(escCredito) || indOper == null) {
            return inconsistencias;
        }

        // CST must be all digits, or Integer.parseInt throws NumberFormatException.
        int cstInt = Integer.parseInt(cstPisCofins);

        // Example: with "S" and ENTRADA, CST 50, 66, 70 and 99 pass; 01, 49 and 67 are reported.
        // Any other flag or operation passes.
        if ("S".equals(escCredito) && Operacao.ENTRADA.equals(indOper) && (cstInt < 50 || cstInt > 66) && (cstInt < 70 || cstInt > 99)) {
            inconsistencias.add(getInconsistencia(registro));
        }

        return inconsistencias;
    }

    protected Inconsistencia getInconsistencia(Registro registro) {
        String idMsg = MensagensValidador.MSG_CST_ENTRADA_OPER_CREDITO.name();
        Campo campo = registro.getCampo(getNomeCampo());
        return FabricaInconsistencia.getSingleton().getAdvertencia(idMsg, registro, campo, null);
    }

    private void parse(Registro registro) {
        // sessao is the session field inherited from ValidadorAbstrato; a null result ends
        // validation with no report.
        indOper = (Operacao) sessao.getObjetoNaSessao(Operacao.class);
        cstPisCofins = registro.getCampo(getNomeCampo()).getValor();
        // escCredito is assigned only when the metadata map exists and holds a "credito" key.
        if (registro.getMetadadosRegistro().getOutros() != null && registro.getMetadadosRegistro().getOutros().containsKey("credito")) {
            escCredito = registro.getMetadadosRegistro().getOutros().get("credito")[0];
        }
    }

    @Override
    public String[] getOutrosCamposMsg() {
        return null;
    }

    /**
     * Replaces the inherited session that parse reads the Operacao from.
     */
    protected void setSessao(SessaoVep sessao) {
        this.sessao = sessao;
    }
}
