package oracle.cluster.wlm.container.framework;

import oracle.cluster.wlm.container.persistence.WLMPersistenceMgr;

/**
 * The factory context.
 *
 * All common data will be stored here. It includes:
 * - version of WLM module
 * - persistence manager
 * - logger
 * - test hook dispatcher
 *
 */
public interface WLMFactoryContext extends WLMBaseContext
{
	/**
	 * Return the persistence manager.
	 *
	 * @return Persistence manager
	 */
	public WLMPersistenceMgr getPersistenceMgr();
}
