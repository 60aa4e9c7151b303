/*
 * Flags the case where the F550 and F560 records together report a positive VL_REC_COMP total
 * while no record of the validated type exists. The two per-type sums come from the DAO and are
 * added. A count of the validated type then decides whether something is missing. DT_FIN of the
 * 0000 record picks the severity: on or after the fixed cutoff literal it is an error, before it a
 * warning. Both are attached to the 1001 record taken from the session. setSessao lets code in
 * this package supply that session.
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
 * Classe validadora usada para verificar se a soma de VL_REC_COMP dos registros
 * F550/F560 é positiva, mas o registro 1900 não existe.
 */
public class RegraObrigatorio1900F550 extends ValidadorAbstrato implements IValidadorAoTerminarLeituraDeTodosRegistros {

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
					this.descritor.getMetadadosRegistro("F550"),
					"VL_REC_COMP",
					new ArrayList<>());

			// Example: F550 totalling 0 and F560 totalling 50.00 give 50.00, above zero, so a
			// missing record of the validated type is reported. Totals summing to zero or less
			// never are.
			soma = soma.add(registroDAO.selecionarSoma(
					this.descritor.getMetadadosRegistro("F560"),
					"VL_REC_COMP", new ArrayList<>()));
			
			// Counts all records of the validated type across the file. Any single one suppresses
			// the finding.
			long qtd1900 = registroDAO.selecionarQuantidade(metadadosRegistro);
			
			if (soma.compareTo(BigDecimal.ZERO) > 0 && qtd1900 == 0) {
				
				// The 1001 record is read only from the session, with no DAO fallback, and becomes
				// the parent the finding is raised on.
				Registro reg1001 = (Registro) this.sessao.getObjetoNaSessao("Registro1001");
				
                // DT_FIN is compared with the literal in the same string layout. On or after it
                // gives an error with MSG_OBRIGATORIO_1900_F550, earlier a warning with
                // MSG_1900_AUSENTE.
                if (UtilData.data1MaiorIgualData2(registro0000.getCampo("DT_FIN").getValor(), "01042013")) {
                    inconsistencias.add(FabricaInconsistencia.getSingleton().getErroPai(
                                MensagensValidador.MSG_OBRIGATORIO_1900_F550.name(), 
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
	
	/**
	 * Builds a warning on the given parent record with the supplied message id and the id of the
	 * validated type, the same shape as the warning branch above.
	 */
	public Inconsistencia getInconsistencia(Registro registroPai, MetadadosRegistro metadadosRegistro, String idMsg) {
		return FabricaInconsistencia.getSingleton().getAdvertenciaPai(idMsg, registroPai, metadadosRegistro.getId());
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
