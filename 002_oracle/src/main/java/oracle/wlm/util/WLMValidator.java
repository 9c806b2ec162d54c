package oracle.wlm.util;

import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.util.HashSet;
import java.util.Set;
import java.util.logging.Logger;

import javax.xml.bind.JAXBException;
import javax.xml.bind.Marshaller;

import oracle.wlm.common.log.WLMLogger;
import oracle.wlm.common.log.WLMLogger.WLMLogLevel;
import oracle.wlm.schemas.policyset.WLMPolicySet;
import oracle.wlm.util.WLMSchemaHelper.WLMSchemaType;
import oracle.xml.parser.schema.XMLSchema;
import oracle.xml.parser.schema.XSDBuilder;
import oracle.xml.parser.schema.XSDException;
import oracle.xml.parser.schema.XSDValidator;
import oracle.xml.parser.v2.SAXParser;
import oracle.xml.parser.v2.XMLElement;
import oracle.xml.parser.v2.XMLError;
import oracle.xml.parser.v2.XMLParseException;

import org.w3c.dom.Node;
import org.xml.sax.EntityResolver;
import org.xml.sax.ErrorHandler;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;

/**
 * Validator functionality tied to the XML schemas transferred to and from the WLM server.
 * The validator functionality validates both the structure and content independent of the service implementation.
 * The schemas supported by this class can be found in the <i>Supported WLM Schemas</i> table shown in the 
 * <i>oracle.wlm.util</i> package documentation.
 */
public class WLMValidator
{
    /**
     * Static methods only; no instances.
     */
    private WLMValidator() {}

    /**
     * Enumeration of WLMValidator constants
     */
    public enum WLMValidatorConst
    {
        /**
         * Must match WLMSchemaHelper.WLMSchemaLocation.WLM_COMMON, because every schema built here
         * is given this file for its external references.
         */
        BASE_SCHEMA_LOC("oracle/wlm/schemas/wlmcommon/WLM_Common.xsd"),                                             /** Location of the WLM common schema */
        DEFAULT_LOGGER_LOC("oracle.wlm.util"),                                              /** Canonical location for logger */
        MESSAGE_BUNDLE("oracle.wlm.util.resources.WlmvMsg"),                                /** Canonical location for message bundle */
        /**
         * Every WLMValidationException thrown in this class uses this key, with the schema type's
         * display name as its only argument.
         */
        DEFAULT_MESSAGE_KEY("Wlmv-8000");                                                   /** Default message key is Wlmv-8000 */

        private final String m_value;
        WLMValidatorConst(String value) {
            m_value = value;
        }

        /**
         * Returns the string value of the enumerated element.
         * @return String constant based on element.
         */
        public String value() {
            return m_value;
        }
    }

    /**
     * A null logger gets a new default logger on each call.
     */
    private static WLMLogger getLogger(WLMLogger wlmLogger){
        return wlmLogger != null ? wlmLogger : new WLMLoggerImpl(WLMValidatorConst.DEFAULT_LOGGER_LOC.value());
    }

    /**
     * Returns null when the resource is absent or the lookup throws; callers must check for null.
     * wlmLogger must be non-null.
     */
    private static InputStream getXsdIs(String xsdLocation, WLMSchemaType schemaType, WLMLogger wlmLogger){
        InputStream is = null;
        try {
            // ClassLoader resource names take no leading '/', so xsdLocation must be relative,
            // like the WLMSchemaLocation values.
            ClassLoader loader = WLMSchemaHelper.class.getClassLoader();
            is = loader.getResourceAsStream(xsdLocation);
        } catch (SecurityException se) {
            wlmLogger.log(WLMLogLevel.SEVERE,
                          "getXsdIs() failed due to security exception " + se.getMessage() + " for schema type " + schemaType.value());
        } catch (IllegalStateException ise) {
            wlmLogger.log(WLMLogLevel.SEVERE,
                          "getXsdIs() failed due to illegal state exception " + ise.getMessage() + " for schema type " + schemaType.value());
        }
        return is;
    }
    
