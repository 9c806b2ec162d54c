package oracle.wlm.servercommon.models;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import oracle.wlm.rulefacts.CpuInfoBase;

/**
 * processes a collected list of cpu slopes
 * stores them in a Map keyed by cpu_type String
 * can then produce an alpha given the cpu_type Set and a target setting for cores and with or without hyper threading.
 */
public final class CpuScaling
{

	/**
	 * Per-step slope increments for OLTP and DSS work, one entry per strand of a core. Both arrays
	 * must be the same length, or alphaHelper throws.
	 */
	private static class Slopes
	{
		private final double[] m_oltp;
		private final double[] m_dss;
		
		Slopes(double[] oltp, double[] dss)
		{
			m_oltp = oltp;
			m_dss = dss;
		}
	}
	
	/** mapped: type[setting] = Slopes */
	private static final Map<String, Map<Integer, Slopes>> SLOPES_MAP;
	/**
	 * Java runs static blocks in source order. This block must run before the FAMILIY_MAP block,
	 * because the KNOWN_TYPES block at the end reads both maps.
	 */
	static
	{
		final Slopes liSlopes = new Slopes(new double[]{1.0}, new double[]{1.0});
		final Slopes intel1HT = new Slopes(new double[]{1.0, .332}, new double[]{1.0, .217});
		final Slopes sparc1 = new Slopes(new double[]{1.0, .481, .220, .116, .087, .053, .003, 0.0}, new double[]{1.0, .279, .146, .035, .032, .010, .004, .002});
		final Slopes pwr1Smt4 = new Slopes(new double[]{1.0, .348, .237, .069}, new double[]{1.0, .460, .214, .201});

				
		SLOPES_MAP = new HashMap<String, Map<Integer, Slopes>>();
		// The setting key is strands per core. Setting 1 (one strand per core) uses the linear
		// slopes.
		setSlopes("Intel_1", 1, liSlopes);
		setSlopes("Intel_1", 2, intel1HT);
		setSlopes("Sparc_1", 8, sparc1);
		setSlopes("Power_1", 1, liSlopes);
		setSlopes("Power_1", 4, pwr1Smt4);		
	}
	private static void setSlopes(String model, int setting, Slopes slopes)
	{
		if (SLOPES_MAP.containsKey(model) == false)
		{
			SLOPES_MAP.put(model, new HashMap<Integer, CpuScaling.Slopes>());
		}
		SLOPES_MAP.get(model).put(setting, slopes);
	}
	private static Slopes getSlopes(String model, int setting)
	{
		// A model missing from SLOPES_MAP gives a NullPointerException here. An unknown setting
		// gives null.
		return SLOPES_MAP.get(model).get(setting);
	}
	private static Set<Integer> getSettings(String model)
	{
		return SLOPES_MAP.get(model).keySet();
	}

    public enum DeflationType 
    {
	    UNKNOWN, NOT_REQUIRED, NON_IDLE_TIME_BASED, FAST_CORE
    }
    
	/**
	 * maps the short cpu type name to the key of its slopes in SLOPES_MAP
	 */
	private static final Map<String, String> FAMILIY_MAP;
	static
	{
		FAMILIY_MAP = new HashMap<String, String>();
		FAMILIY_MAP.put(CpuFamilyType.INTEL.getShortName(), "Intel_1");
		FAMILIY_MAP.put(CpuFamilyType.SPARC_T4.getShortName(), "Sparc_1");
		FAMILIY_MAP.put(CpuFamilyType.SPARC_T5.getShortName(), "Sparc_1");
		FAMILIY_MAP.put(CpuFamilyType.POWERPC_POWER7.getShortName(), "Power_1");
	}
	
    public enum CpuFamilyType 
    {
		INTEL("Intel(R)"), SPARC_T4("SPARC-T4"), SPARC_T5("SPARC-T5"), POWERPC_POWER7("PowerPC_POWER7");

		private CpuFamilyType(String shortName)
		{
			m_shortName = shortName;
		}
		private final String m_shortName;
		private String getShortName(){return m_shortName;}
		public static CpuFamilyType get(String cpuType)
		{
			final CpuFamilyType rv;
			CpuFamilyType tested = null;
			for (CpuFamilyType v : CpuFamilyType.values())
			{
				// Matches the first whitespace-delimited token, so "Intel(R) Xeon" matches INTEL.
				// Returns null when nothing matches, and a null cpuType throws.
				if (v.m_shortName.equals(shortCpuType(cpuType))) 
				{
					tested = v;
					break;
				}
			}
			rv = tested;
			return rv;
		}
	}

	public static DeflationType getDeflationType(CpuInfoBase cpuInfo)
    {
        DeflationType deflationType = DeflationType.UNKNOWN;
        // Type is checked before speed. An unknown type stays UNKNOWN even when strands exceed
        // cores.
        if (!isTypeKnown(cpuInfo))
        {
        	deflationType = DeflationType.UNKNOWN;
        }
        else if (!isVariableSpeed(cpuInfo))
        {
        	deflationType = DeflationType.NOT_REQUIRED;
        }
        else
        {
            final CpuFamilyType familyType = CpuFamilyType.get(cpuInfo.getCpuType());
    		if (familyType != null)
    		{
    			switch (familyType)
       			{
                case INTEL:
                case SPARC_T4:
                case SPARC_T5:
                    deflationType =  DeflationType.NON_IDLE_TIME_BASED;
                    break;
                case POWERPC_POWER7:
                    deflationType =  DeflationType.FAST_CORE;
                    break;
       			default:
       				break;
       			}
   			}
    	}
        return deflationType;
    }
    /**
     * true if there are more strands than cores
     */
    public static boolean isVariableSpeed(CpuInfoBase cpuInfo)
    {
    	// Zero or negative counts never count as variable speed.
    	return  ( cpuInfo.getStrands() > 0 && cpuInfo.getCores() > 0 && cpuInfo.getStrands() > cpuInfo.getCores() );
    }
  
