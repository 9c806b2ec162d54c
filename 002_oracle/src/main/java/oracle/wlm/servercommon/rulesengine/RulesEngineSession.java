/*
 * Wraps one rules-engine session: it builds the engine with fixed settings, loads a rules file,
 * asserts static and dynamic facts drawn from WLMFacts sources, runs rule functions and rulesets,
 * and reports on the facts the engine holds. Engine errors are mapped the same way everywhere: a
 * JavaException is unwrapped and its cause goes to ExceptionHelper.launderThrowable, while any
 * other RLException becomes a WLMUncheckedInternalErrorException coded Wlmf-3016. m_RuleSession is
 * only assigned in createSession, so init or loadRules must run before any other method that
 * touches the engine. init and reset bracket their engine work by setting RulesMailBox to the
 * debug control and emptying it in a finally block.
 */
package oracle.wlm.servercommon.rulesengine;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.TreeMap;

import oracle.cluster.wlm.container.framework.WLMInstanceContext;
import oracle.rules.rl.RLClass;
import oracle.rules.rl.RLObject;
import oracle.rules.rl.RLProperty;
import oracle.rules.rl.RuleSession;
import oracle.rules.rl.exceptions.JavaException;
import oracle.rules.rl.exceptions.RLException;
import oracle.rules.rl.exceptions.RLIllegalArgumentException;
import oracle.wlm.common.log.WLMLogger;
import oracle.wlm.rulefacts.HistFact;
import oracle.wlm.rulefacts.Jts;
import oracle.wlm.rulessupport.RulesDebugCtl;
import oracle.wlm.rulessupport.RulesLoader;
import oracle.wlm.rulessupport.RulesMailBox;
import oracle.wlm.servercommon.exceptions.WLMUncheckedInstallProblemException;
import oracle.wlm.servercommon.exceptions.WLMUncheckedInternalErrorException;
import oracle.wlm.servercommon.log.LogTags;
import oracle.wlm.servercommon.log.LoggableFact;
import oracle.wlm.servercommon.util.ExceptionHelper;
import oracle.wlm.servercommon.util.TestHookDispatcher;
import oracle.wlm.servercommon.util.TestHookLocation;

/** Maintains the rules engine session and the facts asserted into it.
 */
public final class RulesEngineSession {
    /**
     * Rules engine instance specification
     */
    private RuleSession m_RuleSession;
    private final RulesDebugCtl m_rulesDebugCtl;
    private final WLMLogger m_WLMLogger;
    private final TestHookDispatcher m_testHookDispatcher;

    /**
     * Rules Engine class of which rts instances are extending
     */
    private static final String RTS_CLASS = "main.Rts";

    /**
     * "time" property of the {@link #RTS_CLASS} class
     */
    private static final String RTS_TIME = "time";

    /** Constructs Rules engine specific objects.
     */
    public RulesEngineSession(WLMInstanceContext ctxt, RulesDebugCtl rulesDebugCtl) {
        // The debug control is given a back-reference to this object; no engine session exists
        // yet, since only init or loadRules create one.
        m_rulesDebugCtl = rulesDebugCtl;
        m_rulesDebugCtl.setRulesEngineSession(this);
        m_WLMLogger = ctxt.getLogger();
        m_testHookDispatcher = ctxt.getTestHookDispatcher();
    }

    /**
     * Builds a fresh RuleSession with algorithm option 1 and configuration logging off, replacing
     * any earlier session and the facts it held.
     */
    private void createSession() {
        try {
            Map<String, Object> rulesConfig = new HashMap<>();
            rulesConfig.put("oracle.rules.rl.algorithm", 1);
            rulesConfig.put("oracle.rules.rl.configLogging", Boolean.FALSE);
            m_RuleSession = new RuleSession(rulesConfig);
        } catch (RLException re) {
            throw new WLMUncheckedInternalErrorException("Wlmf-3016", re);
        }
    }

    /**
     * Creates a new session and loads the configured rules file into it
     */
    public void init() {
        // init always starts from a new session, so calling it twice discards the first session's
        // rules and facts.
        createSession();
        // The mailbox holds the debug control only while the rules load; the finally block empties
        // it even when loading throws.
        RulesMailBox.set(m_rulesDebugCtl);
        try {
            loadRules(m_rulesDebugCtl.getRulesFileName());
        } finally {
            RulesMailBox.empty();
        }
    }