    /**
     * Builds the schema at xsdLocation, resolving its external references to WLM_Common.xsd. Both
     * streams are closed before returning, whether the build succeeds or fails.
     */
    @SuppressWarnings("synthetic-access")
    private static XMLSchema getSchema(String xsdLocation, WLMSchemaType schemaType, WLMLogger wlmLogger) throws WLMValidationException {
        XMLSchema schema = null;
        InputStream schemaIs = null;
        InputStream commonIs = null;
        try {
            XSDBuilder builder = new XSDBuilder();
            schemaIs = getXsdIs(xsdLocation, schemaType, wlmLogger);
            if (schemaIs == null) {
                wlmLogger.log(WLMLogLevel.SEVERE, "WLMValidator failed because class loader was unable to find schema of type " + schemaType.value());
                throw new WLMValidationException(WLMValidatorConst.DEFAULT_MESSAGE_KEY.value(), new Object[] { schemaType.value() });
            }
            // The common schema is loaded for every type, even one that does not reference it, and
            // a missing copy fails the whole build.
            commonIs = getXsdIs(WLMValidatorConst.BASE_SCHEMA_LOC.value(), WLMSchemaType.WLM_COMMON, wlmLogger);
            if (commonIs == null) {
                wlmLogger.log(WLMLogLevel.SEVERE, "WLMValidator failed because class loader was unable to find schema of type " + WLMSchemaType.WLM_COMMON.value());
                throw new WLMValidationException(WLMValidatorConst.DEFAULT_MESSAGE_KEY.value(), new Object[] { WLMSchemaType.WLM_COMMON.value() });
            }
            
            // A final copy is needed for the anonymous resolver, because commonIs is not
            // effectively final.
            final InputStream fCommonIs = commonIs;
            // The resolver ignores both IDs and always answers with the common schema stream. So
            // the schema at xsdLocation must reference no document other than WLM_Common.xsd.
            builder.setEntityResolver(new EntityResolver() {

                @Override
                public InputSource resolveEntity(String unused1, String unused2) throws SAXException {
                    return new InputSource(fCommonIs);
                }

            });
            
            // No base URL is passed, so every external reference goes through the resolver above.
            schema = builder.build(schemaIs, null);
        } catch (XSDException xsde) {
            wlmLogger.log(WLMLogLevel.SEVERE, "WLMValidator failed for schema type " + schemaType.value() + " due to XSD exception: " + xsde.getMessage());
            throw new WLMValidationException(WLMValidatorConst.DEFAULT_MESSAGE_KEY.value(), new Object[] { schemaType.value() }, xsde); 
        } finally {
            // A close failure is only logged, since the schema is already built or an exception is
            // already in flight.
            try {
                if (schemaIs != null) {
                    schemaIs.close();
                }
                if (commonIs != null) {
                    commonIs.close();
                }
            } catch (Throwable t) {
                wlmLogger.log(WLMLogLevel.WARNING, "Unable to close input stream for schema: " + schemaType.value(), t);
            }
        }
        return schema;
    }

