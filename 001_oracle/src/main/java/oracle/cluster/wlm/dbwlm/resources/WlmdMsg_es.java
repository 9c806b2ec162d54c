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
public class WlmdMsg_es extends ListResourceBundle implements WlmdMsgID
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
   * action line. Only the first and third are translated. Wlmd-2005 with arguments "c1" and "pc7"
   * formats as "El clasificador c1 para el PC pc7 es demasiado largo." Wlmd-2020 carries only a
   * label, and its cause and action entries are bare prefixes. The keys are the same as in the
   * other locales, and a missing key falls back to the parent bundle.
   */
  private static final Object[][] contents =
  {
    // LOCALIZE THIS
    {
      "Wlmd-2005",
        new String[]
        { "El clasificador {0} para el PC {1} es demasiado largo.",
          "*Cause: The classifier for the specified performance class (PC) was too long.",
          "*Acción: Reduzca el clasificador en el juego de políticas." }
    },
    {
      "Wlmd-2006",
        new String[]
        { "La longitud total del clasificador para el PC {0} es demasiado grande.",
          "*Cause: In aggregate the classifiers for this performance class (PC) were too long.",
          "*Acción: Elimine o reduzca clasificadores en el juego de políticas." }
    },
    {
        "Wlmd-2011",
        new String[]
        { "No se puede anular el despliegue de la aplicación DBWLM del sistema {0} porque aún sigue activada.",
          "*Cause: The DBWLM application was undeployed when it was enabled.",
          "*Acción: Desactive la aplicación DBWLM y, a continuación, anule su despliegue." }
    },
    {
      "Wlmd-2014",
        new String[]
        { "La infraestructura de Oracle Clusterware ha informado de un fallo.",
          "*Cause: There was a problem in the Oracle Clusterware.",
          "*Acción: Compruebe la excepción y, si es necesario, los logs de Oracle Clusterware, y corrija el problema. A continuación, active Gestión de Calidad de Servicio (QoS) y vuelva a intentar esta operación." }
    },
    {
      "Wlmd-2015",
        new String[]
        { "No se ha podido recuperar la clave de configuración de QoS {0}.",
          "*Cause: The key did not exist in the Quality of Service Management (QoS) persistent storage.",
          "*Acción: Póngase en contacto con los Servicios de Soporte Oracle para obtener ayuda." }
    },
    {
        "Wlmd-2017",
        new String[]
        { "No se ha podido recuperar la información de credenciales de la base de datos {0}.",
          "*Cause: An attempt to open the database wallet and read the credential information failed.",
          "*Acción: Vuelva a activar la base de datos para Gestión de Calidad de Servicio (QoS) desde la consola de Enterprise Manager asociada para esa base de datos." }
    },
    {
        "Wlmd-2018",
        new String[]
        { "Fallo al terminar la tarea {0}.",
          "*Cause: This is an internal error.",
          "*Acción: Proporcione los logs a los Servicios de Soporte Oracle. Gestión de Calidad de Servicio (QoS) se ha reiniciado automáticamente." }
    },
    {
      "Wlmd-2019",
        new String[]
        { "Se ha detectado un cambio de estado del cluster {0}. Puede que la acción solicitada ya no sea apropiada o posible.",
          "*Cause: There was a change to the Oracle Clusterware state since the action was recommended.",
          "*Acción: Implemente acciones de la recomendación actual." }
    },
    {
        "Wlmd-2020",
        new String[]
        { "Causado por",
          "*Cause:",
          "*Acción:" }
    },
    {
        "99999",
        new String[]
        { "Mensaje ficticio",
          "Cause",
          "Acción" }
    }
  };

}
