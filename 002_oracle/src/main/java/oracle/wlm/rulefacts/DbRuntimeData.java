/*
 * Holds one snapshot of WLM internal metrics, the server pool map version, per-database runtime
 * info and sensor rows, and renders it as a script of DbRuntimeDataBuilder calls. toDSL drives the
 * rendering. It writes a header and the sensor rows, then groups database instances by server pool
 * id and database name. For each pool/database slice it writes CPU counts and per-PC metrics,
 * using metricsByPdb to group PDB records and addMetricsToDSL to write metric lines. Every line
 * goes through add, which runs MessageFormat over an indent prefix plus a template, and logFact
 * wraps the finished script in log tags.
 */
package oracle.wlm.rulefacts;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.SortedSet;
import java.util.TreeSet;

import oracle.wlm.dbwlm.dbruntime.DBConnectionPool;
import oracle.wlm.dbwlm.dbruntime.PCMetrics;
import oracle.wlm.dbwlm.dbruntime.RsrcMetrics;
import oracle.wlm.dbwlm.dbruntime.SPSliceMetrics;
import oracle.wlm.dbwlm.dbruntime.SPSlicePDBMetrics;
import oracle.wlm.dbwlm.dbruntime.WLMInternalMetrics;
import oracle.wlm.servercommon.datacollection.SensorValues;
import oracle.wlm.servercommon.datacollection.SensorValuesImpl;
import oracle.wlm.servercommon.exceptions.WLMUncheckedInternalErrorException;
import oracle.wlm.servercommon.log.LogTags;
import oracle.wlm.servercommon.log.LoggableFact;

/**
 * Rule fact holding the WLM runtime metrics and database data of one cycle.
 * It can render itself as builder DSL for logging.
 */
