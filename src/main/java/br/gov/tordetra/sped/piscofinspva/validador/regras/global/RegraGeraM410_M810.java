/*
 * Runs a stored query after all records are read and, for each returned row, either reports a
 * warning or builds a new M810 record from it. validarRegistro and gerarRegistro both call
 * pesquisarInconsistencias in VALIDAR or GERAR mode. In GERAR mode, gerarAtualizarRegistro finds
 * the row's parent M400 and the first M800 that matches it on three fields. It then inserts under
 * that M800 an M810 that copies NAT_REC, VL_REC, COD_CTA and DESC_COMPL.
 */
package br.gov.tordetra.sped.piscofinspva.validador.regras.global;

import br.gov.tordetra.sped.piscofinspva.infra.persistencia.escrituracao.queries.EnumQueries;
import br.gov.tordetra.sped.piscofinspva.validador.constante.EnumGerarValidar;
import br.gov.tordetra.sped.piscofinspva.validador.mensagens.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.nucleo.gerarregistro.IGeradorRegistrosFaltantes;
import br.gov.tordetra.vepxml.persistencia.dao.registro.IRegistroDAO;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;
import br.gov.tordetra.vepxml.persistencia.iterador.IIteradorRegistro;
import br.gov.tordetra.vepxml.persistencia.querydinamica.EnumComparadores;
import br.gov.tordetra.vepxml.persistencia.querydinamica.FiltroCampoValorComparador;
import br.gov.tordetra.vepxml.validador.excecao.ExcecaoValidacao;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Inconsistencia;
import br.gov.tordetra.vepxml.validador.validadores.registro.IValidadorAoTerminarLeituraDeTodosRegistros;
import br.gov.tordetra.vepxml.validador.validadores.registro.ValidadorAbstrato;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class RegraGeraM410_M810 extends ValidadorAbstrato implements
		 IValidadorAoTerminarLeituraDeTodosRegistros, IGeradorRegistrosFaltantes{
	
	/**
	 * Filled only in VALIDAR mode. validarRegistro replaces it with a fresh list on each call, so
	 * earlier results are not carried over. The generate path neither assigns nor reads it.
	 */
	private List<Inconsistencia> inconsistencias;

	public String[] getOutrosCamposMsg() {
		return null;
	}
	
	@Override
	public List<Inconsistencia> validarRegistro(MetadadosRegistro metadadosRegistro) throws ExcecaoValidacao {

		inconsistencias = new ArrayList<Inconsistencia>();
		try {
			pesquisarInconsistencias(metadadosRegistro, EnumGerarValidar.VALIDAR);
		} catch (ExcecaoAcessoPersistencia e) {
			throw new ExcecaoValidacao(e);
		}
		return inconsistencias;
	}

	public void gerarRegistro(MetadadosRegistro metadadosRegistro) throws ExcecaoAcessoPersistencia {
		pesquisarInconsistencias(metadadosRegistro, EnumGerarValidar.GERAR);
	}

	public void pesquisarInconsistencias(MetadadosRegistro metadadosRegistro, EnumGerarValidar gerarValidar) throws ExcecaoAcessoPersistencia {
		IRegistroDAO registroDAO = persistencia.getRegistroDAO();
		IIteradorRegistro registrosSemReferencia = registroDAO.executarPesquisa(metadadosRegistro,
				EnumQueries.REGRA_GERA_M410_M810.toString(), Collections.emptyList());
		try {
			for (Registro registro : registrosSemReferencia) {
				if (gerarValidar == EnumGerarValidar.VALIDAR) {
					inconsistencias.add(getInconsistencia(registro));
				} else if (gerarValidar == EnumGerarValidar.GERAR) {
					// The record is selected again by id through the DAO before generation, rather
					// than using the row object from the iterator.
					Registro registroSemCorrespondente = registroDAO.selecionarRegistro(metadadosRegistro, registro.getId());
					gerarAtualizarRegistro(metadadosRegistro, registroSemCorrespondente);
				}
			}
		} finally {
			// The finally block closes the iterator even when a lookup or insert fails partway
			// through the loop.
			registrosSemReferencia.fechar();
		}
	}

	public void gerarAtualizarRegistro(MetadadosRegistro metadadosRegistro, Registro registroFaltante) throws ExcecaoAcessoPersistencia {
		Registro regPaiM400 = persistencia.getRegistroDAO().selecionarRegistro(descritor.getMetadadosRegistro("M400"), registroFaltante.getIdPai());
		List<FiltroCampoValorComparador> filtros = new ArrayList<FiltroCampoValorComparador>();
		// The M800 is matched by its CST_COFINS being equal to the M400's CST_PIS, plus equal
		// COD_CTA and DESC_COMPL; only the first match is used.
		filtros.add(new FiltroCampoValorComparador("CST_COFINS", regPaiM400.getCampo("CST_PIS").getValor(), EnumComparadores.IGUAL));
		filtros.add(new FiltroCampoValorComparador("COD_CTA", regPaiM400.getCampo("COD_CTA").getValor(), EnumComparadores.IGUAL));
		filtros.add(new FiltroCampoValorComparador("DESC_COMPL", regPaiM400.getCampo("DESC_COMPL").getValor(), EnumComparadores.IGUAL));
		Registro regM800PaiCorrespondente = persistencia.getRegistroDAO().selecionarPrimeiroRegistro(descritor.getMetadadosRegistro("M800"), filtros);
		
		// The new M810 takes the matched M800's id as its parent id.
		Registro registro = new Registro(regM800PaiCorrespondente.getId(), descritor.getMetadadosRegistro("M810"), true);
		registro.getCampo("NAT_REC").setValor(registroFaltante.getCampo("NAT_REC").getValor());
		registro.getCampo("VL_REC").setValor(registroFaltante.getCampo("VL_REC").getValor());
		registro.getCampo("COD_CTA").setValor(registroFaltante.getCampo("COD_CTA").getValor());
		registro.getCampo("DESC_COMPL").setValor(registroFaltante.getCampo("DESC_COMPL").getValor());
		persistencia.getRegistroDAO().inserir(registro);
	}

	public Inconsistencia getInconsistencia(Registro registro) {
		String idMsg = MensagensValidador.MSG_GERA_M410_M810.name();
		// A warning is raised here rather than an error, with no field and no value.
		return FabricaInconsistencia.getSingleton().getAdvertencia(idMsg, registro, null, null);
	}
}
