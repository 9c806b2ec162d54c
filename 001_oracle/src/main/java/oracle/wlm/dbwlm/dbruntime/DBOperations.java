/*
 * Records which database operations to carry out in one cycle, named by a cycle id, using a
 * builder whose setter-style methods each set a flag or store a payload and return the same object
 * so calls can be chained. A setter throws IllegalStateException when its flag or non-null payload
 * is already set, or once done() has sealed the object. Consumers read the plan back through the
 * do... queries and getters, and some getters throw when their value was never supplied. Sending
 * slice CPUs also needs a DBCapability given at construction whose instance-caging knob is on.
 */
package oracle.wlm.dbwlm.dbruntime;

import oracle.wlm.rulefacts.PDBShares;

/**
  DBOperations
  - util class to capture WLM operations to be performed.

  CAUTION: 
   DBOperations can belong to a level, either Agent or PerformanceConsumer.
   BUT, the use of DBCapability within includes accessing level-specific data.
   Therefore use this class carefully.
 */
public class DBOperations
{
  private final String      m_cycleId;
  /**
   * Stays null with the one-argument constructor and has no setter, so dbCapKnown() should be
   * checked before getDBCap() or sendSliceCpus(), both of which throw when it is null.
   */
  private       DBCapability m_dbCap = null;

  private boolean           m_loadClassifiers = false;
  private boolean           m_initRMOperation = false;
  private PCLocator.RMTargetState m_rmTargetState = null;
  private boolean           m_fetchMetrics = false; // for now, in either level
  private boolean           m_fetchSliceCpus = false;
  private ResourceSettings  m_cgs          = null;
  /**
   * -1 means "not set": doSendSliceCpus() and getSliceCpus() test against it, so sendSliceCpus(-1)
   * leaves the value reading as unset and the setter callable again.
   */
  private int               m_sliceCpus    = -1;
  private PCNegativePSMInterval m_negPSMIntls = null;
  private boolean           m_pushPcPolicyInfo = false;
  private boolean           m_rmOperation  = false;  // regular
  /**
   * Written only together with m_rmOperation, and read only by doRmOperCurThread(); it narrows an
   * RM operation to the per-db thread.
   */
  private boolean           m_rmOperationHere = false;  // per-db only
  private boolean           m_rmRaiseViolationOnCheck = false;
  private boolean           m_configureDb  = false;
  private boolean           m_fetchPdbShares = false;
  private PDBShares         m_pdbSharesConf;

  /**
   * Once true, every setter, done() included, throws; the getters and do... queries keep working,
   * so a sealed object is still readable.
   */
  private boolean           m_done         = false;

  /*
    If full picture of DBOperations is not known, then call this ctor.
   */
  DBOperations(String cycleId)
  {
    m_cycleId = cycleId;
    m_dbCap = null;
  }

  /*
    If full picture of DBOperations is known now, then call this ctor.
   */
  DBOperations(String cycleId, DBCapability dbCap)
  {
    m_dbCap = dbCap;
    m_cycleId = cycleId;
  }

  // Loads classifiers
  DBOperations  loadClassifiers()
  {
    if (m_done)
      throw new IllegalStateException();
    if (m_loadClassifiers)
      throw new IllegalStateException();
    else
      m_loadClassifiers = true;
    return this;
  }

  // initializes RM Operation
  DBOperations  initRMOperation()
  {
    if (m_done)
      throw new IllegalStateException();
    if (m_initRMOperation)
      throw new IllegalStateException();
    else
      m_initRMOperation = true;
    return this;
  }

  // set RM Target State
  DBOperations  setRMTargetState(PCLocator.RMTargetState rmTargetState)
  {
    // The guard tests the stored value, so passing null leaves the state unset and a later call is
    // still accepted.
    if (m_done || (m_rmTargetState != null))
      throw new IllegalStateException();

    m_rmTargetState = rmTargetState;
    return this;
  }

  // Fetch metrics
  DBOperations  fetchMetrics()
  {
    if (m_done)
      throw new IllegalStateException();
    if (m_fetchMetrics)
      throw new IllegalStateException();
    else
      m_fetchMetrics = true;
    return this;
  }


