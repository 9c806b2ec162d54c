package oracle.wlm.servercommon.util;

import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.ThreadFactory;

import oracle.cluster.wlm.container.framework.WLMInstanceContext;

/**
 * Scheduler/executor that handles a mixture
 * of background persistent tasks and short-lived client tasks.
 * 
 * There is only one thread, so all tasks are executed
 * in the order they were submitted.
 */
@SuppressWarnings("serial")
public class WLMMixedThreadPoolExecutor extends ScheduledThreadPoolExecutor {

	/** Reference to the execution context */
	private final WLMInstanceContext m_WLMInstanceContext;

	/** Basic constructor */
	public WLMMixedThreadPoolExecutor(ThreadFactory threadFactory, WLMInstanceContext ctx) {
		// A core size of one means a single worker thread. That thread is what keeps tasks in
		// submission order, so raising it breaks the ordering.
		super(1, threadFactory);
		m_WLMInstanceContext = ctx;
	}

	/** Hook into runnables completion for testing */
	@Override
	protected void afterExecute(Runnable r, Throwable t) {
		super.afterExecute(r, t);
		// Runs after super, so the hook sees the task already finished.
		m_WLMInstanceContext.getTestHookDispatcher().invoke(TestHookLocation.WLMScheduledTP_1, r, t);
	}
	
}
