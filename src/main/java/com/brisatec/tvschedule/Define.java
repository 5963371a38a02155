package com.brisatec.tvschedule;

/**
 * Shared constants. Several int codes overlap, for example TITLE, SWAP_AFTER and SINGLE_DELETE are
 * all 1, so they are only meaningful within their own group.
 */
public class Define {
    // 패키지 클래스

    /* 공통 사용 */
    static final String SPF_NAME = "alarm_list";  // shared preference file name
    static final String SPF = "first_exec";
    /**
     * This table name matches the one AlramPopup writes to. The file name alarm_list1.db there is
     * passed separately.
     */
    static final String ALARM_LIST_DB = "alarm_list1";
    static final String ADD_DATA = "999";
    static final int NONE = 27;
    static final int RELOAD_DATA = 30;

    static final int NORMAL = 0;
    static final int HIGHLIGHT = 2;
    static final int HIGHLIGHT_DEFAULT = 99;

    /* 채널 관련 */
    static final int KT = 21;
    static final int LG = 22;
    static final int SK = 23;
    static final int SKYLIFE = 24;

    /* 채널 관련 끝 */
    static int addRefeshData = 0;       // 채널이 추가된 후 데이터 갱신 여부 결정 (상태 조정)

    static final int ADD_BROADCAST_RESULT = 0;          // 방송 추가 성공 or 실패 (결과 return)
    static final int NOT_RELOAD_DATA = 31;              // 데이터 리로드 할 필요 없는 경우
    static final int NEXT_BROADCAST_YES = 28;           // 아직 남은 방송이 있을 경우
    static final int NEXT_BROADCAST_NO = 29;            // 차례가 없는 방송일 경우

    // 채널 순서 바꾸기에서 사용
    static final int TITLE = 1;
    static final int SWAP_BEFORE = 0;
    static final int SWAP_AFTER = 1;

    // 자세히 보기에서 사용
    static int TITLE_MAX_LEN = 20;
    static int PREVIEW_MAX_LEN = 30;

    /* Alram 삭제 관련 */
    static int SINGLE_DELETE = 1;
    static int MULTI_DELETE = 2;

    /* Ad app 정렬 선택 관련*/
    static final int ALIGN_APPNAME_NEW = 1;
    static final int ALIGN_APPNAME_OLD = 2;
    static final int ALIGN_APPSIZE_LARGE = 3;
    static final int ALIGN_APPSIZE_SMALL = 4;
    static final int ALIGN_APPINSTALL_DATE_NEW = 5;
    static final int ALIGN_APPINSTALL_DATE_OLD = 6;

    static final int REQUEST_PERMISSION = 300;

}