  // Applies resource settings
  DBOperations  sendCgs(ResourceSettings cgs)
  {
    // As with the other payload setters, only a non-null argument blocks later calls, because
    // doSendCgs() and this guard both test for null.
    if (m_done)
      throw new IllegalStateException();
    else if (m_cgs != null)
      throw new IllegalStateException();
    else
      m_cgs = cgs;
    return this;
  }

  // Applies RM Operation
  DBOperations  rmOperation(boolean doHere)
  {
    // Either flag being set rejects the call, so rmOperation(false) followed by rmOperation(true)
    // throws rather than upgrading to per-db.
    if (m_done)
      throw new IllegalStateException();
    else if (m_rmOperation || m_rmOperationHere)
      throw new IllegalStateException();
    else
    {
      m_rmOperation     = true;
      // m_rmOperation is always set here; doHere only decides whether the per-db thread may also
      // run it.
      m_rmOperationHere = doHere;
    }
    return this;
  }

  // Applies rmRaiseViolationOnCheck
  DBOperations  rmRaiseViolationOnCheck()
  {
    if (m_done)
      throw new IllegalStateException();
    if (m_rmRaiseViolationOnCheck)
      throw new IllegalStateException();
    else
      m_rmRaiseViolationOnCheck = true;
    return this;
  }

  // Fetch slice cpus
  DBOperations fetchSliceCpus()
  {
    if (m_done)
      throw new IllegalStateException();
    if (m_fetchSliceCpus)
      throw new IllegalStateException();
    else
      m_fetchSliceCpus = true;
    return this;
  }

  // Applies slice cpus
  DBOperations  sendSliceCpus(int cpus)
  {
    // Checks run in order: sealed, already set, no capability, knob off; any one failing throws
    // the same IllegalStateException, so callers cannot tell them apart.
    if (m_done)
      throw new IllegalStateException();
    else if (m_sliceCpus != -1)
      throw new IllegalStateException();
    else if (m_dbCap == null)
      throw new IllegalStateException();
    else if (! m_dbCap.getInstCagingKnob())
      throw new IllegalStateException();
    else
      m_sliceCpus   = cpus;
    return this;
  }

  // Posts PCNegativePSMInterval
  DBOperations  postPSMInfo(PCNegativePSMInterval psmInfo)
  {
    if (m_done)
      throw new IllegalStateException();
    else if (m_negPSMIntls != null)
      throw new IllegalStateException();
    else
      m_negPSMIntls = psmInfo;
    return this;
  }
  // push simple Pc Policy in
  DBOperations pushPcPolicyInfo()
  {
    if (m_done)
      throw new IllegalStateException();
    else if (m_pushPcPolicyInfo)
      throw new IllegalStateException();
    else
      m_pushPcPolicyInfo = true;
    return this;
  }

  // Applies PDB-shares configuration
  DBOperations  sendPdbShares(PDBShares pdbShares)
  {
    if (m_done)
      throw new IllegalStateException();
    else if (m_pdbSharesConf != null)
      throw new IllegalStateException();
    else
      m_pdbSharesConf   = pdbShares;
    return this;
  }

  DBOperations  setConfigureDb()
  {
    if (m_done)
      throw new IllegalStateException();
    else if (m_configureDb)
      throw new IllegalStateException();
    else
      m_configureDb = true;
    return this;
  }

  // Fetch Pdb shares
  DBOperations  fetchPdbShares()
  {
    if (m_done)
      throw new IllegalStateException();
    else if ( m_fetchPdbShares  )
      throw new IllegalStateException();
    else
      m_fetchPdbShares = true;
    return this;
  }

  /**
   * Marks the end of building; it can succeed only once, and from then on the object is read-only.
   */
  DBOperations  done()
  {
    if (m_done)
      throw new IllegalStateException();
    else
      m_done = true;
    return this;
  }

  String  getCycleId()
  {
    return m_cycleId;
  }

  boolean dbCapKnown()
  {
    return (m_dbCap != null);
  }
  
  DBCapability  getDBCap()
  {
    // Throws rather than returning null, so a caller unsure which constructor was used must ask
    // dbCapKnown() first.
    if (m_dbCap == null)
      throw new IllegalStateException();
    return m_dbCap;
  }

  boolean doLoadClassifiers()
  {
    return m_loadClassifiers;
  }
  
  boolean doFetchMetrics()
  {
    return m_fetchMetrics;
  }
  
