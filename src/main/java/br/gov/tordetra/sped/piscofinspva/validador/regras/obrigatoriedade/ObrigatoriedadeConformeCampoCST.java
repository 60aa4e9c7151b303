/*
 * Maps a two-digit CST code to a fixed five-entry array of field obligation kinds, and answers
 * which kind applies to a given code and PIS/COFINS field. A static initializer fills one shared
 * HashMap once, when the class is loaded, and the two public lookups only read it afterwards.
 * getObrigatoriedadePorCstECampo builds on getObrigatoriedadesPorCst, so both return null for an
 * empty or unlisted code. A field is located by the array index that its getPosicaoCampo reports.
 */
package br.gov.tordetra.sped.piscofinspva.validador.regras.obrigatoriedade;

import br.gov.tordetra.sped.piscofinspva.validador.regras.local.EnumCampoPisCofins;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.EnumTipoObrigatoriedadeCampo;

import java.util.HashMap;

/**
 * Esta classe provê, a partir do CST, a obrigatoriedade dos campos.
 * 
 */
public class ObrigatoriedadeConformeCampoCST {

    /**
     * Keys must match exactly, so "01" is found but "1" or " 01" is not. Each stored array has
     * five entries, indexed 0 to 4. The 33 listed codes are 01 to 09, 49, 50 to 56, 60 to 67, 70
     * to 75, 98 and 99, and any other code, such as "10" or "57", has no entry.
     */
    private static HashMap<String, EnumTipoObrigatoriedadeCampo[]> obrigatoriedades = new HashMap<>();

    static {
        // Runs during class initialization, so the table is complete before either public method
        // can be called, and the JVM makes those writes visible to every thread that later uses
        // the class.
        povoaObrigatoriedade();
    }

