/*
 * Traditional Chinese resource bundle for the WLM message group, loaded through
 * ListResourceBundle, which reads the table from getContents. Each row maps a message ID such as
 * "Wlmg-1013" to three strings: the localized message text, a "*Cause:" line and a localized
 * "*動作:" action line. The {0}, {1}, {2} markers in the message text are MessageFormat-style
 * placeholders that the caller fills in. For example, Wlmg-1013 takes the server pool name, the
 * problem and the resolution, in that order.
 */
package oracle.cluster.wlm.dbwlm.resources;

import java.util.ListResourceBundle;

/**
* 這個類別包括 WLM Message Group 的訊息.
*
*/

public class WlmgMsg_zh_TW extends ListResourceBundle implements WlmgMsgID
{
/**
* 每一個項目的格式為 <code>{message id, {message, cause, action}}</code>.
*/
  public Object[][] getContents()
  {
    // Returns the shared static table itself, not a copy. Anything that writes into the returned
    // array changes the rows every lookup sees.
    return contents;
  }

  /**
   * Each row is {key, String[]{message, cause, action}}. Because the value is a String array
   * rather than a String, callers must read it with getObject or getStringArray.
   * ResourceBundle.getString would fail its cast with a ClassCastException. Keys must be non-null
   * Strings for ListResourceBundle to build its lookup.
   */
  private static final Object[][] contents =
  {

    {"Wlmg-1000",

     new String[] {"QoS 處理站已啟動",

      "*Cause: The Quality of Service (QoS) service factory was started.",

      "*動作: 無."}},

    {"Wlmg-1001",

     new String[] {"已順利建立系統 {0} 的 QoS 服務",

      "*Cause: The Quality of Service (QoS) service was successfully "+
      "started for the given system.",

      "*動作: 無."}},

    {"Wlmg-1002",

     new String[] {"QoS 處理站已停止",

      "*Cause: The Quality of Service (QoS) service factory was stopped.",

      "*動作: 無."}},

    {"Wlmg-1003",

     new String[] {"已順利停止系統 {0} 的 QoS 服務",

      "*Cause: The Quality of Service (QoS) service for the given system "+
      "was stopped.",

      "*動作: 無."}},

    {"Wlmg-1004",

     new String[] {"已順利毀棄系統 {0} 的 QoS 服務",

      "*Cause: The Quality of Service (QoS) service for the given system "+
      "was destroyed.",

      "*動作: 無."}},

    {"Wlmg-1005",

     new String[] {"已順利啟用系統 {0} 的 QoS 服務",

      "*Cause: The Quality of Service (QoS) service for the given system "+
      "was enabled.",

      "*動作: 無."}},

    {"Wlmg-1006",

     new String[] {"已順利停用系統 {0} 的 QoS 服務",

      "*Cause: The Quality of Service (QoS) service for the given system "+
      "was disabled.",

      "*動作: 無."}},

    {"Wlmg-1007",

     new String[] {"動作 ID [{0}] 的實行作業, 動作: {1}",

      "*Cause: An implement operation was performed for the given "+
      "Action ID.",

      "*動作: 無."}},

    {"Wlmg-1008",

     new String[] {"隨著原則 {0} 啟動, 已啟用新的「原則集」.",

      "*Cause: A new Policy Set was submitted and specified "+
      "policy activated.",

      "*動作: 無."}},

    {"Wlmg-1009",

     new String[] {"原則 {0} 已啟動.",

      "*Cause: The specified policy has been activated.",

      "*動作: 無."}},

    {"Wlmg-1010",

     new String[] {"無法取得 MPA 資料來源. 無法取得 MPA 建議.",

      "*Cause: CHM is not available.",

      "*動作: 重新啟動 CHM."}},

    {"Wlmg-1011",

     new String[] {"已連線 MPA 資料來源.",

      "*Cause: The data source for memory data has been restored.",

      "*動作: 無."}},

    {"Wlmg-1012",

     new String[] {"發生異常狀況, 已將系統 {0} 的服務停用.",

      "*Cause: The service has been disabled because it encountered"+
      " an exception.",

      "*動作: 參閱追蹤日誌瞭解詳細資訊, 解決發生的失敗狀況, 然後"+
      "重新啟用."}},

    {"Wlmg-1013",

     new String[] {"伺服器集區 {0} 發生違規: 問題: {1} 解決方法: {2}",

      "*Cause: The specified violation was detected in the server pool.",

      "*動作: 請按照訊息所提供的指定解決方法, 來修正訊息中所報告的"+
      "特定違規."}},

    {"Wlmg-1014",

     new String[] {"伺服器集區 {0} 的違規風險層次為 {1}.",
      "*Cause: Servers in the specified pool are under elevated memory "+
      "pressure.",
      "*動作: 檢查伺服器記憶體用量提高情況, 然後解決伺服器的記憶體使用"+
      "問題."}},

    {"Wlmg-1015",

     new String[] {"伺服器 {0} 的違規風險層次為 {1}. 將不再接受新的連線要求.",

      "*Cause: The specified server is under elevated memory pressure.",

      "*動作: 降低伺服器的記憶體用量."}},

    {"Wlmg-1016",

     new String[] {"伺服器集區 {0} 的記憶體用量已恢復正常.",

      "*Cause: Memory use in the servers in the specified pool is "+
      "normal.",

      "*動作: 無."}},

    {"Wlmg-1017",

     new String[] {"伺服器 {0} 的記憶體用量已恢復正常. 目前已恢復接受新的連線要求.",

      "*Cause: Memory use on the specified server is normal.",

      "*動作: 無."}},

    {"Wlmg-1018",

     new String[] {"已清除伺服器集區 {0} 中的下列違規: \n {1}",

      "*Cause: The specified violation was corrected in the server pool.",

      "*動作: 無."}},

    {"Wlmg-1019",

     new String[] {"送出的 QoS 原則集正在管理叢集軟體伺服器集區.",

      "*Cause: The QoS policy set that has been submitted can manage "+
      "clusterware server pools.",

      "*動作: 無."}},

    {"Wlmg-1020",

     new String[] {"送出的 QoS 原則集並未管理叢集軟體伺服器集區.",

      "*Cause: The QoS policy set that has been submitted cannot manage "+
      "clusterware server pools because it contains only the Default Policy.",

      "*動作: 無."}},

    {"99999",
     new String[] {
       "虛擬訊息",
       "Cause", "動作"}}

  };
}
