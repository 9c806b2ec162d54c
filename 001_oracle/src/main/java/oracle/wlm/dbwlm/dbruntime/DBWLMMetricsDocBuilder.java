/*
 * Turns a list of WLM internal metrics samples into one XML history document, checks it against
 * the history-data schema and returns it as a string. createHistDoc walks the samples and applies
 * the interval rule: for FIVESEC it keeps every sample and takes the first one's time as the start
 * time, and for SIXTYSECS it rounds each time up to a whole minute and skips minutes already seen.
 * From each kept sample it collects one PCKey per distinct key and one MetricsData per PC and per
 * busy SP. HistData.toXML then joins the header, start time, keys and metrics, using the small
 * string helpers, and each nested value class writes its own element.
 */
package oracle.wlm.dbwlm.dbruntime;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.TimeZone;

import oracle.cluster.wlm.container.framework.WLMServiceCommon;
import oracle.wlm.common.log.WLMLogger;
import oracle.wlm.helpers.RoundingHelper;
import oracle.wlm.servercommon.exceptions.WLMUncheckedInternalErrorException;
import oracle.wlm.servercommon.topology.PhysDomain;
import oracle.wlm.servercommon.util.SPMetrics;
import oracle.wlm.servercommon.util.SliceToSpMetricsAggregator;
import oracle.wlm.util.WLMSchemaHelper;
import oracle.wlm.util.WLMValidationException;
import oracle.wlm.util.WLMValidator;

/**
 * Class builds a XML document based on set of input parameters. It accepts a 
 * <code>List</code> of <code>WLMInternalMetrics</code>.
 */
public final class DBWLMMetricsDocBuilder {
    /**
     * SimpleDateFormat is not thread-safe, so each thread gets its own instance. The XXX offset
     * pattern with the UTC zone prints the offset as Z.
     */
    private static final String UTC = "UTC";
    private static final String DATE_FORMAT = "yyyy-MM-dd'T'HH:mm:ss.SSSXXX";
    private static final ThreadLocal<SimpleDateFormat> SDF
        = new ThreadLocal<SimpleDateFormat>() {
        @Override
        protected SimpleDateFormat initialValue() {
            // The pattern applied below replaces the default date-time pattern, so only the
            // locale's formatter class is reused.
            SimpleDateFormat sdf = (SimpleDateFormat) DateFormat.getDateTimeInstance();
            sdf.setTimeZone(TimeZone.getTimeZone(UTC));
            sdf.applyPattern(DATE_FORMAT);
            return sdf;
        }
    };
    /**
     * Turns a list into the varargs array that elem and buildStr expect.
     */
    private static CharSequence[] toArray(List<CharSequence> list) {
        return list.toArray(new CharSequence[list.size()]);
    }
    /**
     * All timestamps in the document go through here, so they share one format and one zone.
     */
    private static String dateToStr(Calendar calendar) {
        return SDF.get().format(calendar.getTime());
    }
    /**
     * These are XML tokens and element or attribute names. The schema named in createHistDoc
     * validates the output, so renaming any of them can make validation fail.
     */
    private static final String HEADER = "<?xml version = '1.0' encoding = 'UTF-8'?>";
    private static final String XML_NS = "xmlns";
    private static final String WLM_NS = "http://xmlns.oracle.com/wlm";
    private static final String LT = "<";
    private static final String GT = ">";
    private static final String SLASH = "/";
    private static final String DQ = "\"";
    private static final String SPACE = " ";
    private static final String EQUALS = "=";
    private static final String HISTDATA = "WLMHistData";
    private static final String START_TIME = "startTime";
    private static final String PC_KEY = "PCKey";
    private static final String KEY = "key";
    private static final String PCN = "PCN";
    private static final String SPN = "SPN";
    private static final String SPT = "SPT";
    private static final String EDGE = "edge";
    private static final String MD = "MD";
    private static final String TS = "TS";
    private static final String KEY_REF = "keyRef";
    private static final String SM = "SM";
    private static final String RCS = "RCS";
    private static final String RCO = "RCO";
    private static final String PSM = "PSM";
    private static final String AV = "AV";
    private static final String LAT = "LAT";
    private static final String RM = "RM";
    private static final String RN = "RN";
    private static final String RU = "RU";
    private static final String RW = "RW";
    private static final String HASH = "#";
    private static final String SP_TYPE_DB = "DB";

