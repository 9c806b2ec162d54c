package oracle.cluster.wlm.dbwlm.resources;

import java.util.ListResourceBundle;

/**
 * <b>Notes on ListResourceBundle</b>:<br>
 * 
 * ListResourceBundle provides an easy way to set up a text resources for
 * specific locales. Strings in each of the language specific sub-classes must
 * be specified in the code and compiled with the rest of the code. Other types
 * of objects are also allowed, and not necessarily constrained to String[]
 * values. Currently it uses a simple two-dimensional array, where the first
 * dimension specifies the message name, and the second dimension specifies
 * the List members.
 * 
 */
public class WlmdMsg_de extends ListResourceBundle implements WlmdMsgID
{

  /**
   * Retrieve the contents of this list resource bundle.
   * 
   */
  public Object[][] getContents()
  {
    // Returns the same static array on every call. ListResourceBundle copies the rows into its own
    // lookup table on first use. There, a null key or value throws NullPointerException, and a
    // repeated key keeps the later row.
    return contents;
  }

  /**
   * Each row pairs a message key with a String[3] holding the message text, the cause line and the
   * action line. Only the first and third are translated; the cause stays in English. Placeholders
   * are indexed, so word order can differ per language. For example, Wlmd-2005 with arguments "c1"
   * and "pc7" reads "Classifier c1 für PC pc7 ist zu lang." The keys are the same as in the other
   * locales, and a key missing here falls back to the parent bundle.
   */
  private static final Object[][] contents =
  {
    // LOCALIZE THIS
    {
      "Wlmd-2005",
        new String[]
        { "Classifier {0} für PC {1} ist zu lang.",
          "*Cause: The classifier for the specified performance class (PC) was too long.",
          "*Maßnahme: Kürzen Sie den Classifier im Policy-Set." }
    },
    {
      "Wlmd-2006",
        new String[]
        { "Classifier-Gesamtlänge für PC {0} ist zu groß.",
          "*Cause: In aggregate the classifiers for this performance class (PC) were too long.",
          "*Maßnahme: Entfernen oder kürzen Sie Classifier im Policy-Set." }
    },
    {
        "Wlmd-2011",
        new String[]
        { "Die Bereitstellung der DBWLM-Anwendung für das System {0} kann nicht aufgehoben werden, weil es noch aktiviert ist.",
          "*Cause: The DBWLM application was undeployed when it was enabled.",
          "*Maßnahme: Deaktivieren Sie die DBWLM-Anwendung, und heben Sie dann die Bereitstellung auf." }
    },
    {
        "Wlmd-2014",
        new String[]
        { "Oracle Clusterware-Infrastruktur hat einen Fehler gemeldet.",
          "*Cause: There was a problem in the Oracle Clusterware.",
          "*Maßnahme: Prüfen Sie die Exception und bei Bedarf die Oracle Clusterware-Logs, und beheben Sie das dort gemeldete Problem. Aktivieren Sie dann Quality of Service-Management (QoS), und wiederholen Sie diesen Vorgang." }
    },
    {
      "Wlmd-2015",
        new String[]
        { "Der QoS-Konfigurationsschlüssel {0} konnte nicht abgerufen werden.",
          "*Cause: The key did not exist in the Quality of Service Management (QoS) persistent storage.",
          "*Maßnahme: Wenden Sie sich an Oracle Support." }
    },
    {
        "Wlmd-2017",
        new String[]
        { "Zugangsdaten für Datenbank {0} konnten nicht abgerufen werden.",
          "*Cause: An attempt to open the database wallet and read the credential information failed.",
          "*Maßnahme: Aktivieren Sie die Datenbank erneut für Quality of Service-Management (QoS) über die zugehörige Enterprise Manager-Konsole für diese Datenbank." }
    },
    {
      "Wlmd-2018",
        new String[]
        { "Die Aufgabe {0} konnte nicht beendet werden.",
          "*Cause: This is an internal error.",
          "*Maßnahme: Übermitteln Sie die Logs an Oracle Support. Quality of Service-Management (QoS) wurde automatisch neu gestartet." }
    },
    {
      "Wlmd-2019",
        new String[]
        { "Zustandsänderung von Cluster {0} erkannt. Die angeforderte Aktion ist möglicherweise nicht mehr geeignet oder möglich.",
          "*Cause: There was a change to the Oracle Clusterware state since the action was recommended.",
          "*Maßnahme: Implementieren Sie ggf. Aktionen aus der aktuellen Empfehlung." }
    },
    {
        "Wlmd-2020",
        new String[]
        { "Verursacht durch",
          "*Cause:",
          "*Maßnahme:" }
    },
    {
        "99999",
        new String[]
        { "Dummymeldung",
          "Cause",
          "Maßnahme" }
    }
  };

}
