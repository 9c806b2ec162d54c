/*
 * Supplies Japanese-locale text for the Wlmf message identifiers through the standard
 * ListResourceBundle mechanism. One static table pairs each identifier, such as "Wlmf-3008", with
 * a three-element String array holding the message text, a cause line and an action line, in that
 * order. getContents hands that table to the base class, which builds its key lookup from it the
 * first time the bundle is searched, so callers never index the table directly. Message texts
 * carry positional slots from {0} up to {3} in java.text.MessageFormat syntax, and the bundle
 * returns them unfilled. The table closes with a placeholder entry keyed "99999" whose strings are
 * generic words rather than a real message.
 */
package oracle.cluster.wlm.container.resources;

import java.util.ListResourceBundle;

/**
 * <code>WlmfMsg_ja</code>
 *
 * Resource bundle with the Japanese messages.
 */
public class WlmfMsg_ja extends ListResourceBundle implements WlmfMsgID
{
        /**
         * ResourceBundle.getBundle picks this class for a Japanese locale by its _ja suffix and
         * chains it to any less specific bundle of the same base name as its parent.
         * ListResourceBundle calls getContents when a key is first looked up and puts every pair
         * into a HashMap, so a key listed twice resolves to its later row, and a null key or value
         * raises NullPointerException. Keys absent here are searched in the parent chain before
         * MissingResourceException is thrown. Because each value is a String[], getString on these
         * keys fails with ClassCastException, while getStringArray or getObject return the array.
         */
        @Override
		public Object[][] getContents()
        {
            // Returns the static table itself rather than a copy, so every instance of this bundle
            // shares one array. Nothing here indexes into it by position: all lookups go through
            // the map the base class builds from it, which means row order matters only for
            // duplicate keys. For example, looking up "Wlmf-3011" yields the array whose element 0
            // is the short message, element 1 the cause line and element 2 the action line.
            return contents;
        }