    /**
     * Adds up the lengths first and sizes the builder to fit, so appending never reallocates.
     * Every piece must be non-null, because length() on a null throws NullPointerException.
     */
    private static StringBuilder buildStr(CharSequence...  strings) {
        int capacity = 0;
        for (CharSequence string : strings) {
            capacity += string.length();
        }
        StringBuilder sb = new StringBuilder(capacity);
        for (CharSequence string : strings) {
            sb.append(string);
        }
        return sb;
    }
    private static StringBuilder buildStr(List<CharSequence> strings) {
        return buildStr(strings.toArray(new CharSequence[strings.size()]));
    }

    /**
     * The attrs must already be formatted name="value" pieces. The size is 3 fixed pieces (<,
     * name, >), plus a space and an attr for each attribute, plus / when self-closing. For
     * example, three attributes with close=true give 3+6+1=10 pieces and output like <RM a b c/>.
     */
    private static StringBuilder doElem(CharSequence name, boolean close, CharSequence...
attrs) {
        final int len = 3 + (2 * attrs.length) + (close ? 1 : 0);
        List<CharSequence> strings = new ArrayList<CharSequence>(len);
        strings.add(LT);
        strings.add(name);
        for (CharSequence attr : attrs) {
            strings.add(SPACE);
            strings.add(attr);
        }
        if (close) {
            strings.add(SLASH);
        }
        strings.add(GT);
        return buildStr(strings);
    }

    /**
     * Self-closing element with no body.
     */
    private static StringBuilder elem(String name, CharSequence... attrs) {
        return doElem(name, true, attrs);
    }
    /**
     * Start tag only. The caller must later add the matching closeElem.
     */
    private static StringBuilder openElem(String name, CharSequence... attrs) {
        return doElem(name, false, attrs);
    }

    private static StringBuilder closeElem(String name) {
        return buildStr(LT,SLASH,name,GT);
    }

    /**
     * Produces name="value" and inserts the value as given, for example attr("RN", "x") gives
     * RN="x".
     */
    private static StringBuilder attr(String name, CharSequence value) {
        return buildStr(name,EQUALS,DQ,value,DQ);
    }

    /**
     * String.valueOf writes NaN literally, so toXML is arranged to leave out the NaN fields.
     */
    private static StringBuilder attr(String key, double value) {
        return attr(key, String.valueOf(value));
    }

    private static StringBuilder wlmNs() {
        return attr(XML_NS, WLM_NS);
    }

    /**
     * Root of the document: a start time, the key table, then the metrics entries, written in that
     * order.
     */
    static final class HistData {
        private final Calendar m_startTime;
        private final List<PCKey> m_pcKeys;
        private final List<MetricsData> m_metricsData;

        private HistData(Calendar startTime, List<PCKey> pcKeys,
                         List<MetricsData> metricsData) {
            m_startTime = startTime;
            m_pcKeys = pcKeys;
            m_metricsData = metricsData;
        }

        static HistData of(Calendar startTime, List<PCKey> pcKeys,
                           List<MetricsData> metricsData) {
            return new HistData(startTime, pcKeys, metricsData);
        }

        Calendar getStartTime() {
            return m_startTime;
        }

        List<PCKey> getPcKeys() {
            return m_pcKeys;
        }

        List<MetricsData> getMetricsData() {
            return m_metricsData;
        }

