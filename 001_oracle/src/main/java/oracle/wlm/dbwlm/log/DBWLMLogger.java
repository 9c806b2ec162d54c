/*
 * Provides three named logger singletons, for dbwlm, GOM and MPA, that write java.util.logging
 * records through a single handler. Each logger either reuses the first handler already configured
 * for its name in LogManager or builds a rotating XML file handler with an ODL formatter. Before
 * each record the current thread name goes into the ExecutionContext. Each WLMLogger log call
 * converts the WLM level and passes the real caller's class, method and line, read from the stack,
 * to logp. When the dbwlm handler is reused and tracing is on, a rotating trace file is also
 * registered with the trace logger.
 */
package oracle.wlm.dbwlm.log;

import java.io.File;
import java.util.logging.FileHandler;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.Logger;

import oracle.cluster.jwc.tomcat.logging.ExecutionContext;
import oracle.cluster.jwc.tomcat.logging.ODLFormatter;
import oracle.cluster.logger.FileOutput;
import oracle.cluster.logger.TraceLogger;
import oracle.cluster.logger.TraceLoggerFactory;
import oracle.ops.mgmt.trace.Trace;
import oracle.wlm.common.log.WLMLogger;
import oracle.wlm.servercommon.exceptions.WLMUncheckedInternalErrorException;

public class DBWLMLogger extends Logger implements WLMLogger
{
    /**
     * This is the logger registered under the same name in LogManager; its level and first handler
     * are copied onto this instance, which is a separate object built with the Logger constructor.
     */
    private Logger m_Logger;

    /**
     * Held as WLMLogger but only ever assigned DBWLMLogger instances, so the casts in the getters
     * hold. Each of the three fields is created at most once, under the class lock taken by the
     * synchronized getters.
     */
    private static WLMLogger s_DBWLMLogger = null;

    private static WLMLogger s_GOMLogger = null;

    private static WLMLogger s_MPALogger = null;

    private static final String DBWLM_LOGGER = "oracle.wlm.dbwlmlogger";

    private static final String GOM_LOGGER = "oracle.wlm.gomlogger";

    private static final String MPA_LOGGER = "oracle.wlm.mpalogger";

    /**
     * Key under which prepareToLog stores the current thread's name in the ExecutionContext.
     */
    private static final String DBWLM_THREAD_NAME = "DBWLM_THREAD_NAME";

    private static final String DBWLM_STDOUT_TRC =  "qosmserver_stdout.trc";
   
    // 100 mb is the max file size limitation for one trace file.
    private static final int TRACE_LIMIT_100_MB = 100 * 1024 * 1024;

    // the number of files we allow per session
    private static final int TRACE_FILE_NUMBER = 10;

    // do we allow use existing trace files?
    private static final boolean TRACE_APPEND = true;

    // do we overwrite trace files from previous sessions?
    private static final boolean TRACE_PREV_SESSION = false;

    // 250 mb is the max file size limitation for one log file.
    private static final int TEST_HANDER_LIMIT = 250 * 1024 * 1024;

    // the number of files we allow per server.
    private static final int TEST_HANDER_NUMBER = 30;

    synchronized public static DBWLMLogger getDBWLMLogger()
    {
        if(s_DBWLMLogger == null)
        {
            s_DBWLMLogger = new DBWLMLogger(DBWLM_LOGGER);
        }
        return (DBWLMLogger)s_DBWLMLogger;
    }

    synchronized public static DBWLMLogger getMPALogger()
    {
        if(s_MPALogger == null)
        {
            s_MPALogger = new DBWLMLogger(MPA_LOGGER);
        }
        return (DBWLMLogger)s_MPALogger;
    }

    synchronized public static DBWLMLogger getGOMLogger()
    {
        if (s_GOMLogger == null)
        {
            s_GOMLogger = new DBWLMLogger(GOM_LOGGER);
        }
        return (DBWLMLogger) s_GOMLogger;
    }