    /**
     * Validates a marshalled XML string against its corresponding schema for either a preliminary integrity check of the 
     * string or during the process of generating a PolicySet (use logger if default logging is desired).
     * Calls WLMPolicySetValidator.validatePolicySet() if schemaDesc is WLMSchemaType.POLICYSET.
     * 
     * @param marshalledDocStr Marshalled string to be validated against the schema at <i>locSpecific</i>,
     * and WLMPolicySetValidator.validatePolicySet()
     * @param locSpecific Path under the WLM directory to a WLM schema.
     * @param wlmLogger Instance of an existing WLMLogger
     * @param schemaDesc Specific schema identifier keyed off the schemas shown in the <i>Supported WLM Schemas</i> table 
     * in the <i>oracle.wlm.util</i> package documentation.
     * @throws WLMValidationException If document and schema do not validate properly this
     * exception is thrown along with the appropriate details and a WLM schema error.
     */
    public static void validate(String marshalledDocStr, String locSpecific, WLMLogger wlmLogger, WLMSchemaType schemaDesc) throws WLMValidationException {
        // The steps run in order: unmarshal, schema-validate the re-marshalled tree, then run
        // policy rules for POLICYSET only. Each step assumes the previous one passed.
        WLMLogger logger = getLogger(wlmLogger);
        try {
            Object obj = WLMSchemaHelper.toObj(schemaDesc, marshalledDocStr);
            if (obj == null) {
                logger.log(WLMLogLevel.SEVERE, "WLMValidator created null obj!!!");
                throw new WLMValidationException(WLMValidatorConst.DEFAULT_MESSAGE_KEY.value(), new Object[] { schemaDesc.value() });
            }
            // Validation runs on the DOM produced from the bound object, not on the original text.
            validate(WLMSchemaHelper.getXMLNode(schemaDesc, obj), locSpecific, schemaDesc, logger);
            if (schemaDesc == WLMSchemaType.POLICYSET) {
                // The cast assumes toObj returns a WLMPolicySet for the POLICYSET type.
                new WLMPolicySetValidator().validatePolicySet((WLMPolicySet) obj, logger, schemaDesc);
            }
        } catch (JAXBException je) {
            // Reached both for unmarshal failures, including stream errors wrapped by toObj, and
            // for getNode failures.
            logger.log(WLMLogLevel.SEVERE, "WLMValidator failed to get node from marshaller for schema of type <" + schemaDesc.value() + "> due to JAXB exception: " + je.getMessage());
            throw new WLMValidationException(WLMValidatorConst.DEFAULT_MESSAGE_KEY.value(), new Object[] { schemaDesc.value() });
        }
    }

    /**
     * Validates a Java object instance based on its corresponding marshaller and schema. 
     * @param mx Marshaller that supports the passing in the instance of a Java object obj.
     * @param obj Instance of a Java object that corresponds to and is used to obtain XMLNode; then passed to validator.
     * @param locSpecific Path under the WLM directory to a WLM schema.
     * @param schemaDesc Specific schema identifier keyed off the schemas shown in the <i>Supported WLM Schemas</i> table 
     * in the <i>oracle.wlm.util</i> package documentation.
     * @param wlmLogger Instance of an existing WLMLogger
     * @throws WLMValidationException If document and schema do not validate properly this
     * exception is thrown along with the appropriate details and a WLM schema error.
     */
    public static void validate(Marshaller mx, Object obj, String locSpecific, WLMSchemaType schemaDesc, WLMLogger wlmLogger) throws WLMValidationException
    {
        WLMLogger logger = getLogger(wlmLogger);
        Node n = null;
        try
        {
            n = mx.getNode(obj);
        } 
        catch(JAXBException je)
        {
            logger.log(WLMLogLevel.SEVERE, "validateXMLDoc failed to get node from marshaller for schema of type <" + schemaDesc.value() + "> due to JAXB exception: " + je.getMessage());
            throw new WLMValidationException(WLMValidatorConst.DEFAULT_MESSAGE_KEY.value(), new Object[]{schemaDesc.value()}, je);
        }

        validate(n, locSpecific, schemaDesc, logger);
    }

