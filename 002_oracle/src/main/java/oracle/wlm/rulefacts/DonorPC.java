/*
 * Mutable rule fact naming one PC by name.
 */
package oracle.wlm.rulefacts;

public class DonorPC extends JtsImpl
{
   private String m_pcName;

   public String getPcName()
   {
      return m_pcName;
   }

   public void setPcName(String pcName)
   {
      m_pcName = pcName;
   }
}
