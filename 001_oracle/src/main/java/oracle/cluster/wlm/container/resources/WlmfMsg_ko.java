/*
 * Supplies the Korean text for the WLM-F message catalog as a ListResourceBundle whose contents
 * map message IDs such as "Wlmf-3002" to a three-string array. In each array, the first string is
 * the user-facing message, the second is the cause line (still in English here) and the third is
 * the action line. The message strings carry positional placeholders like {0} and {1} that a
 * caller fills in. The Java ResourceBundle machinery calls getContents when it first needs a key
 * and builds its own lookup table from the returned rows. Later lookups read that table rather
 * than scanning the array.
 */
package oracle.cluster.wlm.container.resources;

import java.util.ListResourceBundle;

/**
 * List of messages (Korean) used  by WLM-F.
 *
 */
public class WlmfMsg_ko extends ListResourceBundle implements WlmfMsgID {
    /**
     * List of messages for WLM-F in the Korean language.
     *
     * @return array of messages.
     */
    public Object[][] getContents() {
        // Returns the same static array on every call rather than building a new one.
        // ListResourceBundle reads it once to fill its key map, so later lookups do not depend on
        // this method. Each value is a String[], not a String, so it has to be read with getObject
        // or getStringArray. ResourceBundle.getString on one of these keys would fail with a
        // ClassCastException.
        return contents;
    }

