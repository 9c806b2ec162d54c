package oracle.cluster.jwc.tomcat.lifecycle;

import java.io.File;
import java.io.IOException;
import java.util.StringJoiner;
import java.util.logging.FileHandler;
import java.util.logging.Level;
import java.util.logging.LogManager;
import java.util.logging.Logger;

import oracle.cluster.jwc.tomcat.logging.AgentStartLogFormatter;
import oracle.cluster.jwc.tomcat.utl.JWCProperties;

import org.apache.catalina.LifecycleEvent;
import org.apache.catalina.LifecycleListener;
import org.apache.juli.logging.Log;
import org.apache.juli.logging.LogFactory;

/**
 * Initializes the JWC agent lifecycle listener.
 * 
 *
 */
public class StartEventLifecycleListener implements LifecycleListener {

	private static final Log log = LogFactory.getLog(StartEventLifecycleListener.class);

	/**
	 * Property key of the startup log file name
	 */
	private static final String STARTUP_LOG_FILE = "oracle.jwc.lifecycle.start.log.fileName";

	/**
	 * This object is used to create a log file in CATALINA_BASE/logs and 
	 * helps us to trace server agent starting.
	 */
	private FileHandler m_fileHandler = null;

	@Override
	public void lifecycleEvent(LifecycleEvent event) {
		log.debug("Processing event: " + event.getType());

		try {
			if ("before_init".equals(event.getType())) {
				createFileHandler();
			} else if ("after_start".equals(event.getType())) {
				stopFileHandler();
			}

		} catch (Throwable t) {
			log.fatal("Unexpected error: ", t);

			throw new IllegalStateException(t);
		}
	}

	/**
	 * this method returns a formatted file name
	 * @return formatted file name: ${catalina.base}/logs/filename.
	 */
	private String getFileName() {
		JWCProperties prop = JWCProperties.getInstance();
		StringJoiner sj = new StringJoiner(File.separator);
		// A missing catalina.base or missing file-name property becomes the literal text "null" in
		// the path. Example: base "/srv/t" with file "start.log" gives "/srv/t/logs/start.log".
		sj.add(System.getProperty("catalina.base"))
		.add("logs")
		.add(prop.getProperty(STARTUP_LOG_FILE));

		return sj.toString();
	}

	/**
	 * this method creates a file handler.
	 * @throws SecurityException if a security manager exists and if
     *             the caller does not have LoggingPermission("control").
	 * @throws IOException if there are IO problems opening the files.
	 */
	private void createFileHandler() throws SecurityException, IOException {
		// this is the name of the log file
		String fileName = getFileName();
		log.debug("Creating FileHandler to log startup event :" + fileName);

		// removing the old startup log file
		File logFile = new File(fileName);
		// The result of delete is ignored; the FileHandler below opens the file with append set to
		// false, which overwrites it anyway.
		if (logFile.exists()) {
			logFile.delete();
			log.debug("Old script agent log was removed.");
		}

		// getting the root logger
		Logger rootLog = LogManager.getLogManager().getLogger("");

		// file handler logging only severe records to the startup log file
		log.debug("create fileHandler for ScriptAgent");
		m_fileHandler = new FileHandler(fileName, false);
		m_fileHandler.setFormatter(new AgentStartLogFormatter());
		// Only SEVERE records are written, so the file holds just the errors raised during
		// startup.
		m_fileHandler.setLevel(Level.SEVERE);
		rootLog.addHandler(m_fileHandler);

		log.info("Startup log file was created : " + fileName);
	}

	/**
	 * this method close the file handler
	 * @throws SecurityException if a security manager exists and if
     *             the caller does not have LoggingPermission("control").
	 */
	private void stopFileHandler() {

		// m_fileHandler is null when before_init did not create it; nothing is done then.
		if (null != m_fileHandler) {

			// close the file before removing
			m_fileHandler.close();

			// removing the handler from the root loger
			LogManager.getLogManager().getLogger("").removeHandler(m_fileHandler);

			// removing the startup log file
			String fileName = getFileName();
			// The name is recomputed, so the properties must be unchanged since createFileHandler
			// or a different file is deleted.
			File file = new File(fileName);
			// The file is deleted only on after_start, so it remains on disk with its SEVERE
			// records when startup fails.
			file.delete();

			log.info("The startup was a success, the startup logger has been turned off..");
		}
	}
}
