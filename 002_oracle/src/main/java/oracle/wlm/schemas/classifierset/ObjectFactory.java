/*
 * Creates the classifier-set schema element objects, each bound to the single XMLDocument this
 * factory currently holds. Every typed create method instantiates the Impl class behind an
 * interface. The overloads that take a value also store it, so createX(v) matches createX()
 * followed by setValue(v). newInstance and unmarshal recognize only the WLMClassifierSet root and
 * return null for anything else. Replacing the owner document with setOwnerDocument affects only
 * the elements created after the call.
 */
package oracle.wlm.schemas.classifierset;

import java.io.File;
import java.math.BigInteger;

import javax.xml.bind.JAXBException;
import javax.xml.bind.UnmarshalException;

import oracle.xml.parser.v2.XMLDocument;
import oracle.xml.parser.v2.XMLElement;

import org.w3c.dom.Node;

public class ObjectFactory {
  
  /**
   * Numeric constraint objects and their nested parts below are all created against ownerDocument,
   * the same document as every other element this factory makes.
   */
  public NumberType createNumberType() {
    NumberType elem = new NumberTypeImpl(ownerDocument);
    return elem;
  }
  
  /**
   * This value-taking overload builds the part and then stores the value, which saves callers a
   * separate setValue call.
   */
  public NumberType.NumTypeType createNumberTypeNumTypeType(String value) {
    NumberType.NumTypeType elem = 
      new NumberTypeImpl.NumTypeTypeImpl(ownerDocument);
    elem.setValue(value);
    return elem;
  }
  
  public NumberType.NumTypeType createNumberTypeNumTypeType() {
    NumberType.NumTypeType elem = 
      new NumberTypeImpl.NumTypeTypeImpl(ownerDocument);
    return elem;
  }
  
  public NumberType.MinNumValueType 
    createNumberTypeMinNumValueType(String value) {
    NumberType.MinNumValueType elem = 
      new NumberTypeImpl.MinNumValueTypeImpl(ownerDocument);
    elem.setValue(value);
    return elem;
  }
  
  public NumberType.MinNumValueType createNumberTypeMinNumValueType() {
    NumberType.MinNumValueType elem = 
      new NumberTypeImpl.MinNumValueTypeImpl(ownerDocument);
    return elem;
  }
  
  public NumberType.MaxNumValueType 
    createNumberTypeMaxNumValueType(String value) {
    NumberType.MaxNumValueType elem = 
      new NumberTypeImpl.MaxNumValueTypeImpl(ownerDocument);
    elem.setValue(value);
    return elem;
  }
  
  public NumberType.MaxNumValueType createNumberTypeMaxNumValueType() {
    NumberType.MaxNumValueType elem = 
      new NumberTypeImpl.MaxNumValueTypeImpl(ownerDocument);
    return elem;
  }
  
  /**
   * The singleton part takes a boolean, unlike the string-valued NumberType parts around it.
   */
  public NumberType.SingletonType 
    createNumberTypeSingletonType(boolean value) {
    NumberType.SingletonType elem = 
      new NumberTypeImpl.SingletonTypeImpl(ownerDocument);
    elem.setValue(value);
    return elem;
  }
  
  public NumberType.SingletonType createNumberTypeSingletonType() {
    NumberType.SingletonType elem = 
        new NumberTypeImpl.SingletonTypeImpl(ownerDocument);
    return elem;
  }
  
  public NumberType.PatternType createNumberTypePatternType(String value) {
    NumberType.PatternType elem = 
      new NumberTypeImpl.PatternTypeImpl(ownerDocument);
    elem.setValue(value);
    return elem;
  }
  
  public NumberType.PatternType createNumberTypePatternType() {
    NumberType.PatternType elem = 
      new NumberTypeImpl.PatternTypeImpl(ownerDocument);
    return elem;
  }
  
