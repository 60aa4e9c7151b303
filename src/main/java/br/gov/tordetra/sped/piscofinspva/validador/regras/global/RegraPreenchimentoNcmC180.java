/*
 * Reports a warning for every record that the REGRA_PREENCHIMENTO_NCM_C180 query returns for the
 * given record metadata, so the query alone decides which records are flagged. validarRegistro
 * gets the DAO from the inherited persistencia field and runs the query named by getQuery. It
 * turns each returned row into an inconsistency through getInconsistencia and collects them.
 * Subclasses change the rule by overriding getQuery or getInconsistencia, since validarRegistro
 * calls those hooks instead of naming the query or severity directly.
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

public class RegraPreenchimentoNcmC180 extends ValidadorAbstrato implements IValidadorAoTerminarLeituraDeTodosRegistros {
	/**
	 * Returns null, so no extra field names are offered for the message.
	 */
	public String[] getOutrosCamposMsg() {
		return null;
	}

	@Override
	public List<Inconsistencia> validarRegistro(MetadadosRegistro metadadosRegistro) throws ExcecaoValidacao {
		IRegistroDAO registroDAO = persistencia.getRegistroDAO();
		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
		try {
			// The query gets an empty parameter list, so it runs with no named values, only the
			// record metadata.
			IIteradorRegistro registros = registroDAO.executarPesquisa(metadadosRegistro, getQuery(), new ArrayList());
			for (Registro r : registros) {
				Inconsistencia i = getInconsistencia(r);
				inconsistencias.add(i);
			}
			// Closed only after every row has been turned into an inconsistency; when the query
			// matches nothing the method returns an empty list.
			registros.fechar();
		} catch (ExcecaoAcessoPersistencia e) {
			// Persistence failures are wrapped so callers only see ExcecaoValidacao.
			throw new ExcecaoValidacao(e);
		}
		return inconsistencias;
	}
		
	public String getQuery() {
		return EnumQueries.REGRA_PREENCHIMENTO_NCM_C180.toString();
	}

	/**
	 * Points the warning at the record's COD_NCM field, with no extra message arguments.
	 */
	public Inconsistencia getInconsistencia(Registro r) {
		return FabricaInconsistencia.getSingleton()
								  	.getAdvertencia(
								  		MensagensValidador.MSG_PREENCHIMENTO_NCM_C180.name(),
								  		r,
								  		r.getCampo("COD_NCM"),
								  		null
								  );
	}
}
