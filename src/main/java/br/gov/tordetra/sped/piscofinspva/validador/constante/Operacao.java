/*
 * Maps a one-character numeric code to ENTRADA or SAIDA and reports anything else as INVALIDA.
 */
package br.gov.tordetra.sped.piscofinspva.validador.constante;

public enum Operacao
{
    ENTRADA, SAIDA, INVALIDA;

    /**
     * Example traces: "0" gives ENTRADA and "1" gives SAIDA. "01" parses to 1, but its length is
     * 2, so it gives INVALIDA. "5" falls to the default branch, and non-numeric text is caught as
     * a NumberFormatException.
     */
    public static Operacao getTipoOperacao(String operacao)
    {
        int operacaoNumerica = 0;
        try
        {
            operacaoNumerica = Integer.parseInt(operacao);
            if (operacao.length() > 1)
            {
                return INVALIDA;
            }
        } catch (NumberFormatException nfe)
        {
            return INVALIDA;
        } catch (NullPointerException npe)
        {
            return INVALIDA;
        }
        switch (operacaoNumerica)
        {
        case 0:
            return ENTRADA;

        case 1:
            return SAIDA;
        default:
            return INVALIDA;
        }
    }
}
