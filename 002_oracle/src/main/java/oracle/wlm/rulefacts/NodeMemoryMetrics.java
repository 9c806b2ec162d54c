package oracle.wlm.rulefacts;

import oracle.wlm.dbwlm.mpa.Smoothable;
import oracle.wlm.servercommon.exceptions.WLMUncheckedInternalErrorException;

/**
 * A representation of Memory Metrics for a Node
 */
public class NodeMemoryMetrics extends JtsImpl implements Smoothable<NodeMemoryMetrics> {
  /**
   * Fixed serial identifier. Changing it makes instances serialized with the current value
   * unreadable.
   */
  private static final long serialVersionUID = 8432759865037441725L;

  /*
   * The number of values that will be needed to be smoothed by the associated SmoothingFacts
   */
  private static final int NUM_VALUES = 7;

  /**
   * The server name these are stats for.
   */
  private final String m_serverName;

  /**
   * The amount of physical memory
   */
  private final double m_physicalMemory;

  /**
   * The amount of Memory still available
   */
  private final double m_freeMemory;

  /**
   * The total amount of Swap
   */
  private final double m_swapTotal;

  /**
   * The amount of Swap currently in use
   */
  private final double m_swapInUse;

  /**
   * The amount of OS free memory (not including swap)
   */
  private final double m_osFreeMemory;

  /**
   * The amount of memory in page cache
   */
  private final double m_pageCache;

  /**
   * The amount of memory in buffer cache
   */
  private final double m_bufferCache;

  /**
   * The slope of the physical memory.
   */
  private final double m_physicalMemorySlope;

  /**
   * The slope of Memory still available.
   */
  private final double m_freeMemorySlope;

  /**
   * The slope of the total Swap.
   */
  private final double m_swapTotalSlope;

  /**
   * The slope of the Swap in use.
   */
  private final double m_swapInUseSlope;

  /**
   * The slope of the free memory outside of swap.
   */
  private final double m_osFreeMemorySlope;

  /**
   * The slope of the page cache.
   */
  private final double m_pageCacheSlope;

  /**
   * The slope of the buffer cache.
   */
  private final double m_bufferCacheSlope;

  /**
   * The flag including quality information
   */
  private final int m_dataQualityFlag;

  /**
   * Last collection time of memory resource metrics.
   */
  private final String m_collectionTimestamp;

  /**
   * Whether the detailed memory fields (OS free memory, page cache, buffer cache) are available
   */
  private final boolean m_hasDetailedMemory;

  /**
   * Constructs a NodeMemoryMetrics, for those platforms that do not supply all the detailed memory
   * fields.
   *
   * @param serverName
   *          The server name these statistics apply to
   * @param physicalMemory
   *          The amount of physical memory
   * @param freeMemory
   *          The amount of free memory
   * @param swapTotal
   *          The total amount of swap
   * @param swapInUse
   *          The amount of swap in use
   * @param dataQualityFlag
   *          The flag field to indicate overall quality of the this fact
   * @param collectionTimestamp
   *          Last collection time of memory resource metrics.
   */
  public NodeMemoryMetrics(String serverName, double physicalMemory, double freeMemory,
                           double swapTotal, double swapInUse,
                           int dataQualityFlag, String collectionTimestamp) {
    // Constructor for platforms without detailed memory data. All slopes start as NaN, meaning
    // none has been computed; slopes are set only through getSmoothedObject with a non-null slopes
    // array.
    m_serverName = serverName;

    m_physicalMemory = physicalMemory;
    m_freeMemory = freeMemory;
    m_swapTotal = swapTotal;
    m_swapInUse = swapInUse;

    m_physicalMemorySlope = Double.NaN;
    m_freeMemorySlope = Double.NaN;
    m_swapTotalSlope = Double.NaN;
    m_swapInUseSlope = Double.NaN;

    m_dataQualityFlag = dataQualityFlag;

    m_collectionTimestamp = collectionTimestamp;

    // Callers must check getHasDetailedMemory before using OS free memory, page cache or buffer
    // cache, which are simply 0 here.
    m_hasDetailedMemory = false;

    // Set the detailed memory fields to 0.
    m_osFreeMemory = 0d;
    // These zeros still go through marshalToArray and smoothing like the real values. The detail
    // flag is carried into smoothed objects, so it is what tells real data from this default.
    m_pageCache = 0d;
    m_bufferCache = 0d;

    m_osFreeMemorySlope = Double.NaN;
    m_pageCacheSlope = Double.NaN;
    m_bufferCacheSlope = Double.NaN;
  }

