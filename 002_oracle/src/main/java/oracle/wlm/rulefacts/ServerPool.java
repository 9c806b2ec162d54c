/*
 * Describes a server pool by id, type and icg name as a serializable, loggable fact. toString
 * gives the text that logFact wraps in begin and end fact tags.
 */
package oracle.wlm.rulefacts;

import java.io.Serializable;

import oracle.wlm.servercommon.log.LogTags;
import oracle.wlm.servercommon.log.LoggableFact;

public class ServerPool implements Serializable, LoggableFact
{

    private static final long serialVersionUID = 1L;
    private String m_spId;
    private SpType m_spType;
    private String m_icgName;

    /**
     * Defaults are an empty id, an empty icg name and type SpType.Rac, so toString works before
     * any setter runs.
     */
    public ServerPool()
    {
        m_spId = "";
        m_spType = SpType.Rac;
        m_icgName = "";
    }

    public ServerPool(String spId, SpType spType, String icgName)
    {
        super();
        m_spId = spId;
        m_spType = spType;
        m_icgName = icgName;
    }

    public String getSpId()
    {
        return m_spId;
    }

    public void setSpId(String spId)
    {
        this.m_spId = spId;
    }

    public SpType getSpType()
    {
        return m_spType;
    }

    public void setSpType(SpType spType)
    {
        m_spType = spType;
    }

    public String getIcgName()
    {
        return m_icgName;
    }

    public void setIcgName(String icgName)
    {
        m_icgName = icgName;
    }
    
    /**
     * Calls name() on the type, so a null type stored through the constructor or setter makes this
     * method, and logFact with it, throw NullPointerException.
     */
    public String toString()
    {
        return "ServerPool(spId:\"" + m_spId
                + "\", spType:SpType." + m_spType.name() + ", icgName:\"" + m_icgName + "\")";
    }

    /**
     * Tags are fetched on each call, and a newline follows the end tag.
     */
    public String logFact()
    {
        StringBuilder logMsg = new StringBuilder();
        String bf = LogTags.getTag("LogTags.BeginFact");
        String ef = LogTags.getTag("LogTags.EndFact");
        logMsg.append(bf).append(toString()).append(ef).append("\n");
        return logMsg.toString();
    }
    
}
