/*
 * Binds a SvrPoolSize-type element in the wlm common namespace. It holds one unqualified domainRef
 * string attribute and a list of Allocation children in slot 0. During loading, populateNodeArray
 * files each matching Allocation child into that slot before the inherited pass. createJaxbNode
 * turns those children into AllocationTypeImpl objects. getAllocation returns the list from the
 * same slot, so the name, namespace and index must agree in all three places.
 */
package oracle.wlm.schemas.wlmcommon;

import java.util.List;

import oracle.xml.jaxb.JaxbDatatypeConverter;
import oracle.xml.jaxb.JaxbNode;
import oracle.xml.parser.v2.XMLDocument;
import oracle.xml.parser.v2.XMLElement;
import oracle.xml.parser.v2.XMLNode;

public class SvrPoolSizeTypeImpl extends JaxbNode implements SvrPoolSizeType{
	public SvrPoolSizeTypeImpl() {
	}
	public SvrPoolSizeTypeImpl(XMLDocument ownerDoc) {
		super("SvrPoolSize-type","http://xmlns.oracle.com/wlm/common", ownerDoc);
	}
	public SvrPoolSizeTypeImpl(String name, String namespace, XMLDocument ownerDoc){
		super(name,namespace,ownerDoc);
	}
	public SvrPoolSizeTypeImpl(XMLElement node){
		super(node);
	}
	

	public void setDomainRef(String value) {
		String lexval=JaxbDatatypeConverter.printString(value);
		// The value is converted to its lexical form before storage and parsed back in
		// getDomainRef.
		super.setJaxbAttr("domainRef","",lexval);
	}
	
	public String getDomainRef() {
		String lexval=super.getJaxbAttr("domainRef","");
		return JaxbDatatypeConverter.parseString(lexval);
	}
	
	public List getAllocation() {
		// Index 0 matches both the slot populateNodeArray writes and the position of _Allocation
		// in _SvrPoolSizeType.
		return super.getList("Allocation","http://xmlns.oracle.com/wlm/common",this,0);
	}

	
	/* createJaxbNode */
	public Object createJaxbNode(XMLNode node){
		String name=node.getLocalName();
		String namespace=node.getNamespaceURI();
		// A null namespace becomes an empty string, so an unqualified Allocation element does not
		// match and goes to the inherited factory.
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
			// Unnamed nodes such as text are skipped before any comparison.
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
	 * The Allocation descriptor is empty, and it is listed once in the type table below.
	 */
	protected static final Object[] _Allocation = {
	};
	
	protected static final Object[] _SvrPoolSizeType = {
	    SvrPoolSizeTypeImpl._Allocation
	};
	
	protected Object[] getSchemaObject() {
		return _SvrPoolSizeType;
	}

}
