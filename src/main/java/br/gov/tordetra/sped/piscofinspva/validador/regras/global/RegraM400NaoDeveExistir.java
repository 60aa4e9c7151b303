/*
 * Reports as errors, or deletes when missing records are generated, the records found by the
 * inherited search. That search is configured here by the query id REGRA_M400_NAO_DEVE_EXISTIR and
 * the item list ITENS_RECEITA_BRUTA_ISENTA. validarRegistro and gerarRegistro both delegate to the
 * inherited pesquisarInconsistencias in VALIDAR or GERAR mode. The overrides supply its query
 * names, the removal action and the message.
 */
package br.gov.tordetra.sped.piscofinspva.validador.regras.global;

import br.gov.tordetra.sped.piscofinspva.infra.persistencia.escrituracao.queries.EnumQueries;
import br.gov.tordetra.sped.piscofinspva.validador.constante.EnumGerarValidar;
import br.gov.tordetra.sped.piscofinspva.validador.mensagens.MensagensValidador;
import br.gov.tordetra.sped.piscofinspva.validador.regras.global.apuracao.EnumApuracao;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.nucleo.gerarregistro.IGeradorRegistrosFaltantes;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;
import br.gov.tordetra.vepxml.validador.excecao.ExcecaoValidacao;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Inconsistencia;
import br.gov.tordetra.vepxml.validador.validadores.registro.IValidadorAoTerminarLeituraDeTodosRegistros;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class RegraM400NaoDeveExistir extends RegraReceitaBrutaIsentaM400ApuracaoAbstrata
		implements IValidadorAoTerminarLeituraDeTodosRegistros, IGeradorRegistrosFaltantes {

	@Override
	protected String getSqlItens() {
		// Returns the enum constant's name as an identifier; subclasses override it to choose a
		// different item list.
		return EnumApuracao.ITENS_RECEITA_BRUTA_ISENTA.name();
	}

	@Override
	public List<Inconsistencia> validarRegistro(MetadadosRegistro metadadosRegistro) throws ExcecaoValidacao {
		// The inherited list is replaced on each call, so earlier results are not carried over.
		inconsistencias = new ArrayList<Inconsistencia>();
		try {
			pesquisarInconsistencias(metadadosRegistro, EnumGerarValidar.VALIDAR);
		} catch (ExcecaoAcessoPersistencia e) {
			throw new ExcecaoValidacao(e);
		}
		return inconsistencias;
	}

	public void gerarRegistro(MetadadosRegistro metadadosRegistro) throws ExcecaoAcessoPersistencia {
		pesquisarInconsistencias(metadadosRegistro, EnumGerarValidar.GERAR);
	}

	@Override
	public void gerarAtualizarRegistro(MetadadosRegistro metadadosRegistro, Registro registroSobrando) throws ExcecaoAcessoPersistencia {
		// Generation here means deleting: the record passed in is removed rather than created or
		// changed.
		persistencia.getRegistroDAO().remover(registroSobrando);
	}

	@Override
	public Inconsistencia getInconsistencia(MetadadosRegistro metadadosRegistro, Registro registro) {
		String idMsg = MensagensValidador.MSG_M400_NAO_DEVE_EXISTIR.name();
		// The REG field is flagged, and the validated record type's id is passed as the message's
		// single extra argument.
		return FabricaInconsistencia.getSingleton().getErro(idMsg, registro, registro.getCampo("REG"), null,
				Arrays.asList(metadadosRegistro.getId()));
	}

	@Override
	protected String getIdQuery() {
		return EnumQueries.REGRA_M400_NAO_DEVE_EXISTIR.name();
	}

	public String[] getOutrosCamposMsg() {
		return null;
	}
}
