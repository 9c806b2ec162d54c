/*
 * Binds PerfObjective-type to PerfObjectiveType as five unqualified attributes: pcRef, mode and
 * rank as strings, value as a double and measureOnly as a boolean. Each setter prints its value
 * with JaxbDatatypeConverter and stores the text with setJaxbAttr. Each getter reads the attribute
 * back with getJaxbAttr and parses it with the matching parse call. A value set here therefore
 * reads back through the same pair of converters.
 */
package oracle.wlm.schemas.wlmcommon;

import oracle.xml.jaxb.JaxbDatatypeConverter;
import oracle.xml.jaxb.JaxbNode;
import oracle.xml.parser.v2.XMLDocument;
import oracle.xml.parser.v2.XMLElement;

/**
 * Binding for PerfObjective-type in the wlm common namespace.
 */
public class PerfObjectiveTypeImpl extends JaxbNode implements PerfObjectiveType
{
  public PerfObjectiveTypeImpl()
  {
  }

  public PerfObjectiveTypeImpl(XMLDocument ownerDoc)
  {
    super("PerfObjective-type", "http://xmlns.oracle.com/wlm/common", ownerDoc);
  }

  public PerfObjectiveTypeImpl(String name, String namespace, XMLDocument ownerDoc)
  {
    super(name, namespace, ownerDoc);
  }

  public PerfObjectiveTypeImpl(XMLElement node)
  {
    super(node);
  }

  public void setPcRef(String value)
  {
    String lexval = JaxbDatatypeConverter.printString(value);
    super.setJaxbAttr("pcRef", "", lexval);
  }

  public String getPcRef()
  {
    String lexval = super.getJaxbAttr("pcRef", "");
    return JaxbDatatypeConverter.parseString(lexval);
  }

  public void setMode(String value)
  {
    String lexval = JaxbDatatypeConverter.printString(value);
    super.setJaxbAttr("mode", "", lexval);
  }

  public String getMode()
  {
    String lexval = super.getJaxbAttr("mode", "");
    return JaxbDatatypeConverter.parseString(lexval);
  }

  public void setRank(String value)
  {
    String lexval = JaxbDatatypeConverter.printString(value);
    super.setJaxbAttr("rank", "", lexval);
  }

  public String getRank()
  {
    String lexval = super.getJaxbAttr("rank", "");
    return JaxbDatatypeConverter.parseString(lexval);
  }

  public void setValue(double value)
  {
    String lexval = JaxbDatatypeConverter.printDouble(value);
    // The double is kept as text: printDouble writes it here, and getValue turns it back with
    // parseDouble.
    super.setJaxbAttr("value", "", lexval);
  }

  public double getValue()
  {
    String lexval = super.getJaxbAttr("value", "");
    return JaxbDatatypeConverter.parseDouble(lexval);
  }

  public void setMeasureOnly(boolean value)
  {
    // The flag is stored as printBoolean text and read by isMeasureOnly with parseBoolean.
    String lexval = JaxbDatatypeConverter.printBoolean(value);
    super.setJaxbAttr("measureOnly", "", lexval);
  }

  public boolean isMeasureOnly()
  {
    String lexval = super.getJaxbAttr("measureOnly", "");
    return JaxbDatatypeConverter.parseBoolean(lexval);
  }
}
