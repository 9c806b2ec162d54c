/*
 * Gathers one database instance's per-cycle runtime inputs through chained setter calls, then
 * emit() turns them into a WLMDbInstInfo. The constructor fixes the instance configuration,
 * running services, pc-to-services map and logger; the setters record instance data, raw metrics,
 * capability, an exception, PDB shares and flags. Calling emit() clears m_valid, so every later
 * call to any setter or to emit() throws IllegalStateException. emit() reads the recorded
 * exception, checks the metrics against the instance data, and if either is absent or fails the
 * checks it substitutes placeholder instance data and metrics built from the configuration.
 */
package oracle.wlm.dbwlm.dbruntime;

import java.util.Formatter;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import oracle.wlm.common.log.WLMLogger;
import oracle.wlm.dbwlm.servicemgmt.DbInstConf;
import oracle.wlm.rulefacts.DbInstData;
import oracle.wlm.rulefacts.DbProblem;
import oracle.wlm.rulefacts.PDBShares;
import oracle.wlm.servercommon.exceptions.WLMUncheckedInternalErrorException;
import oracle.wlm.servercommon.log.LogHelper;

public class WLMDbInstInfoBuilder {

    /**
     * Cycle id passed into every log prefix and into placeholder metrics; it is not null-checked.
     */
    private final String m_cycleId;
    
    private final DbInstConf m_instConf;
    private final Set<String> m_runningServs;
    private final Map<String, Set<String>> m_PcServsMap;
    private final WLMLogger m_wlmLogger;

    /**
     * Null means the matching setter was never called; emit() treats missing instance data or
     * metrics as a reason to build placeholders.
     */
    private DbInstData m_instData;
    private List<RawDBInstMetrics> m_wlmMetrics;
    private DBCapability m_dbCap;
    private Exception m_WLMexcep;
    private PDBShares m_pdbShares;

    /**
     * These four flags default to false and are passed unchanged to WLMDbInstInfo.
     */
    private boolean m_pushPcPolicyInfo;
    private boolean m_EMAlertOperOK;
    private boolean m_classifiersLoaded;
    private boolean m_dbConfigured;
    
    /**
     * Cleared at the start of emit(), which makes the builder single-use.
     */
    private boolean m_valid = true; // can't be used after generating data
    

    public WLMDbInstInfoBuilder(String cycleId,
                                DbInstConf instConf,
                                Set<String> runningServs,
                                Map<String, Set<String>> pcServsMap,
                                WLMLogger logger) {
        if ((instConf == null) || (runningServs == null) || 
            (pcServsMap == null) || (logger == null)) {
            throw new IllegalArgumentException();
        }
        m_cycleId = cycleId;
        m_instConf = instConf;
        m_runningServs = runningServs;
        m_PcServsMap = pcServsMap;
        m_wlmLogger = logger;
    }

    /**
     * Rejects a second call and any instance data whose instance name, database name, server name
     * and sp id do not all equal the configuration's name, slice name, machine id and sp id;
     * equals is called on the instData values, so a null one raises NullPointerException.
     */
    WLMDbInstInfoBuilder instData(DbInstData instData) {
        if (!m_valid) {
            throw new IllegalStateException();
        }
        if (m_instData != null) {
            throw new IllegalStateException();
        }
        if (instData == null) {
            throw new IllegalArgumentException();
        }
        if (instData.getInstName().equals(m_instConf.getName()) &&
            instData.getDbName().equals(m_instConf.getSliceName()) &&
            instData.getServerName().equals(m_instConf.getMachineId()) &&
            instData.getSpId().equals(m_instConf.getSpId())) {
            m_instData = instData;
        } else {
            throw new IllegalArgumentException();
        }
        return this;
    }

    WLMDbInstInfoBuilder instMetrics(List<RawDBInstMetrics> metrics) {
        if (!m_valid) {
            throw new IllegalStateException();
        }
        if (m_wlmMetrics != null) {
            throw new IllegalStateException();
        }
        if (metrics == null) {
            throw new IllegalArgumentException();
        }
        m_wlmMetrics = metrics;
        return this;
    }

    /**
     * The repeat guard only trips once true is stored, so false may be set any number of times and
     * a later true is still accepted; emAlertOper and classifiersLoad follow the same rule.
     */
    WLMDbInstInfoBuilder pushPcPolicyInfo(boolean pushPcPolicyInfo) {
        if (!m_valid) {
            throw new IllegalStateException();
        }
        if (m_pushPcPolicyInfo) {
            throw new IllegalStateException();
        }
        m_pushPcPolicyInfo = pushPcPolicyInfo;
        return this;
    }

