/*
 * Binds a SysMetrics-type element whose data is five unqualified attributes holding doubles. Each
 * setter converts its value to lexical form with printDouble, and each getter parses the stored
 * text back with parseDouble. The element therefore keeps text while callers see numbers. There
 * are no child element lists, so populateNodeArray records nothing itself and defers to the
 * inherited pass. getSchemaObject returns an empty table.
 */
package oracle.wlm.schemas.wlmcommon;

import oracle.xml.jaxb.JaxbDatatypeConverter;
import oracle.xml.jaxb.JaxbNode;
import oracle.xml.parser.v2.XMLDocument;
import oracle.xml.parser.v2.XMLElement;
import oracle.xml.parser.v2.XMLNode;

public class SysMetricsTypeImpl extends JaxbNode implements SysMetricsType{
	public SysMetricsTypeImpl() {
	}
	public SysMetricsTypeImpl(XMLDocument ownerDoc) {
		super("SysMetrics-type","http://xmlns.oracle.com/wlm/common", ownerDoc);
	}
	public SysMetricsTypeImpl(String name, String namespace, XMLDocument ownerDoc){
		super(name,namespace,ownerDoc);
	}
	public SysMetricsTypeImpl(XMLElement node){
		super(node);
	}
	
	public void setRCS(double value){
		// The number is stored as text, so getRCS returns whatever parseDouble makes of this
		// printed form.
		String lexval=JaxbDatatypeConverter.printDouble(value);
		super.setJaxbAttr("RCS","",lexval);
	}
	
	public double getRCS(){
		String lexval=super.getJaxbAttr("RCS","");
		// Reads the same unqualified RCS attribute the setter wrote.
		return JaxbDatatypeConverter.parseDouble(lexval);  
	}
	
	public void setAV(double value){
		String lexval=JaxbDatatypeConverter.printDouble(value);
		super.setJaxbAttr("AV","",lexval);
	}
	
	public double getAV(){
		String lexval=super.getJaxbAttr("AV","");
		return JaxbDatatypeConverter.parseDouble(lexval);  
	}
	
	public void setPSM(double value){
		String lexval=JaxbDatatypeConverter.printDouble(value);
		super.setJaxbAttr("PSM","",lexval);
	}
	
	public double getPSM(){
		String lexval=super.getJaxbAttr("PSM","");
		return JaxbDatatypeConverter.parseDouble(lexval);  
	}
	
	public void setLAT(double value){
		String lexval=JaxbDatatypeConverter.printDouble(value);
		super.setJaxbAttr("LAT","",lexval);
	}
	
	public double getLAT(){
		String lexval=super.getJaxbAttr("LAT","");
		return JaxbDatatypeConverter.parseDouble(lexval);  
	}

	public void setRCO(double value){
		String lexval=JaxbDatatypeConverter.printDouble(value);
		super.setJaxbAttr("RCO","",lexval);
	}

	public double getRCO(){
		String lexval=super.getJaxbAttr("RCO","");
		return JaxbDatatypeConverter.parseDouble(lexval);  
	}

	
	/**
	 * Walks the children only to skip unnamed ones; no child is stored here before the inherited
	 * pass runs.
	 */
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
	 * The table is empty because every field of this type is an attribute, not a repeating child
	 * element.
	 */
	protected static final Object[] _SysMetricsType = {
	};
	
	protected Object[] getSchemaObject() {
		return _SysMetricsType;
	}

}