    /**
     * @param fileName rules file name to be loaded
     */
    public void loadRules(String fileName) {
        try {
            // Lazy creation lets loadRules be called without init; if a session already exists,
            // the file is loaded into that same session.
            if (m_RuleSession == null) {
                createSession();
            }
            RulesLoader ldr = new RulesLoader(m_RuleSession);
            ldr.load(fileName);
        } catch (JavaException je) {
            // The cause, not the engine's wrapper, is handed to ExceptionHelper so the Java
            // failure raised inside the rules surfaces as itself.
            ExceptionHelper.launderThrowable(je.getCause());
        } catch (RLException re) {
            throw new WLMUncheckedInternalErrorException("Wlmf-3016", re);
        }
        m_WLMLogger.log(WLMLogger.WLMLogLevel.FINEST, "Loaded rules sets for file " + fileName + " in the RulesEngineSession constructor.");
    }

    /**
     * Each source's static facts are asserted in list order, one engine assert call per fact; an
     * empty list asserts nothing.
     */
    void assertStaticFacts(List<WLMFacts> factSources) {
        for (WLMFacts factSource : factSources) {
            for (Object fact : factSource.getStaticFacts()) {
                assertFact(fact);
            }
        }
    }

    /**
     * Dynamic facts are Jts objects for the given time step; their getTime value is what
     * logInputFacts and getFactsCountByTime later filter and group by.
     */
    void assertDynamicFacts(int time, List<WLMFacts> factSources) {
        for (WLMFacts factSource : factSources) {
            for (Jts fact : factSource.getDynamicFacts(time)) {
                assertFact(fact);
            }
        }
        m_WLMLogger.log(WLMLogger.WLMLogLevel.FINEST, "Exiting assertDynamicFacts()");
    }

    /**
     * Calls a rules engine function without arguments
     *
     * @param funcName function name
     */
    void callFunctionWrapper(String funcName) {
        // Requires an existing session; engine failures are mapped as in the other wrappers.
        try {
            m_WLMLogger.log(WLMLogger.WLMLogLevel.FINEST, "Rules engine session calling function " + funcName);
            m_RuleSession.callFunction(funcName);

        } catch (JavaException je) {
            ExceptionHelper.launderThrowable(je.getCause());
        } catch (RLException re) {
            throw new WLMUncheckedInternalErrorException("Wlmf-3016", re);
        }
    }

    /**
     * Dumps every fact instance and, for loggable facts, its attributes, so the field values
     * can be inspected when a bad decision is made.
     */
   public void logAllFacts() {
        // The test hook runs first and receives this session.
        m_testHookDispatcher.invoke(TestHookLocation.RulesEngineSession_1, this);
        // Both messages go out at SEVERE, so the dump is not gated by the FINE check that
        // logInputFacts uses.
        m_WLMLogger.log(WLMLogger.WLMLogLevel.SEVERE, "Entering logAllFacts()");
        StringBuilder logMsg = new StringBuilder(LogTags.getTag("LogTags.BeginFactDump")).append("\n");
        String bf = LogTags.getTag("LogTags.BeginFact");
        String ef= LogTags.getTag("LogTags.EndFact");
        for (Iterator<?> iter = getFactObjects(); iter.hasNext(); ) {
           Object fact = iter.next();
           // Every fact's toString is wrapped in the begin and end tags; a loggable fact's own
           // text follows after the end tag.
           logMsg.append(bf).append(fact.toString()).append(ef);
           if (fact instanceof LoggableFact) {
               logMsg.append(((LoggableFact) fact).logFact());
           }
       }
        logMsg.append(LogTags.getTag("LogTags.EndFactDump"));
        m_WLMLogger.log(WLMLogger.WLMLogLevel.SEVERE, logMsg.toString());
   }

