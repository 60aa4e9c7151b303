// Stand-in for the outside framework (not available): measures elapsed time.
package br.gov.tordetra.comum.util;

public class Stopwatch {

	private long inicio;

	private long fim = -1;

	public void start() {
		inicio = System.currentTimeMillis();
		fim = -1;
	}

	public void stop() {
		fim = System.currentTimeMillis();
	}

	/**
	 * Time from start to stop, or to now while running.
	 */
	public long elapsedTimeMillis() {
		return (fim < 0 ? System.currentTimeMillis() : fim) - inicio;
	}
}