    WLMDbInstInfoBuilder dbCapability(DBCapability dbCap) {
        if (!m_valid) {
            throw new IllegalStateException();
        }
        if (m_dbCap != null) {
            throw new IllegalStateException();
        }
        if (dbCap == null) {
            throw new IllegalArgumentException();
        }
        m_dbCap = dbCap;
        return this;
    }

    WLMDbInstInfoBuilder emAlertOper(boolean emAlertOperOK) {
        if (!m_valid) {
            throw new IllegalStateException();
        }
        if (m_EMAlertOperOK) {
            throw new IllegalStateException();
        }
        m_EMAlertOperOK = emAlertOperOK;
        return this;
    }
    
    WLMDbInstInfoBuilder classifiersLoad(boolean classifiersLoaded) {
        if (!m_valid) {
            throw new IllegalStateException();
        }
        if (m_classifiersLoaded) {
            throw new IllegalStateException();
        }
        m_classifiersLoaded = classifiersLoaded;
        return this;
    }
    
    /**
     * No repeat guard here: each call overwrites the previous value.
     */
    WLMDbInstInfoBuilder dbConfigured(boolean dbConfigured) {
        if (!m_valid) {
            throw new IllegalStateException();
        }
        m_dbConfigured = dbConfigured;
        return this;
    }
    
    /**
     * The exception's class decides in emit() whether a DbProblem is reported and whether the
     * database counts as not open.
     */
    WLMDbInstInfoBuilder dbExcep(Exception excep) {
        if (!m_valid) {
            throw new IllegalStateException();
        }
        if (m_WLMexcep != null) {
            throw new IllegalStateException();
        }
        if (excep == null) {
            throw new IllegalArgumentException();
        }
        m_WLMexcep = excep;
        return this;
    }

    WLMDbInstInfoBuilder pdbShares(PDBShares pdbShares) {
        if (!m_valid) {
            throw new IllegalStateException();
        }
        if (m_pdbShares != null) {
            throw new IllegalStateException();
        }
        if (pdbShares == null) {
            throw new IllegalArgumentException();
        }
        m_pdbShares = pdbShares;
        return this;
    }

