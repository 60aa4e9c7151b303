package br.gov.tordetra.sped.piscofinspva.validador.regras.local;

import br.gov.tordetra.sped.piscofinspva.validador.mensagens.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;
import br.gov.tordetra.vepxml.validador.excecao.ExcecaoValidacao;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Inconsistencia;
import br.gov.tordetra.vepxml.validador.validadores.registro.IValidadorAoLerRegistro;
import br.gov.tordetra.vepxml.validador.validadores.registro.ValidadorAbstrato;

import java.util.ArrayList;
import java.util.List;

public class Regra0120PreenchidoAviso extends ValidadorAbstrato implements IValidadorAoLerRegistro {

	/**
	 * Raises a warning on the parent of the record being read. A missing 0000 record gives no
	 * warnings. A persistence failure goes up as ExcecaoValidacao.
	 */
	public List<Inconsistencia> validarRegistro(Registro registro) throws ExcecaoValidacao {
		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
		try {
			// The session copy of 0000 is used first; the database is queried only when the
			// session has none.
			Registro reg0000 = (Registro) this.sessao.getObjetoNaSessao("Registro0000");
			if (reg0000 == null) {
				reg0000 = this.persistencia.getRegistroDAO().selecionarRegistro(this.descritor.getMetadadosRegistro("0000"), new ArrayList<>());
			}
			
			if(reg0000 == null) {
				return inconsistencias;
			}

			// Characters 2 and 3 of DT_FIN are taken as the month, so a value starting "3112"
			// gives "12".
			String mesDtFin = reg0000.getCampo("DT_FIN").getValor().substring(2, 4);
			long qtdReg0120 = this.persistencia.getRegistroDAO().selecionarQuantidade(this.descritor.getMetadadosRegistro("0120"));

			// se o mês de DT_FIN do registro 0000 não é dezembro e existe
			// algum registro 0120, gera aviso
			if (!mesDtFin.equals("12") && qtdReg0120 >= 1) {
				inconsistencias.add(FabricaInconsistencia.getSingleton().getAdvertencia(
						MensagensValidador.MSG_0120_PREENCHIDO_AVISO.name(), registro.getIdPai(),
						registro.getMetadadosRegistro().getId()));
			}
			// se há um único registro 0120 no arquivo, DT_FIN do registro 0000
			// é dezembro e o campo MES_DISPENSA também é dezembro, gera aviso
			if (mesDtFin.equals("12") && qtdReg0120 == 1) {
				String mesDispensa = registro.getCampo("MES_DISPENSA").getValor();
				// An empty MES_DISPENSA skips the check; otherwise only its first two characters
				// are compared.
				if (!Campo.verificaVazio(mesDispensa)) {
					mesDispensa = mesDispensa.substring(0, 2);
					if (mesDispensa.equals("12")) {
						inconsistencias.add(FabricaInconsistencia.getSingleton().getAdvertencia(
								MensagensValidador.MSG_0120_PREENCHIDO_AVISO.name(), registro.getIdPai(),
								registro.getMetadadosRegistro().getId()));
					}
				}
			}
		} catch (ExcecaoAcessoPersistencia e) {
			throw new ExcecaoValidacao(e);
		}
		return inconsistencias;
	}

	@Override
	public String[] getOutrosCamposMsg() {
		return null;
	}

}
