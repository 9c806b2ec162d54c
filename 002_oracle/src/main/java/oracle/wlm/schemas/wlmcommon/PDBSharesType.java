/*
 * Describes a PDB shares record: a domain reference, a CDB name and an Allocation list.
 */
package oracle.wlm.schemas.wlmcommon;

public interface PDBSharesType
{
  public abstract void setDomainRef(java.lang.String domainRef);

  public abstract java.lang.String getDomainRef();

  public abstract void setCdbName(java.lang.String cdbName);

  public abstract java.lang.String getCdbName();

  public abstract java.util.List getAllocation();

}
