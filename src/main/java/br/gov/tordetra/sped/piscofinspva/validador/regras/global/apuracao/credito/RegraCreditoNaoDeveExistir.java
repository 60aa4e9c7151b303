/*
 * Checks credit rows of a child register and its parent against each credit code from
 * getListaCodCred, and removes them in the same way. It runs one named query per code;
 * validarRegistro reports the rows, and gerarRegistro deletes them. gerarRegistro also clears
 * parent rows picked by the APURACAO_NAO_CISAO_NAO_IMOB query. Both methods do nothing when the
 * session is in atividade imobiliária. executarPesquisa stores the code and the PIS/COFINS choice
 * on the base class before building parameters, and the two register-field lists read that stored
 * state. The erroM100 flag is set while resolving each row and is read by getMensagem, so the
 * message depends on the most recently resolved row.
 */
package br.gov.tordetra.sped.piscofinspva.validador.regras.global.apuracao.credito;

import br.gov.tordetra.sped.piscofinspva.infra.persistencia.escrituracao.queries.EnumQueries;
import br.gov.tordetra.sped.piscofinspva.validador.mensagens.MensagensValidador;
import br.gov.tordetra.sped.piscofinspva.validador.regras.global.apuracao.EnumApuracao;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.nucleo.excecao.ExcecaoRegistroCorrompido;
import br.gov.tordetra.vepxml.nucleo.gerarregistro.IGeradorRegistrosFaltantes;
import br.gov.tordetra.vepxml.persistencia.dao.registro.IRegistroDAO;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;
import br.gov.tordetra.vepxml.persistencia.iterador.IIteradorRegistro;
import br.gov.tordetra.vepxml.persistencia.querydinamica.ParametroCampoValor;
import br.gov.tordetra.vepxml.validador.excecao.ExcecaoValidacao;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Inconsistencia;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class RegraCreditoNaoDeveExistir extends RegraApuracaoCreditoAbstrata implements
        IGeradorRegistrosFaltantes {

    /**
     * True when the current query row has an empty child id, which means the parent record is
     * targeted and the general message is used. False means the child record and the detail
     * message.
     */
    private boolean erroM100 = true;

    @Override
    public List<Inconsistencia> validarRegistro(MetadadosRegistro metadadosRegistro) throws ExcecaoValidacao {

        List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();

        // em atividade imobiliária, a existência de crédito indevido
        // não é verificada
        if (RegraApuracaoCreditoAbstrata.isAtividadeImobiliaria(sessao))
            return inconsistencias;

        try {
            // One query runs per credit code, and the errors from all codes collect in a single
            // list.
            for (String codCred : getListaCodCred()) {
                IIteradorRegistro registros = executarPesquisa(metadadosRegistro, codCred);
                for (Registro registro : registros) {
                    inconsistencias.add(getInconsistencia(metadadosRegistro, registro));
                }
                registros.fechar();
            }
        } catch (ExcecaoAcessoPersistencia e) {
            throw new ExcecaoValidacao(e);
        }
        return inconsistencias;
    }

    public IIteradorRegistro executarPesquisa(MetadadosRegistro metadadosRegistro, String codCred) throws ExcecaoAcessoPersistencia {

        setCodCred(codCred);
        // Only the register id "M105" selects PIS; any other child register selects COFINS, which
        // also switches the base-value field used in the reference lists.
        setPisCofins(metadadosRegistro.getId().equals("M105") ? PIS : COFINS);

        List<ParametroCampoValor> parametros = new ArrayList<ParametroCampoValor>();

        // REG carries the parent register id and REG_FILHO the checked child id, for example
        // "M100" and "M105".
        parametros.add(new ParametroCampoValor("REG", metadadosRegistro.getMetadadosRegistroPai()
                .getId()));
        parametros.add(new ParametroCampoValor("REG_FILHO", metadadosRegistro.getId()));
        parametros.add(new ParametroCampoValor("PC", getPisCofins()));
        parametros.add(new ParametroCampoValor("COD_CRED", codCred));
        parametros.add(new ParametroCampoValor("JOIN_REG", getJoinReg(metadadosRegistro
                .getMetadadosRegistroPai().getId(), metadadosRegistro.getId(), true)));
        // The register list is built from the conditions ApuracaoCredito holds for this specific
        // credit code, so each loop pass queries different sources.
        parametros.add(new ParametroCampoValor("REGISTROS", getRegistrosCompleto(ApuracaoCredito
                .getCondicoesPorCodCred(codCred))));
        parametros.add(new ParametroCampoValor("CONDICOES", getCondicoes()));

        IRegistroDAO registroDAO = persistencia.getRegistroDAO();

        if (RegraApuracaoCreditoAbstrata.isExclusivamenteCumulativo(sessao)) {

            return registroDAO.executarPesquisa(metadadosRegistro,
                EnumQueries.REGRA_CREDITO_NAO_DEVE_EXISTIR_EXCLU_CUM.name(), parametros);
        } else {
            return registroDAO.executarPesquisa(metadadosRegistro,
                EnumQueries.REGRA_CREDITO_NAO_DEVE_EXISTIR.name(), parametros);
        }
    }

    public void gerarRegistro(MetadadosRegistro metadadosRegistro) throws ExcecaoAcessoPersistencia {
    	
    	if(RegraApuracaoCreditoAbstrata.isAtividadeImobiliaria(sessao))
    		return;
    	
    	for (String codCred : getListaCodCred()) {
            IIteradorRegistro registros = executarPesquisa(metadadosRegistro, codCred);
            for (Registro registroSobrando : registros) {
                // Each query row holds the parent id in field 0 and the child id in field 1, and
                // field 1 is empty when only the parent matched. For example, row ("15","")
                // removes parent record 15, while ("15","42") removes child record 42 of the
                // checked register. Field 0 must be numeric, or Long.parseLong throws
                // NumberFormatException.
                String m100Id = registroSobrando.getCampo(0).getValor();
                String m105Id = registroSobrando.getCampo(1).getValor();

                if (m105Id.equals(""))
                	erroM100 = true;
                else
                	erroM100 = false;

                long idReg = Long.parseLong(m100Id);
                String idMetaReg = metadadosRegistro.getMetadadosRegistroPai().getId();
                
                if (!erroM100) {
                	idReg = Long.parseLong(m105Id);
                	idMetaReg = metadadosRegistro.getId();
                }

                try {
                    Registro registro = persistencia.getRegistroDAO().selecionarRegistro(
                    			descritor.getMetadadosRegistro(
                    					idMetaReg), 
                    					idReg);

                    persistencia.getRegistroDAO().remover(registro);
                } catch (ExcecaoRegistroCorrompido e) {
                    throw new ExcecaoAcessoPersistencia(e.getMessage());
                }
            }
            registros.fechar();
            
            // This second query runs inside the loop, so it runs once per credit code, after that
            // code's rows are removed. It works against the parent register.
            List<ParametroCampoValor> parametros = new ArrayList<ParametroCampoValor>();
            
			parametros.add(new ParametroCampoValor("REG",
					metadadosRegistro.getMetadadosRegistroPai()
							.getId()));
			parametros.add(new ParametroCampoValor("REG_FILHO_A",
					metadadosRegistro.getId()));
			// The second child id is the first two characters of the checked id followed by "10",
			// so "M105" gives "M110" and "M505" gives "M510".
			parametros.add(new ParametroCampoValor("REG_FILHO_B", metadadosRegistro
					.getId().substring(0, 2)
					.concat("10")));
            
            IIteradorRegistro registrosSemFilhosNaoCisaoNaoImob = persistencia.getRegistroDAO()
					.executarPesquisa(metadadosRegistro.getMetadadosRegistroPai(),
							EnumApuracao.APURACAO_NAO_CISAO_NAO_IMOB.name(),
							parametros);
            for (Registro registro : registrosSemFilhosNaoCisaoNaoImob) {
    			persistencia.getRegistroDAO().remover(registro);
    		}
            registrosSemFilhosNaoCisaoNaoImob.fechar();
        }
    }

    @Override
    protected List<ParametroCampoValor> getListaRegistroCampoComPossibilidadeDeRelacaoComEstabelecimento() {
        List<ParametroCampoValor> referencias = new ArrayList<ParametroCampoValor>();
        String campo = "VL_BC_PIS";
        if (getPisCofins().equals(COFINS))
            campo = "VL_BC_COFINS";

        // adicionando os registros que possuem deduções com possibilidade de
        // relação com
        // os estabelecimentos
        referencias.add(new ParametroCampoValor("A100", campo));
        referencias.add(new ParametroCampoValor("C100", campo));
        referencias.add(new ParametroCampoValor("C395", campo));
        
        // Codes ending in "06" or "07" move C500, D100, D500 and F100 out of this list and into
        // the list without establishment relation. For code "106", only A100, C100 and C395 stay
        // here.
        if (!getCodCred().endsWith("06") && !getCodCred().endsWith("07")) {
			referencias.add(new ParametroCampoValor("C500", campo));
			referencias.add(new ParametroCampoValor("D100", campo));
			referencias.add(new ParametroCampoValor("D500", campo));
			referencias.add(new ParametroCampoValor("F100", campo));
		}
        
        return referencias;
    }

    @Override
    protected List<ParametroCampoValor> getListaRegistroCampoSemPossibilidadeDeRelacaoComEstabelecimento() {
        List<ParametroCampoValor> referencias = new ArrayList<ParametroCampoValor>();
        String campo = "VL_BC_PIS";
        if (getPisCofins().equals(COFINS))
            campo = "VL_BC_COFINS";

        // adicionando os registros que possuem deduções SEM possibilidade de
        // relação
        // com os estabelecimentos
      
        if (getCodCred().endsWith("06") || getCodCred().endsWith("07")) {
        	referencias.add(new ParametroCampoValor("C500", campo));
        	referencias.add(new ParametroCampoValor("D100", campo));
        	referencias.add(new ParametroCampoValor("D500", campo));
        	referencias.add(new ParametroCampoValor("F100", campo));
		}
        
        referencias.add(new ParametroCampoValor("C190", campo));
        referencias.add(new ParametroCampoValor("F120", campo));
        referencias.add(new ParametroCampoValor("F130", campo));
        // F150 always uses VL_BC_MEN_EST, whatever the PIS/COFINS choice.
        referencias.add(new ParametroCampoValor("F150", "VL_BC_MEN_EST"));

        return referencias;
    }

    @Override
    protected String getValorEsperado(Registro registro) {
        return null;
    }

    @Override
    protected MensagensValidador getMensagem() {
    	// The result depends on the erroM100 value left by the last row resolved in
    	// getInconsistencia or gerarRegistro, so it must be called after that resolution.
    	if (erroM100)
    		return MensagensValidador.MSG_CREDITO_NAO_DEVE_EXISTIR;
    	else
            return MensagensValidador.MSG_DETALHE_CREDITO_NAO_DEVE_EXISTIR;
    }

    @Override
    protected String getNomeCampo() {
        return null;
    }

    /**
     * Resolves the query row to the stored record: the parent when the child id is empty,
     * otherwise the child. The error is reported against that record and its register id. If the
     * record is corrupted, the error is built on the query row itself.
     */
    public Inconsistencia getInconsistencia(MetadadosRegistro metadadosRegistro, Registro registro)
            throws ExcecaoAcessoPersistencia {
        // The row is resolved to a record the same way gerarRegistro does it, so the reported
        // record is the one that would be removed.
        String m100Id = registro.getCampo(0).getValor();
        String m105Id = registro.getCampo(1).getValor();

        if (m105Id.equals(""))
            erroM100 = true;
        else
            erroM100 = false;

        long idReg = Long.parseLong(m100Id);
        String idMetaReg = metadadosRegistro.getMetadadosRegistroPai().getId();
        
        if (!erroM100) {
        	idReg = Long.parseLong(m105Id);
        	idMetaReg = metadadosRegistro.getId();
        }

        try {
        	metadadosRegistro = descritor.getMetadadosRegistro(
					idMetaReg);

			registro = persistencia.getRegistroDAO().selecionarRegistro(
					metadadosRegistro,
					idReg);
		} catch (ExcecaoRegistroCorrompido e) {
			e.printStackTrace();
		}

        // getMensagem is called after erroM100 has been set for this row, so the message matches
        // the record chosen above.
        return FabricaInconsistencia.getSingleton().getErro(getMensagem().name(), registro, registro.getCampo(0),
                null, Arrays.asList(new String[] { idMetaReg }));
    }
}
