/*
 * Binds a Slice-type element that carries only two unqualified string attributes, node and name.
 * Each is passed through the JAXB datatype converter on write and on read. There are no child
 * lists, so populateNodeArray walks the children without recording any and leaves the work to the
 * inherited pass. getSchemaObject returns an empty table.
 */
package oracle.wlm.schemas.wlmcommon;

import oracle.xml.jaxb.JaxbDatatypeConverter;
import oracle.xml.jaxb.JaxbNode;
import oracle.xml.parser.v2.XMLDocument;
import oracle.xml.parser.v2.XMLElement;
import oracle.xml.parser.v2.XMLNode;

public class SliceTypeImpl extends JaxbNode implements SliceType{
	public SliceTypeImpl() {
	}
	public SliceTypeImpl(XMLDocument ownerDoc) {
		super("Slice-type","http://xmlns.oracle.com/wlm/common", ownerDoc);
	}
	public SliceTypeImpl(String name, String namespace, XMLDocument ownerDoc){
		super(name,namespace,ownerDoc);
	}
	public SliceTypeImpl(XMLElement node){
		super(node);
	}
	
	
	public void setNode(String value) {
		String lexval=JaxbDatatypeConverter.printString(value);
		// Here "node" is an attribute of the Slice element stored in no namespace, not a DOM node.
		super.setJaxbAttr("node","",lexval);
	}
	
	public String getNode() {
		String lexval=super.getJaxbAttr("node","");
		return JaxbDatatypeConverter.parseString(lexval);
	}
	
	public void setName(String value) {
		String lexval=JaxbDatatypeConverter.printString(value);
		super.setJaxbAttr("name","",lexval);
	}
	
	public String getName() {
		String lexval=super.getJaxbAttr("name","");
		return JaxbDatatypeConverter.parseString(lexval);
	}

	public void populateNodeArray(XMLNode node) {
		int i=0;
		for (XMLNode n=(XMLNode)node.getFirstChild(); n!=null; n=(XMLNode)n.getNextSibling(),i++) {
			String name=n.getLocalName();
			String namespace=n.getNamespaceURI();
			if (name==null) continue;
			if(namespace==null) namespace="";	
		}
		super.populateNodeArray(node);
	}

	/**
	 * The table is empty because this type declares no repeating child elements.
	 */
	protected static final Object[] _SliceType = {
	};
	
	protected Object[] getSchemaObject() {
		return _SliceType;
	}

}
