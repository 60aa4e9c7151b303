import net.sf.jasperreports.engine.JasperCompileManager;

import java.io.File;

/**
 * Build step, run by the java launcher from the source file: compiles the report design given
 * first (.jrxml) into the file given second (.jasper).
 */
public class CompilarRelatorio {

	public static void main(String[] args) throws Exception {
		new File(args[1]).getParentFile().mkdirs();
		JasperCompileManager.compileReportToFile(args[0], args[1]);
	}
}
