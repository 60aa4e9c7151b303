// Example program: imports a PIS/COFINS bookkeeping file through FachadaValidador, optionally generates its calculated records, validates it and prints the results.
package br.gov.tordetra.sped.piscofinspva.exemplo;

import br.gov.tordetra.assinatura.leitor.util.NullMostrarProgresso;
import br.gov.tordetra.sped.piscofinspva.dominio.entidade.Escrituracao;
import br.gov.tordetra.sped.piscofinspva.dominio.metadados.v1.TabelaExternaMetadadosV1;
import br.gov.tordetra.sped.piscofinspva.dominio.metadados.v1.ValidacaoMetadadosV1;
import br.gov.tordetra.sped.piscofinspva.infra.configuracao.ConfiguracoesAplicacao;
import br.gov.tordetra.sped.piscofinspva.infra.persistencia.PersistenciaEscrituracao;
import br.gov.tordetra.sped.piscofinspva.validador.fachada.FachadaValidador;
import br.gov.tordetra.sped.piscofinspva.validador.mensagens.MensagensValidador;
import br.gov.tordetra.sped.piscofinspva.validador.resultado.ResultadoValidacao;
import br.gov.tordetra.vepxml.nucleo.leitorescrituracao.LeitorEscrituracaoArquivo;
import br.gov.tordetra.vepxml.nucleo.sessao.SessaoVep;
import br.gov.tordetra.vepxml.validador.coordenador.CoordenadorGeracaoDefault;
import br.gov.tordetra.vepxml.validador.fachada.FachadaVepModuloValidador;
import br.gov.tordetra.vepxml.validador.resultado.Inconsistencia;

import java.io.File;
import java.util.Arrays;
import java.util.List;

/**
 * Usage: ExemploValidador [--gerar] file [data folder]. The data folder receives the database of
 * the imported bookkeeping. A file imported without inconsistencies is then validated; with
 * --gerar, its calculated values and records (blocks M and P) are first generated in the database.
 */
public class ExemploValidador {

	/**
	 * Passed as the error limit to both importarEscrituracao and validarEscrituracao.
	 */
	private static final int MAXIMO_ERROS = 5000;

	private static final int MAXIMO_ADVERTENCIAS = 5000;

	/**
	 * Classpath resource of the generation coordinator, read only when --gerar is given.
	 */
	private static final String COORDENADOR_GERACAO = "/vep/coordenador/coordenador-geracao.xml";

	public static void main(String[] args) throws Exception {
		// The flag is recognized only as the first argument: for "x.txt --gerar", gerar is false,
		// x.txt is the file and "--gerar" is taken as the data folder.
		boolean gerar = args.length > 0 && args[0].equals("--gerar");
		if (gerar) {
			// Drops the flag so that args[0] is the file with or without --gerar.
			args = Arrays.copyOfRange(args, 1, args.length);
		}
		if (args.length < 1) {
			System.err.println("Uso: ExemploValidador [--gerar] arquivo [pasta de dados]");
			// Without this exit, args[0] below would throw on an empty argument list.
			System.exit(2);
		}
		File arquivo = new File(args[0]);
		if (args.length > 1) {
			// Set before the import because PersistenciaEscrituracao builds every database url
			// from getPastaDados when called, so import, generation and validation all use this
			// folder; the settings file keeps its own value.
			ConfiguracoesAplicacao.getSingleton().setPastaDados(new File(args[1]));
		}
		Escrituracao escrituracao = new Escrituracao();
		escrituracao.setLocalizacaoArquivo(arquivo.getAbsolutePath());

		LeitorEscrituracaoArquivo leitor = new LeitorEscrituracaoArquivo(arquivo);
		ResultadoValidacao resultado;
		try {
			resultado = FachadaValidador.importarEscrituracao(leitor, escrituracao, new NullMostrarProgresso(), MAXIMO_ERROS, MAXIMO_ADVERTENCIAS);
		} finally {
			// The reader is closed even when the import throws.
			leitor.fechar();
		}
		imprimir(resultado);
		System.out.println("Importado: " + (resultado.isImportado() ? "sim" : "nao") + " (banco " + resultado.getNomePersistencia() + ")");
		// A file that was not imported has no database to generate into or validate, so the
		// program stops after printing the import inconsistencies.
		if (!resultado.isImportado()) {
			return;
		}

		if (gerar) {
			CoordenadorGeracaoDefault coordenador = new CoordenadorGeracaoDefault(ExemploValidador.class.getResourceAsStream(COORDENADOR_GERACAO));
			// Generation works on the database named by escrituracao and on its query path and
			// layout descriptor; getDescritor loads the descriptor here on first use.
			FachadaVepModuloValidador.gerarRegistrosNoBanco(escrituracao.getNomeBD(), escrituracao.getCaminhoXmlQueries(), escrituracao.getDescritor(), coordenador,
					PersistenciaEscrituracao.getConfiguracaoCamadaPersistenciaVep(escrituracao), new NullMostrarProgresso(), new SessaoVep());
			System.out.println("Registros calculados gerados");
		}

		// Validation runs on the database, so with --gerar it also sees the records just
		// generated.
		ResultadoValidacao validacao = FachadaValidador.validarEscrituracao(escrituracao, new NullMostrarProgresso(), MAXIMO_ERROS, MAXIMO_ADVERTENCIAS);
		imprimir(validacao);
		System.out.println("Valida: " + (validacao.isValido() ? "sim" : "nao"));
		// The reference tables the validation consulted, as sent with the file.
		ValidacaoMetadadosV1 metadados = (ValidacaoMetadadosV1) validacao.getSessao().getObjetoNaSessao(ValidacaoMetadadosV1.class);
		// The session may hold no metadata, in which case no tables are printed.
		if (metadados != null) {
			for (TabelaExternaMetadadosV1 tabela : metadados.getTabelasExternas()) {
				System.out.println("Tabela " + tabela.getId() + " versao " + tabela.getVersao());
			}
		}
	}

	/**
	 * Prints every inconsistency of every group in the map, one line each, with its text looked up
	 * by identifier and message parameters; a null map prints nothing.
	 */
	private static void imprimir(ResultadoValidacao resultado) {
		if (resultado.getMapErros() == null) {
			return;
		}
		for (List<Inconsistencia> inconsistencias : resultado.getMapErros().values()) {
			for (Inconsistencia inconsistencia : inconsistencias) {
				String texto = MensagensValidador.getProvedorMensagensProperties().getMensagem(inconsistencia.getIdentificador(), inconsistencia.getParametrosMensagem());
				System.out.println(inconsistencia.getTipo() + " linha " + inconsistencia.getLinhaArquivo() + " registro " + inconsistencia.getNomeRegistro() + " campo "
						+ inconsistencia.getIdentificadorCampo() + ": " + texto);
			}
		}
	}
}
