/*
 * Supplies the French text for the rule engine's status, action, evaluation, diagnosis, what-if
 * and problem-report messages as a table of key and text pairs. Java's ResourceBundle lookup
 * selects this class by its _fr suffix when a French locale is requested. It then asks getContents
 * for the table and finds each message by its string key. Keys with no entry here are looked up in
 * the parent bundle that the resource bundle chain supplies. Many texts carry numbered
 * placeholders such as {0} and {1}, which the caller fills with values in argument order.
 */
package oracle.wlm.rules;

import java.util.ListResourceBundle;

/**
 * Holds no state beyond the static table, so one instance serves every lookup. ListResourceBundle
 * reads the table through getContents and turns it into its own key map, so callers reach the text
 * through getString or getObject rather than through the array.
 */
public class WLMMessages_fr extends ListResourceBundle
{
    /**
     * Returns the same static array on each call, with no copy made. ListResourceBundle requires
     * each row to be a two-element pair whose key is a String and whose value is not null.
     */
    public Object[][] getContents()
    {
        // Because the reference is shared, any change made to the returned rows would be seen by
        // every later call that reads this table.
        return contents;
    }

    /**
     * Each row pairs a key with its text, grouped under the section comments. Texts that contain
     * placeholders write apostrophes doubled, as java.text.MessageFormat needs, while texts
     * without placeholders keep single apostrophes. If Less_Cpu is formatted with MessageFormat
     * and the arguments s1, 4 and 2, the result is "Réduisez le nombre d'UC pour le secteur s1 de
     * 4 à 2." Move_Multi_Cpus takes four arguments; with 3, sp1, a and b it reads "Déplacez 3 UC
     * du pool de serveurs sp1 du secteur a vers le secteur b." SP_Violation ends with "Cause : "
     * and Action begins with a newline, so text that follows either one runs on from that label.
     */
    private static final Object[][] contents =
    {
        { "All_Is_Well",  "Aucune action requise : tous les objectifs de performances sont atteints."},
        { "NoRcmdAction",  "Aucune action n'est possible dans les contraintes de stratégie en cours."},
        { "No_Applicable_Knob",  "Aucune action n'est disponible : impossible de gérer la ressource cible."},
        { "No_Help",  "Aucune action n'est recommandable dans les contraintes de stratégie en cours."},
        { "CollectingData",  "Collecte des données nécessaires pour faire une recommandation."},

        // ACTION DESCRIPTIONS
        { "Not_Applicable",  "Action de ce type non recommandée pour la ressource {0}."},
        { "SP_Violation",  "Le pool de serveurs {0} comporte une violation.\nCause : "},
        { "Action",  "\nAction : "},
        { "Shrink_SP",  "Réduisez la taille du pool de serveurs {0} de {1} à {2}."},
        { "Grow_SP",  "Augmentez la taille du pool de serveurs {0} de {1} à {2}."},
        { "Less_Cpu",  "Réduisez le nombre d''UC pour le secteur {0} de {1} à {2}."},
        { "More_Cpu",  "Augmentez le nombre d''UC pour le secteur {0} de {1} à {2}."},
        { "Less_Shares",  "Diminuez les partages d''UC pour la base de données pluggable {0} de {1} à {2}."},
        { "More_Shares",  "Augmentez les partages d''UC pour la base de données pluggable {0} de {1} à {2}."},
        { "Promote_PC",  "Faites passer {0} du groupe de consommateurs {1} au groupe de consommateurs {2}."},
        { "Demote_PC",  "Rétrogradez {0} du groupe de consommateurs {1} au groupe de consommateurs {2}."},
        { "Promote_PC_AIP",  "{0} est passé du groupe de consommateurs {1} au groupe de consommateurs {2}. Ressource {3} réaffectée pour aider la classe de performances {4}."},
        { "Demote_PC_AIP",  "{0} a été rétrogradé du groupe de consommateurs {1} au groupe de consommateurs {2}. Ressource {3} réaffectée pour aider la classe de performances {4}."},
        { "Move_Cpus_AIP",  "1 UC déplacée dans le pool de serveurs {0} du secteur {1} vers le secteur {2}. Ressource {3} réaffectée pour aider la classe de performances {4}."},
        { "Move_Multi_Cpus_AIP",  "{0} UC déplacées dans le pool de serveurs {1} du secteur {2} vers le secteur {3}. Ressource {4} réaffectée pour aider la classe de performances {5}."},
        { "Move_Cpus_Generic_AIP",  "1 UC déplacée sur le noeud {0} du secteur {1} vers le secteur {2}. Ressource {3} réaffectée pour aider la classe de performances {4}."},
        { "Move_Shares_AIP",  "{0} partages d''UC déplacés de la base de données pluggable {1} vers la base de données pluggable {2}. Ressource {3} réaffectée pour aider la classe de performances {4}."},
        { "Move_Servers_AIP",  "1 serveur déplacé du pool de serveurs {0} vers le pool de serveurs {1}. Ressource {2} réaffectée pour aider la classe de performances {3}."},

        // ACTION EVALUATIONS
        { "Eval_RcvrVal",  "La valeur PSM du bénéficiaire doit varier de {0} points (pourcentage)."},
        { "Eval_NetVal",  "La somme de toutes les valeurs PSM doit varier de {0} points (pourcentage)."},
        { "Eval_Rcvr",  "Cette action n'est pas nécessaire : elle n'est pas suffisamment utile au bénéficiaire."},
        { "Eval_Net",  "Cette action n'est pas nécessaire, elle est même préjudiciable."},
        { "Eval_Viol",  "Cette action n'est pas nécessaire, elle provoque de nouvelles violations pour un travail d'importance égale ou supérieure."},
        { "Eval_OK",  "Cette action est susceptible de devenir une recommandation."},

        // DIAGNOSIS
        { "Err_NoTRes",  "{0} semble n''utiliser aucune ressource ; aucune ressource cible n''est identifiée."},
        { "TargetPC",  "{0} est donc la classe de performances à aider dans cette itération."},
        { "TargetResource",  "L''attente la plus longue par demande pour {0} concerne la ressource {1} dans le pool de serveurs {2}."},

        // HELP WHO
        { "No_Donor_PCs",  "Il n'existe aucune classe de performances candidate à partir de laquelle obtenir la ressource cible."},
        { "RM_Not_Possible",  "Aucune action Database Resource Manager possible."},
        { "Donor_PC_Name",  "La gestion de la qualité de service a pu aider {0} au détriment de {1} :"},
        { "Donor_PC_Why_U",  "{0} est une autre classe de performances utilisant la ressource {1} dans le pool de serveurs {2}."},
        { "Donor_PC_Why_U_Generic",  "{0} est une autre classe de performances utilisant la ressource {1} sur le noeud {2}."},
        { "Donor_PC_Why_NotV",  "Actuellement, {0} ne viole pas son objectif de performances."},
        { "Donor_PC_Why_Imp",  "L''objectif de performances {0} est moins important que l''objectif de performances {1}."},
        { "Err_BoxesNR",  "La proposition d'ordinateurs est indiquée comme facultative, mais il existe une classe de performances cible."},
        { "No_Donor_SPs",  "Aucun pool de serveurs de soutien potentiel n'a été trouvé."},
        { "Donor_SP_Name",  "La gestion de la qualité de service a pu déplacer les serveurs du pool {0} au pool {1} :"},
        { "Donor_SP_Why",  "La taille en cours du pool de serveurs {0} est supérieure à la taille minimale configurée."},

        // ASpS = ADJUST SERVER POOL SIZES
        { "Adj_SP_Sizes",  "Ajustez les tailles de pool de serveurs."},
        { "ASpS_NotP_NoDonor",  "Action de ce type impossible : aucun pool de serveurs de soutien potentiel n'a été trouvé."},
        { "ASpS_NotR_NoHelp",  "Action de ce type non recommandée : aucun ajustement utile n'a été trouvé."},
        { "ASpS_NotP_AtMax",  "Action de ce type impossible : la taille du pool de serveurs est déjà maximale."},
        { "ASpS_Rejects",  "Toutes les modifications potentielles de serveur unique ont été analysées."},
        { "ASpS_See_Below",  "Les ajustements évalués et rejetés sont répertoriés ci-dessous."},
        { "ASpS_One_Action",  "Seul un déplacement de serveur a été évalué (celui recommandé ci-dessus)."},
        { "Move_Servers",  "Déplacez le serveur {0} du pool {1} au pool {2}."},

        // ASpSC = ADJUST SERVER POOL SLICE CPUS
        { "Adj_SP_Slice_Cpus",  "Ajustez le nombre d'UC de secteur de pool de serveurs."},
        { "ASpSC_NotP_NoDonor",  "Action de ce type impossible : aucun secteur de soutien potentiel n'a été trouvé."},
        { "ASpSC_NotR_NoHelp",  "Action de ce type non recommandée : aucun ajustement utile n'a été trouvé."},
        { "ASpSC_Rejects",  "Toutes les modifications potentielles d'UC unique ont été analysées."},
        { "ASpSC_One_Action",  "Seul un déplacement d'UC a été évalué (celui recommandé ci-dessus)."},
        { "Move_Cpus",  "Déplacez 1 UC du pool de serveurs {0} du secteur {1} vers le secteur {2}."},
        { "Move_Multi_Cpus",  "Déplacez {0} UC du pool de serveurs {1} du secteur {2} vers le secteur {3}."},
        { "Move_Cpus_Generic",  "Déplacez 1 UC sur le noeud {0} du secteur {1} vers le secteur {2}."},

        // CGM = CONSUMER GROUP MAPPING
        { "Err_CgmNR",  "La proposition de remapping des groupes de consommateurs est indiquée comme facultative, mais il existe une classe de performances cible."},
        { "Change_Cgm",  "Modifiez le mapping des classes de performances avec les groupes de consommateurs."},
        { "Cgm_Help_Who",  "Aidez {0} aux dépens d''une des classes de performances de soutien mentionnées ci-dessus."},
        { "Cgm_NotP_NoDonor",  "Action de ce type impossible : aucune classe de performances de soutien potentiel n'a été trouvée."},
        { "Cgm_NotR_NoHelp",  "Action non recommandée : aucune des modifications évaluées n'était utile."},
        { "Cgm_NotP_AtMax",  "Action de ce type impossible : impossible de déplacer la classe de performances cible vers le haut ou de déplacer un des soutiens vers le bas."},
        { "Cgm_Rejects",  "Toutes les modifications potentielles de mapping unique ont été analysées."},
        { "Cgm_See_Below",  "Les modifications évaluées et rejetées sont répertoriées ci-dessous."},
        { "Cgm_One_Action",  "Un seul remapping a été évalué (celui recommandé ci-dessus)."},

        // APDbS = ADJUST PDB SHARES
        { "Adj_PDB_Shares",  "Ajustez les partages de base de données pluggable."},
        { "APdbS_NotP_NoDonor",  "Action de ce type impossible : aucune base de données pluggable de soutien potentiel n'a été trouvée."},
        { "APdbS_NotP_NotCDB",  "Action de ce type non applicable pour les bases de données non Conteneur."},
        { "APdbS_NotP_AtMax",  "Action de ce type impossible : la base de données pluggable cible a le nombre maximal autorisé de partages d'UC."},
        { "APdbS_Rejects",  "Toutes les modifications potentielles de partage d'UC pour chaque base de données pluggable de soutien ont été analysées."},
        { "APdbS_One_Action",  "Une seule réaffectation de partage d'UC a été évaluée (celle recommandée)."},
        { "Move_Shares",  "Déplacez {0} partages d''UC de la base de données pluggable {1} vers la base de données pluggable {2}."},

        // WHAT-IF
        { "WhatIf_Lambda",  "La demande de {0} est passée de {1} à {2} demandes par seconde."},
        { "WhatIf_User",  "L'utilisateur a fourni les paramètres de demande (demandes par seconde) et de réglage."},
        { "Unk_Rej_Act",  "Type d''action rejetée inconnu : {0}"},
        { "WhatIf_Error",  "Impossible d'effectuer l'analyse par simulation."},
        { "Old_WhatIf_Cause",  "Cause : la gestion de la qualité de service (QoS) ne peut pas effectuer l'analyse par simulation car son horodatage n'est pas valide ou a expiré."},
        { "Old_WhatIf_Action",  "Action : effectuez une autre analyse par simulation."},

        // SHOW_PROBLEMS
        { "Multi_Inst_Same_DB",  "Le serveur {0} exécutait de multiples instances de la base de données {1}, y compris {2} et {3}."},
        { "Move_Instance",  "Enlevez quelques instances du serveur."},
        { "Server_In_Multi_Pools",  "Le serveur {0} a été signalé dans plusieurs pools de serveurs, y compris {1} et {2}."},
        { "Call_Support",  "Pour obtenir de l'aide, contactez le support technique Oracle."},
        { "PhysCpu_Mismatch",  "Le nombre d''UC physiques du serveur {0} est incohérent ; l''instance {1} indique {2}, alors que l''instance {3} indique {4}."},
        { "PhysCpu_Varies",  "Le nombre d''UC physiques des serveurs du pool de serveurs {0} varie ; le serveur {1} indique {2}, alors que {3} indique {4}."},
        { "Move_Problem_Servers",  "Enlevez les serveurs non concordants du pool de serveurs."},
        { "ConfigCpu_Varies",  "Dans le pool de serveurs {0}, le nombre d''UC configurées de la base de données {1} varie ; l''instance {2} indique {3}, alors que {4} indique {5}."},
        { "Uniform_Cpus",  "Configurez le nombre d'instances d'UC uniformément dans le pool de serveurs."},
        { "Too_many_Cpus_used",  "Le serveur {0} du pool de serveurs {1} exécute plusieurs instances de base de données configurées pour utiliser {2} UC au total ; seules {3} UC physiques sont disponibles."},
        { "Reduce_Cpus",  "Réduisez le nombre d'UC utilisées par les instances de base de données."},
        { "Cpus_Not_Known",  "Toutes les instances de {0} dans le pool de serveurs {1} comportent des problèmes de détection du nombre d''UC."},
        { "SpType_Mismatch",  "Le pool de serveurs {0} est de type {1}, mais le type attendu par l''ensemble de stratégies en cours est {2}."},
        { "Fix_PolicySet",  "Modifiez l'ensemble de stratégies pour le faire correspondre au véritable type de pool de serveurs."},
        { "Invalid_Metrics",  "Les mesures collectées dans l''instance {0} de la base de données {1} ne concordent pas avec les classes de performances de l''ensemble de stratégies en cours."},
        // The parameters for InvalidCpus error are instances and databases.
        { "Invalid_CPUs",  "Les données collectées à partir de l''instance {0} de la base de données {1} ne sont pas valides."},
        { "DB_NotEnabled",  "Problème de sécurité lors de la connexion à la base de données {0}."},
        { "DB_Wide_Problem",  "Problème de configuration (Exception SQLException : {0}) détecté pour la base de données {1}."},
        { "Enable_DB",  "Activez la gestion de la qualité de service (QoS) pour la base de données."},
        { "DisableEnable_DB",  "Désactivez puis activez la gestion de la qualité de service (QoS) pour la base de données."},
        { "Run_Scripts",  "Exécutez le catalogue de base de données et les scripts catproc ; sinon, contactez le support technique Oracle."},
        { "RM_NotOn",  "Problème de configuration (Exception SQLException : {0}) détecté pour la base de données {1}. Le gestionnaire de ressources n''est pas démarré."},
        { "Enable_RM",  "Activer Oracle Database Resource Manager."},
        { "Activate_RMPlan",   "Assurez-vous que le gestionnaire de ressources APPQOS_PLAN est actif chaque fois que la gestion de la qualité de service (QoS) est activée."},
        { "Singleton_Service",  "Le pool de serveurs {0} exécute le service SINGLETON {1} mais sa taille maximale est configurée à {2}."},
        { "Move_Singleton",  "Déplacez le service singleton vers un pool de serveurs dont la taille maximale est un, ou changez la taille maximale de ce pool de serveurs sur un."},
        { "Incorrect_RMplan",  "Le plan de gestion des ressources utilisé dans la base de données {0} n''est pas correct."},
        { "Inst_Count",  "Le pool de serveurs {0} contient {1} serveurs, mais exécute {2} instances de la base de données {3}."},
        { "Make_Uniform",  "Assurez-vous que chaque serveur du pool de serveurs exécute une instance de chaque base de données du pool de serveurs."},
        { "Large_Lag",  "Impossible de collecter des données pour la configuration du pool de serveurs en cours."},
        { "Bad_Value",  "Le résultat de la requête de capacité de la base de données a renvoyé une valeur non valide pour la capacité {0} de la base de données {1}."},
        { "Version_NotSupported",  "Le résultat de la requête de capacité de la base de données a renvoyé une version {0} qui n''est pas prise en charge à partir de la base de données {1}."},
        { "Missing_Package",  "Le package DBMS_WLM attendu dans la base de données {0} est manquant ou endommagé."},
        { "No_Cpu_Info",  "Les informations sur le type d''UC ne sont disponibles pour aucun serveur dans le pool de serveurs {0}."},
        { "Missing_Cpu_Info",  "Les informations sur le type d''UC ne sont pas disponibles pour au moins un serveur dans le pool de serveurs {0}, y compris le serveur {1}."},
        { "Fix_MgmtDB_Collector",  "Assurez-vous que le service Cluster Health Monitor est en cours d'exécution sur tous les serveurs."},
        { "MgmtDB_Security",  "Un problème de sécurité est survenu lors de la connexion au référentiel de gestion Grid Infrastructure."},
        { "Enable_GIMR",  "Définissez le mot de passe pour la gestion de la qualité de service (QoS) dans le référentiel de gestion Grid Infrastructure."},
        { "GIMR_Error",  "Erreur GIMR {0} lors de l''extraction des informations requises du référentiel de gestion Grid Infrastructure."},
        { "GIMR_Action", "{0}"},
        { "MgmtDB_Bad_Data",  "Le référentiel de gestion Grid Infrastructure a renvoyé des données non valides."},
        { "Mixed_Cpu_Types",  "Le type d''UC n''est pas uniforme dans le pool de serveurs {0}. Les types trouvés comprennent {1} et {2}."},
        { "Fix_Cpu_Types",  "Assurez-vous que tous les serveurs ont le même type d'UC."},
        { "Mixed_Cpu_Settings",  "Les blocs de journalisation d''UC par coeur ne sont pas uniformes dans le pool de serveurs {0}. Le serveur {1} a {2} blocs de journalisation et {3} coeurs, alors que le serveur {4} a {5} blocs de journalisation et {6} coeurs."},
        { "Fix_Cpu_Settings",  "Assurez-vous que tous les serveurs ont le même nombre de blocs de journalisation par coeur."},
        { "Cpu_Info_Problem",  "Le pool de serveurs {0} a rencontré des problèmes lors de la collecte d''informations sur le type d''UC."},
        { "Unknown_Cpu_Type",  "Le type d''UC {0} trouvé dans le pool de serveurs {1} n''est pas pris en charge pour la gestion."},
        { "Unknown_Cpu_Setting",  "Les UC dans le pool de serveurs {0} sont exécutées dans une configuration de blocs de journalisation par coeur qui n''est pas prise en charge pour la gestion."},
        { "Disable_Mgmt_Mode",  "Assurez-vous que l''option Mesurer uniquement est cochée dans la stratégie en cours pour toutes les classes de performances exécutées dans le pool de serveurs {0}."},
        { "Memory_risk_level",  "Le niveau de risque de pression de la mémoire pour le serveur {0} est {1}."},
        { "Reduce_memory_use",  "Réduisez l'utilisation de la mémoire sur ce serveur."},
        { "Server_pool_risk_level",  "Le niveau de risque de pression de la mémoire pour le pool de serveurs {0} est {1}."},
        { "Address_server_risk",  "Vérifiez les niveaux de risque des serveurs dans ce pool et corrigez-les."},
        { "Stop_work",  "Arrêtez tout travail dans le service {0}."},

        // MPA_RULE
        { "MPA_Rejects",  "Un problème de pression de la mémoire a été détecté."},
        { "no_MPA_data_available", "Aucune donnée d'analyse de la pression de la mémoire n'est disponible."},
    };
}
