/*
 * Reports an error when COD_CONS is not found in the TabelaConsumo obtained from fabricaObjetos
 * under "TABELA_CONSUMO". Records with an empty COD_MOD or COD_CONS are skipped before any session
 * write or lookup. Otherwise COD_MOD is stored in the session under "Modelo", and the table is
 * then asked whether COD_CONS exists, with the error attached to COD_CONS.
 */
package br.gov.tordetra.sped.piscofinspva.validador.regras.local;

import br.gov.tordetra.sped.piscofinspva.infra.persistencia.tabelas.TabelaConsumo;
import br.gov.tordetra.sped.piscofinspva.validador.mensagens.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;
import br.gov.tordetra.vepxml.validador.excecao.ExcecaoValidacao;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Inconsistencia;
import br.gov.tordetra.vepxml.validador.validadores.registro.IValidadorAoLerRegistro;
import br.gov.tordetra.vepxml.validador.validadores.registro.ValidadorAbstrato;

import java.util.ArrayList;
import java.util.List;

public class RegraExisteCodCons extends ValidadorAbstrato implements IValidadorAoLerRegistro {

    @Override
    public String[] getOutrosCamposMsg() {
        return null;
    }

    @Override
    public List<Inconsistencia> validarRegistro(Registro registro) throws ExcecaoValidacao {

        final List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();

        String codMod = registro.getCampo("COD_MOD").getValor();
        String codCons = registro.getCampo("COD_CONS").getValor();

        if (Campo.verificaVazio(codMod) || Campo.verificaVazio(codCons)) {
            return inconsistencias;
        }

        // Written before the lookup, so any code that reads "Modelo" from the session during
        // existe or afterwards sees this record's COD_MOD.
        sessao.putObjetoNaSessao("Modelo", codMod);

        TabelaConsumo tabela = (TabelaConsumo) fabricaObjetos
                .getInstanciaPorId("TABELA_CONSUMO");

        try {
            if (!tabela.existe(codCons)) {
                inconsistencias.add(getInconsistencia(registro));
            }
        } catch (ExcecaoAcessoPersistencia e) {
            // A persistence failure propagates out of validarRegistro wrapped in ExcecaoValidacao,
            // rather than being counted as a missing code.
            throw new ExcecaoValidacao(e);
        }

        return inconsistencias;
    }

    private Inconsistencia getInconsistencia(Registro registro) {

        return FabricaInconsistencia.getSingleton().getErro(
                MensagensValidador.MSG_EXISTE_COD_CONS.name(),
                    registro,
                    registro.getCampo("COD_CONS"),
                null);
    }
}
