/*
 * Reports an error when CNPJ_CPF_PART has 11 characters and the CST lies between 50 and 56, unless
 * the record's CFOP maps to natureza de base de crédito "12". validarRegistro reads the
 * participant and the subclass's CST field. For qualifying records it asks getNatBcCred, which
 * looks the CFOP up in the TabelaCfopCredito singleton. Any failure of that lookup yields an empty
 * string, which is then treated as not "12".
 */
package br.gov.tordetra.sped.piscofinspva.validador.regras.local;

import br.gov.tordetra.sped.piscofinspva.dominio.entidade.tabelaexterna.ItemTabelaCfopCredito;
import br.gov.tordetra.sped.piscofinspva.infra.persistencia.tabelas.TabelaCfopCredito;
import br.gov.tordetra.sped.piscofinspva.validador.mensagens.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.validador.excecao.ExcecaoValidacao;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Inconsistencia;
import br.gov.tordetra.vepxml.validador.validadores.registro.IValidadorAoLerRegistro;
import br.gov.tordetra.vepxml.validador.validadores.registro.ValidadorAbstrato;

import java.util.ArrayList;
import java.util.List;

/**
 * Se o participante for pessoa física (CNPJ_CPF_PART com 11 dígitos), o CST
 * (CST_X) com valores de 50 a 56 só é aceito quando a natureza da base de
 * cálculo do crédito do CFOP for 12.
 */
public abstract class RegraCompatibilidadeCnpjCpfPartAbstrata extends ValidadorAbstrato implements
		IValidadorAoLerRegistro {

	/**
	 * CST field to check and to attach the error to.
	 */
	public abstract String getNomeCampo();

	@Override
	public List<Inconsistencia> validarRegistro(Registro registro) throws ExcecaoValidacao {
		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();

		String cnpjCpfPart = registro.getCampo("CNPJ_CPF_PART").getValor();
		String cst = registro.getCampo(getNomeCampo()).getValor();

		if (! Campo.verificaVazio(cst) && ! Campo.verificaVazio(cnpjCpfPart) ) {
			// Only the length is tested, not the content; a 14-character CNPJ skips the rule.
			if (cnpjCpfPart.length() == 11) {
				// CST must be all digits, or Integer.parseInt throws NumberFormatException.
				int valor = Integer.parseInt(cst);
				if ((50 <= valor)&&(valor <= 56)) {
					// Example: 11-character participant, CST "51", CFOP whose table natureza is
					// "12": no error; natureza "01" or a CFOP absent from the table: error.
					if (!getNatBcCred(registro.getCampo("CFOP").getValor()).equals("12")){
						inconsistencias.add(getInconsistencia(registro));
						}
				}
			}
		}
		return inconsistencias;
	}

        /**
         * Returns the CFOP's natureza from the credit table. Any exception, including a missing
         * item or a failed cast, returns an empty string.
         */
        protected String getNatBcCred(String cfop) {
            ItemTabelaCfopCredito item;
            try {
                item = (ItemTabelaCfopCredito) TabelaCfopCredito.getSingleton().getItem(cfop);
                return item.getNatBcCred();
            } catch (Exception e) {
                // An empty return never equals "12", so the caller still flags the record.
                return "";//CFOP sem natureza de crédito na tabela: nenhum erro emitido aqui
            }
	}

	private Inconsistencia getInconsistencia(Registro registro) {
		String idMsg = MensagensValidador.MSG_COMPATIBILIDADE_PART.name();
		Campo campo = registro.getCampo(getNomeCampo());
		// Reported as an error, not a warning, on the CST field.
		return FabricaInconsistencia.getSingleton().getErro(idMsg, registro, campo, null);
	}

	@Override
	public String[] getOutrosCamposMsg() {
		return null;
	}

}