        /**
         * Each row is an Object pair of a String key and a String[] value, and every value array
         * holds exactly three strings. Numbered rows use the key "Wlmf-" followed by the number in
         * their trailing comment, begin the cause with "*Cause:" and the action with the Japanese
         * action prefix; the closing row uses neither convention. Slots are filled by the caller,
         * so formatting the "Wlmf-3008" message with the arguments "timeout" and "-1" puts timeout
         * where {0} sits and -1 where {1} sits. A new message goes in as another three-string row
         * placed ahead of the closing row, with a key that no other row uses.
         */
        private static final Object[][] contents =
        {
            /*                                                                                                              */
            /* MessageID                                                                                                    */
            /* String Msg                                                                                                   */
            /* String Cause                                                                                                 */
            /* String Action                                                                                                */
            /*                                                                                                              */
            {
            	"Wlmf-3002",
            	new String[]{
            	"サービスのクオリティ管理(QoS)ユーザー{0}には、この操作{1}を実行する権限がありません。",
            	"*Cause: The Quality of Service Management (QoS) user did not have the persmission to perform this operation.",
            	"*処置: QoSユーザーが指定された操作を実行できるようにするには、JAVAセキュリティ・ポリシー設定を確認し、QoSユーザーに適用可能なセキュリティ権限を付与してください。"
            	}
            }, // 3002

            {
                "Wlmf-3003",
                new String[]{
                "サービスのクオリティ管理(QoS)サービス・ユーザーには、現在のアクセス制御コンテキスト{0}に関連付けられたJAVAセキュリティ・サブジェクトを取得するために必要な権限がありません。",
                "*Cause: The Quality of Service Management (QoS) user did not have the necessary permissions to retrieve the JAVA security Subject within the current access control context.",
                "*処置: QoSユーザーがJAVAセキュリティ・サブジェクトを取得できるようにするには、セキュリティ・ポリシー設定を確認し、このユーザーに適用可能な権限を付与してください。"
                }
            }, // 3003

            {
                "Wlmf-3004",
                new String[]{
                "バージョン・チェックが失敗したか、実行されていません。操作を実行できませんでした。",
                "*Cause: The operation to exchange the supported version numbers between the server and the client had not been called or had failed.",
                "*処置: これは内部エラーです。Oracleサポート・サービスに連絡してください。"
                }
            }, // 3004

            {
                "Wlmf-3005",
                new String[]{
                "アプリケーション.earファイルが破損しています。",
                "*Cause: Quality of Service Management (QoS) .ear file was corrupt.",
                "*処置: Oracleサポート・サービスに連絡してください。"
                }
            }, // 3005

            {
                "Wlmf-3006",
                new String[]{
                "サポートされていないバージョンです。クライアントはバージョン{0}から{1}をサポートしています。",
                "*Cause: An attempt to start the Quality of Service Management (QoS) failed because the client's version was not supported by the QoS.",
                "*処置: Oracleサポート・サービスに連絡してください。"
                }
            }, // 3006


            {
                "Wlmf-3007",
                new String[]{
                "必要なポリシー・セットが存在しません。",
                "*Cause: There was no policy set in persistent storage.",
                "*処置: 新規ポリシー・セットを作成してください。"
                }
            }, // 3007

            {
                "Wlmf-3008",
                new String[]{
                "引数が無効です。引数{0}には値{1}が指定されていました。",
                "*Cause: The specified value of the argument was invalid.",
                "*処置: Oracleサポート・サービスに連絡してください。"
                }
            }, // 3008

            {
                "Wlmf-3009",
                new String[]{
                "ポリシー・セットが破損しています。",
                "*Cause: The Quality of Service Management (QoS) policy set retrieved from persistent storage was corrupt.",
                "*処置: 新規ポリシー・セットを作成し、サービスのクオリティ管理(QoS)を有効にしてください。"
                }
            }, // 3009

            {
                "Wlmf-3010",
                new String[]{
                "QoS永続記憶域にポリシー・セットがありません。",
                "*Cause: The policy set was not found in Quality of Service Management (QoS) persistent storage.",
                "*処置: 新規ポリシー・セットを作成し、サービスのクオリティ管理(QoS)を有効にしてください。"
                }
            }, // 3010

            {
                "Wlmf-3011",
                new String[]{
                "QoSは無効です。",
                "*Cause: Quality of Service Management (QoS) was not enabled for this operation.",
                "*処置: サービスのクオリティ管理(QoS)を有効にし、操作を再試行してください。"
                }
            }, // 3011

            {
                "Wlmf-3012",
                new String[]{
                "コンポーネント{0}は状態{1}から{2}へ遷移しようとしましたが、現在の状態は{3}です。これは不正です。",
                "*Cause: This is an internal error.",
                "*処置: トレース情報を使用してOracleサポート・サービスに連絡してください。サービスのクオリティ管理(QoS)は自動的に再起動します。"
                }
            },  // 3012

            {
                "Wlmf-3013",
                new String[]{
                "QoS実装アクションID {0}が期限切れになりました。",
                "*Cause: The Quality of Service Management (QoS) implement action ID has expired.",
                "*処置: 現在の推奨事項を実装してください。"
                }
            }, // 3013

            {
                "Wlmf-3014",
                new String[]{
                "What-If分析は実行できませんでした。",
                "*Cause: Quality of Service Management (QoS) is unable to perform the What If Analysis because its timestamp is invalid or expired.",
                "*処置: 別のWhat-If分析を実行してください。"
                }
            }, // 3014

            {
                "Wlmf-3015",
                new String[]{
                "アクション{0}は進行中であり、{1}に完了します。現在の時間は{2}です。",
                "*Cause: Unable to execute the action because a previous action has not completed.",
                "*処置: 現在のアクションが完了するまで待機してください。"
                }
            }, // 3015

            {
                "Wlmf-3016",
                new String[]{
                "内部エラーが発生しました。",
                "*Cause: This is an internal error.",
                "*処置: サービスのクオリティ管理(QoS)のログ情報を使用してOracleサポート・サービスに連絡してください。クラスタウェアはサービスのクオリティ管理(QoS)を自動的に再起動しました。"
                }
            }, // 3016

            {
                "Wlmf-3017",
                new String[]{
                "オペレーティング・システムで障害が報告されました。",
                "*Cause: There was a problem in the operating system.",
                "*処置: 例外および表示されるエラー・メッセージで詳細を確認し、問題を解決してください。次に、サービスのクオリティ管理(QoS)を有効にしてください。"
                }
            }, // 3017

            {
                "Wlmf-3018",
                new String[]{
                "QoSサービスは予想される状態にありません。",
                "*Cause: Quality of Service Management (QoS) was not in the correct state to perform the requested operation.",
                "*処置: すぐに操作を再試行してください。."
                }
            }, // 3018


            {
                "Wlmf-3019",
                new String[]{
                "必須ライブラリをロードできませんでした。",
                "*Cause: A library which Quality of Service Management (QoS) depends upon could not be loaded.",
                "*処置: Oracleサポート・サービスに連絡してください。"
                }
            }, // 3019


            {
                "Wlmf-3020",
                new String[]{
                "リクエストしたアクションは実装されていません。",
                "*Cause: Quality of Service Management (QoS) detected a change in system state that invalidated the performance projections.",
                "*処置: 現在の推奨事項を実装してください"
                }
            }, // 3020

            {
                "Wlmf-3021",
                new String[]{
                "永続キー{0}に無効な値があります。",
                "*Cause: Quality of Service Management (QoS) found a corrupt key value in its attempt to retrieve data from the persistent store when starting or restarting.",
                "*処置: Oracleサポート・サービスに連絡してください。"
                }
            }, // 3021

            {
                "Wlmf-3022",
                new String[]{
                "ポリシー・セットまたはポリシーが破損しています。",
                "*Cause:  Quality of Service Management could not be restarted because it could not read its configuration data from the cluster registry.",
                "*処置: Oracleサポート・サービスに連絡してください。"
                }
            }, // 3022

            {
                "Wlmf-3023",
                new String[]{
                "永続記憶域が見つかりませんでした。",
                "*Cause: Quality of Service Management (QoS) could not find the persistent storage when starting or restarting.",
                "*処置: Oracleサポート・サービスに連絡してください。"
                }
            }, // 3023

            {
                "Wlmf-3024",
                new String[]{
                "サポートされていないパラメータがサービスのクオリティ管理に渡されました。",
                "*Cause: An attempt to start Quality of Service Management (QoS) was rejected because the deployment type was specified as GLOBAL rather than LOCAL.",
                "*処置: Oracleサポート・サービスに連絡してください。"
                }
            }, // 3024

            {
                "Wlmf-3025",
                new String[]{
                "引数が無効です。引数{0}には値{1}が指定されていました。引数{2}の値{3}未満である必要があります。",
                "*Cause: The specified value of the argument was invalid.",
                "*処置: Oracleサポート・サービスに連絡してください。"
                }
            }, // 3025

            {
                "Wlmf-3026",
                new String[]{
                "これはデフォルト・ポリシーです。",
                "*Cause: None.",
                "*処置: なし。"
                }
            }, // 3026

            {
                "Wlmf-3027",
                new String[]{
                "Grid Infrastructure管理リポジトリのバージョンは、サービスのクオリティ管理(QoS)と互換性がありません。",
                "*Cause: An attempt to enable Quality of Service Management was rejected because the current version was not supported by the Grid Infrastructure Management Repository (GIMR).",
                "*処置:  Oracleサポート・サービスに連絡してください。"
                }
            }, // 3027


            /** signals the end of the list */
            {"99999"                           ,  new String[]{"ダミー・メッセージ", "Cause", "処置"}},  // 99999
        };
}
