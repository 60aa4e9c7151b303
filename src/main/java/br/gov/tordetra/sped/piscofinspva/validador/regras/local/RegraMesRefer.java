/*
 * Checks a record's MES_DISPENSA against the month and year of DT_FIN in record 0000, but only
 * when INF_COMP is above 100. Record 0000 is read first from the session under the key
 * "Registro0000". If it is not there, it is queried through persistence. If it still cannot be
 * found, the record passes. Persistence access failures are rethrown as ExcecaoValidacao. Each
 * call returns its own list holding zero or one inconsistency.
 */
package br.gov.tordetra.sped.piscofinspva.validador.regras.local;

import br.gov.tordetra.sped.piscofinspva.validador.mensagens.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;
import br.gov.tordetra.vepxml.persistencia.querydinamica.FiltroCampoValorComparador;
import br.gov.tordetra.vepxml.validador.excecao.ExcecaoValidacao;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Inconsistencia;
import br.gov.tordetra.vepxml.validador.validadores.registro.IValidadorAoLerRegistro;
import br.gov.tordetra.vepxml.validador.validadores.registro.ValidadorAbstrato;

import java.util.ArrayList;
import java.util.List;

/**
 * RegraMesRefer<br/>
 * Quando INF_COMP for maior que 100, verifica se o campo MES_DISPENSA
 * coincide com o mês/ano do campo DT_FIN do registro 0000.
 */
public class RegraMesRefer extends ValidadorAbstrato implements
		IValidadorAoLerRegistro {

	/**
	 * Construtor vazio
	 */
	public RegraMesRefer() {
	}

	@Override
	public List<Inconsistencia> validarRegistro(Registro registro) throws ExcecaoValidacao {

		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();

		try {
			String strInfComp = registro.getCampo("INF_COMP").getValor();

			// An empty INF_COMP skips the whole check, so MES_DISPENSA is not compared.
			if (Campo.verificaVazio(strInfComp)) {
				return inconsistencias;
			}

			int infComp = Integer.parseInt(strInfComp);

			// The threshold is strict: INF_COMP 100 returns no error, while 101 goes on to the
			// comparison.
			if (infComp <= 100) {
				return inconsistencias;
			}
			
			// The session copy of 0000 is tried first, which avoids a persistence query for each
			// record read.
			Registro reg0000 = (Registro) this.sessao
					.getObjetoNaSessao("Registro0000");

			if (reg0000 == null) {
				// An empty filter list selects record 0000 by its metadata alone.
				reg0000 = this.persistencia.getRegistroDAO()
						.selecionarRegistro(
								descritor.getMetadadosRegistro("0000"),
								new ArrayList<FiltroCampoValorComparador>());
			}

			// Without record 0000 there is nothing to compare against, so the record is accepted.
			if (reg0000 == null) {
				return inconsistencias;
			}
			
			Campo campoMesRefer = registro.getCampo("MES_DISPENSA");
			// DT_FIN sem o dia: mês e ano
			String mesAnoDtFin000 = reg0000.getCampo("DT_FIN").getValor()
					.substring(2);
			String mesRefer = campoMesRefer.getValor();

			// This is an exact text comparison. For DT_FIN in DDMMAAAA form, MES_DISPENSA must be
			// the six characters MMAAAA, with no separator.
			if (!mesRefer.equals(mesAnoDtFin000)) {
				// The error is attached to MES_DISPENSA, and the expected month/year is passed as
				// the message argument.
				inconsistencias.add(FabricaInconsistencia.getSingleton()
						.getErro(
								MensagensValidador.MSG_REGRA_MES_REFER.name(),
								registro, campoMesRefer, mesAnoDtFin000));
			}

		} catch (ExcecaoAcessoPersistencia e) {
			// A persistence failure goes up, so the record is not passed unchecked.
			throw new ExcecaoValidacao(e);
		}

		return inconsistencias;
	}

	@Override
	public String[] getOutrosCamposMsg() {
		return null;
	}

}
