/*
 * Supplies the Simplified Chinese text for the Wlmd message keys as a ListResourceBundle, chosen
 * for the zh_CN locale. The table holds the same keys as the other locale bundles, so a lookup
 * falls back to a parent bundle only for keys that are absent here.
 */
package oracle.cluster.wlm.dbwlm.resources;

import java.util.ListResourceBundle;

public class WlmdMsg_zh_CN extends ListResourceBundle implements WlmdMsgID {
    private static final Object[][] contents;

    @Override
    public Object[][] getContents() {
        return contents;
    }

    static {
        // The Chinese word order puts {1} before {0} in Wlmd-2005. With arguments ("A", "B") the
        // message therefore reads "PC B 的分类符 A 太长。", because each brace still takes the argument
        // at its own index.
        contents = new Object[][]{
            {"Wlmd-2005", new String[]{"PC {1} 的分类符 {0} 太长。", "*Cause: The classifier for the specified performance class (PC) was too long.", "*操作: 缩短策略集中的分类符。"}},
            {"Wlmd-2006", new String[]{"PC {0} 的分类符总长度太长。", "*Cause: In aggregate the classifiers for this performance class (PC) were too long.", "*操作: 删除或缩短策略集中的分类符。"}},
            {"Wlmd-2011", new String[]{"由于系统 {0} 的 DBWLM 应用程序仍处于启用状态, 因此无法取消部署该应用程序。", "*Cause: The DBWLM application was undeployed when it was enabled.", "*操作: 禁用 DBWLM 应用程序, 然后对其取消部署。"}},
            {"Wlmd-2014", new String[]{"Oracle Clusterware 基础结构报告了故障。", "*Cause: There was a problem in the Oracle Clusterware.", "*操作: 检查异常错误 (需要时还检查 Oracle Clusterware 日志), 并更正日志中报告的问题。然后, 启用服务质量管理 (QoS) 并重试此操作。"}},
            {"Wlmd-2015", new String[]{"无法检索 QoS 配置关键字 {0}。", "*Cause: The key did not exist in the Quality of Service Management (QoS) persistent storage.", "*操作: 请与 Oracle 技术支持服务联系以获取帮助。"}},
            {"Wlmd-2017", new String[]{"无法检索数据库 {0} 的身份证明信息。", "*Cause: An attempt to open the database wallet and read the credential information failed.", "*操作: 从数据库的关联 Enterprise Manager 控制台中, 重新对服务质量管理 (QoS) 启用该数据库。"}},
            {"Wlmd-2018", new String[]{"任务 {0} 无法终止。", "*Cause: This is an internal error.", "*操作: 请向 Oracle 技术支持服务提供日志。服务质量管理 (QoS) 已自动重新启动。"}},
            {"Wlmd-2019", new String[]{"检测到集群 {0} 的状态更改。请求的操作可能不再适用或无法执行。", "*Cause: There was a change to the Oracle Clusterware state since the action was recommended.", "*操作: 考虑实施当前建议案中的操作。"}},
            {"Wlmd-2020", new String[]{"原因", "*Cause:", "*操作:"}},
            {"99999", new String[]{"伪消息", "Cause", "操作"}}};
    }
}
