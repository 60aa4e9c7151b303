/*
 * Base for rules that run after all records are read and report as errors the records the
 * REGRA_OBRIGATORIO_CREDITO_BASICO_4004_V1 query returns for one field. A subclass names the field
 * through getNomeCampo. validarRegistro binds the parent register id, the validated register id
 * and that name as PAI, FILHO and CAMPO. It maps each result through getInconsistencia with
 * message MSG_OBRIGATORIO_CREDITO_BASICO_4004_V1, then closes the iterator after the loop.
 * Persistence failures are rethrown as ExcecaoValidacao.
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

public abstract class RegraObrigatorioCreditoBasico_4004V1Abstrata extends ValidadorAbstrato implements IValidadorAoTerminarLeituraDeTodosRegistros {

    /**
     * This one name is both the CAMPO query parameter and the field each error points at, so it
     * must return the same value on every call.
     */
    public abstract String getNomeCampo();
    
    @Override
    public List<Inconsistencia> validarRegistro(MetadadosRegistro metadadosRegistro) throws ExcecaoValidacao {
        List<Inconsistencia> inconsistencias = new ArrayList<>();
        List<ParametroCampoValor> parametros = new ArrayList<>();

        IRegistroDAO registroDAO = persistencia.getRegistroDAO();

        // The validated register must have parent metadata, because its id is read without a
        // check.
        parametros.add(new ParametroCampoValor("PAI", metadadosRegistro.getMetadadosRegistroPai().getId()));
        parametros.add(new ParametroCampoValor("FILHO", metadadosRegistro.getId()));
        parametros.add(new ParametroCampoValor("CAMPO", getNomeCampo()));
        
        try {
            // With the COFINS subclass the parameters are PAI = parent id, FILHO = this register's
            // id and CAMPO = "VL_BC_COFINS_TOT".
            IIteradorRegistro registrosSemReferencia = registroDAO.executarPesquisa(metadadosRegistro, EnumQueries.REGRA_OBRIGATORIO_CREDITO_BASICO_4004_V1.toString(), parametros);
            for (Registro registro : registrosSemReferencia) {
                inconsistencias.add(getInconsistencia(registro));
            }
            // The iterator is closed here, after every returned record has become an
            // inconsistency.
            registrosSemReferencia.fechar();
        } catch (ExcecaoAcessoPersistencia e) {
            throw new ExcecaoValidacao(e);
        }
        return inconsistencias;
    }

    /**
     * Builds an error attached to the field getNomeCampo names, such as VL_BC_PIS_TOT in the PIS
     * subclass, and passes null as the last argument to getErro.
     */
    public Inconsistencia getInconsistencia(Registro registro) {
        String idMsg = MensagensValidador.MSG_OBRIGATORIO_CREDITO_BASICO_4004_V1.name();
        Campo campo = registro.getCampo(getNomeCampo());
        return FabricaInconsistencia.getSingleton().getErro(idMsg, registro, campo, null);
    }
    
    /**
     * Returns null, not an empty array.
     */
    public String[] getOutrosCamposMsg() {
        return null;
    }
}
