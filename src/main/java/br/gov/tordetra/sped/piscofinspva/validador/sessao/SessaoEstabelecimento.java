/*
 * Finds the establishment for a record's CNPJ and puts it in the session under Estabelecimento.
 * getEstabelecimento selects the first 0140 record with that CNPJ. possuiCadastro then checks
 * whether that record has child records of types 0450, 0200, 0400, 0150 and 0190, and the five
 * flags build the Estabelecimento. When the record being handled is itself a 0140, the
 * establishment is also inserted into a temporary table, unless a lookup query already finds its
 * CNPJ there. Persistence errors are printed and end in a null establishment or a skipped insert.
 */
package br.gov.tordetra.sped.piscofinspva.validador.sessao;

import br.gov.tordetra.sped.piscofinspva.infra.persistencia.escrituracao.queries.EnumQueries;
import br.gov.tordetra.sped.piscofinspva.validador.constante.Estabelecimento;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.nucleo.excecao.ExcecaoRegistroCorrompido;
import br.gov.tordetra.vepxml.nucleo.sessao.gravadorsessao.IGravadorSessao;
import br.gov.tordetra.vepxml.persistencia.dao.registro.IRegistroDAO;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;
import br.gov.tordetra.vepxml.persistencia.iterador.IIteradorRegistro;
import br.gov.tordetra.vepxml.persistencia.querydinamica.EnumComparadores;
import br.gov.tordetra.vepxml.persistencia.querydinamica.FiltroCampoValorComparador;
import br.gov.tordetra.vepxml.persistencia.querydinamica.ParametroCampoValor;
import br.gov.tordetra.vepxml.validador.validadores.registro.ValidadorAbstrato;

import java.util.ArrayList;
import java.util.List;

public class SessaoEstabelecimento extends ValidadorAbstrato implements
		IGravadorSessao {

	public void gravarDadosNaSessao(Registro registro) {
		// Records without a CNPJ field leave the session untouched. A CNPJ that matches no 0140
		// record stores null and clears any earlier establishment.
		if (registro.getCampo("CNPJ") != null) {
			
			String cnpj = (registro.getCampo("CNPJ")).getValor();

			Estabelecimento estabelecimento = getEstabelecimento(cnpj);
			
			// Only 0140 records trigger the insert, and other records with a CNPJ just refresh the
			// session value.
			if(estabelecimento != null && registro.getMetadadosRegistro().getId().equals("0140")) {
				try {
					insereEstabelecimentoTabelaTemporaria(estabelecimento);
				} catch (ExcecaoAcessoPersistencia e) {
					e.printStackTrace();
				}
			}
			
			// This runs after the insert attempt, so a failed insert still leaves the
			// establishment in the session.
			sessao.putObjetoNaSessao("Estabelecimento", estabelecimento);
		}
	}

	/**
	 * Returns null when no 0140 record matches or when reading fails, so callers must handle null.
	 */
	protected Estabelecimento getEstabelecimento(String cnpj) {
	
		try {
			IRegistroDAO registroDAO = persistencia.getRegistroDAO();

			List<FiltroCampoValorComparador> filtros = new ArrayList<FiltroCampoValorComparador>();
			filtros.add(new FiltroCampoValorComparador("CNPJ", cnpj,
					EnumComparadores.IGUAL));
			Registro regEstabelecimento = registroDAO
					.selecionarPrimeiroRegistro(descritor
							.getMetadadosRegistro("0140"), filtros);
			if (regEstabelecimento == null) {
				return null;
			}
			// Children point to their 0140 parent through ID_PAI, so this database id is the
			// filter for every check below.
			long id = regEstabelecimento.getId();

			// Each lookup runs five count queries, one for each child record type.
			boolean possuiCodInf = possuiCadastro(id, "0450");
			boolean possuiCodItem = possuiCadastro(id, "0200");
			boolean possuiCodNat = possuiCadastro(id, "0400");
			boolean possuiCodPart = possuiCadastro(id, "0150");
			boolean possuiUnid = possuiCadastro(id, "0190");
	
			return new Estabelecimento(regEstabelecimento, possuiCodInf, possuiCodItem, possuiCodNat, possuiCodPart, possuiUnid);
		} catch (ExcecaoRegistroCorrompido e) {
			e.printStackTrace();
			return null;
		} catch (ExcecaoAcessoPersistencia e) {
			e.printStackTrace();
			return null;
		}
	}

	private boolean possuiCadastro(long id, String regCadastro)
			throws ExcecaoAcessoPersistencia {
		IRegistroDAO registroDAO = persistencia.getRegistroDAO();

		List<FiltroCampoValorComparador> filtros = new ArrayList<FiltroCampoValorComparador>();
		filtros.add(new FiltroCampoValorComparador("ID_PAI", String.valueOf(id), EnumComparadores.IGUAL));
		// Counts the matching children rather than loading them, and any count above zero, such as
		// 1 or 40, gives true.
		long qtd = registroDAO.selecionarQuantidade(descritor.getMetadadosRegistro(regCadastro), filtros);
		if (qtd > 0) {
			return true;
		}
		return false;
	}
	
	/**
	 * Errors from the existence query reach the caller, while an insert failure is printed and
	 * ignored.
	 */
	protected void insereEstabelecimentoTabelaTemporaria(Estabelecimento estabelecimento) throws ExcecaoAcessoPersistencia{
		String cnpj = estabelecimento.getRegistro().getCampo("CNPJ").getValor();
		
		IRegistroDAO registroDAO = persistencia.getRegistroDAO();
		
		List<ParametroCampoValor> parametros = new ArrayList<ParametroCampoValor>();
		parametros.add(new ParametroCampoValor("CNPJ", cnpj));
	
		// The existence check keeps this method from inserting a CNPJ that the SELECT already
		// finds.
		IIteradorRegistro iterador = persistencia.getRegistroDAO().executarPesquisa(EnumQueries.SELECT_ESTABELECIMENTO.name(), parametros);
		Registro registro = iterador.next();
		boolean temRegistro = false;
		if(registro != null){
			temRegistro = true;
		}
		// Only the first row matters, and the iterator is closed before any insert.
		iterador.fechar();
			
		if(!temRegistro){
			
			// The CNPJ parameter added above is reused, followed by the five flags as the text
			// true or false.
			parametros.add(new ParametroCampoValor("COD_INF", String.valueOf(estabelecimento.possuiCodInf())));
			parametros.add(new ParametroCampoValor("COD_ITEM", String.valueOf(estabelecimento.possuiCodItem())));
			parametros.add(new ParametroCampoValor("COD_NAT", String.valueOf(estabelecimento.possuiCodNat())));
			parametros.add(new ParametroCampoValor("COD_PART", String.valueOf(estabelecimento.possuiCodPart())));
			parametros.add(new ParametroCampoValor("UNID", String.valueOf(estabelecimento.possuiUnid())));
			try {
				registroDAO.executarAlteracao(EnumQueries.INSERT_ESTABELECIMENTO.name(), parametros);
			} catch (ExcecaoAcessoPersistencia e) {
				e.printStackTrace();
			}
			
		}
		
	}
	
}
