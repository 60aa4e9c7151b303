package br.gov.tordetra.sped.piscofinspva.validador.util;

import br.gov.tordetra.sped.piscofinspva.infra.persistencia.escrituracao.queries.EnumQueries;
import br.gov.tordetra.sped.piscofinspva.validador.regras.global.aliquota.EnumAliq;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.nucleo.util.UtilData;
import br.gov.tordetra.vepxml.persistencia.IPersistencia;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;
import br.gov.tordetra.vepxml.persistencia.iterador.IIteradorRegistro;
import br.gov.tordetra.vepxml.persistencia.querydinamica.ParametroCampoValor;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * @description Classe auxiliar para os validadores globais axm
 *
 */
public abstract class UtilValidador {

    /**
     * @description Existe um campo que pode estar em outra fonte de dados, logo, este
     *                      m?todo retorna o sql para ser acrescentando nas queries do validador
     *                      axm quando houver necess?rio
     * @param metadadosRegistro
     * @param persistencia
     * @return String sql
     */
    public static String getIntermediarioC400( MetadadosRegistro metadadosRegistro, IPersistencia persistencia ) {
        // An empty string, not null, is returned for every other record, so the result can be
        // concatenated into the query as it is.
        String sql = "";
        if ( metadadosRegistro.getId().equals( "C481" ) || metadadosRegistro.getId().equals( "C485" ) ) {
            List<ParametroCampoValor> parametros = new ArrayList<ParametroCampoValor>();            
            // The named query takes no parameters, so the list stays empty.
            sql = persistencia.getRegistroDAO().getSql( EnumAliq.INTERMEDIARIO_C400.name(), parametros );
        }

        return sql;
    }

    /**
     * @description Pega o registro de refer?ncia do registro para utilizar para extrair o procReferenciado    
     * @param metadadosRegistro
     * @return String regProcRef
     */
    public static String getRegProcRef( MetadadosRegistro metadadosRegistro ) {
        // Null means the record type has no procReferenciado reference record. getProcRef and
        // getProcRefNull both rely on that null to return empty SQL.
        String regProcRef = null;

        // Obtem o registro de referencia para procReferenciado
        String registro = metadadosRegistro.getId();

        // A170
        if ( registro.equals( "A170" ) ) {
            regProcRef = "A111";
        }
        // C170
        if ( registro.equals( "C170" ) ) {
            regProcRef = "C111";
        }
        // C181
        if ( registro.equals( "C181" ) ) {
            // Sibling records share one reference record: C181 and C185 both point to C188, in the
            // same way C191 and C195 point to C198.
            regProcRef = "C188";
        }
        // C185
        if ( registro.equals( "C185" ) ) {
            regProcRef = "C188";
        }
        // C191
        if ( registro.equals( "C191" ) ) {
            regProcRef = "C198";
        }
        // C195
        if ( registro.equals( "C195" ) ) {
            regProcRef = "C198";
        }
        // C481
        if ( registro.equals( "C481" ) ) {
            regProcRef = "C489";
        }
        // C485
        if ( registro.equals( "C485" ) ) {
            regProcRef = "C489";
        }
        // C491
        if ( registro.equals( "C491" ) ) {
            regProcRef = "C499";
        }
        // C495
        if ( registro.equals( "C495" ) ) {
            regProcRef = "C499";
        }
        // C501
        if ( registro.equals( "C501" ) ) {
            regProcRef = "C509";
        }
        // C505
        if ( registro.equals( "C505" ) ) {
            regProcRef = "C509";
        }
        // C601
        if ( registro.equals( "C601" ) ) {
            regProcRef = "C609";
        }
        // C605
        if ( registro.equals( "C605" ) ) {
            regProcRef = "C609";
        }
        // D101
        if ( registro.equals( "D101" ) ) {
            regProcRef = "D111";
        }
        // D105
        if ( registro.equals( "D105" ) ) {
            regProcRef = "D111";
        }
        // D201
        if ( registro.equals( "D201" ) ) {
            regProcRef = "D209";
        }
        // D205
        if ( registro.equals( "D205" ) ) {
            regProcRef = "D209";
        }
        // D300
        if ( registro.equals( "D300" ) ) {
            regProcRef = "D309";
        }
        // D350
        if ( registro.equals( "D350" ) ) {
            regProcRef = "D359";
        }
        // D501
        if ( registro.equals( "D501" ) ) {
            regProcRef = "D509";
        }
        // D505
        if ( registro.equals( "D505" ) ) {
            regProcRef = "D509";
        }
        // D601
        if ( registro.equals( "D601" ) ) {
            regProcRef = "D609";
        }
        // D605
        if ( registro.equals( "D605" ) ) {
            regProcRef = "D609";
        }
        // F100
        if ( registro.equals( "F100" ) ) {
            regProcRef = "F111";
        }
        // F200
        if ( registro.equals( "F200" ) ) {
            regProcRef = "F211";
        }
        // F500
        if ( registro.equals( "F500" ) ) {
            regProcRef = "F509";
        }
        // F510
        if ( registro.equals( "F510" ) ) {
            regProcRef = "F519";
        }
        // F550
        if ( registro.equals( "F550" ) ) {
            regProcRef = "F559";
        }
        // F560
        if ( registro.equals( "F560" ) ) {
            regProcRef = "F569";
        }

        // Any id not listed above, for example "C100", returns null.
        return regProcRef;

    }
    