        String toXML() {
            // Six fixed pieces (header, root open, startTime open, date, startTime close, root
            // close), plus one per key and one per metrics entry.
            final int len = 6 + getPcKeys().size() + getMetricsData().size();
            List<CharSequence> strings = new ArrayList<CharSequence>(len);
            strings.add(HEADER);
            strings.add(openElem(HISTDATA, wlmNs()));
            strings.add(openElem(START_TIME));
            // startTime must be non-null. createHistDoc always sets it, using the current time
            // when the metrics list is empty.
            strings.add(dateToStr(getStartTime()));
            strings.add(closeElem(START_TIME));
            for (PCKey pcKey : getPcKeys()) {
                strings.add(pcKey.toXML());
            }
            for (MetricsData metricsData : getMetricsData()){
                strings.add(metricsData.toXML());
            }
            strings.add(closeElem(HISTDATA));
            return new String(buildStr(strings));
        }
    }

    /**
     * An entry in the key table. Plain PC keys carry only the PC name, while SP keys also carry
     * the SP name and type. Both factories set edge to true.
     */
    static final class PCKey {
        private final String m_key;
        private final String m_pcName;
        private final String m_spName;
        private final String m_spType;
        private final boolean m_edge;

        private PCKey(String key, String pcName, String spName, String spType,
                      boolean edge) {
            m_key = key;
            m_pcName = pcName;
            m_spName = spName;
            m_spType = spType;
            m_edge = edge;
        }

        static PCKey ofPc(String key, String pcName) {
            return new PCKey(key, pcName, null, null, true);
        }

        static PCKey ofSp(String key, String pcName, String spName,
                          String spType) {
            return new PCKey(key, pcName, spName, spType, true);
        }

        String getKey() {
            return m_key;
        }

        String getPcName() {
            return m_pcName;
        }

        String getSpName() {
            return m_spName;
        }

        String getSpType() {
            return m_spType;
        }

        boolean isEdge() {
            return m_edge;
        }

        StringBuilder toXML() {
            // Capacity is key, PCN and edge, plus SPN and SPT when an SP name is present.
            int len = 3 + (getSpName() != null ? 2 : 0);
            List<CharSequence> attrs = new ArrayList<CharSequence>(len);
            attrs.add(attr(KEY, getKey()));
            attrs.add(attr(PCN, getPcName()));
            if (getSpName() != null) {
                attrs.add(attr(SPN, getSpName()));
                attrs.add(attr(SPT, getSpType()));
            }
            attrs.add(attr(EDGE, String.valueOf(isEdge())));
            return elem(PC_KEY, toArray(attrs));
        }
    }

    /**
     * One timestamped sample for the PC or SP whose key table entry matches keyRef.
     */
    static final class MetricsData {
        private final Calendar m_timestamp;
        private final String m_keyRef;
        private final SystemMetrics m_systemMetrics;
        private final List<ResourceMetrics> m_rsrcMetrics;

        private MetricsData(Calendar timestamp, String keyRef,
                            SystemMetrics systemMetrics,
                            List<ResourceMetrics> rsrcMetrics) {
            m_timestamp = timestamp;
            m_keyRef = keyRef;
            m_systemMetrics = systemMetrics;
            m_rsrcMetrics = rsrcMetrics;
        }

        static MetricsData of(Calendar timestamp, String keyRef,
                              SystemMetrics systemMetrics,
                              List<ResourceMetrics> rsrcMetrics) {
            return new MetricsData(timestamp, keyRef, systemMetrics, rsrcMetrics);
        }

        /**
         * The PC's keyRef is its name, which matches the key that createHistDoc gives PCKey.ofPc.
         * No resource elements are written for PC entries.
         */
        static MetricsData ofPcMetrics(Calendar timestamp, PCMetrics pcm) {
            return new MetricsData(
                timestamp, pcm.getPCName(),
                SystemMetrics.ofPcMetrics(pcm),
                null);
        }

