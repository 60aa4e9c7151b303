/*
 * Creates or refreshes the P200 total record from P100 data when missing records are generated;
 * validation does nothing. gerarRegistro stops early when there are no P100 records, when any P199
 * exists, or when more than one P200 exists. Otherwise it takes the period from 0000's DT_INI and
 * the sum of VL_CONT_APU over all P100 records. It then inserts a new P200 or updates the single
 * existing one.
 */
package br.gov.tordetra.sped.piscofinspva.validador.regras.global;

import br.gov.tordetra.comum.util.UtilString;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.nucleo.gerarregistro.IGeradorRegistrosFaltantes;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;
import br.gov.tordetra.vepxml.persistencia.querydinamica.FiltroCampoValorComparador;
import br.gov.tordetra.vepxml.validador.excecao.ExcecaoValidacao;
import br.gov.tordetra.vepxml.validador.resultado.Inconsistencia;
import br.gov.tordetra.vepxml.validador.validadores.registro.IValidadorAoTerminarLeituraDeTodosRegistros;
import br.gov.tordetra.vepxml.validador.validadores.registro.ValidadorAbstrato;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class RegraGerarP200 extends ValidadorAbstrato implements IGeradorRegistrosFaltantes, IValidadorAoTerminarLeituraDeTodosRegistros {

	public void gerarRegistro(MetadadosRegistro metadadosRegistro) throws ExcecaoAcessoPersistencia {
		
		long numeroRegistros = persistencia.getRegistroDAO().selecionarQuantidade(descritor.getMetadadosRegistro("P100"));
		if (numeroRegistros == 0)
			return;
		numeroRegistros = persistencia.getRegistroDAO().selecionarQuantidade(descritor.getMetadadosRegistro("P199"));
		if (numeroRegistros > 0)
			return;
		
		// After this check the count is 0 or 1, which later selects between insert and update.
		numeroRegistros = persistencia.getRegistroDAO().selecionarQuantidade(descritor.getMetadadosRegistro("P200"));
		if (numeroRegistros > 1)  // mais de um registro P200 ja existe
			return;
			
		
		ArrayList<FiltroCampoValorComparador> filtro = new ArrayList<FiltroCampoValorComparador>();
		// An empty filter list selects without conditions; the same empty list also serves the sum
		// and the P200 lookup below.
		Registro reg0000 = persistencia.getRegistroDAO().selecionarRegistro(descritor.getMetadadosRegistro("0000"), filtro);

		String perRef = reg0000.getCampo("DT_INI").getValor();		
		// Drops the first two characters and keeps the next six, the same as substring(2, 8); for
		// example "12345678" gives "345678". DT_INI must have at least eight characters.
		perRef = perRef.substring(2, 4) + perRef.substring(4,8);

		BigDecimal vlContApu = persistencia.getRegistroDAO().selecionarSoma(descritor.getMetadadosRegistro("P100"), "VL_CONT_APU", filtro);
		String strVlContApu = UtilString.converteBigDecimalToString(vlContApu);  

		if (0 == numeroRegistros) {
			// A new P200 is attached under parent id 1, and with no adjustments its due total
			// equals the computed total.
			Registro P200 = new Registro(1, descritor.getMetadadosRegistro("P200"), true);
			P200.getCampo("PER_REF").setValor(perRef);
			P200.getCampo("VL_TOT_CONT_APU").setValor(strVlContApu);
			P200.getCampo("VL_TOT_CONT_DEV").setValor(strVlContApu);
			persistencia.getRegistroDAO().inserir(P200);  
		} else {
			Registro P200 = persistencia.getRegistroDAO().selecionarRegistro(descritor.getMetadadosRegistro("P200"), filtro);
			P200.getCampo("PER_REF").setValor(perRef);
			P200.getCampo("VL_TOT_CONT_APU").setValor(strVlContApu);
			// Due total = computed total - VL_TOT_AJ_REDUC + VL_TOT_AJ_ACRES, using the existing
			// record's adjustments; for example 1000 - 100 + 50 gives 950.
			P200.getCampo("VL_TOT_CONT_DEV").setValor(UtilString.converteBigDecimalToString(vlContApu.subtract
					(UtilString.converteToBigDecimal(P200.getCampo("VL_TOT_AJ_REDUC").getValor())).add
					(UtilString.converteToBigDecimal(P200.getCampo("VL_TOT_AJ_ACRES").getValor()))));
			persistencia.getRegistroDAO().atualizar(P200);  // jah existe e tem que ser atualizado.
		}
	}

	@Override
	public List<Inconsistencia> validarRegistro(MetadadosRegistro metadadosRegistro) throws ExcecaoValidacao {
		return null;  // nao faz nada
		
	}
	public String[] getOutrosCamposMsg() {
		return null;  // nao faz nada
	}
}