    /**
     * Logs the loggable facts of the current time step and all loggable non-Jts facts.
     */
    public void logInputFacts(final int currTimeStep, final Calendar ts) {
        // When FINE is not loggable, nothing is formatted or iterated at all.
        if (m_WLMLogger.isLoggable(WLMLogger.WLMLogLevel.FINE)) {
            try {
                // The timestamp is printed in UTC whatever the Calendar's zone; a calendar at
                // 10:30 local time in UTC+2 prints as 08:30:00.000Z.
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
                sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
                StringBuilder logMsg = new StringBuilder("Logged for timestamp : " + sdf.format(ts.getTime()));
                logMsg.append(LogTags.getTag("LogTags.BeginFactBlock")).append("\n");
                for (Iterator<?> iter = m_RuleSession.getFactObjects(); iter.hasNext(); ) {
                    Object fact = iter.next();
                    // Jts facts are kept only for the current step: with currTimeStep 5, a Jts
                    // with time 4 is skipped even if it is loggable.
                    if (fact instanceof Jts) {
                        // Log Jts facts with the time of the current time step
                        if (((Jts)fact).getTime() == currTimeStep) {
                            if (fact instanceof LoggableFact) {
                                logMsg.append(((LoggableFact) fact).logFact());
                            }
                        }
                    } else if (fact instanceof LoggableFact) {
                        // Log all facts that implement the LoggableFact interface
                        logMsg.append(((LoggableFact) fact).logFact());
                    }
                }
                logMsg.append(LogTags.getTag("LogTags.EndFactBlock"));
                m_WLMLogger.log(WLMLogger.WLMLogLevel.FINE, logMsg.toString());
            } catch (Exception e) {
                // Any exception while formatting or logging is rethrown unchecked under code
                // Wlmf-3005.
                throw new WLMUncheckedInstallProblemException("Wlmf-3005", e);
            }
        }
    }

    /**
     * Holder for Fact's class name and count
     */
    protected static class FactCount {
        /**
         * Equality and hashCode use both the class name and the count, so two holders for the same
         * class with different counts are not equal.
         */
        private final String m_factClass;
        private int m_count;

        FactCount(String factClass) {
            m_factClass = factClass;
            m_count = 0;
        }

        FactCount(String factClass, int count) {
            m_factClass = factClass;
            m_count = count;
        }

        public String getFactClass() {
            return m_factClass;
        }

        public int getCount() {
            return m_count;
        }

        public void increment() {
            m_count++;
        }

        /**
         * @see java.lang.Object#equals(java.lang.Object)
         */
        @Override
        public boolean equals(Object obj) {
            if (!(obj instanceof FactCount)) {
                return false;
            }
            FactCount other = (FactCount) obj;
            return m_factClass.equals(other.m_factClass) && (m_count == other.m_count);
        }

        /**
         * @see java.lang.Object#hashCode()
         */
        @Override
        public int hashCode() {
            return m_factClass.hashCode() + Integer.hashCode(m_count);
        }

        @Override
        public String toString() {
            return m_factClass + "=" + m_count;
        }
    }

    /**
     * Orders by count alone; with ascendant false, counts 3 and 7 sort as 7 then 3, and ties keep
     * their input order because Collections.sort is stable.
     */
    private static final class FactCountComparator implements Comparator<FactCount> {
        private final boolean m_ascendant;

        FactCountComparator(boolean ascendant) {
            m_ascendant = ascendant;
        }

        @Override
        public int compare(FactCount fc1, FactCount fc2) {
            return m_ascendant ? Integer.compare(fc1.getCount(), fc2.getCount()) : Integer.compare(fc2.getCount(), fc1.getCount()); //descending
        }
    }

    /**
     * @return all HistFact facts in the session
     */
    public List<HistFact> getHistFacts() {
        // Returns a new list filled from the engine's iterator; only HistFact instances are kept.
        List<HistFact> histFacts = new ArrayList<>();
        Iterator<?> factsIterator = m_RuleSession.getFactObjects();
        while (factsIterator.hasNext()) {
            Object fact = factsIterator.next();
            if (fact instanceof HistFact) {
                histFacts.add((HistFact) fact);
            }
        }
        return histFacts;
    }

    /**
     * @return fact counts per class, sorted by descending count
     */
    public List<FactCount> getFactsCount() {
        Map<String, FactCount> factsCountMap = new HashMap<>();

        Iterator<?> factsIterator = m_RuleSession.getFactObjects();

        while (factsIterator.hasNext()) {
            Object fact = factsIterator.next();
            // Facts defined in the rule language are all plain RLObject instances, so their RL
            // class name is used instead; that way each rule class is counted separately rather
            // than all being counted under RLObject.
            String factClass = fact.getClass().getName();
            if (RLObject.class.getName().equals(factClass)) {
                RLObject rlFact = ((RLObject) fact);
                factClass = rlFact.getRLClass().getName();
            }

            // The first fact of a class creates a holder at zero, which the next line raises to
            // one.
            if (!factsCountMap.containsKey(factClass)) {
                factsCountMap.put(factClass, new FactCount(factClass));
            }
            factsCountMap.get(factClass).increment();
        }

        List<FactCount> factCountSet = new ArrayList<>(factsCountMap.values());
        Collections.sort(factCountSet, new FactCountComparator(false));

        return factCountSet;
    }