	/**
	 * true if the cpu type is known
	 * if not variable speed, then type is known even if CpuScaling.KNOWN_TYPES does not contain
	 */
	 public static boolean isTypeKnown(CpuInfoBase cpuInfo)
	 {
	     // A count of -1 marks an uncollected value and makes the type unknown.
	     if (    cpuInfo.getCpuType() == null 
	          || cpuInfo.getCores() == -1
	          || cpuInfo.getStrands() == -1)
	     {
	             return false;
	     }
	     else if (!isVariableSpeed(cpuInfo))
	     {
	             // type is known for non-variable speed systems
	             return true;
	     }
	     else 
	     {
	            return (KNOWN_TYPES.contains(shortCpuType(cpuInfo.getCpuType())));
	     }
	}
	 public static boolean isKnown(CpuInfoBase cpuInfo)
	 {
		 if (!isTypeKnown(cpuInfo))
		 {
			 return false;
		 }
		 if (!isVariableSpeed(cpuInfo))
		 {
			return true;
		 }
		 
		// Example: 16 strands on 8 cores gives setting 2, but 12 strands on 8 cores throws.
		if (cpuInfo.getStrands() % cpuInfo.getCores() != 0)
         {
                 throw new IllegalArgumentException("Strands = " + cpuInfo.getStrands() + " which is not a multiple of cores = " + cpuInfo.getCores());
         }

         final Integer setting = new Integer(cpuInfo.getStrands()/cpuInfo.getCores());
         // Not null here: isTypeKnown already found the short type in KNOWN_TYPES, which is the
         // key set of FAMILIY_MAP.
         final String typeKey = FAMILIY_MAP.get(shortCpuType(cpuInfo.getCpuType()));
         return getSettings(typeKey).contains(setting);
	 }
	 
	/**
	 * Returns the alpha vector
	 * @param cpuInfo the cpu description
	 * @param workType fraction \in [0,1] of 0.0 means OLTP and 1.0 means datawarehouse
	 * @return alpha array or a single NaN 
	 */
	public static double[] alpha(CpuInfoBase cpuInfo, double workType)
	{
		if (!isKnown(cpuInfo))
		{
			return LDQueue.UNKNOWN_ALPHA;
		}
		if (!isVariableSpeed(cpuInfo))
		{
			// base case: alpha =(1, 2,...,cores)
			return LDQueue.liAlpha(cpuInfo.getCores());
		}
	
	     // isKnown has already confirmed divisibility and that this setting exists, so getSlopes
	     // does not return null.
	     final int setting = cpuInfo.getStrands()/cpuInfo.getCores();
	     final String typeKey = FAMILIY_MAP.get(shortCpuType(cpuInfo.getCpuType()));
	     return alphaHelper(cpuInfo.getCores(), getSlopes(typeKey, setting), workType);
	 }
	
	/**
	 * Returns the alpha vector assuming workType of 0/OLTP
	 */
	public static double[] alpha(CpuInfoBase cpuInfo) 
	{
		return alpha(cpuInfo, 0.0);
	}

	/**
	 * blends the OLTP and DSS slopes by workType and accumulates them,
	 * each slope repeated once per core, into the alpha vector
	 */
	private static double[] alphaHelper(int cores, Slopes slopes, double workType)
	{
	    if (slopes.m_oltp.length != slopes.m_dss.length)
		{
			throw new IllegalArgumentException("Inconsistent alpha vector lengths: " + slopes);
		}
		final double[] coefs = new double[slopes.m_oltp.length];
		for (int k = 0; k < coefs.length; ++k)
		{
			// Example: workType 0.5 with the Intel_1 setting 2 slopes gives coefs {1.0, 0.2745}.
			coefs[k] = (1.0d-workType)*slopes.m_oltp[k] + workType*slopes.m_dss[k];
		}

		// Length is cores*setting, which equals strands. Example: 2 cores with coefs {1.0, .332}
		// gives {1, 2, 2.332, 2.664}.
		final double[] rv = new double[cores*coefs.length];

		double cv = 0;
		for (int i = 0; i < coefs.length; ++i)
		{
			for(int j = 0; j < cores; ++j)
			{
				cv += coefs[i];
				rv[i*cores + j] = cv;
			}
		}
		return rv;
	}

	private static String shortCpuType(String cpuType) {
	    // Splits once on a single whitespace character. Input with leading whitespace yields an
	    // empty first token.
	    return cpuType.split("\\s", 2)[0];
    }

	public static final Set<String> KNOWN_TYPES;
	static {
	    // Every family key must have slopes. Otherwise class initialization fails and CpuScaling
	    // cannot be used.
	    if (!SLOPES_MAP.keySet().containsAll(FAMILIY_MAP.values()))
		{
			throw new IllegalArgumentException("slopesMap and familyMap are not consistent.");
		}
	    KNOWN_TYPES = new HashSet<>(FAMILIY_MAP.keySet());
	}
}
