/*
 * Checks each parent record's VL_BC_CRED against a stored query that joins it to its child rows,
 * once all records have been read. It can either report every mismatch or overwrite the stored
 * value. Both validarRegistro and gerarRegistro go through pesquisarInconsistencias. That method
 * picks the child id and column names from the parent id, passes them to the query as parameters,
 * and walks the rows that come back. In validate mode each row becomes an error. In generate mode
 * the parent is reloaded by id and its VL_BC_CRED is replaced with the expected value, which is
 * the row's first column with '.' turned into ','.
 */
package br.gov.tordetra.sped.piscofinspva.validador.regras.global;

import br.gov.tordetra.sped.piscofinspva.infra.persistencia.escrituracao.queries.EnumQueries;
import br.gov.tordetra.sped.piscofinspva.validador.constante.EnumGerarValidar;
import br.gov.tordetra.sped.piscofinspva.validador.mensagens.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.nucleo.gerarregistro.IGeradorAoTerminarLeituraDeTodosRegistros;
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

public class RegraVlBcCredM100_3002V2 extends ValidadorAbstrato
        implements IValidadorAoTerminarLeituraDeTodosRegistros, IGeradorAoTerminarLeituraDeTodosRegistros {

    /**
     * Errors collected in VALIDAR mode. validarRegistro must create the list before a VALIDAR
     * search runs; GERAR mode never touches it.
     */
    private List<Inconsistencia> _inconsistencias;
    /**
     * Child record id picked by the most recent pesquisarInconsistencias call (M105 or M505).
     * getInconsistencia reads it later as a message argument, so it reflects whichever parent was
     * searched last on this instance.
     */
    private String _filho;

    @Override
    public List<Inconsistencia> validarRegistro(MetadadosRegistro metadadosRegistro) throws ExcecaoValidacao {
        // A fresh list on each call keeps errors from an earlier run out of this result.
        _inconsistencias = new ArrayList<Inconsistencia>();
        try {
            pesquisarInconsistencias(metadadosRegistro, EnumGerarValidar.VALIDAR);
        } catch (ExcecaoAcessoPersistencia e) {
            // Persistence failures are wrapped because validarRegistro may only throw
            // ExcecaoValidacao.
            throw new ExcecaoValidacao(e);
        }
        return _inconsistencias;
    }

    /**
     * Builds the error on the VL_BC_CRED field. The expected value comes from the query row, and
     * the child id is passed as the extra message argument.
     */
    public Inconsistencia getInconsistencia(Registro registro) {
        String idMsg = MensagensValidador.MSG_VL_BC_CRED_M100.name();
        Campo campo = registro.getCampo("VL_BC_CRED");

        return FabricaInconsistencia.getSingleton().getErro(idMsg, registro, campo, getValorEsperado(registro),
                Arrays.asList(_filho));
    }

    public String[] getOutrosCamposMsg() {
        return null;
    }

    public void gerarRegistro(MetadadosRegistro metadadosRegistro) throws ExcecaoAcessoPersistencia {
        pesquisarInconsistencias(metadadosRegistro, EnumGerarValidar.GERAR);
    }

    public void pesquisarInconsistencias(MetadadosRegistro metadadosRegistro, EnumGerarValidar gerarValidar)
            throws ExcecaoAcessoPersistencia {
        List<ParametroCampoValor> parametros = new ArrayList<ParametroCampoValor>();
        IRegistroDAO registroDAO = persistencia.getRegistroDAO();
        String cst, vlBcNc, vlBc;
        // Only the exact id "M100" selects the PIS names. Every other id falls to the M505 and
        // COFINS branch.
        if (metadadosRegistro.getId().equals("M100")) {
            _filho = "M105";
            cst = "CST_PIS";
            vlBcNc = "VL_BC_PIS_NC";
            vlBc = "VL_BC_PIS";
        } else {
            _filho = "M505";
            cst = "CST_COFINS";
            vlBcNc = "VL_BC_COFINS_NC";
            vlBc = "VL_BC_COFINS";
        }
        // The parameter names are placeholders the named query substitutes. The values are record
        // ids and column names, not data values.
        parametros.add(new ParametroCampoValor("PAI", metadadosRegistro.getId()));
        parametros.add(new ParametroCampoValor("FILHO", _filho)); // M105 para M100
        parametros.add(new ParametroCampoValor("CST", cst));
        parametros.add(new ParametroCampoValor("VL_BC_NC", vlBcNc)); // no M105
        parametros.add(new ParametroCampoValor("VL_BC", vlBc)); // no M105
        // Passes the comparator symbol for the tolerance check into the query text.
        parametros.add(new ParametroCampoValor("TOLERANCIA", EnumComparadores.TOLERANCIA.getSimboloComparador()));

        IIteradorRegistro registrosSemReferencia = registroDAO.executarPesquisa(metadadosRegistro,
                EnumQueries.REGRA_VL_BC_CRED_M100_3002V2.toString(), parametros);
        // The finally block closes the iterator even if a lookup or an update inside the loop
        // throws.
        try {
            for (Registro registro : registrosSemReferencia) {
                if (gerarValidar == EnumGerarValidar.VALIDAR) {
                    _inconsistencias.add(getInconsistencia(registro));
                } else if (gerarValidar == EnumGerarValidar.GERAR) {
                    // Seleciona o registro incorreto
                    Registro registroIncorreto = registroDAO.selecionarRegistro(metadadosRegistro, registro.getId());
                    // Atualiza o campo com o valor esperado
                    registroDAO.atualizarCampo(registroIncorreto, "VL_BC_CRED", getValorEsperado(registro));
                }
            }
        } finally {
            registrosSemReferencia.fechar();
        }
    }

    /**
     * Takes column 0 of the query row and swaps every '.' for ','. For example, "1500.25" becomes
     * "1500,25", the form written back into VL_BC_CRED or shown as expected in the message.
     */
    private String getValorEsperado(Registro registro) {
        // Supondo que o primeiro campo dentro registro é o correto
        return registro.getCampo(0).getValor().replace('.', ',');
    }

}
