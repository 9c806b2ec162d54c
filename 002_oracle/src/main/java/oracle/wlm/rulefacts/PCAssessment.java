package oracle.wlm.rulefacts;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Assessment of one performance class for a CAC cycle. Name, rank and measure-only status are
 * always read through m_perfObj, not captured at construction.
 */
public final class PCAssessment extends JtsImpl {

  private static final long serialVersionUID = 1L;

  private final PerfObj m_perfObj; // Reference to performance objective object
  private final double m_psmValue; // Cooked PSM value for the performance class.
  private final boolean m_noEdgeData; // True if Edge Data unavailable (e.g. SQL Traffic Director)
  private final List<String> m_spIds; // List of service instance ids associated with this PC
  private final List<String> m_sliceIds; // List of slice names associated with the performance class.
  /**
   * The only mutable field. It starts false until setCompleted is called.
   */
  private       boolean      m_completed; // indicates whether the PC Assessment is completed.

  /**
   *
   * @param time
   *          the CAC cycle time
   * @param perfObj
   *          The performance class
   * @param psmValue
   *          the cooked performance satisfaction metric for pClass
   * @param noEdgeData
   *          true if edge data (e.g. for STD) is unavailable
   */
  public PCAssessment(int time,
                      PerfObj perfObj,
                      double psmValue,
                      boolean noEdgeData) {
    super(time);

    // Checked up front because getPcName, getRank, isMeasureOnly and toString all dereference it.
    if (perfObj == null) {
      throw new NullPointerException("Performance objective object must not be null.");
    }
    m_perfObj = perfObj;
    m_psmValue = psmValue;
    m_noEdgeData = noEdgeData;
    // Both lists start empty and the getters return them directly, so callers fill them in place.
    m_spIds = new ArrayList<String>();
    m_sliceIds = new ArrayList<String>();
  }

  public void setCompleted(boolean completed) {
    m_completed = completed;
  }

  public boolean isCompleted() {
    return m_completed;
  }

  /**
   * @return the performance class name
   */
  public String getPcName() {
    return m_perfObj.getPcName();
  }

  /**
   * @return true if Measure Only status
   */
  public boolean isMeasureOnly() {
    return m_perfObj.getPoType().getMeasureOnly();
  }

  /**
   * @return the rank of the performance objective
   */
  public Rank getRank() {
    return m_perfObj.getPoRank();
  }

  /**
   * @return the cooked performance satisfaction metric for pClass
   */
  public double getPsmValue() {
    return m_psmValue;
  }

  /**
   * @return true if edge data (e.g. for Sql Traffic Director) is unavailable
   */
  public boolean getNoEdgeData() {
    return m_noEdgeData;
  }

  /**
   * @return the list of service instances on performance class
   */
  public List<String> getSpIds() {
    return m_spIds;
  }

  /**
   * @return the list of slices on performance class
   */
  public List<String> getSliceIds() {
    return m_sliceIds;
  }

  @Override
  public String toString() {
    final StringBuilder sb = new StringBuilder("PCAssessment(");
    sb.append("time: ").append(m_time).append(", ");
    sb.append("pcName: ").append(getPcName()).append(", ");
    // getRank() must return non-null here, or toString throws.
    sb.append("rank: ").append(getRank().getRank()).append(", ");
    sb.append("measureOnly: ").append(isMeasureOnly()).append(", ");
    sb.append("psmValue: ").append(m_psmValue).append(", ");
    sb.append("noEdgeData: ").append(m_noEdgeData).append(", ");
    sb.append("spIds: ").append(Arrays.toString(m_spIds.toArray())).append(", ");
    sb.append("sliceIds: ").append(Arrays.toString(m_sliceIds.toArray())).append(", ");
    sb.append("completed: ").append(m_completed);
    sb.append(")");
    return sb.toString();
  }

}
