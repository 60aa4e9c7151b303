/*
 * Decides presence from F500 and F510 activity and the DT_FIN field of the 0000 register. With no
 * F500 or F510 in the session or in persistence, the register must not exist. With any of them, it
 * becomes OBRIGATORIO when DT_FIN passes UtilData.data1MaiorIgualData2 against a fixed constant,
 * and FACULTATIVO otherwise. Persistence failures surface as ExcecaoValidacao.
 */
package br.gov.tordetra.sped.piscofinspva.validador.regras.obrigatoriedade;

import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.EnumTipoObrigatoriedadeRegistro;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.nucleo.util.UtilData;
import br.gov.tordetra.vepxml.persistencia.dao.registro.IRegistroDAO;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;
import br.gov.tordetra.vepxml.validador.excecao.ExcecaoValidacao;
import br.gov.tordetra.vepxml.validador.controles.IObrigatoriedade;
import br.gov.tordetra.vepxml.validador.validadores.registro.ValidadorAbstrato;

import java.util.ArrayList;
import java.util.Map;

@Deprecated
public class RegraRegistroObrigatorioF525 extends ValidadorAbstrato implements IObrigatoriedade{
	
	@Override
	public EnumTipoObrigatoriedadeRegistro getObrigatoriedade(Registro registroLido, MetadadosRegistro metadadosRegistroEsperado, Map<String, Object> parametros) throws ExcecaoValidacao {
		IRegistroDAO registroDAO = this.persistencia.getRegistroDAO();

		Registro reg0000 = (Registro) sessao.getObjetoNaSessao("Registro0000");
		Registro regF500 = (Registro) sessao.getObjetoNaSessao("RegistroF500");
		Registro regF510 = (Registro) sessao.getObjetoNaSessao("RegistroF510");

		try {
			// 0000 is loaded from persistence only when the session lacks it, and if it is still
			// missing the rule ends at FACULTATIVO.
			if(reg0000 == null)
				reg0000 = registroDAO.selecionarRegistro(descritor.getMetadadosRegistro("0000"), new ArrayList());

			if(reg0000 == null) return EnumTipoObrigatoriedadeRegistro.FACULTATIVO;

			registroDAO.selecionarQuantidade(descritor.getMetadadosRegistro("9900"));
			long qtdF500 = registroDAO.selecionarQuantidade(descritor.getMetadadosRegistro("F500"));
			long qtdF510 = registroDAO.selecionarQuantidade(descritor.getMetadadosRegistro("F510"));

			// Either source counts: a session F510 with zero stored F500 and F510 rows still
			// enters this branch.
			if ((regF500 != null) || (qtdF500 > 0) || (regF510 != null) || (qtdF510 > 0)) {
				// When this check fails, the branch exits without returning and the method ends at
				// FACULTATIVO.
				if (UtilData.data1MaiorIgualData2(reg0000.getCampo("DT_FIN").getValor(), "01042013")) {
					return EnumTipoObrigatoriedadeRegistro.OBRIGATORIO;
				}
			}else{
				return EnumTipoObrigatoriedadeRegistro.NAO_DEVE_EXISTIR;
			}
		}
		catch (ExcecaoAcessoPersistencia e) {
			// Persistence access errors propagate to the caller instead of choosing a result.
			throw new ExcecaoValidacao(e);
		}


		return EnumTipoObrigatoriedadeRegistro.FACULTATIVO;
	}
}
