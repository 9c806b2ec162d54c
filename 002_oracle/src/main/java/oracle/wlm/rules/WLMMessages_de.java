/*
 * Supplies the German message texts for QoS-management recommendations, action evaluations,
 * what-if analysis and configuration or data-collection errors, as a list-based resource bundle.
 * The class holds one static key/value table, and getContents hands that table to the
 * ListResourceBundle machinery, which on first lookup copies the pairs into an internal map and
 * then answers getString or getObject by key. Since the class name ends in _de,
 * ResourceBundle.getBundle selects it for a German locale when asked for the WLMMessages family in
 * this package. Many values carry numbered MessageFormat-style placeholders such as {0}, which a
 * caller must fill with arguments in index order, not in the order they appear.
 */
package oracle.wlm.rules;

import java.util.ListResourceBundle;

/**
 * Holds data only: no lookup logic is defined here, so key resolution, caching and fallback to any
 * parent bundle all follow ResourceBundle rules. A key that is absent from the table below is not
 * answered by this class; the lookup then moves along whatever parent chain getBundle has
 * attached, and otherwise ends in a MissingResourceException.
 */
public class WLMMessages_de extends ListResourceBundle {
	
	/**
	 * Must stay public and take no arguments, because ResourceBundle.getBundle creates bundle
	 * classes reflectively through their public no-argument constructor; making it private or
	 * adding parameters would stop the German bundle from loading.
	 */
	public WLMMessages_de() {
		// Calls the ListResourceBundle constructor, which takes no arguments and reads no
		// contents; the table is fetched later, on the first key lookup, so nothing here depends
		// on the static array being in use yet.
		super();
	}
	
	/**
	 * Widens the protected base method to public and returns the same static array on every call,
	 * without copying it. ListResourceBundle reads it once to build its lookup map, so later
	 * changes to the array's rows are not seen by lookups made through this bundle. Each row must
	 * hold a non-null String key and a non-null value, or building that map fails with a
	 * NullPointerException; if a key were listed twice, the later row would replace the earlier
	 * one in the map.
	 */
	@Override
	public Object[][] getContents() { return contents; }
	
