package br.gov.tordetra.sped.piscofinspva.validador.regras.obrigatoriedade;

import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.EnumTipoObrigatoriedadeRegistro;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;
import br.gov.tordetra.vepxml.validador.excecao.ExcecaoValidacao;
import br.gov.tordetra.vepxml.validador.controles.IObrigatoriedade;
import br.gov.tordetra.vepxml.validador.validadores.registro.ValidadorAbstrato;

import java.util.Map;

/**
 * A obrigatoriedade do C880 depende da existencia do registro C870 no arquivo.
 * 
 * Caso nao exista nenhum registro C870, o registro C880 sera obrigatorio;
 * caso contrario sera facultativo.
 *
 */
public class RegraRegistroObrigatorioC880 extends ValidadorAbstrato implements IObrigatoriedade{

	/**
	 * Counts the stored C870 records; fewer than one makes C880 required.
	 */
	@Override
	public EnumTipoObrigatoriedadeRegistro getObrigatoriedade(
			Registro registroLido, MetadadosRegistro metadadosRegistroEsperado,
			Map<String, Object> parametros) throws ExcecaoValidacao {
		try{
			long qtdC870 = persistencia.getRegistroDAO().selecionarQuantidade(descritor.getMetadadosRegistro("C870"));
			if(qtdC870 < 1){
				return EnumTipoObrigatoriedadeRegistro.OBRIGATORIO;
			}
		}catch(ExcecaoAcessoPersistencia e){
			throw new ExcecaoValidacao(e);
		}
		return EnumTipoObrigatoriedadeRegistro.FACULTATIVO;
	}

}
