/*
 * Snapshot of one database's pool state for the rules: name, phase, problem, PC-to-CG mapping
 * version, capability, instance set, an alert flag and PDB shares. The main constructor checks its
 * inputs, copies the instances into an unmodifiable set and derives the shares from the
 * capability. The shorter constructors delegate to it, and the time-based constructor copies
 * another record field by field.
 */
package oracle.wlm.rulefacts;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import oracle.wlm.dbwlm.dbruntime.DBCapability;
import oracle.wlm.dbwlm.dbruntime.DBConnectionPool;

/**
 * Data from an Oracle database to give to WLM - just a wrapper for the needed data from DBConnectionPool
 */
public class DbrDBInfo
   extends JtsImpl
{
   private static final long serialVersionUID = 6726560948387384554L;

   private final String m_dbName;
   private final DBConnectionPool.DBPoolPhase m_phase;
   private final DbProblem m_dbProblem;
   private final int m_pcToCgVersion;
   private final DBCapability m_dbCap;
   private final Set<DbInstData> m_dbInstances;
   private final boolean m_emAlertOperOK;
   private final PDBShares m_pdbShares;

   /**
    * Name, phase and instance set are required; dbProblem, dbCap and pdbShares may be null.
    */
   public DbrDBInfo(String dbName, DBConnectionPool.DBPoolPhase phase, DbProblem dbProblem, int ver,
                    DBCapability dbCap,
                    Set<DbInstData> dbInstSet, boolean emAlertOperOK,
                    PDBShares pdbShares)
   {
      if (dbName == null) throw new NullPointerException();
      if (phase == null) throw new NullPointerException();
      if (dbInstSet == null) throw new NullPointerException();
      m_dbName = dbName;
      m_phase = phase;
      m_dbProblem = dbProblem;
      m_pcToCgVersion = ver;
      m_dbCap = dbCap;
      // Copying before wrapping means later changes to the caller's set do not reach this object.
      m_dbInstances = Collections.unmodifiableSet(new HashSet<DbInstData>(dbInstSet));
      m_emAlertOperOK = emAlertOperOK;

      // Shares resolve as follows. No capability gives missing shares. A PDB-manageable database
      // keeps the supplied shares, or gets missing shares if none were given. Any other database
      // gets a single _NON_PDB_ entry of 1, even if shares were supplied.
      PDBShares pdbSharesToSet = null;
      if (m_dbCap != null)
      {
         if (m_dbCap.isPdbManageable()) // Real Shares Map
         {
            if (pdbShares != null)
            {
               pdbSharesToSet = pdbShares;
            }
            else  // Initialize with "missing shares"
            {
               pdbSharesToSet = PDBShares.ofMissingShares(m_dbName);
            }
         }
         else  // non-PDB Manageable; just put in _NON_PDB_ with value 1
         {
            Map<String, Integer> sharesMap = new HashMap<String, Integer>();
            sharesMap.put("_NON_PDB_", 1);
            pdbSharesToSet = PDBShares.of(m_dbName, sharesMap);
         }
      }
      else // no database capability known
      {
         pdbSharesToSet = PDBShares.ofMissingShares(m_dbName);
      }

      m_pdbShares = pdbSharesToSet;
   }

   public DbrDBInfo(String dbName, DBConnectionPool.DBPoolPhase phase, DbProblem dbProblem, int ver,
                    Set<DbInstData> dbInstSet)
   {
      // Convenience form with no capability, the alert flag false and no shares, which resolves to
      // missing shares.
      this(dbName, phase, dbProblem, ver, null, dbInstSet, false);
   }

   public DbrDBInfo(String dbName, DBConnectionPool.DBPoolPhase phase, DbProblem dbProblem, int ver,
                    DBCapability dbCap,
                    Set<DbInstData> dbInstSet, boolean emAlertOperOK)
   {
      // Passes null shares, so a PDB-manageable database ends up with missing shares.
      this(dbName, phase, dbProblem, ver, dbCap, dbInstSet, emAlertOperOK, null);
   }

   /**
    * Copies another record under a new time, sharing its already unmodifiable instance set and its
    * shares object.
    */
   public DbrDBInfo(int time, DbrDBInfo other)
   {
      super(time);
      if (other == null) throw new NullPointerException();
      m_dbName = other.m_dbName;
      m_phase = other.m_phase;
      m_dbProblem = other.m_dbProblem;
      m_pcToCgVersion = other.m_pcToCgVersion;
      m_dbCap = other.m_dbCap;
      m_dbInstances = other.m_dbInstances;
      m_emAlertOperOK = other.m_emAlertOperOK;
      m_pdbShares = other.m_pdbShares;
   }

   public String getDbName()
   {
      return m_dbName;
   }

   public DBConnectionPool.DBPoolPhase getDbPhase()
   {
      return m_phase;
   }

   public DbProblem getDbProblem()
   {
      return m_dbProblem;
   }
   
   public int getPcToCgVersion()
   {
      return m_pcToCgVersion;
   }

   public DBCapability getDbCap()
   {
      return m_dbCap;
   }
   
   public Set<DbInstData> getDbInstances()
   {
      return m_dbInstances;
   }
   
   public boolean getEMAlertOperOK()
   {
      return m_emAlertOperOK;
   }

   public PDBShares getPdbShares()
   {
      return m_pdbShares;
   }

   @Override
   public String toString()
   {
      // Lists the scalar fields first, then each instance on its own line.
      StringBuilder sb = new StringBuilder("DbrDBInfo(");
      sb.append("database = " + m_dbName);
      sb.append(", phase = " + m_phase);
      sb.append(", dbProblem = " + m_dbProblem);
      sb.append(", pcToCgVersion = " + m_pcToCgVersion);
      sb.append(", dbCap = " + m_dbCap);
      sb.append(", pdbShares = " + m_pdbShares);
      sb.append(", dbInstances = [ ");
      for (DbInstData inst : m_dbInstances)
      {
         sb.append("\n" + inst);
      }
      sb.append(" ] )");
      return sb.toString();
   }
}
