package oracle.cluster.wlm.container.resources;

import java.util.ListResourceBundle;

/**
 * Italian-locale bundle for the base name oracle.cluster.wlm.container.resources.WlmfMsg.
 * ResourceBundle.getBundle selects it by the "_it" suffix for an Italian locale. A key absent here
 * is looked up in the parent bundles of the chain, if any are found.
 */
public class WlmfMsg_it extends ListResourceBundle implements WlmfMsgID
{
  // Translateable messages for WLM Container

  @Override
  public Object[][] getContents()
  {
    // Returns the shared static table itself, not a copy. ListResourceBundle reads it to answer
    // lookups for the keys below.
    return contents;
  }

  /**
   * Each entry pairs a message key with a String array of exactly three elements: the message
   * text, the cause and the action, in that order. Keep every array at three elements and in this
   * order, because a lookup returns the whole array as one Object and callers tell the parts apart
   * by position.
   */
  private static final Object[][] contents = {
      { "Wlmf-3002",
          new String[] {
              // cat1
              "L''utente di Gestione Quality of Service (QoS) {0} non è autorizzato a eseguire questa operazione {1}.",
              // cat2
              "*Cause: The Quality of Service Management (QoS) user did not have the persmission to perform this operation.",
              // cat3
              "*Azione: per abilitare l'utente QoS per l'esecuzione dell'operazione indicata, controllare l'impostazione del criterio di sicurezza JAVA, quindi concedere all'utente QoS le autorizzazioni di sicurezza applicabili."
              // PROBLEM:
              // Quality of Service Management (QoS) user did not have persmission to execute an operation.
              // RECOVERY:
              // Check Java security policy settings to assign Quality of Service Management (QoS) user the required permissions. 
          } },
      { "Wlmf-3003",
          new String[] {
              // cat1
              "L''utente del servizio Gestione Quality of Service (QoS) non dispone dell''autorizzazione necessaria per recuperare l''oggetto di sicurezza JAVA associato al contesto di controllo dell''accesso {0} corrente.",
              // cat2
              "*Cause: The Quality of Service Management (QoS) user did not have the necessary permissions to retrieve the JAVA security Subject within the current access control context.",
              // cat3
              "*Azione: per abilitare l'utente QoS per il recupero dell'oggetto di sicurezza JAVA, controllare l'impostazione del criterio di sicurezza e concedere le autorizzazioni applicabili a questo utente."
              // PROBLEM:
              // Quality of Service Management (QoS) user did not have permissions to retrieve security object to execute an operation. 
              // RECOVERY:
              // Check security policy settings and assign permissions applicable to Quality of Service Management in Grid Infrastructure.
          } },
      { "Wlmf-3004",
          new String[] {
              // cat1
              "Controllo della versione non riuscito o non eseguito. Impossibile eseguire l'operazione.",
              // cat2
              "*Cause: The operation to exchange the supported version numbers between the server and the client had not been called or had failed.",
              // cat3
              "*Azione: errore interno. Contattare il Supporto Oracle per assistenza."
              // PROBLEM:
              // Version check failed or was not executed.  Operation failed.
              // RECOVERY:
              // Internal error.  Contact Oracle Support.
          } },
      { "Wlmf-3005",
          new String[] {
              // cat1
              "Il file .ear dell'applicazione è danneggiato.",
              // cat2
              "*Cause: Quality of Service Management (QoS) .ear file was corrupt.",
              // cat3
              "*Azione: contattare il Supporto Oracle per assistenza."
              // PROBLEM:
              // Application EAR file corrupt.
              // RECOVERY:
              // Contact Oracle support                
          } },
      { "Wlmf-3006",
          new String[] {
              // cat1
              "Versione non supportata. Il client supporta le versioni da {0} a {1}.",
              // cat2
              "*Cause: An attempt to start the Quality of Service Management (QoS) failed because the client's version was not supported by the QoS.",
              // cat3
              "*Azione: contattare il Supporto Oracle per assistenza."
              // PROBLEM:
              // QoS client vesion is not supported.
              // RECOVERY: 
              // Check the QoS client version vs. the QoS server version.
          } },
      { "Wlmf-3007",
          new String[] {
              // cat1
              "Il set di criteri richiesto non esiste.",
              // cat2
              "*Cause: There was no policy set in persistent storage.",
              // cat3
              "*Azione: creare un nuovo set di criteri." // PROBLEM:
              // No policy set exists in persistent storage.
              // RECOVERY:
              // Create a new policy set.
          } },
      { "Wlmf-3008",
          new String[] {
              // cat1
              "Argomento non valido. L''argomento {0} è stato fornito con il valore {1}.",
              // cat2
              "*Cause: The specified value of the argument was invalid.",
              // cat3
              "*Azione: contattare il Supporto Oracle."
              // PROBLEM:
              // An invalid argument value was specified.
              // RECOVERY:
              // Contact oracle support.
          } },
      { "Wlmf-3009",
          new String[] {
              // cat1
              "Il set di criteri è danneggiato.",
              // cat2
              "*Cause: The Quality of Service Management (QoS) policy set retrieved from persistent storage was corrupt.",
              // cat3
              "*Azione: creare un nuovo set di criteri e abilitare Gestione Quality of Service (QoS)."
              // PROBLEM:
              // Policy set is corrupt.
              // RECOVERY:
              // Create a new policy set and enable Quality of Service
              // (QoS) Management.
          } },
      { "Wlmf-3010",
          new String[] {
              // cat1
              "Nessun set di criteri nella memoria non volatile QoS.",
              // cat2
              "*Cause: The policy set was not found in Quality of Service Management (QoS) persistent storage.",
              // cat3
              "*Azione: creare un nuovo set di criteri e abilitare Gestione Quality of Service (QoS)."
              // PROBLEM:
              // No policy set exists in Quality of Service Management (QoS)
              // persistent storage.
              // RECOVERY:
              // Create a new policy set and enable Quality of Service
              // Management (QoS).
          } },
      { "Wlmf-3011",
          new String[] {
              // cat1
              "QoS non abilitato.",
              // cat2
              "*Cause: Quality of Service Management (QoS) was not enabled for this operation.",
              // cat3
              "*Azione: abilitare Gestione Quality of Service (QoS) e tentare di nuovo l'operazione."
              // PROBLEM:
              // Quality of Service Management is not enabled.
              // RECOVERY:
              // Enable Quality of Service Management and retry the operation. 
          } },
      { "Wlmf-3012",
          new String[] {
              // cat1
              "Il componente {0} ha tentato la transizione dallo stato {1} allo stato {2}, ma lo stato corrente è {3}. Operazione non valida.",
              // cat2
              "*Cause: This is an internal error.",
              // cat3
              "*Azione: contattare il Supporto Oracle e fornire le informazioni di trace. Gestione Quality of Service (QoS) verrà riavviato automaticamente."
              // PROBLEM:
              // File corruption or internal error.
              // RECOVERY:
              // Notify Oracle Support and supply Quality of Service
              // Management (QoS) trace logs. Clusterware will automatically
              // restart QoS.
          } },
      { "Wlmf-3013",
          new String[] {
              // cat1
              "L''ID azione di implementazione QoS {0} è scaduto.",
              // cat2
              "*Cause: The Quality of Service Management (QoS) implement action ID has expired.",
              // cat3
              "*Azione: implementare un suggerimento corrente."
              // PROBLEM:
              // QoS implement action ID has expired.
              // RECOVERY:
              // Implement current recommendation.
          } },
      { "Wlmf-3014",
          new String[] {
              // cat1
              "Impossibile eseguire l'analisi What If.",
              // cat2
              "*Cause: Quality of Service Management (QoS) is unable to perform the What If Analysis because its timestamp is invalid or expired.",
              // cat3
              "*Azione: eseguire un'altra analisi What If."
              // PROBLEM:
              // Unable to run What If analysis.
              // RECOVERY:
              // Perform another What If analysis operation.
          } },
      { "Wlmf-3015",
          new String[] {
              // cat1
              "L''azione {0} è in corso e verrà completata alle {1}. L''ora corrente è {2}.",
              // cat2
              "*Cause: Unable to execute the action because a previous action has not completed.",
              // cat3
              "*Azione: attendere il completamento dell'azione corrente."
              // PROBLEM:
              // Unable to execute this action because a previous action is
              // running.
              // RECOVERY:
              // Wait for current action to complete.
          } },
      { "Wlmf-3016",
          new String[] {
              // cat1
              "Rilevato errore interno.",
              // cat2
              "*Cause: This is an internal error.",
              // cat3
              "*Azione: contattare il Supporto Oracle e fornire le informazioni di log di Gestione Quality of Service (QoS). Clusterware ha riavviato automaticamente Gestione Quality of Service (QoS)."
              // PROBLEM:
              // An internal error was detected. 
              // RECOVERY:
              // Notify Oracle Support and supply Quality of Service
              // Management log information. Clusterware restarts Quality
              // of Service Management (QoS) automatically.
          } },
      { "Wlmf-3017",
          new String[] {
              // cat1
              "Il sistema operativo ha rilevato un errore.",
              // cat2
              "*Cause: There was a problem in the operating system.",
              // cat3
              "*Azione: controllare l'eccezione e i messaggi di errore associati e correggere l'errore, quindi abilitare Gestione Quality of Service (QoS)." // PROBLEM:
          // Operating system error detected.
          // RECOVERY:
          // Diagnose the exception or associated error messages and correct
          // error, then enable Quality of Service Management (QoS).
          } },
      { "Wlmf-3018",
          new String[] {
              // cat1
              "Lo stato del servizio QoS non è quello previsto.",
              // cat2
              "*Cause: Quality of Service Management (QoS) was not in the correct state to perform the requested operation.",
              // cat3
              "*Azione: riprovare l'operazione tra breve."
              // PROBLEM:
              // QoS server is in an incorrect state.
              // RECOVERY:
              // Wait a few seconds and retry the operation.
          } },
      { "Wlmf-3019",
          new String[] {
              // cat1
              "Impossibile caricare la libreria richiesta.",
              // cat2
              "*Cause: A library which Quality of Service Management (QoS) depends upon could not be loaded.",
              // cat3
              "*Azione: contattare il Supporto Oracle."
              // PROBLEM:
              // Quality of Service Management (QoS) is unable to load a
              // required library.
              // RECOVERY:
              // Notify Oracle Support and supply QoS log information.
          } },
      { "Wlmf-3020",
          new String[] {
              // cat1
              "L'azione richiesta non è stata implementata.",
              // cat2
              "*Cause: Quality of Service Management (QoS) detected a change in system state that invalidated the performance projections.",
              // cat3
              "*Azione: implementare un suggerimento corrente."
              // PROBLEM:
              // Requested action was not implemented.
              // RECOVERY:
              // Implement the current recommendation.
          } },
      { "Wlmf-3021",
          new String[] {
              // cat1
              "La chiave persistente {0} ha un valore non valido.",
              // cat2
              "*Cause: Quality of Service Management (QoS) found a corrupt key value in its attempt to retrieve data from the persistent store when starting or restarting.",
              // cat3
              "*Azione: contattare il Supporto Oracle."
              // PROBLEM:
              // An invalid persistent key value was found.
              // RECOVERY:
              // Open service request with Oracle.
          } },
      { "Wlmf-3022",
          new String[] {
              // cat1
              "Criterio impostato o danneggiato.",
              // cat2
              "*Cause:  Quality of Service Management could not be restarted because it could not read its configuration data from the cluster registry.",
              // cat3
              "*Azione: contattare il Supporto Oracle."
              // PROBLEM:
              // The policy set is corrupt.
              // RECOVERY:
              // Open service request with Oracle.
          } },
      { "Wlmf-3023",
          new String[] {
              // cat1
              "Memoria persistente non trovata.",
              // cat2
              "*Cause: Quality of Service Management (QoS) could not find the persistent storage when starting or restarting.",
              // cat3
              "*Azione: contattare il Supporto Oracle."
              // PROBLEM:
              // Could not find persistent store.
              // RECOVERY:
              // Open service request with Oracle.
          } },
      { "Wlmf-3024",
          new String[] {
              // cat1
              "È stato passato un parametro non supportato a Gestione Quality of Service.",
              // cat2
              "*Cause: An attempt to start Quality of Service Management (QoS) was rejected because the deployment type was specified as GLOBAL rather than LOCAL.",
              // cat3
              "*Azione: contattare il Supporto Oracle."
              // PROBLEM:
              // QoS Resource has been configured as "GLOBAL"
              // RECOVERY:
              // File a service request to correct the error.
          } },
      { "Wlmf-3025",
          new String[] {
              // cat1
              "Argomento non valido. L''argomento {0} è stato fornito con il valore {1} e deve essere inferiore all''argomento {2} con valore {3}.",
              // cat2
              "*Cause: The specified value of the argument was invalid.",
              // cat3
              "*Azione: contattare il Supporto Oracle."
              // similar to Wlmf-3008
              // PROBLEM:
              // An invalid argument value was specified.
              // RECOVERY:
              // Contact oracle support.
          } },
      { "Wlmf-3026",
          new String[] {
              // cat1
              "Questo è il criterio predefinito.",
              // cat2
              "*Cause: None.",
              // cat3
              "*Azione: nessuna." }
      },
      { "Wlmf-3027",
          new String[] {
              // cat1
              "La versione del repository di gestione di Grid Infrastructure non è compatibile con Gestione Quality of Service (QoS).",
              // cat2
              "*Cause: An attempt to enable Quality of Service Management was rejected because the current version was not supported by the Grid Infrastructure Management Repository (GIMR).",
              // cat3
              "*Azione:  contattare il Supporto Oracle." }
      },
      
      // Dummy resource
      { "99999",
          new String[] {
              // cat1
              "Messaggio fittizio",
              // cat2
              "Cause",
              // cat3
              "Azione" }
      },

  };

}
