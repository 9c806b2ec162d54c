/*
 * Supplies German texts for the QoS workload-management messages through the standard
 * java.util.ResourceBundle mechanism. The class holds one static table keyed by message id and
 * hands it to ListResourceBundle through getContents. The base class turns that table into its
 * lookup map on first use. A caller asks ResourceBundle for the WlmgMsg family with a German
 * locale, receives this bundle, and reads each entry as a three-element String array by position.
 * Only the message text and the action line are German; the cause lines stay in English.
 */
package oracle.cluster.wlm.dbwlm.resources;

import java.util.ListResourceBundle;

/**
 * Extending ListResourceBundle means this class supplies only data, while key lookup, caching and
 * parent fallback come from java.util.ResourceBundle. For a locale such as de_DE the search tries
 * a de_DE bundle if one exists, then this class, then the base-name bundle of the family. Any id
 * missing from this table is therefore answered by the parent rather than failing. A
 * MissingResourceException arises only when no bundle in that chain has the key.
 */
public class WlmgMsg_de extends ListResourceBundle implements WlmgMsgID
{
  /**
   * ListResourceBundle calls this when it first needs a key and copies the rows into its own map,
   * so each row must keep the shape the superclass expects: a String key at index 0 and a non-null
   * value at index 1. A null in either place makes loading throw NullPointerException. If two rows
   * shared a key, the later row would replace the earlier one in that map. Values here are String
   * arrays, so readers must use getStringArray or getObject, because getString on these keys fails
   * with ClassCastException.
   */
  @Override
  public Object[][] getContents ()
  {
      // Returns the shared static array, which is built once when the class is initialised. It
      // holds 22 rows: ids Wlmg-1000 through Wlmg-1020, then a row keyed 99999 whose strings carry
      // no '*' prefix. Message texts use {n} placeholders in java.text.MessageFormat syntax. For
      // example, formatting the Wlmg-1013 text with pool1, "X" and "Y" gives "Verletzung bei
      // Server-Pool pool1: Problem: X Lösung: Y". Literals joined with + are constant expressions,
      // so each text is one string, and Wlmg-1018 puts its second argument on a new line after a
      // space.
      return contents;
  }

