package oracle.wlm.util;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.StringReader;
import java.nio.charset.StandardCharsets;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Marshaller;
import javax.xml.bind.Unmarshaller;
import javax.xml.stream.XMLInputFactory;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;

import org.w3c.dom.Node;

/**
 * Schema helper functionality and enumerators to support:
 * Getting canonical locations for the different schemas
 * Getting the type of schema from the desired entity
 * Quickly printing the desired type in well formatted XML or XML with no tabs or line endings
 */
public class WLMSchemaHelper
{
    /**
     * Enumeration of schema types
     */
    public enum WLMSchemaType
    {
        /**
         * Each value() string is the display name that WLMValidator puts into its log lines and
         * exception arguments.
         */
        CLASSIFIERSET("Classifier Set"),                       /** Classifier Set schema */
        ENTITY("Entity"),                                      /** Entity schema */
        HISTDATA("Historical Data"),                           /** Historical Data schema */
        METRICS("Metrics"),                                    /** Metrics schema */
        POLICYSET("Policy Set"),                               /** Policy Set schema */
        RECOMMENDATIONS("Recommendations"),                    /** Recommendations schema */
        RESALLOCATION_INPUT("Resource Allocation Input"),      /** Resource Allocation Input schema */
        RESALLOCATION_SET("Resource Allocation Set"),          /** Resource Allocation Set schema */
        STATUS("Status"),                                      /** Status schema */
        WHATIF_INPUT("WhatIf Input"),                          /** What-If Input schema */
        WHATIF_OUTPUT("WhatIf Output"),                        /** What-If Output schema */
        WLM_COMMON("WLM Common");                              /** WLM Common schema */

        private String m_WLMSchemaType;
        WLMSchemaType(String value) {
            m_WLMSchemaType = value;
        }

        /**
         * Returns the string value of the enumerated element.
         * @return Schema type string.
         */
        public String value() {
            return m_WLMSchemaType;
        }
    }

    /**
     * Enumeration of schema locations.  These are really mildly nice strings and basically have
     *  a canonical prefix made very explicit.
     */
    public enum WLMSchemaLocation
    {
        CLASSIFIERSET("oracle/wlm/schemas/classifierset/WLMClassifierSet.xsd"),          /** Classifier Set schema */
        ENTITY("oracle/wlm/schemas/entity/WLMEntity.xsd"),                               /** Entity schema */
        HISTDATA("oracle/wlm/schemas/histdata/WLMHistData.xsd"),                         /** Historical Data schema */
        HISTDATA_KEY("oracle/wlm/schemas/histdata/WLMHistDatakey.xsd"),                  /** Historical Data key schema */
        METRICS("oracle/wlm/schemas/metrics/WLMMetrics.xsd"),                            /** Metrics schema */
        POLICYSET("oracle/wlm/schemas/policyset/WLMPolicySet.xsd"),                      /** Policy Set schema */
        POLICYSET_KEY("oracle/wlm/schemas/policyset/WLMPolicySetkey.xsd"),               /** Policy Set key schema */
        RECOMMENDATIONS("oracle/wlm/schemas/recommendations/Recommendations.xsd"),       /** Recommendations schema */
        RESALLOCATION_INPUT("oracle/wlm/schemas/resallocationinput/RescAlloc_Input.xsd"),/** Resource Allocation Input schema */
        RESALLOCATION_SET("oracle/wlm/schemas/resallocationset/RescAllocSet.xsd"),       /** Resource Allocation Set schema */
        STATUS("oracle/wlm/schemas/status/WLMStatus.xsd"),                               /** Status schema */
        WHATIF_INPUT("oracle/wlm/schemas/whatifinput/WhatIf_Input.xsd"),                 /** What-If Input schema */
        WHATIF_OUTPUT("oracle/wlm/schemas/whatifoutput/WhatIf_Output.xsd"),              /** What-If Output schema */
        WLM_COMMON("oracle/wlm/schemas/wlmcommon/WLM_Common.xsd");                       /** WLM Common schema */


        private String m_WLMSchemaLocation;
        WLMSchemaLocation(String value) {
            m_WLMSchemaLocation = value;
        }

        /**
         * Returns the location of the WLM schema as a string.
         * @return Location of the WLM schema.
         */
        public String value() {
            return m_WLMSchemaLocation;
        }
    }

