/*
 * Checks the credit amounts discounted in the period against what remains of VL_TOT_CONT_NC_PER
 * after a sum computed by the query, and reports the value each credit field should hold. For the
 * given parent record, validarRegistro reads three fields plus the query's first column from each
 * row and derives the expected values. It then reads DT_INI from the Registro0000 held in the
 * session. Inside a hard-coded window the findings are warnings; outside it they are errors.
 */
package br.gov.tordetra.sped.piscofinspva.validador.regras.global;

import br.gov.tordetra.comum.util.UtilString;
import br.gov.tordetra.sped.piscofinspva.infra.persistencia.escrituracao.queries.EnumQueries;
import br.gov.tordetra.sped.piscofinspva.validador.mensagens.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.nucleo.sessao.SessaoVep;
import br.gov.tordetra.vepxml.nucleo.util.UtilData;
import br.gov.tordetra.vepxml.persistencia.dao.registro.IRegistroDAO;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;
import br.gov.tordetra.vepxml.persistencia.iterador.IIteradorRegistro;
import br.gov.tordetra.vepxml.persistencia.querydinamica.ParametroCampoValor;
import br.gov.tordetra.vepxml.validador.excecao.ExcecaoValidacao;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Inconsistencia;
import br.gov.tordetra.vepxml.validador.validadores.registro.IValidadorAoTerminarLeituraDeTodosRegistros;
import br.gov.tordetra.vepxml.validador.validadores.registro.ValidadorAbstrato;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * Compara VL_TOT_CRED_DESC e VL_TOT_CRED_DESC_ANT (M200/M600) com
 * VL_TOT_CONT_NC_PER deduzido da soma obtida na consulta.
 */
public class RegraComparaVlTotCredDescVlTotContNcPerV2 extends ValidadorAbstrato implements IValidadorAoTerminarLeituraDeTodosRegistros {

	/**
	 * Guarda as inconsistências referentes ao validador.
	 */
	private List<Inconsistencia> _inconsistencias;

	/**
	 * Returns an empty array, so no extra fields are named for the messages.
	 */
	public String[] getOutrosCamposMsg() {
		return new String[] {};
	}

	/**
	 * Replaces the inherited session. The session must hold a Registro under "Registro0000" before
	 * validarRegistro runs.
	 */
	protected void setSessao(SessaoVep sessao) {
		this.sessao = sessao;
	}