  boolean  doInitRMOperation()
  {
    return m_initRMOperation;
  }

  PCLocator.RMTargetState getRMTargetState()
  {
    return m_rmTargetState;
  }

  boolean  doSendCgs()
  {
    return (m_cgs != null);
  }

  boolean  doRmOperation()
  {
    return (m_rmOperation );
  }

  /**
   * Does not look at m_rmOperation, so callers pair it with doRmOperation(); for example isPerDB
   * false gives true, while isPerDB true gives true only after rmOperation(true).
   */
  boolean  doRmOperCurThread(boolean isPerDB)
  {
    return ( ! isPerDB || m_rmOperationHere );
  }

  boolean  doRmRaiseViolationOnCheck()
  {
    return (m_rmRaiseViolationOnCheck );
  }


  ResourceSettings getCgs()
  {
    // Throws when sendCgs was never called with a non-null argument; guard with doSendCgs().
    if (m_cgs == null)
      throw new IllegalStateException();
    return m_cgs;
  }

  boolean  doFetchSliceCpus()
  {
    return m_fetchSliceCpus;
  }

  boolean  doSendSliceCpus()
  {
    return (m_sliceCpus != -1);
  }

  int  getSliceCpus()
  {
    // Guard with doSendSliceCpus(); a value set through sendSliceCpus is returned as is, including
    // 0.
    if (m_sliceCpus == -1)
      throw new IllegalStateException();
    return m_sliceCpus;
  }

  boolean doPostPSMInfo()
  {
    return (m_negPSMIntls != null);
  }

  boolean doPushPcPolicyInfo()
  {
    return m_pushPcPolicyInfo;
  }

  boolean  doSendPdbShares()
  {
    return (m_pdbSharesConf != null);
  }

  PDBShares getPdbSharesConf()
  {
    // Unlike the other payload getters this returns null instead of throwing when nothing was
    // sent, so doSendPdbShares() is the way to tell.
    return m_pdbSharesConf;
  }

  PCNegativePSMInterval  getNegPSMIntls()
  {
    // Throws when postPSMInfo was never called with a non-null argument; guard with
    // doPostPSMInfo().
    if (m_negPSMIntls == null)
      throw new IllegalStateException();
    return m_negPSMIntls;
  }

  boolean  doConfigureDb()
  {
    return (m_configureDb);
  }

  boolean  doFetchPdbShares()
  {
    return ( m_fetchPdbShares  );
  }

  public String toString()
  {
    StringBuilder   output = new StringBuilder("DBOperations (");

    // Prints every field in one line; the setPdbShares and setSliceCpus entries come from the
    // do... queries, so they show whether a value was sent, while the next entry shows the raw
    // value or the -1 and null sentinels.
    output.append("cycleId: ").append(m_cycleId).
           append(", ").append("DBCapability: ").append(m_dbCap).
           append(", ").append("dbConfiguration: ").append(m_configureDb).
           append(", ").append("loadClassifiers: ").append(m_loadClassifiers).
           append(", ").append("pushPcPolicyInfo: ").append(m_pushPcPolicyInfo).
           append(", ").append("rmOperation: ").append(m_rmOperation).
           append(", ").append("initRMOperation: ").append(m_initRMOperation).
           append(", ").append("rmOperationHere: ").append(m_rmOperationHere).
           append(", ").append("rmTargetState: ").append(m_rmTargetState).
           append(", ").append("rmRaiseViolationOnCheck: "). append(m_rmRaiseViolationOnCheck).
           append(", ").append("fetchPdbShares: ").append(m_fetchPdbShares).
           append(", ").append("setPdbShares: ").append(doSendPdbShares()).
           append(", ").append("pdbShares: ").append(m_pdbSharesConf).
           append(", ").append("fetchMetrics: ").append(m_fetchMetrics).
           append(", ").append("fetchSliceCpus: ").append(m_fetchSliceCpus).
           append(", ").append("setSliceCpus: ").append(doSendSliceCpus()).
           append(", ").append("sliceCpus: ").append(m_sliceCpus).
           append(", ").append("updatedCGs: ").append(m_cgs).
           append(", ").append("PCNegativePSMInterval: ").append(m_negPSMIntls).
           append(", ").append("done: ").append(m_done).
           append(")");
    return output.toString();
  }
};
