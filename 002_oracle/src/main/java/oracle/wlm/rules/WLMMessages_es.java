/*
 * Supplies the Spanish text for workload-management messages as a resource bundle, in which each
 * entry pairs a fixed key with a localized template. The class's only behavior is handing the
 * whole table to ListResourceBundle through getContents, so lookups go straight from key to string
 * and callers must use the keys exactly as written, including case and underscores. The templates
 * cover recommended actions, verdicts on candidate actions, reasons a donor was or was not chosen,
 * and configuration or data-collection problems with their remedies. Every accented letter is
 * written as a Unicode escape, which keeps the source file plain ASCII.
 */
package oracle.wlm.rules;

import java.util.ListResourceBundle;

/**
 * The _es suffix lets ResourceBundle.getBundle pick this class for a Spanish locale when it is
 * asked for the base name WLMMessages in this package. getBundle links any less specific bundle it
 * finds for that base name as the parent, so a key missing here is looked up there next. A key
 * found nowhere makes getString throw MissingResourceException. The class must stay public with a
 * public no-argument constructor, here the implicit one, because getBundle creates it by
 * reflection.
 */
public class WLMMessages_es extends ListResourceBundle 
{
   /**
    * Message code does not call this method; ListResourceBundle itself calls it on the first
    * lookup and reads every key/value pair from the returned array into its own map, and later
    * lookups use that map. A null key or value in the table makes that loading step throw
    * NullPointerException. If a key appeared twice, the map would keep only one of its values.
    */
   public Object[][] getContents()
    {
        // Returns the shared static array itself, not a copy. The superclass copies the pairs into
        // its map on the first lookup, so edits to the array after that point would not show up in
        // later lookups.
        return contents;
    }