        static MetricsData ofSpMetrics(Calendar timestamp, String keyRef,
                                       SPMetrics spm, double spAllReqSucc) {
            List<ResourceMetrics> rsrcMetrics = new ArrayList<ResourceMetrics>();
            // The weight is this SP's share of the PC's successful request rate. For example, an
            // SP rate of 30 in a PC total of 120 gives 0.25, so a resource usage of 0.8 is
            // reported as 0.2, rounded down to 6 places.
            final double weight = spm.getReqRateSuccess() / spAllReqSucc;
            for (RsrcMetrics rsrc : spm.getRsrcMetrics()) {
                rsrcMetrics.add(
                    ResourceMetrics.of(
                        rsrc.getRsrcName(),
                        RoundingHelper.roundDownTo6(weight * rsrc.getUsage()),
                        RoundingHelper.roundDownTo6(weight * rsrc.getWait())));
            }

            return new MetricsData(timestamp, keyRef,
                                   SystemMetrics.ofSpMetrics(spm, spAllReqSucc),
                                   rsrcMetrics);
        }

        public Calendar getTimestamp() {
            return m_timestamp;
        }

        public String getKeyRef() {
            return m_keyRef;
        }

        public SystemMetrics getSystemMetrics() {
            return m_systemMetrics;
        }

        public List<ResourceMetrics> getRsrcMetrics() {
            return m_rsrcMetrics;
        }

        StringBuilder toXML() {
            // Capacity covers the MD open tag, the SM element and the MD close tag, plus one per
            // resource.
            final int len = 3 + (getRsrcMetrics() != null ? getRsrcMetrics().size() : 0);
            List<CharSequence> strings = new ArrayList<CharSequence>(len);
            strings.add(openElem(MD,
                                 attr(TS, dateToStr(getTimestamp())),
                                 attr(KEY_REF, getKeyRef())));
            // The SM element always comes before the RM elements inside MD.
            strings.add(getSystemMetrics().toXML());

            if (getRsrcMetrics() != null) {
                for (ResourceMetrics rsrcm: getRsrcMetrics()) {
                    strings.add(rsrcm.toXML());
                }
            }
            strings.add(closeElem(MD));
            return buildStr(strings);
        }
    }

    /**
     * Holds both PC and SP system metrics. The flag decides which four attributes toXML writes,
     * and each constructor fills the field that goes unused in its own shape with NaN.
     */
    static final class SystemMetrics {
        private final boolean m_pcMetrics;
        private final double m_reqCountSucc;
        private final double m_reqCountOther;
        private final double m_psm;
        private final double m_avgValue;
        private final double m_layerActiveTime;

        private SystemMetrics(boolean pcMetrics, double reqCountSucc,
                              double reqCountOther, double psm,
                              double avgValue, double layerActiveTime) {
            m_pcMetrics = pcMetrics;
            m_reqCountSucc = reqCountSucc;
            m_reqCountOther = reqCountOther;
            m_psm = psm;
            m_avgValue = avgValue;
            m_layerActiveTime = layerActiveTime;
        }

        /**
         * Layer active time is NaN here because PC output writes PSM instead of LAT.
         */
        static SystemMetrics ofPcMetrics(PCMetrics pcm) {
            return new SystemMetrics(
                true,
                RoundingHelper.roundTo6(pcm.getAllSpReqRateSucc()),
                RoundingHelper.roundTo6(pcm.getAllSpReqRateOther()),
                RoundingHelper.roundTo6(pcm.getPSM()),
                RoundingHelper.roundTo6(pcm.getAllSpAvgValue()),
                Double.NaN);
        }

        /**
         * PSM is NaN for SPs. Response time and active time are rounded up. The active time is
         * scaled by the same request-rate share used for the resource metrics.
         */
        static SystemMetrics ofSpMetrics(SPMetrics spm, double spAllReqSucc) {
            return new SystemMetrics(
                false,
                RoundingHelper.roundTo6(spm.getReqRateSuccess()),
                RoundingHelper.roundTo6(spm.getReqRateOther()),
                Double.NaN,
                RoundingHelper.roundUpTo6(spm.getRespTime()),
                RoundingHelper.roundUpTo6(spm.getActiveTime() * (spm.getReqRateSuccess() /
                                                                 spAllReqSucc)));
        }

