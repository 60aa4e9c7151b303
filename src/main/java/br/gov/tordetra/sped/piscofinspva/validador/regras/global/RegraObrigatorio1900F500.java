/*
 * Flags the case where the F500 and F510 records together report a positive VL_REC_CAIXA total
 * while no record of the validated type exists. Each sum comes from the DAO for one record type,
 * and the two are added. A count of the validated type then decides whether something is missing.
 * Severity depends on DT_FIN of the 0000 record: from the fixed cutoff literal onward it is an
 * error, before it a warning. Both are raised on the 1001 record held in the session. setSessao
 * lets code in this package supply that session.
 */
package br.gov.tordetra.sped.piscofinspva.validador.regras.global;

import br.gov.tordetra.sped.piscofinspva.validador.mensagens.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.nucleo.sessao.SessaoVep;
import br.gov.tordetra.vepxml.nucleo.util.UtilData;
import br.gov.tordetra.vepxml.persistencia.dao.registro.IRegistroDAO;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;
import br.gov.tordetra.vepxml.validador.excecao.ExcecaoValidacao;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Inconsistencia;
import br.gov.tordetra.vepxml.validador.validadores.registro.IValidadorAoTerminarLeituraDeTodosRegistros;
import br.gov.tordetra.vepxml.validador.validadores.registro.ValidadorAbstrato;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * Classe validadora usada para verificar se a soma de VL_REC_CAIXA dos registros
 * F500/F510 é positiva, mas o registro 1900 não existe.
 */
public class RegraObrigatorio1900F500 extends ValidadorAbstrato implements IValidadorAoTerminarLeituraDeTodosRegistros {

	@Override
	public List<Inconsistencia> validarRegistro(MetadadosRegistro metadadosRegistro) throws ExcecaoValidacao {
		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
		IRegistroDAO registroDAO = this.persistencia.getRegistroDAO();
		// The session copy of 0000 is tried first. The DAO is queried only when the session lacks
		// it.
		Registro registro0000 = (Registro) this.sessao.getObjetoNaSessao("Registro0000");
		
		try {
			if(registro0000 == null){
				// Fallback selection with no filter parameters, relying on the file holding one
				// 0000 record.
				registro0000 = registroDAO.selecionarRegistro(
						this.descritor.getMetadadosRegistro("0000"),
						new ArrayList());
			}

			BigDecimal soma = registroDAO.selecionarSoma(
					this.descritor.getMetadadosRegistro("F500"),
					"VL_REC_CAIXA",
					new ArrayList<>());

			// Example: an F500 total of 100.00 plus an F510 total of 0 gives 100.00, which is
			// above zero. A combined total of zero or less never produces a finding.
			soma = soma.add(registroDAO.selecionarSoma(
					this.descritor.getMetadadosRegistro("F510"),
					"VL_REC_CAIXA", new ArrayList<>()));
			
			// Counts every record of the validated type in the file, not per parent.
			long qtd1900 = registroDAO.selecionarQuantidade(metadadosRegistro);
			
			if (soma.compareTo(BigDecimal.ZERO) > 0 && qtd1900 == 0) {
				
				// Unlike 0000, the 1001 record has no DAO fallback: it is read only from the
				// session and used as the parent the finding is attached to.
				Registro reg1001 = (Registro) this.sessao.getObjetoNaSessao("Registro1001");
				
                // DT_FIN is compared with the literal in the same string layout. Dates on or after
                // it yield an error with MSG_OBRIGATORIO_1900_F500, earlier ones a warning with
                // MSG_1900_AUSENTE.
                if (UtilData.data1MaiorIgualData2(registro0000.getCampo("DT_FIN").getValor(), "01042013")) {
                    inconsistencias.add(FabricaInconsistencia.getSingleton().getErroPai(
                                MensagensValidador.MSG_OBRIGATORIO_1900_F500.name(), 
                                reg1001, 
                                metadadosRegistro.getId()));
                } else {
                    inconsistencias.add(FabricaInconsistencia.getSingleton().getAdvertenciaPai(
                            MensagensValidador.MSG_1900_AUSENTE.name(), 
                            reg1001, 
                            metadadosRegistro.getId()));
                }
				
			}
			
		} catch (ExcecaoAcessoPersistencia e) {
			throw new ExcecaoValidacao(e);
		}
		
		return inconsistencias;
	}

	public String[] getOutrosCamposMsg() {
		// Returns null, so no extra field names are added to the message.
		return null;
	}
	
	/**
	 * Package-private setter that replaces the session used for the "Registro0000" and
	 * "Registro1001" lookups.
	 */
	void setSessao(SessaoVep sessao){
		this.sessao = sessao;
	}

}
