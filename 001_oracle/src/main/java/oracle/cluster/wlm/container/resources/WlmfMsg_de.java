/*
 * Supplies the German texts for the Wlmf-3002 to Wlmf-3027 messages plus a row keyed 99999, as a
 * java.util.ListResourceBundle. Each key maps to a three-element String array: the message, a line
 * starting "*Cause:" and a line starting "*Maßnahme:" with the action; the message and action are
 * German while the cause text stays English. Code that raises a keyed exception names its row
 * here, such as WLMMetricInterval.getInterval with Wlmf-3008. The cause lines of Wlmf-3004 and
 * Wlmf-3006 concern the version exchange behind exchangeAPIVersionInfo, and Wlmf-3024 concerns a
 * GLOBAL deployment.
 */
package oracle.cluster.wlm.container.resources;

import java.util.ListResourceBundle;

/**
 * When a bundle is requested with base name oracle.cluster.wlm.container.resources.WlmfMsg and a
 * German locale, ResourceBundle loads this class by its _de suffix. Any key not in contents then
 * falls through to the parent bundle for that base name.
 */
public class WlmfMsg_de extends ListResourceBundle implements WlmfMsgID
{
	/**
	 * ListResourceBundle calls this on its first lookup and copies the pairs into its own key map,
	 * so later lookups do not call it again. Because every value is a String[], callers must read
	 * entries with getObject or getStringArray; getString casts to String and would throw
	 * ClassCastException here.
	 */
	public Object[][] getContents() {
    // Returns the shared static array itself, and the base class builds its lookup table from it.
    return contents;
    }

