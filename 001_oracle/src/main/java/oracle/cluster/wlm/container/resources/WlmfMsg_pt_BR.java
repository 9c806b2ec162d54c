/*
 * Supplies the Brazilian Portuguese texts for the Quality of Service Management container's error
 * messages as a ListResourceBundle, so a ResourceBundle lookup for the pt_BR locale can resolve
 * them by their Wlmf keys. A single static table maps each key to a three-string array holding the
 * message pattern, a cause line and an action line. The platform's bundle machinery calls
 * getContents to read that table. Callers then fetch an entry by key as a string array and format
 * its first element with the arguments the error carries. Keys missing here are looked up in any
 * parent bundle in the locale fallback chain.
 */
package oracle.cluster.wlm.container.resources;

import java.util.ListResourceBundle;

/**
 * <p><b> This resource bundle contains the Ids and the Brazilian Portuguese messages of the Quality of Service Management container.</b>
 */
public class WlmfMsg_pt_BR extends ListResourceBundle implements WlmfMsgID
{

   /**
    * ListResourceBundle calls this method, not application code. It reads the pairs on the first
    * lookup and answers later getObject or getStringArray calls from its own map. The method
    * returns the static field itself rather than building a new table, so every call yields the
    * same array. Because every value in the table is a String array, calling getString on one of
    * these keys would fail with a ClassCastException. Callers must use getStringArray, or
    * getObject with a cast to String[], and then pick the element they need by index.
    */
   @Override
   public Object[][] getContents() 
   {
      // The contents field is declared below this method, but as a static field it is initialized
      // when the class is loaded. That happens before any instance can exist to call this method,
      // so the reference returned here is never null and always holds the full table.
      return contents;
   }
 
