package oracle.wlm.servercommon.log;

import java.util.HashMap;
import java.util.Map;

/**
 * Marker strings that frame fact dumps and server-category records in the logs, so that a reader
 * (or a script) can find them. Looked up by name, e.g. getTag("LogTags.BeginFact"); called from
 * static initialisers, so an unknown name gives the name itself instead of failing.
 */
public class LogTags
{
    private static final Map<String, String> s_tags = new HashMap<String, String>();

    static
    {
        s_tags.put("LogTags.BeginFact", "<Fact>");
        s_tags.put("LogTags.EndFact", "</Fact>");
        s_tags.put("LogTags.BeginFactBlock", "<FactBlock>");
        s_tags.put("LogTags.EndFactBlock", "</FactBlock>");
        s_tags.put("LogTags.BeginFactDump", "<FactDump>");
        s_tags.put("LogTags.EndFactDump", "</FactDump>");
        s_tags.put("LogTags.BeginObj", "<Obj>");
        s_tags.put("LogTags.DslDelim", "<DSL>");
        s_tags.put("LogTags.SvrCatBegin", "<SvrCat>");
        s_tags.put("LogTags.SvrCatEnd", "</SvrCat>");
        s_tags.put("LogTags.SvrCatDelim", ";");
        s_tags.put("LogTags.SvrCatTime", "time=");
        s_tags.put("LogTags.SvrCatDonor", "donor=");
        s_tags.put("LogTags.SvrCatTarget", "target=");
        s_tags.put("LogTags.SvrCatContains", "contains=");
    }

    private LogTags()
    {
    }

    public static String getTag(String key)
    {
        String tag = s_tags.get(key);
        return tag != null ? tag : key;
    }
}
