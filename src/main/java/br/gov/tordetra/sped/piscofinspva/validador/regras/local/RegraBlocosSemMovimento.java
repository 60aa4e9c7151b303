/*
 * Raises one file-level warning, attached to the 0000 record, when no block opening record shows
 * movement and no 0120 record excuses it. validarRegistro stores the session's 0000 record in a
 * field and then asks isMovimentoOk, which reads A001, C001, D001, F001 and I001 from the session.
 * Only if that fails does it ask isMesDispensaReg0120Ok, which queries persistence for a 0120
 * whose MES_DISPENSA matches the period of 0000. The field must be set before the second helper
 * runs, since that helper reads it.
 */
package br.gov.tordetra.sped.piscofinspva.validador.regras.local;

import br.gov.tordetra.sped.piscofinspva.validador.mensagens.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;
import br.gov.tordetra.vepxml.persistencia.querydinamica.EnumComparadores;
import br.gov.tordetra.vepxml.persistencia.querydinamica.FiltroCampoValorComparador;
import br.gov.tordetra.vepxml.validador.excecao.ExcecaoValidacao;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Inconsistencia;
import br.gov.tordetra.vepxml.validador.validadores.registro.IValidadorAoLerRegistro;
import br.gov.tordetra.vepxml.validador.validadores.registro.ValidadorAbstrato;

import java.util.ArrayList;
import java.util.List;

public class RegraBlocosSemMovimento extends ValidadorAbstrato implements IValidadorAoLerRegistro {

    private Registro registro0000;

    @Override
    public List<Inconsistencia> validarRegistro(Registro registro) throws ExcecaoValidacao {
        List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
        // With no session there is nothing to read, so no warning is raised.
        if (sessao == null) {
            return inconsistencias;
        }
        registro0000 = (Registro) sessao.getObjetoNaSessao("Registro0000");
        if (!isMovimentoOk() && !isMesDispensaReg0120Ok()) {
            inconsistencias.add(FabricaInconsistencia.getSingleton().
                getAdvertencia(
                    MensagensValidador.MSG_BLOCOS_SEM_MOVIMENTO.name(),
                    registro0000,
                    null,
                    null
                )
            );
        }
        return inconsistencias;
    }

    private boolean isMovimentoOk() {
        String[] lista = {"A001", "C001", "D001", "F001", "I001"};
        for (String idRegistro : lista) {
            Registro registro001 = (Registro) sessao.getObjetoNaSessao("Registro" + idRegistro);
            // A block record absent from the session counts as an empty IND_MOV, so only an
            // explicit "0" in at least one of the five blocks counts as movement and stops the
            // search.
            String indMov = registro001 != null ? registro001.getCampo("IND_MOV").getValor() : "";
            if ("0".equals(indMov)) {
                return true;
            }
        }
        return false;
    }

    private boolean isMesDispensaReg0120Ok() throws ExcecaoValidacao {
        String dtFin0000 = registro0000.getCampo("DT_FIN").getValor();
        // Skipping the first two characters of an eight-character DT_FIN keeps the last six, and
        // MES_DISPENSA must equal those six exactly.
        String mesAno0000 = dtFin0000.substring(2, 8);
        List<FiltroCampoValorComparador> filtros = new ArrayList<FiltroCampoValorComparador>();
        filtros.add(new FiltroCampoValorComparador("MES_DISPENSA", 
            mesAno0000, EnumComparadores.IGUAL));
        try {
            Registro reg0120 = persistencia.getRegistroDAO()
                .selecionarRegistro(descritor.getMetadadosRegistro("0120"), filtros);
            if (reg0120 == null) {
                return false;
            }
        } catch (ExcecaoAcessoPersistencia e) {
            throw new ExcecaoValidacao(e);
        }
        return true;
    }

    @Override
    public String[] getOutrosCamposMsg() {
        return null;
    }

}
