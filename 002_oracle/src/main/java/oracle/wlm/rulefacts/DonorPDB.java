/*
 * Rule fact naming one PDB within a server pool slice at a given time, with colon-joined ids.
 */
package oracle.wlm.rulefacts;

public class DonorPDB extends JtsImpl
{
   private final String m_spId;
   private final String m_sliceName;
   private final String m_pdbName;

   public DonorPDB(int time, String spId, String sliceName, String pdbName)
   {
      super(time);
      m_spId = spId;
      m_sliceName = sliceName;
      m_pdbName = pdbName;
   }

   public String getSpId() { return m_spId; }
   public String getSliceName() { return m_sliceName; }
   public String getPdbName() { return m_pdbName; }

   /**
    * Pool "sp1" and slice "db1" give "sp1:db1"; getSlicePdbId appends the PDB name, giving
    * "sp1:db1:pdb1".
    */
   public String getSliceId() { return m_spId + ":" + m_sliceName; } 
   public String getSlicePdbId() { return m_spId + ":" + m_sliceName + ":" + m_pdbName; }
}