    /**
     * @description Pegar o intermediario do campo proc_ref
     * @param metadadosRegistro
     * @param persistencia
     * @return String paiOuRegOuC400
     */
    public static String getPaiOuRegOuC400( MetadadosRegistro metadadosRegistro, IPersistencia persistencia ) {
        
        // The default "PAI" covers every record not listed below, such as C170 or D101, including
        // ids that getRegProcRef does not map.
        String paiOuRegOuC400 = "PAI";
        String registro = metadadosRegistro.getId();

        // C481
        if ( registro.equals( "C481" ) ) {
            // C481 and C485 are the only records that use "C400", matching the ids for which
            // getIntermediarioC400 returns SQL.
            paiOuRegOuC400 = "C400";
        }
        // C485
        if ( registro.equals( "C485" ) ) {
            paiOuRegOuC400 = "C400";
        }
        // D300
        if ( registro.equals( "D300" ) ) {
            // The "REG" ids are the same ones that getJoinPaiAliq skips when it builds the parent
            // join.
            paiOuRegOuC400 = "REG";
        }
        // D350
        if ( registro.equals( "D350" ) ) {
            paiOuRegOuC400 = "REG";
        }
        // F100
        if ( registro.equals( "F100" ) ) {
            paiOuRegOuC400 = "REG";
        }
        // F500
        if ( registro.equals( "F500" ) ) {
            paiOuRegOuC400 = "REG";
        }
        // F510
        if ( registro.equals( "F510" ) ) {
            paiOuRegOuC400 = "REG";
        }
        // F550
        if ( registro.equals( "F550" ) ) {
            paiOuRegOuC400 = "REG";
        }
        // F560
        if ( registro.equals( "F560" ) ) {
            paiOuRegOuC400 = "REG";
        }

        return paiOuRegOuC400;
    }    

    /**
     * @description Nesse m?todo ? retornado o sql referente ao procReferenciado
     * @param metadadosRegistro
     * @param persistencia
     * @return String sql
     */
    public static String getProcRef( MetadadosRegistro metadadosRegistro, IPersistencia persistencia ) {
        String sql = "";
        // This guard ensures the PROC parameter below is never null. For C170 the parameters are
        // PROC "C111" and PAI_OU_REG_OU_C400 "PAI".
        if ( getRegProcRef( metadadosRegistro ) != null ) {
            List<ParametroCampoValor> parametros = new ArrayList<ParametroCampoValor>();
            // Parametro 1
            parametros.add( new ParametroCampoValor( "PROC", UtilValidador.getRegProcRef( metadadosRegistro ) ) );
            // Parametro 2
            parametros.add( new ParametroCampoValor( "PAI_OU_REG_OU_C400", UtilValidador.getPaiOuRegOuC400( metadadosRegistro, persistencia ) ) );            
            // The PROC_REF query is built from the two parameters added above.
            sql = persistencia.getRegistroDAO().getSql( EnumAliq.PROC_REF.name(), parametros );
        }        
        return sql;
    }

    /**
     * @description Nesse m?todo ? retornado o sql referente ao preenchimento (null ou diferente de null) do procReferenciado
     * @param metadadosRegistro
     * @param persistencia
     * @return String sql
     */
    public static String getProcRefNull( MetadadosRegistro metadadosRegistro, IPersistencia persistencia ) {
        String sql = "";
        if ( getRegProcRef( metadadosRegistro ) != null ) {
            List<ParametroCampoValor> parametros = new ArrayList<ParametroCampoValor>();
            // Only the presence of a reference record matters here, so the query is built without
            // parameters.
            sql = persistencia.getRegistroDAO().getSql( EnumAliq.PROC_REF_NULL.name(), parametros );
        }        
        return sql;
    }

