/*
 * Supplies Spanish texts for the QoS message IDs through the standard ResourceBundle lookup.
 * ResourceBundle.getBundle picks this class for a Spanish locale by its _es suffix, then calls
 * getContents to read the key and value pairs. Each key is a message ID such as "Wlmf-3008". Each
 * value is a three-element String array holding the user message, a cause line and an action line,
 * in that order. The message text carries {n} placeholders for arguments, the cause lines are left
 * in English, and the message and "*Acción:" lines are in Spanish. One static array backs every
 * instance.
 */
package oracle.cluster.wlm.container.resources;

import java.util.ListResourceBundle;

/**
 * Extending ListResourceBundle means the only code needed is getContents, while key lookup and
 * caching are done by the base class. Every value is a String[] rather than a String, so entries
 * must be fetched with getObject or getStringArray. getString casts the value to String and would
 * throw ClassCastException for any key here. A key missing from this table falls through to the
 * parent bundle that getBundle chained in. MissingResourceException is thrown only when no bundle
 * in that chain has the key.
 */
public class WlmfMsg_es extends ListResourceBundle implements WlmfMsgID {

    /**
     * Returns the same static array on every call without building anything, so the call is cheap
     * and cannot fail. ListResourceBundle reads the array the first time a key is requested, and
     * it requires every pair to have a non-null String key and a non-null value. A null in either
     * slot would therefore surface as a NullPointerException at that first lookup, not when the
     * class loads. Because the array reference itself is handed out, anything written into it
     * would be seen by every later caller of getContents.
     */
    @Override
    public Object[][] getContents()
    {
        // Hands back the field itself, so the two-level layout below, pairs of ID and String[], is
        // exactly what the lookup code receives.
        return contents;
    }

