// Stand-in for the outside framework (not available): progress display that shows nothing; the process runs on the calling thread.
package br.gov.tordetra.assinatura.leitor.util;

import br.gov.tordetra.comum.progresso.IMostrarProgresso;

public class NullMostrarProgresso implements IMostrarProgresso {
}
