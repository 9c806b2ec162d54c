package oracle.wlm.schemas.resallocationset;

import java.util.Calendar;
import java.util.List;

import oracle.wlm.schemas.wlmcommon.CGMappingType;

/**
 * Content interface for the RescAllocSet-type schema type. timeStamp and name are attributes,
 * while Domain, CGMapping and the three allocation-set lists are child elements. The list getters
 * return lists by reference, so changes made to them apply to this object.
 */
public interface   RescAllocSetType
{
  /**
  * Set the value of attribute timeStamp
  * for the RescAllocSetType object.
  */
  public void setTimeStamp(Calendar value);

  /**
  * Return the value of attribute timeStamp
  * for the RescAlloSetType object.
  */
  public Calendar getTimeStamp();

  /**
  * Set the value of attribute name
  * for the RescAllocSetType object.
  */
  public void setName(String value);

  /**
  * Return the value of attribute name
  * for the RescAlloSetType object.
  */
  public String getName();

  /**
  * Gets (by reference) the list of Domain element(s) for the parent
  * RescAllocSetType object.
  */
  public List getDomain();

  /**
  * Set the value of the CGMapping element
  * for the parent RescAllocSetType object.
  */
  public void setCGMapping(CGMappingType value);

  /**
  * Return the value of the CGMapping element
  * for the parent RescAllocSetType object.
  */
  public CGMappingType getCGMapping();

  /**
  * Gets (by reference) the list of SvrPoolAllocSet element(s) for the parent
  * RescAllocSetType object.
  */
  public List getSvrPoolAllocSet();

  /**
  * Gets (by reference) the list of SliceCPUAllocSet element(s) for the parent
  * RescAllocSetType object.
  */
  public List getSliceCPUAllocSet();

  /**
  * Gets (by reference) the list of PDBSharesAllocSet element(s) for the parent
  * RescAllocSetType object.
  */
  public List getPDBSharesAllocSet();

}
