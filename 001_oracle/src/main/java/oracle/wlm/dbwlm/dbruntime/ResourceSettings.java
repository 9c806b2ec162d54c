package oracle.wlm.dbwlm.dbruntime;

import java.util.Enumeration;
import java.util.Properties;
import java.util.Vector;

/**
 * This class holds Resource Settings to send to OCR. The Resource Settings held
 * are for PC to CG mapping at present. This extends Properties, but is not
 * exactly same semantics.
 * 
 */

public class ResourceSettings extends Properties {

    /**
     * Creates an empty resource settings.
     */
    public ResourceSettings() {
    }

    public ResourceSettings(ResourceSettings rs) {

	// Fill up ourself with contents of rs using the Property of the base
	// class
	for (String pc : rs.getPerformanceClasses()) {
	    // Only the mappings visible through rs's property names are copied.
	    this.setProperty(pc, rs.getMappingConsumerGroup(pc));
	}
    }

    /**
     * Returns list of Performance Classes which have mappings.
     * 
     * @return list of Performance Classes
     */
    public Vector<String> getPerformanceClasses() {
	Vector<String> perfClasses = new Vector<String>();
	// Enumeration order follows the hashtable, not insertion order. Per Properties, a non-String
	// key makes propertyNames throw ClassCastException.
	Enumeration<?> perfClassList = this.propertyNames();
	while (perfClassList.hasMoreElements()) {
	    perfClasses.add((String) perfClassList.nextElement());
	}
	return perfClasses;
    }

    /**
     * One entry per PC, so a consumer group appears once for each PC mapped to it. Its order
     * matches getPerformanceClasses only if the mapping did not change between the two calls.
     */
    public Vector<String> getConsumerGroups() {
	Vector<String> cGroups = new Vector<String>();
	Enumeration<?> perfClassList = this.propertyNames();
	while (perfClassList.hasMoreElements()) {
	    cGroups.add(getProperty((String) perfClassList.nextElement()));
	}

	return cGroups;
    }

    /**
     * Returns mapping. If mapping not present return value will be null.
     * 
     * @param performanceClass
     * @return mapping for specified performance class
     */
    public String getMappingConsumerGroup(String performanceClass) {
	return super.getProperty(performanceClass);
    }

    /**
     * Overwrites any existing mapping for the PC.
     */
    public void addMapping(String performanceClass, String consumerGroup) {
	super.setProperty(performanceClass, consumerGroup);
    }
}
