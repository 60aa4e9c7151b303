// Stand-in for the outside framework (not available): anchor for loading the result report resources from the classpath.
package br.gov.tordetra.vepxml.validador.resultado.relatorio.jrxml;

public enum EnumRelatoriosResultado {
}
