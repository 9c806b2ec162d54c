/*
 * Supplies the Brazilian Portuguese texts for the workload-management rule messages as a Java
 * resource bundle, so `ResourceBundle.getBundle` can pick it by the `pt_BR` locale suffix on the
 * class name. Each entry pairs a string key with a message pattern. `getContents` hands the whole
 * table to `ListResourceBundle`, which builds its key lookup from it and then answers `getString`
 * and `getObject` calls. Many patterns hold numbered placeholders such as `{0}`, meant to be
 * filled in by `MessageFormat`-style formatting. Many entries come in pairs: a problem text (for
 * example `Mixed_Cpu_Types`) followed by the action text that addresses it (`Fix_Cpu_Types`).
 */
package oracle.wlm.rules;

import java.util.ListResourceBundle;

/**
 * Lookup, caching and locale fallback come from `ListResourceBundle`; this subclass only provides
 * the data. The keys must match those used by the code that asks for messages, because lookup is
 * by exact string. A key missing from this table is looked for in any parent bundle of the same
 * family. If no bundle in the chain has it, `getString` throws `MissingResourceException`.
 */
public class WLMMessages_pt_BR extends ListResourceBundle {
  /**
   * `ListResourceBundle` calls this when it first builds its lookup map, not on every message
   * request. It rejects a null key or value at that point, so every entry needs a non-null string
   * on both sides.
   */
  @Override
  public Object[][] getContents() {
    // Returns the shared static array itself rather than a copy, so the table is built once when
    // the class loads and reused. Changing its rows through this reference would change them for
    // any later load of the bundle.
    return contents;
  }


