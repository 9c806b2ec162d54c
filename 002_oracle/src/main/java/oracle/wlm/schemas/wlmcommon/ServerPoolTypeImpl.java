/*
 * Binds a ServerPool-type element in the wlm common namespace to Java objects. The name attribute
 * is written and read as text through the JAXB datatype converter, and Slice child elements are
 * exposed as a list. When a node is loaded, populateNodeArray files each Slice child into list
 * slot 0 before the inherited pass runs. createJaxbNode wraps those same children as SliceTypeImpl
 * objects, so the two methods must match the same local name and namespace. getSchemaObject gives
 * the inherited code a table with one entry per child list, here only the Slice entry.
 */
package oracle.wlm.schemas.wlmcommon;

import java.util.List;

import oracle.xml.jaxb.JaxbDatatypeConverter;
import oracle.xml.jaxb.JaxbNode;
import oracle.xml.parser.v2.XMLDocument;
import oracle.xml.parser.v2.XMLElement;
import oracle.xml.parser.v2.XMLNode;

public class ServerPoolTypeImpl extends JaxbNode implements ServerPoolType{
	
	public ServerPoolTypeImpl() {
	}
	public ServerPoolTypeImpl(XMLDocument ownerDoc) {
		// Creates a fresh ServerPool-type element owned by the given document rather than wrapping
		// an existing one.
		super("ServerPool-type","http://xmlns.oracle.com/wlm/common", ownerDoc);
	}
	public ServerPoolTypeImpl(String name, String namespace, XMLDocument ownerDoc){
		super(name,namespace,ownerDoc);
	}
	public ServerPoolTypeImpl(XMLElement node){
		super(node);
	}
	
	
	public void setName(String value) {
		String lexval=JaxbDatatypeConverter.printString(value);
		// The empty namespace argument makes name an unqualified attribute, unlike the namespaced
		// Slice children.
		super.setJaxbAttr("name","",lexval);
	}
	
	public String getName() {
		String lexval=super.getJaxbAttr("name","");
		return JaxbDatatypeConverter.parseString(lexval);
	}
	
	public List getSlice() {
		// Slot 0 is the same index populateNodeArray writes to and the position of _Slice in
		// _ServerPoolType.
		return super.getList("Slice","http://xmlns.oracle.com/wlm/common",this,0);
	}

	
	/* createJaxbNode */
	public Object createJaxbNode(XMLNode node){
		String name=node.getLocalName();
		String namespace=node.getNamespaceURI();
		// A null namespace is turned into an empty string so the equals comparison below works the
		// same for unqualified elements.
		if(namespace==null) namespace="";
		if(name.equals("Slice") && namespace.equals("http://xmlns.oracle.com/wlm/common")){
			SliceType obj=new SliceTypeImpl((XMLElement)node);
			return obj;
		}
		// Children that are not Slice elements fall back to the inherited factory.
		return super.createJaxbNode(node);
	}

	public void populateNodeArray(XMLNode node) {
		int i=0;
		for (XMLNode n=(XMLNode)node.getFirstChild(); n!=null; n=(XMLNode)n.getNextSibling(),i++) {
			String name=n.getLocalName();
			String namespace=n.getNamespaceURI();
			// Nodes with no local name, such as text between elements, are skipped.
			if (name==null) continue;
			if(namespace==null) namespace="";	
			if(name!=null && name.equals("Slice") && namespace.equals("http://xmlns.oracle.com/wlm/common")){				
				super.setNodeVectorValue("Slice","http://xmlns.oracle.com/wlm/common",this,0,n);		
				continue;
			}
		}
		super.populateNodeArray(node);
	}

	/**
	 * The descriptor for the Slice list is empty, and it sits at index 0 of the type table.
	 */
	protected static final Object[] _Slice = {
	};
	
	protected static final Object[] _ServerPoolType = {
	    ServerPoolTypeImpl._Slice
	};
	
	protected Object[] getSchemaObject() {
		return _ServerPoolType;
	}

}