    /**
     * m_valid is cleared before anything can throw, so a failed emit() still leaves the builder
     * unusable.
     */
    WLMDbInstInfo emit() {
        if (!m_valid) {
            throw new IllegalStateException();
        }
        m_valid = false;

        DbProblem dbProblem = null;
        // Stays true when no exception was recorded or it is a NotOpenException; a
        // DatabaseException or InstanceException sets it false, and any other type is logged as
        // severe and raises an internal error.
        boolean dbNotOpen = true;
        if (m_WLMexcep!= null) {
            if (m_WLMexcep instanceof DatabaseException) {
                dbProblem = ((DatabaseException)m_WLMexcep).getDbProblem();
                dbNotOpen = false;
            } else if (m_WLMexcep instanceof InstanceException) {
                dbNotOpen = false;
            } else if (m_WLMexcep instanceof NotOpenException) {
                // do nothing
            } else {
                m_wlmLogger.log(WLMLogger.WLMLogLevel.SEVERE, getDbrtMsg("Unexpected type of exception: " + m_WLMexcep));
                throw new WLMUncheckedInternalErrorException("Wlmf-3016");
            }
        }

        // The short-circuit order matters: isValidMetrics() dereferences both m_instData and
        // m_wlmMetrics, so it runs only when both are present.
        if (m_instData == null || m_wlmMetrics == null ||
            !isValidMetrics()) {
            m_instData = new DbInstData(new DbInstData(m_instConf.getName(), false, 0, 0), m_instConf);
            // Pcs the configuration reports as zero-AR given the currently running services; these
            // are flagged true in the placeholder metrics.
            Set<String> zeroARpcs = 
                    m_instConf.getZeroARPcs(m_runningServs, m_PcServsMap);
            // Placeholder metrics carry the fixed "_NON_PDB_" label and one zero-AR flag for each
            // pc key of the pc-to-services map.
            m_wlmMetrics = RawDBInstMetrics.ofMissingMetrics(m_cycleId, 
                                                             m_instConf.getSpId(), 
                                                             m_instConf.getMachineId(),
                                                             m_instConf.getSliceName(), 
                                                             m_instConf.getId(),
                                                             "_NON_PDB_",
                                                             getPcZeroARmap(dbNotOpen, zeroARpcs, m_PcServsMap.keySet()));
            // The isLoggable check avoids building the large metrics dump when FINE logging is
            // off.
            if (m_wlmLogger.isLoggable(WLMLogger.WLMLogLevel.FINE)) {
                m_wlmLogger.log(WLMLogger.WLMLogLevel.FINE, getDbrtMsg("Generated the metrics data for server pool = " + 
                                                                   m_instConf.getSpId() + 
                                                                   " slice = " + 
                                                                   m_instConf.getSliceName() +
                                                                   " instance = " + 
                                                                   m_instConf.getName() +
                                                                   System.lineSeparator() +
                                                                   LogHelper.logObj(m_wlmMetrics)));
            }
        }
        
        // dbProblem is non-null only when a DatabaseException was recorded.
        return new WLMDbInstInfo(m_instData, m_wlmMetrics,
                                 dbProblem, m_dbCap,
                                 m_EMAlertOperOK,
                                 m_pushPcPolicyInfo,
                                 m_classifiersLoaded,
                                 m_dbConfigured,
                                 m_pdbShares);
    }

    
    /**
     * @param notOpen whether the database is not open
     * @param zeroARpcs set of zero AR pcs
     * @param pcs set of pc names
     * @return map of pc names to zero AR flag
     */
    private Map<String, Boolean> getPcZeroARmap(boolean notOpen, Set<String> zeroARpcs, Set<String> pcs) {
        // A pc is flagged false only when the database is not marked not-open and the pc is not in
        // zeroARpcs. Example: notOpen=false, zeroARpcs={A}, pcs={A,B} gives A=true, B=false; with
        // notOpen=true both are true. An empty pcs set yields an empty map.
        Map<String, Boolean> pcZeroARmap = new HashMap<>();
        for (String pc: pcs) {
            if (!notOpen && !zeroARpcs.contains(pc)) {
                pcZeroARmap.put(pc, false);
            } else {
                pcZeroARmap.put(pc, true);
            }
        }
        return pcZeroARmap;
    }