	private static final Object[][] contents = {
		{"All_Is_Well", "Keine Ma\u00DFnahme erforderlich: Alle Performanceziele werden erf\u00FCllt."},
		{"NoRcmdAction", "Innerhalb der aktuellen Policy-Constraints ist keine Ma\u00DFnahme m\u00F6glich."},
		{"No_Applicable_Knob", "Keine Ma\u00DFnahme verf\u00FCgbar: Zielressource kann nicht verwaltet werden."},
		{"No_Help", "Innerhalb der aktuellen Policy-Constraints wird keine Ma\u00DFnahme empfohlen."},
		{"CollectingData", "Daten, die f\u00FCr eine Empfehlung ben\u00F6tigt werden, werden gesammelt."},
		{"Not_Applicable", "Eine Aktion dieses Typs wird f\u00FCr Ressource {0} nicht empfohlen."},
		{"SP_Violation", "Verletzung bei Server-Pool {0}.\nUrsache: "},
		{"Action", "\nMa\u00DFnahme: "},
		{"Shrink_SP", "Verringern Sie die Gr\u00F6\u00DFe des Server-Pools {0} von {1} auf {2}."},
		{"Grow_SP", "Erh\u00F6hen Sie die Gr\u00F6\u00DFe des Server-Pools {0} von {1} auf {2}."},
		{"Less_Cpu", "CPU-Anzahl f\u00FCr Segment {0} von {1} auf {2} verringern."},
		{"More_Cpu", "CPU-Anzahl f\u00FCr Segment {0} von {1} auf {2} erh\u00F6hen."},
		{"Less_Shares", "Reduzieren Sie die CPU-Shares f\u00FCr PDB {0} von {1} auf {2}."},
		{"More_Shares", "Erh\u00F6hen Sie die CPU-Shares f\u00FCr PDB {0} von {1} auf {2}."},
		{"Promote_PC", "Stufen Sie {0} von Nutzungsgruppe {1} auf Nutzungsgruppe {2} hoch."},
		{"Demote_PC", "Stufen Sie {0} von Nutzungsgruppe {1} auf Nutzungsgruppe {2} zur\u00FCck."},
		{"Promote_PC_AIP", "{0} von Nutzungsgruppe {1} auf Nutzungsgruppe {2} hochgestuft. Ressource {3} als Hilfe f\u00FCr Performanceklasse {4} neu zugewiesen."},
		{"Demote_PC_AIP", "{0} von Nutzungsgruppe {1} auf Nutzungsgruppe {2} herabgestuft. Ressource {3} als Hilfe f\u00FCr Performanceklasse {4} neu zugewiesen."},
		{"Move_Cpus_AIP", "1 CPU in Serverpool {0} von Segment {1} nach Segment {2} verschoben. Ressource {3} als Hilfe f\u00FCr Performanceklasse {4} neu zugewiesen."},
		{"Move_Multi_Cpus_AIP", "{0} CPUs in Serverpool {1} von Segment {2} nach Segment {3} verschoben. Ressource {4} als Hilfe f\u00FCr Performanceklasse {5} neu zugewiesen."},
		{"Move_Cpus_Generic_AIP", "1 CPU auf Knoten {0} von Segment {1} nach Segment {2} verschoben. Ressource {3} als Hilfe f\u00FCr Performanceklasse {4} neu zugewiesen."},
		{"Move_Shares_AIP", "{0} CPU-Shares wurden von PDB {1} in PDB {2} verschoben. Ressource {3} wurde neu zugewiesen, um Performanceklasse {4} zu unterst\u00FCtzen."},
		{"Move_Servers_AIP", "1 Server von Serverpool {0} zu Serverpool {1} verschoben. Ressource {2} als Hilfe f\u00FCr Performanceklasse {3} neu zugewiesen."},
		{"Eval_RcvrVal", "Der PSM-Wert des Beg\u00FCnstigten wird sich voraussichtlich um {0} Prozentpunkte \u00E4ndern."},
		{"Eval_NetVal", "Die Summe aller PSM-Werte wird sich voraussichtlich um {0} Prozentpunkte \u00E4ndern."},
		{"Eval_Rcvr", "Diese Ma\u00DFnahme lohnt sich nicht. Sie bringt dem Beg\u00FCnstigten nicht gen\u00FCgend Vorteile."},
		{"Eval_Net", "Diese Ma\u00DFnahme lohnt sich nicht. Insgesamt \u00FCberwiegen die Nachteile die Vorteile."},
		{"Eval_Viol", "Diese Ma\u00DFnahme lohnt sich nicht. Sie verursacht neue Verletzungen f\u00FCr gleichwertige oder wichtigere Arbeiten."},
		{"Eval_OK", "Diese Ma\u00DFnahme ist ein Kandidat f\u00FCr zu empfehlende Ma\u00DFnahmen."},
		{"Err_NoTRes", "{0} verwendet offenbar keine Ressourcen. Es wurde keine Zielressource identifiziert."},
		{"TargetPC", "{0} ist daher die Performanceklasse zur Unterst\u00FCtzung bei dieser Iteration."},
		{"TargetResource", "Die l\u00E4ngste Wartezeit von {0} pro Anforderung gilt f\u00FCr Ressource {1} in Serverpool {2}."},
		{"No_Donor_PCs", "Es sind keine Kandidatperformanceklassen vorhanden, aus denen die Zielressource entnommen werden kann."},
		{"RM_Not_Possible", "Keine Database Resource Manager-Aktion m\u00F6glich."},
		{"Donor_PC_Name", "Quality of Service-Management kann {0} auf Kosten von {1} helfen:"},
		{"Donor_PC_Why_U", "{0} ist eine weitere Performanceklasse, die die Ressource {1} in Serverpool {2} verwendet."},
		{"Donor_PC_Why_U_Generic", "{0} ist eine weitere Performanceklasse, die die Ressource {1} auf Knoten {2} verwendet."},
		{"Donor_PC_Why_NotV", "{0} verst\u00F6\u00DFt momentan nicht gegen das Performanceziel."},
		{"Donor_PC_Why_Imp", "Das Performanceziel {0} ist von geringerem Rang als das Performanceziel {1}."},
		{"Err_BoxesNR", "Vorschlag in Feld mit \"Nicht erforderlich'' markiert. Es ist jedoch eine Zielperformanceklasse vorhanden."},
		{"No_Donor_SPs", "Es wurden keine potenziellen Serverpools zur Unterst\u00FCtzung gefunden."},
		{"Donor_SP_Name", "Quality of Service-Management kann Server von Server-Pool {0} zu Server-Pool {1} verschieben:"},
		{"Donor_SP_Why", "Die aktuelle Gr\u00F6\u00DFe von Server-Pool {0} ist gr\u00F6\u00DFer als die konfigurierte Mindestgr\u00F6\u00DFe."},
		{"Adj_SP_Sizes", "Serverpoolgr\u00F6\u00DFen anpassen."},
		{"ASpS_NotP_NoDonor", "Aktion dieses Typs nicht m\u00F6glich: Es wurden keine potenziellen Serverpools zur Unterst\u00FCtzung gefunden."},
		{"ASpS_NotR_NoHelp", "Ma\u00DFnahme dieses Typs wird nicht empfohlen: Es wurde keine hilfreiche Anpassung gefunden."},
		{"ASpS_NotP_AtMax", "Ma\u00DFnahme dieses Typs ist nicht m\u00F6glich: Zielserverpool hat bereits die maximale Gr\u00F6\u00DFe erreicht."},
		{"ASpS_Rejects", "Alle potenziellen Single-Server-\u00C4nderungen wurden analysiert."},
		{"ASpS_See_Below", "Ausgewertete und abgelehnte Anpassungen werden unten aufgef\u00FChrt."},
		{"ASpS_One_Action", "Es wurde nur eine Serververschiebung ausgewertet, n\u00E4mlich die oben empfohlene."},
		{"Move_Servers", "{0} Server von Server-Pool {1} nach Server Pool {2} verschieben."},
		{"Adj_SP_Slice_Cpus", "CPU-Anzahl f\u00FCr Serverpoolsegment anpassen."},
		{"ASpSC_NotP_NoDonor", "Ma\u00DFnahme dieses Typs ist nicht m\u00F6glich: Es wurden keine potentiellen Segmente zur Unterst\u00FCtzung gefunden."},
		{"ASpSC_NotR_NoHelp", "Ma\u00DFnahme dieses Typs wird nicht empfohlen: Es wurde keine hilfreiche Anpassung gefunden."},
		{"ASpSC_Rejects", "Alle potenziellen einzelnen CPU-\u00C4nderungen wurden analysiert."},
		{"ASpSC_One_Action", "Es wurde nur eine CPU-Verschiebung ausgewertet, n\u00E4mlich die oben empfohlene."},
		{"Move_Cpus", "1 CPU im Serverpool {0} von Segment {1} in Segment {2} verschieben."},
		{"Move_Multi_Cpus", "{0} CPUs im Serverpool {1} von Segment {2} nach Segment {3} verschieben."},
		{"Move_Cpus_Generic", "1 CPU auf Knoten {0} von Segment {1} in Segment {2} verschieben."},
		{"Err_CgmNR", "Vorschlag f\u00FCr Neuzuordnung von Nutzungsgruppe ist als \"Nicht erforderlich'' markiert. Es ist jedoch eine Zielperformanceklasse vorhanden."},
		{"Change_Cgm", "Zuordnungen der Performanceklasse zur Nutzungsgruppe \u00E4ndern."},
		{"Cgm_Help_Who", "Unterst\u00FCtzung f\u00FCr {0} auf Kosten einer der oben erw\u00E4hnten Performanceklassen zur Unterst\u00FCtzung."},
		{"Cgm_NotP_NoDonor", "Aktion dieses Typs nicht m\u00F6glich: Es wurden keine potenziellen Performanceklassen zur Unterst\u00FCtzung gefunden."},
		{"Cgm_NotR_NoHelp", "Ma\u00DFnahme wird nicht empfohlen: Keine der ausgewerteten \u00C4nderungen hat sich gelohnt."},
		{"Cgm_NotP_AtMax", "Aktion dieses Typs nicht m\u00F6glich: die Zielperformanceklasse kann nicht nach oben und keine der Performanceklassen zur Unterst\u00FCtzung nach unten verschoben werden."},
		{"Cgm_Rejects", "Alle potenziellen einzelnen Zuordnungs\u00E4nderungen wurden analysiert."},
		{"Cgm_See_Below", "Die ausgewerteten und abgelehnten \u00C4nderungen werden unten aufgef\u00FChrt."},
		{"Cgm_One_Action", "Nur eine Neuzuordnung wurde ausgewertet, n\u00E4mlich die oben empfohlene."},
		{"Adj_PDB_Shares", "PDB-Shares anpassen."},
		{"APdbS_NotP_NoDonor", "Aktion dieses Typs ist nicht m\u00F6glich: Es wurden keine potentiellen PDBs zur Unterst\u00FCtzung gefunden."},
		{"APdbS_NotP_NotCDB", "Eine Aktion dieses Typs ist auf Nicht-CDB-Datenbanken nicht anwendbar."},
		{"APdbS_NotP_AtMax", "Aktion dieses Typs ist nicht m\u00F6glich: Die Ziel-PDB verf\u00FCgt \u00FCber die maximal zul\u00E4ssige Anzahl an CPU-Shares."},
		{"APdbS_Rejects", "Alle potenziellen CPU-Share-\u00C4nderungen f\u00FCr jede PDB zur Unterst\u00FCtzung wurden analysiert."},
		{"APdbS_One_Action", "Es wurde nur eine CPU-Share-Neuzuweisung ausgewertet, n\u00E4mlich die empfohlene Neuzuweisung."},
		{"Move_Shares", "{0} CPU-Shares von PDB {1} nach PDB {2} verschieben."},
		{"WhatIf_Lambda", "Anforderung f\u00FCr {0} ge\u00E4ndert von {1} Anf./s auf {2} Anf./s."},
		{"WhatIf_User", "Benutzer hat Bedarfs- (Anforderungen pro Sekunde) und Knob-Einstellungen bereitgestellt."},
		{"Unk_Rej_Act", "Unbekannter abgelehnter Ma\u00DFnahmentyp: {0}"},
		{"WhatIf_Error", "Die Was-w\u00E4re-wenn-Analyse konnte nicht ausgef\u00FChrt werden."},
		{"Old_WhatIf_Cause", "Ursache: Quality of Service-Management (QoS) kann die Was-w\u00E4re-wenn-Analyse nicht ausf\u00FChren, da der Zeitstempel ung\u00FCltig oder abgelaufen ist."},
		{"Old_WhatIf_Action", "Ma\u00DFnahme: F\u00FChren Sie eine andere Was-w\u00E4re-wenn-Analyse aus."},
		{"Multi_Inst_Same_DB", "Server {0} hat mehrere Instanzen von Datenbank {1} ausgef\u00FChrt, einschlie\u00DFlich {2} und {3}."},
		{"Move_Instance", "Verschieben Sie eine oder mehrere Instanzen vom Server."},
		{"Server_In_Multi_Pools", "Server {0} wurde in mehreren Serverpools gemeldet, einschlie\u00DFlich {1} und {2}."},
		{"Call_Support", "Wenden Sie sich an Oracle Support."},
		{"PhysCpu_Mismatch", "Die Anzahl der physischen CPUs von Server {0} ist inkonsistent. Instanz {1} meldet die Anzahl {2}, w\u00E4hrend {3} die Anzahl {4} meldet."},
		{"PhysCpu_Varies", "Die Server von Server-Pool {0} weisen eine abweichende Anzahl physischer CPUs auf. Server {1} meldet die Anzahl {2}, w\u00E4hrend {3} die Anzahl {4} meldet."},
		{"Move_Problem_Servers", "Verschieben Sie die nicht \u00FCbereinstimmenden Server aus dem Serverpool."},
		{"ConfigCpu_Varies", "Im Serverpool {0} variiert die Anzahl der konfigurierten CPUs von Datenbank {1}. Instanz {2} meldet die Anzahl {3}, w\u00E4hrend {4} die Anzahl {5} meldet."},
		{"Uniform_Cpus", "Konfigurieren Sie die Anzahl der CPUs f\u00FCr die Instanzen gleichm\u00E4\u00DFig im Serverpool."},
		{"Too_many_Cpus_used", "Server {0} im Server-Pool {1} f\u00FChrt mehrere Datenbankinstanzen aus, die f\u00FCr die Verwendung von insgesamt {2} CPUs konfiguriert sind. Es sind nur {3} physische CPUs verf\u00FCgbar."},
		{"Reduce_Cpus", "Verringern Sie die Anzahl der CPUs, die von den Datenbankinstanzen verwendet werden."},
		{"Cpus_Not_Known", "Bei allen Instanzen von {0} in Server-Pool {1} sind Probleme beim Ermitteln der Anzahl CPUs aufgetreten."},
		{"SpType_Mismatch", "Serverpool {0} weist den Typ {1} auf, doch der vom aktuellen Policy-Set erwartete Typ ist {2}."},
		{"Fix_PolicySet", "\u00C4ndern Sie das Policy-Set so, dass es dem tats\u00E4chlichen Typ des Serverpools entspricht."},
		{"Invalid_Metrics", "Metriken, die aus der Instanz {0} der Datenbank {1} erfasst wurden, stimmen nicht mit den Performanceklassen des aktuellen Policy-Sets \u00FCberein." },
		{"Invalid_CPUs", "Die aus der Instanz {0} der Datenbank {1} erfassten Daten sind ung\u00FCltig." },
		{"DB_NotEnabled", "Sicherheitsproblem beim Anmelden bei der Datenbank {0}."},
		{"DB_Wide_Problem", "Konfigurationsproblem (SQLException: {0}) bei Datenbank {1} aufgetreten."},
		{"Enable_DB", "Aktivieren Sie die Datenbank f\u00FCr QoS-Management."},
		{"DisableEnable_DB", "Deaktivieren Sie die Datenbank f\u00FCr QoS-Management, und aktivieren Sie sie erneut."},
		{"Run_Scripts", "F\u00FChren Sie den Datenbankkatalog und die catproc-Skripts aus. Wenden Sie sich andernfalls an Oracle Support."},
		{"RM_NotOn", "Konfigurationsproblem (SQLException: {0}) f\u00FCr Datenbank {1} aufgetreten. Resource Manager ist nicht aktiviert."},
		{"Enable_RM", "Oracle Database Resource Manager aktivieren."},
		{"Activate_RMPlan", "Stellen Sie sicher, dass Resource Manager APPQOS_PLAN immer aktiv ist, wenn QoS-Management aktiviert ist."},
		{"Singleton_Service", "Server-Pool {0} f\u00FChrt Singleton-Service {1} aus, weist jedoch eine konfigurierte Maximalgr\u00F6\u00DFe von {2} auf."},
		{"Move_Singleton", "Verschieben Sie den Singleton-Service zu einem Serverpool mit einer Maximalgr\u00F6\u00DFe von eins, oder \u00E4ndern Sie die Maximalgr\u00F6\u00DFe dieses Serverpools zu eins."},
		{"Incorrect_RMplan", "Der in Datenbank {0} verwendete Ressourcenverwaltungsplan war nicht korrekt."},
		{"Inst_Count", "Serverpool {0} hat {1} Server, f\u00FChrt jedoch {2} Instanzen von Datenbank {3} aus."},
		{"Make_Uniform", "Stellen Sie sicher, dass jeder Server im Serverpool nur jeweils eine Instanz der einzelnen Datenbanken im Serverpool ausf\u00FChrt."},
		{"Large_Lag", "Daten f\u00FCr aktuelle Serverpoolkonfiguration k\u00F6nnen nicht erfasst werden."},
		{"Bad_Value", "Das Ergebnis f\u00FCr die Datenbankfunktionsabfrage hat einen ung\u00FCltigen Wert f\u00FCr die Funktion {0} aus Datenbank {1} zur\u00FCckgegeben."},
		{"Version_NotSupported", "Das Ergebnis f\u00FCr die Datenbankfunktionsabfrage hat eine Version {0} aus Datenbank {1} zur\u00FCckgegeben, die nicht unterst\u00FCtzt wird."},
		{"Missing_Package", "Das erwartete Package DBMS_WLM in Datenbank {0} fehlt oder ist fehlerhaft."},
		{"No_Cpu_Info", "Informationen zum CPU-Typ sind f\u00FCr keine Server im Serverpool {0} verf\u00FCgbar."},
		{"Missing_Cpu_Info", "Informationen zum CPU-Typ sind f\u00FCr mindestens einen Server im Serverpool {0}, darunter Server {1}, nicht verf\u00FCgbar."},
		{"Fix_MgmtDB_Collector", "Stellen Sie sicher, dass der Cluster Health Monitor-Service auf allen Servern ausgef\u00FChrt wird."},
		{"MgmtDB_Security", "Beim Herstellen der Verbindung zum Grid Infrastructure Management Repository ist ein Sicherheitsproblem aufgetreten."},
		{"Enable_GIMR", "Kennwort f\u00FCr QoS-Management im Grid Infrastructure Management Repository festlegen."},
		{"GIMR_Error", "GIMR-Fehler {0} beim Abrufen erforderlicher Informationen aus dem Grid Infrastructure Management Repository."},
		{"GIMR_Action", "{0}"},
		{"MgmtDB_Bad_Data", "Das Grid Infrastructure Management Repository hat ung\u00FCltige Daten zur\u00FCckgegeben."},
		{"Mixed_Cpu_Types", "CPU-Typ ist im Serverpool {0} nicht gleichf\u00F6rmig. Gefundene Typen umfassen {1} und {2}."},
		{"Fix_Cpu_Types", "Stellen Sie sicher, dass alle Server denselben CPU-Typ haben."},
		{"Mixed_Cpu_Settings", "CPU-Str\u00E4nge pro Core sind in Serverpool {0} nicht gleichf\u00F6rmig. Server {1} hat {2} Str\u00E4nge und {3} Cores, w\u00E4hrend Server {4} {5} Str\u00E4nge und {6} Cores hat."},
		{"Fix_Cpu_Settings", "Stellen Sie sicher, dass alle Server dieselbe Anzahl Str\u00E4nge pro Core haben."},
		{"Cpu_Info_Problem", "Serverpool {0} hatte Probleme beim Ermitteln der CPU-Typinformationen."},
		{"Unknown_Cpu_Type", "Die Verwaltung des in Serverpool {1} gefundenen CPU-Typs {0} wird nicht unterst\u00FCtzt."},
		{"Unknown_Cpu_Setting", "Die CPUs in Serverpool {0} werden in einer Str\u00E4nge-pro-Core-Konfiguration ausgef\u00FChrt, deren Verwaltung nicht unterst\u00FCtzt wird."},
		{"Disable_Mgmt_Mode", "Stellen Sie sicher, dass f\u00FCr alle im Serverpool {0} ausgef\u00FChrten Performanceklasse die Option \"Nur messen\" in der aktuellen Policy aktiviert ist."},
		{"Memory_risk_level", "Risikoebene der Speicherauslastung bei Server {0} betr\u00E4gt {1}."},
		{"Reduce_memory_use", "Reduzieren Sie die Speicherauslastung bei diesem Server."},
		{"Server_pool_risk_level", "Risikoebene der Speicherauslastung bei Serverpool {0} betr\u00E4gt {1}."},
		{"Address_server_risk", "Pr\u00FCfen Sie die Risikoebenen f\u00FCr Server in diesem Pool, und korrigieren Sie diese."},
		{"Stop_work", "Stoppen Sie alle Arbeiten in Service {0}."},
		{"MPA_Rejects", "Ein Speicherauslastungsproblem wurde ermittelt."},
		{"no_MPA_data_available", "Es sind keine Analysedaten f\u00FCr die Speicherauslastung vorhanden."}
    };
}
