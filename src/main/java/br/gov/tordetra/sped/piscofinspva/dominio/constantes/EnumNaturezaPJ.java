package br.gov.tordetra.sped.piscofinspva.dominio.constantes;

/**
 * Nature of the legal entity, as coded in field IND_NAT_PJ of record 0000.
 */
public enum EnumNaturezaPJ {

	SOCIEDADE_CONTA_PARTICIPACAO("05");

	private final String codigo;

	EnumNaturezaPJ(String codigo) {
		this.codigo = codigo;
	}

	public String getCodigo() {
		return codigo;
	}
}
