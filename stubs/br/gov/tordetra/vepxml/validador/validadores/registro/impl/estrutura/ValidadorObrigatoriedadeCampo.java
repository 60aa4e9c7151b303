// Stand-in for the outside framework (not available): import check of the field obligations of a record.
package br.gov.tordetra.vepxml.validador.validadores.registro.impl.estrutura;

import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.EnumTipoObrigatoriedadeCampo;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.validador.controles.IGerenteObrigatoriedade;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Inconsistencia;
import br.gov.tordetra.vepxml.validador.validadores.registro.IValidadorEstruturaDoRegistro;
import br.gov.tordetra.vepxml.validador.validadores.registro.ValidadorAbstrato;

import com.google.inject.Inject;

import java.util.ArrayList;
import java.util.List;

public class ValidadorObrigatoriedadeCampo extends ValidadorAbstrato implements IValidadorEstruturaDoRegistro {

	private static final String MSG_CAMPO_OBRIGATORIO = "MSG_CAMPO_OBRIGATORIO";

	@Inject
	private IGerenteObrigatoriedade gerente;

	/**
	 * A field whose obligation in force is OBRIGATORIO must be filled, one that must not exist
	 * must be empty. The message of the modifier that decided the field's obligation, if any,
	 * replaces MSG_CAMPO_OBRIGATORIO.
	 */
	public List<Inconsistencia> validarRegistro(Registro registro) {
		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
		for (Campo campo : registro.getCampos()) {
			EnumTipoObrigatoriedadeCampo obrigatoriedade = gerente.getObrigatoriedadeCampo(registro.getMetadadosRegistro(), campo.getMetadadosCampo());
			boolean vazio = Campo.verificaVazio(campo.getValor());
			if ((obrigatoriedade == EnumTipoObrigatoriedadeCampo.OBRIGATORIO && vazio) || (obrigatoriedade == EnumTipoObrigatoriedadeCampo.NAO_DEVE_EXISTIR && !vazio)) {
				String idMsg = gerente.getIdMsgModificadorObrigatoriedade();
				inconsistencias.add(FabricaInconsistencia.getSingleton().getErro(idMsg == null ? MSG_CAMPO_OBRIGATORIO : idMsg, registro, campo, null));
			}
		}
		return inconsistencias;
	}

	public String[] getOutrosCamposMsg() {
		return null;
	}
}