    /**
     * Validates an XMLNode object and corresponding schema.
     * @param n XMLNode object to validate against the schema specified in <i>locSpecific</i>.
     * @param locSpecific Path under the WLM directory to a WLM schema.
     * @param schemaDesc Specific schema identifier keyed off the schemas shown in the <i>Supported WLM Schemas</i> table 
     * in the <i>oracle.wlm.util</i> package documentation.
     * @param wlmLogger Instance of an existing WLMLogger
     * @throws WLMValidationException If document and schema do not validate properly this
     * exception is thrown along with the appropriate details and a WLM schema error.
     */
    public static void validate(Node n, String locSpecific, WLMSchemaType schemaDesc, WLMLogger wlmLogger) throws WLMValidationException
    {
        WLMLogger logger = getLogger(wlmLogger);

        // Only an element can be validated. n must also come from the Oracle XML parser's DOM,
        // because it is cast to XMLElement below.
        if(n.getNodeType() != Node.ELEMENT_NODE)
        {
            logger.log(WLMLogLevel.SEVERE, "WLMValidator method got unexpected node type: " +  n.getNodeType() + " for schema of type " + schemaDesc.value());
            throw new WLMValidationException(WLMValidatorConst.DEFAULT_MESSAGE_KEY.value(), new Object[]{schemaDesc.value()});
        }

        // The schema is rebuilt from the classpath on every call.
        XMLSchema schema = getSchema(locSpecific, schemaDesc, logger);
        XSDValidator validator = null;
        try
        {
            validator = new XSDValidator();
        } 
        catch(XSDException xsde) 
        {
            logger.log(WLMLogLevel.SEVERE, "WLMValidator.validate() failed construction of XSDValidator for schema of type " + schemaDesc.value() + " due to XSD exception: " + xsde.getMessage());
            throw new WLMValidationException(WLMValidatorConst.DEFAULT_MESSAGE_KEY.value(), new Object[]{schemaDesc.value()}, xsde); 
        }

        /* Any errors we get during validation will be put into this XMLError object
         * To get the errors back from this object, call err.getNumMessages()
         * To get the error messages, call: err.getMessage([index]) where index is less than
         * the value returned by err.getNumMessages()
         */
        XMLError err = new XMLError();

        // The validator checks against this prebuilt schema, not against any schema location named
        // in the document.
        validator.setXMLProperty("fixedSchema", schema);

        try 
        {
            // Must be set before validateContent so that messages collect in err.
            validator.setError(err);
            XMLElement elem = (XMLElement)n;
            elem.validateContent(validator, false);
            // The method returns normally unless validateContent throws. This index is only
            // logged, at FINEST, and the collected errors are then cleared.
            int index = err.getFirstError();
            logger.log(WLMLogLevel.FINEST, "WLMValidator returned from validateContent(), index is " + index + ", where an index of -1 indicates a valid document.");
            err.flushErrors();
        } 
        catch(XMLParseException pe) 
        {
            // Joins every collected message, each preceded by BREAK_LINE, into one log entry.
            int numMessages = err.getNumMessages();
            StringBuilder st = new StringBuilder();
            for(int i=0;i<numMessages;i++)
            {
                st.append(WLMPolicySetValidator.BREAK_LINE);
                st.append(err.getMessage(i));
            }
            String details = st.toString();
            logger.log(WLMLogLevel.SEVERE, "XSD validation of schema of type " + schemaDesc.value() + " failed " + 
                       "due to XML parse exception(s):" + details);
            logger.log(WLMLogLevel.SEVERE, "XSD validation of schema of type " + schemaDesc.value() + " failed; " + 
                       "resource bundle key is " + WLMValidatorConst.DEFAULT_MESSAGE_KEY.value().toUpperCase());                       
            throw new WLMValidationException(WLMValidatorConst.DEFAULT_MESSAGE_KEY.value(), new Object[]{schemaDesc.value()}, pe); 
        } catch(SAXException saxe) {
            
            logger.log(WLMLogLevel.SEVERE, "XSD validation of schema of type " + schemaDesc.value() + " failed " + 
                          "due to SAX exception" + saxe.getMessage());
            throw new WLMValidationException(WLMValidatorConst.DEFAULT_MESSAGE_KEY.value(), new Object[]{schemaDesc.value()}, saxe); 
        }
    }

    /**
     * Validates a marshalled string against its corresponding schema for either a preliminary integrity check of the 
     * string or during the process of generating a PolicySet (use logger if default logging is desired).
     * Calls WLMPolicySetValidator.validatePolicySet() if schemaDesc is WLMSchemaType.POLICYSET.
     * 
     * Instead, use {@link #validate(String, String, WLMLogger, WLMSchemaType)} which can take in an instance
     * of WLMLogger.
     * 
     * @param marshalledDocStr Marshalled string to be validated against the schema at <i>locSpecific</i>,
     * and WLMPolicySetValidator.validatePolicySet()
     * @param locSpecific Path under the WLM directory to a WLM schema.
     * @param schemaType Specific schema identifier keyed off the schemas shown in the <i>Supported WLM Schemas</i> table 
     * in the <i>oracle.wlm.util</i> package documentation.
     * @param logger Ignored; the default WLMLogger is used.
     * @throws WLMValidationException If document and schema do not validate properly this
     * exception is thrown along with the appropriate details and a WLM schema error.
     */
    @Deprecated
    public static void validate(String marshalledDocStr, String locSpecific, WLMSchemaType schemaType, Logger logger) throws WLMValidationException {
        // The logger argument is ignored; passing null selects the default WLMLogger.
        validate(marshalledDocStr, locSpecific, null, schemaType);
    }
    
