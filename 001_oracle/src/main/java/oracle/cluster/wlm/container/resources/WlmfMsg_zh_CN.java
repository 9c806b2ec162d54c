/*
 * Supplies the simplified-Chinese (zh_CN) texts for the QoS management error messages, keyed by
 * strings such as "Wlmf-3002", through Java's ListResourceBundle mechanism.
 * ResourceBundle.getBundle selects this class when the requested locale is zh_CN, and the base
 * class then calls getContents to build its key lookup table. Each value is a three-element String
 * array: the localized message text, an English line starting with "*Cause:", and a localized
 * action line. A key missing here is looked up in the parent bundle for the more general locale,
 * if one exists.
 */
package oracle.cluster.wlm.container.resources;

import java.util.ListResourceBundle;

/**
 * QoS infrastructure error messages.
 */
public class WlmfMsg_zh_CN extends ListResourceBundle implements WlmfMsgID
{
  /**
   * Overrides the one abstract method of ListResourceBundle. The base class calls it lazily, when
   * a lookup first needs the key table rather than at construction, and it does not call it again
   * for that bundle instance afterwards. Lookups such as getObject("Wlmf-3011") are therefore
   * answered from that table, never by searching this array directly.
   */
  @Override
  public Object[][] getContents()
  {
    // Hands back the static array itself rather than a copy, so every instance of this bundle sees
    // the same rows. The base class reads each key and value pair from it while building its
    // lookup, so edits to the rows below only take effect in bundles loaded after the change.
    return contents;
  }

