package oracle.wlm.schemas.whatifinput;

import oracle.wlm.schemas.wlmcommon.CGMappingType;

/**
 * Representation for What-If-Input args component of WhatIfInputBundle bundle obtained from EM According to the original schemas, there are various parameter, such as Demand, pinning which are optional. As far as enterprise UI is concerned, all these parameters will be specified.
 */
public interface WhatIfInputType
{

  /**
   * TimeStamp when the WhatIfInputBundle (used for given what-if analysis/command) is generated on server. This needs to be specified by EM code when creating the XML.
   */
  public void setTimeStamp(java.util.Calendar value);

  /**
   * Paired with setTimeStamp. Whoever builds the XML is expected to have set the value.
   */
  public java.util.Calendar getTimeStamp();

 
/**
   * name of global domain under which all other domains are present.
   */
  public java.util.List getDomain();
  
  
  /**
   * Demand parameters (optional) that can be used to override internal demand from
   * AWR. Demand specified here will tak precedence over internal demand during what-if-analysis.
   * Internal demand will be used when specific allocation demands are missing.
   */
  public void setDemand(DemandType value);
  /**
   * Demand is optional. Where it is absent, or lacks an allocation for a DB, internal demand from
   * AWR history applies.
   */
  public DemandType getDemand();

  /**
   * Connection-Consumer-Group mapping assumption. The mapping will be assumed to be consistent for entire service layer stack over which mapping is added.
   */
  public void setCGMapping(CGMappingType value);

  /**
   * Paired with setCGMapping. The mapping is taken to hold across the whole service layer stack it
   * is added to.
   */
  public CGMappingType getCGMapping();

  /**
   * Allocation parameters for SvrPools (optional) Allocation parameters for SvrPools that can be used to override current allocation values when using mapping functionality. This is allowed to accomodate the case where the Svr Pool is being created in current configuration (and therefore does not have allocation values) or getting removed in candidate configuration (and you still want what-if values for allocations used in parents). After new configuration is stored, the pools that are getting removed will get removed. In other words, allocation parameters provided for these pools are useful only for determining mapping and will not persist to the new configuration.
   */
  public java.util.List getSvrPoolAlloc();

  /**
   * Allocation parameters for Slices (optional) Allocation parameters for Slice that can be used to override current allocation values when using mapping functionality. This is allowed to accomodate the case where the slice with PDB(s) is being added in current configuration (and therefore does not have allocation values). After new configuration is stored, the slices with PDB(s) that are getting provisioned will get persisted to the new configuration.
   */
  public java.util.List getSliceCPUAlloc();

  /**
   * To hold Allocation parameters for PDBs. These values will be used to override current allocation values when using mapping functionality. This is allowed to accomodate the cases where a new or relocated PDB is being provisioned.
   */
  public java.util.List getPDBSharesAlloc();

}
