/*
 * Raises an error when the CST does not fit the record's own IND_OPER, but only after two
 * file-level gates pass: no F111 records are stored, and the 0000 record's IND_NAT_PJ is not 02.
 * Unlike the base variant, it reads values into local variables rather than fields. It uses the
 * inherited persistencia, descritor and sessao, which the package-private setters can inject.
 * Persistence failures come back out as ExcecaoValidacao.
 */
package br.gov.tordetra.sped.piscofinspva.validador.regras.local;

import br.gov.tordetra.sped.piscofinspva.validador.mensagens.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.DescritorEscrituracao;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.nucleo.sessao.SessaoVep;
import br.gov.tordetra.vepxml.persistencia.IPersistencia;
import br.gov.tordetra.vepxml.persistencia.dao.registro.IRegistroDAO;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;
import br.gov.tordetra.vepxml.validador.excecao.ExcecaoValidacao;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Inconsistencia;
import br.gov.tordetra.vepxml.validador.validadores.registro.IValidadorAoLerRegistro;
import br.gov.tordetra.vepxml.validador.validadores.registro.ValidadorAbstrato;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Valida o CST conforme o IND_OPER: 0 exige CST de 50 a 66; 1 aceita 1, 2, 3
 * ou 5; 2 aceita 4 a 9, 49 ou 99.
 * 
 * Não valida quando há registros F111 ou quando o IND_NAT_PJ do registro 0000
 * é 02.
 */
public abstract class RegraCstTipoOper3001V2Abstrata extends ValidadorAbstrato 
														  implements IValidadorAoLerRegistro {
	
	public abstract String getNomeCampo();
	
	public List<Inconsistencia> validarRegistro(Registro registro) throws ExcecaoValidacao {
		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
	
		String indOper = registro.getCampo("IND_OPER").getValor();
		String cstPisCofins = registro.getCampo(getNomeCampo()).getValor();
		// A blank IND_OPER or CST returns before any database access.
		if (Campo.verificaVazio(indOper) || Campo.verificaVazio(cstPisCofins)) {
			return inconsistencias;
		}
		
		try {
			IRegistroDAO registroDAO = persistencia.getRegistroDAO(); 
			// Counts the stored F111 records through the metadata the descriptor holds for that
			// record type. While at least one F111 exists, every call returns an empty list.
			if (registroDAO.selecionarQuantidade(descritor.getMetadadosRegistro("F111")) > 0) {
				return inconsistencias;
			} else {
				// The 0000 record is taken from the session under the key "Registro0000". Only if
				// it is absent there is it selected from persistence, with an empty criteria list.
				Registro reg0000 = (Registro) sessao.getObjetoNaSessao("Registro0000");
				if (reg0000 == null) {
					reg0000 = registroDAO.selecionarRegistro(descritor.getMetadadosRegistro("0000"), new ArrayList<>());
				}
				if (reg0000.getCampo("IND_NAT_PJ").getValor().equals("02")) {
					return inconsistencias;
				}
			}
		} catch (ExcecaoAcessoPersistencia e) {
			throw new ExcecaoValidacao(e);
		}
		
		// For example, IND_OPER "2" with CST "07" parses to 7 and passes, while IND_OPER "1" with
		// CST "04" gives one error. Any other IND_OPER value, such as "9", adds nothing.
		int valor = Integer.parseInt(cstPisCofins);
		if ("0".equals(indOper) && (valor < 50 || valor > 66)) {
			inconsistencias.add(getInconsistencia(registro));
		} else if ("1".equals(indOper) && !indOper1CstValido(valor)) {
			inconsistencias.add(getInconsistencia(registro));
		} else if ("2".equals(indOper) && !indOper2CstValido(valor)) {
			inconsistencias.add(getInconsistencia(registro));
		}
		return inconsistencias;
	}
	
	private boolean indOper1CstValido(int valor) {
		return Arrays.asList(1, 2, 3, 5).contains(valor);
	}
	
	private boolean indOper2CstValido(int valor) {
		return Arrays.asList(4, 5, 6, 7, 8, 9, 49, 99).contains(valor);
	}
	
	private Inconsistencia getInconsistencia(Registro registro) {
		return FabricaInconsistencia.getSingleton().getErro(MensagensValidador.MSG_CST_TIPO_OPER.name(), registro, registro.getCampo(getNomeCampo()), null);
	}
	
	public String[] getOutrosCamposMsg() {
		return null;
	}

	/**
	 * These package-private setters fill the inherited session, persistence and descriptor fields
	 * that validarRegistro reads.
	 */
	void setSessao(SessaoVep sessao) {
		this.sessao = sessao;
	}
	
	void setPersistencia(IPersistencia persistencia) {
		this.persistencia = persistencia;
	}
	
	void setDescritor(DescritorEscrituracao descritor) {
		this.descritor = descritor;
	}
}