  public WLMClassifierSet createWLMClassifierSet() {
    WLMClassifierSet elem = new WLMClassifierSetImpl(ownerDocument);
    return elem;
  }
  
  public StringType createStringType() {
    StringType elem = new StringTypeImpl(ownerDocument);
    return elem;
  }
  
  public StringType.CharSetType createStringTypeCharSetType(String value) {
    StringType.CharSetType elem = 
      new StringTypeImpl.CharSetTypeImpl(ownerDocument);
    elem.setValue(value);
    return elem;
  }
  
  public StringType.CharSetType createStringTypeCharSetType() {
    StringType.CharSetType elem = 
      new StringTypeImpl.CharSetTypeImpl(ownerDocument);
    return elem;
  }
  
  /**
   * String length bounds are BigInteger values rather than int, e.g. BigInteger.valueOf(32).
   */
  public StringType.MinCharsType 
    createStringTypeMinCharsType(BigInteger value) {
    StringType.MinCharsType elem = 
      new StringTypeImpl.MinCharsTypeImpl(ownerDocument);
    elem.setValue(value);
    return elem;
  }
  
  public StringType.MinCharsType createStringTypeMinCharsType() {
    StringType.MinCharsType elem = 
      new StringTypeImpl.MinCharsTypeImpl(ownerDocument);
    return elem;
  }
  
  public StringType.MaxCharsType 
    createStringTypeMaxCharsType(BigInteger value) {
    StringType.MaxCharsType elem = 
      new StringTypeImpl.MaxCharsTypeImpl(ownerDocument);
    elem.setValue(value);
    return elem;
  }
  
  public StringType.MaxCharsType createStringTypeMaxCharsType() {
    StringType.MaxCharsType elem = 
      new StringTypeImpl.MaxCharsTypeImpl(ownerDocument);
    return elem;
  }
  
  public StringType.CaseSensitivityType 
    createStringTypeCaseSensitivityType(String value) {
    StringType.CaseSensitivityType elem = 
      new StringTypeImpl.CaseSensitivityTypeImpl(ownerDocument);
    elem.setValue(value);
    return elem;
  }
  
  public StringType.CaseSensitivityType createStringTypeCaseSensitivityType() {
    StringType.CaseSensitivityType elem = 
      new StringTypeImpl.CaseSensitivityTypeImpl(ownerDocument);
    return elem;
  }
  
  public StringType.SingletonType 
    createStringTypeSingletonType(boolean value) {
    StringType.SingletonType elem = 
      new StringTypeImpl.SingletonTypeImpl(ownerDocument);
    elem.setValue(value);
    return elem;
  }
  
  public StringType.SingletonType createStringTypeSingletonType() {
    StringType.SingletonType elem = 
      new StringTypeImpl.SingletonTypeImpl(ownerDocument);
    return elem;
  }
  
  public StringType.PatternType createStringTypePatternType(String value) {
    StringType.PatternType elem = 
      new StringTypeImpl.PatternTypeImpl(ownerDocument);
    elem.setValue(value);
    return elem;
  }
  
  public StringType.PatternType createStringTypePatternType() {
    StringType.PatternType elem = 
      new StringTypeImpl.PatternTypeImpl(ownerDocument);
    return elem;
  }
  
  public WLMClassifierSetType createWLMClassifierSetType() {
    WLMClassifierSetType elem = new WLMClassifierSetTypeImpl(ownerDocument);
    return elem;
  }
  
  /**
   * The classifier entry is a nested type of the set type and is always created empty; there is no
   * value overload.
   */
  public WLMClassifierSetType.WLMClassifier createWLMClassifierSetTypeWLMClassifier() {
    WLMClassifierSetType.WLMClassifier elem = 
      new WLMClassifierSetTypeImpl.WLMClassifierImpl(ownerDocument);
    return elem;
  }
  
  public OperatorSetType createOperatorSetType() {
    OperatorSetType elem = new OperatorSetTypeImpl(ownerDocument);
    return elem;
  }
  
