/*
 * Flags each row returned by the REGRA_VALIDA_VL_REC_FIN query on the VL_REC_FIN field, choosing
 * the severity from the row's DT_INI. Both branches use the same message id, the same field and
 * the same expected value, which is column 0 with its dot turned into a comma. Only the factory
 * method differs: getErro in one branch, getAdvertencia in the other.
 */
package br.gov.tordetra.sped.piscofinspva.validador.regras.global;

import br.gov.tordetra.sped.piscofinspva.infra.persistencia.escrituracao.queries.EnumQueries;
import br.gov.tordetra.sped.piscofinspva.validador.mensagens.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.nucleo.util.UtilData;
import br.gov.tordetra.vepxml.persistencia.dao.registro.IRegistroDAO;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;
import br.gov.tordetra.vepxml.persistencia.iterador.IIteradorRegistro;
import br.gov.tordetra.vepxml.validador.excecao.ExcecaoValidacao;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Inconsistencia;
import br.gov.tordetra.vepxml.validador.validadores.registro.IValidadorAoTerminarLeituraDeTodosRegistros;
import br.gov.tordetra.vepxml.validador.validadores.registro.ValidadorAbstrato;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Classe RegraValidaVlRecFin.java<br>
 *
 * Valida o VL_REC_FIN: erro a partir de 01/04/2014, advertência antes disso
 */
public class RegraValidaVlRecFin extends ValidadorAbstrato implements IValidadorAoTerminarLeituraDeTodosRegistros {

	public String[] getOutrosCamposMsg() {
		return null;
	}

	@Override
	public List<Inconsistencia> validarRegistro(MetadadosRegistro metadadosRegistro) throws ExcecaoValidacao {

		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
		IRegistroDAO registroDAO = persistencia.getRegistroDAO();

		try {

			// Collections.emptyList() supplies the parameter list, since the query needs no
			// values.
			IIteradorRegistro registros = registroDAO.executarPesquisa(metadadosRegistro, EnumQueries.REGRA_VALIDA_VL_REC_FIN.toString(), Collections.emptyList());

			for(Registro registro : registros) {

				// The row becomes an error when data1MaiorIgualData2 returns true for DT_INI
				// against the fixed cutoff literal, and a warning otherwise. DT_INI must be
				// present in every row, because its field is dereferenced without a null check.
				if (UtilData.data1MaiorIgualData2(registro.getCampo("DT_INI").getValor(), "01042014")) {
					inconsistencias.add(FabricaInconsistencia.getSingleton().getErro(MensagensValidador.MSG_VALIDA_VL_REC_FIN.name(), registro, registro.getCampo("VL_REC_FIN"), registro.getCampo(0).getValor().replace('.', ',')));
				} else {
					inconsistencias.add(FabricaInconsistencia.getSingleton().getAdvertencia(MensagensValidador.MSG_VALIDA_VL_REC_FIN.name(), registro, registro.getCampo("VL_REC_FIN"), registro.getCampo(0).getValor().replace('.', ',')));
				}

			}

			registros.fechar();

		} catch (ExcecaoAcessoPersistencia e) {
			// Any persistence failure aborts the whole rule and surfaces as ExcecaoValidacao.
			// Inconsistencies gathered before the failure are not returned.
			throw new ExcecaoValidacao(e);
		}

		return inconsistencias;
	}
}
