/*
 * Holds the Italian texts for the QoS workload-management messages and offers them to
 * ResourceBundle lookups for Italian locales. One static table is returned from getContents, and
 * ListResourceBundle turns it into its lookup map the first time a key is requested. Each id maps
 * to an array of the Italian message, an English cause line and an Italian action line, read by
 * position.
 */
package oracle.cluster.wlm.dbwlm.resources;

import java.util.ListResourceBundle;

/**
 * A data-only subclass of ListResourceBundle, so lookup, caching and parent fallback are all
 * inherited. For it_IT or it_CH the search tries the country bundle, then this class, then the
 * base-name bundle. Any id this table lacks is therefore answered by the parent instead of
 * throwing MissingResourceException, which arises only when no bundle in the chain has the key.
 */
public class WlmgMsg_it extends ListResourceBundle implements WlmgMsgID
{

  /**
   * ListResourceBundle reads the rows on first use, taking the key at index 0 and the value at
   * index 1, and stores them in a map. A null key or value stops loading with
   * NullPointerException, and a repeated key keeps only its last value. Values are String arrays,
   * so getStringArray("Wlmg-1009") returns three strings, while getString would throw
   * ClassCastException.
   */
  @Override
  public Object[][] getContents ()
  {
      // Returns the single static array: 22 rows from Wlmg-1000 to Wlmg-1020, followed by 99999.
      // Texts with placeholders double their apostrophes, as in un''istanza and L''uso, which
      // java.text.MessageFormat prints as one. Formatting Wlmg-1016 with pool1 gives "L'uso della
      // memoria nel pool di server pool1 è tornato a essere normale." Texts without placeholders,
      // such as Wlmg-1010 and Wlmg-1011, and the action lines use single apostrophes. Wlmg-1015
      // takes a server and a risk level, and Wlmg-1018 places its second argument on a new line
      // after a space.
      return contents;
  }

