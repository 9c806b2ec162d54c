/*
 * Supplies the Brazilian Portuguese text for the Wlmd message keys as a ListResourceBundle, chosen
 * by ResourceBundle.getBundle for the pt_BR locale. A lookup first searches this table and then
 * the less specific parent bundles, such as the plain Portuguese one and then the base one. The
 * rows have the same keys and the same three-part shape as the other locale bundles in this
 * package.
 */
package oracle.cluster.wlm.dbwlm.resources;

import java.util.ListResourceBundle;

public class WlmdMsg_pt_BR extends ListResourceBundle implements WlmdMsgID {
    /**
     * The first element of each value array is the translated message, the second is the cause
     * line kept in English, and the third is the action line, which begins with the localized
     * label.
     */
    private static final Object[][] contents;

    @Override
    public Object[][] getContents() {
        // ListResourceBundle calls this on the first key lookup and builds its own key map from
        // the rows. Later lookups use that map rather than walking the array.
        return contents;
    }

    static {
        // Placeholders bind by number, not by their place in the sentence, as in
        // java.text.MessageFormat. For example, Wlmd-2005 called with arguments ("c1", "PC7") puts
        // c1 at {0} and PC7 at {1}. A translation may move the braces around, but it must keep
        // their indices.
        contents = new Object[][]{
            {"Wlmd-2005", new String[]{"Classificador {0} do PC {1} muito longo.", "*Cause: The classifier for the specified performance class (PC) was too long.", "*Ação: Diminua o classificador no conjunto de políticas."}},
            {"Wlmd-2006", new String[]{"O tamanho total do classificador do PC {0} é muito grande.", "*Cause: In aggregate the classifiers for this performance class (PC) were too long.", "*Ação: Remova ou reduza os classificadores no conjunto de políticas."}},
            {"Wlmd-2011", new String[]{"O aplicativo DBWLM para o sistema {0} não pode ser implantado porque ainda está ativo.", "*Cause: The DBWLM application was undeployed when it was enabled.", "*Ação: Desative o aplicativo DBWLM e, em seguida, cancele sua implantação."}},
            {"Wlmd-2014", new String[]{"A infraestrutura do Oracle Clusterware reportou uma falha.", "*Cause: There was a problem in the Oracle Clusterware.", "*Ação: Verifique a exceção e, se necessário verifique os logs do Oracle Clusterware e corrija o problema reportado lá. Em seguida, ative o Gerenciamento da Qualidade do Serviço (QoS) e tente esta operação novamente."}},
            {"Wlmd-2015", new String[]{"Não foi possível recuperar a chave de configuração de QdS {0}.", "*Cause: The key did not exist in the Quality of Service Management (QoS) persistent storage.", "*Ação: Entre em contato com os Serviços de Suporte da Oracle para obter assistência."}},
            {"Wlmd-2017", new String[]{"Não foi possível recuperar as informações de credencial do banco de dados {0}.", "*Cause: An attempt to open the database wallet and read the credential information failed.", "*Ação: Reative o banco de dados do Gerenciamento da Qualidade do Serviço (QoS) do console do Enterprise Manager do referido banco de dados."}},
            {"Wlmd-2018", new String[]{"Falha na conclusão da tarefa {0}.", "*Cause: This is an internal error.", "*Ação: Forneça os logs aos Serviços de Suporte da Oracle. O Gerenciamento da Qualidade do Serviço será reiniciado automaticamente."}},
            {"Wlmd-2019", new String[]{"Foi detectada uma alteração do estado do cluster {0}. A ação solicitada pode não ser mais apropriada ou possível.", "*Cause: There was a change to the Oracle Clusterware state since the action was recommended.", "*Ação: Considere as ações de implementação da recomendação atual."}},
            {"Wlmd-2020", new String[]{"Causado Por", "*Cause:", "*Ação:"}},
            {"99999", new String[]{"Mensagem fictícia", "Cause", "Ação"}}};
    }
}