    /**
     * Each row is {messageID, {message, cause, action}}, and index 0 of the inner array uses
     * MessageFormat placeholder syntax. Take "Wlmf-3006" with arguments 1 and 3: passed through
     * java.text.MessageFormat, it gives "Versión no soportada. El cliente soporta las versiones 1
     * a 3." A doubled apostrophe prints as one apostrophe, so in "Wlmf-3025" the ''{0}'' and
     * ''{1}'' print their argument wrapped in single quotes, while {2} and {3} print bare. The IDs
     * run from Wlmf-3002 to Wlmf-3027 without gaps.
     */
    private static final Object contents[][] =
    {
        { "Wlmf-3002",
            new String[] {
                "El usuario de Gestión de Calidad de Servicio (QoS) {0} no está autorizado para realizar esta operación {1}.",
                "*Cause: The Quality of Service Management (QoS) user did not have the persmission to perform this operation.",
                "*Acción: Para permitir que el usuario de QoS realice la operación indicada, compruebe la configuración de políticas de seguridad de JAVA y otorgue al usuario de QoS los permisos de seguridad aplicables."
            }
        },

        { "Wlmf-3003",
            new String[] {
                "El usuario del servicio de Gestión de Calidad de Servicio (QoS) no tiene el permiso necesario para recuperar el sujeto de seguridad de JAVA asociado al contexto de control de acceso {0} actual.",
                "*Cause: The Quality of Service Management (QoS) user did not have the necessary permissions to retrieve the JAVA security Subject within the current access control context.",
                "*Acción: Para permitir que el usuario de QoS recupere el sujeto de seguridad de JAVA, compruebe la configuración de políticas de seguridad y otorgue a este usuario los permisos aplicables."
            }
        },

        { "Wlmf-3004",
            new String[] {
                "La comprobación de la versión ha fallado o no se ha realizado. No se ha podido realizar la operación.",
                "*Cause: The operation to exchange the supported version numbers between the server and the client had not been called or had failed.",
                "*Acción: Éste es un error interno. Póngase en contacto con los Servicios de Soporte Oracle para obtener ayuda."
            }
        },

        { "Wlmf-3005",
            new String[] {
                "El archivo .ear de la aplicación está corrupto.",
                "*Cause: Quality of Service Management (QoS) .ear file was corrupt.",
                "*Acción: Póngase en contacto con los Servicios de Soporte Oracle para obtener ayuda."
            }
        },

        { "Wlmf-3006",
            new String[] {
                "Versión no soportada. El cliente soporta las versiones {0} a {1}.",
                "*Cause: An attempt to start the Quality of Service Management (QoS) failed because the client's version was not supported by the QoS.",
                "*Acción: Póngase en contacto con los Servicios de Soporte Oracle para obtener ayuda."
            }
        },

        { "Wlmf-3007",
            new String[] {
                "No existe el juego de políticas necesario.",
                "*Cause: There was no policy set in persistent storage.",
                "*Acción: Cree un nuevo juego de políticas."
            }
        },

        { "Wlmf-3008",
            new String[] {
                "Argumento no válido. Se ha proporcionado un argumento {0} con el valor {1}.",
                "*Cause: The specified value of the argument was invalid.",
                "*Acción: Póngase en contacto con los Servicios de Soporte Oracle."
            }
        },

        { "Wlmf-3009",
            new String[] {
                "El juego de políticas está corrupto.",
                "*Cause: The Quality of Service Management (QoS) policy set retrieved from persistent storage was corrupt.",
                "*Acción: Cree un nuevo juego de políticas y active Gestión de Calidad de Servicio (QoS)."
            }
        },

        { "Wlmf-3010",
            new String[] {
                "No hay ningún juego de políticas en el almacenamiento persistente de QoS.",
                "*Cause: The policy set was not found in Quality of Service Management (QoS) persistent storage.",
                "*Acción: Cree un nuevo juego de políticas y active Gestión de Calidad de Servicio (QoS)."
            }
        },

        { "Wlmf-3011",
            new String[] {
                "QoS no está activada.",
                "*Cause: Quality of Service Management (QoS) was not enabled for this operation.",
                "*Acción: Active Gestión de Calidad de Servicio (QoS) y vuelva a intentar la operación."
            }
        },

        { "Wlmf-3012",
            new String[] {
                "El componente {0} intentó realizar la transición del estado {1} a {2}, pero el estado actual es {3}. Esto no es válido.",
                "*Cause: This is an internal error.",
                "*Acción: Póngase en contacto con los Servicios de Soporte Oracle con la información de rastreo. Gestión de Calidad de Servicio (QoS) se reiniciará automáticamente."
            }
        },

        { "Wlmf-3013",
            new String[] {
                "El identificador de acción de implantación de QoS {0} ha caducado.",
                "*Cause: The Quality of Service Management (QoS) implement action ID has expired.",
                "*Acción: Implemente una recomendación actual."
            }
        },

        { "Wlmf-3014",
            new String[] {
                "No se ha podido realizar el análisis hipotético.",
                "*Cause: Quality of Service Management (QoS) is unable to perform the What If Analysis because its timestamp is invalid or expired.",
                "*Acción: Realice otro análisis hipotético."
            }
        },

        { "Wlmf-3015",
            new String[] {
                "La acción {0} está en curso y terminará a las {1}. La hora actual es {2}.",
                "*Cause: Unable to execute the action because a previous action has not completed.",
                "*Acción: Espere a que se complete la acción actual."
            }
        },

        { "Wlmf-3016",
            new String[] {
                "Se ha encontrado un error interno.",
                "*Cause: This is an internal error.",
                "*Acción: Póngase en contacto con los Servicios de Soporte Oracle con la información de log de Gestión de Calidad de Servicio (QoS). El clusterware ha reiniciado Gestión de Calidad de Servicio (QoS) automáticamente."
            }
        },

        { "Wlmf-3017",
            new String[] {
                "El sistema operativo ha informado de un fallo.",
                "*Cause: There was a problem in the operating system.",
                "*Acción: Compruebe la excepción y los mensajes de error adjuntos para obtener más información, y corrija el problema. A continuación, active Gestión de Calidad de Servicio (QoS)."
            }
        },

        { "Wlmf-3018",
            new String[] {
                "El servicio de QoS no está en el estado esperado.",
                "*Cause: Quality of Service Management (QoS) was not in the correct state to perform the requested operation.",
                "*Acción: Vuelva a intentar realizar la operación pasado un tiempo."
            }
        },

        { "Wlmf-3019",
            new String[] {
                "No se ha podido cargar la biblioteca necesaria.",
                "*Cause: A library which Quality of Service Management (QoS) depends upon could not be loaded.",
                "*Acción: Póngase en contacto con los Servicios de Soporte Oracle."
            }
        },

        { "Wlmf-3020",
            new String[] {
                "No se ha implantado la acción solicitada.",
                "*Cause: Quality of Service Management (QoS) detected a change in system state that invalidated the performance projections.",
                "*Acción: Implante una recomendación actual."
            }
        },

        { "Wlmf-3021",
            new String[] {
                "La clave de persistencia {0} tiene un valor no válido.",
                "*Cause: Quality of Service Management (QoS) found a corrupt key value in its attempt to retrieve data from the persistent store when starting or restarting.",
                "*Acción: Póngase en contacto con los Servicios de Soporte Oracle."
            }
        },

        { "Wlmf-3022",
            new String[] {
                "Corrupción en política o juego de políticas.",
                "*Cause:  Quality of Service Management could not be restarted because it could not read its configuration data from the cluster registry.",
                "*Acción: Póngase en contacto con los Servicios de Soporte Oracle."
            }
        },

        { "Wlmf-3023",
            new String[] {
                "No se ha encontrado el almacenamiento persistente.",
                "*Cause: Quality of Service Management (QoS) could not find the persistent storage when starting or restarting.",
                "*Acción: Póngase en contacto con los Servicios de Soporte Oracle."
            }
        },

        { "Wlmf-3024",
            new String[] {
                "Se ha transferido un parámetro no soportado a Gestión de Calidad de Servicio.",
                "*Cause: An attempt to start Quality of Service Management (QoS) was rejected because the deployment type was specified as GLOBAL rather than LOCAL.",
                "*Acción: Póngase en contacto con los Servicios de Soporte Oracle."}
        },

        { "Wlmf-3025",
            new String[] {
                "Argumento no válido. Se ha proporcionado un argumento ''{0}'' con el valor ''{1}'' y debe ser menor que el argumento {2} con el valor {3}.",
                "*Cause: The specified value of the argument was invalid.",
                "*Acción: Póngase en contacto con los Servicios de Soporte Oracle."
            }
        },

        { "Wlmf-3026",
            new String[] {
                "Esta es la política por defecto.",
                "*Cause: None.",
                "*Acción: Ninguna."
            }
        },

        { "Wlmf-3027",
            new String[] {
                "La versión del repositorio de gestión de infraestructura de grid no es compatible con Gestión de Calidad de Servicio (QoS).",
                "*Cause: An attempt to enable Quality of Service Management was rejected because the current version was not supported by the Grid Infrastructure Management Repository (GIMR).",
                "*Acción:  Póngase en contacto con los Servicios de Soporte Oracle."
            }
        },

        /* Dummy message */
        {
            "99999",
            new String[] {
                "Mensaje ficticio",
                "Cause",
                "Acción"
            }
        }
          
    };

}
