/*
 * Supplies the Japanese texts for the Wlmg message keys through the ListResourceBundle mechanism.
 * ResourceBundle.getBundle picks this class for a Japanese locale by its _ja suffix, calls
 * getContents once, and answers later lookups from the loaded table. Each key maps to a
 * three-string array, so callers read entries with getObject or getStringArray; getString would
 * fail with a ClassCastException.
 */
package oracle.cluster.wlm.dbwlm.resources;

import java.util.ListResourceBundle;

/**
 * As a ListResourceBundle subclass it only has to supply getContents; a key missing here is looked
 * up in the parent bundles under the ResourceBundle rules.
 */
public class WlmgMsg_ja extends ListResourceBundle implements WlmgMsgID {
   /**
    * Returns the shared static array itself rather than a copy. ListResourceBundle copies its
    * pairs into a map on first use, and a null key or value would throw NullPointerException then.
    */
   public Object[][] getContents() {
      return contents;
   }

   /**
    * In each value, index 0 is the translated template and its {n} markers count arguments from
    * zero, so Wlmg-1013 takes three: pool, problem and resolution. Index 1 keeps the cause in
    * English, while index 2 is the translated action. Keys must be unique, because a repeated key
    * would silently replace the earlier entry in the loaded map.
    */
   private static final Object[][] contents = new Object[][]{{"Wlmg-1000", new String[]{"QoSファクトリが起動しました", "*Cause: The Quality of Service (QoS) service factory was started.", "*処置: なし。"}}, {"Wlmg-1001", new String[]{"システム{0}のQoSサービスを正常にインスタンス化しました", "*Cause: The Quality of Service (QoS) service was successfully started for the given system.", "*処置: なし。"}}, {"Wlmg-1002", new String[]{"QoSファクトリが停止しました", "*Cause: The Quality of Service (QoS) service factory was stopped.", "*処置: なし。"}}, {"Wlmg-1003", new String[]{"システム{0}のQoSサービスを正常に停止しました", "*Cause: The Quality of Service (QoS) service for the given system was stopped.", "*処置: なし。"}}, {"Wlmg-1004", new String[]{"システム{0}のQoSサービスを正常に破棄しました", "*Cause: The Quality of Service (QoS) service for the given system was destroyed.", "*処置: なし。"}}, {"Wlmg-1005", new String[]{"システム{0}のQoSサービスを正常に有効化しました", "*Cause: The Quality of Service (QoS) service for the given system was enabled.", "*処置: なし。"}}, {"Wlmg-1006", new String[]{"システム{0}のQoSサービスを正常に無効化しました", "*Cause: The Quality of Service (QoS) service for the given system was disabled.", "*処置: なし。"}}, {"Wlmg-1007", new String[]{"アクションID [{0}]、アクション: {1}に対する実装操作", "*Cause: An implement operation was performed for the given Action ID.", "*処置: なし。"}}, {"Wlmg-1008", new String[]{"ポリシー{0}がアクティブ化されたポリシー・セットが有効です。", "*Cause: A new Policy Set was submitted and specified policy activated.", "*処置: なし。"}}, {"Wlmg-1009", new String[]{"ポリシー{0}がアクティブ化されました。", "*Cause: The specified policy has been activated.", "*処置: なし。"}}, {"Wlmg-1010", new String[]{"MPAデータソースを使用できません。使用可能なMPAアドバイスがありません。", "*Cause: CHM is not available.", "*処置: CHMを再起動します。"}}, {"Wlmg-1011", new String[]{"MPAデータソースがオンラインになりました。", "*Cause: The data source for memory data has been restored.", "*処置: なし。"}}, {"Wlmg-1012", new String[]{"システム{0}のサービスが例外のために無効になっています。", "*Cause: The service has been disabled because it encountered an exception.", "*処置: トレース・ログで詳細を確認し、障害を解決して再度有効にします。"}}, {"Wlmg-1013", new String[]{"サーバー・プール{0}に違反があります: 問題: {1} 解決: {2}", "*Cause: The specified violation was detected in the server pool.", "*処置: メッセージで報告された特定の違反を、そのメッセージの後に続く指定の解決に従って修正します。"}}, {"Wlmg-1014", new String[]{"サーバー・プール{0}の違反リスク・レベルは{1}です。", "*Cause: Servers in the specified pool are under elevated memory pressure.", "*処置: サーバーのメモリー不足をチェックして、そのサーバーのメモリー使用を解決します。"}}, {"Wlmg-1015", new String[]{"サーバー{0}の違反リスク・レベルは{1}です。新規の接続リクエストは受け入れられなくなります。", "*Cause: The specified server is under elevated memory pressure.", "*処置: サーバー上のメモリー使用を減らします。"}}, {"Wlmg-1016", new String[]{"サーバー・プール{0}のメモリー不足が正常に戻りました。", "*Cause: Memory use in the servers in the specified pool is normal.", "*処置: なし。"}}, {"Wlmg-1017", new String[]{"サーバー{0}のメモリー不足が正常に戻りました。新規の接続リクエストが受け入れられるようになりました。", "*Cause: Memory use on the specified server is normal.", "*処置: なし。"}}, {"Wlmg-1018", new String[]{"サーバー・プール{0}にある次の違反がクリアされました: \n {1}", "*Cause: The specified violation was corrected in the server pool.", "*処置: なし。"}}, {"Wlmg-1019", new String[]{"発行済QoSポリシー・セットがクラスタウェア・サーバー・プールを管理しています。", "*Cause: The QoS policy set that has been submitted can manage clusterware server pools.", "*処置: なし。"}}, {"Wlmg-1020", new String[]{"発行済QoSポリシー・セットがクラスタウェア・サーバー・プールを管理していません。", "*Cause: The QoS policy set that has been submitted cannot manage clusterware server pools because it contains only the Default Policy.", "*処置: なし。"}}, {"99999", new String[]{"ダミー・メッセージ", "Cause", "処置"}}};
}
