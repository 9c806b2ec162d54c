/*
 * Provides the Spanish texts for the QoS workload-management messages as a ListResourceBundle that
 * ResourceBundle selects for Spanish locales. A single static table maps each message id to a
 * three-string array. getContents hands that table to the superclass, which indexes it on the
 * first lookup and serves every later lookup from its own map. The first string is the Spanish
 * message, the cause string is kept in English and the action string is Spanish, so callers read
 * all three by position from the same array.
 */
package oracle.cluster.wlm.dbwlm.resources;

import java.util.ListResourceBundle;

/**
 * Only data lives here; ResourceBundle supplies key lookup, caching and fallback. For a locale
 * like es_MX the candidates are es_MX, then es, then the root bundle, so this class answers every
 * Spanish variant that has no bundle of its own. When a key is absent from this table, lookup
 * continues up the parent chain to the base-name bundle of the WlmgMsg family. An id added there
 * but not here still resolves, in the base bundle's wording.
 */
public class WlmgMsg_es extends ListResourceBundle implements WlmgMsgID
{
  /**
   * The superclass calls this lazily, the first time any key is requested, and keeps the resulting
   * map for the life of the bundle object. It reads each row as the key at index 0 and the value
   * at index 1. Keys must be non-null Strings and values non-null, otherwise loading throws
   * NullPointerException. Because each value is a String array, getStringArray("Wlmg-1005")
   * returns the three strings, while getString on the same key throws ClassCastException.
   */
  @Override
  public Object[][] getContents ()
  {
      // Returns the static array shared by all instances; it has 22 rows, Wlmg-1000 to Wlmg-1020
      // and then 99999. Placeholders follow java.text.MessageFormat syntax, and their count
      // differs per id: Wlmg-1007 takes two arguments and Wlmg-1013 takes three. Formatting
      // Wlmg-1013 with pool1, "A" and "B" yields "El pool de servidores pool1 tiene una violación:
      // Problema: A Resolución: B". Texts split over several literals with + are joined at compile
      // time, and Wlmg-1018 puts its second argument on a new line after a space.
      return contents;
  }

