/*
 * Runs the REGRA_COMPARA_CFOP query with three ids derived from the validated record type. Each
 * record the query returns becomes one error on its REG field with message MSG_COMPARA_CFOP.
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

public class RegraComparaCFOP extends ValidadorAbstrato implements IValidadorAoTerminarLeituraDeTodosRegistros {

	@Override
	public List<Inconsistencia> validarRegistro(MetadadosRegistro metadadosRegistro) throws ExcecaoValidacao {
		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
		List<ParametroCampoValor> parametros = new ArrayList<ParametroCampoValor>();
	    // PAI is the type's own id. FILHO1 and FILHO2 replace every 0 in that id with 1 and with
	    // 5; for example, id C100 gives PAI=C100, FILHO1=C111 and FILHO2=C155. An id with no 0
	    // makes all three values equal.
	    parametros.add(new ParametroCampoValor("PAI", metadadosRegistro.getId()));
	    parametros.add(new ParametroCampoValor("FILHO1", metadadosRegistro.getId().replace("0", "1")));
	    parametros.add(new ParametroCampoValor("FILHO2", metadadosRegistro.getId().replace("0", "5")));
		IRegistroDAO registroDAO = persistencia.getRegistroDAO();
		try {
			IIteradorRegistro registrosSemReferencia = registroDAO.executarPesquisa(metadadosRegistro, EnumQueries.REGRA_COMPARA_CFOP.toString(), parametros);
			// Each returned row becomes one inconsistency. No rows gives an empty list.
			for (Registro registro : registrosSemReferencia) {
				inconsistencias.add(this.getInconsistencia(registro));
			}
			registrosSemReferencia.fechar();
		} catch (ExcecaoAcessoPersistencia e) {
			throw new ExcecaoValidacao(e);
		}
		return inconsistencias;
	}

	/**
	 * Anchors the error on the REG field and passes null as the message arguments.
	 */
	public Inconsistencia getInconsistencia(Registro registro) {
		String idMsg = MensagensValidador.MSG_COMPARA_CFOP.name();
		Campo campo = registro.getCampo("REG");
		return FabricaInconsistencia.getSingleton().getErro(idMsg, registro, campo, null);
	}

    /**
     * This rule lists no extra message fields and returns null.
     */
    public String[] getOutrosCamposMsg() {
        return null;
    }

}
