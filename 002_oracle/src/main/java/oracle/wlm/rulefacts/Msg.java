/*
 * Builds a log message as a schema MsgType obtained from ObjectFactory, and hides that type behind
 * add methods. Each addMsgPart overload collects its parameters into a MsgPart, then appends that
 * part's converted MsgPartType to the message's part list in call order. The part is converted at
 * the moment it is added, so later changes to that MsgPart object do not show in this message.
 */
package oracle.wlm.rulefacts;

import java.util.List;

import oracle.wlm.schemas.wlmcommon.MsgPartType;
import oracle.wlm.schemas.wlmcommon.MsgType;
import oracle.wlm.schemas.wlmcommon.ObjectFactory;

/**
 * A log message made of message parts.  Its purpose
 * is to hide the representation of the message, which is
 * an MsgType created by the schema ObjectFactory.
 */
public class Msg {
	
	private MsgType m_mt = null;
	
	public Msg() {
		
		// Get the factory instance...
		ObjectFactory commonFactory = new ObjectFactory();
		
		// Create the top-level message object...
		m_mt = commonFactory.createMsgType();
	}
	
	public Msg(String msgID) {
		// Adds one part with no parameters for the given message ID.
		this();
		addMsgPart(msgID);
	}

	public void setResource(String value) {
		m_mt.setResource(value);
	}

	public String getResource() {
		return m_mt.getResource();
	}

	public MsgType getMsgType() {
		return m_mt;
	}
	
	// Add a message part to this message...
	public void addMsgPart(MsgPart mpt) {
		// Appends to the list returned by the MsgType, so the part lands in the message itself.
		List<MsgPartType> msgPartList = m_mt.getMsgPart();
		msgPartList.add(mpt.getMsgPartType());
	}
	
	/**
	 * Only String, Double and Calendar elements are accepted; a list holding an Integer such as 3
	 * makes the MsgPart constructor throw IllegalArgumentException.
	 */
	public void addMsgPart(String msgID, List<?> values) throws Exception {
		addMsgPart(new MsgPart(msgID, values));
	}
	
	public void addMsgPart(String msgID) {
		addMsgPart(new MsgPart(msgID));
	}
	
    public void addMsgPart(String msgID, double d) {
        MsgPart mpt = new MsgPart(msgID);
        mpt.addParam(d);
        addMsgPart(mpt);
    }
	
	public void addMsgPart(String msgID, String name, int p1, int p2) {
		MsgPart mpt = new MsgPart(msgID);
		mpt.addParam(name);
		mpt.addParam(p1);
		mpt.addParam(p2);
		addMsgPart(mpt);
	}

	public void addMsgPart(String msgID, String name, double p1, double p2) {
		MsgPart mpt = new MsgPart(msgID);
		mpt.addParam(name);
		mpt.addParam(p1);
		mpt.addParam(p2);
		addMsgPart(mpt);
	}

    public void addMsgPart(String msgID, String sName) {
        MsgPart mpt = new MsgPart(msgID);
        mpt.addParam(sName);
        addMsgPart(mpt);
    }
    
	public void addMsgPart(String msgID, String sName1, String sName2) {
		MsgPart mpt = new MsgPart(msgID);
		mpt.addParam(sName1);
		mpt.addParam(sName2);
		addMsgPart(mpt);
	}

	public void addMsgPart(String msgID, String sName1, String sName2, String sName3) {
		MsgPart mpt = new MsgPart(msgID);
		mpt.addParam(sName1);
		mpt.addParam(sName2);
		mpt.addParam(sName3);
		addMsgPart(mpt);
	}
};
