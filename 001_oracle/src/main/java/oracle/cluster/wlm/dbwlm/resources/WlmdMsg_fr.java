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
public class WlmdMsg_fr extends ListResourceBundle implements WlmdMsgID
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
   * action line. Message texts that take arguments write '' for each apostrophe. Under
   * MessageFormat a lone ' opens a quoted run, which would print {0} literally. Texts without
   * arguments, and the action lines, use a single '. Wlmd-2011 with "s1" therefore reads
   * "Impossible d'annuler … système s1 …".
   */
  private static final Object[][] contents =
  {
    // LOCALIZE THIS
    {
      "Wlmd-2005",
        new String[]
        { "Le classificateur {0} de la classe de performances {1} est trop long.",
          "*Cause: The classifier for the specified performance class (PC) was too long.",
          "*Action : raccourcissez les classificateurs dans l'ensemble de stratégies." }
    },
    {
      "Wlmd-2006",
        new String[]
        { "La longueur totale des classificateurs pour la classe de performances {0} est trop grande.",
          "*Cause: In aggregate the classifiers for this performance class (PC) were too long.",
          "*Action : enlevez ou raccourcissez les classificateurs dans l'ensemble de stratégies." }
    },
    {
        "Wlmd-2011",
        new String[]
        { "Impossible d''annuler le déploiement de l''application DBWLM pour le système {0} car elle est toujours activée.",
          "*Cause: The DBWLM application was undeployed when it was enabled.",
          "*Action : désactivez l'application DBWLM, puis annulez son déploiement." }
    },
    {
      "Wlmd-2014",
        new String[]
        { "L'infrastructure d'Oracle Clusterware a signalé un échec.",
          "*Cause: There was a problem in the Oracle Clusterware.",
          "*Action : pour plus de détails, consultez l'exception et les journaux Oracle Clusterware, puis corrigez le problème. Activez ensuite la gestion de la qualité de service (QoS) et retentez cette opération." }
    },
    {
      "Wlmd-2015",
        new String[]
        { "Impossible d''extraire la clé de configuration QoS {0}.",
          "*Cause: The key did not exist in the Quality of Service Management (QoS) persistent storage.",
          "*Action : pour obtenir de l'aide, contactez le support technique Oracle." }
    },
    {
        "Wlmd-2017",
        new String[]
        { "Impossible d''extraire les informations d''identification pour la base de données {0}.",
          "*Cause: An attempt to open the database wallet and read the credential information failed.",
          "*Action : réactivez la base de données pour la gestion de la qualité de service (QoS) de la console Enterprise Manager associée à cette base de données." }
    },
    {
      "Wlmd-2018",
        new String[]
        { "Echec de l''interruption de la tâche {0}.",
          "*Cause: This is an internal error.",
          "*Action : communiquez les journaux au support technique Oracle. La gestion de la qualité de service (QoS) a redémarré automatiquement." }
    },
    {
    "Wlmd-2019",
        new String[]
        { "Changement d''état de cluster {0} détecté. L''action demandée n''est peut-être plus ni appropriée, ni possible.",
          "*Cause: There was a change to the Oracle Clusterware state since the action was recommended.",
          "*Action : implémentez les actions proposées par la recommandation en cours." }
    },
    {
        "Wlmd-2020",
        new String[]
        { "Causé par",
          "*Cause:",
          "*Action :" }
    },
    {
        "99999",
        new String[]
        { "Message dummy",
          "Cause",
          "Action" }
    }
  };

}
