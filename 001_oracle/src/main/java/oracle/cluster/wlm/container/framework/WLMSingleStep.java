package oracle.cluster.wlm.container.framework;

/**
 * Test hook: runTask advances one step at a time until setFreeRunning is called.
 */
public interface WLMSingleStep
{
	/**
	 * This method provides an entry point that enables 
	 * single step testing for the engine and container
	 * (use setFreeRunning to terminate).
	 */
	public void runTask();
	
	/**
	 * This method instructs the engine and container to 
	 * run continuously.
	 */
	public void setFreeRunning();
}
