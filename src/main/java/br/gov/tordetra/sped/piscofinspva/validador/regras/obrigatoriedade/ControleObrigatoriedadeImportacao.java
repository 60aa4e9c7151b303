/*
 * Compares, during import, one read record with the record the hierarchy controller currently
 * expects, records any errors, and returns the Itera value (XML or ARQUIVO) the caller iterates
 * on. The expected record's level starts as FACULTATIVO and becomes OBRIGATORIO when its metadata
 * carries the import marker. Otherwise, for FACULTATIVO_COM_CLASSE, a rule class built by the
 * object factory can set it to NAO_DEVE_EXISTIR. A read item that is not a record is either
 * treated as an absent record (no read line) or reported as an invalid structure. A matching id
 * returns ARQUIVO, while a mismatch on the first occurrence is checked against record order and
 * ancestry to choose between hierarchy and obligatoriness errors.
 */
package br.gov.tordetra.sped.piscofinspva.validador.regras.obrigatoriedade;

import br.gov.tordetra.sped.piscofinspva.validador.mensagens.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.DescritorEscrituracao;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.EnumTipoObrigatoriedadeRegistro;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosObrigatoriedade;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.nucleo.fabricaobjetos.ioc.FabricaObjetosVep;
import br.gov.tordetra.vepxml.nucleo.leitorescrituracao.IControleHierarquia;
import br.gov.tordetra.vepxml.nucleo.leitorescrituracao.coordenador.Itera;
import br.gov.tordetra.vepxml.nucleo.sessao.SessaoVep;
import br.gov.tordetra.vepxml.validador.controles.IControleObrigatoriedade;
import br.gov.tordetra.vepxml.validador.controles.IObrigatoriedade;
import br.gov.tordetra.vepxml.validador.excecao.ExcecaoValidacao;
import br.gov.tordetra.vepxml.validador.resultado.EnumTipoInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Inconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.registrar.IRegistrarInconsistencia;

import com.google.inject.Inject;

public class ControleObrigatoriedadeImportacao implements IControleObrigatoriedade {

	@Inject
	protected SessaoVep sessao;
	@Inject
	protected DescritorEscrituracao descritor;
	@Inject
	protected IRegistrarInconsistencia controleRegistroInconsistencia;
	@Inject
	protected IControleHierarquia controleHierarquia;
	/**
	 * Builds the rule class named by a record's obligatoriness metadata.
	 */
	@Inject
	protected FabricaObjetosVep fabricaObjetos;