        boolean isPcMetrics() {
            return m_pcMetrics;
        }

        double getReqCountSucc() {
            return m_reqCountSucc;
        }

        double getReqCountOther() {
            return  m_reqCountOther;
        }

        double getPsm() {
            return m_psm;
        }

        double getAvgValue() {
            return m_avgValue;
        }

        double getLayerActiveTime() {
            return m_layerActiveTime;
        }

        /**
         * The two shapes use a different attribute order, and only the PC shape writes PSM. That
         * keeps the NaN fields out of the output.
         */
        StringBuilder toXML() {
            if (isPcMetrics()) {
                return elem(SM,
                            attr(RCS, getReqCountSucc()),
                            attr(AV, getAvgValue()),
                            attr(RCO, getReqCountOther()),
                            attr(PSM, getPsm()));
            }
            else {
                return elem(SM,
                            attr(RCS, getReqCountSucc()),
                            attr(RCO, getReqCountOther()),
                            attr(AV, getAvgValue()),
                            attr(LAT, getLayerActiveTime()));
            }
        }
    }

    /**
     * Weighted usage and wait for one named resource of an SP.
     */
    static final class ResourceMetrics {
        private final String m_name;
        private final double m_usage;
        private final double m_wait;

        private ResourceMetrics(String name, double usage, double wait) {
            m_name = name;
            m_usage = usage;
            m_wait = wait;
        }

        static ResourceMetrics of(String name, double usage, double wait) {
            return new ResourceMetrics(name, usage, wait);
        }

        public String getName() {
            return m_name;
        }

        public double getUsage() {
            return m_usage;
        }

        public double getWait() {
            return m_wait;
        }

        StringBuilder toXML() {
            return elem(RM,
                        attr(RN, getName()),
                        attr(RU, getUsage()),
                        attr(RW, getWait()));
        }
    }

