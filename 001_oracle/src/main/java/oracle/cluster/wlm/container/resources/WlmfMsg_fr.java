/*
 * Supplies French texts for the QoS message IDs. ResourceBundle.getBundle selects the class for a
 * French locale by its _fr suffix, and the table is read through getContents. Each ID maps to a
 * String array of message, cause and action, in that fixed order, so code that indexes into the
 * array works the same for this bundle and the Spanish one. Cause lines stay in English, while the
 * message and "*Action :" lines are in French. The table holds 26 IDs, from Wlmf-3002 to
 * Wlmf-3027, plus a final "99999" row whose cause and action strings carry no prefix.
 */
package oracle.cluster.wlm.container.resources;

import java.util.ListResourceBundle;

/**
 * The class supplies data only and leaves lookup to ListResourceBundle. Keys absent here are
 * served by the parent bundle that getBundle chained in, and MissingResourceException is raised
 * only when no bundle in that chain has the key. Values are String arrays, so lookups must use
 * getObject or getStringArray, because getString casts to String and would fail with
 * ClassCastException.
 */
public class WlmfMsg_fr extends ListResourceBundle implements WlmfMsgID {

    /**
     * Returns the shared static table. ListResourceBundle calls this on the first key lookup and
     * builds its key map from the result. The array must therefore be complete by then, and every
     * key and value in it must be non-null, or that first lookup throws NullPointerException.
     * Because the same array reference is returned each time, a write through it would be visible
     * to every later call.
     */
    @Override
    public Object[][] getContents()
    {
        // Returns the field directly, so callers see the exact nested layout of ID and String[]
        // defined below.
        return contents;
    }

