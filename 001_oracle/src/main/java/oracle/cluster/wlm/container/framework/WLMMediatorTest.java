package oracle.cluster.wlm.container.framework;

import javax.xml.bind.JAXBException;

import oracle.wlm.servercommon.exceptions.WLMException;

/**
 * This interface contains test methods exposed by mediator.
 *
 */
public interface WLMMediatorTest
{
    /**
     * Test method to set free running mode.
     */
    void setFreeRunning();

    /**
     * Test method to collect metrics.
     */
    void collectDbMetrics();

    /**
     * Test method to do recommend.
     */
    void runRecommend();

    /**
     * Test method to do auto actions.
     */
    void runAutoActions();

    /**
     * Set resource settings
     * 
     * @throws JAXBException 
     */
    void setResourceSettings(String rs) throws WLMException, JAXBException;
}
