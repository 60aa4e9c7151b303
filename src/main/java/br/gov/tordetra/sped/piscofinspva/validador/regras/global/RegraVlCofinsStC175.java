/*
 * Runs a stored query with no parameters once all records are read, and reports each row it
 * returns as an error on VL_COFINS_ST. Each error uses that row's valor_esperado column as the
 * expected value.
 */
package br.gov.tordetra.sped.piscofinspva.validador.regras.global;

import br.gov.tordetra.sped.piscofinspva.infra.persistencia.escrituracao.queries.EnumQueries;
import br.gov.tordetra.sped.piscofinspva.validador.mensagens.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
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

public class RegraVlCofinsStC175 extends ValidadorAbstrato implements IValidadorAoTerminarLeituraDeTodosRegistros {

    /**
     * Null means the message takes no extra fields.
     */
    public String[] getOutrosCamposMsg() {
        return null;
    }

    @Override
    public List<Inconsistencia> validarRegistro(MetadadosRegistro metadadosRegistro) throws ExcecaoValidacao {
        IRegistroDAO registroDAO = persistencia.getRegistroDAO();
        List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
        // The list stays empty because this query needs no substitutions.
        List<ParametroCampoValor> parametros = new ArrayList<ParametroCampoValor>();
        try {
            // Every row returned counts as a mismatch. Each row must carry both a VL_COFINS_ST
            // field and a valor_esperado column.
            IIteradorRegistro registrosSemReferencia = registroDAO.executarPesquisa(metadadosRegistro, EnumQueries.REGRA_VL_COFINS_ST_C175.toString(), parametros);
            for (Registro registro: registrosSemReferencia) {
                inconsistencias.add(getInconsistencia(registro));
            }
            registrosSemReferencia.fechar();
        } catch (ExcecaoAcessoPersistencia e) {
            // Persistence failures surface as validation exceptions to match the method's
            // signature.
            throw new ExcecaoValidacao(e);
        }
        return inconsistencias;
    }

    /**
     * The expected value is passed through exactly as the query produced it, with no '.' to ','
     * conversion.
     */
    public Inconsistencia getInconsistencia(Registro registro) {
        Campo campo = registro.getCampo("VL_COFINS_ST");
        return FabricaInconsistencia.getSingleton()
                .getErro(MensagensValidador.MSG_VL_COFINS_ST_C175.name(), 
                         registro, 
                         campo,
                         registro.getCampo("valor_esperado").getValor());
   }

}