	/**
	 * ocorrencia is unboxed when compared with 0, so a null value throws NullPointerException.
	 */
	public Itera executaValidacaoObrigatoriedade(Registro registro, Long ocorrencia, Long idRegistroPaiEsperado) throws ExcecaoValidacao {

		// The expected metadata comes from the hierarchy controller's current position, so the
		// controller must already be positioned. The match flag is reset so that it is true only
		// after a matching id.
		MetadadosRegistro metadadosRegistroEsperado = controleHierarquia.getMetadadosAtualRegistroEsperado();
		String idRegistroEsperado = metadadosRegistroEsperado.getId();
		registro.setRegistroIgualEsperado(false);

		EnumTipoObrigatoriedadeRegistro tipoObrigatoriedadeEsperada = EnumTipoObrigatoriedadeRegistro.FACULTATIVO;
		// The import marker takes precedence: when it is present, no rule class is built or
		// consulted.
		if (isObrigatorioImportacao(metadadosRegistroEsperado)) {
			tipoObrigatoriedadeEsperada = EnumTipoObrigatoriedadeRegistro.OBRIGATORIO;
		} else if (metadadosRegistroEsperado.getTipoObrigatoriedade() == EnumTipoObrigatoriedadeRegistro.FACULTATIVO_COM_CLASSE) {

			MetadadosObrigatoriedade metadadosObrigatoriedade = metadadosRegistroEsperado.getMetadadoObrigatoriedade();
			// The rule class answers from the read record and the expected metadata.
			// NAO_DEVE_EXISTIR is kept, and answers the switch does not handle leave FACULTATIVO.
			IObrigatoriedade obrigatoriedade = (IObrigatoriedade) fabricaObjetos.getInstancia(metadadosObrigatoriedade);
			obrigatoriedade.getObrigatoriedade(registro, metadadosRegistroEsperado, null);

			switch (obrigatoriedade.getObrigatoriedade(registro, metadadosRegistroEsperado, null)) {

				case OBRIGATORIO:
					if (isObrigatorioImportacao(metadadosRegistroEsperado))
						tipoObrigatoriedadeEsperada = EnumTipoObrigatoriedadeRegistro.OBRIGATORIO;
					break;
				case NAO_DEVE_EXISTIR:
					tipoObrigatoriedadeEsperada = EnumTipoObrigatoriedadeRegistro.NAO_DEVE_EXISTIR;
					break;
			}
		}

		// A non-record with no read line means the expected record is absent. Only an obligatory
		// record on its first occurrence (ocorrencia 0) yields an error, and XML is returned
		// either way.
		if (!registro.isRegistro() && registro.getLinhaLida() == null) {
			if (tipoObrigatoriedadeEsperada == EnumTipoObrigatoriedadeRegistro.OBRIGATORIO && ocorrencia == 0) {
				EnumTipoInconsistencia tipoInconsistencia = EnumTipoInconsistencia.ERRO;
				String mensagem = MensagensValidador.MSG_REGISTRO_OBRIGATORIO_IMPORTACAO.name();
				Inconsistencia erroObrigatoriedade = criarInconsistencia(tipoInconsistencia, mensagem, null, idRegistroEsperado, registro);
				controleRegistroInconsistencia.adicionarInconsistencia(erroObrigatoriedade);
			}
			return Itera.XML;
		} else if (!registro.isRegistro()) {
			// A non-record that does have a read line cannot be matched, so it is reported with
			// neither a read nor an expected id, and ARQUIVO is returned.
			EnumTipoInconsistencia tipoInconsistencia = EnumTipoInconsistencia.ERRO;
			String mensagem = MensagensValidador.MSG_ESTRUTURA_INVALIDA.name();
			Inconsistencia erroEstruturaInvalida = criarInconsistencia(tipoInconsistencia, mensagem, null, null, registro);
			controleRegistroInconsistencia.adicionarInconsistencia(erroEstruturaInvalida);
			return Itera.ARQUIVO;
		}

		MetadadosRegistro metadadosRegistroLido = registro.getMetadadosRegistro();
		String idRegistroLido = registro.getMetadadosRegistro().getId();

		// Matching ids always set the match flag and return ARQUIVO, even when a NAO_DEVE_EXISTIR
		// error is raised.
		if (idRegistroLido.equals(idRegistroEsperado)) {
			if (tipoObrigatoriedadeEsperada == EnumTipoObrigatoriedadeRegistro.NAO_DEVE_EXISTIR) {
				// Clearing the expected id makes the error carry none, while the non-null read id
				// still attaches field 0 of the record.
				idRegistroEsperado = null;
				EnumTipoInconsistencia tipoInconsistencia = EnumTipoInconsistencia.ERRO;
				String mensagem = MensagensValidador.MSG_REGISTRO_NAO_DEVE_SER_INFORMADO.name();
				Inconsistencia erroNaoDeveSerInformado = criarInconsistencia(tipoInconsistencia, mensagem, idRegistroLido, idRegistroEsperado, registro);
				controleRegistroInconsistencia.adicionarInconsistencia(erroNaoDeveSerInformado);
			}
			registro.setRegistroIgualEsperado(true);
			return Itera.ARQUIVO;
		} else {
			if (tipoObrigatoriedadeEsperada == EnumTipoObrigatoriedadeRegistro.OBRIGATORIO) {
				// A later occurrence (ocorrencia above 0) of an obligatory record may be missing
				// without an error.
				if (ocorrencia > 0) {
					return Itera.XML;
				} else {

					// Out of place means the read record sorts before the expected one without
					// being its ancestor, or the expected record is an ancestor of the read one.
					// For example, when the expected record is the read record's ancestor, both a
					// hierarchy error and an obligatoriness error are raised and ARQUIVO is
					// returned.
					if ((metadadosRegistroLido.isAnterior(metadadosRegistroEsperado) && !metadadosRegistroLido.isAscendente(metadadosRegistroEsperado)) || (metadadosRegistroEsperado.isAscendente(metadadosRegistroLido))) {
						EnumTipoInconsistencia tipoInconsistencia = EnumTipoInconsistencia.ERRO;
						String mensagem = MensagensValidador.MSG_HIERARQUIA_ARQUIVO.name();
						Inconsistencia erroHierarquia = criarInconsistencia(tipoInconsistencia, mensagem, idRegistroLido, idRegistroEsperado, registro);
						controleRegistroInconsistencia.adicionarInconsistencia(erroHierarquia);

						tipoInconsistencia = EnumTipoInconsistencia.ERRO;
						mensagem = MensagensValidador.MSG_REGISTRO_OBRIGATORIO_IMPORTACAO.name();
						Inconsistencia erroObrigatoriedade = criarInconsistencia(tipoInconsistencia, mensagem, idRegistroLido, idRegistroEsperado, registro);
						controleRegistroInconsistencia.adicionarInconsistencia(erroObrigatoriedade);

						return Itera.ARQUIVO;
					} else {
						// Otherwise only the missing obligatory record is reported, and XML is
						// returned so the read record is kept for the next comparison.
						EnumTipoInconsistencia tipoInconsistencia = EnumTipoInconsistencia.ERRO;
						String mensagem = MensagensValidador.MSG_REGISTRO_OBRIGATORIO_IMPORTACAO.name();
						Inconsistencia erroObrigatoriedade = criarInconsistencia(tipoInconsistencia, mensagem, idRegistroLido, idRegistroEsperado, registro);
						controleRegistroInconsistencia.adicionarInconsistencia(erroObrigatoriedade);

						return Itera.XML;
					}
				}
			} else {
				if (ocorrencia > 0) {
					return Itera.XML;
				} else {

					// This is the same order test as for obligatory records, but an optional
					// expected record only yields the hierarchy error.
					if ((metadadosRegistroLido.isAnterior(metadadosRegistroEsperado) && !metadadosRegistroLido.isAscendente(metadadosRegistroEsperado)) || (metadadosRegistroEsperado.isAscendente(metadadosRegistroLido))) {
						EnumTipoInconsistencia tipoInconsistencia = EnumTipoInconsistencia.ERRO;
						String mensagem = MensagensValidador.MSG_HIERARQUIA_ARQUIVO.name();
						Inconsistencia erroHierarquia = criarInconsistencia(tipoInconsistencia, mensagem, idRegistroLido, idRegistroEsperado, registro);
						controleRegistroInconsistencia.adicionarInconsistencia(erroHierarquia);

						return Itera.ARQUIVO;
					} else {
						return Itera.XML;
					}
				}
			}
		}
	}

	/**
	 * Returns true only when the metadata's extra map holds the key; the value is not read, and a
	 * null map counts as false.
	 */
	private boolean isObrigatorioImportacao(MetadadosRegistro metadadosRegistro) {

		if (metadadosRegistro.getOutros() == null)
			return false;

		return metadadosRegistro.getOutros().containsKey("obrigatorioimportacao");
	}

	/**
	 * The read id acts only as a flag: when it is non-null, field 0 of the record is attached. The
	 * error itself is built from the message name, the record and the expected id.
	 */
	private Inconsistencia criarInconsistencia(EnumTipoInconsistencia tipoInconsistencia, String mensagem, String idRegistroLido, String idRegistroEsperado, Registro registro) {
		Campo campo = null;

		if (idRegistroLido != null) {
			campo = registro.getCampo(0);
		}

		return FabricaInconsistencia.getSingleton().getErro(mensagem, registro, campo, idRegistroEsperado);
	}

}
