/*
 * Holds the debug settings for a rules session, read once from a string map and then changed
 * through setters. The enableHooks flag gates every other boolean flag: the constructor and each
 * flag setter AND their value with it, and turning it off clears them all. So setEnableHooks(true)
 * must come before the other flag setters, or those flags stay false. The rules file name and the
 * engine session are not gated.
 */
package oracle.wlm.rulessupport;

import java.util.HashMap;
import java.util.Map;

import oracle.wlm.servercommon.rulesengine.RulesEngineSession;

/**
 * POJO implementation of a control structure for the debug API
 *
 * 
 */
public class RulesDebugCtl {

    /**
     * Prefix for every config key the constructor reads; for example, the hooks flag is looked up
     * as "oracle.wlm.rules.enableHooks".
     */
    private final static String ID = "oracle.wlm.rules.";

    /**
     * Defaults to "WLMRulesetsSpec.rules" only when the key is absent. A key present with a null
     * value yields null, because the constructor tests containsKey rather than the value.
     */
    private String m_rulesFileName;
    private boolean m_enableHooks;
    private boolean m_recWatchRules;
    private boolean m_preRecShowFacts;
    private boolean m_postRecShowFacts;
    private boolean m_postRecommendException;
    private boolean m_whatIfWatchRules;
    private boolean m_preWhatIfShowFacts;
    private boolean m_postWhatIfShowFacts;
    private boolean m_postWhatIfException;
    private boolean m_spStatusWatchRules;
    private boolean m_preSpStatusShowFacts;
    private boolean m_postSpStatusShowFacts;
    private boolean m_postSpStatusException;
    /**
     * Not read from the config map, so it starts false and only setWatchFacts can raise it.
     */
    private boolean m_watchFacts;
    private boolean m_ignoreInitialTransitions;
    private boolean m_printDebug;

    /**
     * Stays null until setRulesEngineSession is called; no constructor sets it.
     */
    private RulesEngineSession m_RulesEngineSession;

    /**
     * The config map must be non-null. Boolean.parseBoolean returns true only for "true" in any
     * letter case, so a missing key, a null value or "yes" all give false.
     */
    public RulesDebugCtl( Map<String,String> config ) {
        m_rulesFileName = config.containsKey( ID+"rulesFileName" ) ? config.get( ID+"rulesFileName" ) : "WLMRulesetsSpec.rules";
        // Read first because every later flag ANDs with it. For example, recWatchRules="true" with
        // enableHooks absent gives false.
        m_enableHooks = Boolean.parseBoolean( config.get( ID+"enableHooks" ) );
        m_recWatchRules = m_enableHooks && Boolean.parseBoolean( config.get( ID+"recWatchRules" ) );
        m_preRecShowFacts = m_enableHooks && Boolean.parseBoolean( config.get( ID+"preRecShowFacts" ) );
        m_postRecShowFacts = m_enableHooks && Boolean.parseBoolean( config.get( ID+"postRecShowFacts" ) );
        m_postRecommendException = m_enableHooks && Boolean.parseBoolean( config.get( ID+"postRecommendException" ) );
        m_whatIfWatchRules = m_enableHooks && Boolean.parseBoolean( config.get( ID+"whatIfWatchRules" ) );
        m_preWhatIfShowFacts = m_enableHooks && Boolean.parseBoolean( config.get( ID+"preWhatIfShowFacts" ) );
        m_postWhatIfShowFacts = m_enableHooks && Boolean.parseBoolean( config.get( ID+"postWhatIfShowFacts" ) );
        m_postWhatIfException = m_enableHooks && Boolean.parseBoolean( config.get( ID+"postWhatIfException" ) );
        m_spStatusWatchRules = m_enableHooks && Boolean.parseBoolean( config.get( ID+"spStatusWatchRules" ) );
        m_preSpStatusShowFacts = m_enableHooks && Boolean.parseBoolean( config.get( ID+"preSpStatusShowFacts" ) );
        m_postSpStatusShowFacts = m_enableHooks && Boolean.parseBoolean( config.get( ID+"postSpStatusShowFacts" ) );
        m_postSpStatusException = m_enableHooks && Boolean.parseBoolean( config.get( ID+"postSpStatusException" ) );
        m_ignoreInitialTransitions = m_enableHooks && Boolean.parseBoolean( config.get( ID+"ignoreInitialTransitions" ) );
        m_printDebug = m_enableHooks && Boolean.parseBoolean( config.get( ID+"printDebug" ) );
  }

    /**
     * An empty map yields the default rules file name and every flag false.
     */
    public RulesDebugCtl() {
        this( new HashMap<String,String>() );
    }

    // ==== getters