	@Override
	public List<Inconsistencia> validarRegistro(MetadadosRegistro metadadosRegistro) throws ExcecaoValidacao {
		IRegistroDAO registroDAO = persistencia.getRegistroDAO();
		try {	
			// Reset on every call, so findings from an earlier call are not carried into this one.
			_inconsistencias = new ArrayList<Inconsistencia>();
			List<ParametroCampoValor> parametros = new ArrayList<ParametroCampoValor>();
			parametros.add(new ParametroCampoValor("REG_PAI",metadadosRegistro.getId()));
			// M200 pairs with child M210; any other id, M600 included, pairs with M610.
			parametros.add(new ParametroCampoValor("REG",metadadosRegistro.getId().equals("M200") ? "M210" : "M610"));

			IIteradorRegistro registros = registroDAO.executarPesquisa(metadadosRegistro,EnumQueries.REGRA_COMPARA_VL_TOT_CRED_DESC_VL_TOT_CONT_NC_PER_V2.toString(), parametros);
	
			for (Registro registro : registros) {
				List<String> parametrosMsg = new ArrayList<String>();
				
				//Obtem o valor do campo VL_TOT_CRED_DESC
				String parametroMsg = registro.getCampo("VL_TOT_CRED_DESC").getValor();
				BigDecimal vlTotCredDesc =  UtilString.converteToBigDecimal(parametroMsg);
				parametrosMsg.add(parametroMsg);
				
				//Obtem o valor do campo VL_TOT_CRED_DESC_ANT
				parametroMsg = registro.getCampo("VL_TOT_CRED_DESC_ANT").getValor();
				BigDecimal vlTotCredDescAnt =  UtilString.converteToBigDecimal(parametroMsg);
				parametrosMsg.add(parametroMsg);

				//Obtem o valor do campo VL_TOT_CONT_NC_PER
				parametroMsg = registro.getCampo("VL_TOT_CONT_NC_PER").getValor();
				BigDecimal vlTotContNcPer =  UtilString.converteToBigDecimal(parametroMsg);
				parametrosMsg.add(parametroMsg);

				//Obtem a soma oriunda do SQL
				parametroMsg = registro.getCampo(0).getValor();
				BigDecimal soma =  UtilString.converteToBigDecimal(parametroMsg);
				// The message values keep this order: VL_TOT_CRED_DESC, VL_TOT_CRED_DESC_ANT,
				// VL_TOT_CONT_NC_PER, then the sum. Both inconsistencies for a row share this
				// list.
				parametrosMsg.add(parametroMsg);
				
				//Realiza a subtração do VL_TOT_CONT_NC_PER com a soma obtida no SQL
				//Caso o resultado seja negativo, atribui o valor 0
				BigDecimal subtracao = vlTotContNcPer.subtract(soma);
				// For example, 200 minus 80 leaves 120, while 200 minus 250 becomes 0. The
				// expected values below always make the two credit fields add up to this total.
				if(subtracao.compareTo(BigDecimal.ZERO) < 0)
					subtracao = BigDecimal.ZERO;
				
				String nomeCampoErro1 = null;
				String nomeCampoErro2 = null;
			
				String valorEsperado1 = null;
				String valorEsperado2 = null;
				
				// When one credit field is zero, the other is expected to equal subtracao on its
				// own. nomeCampoErro1 is set on every branch, so each returned row yields at least
				// one inconsistency.
				if(vlTotCredDesc.compareTo(BigDecimal.ZERO) == 0){
					nomeCampoErro1 = "VL_TOT_CRED_DESC_ANT";
					valorEsperado1 = UtilString.converteBigDecimalToString(subtracao);					
				}else if(vlTotCredDescAnt.compareTo(BigDecimal.ZERO) == 0){
					nomeCampoErro1 = "VL_TOT_CRED_DESC";
					valorEsperado1 = UtilString.converteBigDecimalToString(subtracao);					
				}else{
					// Both fields are nonzero, so diferenca is the excess to remove, taken from
					// VL_TOT_CRED_DESC first. For example, 100 and 50 against 120 give a diferenca
					// of 30, so VL_TOT_CRED_DESC should be 70.
					BigDecimal diferenca = vlTotCredDesc.add(vlTotCredDescAnt).subtract(subtracao);
					// The comparison is strict. When the two are equal, the else branch expects
					// VL_TOT_CRED_DESC to be 0 and leaves VL_TOT_CRED_DESC_ANT unchanged.
					if(vlTotCredDesc.compareTo(diferenca) > 0){
						vlTotCredDesc = vlTotCredDesc.subtract(diferenca);
						nomeCampoErro1 = "VL_TOT_CRED_DESC";
						valorEsperado1 = UtilString.converteBigDecimalToString(vlTotCredDesc);
					}else{
						// VL_TOT_CRED_DESC cannot absorb the whole excess, so it drops to 0 and
						// VL_TOT_CRED_DESC_ANT absorbs the rest. For example, 20 and 50 against 30
						// give a diferenca of 40, so the expected value is 50 minus (40 minus 20),
						// that is 30.
						nomeCampoErro1 = "VL_TOT_CRED_DESC";
						valorEsperado1 = UtilString.converteBigDecimalToString(BigDecimal.ZERO);
						
						vlTotCredDescAnt = vlTotCredDescAnt.subtract(diferenca.subtract(vlTotCredDesc));
						nomeCampoErro2 = "VL_TOT_CRED_DESC_ANT";
						valorEsperado2 = UtilString.converteBigDecimalToString(vlTotCredDescAnt);
					}
				}
				
				// Cast without a check: the session must hold a Registro under this key, or the
				// call fails.
				Registro reg0000 = (Registro) sessao.getObjetoNaSessao("Registro0000");
				String dataIni000 = reg0000.getCampo("DT_INI").getValor();
				// The start is inclusive and the end exclusive. Inside this window the findings
				// use the _AVISO message as warnings; outside it they are errors.
				if (UtilData.data1MenorIgualData2("01042021", dataIni000) &&
					UtilData.data1MenorData2(dataIni000, "01072021")) {
					if(nomeCampoErro1 != null)
						_inconsistencias.add(FabricaInconsistencia.getSingleton().getAdvertencia(MensagensValidador.MSG_COMPARA_VL_TOT_CRED_DESC_VL_TOT_CONT_NC_PER_V2_AVISO.name(), registro,
								registro.getCampo(nomeCampoErro1), valorEsperado1, parametrosMsg));
					if(nomeCampoErro2 != null)
						_inconsistencias.add(FabricaInconsistencia.getSingleton().getAdvertencia(MensagensValidador.MSG_COMPARA_VL_TOT_CRED_DESC_VL_TOT_CONT_NC_PER_V2_AVISO.name(), registro,
								registro.getCampo(nomeCampoErro2), valorEsperado2, parametrosMsg));
				}
				else {
					if(nomeCampoErro1 != null)
						_inconsistencias.add(FabricaInconsistencia.getSingleton().getErro(MensagensValidador.MSG_COMPARA_VL_TOT_CRED_DESC_VL_TOT_CONT_NC_PER_V2.name(), registro,
								registro.getCampo(nomeCampoErro1), valorEsperado1, parametrosMsg));
							
					if(nomeCampoErro2 != null)
						_inconsistencias.add(FabricaInconsistencia.getSingleton().getErro(MensagensValidador.MSG_COMPARA_VL_TOT_CRED_DESC_VL_TOT_CONT_NC_PER_V2.name(),registro,
								registro.getCampo(nomeCampoErro2), valorEsperado2,parametrosMsg));
				}
			}
			
			registros.fechar();
		} catch (ExcecaoAcessoPersistencia e) {
			
			// Rethrown so that the validation does not pass on a partial result.
			throw new ExcecaoValidacao(e);
		}
		
		// The same list stays in the field until the next call replaces it.
		return _inconsistencias;
	}

}
