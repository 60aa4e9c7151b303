// Stand-in for the outside framework (not available): handle to the database of one bookkeeping file.
package br.gov.tordetra.vepxml.persistencia;

import br.gov.tordetra.vepxml.persistencia.dao.registro.IRegistroDAO;

public interface IPersistencia {

	IRegistroDAO getRegistroDAO();
}
