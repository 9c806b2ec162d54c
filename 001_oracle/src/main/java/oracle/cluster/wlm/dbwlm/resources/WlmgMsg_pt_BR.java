/*
 * Supplies Brazilian Portuguese text for the Wlmg messages as a ListResourceBundle keyed by
 * message ID. Each key from "Wlmg-1000" to "Wlmg-1020", plus "99999", maps to a three-element
 * String array: the translated message, a cause line kept in English, and a translated action
 * line. The static contents table is the only state. getContents hands that table to the
 * ListResourceBundle machinery, which reads it on the first lookup and serves later key requests
 * from its own map. Positional placeholders such as {0} and {1} are left in the text for the
 * caller to fill.
 */
package oracle.cluster.wlm.dbwlm.resources;

import java.util.ListResourceBundle;

/**
 * ResourceBundle.getBundle picks this class by its _pt_BR suffix when the requested locale is
 * Brazilian Portuguese, and a key missing here is then sought in the parent bundle along the
 * standard locale fallback chain. The values are String arrays, so they must be read with
 * getObject or getStringArray. getString casts the value to String and would throw
 * ClassCastException.
 */
public class WlmgMsg_pt_BR extends ListResourceBundle implements WlmgMsgID


{

  /**
   * ListResourceBundle calls this lazily, once, the first time a key is looked up, and copies each
   * pair into an internal map. A null key or value in the table makes that load throw
   * NullPointerException. If a key appeared twice, the later pair would replace the earlier one.
   */
  public Object[][] getContents()

  {

    // Returns the single static table itself, so every instance of this bundle is backed by the
    // same data.
    return contents;

  }

  

