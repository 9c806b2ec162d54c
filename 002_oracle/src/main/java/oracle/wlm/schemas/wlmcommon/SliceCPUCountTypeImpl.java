/*
 * Binds a SliceCPUCount-type element in the wlm common namespace. The svrPoolRef, nodeRef and
 * domainRef values are stored as unqualified string attributes through the JAXB converter.
 * Allocation children are kept in list slot 0. populateNodeArray files each matching Allocation
 * child into that slot before the inherited pass. createJaxbNode wraps such children as
 * AllocationTypeImpl, and getAllocation reads the same slot back. The element name, namespace and
 * index 0 must therefore stay in step across all three methods.
 */
package oracle.wlm.schemas.wlmcommon;

import java.util.List;

import oracle.xml.jaxb.JaxbDatatypeConverter;
import oracle.xml.jaxb.JaxbNode;
import oracle.xml.parser.v2.XMLDocument;
import oracle.xml.parser.v2.XMLElement;
import oracle.xml.parser.v2.XMLNode;

public class SliceCPUCountTypeImpl extends JaxbNode implements SliceCPUCountType{
	public SliceCPUCountTypeImpl() {
	}
	public SliceCPUCountTypeImpl(XMLDocument ownerDoc) {
		super("SliceCPUCount-type","http://xmlns.oracle.com/wlm/common", ownerDoc);
	}
	public SliceCPUCountTypeImpl(String name, String namespace, XMLDocument ownerDoc){
		super(name,namespace,ownerDoc);
	}
	public SliceCPUCountTypeImpl(XMLElement node){
		super(node);
	}
	
	
	public void setSvrPoolRef(String value) {
		String lexval=JaxbDatatypeConverter.printString(value);
		// Each setter and its getter use the same attribute name with an empty namespace. Renaming
		// only one side breaks the round trip.
		super.setJaxbAttr("svrPoolRef","",lexval);
	}
	
	public String getSvrPoolRef() {
		String lexval=super.getJaxbAttr("svrPoolRef","");
		return JaxbDatatypeConverter.parseString(lexval);
	}
	
	public void setNodeRef(String value) {
		String lexval=JaxbDatatypeConverter.printString(value);
		super.setJaxbAttr("nodeRef","",lexval);
	}
	
	public String getNodeRef() {
		String lexval=super.getJaxbAttr("nodeRef","");
		return JaxbDatatypeConverter.parseString(lexval);
	}

	public void setDomainRef(String value) {
		String lexval=JaxbDatatypeConverter.printString(value);
		super.setJaxbAttr("domainRef","",lexval);
	}
	
	public String getDomainRef() {
		String lexval=super.getJaxbAttr("domainRef","");
		return JaxbDatatypeConverter.parseString(lexval);
	}
	
	public List getAllocation() {
		// Returns the list held in slot 0, the slot populateNodeArray fills.
		return super.getList("Allocation","http://xmlns.oracle.com/wlm/common",this,0);
	}

	
	/* createJaxbNode */
	public Object createJaxbNode(XMLNode node){
		String name=node.getLocalName();
		String namespace=node.getNamespaceURI();
		// An element with no namespace is compared as an empty string, so it never matches the
		// common namespace.
		if(namespace==null) namespace="";
		if(name.equals("Allocation") && namespace.equals("http://xmlns.oracle.com/wlm/common")){
			AllocationType obj=new AllocationTypeImpl((XMLElement)node);
			return obj;
		}
		return super.createJaxbNode(node);
	}

	public void populateNodeArray(XMLNode node) {
		int i=0;
		for (XMLNode n=(XMLNode)node.getFirstChild(); n!=null; n=(XMLNode)n.getNextSibling(),i++) {
			String name=n.getLocalName();
			String namespace=n.getNamespaceURI();
			// Text and other unnamed nodes are skipped before the namespace check.
			if (name==null) continue;
			if(namespace==null) namespace="";	
			if(name!=null && name.equals("Allocation") && namespace.equals("http://xmlns.oracle.com/wlm/common")){				
				super.setNodeVectorValue("Allocation","http://xmlns.oracle.com/wlm/common",this,0,n);		
				continue;
			}
		}
		super.populateNodeArray(node);
	}

	/**
	 * The Allocation descriptor is empty, and _SliceCPUCountType places it at index 0 to line up
	 * with the slot number.
	 */
	protected static final Object[] _Allocation = {
	};
	
	protected static final Object[] _SliceCPUCountType = {
	    SliceCPUCountTypeImpl._Allocation
	};
	
	protected Object[] getSchemaObject() {
		return _SliceCPUCountType;
	}

}