    /**
     * Each row is a {key, template} pair. The numbered {n} marks are java.text.MessageFormat
     * argument indexes, and a missing argument stays as literal {n} text. For example,
     * Move_Multi_Cpus_AIP uses {0} to {5}, so it wants six arguments, and Mixed_Cpu_Settings wants
     * seven. Grow_SP formatted with sp1, 2 and 4 gives "Aumente el tamaño del pool de servidores
     * sp1 de 2 a 4." MessageFormat turns the doubled apostrophes in Err_BoxesNR and Err_CgmNR into
     * one quote, whereas a single apostrophe would open a quoted span instead. GIMR_Action returns
     * its only argument unchanged.
     */
    private static final Object[][] contents =
    {
    		{"All_Is_Well", "No se necesita ninguna acci\u00f3n: se cumplen todos los objetivos de rendimiento."},

			{"NoRcmdAction", "No es posible realizar ninguna acci\u00f3n dentro de las restricciones de pol\u00edtica actuales."},
			{"No_Applicable_Knob", "No hay ninguna acci\u00f3n disponible: no se puede gestionar el recurso de destino."},
			{"No_Help", "No es recomendable realizar ninguna acci\u00f3n dentro de las restricciones de pol\u00edtica actuales."},
			
			{"CollectingData", "Recopilando los datos necesarios para realizar una recomendaci\u00f3n."},

			{"Not_Applicable", "No se recomienda una acci\u00f3n de este tipo para el recurso {0}."},

    		{"SP_Violation", "El pool de servidores {0} tiene una violaci\u00f3n.\nCausa: "},
    		
    		{"Action", "\nAcci\u00f3n: "}, 
    			 
    		{"Shrink_SP", "Disminuya el tama\u00f1o del pool de servidores {0} de {1} a {2}."},

    		{"Grow_SP", "Aumente el tama\u00f1o del pool de servidores {0} de {1} a {2}."},

    		{"Less_Cpu", "Disminuya el recuento de CPU para la porci\u00f3n {0} de {1} a {2}."},

    		{"More_Cpu", "Aumente el recuento de CPU para la porci\u00f3n {0} de {1} a {2}."},

    		{"Less_Shares", "Disminuya los recursos compartidos de CPU para PDB {0} de {1} a {2}."},

    		{"More_Shares", "Aumentar recursos compartidos de CPU para PDB {0} de {1} a {2}."},

    		{"Promote_PC", "Ascienda {0} del grupo de consumidores {1} al grupo de consumidores {2}."},

    		{"Demote_PC", "Descienda {0} del grupo de consumidores {1} al grupo de consumidores {2}."},

    		{"Promote_PC_AIP", "Se ha ascendido {0} del grupo de consumidores {1} al grupo de consumidores {2}. Se ha reasignado el recurso {3} para ayudar a la clase de rendimiento {4}."},

    		{"Demote_PC_AIP", "Se ha degradado {0} del grupo de consumidores {1} al grupo de consumidores {2}. Se ha reasignado el recurso {3} para ayudar a la clase de rendimiento {4}."},

    		{"Move_Cpus_AIP", "Se ha movido 1 CPU del pool de servidores {0} de la porci\u00f3n {1} a la porci\u00f3n {2}. Se ha reasignado el recurso {3} para ayudar a la clase de rendimiento {4}."},

    		{"Move_Multi_Cpus_AIP", "Se han movido {0} CPU del pool de servidores {1} de la porci\u00f3n {2} a la porci\u00f3n {3}. Se ha reasignado el recurso {4} para ayudar a la clase de rendimiento {5}."},

    		{"Move_Cpus_Generic_AIP", "Se ha movido 1 CPU del nodo {0} de la porci\u00f3n {1} a la porci\u00f3n {2}. Se ha reasignado el recurso {3} para ayudar a la clase de rendimiento {4}."},

    		{"Move_Shares_AIP", "Se han movido {0} recursos compartidos de CPU de la PDB {1} a la PDB {2}. Se ha reasignado el recurso {3} para ayudar a la clase de rendimiento {4}."},

    		{"Move_Servers_AIP", "Se ha movido 1 servidor del pool de servidores {0} al pool de servidores {1}. Se ha reasignado el recurso {2} para ayudar a la clase de rendimiento {3}."},

    		{"Eval_RcvrVal", "Se espera que el valor de PSM del beneficiario cambie {0} puntos porcentuales."},
    		{"Eval_NetVal", "Se espera que la suma de todos los valores de PSM cambie {0} puntos porcentuales."},
    		{"Eval_Rcvr", "No es importante realizar esta acci\u00f3n; no ayuda lo suficiente al beneficiario."},
    		{"Eval_Net", "No es importante realizar esta acci\u00f3n; perjudica m\u00e1s que ayuda."},
    		{"Eval_Viol", "No es importante realizar esta acci\u00f3n; provoca nuevas violaciones de trabajo de clasificaci\u00f3n igual o m\u00e1s alta."},
    		{"Eval_OK", "Esta acci\u00f3n es candidata a ser una recomendaci\u00f3n."},
    		
    		{"Err_NoTRes", "{0} no parece estar utilizando ning\u00fan recurso; no se ha identificado ning\u00fan recurso de destino."},
    		
    		{"TargetPC", "{0} por lo tanto es la clase de rendimiento a la que ayudar en esta iteraci\u00f3n."},
    		{"TargetResource", "La espera por solicitud m\u00e1s larga de {0} es para el recurso {1} en el pool de servidores {2}."},
    		
    		{"No_Donor_PCs", "No hay ninguna clase de rendimiento candidata desde la que tomar el recurso de destino."},
    		{"RM_Not_Possible", "No se puede realizar ninguna acci\u00f3n del Gestor de Recursos de la Base de Datos."},

    		{"Donor_PC_Name", "Gesti\u00f3n de Calidad de Servicio podr\u00eda ayudar a {0} a costa de {1}:"},

    		{"Donor_PC_Why_U",  "{0} es otra clase de rendimiento que utiliza el recurso {1} en el pool de servidores {2}."},
    		{"Donor_PC_Why_U_Generic", "{0} es otra clase de rendimiento que utiliza el recurso {1} en el nodo {2}."},
    		{"Donor_PC_Why_NotV", "{0} actualmente no viola el objetivo de rendimiento."},
    		{"Donor_PC_Why_Imp", "El objetivo de rendimiento {0} es de un rango menor que el objetivo de rendimiento {1}."},
    		
            {"Err_BoxesNR","La propuesta de cuadros est\u00e1 marcada como ''No Necesario'', pero hay una clase de rendimiento de destino."},

    		{"No_Donor_SPs", "No se ha encontrado ning\u00fan pool de servidores de otorgante potencial."},

    		{"Donor_SP_Name", "Gesti\u00f3n de Calidad de Servicio ha podido mover los servidores desde el pool de servidores {0} hasta el pool de servidores {1}:"},

    		{"Donor_SP_Why", "El tama\u00f1o actual del pool de servidores {0} es mayor que su tama\u00f1o m\u00ednimo configurado."},

    		{"Adj_SP_Sizes", "Ajuste los tama\u00f1os del pool de servidores."},

    		{"ASpS_NotP_NoDonor", "No es posible realizar una acci\u00f3n de este tipo: no se ha encontrado ning\u00fan pool de servidores de otorgante potencial."},

    		{"ASpS_NotR_NoHelp", "No se recomienda una acci\u00f3n de este tipo: No se ha encontrado ning\u00fan ajuste \u00fatil."},

    		{"ASpS_NotP_AtMax", "No es posible realizar una acci\u00f3n de este tipo: el pool de servidores de destino tiene ya el tama\u00f1o m\u00e1ximo."},

    		{"ASpS_Rejects", "Se han analizado todos los cambios de servidor individuales potenciales."},
    		{"ASpS_See_Below", "A continuaci\u00f3n se muestran los ajustes evaluados y rechazados."},
    		{"ASpS_One_Action", "S\u00f3lo se ha evaluado un movimiento de servidor, el recomendado anteriormente."},

    		{"Move_Servers", "Mueva {0} servidor del pool de servidores {1} al pool de servidores {2}."},

    		{"Adj_SP_Slice_Cpus", "Ajuste los recuentos de CPU de la porci\u00f3n del pool de servidores."},

	        {"ASpSC_NotP_NoDonor", "No es posible realizar una acci\u00f3n de este tipo: no se ha encontrado ninguna porci\u00f3n de otorgante potencial."},

	        {"ASpSC_NotR_NoHelp", "No se recomienda una acci\u00f3n de este tipo: No se ha encontrado ning\u00fan ajuste \u00fatil."},

    		{"ASpSC_Rejects", "Se han analizado todos los cambios de CPU individuales potenciales."},
    		{"ASpSC_One_Action", "Solo se ha evaluado un movimiento de CPU, el recomendado anteriormente."},

		    {"Move_Cpus", "Mueva 1 CPU en el pool de servidores {0} de la porci\u00f3n {1} a la porci\u00f3n {2}."},

		    {"Move_Multi_Cpus", "Mover {0} CPU del pool de servidores {1} de la porci\u00f3n {2} a la porci\u00f3n {3}."},

		    {"Move_Cpus_Generic", "Mueva 1 CPU en el nodo {0} de la porci\u00f3n {1} a la porci\u00f3n {2}."},

		    {"Err_CgmNR", "La propuesta de nueva asignaci\u00f3n del grupo de consumidores est\u00e1 marcada como ''No Necesario'', pero hay una clase de rendimiento de destino."},

    		{"Change_Cgm", "Cambie la clase de rendimiento a asignaciones de grupos de consumidores."},

    		{"Cgm_Help_Who", "Ayude a {0} a costa de una de las clases de rendimiento de otorgante que se han mencionado anteriormente."},

    		{"Cgm_NotP_NoDonor", "No es posible realizar una acci\u00f3n de este tipo: no se ha encontrado ninguna clase de rendimiento de otorgante potencial."},

    		{"Cgm_NotR_NoHelp", "La acci\u00f3n no est\u00e1 recomendada: No es importante realizar ninguno de los cambios evaluados."},

    		{"Cgm_NotP_AtMax", "No es posible realizar una acci\u00f3n de este tipo: La clase de rendimiento de destino no se puede subir y ninguno de los otorgantes se puede bajar."},

    		{"Cgm_Rejects", "Se han analizado todos los cambios de asignaci\u00f3n individuales potenciales."},
    		{"Cgm_See_Below", "A continuaci\u00f3n se muestran los cambios evaluados y rechazados."},
    		{"Cgm_One_Action", "S\u00f3lo se ha evaluado una nueva asignaci\u00f3n, la recomendada anteriormente."},

    		{"Adj_PDB_Shares", "Ajustar recursos compartidos de PDB."},

    		{"APdbS_NotP_NoDonor", "No es posible realizar una acci\u00f3n de este tipo: No se ha encontrado ninguna PDB de otorgante potencial."},
    		{"APdbS_NotP_NotCDB", "Una acci\u00f3n de este tipo no es aplicable para las bases de datos no CDB."},
    		{"APdbS_NotP_AtMax", "No es posible realizar una acci\u00f3n de este tipo: La PDB de destino tiene el n\u00famero m\u00e1ximo permitido de recursos compartidos de CPU."},
    		{"APdbS_Rejects", "Se han analizado todos los cambios de recurso compartido de CPU potenciales para cada PDB de otorgante."},
    		{"APdbS_One_Action", "Solo se ha evaluado una reasignaci\u00f3n de recursos compartidos de CPU, la recomendada."},
    		{"Move_Shares", "Mover {0} recursos compartidos de CPU de la PDB {1} a la PDB {2}."},
    		
    		{"WhatIf_Lambda", "La demanda de {0} ha cambiado de {1} solicitudes/segundo a {2} solicitudes/segundo."},
    		{"WhatIf_User", "El usuario ha proporcionado la demanda (solicitudes por segundo) y valores de bot\u00f3n."},

    		{"Unk_Rej_Act", "Tipo de Acci\u00f3n Rechazada Desconocida: {0}"},
    		{"WhatIf_Error", "No se ha podido realizar el an\u00e1lisis hipot\u00e9tico."},
    		{"Old_WhatIf_Cause", "*Causa: Gesti\u00f3n de Calidad de Servicio (QoS) no ha podido realizar el an\u00e1lisis hipot\u00e9tico porque el registro de hora no es v\u00e1lido o ha caducado."},
    		{"Old_WhatIf_Action", "Acci\u00f3n: Realice otro an\u00e1lisis hipot\u00e9tico."},

    		{"Multi_Inst_Same_DB", "El servidor {0} estaba ejecutando varias instancias de la base de datos {1}, incluidas {2} y {3}."},
    		{"Move_Instance", "Mueva una o m\u00e1s instancias fuera del servidor."},
    		
    		{"Server_In_Multi_Pools", "Se ha informado de que el servidor {0} est\u00e1 en varios pools de servidores, incluidos {1} y {2}."},
    		{"Call_Support", "P\u00f3ngase en contacto con los Servicios de Soporte Oracle para obtener ayuda."},

    		{"PhysCpu_Mismatch", "Los recuentos de CPU f\u00edsicas del servidor {0} son inconsistentes; la instancia {1} informa de {2}, mientras que {3} informa de {4}."},

    		{"PhysCpu_Varies", "Los servidores del pool de servidores {0} tienen recuentos de CPU f\u00edsicas diferentes; el servidor {1} informa de {2}, mientras que {3} informa de {4}."},
    		{"Move_Problem_Servers", "Mueva los servidores no coincidentes fuera del pool de servidores."},
    		
    		{"ConfigCpu_Varies", "En el pool de servidores {0}, el recuento de CPU configurado de la base de datos {1} var\u00eda; la instancia {2} informa de {3}, mientras que {4} informa de {5}."},
    		{"Uniform_Cpus", "Configure los recuentos de CPU de la instancia de forma uniforme en el pool de servidores."},
    		
    		{"Too_many_Cpus_used", "El servidor {0} del pool de servidores {1} est\u00e1 ejecutando varias instancias de bases de datos configuradas para utilizar {2} CPU en total; s\u00f3lo hay {3} CPU f\u00edsicas disponibles."},
    		{"Reduce_Cpus", "Reduzca el n\u00famero de CPU utilizadas por las instancias de bases de datos."},
    		
    		{"Cpus_Not_Known", "Todas las instancias de {0} en el pool de servidores {1} tienen problemas para detectar los recuentos de CPU."},

    		{"SpType_Mismatch", "Se ha detectado que el pool de servidores {0} es del tipo {1}, pero el tipo esperado por el juego de pol\u00edticas actual es {2}."},
    		{"Fix_PolicySet", "Cambie el juego de pol\u00edticas para que coincida con el tipo de pool de servidores real."},

    		{"Invalid_Metrics", "Las m\u00e9tricas recopiladas de la instancia {0} de la base de datos {1} no coinciden con las clases de rendimiento del juego de pol\u00edticas actual."},
    		{"Invalid_CPUs",  "Los datos recopilados de la instancia {0} de la base de datos {1} no son v\u00e1lidos."},

    		{"DB_NotEnabled","Problema de seguridad al conectarse a la base de datos {0}."},
    		
    		{"DB_Wide_Problem", "Problema de configuraci\u00f3n (Excepci\u00f3n SQL: {0}) encontrado para la base de datos {1}."},
    		{"Enable_DB", "Active la base de datos para Gesti\u00f3n de QoS."},
    		{"DisableEnable_DB", "Desactive y, a continuaci\u00f3n, active la base de datos para Gesti\u00f3n de QoS."},
    		{"Run_Scripts", "Ejecute el cat\u00e1logo de base de datos y los scripts de catproc; de lo contrario, p\u00f3ngase en contacto con los Servicios de Soporte Oracle."},
    		
            {"RM_NotOn", "Problema de configuraci\u00f3n (Excepci\u00f3n SQL: {0}) encontrado para la base de datos {1}. El gestor de recursos no est\u00e1 activado."},
            {"Enable_RM", "Activar el Gestor de Recursos de Oracle Database."},
            {"Activate_RMPlan", "Aseg\u00farese de que el gestor de recursos APPQOS_PLAN est\u00e9 activo cuando se active Gesti\u00f3n de QoS."},
    		
            {"Singleton_Service", "El pool de servidores {0} est\u00e1 ejecutando el servicio Singleton {1} pero tiene un tama\u00f1o m\u00e1ximo configurado de {2}."},
            {"Move_Singleton", "Mueva el servicio Singleton a un pool de servidores con un tama\u00f1o m\u00e1ximo de uno o cambie el tama\u00f1o m\u00e1ximo de este pool de servidores a uno."},
    
            {"Incorrect_RMplan", "El plan de gesti\u00f3n de recursos utilizado en la base de datos {0} no es correcto."},
    
            {"Inst_Count", "El pool de servidores {0} tiene {1} servidores, pero est\u00e1 ejecutando {2} instancias de la base de datos {3}."},
            {"Make_Uniform", "Aseg\u00farese de que cada servidor del pool de servidores ejecute una instancia de cada una de las bases de datos del pool de servidores."},
            
            {"Large_Lag", "No se han podido recopilar datos para la configuraci\u00f3n del pool de servidores actual."},
            
            {"Bad_Value", "El resultado de la consulta de capacidad de base de datos ha devuelto un valor no v\u00e1lido para la capacidad {0} de la base de datos {1}."},
            {"Version_NotSupported", "El resultado de la consulta de capacidad de base de datos ha devuelto una versi\u00f3n {0} que no est\u00e1 soportada de la base de datos {1}."},
            
            {"Missing_Package", "Falta el paquete DBMS_WLM esperado en la base de datos {0} o est\u00e1 corrupto."},
            
            {"No_Cpu_Info", "La informaci\u00f3n de tipo de CPU no est\u00e1 disponible para ning\u00fan servidor del pool de servidores {0}."},
            {"Missing_Cpu_Info", "La informaci\u00f3n de tipo de CPU no est\u00e1 disponible para uno o m\u00e1s servidores del pool de servidores {0}, incluido el servidor {1}."},
            {"Fix_MgmtDB_Collector", "Aseg\u00farese de que el servicio Cluster Health Monitor se est\u00e1 ejecutando en todos los servidores."},
            {"MgmtDB_Security", "Se ha producido un problema de seguridad al conectarse al repositorio de gesti\u00f3n de infraestructura de grid."},
            {"Enable_GIMR", "Defina la contrase\u00f1a para Gesti\u00f3n de QoS en el repositorio de gesti\u00f3n de infraestructura de grid."},
            
            {"GIMR_Error", "Error GIMR {0} al recuperar la informaci\u00f3n necesaria del repositorio de gesti\u00f3n de infraestructura de grid."},
            {"GIMR_Action", "{0}"},
            {"MgmtDB_Bad_Data", "El repositorio de gesti\u00f3n de infraestructura de grid ha devuelto datos no v\u00e1lidos."},
            
            {"Mixed_Cpu_Types", "El tipo de CPU no es uniforme en el pool de servidores {0}. Entre los tipos encontrados se encuentran {1} y {2}."},
            {"Fix_Cpu_Types", "Aseg\u00farese de que todos los servidores tienen el mismo tipo de CPU."},
            {"Mixed_Cpu_Settings", "Las derivaciones de CPU por n\u00facleo no son uniformes en el pool de servidores {0}. El servidor {1} tiene {2} derivaciones y {3} n\u00facleos, mientras que el servidor {4} tiene {5} derivaciones y {6} n\u00facleos."},
            {"Fix_Cpu_Settings", "Aseg\u00farese de que todos los servidores tienen el mismo n\u00famero de derivaciones por n\u00facleo."},
            {"Cpu_Info_Problem", "El pool de servidores {0} tiene problemas para recopilar la informaci\u00f3n del tipo de CPU."},
            {"Unknown_Cpu_Type", "El tipo de CPU {0} encontrado en el pool de servidores {1} no est\u00e1 soportado para gesti\u00f3n."},
            {"Unknown_Cpu_Setting", "Las CPU del pool de servidores {0} se est\u00e1n ejecutando en una configuraci\u00f3n de derivaciones por n\u00facleo que no est\u00e1 soportada para la gesti\u00f3n."},
            {"Disable_Mgmt_Mode", "Aseg\u00farese de que todas las clases de rendimiento que se ejecutan en el pool de servidores {0} tienen activada la opci\u00f3n Solo Medida en la pol\u00edtica actual."},
            
            {"Memory_risk_level", "El nivel de riesgo de la presi\u00f3n de la memoria {0} del servidor es {1}."},
            {"Reduce_memory_use", "Reduzca el uso de memoria en este servidor."},
            
            {"Server_pool_risk_level", "El nivel de riesgo de presi\u00f3n de la memoria {0} del pool de servidores es {1}."},
            {"Address_server_risk", "Compruebe los niveles de riesgo del servidor en este pool y corr\u00edjalos."},
            {"Stop_work", "Detenga todos los trabajos en el servicio {0}."},
            
            {"MPA_Rejects", "Se ha detectado un problema de presi\u00f3n de memoria."},
            {"no_MPA_data_available", "No hay ning\u00fan dato de an\u00e1lisis de presi\u00f3n de memoria disponible."},
            
    };
}