    private DBWLMLogger(String name)
    {
        // No resource bundle is used
        super(name,null);

        m_Logger = Logger.getLogger(name);
        // Handlers configured for the registered logger are reused, but only the first one is
        // taken.
        Handler[] handlers = m_Logger.getHandlers();

        Handler handler = null;

        // Add the level
        setLevel(m_Logger.getLevel());

        // Records go only to the handler added below, not also through any parent handlers.
        setUseParentHandlers(false);
        
        // A new file handler is built only when the registered logger has none; setupTrace runs
        // only on the reuse path, and only for the dbwlm name.
        if(handlers == null || handlers.length == 0 || handlers[0] == null)
        {
            handler = createHandler(name);
        }
        else
        {
            handler = handlers[0];
            if(name.equals(DBWLM_LOGGER))
            {
                // setup additional contextual information for trace purposes
                setupTrace();
            }
        }   
        this.addHandler(handler);

        // Adding source class and source method to odf only for dbwlm and mpa logger and not for gom logger
        if(name.equals(DBWLM_LOGGER) || name.equals(MPA_LOGGER))
        {
           // Assumes the handler's formatter is an ODLFormatter; on the reuse path it comes from
           // the existing handler's configuration.
           ODLFormatter formatter = (ODLFormatter) handler.getFormatter();
           if(formatter!=null)
           {
               formatter.setUseSourceClassAndMethod(true);
           }
        }  
    }

    private void setupTrace()
    {
        // Example: with CATALINA_BASE set to B, the trace file becomes
        // B/logs/qosmserver_stdout.trc, capped at 100 MB per file and 10 files.
        if(Trace.isTraceEnabled())
        {
            // first determine output base of trace file.
            String catalinaBase = System.getenv("CATALINA_BASE");
            StringBuilder traceFileName = new StringBuilder(catalinaBase);
            traceFileName.append(File.separator).append("logs");
            traceFileName.append(File.separator).append(DBWLM_STDOUT_TRC);

            // add the trace file to the active output list.
            TraceLoggerFactory.getInstance();
            TraceLogger tlogger = TraceLoggerFactory.getTraceLogger();
            FileOutput fout = new FileOutput(traceFileName.toString(),
                                             TRACE_LIMIT_100_MB, TRACE_FILE_NUMBER,
                                             TRACE_APPEND, TRACE_PREV_SESSION);
            tlogger.addOutput(fout);
        }
    }
    
    private Handler createHandler(String name)
    {
        String loggingLevel = System.getProperty(name + ".logging.level");
        // Example: -Doracle.wlm.gomlogger.logging.level=FINE gives FINE, and with the property
        // absent the level is INFO; the level is applied to this logger, not to the handler.
        Level level = (loggingLevel == null ? Level.INFO : Level.parse(loggingLevel));

        // Example: for MPA the pattern is
        // <ORACLE_BASE>/crsdata/<HAS_HOSTNAME>/qos/logs/dbwlm/logging/mpalog%g.xml, so it shares
        // the logging directory with dbwlm under another file prefix, while GOM writes under
        // auditing.
        StringBuilder pattern = new StringBuilder(System.getenv("ORACLE_BASE"));
        pattern.append("/").append("crsdata");
        pattern.append("/").append(System.getenv("HAS_HOSTNAME"));
        pattern.append("/qos/logs/dbwlm/");

        if( DBWLM_LOGGER.equals(name))
        {
        	 pattern.append("logging");
        	 pattern.append("/log%g.xml");
        }
        else if( GOM_LOGGER.equals(name))
        {
        	 pattern.append("auditing");
        	 pattern.append("/log%g.xml");
        }
        else if( MPA_LOGGER.equals(name))
        {
        	 pattern.append("logging");
        	 pattern.append("/mpalog%g.xml");
        }

        FileHandler fh = null;
        // Initialize the ODL formatter on the the file
        ODLFormatter formatter = new ODLFormatter();
        try
        {
            // FileHandler replaces %g with the generation number, giving up to 30 rotating files,
            // numbered 0 to 29, of at most 250 MB each.
            fh = new FileHandler(pattern.toString(), TEST_HANDER_LIMIT, TEST_HANDER_NUMBER);
            
            setLevel(level);
            fh.setFormatter(formatter);
            fh.setEncoding("UTF-8");
            
            return fh;
        }
        catch(Exception e)
        {
            // Any failure here, such as a directory that cannot be written, reaches the caller of
            // the getter as an unchecked internal error.
            throw new WLMUncheckedInternalErrorException("Wlmf-3016", e);
        }
    }