    /**
     * Each row is {key, String[]{message, cause, action}}, and the keys are unique, so no row
     * masks another. The trailing comma after the last row is legal Java. Placeholders {0} to {3}
     * are indexed by position in the argument array passed with the key. For example,
     * WLMMetricInterval.getInterval(30) matches neither 5 nor 60, so it throws Wlmf-3008 with
     * {"intervalStep", 30}; {0} then reads intervalStep and {1} reads 30. Wlmf-3012 and Wlmf-3025
     * each use four placeholders, so they expect four arguments in that order.
     */
    private static final Object[][] contents = {
    	{ "Wlmf-3002", new String[]{"Der Quality of Service-Management-(QoS)-Benutzer {0} ist nicht berechtigt, diesen Vorgang {1} auszuführen.",
    											"*Cause: The Quality of Service Management (QoS) user did not have the persmission to perform this operation.",
    											"*Maßnahme: Prüfen Sie das Setup der JAVA-Sicherheits-Policy, und erteilen Sie dem QoS-Benutzer die jeweiligen Sicherheitsberechtigungen, damit er den angegebenen Vorgang durchführen kann."}},
    	{ "Wlmf-3003", new String[]{"Der Quality of Service-Management-(QoS)-Servicebenutzer ist nicht berechtigt, das JAVA-Sicherheits-Subject abzurufen, das dem aktuellen Zugriffskontrollkontext {0} zugeordnet ist.",
    											"*Cause: The Quality of Service Management (QoS) user did not have the necessary permissions to retrieve the JAVA security Subject within the current access control context.",
    											"*Maßnahme: Prüfen Sie das Setup der Sicherheits-Policy, und erteilen Sie dem QoS-Benutzer die jeweiligen Berechtigungen, damit er das JAVA-Sicherheits-Subject abrufen kann."}},
    	{ "Wlmf-3004", new String[]{"Versionsüberprüfung nicht erfolgreich oder nicht ausgeführt. Vorgang konnte nicht ausgeführt werden.",
    											"*Cause: The operation to exchange the supported version numbers between the server and the client had not been called or had failed.",
    											"*Maßnahme: Dies ist ein interner Fehler. Wenden Sie sich an Oracle Support."}},
    	{ "Wlmf-3005", new String[]{".ear-Datei der Anwendung ist beschädigt.",
    											"*Cause: Quality of Service Management (QoS) .ear file was corrupt.",
    											"*Maßnahme: Wenden Sie sich an Oracle Support."}},
    	{ "Wlmf-3006", new String[]{"Nicht unterstützte Version. Der Client unterstützt die Versionen {0} bis {1}.",
    											"*Cause: An attempt to start the Quality of Service Management (QoS) failed because the client's version was not supported by the QoS.",
    											"*Maßnahme: Wenden Sie sich an Oracle Support."}},
    	{ "Wlmf-3007", new String[]{"Erforderliches Policy-Set ist nicht vorhanden.",
    											"*Cause: There was no policy set in persistent storage.",
    											"*Maßnahme: Erstellen Sie ein neues Policy-Set."}},
    	{ "Wlmf-3008", new String[]{"Ungültiges Argument. Argument {0} wurde mit Wert {1} bereitgestellt.",
    											"*Cause: The specified value of the argument was invalid.",
    											"*Maßnahme: Wenden Sie sich an Oracle Support."}},
    	{ "Wlmf-3009", new String[]{"Das Policy-Set ist beschädigt.",
    											"*Cause: The Quality of Service Management (QoS) policy set retrieved from persistent storage was corrupt.",
    											"*Maßnahme: Erstellen Sie ein neues Policy-Set, und aktivieren Sie Quality of Service-Management (QoS)."}},
    	{ "Wlmf-3010", new String[]{"Im persistenten Speicher von QoS ist kein Policy-Set vorhanden.",
    											"*Cause: The policy set was not found in Quality of Service Management (QoS) persistent storage.",
    											"*Maßnahme: Erstellen Sie ein neues Policy-Set, und aktivieren Sie Quality of Service-Management (QoS)."}},
    	{ "Wlmf-3011", new String[]{"QoS ist nicht aktiviert.",
    											"*Cause: Quality of Service Management (QoS) was not enabled for this operation.",
    											"*Maßnahme: Aktivieren Sie Quality of Service-Management (QoS), und wiederholen Sie den Vorgang."}},
    	{ "Wlmf-3012", new String[]{"Die Komponente {0} versuchte, von Status {1} in {2} überzugehen. Der aktuelle Status ist jedoch {3}. Dies ist ungültig.",
    											"*Cause: This is an internal error.",
    											"*Maßnahme: Wenden Sie sich mit den Traceinformationen an Oracle Support. Quality of Service-Management (QoS) wird automatisch neu gestartet."}},
    	{ "Wlmf-3013", new String[]{"QoS-Implementierungsaktion-ID {0} ist abgelaufen.",
    											"*Cause: The Quality of Service Management (QoS) implement action ID has expired.",
    											"*Maßnahme: Implementieren Sie eine aktuelle Empfehlung."}},
    	{ "Wlmf-3014", new String[]{"Die Was-wäre-wenn-Analyse konnte nicht ausgeführt werden.",
    											"*Cause: Quality of Service Management (QoS) is unable to perform the What If Analysis because its timestamp is invalid or expired.",
    											"*Maßnahme: Führen Sie eine andere Was-wäre-wenn-Analyse aus."}},
    	{ "Wlmf-3015", new String[]{"Die Aktion {0} wird ausgeführt und wird um {1} abgeschlossen sein. Die aktuelle Zeit ist {2}.",
    											"*Cause: Unable to execute the action because a previous action has not completed.",
    											"*Maßnahme: Warten Sie, bis die aktuelle Aktion abgeschlossen ist."}},
    	{ "Wlmf-3016", new String[]{"Ein interner Fehler ist aufgetreten.",
    											"*Cause: This is an internal error.",
    											"*Maßnahme: Wenden Sie sich mit den Quality of Service-Management-(QoS)-Log-Informationen an Oracle Support. Clusterware hat Quality of Service-Management (QoS) automatisch neu gestartet."}},
    	{ "Wlmf-3017", new String[]{"Das Betriebssystem hat einen Fehler gemeldet.",
    											"*Cause: There was a problem in the operating system.",
    											"*Maßnahme: Prüfen Sie die Exception und die zugehörigen Fehlermeldungen auf Details, und beheben Sie das Problem. Aktivieren Sie dann Quality of Service-Management (QoS)."}},
    	{ "Wlmf-3018", new String[]{"QoS-Service ist nicht im erwarteten Zustand.",
    											"*Cause: Quality of Service Management (QoS) was not in the correct state to perform the requested operation.",
    											"*Maßnahme: Wiederholen Sie den Vorgang in Kürze."}},
    	{ "Wlmf-3019", new String[]{"Erforderliche Library konnte nicht geladen werden.",
    											"*Cause: A library which Quality of Service Management (QoS) depends upon could not be loaded.",
    											"*Maßnahme: Wenden Sie sich an Oracle Support."}},
    	{ "Wlmf-3020", new String[]{"Angeforderte Maßnahme wurde nicht implementiert.",
    											"*Cause: Quality of Service Management (QoS) detected a change in system state that invalidated the performance projections.",
    											"*Maßnahme: Implementieren Sie eine aktuelle Empfehlung."}},
    	{ "Wlmf-3021", new String[]{"Persistenter Schlüssel {0} hatte ungültigen Wert.",
    											"*Cause: Quality of Service Management (QoS) found a corrupt key value in its attempt to retrieve data from the persistent store when starting or restarting.",
    											"*Maßnahme: Wenden Sie sich an Oracle Support."}},
    	{ "Wlmf-3022", new String[]{"Policy-Set oder Policy fehlerhaft.",
    											"*Cause:  Quality of Service Management could not be restarted because it could not read its configuration data from the cluster registry.",
    											"*Maßnahme: Wenden Sie sich an Oracle Support."}},
    	{ "Wlmf-3023", new String[]{"Persistenter Speicher nicht gefunden.",
    											"*Cause: Quality of Service Management (QoS) could not find the persistent storage when starting or restarting.",
    											"*Maßnahme: Wenden Sie sich an Oracle Support."}},
    	{ "Wlmf-3024", new String[]{"Ein nicht unterstützter Parameter wurde an Quality of Service-Management übergeben.",
    											"*Cause: An attempt to start Quality of Service Management (QoS) was rejected because the deployment type was specified as GLOBAL rather than LOCAL.",
    											"*Maßnahme: Wenden Sie sich an Oracle Support."}},
    	{ "Wlmf-3025", new String[]{"Ungültiges Argument. Argument {0} wurde mit Wert {1} bereitgestellt und muss niedriger sein als Argument {2} mit Wert {3}.",
    											"*Cause: The specified value of the argument was invalid.",
    											"*Maßnahme: Wenden Sie sich an Oracle Support."}},
    	{ "Wlmf-3026", new String[]{"Dies ist die Standard-Policy.",
    											"*Cause: None.",
    											"*Maßnahme: Keine."}},
    	{ "Wlmf-3027", new String[]{"Die Version des Grid Infrastructure Management Repositorys ist nicht mit Quality of Service-Management (QoS) kompatibel.",
    											"*Cause: An attempt to enable Quality of Service Management was rejected because the current version was not supported by the Grid Infrastructure Management Repository (GIMR).",
    											"*Maßnahme:  Wenden Sie sich an Oracle Support."}},

    	{ "99999", new String[] { "Dummymeldung", "Cause", "Maßnahme" } },
	};
}
