/*
 * Points the per-product credit warning at QUANT_BC_PIS, for query parameter and warning field.
 */
package br.gov.tordetra.sped.piscofinspva.validador.regras.global;

public class RegraObrigatorioCreditoBasicoPorProdutoPis extends RegraObrigatorioCreditoBasicoPorProdutoAbstrata {
    @Override
    public String getNomeCampo() {
        return "QUANT_BC_PIS";
    }
}
