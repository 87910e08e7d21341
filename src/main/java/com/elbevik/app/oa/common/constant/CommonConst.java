/*
 * Collects the app's shared integer and string codes in one place: integers that label request and
 * result cases, and short strings for list tabs, audit and process states, function entries, leave
 * options and attendance codes. Nothing here holds state or runs logic. Callers compare against
 * these values, so the value is what must match. Renaming a field changes nothing, while changing
 * a value changes every comparison that uses it. Several string values are shared by more than one
 * module (for example "mysq" and "mysh"), so the module reading a value decides what it means.
 */
package com.elbevik.app.oa.common.constant;

/**
 * Every field is a public static final int or String initialised with a literal, so each is a
 * compile-time constant that Java copies into the classes that read it; after changing a value,
 * those classes must be recompiled as well.
 */
public class CommonConst {

    /**
     * 接口返回信息
     */
    public static final int RETCODE_SUCCESS = 1;// 请求成功

    /**
     * 请求返回
     */
    public static final int REQUEST_CODE_TIPS = 81;// 提示框
    /**
     * The request codes 81 to 89 run in sequence from REQUEST_CODE_TIPS. Across the class, the
     * integer codes from 33 to 120 are all distinct. A new code should take a free value, such as
     * one from 106 to 112, so that one switch never matches two cases.
     */
    public static final int REQUEST_CODE_LIST = 82;// 返回列表
    public static final int REQUEST_CODE_DETAIL = 83;// 跳转详细
    public static final int REQUEST_CODE_SUBMIT = 84;// 添加修改
    public static final int REQUEST_CODE_DELETE = 85;// 删除
    public static final int REQUEST_CODE_FORWARD = 86;// 转发
    public static final int REQUEST_CODE_LOGIN = 87;// 登录
    public static final int REQUEST_TYPE_CLASS = 88;
    public static final int REQUEST_TYPE_MEMBER = 89;
    /**
     * RESEND and SAVE take 104 and 105, which continues the 97 to 105 run. Filter and verify-code
     * requests use 97 to 99, and opinion collection uses 100 to 103.
     */
    public static final int REQUEST_CODE_RESEND = 104;// 重发
    public static final int REQUEST_CODE_SAVE = 105;// 保存

    /**
     * 发送消息的开关
     */
    public static final int SEND_MESSAGE_YES = 1;
    /**
     * The send-message switch is 1 or 0. The value 1 is also RETCODE_SUCCESS, REPLY_SINGLE,
     * LEAVE_COMEFROM_ADD and REQUEST_LEAVE_TYPE, so a bare int of 1 cannot show which of these it
     * came from.
     */
    public static final int SEND_MESSAGE_NO = 0;

    /**
     * 列表类型
     */
    public static final String LISTTYPE = "listType";
    /**
     * These names, like ACTION_DATA and ACTION_MODULE below, match only by exact, case-sensitive
     * String.equals; "listType" and "listtype" are different strings.
     */
    public static final String TIPS = "tips";

    // 意见征集
    /**
     * 征集意见 - 返回回复列表
     */
    public static final int REQUEST_CODE_REPLY = 103;

    /**
     * 征集意见 - 返回删除列表
     */
    public static final int REQUEST_CODE_REMOVE = 102;

    /**
     * 征集意见 - 返回审核人员选择
     */
    public static final int REQUEST_CODE_AUDITOR = 100;

    /**
     * 征集意见 - 返回地点选择
     */
    public static final int REQUEST_CODE_ADDRESS = 101;

    /**
     * 征集意见 数据和模块 参数
     */
    public static final String ACTION_DATA = "action.data";
    public static final String ACTION_MODULE = "action.module";

    /**
     * 添加Request标识
     */
    // 草稿
    public static final int REQUEST_DRAFT = 66;
    // 修改
    public static final int REQUEST_EDIT = 65;
    // 添加
    public static final int REQUEST_ADD_NEW = 67;
    // 选择类型
    public static final int REQUEST_SELECT_TYPE = 68;

    /**
     * The RESULT_ values 69 to 73 come right after the REQUEST_ values 65 to 68, so both groups
     * can share one switch without a clash. RESULT_REMOVE (69) is lower than RESULT_FINISH (70),
     * so the numbers do not follow declaration order.
     */
    public static final int RESULT_FINISH = 70;
    public static final int RESULT_REMOVE = 69;
    public static final int RESULT_ADD_NEW = 71;
    public static final int RESULT_ADD_CONTACTS = 73;
    public static final int RESULT_CHANGE = 72;