public class DbRuntimeData
   extends JtsImpl
   implements LoggableFact, HistFact
{
   private static final String INDENT = "    ";

   /**
    * Each LINE_ prefix starts a fresh line, so add never appends newlines itself; LINE_SLICE
    * indents seven levels so the continuation arguments of a metrics call line up under it.
    */
   private static final String LINE_0 = "\n" + INDENT;   // indent level 1
   private static final String LINE_1 = "\n" + INDENT + INDENT;   // indent level 2
   private static final String LINE_2 = "\n" + INDENT + INDENT + INDENT;   // indent level 3
   private static final String LINE_3 = "\n" + INDENT + INDENT + INDENT + INDENT;   // indent level 4
   private static final String LINE_4 = "\n" + INDENT + INDENT + INDENT + INDENT + INDENT;   // indent level 5
   private static final String LINE_SLICE = "\n" + INDENT + INDENT + INDENT + INDENT + INDENT + INDENT + INDENT;   // slice metrics arguments

   private static final long serialVersionUID = 1958502732617625445L;

   /* WLM Runtime Metrics at this instant */
   private final WLMInternalMetrics m_metrics;

   /* Server pool map version */
   private final long m_spMapVersion;

   /* Database data at this instant */
   private final Set<DbrDBInfo> m_dbData;

   /* Sensor Values, e.g. machines, agent table*/
   private final SensorValues m_sensorValues;

   /**
    * Requires metrics and dbData. The set is stored as passed, so later changes by the caller show
    * up in this fact; sensor values start as a new SensorValuesImpl.
    */
   public DbRuntimeData(WLMInternalMetrics metrics, long spVer,
                        Set<DbrDBInfo> dbData)
   {
      if (metrics == null) throw new NullPointerException();
      if (dbData == null) throw new NullPointerException();
      m_metrics = metrics;
      m_spMapVersion = spVer;
      m_dbData = dbData;
      m_sensorValues = new SensorValuesImpl();
   }

   /**
    * Same as the constructor above, but the sensor values are supplied by the caller and must also
    * be non-null.
    */
   public DbRuntimeData(WLMInternalMetrics metrics, long spVer,
                        Set<DbrDBInfo> dbData, SensorValues sensorValues)
   {
      if (metrics == null)    throw new NullPointerException();
      if (dbData == null)     throw new NullPointerException();
      if (sensorValues == null)     throw new NullPointerException();
      m_metrics    = metrics;
      m_spMapVersion  = spVer;
      m_dbData = dbData;
      m_sensorValues = sensorValues;
   }


   /**
    * Copies another fact under a new time. Metrics go through WLMInternalMetrics' copy
    * constructor, while the database set and sensor values are shared with other.
    */
   public DbRuntimeData(int time, DbRuntimeData other)
   {
      super(time);
      if (other == null) throw new NullPointerException();
      m_metrics       = new WLMInternalMetrics(other.m_metrics);
      m_spMapVersion  = other.m_spMapVersion;
      m_dbData    = other.m_dbData;
      m_sensorValues = other.m_sensorValues;
   }

   public long getSpMapVersion()
   {
      return m_spMapVersion;
   }

   public Set<DbrDBInfo> getDbData()
   {
      return m_dbData;
   }

   public WLMInternalMetrics getWLMMetrics()
   {
      return m_metrics;
   }

   /**
    * Wraps the text in double quotes so it appears as a string literal in the script.
    */
   private String quote(String s)
   {
      return "\"" + s + "\"";
   }

   /**
    * Returns Double.toString text so MessageFormat inserts the value as-is instead of applying
    * locale number formatting; for example 1234.5 stays 1234.5 rather than becoming 1,234.5.
    */
   private String quote(double d)
   {
      return "" + d;
   }

   /**
    * Joins the strings as quoted, comma-separated literals in the set's iteration order, e.g. a
    * and b give "a", "b"; an empty set gives an empty string.
    */
   private String names(Set<String> strings)
   {
      StringBuilder rv = new StringBuilder();
      String sep = "";
      for (String s : strings)
      {
         rv.append(sep).append(quote(s));
         sep = ", ";
      }
      return rv.toString();
   }

   /**
    * Runs indent plus template through MessageFormat, so {n} takes params[n] and a quoted '{'
    * yields a literal brace. Numeric params are locale-formatted, which is why callers pass long
    * values through String.valueOf.
    */
   private void add(StringBuilder sb, String indent, String s, Object... params)
   {
      sb.append(MessageFormat.format(indent + s, params));
   }

   /**
    * Builds the script in a fixed order: builder header, sensor rows (only when a PD report CPU
    * row exists), PC names, one database line per DbrDBInfo, then pools, slices, instances and
    * metrics. Pool and slice order follows HashMap iteration, so it may vary between runs on the
    * same data.
    */
   public String toDSL()
   {
      StringBuilder dsb = new StringBuilder();
      
      // no PD report CPU info yet: use a placeholder cycle id
      if (m_sensorValues.getRowsForType(PDReportsCpuInfo.class).isEmpty())
      {
         String fakeCycleId = "fakeCycleId";
         add(dsb, LINE_0, "DbRuntimeDataBuilder d = new DbRuntimeDataBuilder({0}, DbRuntimeDataBuilder.topoSnapVer({1}), {2}, false);", quote(m_metrics.getSystemName()), String.valueOf(m_spMapVersion), quote(fakeCycleId));
      }
      else
      {
         // Only the first PDReportsCpuInfo row supplies the cycle id; this header omits the
         // trailing false that the placeholder branch passes.
         String cycleId = ((PDReportsCpuInfo)m_sensorValues.getRowsForType(PDReportsCpuInfo.class).get(0)).getCycleId();
         add(dsb, LINE_0, "DbRuntimeDataBuilder d = new DbRuntimeDataBuilder({0}, DbRuntimeDataBuilder.topoSnapVer({1}), {2});", quote(m_metrics.getSystemName()), String.valueOf(m_spMapVersion), quote(cycleId));
   
         for(final MachineCpuInfo mci : m_sensorValues.getRowsForType(MachineCpuInfo.class))
         {
            add(dsb, LINE_0, "d.cpuInfo({0}, {1}, {2}, {3});", quote(mci.getMachineId()), mci.getCores(), mci.getStrands(), quote(mci.getCpuType()));
         }
   
         for(final CpuInfoError err : m_sensorValues.getRowsForType(CpuInfoError.class))
         {
            String errorType = null;
            // Maps each known error type to its enum constant text; any other type throws an
            // internal error, which aborts the whole rendering.
            switch(err.getErrorType())
            {
            case CRED:
               errorType = "CpuInfoError.ErrorType.CRED";
               break;
            case BAD_DATA:
               errorType = "CpuInfoError.ErrorType.BAD_DATA";
               break;
            case GIMR:
               errorType = "CpuInfoError.ErrorType.GIMR";
               break;
            default:
               throw new WLMUncheckedInternalErrorException("Wlmf-3016");
            }
   
            add(dsb, LINE_0, "d.cpuInfoError({0}, {1}, {2});", errorType, String.valueOf(err.getErrorNum()), quote(err.getErrorText()));
         }
   
         for(final RawMachineOSMetrics mosm : m_sensorValues.getRowsForType(RawMachineOSMetrics.class))
         {
            add(dsb, LINE_0, "d.machOsMetrics({0}, {1});", quote(mosm.getMachineId()), quote(mosm.getCpuUse()));
         }
      }

      // now spit out WLM metrics
      add(dsb, LINE_0, "d.pcs(new String[]'{'{0}'}');", names(m_metrics.getPCNames()));

      // build a map of SPs and the databases which each of them is doing work for
      Map<String, Map<String, Set<DbInstData>>> instMap = new HashMap<String, Map<String, Set<DbInstData>>>();
      // Slices are keyed by database name, so this map lets the slice loop find each database's
      // capability again.
      Map<String, DbrDBInfo> dbInfoMap = new HashMap<String, DbrDBInfo>();

      // Single pass over the databases: writes each database line, then files its instances into
      // instMap as pool id to database name to instances. A database whose instances sit in two
      // pools therefore yields a slice under each pool.
      for (DbrDBInfo dbInfo : m_dbData)
      {
         String dbName = dbInfo.getDbName();
         DBConnectionPool.DBPoolPhase dbPhase = dbInfo.getDbPhase();
         int cgMapVer = dbInfo.getPcToCgVersion();

         // The short d.database form covers the default case of the COLLECT_METRICS phase with
         // mapping version 1; anything else spells out phase and version, e.g. version 3 gives
         // d.cgMappingVer(3).
         if (dbPhase.equals(DBConnectionPool.DBPoolPhase.COLLECT_METRICS) && cgMapVer == 1)
         {
            add(dsb, LINE_0, "d.database({0});", quote(dbName));
         }
         else
         {
            add(dsb, LINE_0, "d.database({0}, DBConnectionPool$DBPoolPhase.{1}, d.cgMappingVer({2}));", quote(dbName), dbPhase.toString(), String.valueOf(cgMapVer));
         }

         // Only PDB-manageable databases get d.v12Cdb(), and their shares are listed only when
         // they are known.
         if ((dbInfo.getDbCap() != null) && (dbInfo.getDbCap().isPdbManageable()))
         {
            // PDB shares of the CDB
            add(dsb, LINE_1, "d.v12Cdb();");
             if ((dbInfo.getPdbShares() != null) && (dbInfo.getPdbShares().getKnownShares()))
            {
               for (Map.Entry<String, Integer> pdbShares : dbInfo.getPdbShares().getSharesMap().entrySet())
               {
                  add(dsb, LINE_1, "d.pdbShares({0}, {1});", quote(pdbShares.getKey()), pdbShares.getValue());
               }
            }
         }

         for (DbInstData dbid : dbInfo.getDbInstances())
         {
            String spId = dbid.getSpId();
            if (!instMap.containsKey(spId)) instMap.put(spId, new HashMap<String, Set<DbInstData>>());
            Map<String, Set<DbInstData>> poolMap = instMap.get(spId);
            if (!poolMap.containsKey(dbName)) poolMap.put(dbName, new HashSet<DbInstData>());
            poolMap.get(dbName).add(dbid);
         }

         dbInfoMap.put(dbName, dbInfo);
      }

      for (String spId : instMap.keySet())
      {
         // Only the part after the last slash is written, e.g. "x/y/pool1" gives "pool1"; an id
         // without a slash is written whole because lastIndexOf returns -1.
         add(dsb, LINE_1, "d.pool({0});", quote(spId.substring(spId.lastIndexOf('/') + 1)));

         Map<String, Set<DbInstData>> poolMap = instMap.get(spId);
         for (String sliceName : poolMap.keySet())
         {
            add(dsb, LINE_2, "d.slice({0});", quote(sliceName));
            Set<DbInstData> instSet = poolMap.get(sliceName);
            // CPU counts are collected only from instances that know them; the sorted sets let
            // first() and last() show whether all reported values agree.
            boolean allCpusKnown = true;
            SortedSet<Integer> physCpus = new TreeSet<Integer>();
            SortedSet<Integer> configCpus = new TreeSet<Integer>();
            for (DbInstData dbid : instSet)
            {
               allCpusKnown = allCpusKnown && dbid.getCpusKnown();
               if (dbid.getCpusKnown())
               {
                  physCpus.add(dbid.getPhysCpus());
                  configCpus.add(dbid.getConfigCpus());
               }
            }

            // One d.sliceCpus line is written only when every instance knows its counts and all
            // report the same physical and configured values. Two instances with 8 physical and 4
            // configured give d.sliceCpus(8, 4); with 8 and 16 physical, each instance that knows
            // its counts gets its own d.cpus line instead.
            boolean sliceCpusOk = allCpusKnown && !physCpus.isEmpty() &&
                                  (physCpus.first() == physCpus.last()) &&
                                  (configCpus.first() == configCpus.last());

            if (sliceCpusOk) // all instances agree on the cpu counts
            {
               add(dsb, LINE_3, "d.sliceCpus({0}, {1});", physCpus.first(), configCpus.first());
            }

            for (DbInstData dbid : instSet)
            {
               String instName = dbid.getInstName();
               String serverName = dbid.getServerName();
               add(dsb, LINE_3, "d.instance({0}, {1});", quote(instName), quote(serverName));
               if (!sliceCpusOk && dbid.getCpusKnown())
               {
                  add(dsb, LINE_4, "d.cpus({0}, {1});", dbid.getPhysCpus(), dbid.getConfigCpus());
               }
            }

            // Per-PDB resource management on the slice's database switches the metrics output from
            // one slice-level block to per-PDB blocks.
            final boolean perPDB = (dbInfoMap.get(sliceName).getDbCap() != null) && dbInfoMap.get(sliceName).getDbCap().getPerPdbRm();

            for (PCMetrics metrics : m_metrics.getPCMetrics())
            {
               String pcName = metrics.getPCName();
               final SPSliceMetrics sliceMetrics = metrics.getSliceMetrics(spId, sliceName);
               final int numMissing = sliceMetrics.getNumMissing();

               // A NaN success rate marks the metrics as missing and writes the missing count.
               // Zero rates with undefined times mean the PC had no work on the slice, so nothing
               // is written. Any other case gets full metrics.
               if (Double.isNaN(sliceMetrics.getReqRateSuccess()))
               {
                  // metrics missing for this slice
                  add(dsb, LINE_3, "d.sliceMissingMetrics({0}, {1});", quote(pcName), numMissing);   // isMissing
               }
               else if ((sliceMetrics.getReqRateSuccess() == 0.0) &&
                        (sliceMetrics.getReqRateOther() == 0.0) &&
                        Double.isNaN(sliceMetrics.getRespTime()) &&
                        Double.isNaN(sliceMetrics.getActiveTime()))
               {
                  // inactive pc on this slice, not isMissing.
                  continue;  // skip this PC - nothing to do
               }
               else
               {
                  // In per-PDB mode, each PDB with successful requests gets a d.pdb line followed
                  // by its records; 0 is passed for the missing count because the per-PDB form
                  // never writes it.
                  if (perPDB)
                  {
                     for (final Map.Entry<String, List<SPSlicePDBMetrics>> metricsByPdb : metricsByPdb(sliceMetrics).entrySet())
                     {
                        add(dsb, LINE_3, "d.pdb({0});", quote(metricsByPdb.getKey()));

                        for (final SPSlicePDBMetrics pdbMetrics : metricsByPdb.getValue())
                        {
                           addMetricsToDSL(dsb, true, pcName, 0,
                                           pdbMetrics.getReqRateSuccess(),
                                           pdbMetrics.getReqRateOther(),
                                           pdbMetrics.getRespTime(),
                                           pdbMetrics.getActiveTime(),
                                           pdbMetrics.getRsrcMetrics());
                        }
                     }
                  }
                  else
                  {
                     addMetricsToDSL(dsb, false, pcName, numMissing,
                                     sliceMetrics.getReqRateSuccess(),
                                     sliceMetrics.getReqRateOther(),
                                     sliceMetrics.getRespTime(),
                                     sliceMetrics.getActiveTime(),
                                     sliceMetrics.getRsrcMetrics());
                  }
               }
            }
         }
      }

      // Closes the script with a commented-out constructor call carrying this fact's time.
      add(dsb, LINE_0, "//new DbRuntimeData(" + m_time + ", d.emit())");

      return dsb.toString();
   }

   /**
    * Maps each server pool id to the names of databases that have at least one instance in it; a
    * database with several instances in one pool is listed once there.
    */
   public Map<String, Set<String>> getSpIdSlicesMap()
   {
      final Map<String, Set<String>> spIdSlicesMap = new HashMap<String, Set<String>>();
      
      for(final DbrDBInfo dbInfo : m_dbData)
      {
         for(final DbInstData dbInst : dbInfo.getDbInstances())
         {
            final String spId = dbInst.getSpId();
            if(!spIdSlicesMap.containsKey(spId))
            {
               spIdSlicesMap.put(spId, new HashSet<String>());
            }
            
            spIdSlicesMap.get(spId).add(dbInfo.getDbName());
         }
      }
      
      return spIdSlicesMap;
   }
   
   /**
    * Groups a slice's PDB records by PDB name, keeping each PDB's records in their original order.
    * Records whose success rate is not above zero, NaN included, are dropped, so a PDB with no
    * successful requests gets no d.pdb line.
    */
   private Map<String, List<SPSlicePDBMetrics>> metricsByPdb(final SPSliceMetrics sliceMetrics)
   {
      final Map<String, List<SPSlicePDBMetrics>> metricsByPdb = new HashMap<String, List<SPSlicePDBMetrics>>();

      for (final SPSlicePDBMetrics pdbMetrics : sliceMetrics.getSlicePdbMetrics())
      {
         // ignore records without successful requests
         if (pdbMetrics.getReqRateSuccess() > 0.0)
         {
            if (metricsByPdb.get(pdbMetrics.getPdbName()) == null)
            {
               metricsByPdb.put(pdbMetrics.getPdbName(), new ArrayList<SPSlicePDBMetrics>());
            }

            metricsByPdb.get(pdbMetrics.getPdbName()).add(pdbMetrics);
         }
      }    

      return metricsByPdb;
   }
   
   /**
    * Writes one metrics call spread over several lines: the opening line, a rate line, a time
    * line, then cpu, io and gc lines, with the gc line closing the call with "));". numMissing
    * appears only in the slice form.
    */
   private void addMetricsToDSL(final StringBuilder dsb, final boolean perPDB,
                                final String pcName,
                                final int numMissing,
                                final double reqRateSuccess,
                                final double reqRateOther,
                                final double respTime,
                                final double activeTime,
                                final List<RsrcMetrics> rsrcMetrics)
   {
      if (perPDB)
      {
         add(dsb, LINE_4, "d.slicePdbMetrics({0},", quote(pcName));
      }
      else
      {
         add(dsb, LINE_3, "d.sliceMetrics({0}, {1},", quote(pcName), numMissing);
      }

      // With no other-request rate, only the success rate is written, e.g. d.succRate(2.5);
      // otherwise both rates are written, e.g. d.reqRates(2.5, 0.5).
      if (reqRateOther == 0.0)
      {
         add(dsb, LINE_SLICE, "d.succRate({0}),", quote(reqRateSuccess));
      }
      else
      {
         add(dsb, LINE_SLICE, "d.reqRates({0}, {1}),", quote(reqRateSuccess), quote(reqRateOther));
      }

      if (respTime == activeTime)   // both not-defined or both same
      {
         add(dsb, LINE_SLICE, "d.respTime({0}),", quote(respTime));
      }
      else
      {
         add(dsb, LINE_SLICE, "d.reqTimes({0}, {1}),", quote(respTime), quote(activeTime));
      }

      // A resource absent from the list is written as 0.0 usage and wait; if a name repeats, the
      // last record wins.
      double cpuUse = 0.0;
      double cpuWait = 0.0;
      double ioUse = 0.0;
      double ioWait = 0.0;
      double gcUse = 0.0;
      double gcWait = 0.0;

      for (RsrcMetrics rm : rsrcMetrics)
      {
         String resName = rm.getRsrcName();
         double usage = rm.getUsage();
         double wait = rm.getWait();
         if (resName.equals("cpu"))
         {
            cpuUse = usage;
            cpuWait = wait;
         }
         else if (resName.equals("io"))
         {
            ioUse = usage;
            ioWait = wait;
         }
         else if (resName.equals("gc"))
         {
            gcUse = usage;
            gcWait = wait;
         }
         else
         {
            // Any resource name other than cpu, io or gc aborts the whole rendering with
            // IllegalStateException.
            throw new IllegalStateException("Unexpected rsrcName: " + resName);
         }
      }

      add(dsb, LINE_SLICE, "d.cpu({0}, {1}),", quote(cpuUse), quote(cpuWait));
      add(dsb, LINE_SLICE, "d.io({0}, {1}),", quote(ioUse), quote(ioWait));
      add(dsb, LINE_SLICE, "d.gc({0}, {1}));", quote(gcUse), quote(gcWait));
   }

   @Override
   public String toString()
   {
      // Multi-line dump of the metrics, the map version, each database on its own line, and the
      // sensor values.
      StringBuilder str = new StringBuilder("All data include [\n");
      str.append("metrics= " + m_metrics + "\n");
      str.append("spMapVersion= " + m_spMapVersion);
      str.append("\ndbData= ");
      for (DbrDBInfo dbInfo: m_dbData)
      {
         str.append("\n" + dbInfo);
      }
      str.append("\nsensorValues= " + m_sensorValues.toString());
      str.append("]");

      return str.toString();
   }

   @Override
   public String logFact()
   {
      final StringBuilder logMsg = new StringBuilder();
      final String dslDelim = LogTags.getTag("LogTags.DslDelim");
      final String endFact = LogTags.getTag("LogTags.EndFact");

      // The DSL text is framed by the delimiter and end-of-fact tags from LogTags and followed by
      // a newline.
      logMsg.append(dslDelim).append(this.toDSL()).append(endFact).append("\n");

      return logMsg.toString();  
   }

   public SensorValues getSensorValues()
   {
      return m_sensorValues;
   }
}
