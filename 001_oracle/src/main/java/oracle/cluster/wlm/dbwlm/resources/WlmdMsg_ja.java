package oracle.cluster.wlm.dbwlm.resources;

import java.util.ListResourceBundle;

/**
 * <b>Notes on ListResourceBundle</b>:<br>
 * 
 * ListResourceBundle provides an easy way to set up a text resources for
 * specific locales. Strings in each of the language specific sub-classes must
 * be specified in the code and compiled with the rest of the code. Other types
 * of objects are also allowed, and not necessarily constrained to String[]
 * values. Currently it uses a simple two-dimensional array, where the first
 * dimension specifies the message name, and the second dimension specifies
 * the List members.
 * 
 */
public class WlmdMsg_ja extends ListResourceBundle implements WlmdMsgID
{

  /**
   * Retrieve the contents of this list resource bundle.
   * 
   */
  public Object[][] getContents()
  {
    // Returns the same static array on every call. ListResourceBundle copies the rows into its own
    // lookup table on first use. There, a null key or value throws NullPointerException, and a
    // repeated key keeps the later row.
    return contents;
  }

  /**
   * Each row pairs a message key with a String[3] holding the message text, the cause line and the
   * action line. Only the first and third are translated. Placeholders are indexed, so the order
   * of arguments may change. Wlmd-2005 with "c1" and "pc7" reads "PC pc7の分類子c1が長すぎます。", with {1}
   * coming before {0}.
   */
  private static final Object[][] contents =
  {
    // LOCALIZE THIS
    {
      "Wlmd-2005",
        new String[]
        { "PC {1}の分類子{0}が長すぎます。",
          "*Cause: The classifier for the specified performance class (PC) was too long.",
          "*処置: ポリシー・セット内の分類子を短くしてください。" }
    },
    {
      "Wlmd-2006",
        new String[]
        { "PC {0}の分類子の長さの合計が大きすぎます。",
          "*Cause: In aggregate the classifiers for this performance class (PC) were too long.",
          "*処置: ポリシー・セット内の分類子を削除するか短くしてください。" }
    },
    {
        "Wlmd-2011",
        new String[]
        { "システム{0}のDBWLMアプリケーションはまだ有効であるため、アンデプロイできません。",
          "*Cause: The DBWLM application was undeployed when it was enabled.",
          "*処置: DBWLMアプリケーションを無効にしてからアンデプロイしてください。" }
    },
    {
      "Wlmd-2014",
        new String[]
        { "Oracle Clusterwareインフラストラクチャで障害が報告されました。",
          "*Cause: There was a problem in the Oracle Clusterware.",
          "*処置: 例外(必要な場合はOracle Clusterwareログ)を確認し、そこに報告されている問題を解決してください。次に、サービスのクオリティ管理(QoS)を有効にし、この操作を再試行してください。" }
    },
    {
      "Wlmd-2015",
        new String[]
        { "QoS構成キー{0}を取得できませんでした。",
          "*Cause: The key did not exist in the Quality of Service Management (QoS) persistent storage.",
          "*処置: Oracleサポート・サービスに連絡してください。" }
    },
    {
        "Wlmd-2017",
        new String[]
        { "データベース{0}から資格証明情報を取得できませんでした。",
          "*Cause: An attempt to open the database wallet and read the credential information failed.",
          "*処置: サービスのクオリティ管理(QoS)用データベースを、関連付けられているEnterprise Managerコンソールから再度有効にしてください。" }
    },
    {
        "Wlmd-2018",
        new String[]
        { "タスク{0}の終了に失敗しました。",
          "*Cause: This is an internal error.",
          "*処置: ログをOracleサポート・サービスに提供してください。サービスのクオリティ管理(QoS)は自動的に再起動しました。" }
    },
    {
      "Wlmd-2019",
      new String[]
        { "クラスタ{0}の状態の変更が検出されました。リクエストしたアクションが適切でなくなったか不可能になった可能性があります。",
          "*Cause: There was a change to the Oracle Clusterware state since the action was recommended.",
          "*処置: 現在の推奨事項からアクションを実装することを考慮してください。" }
    },
    {
        "Wlmd-2020",
        new String[]
        { "原因",
          "*Cause:",
          "*処置:" }
    },
    {
        "99999",
        new String[]
        { "ダミー・メッセージ",
          "Cause",
          "処置" }
    }
  };

}