    @Override
    public void log(WLMLogger.WLMLogLevel level, String msg)
    {
        // The thread name is stored before the record is built, so the context names the thread
        // that logs it; every log, entering and exiting override does this first.
        prepareToLog();

        // The class and method of the code that called this method are read from the stack and
        // passed to logp.
        StackTraceElement caller = getCallerStack();
        super.logp(convertLogLevel(level), 
                   caller.getClassName(), 
                   getCallerMethodName(caller), 
                   msg);
    }

    @Override
    public void log(WLMLogger.WLMLogLevel level, String msg, Object obj)
    {   
        prepareToLog();
        
        StackTraceElement caller = getCallerStack();
        super.logp(convertLogLevel(level), 
                   caller.getClassName(), 
                   getCallerMethodName(caller), 
                   msg, 
                   obj);
    }

    public void log(WLMLogger.WLMLogLevel level, String msg, Object[] objs)
    {   
        prepareToLog();
        
        StackTraceElement caller = getCallerStack();
        super.logp(convertLogLevel(level), 
                   caller.getClassName(), 
                   getCallerMethodName(caller), 
                   msg, 
                   objs);
    }

    @Override
    public void log(WLMLogger.WLMLogLevel level, String msg, Throwable thrown)
    {   
        prepareToLog();
        
        StackTraceElement caller = getCallerStack();
        super.logp(convertLogLevel(level), 
                   caller.getClassName(), 
                   getCallerMethodName(caller), 
                   msg, 
                   thrown);
    }

    @Override
    public void entering(String sourceClass, String sourceMethod)
    {   
        prepareToLog();
        
        // Logger.entering and exiting log at FINER, so these records appear only when this
        // logger's level allows FINER.
        super.entering(sourceClass, sourceMethod);
    }

    @Override
    public void entering(String sourceClass, String sourceMethod, Object param)
    {   
        prepareToLog();
        
        super.entering(sourceClass, sourceMethod, param);
    }

    @Override
    public void entering(String sourceClass, String sourceMethod, Object[] params)
    {   
        prepareToLog();
        
        super.entering(sourceClass, sourceMethod, params);
    }

    @Override
    public void exiting(String sourceClass, String sourceMethod)
    {   
        prepareToLog();
        
        super.exiting(sourceClass, sourceMethod);
    }

    @Override
    public void exiting(String sourceClass, String sourceMethod, Object result)
    {   
        prepareToLog();
        
        super.exiting(sourceClass, sourceMethod, result);
    }

    @Override
    public boolean isLoggable(WLMLogger.WLMLogLevel level)
    {
        // The WLM level is mapped first, so the check uses the same level the log methods would
        // write with.
        return super.isLoggable(convertLogLevel(level));
    }
    
    /**
     * For example, "<init>" at line 42 becomes "&lt;init>:42".
     */
    private String getCallerMethodName(StackTraceElement caller)
    {
        // Replacing < with &lt; for method names such as <init> so that it will not throw exception in ODLFormatter
        return caller.getMethodName().replace("<", "&lt;") + ":" + caller.getLineNumber();
    }

    private static Level convertLogLevel(WLMLogger.WLMLogLevel level)
    {
        // Each WLM level maps to the JDK level of the same name; any other value falls back to
        // INFO.
        switch (level)
        {
            case SEVERE:
                return Level.SEVERE;
            case WARNING:
                return Level.WARNING;
            case INFO:
                return Level.INFO;
            case CONFIG:
                return Level.CONFIG;
            case FINE:
                return Level.FINE;
            case FINER:
                return Level.FINER;
            case FINEST:
                return Level.FINEST;
            default:
                return Level.INFO;
        }
    }

    public void prepareToLog()
    {
        ExecutionContext.get().setAttribute(DBWLM_THREAD_NAME, Thread.currentThread().getName());
    }

    private StackTraceElement getCallerStack()
    {
        // Index 0 is this method and index 1 is the log method that called it, so index 2 is that
        // method's caller; shorter traces fall back to index 0.
        StackTraceElement[] elements = (new Throwable()).getStackTrace();
        return elements.length > 2 ? elements[2] : elements[0];
    }
}