  /**
   * Constructs a NodeMemoryMetrics, for those platforms that supply all the detailed memory fields.
   *
   * @param serverName
   *          The server name these statistics apply to
   * @param physicalMemory
   *          The amount of physical memory
   * @param freeMemory
   *          The amount of free memory
   * @param swapTotal
   *          The total amount of swap
   * @param swapInUse
   *          The amount of swap in use
   * @param dataQualityFlag
   *          The flag field to indicate overall quality of the this fact
   * @param osFreeMemory
   *          The amount of un-used memory, outside of swap.
   * @param pageCache
   *          The amount of memory used in page caches
   * @param bufferCache
   *          The amount of memory used in buffer cache
   * @param collectionTimestamp
   *          Last collection time of memory resource metrics.
   */
  public NodeMemoryMetrics(String serverName, double physicalMemory, double freeMemory,
                           double swapTotal, double swapInUse, int dataQualityFlag,
                           double osFreeMemory, double pageCache, double bufferCache,
                           String collectionTimestamp) {
    // Constructor for platforms that supply every field. Slopes start as NaN exactly as in the
    // other constructor.
    m_serverName = serverName;

    m_physicalMemory = physicalMemory;
    m_freeMemory = freeMemory;
    m_swapTotal = swapTotal;
    m_swapInUse = swapInUse;
    m_osFreeMemory = osFreeMemory;
    m_pageCache = pageCache;
    m_bufferCache = bufferCache;

    m_physicalMemorySlope = Double.NaN;
    m_freeMemorySlope = Double.NaN;
    m_swapTotalSlope = Double.NaN;
    m_swapInUseSlope = Double.NaN;
    m_osFreeMemorySlope = Double.NaN;
    m_pageCacheSlope = Double.NaN;
    m_bufferCacheSlope = Double.NaN;

    m_dataQualityFlag = dataQualityFlag;

    m_collectionTimestamp = collectionTimestamp;

    // Indicate that the detailed memory stats are available
    m_hasDetailedMemory = true;
  }

  /**
   * Internal copy constructor
   *
   * @param time
   *          The time associated with the fact
   * @param other
   *          An instance of NodeMemoryMetrics to copy everything over from
   */
  public NodeMemoryMetrics(int time, NodeMemoryMetrics other) {
    // Copies every field, including the slopes and the detail flag; only the fact time is taken
    // from the argument.
    super(time);

    m_serverName = other.m_serverName;

    m_physicalMemory = other.m_physicalMemory;
    m_freeMemory = other.m_freeMemory;
    m_swapTotal = other.m_swapTotal;
    m_swapInUse = other.m_swapInUse;
    m_osFreeMemory = other.m_osFreeMemory;
    m_pageCache = other.m_pageCache;
    m_bufferCache = other.m_bufferCache;

    m_physicalMemorySlope = other.m_physicalMemorySlope;
    m_freeMemorySlope = other.m_freeMemorySlope;
    m_swapTotalSlope = other.m_swapTotalSlope;
    m_swapInUseSlope = other.m_swapInUseSlope;
    m_osFreeMemorySlope = other.m_osFreeMemorySlope;
    m_pageCacheSlope = other.m_pageCacheSlope;
    m_bufferCacheSlope = other.m_bufferCacheSlope;

    m_dataQualityFlag = other.m_dataQualityFlag;

    m_collectionTimestamp = other.m_collectionTimestamp;

    m_hasDetailedMemory = other.m_hasDetailedMemory;
  }

