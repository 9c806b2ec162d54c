/*
 * Mutable rule fact carrying one server pool id.
 */
package oracle.wlm.rulefacts;

public class DonorSP extends JtsImpl
{
   private String m_spId;

   public String getSpId()
   {
      return m_spId;
   }

   public void setSpId(String spId)
   {
      m_spId = spId;
   }
}
