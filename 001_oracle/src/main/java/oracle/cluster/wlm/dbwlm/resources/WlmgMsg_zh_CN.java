/*
 * Supplies Simplified Chinese text for the same Wlmg message IDs, "Wlmg-1000" through "Wlmg-1020"
 * plus "99999", as a ListResourceBundle. Each ID maps to a String array holding the translated
 * message, an English cause line and a translated action line. All of these sit in one static
 * table, which getContents returns for the bundle machinery to index on first use. Because the
 * placeholders are numbered, each Chinese sentence can place {0} or {1} wherever its word order
 * needs.
 */
package oracle.cluster.wlm.dbwlm.resources;

import java.util.ListResourceBundle;

/**
 * ResourceBundle.getBundle finds this class through its _zh_CN suffix for the China Chinese
 * locale. Keys absent here resolve through the parent bundle chain, first a zh bundle and then the
 * base one, where those exist.
 */
public class WlmgMsg_zh_CN extends ListResourceBundle implements WlmgMsgID

{

  /**
   * ListResourceBundle invokes this when the first key is requested and loads the pairs into a map
   * once, so later lookups do not call it again.
   */
  public Object[][] getContents()

  {

    // Hands back the one shared static table rather than building a new one.
    return contents;

  }

  

  /**
   * Rows follow the same {key, String[]{message, cause, action}} shape as the Portuguese table,
   * which keeps index-based reads consistent across languages. For example, "Wlmg-1015" takes two
   * arguments. Passed through java.text.MessageFormat with server node1 and level high, it reads
   * "服务器node1的违规风险级别为high。将不再接受新连接请求。". "Wlmg-1018" breaks after the colon with a literal \n
   * before its second argument, so the cleared violation appears on its own line.
   */
  static private final Object[][] contents = {



        {

        	"Wlmg-1000",
        	new String[]{"QoS 工厂已启动",
                               "*Cause: The Quality of Service (QoS) service factory was started.",
                               "*操作: 无。"}

        	},

        {

        	"Wlmg-1001",
        	new String[]{"已成功实例化系统 {0} 的 QoS 服务",
                                "*Cause: The Quality of Service (QoS) service was successfully started for the given system.",
                                "*操作: 无。"}

        	},

        {

        	"Wlmg-1002",
        	new String[]{"QoS 工厂已停止",
                                "*Cause: The Quality of Service (QoS) service factory was stopped.",
                                "*操作: 无。" }

        	},

        {

        	"Wlmg-1003",
        	new String[]{"已成功停止系统 {0} 的 QoS 服务",
                                "*Cause: The Quality of Service (QoS) service for the given system was stopped.",
                                "*操作: 无。" }

        	},

        {

        	"Wlmg-1004",
        	new String[]{"已成功销毁系统 {0} 的 QoS 服务",
                                "*Cause: The Quality of Service (QoS) service for the given system was destroyed.",
                                "*操作: 无。" }

        	},

        {

        	"Wlmg-1005",
        	new String[]{"已成功启用系统 {0} 的 QoS 服务",
                                "*Cause: The Quality of Service (QoS) service for the given system was enabled.",
                                "*操作: 无。" }

        	},

        {

        	"Wlmg-1006",
        	new String[]{"已成功禁用系统 {0} 的 QoS 服务",
                                "*Cause: The Quality of Service (QoS) service for the given system was disabled.",
                                "*操作: 无。" }

        	},

        {

        	"Wlmg-1007",
        	new String[]{"针对动作 ID [{0}], 动作{1}实施操作",
                                "*Cause: An implement operation was performed for the given Action ID.",
                                "*操作: 无。"}
        	},

        {

        	"Wlmg-1008",
        	new String[]{"已使用激活的策略 {0} 启用了新策略集。",
                                "*Cause: A new Policy Set was submitted and specified policy activated.",
                                "*操作: 无。"}
        	},
        	
        {

        	"Wlmg-1009",
        	new String[]{"已激活策略 {0}。",
                                "*Cause: The specified policy has been activated.",
                                "*操作: 无。"}
        	},
        {
            "Wlmg-1010",
            new String[] { "MPA 数据源不可用。没有 MPA 建议可用。",
                           "*Cause: CHM is not available.",
                           "*操作: 重新启动 CHM。" }
        },
        {
            "Wlmg-1011",
            new String[] { "MPA 数据源当前已联机。",
                                   "*Cause: The data source for memory data has been restored.",
                           "*操作: 无。" }
        },
        {
            "Wlmg-1012",
            new String[]{"系统{0}的服务因异常错误而被禁用。",
                                    "*Cause: The service has been disabled because it encountered an exception.",
                                    "*操作: 查看跟踪日志以了解详细信息, 解决故障并重新启用。" }
        },
        {
            "Wlmg-1013",
            new String[] { "服务器池{0}存在违规情况: 问题: {1} 解决方法: {2}",
                       "*Cause: The specified violation was detected in the server pool.",
                       "*操作: 按照消息中在违规情况后面提供的指定解决方法来更正消息中报告的特定违规情况。" }
        },
        { 
            "Wlmg-1014",
            new String[] { "服务器池{0}的违规风险级别为{1}。",
                       "*Cause: Servers in the specified pool are under elevated memory pressure.",
                       "*操作: 检查服务器内存压力并解决服务器的内存使用问题。" }
            },
            { 
                "Wlmg-1015",
                new String[] { "服务器{0}的违规风险级别为{1}。将不再接受新连接请求。",
                           "*Cause: The specified server is under elevated memory pressure.",
                           "*操作: 减少服务器上的内存使用。" }
            },
            { 
                "Wlmg-1016",
                new String[] { "服务器池{0}中的内存压力已恢复正常。",
                           "*Cause: Memory use in the servers in the specified pool is normal.",
                           "*操作: 无。" }
            },
            { 
                "Wlmg-1017",
                new String[] { "服务器{0}中的内存压力已恢复正常。现在将接受新连接请求。",
                           "*Cause: Memory use on the specified server is normal.",
                           "*操作: 无。" }
            },
            { 
                "Wlmg-1018",
                new String[] { "服务器池{0}中的以下违规情况已清除: \n {1}",
                           "*Cause: The specified violation was corrected in the server pool.",
                           "*操作: 无。" }
            },
           { 
               "Wlmg-1019",
            new String[] { "提交的 QoS 策略集正在管理集群件服务器池。",
                           "*Cause: The QoS policy set that has been submitted can manage clusterware server pools.",
                           "*操作: 无。" }
            },
           { 
               "Wlmg-1020",
            new String[] { "提交的 QoS 策略集没有管理集群件服务器池。",
                           "*Cause: The QoS policy set that has been submitted cannot manage clusterware server pools because it contains only the Default Policy.",
                           "*操作: 无。" }
            },
        {
             // Placeholder entry for the dummy message id

        	"99999",
        	new String[]{"伪消息",
                                "Cause",
                                "操作" }
        	}


  };



}