  /**
   * Alternate Internal copy constructor. Replaces all of the raw values with the given smoothed
   * values.
   *
   * @param src
   *          the source instance to copy from
   * @param physMem
   *          The smoothed physical memory
   * @param freeMem
   *          The smoothed free memory
   * @param swapTotal
   *          The smoothed total swap
   * @param swapUsed
   *          The smoothed amount of swap in use
   * @param osFreeMem
   *          The amount of free memory outside of swap.
   * @param pageCache
   *          The amount of memory used by page cache.
   * @param bufferCache
   *          The amount of memory used by buffer cache.
   * @param physMemSlope
   *          The slope of the smoothed physical memory
   * @param freeMemSlope
   *          The slope of the smoothed free memory
   * @param swapTotalSlope
   *          The slope of the smoothed total swap
   * @param swapUsedSlope
   *          The slope of the smoothed amount of swap in use
   * @param osFreeMemSlope
   *          The slope of the free memory outside of swap
   * @param pageCacheSlope
   *          The slope of the amount of memory used by page cache.
   * @param bufferCacheSlope
   *          The slope of the amount of memory used by buffer cache.
   */
  private NodeMemoryMetrics(NodeMemoryMetrics src, double physMem, double freeMem,
                            double swapTotal, double swapUsed,
                            double osFreeMem, double pageCache, double bufferCache,
                            double physMemSlope, double freeMemSlope, double swapTotalSlope,
                            double swapUsedSlope, double osFreeMemSlope, double pageCacheSlope,
                            double bufferCacheSlope) {
    // Called only by getSmoothedObject. Server name, quality flag, timestamp and detail flag come
    // from src. Every memory value and slope comes from the arguments, in the same order as
    // marshalToArray.
    m_serverName = src.m_serverName;

    m_physicalMemory = physMem;
    m_freeMemory = freeMem;
    m_swapTotal = swapTotal;
    m_swapInUse = swapUsed;
    m_osFreeMemory = osFreeMem;
    m_pageCache = pageCache;
    m_bufferCache = bufferCache;

    m_physicalMemorySlope = physMemSlope;
    m_freeMemorySlope = freeMemSlope;
    m_swapTotalSlope = swapTotalSlope;
    m_swapInUseSlope = swapUsedSlope;
    m_osFreeMemorySlope = osFreeMemSlope;
    m_pageCacheSlope = pageCacheSlope;
    m_bufferCacheSlope = bufferCacheSlope;

    m_dataQualityFlag = src.m_dataQualityFlag;
    m_collectionTimestamp = src.m_collectionTimestamp;

    m_hasDetailedMemory = src.m_hasDetailedMemory;
  }

  public String getServerName() {
    return m_serverName;
  }

  public double getPhysicalMemory() {
    return m_physicalMemory;
  }

  public double getFreeMemory() {
    return m_freeMemory;
  }

  public double getSwapTotal() {
    return m_swapTotal;
  }

  public double getSwapInUse() {
    return m_swapInUse;
  }

  public double getOsFreeMemory() {
    return m_osFreeMemory;
  }

  public double getPageCache() {
    return m_pageCache;
  }

  public double getBufferCache() {
    return m_bufferCache;
  }

  public double getPhysicalMemorySlope() {
    return m_physicalMemorySlope;
  }

  public double getFreeMemorySlope() {
    return m_freeMemorySlope;
  }

  public double getSwapTotalSlope() {
    return m_swapTotalSlope;
  }

  public double getSwapInUseSlope() {
    return m_swapInUseSlope;
  }

  public double getOsFreeMemorySlope() {
    return m_osFreeMemorySlope;
  }

  public double getPageCacheSlope() {
    return m_pageCacheSlope;
  }

