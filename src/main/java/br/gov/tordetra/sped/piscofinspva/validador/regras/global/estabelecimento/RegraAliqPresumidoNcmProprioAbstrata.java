/*
 * Checks records against the presumed-rate NCM rule by running one stored query,
 * REGRA_ALIQ_PRESUMIDO_NCM, and turning every row it returns into an error on the rate field. The
 * parameter list starts from RegraCstNcmParametros and then gains five entries set here: the PROC
 * record id, the parent record id, two SQL fragments fetched through the DAO, and the rate column
 * name. Concrete subclasses choose PIS or COFINS by naming the rate and CST fields.
 */
package br.gov.tordetra.sped.piscofinspva.validador.regras.global.estabelecimento;

import br.gov.tordetra.sped.piscofinspva.infra.persistencia.escrituracao.queries.EnumQueries;
import br.gov.tordetra.sped.piscofinspva.validador.mensagens.MensagensValidador;
import br.gov.tordetra.sped.piscofinspva.validador.regras.global.aliquota.EnumAliq;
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
import java.util.List;

/**
 * Subclasses must supply getNomeCampo and getCampoCst; everything else, including the WHERE key,
 * is fixed here unless getWhere is overridden.
 */
public abstract class RegraAliqPresumidoNcmProprioAbstrata extends ValidadorAbstrato implements IValidadorAoTerminarLeituraDeTodosRegistros {

    @Override
    public List<Inconsistencia> validarRegistro(MetadadosRegistro metadadosRegistro) throws ExcecaoValidacao {
        final List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
        IRegistroDAO registroDAO = persistencia.getRegistroDAO();
        List<ParametroCampoValor> parametros = null;
        String valorJoinNcm = "";
        // The parent record's id is the NCM record key for the shared parameters, the REG_NCM
        // entry and the agro-frigo fragment alike.
        String regNcm = metadadosRegistro.getMetadadosRegistroPai().getId();

        // The returned list must accept add, since five more entries follow; the two flags mark
        // this rule as presumed-NCM and not as revenue presumed-credit.
        parametros = RegraCstNcmParametros.getParametros(valorJoinNcm, getCampoCst(), regNcm, isRegraCstCfopRevendaCreditoPresumido(), getWhere(), isRegraAliqPresumidoNcm(), metadadosRegistro, registroDAO);
        parametros.add(new ParametroCampoValor("PROC", getProc(metadadosRegistro)));
        parametros.add(new ParametroCampoValor("REG_NCM", regNcm));
        // This entry and ALIQ_HAVING hold text returned by getSql rather than record values, so
        // they are spliced into the main query.
        parametros.add(new ParametroCampoValor("NCM_EM_ALIQ_AGRO_FRIGO", getNcmEmAliqAgroFrigo(regNcm)));
        parametros.add(new ParametroCampoValor("ALIQ_HAVING", getAliqHaving()));
        parametros.add(new ParametroCampoValor("ALIQ", getNomeCampo()));

        try {
            IIteradorRegistro registros = registroDAO.executarPesquisa(metadadosRegistro, EnumQueries.REGRA_ALIQ_PRESUMIDO_NCM.toString(), parametros);
            for (Registro registro : registros) {
            	// Each returned row yields exactly one error; an empty result means no errors for
            	// this record type.
            	inconsistencias.add(getInconsistencia(registro));
            }
            registros.fechar();
        } catch (ExcecaoAcessoPersistencia e) {
            // A persistence failure goes up, so the check is not treated as passed.
            throw new ExcecaoValidacao(e);
        }
        return inconsistencias;
    }

    private String getAliqHaving() {
		return persistencia.getRegistroDAO().getSql(EnumEstabelecimento.ALIQ_HAVING.name(), new ArrayList<ParametroCampoValor>());
	}

	private String getNcmEmAliqAgroFrigo(String regNcm) {
    	List<ParametroCampoValor> parametros = new ArrayList<ParametroCampoValor>();
    	parametros.add(new ParametroCampoValor("REG_NCM", regNcm));
		return persistencia.getRegistroDAO().getSql(EnumAliq.NCM_EM_ALIQ_AGRO_FRIGO.name(), parametros);
    }

	private String getProc(MetadadosRegistro metadadosRegistro) {
		// Only record id C170 maps to C111; any other id, such as C100, maps to C198.
		if (metadadosRegistro.getId().equals("C170")) {
			return "C111";
		}
		return "C198";
	}

	private boolean isRegraAliqPresumidoNcm() {
		return true;
	}

	protected String getWhere() {
		return EnumQueries.WHERE_REGRA_ALIQ_PRESUMIDO_NCM.name();
	}

	private boolean isRegraCstCfopRevendaCreditoPresumido() {
		return false;
	}

	public Inconsistencia getInconsistencia(Registro registro) {
		// The error points at the rate field named by the subclass, for example ALIQ_PIS in the
		// PIS variant.
		final String idMsg = MensagensValidador.MSG_ALIQ_PRESUMIDO_NCM.name();
        final Campo campo = registro.getCampo(getNomeCampo());
        return FabricaInconsistencia.getSingleton().getErro(idMsg, registro, campo, null);
    }

	protected abstract String getNomeCampo();

	protected abstract String getCampoCst();

	public String[] getOutrosCamposMsg() {
		return null;
	}

}