  // Each entry: message id -> { message text, cause, action }
  private static final Object[][] contents =
    {
          { 
            "Wlmg-1000",
            new String[] { "QoS Factory gestartet", 
              "*Cause: The Quality of Service (QoS) service factory was started.",
              "*Ma\u00dfnahme: Keine." }
          },
          { 
            "Wlmg-1001",
            new String[] 
                { 
                  "Ein QoS-Service für System {0} wurde erfolgreich instanziiert", 
                  "*Cause: The Quality of Service (QoS) service was successfully started for the given system.",
                  "*Ma\u00dfnahme: Keine."
                }
          },
          { 
            "Wlmg-1002", 
            new String[] 
                { 
                   "QoS Factory beendet", 
                   "*Cause: The Quality of Service (QoS) service factory was stopped.",
                   "*Ma\u00dfnahme: Keine."
                }
          },
          { 
            "Wlmg-1003", 
            new String[] 
                { 
                   "Der QoS-Service für System {0} wurde erfolgreich gestoppt", 
                   "*Cause: The Quality of Service (QoS) service for the given system was stopped.", 
                   "*Ma\u00dfnahme: Keine." 
                }
          }, 
          { 
            "Wlmg-1004", 
            new String[] 
                { 
                    "Der QoS-Service für System {0} wurde erfolgreich zerstört", 
                    "*Cause: The Quality of Service (QoS) service for the given system was destroyed.",
                    "*Ma\u00dfnahme: Keine."
                }
          }, 
          { 
            "Wlmg-1005", 
            new String[] 
                {
                    "Der QoS-Service für System {0} wurde erfolgreich aktiviert", 
                    "*Cause: The Quality of Service (QoS) service for the given system was enabled.",
                    "*Ma\u00dfnahme: Keine." 
                }
          }, 
          { 
            "Wlmg-1006", 
            new String[] 
                { 
                   "Der QoS-Service für System {0} wurde erfolgreich deaktiviert", 
                   "*Cause: The Quality of Service (QoS) service for the given system was disabled.", 
                   "*Ma\u00dfnahme: Keine." 
                }
          }, 
          { 
            "Wlmg-1007", 
            new String[] 
                { 
                   "Implementierungsvorgang für Aktions-ID [{0}], Aktion: {1}", 
                   "*Cause: An implement operation was performed for the given Action ID.", 
                   "*Ma\u00dfnahme: Keine." 
                }
          },
          { 
            "Wlmg-1008", 
            new String[] 
                { 
                   "Bei aktivierter Policy {0} wurde ein neues Policy-Set aktiviert.", 
                   "*Cause: A new Policy Set was submitted and specified policy activated.", 
                   "*Ma\u00dfnahme: Keine." 
                }
          },
          { 
            "Wlmg-1009", 
            new String[] 
                { 
                   "Policy {0} wurde aktiviert.", 
                   "*Cause: The specified policy has been activated.", 
                   "*Ma\u00dfnahme: Keine." 
                }
          },
          { 
            "Wlmg-1010", 
            new String[] 
                { 
                   "MPA-Datenquelle ist nicht verf\u00fcgbar. " 
                        + "Keine MPA-Empfehlung verf\u00fcgbar.", 
                   "*Cause: CHM is not available.", 
                   "*Ma\u00dfnahme: Starten Sie CHM neu."
                }
          },
          { 
            "Wlmg-1011", 
            new String[] 
                { 
                   "MPA-Datenquelle ist jetzt online.", 
                   "*Cause: The data source for memory data has been restored.", 
                   "*Ma\u00dfnahme: Keine."
                }
          },
          { 
            "Wlmg-1012", 
            new String[] 
                {
                   "Service für System {0} wurde wegen einer Exception deaktiviert.",  
                   "*Cause: The service has been disabled because it encountered an exception.",
                   "*Ma\u00dfnahme: Weitere Einzelheiten finden Sie im Trace Log. " 
                       + "Beheben Sie den Fehler, " 
                       + "und aktivieren Sie den Service neu."
                }
            },
            {
              "Wlmg-1013",
              new String[]
                  {
                     "Verletzung bei Server-Pool {0}: Problem: {1} L\u00f6sung: {2}",
                     "*Cause: The specified violation was detected in the server pool.",
                     "*Ma\u00dfnahme: Beheben Sie die spezifische Verletzung "
                         + "wie in der Meldung angegeben, "
                         + "indem Sie die im Anschluss an die Beschreibung " 
                         + "der Verletzung angegebene L\u00f6sung befolgen."
                  }
            },
            { 
              "Wlmg-1014",
              new String[]
                  {
                      "Server-Pool {0} weist Verletzungsrisikoebene {1} auf.",
                      "*Cause: Servers in the specified pool are under elevated memory pressure.",
                      "*Ma\u00dfnahme: Pr\u00fcfen Sie die Speicherauslastung des Servers, " 
                          + "und korrigieren Sie diese."
                  }
            },
            {
             "Wlmg-1015",
             new String[]
                 {
                     "Server {0} weist Verletzungsrisikoebene {1} auf. " 
                         + "Es werden keine weiteren Verbindungsanforderungen akzeptiert.",
                     "*Cause: The specified server is under elevated memory pressure.",
                     "*Ma\u00dfnahme: Verringern Sie die Speicherauslastung auf dem Server."
                 }
            },
            {
              "Wlmg-1016",
              new String[]
                  {
                     "Speicherauslastung im Server-Pool {0} ist wieder normal.",
                     "*Cause: Memory use in the servers in the specified pool is normal.",
                     "*Ma\u00dfnahme: Keine."
                  }
            },
            {
              "Wlmg-1017",
              new String[]
                  {
                     "Speicherauslastung auf Server {0} ist wieder normal. " 
                         + "Neue Verbindungsanforderungen werden jetzt akzeptiert.",
                     "*Cause: Memory use on the specified server is normal.",
                     "*Ma\u00dfnahme: Keine."
                  }
              },
              {
                "Wlmg-1018",
                new String[]
                    {
                       "Die folgende Verletzung im Serverpool {0} wurde zur\u00fcckgesetzt: \n {1}",
                       "*Cause: The specified violation was corrected in the server pool.",
                       "*Ma\u00dfnahme: Keine."
                    }
              },
              {
                "Wlmg-1019",
                new String[]
                    {
                      "Das weitergeleitete QoS-Policy-Set wird zur Verwaltung von " 
                          + "Clusterware-Serverpools verwendet.",
                      "*Cause: The QoS policy set that has been submitted can manage " 
                          + "clusterware server pools.",
                      "*Ma\u00dfnahme: Keine."
                    }
              },
              {
                "Wlmg-1020",
                new String[]
                    {
                      "Das weitergeleitete QoS-Policy-Set wird nicht zur Verwaltung von " 
                          + "Clusterware-Serverpools verwendet.",
                      "*Cause: The QoS policy set that has been submitted cannot " 
                          + "manage clusterware server pools because it contains " 
                          + "only the Default Policy.",
                      "*Ma\u00dfnahme: Keine."
                   }
             },
             {
                 "99999",
                 new String[]
                     {
                       "Dummymeldung", 
                       "Cause",
                       "Ma\u00dfnahme"
                     }
             }

       };
}
