package br.gov.tordetra.sped.piscofinspva.validador.regras.local;

import br.gov.tordetra.sped.piscofinspva.validador.mensagens.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.DescritorEscrituracao;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.nucleo.sessao.SessaoVep;
import br.gov.tordetra.vepxml.persistencia.IPersistencia;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;
import br.gov.tordetra.vepxml.validador.excecao.ExcecaoValidacao;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Inconsistencia;
import br.gov.tordetra.vepxml.validador.validadores.registro.IValidadorAoLerRegistro;
import br.gov.tordetra.vepxml.validador.validadores.registro.ValidadorAbstrato;

import java.util.ArrayList;
import java.util.List;

/**
 * *** PIS/COFINS ***
 * 
 *         Condicao: A regra de Validacao nao pode ser executada caso exista um Registro
 *         especifico do tipo P199 na escrituracao de pis cofins.<br>
 * 
 *         Caso o Registro especifico do tipo P199 esteja presente na EFD, esta regra nao sera executada.
 *         
 *         Caso Contrario, sera testada a seguinte regra:
 *         <pre>
 *         - Veracidade: ano e mes devem corresponder aos informados no Registro 0000;
 *         </pre>
 *         Quando a regra acima for infringida, deve-se registrar a seguinte informacao no Log de Erros:<br>
 *         [MSG_REGRA_VALIDA_PER_REF_3002_V2, <strong>Registro3002</strong>, [PER_REF], mes/ano esperado]
 */
public class RegraValidaPerRef3002V2 extends ValidadorAbstrato implements
		IValidadorAoLerRegistro {

	/**
	 * Field name used both to read the value and to attach the error.
	 */
	private String campoCorrespondente = "PER_REF";
	private String perRef;
	
	public List<Inconsistencia> validarRegistro(Registro registro) throws ExcecaoValidacao {
		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
		parse(registro);
		
		// Empty PER_REF is not checked.
		if (Campo.verificaVazio(perRef)) {
			return inconsistencias;
		}
		
		// Obtem a quantidade de registros P199
		try {
			// Any P199 record in the escrituracao disables this rule.
			long qtdProcessoRefP199 = persistencia.getRegistroDAO()
					.selecionarQuantidade(descritor.getMetadadosRegistro("P199"));
			if (qtdProcessoRefP199 > 0) {
				return inconsistencias;
			}
		}
		catch(ExcecaoAcessoPersistencia excecao) {
			throw new ExcecaoValidacao(excecao);
		}
		
		// Obtem os dados presentes no Registro0000 registrado na escrituracao
		Registro registro0000 = (Registro)sessao.getObjetoNaSessao("Registro0000");
		// Expects Registro0000 to be in the session.
		String dataIni0000 = registro0000.getCampo("DT_INI").getValor();
		
		// Compara o mes e ano registrado no registro 0000 com a informacao PER_REF
		String mesAno0000 = dataIni0000.substring(2);
		if (!mesAno0000.equals(perRef)) {
			inconsistencias.add(getInconsistencia(registro, mesAno0000));
		}

		return inconsistencias;
	}

	private void parse(Registro registro) {
		this.perRef = registro.getCampo(campoCorrespondente).getValor();
	}

	/**
	 * The expected month/year is passed to the message.
	 */
	public Inconsistencia getInconsistencia(Registro registro, String mesAnoEsperado) {
		String idMsg = MensagensValidador.MSG_REGRA_VALIDA_PER_REF_3002_V2.name();
		Campo campo = registro.getCampo(campoCorrespondente);
		return FabricaInconsistencia.getSingleton().getErro(idMsg, registro,
				campo, mesAnoEsperado);
	}

	public String[] getOutrosCamposMsg() {
		return null;
	}
	
	/**
	 * The setters below let sessao, persistencia and descritor be set directly instead of through
	 * the framework.
	 */
	protected void setSessao(SessaoVep sessao) {
		this.sessao = sessao;
	}

	void setPersistencia(IPersistencia persistencia) {
		this.persistencia = persistencia;
	}
	
	void setDescritor(DescritorEscrituracao descritor) {
		this.descritor = descritor;
	}
}
