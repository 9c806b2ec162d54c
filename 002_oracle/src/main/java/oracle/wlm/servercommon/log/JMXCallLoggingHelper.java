/*
 * Builds XML-like trace text for a JMX operation call and for its return. Parameter names are
 * paired with values by index, and the names become element tags. Neither names nor values are
 * escaped. A null value prints as "null". An array value, including a primitive array, is
 * flattened into comma-separated element strings. Both methods only return the text; the caller
 * decides where to log it.
 */
package oracle.wlm.servercommon.log;

import java.lang.reflect.Array;

import oracle.wlm.servercommon.exceptions.WLMUncheckedInternalErrorException;

public class JMXCallLoggingHelper
{
    /**
     * For example, operation "start" with names {"name","ids"} and values {"db1", new int[]{1,2}}
     * gives "\n<JMXCall>\n  <operation>start</operation>\n  <name>db1</name>\n  <ids>1,
     * 2</ids>\n</JMXCall>\n".
     */
    public static String logJMXCall(final String mBeanOperation, final String[] args, final Object[] arguments)
    {
        // Names and values must pair one to one; a mismatch raises the unchecked internal error
        // Wlmf-3016.
        if (args.length != arguments.length)
        {
            throw new WLMUncheckedInternalErrorException("Wlmf-3016");
        }
        final StringBuilder sb = new StringBuilder();
        sb.append("\n<JMXCall>\n");
        sb.append("  <operation>" + mBeanOperation + "</operation>\n");
        for (int i = 0; i < args.length; i++)
        {
            sb.append("  <" + args[i] + ">");
            if (arguments[i] == null)
            {
                sb.append("null");
            }
            else if (arguments[i].getClass().isArray() == true)
            {
                // Array values may hold objects or primitives such as int[]; elements are read
                // through reflection, which boxes primitive values.
                for (int j = 0; j < Array.getLength(arguments[i]); j++)
                {
                    if (j > 0)
                    {
                        sb.append(", ");
                    }
                    // An element that is itself an array is not flattened further and prints
                    // through its own toString.
                    if (Array.get(arguments[i], j) == null)
                    {
                        sb.append("null");
                    }
                    else
                    {
                        sb.append(Array.get(arguments[i], j));
                    }
                }
            }
            else
            {
                sb.append(arguments[i]);
            }
            sb.append("</" + args[i] + ">\n");
        }
        sb.append("</JMXCall>\n");
        return sb.toString();
    }

    /**
     * When isVoidReturn is true, result is ignored and no returnValue element is written.
     */
    public static String logJMXReturn(final String mBeanOperation, final boolean isVoidReturn, final Object result)
    {
        final StringBuilder sb = new StringBuilder();
        sb.append("\n<JMXCallReturn>\n");
        sb.append("  <operation>" + mBeanOperation + "</operation>\n");
        if (isVoidReturn == false)
        {
            sb.append("  <returnValue>");
            if (result == null)
            {
                sb.append("null");
            }
            else if (result.getClass().isArray() == true)
            {
                // Flattens an array result the same way logJMXCall flattens array arguments.
                for (int i = 0; i < Array.getLength(result); i++)
                {
                    if (i > 0)
                    {
                        sb.append(", ");
                    }
                    if (Array.get(result, i) == null)
                    {
                        sb.append("null");
                    }
                    else
                    {
                        sb.append(Array.get(result, i));
                    }
                }
            }
            else
            {
                sb.append(result);
            }
            sb.append("</returnValue>\n");
        }
        sb.append("</JMXCallReturn>\n");
        return sb.toString();
    }


}
