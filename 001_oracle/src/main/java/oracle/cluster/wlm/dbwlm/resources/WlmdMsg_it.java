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
public class WlmdMsg_it extends ListResourceBundle implements WlmdMsgID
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
   * action line. Message texts that take arguments write '' for each apostrophe, because under
   * MessageFormat a lone ' starts a quoted run and would hide {0}. Texts without arguments, such
   * as Wlmd-2014, keep a single '. Wlmd-2019 with "k1" formats as "Rilevata modifica dello stato
   * k1 del cluster. L'azione …".
   */
  private static final Object[][] contents =
  {
    // LOCALIZE THIS
    {
      "Wlmd-2005",
        new String[]
        { "Il classificatore {0} per la classe delle prestazioni {1} è troppo lungo.",
          "*Cause: The classifier for the specified performance class (PC) was too long.",
          "*Azione: abbreviare il classificatore nel set di criteri." }
    },
    {
      "Wlmd-2006",
        new String[]
        { "La lunghezza totale dei classificatori per la classe delle prestazioni {0} è troppo grande.",
          "*Cause: In aggregate the classifiers for this performance class (PC) were too long.",
          "*Azione: rimuovere o abbreviare i classificatori nel set di criteri." }
    },
    {
        "Wlmd-2011",
        new String[]
        { "Impossibile annullare la distribuzione dell''applicazione DBWLM per il sistema {0} perché è ancora abilitata.",
          "*Cause: The DBWLM application was undeployed when it was enabled.",
          "*Azione: disabilitare l'applicazione DBWLM, quindi annullare la distribuzione." }
    },
    {
      "Wlmd-2014",
        new String[]
        { "L'infrastruttura di Oracle Clusterware ha segnalato un errore.",
          "*Cause: There was a problem in the Oracle Clusterware.",
          "*Azione: controllare l'eccezione e, se necessario, i log di Oracle Clusterware e correggere l'errore segnalato, quindi abilitare Gestione Quality of Service (QoS) e tentare di nuovo l'operazione." }
    },
    {
      "Wlmd-2015",
        new String[]
        { "Impossibile recuperare la chiave di configurazione QoS {0}.",
          "*Cause: The key did not exist in the Quality of Service Management (QoS) persistent storage.",
          "*Azione: contattare il Supporto Oracle per assistenza." }
    },
    {
        "Wlmd-2017",
        new String[]
        { "Impossibile recuperare le informazioni sulle credenziali per il database {0}.",
          "*Cause: An attempt to open the database wallet and read the credential information failed.",
          "*Azione: abilitare di nuovo il database per Gestione Quality of Service (QoS) dalla console Enterprise Manager associata per tale database." }
    },
    {
        "Wlmd-2018",
        new String[]
        { "Arresto del task {0} non riuscito.",
          "*Cause: This is an internal error.",
          "*Azione: fornire i log al Supporto Oracle. Gestione Quality of Service (QoS) è stato riavviato automaticamente." }
    },
    {
    "Wlmd-2019",
        new String[]
        { "Rilevata modifica dello stato {0} del cluster. L''azione richiesta potrebbe non essere più appropriata o possibile.",
          "*Cause: There was a change to the Oracle Clusterware state since the action was recommended.",
          "*Azione: procedere all'implementazione delle azioni dei suggerimenti correnti." }
    },
    {
        "Wlmd-2020",
        new String[]
        { "Causato da",
          "*Cause:",
          "*Azione:" }
    },
    {
        "99999",
        new String[]
          { "Messaggio fittizio",
           "Cause",
           "Azione" }
      }
  };


}
