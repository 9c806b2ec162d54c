/*
 * Rule fact naming one slice of a server pool at a given time.
 */
package oracle.wlm.rulefacts;

public class DonorSlice extends JtsImpl
{
   private final String m_spId;
   private final String m_sliceName;

   public DonorSlice(int time, String spId, String sliceName)
   {
      super(time);
      m_spId = spId;
      m_sliceName = sliceName;
   }

   public String getSpId() { return m_spId; }
   public String getSliceName() { return m_sliceName; }

   /**
    * Joins the pool id and slice name with a colon, e.g. "sp1" and "db1" give "sp1:db1".
    */
   public String getSliceId() { return m_spId + ":" + m_sliceName; } 
}
