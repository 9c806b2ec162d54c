package oracle.wlm.schemas.status;

import java.math.BigInteger;
import java.util.List;

import oracle.wlm.schemas.wlmcommon.ErrorMsgType;

/**
 * Content interface for a current server pool. WLMManaged, importance, name, minSize, maxSize,
 * WLMCompliant and curSize are attributes; CRSResource, Violation, PoolRisk and ServerRisk are
 * child elements. maxSize is an int while minSize and curSize are BigInteger, so comparing them
 * needs a conversion. The list getters return lists by reference.
 */
public interface   CurSvrPoolType
{
  /**
  * Set the value of attribute WLMManaged
  * for the CurSvrPoolType object.
  */
  public void setWLMManaged(boolean value);

  /**
  * Return the value of attribute WLMManaged
  * for the CurSvrPoolType object.
  */
  public boolean isWLMManaged();

  /**
  * Set the value of attribute importance
  * for the CurSvrPoolType object.
  */
  public void setImportance(BigInteger value);

  /**
  * Return the value of attribute importance
  * for the CurSvrPoolType object.
  */
  public BigInteger getImportance();

  /**
  * Set the value of attribute name
  * for the CurSvrPoolType object.
  */
  public void setName(String value);

  /**
  * Return the value of attribute name
  * for the CurSvrPoolType object.
  */
  public String getName();

  /**
  * Set the value of attribute minSize
  * for the CurSvrPoolType object.
  */
  public void setMinSize(BigInteger value);

  /**
  * Return the value of attribute minSize
  * for the CurSvrPoolType object.
  */
  public BigInteger getMinSize();

  /**
  * Set the value of attribute maxSize
  * for the CurSvrPoolType object.
  */
  public void setMaxSize(int value);

  /**
  * Return the value of attribute maxSize
  * for the CurSvrPoolType object.
  */
  public int getMaxSize();

  /**
  * Set the value of attribute WLMCompliant
  * for the CurSvrPoolType object.
  */
  public void setWLMCompliant(boolean value);

  /**
  * Return the value of attribute WLMCompliant
  * for the CurSvrPoolType object.
  */
  public boolean isWLMCompliant();

  /**
  * Set the value of attribute curSize
  * for the CurSvrPoolType object.
  */
  public void setCurSize(BigInteger value);

  /**
  * Return the value of attribute curSize
  * for the CurSvrPoolType object.
  */
  public BigInteger getCurSize();

  /**
  * Gets (by reference) the list of CRSResource element(s) for the parent
  * CurSvrPoolType object.
  */
  public List getCRSResource();

  /**
  * Gets (by reference) the list of Violation element(s) for the parent
  * CurSvrPoolType object.
  */
  public List getViolation();

  /**
  * Set the value of the PoolRisk element
  * for the parent CurSvrPoolType object.
  */
  public void setPoolRisk(ErrorMsgType value);

  /**
  * Return the value of the PoolRisk element
  * for the parent CurSvrPoolType object.
  */
  public ErrorMsgType getPoolRisk();

  /**
  * Gets (by reference) the list of ServerRisk element(s) for the parent
  * CurSvrPoolType object.
  */
  public List getServerRisk();


}
