// Stand-in for the outside framework (not available): reads the bookkeeping text file line by line.
package br.gov.tordetra.vepxml.nucleo.leitorescrituracao;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * ISO-8859-1 text, one record per line (|REG|field|...|). The file ends at the 9999 record; what
 * follows it (a signature, blank lines) is not read.
 */
public class LeitorEscrituracaoArquivo implements ILeitorEscrituracao {

	private final BufferedReader leitor;

	private long numeroLinha;

	private boolean fim;

	public LeitorEscrituracaoArquivo(File arquivo) throws IOException {
		this.leitor = Files.newBufferedReader(arquivo.toPath(), StandardCharsets.ISO_8859_1);
	}

	public String lerLinha() throws IOException {
		if (fim) {
			return null;
		}
		String linha = leitor.readLine();
		if (linha == null || linha.startsWith("|9999|")) {
			fim = true;
		}
		if (linha != null) {
			numeroLinha++;
		}
		return linha;
	}

	public long getNumeroLinha() {
		return numeroLinha;
	}

	public void fechar() throws IOException {
		leitor.close();
	}
}