  // Each entry: message id -> { message text, cause, action }
  private static final Object[][] contents =
    {
          { 
             "Wlmg-1000", 
             new String[]
                 {
                    "F\u00e1brica de QoS iniciada",
                    "*Cause: The Quality of Service (QoS) service factory was started.",
                    "*Acci\u00f3n: Ninguna."
                 }
          },
          { 
             "Wlmg-1001", 
             new String[] 
                 { 
                     "Se ha instanciado correctamente un servicio de QoS para el sistema {0}",
                     "*Cause: The Quality of Service (QoS) service was successfully started for the given system.",
                     "*Acci\u00f3n: Ninguna."
                 }
          },
          { 
            "Wlmg-1002", 
            new String[] 
                {
                    "F\u00e1brica de QoS parada",
                    "*Cause: The Quality of Service (QoS) service factory was stopped.",
                    "*Acci\u00f3n: Ninguna."
                }
          },
          { 
            "Wlmg-1003", 
            new String[] 
                { 
                    "Se ha parado correctamente el servicio de QoS para el sistema {0}", 
                    "*Cause: The Quality of Service (QoS) service for the given system was stopped.", 
                    "*Acci\u00f3n: Ninguna."
                }
          }, 
          { 
             "Wlmg-1004", 
             new String[] 
                 { 
                  "Se ha destruido correctamente el servicio de QoS para el sistema {0}",
                  "*Cause: The Quality of Service (QoS) service for the given system was destroyed.",
                  "*Acci\u00f3n: Ninguna."
                 }
          }, 
          { 
             "Wlmg-1005", 
             new String[] 
                 { 
                    "Se ha activado correctamente el servicio de QoS para el sistema {0}",
                    "*Cause: The Quality of Service (QoS) service for the given system was enabled.",
                    "*Acci\u00f3n: Ninguna."
                 }
          }, 
          { 
            "Wlmg-1006", 
            new String[] 
                { 
                   "Se ha desactivado correctamente el servicio de QoS para el sistema {0}", 
                   "*Cause: The Quality of Service (QoS) service for the given system was disabled.", 
                   "*Acci\u00f3n: Ninguna." 
                }
          }, 
          { 
             "Wlmg-1007", 
             new String[] 
                 {
                    "Operaci\u00f3n de implantaci\u00f3n para el ID de acci\u00f3n [{0}], acci\u00f3n: {1}", 
                    "*Cause: An implement operation was performed for the given Action ID.", 
                    "*Acci\u00f3n: Ninguna."
                 }
          }, 
          { 
              "Wlmg-1008", 
              new String[] 
                  { 
                      "Se ha activado un nuevo juego de pol\u00edticas con la pol\u00edtica {0} activada.",
                      "*Cause: A new Policy Set was submitted and specified policy activated.",
                      "*Acci\u00f3n: Ninguna."
                  }
          },
          { 
              "Wlmg-1009", 
              new String[] 
                  { 
                      "Se ha activado la pol\u00edtica {0}.", 
                      "*Cause: The specified policy has been activated.", 
                      "*Acci\u00f3n: Ninguna." 
                  }
          },
          { 
              "Wlmg-1010", 
              new String[] 
                  { 
                     "El origen de datos de MPA no est\u00e1 disponible. " 
                         + "No hay ning\u00fan consejo de MPA disponible.",
                     "*Cause: CHM is not available.",
                     "*Acci\u00f3n: Reinicie CHM."
                  }
          },
          { 
              "Wlmg-1011", 
              new String[] 
                  { 
                      "El origen de datos de MPA est\u00e1 en l\u00ednea.",
                      "*Cause: The data source for memory data has been restored.",
                      "*Acci\u00f3n: Ninguna."
                  }
          },
          { 
              "Wlmg-1012", 
              new String[] 
                  { 
                      "Se ha desactivado el servicio del sistema {0} debido a una excepci\u00f3n.",
                      "*Cause: The service has been disabled because it encountered an exception.",
                      "*Acci\u00f3n: Consulte el log de rastreo para obtener m\u00e1s " 
                          + "informaci\u00f3n, solucione el fallo y vuelva a activar."
                  }
          },
          {
              "Wlmg-1013",
              new String[]
                  {
                      "El pool de servidores {0} tiene una violaci\u00f3n: "
                          + "Problema: {1} Resoluci\u00f3n: {2}",
                      "*Cause: The specified violation was detected in the server pool.",
                      "*Acci\u00f3n: Corrija la violaci\u00f3n especificada notificada " 
                          + "en el mensaje que sigue a la resoluci\u00f3n " 
                          + "especificada notificada en el mensaje."
                  }
          },
          {
              "Wlmg-1014",
              new String[]
                  {
                      "El pool de servidores {0} tiene un nivel de riesgo de violaci\u00f3n "
                          + "de {1}.",
                       "*Cause: Servers in the specified pool are under " 
                           + "elevated memory pressure.",
                       "*Acci\u00f3n: Compruebe la presi\u00f3n de la memoria de servidor " 
                           + "y revise el uso de la memoria del mismo."
                  }
          },
          {
              "Wlmg-1015",
              new String[]
                  {
                      "El servidor {0} tiene un nivel de riesgo de violaci\u00f3n de {1}. "
                          + "Ya no se aceptar\u00e1n las solicitudes de conexi\u00f3n.", 
                      "*Cause: The specified server is under elevated memory pressure.",
                      "*Acci\u00f3n: Reduzca el uso de la memoria del servidor."
                  }
          },
          {
              "Wlmg-1016",
              new String[]
                  {
                      "La presi\u00f3n de memoria del pool de servidores {0} ha vuelto a " 
                          + "su nivel normal.",
                      "*Cause: Memory use in the servers in the specified pool is normal.",
                      "*Acci\u00f3n: Ninguna."
                  }
          },
          {
              "Wlmg-1017",
              new String[]
                  {
                      "La presi\u00f3n de memoria del servidor {0} ha vuelto a su nivel " 
                          + "normal. Ya se aceptan nuevas solicitudes de conexi\u00f3n.",
                      "*Cause: Memory use on the specified server is normal.",
                      "*Acci\u00f3n: Ninguna."
                  }
          },
          {
              "Wlmg-1018",
              new String[]
                  {
                      "Se ha borrado la siguiente violaci\u00f3n en el pool de servidores {0}: \n {1}",
                      "*Cause: The specified violation was corrected in the server pool.",
                      "*Acci\u00f3n: Ninguna."
                   }
          },
          {
              "Wlmg-1019",
              new String[]
                  {
                      "El juego de pol\u00edticas de QoS est\u00e1 gestionando los pools " 
                          + "de servidor de clusterware.",
                       "*Cause: The QoS policy set that has been submitted can manage " 
                           + "clusterware server pools.",
                      "*Acci\u00f3n: Ninguna."
                  }
          },
          {
              "Wlmg-1020",
              new String[]
                  {
                      "El juego de pol\u00edticas de QoS no est\u00e1 gestionando los pools " 
                          + "de servidor de clusterware.",
                       "*Cause: The QoS policy set that has been submitted cannot " 
                           + "manage clusterware server pools because it contains " 
                           + "only the Default Policy.",
                      "*Acci\u00f3n: Ninguna."
                  }
           },
           {
               "99999", 
               new String[] 
                   {
                      "Mensaje ficticio", 
                      "Cause",
                      "Acci\u00f3n"
                   }
           }

    };

}