    /**
     * Validates a marshalled xml string against a schema using SAX parser. 
     * @param xml marshalled xml string
     * @param xsdLocation location of the xsd schema string
     * @param schemaType type of the schema representing class
     * @param wlmLogger instance of an existing WLMLogger
     * @throws WLMValidationException In case validation fails. The WLMValidationException
     * contains the errors that are encountered during the xml parsing/schema validation.
     */
    @SuppressWarnings({ "synthetic-access", "unused" })
    public static void saxValidate(String xml, String xsdLocation, WLMSchemaType schemaType, WLMLogger wlmLogger) throws WLMValidationException {
        // Unlike validate(String, ...), this parses the raw text directly with no JAXB round trip.
        // It collects every error before failing, instead of stopping at the first.
        WLMLogger logger = getLogger(wlmLogger);
        XMLSchema schema = getSchema(xsdLocation, schemaType, logger);
        SAXParser saxParser = new SAXParser();
        saxParser.setXMLSchema(schema);
        saxParser.setValidationMode(3);
        // External entities in the document resolve to empty content
        saxParser.setEntityResolver((publicId, systemId) -> new InputSource(new StringReader("")));
        // A set, so repeated messages are reported once, in no fixed order.
        Set<String> errorsSet = new HashSet<String>();
        saxParser.setErrorHandler(new ErrorHandler() {

            @Override
            public void error(SAXParseException parserEx) throws SAXException {
                // Recorded rather than thrown, so parsing goes on and later errors are reported as
                // well.
                errorsSet.add(parserEx.getLocalizedMessage());
            }

            @Override
            public void warning(SAXParseException parserEx) throws SAXException {
                // Warnings are logged only and never fail validation.
                logger.log(WLMLogLevel.WARNING, parserEx.getLocalizedMessage());
            }

            @Override
            public void fatalError(SAXParseException parserEx) throws SAXException {
                // Recorded like errors. Whatever the parser does after a fatal error, the message
                // is still in the set.
                errorsSet.add(parserEx.getLocalizedMessage());
            }

        });
        try {
            // The document is parsed from its characters directly, with no byte encoding step.
            saxParser.parse(new InputSource(new StringReader(xml)));
            // Collected errors fail validation only after the parse completes. The exception
            // carries no cause; the details appear only in the log.
            if (!errorsSet.isEmpty()) {
                StringBuilder sb = new StringBuilder();
                for (String error : errorsSet) {
                    sb.append(WLMPolicySetValidator.BREAK_LINE);
                    sb.append(error);
                }
                logger.log(WLMLogLevel.SEVERE, "XSD validation of schema of type " + schemaType.value() + " failed" +
                " due to XML parse exception(s): " + sb.toString());
                throw new WLMValidationException(WLMValidatorConst.DEFAULT_MESSAGE_KEY.value(),
                                                 new Object[] { schemaType.value() });
            }
        } catch (XMLParseException xmlpe) {
            // Parser exceptions are wrapped with the original as the cause and are not logged
            // here.
            throw new WLMValidationException(WLMValidatorConst.DEFAULT_MESSAGE_KEY.value(),
                                             new Object[] { schemaType.value() }, xmlpe);
        } catch (SAXException saxe) {
            throw new WLMValidationException(WLMValidatorConst.DEFAULT_MESSAGE_KEY.value(),
                                             new Object[] { schemaType.value() }, saxe);
        } catch (IOException ioe) {
            throw new WLMValidationException(WLMValidatorConst.DEFAULT_MESSAGE_KEY.value(),
                                             new Object[] { schemaType.value() }, ioe);
        }
    }
}