  /**
   * Each row holds a key and then its value; the key must be a String and neither may be null,
   * since the base class throws NullPointerException for null entries while loading. Values are
   * String arrays, so callers must read them with getStringArray or getObject, because getString
   * would throw ClassCastException. The first element may hold numbered placeholders for the
   * caller to fill: "Wlmf-3025" uses four, {0} to {3}, saying parameter {0} with value {1} must be
   * less than parameter {2} with value {3}, while "Wlmf-3004" uses none. A repeated key would let
   * the later row replace the earlier. The last row, "99999", has a plain "Cause" rather than a
   * "*Cause:" line.
   */
  private static final Object[][] contents
    =
    {
      {
        "Wlmf-3002",
        new String[]
          {
            "服务质量管理 (QoS) 用户 {0} 无权执行此操作 {1}。",
            "*Cause: The Quality of Service Management (QoS) user did not have the persmission to perform this operation.",
            "*操作: 要允许 QoS 用户执行指示的操作, 请检查 JAVA 安全策略设置并授予 QoS 用户适用的安全权限。"
        }
      },

      {
        "Wlmf-3003",
        new String[]
          {
            "服务质量管理 (QoS) 服务用户没有所需的权限来检索与当前访问控制上下文{0}关联的 JAVA 安全主体。",
            "*Cause: The Quality of Service Management (QoS) user did not have the necessary permissions to retrieve the JAVA security Subject within the current access control context.",
            "*操作: 要允许 QoS 用户检索 JAVA 安全主体, 请检查安全策略设置并授予此用户适用的权限。"
        }
      },

      {
        "Wlmf-3004",
        new String[]
          {
            "版本检查失败或未执行。无法执行操作。",
            "*Cause: The operation to exchange the supported version numbers between the server and the client had not been called or had failed.",
            "*操作: 这是内部错误。请与 Oracle 技术支持服务联系以获取帮助。"
        }
      },

      {
        "Wlmf-3005",
        new String[]
          {
            "应用程序 .ear 文件已损坏。",
            "*Cause: Quality of Service Management (QoS) .ear file was corrupt.",
            "*操作: 请与 Oracle 技术支持服务联系以获取帮助。"
        }
      },

      {
        "Wlmf-3006",
        new String[]
          {
            "版本不受支持。客户机支持版本 {0} 到 {1}。",
            "*Cause: An attempt to start the Quality of Service Management (QoS) failed because the client's version was not supported by the QoS.",
            "*操作: 请与 Oracle 技术支持服务联系以获取帮助。"
        }
      },

      {
        "Wlmf-3007",
        new String[]
          {
            "所需的策略集不存在。",
            "*Cause: There was no policy set in persistent storage.",
            "*操作: 创建新的策略集。"
        }
      },

      {
        "Wlmf-3008",
        new String[]
          {
            "参数无效。为参数 {0} 提供了值 {1}。",
            "*Cause: The specified value of the argument was invalid.",
            "*操作: 请与 Oracle 技术支持服务联系。"
        }
      },

      {
        "Wlmf-3009",
        new String[]
          {
            "策略集已损坏。",
            "*Cause: The Quality of Service Management (QoS) policy set retrieved from persistent storage was corrupt.",
            "*操作: 创建新的策略集并启用服务质量管理 (QoS)。"
        }
      },

      {
        "Wlmf-3010",
        new String[]
          {
            "QoS 永久性存储中没有策略集。",
            "*Cause: The policy set was not found in Quality of Service Management (QoS) persistent storage.",
            "*操作: 创建新的策略集并启用服务质量管理 (QoS)。"
        }
      },

      {
        "Wlmf-3011",
        new String[]
          {
            "QoS 未启用。",
            "*Cause: Quality of Service Management (QoS) was not enabled for this operation.",
            "*操作: 启用服务质量管理 (QoS) 并重试该操作。"
        }
      },

      {
        "Wlmf-3012",
        new String[]
          {
            "组件 {0} 已尝试从状态 {1} 转换为 {2}, 但当前状态为 {3}。这是非法的。",
            "*Cause: This is an internal error.",
            "*操作: 请与 Oracle 技术支持服务联系并提供跟踪信息。服务质量管理 (QoS) 将自动重新启动。"
        }
      },

      {
        "Wlmf-3013",
        new String[]
          {
            "QoS 实施操作 ID {0} 已失效。",
            "*Cause: The Quality of Service Management (QoS) implement action ID has expired.",
            "*操作: 实施当前的建议案。"
        }
      },

      {
        "Wlmf-3014",
        new String[]
          {
            "无法执行该“假设分析”。",
            "*Cause: Quality of Service Management (QoS) is unable to perform the What If Analysis because its timestamp is invalid or expired.",
            "*操作: 执行其他“假设分析”。"
        }
      },

      {
        "Wlmf-3015",
        new String[]
          {"操作 {0} 正在执行, 它将在 {1} 完成。当前时间为 {2}。",
            "*Cause: Unable to execute the action because a previous action has not completed.",
            "*操作: 等待当前操作完成。"}
      },
      
      {
        "Wlmf-3016",
        new String[] {"出现内部错误。",
            "*Cause: This is an internal error.",
            "*操作: 请与 Oracle 技术支持服务联系并提供服务质量管理 (QoS) 日志信息。集群件已自动重新启动服务质量管理 (QoS)。" }
      },
      
      {
        "Wlmf-3017",
        new String[] {"操作系统报告了故障。",
            "*Cause: There was a problem in the operating system.",
            "*操作: 检查异常错误和附带的错误消息以了解详细信息, 并更正该问题。然后, 启用服务质量管理 (QoS)。" }
      },
      
      {
        "Wlmf-3018",
        new String[] {"QoS 服务未处于预期状态。",
            "*Cause: Quality of Service Management (QoS) was not in the correct state to perform the requested operation.",
            "*操作: 稍后重试该操作。" }
      },
      
      {
        "Wlmf-3019",
        new String[] {"无法加载所需的库。",
            "*Cause: A library which Quality of Service Management (QoS) depends upon could not be loaded.",
            "*操作: 请与 Oracle 技术支持服务联系。" }
      },
      
      {
        "Wlmf-3020",
        new String[] {"请求的操作未实施。",
            "*Cause: Quality of Service Management (QoS) detected a change in system state that invalidated the performance projections.",
            "*操作: 实施当前的建议案" }
      },
      
      {
        "Wlmf-3021",
        new String[] {"持久关键字 {0} 具有无效值。",
            "*Cause: Quality of Service Management (QoS) found a corrupt key value in its attempt to retrieve data from the persistent store when starting or restarting.",
            "*操作: 请与 Oracle 技术支持服务联系。" }
      },
      
      {
        "Wlmf-3022",
        new String[] {"策略集或策略损坏。",
            "*Cause:  Quality of Service Management could not be restarted because it could not read its configuration data from the cluster registry.",
            "*操作: 请与 Oracle 技术支持服务联系。" }
      },
      
      {
        "Wlmf-3023",
        new String[] {"未找到永久性存储。",
            "*Cause: Quality of Service Management (QoS) could not find the persistent storage when starting or restarting.",
            "*操作: 请与 Oracle 技术支持服务联系。" }
      },
      
      {
        "Wlmf-3024",
        new String[] {"将不支持的参数传递到了服务质量管理。",
            "*Cause: An attempt to start Quality of Service Management (QoS) was rejected because the deployment type was specified as GLOBAL rather than LOCAL.",
            "*操作: 请与 Oracle 技术支持服务联系。" }
      },
      
      {
        "Wlmf-3025",
        new String[] {"参数无效。已提供参数 {0}, 值 {1}, 必须小于参数 {2}, 值 {3}。",
            "*Cause: The specified value of the argument was invalid.",
            "*操作: 请与 Oracle 技术支持服务联系。" }
      },
      
      {
        "Wlmf-3026",
        new String[] {"这是默认策略。",
            "*Cause: None.",
            "*操作: 无。" }
      },

      {
        "Wlmf-3027",
        new String[] {
            "Grid Infrastructure Management Repository 版本与服务质量管理 (QoS) 不兼容。",
            "*Cause: An attempt to enable Quality of Service Management was rejected because the current version was not supported by the Grid Infrastructure Management Repository (GIMR).",
            "*操作：  请与 Oracle 技术支持服务联系。" }
      },

      {
        "99999",
        new String[]
          {"伪消息", "Cause", "操作"}
      }
    };
}