    // 信息筛选
    public static final int REQUEST_FILTER = 97;

    // 获取验证码
    public static final int REQUEST_GET_VERIFYCODE = 98;

    // 验证验证码
    public static final int REQUEST_VERIFY_VERIFYCODE = 99;

    /**
     * 征集意见 - 席卷tab类型
     */
    public static final String TAB_APPRAISAL_UNCONFIRM = "wqr";// 未确认
    /**
     * Only "wqr" and "yqr" are defined for this tab pair. Elsewhere in the class, "sjx", "fjx" and
     * "cgx" each serve both a message tab and an out-sign tab, so those strings cannot tell the
     * two modules apart.
     */
    public static final String TAB_APPRAISAL_CONFIRM = "yqr";// 已确认
    // 席卷类型
    public static final String TYPE_APPRAISAL_COURTESY = "礼仪";
    /**
     * The five appraisal types are the Chinese words themselves, so a match needs exactly the same
     * characters; a trimmed or translated label will not equal them.
     */
    public static final String TYPE_APPRAISAL_EXERCISE = "两操";
    public static final String TYPE_APPRAISAL_DISCIPLINE = "纪律";
    public static final String TYPE_APPRAISAL_WEAR = "穿着";
    public static final String TYPE_APPRAISAL_HEALTH = "卫生";

    /**
     * 通知公告 - 审批状态
     */
    public static final String AUDIT_STATE_BTG = "btg";// 不通过
    /**
     * The six audit states are distinct lowercase codes. equals("tg") is false for "btg", but a
     * check using endsWith("tg") or contains("tg") would match both.
     */
    public static final String AUDIT_STATE_TG = "tg";// 通过
    public static final String AUDIT_STATE_SHZ = "shz";// 审核中
    public static final String AUDIT_STATE_WSH = "wsh";// 未审核
    public static final String AUDIT_STATE_XCS = "xcs";// 小程审
    public static final String AUDIT_STATE_TH = "th";// 退回

    /**
     * 功能列表参数
     */
    public static final String FUNCTION_CODE_BJJS = "bjjs";// 班级接送
    /**
     * The function codes are distinct from each other, but "tzgg" is also the value of
     * TAB_NOTICE_ANNOUNCE, so the same string can stand for a function entry or a tab depending on
     * where it is read.
     */
    public static final String FUNCTION_CODE_FKDJ = "fkdj";// 访客登记
    public static final String FUNCTION_CODE_KQGL = "kqgl";// 考勤管理
    public static final String FUNCTION_CODE_KQCX = "kqcx";// 考勤查询
    public static final String FUNCTION_CODE_CXDJ = "cxdj";// 晨晚检登记
    public static final String FUNCTION_CODE_QJGL = "qjgl";// 请假管理
    public static final String FUNCTION_CODE_TZGG = "tzgg";// 通知公告
    public static final String FUNCTION_CODE_WPBX = "wpbx";// 物品报修
    public static final String FUNCTION_CODE_GWCY = "gwcy";// 公文传阅
    public static final String FUNCTION_CODE_GRJH = "grjh";// 个人计划
    public static final String FUNCTION_CODE_WQQD = "wqqd";// 外勤签到
    public static final String FUNCTION_CODE_TXL = "txl";// 通讯录
    public static final String FUNCTION_CODE_WPCG = "wpcg";// 物品采购
    public static final String FUNCTION_CODE_ZNX = "znx";// 站内信
    public static final String FUNCTION_CODE_XTSZ = "xtsz";// 系统设置
    public static final String FUNCTION_CODE_TEST = "test";// 测试

    /**
     * 请假操作类型
     */
    public static final int REQUEST_LEAVE_TYPE = 1;// 请假类型
    /**
     * The leave operation codes run from 1 to 9 with 7 unused. REQUEST_LEAVE_DELETE (5) and
     * REQUEST_LEAVE_REMOVE (9) are separate values, so a switch that should treat both the same
     * must list both.
     */
    public static final int REQUEST_LEAVE_PROCESS = 2;// 请假流程
    public static final int REQUEST_LEAVE_REST = 3;// 重发
    public static final int REQUEST_LEAVE_SAVE = 4;// 保存
    public static final int REQUEST_LEAVE_DELETE = 5;// 删除
    public static final int REQUEST_LEAVE_DRAFT = 6;// 草稿
    public static final int REQUEST_LEAVE_MATCH = 8;// 调课
    public static final int REQUEST_LEAVE_REMOVE = 9;// 删除

