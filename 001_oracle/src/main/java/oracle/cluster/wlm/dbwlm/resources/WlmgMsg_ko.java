/*
 * Supplies the Korean texts for the same Wlmg message keys as a ListResourceBundle.
 * ResourceBundle.getBundle selects the class for a Korean locale by its _ko suffix, reads the
 * table once through getContents, and then serves lookups from it. Every value is a String array
 * of template, cause and action rather than a single String, so a caller must fetch it with
 * getObject or getStringArray and then format element 0 itself.
 */
package oracle.cluster.wlm.dbwlm.resources;

import java.util.ListResourceBundle;

/**
 * Only getContents is overridden; any key absent from this table falls through to the parent
 * bundles that ResourceBundle links for less specific locales.
 */
public class WlmgMsg_ko extends ListResourceBundle implements WlmgMsgID {
   /**
    * Hands back the static table directly with no copy. The bundle machinery copies it into its
    * own map on first access and rejects a null key or value with NullPointerException at that
    * point.
    */
   public Object[][] getContents() {
      return contents;
   }

   /**
    * Element 0 of each array is the Korean template, with {0}, {1} and {2} as positional
    * arguments; for example, Wlmg-1015 needs a server name and a risk level. Element 1 is an
    * English cause text and element 2 a Korean action. In Wlmg-1018 the "\n" starts the cleared
    * violation text in {1} on its own line. The last key, 99999, holds only placeholder words.
    */
   private static final Object[][] contents = new Object[][]{{"Wlmg-1000", new String[]{"QoS 팩토리를 시작했습니다.", "*Cause: The Quality of Service (QoS) service factory was started.", "*조치: 없음."}}, {"Wlmg-1001", new String[]{"{0} 시스템의 QoS 서비스를 성공적으로 인스턴스화했습니다.", "*Cause: The Quality of Service (QoS) service was successfully started for the given system.", "*조치: 없음."}}, {"Wlmg-1002", new String[]{"QoS 팩토리를 정지했습니다.", "*Cause: The Quality of Service (QoS) service factory was stopped.", "*조치: 없음."}}, {"Wlmg-1003", new String[]{"{0} 시스템의 QoS 서비스를 성공적으로 정지했습니다.", "*Cause: The Quality of Service (QoS) service for the given system was stopped.", "*조치: 없음."}}, {"Wlmg-1004", new String[]{"{0} 시스템의 QoS 서비스를 성공적으로 삭제했습니다.", "*Cause: The Quality of Service (QoS) service for the given system was destroyed.", "*조치: 없음."}}, {"Wlmg-1005", new String[]{"{0} 시스템의 QoS 서비스를 성공적으로 사용으로 설정했습니다.", "*Cause: The Quality of Service (QoS) service for the given system was enabled.", "*조치: 없음."}}, {"Wlmg-1006", new String[]{"{0} 시스템의 QoS 서비스를 성공적으로 사용 안함으로 설정했습니다.", "*Cause: The Quality of Service (QoS) service for the given system was disabled.", "*조치: 없음."}}, {"Wlmg-1007", new String[]{"작업 ID [{0}], 작업 {1}에 대한 구현 작업", "*Cause: An implement operation was performed for the given Action ID.", "*조치: 없음."}}, {"Wlmg-1008", new String[]{"새 정책 집합이 활성화된 {0} 정책과 함께 사용으로 설정되었습니다.", "*Cause: A new Policy Set was submitted and specified policy activated.", "*조치: 없음."}}, {"Wlmg-1009", new String[]{"{0} 정책이 활성화되었습니다.", "*Cause: The specified policy has been activated.", "*조치: 없음."}}, {"Wlmg-1010", new String[]{"MPA 데이터 소스를 사용할 수 없습니다. 사용 가능한 MPA 권고가 없습니다.", "*Cause: CHM is not available.", "*조치: CHM을 재시작하십시오."}}, {"Wlmg-1011", new String[]{"현재 MPA 데이터 소스가 온라인 상태입니다.", "*Cause: The data source for memory data has been restored.", "*조치: 없음."}}, {"Wlmg-1012", new String[]{"예외사항으로 인해 {0} 시스템에 대한 서비스가 사용 안함으로 설정되었습니다.", "*Cause: The service has been disabled because it encountered an exception.", "*조치: 추적 로그에서 자세한 내용을 확인하고 오류를 해결한 후 다시 사용으로 설정하십시오."}}, {"Wlmg-1013", new String[]{"서버 풀 {0}에 위반 사항이 있습니다. 문제: {1} 해결 방법: {2}", "*Cause: The specified violation was detected in the server pool.", "*조치: 메시지에서 위반 사항 뒤에 제공되는 해결 방법에 따라 메시지에 보고된 특정 위반을 해결하십시오."}}, {"Wlmg-1014", new String[]{"서버 풀 {0}의 위반 위험 레벨이 {1}입니다.", "*Cause: Servers in the specified pool are under elevated memory pressure.", "*조치: 서버 메모리 압력을 확인하고 해당 서버의 메모리 사용량을 줄이십시오."}}, {"Wlmg-1015", new String[]{"{0} 서버의 위반 위험 레벨이 {1}입니다. 더 이상 새 접속 요청이 승인되지 않습니다.", "*Cause: The specified server is under elevated memory pressure.", "*조치: 서버의 메모리 사용량을 줄이십시오."}}, {"Wlmg-1016", new String[]{"서버 풀 {0}의 메모리 압력이 정상으로 돌아왔습니다.", "*Cause: Memory use in the servers in the specified pool is normal.", "*조치: 없음."}}, {"Wlmg-1017", new String[]{"{0} 서버의 메모리 압력이 정상으로 돌아왔습니다. 이제 새 접속 요청이 승인됩니다.", "*Cause: Memory use on the specified server is normal.", "*조치: 없음."}}, {"Wlmg-1018", new String[]{"서버 풀 {0}에서 다음 위반 사항이 해결되었습니다. \n {1}", "*Cause: The specified violation was corrected in the server pool.", "*조치: 없음."}}, {"Wlmg-1019", new String[]{"제출된 QoS 정책 집합에 따라 클러스터웨어 서버 풀이 관리되고 있습니다.", "*Cause: The QoS policy set that has been submitted can manage clusterware server pools.", "*조치: 없음."}}, {"Wlmg-1020", new String[]{"제출된 QoS 정책 집합에 따라 클러스터웨어 서버 풀이 관리되고 있지 않습니다.", "*Cause: The QoS policy set that has been submitted cannot manage clusterware server pools because it contains only the Default Policy.", "*조치: 없음."}}, {"99999", new String[]{"더미 메시지", "Cause", "조치"}}};
}
