package oracle.cluster.wlm.dbwlm;

import javax.xml.bind.JAXBException;

import oracle.cluster.wlm.container.framework.WLMCommonInstance;
import oracle.cluster.wlm.container.framework.WLMInstanceContext;
import oracle.cluster.wlm.container.framework.WLMMediatorTest;
import oracle.wlm.servercommon.exceptions.WLMException;
import oracle.wlm.servercommon.exceptions.WLMUncheckedClientErrorException;

/**
 * DBWLMTestServiceCommonImpl contains the implementation of an add-on
 * test service for testing.
 */

public class DBWLMTestServiceCommonImpl
{
    private final WLMMediatorTest m_WLMMediatorTest;
    private final WLMInstanceContext m_context;
    private final WLMCommonInstance  m_WLMCommonInstance;    
    
    /**
     * Constructor.
     * 
     */ 
    public DBWLMTestServiceCommonImpl( WLMMediatorTest            mediator, 
                                       WLMInstanceContext         ctx,
                                       WLMCommonInstance          wlmci
                                       )
    {
        m_WLMMediatorTest = mediator;
        m_context = ctx;
        m_WLMCommonInstance = wlmci;        
    }
    
    
    /**
     * This test method cause the DB mediator to fetch metrics from the DB
     */
    public void collectDbMetrics() throws WLMException
    {
        // Every exception, checked or unchecked, is passed to handleException. What reaches the
        // caller depends on that method.
        try
        {
            m_WLMMediatorTest.collectDbMetrics();
        }
        catch ( Exception e )
        {
            m_WLMCommonInstance.handleException( e );
        }
    }
    
    /**
     * This test method causes the DB mediator to update DBRM settings in the DB.
     * 
     * @param rescAlloc A JAXB serialized XML doc.
     */ 
    public void setResourceAllocationSettings( String rescAlloc )
            throws WLMException
    {
        // Only JAXB and client-error exceptions are routed through handleException here. Any other
        // runtime exception propagates to the caller unchanged.
        try
        {
            m_WLMMediatorTest.setResourceSettings( rescAlloc );
        } catch ( JAXBException | WLMUncheckedClientErrorException e )
        {
            m_WLMCommonInstance.handleException( e );
        } 
    }
    
    
    /**
     * This test method causes the DB mediator to run recommendations on the current
     * actuals for all allocations.
     */
    public void runRecommend()
            throws WLMException
    {
        // Every exception is routed through handleException, as in collectDbMetrics.
        try
        {
            m_WLMMediatorTest.runRecommend();
        }
        catch ( Exception e )
        {
            m_WLMCommonInstance.handleException( e );
        }
    }
    
    
    /** 
     * This test method causes the DB mediator to run automatic reactions.
     */
    public void runAutoActions()
            throws WLMException
    {
        try
        {
            m_WLMMediatorTest.runAutoActions();
        }
        catch ( Exception e )
        {
            m_WLMCommonInstance.handleException( e );
        }

    }
    
       
    /**
     * This forces the WLM mediator to give up ModeManager control of its
     * registered database, if any.
     */
    public void setFreeRunning() throws WLMException
    {
        try
        {
            m_WLMMediatorTest.setFreeRunning();
        }
        catch ( Exception e )
        {
            m_WLMCommonInstance.handleException( e );
        }
    }
 
    
    /**
     * Looks up a dynamic property by name and updates it with the raw string value.
     */
    public void updateProperty( 
                                String propName, 
                                String newValue ) 
                                throws WLMException
    {
        // A failure in either the lookup or the update, including a NullPointerException, is
        // caught and passed to handleException rather than propagating directly.
        try 
        {
            m_context.getDynamicProperty(propName).update( newValue );
        } catch ( Exception e ) 
        {
            m_WLMCommonInstance.handleException( e );
        }
    }
    

}