  /**
   * Each row is `{ key, pattern }`, with the key in column 0 and the Portuguese pattern in column
   * 1. Placeholder numbers refer to argument positions, not to order in the sentence.
   * `Mixed_Cpu_Settings`, for instance, uses `{0}` through `{6}`, so it needs seven arguments:
   * pool, first server, its thread count, its core count, second server, its thread count and its
   * core count. `Err_BoxesNR` writes `''` because, under `MessageFormat` rules, a doubled
   * apostrophe prints one quote, while a lone apostrophe starts a quoted run that shows
   * placeholders literally. `SP_Violation` ends with a line break, the label "Causa: " and a
   * trailing space, and `Action` starts with a line break, so text joined after each follows its
   * label. `GIMR_Action` is just `{0}`, so the formatted result is the first argument unchanged.
   */
  static private final Object[][] contents = {
                                              { "All_Is_Well", "Nenhuma ação é necessária: todos os objetivos de desempenho estão sendo atingidos." },
                                              { "NoRcmdAction", "Nenhuma ação é possível com as atuais restrições de política." },
                                              { "No_Applicable_Knob", "Nenhuma ação está disponível: o recurso de destino não pode ser gerenciado." },
                                              { "No_Help", "Nenhuma ação é recomendável com as atuais restrições de política." },
                                              { "CollectingData", "Coletando os dados necessários para fazer uma recomendação." },
                                              { "Not_Applicable", "Este tipo de ação não é recomendado para o recurso {0}." },
                                              { "SP_Violation", "Violação no Pool de Servidores {0}.\nCausa: " },
                                              { "Action", "\nAção: " },
                                              { "Shrink_SP", "Diminuir tamanho do Pool do Servidor {0} de {1} para {2}." },
                                              { "Grow_SP", "Aumentar tamanho do Pool do Servidor {0} de {1} para {2}." },
                                              { "Less_Cpu", "Diminuir contagem de CPU para a Fatia {0} de {1} para {2}." },
                                              { "More_Cpu", "Aumentar contagem de CPU para a Fatia {0} de {1} para {2}." },
                                              { "Less_Shares", "Diminuir compartilhamentos de CPU para o PDB {0} de {1} para {2}." },
                                              { "More_Shares", "Aumentar compartilhamentos de CPU para o PDB {0} de {1} para {2}." },
                                              { "Promote_PC", "Promover {0} do Grupo de Consumidores {1} para o Grupo de Consumidores {2}." },
                                              { "Demote_PC", "Rebaixar {0} do Grupo de Consumidores {1} para o Grupo de Consumidores {2}." },
                                              { "Promote_PC_AIP", "{0} promovido do Grupo de Consumidores {1} para o Grupo de Consumidores {2}. Recurso {3} realocado para ajudar na Classe de Desempenho {4}." },
                                              { "Demote_PC_AIP", "{0} rebaixado do Grupo de Consumidores {1} para o Grupo de Consumidores {2}. Recurso {3} realocado para ajudar na Classe de Desempenho {4}." },
                                              { "Move_Cpus_AIP", "1 CPU no Pool de Servidores {0} movida da Fatia {1} para a Fatia {2}. Recurso {3} realocado para ajudar na Classe de Desempenho {4}." },
                                              { "Move_Multi_Cpus_AIP", "{0} CPUs Movidas no Pool de Servidores {1} da Fatia {2} para a Fatia {3}. Recurso {4} realocado para ajudar a Classe de Desempenho {5}." },
                                              { "Move_Cpus_Generic_AIP", "1 CPU no Nó {0} movida da Fatia {1} para a Fatia {2}. Recurso {3} realocado para ajudar na Classe de Desempenho {4}." },
                                              { "Move_Shares_AIP", "{0} compartilhamentos de CPU movidos do PDB {1} para PDB {2}. Recurso Realocado {3} para ajudar a Classe de Desempenho {4}." },
                                              { "Move_Servers_AIP", "1 servidor movido do Pool de Servidores {0} para o Pool de Servidores {1}. Recurso {2} realocado para ajudar na Classe de Desempenho {3}." },
                                              { "Eval_RcvrVal", "Espera-se que o valor PSM do beneficiário seja alterado pelos pontos percentuais {0}." },
                                              { "Eval_NetVal", "Espera-se que a soma de todos os valores PSM seja alterada pelos pontos percentuais {0}." },
                                              { "Eval_Rcvr", "Não vale a pena executar esta ação: ela não ajuda o beneficiário o suficiente." },
                                              { "Eval_Net", "Não vale a pena executar esta ação: de forma geral, ela prejudica mais do que ajuda." },
                                              { "Eval_Viol", "Não vale a pena executar esta ação: ela causa novas violações a um trabalho classificado como igual ou superior." },
                                              { "Eval_OK", "Esta ação é uma candidata para recomendação." },
                                              { "Err_NoTRes", "Aparentemente, {0} não está usando qualquer recurso; nenhum recurso de destino foi identificado." },
                                              { "TargetPC", "{0} portanto é a classe de desempenho para ajuda nesta iteração." },
                                              { "TargetResource", "A maior espera por solicitação de {0} é para o Recurso {1} no Pool de Servidores {2}." },
                                              { "No_Donor_PCs", "Não há classes de desempenho candidatas das quais usar o recurso de destino." },
                                              { "RM_Not_Possible", "Nenhuma ação do Gerenciador de Recursos do Banco de Dados possível." },
                                              { "Donor_PC_Name", "O Gerenciamento da Qualidade do Serviço não pôde ajudar {0} às custas de {1}:" },
                                              { "Donor_PC_Why_U", "{0} é outra classe de desempenho que está usando o recurso {1} no Pool de Servidores {2}." },
                                              { "Donor_PC_Why_U_Generic", "{0} é outra classe de desempenho que está usando o Recurso {1} no Nó {2}." },
                                              { "Donor_PC_Why_NotV", "{0} não está violando atualmente seu objetivo de desempenho." },
                                              { "Donor_PC_Why_Imp", "O Objetivo de Desempenho {0} é de uma classificação menor do que o Objetivo de Desempenho {1}." },
                                              { "Err_BoxesNR", "Caixas Propostas marcadas como ''Não Obrigatório'', mas há uma classe de desempenho de destino." },
                                              { "No_Donor_SPs", "Não foi encontrado nenhum pool de servidores que possa ser um doador." },
                                              { "Donor_SP_Name", "O Gerenciamento da Qualidade do Serviço conseguiu mover os servidores do Pool de Servidores {0} para o Pool de Servidores {1}:" },
                                              { "Donor_SP_Why", "O tamanho atual do Pool de Servidores {0} é maior que o tamanho mínimo configurado." },
                                              { "Adj_SP_Sizes", "Ajuste os tamanhos do pool de servidores." },
                                              { "ASpS_NotP_NoDonor", "Uma ação desse tipo não é possível: não foi encontrado nenhum pool de servidores que possa ser um doador." },
                                              { "ASpS_NotR_NoHelp", "Este tipo de ação não é recomendado: não foi encontrado nenhum ajuste útil." },
                                              { "ASpS_NotP_AtMax", "Uma ação desse tipo não é possível: o pool de servidores de destino já está no tamanho máximo." },
                                              { "ASpS_Rejects", "Todas as alterações nos possíveis servidores únicos foram analisadas." },
                                              { "ASpS_See_Below", "Os ajustes avaliados e rejeitados estão listados abaixo." },
                                              { "ASpS_One_Action", "Apenas uma movimentação de servidor foi avaliada - aquela recomendada acima." },
                                              { "Move_Servers", "Mova o servidor {0} do Pool de Servidores {1} para o Pool de Servidores {2}:" },
                                              { "Adj_SP_Slice_Cpus", "Ajuste as contagens de CPU em fatias do pool de servidores." },
                                              { "ASpSC_NotP_NoDonor", "Uma ação desse tipo não é possível: nenhuma fatia que possa ser um doador foi encontrada." },
                                              { "ASpSC_NotR_NoHelp", "Este tipo de ação não é recomendado: não foi encontrado nenhum ajuste útil." },
                                              { "ASpSC_Rejects", "Todas as possíveis alterações de CPU única foram analisadas." },
                                              { "ASpSC_One_Action", "Apenas uma movimentação de CPU foi avaliada - aquela recomendada acima." },
                                              { "Move_Cpus", "Mova 1 CPU no Pool de Servidores {0} da Fatia {1} para a Fatia {2}." },
                                              { "Move_Multi_Cpus", "Mova {0} CPUs no Pool de Servidores {1} da Fatia {2} para a Fatia {3}." },
                                              { "Move_Cpus_Generic", "Mova 1 CPU no nó {0} da Fatia {1} para a Fatia {2}." },
                                              { "Err_CgmNR", "Proposta de Remapeamento do Grupo de Consumidores marcada como \"Não Obrigatório\", mas há uma classe de desempenho de destino." },
                                              { "Change_Cgm", "Altere a classe de desempenho para mapeamentos de grupo de consumidores." },
                                              { "Cgm_Help_Who", "Ajude {0} às custas de uma das classes de desempenho doadoras mencionadas acima." },
                                              { "Cgm_NotP_NoDonor", "Uma ação desse tipo não é possível: nenhuma classe de desempenho que possa ser uma doadora foi encontrada." },
                                              { "Cgm_NotR_NoHelp", "Ação não recomendada: nenhuma das alterações avaliadas vale a pena." },
                                              { "Cgm_NotP_AtMax", "Uma ação desse tipo não é possível: a classe de desempenho de destino não pode ser movida para cima, e nenhum dos doadores pode ser movido para baixo." },
                                              { "Cgm_Rejects", "Todas as possíveis alterações no mapeamento único foram analisadas." },
                                              { "Cgm_See_Below", "As alterações avaliadas e rejeitadas são listadas abaixo." },
                                              { "Cgm_One_Action", "Somente um remapeamento foi avaliado - aquele recomendado acima." },
                                              { "Adj_PDB_Shares", "Ajuste os compartilhamentos de PDB." },
                                              { "APdbS_NotP_NoDonor", "Este tipo de ação não é possível: não foi encontrado qualquer PDB doador em potencial." },
                                              { "APdbS_NotP_NotCDB", "Este tipo de ação não é aplicável para bancos de dados diferentes de CDB." },
                                              { "APdbS_NotP_AtMax", "Este tipo de ação não é possível: o PDB de destino tem o número máximo permitido de compartilhamentos de CPU." },
                                              { "APdbS_Rejects", "Todas as potenciais alterações de compartilhamento de CPU de cada PDB doador foram analisadas." },
                                              { "APdbS_One_Action", "Somente uma realocação de compartilhamento de CPU foi avaliada - a recomendada." },
                                              { "Move_Shares", "Mova {0} compartilhamentos de CPU do PDB {1} para o PDB {2}." },
                                              { "WhatIf_Lambda", "Demanda de {0} alterada de {1} solicitações/seg. para {2} solicitações/seg." },
                                              { "WhatIf_User", "Definições de botão e demanda (solicitações por segundo) fornecidas pelo usuário." },
                                              { "Unk_Rej_Act", "Tipo de Ação Desconhecido Rejeitado: {0}" },
                                              { "WhatIf_Error", "Não foi possível executar a Análise de Possibilidade." },
                                              { "Old_WhatIf_Cause", "Causa: O Gerenciamento da Qualidade do Serviço (QoS) não pôde executar a \'Análise de Possibilidade\' porque seu timestamp é inválido ou expirou." },
                                              { "Old_WhatIf_Action", "Ação: Execute outra Análise de Possibilidade." },
                                              { "Multi_Inst_Same_DB", "O servidor {0} estava executando várias instâncias do Banco de Dados {1}, inclusive {2} e {3}." },
                                              { "Move_Instance", "Mova uma ou mais instâncias do servidor." },
                                              { "Server_In_Multi_Pools", "Foi reportado que o servidor {0} está em vários pools de servidores, inclusive {1} e {2}." },
                                              { "Call_Support", "Entre em contato com o Suporte Técnico da Oracle para obter assistência." },
                                              { "PhysCpu_Mismatch", "As contagens de CPU física do servidor {0} estão inconsistentes; a instância {1} reporta {2}, enquanto a {3} reporta {4}." },
                                              { "PhysCpu_Varies", "Os servidores do Pool de Servidores {0} têm contagens de CPU física diferentes; o servidor {1} reporta {2}, enquanto a {3} reporta {4}." },
                                              { "Move_Problem_Servers", "Mova os servidores incompatíveis do pool de servidores." },
                                              { "ConfigCpu_Varies", "No Pool de Servidores {0}, a contagem de CPUs configuradas do banco de dados {1} varia; a instância {2} reporta {3}, enquanto a {4} reporta {5}." },
                                              { "Uniform_Cpus", "Configure as contagens de CPU da instância uniformemente em todo o pool de servidores." },
                                              { "Too_many_Cpus_used", "O servidor {0} no Pool de Servidores {1} está executando várias instâncias do banco de dados configuradas para usar {2} CPUs no total; somente {3} CPUs físicas estão disponíveis." },
                                              { "Reduce_Cpus", "Reduza o número de CPUs usadas pelas instâncias do banco de dados." },
                                              { "Cpus_Not_Known", "Todas as instâncias de {0} no Pool de Servidores {1} tiveram problemas ao detectar as contagens da CPU." },
                                              { "SpType_Mismatch", "Foi descoberto que o Pool de Servidores {0} é do tipo {1}, mas o tipo esperado pelo Conjunto de Políticas atual é {2}." },
                                              { "Fix_PolicySet", "Altere o Conjunto de Políticas para corresponder ao tipo de pool de servidores real." },
                                              { "Invalid_Metrics", "As métricas coletadas da Instância {0} do Banco de Dados {1} não correspondem às classes de desempenho do Conjunto de Políticas atual." },
                                              { "Invalid_CPUs", "Os dados coletados da Instância {0} do Banco de Dados {1} são inválidos." },
                                              { "DB_NotEnabled", "Problema de segurança ao estabelecer conexão com o banco de dados {0}." },
                                              { "DB_Wide_Problem", "Problema de configuração (SQLException: {0}) encontrado para o Banco de Dados {1}." },
                                              { "Enable_DB", "Ative o banco de dados do Gerenciamento de QoS." },
                                              { "DisableEnable_DB", "Desative e ative o banco de dados do Gerenciamento de QoS." },
                                              { "Run_Scripts", "Execute os scripts de catálogo e catproc do banco de dados; caso contrário, entre em contato com o Suporte Técnico da Oracle." },
                                              { "RM_NotOn", "Problema de configuração (SQLException: {0}) encontrado para o Banco de Dados {1}. O Gerenciador de Recursos não está ativado." },
                                              { "Enable_RM", "Ative o Oracle Database Resource Manager." },
                                              { "Activate_RMPlan", "Certifique-se de que APPQOS_PLAN do Gerenciador de Recursos esteja ativo sempre que a opção Gerenciamento de QoS estiver ativada." },
                                              { "Singleton_Service", "O Pool de Servidores {0} está executando o Serviço Único {1} mas tem um tamanho máximo configurado de {2}." },
                                              { "Move_Singleton", "Mova o serviço único para um pool de servidores com tamanho máximo de um ou altere o tamanho máximo desse pool de servidores para um." },
                                              { "Incorrect_RMplan", "O plano de gerenciamento de recursos usado no Banco de Dados {0} não estava correto." },
                                              { "Inst_Count", "O Pool de Servidores {0} tem {1} servidores, mas está executando {2} instâncias do Banco de Dados {3}." },
                                              { "Make_Uniform", "Verifique se todos os servidores do pool estão executando uma instância de cada banco de dados do pool de servidores." },
                                              { "Large_Lag", "Não é possível coletar dados da atual configuração de pool de servidores." },
                                              { "Bad_Value", "O resultado da consulta de recursos de banco de dados retornou um valor inválido para o recurso {0} do Banco de Dados {1}." },
                                              { "Version_NotSupported", "O resultado da consulta de recursos de banco de dados retornou uma versão {0} não suportada do Banco de Dados {1}." },
                                              { "Missing_Package", "O pacote DBMS_WLM esperado no Banco de Dados {0} está ausente ou corrompido." },
                                              { "No_Cpu_Info", "A informação do tipo de CPU não está disponível para qualquer servidor do Pool de Servidores {0}." },
                                              { "Missing_Cpu_Info", "A informação do tipo de CPU não está disponível para um ou mais servidores do Pool de Servidores {0}, inclusive o servidor {1}." },
                                              { "Fix_MgmtDB_Collector", "Verifique se o serviço de Monitoramento de Integridade do Cluster está em execução em todos os servidores." },
                                              { "MgmtDB_Security", "Um problema de segurança ocorreu ao estabelecer conexão com o Repositório de Gerenciamento do Grid Infrastructure." },
                                              { "Enable_GIMR", "Defina a senha de Gerenciamento de QoS no Repositório de Gerenciamento do Grid Infrastructure." },
                                              { "GIMR_Error", "Erro {0} do GIMR ao extrair informações obrigatórias do Repositório de Gerenciamento do Grid Infrastructure." },
                                              { "GIMR_Action", "{0}" },
                                              { "MgmtDB_Bad_Data", "O Repositório de Gerenciamento do Grid Infrastructure retornou dados inválidos." },
                                              { "Mixed_Cpu_Types", "O tipo de CPU não é uniforme no Pool de Servidores {0}. Os tipos encontrados incluem {1} e {2}." },
                                              { "Fix_Cpu_Types", "Assegure-se de que todos os servidores tenham o mesmo tipo de CPU." },
                                              { "Mixed_Cpu_Settings", "As vertentes de CPU por núcleo não são uniformes no Pool de Servidores {0}. O Servidor {1} tem {2} vertentes e {3} núcleos, enquanto o Servidor {4} tem {5} vertentes e {6} núcleos." },
                                              { "Fix_Cpu_Settings", "Assegure-se de que todos os servidores tenham o mesmo número de vertentes por núcleo." },
                                              { "Cpu_Info_Problem", "O Pool de Servidores {0} teve problemas ao coletar informações de tipo de CPU." },
                                              { "Unknown_Cpu_Type", "O tipo de CPU {0} encontrado no Pool de Servidores {1} não é suportado para gerenciamento." },
                                              { "Unknown_Cpu_Setting", "As CPUs do Pool de Servidores {0} estão sendo executadas em uma configuração de vertentes por núcleo que não é suportada para gerenciamento." },
                                              { "Disable_Mgmt_Mode", "Assegure-se de que todas as Classes de Desempenho que estão em execução no Pool de Servidores {0} tenham a opção Somente Medida marcada na política atual." },
                                              { "Memory_risk_level", "O nível de risco de pressão da memória do servidor {0} é {1}." },
                                              { "Reduce_memory_use", "Reduza o uso da memória neste servidor." },
                                              { "Server_pool_risk_level", "O nível de risco de pressão da memória do Pool de Servidores {0} é {1}." },
                                              { "Address_server_risk", "Verifique os níveis de risco do servidor neste pool e corrija-os." },
                                              { "Stop_work", "Interrompa todo trabalho em andamento {0}." },
                                              { "MPA_Rejects", "Um problema de pressão da memória foi detectado." },
                                              { "no_MPA_data_available", "Nenhum dado de Análise da Pressão da Memória está disponível." } };

}
