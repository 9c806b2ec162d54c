package oracle.wlm.gimr;

import oracle.wlm.rulefacts.CpuInfoError;

/**
 * Class to encapsulate the various returns for both the password fetch and the connect string fetch between the
 * ConnectStringProvider and PasswordFetcher interfaces and their implementations
 */
public class ProviderReturn
{
   /**
    * Each constructor sets exactly one field and leaves the other two null. A null connect string
    * or password therefore reads as success, because isErrorReturn is false.
    */
   private final String m_connectString;
   private final byte [] m_password;
   private final CpuInfoError m_cpuInfoError;
   
   /**
    * ctor to be used for successful return from a connect string query
    * @param connectString
    */
   public ProviderReturn(String connectString)
   {
      m_connectString = connectString;
      m_password      = null;
      m_cpuInfoError  = null;
   }

   /**
    * ctor to be used for sucessful return from a password query
    * @param password - the password bytes
    */
   public ProviderReturn(byte [] password)
   {
      // The array is kept as given, so later changes by the caller show through getPassword.
      m_password      = password;
      m_cpuInfoError  = null;
      m_connectString = null;
   }
   
   /**
    * ctor to be used for an error return
    * @param cpuInfoError - the error type
    */
   public ProviderReturn(CpuInfoError cpuInfoError)
   {
      m_connectString = null;
      m_password      = null;
      m_cpuInfoError  = cpuInfoError;
   }
   
   public String getConnectString()
   {
      return m_connectString;
   }
   
   public byte[] getPassword()
   {
      return m_password;
   }
   
   public CpuInfoError getError()
   {
      return m_cpuInfoError;
   }
   
   public boolean isErrorReturn()
   {
      return (m_cpuInfoError != null);
   }
   
   @Override
   public String toString()
   {
      // The password is left out of the text.
      return("ProviderReturn" + " [" + "connect string = " + m_connectString + ", " + "CpuInfoError = " + (m_cpuInfoError != null? m_cpuInfoError.toString() : (CpuInfoError)null) + ", " + "isErrorReturn = " + isErrorReturn() + "]");
   }
}
