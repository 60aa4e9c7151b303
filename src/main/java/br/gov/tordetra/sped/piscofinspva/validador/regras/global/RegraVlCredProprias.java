/*
 * Checks and, on request, corrects VL_CRED of PIS (record M100) or COFINS credit records using the
 * query REGRA_VL_CRED_PROPRIAS. For each result row, getValorEsperado_idMsg picks both the
 * expected value and the message id from the credit code and the rate or quantity fields. VALIDAR
 * mode turns rows into inconsistencies, with the value formatted to two decimals. GERAR mode
 * writes the chosen value into the stored record. The two modes pass different tolerance
 * comparators to the query, so they can match different rows.
 */
package br.gov.tordetra.sped.piscofinspva.validador.regras.global;

import br.gov.tordetra.comum.util.UtilString;
import br.gov.tordetra.sped.piscofinspva.infra.persistencia.escrituracao.queries.EnumQueries;
import br.gov.tordetra.sped.piscofinspva.validador.constante.EnumGerarValidar;
import br.gov.tordetra.sped.piscofinspva.validador.mensagens.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.nucleo.gerarregistro.IGeradorAoTerminarLeituraDeTodosRegistros;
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

public class RegraVlCredProprias extends ValidadorAbstrato implements IValidadorAoTerminarLeituraDeTodosRegistros, IGeradorAoTerminarLeituraDeTodosRegistros {

	/**
	 * Filled only in VALIDAR mode and recreated on each validarRegistro call; calling
	 * pesquisarInconsistencias with VALIDAR directly needs this list to exist already.
	 */
	private List<Inconsistencia> _inconsistencias;

	public List<Inconsistencia> validarRegistro(MetadadosRegistro metadadosRegistro) throws ExcecaoValidacao {
		_inconsistencias = new ArrayList<Inconsistencia>();
		try {
			pesquisarInconsistencias(metadadosRegistro, EnumGerarValidar.VALIDAR);
		} catch (ExcecaoAcessoPersistencia e) {
			throw new ExcecaoValidacao(e);
		}
		return _inconsistencias;
	}

	public Inconsistencia getInconsistencia(Registro registro){
		// PIS or COFINS is taken from the row's own record type, the same way
		// pesquisarInconsistencias takes it from the metadata.
		boolean isPis = "M100".equals(registro.getMetadadosRegistro().getId());
		String pc = isPis ? "PIS" : "COFINS";
		
		Campo campo = registro.getCampo("VL_CRED");
		String codCred = registro.getCampo(0).getValor();
		String[] vl_Id = getValorEsperado_idMsg(codCred, registro, pc);
		// Index 0 of the pair is the expected value, formatted to 2 decimal places; index 1 is the
		// message id.
		return FabricaInconsistencia.getSingleton().getErro(vl_Id[1], registro, campo, UtilString.formataBigDecimal(vl_Id[0], 2));
	}
	
	/**
	 * Returns {expected value, message id}, checked in a fixed order. Credit code "109" takes
	 * query column 3. Otherwise a positive ALIQ_<pc> takes column 1. Otherwise a positive
	 * QUANT_BC_<pc> takes column 2. Otherwise the result is {"", ""}. For example, code "101" with
	 * ALIQ_PIS above zero yields column 1 and MSG_VL_CRED_PROPRIAS.
	 */
	private static String[] getValorEsperado_idMsg(String valor, Registro registro, String pc){
	    if ("109".equals(valor)){ 
	        return new String[]{registro.getCampo(3).getValor(), MensagensValidador.MSG_VL_CRED_PROPRIAS_ATIV_IMOB.name()};
	    }
	    // A missing field is treated like a zero rate and skipped; a row with both a rate and a
	    // quantity takes the rate branch.
	    if (registro.getCampo("ALIQ_"+pc) != null && UtilString.converteToBigDecimal(registro.getCampo("ALIQ_"+pc).getValor()).compareTo(BigDecimal.ZERO) > 0){  
	        return new String[]{registro.getCampo(1).getValor(), MensagensValidador.MSG_VL_CRED_PROPRIAS.name()};
	    }
	    if (registro.getCampo("QUANT_BC_"+pc) != null && UtilString.converteToBigDecimal(registro.getCampo("QUANT_BC_"+pc).getValor()).compareTo(BigDecimal.ZERO) > 0){
	        return new String[]{registro.getCampo(2).getValor(), MensagensValidador.MSG_VL_CRED_PROPRIAS_QUANT.name()};
	    }                            
	    return new String[]{"", ""};
	}

	public String[] getOutrosCamposMsg() {
		// No extra message fields; this returns null, not an empty array.
		return null;
	}

	public void gerarRegistro(MetadadosRegistro metadadosRegistro) throws ExcecaoAcessoPersistencia {
		pesquisarInconsistencias(metadadosRegistro, EnumGerarValidar.GERAR);
	}
	
	public void pesquisarInconsistencias(MetadadosRegistro metadadosRegistro, EnumGerarValidar gerarValidar) throws ExcecaoAcessoPersistencia{
		List<ParametroCampoValor> parametros = new ArrayList<ParametroCampoValor>();        
		boolean isPis = "M100".equals(metadadosRegistro.getId());
		String pc = isPis ? "PIS" : "COFINS";
		parametros.add(new ParametroCampoValor("REG", metadadosRegistro.getId()));
		parametros.add(new ParametroCampoValor("PC", pc));
		// Validation compares with tolerance and generation without it, so generation can rewrite
		// rows whose difference validation accepts.
		parametros.add(new ParametroCampoValor("TOLERANCIA", gerarValidar == EnumGerarValidar.VALIDAR ? EnumComparadores.TOLERANCIA.getSimboloComparador() : EnumComparadores.SEM_TOLERANCIA.getSimboloComparador()));		

		IRegistroDAO registroDAO = persistencia.getRegistroDAO();
		IIteradorRegistro registros = registroDAO.executarPesquisa(metadadosRegistro, EnumQueries.REGRA_VL_CRED_PROPRIAS.toString(), parametros);
		Registro registroIncorreto;
		String codCred;
		for (Registro registro : registros) {
			if (gerarValidar == EnumGerarValidar.VALIDAR){
				_inconsistencias.add(getInconsistencia(registro));
			} else if (gerarValidar == EnumGerarValidar.GERAR) {
				registroIncorreto = registroDAO.selecionarRegistro(metadadosRegistro, registro.getId());
                    codCred = registro.getCampo(0).getValor();
				// Generation writes the raw column value chosen by getValorEsperado_idMsg, without
				// the two-decimal formatting used in messages.
				registroDAO.atualizarCampo( registroIncorreto, "VL_CRED", getValorEsperado_idMsg(codCred, registro, pc)[0]);
			}
		}
		registros.fechar();
	}

}