    private static final Object[][] contents = {
        {
            "Wlmf-3002", new String[] {
                "QoS(서비스 품질) 관리 사용자 {0}이(가) 이 작업 {1}을(를) 수행할 수 있는 권한이 없습니다.",
                "*Cause: The Quality of Service Management (QoS) user did not have the persmission to perform this operation.",
                "*조치: QoS 사용자가 표시된 작업을 수행할 수 있도록 하려면 JAVA 보안 정책 설정을 확인하고 QoS 사용자에게 적용 가능한 보안 권한을 부여하십시오."
            }
        },
        {
            "Wlmf-3003", new String[] {
                "QoS(서비스 품질) 관리 서비스 사용자에게 현재 액세스 제어 컨텍스트 {0}과(와) 관련된 JAVA 보안 주체를 검색하는 데 필요한 권한이 없습니다.",
                "*Cause: The Quality of Service Management (QoS) user did not have the necessary permissions to retrieve the JAVA security Subject within the current access control context.",
                "*조치: QoS 사용자가 JAVA 보안 주체를 검색할 수 있도록 하려면 보안 정책 설정을 확인하고 이 사용자에게 적용 가능한 권한을 부여하십시오."
            }
        },
        {
            "Wlmf-3004", new String[] {
                "버전 검사를 실패했거나 수행하지 않았습니다. 작업을 수행할 수 없습니다.",
                "*Cause: The operation to exchange the supported version numbers between the server and the client had not been called or had failed.",
                "*조치: 내부 오류입니다. 오라클 고객 지원 센터로 문의하십시오."
            }
        },
        {
            "Wlmf-3005", new String[] {
                "애플리케이션 .ear 파일이 손상되었습니다.",
                "*Cause: Quality of Service Management (QoS) .ear file was corrupt.",
                "*조치: 오라클 고객 지원 센터로 문의하십시오."
            }
        },
        {
            "Wlmf-3006", new String[] {
                "지원되지 않는 버전입니다. 클라이언트는 버전 {0} - {1}을(를) 지원합니다.",
                "*Cause: An attempt to start the Quality of Service Management (QoS) failed because the client's version was not supported by the QoS.",
                "*조치: 오라클 고객 지원 센터로 문의하십시오."
            }
        },
        {
            "Wlmf-3007", new String[] {
                "필요한 정책 집합이 존재하지 않습니다.",
                "*Cause: There was no policy set in persistent storage.",
                "*조치: 새 정책 집합을 생성하십시오."
            }
        },
        {
            "Wlmf-3008", new String[] {
                "부적합한 인수. {0} 인수가 {1} 값으로 제공되었습니다.",
                "*Cause: The specified value of the argument was invalid.",
                "*조치: 오라클 고객 지원 센터로 문의하십시오."
            }
        },
        {
            "Wlmf-3009", new String[] {
                "정책 집합이 손상되었습니다.",
                "*Cause: The Quality of Service Management (QoS) policy set retrieved from persistent storage was corrupt.",
                "*조치: 새 정책 집합을 생성하고 QoS(서비스 품질) 관리를 사용으로 설정하십시오."
            }
        },
        {
            "Wlmf-3010", new String[] {
                "QoS 영구 저장 영역에 정책 집합이 없습니다.",
                "*Cause: The policy set was not found in Quality of Service Management (QoS) persistent storage.",
                "*조치: 새 정책 집합을 생성하고 QoS(서비스 품질) 관리를 사용으로 설정하십시오."
            }
        },
        {
            "Wlmf-3011", new String[] {
                "QoS가 사용으로 설정되지 않았습니다.",
                "*Cause: Quality of Service Management (QoS) was not enabled for this operation.",
                "*조치: QoS(서비스 품질) 관리를 사용으로 설정하고 작업을 재시도하십시오."
            }
        },
        {
            "Wlmf-3012", new String[] {
                "{0} 구성 요소 상태를 {1}에서 {2}(으)로 전환하려고 했지만, 현재 상태가 {3}이며 잘못된 상태입니다.",
                "*Cause: This is an internal error.",
                "*조치: 추적 정보와 함께 오라클 고객 지원 센터로 문의하십시오. QoS(서비스 품질) 관리가 자동으로 재시작됩니다."
            }
        },
        {
            "Wlmf-3013", new String[] {
                "QoS 구현 작업 ID {0}이(가) 만료되었습니다.",
                "*Cause: The Quality of Service Management (QoS) implement action ID has expired.",
                "*조치: 현재 권장 사항을 구현하십시오."
            }
        },
        {
            "Wlmf-3014", new String[] {
                "가정 분석을 수행할 수 없습니다.",
                "*Cause: Quality of Service Management (QoS) is unable to perform the What If Analysis because its timestamp is invalid or expired.",
                "*조치: 다른 가정 분석을 수행하십시오."
            }
        },
        {
            "Wlmf-3015", new String[] {
                "{0} 작업이 진행 중이며 {1}에 완료됩니다. 현재 시간은 {2}입니다.",
                "*Cause: Unable to execute the action because a previous action has not completed.",
                "*조치: 현재 작업이 완료될 때까지 기다리십시오."
            }
        },
        {
            "Wlmf-3016", new String[] {
                "내부 오류가 발생했습니다.",
                "*Cause: This is an internal error.",
                "*조치: QoS(서비스 품질) 관리 로그 정보와 함께 오라클 고객 지원 센터로 문의하십시오. 클러스터웨어가 QoS(서비스 품질) 관리를 자동으로 재시작했습니다."
            }
        },
        {
            "Wlmf-3017", new String[] {
                "운영체제에서 실패를 보고했습니다.",
                "*Cause: There was a problem in the operating system.",
                "*조치: 예외 사항 및 함께 표시되는 오류 메시지에서 세부정보를 확인하고 문제를 해결한 후 QoS(서비스 품질) 관리를 사용으로 설정하십시오."
            }
        },
        {
            "Wlmf-3018", new String[] {
                "QoS 서비스가 필요한 상태가 아닙니다.",
                "*Cause: Quality of Service Management (QoS) was not in the correct state to perform the requested operation.",
                "*조치: 작업을 바로 재시도하십시오."
            }
        },
        {
            "Wlmf-3019", new String[] {
                "필요한 라이브러리를 로드할 수 없습니다.",
                "*Cause: A library which Quality of Service Management (QoS) depends upon could not be loaded.",
                "*조치: 오라클 고객 지원 센터로 문의하십시오."
            }
        },
        {
            "Wlmf-3020", new String[] {
                "요청된 작업이 구현되지 않았습니다.",
                "*Cause: Quality of Service Management (QoS) detected a change in system state that invalidated the performance projections.",
                "*조치: 현재 권장 사항을 구현하십시오."
            }
        },
        {
            "Wlmf-3021", new String[] {
                "영구 키 {0}에 부적합한 값이 있습니다.",
                "*Cause: Quality of Service Management (QoS) found a corrupt key value in its attempt to retrieve data from the persistent store when starting or restarting.",
                "*조치: 오라클 고객 지원 센터로 문의하십시오."
            }
        },
        {
            "Wlmf-3022", new String[] {
                "정책 집합 또는 정책이 손상되었습니다.",
                "*Cause:  Quality of Service Management could not be restarted because it could not read its configuration data from the cluster registry.",
                "*조치: 오라클 고객 지원 센터로 문의하십시오."
            }
        },
        {
            "Wlmf-3023", new String[] {
                "영구 저장 영역을 찾을 수 없습니다.",
                "*Cause: Quality of Service Management (QoS) could not find the persistent storage when starting or restarting.",
                "*조치: 오라클 고객 지원 센터로 문의하십시오."
            }
        },
        {
            "Wlmf-3024", new String[] {
                "지원되지 않는 매개변수가 QoS(서비스 품질) 관리에 전달되었습니다.",
                "*Cause: An attempt to start Quality of Service Management (QoS) was rejected because the deployment type was specified as GLOBAL rather than LOCAL.",
                "*조치: 오라클 고객 지원 센터로 문의하십시오."
            }
        },
        {
            "Wlmf-3025", new String[] {
                "인수가 부적합합니다. 값이 {1}인 {0} 인수가 제공되었지만, 이 인수는 값이 {3}인 {2} 인수보다 작아야 합니다.",
                "*Cause: The specified value of the argument was invalid.",
                "*조치: 오라클 고객 지원 센터로 문의하십시오."
            }
        },
        {
            "Wlmf-3026", new String[] {
                "기본 정책입니다.",
                "*Cause: None.",
                "*조치: 없음."
            }
        },
        {
            "Wlmf-3027", new String[] {
                "Grid Infrastructure Management Repository 버전이 QoS(서비스 품질) 관리와 호환되지 않습니다.",
                "*Cause: An attempt to enable Quality of Service Management was rejected because the current version was not supported by the Grid Infrastructure Management Repository (GIMR).",
                "*조치:  오라클 고객 지원 센터로 문의하십시오."
            }
        },
        {
            "99999", new String[] {
                "더미 메시지",
                "Cause",
                "조치"
            }
        }
    };
}
