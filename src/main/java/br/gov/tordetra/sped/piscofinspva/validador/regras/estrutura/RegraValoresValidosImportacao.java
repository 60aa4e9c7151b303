package br.gov.tordetra.sped.piscofinspva.validador.regras.estrutura;

import br.gov.tordetra.sped.piscofinspva.validador.mensagens.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosCampo;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosValorValido;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Inconsistencia;
import br.gov.tordetra.vepxml.validador.validadores.registro.impl.estrutura.ValidadorValoresValidosCampo;

import java.util.ArrayList;
import java.util.List;

/**
 * Regra para validar campos obrigatórios da importação.
 * 
 */
public class RegraValoresValidosImportacao extends ValidadorValoresValidosCampo {

    /* (non-Javadoc)
     * @see br.gov.tordetra.vepxml.validador.validadores.registro.impl.estrutura.ValidadorValoresValidosCampo#validarRegistro(br.gov.tordetra.vepxml.nucleo.entidade.Registro)
     */
    public List<Inconsistencia> validarRegistro(Registro registro) {
        MetadadosRegistro metadadosRegistro = registro.getMetadadosRegistro();
        List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
        List<MetadadosCampo> camposPrevistos = metadadosRegistro.getCampos();
        List<Campo> camposLidos = registro.getCampos();
        int qtdCamposAValidar;
        
        // Only positions present in both lists are checked; extra read fields or missing trailing
        // fields are ignored. Fields pair up by index, so read order must follow metadata order.
        if (camposLidos.size() < camposPrevistos.size()) {
            qtdCamposAValidar = camposLidos.size();
        } else {
            qtdCamposAValidar = camposPrevistos.size();
        }
        for (int i = 0; i < qtdCamposAValidar; i++) {
            String campoLido = camposLidos.get(i).getValor();
            MetadadosCampo metadadosCampo = camposPrevistos.get(i);
            // Empty values raise no error here.
            if(this.validar(metadadosRegistro, metadadosCampo) && ! Campo.verificaVazio(campoLido) ) {

                boolean valida = true;
                MetadadosValorValido metadadosValorValido = metadadosCampo.getMetadadosValorValido();
                // A field without a valid-values list passes.
                if (metadadosValorValido != null) {
                    valida = validaValoresValidos(metadadosCampo.getMetadadosValorValido().getValores(), campoLido);
                }
                if (!valida) {
                    String idMsg = getMensagem();
                    // The field is fetched by id only to attach it to the error.
                    Campo campo = registro.getCampo(metadadosCampo.getId());
                    inconsistencias.add(FabricaInconsistencia.getSingleton().getErro(idMsg, registro, campo, null));
                }
            }
        }
        return inconsistencias;
    }

    /**
     * Método necessário para criar o comportamento diferente da regra chamadora.
     * 
     * @return Identificador da mensagem.
     */
    protected String getMensagem() {
        return MensagensValidador.MSG_VALORES_VALIDOS_IMPORTACAO.name();
    }
        
    /**
     * 
     * Metodo utilizado para validar qual campo será validado. Caso seja necessário fazer uma análise de múltiplos campos
     * utilizar este metódo, o qual é chamado para cada campo.
     * 
     * Nota: Não usar este metodo para validar o próprio campo.
     * 
     * @param {@link MetadadosRegistro}
     *            Metadados do registro,
     * @param {@link MetadadosCampo}
     *            metadados do campo
     * @return <b>true</b>, caso o campo for validado.
     */
    protected boolean validar(MetadadosRegistro metadadosRegistro, MetadadosCampo metadadosCampo) {
        
        // A record-level flag makes every field of that record eligible, without looking at the
        // field.
        if (metadadosRegistro.getOutros() != null && metadadosRegistro.getOutros().containsKey("obrigatorioimportacao")) {
            return true;
        }
        if (metadadosCampo.getOutros() != null) {
            if (metadadosCampo.getOutros().containsKey("obrigatorioimportacao")) {
                return true;
            }
        }
        return false;
    }
}