    /**
     * Rows follow a few shapes that pair positions 0 and 1 against 2 and 3, and position 4 is
     * either OBRIGATORIO or FACULTATIVO in every row. A new field position would need a sixth slot
     * in every array, or getObrigatoriedadePorCstECampo throws ArrayIndexOutOfBoundsException for
     * that position.
     */
    private static void povoaObrigatoriedade() {

        // Codes 01 and 02, like 60 to 66 below, require positions 0 and 1 and forbid 2 and 3. For
        // example, a field at position 2 under "01" returns NAO_DEVE_EXISTIR.
        obrigatoriedades.put("01", new EnumTipoObrigatoriedadeCampo[] {
                EnumTipoObrigatoriedadeCampo.OBRIGATORIO,
                EnumTipoObrigatoriedadeCampo.OBRIGATORIO,
                EnumTipoObrigatoriedadeCampo.NAO_DEVE_EXISTIR,
                EnumTipoObrigatoriedadeCampo.NAO_DEVE_EXISTIR,
                EnumTipoObrigatoriedadeCampo.OBRIGATORIO });

        obrigatoriedades.put("02", new EnumTipoObrigatoriedadeCampo[] {
                EnumTipoObrigatoriedadeCampo.OBRIGATORIO,
                EnumTipoObrigatoriedadeCampo.OBRIGATORIO,
                EnumTipoObrigatoriedadeCampo.NAO_DEVE_EXISTIR,
                EnumTipoObrigatoriedadeCampo.NAO_DEVE_EXISTIR,
                EnumTipoObrigatoriedadeCampo.OBRIGATORIO });

        // Code 03 is the mirror image: positions 0 and 1 must not exist while 2 and 3 are
        // required. Position 0 under "03" returns NAO_DEVE_EXISTIR and position 2 returns
        // OBRIGATORIO.
        obrigatoriedades.put("03", new EnumTipoObrigatoriedadeCampo[] {
                EnumTipoObrigatoriedadeCampo.NAO_DEVE_EXISTIR,
                EnumTipoObrigatoriedadeCampo.NAO_DEVE_EXISTIR,
                EnumTipoObrigatoriedadeCampo.OBRIGATORIO,
                EnumTipoObrigatoriedadeCampo.OBRIGATORIO,
                EnumTipoObrigatoriedadeCampo.OBRIGATORIO });

        // The all-FACULTATIVO row is shared by 04, 06 to 09, 70 to 75, 98 and 99, and lets every
        // field be present or absent.
        obrigatoriedades.put("04", new EnumTipoObrigatoriedadeCampo[] {
                EnumTipoObrigatoriedadeCampo.FACULTATIVO,
                EnumTipoObrigatoriedadeCampo.FACULTATIVO,
                EnumTipoObrigatoriedadeCampo.FACULTATIVO,
                EnumTipoObrigatoriedadeCampo.FACULTATIVO,
                EnumTipoObrigatoriedadeCampo.FACULTATIVO });

        // Code 05, like 50 to 56 and 67, puts OBRIGATORIO_EXC_1 on positions 0 and 2 and
        // OBRIGATORIO_EXC_2 on positions 1 and 3, while position 4 is plainly OBRIGATORIO.
        obrigatoriedades.put("05", new EnumTipoObrigatoriedadeCampo[] {
                EnumTipoObrigatoriedadeCampo.OBRIGATORIO_EXC_1,
                EnumTipoObrigatoriedadeCampo.OBRIGATORIO_EXC_2,
                EnumTipoObrigatoriedadeCampo.OBRIGATORIO_EXC_1,
                EnumTipoObrigatoriedadeCampo.OBRIGATORIO_EXC_2,
                EnumTipoObrigatoriedadeCampo.OBRIGATORIO });

        obrigatoriedades.put("06", new EnumTipoObrigatoriedadeCampo[] {
                EnumTipoObrigatoriedadeCampo.FACULTATIVO,
                EnumTipoObrigatoriedadeCampo.FACULTATIVO,
                EnumTipoObrigatoriedadeCampo.FACULTATIVO,
                EnumTipoObrigatoriedadeCampo.FACULTATIVO,
                EnumTipoObrigatoriedadeCampo.FACULTATIVO });

        obrigatoriedades.put("07", new EnumTipoObrigatoriedadeCampo[] {
                EnumTipoObrigatoriedadeCampo.FACULTATIVO,
                EnumTipoObrigatoriedadeCampo.FACULTATIVO,
                EnumTipoObrigatoriedadeCampo.FACULTATIVO,
                EnumTipoObrigatoriedadeCampo.FACULTATIVO,
                EnumTipoObrigatoriedadeCampo.FACULTATIVO });

        obrigatoriedades.put("08", new EnumTipoObrigatoriedadeCampo[] {
                EnumTipoObrigatoriedadeCampo.FACULTATIVO,
                EnumTipoObrigatoriedadeCampo.FACULTATIVO,
                EnumTipoObrigatoriedadeCampo.FACULTATIVO,
                EnumTipoObrigatoriedadeCampo.FACULTATIVO,
                EnumTipoObrigatoriedadeCampo.FACULTATIVO });

        obrigatoriedades.put("09", new EnumTipoObrigatoriedadeCampo[] {
                EnumTipoObrigatoriedadeCampo.FACULTATIVO,
                EnumTipoObrigatoriedadeCampo.FACULTATIVO,
                EnumTipoObrigatoriedadeCampo.FACULTATIVO,
                EnumTipoObrigatoriedadeCampo.FACULTATIVO,
                EnumTipoObrigatoriedadeCampo.FACULTATIVO });

        // Code 49 has the same alternating layout as 05 but uses the FACULTATIVO_EXC variants, and
        // its position 4 is FACULTATIVO instead of OBRIGATORIO.
        obrigatoriedades.put("49", new EnumTipoObrigatoriedadeCampo[] {
                EnumTipoObrigatoriedadeCampo.FACULTATIVO_EXC_1,
                EnumTipoObrigatoriedadeCampo.FACULTATIVO_EXC_2,
                EnumTipoObrigatoriedadeCampo.FACULTATIVO_EXC_1,
                EnumTipoObrigatoriedadeCampo.FACULTATIVO_EXC_2,
                EnumTipoObrigatoriedadeCampo.FACULTATIVO });

        // Codes 50 to 56 repeat the row of 05 entry for entry.
        obrigatoriedades.put("50", new EnumTipoObrigatoriedadeCampo[] {
                EnumTipoObrigatoriedadeCampo.OBRIGATORIO_EXC_1,
                EnumTipoObrigatoriedadeCampo.OBRIGATORIO_EXC_2,
                EnumTipoObrigatoriedadeCampo.OBRIGATORIO_EXC_1,
                EnumTipoObrigatoriedadeCampo.OBRIGATORIO_EXC_2,
                EnumTipoObrigatoriedadeCampo.OBRIGATORIO });

        obrigatoriedades.put("51", new EnumTipoObrigatoriedadeCampo[] {
                EnumTipoObrigatoriedadeCampo.OBRIGATORIO_EXC_1,
                EnumTipoObrigatoriedadeCampo.OBRIGATORIO_EXC_2,
                EnumTipoObrigatoriedadeCampo.OBRIGATORIO_EXC_1,
                EnumTipoObrigatoriedadeCampo.OBRIGATORIO_EXC_2,
                EnumTipoObrigatoriedadeCampo.OBRIGATORIO });

        obrigatoriedades.put("52", new EnumTipoObrigatoriedadeCampo[] {
                EnumTipoObrigatoriedadeCampo.OBRIGATORIO_EXC_1,
                EnumTipoObrigatoriedadeCampo.OBRIGATORIO_EXC_2,
                EnumTipoObrigatoriedadeCampo.OBRIGATORIO_EXC_1,
                EnumTipoObrigatoriedadeCampo.OBRIGATORIO_EXC_2,
                EnumTipoObrigatoriedadeCampo.OBRIGATORIO });

        obrigatoriedades.put("53", new EnumTipoObrigatoriedadeCampo[] {
                EnumTipoObrigatoriedadeCampo.OBRIGATORIO_EXC_1,
                EnumTipoObrigatoriedadeCampo.OBRIGATORIO_EXC_2,
                EnumTipoObrigatoriedadeCampo.OBRIGATORIO_EXC_1,
                EnumTipoObrigatoriedadeCampo.OBRIGATORIO_EXC_2,
                EnumTipoObrigatoriedadeCampo.OBRIGATORIO });

        obrigatoriedades.put("54", new EnumTipoObrigatoriedadeCampo[] {
                EnumTipoObrigatoriedadeCampo.OBRIGATORIO_EXC_1,
                EnumTipoObrigatoriedadeCampo.OBRIGATORIO_EXC_2,
                EnumTipoObrigatoriedadeCampo.OBRIGATORIO_EXC_1,
                EnumTipoObrigatoriedadeCampo.OBRIGATORIO_EXC_2,
                EnumTipoObrigatoriedadeCampo.OBRIGATORIO });

        obrigatoriedades.put("55", new EnumTipoObrigatoriedadeCampo[] {
                EnumTipoObrigatoriedadeCampo.OBRIGATORIO_EXC_1,
                EnumTipoObrigatoriedadeCampo.OBRIGATORIO_EXC_2,
                EnumTipoObrigatoriedadeCampo.OBRIGATORIO_EXC_1,
                EnumTipoObrigatoriedadeCampo.OBRIGATORIO_EXC_2,
                EnumTipoObrigatoriedadeCampo.OBRIGATORIO });

        obrigatoriedades.put("56", new EnumTipoObrigatoriedadeCampo[] {
                EnumTipoObrigatoriedadeCampo.OBRIGATORIO_EXC_1,
                EnumTipoObrigatoriedadeCampo.OBRIGATORIO_EXC_2,
                EnumTipoObrigatoriedadeCampo.OBRIGATORIO_EXC_1,
                EnumTipoObrigatoriedadeCampo.OBRIGATORIO_EXC_2,
                EnumTipoObrigatoriedadeCampo.OBRIGATORIO });

        // Codes 60 to 66 repeat the 01/02 row exactly, and 67 below switches to the alternating
        // OBRIGATORIO_EXC layout.
        obrigatoriedades.put("60", new EnumTipoObrigatoriedadeCampo[] {
                EnumTipoObrigatoriedadeCampo.OBRIGATORIO,
                EnumTipoObrigatoriedadeCampo.OBRIGATORIO,
                EnumTipoObrigatoriedadeCampo.NAO_DEVE_EXISTIR,
                EnumTipoObrigatoriedadeCampo.NAO_DEVE_EXISTIR,
                EnumTipoObrigatoriedadeCampo.OBRIGATORIO });

        obrigatoriedades.put("61", new EnumTipoObrigatoriedadeCampo[] {
                EnumTipoObrigatoriedadeCampo.OBRIGATORIO,
                EnumTipoObrigatoriedadeCampo.OBRIGATORIO,
                EnumTipoObrigatoriedadeCampo.NAO_DEVE_EXISTIR,
                EnumTipoObrigatoriedadeCampo.NAO_DEVE_EXISTIR,
                EnumTipoObrigatoriedadeCampo.OBRIGATORIO });

        obrigatoriedades.put("62", new EnumTipoObrigatoriedadeCampo[] {
                EnumTipoObrigatoriedadeCampo.OBRIGATORIO,
                EnumTipoObrigatoriedadeCampo.OBRIGATORIO,
                EnumTipoObrigatoriedadeCampo.NAO_DEVE_EXISTIR,
                EnumTipoObrigatoriedadeCampo.NAO_DEVE_EXISTIR,
                EnumTipoObrigatoriedadeCampo.OBRIGATORIO });

        obrigatoriedades.put("63", new EnumTipoObrigatoriedadeCampo[] {
                EnumTipoObrigatoriedadeCampo.OBRIGATORIO,
                EnumTipoObrigatoriedadeCampo.OBRIGATORIO,
                EnumTipoObrigatoriedadeCampo.NAO_DEVE_EXISTIR,
                EnumTipoObrigatoriedadeCampo.NAO_DEVE_EXISTIR,
                EnumTipoObrigatoriedadeCampo.OBRIGATORIO });

        obrigatoriedades.put("64", new EnumTipoObrigatoriedadeCampo[] {
                EnumTipoObrigatoriedadeCampo.OBRIGATORIO,
                EnumTipoObrigatoriedadeCampo.OBRIGATORIO,
                EnumTipoObrigatoriedadeCampo.NAO_DEVE_EXISTIR,
                EnumTipoObrigatoriedadeCampo.NAO_DEVE_EXISTIR,
                EnumTipoObrigatoriedadeCampo.OBRIGATORIO });

        obrigatoriedades.put("65", new EnumTipoObrigatoriedadeCampo[] {
                EnumTipoObrigatoriedadeCampo.OBRIGATORIO,
                EnumTipoObrigatoriedadeCampo.OBRIGATORIO,
                EnumTipoObrigatoriedadeCampo.NAO_DEVE_EXISTIR,
                EnumTipoObrigatoriedadeCampo.NAO_DEVE_EXISTIR,
                EnumTipoObrigatoriedadeCampo.OBRIGATORIO });

        obrigatoriedades.put("66", new EnumTipoObrigatoriedadeCampo[] {
                EnumTipoObrigatoriedadeCampo.OBRIGATORIO,
                EnumTipoObrigatoriedadeCampo.OBRIGATORIO,
                EnumTipoObrigatoriedadeCampo.NAO_DEVE_EXISTIR,
                EnumTipoObrigatoriedadeCampo.NAO_DEVE_EXISTIR,
                EnumTipoObrigatoriedadeCampo.OBRIGATORIO });

        obrigatoriedades.put("67", new EnumTipoObrigatoriedadeCampo[] {
                EnumTipoObrigatoriedadeCampo.OBRIGATORIO_EXC_1,
                EnumTipoObrigatoriedadeCampo.OBRIGATORIO_EXC_2,
                EnumTipoObrigatoriedadeCampo.OBRIGATORIO_EXC_1,
                EnumTipoObrigatoriedadeCampo.OBRIGATORIO_EXC_2,
                EnumTipoObrigatoriedadeCampo.OBRIGATORIO });

        // From 70 onward, every listed code uses the all-FACULTATIVO row.
        obrigatoriedades.put("70", new EnumTipoObrigatoriedadeCampo[] {
                EnumTipoObrigatoriedadeCampo.FACULTATIVO,
                EnumTipoObrigatoriedadeCampo.FACULTATIVO,
                EnumTipoObrigatoriedadeCampo.FACULTATIVO,
                EnumTipoObrigatoriedadeCampo.FACULTATIVO,
                EnumTipoObrigatoriedadeCampo.FACULTATIVO });

        obrigatoriedades.put("71", new EnumTipoObrigatoriedadeCampo[] {
                EnumTipoObrigatoriedadeCampo.FACULTATIVO,
                EnumTipoObrigatoriedadeCampo.FACULTATIVO,
                EnumTipoObrigatoriedadeCampo.FACULTATIVO,
                EnumTipoObrigatoriedadeCampo.FACULTATIVO,
                EnumTipoObrigatoriedadeCampo.FACULTATIVO });

        obrigatoriedades.put("72", new EnumTipoObrigatoriedadeCampo[] {
                EnumTipoObrigatoriedadeCampo.FACULTATIVO,
                EnumTipoObrigatoriedadeCampo.FACULTATIVO,
                EnumTipoObrigatoriedadeCampo.FACULTATIVO,
                EnumTipoObrigatoriedadeCampo.FACULTATIVO,
                EnumTipoObrigatoriedadeCampo.FACULTATIVO });

        obrigatoriedades.put("73", new EnumTipoObrigatoriedadeCampo[] {
                EnumTipoObrigatoriedadeCampo.FACULTATIVO,
                EnumTipoObrigatoriedadeCampo.FACULTATIVO,
                EnumTipoObrigatoriedadeCampo.FACULTATIVO,
                EnumTipoObrigatoriedadeCampo.FACULTATIVO,
                EnumTipoObrigatoriedadeCampo.FACULTATIVO });

        obrigatoriedades.put("74", new EnumTipoObrigatoriedadeCampo[] {
                EnumTipoObrigatoriedadeCampo.FACULTATIVO,
                EnumTipoObrigatoriedadeCampo.FACULTATIVO,
                EnumTipoObrigatoriedadeCampo.FACULTATIVO,
                EnumTipoObrigatoriedadeCampo.FACULTATIVO,
                EnumTipoObrigatoriedadeCampo.FACULTATIVO });

        obrigatoriedades.put("75", new EnumTipoObrigatoriedadeCampo[] {
                EnumTipoObrigatoriedadeCampo.FACULTATIVO,
                EnumTipoObrigatoriedadeCampo.FACULTATIVO,
                EnumTipoObrigatoriedadeCampo.FACULTATIVO,
                EnumTipoObrigatoriedadeCampo.FACULTATIVO,
                EnumTipoObrigatoriedadeCampo.FACULTATIVO });

        obrigatoriedades.put("98", new EnumTipoObrigatoriedadeCampo[] {
                EnumTipoObrigatoriedadeCampo.FACULTATIVO,
                EnumTipoObrigatoriedadeCampo.FACULTATIVO,
                EnumTipoObrigatoriedadeCampo.FACULTATIVO,
                EnumTipoObrigatoriedadeCampo.FACULTATIVO,
                EnumTipoObrigatoriedadeCampo.FACULTATIVO });

        obrigatoriedades.put("99", new EnumTipoObrigatoriedadeCampo[] {
                EnumTipoObrigatoriedadeCampo.FACULTATIVO,
                EnumTipoObrigatoriedadeCampo.FACULTATIVO,
                EnumTipoObrigatoriedadeCampo.FACULTATIVO,
                EnumTipoObrigatoriedadeCampo.FACULTATIVO,
                EnumTipoObrigatoriedadeCampo.FACULTATIVO });

    }