  /**
   * Each row has the shape {key, String[]{message, cause, action}}, and the arrays keep that order
   * so a caller can take index 0 for display and indexes 1 and 2 for diagnostics. For example,
   * "Wlmg-1013" yields a message with three slots. Formatting it with java.text.MessageFormat and
   * the arguments pool1, X and Y gives "Violação no Pool de Servidores pool1. Problema: X Solução:
   * Y". Entry "Wlmg-1018" embeds a newline, so its second argument starts on a new line.
   */
  static private final Object[][] contents = {



        {

       	    "Wlmg-1000",
        	new String[]{"Factory de QdS iniciada",
                    "*Cause: The Quality of Service (QoS) service factory was started.",
                    "*Ação: Nenhuma."}
        	},

        {

        	"Wlmg-1001",
        	new String[]{"Serviço de QoS do sistema {0} instanciado com sucesso",
                    "*Cause: The Quality of Service (QoS) service was successfully started for the given system.",
                    "*Ação: Nenhuma."}
        	},

        {

        	"Wlmg-1002",
        	new String[]{"Factory de QdS interrompida",
                    "*Cause: The Quality of Service (QoS) service factory was stopped.",
                    "*Ação: Nenhuma." }
        	},

        {

        	"Wlmg-1003",
        	new String[]{"Serviço de QoS do sistema {0} interrompido com sucesso.",
                    "*Cause: The Quality of Service (QoS) service for the given system was stopped.",
                    "*Ação: Nenhuma." }
        	},

        {

        	"Wlmg-1004",
        	new String[]{"Serviço de QoS do sistema {0} destruído com sucesso",
                    "*Cause: The Quality of Service (QoS) service for the given system was destroyed.",
                    "*Ação: Nenhuma." }
        	},

        {

        	"Wlmg-1005",
        	new String[]{"Serviço de QoS do sistema {0} ativado com sucesso.",
                    "*Cause: The Quality of Service (QoS) service for the given system was enabled.",
                    "*Ação: Nenhuma." }
        	},

        {

        	"Wlmg-1006",
        	new String[]{"Serviço de QoS do sistema {0} desativado com sucesso.",
                    "*Cause: The Quality of Service (QoS) service for the given system was disabled.",
                    "*Ação: Nenhuma." }
        	},

        {

        	"Wlmg-1007",
        	new String[]{"Operação de implementação para o ID da Ação [{0}], Ação: {1}",
                    "*Cause: An implement operation was performed for the given Action ID.",
                    "*Ação: Nenhuma."}
        	},

        {

        	"Wlmg-1008",
        	new String[]{"Um novo Conjunto de Políticas foi ativado com a política {0} ativada.",
                    "*Cause: A new Policy Set was submitted and specified policy activated.",
                    "*Ação: Nenhuma."}
        	},
        	
        {

        	"Wlmg-1009",
        	new String[]{"A política {0} foi ativada.",
                    "*Cause: The specified policy has been activated.",
                    "*Ação: Nenhuma."}
        	},
        {
            "Wlmg-1010",
            new String[] { "A origem de dados MPA não está disponível. Nenhuma dica de MPA disponível.",
                           "*Cause: CHM is not available.",
                           "*Ação: Reinicie o CHM." }
        },
        {
            "Wlmg-1011",
            new String[] { "A origem de dados MPA agora está on-line.",
                           "*Cause: The data source for memory data has been restored.",
                           "*Ação: Nenhuma." }
        },
        {
            "Wlmg-1012",
            new String[]{"O serviço do sistema {0} foi desativado em decorrência de uma exceção.",
                    "*Cause: The service has been disabled because it encountered an exception.",
                    "*Ação: Consulte o log de rastreamento para obter detalhes, trate a falha e ative novamente." }
        },
        {
            "Wlmg-1013",
            new String[] { "Violação no Pool de Servidores {0}. Problema: {1} Solução: {2}",
                       "*Cause: The specified violation was detected in the server pool.",
                       "*Ação: Corrija a violação específica reportada na mensagem seguindo a solução especificada após a descrição da violação." }
        },
        { 
            "Wlmg-1014",
            new String[] { "O Pool do Servidor {0} possui o nível de risco de violação {1}.",
                       "*Cause: Servers in the specified pool are under elevated memory pressure.",
                       "*Ação: Verifique a pressão de memória do servidor e trate o uso de memória do(s) referido(s) servidor(s)." }
            },
            { 
                "Wlmg-1015",
                new String[] { "O servidor {0} tem o nível de risco de violação {1}. As novas solicitações de conexão não serão mais aceitas.",
                           "*Cause: The specified server is under elevated memory pressure.",
                           "*Ação: Reduza o uso de memória no servidor." }
            },
            { 
                "Wlmg-1016",
                new String[] { "A pressão de memória no Pool do Servidor {0} voltou ao normal.",
                           "*Cause: Memory use in the servers in the specified pool is normal.",
                           "*Ação: Nenhuma." }
            },
            { 
                "Wlmg-1017",
                new String[] { "A pressão da memória no servidor {0} voltou ao normal. Foram aceitas novas solicitações de conexão.",
                           "*Cause: Memory use on the specified server is normal.",
                           "*Ação: Nenhuma." }
            },
            { 
                "Wlmg-1018",
                new String[] { "A seguinte violação no Pool de Servidores {0} foi eliminada: \n {1}",
                           "*Cause: The specified violation was corrected in the server pool.",
                           "*Ação: Nenhuma." }
            },
           { 
               "Wlmg-1019",
            new String[] { "O conjunto de políticas de QoS submetido está gerenciando pools de servidores do clusterware.",
                           "*Cause: The QoS policy set that has been submitted can manage clusterware server pools.",
                           "*Ação: Nenhuma." }
            },
           { 
               "Wlmg-1020",
            new String[] { "O conjunto de políticas de QoS submetido não está gerenciando pools de servidores do clusterware.",
                           "*Cause: The QoS policy set that has been submitted cannot manage clusterware server pools because it contains only the Default Policy.",
                           "*Ação: Nenhuma." }
            },
        {
             // Placeholder entry for the dummy message id

        	"99999",
        	new String[]{"Mensagem fictícia",
                    "Cause",
                    "Ação" }
        	}


        };



}
