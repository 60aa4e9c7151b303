/*
 * Runs the REGRA_CFOP_NFCE_CFE query for a record type, passing "REG_" plus the type's id as the
 * REG parameter. Each record the query returns becomes one error on its CFOP field with message
 * MSG_CFOP_NFCE_CFE. Persistence failures are rethrown as ExcecaoValidacao.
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

public class RegraCfopNfceCfe extends ValidadorAbstrato implements IValidadorAoTerminarLeituraDeTodosRegistros {

	/**
	 * This rule lists no extra message fields and returns null.
	 */
	public String[] getOutrosCamposMsg() {
		return null;
	}

	@Override
	public List<Inconsistencia> validarRegistro(MetadadosRegistro metadadosRegistro) throws ExcecaoValidacao {
		IRegistroDAO registroDAO = persistencia.getRegistroDAO();
		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
		List<ParametroCampoValor> parametros = new ArrayList<ParametroCampoValor>();
	    // For example, a record type with id C800 sends REG=REG_C800 to the query.
	    parametros.add(new ParametroCampoValor("REG", "REG_" + metadadosRegistro.getId()));
		try {
			IIteradorRegistro registrosSemReferencia = registroDAO.executarPesquisa(metadadosRegistro, EnumQueries.REGRA_CFOP_NFCE_CFE.toString(), parametros);
			// Every returned record is treated as failing. No further filtering happens here, so
			// the query alone decides what is reported.
			for (Registro registro : registrosSemReferencia) {
				inconsistencias.add(getInconsistencia(registro));
			}
			registrosSemReferencia.fechar();
		} catch (ExcecaoAcessoPersistencia e) {
			throw new ExcecaoValidacao(e);
		}
		return inconsistencias;
	}
	
    /**
     * Points the error at the CFOP field and passes null as the message arguments.
     */
    public Inconsistencia getInconsistencia(Registro registro) {
    	Campo campo = registro.getCampo("CFOP");
        return FabricaInconsistencia.getSingleton().getErro(MensagensValidador.MSG_CFOP_NFCE_CFE.name(), registro, campo, null);
    }

}