    /**
     * 系统常量
     */
    // 跳转选择时间
    public static final int REQUEST_SELECT_DATE = 80;

    /**
     * The 113 to 120 block holds type, state and the leave-specific selections.
     * REQUEST_CODE_HEAD_TEACHER is declared last but has the lowest value, 113.
     */
    public static final int REQUEST_CODE_TYPE = 114;
    public static final int REQUEST_CODE_STATE = 115;// 显示审批状态的
    public static final int REQUEST_CODE_LEAVE_TYPE = 116;
    public static final int REQUEST_CODE_LEAVE_PROCESS = 117;
    public static final int REQUEST_CODE_LEAVE_AUDITOR = 118;
    public static final int REQUEST_CODE_LEAVE_MATCH = 119;
    public static final int REQUEST_CODE_LEAVE_ATTACHMENT = 120;
    public static final int REQUEST_CODE_HEAD_TEACHER = 113;

    /**************************** 公文流转相关常量 ************************************/
    // 降序 公文流转 - 未收件
    public static final String TAB_EDOC_FORWARD = "myzf";
    // 升序 公文流转 - 我的发文
    public static final String TAB_EDOC_DOCUMENT = "mygw";
    /**************************** 文件传遍相关常量 ************************************/
    // 降序 公文传遍 - 未收件
    public static final String TAB_NOTICE_APPLY = "mysq";
    // 升序 公文传遍 - 未审核
    public static final String TAB_NOTICE_AUDIT = "mysh";
    // 降序 公文传遍 - 公告通知
    public static final String TAB_NOTICE_ANNOUNCE = "tzgg";

    /**************************** 请假管理相关常量 ************************************/
    // 请假管理 - 我的申请
    public static final String TAB_LEAVE_APPLY = "mysq";
    // 请假管理
    public static final String TAB_LEAVE_AUDIT = "mysh";
    // 请假管理 - 我的草稿
    public static final String TAB_LEAVE_DRAFT = "mycg";

    /**************************** 系统设置相关常量 ************************************/
    // 请假管理 - 审核
    public static final String EDITABLE_YES = "1";
    /**
     * EDITABLE_YES and EDITABLE_NO are the Strings "1" and "0", not ints, so comparing them with
     * an int or a Boolean never matches. "1" is also the value of ATTENDANCE_TYPE_UNDO.
     */
    public static final String EDITABLE_NO = "0";

    /**
     * 选择部门 - 发起申请
     */
    public static final int REQUESTCODE_SELECT_USER = 49;
    /**
     * The 49 to 54 block covers user, auditor, department, address, reason and attachment
     * selection. REQUESTCODE_SELECT_ADDRESS (52) is a different value from REQUEST_CODE_ADDRESS
     * (101), so a check against one does not match the other.
     */
    public static final int REQUESTCODE_SELECT_AUDITOR = 50;
    public static final int REQUESTCODE_SELECT_DEPARTMENT = 51;
    public static final int REQUESTCODE_SELECT_ADDRESS = 52;
    public static final int REQUESTCODE_SELECT_REASON = 53;
    public static final int REQUESTCODE_SELECT_ATTACHMENT = 54;

    /************************ 拍照 ********************************************************************/
    // 拍照
    public static final int REQUESTCODE_TAKE_PHOTO = 33;

    // 选择
    public static final int REQUESTCODE_SELECT_PHOTO = 34;

    // 编辑
    public static final int REQUESTCODE_EDIT_PHOTO = 35;

    // 拍摄视频
    public static final int REQUESTCODE_TAKE_VIDEO = 36;

    // 录音
    public static final int REQUESTCODE_TAKE_VOICE = 37;

    // 发送地点
    public static final int REQUESTCODE_LBS = 38;

    /**************************** 考情管理相关常量 ************************************/
    // 考勤代码 - 未考勤
    public static final String ATTENDANCE_TYPE_UNDO = "1";
    // 考勤代码 - 全勤
    public static final String ATTENDANCE_TYPE_FULL = "2";
    // 考勤代码 - 缺勤
    public static final String ATTENDANCE_TYPE_ABSENCE = "3";
    // 未考勤字符串
    public static final String ATTENDANCE_TEXT_UNDO = "未考勤";
    // 全勤字符串
    public static final String ATTENDANCE_TEXT_FULL = "全勤";
    // 缺勤字符串
    public static final String ATTENDANCE_TEXT_ABSENCE = "缺勤";