    /**
     * Message texts that contain {n} placeholders double every apostrophe, as in "L''utilisateur
     * {0}". MessageFormat treats a lone apostrophe as the start of quoted text, which would print
     * the following placeholders literally. For example, "Wlmf-3008" with arguments timeout and -5
     * formats to "Argument non valide. L'argument timeout a été indiqué avec la valeur -5." Texts
     * without placeholders, such as "Wlmf-3004", and all cause and action lines use single
     * apostrophes. Adding a placeholder to one of them means doubling its apostrophes as well.
     */
    private static final Object contents[][] =
    {
        { "Wlmf-3002",
            new String[] {
                "L''utilisateur {0} de la gestion de la qualité de service (QoS) n''est pas autorisé à exécuter cette opération {1}.",
                "*Cause: The Quality of Service Management (QoS) user did not have the persmission to perform this operation.",
                "*Action : pour autoriser l'utilisateur QoS à effectuer l'opération indiquée, vérifiez la configuration de la stratégie de sécurité JAVA et accordez à l'utilisateur QoS les droits de sécurité applicables."
            }
        },

        { "Wlmf-3003",
            new String[] {
                "L''utilisateur du service de gestion de la qualité de service (QoS) ne possède pas le droit d''accès nécessaire pour extraire l''objet de sécurité Java associé au contexte de contrôle d''accès en cours, {0}.",
                "*Cause: The Quality of Service Management (QoS) user did not have the necessary permissions to retrieve the JAVA security Subject within the current access control context.",
                "*Action : pour autoriser l'utilisateur QoS à extraire l'objet de sécurité JAVA, vérifiez la configuration de la stratégie de sécurité et accordez à cet utilisateur les droits applicables."
            }
        },

        { "Wlmf-3004",
            new String[] {
                "Echec ou non-exécution de la vérification de la version. L'opération n'a pas pu avoir lieu.",
                "*Cause: The operation to exchange the supported version numbers between the server and the client had not been called or had failed.",
                "*Action : il s'agit d'une erreur interne. Pour obtenir de l'aide, contactez le support technique Oracle."
            }
        },

        { "Wlmf-3005",
            new String[] {
                "Le fichier .ear de l'application est endommagé.",
                "*Cause: Quality of Service Management (QoS) .ear file was corrupt.",
                "*Action : pour obtenir de l'aide, contactez le support technique Oracle."
            }
        },

        { "Wlmf-3006",
            new String[] {
                "Version non prise en charge. Le client prend en charge les versions {0} à {1}.",
                "*Cause: An attempt to start the Quality of Service Management (QoS) failed because the client's version was not supported by the QoS.",
                "*Action : pour obtenir de l'aide, contactez le support technique Oracle."
            }
        },

        { "Wlmf-3007",
            new String[] {
                "L'ensemble de stratégies obligatoire n'existe pas.",
                "*Cause: There was no policy set in persistent storage.",
                "*Action : créez un ensemble de stratégies."
            }
        },

        { "Wlmf-3008",
            new String[] {
                "Argument non valide. L''argument {0} a été indiqué avec la valeur {1}.",
                "*Cause: The specified value of the argument was invalid.",
                "*Action : contactez le support technique Oracle."
            }
        },

        { "Wlmf-3009",
            new String[] {
                "L'ensemble de stratégies est endommagé.",
                "*Cause: The Quality of Service Management (QoS) policy set retrieved from persistent storage was corrupt.",
                "*Action : créez un ensemble de stratégies et réactivez la gestion de la qualité de service (QoS)."
            }
        },

        { "Wlmf-3010",
            new String[] {
                "La zone de stockage persistant QoS ne contient aucun ensemble de stratégies.",
                "*Cause: The policy set was not found in Quality of Service Management (QoS) persistent storage.",
                "*Action : créez un ensemble de stratégies et réactivez la gestion de la qualité de service (QoS)."
            }
        },

        { "Wlmf-3011",
            new String[] {
                "La qualité de service (QoS) n'est pas activée.",
                "*Cause: Quality of Service Management (QoS) was not enabled for this operation.",
                "*Action : activez la gestion de la qualité de service (QoS) et retentez l'opération."
            }
        },

        { "Wlmf-3012",
            new String[] {
                "Le composant {0} a essayé de passer de l''état {1} à {2}, mais l''état en cours est {3}, ce qui est interdit.",
                "*Cause: This is an internal error.",
                "*Action : communiquez les informations de trace au support technique Oracle. La gestion de la qualité de service (QoS) redémarrera automatiquement."
            }
        },

        { "Wlmf-3013",
            new String[] {
                "L''ID de l''action d''implémentation de QoS {0} a expiré.",
                "*Cause: The Quality of Service Management (QoS) implement action ID has expired.",
                "*Action : implémentez une recommandation en cours."
            }
        },

        { "Wlmf-3014",
            new String[] {
                "Impossible d'effectuer l'analyse par simulation.",
                "*Cause: Quality of Service Management (QoS) is unable to perform the What If Analysis because its timestamp is invalid or expired.",
                "*Action : effectuez une autre analyse par simulation."
            }
        },

        { "Wlmf-3015",
            new String[] {
                "L''action {0} est en cours d''exécution et se terminera à {1}. Il est actuellement {2}.",
                "*Cause: Unable to execute the action because a previous action has not completed.",
                "*Action : attendez que l'action en cours soit terminée."
            }
        },

        { "Wlmf-3016",
            new String[] {
                "Erreur interne détectée.",
                "*Cause: This is an internal error.",
                "*Action : communiquez au support technique Oracle les informations de journalisation de la gestion de la qualité de service (QoS). Le clusterware a redémarré la gestion de la qualité de service (QoS) automatiquement."
            }
        },

        { "Wlmf-3017",
            new String[] {
                "Le système d'exploitation a signalé un échec.",
                "*Cause: There was a problem in the operating system.",
                "*Action : pour plus de détails, consultez l'exception et les messages d'erreur associés, puis corrigez le problème. Activez ensuite la gestion de la qualité de service (QoS)."
            }
        },

        { "Wlmf-3018",
            new String[] {
                "Le service QoS n'est pas dans l'état attendu.",
                "*Cause: Quality of Service Management (QoS) was not in the correct state to perform the requested operation.",
                "*Action : retentez l'opération dans un instant."
            }
        },

        { "Wlmf-3019",
            new String[] {
                "Impossible de charger la bibliothèque obligatoire.",
                "*Cause: A library which Quality of Service Management (QoS) depends upon could not be loaded.",
                "*Action : contactez le support technique Oracle."
            }
        },

        { "Wlmf-3020",
            new String[] {
                "L'action demandée n'a pas été implémentée.",
                "*Cause: Quality of Service Management (QoS) detected a change in system state that invalidated the performance projections.",
                "*Action : implémentez une recommandation en cours"
            }
        },

        { "Wlmf-3021",
            new String[] {
                "La valeur de la clé persistante {0} n''est pas valide.",
                "*Cause: Quality of Service Management (QoS) found a corrupt key value in its attempt to retrieve data from the persistent store when starting or restarting.",
                "*Action : contactez le support technique Oracle."
            }
        },

        { "Wlmf-3022",
            new String[] {
                "Stratégie ou ensemble de stratégies endommagé.",
                "*Cause:  Quality of Service Management could not be restarted because it could not read its configuration data from the cluster registry.",
                "*Action : contactez le support technique Oracle."
            }
        },

        { "Wlmf-3023",
            new String[] {
                "Zone de stockage persistant introuvable.",
                "*Cause: Quality of Service Management (QoS) could not find the persistent storage when starting or restarting.",
                "*Action : contactez le support technique Oracle."
            }
        },

        { "Wlmf-3024",
            new String[] {
                "Un paramètre non pris en charge a été transmis à la gestion de la qualité de service.",
                "*Cause: An attempt to start Quality of Service Management (QoS) was rejected because the deployment type was specified as GLOBAL rather than LOCAL.",
                "*Action : contactez le support technique Oracle."
            }
        },

        { "Wlmf-3025",
            new String[] {
                "Argument non valide. L''argument {0} a été indiqué avec la valeur {1} et doit être inférieur à l''argument {2} avec la valeur {3}.",
                "*Cause: The specified value of the argument was invalid.",
                "*Action : contactez le support technique Oracle."
            }
        },

        { "Wlmf-3026",
            new String[] {
                "Il s'agit de la stratégie par défaut.",
                "*Cause: None.",
                "*Action : aucune."
            }
        },

        { "Wlmf-3027",
            new String[] {
                "La version du référentiel de gestion Grid Infrastructure est incompatible avec la gestion de la qualité de service (QoS).",
                "*Cause: An attempt to enable Quality of Service Management was rejected because the current version was not supported by the Grid Infrastructure Management Repository (GIMR).",
                "*Action :  contactez le support technique Oracle."
            }
        },

        /* Dummy message */
        {
            "99999",
            new String[] {
                "Message dummy",
                "Cause",
                "Action"
            }
        }
          
    };

}
