package oracle.wlm.dbwlm.dbruntime;

import java.util.Iterator;
import java.util.Set;

/**
 * Container for all the Resource Settings which Cluster Manager (OCR) holds.
 * 
 * Access to the mapping is synchronized on this object. This is a PCG to
 * PC mapping container.
 * 
 */
class ResourcePlan {

    /** Container for all the Resource Settings which OCR holds */
    private ResourceSettings m_OcrResourceSettings;

    /**
     * Version of PC to CG mapping. Incremented when there's a change in
     * mapping.
     */
    private int m_pcToCgVer = 0;

    /**
     * MIN_CG_VAL and MAX_CG_VAL are returned as {min, max} by getMinMaxCG.
     */
    private static final int MIN_CG_VAL = 0;
    private static final int MAX_CG_VAL = 7;

    /**
     * Create data structures for PC to CG Mapping
     */
    ResourcePlan() {
	m_OcrResourceSettings = new ResourceSettings();
    }

    /**
     * Delete the mapping.
     */
    synchronized void deleteResourceSettings() {
	m_OcrResourceSettings.clear();
	// Resetting the version to 0 together with the cleared mapping means the next
	// getOcrResourceSettings call seeds the mapping again.
	m_pcToCgVer = 0;
    }

    /**
     * Retrieve the OCR Performance Class to Consumer Group Mapping. If empty,
     * put all the PCs in default CG.
     * 
     * @param pcNames
     *            : Set of all the PC names to be used if the mapping is empty
     * @return OCR PC to CG Mapping
     */
    synchronized ResourceSettings getOcrResourceSettings(Set<String> pcNames) {

	ResourceSettings ocrSettings = null;

	// An empty mapping is seeded lazily with every PC on consumer group "2", and the version
	// becomes 1. If pcNames is empty, the mapping stays empty and the next call seeds it again.
	if (m_OcrResourceSettings.size() == 0) {
	    Iterator<String> perfIter = pcNames.iterator();
	    while (perfIter.hasNext()) {
		String pc = perfIter.next();
		// Map every PC to the default consumer group
		m_OcrResourceSettings.addMapping(pc, "2");
	    }
	    m_pcToCgVer = 1;
	}

	// Callers get a clone, so their edits never touch the mapping held here.
	ocrSettings = (ResourceSettings) m_OcrResourceSettings.clone();

	return ocrSettings;
    }

    /**
     * Update OCR Resource Settings for the differences in Mapping
     * <P>
     * 
     * @param diffSettings
     *            New Mapping or the diff computed from the Computed plan
     */
    synchronized void updateOcrResourceSettings(ResourceSettings diffSettings) {
	// Only adds or overwrites mappings; PCs absent from the diff keep their mapping. The version
	// is incremented even when the diff is empty.
	m_OcrResourceSettings.putAll(diffSettings);
	m_pcToCgVer++;
    }

    synchronized int getPcToCgVersion() {
	return m_pcToCgVer;
    }

    /**
     * Not synchronized because it reads only constants. A new array is returned on each call.
     */
    int[] getMinMaxCG() {
	int[] cgs = new int[2];
	cgs[0] = MIN_CG_VAL;
	cgs[1] = MAX_CG_VAL;
	return cgs;
    }
}
