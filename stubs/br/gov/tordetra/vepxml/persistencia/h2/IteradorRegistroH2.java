// Stand-in for the outside framework (not available): cursor over a query result of the H2 database, one record per row.
package br.gov.tordetra.vepxml.persistencia.h2;

import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosCampo;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;
import br.gov.tordetra.vepxml.persistencia.iterador.IIteradorRegistro;

import java.math.BigDecimal;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.NoSuchElementException;

/**
 * Columns ID, ID_PAI and LINHA give the record's id, parent id and line number. A row that has a
 * column for every field of the given record type becomes a record of that type, any other
 * column appended as an extra field; otherwise (or without a record type) the record's fields are
 * the result columns in their order, named by column label, so getCampo(0) is the first column.
 * NULL reads as "". The statement is closed after the last row or by fechar().
 */
class IteradorRegistroH2 implements IIteradorRegistro {

	private final Statement comando;

	private final ResultSet resultado;

	private final MetadadosRegistro metadados;

	// Whether the rows are records of the given type (else the fields are the columns).
	private final boolean completo;

	private final List<String> rotulos = new ArrayList<String>();

	// Columns of the record type's fields, in field order, then the other columns (complete rows).
	private final List<Integer> colunasCampos = new ArrayList<Integer>();

	private final List<Integer> colunasExtras = new ArrayList<Integer>();

	private Registro proximo;

	private boolean fechado;

	IteradorRegistroH2(Statement comando, ResultSet resultado, MetadadosRegistro metadadosRegistro) throws SQLException {
		this.comando = comando;
		this.resultado = resultado;
		ResultSetMetaData colunas = resultado.getMetaData();
		for (int i = 1; i <= colunas.getColumnCount(); i++) {
			rotulos.add(colunas.getColumnLabel(i));
		}
		boolean todosCampos = metadadosRegistro != null;
		if (metadadosRegistro != null) {
			for (MetadadosCampo metadadosCampo : metadadosRegistro.getCampos()) {
				todosCampos = todosCampos && rotulos.contains(metadadosCampo.getId());
			}
		}
		this.completo = todosCampos;
		if (completo) {
			this.metadados = metadadosRegistro;
			for (MetadadosCampo metadadosCampo : metadadosRegistro.getCampos()) {
				colunasCampos.add(rotulos.indexOf(metadadosCampo.getId()));
			}
			for (int i = 0; i < rotulos.size(); i++) {
				if (!colunasCampos.contains(i) && !Arrays.asList("ID", "ID_PAI", "LINHA").contains(rotulos.get(i))) {
					colunasExtras.add(i);
				}
			}
		} else {
			this.metadados = new MetadadosRegistro();
			List<MetadadosCampo> campos = new ArrayList<MetadadosCampo>();
			for (int i = 0; i < rotulos.size(); i++) {
				campos.add(metadadosCampo(metadadosRegistro, i));
			}
			metadados.setMetadadosCampos(campos);
			if (metadadosRegistro != null) {
				metadados.setId(metadadosRegistro.getId());
				metadados.setNivel(metadadosRegistro.getNivel());
			}
		}
	}

	public boolean hasNext() throws ExcecaoAcessoPersistencia {
		if (proximo == null && !fechado) {
			try {
				if (resultado.next()) {
					proximo = ler();
				} else {
					fechar();
				}
			} catch (SQLException e) {
				throw PersistenciaH2.erro(e);
			}
		}
		return proximo != null;
	}

	/**
	 * Null when no row is left.
	 */
	public Registro next() throws ExcecaoAcessoPersistencia {
		if (!hasNext()) {
			return null;
		}
		Registro registro = proximo;
		proximo = null;
		return registro;
	}

	public void fechar() throws ExcecaoAcessoPersistencia {
		if (!fechado) {
			fechado = true;
			try {
				comando.close();
			} catch (SQLException e) {
				throw PersistenciaH2.erro(e);
			}
		}
	}

	public boolean isFechado() {
		return fechado;
	}

	/**
	 * Database errors surface as ExcecaoVEP.
	 */
	public Iterator<Registro> iterator() {
		return new Iterator<Registro>() {

			public boolean hasNext() {
				try {
					return IteradorRegistroH2.this.hasNext();
				} catch (ExcecaoAcessoPersistencia e) {
					throw PersistenciaH2.erroVEP(e);
				}
			}

			public Registro next() {
				if (!hasNext()) {
					throw new NoSuchElementException();
				}
				try {
					return IteradorRegistroH2.this.next();
				} catch (ExcecaoAcessoPersistencia e) {
					throw PersistenciaH2.erroVEP(e);
				}
			}
		};
	}

	private Registro ler() throws SQLException {
		Long idPai = numero("ID_PAI");
		Registro registro = new Registro(idPai == null ? 0 : idPai, metadados, true);
		registro.setId(numero("ID"));
		registro.setNumeroLinhaArquivo(numero("LINHA"));
		if (completo) {
			for (int i = 0; i < colunasCampos.size(); i++) {
				registro.getCampo(i).setValor(texto(colunasCampos.get(i)));
			}
			for (int coluna : colunasExtras) {
				registro.getCampos().add(new Campo(metadadosCampo(null, coluna), texto(coluna)));
			}
		} else {
			for (int i = 0; i < rotulos.size(); i++) {
				registro.getCampo(i).setValor(texto(i));
			}
		}
		return registro;
	}

	// The record type's field of that column's name, else a new field named by the label.
	private MetadadosCampo metadadosCampo(MetadadosRegistro metadadosRegistro, int coluna) {
		MetadadosCampo metadadosCampo = (metadadosRegistro == null) ? null : metadadosRegistro.getMetadadosCampo(rotulos.get(coluna));
		if (metadadosCampo == null) {
			metadadosCampo = new MetadadosCampo();
			metadadosCampo.setId(rotulos.get(coluna));
			metadadosCampo.setPosicao(coluna + 1);
		}
		return metadadosCampo;
	}

	// Value of a 0-based column as text; decimals in plain notation.
	private String texto(int coluna) throws SQLException {
		Object valor = resultado.getObject(coluna + 1);
		if (valor == null) {
			return "";
		}
		return (valor instanceof BigDecimal) ? ((BigDecimal) valor).toPlainString() : resultado.getString(coluna + 1);
	}

	// Null when there is no such column or it is NULL.
	private Long numero(String rotulo) throws SQLException {
		int coluna = rotulos.indexOf(rotulo);
		if (coluna < 0) {
			return null;
		}
		long valor = resultado.getLong(coluna + 1);
		return resultado.wasNull() ? null : valor;
	}
}
