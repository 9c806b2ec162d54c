/*
 * Holds one message part: a message ID plus an ordered list of parameters kept as String, Double
 * or Calendar objects. Parameters come in through the addParam overloads or the list constructor.
 * getMsgPartType turns them, in the same order, into the schema's string, numeric and date/time
 * parameter elements. toString resolves the ID through the WLMMessages resource bundle and fills
 * the parameters into the pattern, while describe prints the raw ID and values without a bundle.
 * Equality and hashing use the ID and the full parameter list, so parameter order matters.
 */
package oracle.wlm.rulefacts;

import java.io.Serializable;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.ResourceBundle;

import oracle.wlm.schemas.wlmcommon.MsgPartType;
import oracle.wlm.schemas.wlmcommon.ObjectFactory;

/**
 * One part of a log message: a message ID together with its
 * string, numeric and date/time parameters.
 */
public class MsgPart implements Serializable {
    
    private static final long serialVersionUID = 1L;
    
    private final String m_msgID;
	private final List<Object> m_parmList;
	
	public MsgPart(String msgID) {
		m_msgID = msgID;
		m_parmList = new ArrayList<Object>();
	}
	
	public MsgPart(String msgID, List<?> values) {
	    this(msgID);
		// Look at the values and append them to the parm list in order...
		for (Object param: values) {
			if (param instanceof String) {
				addParam((String) param);
			} else if (param instanceof Double) {
				addParam(((Double) param).doubleValue());
			} else if (param instanceof Calendar) {
				addParam((Calendar) param);
			} else {
				throw new IllegalArgumentException("BUG:  invalid parameter type supplied to MsgPart.");
			}
		}
	}
	
	/**
	 * Create a message part with a name and two numeric parameters.
	 */
	public MsgPart(String msgID, String name, int p1, int p2) {
		this(msgID);
		addParam(name);
		addParam(p1);
		addParam(p2);
	}
	
	/**
	 * Create the equivalent schema message part.
	 * @return
	 */
	public MsgPartType getMsgPartType() {

        // Get the factory instance...
        ObjectFactory commonFactory = new ObjectFactory();
		MsgPartType mpt = commonFactory.createMsgPartType(); 
		mpt.setMsgID(m_msgID);
		// The schema keeps all three parameter kinds in one mixed list, so appending in m_parmList
		// order keeps each parameter at its position.
		List<Object> pList = mpt.getStrParmOrNumParmOrDTParm();
		for (Object param: m_parmList) {
			if (param instanceof String) {
				MsgPartType.StrParm parmElem = commonFactory.createMsgPartTypeStrParm();
				parmElem.setValue((String) param);
				pList.add(parmElem);
			} else if (param instanceof Double) {
				MsgPartType.NumParm parmElem = commonFactory.createMsgPartTypeNumParm();
				parmElem.setValue((Double) param);
				pList.add(parmElem);
			} else if (param instanceof Calendar) {
				MsgPartType.DTParm parmElem = commonFactory.createMsgPartTypeDTParm();
				parmElem.setValue((Calendar) param);
				pList.add(parmElem);
			} else {
				throw new IllegalStateException("BUG:  invalid parameter type in MsgPart.m_parmList.");
			}
		}
		return mpt;
	}
	
	public void addParam(String s) {
		m_parmList.add(s);
	}
	
	public void addParam(int i) {
		// Widened to double, so addParam(2) and addParam(2.0) store equal values and give equal
		// parts.
		addParam((double) i);
	}
	
	public void addParam(double d) {
		m_parmList.add(Double.valueOf(d));
	}
	
	public void addParam(Calendar cal) {
		m_parmList.add(cal);
	}
	
	public String getMsgID() {
	    return m_msgID;
	}

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + ((m_msgID == null) ? 0 : m_msgID.hashCode());
        result = prime * result + ((m_parmList == null) ? 0 : m_parmList.hashCode());
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (!(obj instanceof MsgPart))
            return false;
        MsgPart other = (MsgPart) obj;
        if (m_msgID == null) {
            if (other.m_msgID != null)
                return false;
        } else if (!m_msgID.equals(other.m_msgID))
            return false;
        if (m_parmList == null) {
            if (other.m_parmList != null)
                return false;
        } else if (!m_parmList.equals(other.m_parmList))
            return false;
        return true;
    }

    @Override
    public String toString() {
        ResourceBundle bun = ResourceBundle.getBundle("oracle.wlm.rules.WLMMessages");
        // The parameters fill the pattern's {0}, {1} and so on by position; an ID missing from the
        // bundle makes getString throw MissingResourceException.
        return MessageFormat.format(bun.getString(m_msgID),m_parmList.toArray());
    }
    
    public String describe() {
        // Example: ID "X" with parameters "pool" and 2 gives MsgPart(msgID: "X", paramList[pool,
        // 2.0]).
        StringBuilder rv = new StringBuilder("MsgPart(msgID: \"").append(m_msgID).append("\", paramList[");
        String sep  = "";
        for (Object param: m_parmList) {
            rv.append(sep).append(String.valueOf(param));
            sep = ", ";
        }
        rv.append("])");
        return rv.toString();
    }
};
