/*
 * Gives French texts for the QoS workload-management messages to ResourceBundle lookups made with
 * a French locale. The class owns one static table, which getContents exposes. ListResourceBundle
 * copies that table into a map on first access and answers by message id from then on. Each value
 * is a three-string array read by position: the French message text, an English cause and a French
 * action.
 */
package oracle.cluster.wlm.dbwlm.resources;

import java.util.ListResourceBundle;

/**
 * As a ListResourceBundle, the class contributes data only. ResourceBundle picks it for fr and for
 * country variants such as fr_CA when no more specific bundle exists. Ids missing from this table
 * are looked up in the parent, the base-name bundle of the same family. Bundles obtained through
 * ResourceBundle.getBundle are cached by that method, so getContents is normally reached once per
 * loaded bundle.
 */
public class WlmgMsg_fr extends ListResourceBundle implements WlmgMsgID
{
  /**
   * ListResourceBundle invokes this when the lookup map is first needed. Each row must be a String
   * key followed by a non-null value: a null in either place makes loading throw
   * NullPointerException, and a non-String key gives ClassCastException. A repeated key would keep
   * only the last row's value. Since values are String arrays, callers read them with
   * getStringArray or getObject, and getString on these keys fails with ClassCastException.
   */
  @Override
  public Object[][] getContents ()
  {
      // Returns the one static array, which ends with a row keyed 99999 after Wlmg-1000 to
      // Wlmg-1020. The French texts follow the apostrophe rule of java.text.MessageFormat: texts
      // with {n} placeholders write apostrophes doubled, as in d''implémentation for Wlmg-1007,
      // which formats to a single apostrophe. Texts without placeholders, such as Wlmg-1010 and
      // Wlmg-1019, and the action strings keep single ones. Formatting Wlmg-1007 with 42 and
      // "stop" gives "Opération d'implémentation pour l'ID d'action [42], action : stop".
      return contents;
  }