    /**************************** 请假管理相关常量 ************************************/
    // 新建请假申请 - 保存
    public static final String LEAVE_SAVE_TYPE_ADD = "tj";
    // 新建请假申请 - 草稿
    public static final String LEAVE_SAVE_TYPE_DRAFT = "bc";

    // 请假申请来源 - 新建
    public static final int LEAVE_COMEFROM_ADD = 1;
    // 请假申请来源 - 草稿
    public static final int LEAVE_COMEFROM_DRAFT = 2;
    // 请假申请来源 - 修改
    public static final int LEAVE_COMEFROM_MODIFY = 3;

    // 请假时间单位 - 天
    public static final String LEAVE_TIME_UNIT_DAY = "01";
    // 请假时间单位 - 小时
    public static final String LEAVE_TIME_UNIT_HOUR = "02";

    // 请假时间文本 - 天
    public static final String LEAVE_TIME_TEXT_DAY = "天";
    // 请假时间文本 - 小时
    public static final String LEAVE_TIME_TEXT_HOUR = "小时";

    // 请假操作类型 - 新建
    public static final String LEAVE_OPERATE_TYPE_INSERT = "insert";
    // 请假操作类型 - 编辑
    public static final String LEAVE_OPERATE_TYPE_UPDATE = "update";

    /**
     * The COME_FROM_ origins are lowercase Strings, separate from the int LEAVE_COMEFROM_ codes 1
     * to 3, so one kind of origin cannot be compared with the other directly.
     */
    public static final String COME_FROM_FORWARD = "forward";
    public static final String COME_FROM_REPLY = "reply";
    public static final String COME_FROM_RESEND = "resend";
    public static final String COME_FROM_DRAFT = "draft";
    public static final String COME_FROM_CONTACT = "contact";

    /**
     * REPLY_ALL is 0, so an int field that is never assigned holds Java's default of 0 and reads
     * as REPLY_ALL, not REPLY_SINGLE.
     */
    public static final int REPLY_ALL = 0;
    public static final int REPLY_SINGLE = 1;

    // 请假流程状态 - 发起申请
    public static final String PROCESS_STATE_FQSQ = "fqsq";

    public static final String INTENT_PUSH_FLAG = "intent_push_flag";

    /**************************** 物品报修相关常量 ************************************/
    // 物品报修 - 其他
    public static final String TAB_REPAIR_OTHER = "qt";
    // 物品报修 - 我的申请
    public static final String TAB_REPAIR_APPLY = "mysq";
    // 物品报修 - 我的处理
    public static final String TAB_REPAIR_PROCESS = "mycl";
    // 升序 物品报修 - 班级
    public static final String TAB_REPAIR_CLASS = "bj";

    /**************************** 物品采购相关常量 ************************************/
    // 物品采购 - 我的申请
    public static final String TAB_PURCHASE_APPLY = "mysq";
    // 物品采购 - 我的审核
    public static final String TAB_PURCHASE_AUDIT = "mysh";

    // 物品报修 - 未完成
    public static final String PROCESS_STATE_WFWX = "wfwx";
    // 物品报修 - 未完成
    public static final String PROCESS_STATE_ZZWX = "zzwx";
    // 物品报修 - 维修完成
    public static final String PROCESS_STATE_WXWC = "wxwc";
    // 物品报修 - 失物处理
    public static final String PROCESS_STATE_SWCL = "swcl";

    /**************************** 通讯录相关常量 ************************************/
    // 通讯录 - 升序 我的收信
    public static final String TAB_MESSAGE_INBOX = "sjx";
    // 通讯录 - 升序 我的发信
    public static final String TAB_MESSAGE_OUTBOX = "fjx";
    // 通讯录 - 升序 我的草信
    public static final String TAB_MESSAGE_DRAFT = "cgx";

    /**************************** 外勤签到相关常量 ************************************/
    // 外勤签到 - 短信待发
    public static final String TAB_OUTSIGN_DRAFT = "cgx";
    // 外勤签到 - 即时签到
    public static final String TAB_OUTSIGN_INSIGN = "sjx";
    // 外勤签到 - 签到记录
    public static final String TAB_OUTSIGN_OUTSIGN = "fjx";

    /**************************** 外勤签到相关常量 ************************************/
    // 外勤签到 - 短信待发
    public static final String TAB_OUTSCHOOL_DRAFT = "cg";
    // 外勤签到 - 即时签到
    public static final String TAB_OUTSCHOOL_MY = "my";
    // 外勤签到 - 签到记录
    public static final String TAB_OUTSCHOOL_ALL = "qx";
}
