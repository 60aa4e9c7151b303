/*
 * Pairs a stored Registro with five flags that are set only in the constructor and read back
 * through getters. DataSourcePersistenciaEstabelecimento reads the flag matching its code field to
 * decide whether this register's id may scope a lookup. If the flag is false, the lookup falls
 * back to another session object.
 */
package br.gov.tordetra.sped.piscofinspva.validador.constante;

import br.gov.tordetra.vepxml.nucleo.entidade.Registro;

public class Estabelecimento
{

    /**
     * Register whose id becomes the ID_PAI filter value when the matching flag below is true.
     */
    private Registro registro;

    private boolean possuiCodInf;

    private boolean possuiCodItem;

    private boolean possuiCodNat;

    private boolean possuiCodPart;

    private boolean possuiUnid;

    public Estabelecimento(Registro registro, boolean possuiCodInf, boolean possuiCodItem, boolean possuiCodNat,
        boolean possuiCodPart, boolean possuiUnid)
    {
        super();
        this.registro = registro;
        this.possuiCodInf = possuiCodInf;
        this.possuiCodItem = possuiCodItem;
        this.possuiCodNat = possuiCodNat;
        this.possuiCodPart = possuiCodPart;
        this.possuiUnid = possuiUnid;
    }

    public Registro getRegistro()
    {
        return registro;
    }

    public boolean possuiCodInf()
    {
        return possuiCodInf;
    }

    public boolean possuiCodItem()
    {
        return possuiCodItem;
    }

    public boolean possuiCodNat()
    {
        return possuiCodNat;
    }

    public boolean possuiCodPart()
    {
        return possuiCodPart;
    }

    public boolean possuiUnid()
    {
        return possuiUnid;
    }

}
