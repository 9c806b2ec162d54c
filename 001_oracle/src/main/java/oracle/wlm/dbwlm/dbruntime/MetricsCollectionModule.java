/*
 * Runs the database-runtime metrics cycle. Each call to run dispatches collection tasks to every
 * database connection pool and to the management-database pool, waits for the configured sleep
 * period, then gathers the raw per-instance rows and the CPU sensor data. The rows are
 * CPU-calibrated and aggregated into per-performance-class, per-server-pool-slice and per-PDB
 * metrics. They are then exponentially smoothed against the previous cycle and stored in hour-long
 * raw and smoothed histories. The smoothed result is published as a DbRuntimeData snapshot, as a
 * metrics event to observers and, when any pool reports it, as an EM alert event. Before the first
 * cycle, initMonitorTaskVars must initialise the monitor-task variables and m_dbrtData must be
 * seeded (genSampleMetrics does this); history readers share state with run through the object
 * lock.
 */
package oracle.wlm.dbwlm.dbruntime;

import java.math.BigDecimal;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.BitSet;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Observer;
import java.util.Set;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import oracle.cluster.wlm.container.framework.WLMInstanceContext;
import oracle.cluster.wlm.dbwlm.DBWLMMediator;
import oracle.wlm.common.log.WLMLogger;
import oracle.wlm.common.log.WLMLogger.WLMLogLevel;
import oracle.wlm.dbwlm.log.DBWLMLogger;
import oracle.wlm.dbwlm.servicemgmt.CRSCluster;
import oracle.wlm.dbwlm.servicemgmt.SubObservable;
import oracle.wlm.event.WLMEventPublisher;
import oracle.wlm.event.WLMEventRegistrator;
import oracle.wlm.event.WLMEventSubscriber;
import oracle.wlm.rulefacts.CpuInfoError;
import oracle.wlm.rulefacts.DbRuntimeData;
import oracle.wlm.rulefacts.DbrDBInfo;
import oracle.wlm.rulefacts.Jts;
import oracle.wlm.rulefacts.MachineCpuInfo;
import oracle.wlm.rulefacts.PDBShares;
import oracle.wlm.rulefacts.PDReportsCpuInfo;
import oracle.wlm.rulefacts.PolicyInfo;
import oracle.wlm.rulefacts.RawMachineCpuInfo;
import oracle.wlm.rulefacts.RawMachineOSMetrics;
import oracle.wlm.rulefacts.TopologySnapshot;
import oracle.wlm.servercommon.datacollection.CpuCalibrator;
import oracle.wlm.servercommon.datacollection.CpuCalibratorImpl;
import oracle.wlm.servercommon.datacollection.MaskUsingOldData;
import oracle.wlm.servercommon.datacollection.SensorValues;
import oracle.wlm.servercommon.datacollection.SensorValuesImpl;
import oracle.wlm.servercommon.datacollection.TimestampUpdater;
import oracle.wlm.servercommon.exceptions.WLMUncheckedInternalErrorException;
import oracle.wlm.servercommon.log.LogHelper;
import oracle.wlm.servercommon.util.BooleanDynamicProperty;
import oracle.wlm.servercommon.util.TestHookLocation;
import oracle.wlm.util.SensorValueWriter;

/**
 * Runnable so that one collection cycle runs per call to run; the event-registrator methods only
 * delegate to m_eventPub.
 */
