/*
 * Finds parent records that should have a 1011 child and lack it, using the named query
 * REGRA_OBRIGATORIO_1011 once all records have been read. The query runs against the parent of the
 * validated type with an empty parameter list, so the SQL alone decides which parents qualify.
 * Each parent it returns becomes one error raised on that parent, with "1011" naming the missing
 * child.
 */
package br.gov.tordetra.sped.piscofinspva.validador.regras.global;

import br.gov.tordetra.sped.piscofinspva.infra.persistencia.escrituracao.queries.EnumQueries;
import br.gov.tordetra.sped.piscofinspva.validador.mensagens.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.persistencia.dao.registro.IRegistroDAO;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;
import br.gov.tordetra.vepxml.persistencia.iterador.IIteradorRegistro;
import br.gov.tordetra.vepxml.validador.excecao.ExcecaoValidacao;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Inconsistencia;
import br.gov.tordetra.vepxml.validador.validadores.registro.IValidadorAoTerminarLeituraDeTodosRegistros;
import br.gov.tordetra.vepxml.validador.validadores.registro.ValidadorAbstrato;

import java.util.ArrayList;
import java.util.List;

/**
 * Verifica os registros pai que deveriam ter o registro filho 1011 informado.
 */
public class RegraObrigatorio1011 extends ValidadorAbstrato implements IValidadorAoTerminarLeituraDeTodosRegistros {
	
	/**
	 * Returns an empty array rather than null, so no extra field names are added to the message.
	 */
	public String[] getOutrosCamposMsg() {
		return new String[0];
	}
	
	@Override
	public List<Inconsistencia> validarRegistro(MetadadosRegistro metadadosRegistro) throws ExcecaoValidacao {
		IRegistroDAO registroDAO = this.persistencia.getRegistroDAO();
		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
		
		try {
			// The search uses the parent's metadata, so the returned records are parents, and the
			// empty list means no values are bound.
			IIteradorRegistro registros = registroDAO.executarPesquisa(metadadosRegistro.getMetadadosRegistroPai(), EnumQueries.REGRA_OBRIGATORIO_1011.toString(), new ArrayList());
			
			for (Registro registro : registros) {
				inconsistencias.add(getInconsistencia(registro));
			}
			
			registros.fechar();
		} catch (ExcecaoAcessoPersistencia e) {
			// Persistence failures are rethrown as ExcecaoValidacao, so callers handle a single
			// exception type.
			throw new ExcecaoValidacao(e);
		}
		
		return inconsistencias;
	}
	
	public Inconsistencia getInconsistencia(Registro registro) {
		// getErroPai places the error on the parent record, and "1011" fills the message as the id
		// of the missing child.
		return FabricaInconsistencia.getSingleton().getErroPai(MensagensValidador.MSG_OBRIGATORIO_1011.name(), registro, "1011");
	}
}
