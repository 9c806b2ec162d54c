/*
 * Stop test for DaemonHelper.getOutput, given each byte read.
 */
package oracle.wlm.helpers;

public interface Datagram{
	public boolean done(int ch);
}
