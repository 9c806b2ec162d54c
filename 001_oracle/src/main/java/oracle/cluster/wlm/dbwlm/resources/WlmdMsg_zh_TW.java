/*
 * Supplies the Traditional Chinese text for the Wlmd message keys as a ListResourceBundle, chosen
 * for the zh_TW locale. Each key maps to a message, an English cause line and a translated action
 * line. These are read as a String array through getObject or getStringArray.
 */
package oracle.cluster.wlm.dbwlm.resources;

import java.util.ListResourceBundle;

public class WlmdMsg_zh_TW extends ListResourceBundle implements WlmdMsgID {
    private static final Object[][] contents;

    @Override
    public Object[][] getContents() {
        return contents;
    }

    static {
        // Wlmd-2020 and 99999 contain no placeholders, so any arguments passed with them have no
        // effect on the output. A single-placeholder key such as Wlmd-2018 uses only its first
        // argument and ignores any further ones.
        contents = new Object[][]{
            {"Wlmd-2005", new String[]{"PC {1} 的分類器 {0} 太長.", "*Cause: The classifier for the specified performance class (PC) was too long.", "*動作: 縮短原則集中的分類器."}},
            {"Wlmd-2006", new String[]{"PC {0} 的分類器長度總和太長.", "*Cause: In aggregate the classifiers for this performance class (PC) were too long.", "*動作: 移除或縮短原則集中的分類器."}},
            {"Wlmd-2011", new String[]{"無法取消建置系統 {0} 的 DBWLM 應用程式, 因為它依然啟用中.", "*Cause: The DBWLM application was undeployed when it was enabled.", "*動作: 停用 DBWLM 應用程式, 然後將它取消建置."}},
            {"Wlmd-2014", new String[]{"Oracle Clusterware 基礎架構已報告一個錯誤.", "*Cause: There was a problem in the Oracle Clusterware.", "*動作: 檢查異常狀況和 Oracle Clusterware 日誌 (如果需要) 並修正其中報告的問題. 然後啟用「服務品質 (QoS) 管理」並重試此作業."}},
            {"Wlmd-2015", new String[]{"無法擷取 QoS 組態索引鍵 {0}.", "*Cause: The key did not exist in the Quality of Service Management (QoS) persistent storage.", "*動作: 洽詢「Oracle 客戶服務部」取得協助."}},
            {"Wlmd-2017", new String[]{"無法擷取資料庫 {0} 的證明資料資訊.", "*Cause: An attempt to open the database wallet and read the credential information failed.", "*動作: 從資料庫相關的 Enterprise Manager 主控台重新啟用該資料庫的「服務品質 (QoS) 管理」."}},
            {"Wlmd-2018", new String[]{"無法終止工作 {0}.", "*Cause: This is an internal error.", "*動作: 請將日誌提供給「Oracle 客戶服務部」.「服務品質 (QoS) 管理」會自動重新啟動."}},
            {"Wlmd-2019", new String[]{"偵測到叢集 {0} 狀態變更. 要求的動作可能已不適當或不可行.", "*Cause: There was a change to the Oracle Clusterware state since the action was recommended.", "*動作: 從目前的建議考慮實行動作."}},
            {"Wlmd-2020", new String[]{"原因", "*Cause:", "*動作:"}},
            {"99999", new String[]{"虛擬訊息", "Cause", "動作"}}};
    }
}