    /**
     * Maps a schema type to the JAXB context path, the package holding its generated classes.
     * WLM_COMMON and any unlisted type give null, which getJctx passes straight to
     * JAXBContext.newInstance.
     */
    private static String getInstPathFromType(WLMSchemaType type)
    {
        String instPath = null;
        switch(type)
        {
        case CLASSIFIERSET:
            instPath = "oracle.wlm.schemas.classifierset";
            break;
        case ENTITY:
            instPath = "oracle.wlm.schemas.entity";
            break;
        case HISTDATA:
            instPath = "oracle.wlm.schemas.histdata";
            break;
        case METRICS:
            instPath = "oracle.wlm.schemas.metrics";
            break;
        case POLICYSET:
            instPath = "oracle.wlm.schemas.policyset";
            break;
        case RECOMMENDATIONS:
            instPath = "oracle.wlm.schemas.recommendations";
            break;
        case RESALLOCATION_INPUT:
            instPath = "oracle.wlm.schemas.resallocationinput";
            break;
        case RESALLOCATION_SET:
            instPath = "oracle.wlm.schemas.resallocationset";
            break;
        case STATUS:
            instPath = "oracle.wlm.schemas.status";
            break;
        case WHATIF_INPUT:
            instPath = "oracle.wlm.schemas.whatifinput";
            break;
        case WHATIF_OUTPUT:
            instPath = "oracle.wlm.schemas.whatifoutput";
            break;
        case WLM_COMMON:
        default:
            instPath = null;
        }
        return instPath;
    }

    /**
     * Converts a marshalledDoc into an unmarshalled instance of a Java object.
     * The type of object returned is based on type.  If type is, 
     * for example, CLASSIFIERSET, then the object returned will be of type WLMClassifierSet. 
     * 
     * @param type Desired type of schema.
     * @param marshalledDoc Document in marshalled XML format.
     * @return Instance of a Java object.  
     * Of the object type referenced under the <i>Java Object Type</i> column of the
     * </i>Supported WLM Schemas</i> table, shown in the <i>oracle.wlm.util</i> package documentation.
     * @throws JAXBException If the marshalledDoc includes a WLM schema error.
     */
    public static Object toObj(WLMSchemaType type, String marshalledDoc) throws JAXBException {
        // A new JAXBContext is built on every call; nothing is cached.
        JAXBContext jctx = getJctx(type);
        Unmarshaller umx = jctx.createUnmarshaller();
        // The text is given to the stream reader as characters, so no charset conversion takes
        // place and any encoding in the XML declaration is not applied.
        // DTDs and external entities are not processed
        XMLInputFactory xif = XMLInputFactory.newFactory();
        xif.setProperty(XMLInputFactory.SUPPORT_DTD, false);
        xif.setProperty(XMLInputFactory.IS_SUPPORTING_EXTERNAL_ENTITIES, false);
        Object obj;
        try {
            // Unmarshalling from this reader, not from the raw bytes, is what makes the factory
            // restrictions above apply.
            XMLStreamReader xsr = xif.createXMLStreamReader(new StringReader(marshalledDoc));
            obj = umx.unmarshal(xsr);
        } catch (XMLStreamException xse) {
            // Stream errors are rewrapped so callers handle only JAXBException, as the signature
            // declares.
            throw new JAXBException(xse);
        }
        return obj;
    }

    /**
     * Converts an property format java structure to a well formatted (readable) string. 
     * Default formatting generates an XML string that, when written to an input stream, 
     * is indented in a readable fashion.
     * The structure for formatting is fetched from the java object instance passed in as
     * a parameter.
     * 
     * @param type Schema type of the java object.
     * @param obj Java object to obtain String from
     * @return String representing the input java object
     * @throws JAXBException when the property format java structure has an issue
     */
    public static String toString(WLMSchemaType type, Object obj)  throws JAXBException {
        // Always produces indented output; use the String overload of toStringWithFormatOption for
        // the condensed form.
        return toStringWithFormatOption(type, obj, true);
    }