  // Each entry: message id -> { message text, cause, action }
  private static final Object[][] contents =
    {
         { 
            "Wlmg-1000", 
            new String[] 
                    { 
                        "Fabrique QoS d\u00e9marr\u00e9e",
                        "*Cause: The Quality of Service (QoS) service factory was started.",
                        "*Action : aucune."
                    }
          },
          { 
             "Wlmg-1001", 
             new String[] 
                 { 
                    "Service QoS instanci\u00e9 pour le syst\u00e8me {0}", 
                    "*Cause: The Quality of Service (QoS) service was successfully started for the given system.",
                    "*Action : aucune." }
          },
          { 
             "Wlmg-1002", 
             new String[] 
                 { 
                    "Fabrique QoS arr\u00eat\u00e9e",
                    "*Cause: The Quality of Service (QoS) service factory was stopped.",
                    "*Action : aucune."
                }
          },
          { 
              "Wlmg-1003", 
              new String[] 
                  {
                      "Service QoS arr\u00eat\u00e9 pour le syst\u00e8me {0}", 
                      "*Cause: The Quality of Service (QoS) service for the given system was stopped.", 
                      "*Action : aucune."
                  }
          }, 
          { 
              "Wlmg-1004", 
              new String[] 
                  {
                      "Service QoS d\u00e9truit pour le syst\u00e8me {0}", 
                      "*Cause: The Quality of Service (QoS) service for the given system was destroyed.",
                      "*Action : aucune."
                  }
          }, 
          { 
             "Wlmg-1005", 
             new String[] 
                 { 
                    "Service QoS activ\u00e9 pour le syst\u00e8me {0}", 
                    "*Cause: The Quality of Service (QoS) service for the given system was enabled.",
                    "*Action : aucune."
                 }
          }, 
          { 
              "Wlmg-1006", 
              new String[] 
                  { 
                      "Service QoS d\u00e9sactiv\u00e9 pour le syst\u00e8me {0}", 
                      "*Cause: The Quality of Service (QoS) service for the given system was disabled.",
                      "*Action : aucune."
                  }
          }, 
          { 
              "Wlmg-1007", 
              new String[] 
                  {
                      "Op\u00e9ration d''impl\u00e9mentation pour l''ID d''action [{0}], action : {1}", 
                      "*Cause: An implement operation was performed for the given Action ID.", 
                      "*Action : aucune."
                  }
          }, 
          { 
              "Wlmg-1008",
              new String[] 
                  { 
                      "Un nouvel ensemble de strat\u00e9gies a \u00e9t\u00e9 activ\u00e9, " 
                          + "avec la strat\u00e9gie {0} activ\u00e9e.",
                      "*Cause: A new Policy Set was submitted and specified policy activated.",
                      "*Action : aucune."
                  }
          },
          { 
              "Wlmg-1009", 
              new String[] 
                  { 
                    "La strat\u00e9gie {0} a \u00e9t\u00e9 activ\u00e9e.",
                    "*Cause: The specified policy has been activated.",
                    "*Action : aucune."
                  }
          },
          { 
              "Wlmg-1010", 
              new String[] 
                  { 
                     "La source de donn\u00e9es MPA n'est pas disponible. " + "Aucun conseil MPA n'est disponible.", 
                     "*Cause: CHM is not available.", 
                     "*Action : red\u00e9marrez CHM."
                  }
          },
          { 
            "Wlmg-1011", 
            new String[] 
                {  
                   "La source de donn\u00e9es MPA est maintenant en ligne.", 
                   "*Cause: The data source for memory data has been restored.", 
                   "*Action : aucune."
                }
          },
          { 
              "Wlmg-1012", 
              new String[] 
                  { 
                     "Le service pour le syst\u00e8me {0} a \u00e9t\u00e9 d\u00e9sactiv\u00e9 " 
                         + "en raison d''une exception.", 
                     "*Cause: The service has been disabled because it encountered an exception.",  
                     "*Action : consultez le journal de trace pour plus de d\u00e9tails, " 
                         + "corrigez l'erreur et r\u00e9activez le service."
                  }
          },
          {
              "Wlmg-1013",
              new String[]
                  {
                      "Le pool de serveurs {0} comporte une violation : " 
                          + "probl\u00e8me : {1}, r\u00e9solution : {2}",
                      "*Cause: The specified violation was detected in the server pool.",
                      "*Action : corrigez la violation sp\u00e9cifique signal\u00e9e dans le message " 
                          + "en suivant la r\u00e9solution indiqu\u00e9e apr\u00e8s dans celui-ci."
                   }
          },
          {
              "Wlmg-1014",
              new String[]
                  {
                      "Le niveau de risque de violation du pool de serveurs {0} est {1}.",
                      "*Cause: Servers in the specified pool are under elevated memory pressure.",
                      "*Action : v\u00e9rifiez la pression de la m\u00e9moire des serveurs et corrigez " 
                          + "l'utilisation de la m\u00e9moire de ces serveurs."
                  }
          },
          {
              "Wlmg-1015",
              new String[]
                  {
                      "Le niveau de risque de violation du serveur {0} est {1}. " 
                          + "Les nouvelles demandes de connexion ne seront plus accept\u00e9es.",
                      "*Cause: The specified server is under elevated memory pressure.",
                      "*Action : r\u00e9duisez l'utilisation de la m\u00e9moire sur le serveur."
                   }
          },
          {
              "Wlmg-1016",
              new String[]
                  {
                      "La pression de la m\u00e9moire dans le pool de serveurs " 
                          + "{0} est redevenue normale.", 
                      "*Cause: Memory use in the servers in the specified pool is normal.",
                      "*Action : aucune."
                   }
          },
          {
              "Wlmg-1017",
              new String[]
                  {
                      "La pression de la m\u00e9moire dans le serveur {0} est redevenue normale. " 
                          + "Les nouvelles demandes de connexion sont \u00e0 pr\u00e9sent accept\u00e9es.",
                      "*Cause: Memory use on the specified server is normal.",
                      "*Action : aucune."
                  }
           },
           {
                "Wlmg-1018",
                new String[]
                    {
                        "La violation suivante dans le pool de serveurs {0} a \u00e9t\u00e9 effac\u00e9e : \n {1}",
                        "*Cause: The specified violation was corrected in the server pool.",
                        "*Action : aucune."
                     }
            },
            {
                "Wlmg-1019",
                new String[]
                    {
                        "L'ensemble de strat\u00e9gies QoS soumis g\u00e8re les pools de " 
                            + "serveur de clusterware.",
                        "*Cause: The QoS policy set that has been submitted can manage " 
                            + "clusterware server pools.",
                        "*Action : aucune."
                    }
            },
            {
                "Wlmg-1020",
                new String[]
                {
                    "L'ensemble de strat\u00e9gies QoS soumis ne g\u00e8re pas les pools " 
                        + "de serveur de clusterware.",
                    "*Cause: The QoS policy set that has been submitted cannot manage " 
                        + "clusterware server pools because it contains only the Default " 
                        + "Policy.",
                    "*Action : aucune."
                 }
            },
            {
                "99999", 
                new String[] 
                    { 
                        "Message dummy", 
                        "Cause", 
                        "Action"
                    }
            }

     };
}
