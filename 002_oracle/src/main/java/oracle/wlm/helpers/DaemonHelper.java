/*
 * Starts a child process with stderr merged into stdout, lets a caller write to its stdin, reads
 * its output byte by byte until a Datagram says stop, and polls, waits for or kills it. exec must
 * run first, because every method but the constructor and destroy uses the stored process
 * unchecked.
 */
package oracle.wlm.helpers;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

public class DaemonHelper{
	private final Logger m_logger;
	private Process m_proc;

	public DaemonHelper(Logger logger){
		m_logger = logger;
	}

	public void exec(List<String> command) throws IOException{
		ProcessBuilder procBuilder = new ProcessBuilder(command);
		// Merging stderr puts error text in the one stream that getOutput and the check in
		// sendStdin read.
		procBuilder.redirectErrorStream(true);
		m_proc = procBuilder.start();
		m_logger.log(Level.CONFIG , "ProcessBuilder.start <" + command + "> launched.");
	}

	public void sendStdin(String s) throws IllegalStateException, IOException{
		m_logger.log(Level.FINEST , "Sending string to child : " + s);
		/* Sanity check that we haven't received an error already */
		if(m_proc.getInputStream().available() != 0){
			m_logger.log(Level.SEVERE , "Protocol violation during send.");
			final StringBuilder sb = new StringBuilder();
			this.getOutput(sb, new Datagram(){
				public boolean done(int c){
					try{
						return m_proc.getInputStream().available() == 0;
					}catch(IOException e){
						return true;
					}
				}
			});
			m_logger.log(Level.SEVERE , "Received : " + sb.toString());
			throw new IllegalStateException(sb.toString());
		}
		m_proc.getOutputStream().write(s.getBytes());
		try{
			m_proc.getOutputStream().flush();
		}catch(IOException e){
			/*
			 * If the stream has been closed, this occurs but the data that is
			 * there is not lost.
			 */
		}
	}

	public void getOutput(StringBuilder sb, Datagram dg) throws IOException{
		InputStream iStream = m_proc.getInputStream();

		int c;
		for (;;){
			c = iStream.read();
			// End of stream ends the loop before the Datagram is asked, so done only ever sees
			// real bytes, and it sees each one after it has been appended to sb.
			if(c != -1){
				// Each byte becomes one char, so byte 65 appends 'A'.
				sb.append((char)c);
			}else
				break;
			if(dg.done(c)){
				break;
			}
		}
	}

	public boolean stillRunning(){
		try{
			// exitValue throws IllegalThreadStateException while the child runs, so that exception
			// is what reports "still running".
			m_proc.exitValue();
			return false;
		}catch(IllegalThreadStateException e){
			return true;
		}
	}

	public void closeStdin(){
		m_logger.log(Level.FINEST , "Closing stdin stream to child.");
		try{
			m_proc.getOutputStream().close();
		}catch(IOException ioe){
			m_logger.log(Level.WARNING , "Failed to close child's STDIN" , ioe);
		}
	}

	public void destroy(){
		if(m_proc != null){
			m_logger.log(Level.CONFIG , "Killing child process");
			m_proc.destroy();
		}
	}

	public int exitValue(){
		return m_proc.exitValue();
	}

	public int waitFor() throws InterruptedException{
		return m_proc.waitFor();
	}
}