    /**
     * Returns the very array held in the map, so all callers share one instance per code and must
     * treat it as read-only, or later lookups for that code change.
     */
    public static EnumTipoObrigatoriedadeCampo[] getObrigatoriedadesPorCst(
            String cst) {
        EnumTipoObrigatoriedadeCampo[] retorno = null;
        // An empty code returns null without touching the map, while a null cst throws
        // NullPointerException here because isEmpty is called on it.
        if (!cst.isEmpty()) {
            // HashMap.get yields null for an unlisted code such as "57", so null covers both the
            // empty and the unknown case.
            retorno = obrigatoriedades.get(cst);
        }
        return retorno;
    }

    /**
     * Looks up the row for cst and picks the entry at the field's position. For example, cst "05"
     * with a field at position 3 gives OBRIGATORIO_EXC_2, while cst "" or "10" gives null whatever
     * the field.
     */
    public static EnumTipoObrigatoriedadeCampo getObrigatoriedadePorCstECampo(
            String cst, EnumCampoPisCofins campo) {
        EnumTipoObrigatoriedadeCampo[] lista = getObrigatoriedadesPorCst(cst);
        EnumTipoObrigatoriedadeCampo retorno = null;
        // campo is dereferenced only when a row exists, so a null campo with an unknown code still
        // returns null, but with a known code it throws NullPointerException.
        if (lista != null) {
            // Positions outside 0 to 4 throw ArrayIndexOutOfBoundsException, since every row has
            // exactly five entries.
            retorno = lista[campo.getPosicaoCampo()];
        }
        return retorno;
    }
}
