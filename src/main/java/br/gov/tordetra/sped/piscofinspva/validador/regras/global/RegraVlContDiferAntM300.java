package br.gov.tordetra.sped.piscofinspva.validador.regras.global;

import br.gov.tordetra.sped.piscofinspva.infra.persistencia.escrituracao.queries.EnumQueries;
import br.gov.tordetra.sped.piscofinspva.validador.mensagens.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.persistencia.dao.registro.IRegistroDAO;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;
import br.gov.tordetra.vepxml.persistencia.iterador.IIteradorRegistro;
import br.gov.tordetra.vepxml.persistencia.querydinamica.ParametroCampoValor;
import br.gov.tordetra.vepxml.validador.excecao.ExcecaoValidacao;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Inconsistencia;
import br.gov.tordetra.vepxml.validador.validadores.registro.IValidadorAoTerminarLeituraDeTodosRegistros;
import br.gov.tordetra.vepxml.validador.validadores.registro.ValidadorAbstrato;

import java.util.ArrayList;
import java.util.List;

/**
 * Pairs a parent record type with a counterpart type and runs a stored query over both once all
 * records are read. Each row returned is reported as an error on the whole record, not on one
 * field. The message names both record types.
 */
public class RegraVlContDiferAntM300 extends ValidadorAbstrato implements IValidadorAoTerminarLeituraDeTodosRegistros {

    @Override
    public List<Inconsistencia> validarRegistro(MetadadosRegistro metadadosRegistro) throws ExcecaoValidacao {
        List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
        List<ParametroCampoValor> parametros = new ArrayList<ParametroCampoValor>();
        // M210 pairs with M300; any other id pairs with M700.
        String regB = "M210".equals(metadadosRegistro.getId()) ? "M300" : "M700";
        // REGA and REGB are placeholders in the named query, filled with the two record ids.
        parametros.add(new ParametroCampoValor("REGA", metadadosRegistro.getId()));
        parametros.add(new ParametroCampoValor("REGB", regB));

        IRegistroDAO registroDAO = persistencia.getRegistroDAO();
        try {
            IIteradorRegistro registrosSemReferencia = registroDAO.executarPesquisa(metadadosRegistro, EnumQueries.REGRA_VL_CONT_DIFER_ANT_M300.toString(), parametros);
            for (Registro registro: registrosSemReferencia) {
                inconsistencias.add(getInconsistencia(registro));
            }
            registrosSemReferencia.fechar();
        } catch (ExcecaoAcessoPersistencia e) {
            throw new ExcecaoValidacao(e);
        }

        return inconsistencias;
    }

    /**
     * Repeats the pairing rule from validarRegistro, so the two must be kept in step. For example,
     * a returned M610 row gives the message arguments [M610, M700].
     */
    public Inconsistencia getInconsistencia(Registro registro) {
        List<String> lista = new ArrayList<String>();
        String idReg = registro.getMetadadosRegistro().getId();
        lista.add(idReg);
        lista.add("M210".equals(idReg) ? "M300" : "M700");
        String idMsg = MensagensValidador.MSG_VL_CONT_DIFER_ANT_M300.name();
        // This overload attaches the error to the record id and type only, with no field or
        // expected value.
        return FabricaInconsistencia.getSingleton().getErro(idMsg, registro.getId(), registro.getMetadadosRegistro().getId(), lista);
    }

    public String[] getOutrosCamposMsg() {
        return null;
    }
}