  // Each entry: message id -> { message text, cause, action }
  private static final Object[][] contents =
    {
        { 
           "Wlmg-1000", 
           new String[] 
               { 
                    "Factory QoS avviato.",
                    "*Cause: The Quality of Service (QoS) service factory was started.", 
                    "*Azione: nessuna." 
               }
        },
        { 
            "Wlmg-1001", 
            new String[] 
                {
                     "Creazione di un''istanza del servizio QoS per il sistema {0} riuscita",
                     "*Cause: The Quality of Service (QoS) service was successfully started for the given system.",
                     "*Azione: nessuna." 
                }
        },
        { 
            "Wlmg-1002", 
            new String[]
                {
                    "Factory QoS arrestato",
                    "*Cause: The Quality of Service (QoS) service factory was stopped.", 
                    "*Azione: nessuna." 
                }
        },
        { 
           "Wlmg-1003", 
           new String[] 
               { 
                "Arresto del servizio QoS per il sistema {0} riuscito", 
                "*Cause: The Quality of Service (QoS) service for the given system was stopped.", 
                "*Azione: nessuna." 
               }
        }, 
        {
          "Wlmg-1004",
          new String[] 
              {
                "Eliminazione del servizio QoS per il sistema {0} riuscita.",
                "*Cause: The Quality of Service (QoS) service for the given system was destroyed.",
                "*Azione: nessuna."
              }
        }, 
        { 
          "Wlmg-1005", 
          new String[] 
              { 
                  "Abilitazione del servizio QoS per il sistema {0} riuscita.",
                  "*Cause: The Quality of Service (QoS) service for the given system was enabled.", 
                  "*Azione: nessuna." 
              }
        }, 
        { 
           "Wlmg-1006", 
           new String[] 
               { 
                  "Disabilitazione del servizio QoS per il sistema {0} riuscita", 
                  "*Cause: The Quality of Service (QoS) service for the given system was disabled.", 
                  "*Azione: nessuna." 
               }
        }, 
        { 
            "Wlmg-1007", 
            new String[] 
                { 
                  "Operazione di implementazione per l''ID azione [{0}], azione: {1}", 
                  "*Cause: An implement operation was performed for the given Action ID.", 
                  "*Azione: nessuna." 
                }
        }, 
        { 
            "Wlmg-1008", 
            new String[] 
                { 
                "Un nuovo set di criteri \u00e8 stato abilitato con il criterio {0} attivato.",  
                "*Cause: A new Policy Set was submitted and specified policy activated.", 
                "*Azione: nessuna." 
                }
        },
        { 
            "Wlmg-1009", 
            new String[] 
                { 
                   "Criterio {0} attivato.", 
                   "*Cause: The specified policy has been activated.", 
                   "*Azione: nessuna." 
                }
        },
        { 
            "Wlmg-1010", 
            new String[] 
                {
                   "L'origine dati MPA non \u00e8 disponibile. Nessun avviso MPA disponibile.", 
                   "*Cause: CHM is not available.", 
                   "*Azione: riavviare CHM." 
                }
        },
        { 
            "Wlmg-1011", 
            new String[] 
                { 
                    "L'origine dati MPA \u00e8 in linea.",
                    "*Cause: The data source for memory data has been restored.", 
                    "*Azione: nessuna." 
                }
        },
        { 
            "Wlmg-1012", 
            new String[] 
                { 
                   "Il servizio per il sistema {0} \u00e8 stato disabilitato a causa di un''eccezione.", 
                   "*Cause: The service has been disabled because it encountered an exception.",
                   "*Azione: vedere il log di trace per i dettagli. Correggere l'errore e " 
                       + "riabilitare il servizio."
                }
        },
        {
            "Wlmg-1013",
            new String[]
                {
                    "Il pool di server {0} ha una violazione. " 
                        + "Problema: {1}, risoluzione: {2}",
                    "*Cause: The specified violation was detected in the server pool.",
                    "*Azione: correggere la violazione specifica segnalata nel messaggio " 
                        + "seguendo la risoluzione specifica fornita nel messaggio."
                 }
        },
        {
            "Wlmg-1014",
            new String[]
                {
                    "Il pool di server {0} ha un livello di rischio di violazione {1}.",
                    "*Cause: Servers in the specified pool are under elevated memory pressure.",
                    "*Azione: controllare la memoria consumata dai server e risolvere questo problema."
                }
        },
        {
            "Wlmg-1015",
            new String[]
                {
                    "Il server {0} ha un livello di rischio di violazione {1}. " 
                        + "Non saranno pi\u00f9 accettate nuove richieste di connessione.",
                    "*Cause: The specified server is under elevated memory pressure.",
                    "*Azione: ridurre l'uso della memoria sul server."
                 }
        },
        {
            "Wlmg-1016",
            new String[]
                {
                    "L''uso della memoria nel pool di server {0} \u00e8 tornato a essere normale.",
                    "*Cause: Memory use in the servers in the specified pool is normal.",
                    "*Azione: nessuna."
                }
        },
        {
            "Wlmg-1017",
            new String[]
                {
                    "L''uso della memoria nel server {0} \u00e8 tornato a essere normale. " 
                        + "Saranno accettate nuove richieste di connessione.",
                    "*Cause: Memory use on the specified server is normal.",
                    "*Azione: nessuna."
                }
        },
        {
          "Wlmg-1018",
          new String[]
              {
                  "La seguente violazione nel pool di server {0} \u00e8 stata cancellata: \n {1}",
                  "*Cause: The specified violation was corrected in the server pool.",
                  "*Azione: nessuna."
               }
        },
        {
            "Wlmg-1019",
            new String[]
                {
                    "Il set di criteri QoS inoltrato sta gestendo i pool di server clusterware.",
                    "*Cause: The QoS policy set that has been submitted can manage " 
                        + "clusterware server pools.",
                    "*Azione: nessuna."
                }
         },
        {
          "Wlmg-1020",
          new String[]
              {
                  "Il set di criteri QoS inoltrato non sta gestendo i pool di server clusterware.",
                  "*Cause: The QoS policy set that has been submitted cannot manage " 
                      + "clusterware server pools because it contains only the Default Policy.",
                  "*Azione: nessuna."
               }
         },
         {
             "99999", 
             new String[] 
                 { 
                    "Messaggio fittizio", 
                    "Cause", 
                    "Azione"
                 }
         }

    };
}