  public double getBufferCacheSlope() {
    return m_bufferCacheSlope;
  }

  public int getDataQualityFlag() {
    return m_dataQualityFlag;
  }

  public String getCollectionTimestamp() {
    return m_collectionTimestamp;
  }

  public boolean getHasDetailedMemory() {
    return m_hasDetailedMemory;
  }

  /** {@inheritDoc} */
  @Override
  public int getNumberOfSmoothableValues() {
    // Must equal the length of the marshalToArray result and the array length getSmoothedObject
    // accepts. All three checks throw if this drifts from 7.
    return NUM_VALUES;
  }

  /** {@inheritDoc} */
  @Override
  public double[] marshalToArray() {
    // This order is the contract with getSmoothedObject: 0 physical memory, 1 free memory, 2 swap
    // total, 3 swap in use, 4 OS free memory, 5 page cache, 6 buffer cache. Reordering one side
    // without the other silently swaps metrics.
    final double[] ary =
        new double[] { m_physicalMemory,
                       m_freeMemory,
                       m_swapTotal,
                       m_swapInUse,
                       m_osFreeMemory,
                       m_pageCache,
                       m_bufferCache };
    // Catches a field added here without updating NUM_VALUES, or the reverse. A mismatch is an
    // internal error, not a silently truncated smoothing set.
    if (ary.length != NUM_VALUES) {
      throw new WLMUncheckedInternalErrorException("Wlmf-3016");
    }
    return ary;
  }

  /** {@inheritDoc} */
  @Override
  public NodeMemoryMetrics getSmoothedObject(double[] values, double[] slopes) {
    // values must hold exactly NUM_VALUES entries in marshalToArray order; any other length is an
    // internal error. A null array fails with NullPointerException.
    if (values.length != NUM_VALUES) {
      throw new WLMUncheckedInternalErrorException("Wlmf-3016");
    }
    // A null slopes array is allowed and means no slopes are available. Every slope of the result
    // is then NaN, as in a freshly constructed instance.
    if (slopes == null) {
      return new NodeMemoryMetrics(this,
          values[0], values[1], values[2], values[3], values[4], values[5], values[6],
          Double.NaN, Double.NaN, Double.NaN, Double.NaN, Double.NaN, Double.NaN, Double.NaN);
    }
    // A non-null slopes array must also have NUM_VALUES entries, indexed the same way as values.
    if (slopes.length != NUM_VALUES) {
      throw new WLMUncheckedInternalErrorException("Wlmf-3016");
    }
    return new NodeMemoryMetrics(this,
        values[0], values[1], values[2], values[3], values[4], values[5], values[6],
        slopes[0], slopes[1], slopes[2], slopes[3], slopes[4], slopes[5], slopes[6]);
  }

  @Override
  public String
      toString() {
    // The field order here differs from marshalToArray. It is only for display.
    return "NodeMemoryMetrics [m_collectionTimestamp=" + m_collectionTimestamp
           + ", m_dataQualityFlag=" + m_dataQualityFlag + ", m_freeMemory="
           + m_freeMemory + ", m_freeMemorySlope=" + m_freeMemorySlope + ", m_serverName="
           + m_serverName + ", m_physicalMemory=" + m_physicalMemory
           + ", m_physicalMemorySlope=" + m_physicalMemorySlope
           + ", m_swapInUse=" + m_swapInUse + ", m_swapInUseSlope=" + m_swapInUseSlope
           + ", m_swapTotal=" + m_swapTotal + ", m_swapTotalSlope=" + m_swapTotalSlope
           + ", m_osFreeMemory=" + m_osFreeMemory
           + ", m_osFreeMemorySlope=" + m_osFreeMemorySlope
           + ", m_pageCache=" + m_pageCache + ", m_pageCacheSlope=" + m_pageCacheSlope
           + ", m_bufferCache=" + m_bufferCache + ", m_bufferCacheSlope=" + m_bufferCacheSlope + "]";
  }

}
