// Stand-in for the outside framework (not available): the run stopped because the maximum number of errors or warnings was exceeded.
package br.gov.tordetra.vepxml.validador.excecao;

import br.gov.tordetra.vepxml.nucleo.excecao.ExcecaoVEP;

public class ExcecaoMaximoInconsistenciasUltrapassado extends ExcecaoVEP {

	private static final long serialVersionUID = 1L;
}