  public WLMClassiferType createWLMClassiferType() {
    WLMClassiferType elem = new WLMClassiferTypeImpl(ownerDocument);
    return elem;
  }
  
  public ValueType createValueType() {
    ValueType elem = new ValueTypeImpl(ownerDocument);
    return elem;
  }
  
  /**
   * ValueType has its own nested StringType and NumberType, distinct from the top-level StringType
   * and NumberType created above.
   */
  public ValueType.StringType createValueTypeStringType() {
    ValueType.StringType elem = 
      new ValueTypeImpl.StringTypeImpl(ownerDocument);
    return elem;
  }
  
  public ValueType.NumberType createValueTypeNumberType() {
    ValueType.NumberType elem = 
      new ValueTypeImpl.NumberTypeImpl(ownerDocument);
    return elem;
  }
  
  public ValueType.DefaultType createValueTypeDefaultType(String value) {
    ValueType.DefaultType elem = 
      new ValueTypeImpl.DefaultTypeImpl(ownerDocument);
    elem.setValue(value);
    return elem;
  }
  
  public ValueType.DefaultType createValueTypeDefaultType() {
    ValueType.DefaultType elem = 
      new ValueTypeImpl.DefaultTypeImpl(ownerDocument);
    return elem;
  }
  
  public OperatorType createOperatorType() {
    OperatorType elem = new OperatorTypeImpl(ownerDocument);
    return elem;
  }
  
  /**
   * Only the WLMClassifierSet interface is recognized, matched by its fully qualified name. Any
   * other class returns null rather than throwing, and construction errors are rethrown as
   * JAXBException carrying only the exception's text.
   */
  public Object newInstance(Class javaContentInterface)
    throws JAXBException {
    Object newInstance = null;
    String elemName = javaContentInterface.getName();
    try {
      if (elemName.equals("oracle.wlm.schemas.classifierset.WLMClassifierSet"))

        newInstance = new WLMClassifierSetImpl(this.ownerDocument);

      else 
        return null;
    } catch (Exception e) {
      throw new JAXBException(e.toString());
    }
    return newInstance;

  }
  
  /**
   * No properties are supported: reads always give null and writes are ignored.
   */
  public Object getProperty(String name) {
    // no properties
    return null;
  }
  
  public void setProperty(String name, Object value) {
    // no properties
  }
  
  /**
   * Matches on the node's local name only, so a WLMClassifierSet element in any namespace is
   * accepted. A node that is not an XMLElement fails the cast, and a node with no local name fails
   * the comparison; both surface as UnmarshalException.
   */
  public Object unmarshal(Node node)
    throws UnmarshalException {
    Object unode = null;
    String elemName = node.getLocalName();
    try {
      if (elemName.equals("WLMClassifierSet"))

        unode = new WLMClassifierSetImpl((XMLElement) node);

      else 
        return null;
    } catch (Exception e) {
      throw new UnmarshalException(e.toString());
    }
    return unode;
  }
  
  /**
   * Later create calls use the new document, while elements already made keep the old one.
   */
  public void setOwnerDocument(XMLDocument doc) {
    ownerDocument = doc;
  }
  
  public XMLDocument getOwnerDocument() {
    return ownerDocument;
  }
  
  /**
   * Each factory starts with its own fresh document, so elements from two factories belong to
   * different documents unless one document is shared through setOwnerDocument.
   */
  private XMLDocument ownerDocument = new XMLDocument();
  
  /**
   * Returns a file URL built from a fixed absolute path, so the result depends on that location;
   * URL conversion errors propagate as Exception.
   */
  public Object getSchemaLocation() throws Exception {
    return new File("/ade_autofs/ud60_db/WLM_12.2.0.1.0DBWLMRU_LINUX.X64.rdd/170913/wlm/jsrc/oracle/wlm/schemas/classifierset/WLMClassifierSet.xsd").toURI().toURL();
  }
}