    /**
     * @description Nesse m?todo ? retornado o sql referente ao join com o registro pai
     * @param metadadosRegistro
     * @param persistencia
     * @return String sql
     */
    public static String getJoinPaiAliq( MetadadosRegistro metadadosRegistro, IPersistencia persistencia ) {
        String sql = "";
        String registro = metadadosRegistro.getId();
        // These seven ids need no join with a parent record. They are the same ids that
        // getPaiOuRegOuC400 maps to "REG", so the two lists must be kept in step.
        if ( registro.equals( "D300" ) || 
             registro.equals( "D350" ) || 
             registro.equals( "F100" ) || 
             registro.equals( "F500" ) || 
             registro.equals( "F510" ) || 
             registro.equals( "F550" ) || 
             registro.equals( "F560" ) ) {
            // An empty string lets callers concatenate the result into their query without a null
            // check.
            sql = "";
        } else {
            List<ParametroCampoValor> parametrosParciais = new ArrayList<ParametroCampoValor>();
            // Every id outside the list above must have parent metadata, because the parent's id
            // becomes the PAI parameter of the join.
            parametrosParciais.add( new ParametroCampoValor( "PAI", metadadosRegistro.getMetadadosRegistroPai().getId() ) );
            sql = persistencia.getRegistroDAO().getSql( EnumAliq.JOIN_PAI_ALIQ.name(), parametrosParciais );
        }
        return sql;
    }


    /**
     * M?todo que verifica se a data esta dentro do periodo informado (inclusive).
     * 
     * @param data  String contendo a data a verificar.
     * @param dataInicial  String contendo a data inicial do periodo.
     * @param dataFinal  String contendo a data final do periodo.
     *
     * @return boolean <b>true</b> - se a data estiver dentro do periodo.
     *                           <b>false</b> - se a data estiver fora do periodo.
     */
    public static boolean dataDentroPeriodoEscrituracao(String data, String dataInicial, String dataFinal) {
        // Both ends are inclusive, so a date equal to dataInicial or dataFinal counts as inside
        // the period.
        return UtilData.data1MaiorIgualData2(data, dataInicial) && UtilData.data1MenorIgualData2(data, dataFinal);
    }
    
    /**
     * @description M?todo que retorna a lista das informa??es complementares dos M400 e M800
     * @param persistencia
     * @return listaInfComp
     * @exception ExcecaoAcessoPersistencia
     */
    public static List<String> getListaInfCompM400M800(IPersistencia persistencia) throws ExcecaoAcessoPersistencia  {
        return getListaInfComp(persistencia, false);
    }
    
    /**
     * @description M?todo que retorna a lista das informa??es complementares do 0120
     * @param persistencia
     * @return listaInfComp
     * @exception ExcecaoAcessoPersistencia
     */
    public static List<String> getListaInfComp0120(IPersistencia persistencia) throws ExcecaoAcessoPersistencia {
        return getListaInfComp(persistencia, true);
    }
        
    /**
     * @description M?todo que retorna a lista das informa??es complementares do M400, M800 ou 0120
     * @param persistencia
     * @return listaInfComp
     * @exception ExcecaoAcessoPersistencia
     */    
    private static List<String> getListaInfComp(IPersistencia persistencia, boolean is0120) throws ExcecaoAcessoPersistencia {

        List<String> listaInfComp = new ArrayList<String>();
        List<ParametroCampoValor> parametros = new ArrayList<ParametroCampoValor>();
        IIteradorRegistro registros = null;
        String SQL;
        // The flag only selects which named query runs; both queries take no parameters.
        SQL = is0120 ? EnumQueries.RECUPERAR_INF_COMP_0120.name() : EnumQueries.RECUPERAR_INF_COMP_M400_M800.name();
        
        registros = persistencia.getRegistroDAO().executarPesquisa(SQL, parametros);
        // Only the first field of each result row is kept, in the order the query returns the
        // rows. Duplicates are not removed.
        for (Registro registro : registros) {
            listaInfComp.add(registro.getCampo(0).getValor());
        }
        if (registros != null) {
            // The iterator is closed only after every row has been read.
            registros.fechar();
        }
        // The method returns an empty list, not null, when the query finds no rows.
        return listaInfComp;
    }    
    
}
