/*
 * Turns a serializable object into source-like text: a cast around a LogHelper.fromRepr call whose
 * string literal lists the serialized bytes. fromRepr reverses this and resolves classes through
 * WLMObjectInputStream with the three static maps. Those maps are shared by all callers. The
 * setters replace them wholesale, and setResetMaps swaps in empty ones. logObj and makeMultiLine
 * are separate text helpers.
 */
package oracle.wlm.servercommon.log;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.HashMap;
import java.util.Map;

import oracle.wlm.servercommon.exceptions.WLMUncheckedInternalErrorException;

public class LogHelper
{
    /**
     * Maps a package prefix found in the stream to a replacement prefix, for lenient class
     * resolution.
     */
    private static Map<String, String> s_pkgNameMap = new HashMap<String, String>();


    public static void setPkgNameMap(final Map<String, String> pkgNameMap)
    {
        // Keeps the reference it is given, so later changes the caller makes to the map are seen
        // by fromRepr.
        LogHelper.s_pkgNameMap = pkgNameMap;
    }


    /**
     * Keyed by the serialized fully qualified class name; the value is the serialVersionUID a
     * stream class must have for a strict match.
     */
    private static Map<String, Long> s_classUIDMap = new HashMap<String, Long>();
    /**
     * Same keys as the UID map; each value is the package to put in front of the class's simple
     * name.
     */
    private static Map<String, String> s_classNameMap = new HashMap<String, String>();


    /**
     * @param classUIDMap_in
     * @param classNameMap_in
     */
    public static void setClassMaps(final Map<String, Long> classUIDMap_in,
                                    final Map<String, String> classNameMap_in)
    {
        // Both maps must have identical key sets, so every strict UID match also has a target
        // package.
        if (! classUIDMap_in.keySet().equals(classNameMap_in.keySet()))
        {
            throw new WLMUncheckedInternalErrorException("Wlmf-3016");
        }
        s_classUIDMap = classUIDMap_in;
        s_classNameMap = classNameMap_in;
    }


    public static void setResetMaps()
    {
        s_pkgNameMap = new HashMap<String, String>();
        s_classUIDMap = new HashMap<String, Long>();
        s_classNameMap = new HashMap<String, String>();
    }


    public static String dumpMaps()
    {
        return "[PkgNameMap = " + s_pkgNameMap + "\n"
                + "ClassUIDMap = " + s_classUIDMap + "\n"
                + "ClassNameMap = " + s_classNameMap
                + "]";
    }


    /**
     * For example, a class Foo whose stream bytes were 1,2,3 would give
     * (Foo)LogHelper.fromRepr("1,2,3").
     */
    public static String toRepr(Object obj)
    {
        String repr;
        String clName = obj.getClass().getSimpleName();

        try
        {
            final ByteArrayOutputStream baos = new ByteArrayOutputStream();
            final ObjectOutputStream oos = new ObjectOutputStream(baos);
            oos.writeObject(obj);
            oos.close();

            final StringBuilder rb = new StringBuilder();
            int lastnewline = 0;
            final String LINE_BREAK = "\" +\n        \"";

            // Each signed byte is written in decimal with a trailing comma. Once more than 64
            // characters have built up since the last break, the literal is closed and continued
            // on a new line.
            for (final byte b : baos.toByteArray())
            {
                rb.append(Byte.toString(b)).append(",");

                if (rb.length() - lastnewline > 64)
                {
                    rb.append(LINE_BREAK);
                    lastnewline = rb.length();
                }
            }
            // If the last byte triggered a break, that dangling break is removed. The next step
            // then drops the final comma.
            if (lastnewline == rb.length())
            {
                rb.delete(lastnewline - LINE_BREAK.length(), lastnewline);
            }
            rb.deleteCharAt(rb.length() - 1);
            baos.close();
            repr = rb.toString();
        } 
        catch (IOException ioe)
        {
            // An IOException, such as an object that cannot be serialized, is put into the text
            // instead of being thrown.
            repr = "Serialization Error: " + ioe.toString();
        }

        return "(" + clName + ")LogHelper.fromRepr(\"" + repr + "\")";
    }


    /**
     * Takes the text between the first and last double quote, removes all whitespace, and then
     * removes the quote-plus-quote joins. For example, "1,2," +\n "3" becomes 1,2,3, the form
     * fromRepr parses.
     */
    public static String extractParam(String toReprString)
    {
        int start = toReprString.indexOf("\"") + 1;
        int end = toReprString.lastIndexOf("\"");

        return toReprString.substring(start, end).replaceAll("\\s*", "").replaceAll("\"\\+\"", "");
    }

    /**
     * Every comma-separated token must parse as a byte from -128 to 127; a bad token throws
     * NumberFormatException. Read or class errors print a stack trace and return null.
     */
    public static Object fromRepr(final String repr)
    {
        String[] items = repr.split(",");
        byte[] byteRep = new byte[items.length];
        for (int i = 0; i < items.length; i++)
        {
            byteRep[i] = Byte.valueOf(items[i]);
        }

        Object result = null;
        ByteArrayInputStream bais = null;
        ObjectInputStream ois = null;

        try
        {
            bais = new ByteArrayInputStream(byteRep);
            ois = new WLMObjectInputStream(bais, s_pkgNameMap, s_classUIDMap, s_classNameMap);

            result = ois.readObject();

            ois.close();
            bais.close();
        } 
        catch (IOException ioe)
        {
            ioe.printStackTrace();
        } 
        catch (ClassNotFoundException cnfe)
        {
            cnfe.printStackTrace();
        }

        return result;
    }


    /**
     * Produces the BeginObj tag, the simple class name, toString() in angle brackets and a
     * newline. A LoggableFact also adds its logFact text.
     */
    public static String logObj(Object obj)
    {
        String clName = obj.getClass().getSimpleName();
        String objf = LogTags.getTag("LogTags.BeginObj");
        String logFact = "";
        if (obj instanceof LoggableFact)
        {
            LoggableFact lf = (LoggableFact) obj;
            logFact = lf.logFact();
        }
        StringBuilder objMesg = new StringBuilder();
        objMesg.append(objf).append(clName)
               .append("<").append(obj.toString()).append(">")
               .append("\n")
               .append(logFact);

        return objMesg.toString();
    }


    /**
     * Applies toRepr's 64-character line breaking to an existing comma list after removing all
     * whitespace. For example, "1, 2, 3" becomes "\"1,2,3\"".
     */
    public static String makeMultiLine(String hugeStr)
    {
        String[] items = hugeStr.replaceAll("\\s*", "").split(",");

        final String LINE_BREAK = "\" +\n        \"";
        final StringBuilder rv = new StringBuilder("\"");
        int lastnewline = 0;

        for (final String item : items)
        {
            rv.append(item).append(",");

            if (rv.length() - lastnewline > 64)
            {
                rv.append(LINE_BREAK);
                lastnewline = rv.length();
            }
        }

        if (lastnewline == rv.length())
        {
            rv.delete(lastnewline - LINE_BREAK.length(), lastnewline);
        }
        // Drops the trailing comma left by the loop.
        rv.deleteCharAt(rv.length() - 1);
        rv.append("\"");

        return rv.toString();
    }


}
