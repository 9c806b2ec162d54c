/*
 * Holds a what-if scenario as a set of proposed replacement values, each stored as an array whose
 * positions match the names in an InputNames object. Per-pc-name arrays (lambda, cg, priority)
 * follow getPcNames. Per-pool arrays (min, max, size, physical CPUs) follow getSpIds, and
 * configured CPUs follow getConfigSliceIds. Callers set the InputNames first and then create an
 * array, through a plain setter or an all* method. Only after that can they change single entries
 * by name or move amounts between entries, since those methods write into the existing array.
 * Every builder-style method returns this, so calls can be chained.
 */
package oracle.wlm.rulefacts;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public class ModWhatIf extends JtsImpl  {

	/**
	 * True only when the instance is built through a constructor that takes a time, or when
	 * setTstamped sets it; the copy constructor resets it to false.
	 */
	private boolean m_tstamped = false;
	private String m_whatIfID;
	/**
	 * Final, so only a constructor can give it a value; the copy constructor leaves it null
	 * instead of sharing the source's analysis.
	 */
	private final WhatIfOutAnalysis m_whatIfOutAnalysis;
	private InputNames m_inputNames;
	
	/**
	 * Proposed values, one per entry of the matching InputNames array; each stays null until a
	 * setter or an all* method creates it.
	 */
	private double m_newLambda[];           
	private int m_newSpMinSizes[];           
	private int m_newSpMaxSizes[];           
	private int m_newSpSizes[];           
	private int m_newCgs[];  
	private int m_newPris[];  
	private int m_newPhysCpus[];  
	private int m_newConfigCpus[];  
	/**
	 * Map form of configured CPUs, kept beside m_newConfigCpus; nothing in this class keeps the
	 * two in step.
	 */
	private Map<String, Integer> m_newConfigCpuMap;
	
	public ModWhatIf() {
	  m_tstamped = false;
	  m_whatIfOutAnalysis = null;
	  m_inputNames = null;
	}
	
	/**
	 * Supplies the InputNames that the all* and by-name methods read; the other non-copy
	 * constructors leave it null until setInputNames is called.
	 */
	public ModWhatIf(final InputNames inputNames) {
	  m_tstamped = false;
	  m_whatIfOutAnalysis = null;
	  m_inputNames = inputNames;
	}

	public ModWhatIf(final int time) {
	  // Passes the time to JtsImpl and marks the instance as time-stamped; the constructors
	  // without a time leave the flag false.
	  super(time);
	  m_tstamped = true;
	  m_whatIfOutAnalysis = null;
      m_inputNames = null;
	}

	public ModWhatIf(final WhatIfOutAnalysis whatIfOutAnalysis) {
	  m_tstamped = false;
      m_whatIfOutAnalysis = whatIfOutAnalysis;
      m_inputNames = null;
	}

	public ModWhatIf(final int time, final WhatIfOutAnalysis whatIfOutAnalysis) { 
      super(time);
	  m_tstamped = true;
      m_whatIfOutAnalysis = whatIfOutAnalysis;
      m_inputNames = null;
	}
	
	/**
	 * This constructor deep copies another ModWhatIf
	 * @param other
	 */
	public ModWhatIf(final ModWhatIf other) {
	  // The ID, analysis and stamp flag are not carried over, so the copy starts as an
	  // unidentified, un-stamped scenario with its own value arrays.
	  m_tstamped = false;
	  m_whatIfID = null;
      m_whatIfOutAnalysis = null;
      // InputNames is rebuilt through its own copy constructor rather than shared with the source.
      m_inputNames = new InputNames(other.m_inputNames);
      // Each array is cloned, so later by-name edits or moves on the copy leave the source's
      // arrays untouched; a null array stays null.
      m_newLambda = copyOf(other.m_newLambda);
	  m_newSpMinSizes = copyOf(other.m_newSpMinSizes);
	  m_newSpMaxSizes = copyOf(other.m_newSpMaxSizes);
      m_newSpSizes = copyOf(other.m_newSpSizes);
      m_newCgs = copyOf(other.m_newCgs);
      m_newPris = copyOf(other.m_newPris);
      m_newPhysCpus = copyOf(other.m_newPhysCpus);
      m_newConfigCpus = copyOf(other.m_newConfigCpus);
      if (other.m_newConfigCpuMap == null) {
        m_newConfigCpuMap = null;
      } else {
        // A new HashMap holds the same keys and Integer values, so adding or removing entries in
        // either map does not affect the other.
        m_newConfigCpuMap = new HashMap<String, Integer>(other.m_newConfigCpuMap);
      }
	}

	// null-safe array copies
	int[] copyOf(int[] a) {
	  // Cloning a primitive array copies every element, so the result is fully independent of the
	  // argument.
	  if (a == null) return null;
      return a.clone();
    }
	double[] copyOf(double[] a) {
      if (a == null) return null;
      return a.clone();
    }

	public void setInputNames(final InputNames inputNames) {
		m_inputNames = inputNames;
	}
	
	public InputNames getInputNames() {
	  return m_inputNames;
	}
	
	public void setNewLambda(final double[] lambda) {
		// Stores the caller's array itself, not a copy, so later changes through either reference
		// are seen by both; the same holds for every plain setter and getter here.
		m_newLambda = lambda;
	}
	
	public double[] getNewLambda() {
		return m_newLambda;
	}
	
	/**
	 * Sets current value for pcName based on parameter
	 * @param pcName
	 * @param value
	 */
	public ModWhatIf lambda(final String pcName, final double value) {
	  // Index i of m_newLambda is matched to pcNames[i], so the array must already exist and be at
	  // least as long as pcNames, for example as sized by allLambda.
	  final String[] pcNames = m_inputNames.getPcNames();
	  boolean pcFound = false;
	  // The loop does not stop at the first match: with pcNames {"a", "b", "a"}, lambda("a", 2.0)
	  // writes 2.0 at indices 0 and 2.
	  for (int i = 0; i < pcNames.length; ++i) {
	    if (pcName.equals(pcNames[i])) {
	      m_newLambda[i] = value;
	      pcFound = true;
	    }
	  }
	  // An unknown name changes nothing and raises IllegalArgumentException.
	  if (!pcFound) {
	    throw new IllegalArgumentException("pcName " + pcName + " not found in pcNames array: " + pcNames);
	  }
	  return this;
	}

	/**
	 * Sets all values to a single value
	 * @param value
	 */
	public ModWhatIf allLambda(final double value) {
      // Replaces any earlier array with a new one sized from the current pc names, so values set
      // before are discarded; call this before the by-name lambda method, not after.
      m_newLambda = new double[m_inputNames.getPcNames().length];
      for (int i = 0; i < m_newLambda.length; ++i) {
        m_newLambda[i] = value;
      }
	  return this;
	}

	public void setNewSpMinSizes(final int[] SpMinSizes) {
		m_newSpMinSizes = SpMinSizes;
	}
	
	public int[] getNewSpMinSizes() {
		return m_newSpMinSizes;
	}

	/**
	 * Sets all values to a single value
	 * @param min
	 * @return
	 */
	public ModWhatIf allSpMins(final int min) {
	  // Sized from getSpIds, so it lines up with the pool ids that spMin looks up.
	  m_newSpMinSizes = new int[m_inputNames.getSpIds().length];
      for (int i = 0; i < m_newSpMinSizes.length; ++i) {
        m_newSpMinSizes[i] = min;
      }
      return this;
	}

	/**
	 * Sets the min for the specified spName
	 * @param spName
	 * @param min
	 */
	public ModWhatIf spMin(final String spName, final int min) {
      final String[] spIds = m_inputNames.getSpIds();
      // Unlike the pc-name methods, this returns at the first matching id, so when ids repeat only
      // the first is changed.
      for (int i = 0; i < spIds.length; ++i) {
        if (spName.equals(spIds[i])) {
          m_newSpMinSizes[i] = min;
          return this;
        }
      }
      throw new IllegalArgumentException("pcName " + spName + " not found in spIds array: " + spIds);
	}

	public void setNewSpMaxSizes(final int[] SpMaxSizes) {
		m_newSpMaxSizes = SpMaxSizes;
	}
	
	public int[] getNewSpMaxSizes() {
		return m_newSpMaxSizes;
	}

	/**
	 * Sets all values to a single value
	 * @param max
	 * @return
	 */
	public ModWhatIf allSpMaxes(final int max) {
      // Replaces the whole max array, discarding any per-pool values set earlier.
      m_newSpMaxSizes = new int[m_inputNames.getSpIds().length];
      for (int i = 0; i < m_newSpMaxSizes.length; ++i) {
        m_newSpMaxSizes[i] = max;
      }
      return this;
	}

	/**
	 * Sets the max for the specified spName
	 * @param spName
	 * @param max
	 */
	public ModWhatIf spMax(final String spName, final int max) {
      // Same lookup as spMin: only the first matching id is set, and an exception is raised when
      // none matches.
      final String[] spIds = m_inputNames.getSpIds();
      for (int i = 0; i < spIds.length; ++i) {
        if (spName.equals(spIds[i])) {
          m_newSpMaxSizes[i] = max;
          return this;
        }
      }
      throw new IllegalArgumentException("pcName " + spName + " not found in spIds array: " + spIds);
	}

	public void setNewSpSizes(final int[] spSizes) {
		m_newSpSizes = spSizes;
	}
	
	public int[] getNewSpSizes() {
		return m_newSpSizes;
	}

	/**
	 * Sets all values to a single value
	 * @param size
	 * @return
	 */
	public ModWhatIf allSpSizes(final int size) {
      // Replaces the whole size array; moveServers and spSize then adjust entries of this new
      // array.
      m_newSpSizes = new int[m_inputNames.getSpIds().length];
      for (int i = 0; i < m_newSpSizes.length; ++i) {
        m_newSpSizes[i] = size;
      }
      return this;
	}

	/**
	 * Sets the server pool size for the specified spName
	 * @param spName
	 * @param size
	 */
	public ModWhatIf spSize(final String spName, final int size) {
      // Only the first matching pool id is updated.
      final String[] spIds = m_inputNames.getSpIds();
      for (int i = 0; i < spIds.length; ++i) {
        if (spName.equals(spIds[i])) {
          m_newSpSizes[i] = size;
          return this;
        }
      }
      throw new IllegalArgumentException("pcName " + spName + " not found in spIds array: " + spIds);
	}

    /**
     * Moves <i>count</i> servers from one server pool to another by
     * decreasing the size of <i>fromSp</i> and increasing the size of <i>toSp</i>.
     * @param fromSp
     * @param toSp
     * @param count
     * @return
     */
    public ModWhatIf moveServers(final String fromSp, final String toSp, final int count) {
      // Works on the existing m_newSpSizes, so sizes must already be set, for example by
      // allSpSizes. Example: sizes {4, 4} for ids {"a", "b"} and moveServers("a", "b", 1) gives
      // {3, 5}; when fromSp equals toSp the two updates cancel.
      final String[] spIds = m_inputNames.getSpIds();
      boolean fromSpFound = false;
      boolean toSpFound = false;
      // Both names are checked at every index in one pass, so when only one of them is found, its
      // change is already applied by the time the exception below is thrown.
      for (int i = 0; i < spIds.length; ++i) {
        if (fromSp.equals(spIds[i])) {
          m_newSpSizes[i] -= count;
          fromSpFound = true;
        }
        if (toSp.equals(spIds[i])) {
          m_newSpSizes[i] += count;
          toSpFound = true;
        }
      }
      if (!fromSpFound) {
        throw new IllegalArgumentException("fromSp " + fromSp + " not found in spIds array: " + spIds);
      }
      if (!toSpFound) {
        throw new IllegalArgumentException("toSp " + toSp + " not found in spIds array: ");
      }
      return this;
    }

	public void setNewCgs(final int Cgs[]) {
		m_newCgs = Cgs;
	}
	
	public int[] getNewCgs() {
		return m_newCgs;
	}
	
    /**
     * Sets all values to a single value
     * @param cg
     */
    public ModWhatIf allCgs(final int cg) {
      // cg values are per pc name, sized from getPcNames like the lambda array.
      m_newCgs = new int[m_inputNames.getPcNames().length];
      for (int i = 0; i < m_newCgs.length; ++i) {
        m_newCgs[i] = cg;
      }
      return this;
    }

    /**
     * Sets the value for the specified pcName
     * @param pcName
     * @param cg
     */
    public ModWhatIf cg(final String pcName, final int cg) {
      final String[] pcNames = m_inputNames.getPcNames();
      boolean pcFound = false;
      // As with lambda, every index with a matching name is updated.
      for (int i = 0; i < pcNames.length; ++i) {
        if (pcName.equals(pcNames[i])) {
          m_newCgs[i] = cg;
          pcFound = true;
        }
      }
      if (!pcFound) {
        throw new IllegalArgumentException("pcName " + pcName + " not found in pcNames array: " + pcNames);
      }
      return this;
    }
    
    public void setTstamped(final boolean stamp) {
      // Overrides whatever the constructor chose.
      m_tstamped = stamp;
    }
      
    public boolean getTstamped() {
      return m_tstamped;
    }
      
	public void setWhatIfID(final String ID) {
		m_whatIfID = ID;
	}
	
	public String getWhatIfID() {
		return m_whatIfID;
	}
	
	public WhatIfOutAnalysis getWhatIfOutAnalysis() {
		return m_whatIfOutAnalysis;
	}

    public void setNewPris(final int pris[]) {
        m_newPris = pris;
    }
    
    public int[] getNewPris() {
        return m_newPris;
    }
    
    /**
     * Sets all values to a single value
     * @param pri
     * @return
     */
    public ModWhatIf allPris(final int pri) {
      // Priorities are per pc name; there is no by-name method, so single entries change only
      // through the array from getNewPris or setNewPris.
      m_newPris = new int[m_inputNames.getPcNames().length];
      for (int i = 0; i < m_newPris.length; ++i) {
        m_newPris[i] = pri;
      }
      return this;
    }
    
    public void setNewPhysCpus(final int physCpus[]) {
        m_newPhysCpus = physCpus;
    }
    
    public int[] getNewPhysCpus() {
        return m_newPhysCpus;
    }
    
    /**
     * Sets all values to a single value
     * @param physCpus
     * @return
     */
    public ModWhatIf allPhysCpus(final int physCpus) {
      // Physical CPUs are per pool id, sized from getSpIds.
      m_newPhysCpus = new int[m_inputNames.getSpIds().length];
      for (int i = 0; i < m_newPhysCpus.length; ++i) {
        m_newPhysCpus[i] = physCpus;
      }
      return this;
    }

    public void setNewConfigCpus(final int newConfigCpus[]) {
        m_newConfigCpus = newConfigCpus;
    }
    
    public int[] getNewConfigCpus() {
        return m_newConfigCpus;
    }
    
    /**
     * Sets all values to a single value
     * @param configCpus
     * @return
     */
    public ModWhatIf allConfigCpus(final int configCpus) {
      // Configured CPUs are per slice id, sized from getConfigSliceIds; configCpus and moveCpus
      // write into this array.
      m_newConfigCpus = new int[m_inputNames.getConfigSliceIds().length];
      for (int i = 0; i < m_newConfigCpus.length; ++i) {
        m_newConfigCpus[i] = configCpus;
      }
      return this;
    }

    public ModWhatIf configCpus(final String sliceId, final int configCpus) {
      // Every index whose slice id matches is updated, as with lambda.
      final String[] sliceIds = m_inputNames.getConfigSliceIds();
      boolean sliceFound = false;
      for (int i = 0; i < sliceIds.length; ++i) {
        if (sliceId.equals(sliceIds[i])) {
          m_newConfigCpus[i] = configCpus;
          sliceFound = true;
        }
      }
      if (!sliceFound) {
        throw new IllegalArgumentException("sliceId " + sliceId + " not found in sliceIds array: " + sliceIds);
      }
      return this;
    }
    
    public ModWhatIf moveCpus(final String fromSliceId, final String toSliceId, final int cpus) {
      // Example: slices {"s1", "s2"} at {8, 8} and moveCpus("s1", "s2", 2) gives {6, 10}. Both ids
      // are handled in one pass, so a change for the id that was found stays applied when the
      // exception for the missing one is thrown.
      final String[] sliceIds = m_inputNames.getConfigSliceIds();
      boolean fromSliceFound = false;
      boolean toSliceFound = false;
      for (int i = 0; i < sliceIds.length; ++i) {
        if (fromSliceId.equals(sliceIds[i])) {
          m_newConfigCpus[i] -= cpus;
          fromSliceFound = true;
        }
        if (toSliceId.equals(sliceIds[i])) {
          m_newConfigCpus[i] += cpus;
          toSliceFound = true;
        }
      }
      if (!fromSliceFound) {
        throw new IllegalArgumentException("fromSliceId " + fromSliceId + " not found in sliceIds array: " + sliceIds);
      }
      if (!toSliceFound) {
        throw new IllegalArgumentException("toSliceId " + toSliceId + " not found in sliceIds array: " + sliceIds);
      }
      return this;
    }

    public void setNewConfigCpuMap(Map<String, Integer> configCpuMap) {
      // Stored by reference, without the copy that the copy constructor makes.
      m_newConfigCpuMap = configCpuMap;
    }
    
    public Map<String, Integer> getNewConfigCpuMap() {
      return m_newConfigCpuMap;
    }
    
    @Override
    public String toString() {
      // Arrays go through Arrays.toString so their elements appear, and the inherited m_time is
      // printed last.
      return "ModWhatIf [m_tstamped=" + m_tstamped + ", m_whatIfID=" + m_whatIfID + ", m_whatIfOutAnalysis="
          + m_whatIfOutAnalysis + ", m_inputNames=" + m_inputNames + ", m_newLambda=" + Arrays.toString(m_newLambda)
          + ", m_newSpMinSizes=" + Arrays.toString(m_newSpMinSizes) + ", m_newSpMaxSizes="
          + Arrays.toString(m_newSpMaxSizes) + ", m_newSpSizes=" + Arrays.toString(m_newSpSizes) + ", m_newCgs="
          + Arrays.toString(m_newCgs) + ", m_newPris=" + Arrays.toString(m_newPris) + ", m_newPhysCpus="
          + Arrays.toString(m_newPhysCpus) + ", m_newConfigCpus=" + Arrays.toString(m_newConfigCpus)
          + ", m_newConfigCpuMap=" + m_newConfigCpuMap 
          + ", m_time=" + m_time + "]";
    }

}
