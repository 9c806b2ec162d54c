/*
 * Supplies Italian texts for the workload-management advisor: status lines, suggested actions,
 * evaluation verdicts and configuration problem reports, each stored under a fixed key. Java's
 * ResourceBundle.getBundle loads the class for an Italian locale from the base name
 * oracle.wlm.rules.WLMMessages because of the _it suffix. ListResourceBundle then calls
 * getContents once and indexes the returned key/value pairs, so callers use only the key strings
 * and never touch the array. Most values are patterns with numbered placeholders such as {0} and
 * {1}, filled with arguments, typically through java.text.MessageFormat.
 */
package oracle.wlm.rules;

import java.util.ListResourceBundle;

/**
 * Extending ListResourceBundle means the only code needed is getContents, and the superclass
 * handles the key lookup and the fallback to a parent bundle. Any key a caller asks for must
 * appear exactly as spelled in the array. A key missing here and in any parent bundle makes
 * getString throw MissingResourceException.
 */
public class WLMMessages_it extends ListResourceBundle {

    /**
     * Returns the shared static array itself rather than a copy. ListResourceBundle reads it once
     * when it builds its lookup table, so changing the array afterwards has no effect on lookups
     * already done. Each row must hold exactly two elements, a String key followed by its text.
     */
    public Object[][] getContents() {
        return contents;
    }

