// Stand-in for the outside framework (not available): marks a method UtilAguardeSwing can run behind a wait dialog, found by its key.
package br.gov.tordetra.comum.swing.util;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface Aguarde {

	String chave();
}