public class MetricsCollectionModule
           implements WLMEventRegistrator<EMAlertEvent>,Runnable {
  /**
   * Milliseconds run waits between dispatching the collection tasks and reading their results;
   * fixed at construction by getSleepPeriod.
   */
  private final long m_sleepPeriod;

  // System wide parameters
  private final String m_clusterName;
  /**
   * Weight given to the newest raw value in basicSmooth and perCallSmooth; the previous smoothed
   * value gets 1 - weight, so 0.25 keeps three quarters of the history.
   */
  private final double m_smoothWeight;

  private static final long DEFAULT_SLEEP_PERIOD = 5000L;

  /**
   * Used only to build slice ids from a server pool id and slice name, and PDB slice ids from a
   * slice id and PDB name.
   */
  private final CRSCluster m_crsCluster;

  // Horizon to keep smoothed and unsmoothed metrics objects
  private static final long MAX_DATA_AGE_IN_MS = 5L*60L*1000L; // 5mn 
  /**
   * 3,600,000 ms; both histories drop their oldest entry while the newest start time is more than
   * this span after the oldest start time.
   */
  private static final long MS_IN_AN_HOUR = 60L*60*1000;

 // # of samples for PSM calculation 
  private static final int PSM_TREND_SAMPLES = 60;

  /**
   * Compared with the smoothed success plus other request rate of a slice or PDB; below it, the
   * entry is replaced by a zero-arrival copy.
   */
  private static final double STOP_SMOOTHING_THRESHOLD = 0.1;

  // Default smoothing parameter
  private static final double DEFAULT_SMOOTHING_WEIGHT = 0.25;

  // Parameters receiving from DEFAULT_PROPERTIES
  static private final String SLEEP_PERIOD_PROP = 
    "dbruntime.dbthread_sleep_period";
  /**
   * Name of the dynamic property that run re-reads each cycle to enable or disable
   * m_rawSensorWriter.
   */
  private static final String WRITE_RAW_DATA =
    "oracle.wlm.dbwlm.dbruntime.write_raw_data";
  /**
   * Looked up first as a JVM system property and only then in DBRuntimeProperties.
   */
  private static final String SMOOTHING_WEIGHT_PROP =
    "oracle.wlm.metrics.smoothing";

  private final DBRuntime m_DBRuntime;

  /**
   * Smoothed metrics in the order the cycles completed; getMetrics relies on this ascending order
   * to stop scanning early. Every accessor of this list is synchronized on the module.
   */
  private final List<WLMInternalMetrics> m_SmoothMetricsHistory;
  /**
   * Unsmoothed aggregates, filled only when m_useRawHist is true.
   */
  private final List<WLMInternalMetrics> m_RawMetricsHistory;
  /**
   * Taken from the initial configuration; Boolean.parseBoolean yields false for a null value or
   * any text other than true.
   */
  private boolean m_useRawHist = false;
  /**
   * Latest filtered management-database sensor values; the AtomicReference lets getSensorValues
   * read it without taking the object lock.
   */
  private AtomicReference<SensorValues> m_dbrtDataSensorValues;
  /**
   * Latest published snapshot; its metrics serve as the previous smoothed values for the next
   * cycle's smoothing.
   */
  private AtomicReference<DbRuntimeData> m_dbrtData;

  /**
   * Snapshot last passed to handleInstUpDown; its version number is compared with the current one
   * each cycle, and initMonitorTaskVars resets it to null.
   */
  private TopologySnapshot m_prevTopSnapshot;

  /**
   * Turns a raw machine CPU row into a MachineCpuInfo by delegating to the row's own
   * getUpdatedCopy with the cycle id; shared by both MaskUsingOldData instances and returned by
   * getTimestampUpdater.
   */
  private static final TimestampUpdater<RawMachineCpuInfo, MachineCpuInfo> TIMESTAMP_UPDATER =
      new TimestampUpdater<RawMachineCpuInfo, MachineCpuInfo>() {
          @Override
          public MachineCpuInfo getUpdatedCopy(String cycleId, RawMachineCpuInfo rawItem) {
              return rawItem.getUpdatedCopy(cycleId);
          }
      };

  
  /**
   * Single-slot holder for one server pool's pending per-slice CPU counts. updateSpSliceCpus fills
   * it, and getSpSliceCpus, called once per run, takes it and puts back an empty holder.
   */
  private final class SliceCpuKnobData {
    String m_sliceCpuKnobSp;
    Map<String, Integer> m_sliceCpuKnobCnts;

    /**
     * Both arguments must be non-null; the empty sp id with an empty map built here by the
     * constructors and getSpSliceCpus is the form isKnobDataEmpty treats as nothing pending.
     */
    SliceCpuKnobData(String spId, Map<String, Integer> sliceCpus) {
      if (spId == null) {
        throw new WLMUncheckedInternalErrorException(
          "Wlmf-3016");
      }

      if (sliceCpus == null) {
        throw new WLMUncheckedInternalErrorException(
          "Wlmf-3016");
      }
      m_sliceCpuKnobSp = spId;
      m_sliceCpuKnobCnts = sliceCpus;
    }

    String getSliceCpuKnobSp() { return m_sliceCpuKnobSp; }

    Map<String, Integer> getSliceCpuKnobCnts() {
      return m_sliceCpuKnobCnts;
    }

    /**
     * True only when the id is empty and the map also has no entries; any other combination counts
     * as a pending knob.
     */
    boolean isKnobDataEmpty() {
      if (m_sliceCpuKnobSp.equals("")
          && (m_sliceCpuKnobCnts.size() == 0)) return true;
      return false;
    }
  }

  /**
   * PDB share updates waiting for the next collection cycle, keyed by database name, so a second
   * update for the same database before a cycle replaces the first.
   */
  private final class PDBSharesData {
    private final Map<String, PDBShares> m_pdbSharesMap;

    PDBSharesData() {
      m_pdbSharesMap = new HashMap<String, PDBShares>();
    }

    /**
     * Reads and removes in one step, so a stored update reaches at most one caller; a database
     * with nothing pending gets null.
     */
    PDBShares getPdbShares(String dbName) {
      PDBShares pdbShares = m_pdbSharesMap.get(dbName);
      m_pdbSharesMap.remove(dbName);
      return pdbShares;
    }

    void setPDBShares(PDBShares pdbShares) {
      m_pdbSharesMap.put(pdbShares.getDbName(), pdbShares);
    }
  }
  private SliceCpuKnobData m_SliceCpuKnobData;
  private PDBSharesData m_pdbSharesData;


  /**
   * Built with the 5-minute age limit and TIMESTAMP_UPDATER; run gives it each cycle's raw machine
   * CPU rows together with the cycle start time, and uses the returned list in their place.
   */
  private final MaskUsingOldData<RawMachineCpuInfo, MachineCpuInfo> m_maskOldData;

  /**
   * Slice ids whose metrics had no problem in the previous smoothing round; only these are
   * smoothed against their previous values. initMonitorTaskVars sets it, and smoothRawMetricsData
   * replaces it with an unmodifiable set each round.
   */
  private Set<String> m_lastGoodSlices;
  /**
   * Same role for the PDB slice ids built by createSlicePdbId.
   */
  private Set<String> m_lastGoodPDBSlices;

  /**
   * Writes raw instance rows; run enables or disables it each cycle from m_rawSensorWriterControl
   * and flushes it once the results are gathered.
   */
  private final SensorValueWriter<RawDBInstMetrics> m_rawSensorWriter;
  /**
   * Registered with the instance context in the full constructor so its value can change while the
   * module runs.
   */
  private final BooleanDynamicProperty m_rawSensorWriterControl;

  // Observers and publishers
  private final SubObservable m_MetricsObservable;
  /**
   * Notified once per cycle with an MGMTDBEventData holding the cycle id and the filtered sensor
   * values.
   */
  private final SubObservable m_mgmtdbObservable;
  private final WLMEventPublisher<EMAlertEvent> m_eventPub;

  // Instance context, also used for test hooks
  private final WLMInstanceContext m_DBWLMInstanceContext;

  // Keeps track of when the previous round of data collection ended
  private Date m_PrevEndTimestamp;

  // store when the NegPsm was first observed for the PC
  private volatile PCNegativePSMTimestamp m_NegPsmTimestampMap = null;

  /**
   * Applied in run to the raw rows, together with the filtered sensor values, before aggregation.
   */
  private CpuCalibrator<RawDBInstMetrics, SensorValuesImpl> m_cpuCalibrator;
  private final WLMLogger m_wlmLogger;
  /**
   * Cycle id of the run in progress; getDbrtMsg stamps it into every log message, so messages
   * logged before the first run carry a null id.
   */
  private String m_cycleId;

  /**
   * Builds an instance with only the cluster, smoothing weight, logger, sleep period, mask and
   * calibrator. The histories, observables, publisher, raw writer, DBRuntime, knob and PDB-share
   * holders and both AtomicReferences stay null, so only members that avoid them, such as
   * aggregateRawMetrics or smoothSPSliceMetrics, can run on it.
   */
  MetricsCollectionModule(String clusterName,
                          double smoothWeight) {
    m_clusterName = clusterName;

    m_crsCluster = new CRSCluster(m_clusterName, "");

    m_smoothWeight = smoothWeight;
    m_DBWLMInstanceContext = null;

    m_SmoothMetricsHistory = null;
    m_RawMetricsHistory = null;
    m_MetricsObservable = null;
    m_mgmtdbObservable = null;
    m_eventPub = null;
    m_rawSensorWriter = null;
    m_rawSensorWriterControl = null;
    m_DBRuntime = null;

    m_wlmLogger = DBWLMLogger.getDBWLMLogger();

    m_sleepPeriod = getSleepPeriod();

    m_maskOldData = new MaskUsingOldData<RawMachineCpuInfo, MachineCpuInfo>(
            MAX_DATA_AGE_IN_MS, TIMESTAMP_UPDATER);

    m_cpuCalibrator = (CpuCalibrator)(new CpuCalibratorImpl());
  }

  /**
   * Full runtime constructor: it reads the raw-history and raw-write flags from the context's
   * initial configuration and takes the cluster name from the system id. m_wlmLogger is assigned
   * before getSleepPeriod and getSmoothWeight are called, because both log through it.
   */
  MetricsCollectionModule(DBRuntime dbRuntime,
                          WLMInstanceContext ctx) {
    m_DBRuntime = dbRuntime;
    m_MetricsObservable = new SubObservable();
    m_mgmtdbObservable  = new SubObservable();

    m_SmoothMetricsHistory = new ArrayList<WLMInternalMetrics>();
    m_RawMetricsHistory = new ArrayList<WLMInternalMetrics>();
    String histFlagStr = (String)ctx.getInitialConfig().
        get("dbruntime.rawmetrics_history_tank");
    m_useRawHist = Boolean.parseBoolean(histFlagStr);
    m_dbrtData=new AtomicReference<DbRuntimeData>();
    m_dbrtDataSensorValues=new AtomicReference<SensorValues>();
    // Starting with an empty slot lets the first updateSpSliceCpus call be accepted.
    m_SliceCpuKnobData = new SliceCpuKnobData("", 
                                              new HashMap<String, Integer>());
    m_pdbSharesData = new PDBSharesData();
    m_DBWLMInstanceContext = ctx;
    m_wlmLogger = ctx.getLogger();
    m_eventPub = new WLMEventPublisher<EMAlertEvent>(ctx.getLogger());

    m_rawSensorWriter = ctx.
      getSensorValueWriter(RawDBInstMetrics.class);

    m_clusterName = ctx.getSystemID();

    m_crsCluster = new CRSCluster(m_clusterName, "");
    
    m_sleepPeriod = getSleepPeriod();

    String initialValue = (String)ctx.getInitialConfig().get(WRITE_RAW_DATA);
    m_rawSensorWriterControl = new BooleanDynamicProperty(WRITE_RAW_DATA,
                                                          initialValue);
    // Registering the flag as a dynamic property is what lets run pick up later changes to it.
    ctx.registerDynamicProperty(m_rawSensorWriterControl);
    m_smoothWeight = getSmoothWeight();

    m_maskOldData = new MaskUsingOldData<RawMachineCpuInfo, MachineCpuInfo>(
            MAX_DATA_AGE_IN_MS, TIMESTAMP_UPDATER);

    m_cpuCalibrator = (CpuCalibrator)(new CpuCalibratorImpl());
  }

  public static TimestampUpdater<RawMachineCpuInfo, MachineCpuInfo> 
               getTimestampUpdater() {
      return TIMESTAMP_UPDATER;
  }

  /**
   * The property holds seconds and is converted to milliseconds, so 10 gives 10,000. Any exception
   * while reading it keeps the 5,000 ms default and logs a warning.
   */
  private long getSleepPeriod() {
    long sleepPeriod = DEFAULT_SLEEP_PERIOD;
    try {
      int nSeconds = DBRuntimeProperties.getInstance().getIntProperty(SLEEP_PERIOD_PROP);
      sleepPeriod = TimeUnit.SECONDS.toMillis(nSeconds);
    } catch (Exception e) {
      m_wlmLogger.log(WLMLogLevel.WARNING, getDbrtMsg(
        "Setting the sleep period5 seconds by default"), e);
    }
    return sleepPeriod;
  }

  /**
   * Seeds both histories and m_dbrtData with an empty, zero-length metrics object for the current
   * PC names and a version of -1. This gives the first run a previous smoothed value and gives
   * getCurrentMetrics an entry. The same object goes into both histories, while m_dbrtData
   * receives a separately constructed copy.
   */
  synchronized void genSampleMetrics() {
    PolicyInfo policyInfo = m_DBRuntime.getPolicyInfo();
    Set<String> pcNames = policyInfo.getPCNames();
    Date curTime = new Date();

    WLMInternalMetrics sampleMetrics =
      new WLMInternalMetrics(m_clusterName,
                             curTime,
                             curTime,
                             new WLMPartialMetrics(pcNames),
                             new HashMap<>()); 
    sampleMetrics.calculatePSMsForPCs(policyInfo.getPerfObjectives());
    m_SmoothMetricsHistory.add(sampleMetrics);
    addMetricsToRawHist(sampleMetrics);
    long spVersion = -1;
    WLMInternalMetrics sampleMetricsCopy =
      new WLMInternalMetrics(sampleMetrics);
    DbRuntimeData dbrtDataFirst=new DbRuntimeData(sampleMetricsCopy, spVersion, new HashSet<DbrDBInfo>());
          
    m_dbrtData.set(dbrtDataFirst);
  }

  
  /**
   * Returns the smoothed entries whose end time lies in (start, end]. An entry ending exactly at
   * start is excluded, one ending exactly at end is included, and the scan stops at the first
   * entry ending after end. A start later than end is logged and rejected with an exception.
   */
  synchronized List<WLMInternalMetrics> getMetrics(Date startTimeParm, Date endTimeParm) {
    Date startTime = startTimeParm;
    Date endTime   = endTimeParm;
    if (startTime.getTime() > endTime.getTime()) {
      m_wlmLogger.log(WLMLogLevel.SEVERE, 
        getDbrtMsg("Start time is greater than end time"));
      throw new WLMUncheckedInternalErrorException("Wlmf-3016");
    }
    List<WLMInternalMetrics> smoothMetrics = new ArrayList<WLMInternalMetrics>();
    for (WLMInternalMetrics metrics : m_SmoothMetricsHistory) {
      long t = metrics.getEndTimestamp().getTime();
      if (startTime.getTime() < t && t <= endTime.getTime()) {
        smoothMetrics.add(metrics);
      }
      if (t > endTime.getTime()) {
        break;
      }
    }

    // With no match, a single empty metrics object for the current PCs is returned, with both
    // bounds clamped to now; a window wholly in the future becomes a zero-length window at the
    // current time. The returned list is therefore never empty, and it is unmodifiable.
    if (smoothMetrics.size() == 0) {
      Date curTime = new Date();
      if (startTime.compareTo(curTime) > 0) {
        startTime = curTime;
      } 
      if (endTime.compareTo(curTime) > 0) {
        endTime = curTime;
      } 
      PolicyInfo policyInfo = m_DBRuntime.getPolicyInfo();
      Set<String> pcNames = policyInfo.getPCNames();

      WLMInternalMetrics metrics = 
        new WLMInternalMetrics(m_clusterName,
                               startTime, endTime,
                               new WLMPartialMetrics(pcNames),
                               new HashMap<>());
      metrics.calculatePSMsForPCs(policyInfo.getPerfObjectives());
      smoothMetrics.add(metrics); 
    }
    m_wlmLogger.log(WLMLogLevel.FINE, getDbrtMsg("Got the smoothed metrics: " +
      " from " + startTime.toString() + " to " + endTime.toString()));
    
    return Collections.unmodifiableList(smoothMetrics); 
  }

  /**
   * Returns a copy of the newest smoothed entry with a per-PC PSM trend taken from at most the
   * last 60 entries. The trend's period is the number of those samples with a non-NaN PSM, and its
   * values are a hex encoding of which of those samples were negative.
   */
  synchronized WLMInternalMetrics getCurrentMetrics() {
    WLMInternalMetrics metrics = null; 

    int smHistSize = m_SmoothMetricsHistory.size();
    int loc = 0;

    // With 75 entries, for example, loc starts at 15, and indices 15 to 74 become positions 0 to
    // 59 in the bit sets.
    if (smHistSize > PSM_TREND_SAMPLES) {
      loc = smHistSize - PSM_TREND_SAMPLES;     
      smHistSize = PSM_TREND_SAMPLES;
    }
    
    // Stores trend for the PC in a bit vector of 0^1
    Map<String, Integer>psmPeriodCnt = new HashMap<String, Integer>(); 
    Map<String, BitSet>negPsmBit = new HashMap<String, BitSet>(); 
    Map<String, BitSet>nanPsmBit = new HashMap<String, BitSet>(); 

    int num = 0;
    while (loc < m_SmoothMetricsHistory.size()) {
      metrics = m_SmoothMetricsHistory.get(loc);
      for (PCMetrics pcMetrics : metrics.getPCMetrics()) {
        String pcName = pcMetrics.getPCName();
        // A PC first gets a count equal to the full window size, even if it appears only in later
        // samples, and each NaN PSM then subtracts one: 60 samples with 3 NaN give a period of 57.
        // Samples before a PC appears leave its bits clear.
        if (psmPeriodCnt.get(pcName) == null) {
          psmPeriodCnt.put(pcName, smHistSize);
          negPsmBit.put(pcName, new BitSet(smHistSize));
          nanPsmBit.put(pcName, new BitSet(smHistSize));
        }
        
        double psm = pcMetrics.getPSM();
        if (psm < 0.0) {
          negPsmBit.get(pcName).set(num);
        }
        
        if (Double.isNaN(psm)) {
          int cnt = psmPeriodCnt.get(pcName).intValue();
          psmPeriodCnt.put(pcName, --cnt);
          nanPsmBit.get(pcName).set(num);
        }
      }
      loc++;
      num++;
    }

    if (m_wlmLogger.isLoggable(WLMLogLevel.FINER)) {
      for (Map.Entry<String, BitSet> vec : negPsmBit.entrySet()) {
        String pc = vec.getKey();
        m_wlmLogger.log(WLMLogLevel.FINER, getDbrtMsg("Calculated the NegPSM " +
                         "for pcName = " + pc + ", "  +
                         "Total-Samples =  " + smHistSize + ", " + 
                         "Negative-PSM-Loc = " + vec.getValue() + ", " + 
                         "NaN-PSM-Loc = " + nanPsmBit.get(pc))); 
      }
    }

    // After the loop, metrics holds the newest entry; with an empty history it stays null. Every
    // PC of that entry was visited in the loop, so the lookups below find its count and bit sets.
    WLMInternalMetrics curMetrics =
      new WLMInternalMetrics(metrics);

    for (PCMetrics pcMetrics : curMetrics.getPCMetrics()) { 
      String pcName = pcMetrics.getPCName();
      int cnt = psmPeriodCnt.get(pcName).intValue();

      pcMetrics.setPSMPeriod(cnt);

      BitSet negPsmBits = negPsmBit.get(pcName);
      BitSet nanPsmBits = nanPsmBit.get(pcName);
      String psmHex = calcPSMValues(negPsmBits, nanPsmBits, smHistSize); 
      pcMetrics.setPSMValues(psmHex);
      m_wlmLogger.log(WLMLogLevel.FINER, getDbrtMsg("Set the PSM values " +
                       "for pcName = " + pcName + ", " + 
                       "PSMPeriod =  " + cnt + ", " + 
                       "PSMValues = " + psmHex));
    }

    if (m_wlmLogger.isLoggable(WLMLogLevel.FINEST)) {
      m_wlmLogger.log(WLMLogLevel.FINEST,
                      getDbrtMsg("Got the most recent smoothed metrics: " + curMetrics));
    }
    return curMetrics;
  }

  /**
   * Walks sample positions oldest first, skips NaN samples, writes 1 for a negative PSM and 0
   * otherwise, then parses the string as binary. Four samples with negatives at positions 1 and 3
   * and a NaN at 2 give "011", which is 3 and is returned as "3". At most 60 digits are produced,
   * which fits in a long. All-NaN or empty input gives "0".
   */
  static String calcPSMValues(BitSet negPsmBits, BitSet nanPsmBits, int smHistSize) {
    StringBuilder psmBinary = new StringBuilder();

    for (int i = 0; i < smHistSize; i++) {
      if (!nanPsmBits.get(i)) {
        psmBinary.append(negPsmBits.get(i) ? "1" : "0");
      }
    } 

    if (psmBinary.length() == 0) {
      return "0"; 
    }

    // Convert a string in binary to a hex string
    long psmVal = Long.valueOf(psmBinary.toString(), 2);
    return Long.toHexString(psmVal);
 }

  /**
   * Does nothing unless m_useRawHist is set. After appending, it drops the oldest entries while
   * the newest start is more than an hour after the oldest: starts 70 minutes apart drop the
   * oldest, while exactly 60 minutes apart are kept. A single entry always ends the loop.
   */
  private void addMetricsToRawHist(WLMInternalMetrics aggMetricsRaw) {
    if (m_useRawHist)  {
      m_RawMetricsHistory.add(aggMetricsRaw);
      if (m_wlmLogger.isLoggable(WLMLogLevel.FINEST)) {
        m_wlmLogger.log(WLMLogLevel.FINEST, getDbrtMsg("Added the aggregated metrics to the raw historical cache " +
                         System.lineSeparator() + LogHelper.logObj(aggMetricsRaw)));
      }
      while (m_RawMetricsHistory.get(m_RawMetricsHistory.size() - 1).
          getStartTimestamp().getTime() -
          m_RawMetricsHistory.get(0).getStartTimestamp().getTime() >
          MS_IN_AN_HOUR) {
        m_wlmLogger.log(WLMLogLevel.FINEST, getDbrtMsg("Expiring time entries for raw metrics"
            + " more than an hour old"));
        m_RawMetricsHistory.remove(0);
      }
    }
  }

  /**
   * Smooths curMetrics in place against prevSmoothMetrics and returns the same object. If either
   * argument is null, curMetrics is returned untouched and the good-slice sets keep their previous
   * contents. m_lastGoodSlices and m_lastGoodPDBSlices must already be set by initMonitorTaskVars.
   */
  protected synchronized WLMInternalMetrics smoothRawMetricsData(final WLMInternalMetrics prevSmoothMetrics,
                                                                 final WLMInternalMetrics curMetrics) {
    if (prevSmoothMetrics == null) {
      // No previous smoothed metrics, so do not do smoothing.
      return curMetrics;
    }

    if (curMetrics == null) {
      // No raw metrics to smooth.
      return curMetrics;
    }
    
    List<PCMetrics> pcMetricsList = curMetrics.getPCMetrics();

    // Track the slices reporting in this round and those whose metrics
    // have problems. Only the slices without problems are remembered as
    // good, and only those are smoothed with their previous metrics in
    // the next round.
    Set<String> reportingSlices = new HashSet<String>();
    Set<String> problemSlices = new HashSet<String>();
    Set<String> reportingPDBSlices = new HashSet<String>();
    Set<String> problemPDBSlices = new HashSet<String>();

    for (PCMetrics pcMetrics : pcMetricsList) {
      PCMetrics prevPCMetrics =
        getPrevPCMetrics(prevSmoothMetrics, pcMetrics.getPCName());
      if (prevPCMetrics == null) {
        // A PC new in this round is smoothed against a copy of itself, which leaves it unchanged.
        prevPCMetrics = new PCMetrics(pcMetrics);
      }
      for (int i = 0; i < pcMetrics.getSPSlices().size(); i++) {
        SPSliceMetrics sliceMetrics = pcMetrics.getSPSlices().get(i);
        String sliceId = m_crsCluster.getSliceId(sliceMetrics.getSpId(),
                                                 sliceMetrics.getSliceName());
        reportingSlices.add(sliceId);
        // Captured before any smoothing or replacement, so the PDB fill-in below uses the slice's
        // reported state.
        boolean isMissing = sliceMetrics.isUnknownArrivalRate();
        // The problem check runs on the raw values before smoothing, so a bad slice is left out of
        // the next round's good set even if it is still smoothed in this round.
        if (!checkSPSliceMetrics(sliceMetrics))
          problemSlices.add(sliceId);

        if (!m_lastGoodSlices.contains(sliceId)) {
          // The previous slice metrics has missing or other problem.
          // Do not smooth and go to the next one.
          m_wlmLogger.log(WLMLogLevel.FINEST, getDbrtMsg("Restart the smoothing for" +
            " the metrics in the slice " + sliceId + " because there is none or bad" +
            " previous metrics"));
        } else {
          SPSliceMetrics prevSliceMetrics =
            prevPCMetrics.getSliceMetrics(sliceMetrics.getSpId(),
                                          sliceMetrics.getSliceName());

          // Smooth the current metrics using the previous metrics.
          smoothSPSliceMetrics(sliceMetrics, prevSliceMetrics, m_smoothWeight);
        }

        // Stop smoothing if the current sum of transaction rates over all
        // service classes is less than the predefined threshold, e.g., 0.1.
        if ((sliceMetrics.getReqRateSuccess() + sliceMetrics.getReqRateOther()) < STOP_SMOOTHING_THRESHOLD) {
          // The threshold is tested on the smoothed rates: success 0.04 plus other 0.05 gives
          // 0.09, which is below 0.1, so the slice is swapped for a zero-arrival copy at the same
          // list index.
          pcMetrics.getSPSlices().
            set(i, SPSliceMetrics.fromCopyZeroArrivals(sliceMetrics));

          m_wlmLogger.log(WLMLogLevel.FINEST, getDbrtMsg("Restart the smoothing for the metrics" +
            " in the slice " + sliceId + " because the arrival rate is" +
            " below threshold"));
        } else if (!isMissing
            && sliceMetrics.getSlicePdbMetrics().isEmpty()) {
          // fill in missing PDB metrics for the PDBs of the previous slice metrics
          SPSliceMetrics prevSliceMetrics = 
            prevPCMetrics.getSliceMetrics(sliceMetrics.getSpId(), 
                                          sliceMetrics.getSliceName());
          // A slice with a known arrival rate but no PDB entries gets one placeholder for each PDB
          // of the previous slice, built by ofMissingMetrics with the flag !isMissing, which is
          // true on this branch. The loop below then checks and smooths these placeholders like
          // reported PDBs.
          for (SPSlicePDBMetrics prevPdbMetrics : prevSliceMetrics.getSlicePdbMetrics()) {
            sliceMetrics.getSlicePdbMetrics().add(
                 SPSlicePDBMetrics.ofMissingMetrics(prevPdbMetrics.getSpId(), 
                                                    prevPdbMetrics.getSliceName(), 
                                                    prevPdbMetrics.getPdbName(), 
                                                    !isMissing));
          }
        }

        // PDB ids are derived from the slice id, so the same PDB name under two slices is tracked
        // separately.
        for (int j = 0; j < sliceMetrics.getSlicePdbMetrics().size(); j++) {
          SPSlicePDBMetrics pdbMetrics = sliceMetrics.getSlicePdbMetrics().get(j);
          String pdbId = m_crsCluster.createSlicePdbId(sliceId, pdbMetrics.getPdbName());
          reportingPDBSlices.add(pdbId);
          if (!checkSPSlicePDBMetrics(pdbMetrics)) {
            problemPDBSlices.add(pdbId);
          }

          // PDB smoothing is skipped only when neither the PDB id nor its slice id was good last
          // round. If either was good, the PDB is smoothed against its previous entry, or against
          // a missing-metrics placeholder when getPrevSlicePDBMetrics finds none.
          if (!m_lastGoodPDBSlices.contains(pdbId)
              && !m_lastGoodSlices.contains(sliceId)) {
            // The previous slice metrics has missing or other problem.
            // Do not smooth and go to the next one.
            m_wlmLogger.log(WLMLogLevel.FINEST, getDbrtMsg("Restart the smoothing for" +
              " the metrics in the PDB slice " + pdbId + " because there is none or bad" +
              " previous metrics"));
          } else {
            SPSlicePDBMetrics prevPdbMetrics =
              getPrevSlicePDBMetrics(prevPCMetrics, sliceMetrics.getSpId(),
                                    sliceMetrics.getSliceName(), pdbMetrics.getPdbName());
            // Smooth the current metrics using the previous metrics.
            smoothSPSlicePDBMetrics(pdbMetrics, prevPdbMetrics, m_smoothWeight);
          }

          // Stop smoothing if the current sum of transaction rates over all
          // service classes is less than the predefined threshold, e.g., 0.1.
          if ((pdbMetrics.getReqRateSuccess() + pdbMetrics.getReqRateOther()) < STOP_SMOOTHING_THRESHOLD) {
            sliceMetrics.getSlicePdbMetrics().
              set(j, SPSlicePDBMetrics.fromCopyZeroArrivals(pdbMetrics));
  
            m_wlmLogger.log(WLMLogLevel.FINEST, getDbrtMsg("Restart the smoothing for the metrics" +
              " in the slice PDB " + pdbId + " because the arrival rate is" +
              " below threshold"));
          }
        }
      }
    }

    // Remove all of the reportingSlices that have any problem with their metrics.
    reportingSlices.removeAll(problemSlices);
    // The good set becomes this round's reporting slices minus the problem slices, so a slice that
    // stops reporting drops out and is not smoothed when it reappears.
    m_lastGoodSlices = Collections.unmodifiableSet(reportingSlices);
    reportingSlices = null;
    m_wlmLogger.log(WLMLogLevel.FINEST, getDbrtMsg("The current set of server pool slices " + 
          m_lastGoodSlices + " do not have any metrics problem"));

    // Remove all of the reportingPDBSlices that have any problem with their metrics.
    reportingPDBSlices.removeAll(problemPDBSlices);
    m_lastGoodPDBSlices = Collections.unmodifiableSet(reportingPDBSlices);
    reportingPDBSlices = null;
    m_wlmLogger.log(WLMLogLevel.FINEST, getDbrtMsg("The current set of server pool PDB slices " + 
          m_lastGoodPDBSlices + " do not have any metrics problem"));
    return curMetrics;
  }

  /**
   * Maps each server pool id to an observer count, taking the count from the first slice seen for
   * that pool across all PCs and ignoring later slices of the same pool. It then notifies the
   * metrics observers with that map and the cycle start time.
   */
  private void sendMetricsEvent(final WLMInternalMetrics curMetrics) {
    Map<String, Integer> svrPoolConn = new HashMap<String, Integer>();
    List<PCMetrics> pcMetricsList = curMetrics.getPCMetrics();
    for (int i = 0; i < pcMetricsList.size(); i++) {
      PCMetrics pcMetrics = pcMetricsList.get(i);
      List<SPSliceMetrics> sliceList = pcMetrics.getSPSlices();
      for (int j = 0; j < sliceList.size(); j++) {
        SPSliceMetrics slice = sliceList.get(j);
        String spId = slice.getSpId();
        if (svrPoolConn.get(spId) == null) {
          Integer num = slice.getNumPCObservers();
          svrPoolConn.put(spId, num);
        }
      }
    }
    MetricsEventData metricsEvent =
      new MetricsEventData(curMetrics.getStartTimestamp());
    metricsEvent.setSvrPoolConn(svrPoolConn);
    // Observable sends nothing unless setChanged is called before notifyObservers.
    m_MetricsObservable.setChanged();
    m_MetricsObservable.notifyObservers(metricsEvent);
    m_wlmLogger.log(WLMLogLevel.FINER, getDbrtMsg("DBRuntime sent a new metrics event " +
      metricsEvent));
  }

  private void sendMgmtdbCollectionEvent(String cycleId, 
                                         SensorValues mgmtdbData) {
    MGMTDBEventData event = new MGMTDBEventData(cycleId, mgmtdbData);
    m_mgmtdbObservable.setChanged();
    m_mgmtdbObservable.notifyObservers(event);
    m_wlmLogger.log(WLMLogLevel.FINER, getDbrtMsg("DBRuntime sent a new management database" +
      " collection event " + event));
  }

  /**
   * The entry is compressed before it is stored, so a caller that needs the object in its earlier
   * state must copy it first, as run does. Trimming follows the same one-hour rule as
   * addMetricsToRawHist.
   */
  private synchronized void addMetricsToSmoothHist(final WLMInternalMetrics curMetrics) {
    curMetrics.compress(); 
    m_SmoothMetricsHistory.add(curMetrics);
    if (m_wlmLogger.isLoggable(WLMLogLevel.FINEST)) {
      m_wlmLogger.log(WLMLogLevel.FINEST,
        getDbrtMsg("Stored the aggregated and smoothed metrics to the historical" 
                   + " data cache"
                   + System.lineSeparator()
                   + LogHelper.logObj(curMetrics)));
    }
    while (m_SmoothMetricsHistory.get(m_SmoothMetricsHistory.size() - 1).
               getStartTimestamp().getTime() -
           m_SmoothMetricsHistory.get(0).getStartTimestamp().getTime() >
           MS_IN_AN_HOUR) {
      m_wlmLogger.log(WLMLogLevel.FINEST,
        getDbrtMsg("Expiring time entries for smoothed metrics more than an hour old"));
      m_SmoothMetricsHistory.remove(0);
    }
  }

  private PCMetrics getPrevPCMetrics(WLMInternalMetrics wlmMetrics, String perfClassName) {
    for (PCMetrics pcMetrics : wlmMetrics.getPCMetrics()) {
      if (pcMetrics.getPCName().equals(perfClassName)) {
        return pcMetrics;
      }
    }

    return null;
  }

  /**
   * Looks the PDB up by name in the previous PC's slice. When it is absent, a fresh
   * missing-metrics entry with the flag true is returned, so the caller always has an object to
   * smooth against.
   */
  private SPSlicePDBMetrics getPrevSlicePDBMetrics(PCMetrics pcMetrics, String spId,
          String sliceName, String pdbName) {
    SPSliceMetrics spSliceMetrics = pcMetrics.getSliceMetrics(spId, sliceName);
    for (SPSlicePDBMetrics pdbSliceMetrics : spSliceMetrics.getSlicePdbMetrics()) {
      if (pdbSliceMetrics.getPdbName().equals(pdbName)) {
        return pdbSliceMetrics;
      }
    }
    
    return SPSlicePDBMetrics.ofMissingMetrics(spId, sliceName, pdbName, true);
  }

  /**
   * A slice is bad when its arrival rate is unknown, or when it has arrivals but a NaN response
   * time, active time, resource usage or resource wait. A zero arrival rate always passes, because
   * aggregateRawMetrics sets those values to NaN for such slices.
   */
  boolean checkSPSliceMetrics(SPSliceMetrics sliceMetrics) {
    if (sliceMetrics.isUnknownArrivalRate()) {
      return false;
    }
    
    if (!sliceMetrics.isZeroArrivalRate()) {
      if (Double.isNaN(sliceMetrics.getRespTime()) ||
          Double.isNaN(sliceMetrics.getActiveTime())) {
        return false;
      }
      
      for (RsrcMetrics rsrc : sliceMetrics.getRsrcMetrics()) {
        if (Double.isNaN(rsrc.getUsage()) ||
            Double.isNaN(rsrc.getWait())) {
          return false;
        }
      }
    }

    return true;
  }

  /**
   * Applies the same rules as checkSPSliceMetrics to a PDB slice.
   */
  boolean checkSPSlicePDBMetrics(SPSlicePDBMetrics slicePdbMetrics) {
    if (slicePdbMetrics.isUnknownArrivalRate()) {
      return false;
    }

    if (!slicePdbMetrics.isZeroArrivalRate()) {
      if (Double.isNaN(slicePdbMetrics.getRespTime()) ||
          Double.isNaN(slicePdbMetrics.getActiveTime())) {
        return false;
      }

      for (RsrcMetrics rsrc : slicePdbMetrics.getRsrcMetrics()) {
        if (Double.isNaN(rsrc.getUsage()) ||
            Double.isNaN(rsrc.getWait())) {
          return false;
        }
      }
    }

    return true;
  }

  /**
   * A JVM system property overrides DBRuntimeProperties. BigDecimal throws on a missing or
   * malformed value, and any exception keeps the 0.25 default and logs a warning.
   */
  private double getSmoothWeight() {
    double smoothWeight = DEFAULT_SMOOTHING_WEIGHT;
    try {
      BigDecimal wt = null;
      if (System.getProperty(SMOOTHING_WEIGHT_PROP) == null) {
        wt = new BigDecimal(DBRuntimeProperties.getInstance().
            getProperty(SMOOTHING_WEIGHT_PROP));
      } else {
        wt = new BigDecimal(System.getProperty(SMOOTHING_WEIGHT_PROP));
      }
      m_wlmLogger.log(WLMLogLevel.CONFIG, getDbrtMsg("Value of smoothing property " +
        "is " + wt));
      smoothWeight = wt.doubleValue();
    } catch (Exception ie) {
      m_wlmLogger.log(WLMLogLevel.WARNING, getDbrtMsg("The DBWLM DBRuntime Properties " +
        "cannot be read"), ie);
    }

    m_wlmLogger.log(WLMLogLevel.CONFIG, getDbrtMsg("The DBWLM DBRuntime smoothing parameter is " +
                    smoothWeight));
    return smoothWeight;
  }

  /**
   * Exponential smoothing: with weight 0.25, raw 8 and old 4, the result is 0.25*8 + 0.75*4 = 5.
   */
  private double basicSmooth(double weight, double raw, double oldSmoothed) {
    return weight*raw + (1 - weight)*oldSmoothed;
  }

  /**
   * Rate-weighted average of a per-call value: the numerator smooths rate times value and the
   * denominator smooths the rates. With weight 0.25, new rate 10 and value 2, old rate 30 and
   * value 4, the result is (5 + 90) / (2.5 + 22.5) = 3.8. A zero new rate keeps the old value, and
   * a zero old rate takes the raw value.
   */
  private double perCallSmooth(double weight, double newRate,
                               double raw, double oldSmoothedRate, double oldSmoothed) {
    if (newRate == 0.0) {
      return oldSmoothed;
    }

    if (oldSmoothedRate == 0.0) {
      return raw;
    }

    return basicSmooth(weight, newRate*raw, oldSmoothedRate*oldSmoothed) /
      basicSmooth(weight, newRate, oldSmoothedRate);  
  }

  /**
   * The raw success rate and the previous smoothed rate are read before the success rate is
   * overwritten. The per-call smoothing of response time, active time and resources is therefore
   * weighted by the raw current rate, not the newly smoothed one. The other-request rate uses
   * plain basicSmooth.
   */
  void smoothSPSliceMetrics(SPSliceMetrics curMetrics,
                            SPSliceMetrics prevMetrics,
                            double smoothWeight) {
    double newRate = curMetrics.getReqRateSuccess();
    double oldSmoothedRate = prevMetrics.getReqRateSuccess();
    curMetrics.setReqRateSuccess(basicSmooth(smoothWeight, newRate, oldSmoothedRate));
    curMetrics.setReqRateOther(basicSmooth(smoothWeight, curMetrics.getReqRateOther(),
                                           prevMetrics.getReqRateOther()));
    curMetrics.setRespTime(perCallSmooth(smoothWeight, newRate, curMetrics.getRespTime(),
                                         oldSmoothedRate, prevMetrics.getRespTime()));
    curMetrics.setActiveTime(perCallSmooth(smoothWeight, newRate, curMetrics.getActiveTime(),
                                           oldSmoothedRate, prevMetrics.getActiveTime()));
    // Smooth the resource wait metrics and resource usage metrics.
    smoothRrscMetrics(curMetrics.getRsrcMetrics(),
        prevMetrics.getRsrcMetrics(),
        prevMetrics.getReqRateSuccess(), newRate, smoothWeight);
  }

  /**
   * Applies the same steps as smoothSPSliceMetrics to a PDB slice.
   */
  void smoothSPSlicePDBMetrics(SPSlicePDBMetrics curPdbMetrics,
                            SPSlicePDBMetrics prevPdbMetrics,
                            double smoothWeight) {
    double newRate = curPdbMetrics.getReqRateSuccess();
    double oldSmoothedRate = prevPdbMetrics.getReqRateSuccess();
    curPdbMetrics.setReqRateSuccess(basicSmooth(smoothWeight, newRate, oldSmoothedRate));
    curPdbMetrics.setReqRateOther(basicSmooth(smoothWeight, curPdbMetrics.getReqRateOther(),
                                           prevPdbMetrics.getReqRateOther()));
    curPdbMetrics.setRespTime(perCallSmooth(smoothWeight, newRate, curPdbMetrics.getRespTime(),
                                         oldSmoothedRate, prevPdbMetrics.getRespTime()));
    curPdbMetrics.setActiveTime(perCallSmooth(smoothWeight, newRate, curPdbMetrics.getActiveTime(),
                                           oldSmoothedRate, prevPdbMetrics.getActiveTime()));
    // Smooth the resource wait metrics and resource usage metrics.
    smoothRrscMetrics(curPdbMetrics.getRsrcMetrics(),
      prevPdbMetrics.getRsrcMetrics(),
      prevPdbMetrics.getReqRateSuccess(), newRate, smoothWeight);
  }

  /**
   * Each current resource is matched by name in the previous list, and its usage and wait are
   * smoothed per call using the owning slice's rates.
   */
  private void smoothRrscMetrics(List<RsrcMetrics> currRsrcMetricsList,
                                 List<RsrcMetrics> prevRsrcMetricsList,
                                 double oldSmoothedRate, double newRate,
                                 double smoothWeight) {
    for (RsrcMetrics rsrcMetrics : currRsrcMetricsList) {
      RsrcMetrics prevRsrcMetrics = getPrevRsrcMetrics(prevRsrcMetricsList,
                                                       rsrcMetrics.getRsrcName());
      rsrcMetrics.setUsage(perCallSmooth(smoothWeight, newRate,
                                         rsrcMetrics.getUsage(),
                                         oldSmoothedRate,
                                         prevRsrcMetrics.getUsage()));
      rsrcMetrics.setWait(perCallSmooth(smoothWeight, newRate,
                                        rsrcMetrics.getWait(),
                                        oldSmoothedRate,
                                        prevRsrcMetrics.getWait()));
    }
  }

  private RsrcMetrics getPrevRsrcMetrics(List<RsrcMetrics> rsrcMetricsList, String resourceName) {
    for (RsrcMetrics rsrcMetrics : rsrcMetricsList) {
      if (rsrcMetrics.getRsrcName().equals(resourceName)) {
        return rsrcMetrics;
      }
    }
    return null;
  }

  /**
   * Builds PC, slice and PDB metrics from the raw rows in two passes. The first pass sums
   * rate-weighted per-call values and rates under keys made of the PC name, an underscore and the
   * slice or PDB id. The second pass divides those sums by the summed success rate times 1,000,000
   * and sets the observer counts. PCs and slices keep the order in which rows first mention them.
   */
  WLMPartialMetrics aggregateRawMetrics(List<RawDBInstMetrics> rawMetricsList) {
    List<PCMetrics> pcMetricsList = new ArrayList<PCMetrics>();
    // (pcName, pcMetrics)
    Map<String, PCMetrics> pcMetricsMap = new HashMap<String, PCMetrics>();

    // (pcName_spSliceId, spSliceMetrics)
    Map<String, SPSliceMetrics> spSliceMetricsMap = new HashMap<String, SPSliceMetrics>();
    // (pcName_spSlicePdbId, spSlicePdbMetrics)
    Map<String, SPSlicePDBMetrics> spSlicePdbMetricsMap = new HashMap<String, SPSlicePDBMetrics>();

    Map<String, Set<String>> observersPerSpSlice = new HashMap<String, Set<String>>();
    Map<String, Set<String>> missingPerSpSlice = new HashMap<String, Set<String>>();
    
    for (RawDBInstMetrics rawMetrics : rawMetricsList) {
      String pcName = rawMetrics.getPcName();

      PCMetrics pcMetrics = pcMetricsMap.get(pcName);
      if (pcMetrics == null) {
        pcMetrics = new PCMetrics(pcName);
        pcMetricsMap.put(pcName, pcMetrics);
        pcMetricsList.add(pcMetrics);
      }

      String spSliceId = m_crsCluster.getSliceId(rawMetrics.getSpId(), rawMetrics.getSliceName());
      String spSliceKey = pcName + "_" + spSliceId;
      SPSliceMetrics existingSliceMetrics = spSliceMetricsMap.get(spSliceKey);
      if (existingSliceMetrics == null) {
        existingSliceMetrics = SPSliceMetrics.of(rawMetrics.getSpId(),
                                                      rawMetrics.getSliceName());
        pcMetrics.getSPSlices().add(existingSliceMetrics);
        
        spSliceMetricsMap.put(spSliceKey, existingSliceMetrics);
        observersPerSpSlice.put(spSliceKey, new HashSet<String>());
        missingPerSpSlice.put(spSliceKey, new HashSet<String>());
      }

      SPSlicePDBMetrics currentPdbMetrics = 
        SPSlicePDBMetrics.fromRawMetrics(rawMetrics);

      // Rows with an unknown arrival rate skip the PDB level but still reach
      // aggregateSliceMetrics, which ignores only zero-arrival rows; they are also counted as
      // missing below.
      if ((currentPdbMetrics.isZeroArrivalRate()) ||
          currentPdbMetrics.isUnknownArrivalRate()) {
        // Raw metrics with zero or unknown arrival rates are not
        // aggregated at the PDB level.
      } else {
      	String spSlicePdbId = m_crsCluster.createSlicePdbId(spSliceId, rawMetrics.getPdbName());
      	String spSlicePdbKey = pcName + "_" + spSlicePdbId;
      	SPSlicePDBMetrics existingPdbMetrics = spSlicePdbMetricsMap.get(spSlicePdbKey);
      	if (existingPdbMetrics == null) {
      	  existingPdbMetrics = SPSlicePDBMetrics.of(rawMetrics.getSpId(), 
      	                                                 rawMetrics.getSliceName(),
      	                                                 rawMetrics.getPdbName());
      	  existingSliceMetrics.getSlicePdbMetrics().add(existingPdbMetrics);
      	  
      	  spSlicePdbMetricsMap.put(spSlicePdbKey, existingPdbMetrics);
      	}
      	
      	aggregatePdbMetrics(existingPdbMetrics, currentPdbMetrics);
      }
      
      aggregateSliceMetrics(existingSliceMetrics, currentPdbMetrics);

      // The same instance can have multiple states and sensor rules.
      // Here, however, "observers" just means the instances who have
      // provided raw metrics and not the number of state through which
      // they are observing the database.
      observersPerSpSlice.get(spSliceKey).add(rawMetrics.getInstId());

      // See if it is unknown so we can track the number of raw metrics
      // with unknown arrival rates.
      if (currentPdbMetrics.isUnknownArrivalRate()) {
        // Both counters are sets of instance ids, so several rows from one instance for the same
        // slice count only once.
        missingPerSpSlice.get(spSliceKey).add(rawMetrics.getInstId());
      }
    }

    // Normalize observer statistics and
    // average response time, active time, etc, and
    // per call resource usage and resource wait time for all service pool slices
    // based on the corresponding normalized metrics at the database level
    // using the normalized transaction rate.
    for (PCMetrics pcm : pcMetricsList) {
      for (SPSliceMetrics slice : pcm.getSPSlices()) {
        String sliceId =
            m_crsCluster.getSliceId(slice.getSpId(), slice.getSliceName());
        String spSliceKey = pcm.getPCName() + "_" + sliceId;

        // set the number of observers and the number of observers missing metrics 
        // of this service pool slice.
        slice.setNumPCObservers(observersPerSpSlice.get(spSliceKey).size());
        slice.setNumMissing(missingPerSpSlice.get(spSliceKey).size());

        // Calculate the actual averaged metrics.
        if (slice.isUnknownArrivalRate() || slice.isZeroArrivalRate()) {
          // For an unknown or zero arrival rate, the averages are NaN and the PDB list is emptied,
          // so such slices carry no PDB metrics.
          slice.setRespTime(Double.NaN);
          slice.setActiveTime(Double.NaN);
          // Clear the PDB metrics as they are already aggregated into the SLICE
          slice.getSlicePdbMetrics().clear();
        } else {
          // Two PDB rows with success rates 10 and 30 and response times 2 and 4 sum to 10*2 +
          // 30*4 = 140 over a rate of 40, giving 140 / (40 * 1,000,000) = 3.5e-6.
          slice.setRespTime(slice.getRespTime() / (slice.getReqRateSuccess() * 1000000));
          slice.setActiveTime(slice.getActiveTime() / (slice.getReqRateSuccess() * 1000000));
        }

        for (RsrcMetrics src : slice.getRsrcMetrics()) {
          // Resource values become NaN only for a zero arrival rate; an unknown-arrival slice
          // still has them divided by its summed success rate.
          if (slice.isZeroArrivalRate()) {
            src.setUsage(Double.NaN);
            src.setWait(Double.NaN);
          } else {
            src.setUsage(src.getUsage() / (slice.getReqRateSuccess() * 1000000));
            src.setWait(src.getWait() / (slice.getReqRateSuccess() * 1000000));
          }
        }

        // Calculate the PDB Metrics
        for (SPSlicePDBMetrics pdb : slice.getSlicePdbMetrics()) {
          // Each PDB entry is averaged the same way, using the PDB's own summed success rate.
          if (pdb.isUnknownArrivalRate() || pdb.isZeroArrivalRate()) {
            pdb.setRespTime(Double.NaN);
            pdb.setActiveTime(Double.NaN);
          } else {
            pdb.setRespTime(pdb.getRespTime() / (pdb.getReqRateSuccess() * 1000000));
            pdb.setActiveTime(pdb.getActiveTime() / (pdb.getReqRateSuccess() * 1000000));
          }

          for (RsrcMetrics src : pdb.getRsrcMetrics()) {
            if (pdb.isZeroArrivalRate()) {
              src.setUsage(Double.NaN);
              src.setWait(Double.NaN);
            } else {
              src.setUsage(src.getUsage() / (pdb.getReqRateSuccess() * 1000000));
              src.setWait(src.getWait() / (pdb.getReqRateSuccess() * 1000000));
            }
          }
        }
      }
    }

    return new WLMPartialMetrics(pcMetricsList);
  }

  /**
   * Adds one row into the slice: resource usage and wait, response time and active time are
   * weighted by the row's success rate, and both request rates are summed. Zero-arrival rows add
   * nothing. The sums become averages only when aggregateRawMetrics divides them later.
   */
  private void aggregateSliceMetrics(SPSliceMetrics existingSliceMetrics,
                                       SPSlicePDBMetrics pdbMetrics) {
    if (pdbMetrics.isZeroArrivalRate()) {
      return;
    }
	  
	// Add the resource usage and resource wait of each service 
	// pool slice metrics as the sum of the corresponding usage 
	// and wait of all PDB pool slices belonging to the current
	// services pool slice.
	aggregateRsrcMetrics(existingSliceMetrics, pdbMetrics);
	double existingValue = existingSliceMetrics.getRespTime();
	existingSliceMetrics.setRespTime(existingValue + 
	    pdbMetrics.getReqRateSuccess() * pdbMetrics.getRespTime());
	existingValue = existingSliceMetrics.getActiveTime();
	existingSliceMetrics.setActiveTime(existingValue + 
	    pdbMetrics.getReqRateSuccess() * pdbMetrics.getActiveTime());
	
	existingValue = existingSliceMetrics.getReqRateSuccess();
	existingSliceMetrics.setReqRateSuccess(existingValue + 
	    pdbMetrics.getReqRateSuccess());
	existingValue = existingSliceMetrics.getReqRateOther();
	existingSliceMetrics.setReqRateOther(existingValue + 
	    pdbMetrics.getReqRateOther());
  }

  /**
   * Accumulates into a PDB entry the same way aggregateSliceMetrics does into a slice.
   */
  private void aggregatePdbMetrics(SPSlicePDBMetrics existingPdbMetrics, 
                                       SPSlicePDBMetrics pdbMetrics) {
    if (pdbMetrics.isZeroArrivalRate()) {
      return;
    }

    // Add the resource usage and resource wait of each service
    // pool slice metrics as the sum of the corresponding usage
    // and wait of all PDB pool slices belonging to the current
    // services pool slice.
    aggregateRsrcMetrics(existingPdbMetrics, pdbMetrics);
    double existingValue = existingPdbMetrics.getRespTime();
    existingPdbMetrics.setRespTime(existingValue + 
        pdbMetrics.getReqRateSuccess() * pdbMetrics.getRespTime());
    existingValue = existingPdbMetrics.getActiveTime();
    existingPdbMetrics.setActiveTime(existingValue +
        pdbMetrics.getReqRateSuccess() * pdbMetrics.getActiveTime());

    existingValue = existingPdbMetrics.getReqRateSuccess();
    existingPdbMetrics.setReqRateSuccess(existingValue +
        pdbMetrics.getReqRateSuccess());
    existingValue = existingPdbMetrics.getReqRateOther();
    existingPdbMetrics.setReqRateOther(existingValue +
        pdbMetrics.getReqRateOther());
  }
  
  /**
   * For each resource of the row, the slice's entry with the same name is fetched, and its usage
   * and wait grow by the row's success rate times the row's values.
   */
  private void aggregateRsrcMetrics(SPSliceMetrics existingSlice,
      SPSlicePDBMetrics slicePdbMetrics) {
    for (RsrcMetrics rsrcMetrics : slicePdbMetrics.getRsrcMetrics()) {
      RsrcMetrics existingRsrcMetrics = 
        existingSlice.getRsrcMetrics(rsrcMetrics.getRsrcName());
      double existingValue = existingRsrcMetrics.getUsage();
      existingRsrcMetrics.setUsage(existingValue + 
                                     slicePdbMetrics.getReqRateSuccess() * rsrcMetrics.getUsage());
      existingValue = existingRsrcMetrics.getWait();
      existingRsrcMetrics.setWait(existingValue + 
                                    slicePdbMetrics.getReqRateSuccess() * rsrcMetrics.getWait());
    }
  }

  /**
   * Works like the slice overload, adding into a PDB entry's resources instead.
   */
  private void aggregateRsrcMetrics(SPSlicePDBMetrics existingSlicePdb,
      SPSlicePDBMetrics slicePdbMetrics) {
    for (RsrcMetrics rsrcMetrics : slicePdbMetrics.getRsrcMetrics()) {
      RsrcMetrics existingRsrcMetrics =
        existingSlicePdb.getRsrcMetrics(rsrcMetrics.getRsrcName());
      double existingValue = existingRsrcMetrics.getUsage();
      existingRsrcMetrics.setUsage(existingValue +
                                    slicePdbMetrics.getReqRateSuccess() * rsrcMetrics.getUsage());
      existingValue = existingRsrcMetrics.getWait();
      existingRsrcMetrics.setWait(existingValue +
                                    slicePdbMetrics.getReqRateSuccess() * rsrcMetrics.getWait());
    }
  }

  /**
   * Accepts a new knob only when the slot is empty, meaning a run has already taken the previous
   * one through getSpSliceCpus. Otherwise it logs and throws, and the pending knob stays in place.
   */
  synchronized void updateSpSliceCpus(String spId, Map<String, Integer> sliceCpus) {
    if (!m_SliceCpuKnobData.isKnobDataEmpty()) {
      m_wlmLogger.log(WLMLogLevel.SEVERE, getDbrtMsg("Previous slice cpu knob has not "+
        "been applied"));
      throw new WLMUncheckedInternalErrorException("Wlmf-3016");
    } else {
      m_SliceCpuKnobData = new SliceCpuKnobData(spId, sliceCpus);
    }
  }

  /**
   * Hands over the pending knob and resets the slot to empty under the same lock as
   * updateSpSliceCpus, so each knob is returned by exactly one call. The returned holder shares
   * its map object with the holder that was stored.
   */
  synchronized SliceCpuKnobData getSpSliceCpus() {
    SliceCpuKnobData sliceCpuKnobDataCopy = 
       new SliceCpuKnobData(m_SliceCpuKnobData.getSliceCpuKnobSp(), 
                            m_SliceCpuKnobData.getSliceCpuKnobCnts());
    m_SliceCpuKnobData = new SliceCpuKnobData("", new HashMap<String, Integer>());
    return sliceCpuKnobDataCopy;
  }

  synchronized void updatePdbSharesData(PDBShares pdbShares) {
    m_pdbSharesData.setPDBShares(pdbShares);
  }

  /**
   * The entry returned is also removed, so run passes a given update to one cycle only.
   */
  synchronized PDBShares getPdbSharesData(String dbName) {
    return m_pdbSharesData.getPdbShares(dbName);
  }

  /**
   * Lock-free read of the latest filtered sensor values; it is null until the first run stores
   * them.
   */
  SensorValues getSensorValues() {
    return m_dbrtDataSensorValues.get();
  }

  @Override
  public void run() {
    Date startTime;
    // The start time is the previous cycle's end time, so consecutive cycles cover adjacent
    // intervals; only the first cycle starts at the current time.
    if (m_PrevEndTimestamp==null)
       startTime=new Date();
    else
       startTime=m_PrevEndTimestamp;
    SimpleDateFormat tsf = 
      (SimpleDateFormat)DateFormat.getDateTimeInstance();
  
    // The cycle id is the start time formatted as year, month and day, then time and zone offset.
    // It is handed to the connection manager, every pool and the management pool.
    tsf.applyPattern("yyyyMMdd-HH:mm:ssZ");
    String cycleId = tsf.format(startTime);
    m_cycleId = cycleId;
    if (m_wlmLogger.isLoggable(WLMLogLevel.FINER)) {
      m_wlmLogger.log(WLMLogLevel.FINER, getDbrtMsg("Starting Metrics Collection Cycle " + cycleId));
    }
    DBConnectionMgr dbConnMgr = m_DBRuntime.getDBConnectionMgr();
    dbConnMgr.setCycleId(cycleId);

    PolicyInfo curPolicyInfo = m_DBRuntime.getPolicyInfo();
    TopologySnapshot curTopSnapshot =
      ((DBWLMMediator)m_DBRuntime.getWLMMediator()).getTopologySnapshot();
    if (m_wlmLogger.isLoggable(WLMLogLevel.FINEST)) {
      m_wlmLogger.log(WLMLogLevel.FINEST, getDbrtMsg(LogHelper.logObj(curTopSnapshot))); 
      m_wlmLogger.log(WLMLogLevel.FINEST, getDbrtMsg("The current system snapshot returned" +
        " from ServiceMgr is " + System.lineSeparator() +
        LogHelper.logObj(curTopSnapshot)));
    }

    // The first snapshot, or one with a newer version, triggers handleInstUpDown and becomes the
    // previous snapshot. An equal version does nothing. An older version is logged as severe and
    // aborts the cycle with an internal error.
    if (m_prevTopSnapshot == null ||
        m_prevTopSnapshot.getVersionNumber() < curTopSnapshot.getVersionNumber()) {
      // The topology changed: let the connection manager handle
      // instances going up or down.
      dbConnMgr.handleInstUpDown(curPolicyInfo,
                                 m_prevTopSnapshot,
                                 curTopSnapshot);
      m_prevTopSnapshot = curTopSnapshot; 
    } else if (m_prevTopSnapshot.getVersionNumber() > curTopSnapshot.getVersionNumber()) {
      m_wlmLogger.log(WLMLogLevel.SEVERE, getDbrtMsg("Previous snapshot version number is greater than" +
        " current snapshot version number"));
      throw new WLMUncheckedInternalErrorException("Wlmf-3016");
    }

    // Re-read every cycle, so a change to the dynamic property takes effect at the next run.
    if (m_rawSensorWriterControl.value()) {
      m_rawSensorWriter.enable();
    } else {
      m_rawSensorWriter.disable();
    }
    if (m_wlmLogger.isLoggable(WLMLogLevel.FINEST)) {
      m_wlmLogger.log(WLMLogLevel.FINEST, getDbrtMsg("RawSensorWriter.isEnabled() = "+
         m_rawSensorWriter.isEnabled())); 
    }

    m_DBWLMInstanceContext.getTestHookDispatcher().invoke(
        TestHookLocation.BeforeScheduleTasks, this);

    Set<DBConnectionPool> dbPools = dbConnMgr.getAllDBConnectionPools();
    m_wlmLogger.log(WLMLogLevel.FINEST, getDbrtMsg("Pools : " + dbPools));
    // The pending knob is taken once per cycle, and the same sp id and counts are passed to every
    // pool. Each pool also gets the PDB shares stored for its database id, which getPdbSharesData
    // removes.
    SliceCpuKnobData knobData = getSpSliceCpus();
    for (DBConnectionPool dbPool : dbPools) {
      dbPool.setCycleId(cycleId); 
      m_wlmLogger.log(WLMLogLevel.FINEST, getDbrtMsg("exec Pool task for : " + dbPool));
      // Collection is only dispatched here; the results are read back after the sleep below
      // through getDBTaskResult.
      dbPool.execDBTask(cycleId, curTopSnapshot, curPolicyInfo, 
              m_DBWLMInstanceContext, getNegPsmTimestamps(),
              knobData.getSliceCpuKnobSp(), knobData.getSliceCpuKnobCnts(),
              getPdbSharesData(dbPool.getDBID()));
    }

    MGMTDBConnectionPool mgmtdbPool = dbConnMgr.getMGMTDBConnectionPool();
    m_wlmLogger.log(WLMLogLevel.FINEST, getDbrtMsg("exec Pool task for mgmtdb pool: " +
                    mgmtdbPool));
    mgmtdbPool.execMGMTDBTask(cycleId, m_DBWLMInstanceContext);

    try {
      // An interrupt during the wait is logged and turned into an internal error, ending the cycle
      // before any results are read.
      Thread.sleep(m_sleepPeriod);
    } catch (InterruptedException e) {
      m_wlmLogger.log(WLMLogLevel.SEVERE, getDbrtMsg("Unexpected interrupted exception: "
                      + e.getMessage()));
      throw new WLMUncheckedInternalErrorException("Wlmf-3016");
    }
    Date endTime = new Date();
    // Recorded before the results are gathered, so the next cycle starts at this time even if the
    // rest of this cycle throws.
    m_PrevEndTimestamp=endTime;
    m_DBWLMInstanceContext.getTestHookDispatcher().invoke(
      TestHookLocation.CollectionTask_1, this);

    List<RawDBInstMetrics> intermediateDBMetrics = new ArrayList<RawDBInstMetrics>();
    for (DBConnectionPool pool : dbPools) {
      intermediateDBMetrics.addAll(pool.getDBTaskResult(curPolicyInfo)); 
    }
    SensorValues mgmtdbRawSensorValues = new SensorValuesImpl(); 
    // Without a management database connection, an empty SensorValuesImpl is used in place of the
    // task result.
    if (mgmtdbPool.getMGMTDBConnection()!=null) {
      mgmtdbRawSensorValues = mgmtdbPool.getMGMTDBTaskResult(); 
    }
    m_wlmLogger.log(WLMLogLevel.FINEST, getDbrtMsg("Raw sensor values: " + System.lineSeparator() +
                    mgmtdbRawSensorValues.toString()));
    // Raw machine CPU rows go through m_maskOldData with the cycle start time, and the returned
    // MachineCpuInfo list replaces them in the filtered map. The other three row types are copied
    // unchanged.
    List<MachineCpuInfo> machInfoList =
            m_maskOldData.filter(mgmtdbRawSensorValues.getRowsForType(RawMachineCpuInfo.class), startTime);
 
    m_wlmLogger.log(WLMLogLevel.FINEST, getDbrtMsg("machInfoList after filter is " +
                    Arrays.toString(machInfoList.toArray())));
    Map<Class<? extends Jts>, List<? extends Jts>> filteredMap = new HashMap<>();
    
    filteredMap.put(PDReportsCpuInfo.class, mgmtdbRawSensorValues.getRowsForType(PDReportsCpuInfo.class));
    filteredMap.put(CpuInfoError.class, mgmtdbRawSensorValues.getRowsForType(CpuInfoError.class));
    filteredMap.put(MachineCpuInfo.class, machInfoList);
    filteredMap.put(RawMachineOSMetrics.class, mgmtdbRawSensorValues.getRowsForType(RawMachineOSMetrics.class));
    // Only these four row types are kept. The filtered values feed the calibrator, the management
    // event and the published DbRuntimeData.
    SensorValuesImpl filteredSensorValues = new SensorValuesImpl(filteredMap);
    m_dbrtDataSensorValues.set(filteredSensorValues);
 
    sendMgmtdbCollectionEvent(cycleId, m_dbrtDataSensorValues.get());
    m_wlmLogger.log(WLMLogLevel.FINEST, getDbrtMsg("Processed, cached sensor values:" +
      System.lineSeparator() + m_dbrtDataSensorValues.get().toString()));

    if (m_dbrtDataSensorValues.get().getRowsForType(
          PDReportsCpuInfo.class).isEmpty()) {
      m_wlmLogger.log(WLMLogLevel.FINEST, getDbrtMsg("There is no data from the management database" +
        " for this round, at cycle id " + cycleId));  
    }

    m_rawSensorWriter.flush();

    WLMPartialMetrics partialMetrics = null; 

    // No any WLM managed database instance is up and running.
    if (intermediateDBMetrics.size() == 0) {
      // Set the partial metrics only with the PC names.
      partialMetrics = new WLMPartialMetrics(curPolicyInfo.getPCNames());
      m_wlmLogger.log(WLMLogLevel.FINEST, getDbrtMsg("There is no metrics collected in this" +
        " round because no WLM managed database instance is up and running."));
    } else {
      // Rows are CPU-calibrated against the filtered sensor values before they are aggregated.
      List<RawDBInstMetrics> cpuCalibratedMetrics = m_cpuCalibrator.calibrate(intermediateDBMetrics, filteredSensorValues);
       
      // Get the aggregate metrics
      partialMetrics = aggregateRawMetrics(cpuCalibratedMetrics);
    }
    // The aggregate spans startTime to endTime, including the sleep, and carries the snapshot's
    // display-id map.
    WLMInternalMetrics aggMetrics =
      new WLMInternalMetrics(m_clusterName, startTime, endTime,
                             partialMetrics, curTopSnapshot.getSpDisplayIdMap());
    addMetricsToRawHist(aggMetrics);

    // Smooth the aggregated metrics        
    WLMInternalMetrics prevSmoothMetrics = m_dbrtData.get().getWLMMetrics();
    // Smoothing changes aggMetrics in place, using the metrics of the last published
    // DbRuntimeData, which must already be set by genSampleMetrics or an earlier cycle. PSMs are
    // calculated only after smoothing.
    WLMInternalMetrics smoothMetrics =
      smoothRawMetricsData(prevSmoothMetrics, aggMetrics);
    smoothMetrics.calculatePSMsForPCs(curPolicyInfo.getPerfObjectives());

    // Maintain the negPSM timestamps
    updateNegPSMTimestamps(smoothMetrics);
    // The copy is taken before addMetricsToSmoothHist compresses the stored object; the copy is
    // what goes into DbRuntimeData and the metrics event.
    WLMInternalMetrics smoothMetricsCopy =
      new WLMInternalMetrics(smoothMetrics);

    addMetricsToSmoothHist(smoothMetrics);

    Set<DbrDBInfo> dbInfoSet = new HashSet<DbrDBInfo>();
    boolean oneDBSuccEMAlert = false;

    for (DBConnectionPool pool : dbPools) {
      DbrDBInfo info = pool.getDbrDBInfo();
      dbInfoSet.add(info);
      // Any pool reporting a successful EM alert operation causes a single EM alert event for the
      // whole cycle.
      oneDBSuccEMAlert |= info.getEMAlertOperOK();
    }

    if (oneDBSuccEMAlert) {
      publishEMevent();
    }

    // Publishing this snapshot makes the smoothed copy the previous values for the next cycle's
    // smoothing.
    DbRuntimeData dbrtData = new DbRuntimeData(smoothMetricsCopy,
        curTopSnapshot.getVersionNumber(),
        dbInfoSet,
        m_dbrtDataSensorValues.get());
    if (m_wlmLogger.isLoggable(WLMLogLevel.FINEST)) {
      m_wlmLogger.log(WLMLogLevel.FINEST, getDbrtMsg(LogHelper.logObj(dbrtData))); 
      m_wlmLogger.log(WLMLogLevel.FINEST, getDbrtMsg("In this round, the DbRuntimeData is: " + System.lineSeparator() +
        LogHelper.logObj(dbrtData)));
    }
    m_dbrtData.set(dbrtData);

    // Send the event
    sendMetricsEvent(smoothMetricsCopy);
    m_wlmLogger.log(WLMLogLevel.FINER, getDbrtMsg("Finished Metrics Collection Cycle " + cycleId));
    m_DBWLMInstanceContext.getTestHookDispatcher().invoke(
      TestHookLocation.CollectionTaskEnd_1, this);
  }

  /**
   * On an interrupt while publishing, the thread's interrupt flag is restored rather than
   * propagated; the test hook runs in both cases.
   */
  private void publishEMevent() {
    try {
      m_eventPub.publish(new EMAlertEvent());
    } catch (InterruptedException ie) {
      Thread.currentThread().interrupt();
    }
    m_DBWLMInstanceContext.getTestHookDispatcher().invoke(
      TestHookLocation.EMAlertTask_1, this);
  }

  /**
   * Lock-free read of the latest snapshot, whether it was seeded by genSampleMetrics or set by
   * run.
   */
  DbRuntimeData getDbRuntimeData() {
    return m_dbrtData.get();
  }

  /**
   * Observers receive one MetricsEventData per cycle, built by sendMetricsEvent.
   */
  void addMetricsObserver(Observer obj) {
    m_MetricsObservable.addObserver(obj);
  }

  void addMgmtdbObserver(Observer obj) {
    m_mgmtdbObservable.addObserver(obj);
  }

  /**
   * Empties the good-slice sets, so the next smoothing round smooths no slice against older
   * values. It also clears the previous snapshot, so the next run calls handleInstUpDown.
   */
  void initMonitorTaskVars() {
    m_lastGoodSlices = new HashSet<String>();
    m_lastGoodPDBSlices = new HashSet<String>();
    m_prevTopSnapshot = null;
  }
 
  /**
   * Stops the task scheduler of every database pool the connection manager currently holds.
   */
  void destroyDBMetricsTaskScheduler() {
    DBConnectionMgr dbConnMgr = m_DBRuntime.getDBConnectionMgr();
    Set<DBConnectionPool> dbPools = dbConnMgr.getAllDBConnectionPools();
    for (DBConnectionPool pool : dbPools) {
      pool.destroyDBPoolTaskScheduler();
    }
  }

  void destroyMGMTDBMetricsTaskScheduler() {
    DBConnectionMgr dbConnMgr = m_DBRuntime.getDBConnectionMgr();
    MGMTDBConnectionPool pool = dbConnMgr.getMGMTDBConnectionPool();
    // Skips the call when the connection manager has no management pool.
    if (pool != null) {
      pool.destroyMGMTDBPoolTaskScheduler(); 
    }
  }

  /**
   * Records, per performance class, the time a negative PSM was first
   * observed; the entry is cleared once the PSM is no longer negative.
   */
 private void updateNegPSMTimestamps(WLMInternalMetrics metrics) {

     List<PCMetrics> pcMetricsList = metrics.getPCMetrics();
     Map<String, Date> tMap;
     // Works on a copy of the previous map and publishes a new PCNegativePSMTimestamp at the end,
     // so readers of the volatile field see either the old complete map or the new one, never one
     // being edited.
     if(m_NegPsmTimestampMap == null)
       tMap = new HashMap<String, Date>(); 
     else
       tMap = new HashMap<String, Date>(
                      m_NegPsmTimestampMap.getNegativePSMs());
     // Each newly negative PC gets the wall-clock time of this call, not the metrics start time; a
     // PC that is already negative keeps its first timestamp.
     Date negTS = new Date();
     String pc;
     for( PCMetrics pcMet: pcMetricsList) {
        pc = pcMet.getPCName();
        // A NaN PSM is not below zero, so it clears the entry like a positive PSM; cleared PCs
        // stay in the map as keys with a null value.
        if ( pcMet.getPSM() < 0) {
            if(tMap.get(pc) == null)
              tMap.put(pc, negTS);
         }
        else
           tMap.put(pc,null);
      }
     m_NegPsmTimestampMap = new PCNegativePSMTimestamp(
                                    metrics.getStartTimestamp(), tMap);
   }

   /**
    * Null until the first cycle's smoothing has run; run passes this value to every pool.
    */
   PCNegativePSMTimestamp getNegPsmTimestamps() {
    return m_NegPsmTimestampMap;
   }

  /**
   * Subscribers receive the EMAlertEvent that run publishes through m_eventPub.
   */
  @Override
  public void registerSubscriber(WLMEventSubscriber<EMAlertEvent> sub) {
    m_eventPub.registerSubscriber(sub);
  }

  @Override
  public void deregisterSubscriber(WLMEventSubscriber<EMAlertEvent> sub) {
    m_eventPub.deregisterSubscriber(sub);
  }

  /**
   * Prefixes each message with this module's component id and the current cycle id through
   * formatDbrtMsg.
   */
  private String getDbrtMsg(String msg) {
    return DBRuntime.formatDbrtMsg(DBRuntime.DBRuntimeComponentId.MCM.getId(),
      m_cycleId, msg);
  }
}
