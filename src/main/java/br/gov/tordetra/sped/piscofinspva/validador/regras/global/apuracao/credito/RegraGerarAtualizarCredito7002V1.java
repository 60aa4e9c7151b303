/*
 * Runs once all records have been read and spreads the remaining contribution over credit records,
 * one code after another. The remaining amount comes from the first M200 or M600 record:
 * VL_TOT_CONT_NC_PER minus VL_TOT_CRED_DESC_ANT minus the sum of VL_CONT_PER in M210 or M610 rows
 * with COD_CONT 32, floored at zero. Each credit record then gets IND_DESC_CRED, VL_CRED_DESC and
 * SLD_CRED set according to how much of the remaining amount it absorbs, and is saved.
 */
package br.gov.tordetra.sped.piscofinspva.validador.regras.global.apuracao.credito;

import br.gov.tordetra.comum.util.UtilString;
import br.gov.tordetra.sped.piscofinspva.infra.persistencia.tabelas.TabelaTipoCredito;
import br.gov.tordetra.sped.piscofinspva.validador.constante.EnumGerarValidar;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.nucleo.excecao.ExcecaoLeituraTabelaExterna;
import br.gov.tordetra.vepxml.nucleo.gerarregistro.IGeradorAoTerminarLeituraDeTodosRegistros;
import br.gov.tordetra.vepxml.persistencia.dao.registro.IRegistroDAO;
import br.gov.tordetra.vepxml.persistencia.datasource.IItemDataSourceComValidade;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;
import br.gov.tordetra.vepxml.persistencia.iterador.IIteradorRegistro;
import br.gov.tordetra.vepxml.persistencia.querydinamica.EnumComparadores;
import br.gov.tordetra.vepxml.persistencia.querydinamica.FiltroCampoValorComparador;
import br.gov.tordetra.vepxml.validador.validadores.registro.ValidadorAbstrato;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class RegraGerarAtualizarCredito7002V1 extends ValidadorAbstrato implements IGeradorAoTerminarLeituraDeTodosRegistros {

	public void gerarRegistro(MetadadosRegistro metadadosRegistro) throws ExcecaoAcessoPersistencia {
		pesquisarInconsistencias(metadadosRegistro, EnumGerarValidar.GERAR);
	}

	public void pesquisarInconsistencias(MetadadosRegistro metadadosRegistro, EnumGerarValidar gerarValidar) throws ExcecaoAcessoPersistencia {
		IRegistroDAO registroDAO = persistencia.getRegistroDAO();

		// Any id other than M100 selects the M600/M610 pair.
		String regPai  = metadadosRegistro.getId().equals("M100") ? "M200" : "M600";
		String regFilho  = metadadosRegistro.getId().equals("M100") ? "M210" : "M610";
		Registro regContPai = registroDAO.selecionarPrimeiroRegistro(descritor.getMetadadosRegistro(regPai), new ArrayList<FiltroCampoValorComparador>());
		
		// If there is no parent record, or either total is empty, the method returns without
		// updating anything.
		if (regContPai == null) {
			return;
		}
		
		String campoVlTotContNcPer = regContPai.getCampo("VL_TOT_CONT_NC_PER").getValor();
		
		if (Campo.verificaVazio(campoVlTotContNcPer)) {
			return;
		}
		
		String campoVlTotCredDescAnt = regContPai.getCampo("VL_TOT_CRED_DESC_ANT").getValor();
		
		if (Campo.verificaVazio(campoVlTotCredDescAnt)) {
			return;
		}
		
		BigDecimal valorVlTotContNcPer = UtilString.converteToBigDecimal(campoVlTotContNcPer);
		BigDecimal valorVlTotCredDescAnt = UtilString.converteToBigDecimal(campoVlTotCredDescAnt);
		
		List<FiltroCampoValorComparador> parametros = new ArrayList<FiltroCampoValorComparador>();
		parametros.add(new FiltroCampoValorComparador("COD_CONT", "32", EnumComparadores.IGUAL));
		
		BigDecimal valorSomaVlContPer = registroDAO.selecionarSoma(descritor.getMetadadosRegistro(regFilho), "VL_CONT_PER", parametros);
		// Example: 1000 - 200 - 300 = 500 remains; a negative result becomes 0.
		BigDecimal valorCredRestante = valorVlTotContNcPer.subtract(valorVlTotCredDescAnt).subtract(valorSomaVlContPer);
		
		if (valorCredRestante.compareTo(BigDecimal.ZERO) < 0) {
			valorCredRestante = BigDecimal.ZERO;
		}
		
		// List order decides which credits use up the remainder first. After the fixed codes come
		// type-table codes starting with '2', then those starting with '3', skipping 206, 207, 306
		// and 307, which are already listed. If the table cannot be read, the error is printed and
		// the fixed list is used alone.
		List<String> listaCodCred = new ArrayList<String>(); 
		listaCodCred.add("101");
		listaCodCred.add("102");
		listaCodCred.add("103");
		listaCodCred.add("104");
		listaCodCred.add("105");
		listaCodCred.add("106");
		listaCodCred.add("107");
		listaCodCred.add("108");
		listaCodCred.add("109");
		listaCodCred.add("206");
		listaCodCred.add("207");
		listaCodCred.add("306");
		listaCodCred.add("307");
		try {
			List<IItemDataSourceComValidade> itens = TabelaTipoCredito.getSingleton().getListaItens();
			for (IItemDataSourceComValidade item : itens) {
				if (item.getCodigo().charAt(0) == '2' && !item.getCodigo().equals("206") && !item.getCodigo().equals("207")) {
					listaCodCred.add(item.getCodigo());
				}
			}
			for (IItemDataSourceComValidade item : itens) {
				if (item.getCodigo().charAt(0) == '3' && !item.getCodigo().equals("306") && !item.getCodigo().equals("307")) {
					listaCodCred.add(item.getCodigo());
				}
			}
		} catch (ExcecaoLeituraTabelaExterna e) {
			e.printStackTrace();
		}
		
		for (String codCred : listaCodCred) {
			FiltroCampoValorComparador filtro = new FiltroCampoValorComparador("COD_CRED", codCred, EnumComparadores.IGUAL);
			IIteradorRegistro registros = registroDAO.selecionar(metadadosRegistro, Arrays.asList(filtro));
			for (Registro registro : registros) {
				BigDecimal vlCredDisp = UtilString.converteToBigDecimal(registro.getCampo("VL_CRED_DISP").getValor());
				// Example with 500 remaining: a credit of 300 is fully used (IND 0, VL_CRED_DESC
				// 300, SLD 0), leaving 200. A next credit of 350 is partly used (IND 1,
				// VL_CRED_DESC 200, SLD 150), leaving 0. Later credits above zero get VL_CRED_DESC
				// 0 and keep their full balance.
				if (vlCredDisp.subtract(valorCredRestante).compareTo(BigDecimal.ZERO) <= 0) {
					registro.getCampo("IND_DESC_CRED").setValor("0");
					registro.getCampo("VL_CRED_DESC").setValor(registro.getCampo("VL_CRED_DISP").getValor());
					registro.getCampo("SLD_CRED").setValor("0");
					valorCredRestante = valorCredRestante.subtract(vlCredDisp);
				} else {
					registro.getCampo("IND_DESC_CRED").setValor("1");
					registro.getCampo("VL_CRED_DESC").setValor(UtilString.converteBigDecimalToString(valorCredRestante));
					registro.getCampo("SLD_CRED").setValor(UtilString.converteBigDecimalToString(vlCredDisp.subtract(valorCredRestante)));
					valorCredRestante = BigDecimal.ZERO;
				}
				// Every record visited is written back, whichever branch set its fields.
				registroDAO.atualizar(registro);
			}
			registros.fechar();
		}
	}
	
}
