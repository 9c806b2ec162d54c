package oracle.wlm.servercommon.models;

import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

public class MapUtils {
	
	private MapUtils(){}
	
	/*
	 * find the highest or lowest N elements of an input map and return them in a map
	 * order: true for lowest, false for highest
	 * outsize: the number of highest/lowest elements to return
	 */
	public static Map<String, Double> topN(final Map<String, Double> unsortedMap, final int outsize, final boolean order) {
		
		if (!unsortedMap.isEmpty()){
			// When the map has no more than outsize entries, a copy of the whole map is returned.
			if (unsortedMap.keySet().size() > outsize){
			
				//convert map to a list of elements for sorting
				List<Entry<String, Double>> list = new LinkedList<Entry<String, Double>>(unsortedMap.entrySet());
				
				// Collections.sort is stable, so ties keep entry-set iteration order. A null value
				// throws here.
				Collections.sort(list, new Comparator<Entry<String, Double>>(){

					@Override
					public int compare(Entry<String, Double> o1,
							Entry<String, Double> o2) {
						if (order) {
							return o1.getValue().compareTo(o2.getValue());
						} else {
							return o2.getValue().compareTo(o1.getValue());
						}
					}
					
				});
				
				//return the top outsize elements of the sorted list in a new map
				Map<String, Double> topMap = new HashMap<String, Double>();	
				for (Entry<String, Double> entry : list.subList(0, outsize)) {
					topMap.put(entry.getKey(), entry.getValue());
				}
				
				return topMap;
			}
		}
		return new HashMap<>(unsortedMap);
	}
}
