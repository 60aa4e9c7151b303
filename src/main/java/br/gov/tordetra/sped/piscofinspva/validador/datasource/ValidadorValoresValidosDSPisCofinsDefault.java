/*
 * Checks one register at a time. For each field whose valid-value metadata names a data source, it
 * resolves that source through fabricaObjetos and applies the skip rules below. It then verifies
 * that any non-empty value exists in the source, collecting one inconsistency per failing field.
 * getDataEscrituracao supplies the reference date from the DT_FIN field of register 0000.
 */
package br.gov.tordetra.sped.piscofinspva.validador.datasource;

import br.gov.tordetra.sped.piscofinspva.infra.persistencia.tabelas.TabelaConsumo;
import br.gov.tordetra.sped.piscofinspva.infra.persistencia.tabelas.TabelaExterna;
import br.gov.tordetra.sped.piscofinspva.infra.persistencia.tabelas.TabelaReceitasDeducoes;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosCampo;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.nucleo.util.UtilData;
import br.gov.tordetra.vepxml.persistencia.datasource.DataSourcePersistenciaVep;
import br.gov.tordetra.vepxml.persistencia.datasource.IDataSource;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;
import br.gov.tordetra.vepxml.validador.excecao.ExcecaoValidacao;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Inconsistencia;
import br.gov.tordetra.vepxml.validador.validadores.registro.impl.lerregistro.ValidadorValoresValidosDSAbstrata;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Validador para os registros do SPED PIS/COFINS que consultam items nos datasources de forma automática
 *
 */
public class ValidadorValoresValidosDSPisCofinsDefault extends ValidadorValoresValidosDSAbstrata
{

    /**
     * Persistence errors from any lookup are wrapped in ExcecaoValidacao. A single failed lookup
     * therefore aborts the whole register and discards inconsistencies already collected for it.
     */
    public List<Inconsistencia> validarRegistro(Registro registro) throws ExcecaoValidacao
    {

        try
        {
            List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();

            MetadadosRegistro metadadosRegistro = registro.getMetadadosRegistro();

            for (Campo campo : registro.getCampos())
            {

                // Expects every field of the register to have metadata under its id; the next line
                // dereferences it without a null check.
                MetadadosCampo metadadosCampo = metadadosRegistro.getMetadadosCampo(campo.getID());

                // Verifica se este campo possui valor válido / data source
                if (metadadosCampo.getMetadadosValorValido() != null
                    && metadadosCampo.getMetadadosValorValido().getDataSource() != null)
                {

                    // The data source is resolved again for every field, by the id stored in the
                    // field's metadata.
                    IDataSource ds = (IDataSource) this.fabricaObjetos.getInstanciaPorId(metadadosCampo.getMetadadosValorValido()
                        .getDataSource());

                    // The skip applies only when the register has a COD_MOD field. A register
                    // without COD_MOD still has its consumption-table fields validated normally.
                    if ((ds instanceof TabelaConsumo)
                        && ((registro.getCampo("COD_MOD") != null) && (registro.getCampo("COD_MOD").getValor().equals(
                            "55") || registro.getCampo("COD_MOD").getValor().equals("01"))))
                    {
                        // Nos modelos 55 e 01 a tabela de consumo não é validada
                        continue;
                    }
                    else
                    {
                        // A source with isValidar false is skipped for every register. Either
                        // type's flag can turn checking off.
                        if (ds instanceof DataSourcePersistenciaVep)
                        {
                            DataSourcePersistenciaVep dspv = (DataSourcePersistenciaVep) ds;
                            if (!dspv.isValidar())
                            {
                                continue;
                            }
                        }
                        if (ds instanceof TabelaExterna)
                        {
                            TabelaExterna te = (TabelaExterna) ds;
                            if (!te.isValidar())
                            {
                                continue;

                            }
                        }
                        // Empty values are never checked against the source, so they produce no
                        // inconsistency here.
                        if (!Campo.verificaVazio(campo.getValor()))
                        {
                            // Receipts/deductions sources are checked by filtering on column 0 and
                            // counting the resulting items, instead of calling existe. Zero items
                            // means the value is reported.
                            if (ds instanceof TabelaReceitasDeducoes)
                            {
                                ds.filtrarDataSource(campo.getValor(), 0x00);
                                if (ds.getQtdeItens() == 0)
                                {
                                    // Each error carries the source's message code, the field id
                                    // and the offending value, so one register can yield several
                                    // errors, one per failing field.
                                    Inconsistencia erro = FabricaInconsistencia.getSingleton().getErro(
                                        ds.getCodigoMensagem(), registro, null, null);
                                    erro.setIdentificadorCampo(metadadosCampo.getId());
                                    erro.setValorCampo(campo.getValor());
                                    inconsistencias.add(erro);
                                }
                            }
                            else
                            {
                                // Every other source is checked with existe on the raw field
                                // value.
                                if (!ds.existe(campo.getValor()))
                                {
                                    Inconsistencia erro = FabricaInconsistencia.getSingleton().getErro(
                                        ds.getCodigoMensagem(), registro, null, null);
                                    erro.setIdentificadorCampo(metadadosCampo.getId());
                                    erro.setValorCampo(campo.getValor());
                                    inconsistencias.add(erro);
                                }
                            }
                        }
                    }

                }
            }

            return inconsistencias;
        } catch (ExcecaoAcessoPersistencia e)
        {
            throw new ExcecaoValidacao(e);
        }
    }

    /**
     * Obtém a data de escrituração da sessão através do registro 0000
     */
    @Override
    public Date getDataEscrituracao(Registro registro)
    {

        // Uses the register itself when it is 0000; otherwise it reads "Registro0000" from the
        // session. That session object must then exist and have a DT_FIN field, or the next
        // dereference fails.
        Registro registro0000 = null;

        // Verifica se o próprio registro é o 0000
        if (registro.getMetadadosRegistro().getId().equals("0000"))
        {
            registro0000 = registro;
        }
        else
        {
            registro0000 = (Registro) this.sessao.getObjetoNaSessao("Registro0000");
        }

        String dataFinal = registro0000.getCampo("DT_FIN").getValor();

        // An empty DT_FIN yields null rather than a conversion attempt.
        if (Campo.verificaVazio(dataFinal))
        {
            return null;

        }

        return UtilData.converterDataSped2Date(dataFinal);
    }
}