    /**
     * Method to create a history document in the DB WLM XML format.
     *
     * @param metricsList <code>List</code> of <code>WLMInternalMetrics</code>
     * @param metricsInterval <code>WLMMetricInterval</code> Aggregation interval
     * @param physDomain <code>PhysDomain</code> Physical domain
     */
    public static String createHistDoc(List<WLMInternalMetrics> metricsList,
                                       WLMServiceCommon.WLMMetricInterval metricsInterval,
                                       PhysDomain physDomain, WLMLogger wlmLogger) {

        final TimeZone utc = TimeZone.getTimeZone(UTC);
        Calendar time;
        // For FIVESEC this is only a flag showing that the start time is set. For SIXTYSECS it
        // holds the last accepted minute in epoch milliseconds.
        long timeRecord = 0;
        Calendar startTime = null;
        // Stops a key table entry from being repeated when the same PC or SP shows up in several
        // samples.
        Set<String> keysSet = new HashSet<String>();
        List<PCKey> pcKeys = new ArrayList<PCKey>();
        List<MetricsData> metricsData = new ArrayList<MetricsData>();

        for (WLMInternalMetrics wlmMetrics : metricsList) {
            // Each sample gets a fresh Calendar, because the object is kept by reference in
            // MetricsData and possibly in startTime.
            time = Calendar.getInstance();
            time.setTimeZone(utc);
            time.setTime(wlmMetrics.getEndTimestamp());
            // Any interval other than these two keeps every sample with its raw time, and
            // startTime stays null until the fallback below.
            if (metricsInterval == WLMServiceCommon.WLMMetricInterval.FIVESEC) {
                if (timeRecord == 0) {
                    timeRecord = 1;
                    startTime = time;
                }
            } else if (metricsInterval == WLMServiceCommon.WLMMetricInterval.SIXTYSECS) {
                // Round up to the next full minute and skip samples of a
                // minute already reported
                if (time.getTime().getTime() % 60000L != 0) {
                    // For example, a time of 10:00:30.500 becomes 10:01:30.500 and then
                    // 10:01:00.000. A time already on a whole minute is left as it is.
                    time.setTimeInMillis(time.getTime().getTime() + 60000L);
                    time.set(Calendar.SECOND, 0);
                    time.set(Calendar.MILLISECOND, 0);
                }
                long timeCnt = time.getTime().getTime();
                if (timeRecord == 0) {
                    timeRecord = timeCnt;
                    startTime = time;
                } else {
                    // Only a strictly later minute is accepted. Two samples at :10 and :40 of the
                    // same minute both round to the same value, so the second is dropped along
                    // with all its PC and SP metrics.
                    if (timeCnt > timeRecord) {
                        timeRecord = timeCnt;
                    } else {
                        continue;
                    }
                }
            }

            /* We have some metrics available at PC level */
            for (PCMetrics pcm : wlmMetrics.getPCMetrics()) {
                final String pcName = pcm.getPCName();
                // This PC-wide successful request rate is the denominator of every SP share in
                // this PC.
                final double spAllReqSucc = pcm.getAllSpReqRateSucc();
                String key = pcName;
                if (!keysSet.contains(key)) {
                    pcKeys.add(PCKey.ofPc(key, pcName));
                    keysSet.add(key);
                }

                // PC metrics are reported for every kept sample, even when no SP in it has
                // traffic.
                metricsData.add(MetricsData.ofPcMetrics(time, pcm));
                /* Loop through all the PC's SP */
                List<SPMetrics> spMetricsList =
                    SliceToSpMetricsAggregator.aggregate(wlmMetrics.getSpDisplayIdMap(),
                                                         pcm.getAllSliceMetrics());
                for (SPMetrics spMetrics : spMetricsList) {
                    final String spId = spMetrics.getSPId();
                    String spDisplayName = physDomain.getSpDisplayName(spId);
                    // SP keys have the form #pc#sp, for example #gold#sp1 for PC gold and SP sp1,
                    // so they are kept apart from the plain PC-name key.
                    key =
buildStr(HASH,pcName,HASH,spDisplayName).toString();
                    // The key is registered before the zero-traffic check, so idle SPs still
                    // appear in the key table.
                    if (!keysSet.contains(key)) {
                        pcKeys.add((PCKey.ofSp(key, pcName, spDisplayName, SP_TYPE_DB)));
                        keysSet.add(key);
                    }

                    // An SP with no successful requests gets no MD entry.
                    if (spMetrics.getReqRateSuccess() == 0) {
                        continue; // Do not report empty SPs
                    }

                    metricsData.add(MetricsData.ofSpMetrics(time, key, spMetrics, spAllReqSucc));
                }
            }
        }

        /*
         * Build the history data and convert it into XML
         */
        if (startTime == null) {
            // An empty list, a list with every sample skipped, or an interval outside the two
            // handled ones falls back to the current UTC time. toXML needs a non-null start time.
            startTime = Calendar.getInstance(utc);
        }
        HistData histData = HistData.of(startTime, pcKeys, metricsData);
        String xml = histData.toXML();

        try {
            // The document is returned only if it passes schema validation.
            WLMValidator.saxValidate(xml, WLMSchemaHelper.WLMSchemaLocation.HISTDATA_KEY.value(),
                                     WLMSchemaHelper.WLMSchemaType.HISTDATA, wlmLogger);
        } catch (WLMValidationException ve) {
            // The checked validation error is wrapped in an unchecked internal error carrying its
            // message code, so callers do not declare it.
            throw new WLMUncheckedInternalErrorException("Wlmf-3016",ve);
        }
        return xml;
    }
}
