package oracle.wlm.schemas.whatifinput;

/**
 * Representation for Demand bundle obtained from EM
 * Demand parameters (optional) that can be used to override internal demand from
 * AWR. Demand specified here will tak precedence over internal demand during what-if-analysis.
 * Internal demand will be used when specific allocation demands are missing.
 */
public interface DemandType
{

  /**
   * Vector of specific allocation demand values for each DB in each server pool (optional) Vector of allocation demand (meant to override internal demand computed from AWR history) for each DB in each server pool when performing what-if analysis. NOTE: If a DB is not present in a server pool subject to what-if mapping, then internal demand from AWR history will be used for such DB when analyzing the server pool or its parents. This gives the flexibility to add a new DB and provide demand explicitly for it.
   */
  java.util.List getAllocation();

}