    /**
     * @return Map with key=fact "time" value, value=sorted list of FactCount for facts with "time"
     * equal to the key
     */
    public Map<Integer, List<FactCount>> getFactsCountByTime() {
        // Counts are grouped first by time and then by class name; facts that have no recognised
        // time are left out.
        Map<Integer, Map<String, FactCount>> factsCountMap = new HashMap<>();

        Iterator<?> factsIterator = m_RuleSession.getFactObjects();

        while (factsIterator.hasNext()) {
            Object fact = factsIterator.next();
            String factClass = fact.getClass().getName();
            boolean collectIt = false;
            int time = 0;
            if (RLObject.class.getName().equals(factClass)) {
                RLObject rlFact = ((RLObject) fact);
                // Only RL facts whose direct superclass is main.Rts qualify; a fact two levels
                // below Rts is not counted.
                RLClass superClass = rlFact.getRLClass().getSuperclass();
                // Assume that all Rts facts have time and look at value
                if (superClass != null && RTS_CLASS.equals(superClass.getName())) {
                    factClass = rlFact.getRLClass().getName();
                    RLProperty timeProperty = superClass.getDeclaredProperty(RTS_TIME);
                    try {
                        // The time is read through the superclass's declared time property; if the
                        // read raises RLIllegalArgumentException, the trace is printed and
                        // collectIt stays false, so the fact is skipped.
                        time = (Integer) timeProperty.get(rlFact);
                        collectIt = true;
                    } catch (RLIllegalArgumentException e) {
                        e.printStackTrace();
                    }
                }
            }
            // Assume that all Jts facts have time and look at value
            else if ((fact instanceof Jts)) {
                collectIt = true;
                time = ((Jts) fact).getTime();
            }

            if (collectIt) {
                if (!factsCountMap.containsKey(time)) {
                    factsCountMap.put(time, new HashMap<String, FactCount>());
                }
                if (!factsCountMap.get(time).containsKey(factClass)) {
                    factsCountMap.get(time).put(factClass, new FactCount(factClass));
                }
                factsCountMap.get(time).get(factClass).increment();
            }
        }

        // A TreeMap returns times in ascending order; two Jts of class A and one of class B at
        // time 3 give {3=[A=2, B=1]}.
        TreeMap<Integer, List<FactCount>> factsByTime = new TreeMap<>();
        FactCountComparator cmp = new FactCountComparator(false);
        for (Integer time : factsCountMap.keySet()) {
            List<FactCount> list = new ArrayList<>(factsCountMap.get(time).values());
            Collections.sort(list, cmp);
            factsByTime.put(time, list);
        }
        return factsByTime;
    }

    /**
     * Calls a rules engine function with a single argument
     *
     * @param funcName function name
     * @param arg argument passed to the function
     */
    private void callFunctionWrapperWithArgument(String funcName, Object arg) {
        try {
            m_WLMLogger.log(WLMLogger.WLMLogLevel.FINEST, "Rules engine session calling function  with argument " + funcName);
            m_RuleSession.callFunctionWithArgument(funcName, arg);
        } catch (JavaException je) {
            ExceptionHelper.launderThrowable(je.getCause());
        } catch (RLException re) {
            throw new WLMUncheckedInternalErrorException("Wlmf-3016", re);
        }
    }

    void reset() {
        // The mailbox is set only for the engine's reset function and is emptied in finally even
        // if that function fails.
        RulesMailBox.set(m_rulesDebugCtl);
        try {
            callFunctionWrapper("reset");
        } finally {
            RulesMailBox.empty();
        }
    }

    /**
     * Hands back the engine's own iterator rather than a copy, so it requires an existing session.
     */
    Iterator<?> getFactObjects() {
        return m_RuleSession.getFactObjects();
    }

    /**
     * Asserts a single Java object fact
     */
    void assertFact(Object fact) {
        // Assertion goes through the rule-language function named assert, called with the fact as
        // its single argument, so errors are mapped by callFunctionWrapperWithArgument.
        callFunctionWrapperWithArgument("assert", fact);
    }

    void assertFacts(List<? extends Object> factsList) {
        for (Object fact : factsList) {
            assertFact(fact);
        }
    }

    /**
     * Executes the named ruleset
     */
    void executeRuleset(String ruleset) {
        // Runs the named ruleset against the facts currently asserted, using the same error
        // mapping as the function wrappers.
        try {
            m_RuleSession.executeRuleset(ruleset);
       } catch (JavaException je) {
           ExceptionHelper.launderThrowable(je.getCause());
       } catch (RLException re) {
           throw new WLMUncheckedInternalErrorException("Wlmf-3016", re);
        }
    }
}
