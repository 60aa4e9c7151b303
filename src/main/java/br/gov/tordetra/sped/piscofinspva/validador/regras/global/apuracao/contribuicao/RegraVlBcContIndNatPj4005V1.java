/*
 * Extends the VL_BC_CONT rule to more IND_NAT_PJ values and gives it its own message. "01" or "04"
 * take the dedicated query path with the same validate-or-overwrite loop, "", "00", "02", "03" or
 * "05" go to the base-class search, and other values do nothing.
 */
package br.gov.tordetra.sped.piscofinspva.validador.regras.global.apuracao.contribuicao;

import br.gov.tordetra.sped.piscofinspva.validador.constante.EnumGerarValidar;
import br.gov.tordetra.sped.piscofinspva.validador.mensagens.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;
import br.gov.tordetra.vepxml.persistencia.iterador.IIteradorRegistro;

public class RegraVlBcContIndNatPj4005V1 extends RegraVlBcContIndNatPj4004V1 {

	@Override
	public void pesquisarInconsistencias(MetadadosRegistro metadadosRegistro,
			EnumGerarValidar gerarValidar) throws ExcecaoAcessoPersistencia {

		Registro registro0000 = (Registro) sessao
				.getObjetoNaSessao("Registro0000");

		// The value is read once, and the constant-first equals calls below return false rather
		// than throwing if it is null.
		String indNatPj = registro0000.getCampo("IND_NAT_PJ").getValor();

		if ("01".equals(indNatPj) || "04".equals(indNatPj)) {

			IIteradorRegistro registros = executarPesquisa(metadadosRegistro);

			for (Registro registro : registros) {						
				if (gerarValidar == EnumGerarValidar.VALIDAR) {
					inconsistencias.add(getInconsistencia(registro));
				} else if (gerarValidar == EnumGerarValidar.GERAR) {
					Registro registroIncorreto = persistencia.getRegistroDAO().selecionarRegistro(metadadosRegistro, registro.getId());
					persistencia.getRegistroDAO().atualizarCampo(registroIncorreto, getCampo(), getValorEsperado(registro));
				}
			}

			registros.fechar();
		} else if ("".equals(indNatPj) || "00".equals(indNatPj)
				|| "02".equals(indNatPj) || "03".equals(indNatPj) || "05".equals(indNatPj)) {
			// Goes through the wrapper rather than super because the parent override would do
			// nothing for "03" or "05" and would reach the base search only for "", "00" and "02".
			super.superMethodPesquisarInconsistencias(metadadosRegistro, gerarValidar);
		}
	}
	
	@Override
	protected MensagensValidador getMensagem() {
		return MensagensValidador.MSG_VL_BC_CONT_IND_NAT_PJ_4005_V1;
	}
}
