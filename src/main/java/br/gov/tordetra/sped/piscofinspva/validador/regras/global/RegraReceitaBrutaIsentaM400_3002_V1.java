/*
 * Applies the shared M400 / COFINS-counterpart check to field VL_TOT_REC once all registers have
 * been read, either reporting it or regenerating it. validarRegistro and gerarRegistro both drive
 * the base search, in VALIDAR and GERAR mode. For each row the query returns, the base calls back
 * getInconsistencia or gerarAtualizarRegistro.
 */
package br.gov.tordetra.sped.piscofinspva.validador.regras.global;

import br.gov.tordetra.sped.piscofinspva.infra.persistencia.escrituracao.queries.EnumQueries;
import br.gov.tordetra.sped.piscofinspva.validador.constante.EnumGerarValidar;
import br.gov.tordetra.sped.piscofinspva.validador.mensagens.MensagensValidador;
import br.gov.tordetra.sped.piscofinspva.validador.regras.global.apuracao.EnumApuracao;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.nucleo.gerarregistro.IGeradorAoTerminarLeituraDeTodosRegistros;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;
import br.gov.tordetra.vepxml.validador.excecao.ExcecaoValidacao;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Inconsistencia;
import br.gov.tordetra.vepxml.validador.validadores.registro.IValidadorAoTerminarLeituraDeTodosRegistros;

import java.util.ArrayList;
import java.util.List;

/*
 * 3002 - (M400) - Registro M400 – receita bruta isenta, campo VL_TOT_REC
 */
public class RegraReceitaBrutaIsentaM400_3002_V1 extends RegraReceitaBrutaIsentaM400ApuracaoAbstrata implements IValidadorAoTerminarLeituraDeTodosRegistros, IGeradorAoTerminarLeituraDeTodosRegistros {

	protected String getSqlItens() {
		return EnumApuracao.ITENS_RECEITA_BRUTA_ISENTA.name();
	}

	/**
	 * Validate
	 */
	public List<Inconsistencia> validarRegistro(MetadadosRegistro metadadosRegistro) throws ExcecaoValidacao {
		// Reset on every call so errors from an earlier run are not returned again; the base adds
		// to this field.
		inconsistencias = new ArrayList<Inconsistencia>();

		try {
			pesquisarInconsistencias(metadadosRegistro, EnumGerarValidar.VALIDAR);

		} catch (ExcecaoAcessoPersistencia e) {
			// Persistence failures are rethrown as validation exceptions, as the validator
			// signature requires.
			throw new ExcecaoValidacao(e);
		}

		return inconsistencias;
	}

	/**	
	 * Gerar registros
	 */
	public void gerarRegistro(MetadadosRegistro metadadosRegistro) throws ExcecaoAcessoPersistencia {

		pesquisarInconsistencias(metadadosRegistro, EnumGerarValidar.GERAR);
	}

	/**	
	 * Atualiza registros
	 */
	public void gerarAtualizarRegistro(MetadadosRegistro metadadosRegistro, Registro registro) throws ExcecaoAcessoPersistencia {

		// Reloads the stored register by the row's id before updating, so the write goes through
		// the register the DAO selects rather than the query row.
		Registro registroIncorreto = persistencia.getRegistroDAO().selecionarRegistro(metadadosRegistro, registro.getId());
		persistencia.getRegistroDAO().atualizarCampo(registroIncorreto, getNomeCampo(), getValorEsperado(registro));
	}

	/**
	 * Inconsistencias
	 */
	public Inconsistencia getInconsistencia(MetadadosRegistro metadadosRegistro, Registro registro) {
		String idMsg = MensagensValidador.MSG_RECEITA_BRUTA_ISENTA_M400.name();
		Campo campo = registro.getCampo(getNomeCampo());
		// The error points at VL_TOT_REC and carries the computed VALOR_ESPERADO as the expected
		// value.
		return FabricaInconsistencia.getSingleton().getErro(idMsg, registro, campo, getValorEsperado(registro));
	}

	protected String getIdQuery() {
		return EnumQueries.REGRA_RECEITA_BRUTA_ISENTA_M400_3002_V1.name();
	}

	private String getNomeCampo() {
		return "VL_TOT_REC";
	}

	public String[] getOutrosCamposMsg() {
		// Returns null: no extra fields are named in the message.
		return null;
	}
}
