package oracle.wlm.helpers;

import java.io.IOException;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

public class CommandHelper{
	private final Logger m_logger;
	DaemonHelper m_dh = null;

	public CommandHelper(Logger logger){
		m_logger = logger;
		m_dh = new DaemonHelper(logger);
	}

	/**
	 * To exec a command and return the output. This blocks until the
	 * command has finished.
	 * 
	 * @return String returns the stdout of the process.
	 */
	public String exec(List<String> command){
		StringBuilder sb = new StringBuilder(500);
		try{
			m_logger.log(Level.CONFIG , "exec'ing command " + command.toString());
			m_dh.exec(command);
			// Reads to end of stream. The process merges stderr into stdout, so this captures
			// both.
			Datagram dg = new Datagram(){
				public boolean done(int c){
					/* use eof as the demarcation here */
					return c == -1;
				}
			};
			m_dh.getOutput(sb, dg);
			m_dh.waitFor();
		}catch(IOException ioe){
			m_logger.log(Level.SEVERE, "exec of command " + command.toString() + " failed", ioe);
			m_dh.destroy();
		}catch(InterruptedException ie){
			m_dh.destroy();
			Thread.currentThread().interrupt();
		}
		return sb.toString();
	}

	/**
	 * Throws if the process has not exited.
	 */
	public int exitValue(){
		return m_dh.exitValue();
	}
}