    /**
     * Each inner pair is {key, text}, and the placeholder numbers in a text must match the order
     * of the arguments callers pass. For example, formatting Shrink_SP with ("X", 4, 2) yields
     * "Ridurre la dimensione X del pool di server da 4 a 2." In MessageFormat patterns a single
     * apostrophe starts quoted text, so apostrophes are written doubled, as in "L''attesa", which
     * prints one apostrophe. SP_Violation ends with "\nCausa: " and Action begins with "\nAzione:
     * ", so any text joined onto them begins on a new line after the label. GIMR_Action is just
     * "{0}" and passes its argument through unchanged.
     */
    private static final Object contents[][] = {
        {
            "All_Is_Well", "Nessuna azione richiesta: tutti gli obiettivi delle prestazioni sono stati soddisfatti."
        }, {
            "NoRcmdAction", "Nessuna azione possibile entro i vincoli di criteri correnti."
        }, {
            "No_Applicable_Knob", "Nessuna azione disponibile: impossibile gestire la risorsa di destinazione."
        }, {
            "No_Help", "Nessuna azione consigliata entro i vincoli di criteri correnti."
        }, {
            "CollectingData", "Raccolta dei dati richiesti per generare un suggerimento."
        }, {
            "Not_Applicable", "Tipo di azione non consigliata per la risorsa {0}."
        }, {
            "SP_Violation", "Il pool di server {0} ha una violazione.\nCausa: "
        }, {
            "Action", "\nAzione: "
        }, {
            "Shrink_SP", "Ridurre la dimensione {0} del pool di server da {1} a {2}."
        }, {
            "Grow_SP", "Aumentare la dimensione {0} del pool di server da {1} a {2}."
        }, {
            "Less_Cpu", "Diminuire il conteggio delle CPU per la porzione {0} da {1} a {2}."
        }, {
            "More_Cpu", "Aumentare il conteggio delle CPU per la porzione {0} da {1} a {2}."
        }, {
            "Less_Shares", "Diminuire le condivisioni CPU per il database collegabile {0} da {1} a {2}."
        }, {
            "More_Shares", "Aumentare le condivisioni CPU per il database collegabile {0} da {1} a {2}."
        }, {
            "Promote_PC", "Far avanzare {0} dal gruppo di consumer {1} al gruppo di consumer {2}."
        }, {
            "Demote_PC", "Retrocedere {0} dal gruppo di consumer {1} al gruppo di consumer {2}."
        }, {
            "Promote_PC_AIP", "{0} avanzato dal gruppo di consumer {1} al gruppo di consumer {2}. Risorsa {3} riallocata per ottimizzare la classe delle prestazioni {4}."
        }, {
            "Demote_PC_AIP", "{0} retrocesso dal gruppo di consumer {1} al gruppo di consumer {2}. Risorsa {3} riallocata per ottimizzare la classe delle prestazioni {4}."
        }, {
            "Move_Cpus_AIP", "1 CPU spostata nel pool di server {0} dalla porzione {1} alla porzione {2}. Risorsa {3} riallocata per ottimizzare la classe delle prestazioni {4}."
        }, {
            "Move_Multi_Cpus_AIP", "{0} CPU spostate nel pool di server {1} dalla porzione {2} alla porzione {3}. Risorsa {4} riallocata per ottimizzare la classe delle prestazioni {5}."
        }, {
            "Move_Cpus_Generic_AIP", "1 CPU spostata nel nodo {0} dalla porzione {1} alla porzione {2}. Risorsa {3} riallocata per ottimizzare la classe delle prestazioni {4}."
        }, {
            "Move_Shares_AIP", 
            "Sono state spostate {0} condivisioni CPU dal database collegabile {1} al database collegabile {2}. Risorsa {3} riallocata per ottimizzare la classe delle prestazioni {4}."
        }, {
            "Move_Servers_AIP", "1 server spostato dal pool di server {0} al pool di server {1}. Risorsa {2} riallocata per ottimizzare la classe delle prestazioni {3}."
        }, {
            "Eval_RcvrVal", 
            "Si prevede che il valore Metrica di soddisfazione delle prestazioni (PSM, Performance Satisfaction Metric) del beneficiario venga modificato di {0} punti percentuali."
        }, {
            "Eval_NetVal", "Si prevede che la somma di tutti i valori Metrica di soddisfazione delle prestazioni (PSM, Performance Satisfaction Metric) venga modificata di {0} punti percentuali."
        }, {
            "Eval_Rcvr", "Azione non rilevante: l'azione non ha effetti significativi sul beneficiario."
        }, {
            "Eval_Net", "Azione non rilevante: azione controproducente."
        }, {
            "Eval_Viol", "Azione non rilevante: genera nuove violazioni per un lavoro con classificazione identica o superiore."
        }, {
            "Eval_OK", "Possibile azione da suggerire."
        }, {
            "Err_NoTRes", "{0} sembra non usare risorse. Nessuna risorsa di destinazione identificata."
        }, {
            "TargetPC", "{0} corrisponde pertanto alla classe delle prestazioni da ottimizzare in questa iterazione."
        }, {
            "TargetResource", "L''attesa per richiesta più elevata di {0} fa riferimento alla risorsa {1} nel pool di server {2}."
        }, {
            "No_Donor_PCs", "Non sono disponibili classi delle prestazioni candidate da cui prendere la risorsa di destinazione."
        }, {
            "RM_Not_Possible", "Nessuna azione di Database Resource Manager possibile."
        }, {
            "Donor_PC_Name", "Gestione Quality of Service può ottimizzare {0} a scapito di {1}:"
        }, {
            "Donor_PC_Why_U", "{0} è un''altra classe delle prestazioni che usa la risorsa {1} nel pool di server {2}."
        }, {
            "Donor_PC_Why_U_Generic", "{0} è un''altra classe delle prestazioni che usa la risorsa {1} sul nodo {2}."
        }, {
            "Donor_PC_Why_NotV", "{0} non viola il proprio obiettivo delle prestazioni."
        }, {
            "Donor_PC_Why_Imp", "L''obiettivo delle prestazioni {0} è di classificazione inferiore rispetto all''obiettivo delle prestazioni {1}."
        }, {
            "Err_BoxesNR", "Proposta di computer contrassegnati come ''Non richiesti'', ma è presente una classe delle prestazioni di destinazione."
        }, {
            "No_Donor_SPs", "Non è stato trovato alcun potenziale pool di server donatore."
        }, {
            "Donor_SP_Name", "Gestione Quality of Service può spostare server dal pool di server {0} al pool di server {1}:"
        }, {
            "Donor_SP_Why", "La dimensione corrente del pool di server {0} è maggiore della relativa dimensione minima configurata."
        }, {
            "Adj_SP_Sizes", "Modificare le dimensioni del pool di server."
        }, {
            "ASpS_NotP_NoDonor", "Tipo di azione impossibile: nessun potenziale pool di server donatore trovato."
        }, {
            "ASpS_NotR_NoHelp", "Tipo di azione non consigliata: nessuna regolazione utile trovata."
        }, {
            "ASpS_NotP_AtMax", "Tipo di azione impossibile: il pool di server di destinazione ha già raggiunto la dimensione massima."
        }, {
            "ASpS_Rejects", "Sono già state analizzate tutte le potenziali modifiche del server unico."
        }, {
            "ASpS_See_Below", "Le regolazioni valutate e rifiutate sono elencate di seguito."
        }, {
            "ASpS_One_Action", "È stato valutato un unico server, ovvero quello suggerito sopra."
        }, {
            "Move_Servers", "Spostare il server {0} dal pool di server {1} al pool di server {2}."
        }, {
            "Adj_SP_Slice_Cpus", "Modificare i conteggi delle CPU per la porzione del pool di server."
        }, {
            "ASpSC_NotP_NoDonor", "Tipo di azione impossibile: nessuna potenziale porzione donatore trovata."
        }, {
            "ASpSC_NotR_NoHelp", "Tipo di azione non consigliata: nessuna regolazione utile trovata."
        }, {
            "ASpSC_Rejects", "Tutte le potenziali modifiche alla CPU singola sono state analizzate."
        }, {
            "ASpSC_One_Action", "È stato valutato un unico spostamento della CPU, ovvero quello suggerito in precedenza."
        }, {
            "Move_Cpus", "Spostare 1 CPU nel pool di server {0} dalla porzione {1} alla porzione {2}."
        }, {
            "Move_Multi_Cpus", "Spostare {0} CPU nel pool di server {1} dalla porzione {2} alla porzione {3}."
        }, {
            "Move_Cpus_Generic", "Spostare 1 CPU sul nodo {0} dalla porzione {1} alla porzione {2}."
        }, {
            "Err_CgmNR", "Proposta di remapping del gruppo di consumer contrassegnata come ''Non richiesta'', ma è presente una classe delle prestazioni di destinazione."
        }, {
            "Change_Cgm", "Modificare la classe delle prestazioni nei mapping dei gruppi di consumer."
        }, {
            "Cgm_Help_Who", "Ottimizzare {0} a scapito di una delle classi delle prestazioni donatore menzionate sopra."
        }, {
            "Cgm_NotP_NoDonor", "Tipo di azione impossibile: nessuna potenziale classe delle prestazioni donatore trovata."
        }, {
            "Cgm_NotR_NoHelp", "Azione non consigliata: nessuna delle modifiche valutate è stata considerata valida."
        }, {
            "Cgm_NotP_AtMax", "Tipo di azione impossibile: non è possibile far avanzare la classe delle prestazioni di destinazione e nessuno dei donatori può essere retrocesso."
        }, {
            "Cgm_Rejects", "Tutte le potenziali modifiche al mapping singolo sono state analizzate."
        }, {
            "Cgm_See_Below", "Le modifiche valutate e rifiutate sono elencate di seguito."
        }, {
            "Cgm_One_Action", "È stato valutato solo un remapping, ovvero quello suggerito sopra."
        }, {
            "Adj_PDB_Shares", "Modificare le condivisioni PDB."
        }, {
            "APdbS_NotP_NoDonor", "Tipo di azione impossibile: nessun database collegabile potenziale donatore trovato."
        }, {
            "APdbS_NotP_NotCDB", "Tipo di azione non applicabile per i database non CDB."
        }, {
            "APdbS_NotP_AtMax", "Tipo di azione impossibile: il database collegabile di destinazione dispone del numero massimo di condivisioni CPU consentito."
        }, {
            "APdbS_Rejects", "Sono state analizzate tutte le potenziali modifiche delle condivisioni CPU per ogni database collegabile donatore."
        }, {
            "APdbS_One_Action", "È stata valutata una sola riallocazione di condivisone CPU, quella consigliata."
        }, {
            "Move_Shares", "Spostare {0} condivisioni CPU dal database collegabile {1} al database collegabile {2}."
        }, {
            "WhatIf_Lambda", "Domanda per {0} modificata da {1} richieste/secondo a {2} richieste/secondo."
        }, {
            "WhatIf_User", "L'utente ha fornito le impostazioni di domanda (richieste al secondo) e di tuning."
        }, {
            "Unk_Rej_Act", "Tipo di azione rifiutata sconosciuto: {0}"
        }, {
            "WhatIf_Error", "Impossibile eseguire l'analisi What If."
        }, {
            "Old_WhatIf_Cause", 
            "Causa: Gestione Quality of Service (QoS) non è in grado di eseguire l'analisi What If poiché il relativo indicatore orario non è valido oppure è scaduto."
        }, {
            "Old_WhatIf_Action", "Azione: eseguire un'altra analisi What If."
        }, {
            "Multi_Inst_Same_DB", "Sul server {0} erano in esecuzione più istanze del database {1}, comprese {2} e {3}."
        }, {
            "Move_Instance", "Rimuovere una o più istanze dal server."
        }, {
            "Server_In_Multi_Pools", "Il server {0} è stato segnalato come appartenente a più pool di server, compresi {1} e {2}."
        }, {
            "Call_Support", "Contattare il Supporto Oracle per assistenza."
        }, {
            "PhysCpu_Mismatch", "I conteggi delle CPU fisiche del server {0} non sono coerenti: l''istanza {1} indica {2}, mentre {3} indica {4}."
        }, {
            "PhysCpu_Varies", "I server del pool di server {0} presentano conteggi delle CPU fisiche diversi: il server {1} indica {2}, mentre {3} indica {4}."
        }, {
            "Move_Problem_Servers", "Spostare i server non corrispondenti dal pool di server."
        }, {
            "ConfigCpu_Varies", "Nel pool di server {0} il conteggio delle CPU configurate del database {1} varia: l''istanza {2} indica {3}, mentre {4} indica {5}."
        }, {
            "Uniform_Cpus", "Configurare i conteggi delle CPU delle istanze in modo uniforme in tutto il pool di server."
        }, {
            "Too_many_Cpus_used", "Sul server {0} del pool di server {1} sono in esecuzione più istanze di database configurate per usare {2} CPU in totale. Sono disponibili solo {3} CPU fisiche."
        }, {
            "Reduce_Cpus", "Ridurre il numero di CPU usate dalle istanze di database."
        }, {
            "Cpus_Not_Known", "Tutte le istanze di {0} nel pool di server {1} hanno avuto problemi durante il rilevamento dei conteggi delle CPU."
        }, {
            "SpType_Mismatch", "Il pool di server {0} è di tipo {1}, mentre il tipo previsto dal set di criteri corrente è {2}."
        }, {
            "Fix_PolicySet", "Modificare il set di criteri in modo che corrisponda al tipo di pool di server effettivo."
        }, {
            "Invalid_Metrics", "Le metriche raccolte dall''istanza {0} del database {1} non corrispondono alle classi delle prestazioni del set di criteri corrente."
        }, {
            "Invalid_CPUs", "I dati raccolti dall''istanza {0} del database {1} non sono validi."
        }, {
            "DB_NotEnabled", "Problema di sicurezza durante la connessione al database {0}."
        }, {
            "DB_Wide_Problem", "Problema di configurazione (eccezione SQL: {0}) rilevata per il database {1}."
        }, {
            "Enable_DB", "Abilitare il database per Gestione QoS."
        }, {
            "DisableEnable_DB", "Disabilitare e abilitare il database per Gestione QoS."
        }, {
            "Run_Scripts", "Eseguire gli script catalog e catproc del database, altrimenti contattare il Supporto Oracle."
        }, {
            "RM_NotOn", "Problema di configurazione (eccezione SQL: {0}) rilevato per il database {1}. Resource Manager non è attivo."
        }, {
            "Enable_RM", "Abilitare Oracle Database Resource Manager."
        }, {
            "Activate_RMPlan", "Assicurarsi che APPQOS_PLAN per Resource Manager sia attivo ogni volta che è abilitata la gestione QoS."
        }, {
            "Singleton_Service", "Nel pool di server {0} è in esecuzione il servizio Singleton {1}, ma la dimensione massima configurata del pool è di {2}."
        }, {
            "Move_Singleton", "Spostare il servizio Singleton in un pool di server con dimensione massima pari a uno oppure modificare la dimensione massima del pool di server impostandola su uno."
        }, {
            "Incorrect_RMplan", "Il piano di gestione delle risorse utilizzato nel database {0} è errato."
        }, {
            "Inst_Count", "Il pool di server {0} contiene {1} server, ma sta eseguendo {2} istanze del database {3}."
        }, {
            "Make_Uniform", "Assicurarsi che ogni server nel pool stia eseguendo una sola istanza di ogni database del pool di server."
        }, {
            "Large_Lag", "Impossibile raccogliere i dati per la configurazione corrente del pool di server."
        }, {
            "Bad_Value", "La query sulla capacità del database ha restituito un valore non valido per la capacità {0} dal database {1}."
        }, {
            "Version_NotSupported", "La query sulla capacità del database ha restituito una versione {0} non supportata dal database {1}."
        }, {
            "Missing_Package", "Il package DBMS_WLM previsto nel database {0} non è presente o è danneggiato."
        }, {
            "No_Cpu_Info", "Le informazioni sul tipo di CPU non sono disponibili per i server nel pool di server {0}."
        }, {
            "Missing_Cpu_Info", "Le informazioni sul tipo di CPU non sono disponibili per uno o più server nel pool di server {0}, compreso il server {1}."
        }, {
            "Fix_MgmtDB_Collector", "Assicurarsi che il servizio Cluster Health Monitor sia in esecuzione su tutti i server."
        }, {
            "MgmtDB_Security", "Si è verificato un problema di sicurezza durante la connessione al repository di gestione di Grid Infrastructure."
        }, {
            "Enable_GIMR", "Impostare la password per Gestione QoS nel repository di gestione di Grid Infrastructure."
        }, {
            "GIMR_Error", "Errore GIMR {0} durante il recupero delle informazioni richieste dal repository di gestione di Grid Infrastructure."
        }, {
            "GIMR_Action", "{0}"
        }, {
            "MgmtDB_Bad_Data", "Il repository di gestione di Grid Infrastructure ha restituito dati non validi."
        }, {
            "Mixed_Cpu_Types", "Il tipo di CPU non è coerente nel pool di server {0}. I tipi trovati includono {1} e {2}."
        }, {
            "Fix_Cpu_Types", "Assicurarsi che tutti i server abbiano lo stesso tipo di CPU."
        }, {
            "Mixed_Cpu_Settings", 
            "Le suddivisioni di CPU per memoria centrale non sono coerenti nel pool di server {0}. Il server {1} ha {2} suddivisioni e {3} memorie centrali, mentre il server {4} ha {5} suddivisioni e {6} memorie centrali."
        }, {
            "Fix_Cpu_Settings", "Assicurarsi che tutti i server abbiano lo stesso numero di suddivisioni per memoria centrale."
        }, {
            "Cpu_Info_Problem", "Nel pool di server {0} si sono verificati problemi durante la raccolta delle informazioni sul tipo di CPU."
        }, {
            "Unknown_Cpu_Type", "Il tipo di CPU {0} trovato nel pool di server {1} non è supportato per la gestione."
        }, {
            "Unknown_Cpu_Setting", "Le CPU nel pool di server {0} sono in esecuzione in una configurazione di suddivisioni per memoria centrale che non è supportata per la gestione."
        }, {
            "Disable_Mgmt_Mode", "Assicurarsi che l''opzione Solo misura sia selezionata nel criterio corrente per tutte le classi delle prestazioni in esecuzione nel pool di server {0}."
        }, {
            "Memory_risk_level", "Il livello di rischio del limite d''uso della memoria del server {0} è {1}."
        }, {
            "Reduce_memory_use", "Ridurre l'uso di memoria su questo server."
        }, {
            "Server_pool_risk_level", "Il livello di rischio del limite d''uso della memoria del pool di server {0} è {1}."
        }, {
            "Address_server_risk", "Controllare i livelli di rischio del server in questo pool e correggerli."
        }, {
            "Stop_work", "Arrestare tutto il lavoro nel servizio {0}."
        }, {
            "MPA_Rejects", "È stato rilevato un problema di limite d'uso della memoria."
        }, {
            "no_MPA_data_available", "Non sono disponibili dati sull'analisi del limite d'uso della memoria."
        }
    };

}
