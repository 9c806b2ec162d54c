/*
 * Stand-in for the XML kit's lexical converter (oracle.xml.jaxb.JaxbDatatypeConverter): XML Schema lexical forms
 * through javax.xml.bind.DatatypeConverter. A missing value (null) prints as null (the attribute is removed)
 * and parses as null, or as 0/false for a primitive.
 */
package oracle.xml.jaxb;

import java.math.BigInteger;
import java.util.Calendar;

import javax.xml.bind.DatatypeConverter;

public class JaxbDatatypeConverter {

    private JaxbDatatypeConverter() {
    }

    public static String printString(String v) {
        return v;
    }

    public static String parseString(String v) {
        return v;
    }

    public static String printBoolean(boolean v) {
        return DatatypeConverter.printBoolean(v);
    }

    public static boolean parseBoolean(String v) {
        return v != null && DatatypeConverter.parseBoolean(v.trim());
    }

    public static String printInt(int v) {
        return DatatypeConverter.printInt(v);
    }

    public static int parseInt(String v) {
        return v == null ? 0 : DatatypeConverter.parseInt(v.trim());
    }

    public static String printInteger(BigInteger v) {
        return v == null ? null : DatatypeConverter.printInteger(v);
    }

    public static BigInteger parseInteger(String v) {
        return v == null ? null : DatatypeConverter.parseInteger(v.trim());
    }

    public static String printDouble(double v) {
        return DatatypeConverter.printDouble(v);
    }

    public static double parseDouble(String v) {
        return v == null ? 0d : DatatypeConverter.parseDouble(v.trim());
    }

    public static String printDateTime(Calendar v) {
        return v == null ? null : DatatypeConverter.printDateTime(v);
    }

    public static Calendar parseDateTime(String v) {
        return v == null ? null : DatatypeConverter.parseDateTime(v.trim());
    }

    /** The lexical form of a simple value put in a list of simple-typed children. */
    static String printAny(Object v) {
        if (v instanceof Calendar) {
            return printDateTime((Calendar) v);
        }
        if (v instanceof Double) {
            return printDouble((Double) v);
        }
        return v == null ? null : v.toString();
    }
}
