/*
 * Requires a record's DT_INI to equal DT_INI of the record 0000 in the session, unless the stored
 * data already holds any P199 record. validarRegistro copies DT_INI into a field through parse and
 * returns early on a blank value. It then counts P199 records through the persistence layer, and
 * only after that compares the two dates as plain strings. The session, persistence and descriptor
 * are inherited from the base class and can be set through the setters below.
 */
package br.gov.tordetra.sped.piscofinspva.validador.regras.local;

import br.gov.tordetra.sped.piscofinspva.validador.mensagens.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.DescritorEscrituracao;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.nucleo.sessao.SessaoVep;
import br.gov.tordetra.vepxml.persistencia.IPersistencia;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;
import br.gov.tordetra.vepxml.validador.excecao.ExcecaoValidacao;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Inconsistencia;
import br.gov.tordetra.vepxml.validador.validadores.registro.IValidadorAoLerRegistro;
import br.gov.tordetra.vepxml.validador.validadores.registro.ValidadorAbstrato;

import java.util.ArrayList;
import java.util.List;

/**
 * DT_INI deve ser igual a DT_INI do registro 0000, caso não exista nenhum
 * registro P199.
 * 
 */
public class RegraDataIniIgualEscrituracao extends ValidadorAbstrato implements IValidadorAoLerRegistro {

	/**
	 * Name of the field that parse reads and that the error points to.
	 */
	private String campoCorrespondente = "DT_INI";

	/**
	 * Per-call state: parse overwrites it on every validarRegistro call, and it is read only
	 * within that call.
	 */
	private String dtIni;

	public List<Inconsistencia> validarRegistro(Registro registro) throws ExcecaoValidacao {

		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();

		parse(registro);

		if (Campo.verificaVazio(dtIni)) {
			return inconsistencias;
		}

		// Any persistence failure while counting P199 records is rethrown as ExcecaoValidacao,
		// which ends this record's validation.
		try {
			long qtdProcessoRefP199 = persistencia.getRegistroDAO()
					.selecionarQuantidade(descritor.getMetadadosRegistro("P199"));
			// One or more P199 records switch the check off entirely for this record.
			if (qtdProcessoRefP199 > 0) {
				return inconsistencias;
			}
		} catch (ExcecaoAcessoPersistencia e) {
			throw new ExcecaoValidacao(e);
		}
		Registro registro0000 = (Registro) sessao.getObjetoNaSessao("Registro0000");

		String dataIni0000 = registro0000.getCampo("DT_INI").getValor();
		// The values are compared as exact strings, not as dates; the expected DT_INI from record
		// 0000 is passed into the message so the error can show it.
		if (!dataIni0000.equals(dtIni)) {
			inconsistencias.add(this.getInconsistencia(registro, dataIni0000));
		}

		return inconsistencias;
	}

	private void parse(Registro registro) {
		dtIni = registro.getCampo(campoCorrespondente).getValor();
	}

	public Inconsistencia getInconsistencia(Registro registro, String dtIni0000) {

		String idMsg = MensagensValidador.MSG_DATA_INI_IGUAL_ESCRITURACAO.name();
		Campo campo = registro.getCampo(campoCorrespondente);

		return FabricaInconsistencia.getSingleton().getErro(idMsg, registro, campo, dtIni0000);

	}

	public String[] getOutrosCamposMsg() {
		return null;
	}

	protected void setSessao(SessaoVep sessao) {
		this.sessao = sessao;
	}

	/**
	 * Package-private injection point for the persistence used to count P199 records.
	 */
	void setPersistencia(IPersistencia persistencia) {
		this.persistencia = persistencia;
	}

	/**
	 * Package-private injection point for the descriptor that supplies the P199 metadata for the
	 * count.
	 */
	void setDescritor(DescritorEscrituracao descritor) {
		this.descritor = descritor;
	}

}