   /**
    * Each row pairs a key with a String array of exactly three parts. Index 0 is the localized
    * message, a MessageFormat pattern whose numbered markers take the caller's arguments in order.
    * Index 1 is the cause, kept in English with a *Cause: prefix. Index 2 is the localized action
    * with a translated Action label prefix. For example, formatting Wlmf-3006 with the arguments 1
    * and 3 yields a second sentence saying the client supports versions 1 to 3, while Wlmf-3012
    * and Wlmf-3025 each need four arguments. The 99999 row carries bare labels without the
    * prefixes or colons.
    */
   private static final Object[][] contents = new Object[][] {

     {"Wlmf-3002", 
                     new String[] { 
              	                    "O usu\u00e1rio {0} do Gerenciamento da Qualidade do Servi\u00e7o n\u00e3o est\u00e1 autorizado a executar esta opera\u00e7\u00e3o {1}."
				  , "*Cause: The Quality of Service Management (QoS) user did not have the persmission to perform this operation."
				  , "*A\u00e7\u00e3o: Para permitir que o usu\u00e1rio do QoS execute a opera\u00e7\u00e3o indicada, verifique a configura\u00e7\u00e3o da pol\u00edtica de seguran\u00e7a JAVA e conceda ao usu\u00e1rio as permiss\u00f5es de seguran\u00e7a aplic\u00e1veis."
                                  }
    },

    {"Wlmf-3003", new String[] {  
              	                     "O usu\u00e1rio do servi\u00e7o de Gerenciamento da Qualidade do Servi\u00e7o (QoS) n\u00e3o tem a permiss\u00e3o necess\u00e1ria para recuperar o Assunto de seguran\u00e7a JAVA associado ao contexto de controle de acesso atual {0}."
				   , "*Cause: The Quality of Service Management (QoS) user did not have the necessary permissions to retrieve the JAVA security Subject within the current access control context."
    		           , "*A\u00e7\u00e3o: Para permitir que o usu\u00e1rio do QoS recupere o Assunto de seguran\u00e7a JAVA, verifique a configura\u00e7\u00e3o da pol\u00edtica de seguran\u00e7a e conceda a esse usu\u00e1rio as permiss\u00f5es aplic\u00e1veis."
                                   }
    },

    {"Wlmf-3004", new String[] {
	                             "Verifica\u00e7\u00e3o da vers\u00e3o com falha ou n\u00e3o executada. N\u00e3o foi poss\u00edvel executar a opera\u00e7\u00e3o."
     			  , "*Cause: The operation to exchange the supported version numbers between the server and the client had not been called or had failed."
			  , "*A\u00e7\u00e3o: Este \u00e9 um erro interno. Entre em contato com o Servi\u00e7os de Suporte da Oracle para obter ajuda."
                               } 
    },
    {"Wlmf-3005", new String[] {
                                  "O arquivo .ear do aplicativo est\u00e1 danificado."
  		   	       , "*Cause: Quality of Service Management (QoS) .ear file was corrupt."
			       , "*A\u00e7\u00e3o: Entre em contato com os Servi\u00e7os de Suporte da Oracle para obter assist\u00eancia."
                          }
    },
    {"Wlmf-3006", new String[] {
                                  "Vers\u00e3o n\u00e3o suportada. O cliente suporta as vers\u00f5es {0} a {1}."
  		   	       , "*Cause: An attempt to start the Quality of Service Management (QoS) failed because the client's version was not supported by the QoS."
			       , "*A\u00e7\u00e3o: Entre em contato com os Servi\u00e7os de Suporte da Oracle para obter assist\u00eancia."
                          }
    },
    {"Wlmf-3007", new String[] {
                                  "O conjunto de pol\u00edticas necess\u00e1rio n\u00e3o existe."
   	                            , "*Cause: There was no policy set in persistent storage."
			                    , "*A\u00e7\u00e3o: Crie um novo conjunto de pol\u00edticas."
                               }
    },
    {"Wlmf-3008", new String[] {
                                  "Argumento inv\u00e1lido. O argumento {0} foi fornecido com o valor {1}."
				                , "*Cause: The specified value of the argument was invalid."
			                    , "*A\u00e7\u00e3o: Entre em contato com os Servi\u00e7os de Suporte Oracle."
                               }
    },
    {"Wlmf-3009", new String[] {
                                  "O conjunto de pol\u00edticas est\u00e1 danificado."
				                , "*Cause: The Quality of Service Management (QoS) policy set retrieved from persistent storage was corrupt."
			                    , "*A\u00e7\u00e3o: Crie um novo conjunto de pol\u00edticas e ative o Gerenciamento da Qualidade do Servi\u00e7o (QoS)."
                               }
    },
    {"Wlmf-3010", new String[] {
                                  "N\u00e3o h\u00e1 conjunto de pol\u00edticas no armazenamento persistente do QoS."
				                , "*Cause: The policy set was not found in Quality of Service Management (QoS) persistent storage."
			                    , "*A\u00e7\u00e3o: Crie um novo conjunto de pol\u00edticas e ative o Gerenciamento da Qualidade do Servi\u00e7o (QoS)."
                               }
    },
    {"Wlmf-3011", new String[] {
                                  "QoS n\u00e3o ativado."
				                , "*Cause: Quality of Service Management (QoS) was not enabled for this operation."
			                    , "*A\u00e7\u00e3o: Ative o Gerenciamento da Qualidade do Servi\u00e7o (QoS) e tente executar a opera\u00e7\u00e3o novamente."
                               }
    },
    {"Wlmf-3012", new String[] {
                                  "O componente {0} tentou realizar a transi\u00e7\u00e3o do estado {1} para {2}, mas o estado atual \u00e9 {3}. Isso n\u00e3o \u00e9 permitido."
                                , "*Cause: This is an internal error."
		                        , "*A\u00e7\u00e3o: Entre em contato com o Suporte T\u00e9cnico da Oracle e forne\u00e7a informa\u00e7\u00f5es de rastreamento. O Gerenciamento da Qualidade do Servi\u00e7o (QoS) ser\u00e1 reiniciado automaticamente."
                               }
    },
    {"Wlmf-3013", new String[] {
                                  "O ID {0} da a\u00e7\u00e3o de implementa\u00e7\u00e3o do QoS expirou."
		   	                    , "*Cause: The Quality of Service Management (QoS) implement action ID has expired."
		   	                    , "*A\u00e7\u00e3o: Implemente uma recomenda\u00e7\u00e3o atual."
                               }
    },
    {"Wlmf-3014", new String[] {
                                  "N\u00e3o foi poss\u00edvel executar a An\u00e1lise de Possibilidade."
				                , "*Cause: Quality of Service Management (QoS) is unable to perform the What If Analysis because its timestamp is invalid or expired."
			                    , "*A\u00e7\u00e3o: Execute outra An\u00e1lise de Possibilidade."
                               }
    },
    {"Wlmf-3015", new String[] {
                                  "A a\u00e7\u00e3o {0} est\u00e1 em andamento agora e ser\u00e1 conclu\u00edda \u00e0s {1}. O hor\u00e1rio atual \u00e9 {2}."
	                            , "*Cause: Unable to execute the action because a previous action has not completed."
			                    , "*A\u00e7\u00e3o: Aguarde at\u00e9 a a\u00e7\u00e3o ser conclu\u00edda."
                               }
    },
    {"Wlmf-3016", new String[] {
                                  "Erro interno encontrado."
		   	                    , "*Cause: This is an internal error."
		   	                    , "*A\u00e7\u00e3o: Entre em contato com os Servi\u00e7os de Suporte da Oracle e forne\u00e7a informa\u00e7\u00f5es de log do Gerenciamento da Qualidade do Servi\u00e7o (QoS). O clusterware ir\u00e1 reiniciar o Gerenciamento da Qualidade do Servi\u00e7o automaticamente."
                              }
    },
    {"Wlmf-3017", new String[] {
                                  "O sistema operacional reportou um erro."
	                            , "*Cause: There was a problem in the operating system."
			                    , "*A\u00e7\u00e3o: Verifique a exce\u00e7\u00e3o e as mensagens de erro inclusas para obter os detalhes e corrigir o problema. Em seguida, ative o Gerenciamento da Qualidade do Servi\u00e7o (QoS)."
                               }
    },
    {"Wlmf-3018", new String[] {
                                  "O servi\u00e7o QoS n\u00e3o est\u00e1 no estado esperado."
				                , "*Cause: Quality of Service Management (QoS) was not in the correct state to perform the requested operation."
			                    , "*A\u00e7\u00e3o: Repita a opera\u00e7\u00e3o em breve."
                               }
    },
    {"Wlmf-3019", new String[] {
                                  "N\u00e3o foi poss\u00edvel carregar a biblioteca solicitada."
				                , "*Cause: A library which Quality of Service Management (QoS) depends upon could not be loaded."
			                    , "*A\u00e7\u00e3o: Entre em contato com os Servi\u00e7os de Suporte da Oracle."
                               }
    },
    {"Wlmf-3020", new String[] {
		   	                       "A a\u00e7\u00e3o solicitada n\u00e3o foi implementada."
				                , "*Cause: Quality of Service Management (QoS) detected a change in system state that invalidated the performance projections."
			                    , "*A\u00e7\u00e3o: Implemente uma recomenda\u00e7\u00e3o atual"
                               }
    },
    {"Wlmf-3021", new String[] {
                                  "A chave de persist\u00eancia {0} tem valor inv\u00e1lido."
                                , "*Cause: Quality of Service Management (QoS) found a corrupt key value in its attempt to retrieve data from the persistent store when starting or restarting."
		                        , "*A\u00e7\u00e3o: Entre em contato com os Servi\u00e7os de Suporte da Oracle."
                               }
    },
    {"Wlmf-3022", new String[] {
                                  "Conjunto de pol\u00edticas ou pol\u00edtica danificada."
		                        , "*Cause:  Quality of Service Management could not be restarted because it could not read its configuration data from the cluster registry."
		                        , "*A\u00e7\u00e3o: Entre em contato com os Servi\u00e7os de Suporte da Oracle."
                               }
    },
    {"Wlmf-3023", new String[] {
                                  "Armazenamento persistente n\u00e3o encontrado."
		                        , "*Cause: Quality of Service Management (QoS) could not find the persistent storage when starting or restarting."
		                        , "*A\u00e7\u00e3o: Entre em contato com os Servi\u00e7os de Suporte da Oracle."
                                     }
    },
    {"Wlmf-3024", new String[] {
                                  "Um par\u00e2metro n\u00e3o suportado foi transmitido ao Gerenciamento da Qualidade do Servi\u00e7o."
		                        , "*Cause: An attempt to start Quality of Service Management (QoS) was rejected because the deployment type was specified as GLOBAL rather than LOCAL."
		                        , "*A\u00e7\u00e3o: Entre em contato com os Servi\u00e7os de Suporte da Oracle."
                                     }
    },
    {"Wlmf-3025", new String[] {
                                  "Argumento inv\u00e1lido. O argumento {0} foi fornecido com o valor {1} e ele deve ser inferior ao argumento {2} com o valor {3}."
                                , "*Cause: The specified value of the argument was invalid."
				                , "*A\u00e7\u00e3o: Entre em contato com os Servi\u00e7os de Suporte da Oracle."
                               }
    },

    {"Wlmf-3026", new String[] {
                                   "Esta \u00e9 a pol\u00edtica padr\u00e3o."
                                 , "*Cause: None."
                                 , "*A\u00e7\u00e3o: Nenhuma."
                                } 
      },

    {"Wlmf-3027", new String[] {
                                   "A vers\u00e3o do Grid Infrastructure Management Repository \u00e9 incompat\u00edvel com o Gerenciamento da Qualidade do Servi\u00e7o (QoS)."
                                 , "*Cause: An attempt to enable Quality of Service Management was rejected because the current version was not supported by the Grid Infrastructure Management Repository (GIMR)."
                                 , "*A\u00e7\u00e3o:  Entre em contato com os Servi\u00e7os de Suporte da Oracle."
                                } 
      },

    {"99999",         new String[]{ "Mensagem fict\u00edcia",
                                    "Cause",
                                    "A\u00e7\u00e3o" 
                                  }
    },

   };

 }

 ///WlmfMsg_pt_BR.java ends
