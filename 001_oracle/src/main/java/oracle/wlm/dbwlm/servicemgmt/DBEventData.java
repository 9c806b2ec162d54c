/*
 * Holds one database or instance event as five values fixed at construction, read through getters,
 * with toString giving a multi-line dump.
 */
package oracle.wlm.dbwlm.servicemgmt;

/**
 * This class encapsulates data about a database.
 */

public class DBEventData 
{
  public enum Event { DB, DBINSTANCE };
   
  /**
   * All fields are final and only the constructor sets them; it takes any value, null included.
   */
  private final Event     m_Type;
  private final String    m_DBName;
  private final String    m_DBInstanceName;
  private final String    m_ConnStr;
  private final String    m_Status;

  public DBEventData (Event type,
                      String dbName,
                      String dbInstanceName,
                      String connStr,
                      String status)
  {
    m_Type              = type;
    m_DBName            = dbName;
    m_DBInstanceName    = dbInstanceName;
    m_ConnStr           = connStr;
    m_Status            = status;
  }
  
  public Event getEventType ()
  {
    return m_Type;
  }
  
  public String getDBName ()
  {
    return m_DBName;
  }
  
  public String getDBInstanceName ()
  {
    return m_DBInstanceName;
  }

  public String getConnStr ()
  {
    return m_ConnStr;
  }

  public String getStatus ()
  {
    return m_Status;
  }

  @Override
  public String toString()
  {
    // One field per line, event type last with no trailing newline; a null field prints as "null".
    return "DBEventData --" + " \n"
        + "DB: "            + m_DBName            + "\n"
        + "DB Instance: "   + m_DBInstanceName    + "\n"
        + "ConnStr: "       + m_ConnStr           + "\n"
        + "Status: "        + m_Status            + "\n"
        + "Event Type: "    + m_Type;
  }
}
