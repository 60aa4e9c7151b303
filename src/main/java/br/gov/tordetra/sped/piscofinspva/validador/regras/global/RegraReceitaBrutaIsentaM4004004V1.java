/*
 * Takes its flow from RegraReceitaBrutaIsentaM400_3002_V1 and changes only the item set and the
 * error it builds for each query row.
 */
package br.gov.tordetra.sped.piscofinspva.validador.regras.global;

import br.gov.tordetra.sped.piscofinspva.validador.mensagens.MensagensValidador;
import br.gov.tordetra.sped.piscofinspva.validador.regras.global.apuracao.EnumApuracao;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Inconsistencia;

import java.util.ArrayList;
import java.util.List;

/**
 * Regra Receita BRUTA ISENTA, NÃO TRIBUTADA, SUJEITA À ALIQUOTA 0 e NÃO TRIBUTADA EM OUTRAS CONDIÇÕES [M400] vs SOMATORIO.
 */
public class RegraReceitaBrutaIsentaM4004004V1 extends RegraReceitaBrutaIsentaM400_3002_V1 {

    @Override
	protected String getSqlItens() {
		return EnumApuracao.ITENS_RECEITA_BRUTA_ISENTA_4004_V1.name();
	}

	/**
	 * The message id comes from a separate method, so a subclass such as
	 * RegraReceitaBrutaIsentaM4004006V1 can replace it without rewriting getInconsistencia.
	 */
	public String getIdMensagemValidador() {
		return MensagensValidador.MSG_RECEITA_BRUTA_ISENTA_M400_4004_V1.name();
	}

    @Override
    public Inconsistencia getInconsistencia(MetadadosRegistro metadadosRegistro, Registro registro) {

		String vlCalc = registro.getCampo(0).getValor().replace('.', ',');

		// An empty value is shown as 0, and a dot becomes a comma, so 12.50 becomes 12,50.
		if (vlCalc.equals("")){
			vlCalc = "0";
		}

        List<String> parametros = new ArrayList<String>();


		// Field 1 of the row is formatted the same way and goes to the message as its only extra
		// parameter.
		String vlAtual = registro.getCampo(1).getValor().replace('.', ',');

		if (vlAtual.equals("")){
			vlAtual = "0";
		}

        parametros.add(vlAtual);

        // The field argument is null, so the error is tied to the record; field 0 is passed as the
        // expected value.
        return FabricaInconsistencia.getSingleton().getErro(getIdMensagemValidador(), registro, null, vlCalc, parametros);
    }

}
