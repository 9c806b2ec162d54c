package oracle.wlm.servercommon.util;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

import oracle.cluster.wlm.container.framework.WLMInstanceContext;
import oracle.wlm.common.log.WLMLogger;
import oracle.wlm.common.log.WLMLogger.WLMLogLevel;
import oracle.wlm.servercommon.exceptions.WLMUncheckedClientErrorException;
import oracle.wlm.servercommon.exceptions.WLMUncheckedInternalErrorException;

/**
 * Scheduler/executor designed so that all tasks are executed in serial. That is,
 * only one thread will be used even if multiple tasks are scheduled at similar times.
 * 
 * Singlestep capability: allows user to configure the scheduler/executor to only run
 * a single scheduled task.
 */
@SuppressWarnings("serial")
public class WLMScheduledThreadPoolExecutor extends ScheduledThreadPoolExecutor {

    /** Reference to the execution context */
    private final WLMInstanceContext m_WLMInstanceContext;
    
    /** Flag whether single step supported */
    private final boolean m_singleStepSupported;
    
    /** Flag whether single-step is running */
    private volatile boolean m_singleStepEnabled;

    /** Signal to take scheduler/executor out of single-step mode and allow completely automatic running. */ 
    private volatile boolean m_exitSingleStep;

    /** This queue is waited upon before each task runs, to get permission to run. */
    private final LinkedBlockingQueue<Object> m_permissionToProceed;

    /** This queue is waited upon in runTask in order to make sure no two tasks run concurrently */
    private final SynchronousQueue<Object> m_acknowledgeCompletion;
	
	/** Internal logger */
	private final WLMLogger m_logger;
	
	/** Scheduler name used in log messages */
    private final String m_name;

	/** Basic constructor */
	public WLMScheduledThreadPoolExecutor(ThreadFactory threadFactory, WLMInstanceContext ctx, 
	        boolean singleStepSupported, String name) {
		// One worker thread. The single-step gate depends on exactly one thread waiting in
		// beforeExecute at a time.
		super(1, threadFactory);
		m_WLMInstanceContext = ctx;
		m_logger = m_WLMInstanceContext.getLogger();
		m_singleStepSupported = singleStepSupported;
		m_name = name;
		
		// Single-step needs both the constructor flag and the context setting. It is decided once
		// here and cannot be switched on later, because the queues below stay null.
		if (m_singleStepSupported) {
		    m_singleStepEnabled = m_WLMInstanceContext.singleStepEnabled();
		} else {
		    m_singleStepEnabled = false;
		}
		
		if (m_singleStepEnabled) {
		    m_logger.log(WLMLogLevel.FINEST, "Single-step support enabled.");
            m_permissionToProceed = new LinkedBlockingQueue<Object>();
            m_acknowledgeCompletion = new SynchronousQueue<Object>();
		} 
        else {
            m_logger.log(WLMLogLevel.FINEST, "Single-step support disabled.");
            m_permissionToProceed = null;
            m_acknowledgeCompletion = null;
		}
        m_exitSingleStep = false;
	}

	@Override
	public ScheduledFuture<?> scheduleWithFixedDelay(
			Runnable command,
			long initialDelay,
			long delay,
			TimeUnit unit) {
	    long newDelay = delay;
	    // While single-stepping, the fixed delay is forced to one unit. The next run is then held
	    // back only by runTask permission, not by the configured delay.
	    if (m_singleStepEnabled) {
            newDelay = 1;
        }
	    return super.scheduleWithFixedDelay(command, initialDelay, newDelay, unit);
	}

	@Override	
	protected void beforeExecute(Thread t, Runnable r)
	{
	    if (m_singleStepEnabled) {
	        m_logger.log(WLMLogLevel.FINEST, 
	                "Acquiring single-step SynchronousQueue in task " + t.getName() +  ". Scheduler name : " + m_name);
	        try {
	            // Blocks the worker until runTask or setFreeRunning puts a token. The queue is
	            // unbounded, so their put never blocks.
	            m_permissionToProceed.take();
	            // setFreeRunning sets the exit flag before putting its token, so the worker sees
	            // the flag once it takes that token. After this, later tasks skip the gate and no
	            // acknowledgements are posted.
	            if (m_exitSingleStep) {
	                m_singleStepEnabled = false;
	                m_logger.log(WLMLogLevel.FINEST, 
	                        "Switched to free-running mode in task " + t.getName() +  ". Scheduler name : " + m_name);
	            }
	        } catch (InterruptedException ie) {
	            // An exception from beforeExecute means the task is not run and this worker thread
	            // ends.
	            throw new WLMUncheckedInternalErrorException("Wlmf-3016", ie);
	        }
	    }
	    super.beforeExecute(t, r);
	}
	
	@Override
	protected void afterExecute(Runnable r, Throwable t) {
	    super.afterExecute(r, t);
	    m_WLMInstanceContext.getTestHookDispatcher().invoke(TestHookLocation.WLMScheduledTP_1, r, t);

	    // Putting into the SynchronousQueue blocks the worker until runTask takes it. The next
	    // task cannot start before runTask returns.
	    if (m_singleStepEnabled) {
	        m_logger.log(WLMLogLevel.FINEST, 
	                "Posting single-step SynchronousQueue for client acknowledgement " + r.getClass().getName() + 
	                    ". Scheduler name : " + m_name);
	        try {
                m_acknowledgeCompletion.put(new Object());
	        } catch (InterruptedException ie) {
	            throw new WLMUncheckedInternalErrorException("Wlmf-3016", ie);
	        }
	    }
	}
    
    /**
     * 
     * Run current task once, block until complete.
     * 
     */
    public synchronized void runTask() {
        if (!isSingleStepRunning()) {
            throw new WLMUncheckedClientErrorException("Wlmf-3018");
        }
        m_logger.log(WLMLogLevel.FINEST, "Granting permission to run in scheduler " + m_name);
        try {
            m_permissionToProceed.put(new Object());
        } catch (InterruptedException ie) {
            throw new WLMUncheckedInternalErrorException("Wlmf-3016", ie);
        }
        try {
            m_logger.log(WLMLogLevel.FINEST, "Awaiting acknowledgement in scheduler " + m_name);
            m_acknowledgeCompletion.take();
        } catch (InterruptedException ie) {
            throw new WLMUncheckedInternalErrorException("Wlmf-3016", ie);
        }
    }

    /**
     * Switch single-stepping off.
     */
    public synchronized void setFreeRunning() {
        m_exitSingleStep = true;
        try {
            m_permissionToProceed.put(new Object());
        } catch (InterruptedException ie) {
            throw new WLMUncheckedInternalErrorException("Wlmf-3016", ie);
        }
    }
    
    /**
     * Checks whether scheduler is running with no free-running (i.e., noncontrolled) tasks.
     * @return True if scheduler is single stepping
     */
    public boolean isSingleStepRunning() {
        // Becomes false as soon as setFreeRunning is called, even before the worker has taken the
        // releasing token.
        return m_singleStepEnabled && !m_exitSingleStep;
    }

    @Override
    public void shutdown() {
        // Frees a worker that may be parked in beforeExecute, which would otherwise never let the
        // pool terminate.
        super.shutdown();
        if (isSingleStepRunning()) {
            setFreeRunning();
        }
    }
}
