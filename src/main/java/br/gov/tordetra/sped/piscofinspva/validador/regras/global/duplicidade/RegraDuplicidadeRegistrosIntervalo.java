/*
 * Flags records of one register type whose interval, numeric or date, starts at or before the
 * previous record's interval ends, when both share a parent and the same equality keys. Subclasses
 * give the field names through getChave and the kind of interval through isData. validarRegistro
 * builds SQL fragments with getQuery and runs one search. It then walks the rows in pairs:
 * pesquisaChave compares the equality keys, and gerarInconsistencia tests the overlap and reports
 * both records.
 */
package br.gov.tordetra.sped.piscofinspva.validador.regras.global.duplicidade;

import br.gov.tordetra.sped.piscofinspva.infra.log.LoggerSistema;
import br.gov.tordetra.sped.piscofinspva.infra.persistencia.escrituracao.queries.EnumQueries;
import br.gov.tordetra.sped.piscofinspva.validador.mensagens.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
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

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.logging.Level;

public abstract class RegraDuplicidadeRegistrosIntervalo extends ValidadorAbstrato
implements IValidadorAoTerminarLeituraDeTodosRegistros{
	

	@Override
	public List<Inconsistencia> validarRegistro(MetadadosRegistro metadadosRegistro) throws ExcecaoValidacao {

		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
		List<ParametroCampoValor> parametros = new ArrayList<ParametroCampoValor>();

		IRegistroDAO registroDAO = persistencia.getRegistroDAO();
		parametros.add(new ParametroCampoValor("REGID", metadadosRegistro.getId()));

		try {
			// getChave must return at least two names: the last two are read below as interval
			// start and end, so a shorter list fails with an index error.
			String [] chaves = getChave().toArray(new String[0]);
			// Holds every key name followed by ", ", e.g. "DT_INI, DT_FIM, "; getInconsistencia
			// cuts the trailing two characters.
			String strChaves = "";
			for (int i=0; i < chaves.length; i++) {
				strChaves += chaves[i] + ", ";
			}
			
			String ini = chaves[chaves.length - 2];
			String fin = chaves[chaves.length - 1];
			// For numeric intervals the column names are wrapped by the CAST template before being
			// passed as INI and FIN, while date columns are passed by bare name.
			if(!isData()){
				ini = getQuery(EnumDuplicidade.REGRA_DUPLICIDADE_REGISTROS_INTERVALO_CAST.toString(),new ParametroCampoValor("INIFIN", ini));
				fin = getQuery(EnumDuplicidade.REGRA_DUPLICIDADE_REGISTROS_INTERVALO_CAST.toString(),new ParametroCampoValor("INIFIN", fin));
			}

			StringBuilder ordem = new StringBuilder("");
			// Only the equality keys, all but the last two, add fragments to ORDEM; with exactly
			// two keys ORDEM stays empty.
			if (chaves.length>2) {
				for (int i=0; i<chaves.length-2; i++) {
					ordem.append(getQuery(EnumDuplicidade.REGRA_DUPLICIDADE_REGISTROS_INTERVALO_CHAVE.toString(), 
							new ParametroCampoValor("CHAVE", chaves[i])));
				}
			}

			parametros.add(new ParametroCampoValor("INI", ini));
			parametros.add(new ParametroCampoValor("FIN", fin));
			parametros.add(new ParametroCampoValor("ORDEM", ordem.toString()));

			IIteradorRegistro iterador = registroDAO.executarPesquisa(metadadosRegistro, 
					EnumQueries.REGRA_DUPLICIDADE_REGISTROS_INTERVALO.toString(), parametros);
			// Only neighbouring rows are compared, so an overlap is found only between records
			// that the query returns next to each other.
			boolean primeiro = true;
			Registro anterior = null;
			try {
				for (Registro atual : iterador) {
					if (primeiro) {
						anterior = atual;
						primeiro = false;
						continue;
					}
					boolean igual = true;
					//Pais iguais
					if (atual.getIdPai() != anterior.getIdPai()) {
						igual = false;
					}
					//Pesquisa chave
					else {
						igual = pesquisaChave(chaves, anterior, atual, igual);
					}
					
					if (igual) {
						gerarInconsistencia(inconsistencias, chaves, strChaves,
								anterior, atual);
					}
					// anterior moves forward on every row, conflict or not, so a record that
					// overlaps both of its neighbours is reported twice.
					anterior = atual;
				}
			}
			finally {
				// Closed even when a comparison throws.
				iterador.fechar();
			}
		}
		catch (ExcecaoAcessoPersistencia e) {
			throw new ExcecaoValidacao(e);
		}

		return inconsistencias;
	}

	/**
	 * Starts from the caller's flag and sets it false at the first equality key whose values
	 * differ; the loop stops two short of the end to skip the interval fields.
	 */
	private boolean pesquisaChave(String[] chaves, Registro anterior,
			Registro atual, boolean igual) {
		for (int j=0; j<chaves.length - 2; j++) {
			if (!atual.getCampo(chaves[j]).getValor().equals(anterior.getCampo(chaves[j]).getValor())) {
				igual = false;
				break;
			}
		}
		return igual;
	}

	private void gerarInconsistencia(
			List<Inconsistencia> inconsistencias, String[] chaves,
			String strChaves, Registro anterior, Registro atual) {
		String strAtualIni  = atual.getCampo(chaves[chaves.length - 2]).getValor();
		String strAnteriorFin = anterior.getCampo(chaves[chaves.length - 1]).getValor();
		Long valorAtualIni = null;
		Long valorAnteriorFin = null;
		try{
			// Long.valueOf runs even for dates, so date text must be all digits or the pair falls
			// into the NumberFormatException branch; for dates these numbers are then replaced by
			// milliseconds.
			valorAtualIni = Long.valueOf(strAtualIni);
			valorAnteriorFin = Long.valueOf(strAnteriorFin);
			if(isData()){
				valorAtualIni =  UtilData.dataEmMilissegundos(strAtualIni);
				valorAnteriorFin =UtilData.dataEmMilissegundos(strAnteriorFin);
			}
			
			// Touching bounds count as overlap: previous end 150 and current start 150 flag both
			// records, while current start 151 flags neither.
			if (valorAtualIni <= valorAnteriorFin) {
				inconsistencias.add(getInconsistencia(atual, strChaves));
				inconsistencias.add(getInconsistencia(anterior, strChaves));
			}
		}catch(NumberFormatException e){
			LoggerSistema.getLogger().log(Level.SEVERE, 
					"Erro RegraDuplicidade. " +
					"Registro Atual: " + atual.getLinhaLida() +
					"Registro Anterior: " + anterior.getLinhaLida() ,  e);
			
			LoggerSistema.getLogger().log(Level.SEVERE, 
					"Erro RegraDuplicidade. " +
					"Nome Campo reg atual : " + atual.getCampo(chaves[chaves.length - 2]).getID() +
					" - Nome campo reg anterior: " + anterior.getCampo(chaves[chaves.length - 1]).getID() ,  e);
					
		}
	}

	/**
	 * Ordered field names: equality keys first, then interval start, then interval end.
	 */
	protected abstract List<String> getChave();
	
	/**
	 * True converts the interval values to milliseconds; false has the SQL cast them to numbers.
	 */
	protected abstract boolean isData();
	

	/**
	 * Renders one SQL template with a single parameter and returns the text, without running it.
	 */
	protected String getQuery(String idQuery, ParametroCampoValor parametro) {
		IRegistroDAO registroDAO;
		
		registroDAO = persistencia.getRegistroDAO();

		List<ParametroCampoValor> parametrosQuery = new ArrayList<ParametroCampoValor>();

		parametrosQuery.add(parametro);

		return registroDAO.getSql(idQuery, parametrosQuery);
	}

	/**
	 * Drops the last two characters of the key list, e.g. "COD_MOD, DT_DOC_INI, DT_DOC_FIN, "
	 * becomes "COD_MOD, DT_DOC_INI, DT_DOC_FIN".
	 */
	public Inconsistencia getInconsistencia(Registro registro, String chaves) {
		String idMsg = MensagensValidador.MSG_DUPLICIDADE_NO_REGISTRO.name();
		return FabricaInconsistencia.getSingleton().getErro(
				idMsg, registro, null, null, Arrays.asList(chaves.substring(0, chaves.length() - 2)));
	}
	
	public String[] getOutrosCamposMsg() {
		return new String[0];
	}
	
}