    /**
     * When format is false, the marshalled text is collapsed to one line. For example "<a>\n
     * <b>x</b>\n</a>" becomes "<a><b>x</b></a>". Text content is also trimmed line by line, so a
     * value that spans lines is joined without its line breaks and edge spaces.
     */
    private static String toStringWithFormatOption(WLMSchemaType type, Object obj, boolean format)  throws JAXBException {
        JAXBContext jctx = getJctx(type);
        Marshaller mx = jctx.createMarshaller();
        mx.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, format);
        ByteArrayOutputStream osx = new ByteArrayOutputStream();
        mx.marshal(obj, osx);
        String retString = new String(osx.toByteArray(), StandardCharsets.UTF_8);
        try
        {
            if (!format)
            {   
                StringReader sr = new StringReader(retString);
                BufferedReader bReader = new BufferedReader(sr);
                StringBuilder sb = new StringBuilder();
                String line = new String();
                while((line = bReader.readLine()) != null)
                {
                    // Removes any whitespace between a closing '>' and the next '<' on the same
                    // line, then trims the line's ends.
                    line = line.replaceAll(s_xmlIndentationChars, s_gtltChars).trim();
                    // Lines that were only whitespace are dropped rather than appended.
                    if (line.length() > 0)
                    {
                        sb.append(line);
                    }
                }
                sr.close();
                bReader.close();
                retString = sb.toString();
            } 
            osx.close();
        }
        catch(IOException ioe)
        {
            // Rethrown unchecked because the signature declares only JAXBException.
            throw new RuntimeException(ioe);
        }
        return retString;
    }

    /**
     * Converts, with optional format, an input string to a well formatted (readable) or
     *  condensed XML string. Default formatting generates an XML string that, when written
     * to an input stream, is indented in a readable fashion
     * Using false as the format parameter minimizes the size of the string by 
     * removing newline and tab characters
     * The structure for formatting is fetched from the java object instance created 
     * from the original document input (Assumes properly formated XML doc)
     * 
     * @param type Type of schema
     * @param document String of xml format document to use for generating formatted string.
     * @param format Boolean when needed in formatted form, passing in false minimizes string size
     * @return XML string representing the input document
     * @throws JAXBException when the property format java structure does not exist
     */
    public static String toStringWithFormatOption(WLMSchemaType type, String document, boolean format) throws JAXBException {
        // The document is unmarshalled and re-marshalled, so the result is what JAXB regenerates
        // from the bound objects, not the input text. Input that does not bind fails with
        // JAXBException.
        Object obj = toObj(type, document);
        return toStringWithFormatOption(type, obj, format);
    }

    /**
     * Returns a marshaller from a freshly built context for the given type.
     */
    public static Marshaller getMarshaller(WLMSchemaType type) throws JAXBException
    {
        JAXBContext jctx = getJctx(type);
        return jctx.createMarshaller();
    }

    /*
     * Converts a supported Java object to an XMLNode.
     * The type of object passed is based on type.  If type is, for example, CLASSIFIERSET,
     * the object parameter must an an instance of WLMClassifierSet
     * @param type Type of schema
     * @param obj Java object to convert into an XMLNode.
     * o Supported object instance type for this parameter is based on type as follows:
     * o type of CLASSIFIERSET uses WLMClassifierSet instance
     * o type of ENTITY uses WLMEntity instance
     * o type of HISTDATA uses WLMHistData instance
     * o type of METRICS uses WLMMetrics instance
     * o type of POLICYSET uses WLMPolicySet instance
     * o type of RECOMMENDATIONS uses RecommendationSet instance
     * o type of RESALLOCATION_INPUT uses ResourceAllocationInputWrapper instance
     * o type of RESALLOCATION_SET uses ResourceAllocationSet instance
     * o type of STATUS uses WLMStatus instance
     * o type of WHATIF_INPUT uses ListOfAppScores instance
     * o type of WHATIF_OUTPUT uses AppScoresProcessing instance 
     * @return XMLNode representing entire document of the object.
     */
    public static Node getXMLNode(WLMSchemaType type, Object obj) throws JAXBException
    {
        // getNode is an optional JAXB operation, so a provider may throw
        // UnsupportedOperationException instead.
        JAXBContext jctx = getJctx(type);
        Marshaller mx = jctx.createMarshaller();
        return mx.getNode(obj);
    }

    public static JAXBContext getJctx(WLMSchemaType type) throws JAXBException
    {
        String instPath = getInstPathFromType(type);
        // The generated classes are resolved through the loader that loaded this library, not
        // through the thread context loader.
        ClassLoader loader = WLMSchemaType.class.getClassLoader();
        return JAXBContext.newInstance(instPath, loader);
    }

    /**
     * Regex for '>' followed by any run of whitespace and then '<'. s_gtltChars replaces each
     * match.
     */
    private final static String s_xmlIndentationChars = ">\\s*<";
    private final static String s_gtltChars = "><";
}
