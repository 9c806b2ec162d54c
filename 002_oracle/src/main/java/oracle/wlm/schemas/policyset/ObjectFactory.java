/*
 * Creates new policy set binding objects and wraps parsed elements. Each create method builds a
 * new object tied to the one XMLDocument this factory owns, so all objects from one factory share
 * that document. unmarshal does not create anything; it wraps a DOM node that already exists.
 */
package oracle.wlm.schemas.policyset;

import javax.xml.bind.UnmarshalException;

import oracle.xml.parser.v2.XMLDocument;
import oracle.xml.parser.v2.XMLElement;

import org.w3c.dom.Node;

/**
 * Factory for the policy set schema classes. Every object it creates is built against the document
 * held in ownerDocument.
 */
public class ObjectFactory
{
  public ObjectFactory()
  {
  }

  public GeneratedType createGeneratedType()
  {
    GeneratedType elem = new GeneratedTypeImpl(ownerDocument);
    return elem;
  }

  public UpdatedType createUpdatedType()
  {
    UpdatedType elem = new UpdatedTypeImpl(ownerDocument);
    return elem;
  }

  public SvrPoolType createSvrPoolType()
  {
    SvrPoolType elem = new SvrPoolTypeImpl(ownerDocument);
    return elem;
  }

  public CRSClusterType createCRSClusterType()
  {
    CRSClusterType elem = new CRSClusterTypeImpl(ownerDocument);
    return elem;
  }

  public SysStructureType createSysStructureType()
  {
    SysStructureType elem = new SysStructureTypeImpl(ownerDocument);
    return elem;
  }

  public SPDirectiveType createSPDirectiveType()
  {
    SPDirectiveType elem = new SPDirectiveTypeImpl(ownerDocument);
    return elem;
  }

  public TierType createTierType()
  {
    TierType elem = new TierTypeImpl(ownerDocument);
    return elem;
  }

  public PerfPolicyType createPerfPolicyType()
  {
    PerfPolicyType elem = new PerfPolicyTypeImpl(ownerDocument);
    return elem;
  }

  public EntryPtSetType createEntryPtSetType()
  {
    EntryPtSetType elem = new EntryPtSetTypeImpl(ownerDocument);
    return elem;
  }

  public DBClassifierType createDBClassifierType()
  {
    DBClassifierType elem = new DBClassifierTypeImpl(ownerDocument);
    return elem;
  }

  public WorkReqClassType createWorkReqClassType()
  {
    WorkReqClassType elem = new WorkReqClassTypeImpl(ownerDocument);
    return elem;
  }

  public PerfClassType createPerfClassType()
  {
    PerfClassType elem = new PerfClassTypeImpl(ownerDocument);
    return elem;
  }

  public WLMPolicySet createWLMPolicySet()
  {
    WLMPolicySet elem = new WLMPolicySetImpl(ownerDocument);
    return elem;
  }

  /**
   * The content object of the global element WLMPolicySet, or null for any other element.
   */
  public Object unmarshal(Node node) throws UnmarshalException
  {
    String elemName = node.getLocalName();
    try
    {
      // Only the local name is compared, so a WLMPolicySet element in any namespace is accepted,
      // and every other element name gives null.
      if (elemName.equals("WLMPolicySet"))
      {
        // A node that is not an XMLElement fails this cast; the exception is caught below like any
        // other.
        WLMPolicySet unode = new WLMPolicySetImpl((XMLElement) node);
        return unode;
      }
      return null;
    }
    catch (Exception e)
    {
      // Only the original exception's toString text is carried into the UnmarshalException; its
      // stack trace is not passed on.
      throw new UnmarshalException(e.toString());
    }
  }

  /**
   * Created once for each factory and shared by every object its create methods build; a second
   * factory has a separate document.
   */
  private XMLDocument ownerDocument = new XMLDocument();
}