    public String getRulesFileName() { return m_rulesFileName; }
    public boolean getEnableHooks() { return m_enableHooks; }
    public boolean getRecWatchRules() { return m_recWatchRules; }
    public boolean getPreRecShowFacts() { return m_preRecShowFacts; }
    public boolean getPostRecShowFacts() { return m_postRecShowFacts; }
    public boolean getPostRecommendException() { return m_postRecommendException; }
    public boolean getWhatIfWatchRules() { return m_whatIfWatchRules; }
    public boolean getPreWhatIfShowFacts() { return m_preWhatIfShowFacts; }
    public boolean getPostWhatIfShowFacts() { return m_postWhatIfShowFacts; }
    public boolean getPostWhatIfException() { return m_postWhatIfException; }
    public boolean getSpStatusWatchRules() { return m_spStatusWatchRules; }
    public boolean getPreSpStatusShowFacts() { return m_preSpStatusShowFacts; }
    public boolean getPostSpStatusShowFacts() { return m_postSpStatusShowFacts; }
    public boolean getPostSpStatusException() { return m_postSpStatusException; }
    public boolean getIgnoreInitialTransitions() { return m_ignoreInitialTransitions; }
    public boolean getWatchFacts() { return m_watchFacts; }
    public boolean getPrintDebug() { return m_printDebug; }
    public RulesEngineSession getRulesEngineSession() { return m_RulesEngineSession; }

    // ==== setters

    public void setRulesFileName( String rulesFileName ) { m_rulesFileName = rulesFileName; }

    /**
     * Passing false clears every dependent flag. Passing true later does not restore earlier
     * values; each flag stays false until its setter is called again.
     */
    public void setEnableHooks( boolean enableHooks ) {
        m_enableHooks = enableHooks;
        if ( !enableHooks ) { // clear all the other settings
            m_recWatchRules = false;
            m_preRecShowFacts = false;
            m_postRecShowFacts = false;
            m_postRecommendException = false;
            m_whatIfWatchRules = false;
            m_postWhatIfShowFacts = false;
            m_preWhatIfShowFacts = false;
            m_postWhatIfException = false;
            m_spStatusWatchRules = false;
            m_preSpStatusShowFacts = false;
            m_postSpStatusShowFacts = false;
            m_postSpStatusException = false;
            m_watchFacts = false;
            m_ignoreInitialTransitions = false;
            m_printDebug = false;
        }
    }
    /**
     * While hooks are off, a true argument is stored as false, so these setters have effect only
     * after setEnableHooks(true).
     */
    public void setRecWatchRules( boolean recWatchRules ) { m_recWatchRules = m_enableHooks && recWatchRules; }
    public void setPreRecShowFacts( boolean preRecShowFacts ) { m_preRecShowFacts = m_enableHooks && preRecShowFacts; }
    public void setPostRecShowFacts( boolean postRecShowFacts ) { m_postRecShowFacts = m_enableHooks && postRecShowFacts; }
    public void setPostRecommendException( boolean postRecommendException ) { m_postRecommendException = m_enableHooks && postRecommendException; }
    public void setWhatIfWatchRules( boolean whatIfWatchRules ) { m_whatIfWatchRules = m_enableHooks && whatIfWatchRules; }
    public void setPreWhatIfShowFacts( boolean preWhatIfShowFacts ) { m_preWhatIfShowFacts = m_enableHooks && preWhatIfShowFacts; }
    public void setPostWhatIfShowFacts( boolean postWhatIfShowFacts ) { m_postWhatIfShowFacts = m_enableHooks && postWhatIfShowFacts; }
    public void setPostWhatIfException( boolean postWhatIfException ) { m_postWhatIfException = m_enableHooks && postWhatIfException; }
    public void setSpStatusWatchRules( boolean spStatusWatchRules ) { m_spStatusWatchRules = m_enableHooks && spStatusWatchRules; }
    public void setPreSpStatusShowFacts( boolean preSpStatusShowFacts ) { m_preSpStatusShowFacts = m_enableHooks && preSpStatusShowFacts; }
    public void setPostSpStatusShowFacts( boolean postSpStatusShowFacts ) { m_postSpStatusShowFacts = m_enableHooks && postSpStatusShowFacts; }
    public void setPostSpStatusException( boolean postSpStatusException ) { m_postSpStatusException = m_enableHooks && postSpStatusException; }
    public void setIgnoreInitialTransitions( boolean ignore ) { m_ignoreInitialTransitions = m_enableHooks && ignore; }
    public void setPrintDebug( boolean printDebug ) { m_printDebug = m_enableHooks && printDebug; }
    public void setRulesEngineSession( RulesEngineSession session ) { m_RulesEngineSession = session; }
    /**
     * The only path by which m_watchFacts becomes true; it is gated by enableHooks like the other
     * flags.
     */
    public void setWatchFacts(boolean watchFacts) { m_watchFacts = m_enableHooks && watchFacts; }
}
