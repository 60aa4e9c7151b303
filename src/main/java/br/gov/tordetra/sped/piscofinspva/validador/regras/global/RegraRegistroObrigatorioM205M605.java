/*
 * Checks, after all records are read, that each M200 or M600 record has child M205 or M605 records
 * exactly when its contribution values call for them. validarRegistro first loads record 0000 into
 * the registro0000 field. It then walks every record of the validated type, picks the child type
 * from the parent's REG field, probes for children and compares that with VL_CONT_NC_REC and
 * VL_CONT_CUM_REC. Both message helpers go through getInconsistencia, which reads registro0000, so
 * that field must be loaded before any inconsistency is built. Its DT_FIN decides whether findings
 * are errors or warnings.
 */
package br.gov.tordetra.sped.piscofinspva.validador.regras.global;

import br.gov.tordetra.sped.piscofinspva.validador.mensagens.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.nucleo.excecao.ExcecaoRegistroCorrompido;
import br.gov.tordetra.vepxml.nucleo.util.UtilData;
import br.gov.tordetra.vepxml.persistencia.dao.registro.IRegistroDAO;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;
import br.gov.tordetra.vepxml.persistencia.iterador.IIteradorRegistro;
import br.gov.tordetra.vepxml.validador.excecao.ExcecaoValidacao;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Inconsistencia;
import br.gov.tordetra.vepxml.validador.validadores.registro.IValidadorAoTerminarLeituraDeTodosRegistros;
import br.gov.tordetra.vepxml.validador.validadores.registro.ValidadorAbstrato;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class RegraRegistroObrigatorioM205M605 extends ValidadorAbstrato implements IValidadorAoTerminarLeituraDeTodosRegistros {

    /**
     * Set at the start of each validarRegistro call and read by getInconsistencia; it is shared
     * instance state rather than a parameter.
     */
    private Registro registro0000;

    public String[] getOutrosCamposMsg() {
        return null;
    }

    private Inconsistencia getInconsistenciaObrigatorio(Registro registro, MetadadosRegistro metadadosRegistro, Campo campo) {
        // Reports on the parent record with the M205/M605 obligatory message.
        return getInconsistencia(registro, metadadosRegistro, MensagensValidador.MSG_OBRIGATORIO_M205_M605.name(), null);
    }

    private Inconsistencia getInconsistenciaNaoDeveExistir(Registro registro, MetadadosRegistro metadadosRegistro, Campo campo) {
        // Reports on a child record that exists while both parent values are zero or empty.
        return getInconsistencia(registro, metadadosRegistro, MensagensValidador.MSG_OBRIGATORIO_M205_M605_NAO_DEVE_EXISTIR.name(), campo);
    }
    
    private Inconsistencia getInconsistencia(Registro registro, MetadadosRegistro metadadosRegistro, String idMsg, Campo campo) {
        // A DT_FIN in record 0000 on or after the fixed cut-off yields an error; an earlier DT_FIN
        // yields only a warning with the same message.
        if (UtilData.data1MaiorIgualData2(registro0000.getCampo("DT_FIN").getValor(), "01042014")) {
        	return FabricaInconsistencia.getSingleton().getErro(idMsg, registro, null, null);
        } else {
        	return FabricaInconsistencia.getSingleton().getAdvertencia(idMsg, registro, null, null);
        }
        
    }

    /**
     * VL_CONT_NC_REC ou VL_CONT_CUM_REC do registro pai (M200/M600)
     * 
     * Se um dos valores acima for maior que ZERO, o registro filho correspondente (M205/M605) deverá ter ao menos
     * uma ocorrência; caso contrário é reportada a inconsistência de registro obrigatório.
     * 
     * Se ambos os valores forem vazios ou iguais a ZERO, é reportada a existência de registros filhos
     * correspondentes.
     */
    @Override
    public List<Inconsistencia> validarRegistro(MetadadosRegistro metadadosRegistro) throws ExcecaoValidacao {
            List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
            IRegistroDAO registroDAO = persistencia.getRegistroDAO();
            
            try {
            	// The empty filter list selects record 0000.
            	registro0000 = persistencia.getRegistroDAO().selecionarRegistro(
    					descritor.getMetadadosRegistro("0000"), new ArrayList<>());
    		} catch (ExcecaoRegistroCorrompido e1) {
    			// A corrupt 0000 is only logged; the field keeps whatever it already held, and a
    			// null value ends the check below.
    			e1.printStackTrace();
    		} catch (ExcecaoAcessoPersistencia e1) {
    			throw new ExcecaoValidacao(e1);
    		}
            
            if(registro0000 == null){
            	// Without record 0000 there is no DT_FIN to grade severity, so nothing is
            	// reported.
            	return inconsistencias;
            }
            
            Registro registroPai, registro;
            try {
                    IIteradorRegistro registros = registroDAO.selecionarTodos(metadadosRegistro);
                    while(registros.hasNext()) {
                            registroPai = registros.next();
                            // Any REG other than M200, compared case-insensitively, maps to M605.
                            String regFilho = registroPai.getCampo("REG").getValor().equalsIgnoreCase("M200") ? "M205" : "M605";
                            MetadadosRegistro metaFilho = descritor.getMetadadosRegistro(regFilho);
                            IIteradorRegistro registroFilhos = registroDAO.selecionarRegistrosFilhos(metaFilho, registroPai.getId(), new ArrayList<>());
                            //Obtendo os valores
                            Campo ncRec  = registroPai.getCampo("VL_CONT_NC_REC");
                            Campo cumRec = registroPai.getCampo("VL_CONT_CUM_REC");
                            // Empty values count as zero; otherwise they are parsed with two
                            // decimal places.
                            BigDecimal bCumRec = Campo.verificaVazio(cumRec.getValor()) ? BigDecimal.ZERO : Campo.converte2BigDecimal(cumRec.getValor(), 2);
                            BigDecimal bNcRec  = Campo.verificaVazio(ncRec.getValor()) ? BigDecimal.ZERO : Campo.converte2BigDecimal(ncRec.getValor(), 2);                            
                            // hasNext only peeks, so the children are still available to the loop
                            // below.
                            boolean temFilhos = registroFilhos.hasNext();
							// Example: VL_CONT_CUM_REC empty and VL_CONT_NC_REC 0 with two
							// children gives two must-not-exist inconsistencies, one per child.
							if ((Campo.verificaVazio(cumRec.getValor()) || bCumRec.compareTo(BigDecimal.ZERO) == 0) && 
									(Campo.verificaVazio(ncRec.getValor()) || bNcRec.compareTo(BigDecimal.ZERO) == 0)) {
								if (temFilhos) {
									while (registroFilhos.hasNext()) {
										registro = registroFilhos.next();
										inconsistencias.add(getInconsistenciaNaoDeveExistir(registro, registro.getMetadadosRegistro(), null));
									}
								}
								
							}

                            // Negative values trigger neither branch. If both values are positive
                            // and there are no children, the parent gets one inconsistency.
                            if ((bCumRec.compareTo(BigDecimal.ZERO) > 0 && !temFilhos)) {
                            	inconsistencias.add(getInconsistenciaObrigatorio(registroPai, metadadosRegistro, cumRec));
                            }
                            
                            // NC only counts when CUM is zero or negative, so a missing child is
                            // reported once. Example: CUM 0 and NC 10.50 with no children reports
                            // through this branch; CUM 5 and NC 10.50 reports only through the
                            // branch above.
                            if ((bNcRec.compareTo(BigDecimal.ZERO) > 0 && !temFilhos && bCumRec.compareTo(BigDecimal.ZERO) <= 0)) {
                            	inconsistencias.add(getInconsistenciaObrigatorio(registroPai, metadadosRegistro, ncRec));
                            }
                            // Closed for each parent before the next parent's children are
                            // queried.
                            registroFilhos.fechar();                            
                    }
                    registros.fechar();
            } catch (ExcecaoAcessoPersistencia e) {
                    throw new ExcecaoValidacao(e);
            }
            return inconsistencias;
    }

}
