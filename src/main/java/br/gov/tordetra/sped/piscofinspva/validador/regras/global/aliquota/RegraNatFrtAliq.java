/*
 * Flags as errors, on the ALIQ_PIS or ALIQ_COFINS field, the records returned by the
 * REGRA_NAT_FRT_ALIQ query. validarRegistro picks the tax from the record type, with D101 meaning
 * PIS and every other type COFINS. It fetches the matching rate SQL fragment by name and passes
 * the tag and the fragment as query parameters. Each returned row then becomes an inconsistency
 * whose message also carries the fragment.
 */
package br.gov.tordetra.sped.piscofinspva.validador.regras.global.aliquota;

import br.gov.tordetra.sped.piscofinspva.infra.persistencia.escrituracao.queries.EnumQueries;
import br.gov.tordetra.sped.piscofinspva.validador.mensagens.MensagensValidador;
import br.gov.tordetra.sped.piscofinspva.validador.regras.global.apuracao.EnumApuracao;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.persistencia.dao.registro.IRegistroDAO;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;
import br.gov.tordetra.vepxml.persistencia.iterador.IIteradorRegistro;
import br.gov.tordetra.vepxml.persistencia.querydinamica.ParametroCampoValor;
import br.gov.tordetra.vepxml.validador.excecao.ExcecaoValidacao;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Inconsistencia;
import br.gov.tordetra.vepxml.validador.validadores.registro.IValidadorAoTerminarLeituraDeTodosRegistros;
import br.gov.tordetra.vepxml.validador.validadores.registro.ValidadorAbstrato;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class RegraNatFrtAliq extends ValidadorAbstrato 
						implements IValidadorAoTerminarLeituraDeTodosRegistros {

    @Override
    public List<Inconsistencia> validarRegistro(MetadadosRegistro metadadosRegistro) throws ExcecaoValidacao {
    	List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
    	
    	List<ParametroCampoValor> parametros = new ArrayList<ParametroCampoValor>();
		parametros.add(new ParametroCampoValor("REG", metadadosRegistro.getId()));
    	// COFINS with fragment ALIQ_3_000_7_600 is the default for every record id except D101,
    	// which switches both the tag and the fragment.
    	String pisCofins = "COFINS";
    	String aliquota = persistencia.getRegistroDAO()
    			.getSql(EnumApuracao.ALIQ_3_000_7_600.name(), new ArrayList<ParametroCampoValor>());
    	if(metadadosRegistro.getId().equals("D101")){
    		pisCofins = "PIS";
    		aliquota = persistencia.getRegistroDAO()
    				.getSql(EnumApuracao.ALIQ_0_650_1_650.name(), new ArrayList<ParametroCampoValor>());
    	}
		parametros.add(new ParametroCampoValor("PC", pisCofins));
		// The same fragment text serves twice: as the ALIQ_BASICA query parameter and, later, as
		// the value shown in the error message.
		parametros.add(new ParametroCampoValor("ALIQ_BASICA", aliquota));
    	
    	IRegistroDAO registroDAO = persistencia.getRegistroDAO();
    	try {
    		IIteradorRegistro registros = 
    				registroDAO.executarPesquisa(
    						metadadosRegistro, EnumQueries.REGRA_NAT_FRT_ALIQ.toString(), parametros);
    		for (Registro registro : registros){
    			// Every returned row yields one error, so an empty result means an empty list; a
    			// persistence failure is rethrown as ExcecaoValidacao.
    			inconsistencias.add(getInconsistencia(registro, pisCofins, aliquota));
    		}
    		registros.fechar();
    	} catch (ExcecaoAcessoPersistencia e1) {
    		throw new ExcecaoValidacao(e1);
    	}
    	return inconsistencias;
    	
    }

    /**
     * Points the error at "ALIQ_" plus the tag, for example ALIQ_PIS for D101, and gives the
     * message the fragment with each '.' turned into ','; a text such as 1.5 would appear as 1,5.
     */
    public Inconsistencia getInconsistencia(Registro registro, String pisCofins, String aliquota){
        String idMsg = MensagensValidador.MSG_NAT_FRT_ALIQ.name();
        Campo campo = registro.getCampo("ALIQ_" + pisCofins);
        return FabricaInconsistencia.getSingleton().getErro(
				idMsg, registro, campo, null, Arrays.asList(new String[]{aliquota.replace(".", ",")}));
    }
    
    public String[] getOutrosCamposMsg() {
        return null;
    }
}