    /**
     * Rejects the first row that has a NaN request or error rate, any negative value, or component
     * times exceeding the response time, and after all rows rejects total utilization above 1.0.
     * An empty list passes. NaN in the other fields passes the negative test because NaN < 0 is
     * false. Example for cpu: cpuPerreq 2000, reqsPersec 500, physCPUs 2 adds
     * 2000*500/(2*1e6)=0.5. A physCPUs of 0 with a positive product gives Infinity, which is
     * rejected.
     */
    private boolean isValidMetrics() {
        String sliceId = m_instConf.getSliceId();
        double physCPUs = m_instData.getPhysCpus();
        Double cpuUtil = 0d;
        Double gcUtil = 0d;
        for (RawDBInstMetrics rawMetrics : m_wlmMetrics) {
            String pcName = rawMetrics.getPcName();
            double reqsPersec = rawMetrics.getReqPerSec();
            double errreqsPersec = rawMetrics.getErrorsPerSec();
            double responsetimePerreq = rawMetrics.getRespTime();
            double cpuPerreq = rawMetrics.getCpuUse();
            double cpuwaitPerreq = rawMetrics.getCpuWait();
            double ioPerreq = rawMetrics.getIoUse();
            double iowaitPerreq = rawMetrics.getIoWait();
            double gcPerreq = rawMetrics.getGcUse();
            double gcwaitPerreq = rawMetrics.getGcWait();
            // Utilization is summed before the NaN check below; a NaN rate makes the sum NaN, but
            // that row returns false anyway.
            if (!Double.isNaN(cpuPerreq)) {
                cpuUtil +=cpuPerreq*reqsPersec/(physCPUs*1e6);
            }
            if (!Double.isNaN(gcPerreq)) {
                gcUtil +=gcPerreq*reqsPersec/(1e6);
            }
            if (Double.isNaN(reqsPersec) || Double.isNaN(errreqsPersec)) {
                m_wlmLogger.log(WLMLogger.WLMLogLevel.WARNING, getDbrtMsg(formatMetrics(sliceId + " collected invalid data", pcName, reqsPersec, errreqsPersec, responsetimePerreq,
                        cpuPerreq, cpuwaitPerreq, ioPerreq, iowaitPerreq, gcPerreq, gcwaitPerreq).toString()));
                return false;
            }

            if (reqsPersec < 0 || errreqsPersec < 0 || responsetimePerreq < 0 ||
                cpuPerreq < 0 || cpuwaitPerreq <0 || ioPerreq <0 || iowaitPerreq <0 || gcPerreq <0 || gcwaitPerreq <0) {
                m_wlmLogger.log(WLMLogger.WLMLogLevel.WARNING, getDbrtMsg(formatMetrics(sliceId + " collected negative metrics", pcName, reqsPersec, errreqsPersec, responsetimePerreq,
                        cpuPerreq, cpuwaitPerreq, ioPerreq, iowaitPerreq, gcPerreq, gcwaitPerreq).toString()));
                return false;
            }

            // NaN components count as 0. Example: response 10, cpu 4, cpuwait 2, io 3, iowait NaN,
            // gc and gcwait 0 gives slack 1 and passes; response 8 gives -1 and fails. A NaN
            // response time makes slack NaN, which passes.
            double slack = responsetimePerreq -
                    ((Double.isNaN(cpuPerreq) ? 0 : cpuPerreq ) +
                     (Double.isNaN(cpuwaitPerreq) ? 0 : cpuwaitPerreq) +
                     (Double.isNaN(ioPerreq) ? 0 : ioPerreq) +
                     (Double.isNaN(iowaitPerreq) ? 0 : iowaitPerreq) +
                     (Double.isNaN(gcPerreq) ? 0 : gcPerreq) + 
                     (Double.isNaN(gcwaitPerreq) ? 0 : gcwaitPerreq) );
            if (slack < 0) {
                Formatter f = formatMetrics(sliceId + " layer active time is less than" +
                                            " the resource usage times", pcName, reqsPersec, errreqsPersec, responsetimePerreq,
                                            cpuPerreq, cpuwaitPerreq, ioPerreq, iowaitPerreq, gcPerreq, gcwaitPerreq);
                f.format(System.lineSeparator()+"layer active time minus resource usage times"+"=%.20e", slack);
                m_wlmLogger.log(WLMLogger.WLMLogLevel.WARNING, getDbrtMsg(f.toString()));
                return false;
            }
        }
        // Reached only after every row has passed, so the totals cover all pcs.
        if (gcUtil > 1.0) {
            m_wlmLogger.log(WLMLogger.WLMLogLevel.WARNING, getDbrtMsg(sliceId + " Resource global cache is overloaded" +
                    " with total reported utilization of " + gcUtil));
            return false;
        }
        if (cpuUtil > 1.0) {
            m_wlmLogger.log(WLMLogger.WLMLogLevel.WARNING, getDbrtMsg(sliceId + " Resource cpu is overloaded with total" +
                    " reported utilization of " + cpuUtil));
            return false;
        }
        return true;
    }

    /**
     * Returns the Formatter rather than a string so the slack check can append its extra line;
     * each value prints in exponent form with 20 fraction digits.
     */
    private Formatter formatMetrics(String prefix, String pcName, double reqsPersec, double errreqsPersec, double responsetimePerreq, double cpuPerreq, double cpuwaitPerreq, double ioPerreq, double iowaitPerreq, double gcPerreq, double gcwaitPerreq) {
        Formatter f = new Formatter();
        f.format("%s for pcName=%s",prefix, pcName);
        f.format(System.lineSeparator()+"reqsPersec=%.20e", reqsPersec);
        f.format("\terrreqsPersec=%.20e", errreqsPersec);
        f.format("\tresponsetimePerreq=%.20e", responsetimePerreq);
        f.format("\tcpuPerreq=%.20e", cpuPerreq);
        f.format("\tcpuwaitPerreq=%.20e", cpuwaitPerreq);
        f.format("\tioPerreq=%.20e", ioPerreq);
        f.format("\tiowaitPerreq=%.20e", iowaitPerreq);
        f.format("\tgcPerreq=%.20e", gcPerreq);
        f.format("\tgcwaitPerreq=%.20e", gcwaitPerreq);
        return f;
    }
    
    
    /**
     * Prefixes the message with a component id built from the slice name and instance name, plus
     * the cycle id.
     */
    private String getDbrtMsg(String msg)
    {
        return DBRuntime.formatDbrtMsg(DBRuntime.DBRuntimeComponentId.DB_INST_BUILDER.getId(m_instConf.getSliceName(), 
                                                                                                  m_instConf.getName()), 
                                                                   m_cycleId, 
                                                                   msg);
    }
}
