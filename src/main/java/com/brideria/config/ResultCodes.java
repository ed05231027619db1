/*
 * Holds the integer request codes that callers pass to ClientFactory.createResponseHandler. The
 * response handlers carry them back, either as the netNumber given to ResponseCallback or as arg1
 * of the error message sent to the screen's Handler. The values are neither unique nor in numeric
 * order: 62, 99 and 181 each belong to two names, so code that dispatches on the number cannot
 * tell those pairs apart. StringResponseHandler is the one shown place that compares against a
 * specific code, 62.
 */
package com.brideria.config;

/**
 * 结果返回的代码
 * 
 */
public class ResultCodes {

	/**
	 * Value 1 differs from the what 0 that MessageSender.sendStringResponse puts on error
	 * messages; request codes themselves travel in arg1 or as netNumber, not in what.
	 */
	public static final int UI_THREAD_MESSAGE = 1;// “0”用于通知框，ui线程运行时使用“1”//text1,总资产
	public static final int REPEAT_LOGIN = 2;// 重复登录 // text2,可用资产
	public static final int CONFIRM_LOGIN_EXIT = 3;// 确认登录，退出//text3,在途资产
	public static final int NETWORK_ERROR = 4;// 通讯网络或系统异常
	public static final int USER_LOGIN = 5;// 用户登录
	public static final int CHANGE_LOGIN_PASSWORD = 9;// 系统设置---修改登录密码
	public static final int PHP_DATA_INTERVAL = 23; //php大数据间隔
	public static final int SECURITY_VERIFY = 20; //安全验证
	public static final int UPDATE_INFO = 7; //更新信息
	public static final int PAGE_TRANSFER = 19; //页面传递
	/**
	 * 1119 and SPLASH_UI_UPDATE's 1111 sit far above the rest of the codes, which otherwise run
	 * from 1 to 189.
	 */
	public static final int HOME_UI_UPDATE = 1119; //首页ui更新
	public static final int SPLASH_UI_UPDATE = 1111; //启动页面ui更新
	public static final int FINANCIAL_PRODUCT_SUCCESS = 53; //FinancialProductsuc
	public static final int REFRESH_AFTER_LOGIN = 52; //登录后刷新
	public static final int CHANGE_PASSWORD = 54; //用于修改密码
	public static final int CHANGE_TRADE_PASSWORD = 55; //用于修改交易密码
	/**
	 * 15 is a different code from UI_THREAD_MESSAGE (1), though both comments speak of running on
	 * the UI thread; a handler matching one does not match the other.
	 */
	public static final int RUN_ON_UI_THREAD = 15; // ui线程运行时使用

	public static final int CLEAR_CACHE = 24;// 系统设置 清除缓存
	public static final int PASS_TO_NEXT_PAGE = 8;// 下一界面传值
	public static final int HOME_BATCH_NOTICE = 21;
	public static final int HOME_PUSH_NOTICE = 25;
	public static final int HOME_MAINTENANCE_NOTICE = 26;// 首页--维护公告
	public static final int NET_FRAMEWORK_UPDATE = 28; //net框架的更新
	public static final int NET_FRAMEWORK = 29; //net框架
	public static final int SCREEN_SIZE = 48; //屏幕宽高度
	public static final int FROM_OTHER_APP = 45; // 从其他应用判断

	public static final int INVALID_WIDGET_TIP = 14;//控件不正确提示
	public static final int FROM_OTHER_APP_CHECK = 46;// 从其他应用判断
	public static final int DIALOG_BUTTON = 31;//弹出框按钮
	public static final int DIALOG = 16;//弹出框
	public static final int PASS_ASSET_ANNUALIZED = 33;//传资产年化
	public static final int MSG_CODE_11 = 11;
	public static final int MSG_CODE_32 = 32;
	public static final int CHECK_VERSION_UPDATE = 42;//检查版本更新
	public static final int INSTALL_APK = 44;//安装apk
	public static final int CLICK_SHADOW = 17;//点击阴影
	public static final int NO_NETWORK_TIP = 43;//没网络时提示
	public static final int TOGGLE_QUERY_TOTAL_LAYOUT = 18;//查询查询总计布局出现&消失
	public static final int HOME_ANNUALIZED_ASSET_HEIGHT = 34;//首页年化的资产高度
	public static final int HOME_TEXT_ANIMATION = 30;//首页textview加载动画
	public static final int NORMAL_POINTS_DETAIL = 56;//普通积分明细
	public static final int SPECIAL_POINTS_DETAIL = 57;//特殊积分明细
	public static final int CANCEL_FIXED_INVEST = 60;//取消定投
	public static final int ADD_FIXED_INVEST = 61;//添加定投
	public static final int EARN_POINTS_JUMP = 58;//积分赚钱跳转
	public static final int MESSAGE_CENTER = 59;//消息中心
	/**
	 * Shares 62 with SUBMIT_BIND_UNBIND_CARD, so StringResponseHandler's rule of sending no error
	 * message for code 62 also covers requests made under this name.
	 */
	public static final int FINANCE_DETAIL_BANK_CARD = 62;//跳转到理财详情页面中的银行卡号,在信访的删除页面返回使用


	public static final int HIDE_VIEW_DISMISSED = 41;//展示或隐藏的界面消失时
	public static final int FINANCE_POINTS_UPDATE = 69;//理财中积分界面数据更新
	public static final int FINANCE_NETWORK = 70;//用于理财网络
	public static final int RIGHTS_FRAGMENT_UPDATE = 71;//rightsfragment更新
	public static final int REFRESH_POINTS_DETAIL = 74;//刷新积分明细

	/**
	 * Shares 99 with REFRESH_BANK_CARD; a switch on 99 reaches the same branch for both names.
	 */
	public static final int HOME_NETWORK = 99;//首页网络

	public static final int UPDATE_BIND_CARD_VIEW = 80;//更新绑卡界面
	public static final int UPDATE_TERMS = 81;//更新道歉条款
	public static final int FILE_DOWNLOAD = 82; //文件下载
	public static final int UNBIND_EXTRA_MEMBER = 83; //附加成员解绑
	public static final int SELECT_BRANCH = 84; //支行选择
	/**
	 * StringResponseHandler sends no error message for this code when the request fails, returns a
	 * non-200 status or null body, or has a body that cannot be parsed.
	 */
	public static final int SUBMIT_BIND_UNBIND_CARD = 62; //返回key：提交绑卡解绑
	public static final int REMAINING_WITHDRAW_TIMES = 63; //剩余提现次数
	public static final int SAVE_FILE_BY_PROVIDER = 65; //保存文件通过Provider
	public static final int SAVE_FILE_LOCAL = 64; //保存文件本地
	public static final int CONTINUE_EXTERNAL_JUMP = 85; // 用户输入条件，继续外部跳转
	public static final int REFRESH_DRAWER = 87; // 刷新抽屉界面
	public static final int REFRESH_TAB2_JUMP = 88; // 刷新tab2跳转界面
	public static final int REFRESH_FIXED_INVEST_VIEW = 89; // 刷新定投网络界面
	public static final int BACK_TO_FLEXIBLE_HOME = 90; // 返回随心取首页界面
	public static final int RIGHTS_CUSTOM = 98; // 该字段为权益定制使用
	/**
	 * Same value as HOME_NETWORK; the similarly described REFRESH_BANK_CARD_2 is a separate code,
	 * 111.
	 */
	public static final int REFRESH_BANK_CARD = 99; // 来回刷新银行卡
	public static final int REFRESH_VIEW_AND_BANK_CARD = 100; // 洗新界面和银行卡
	public static final int UPDATE_TAB1_CODE_ID = 101; // 更新 tab1CodeID
	public static final int INIT_VALUE = 108; // 初始化传值
	public static final int INIT_VALUE_2 = 109; // 初始化传值
	public static final int REFRESH_BANK_CARD_2 = 111; // 来回刷新银行卡
	public static final int USER_EARN_POINTS = 112; // 用户操作赚钱积分
	public static final int VIEW_FOOTBALL_BETS = 113; // 竞彩赛事注单查看 足球
	public static final int VIEW_BASKETBALL_BETS = 114; // 竞彩赛事注单查看 篮球
	public static final int LOTTERY_ORDER_DETAIL = 115; // 购买彩票详单或打折累计使用
	/**
	 * Shares 181 with REFRESH_SAFE_PROJECTS_VIEW, declared further down, so the two cannot be told
	 * apart by value.
	 */
	public static final int REFRESH_BIND_CARD_VIEW = 181; // 刷新绑卡界面


	public static final int BACK_TO_FLEXIBLE = 133; //返回随心取界面
	public static final int PASS_IS_PHONE_ACCOUNT = 135; //传递是否是手机号码账户
	public static final int REFRESH_EARN_POINTS_VIEW = 150; // 刷新赚取积分布局界面
	public static final int REFRESH_FLEXIBLE_TAKE = 151; // 刷新 熟悉取
	public static final int REFRESH_SPLIT_RIGHTS = 152; // 刷新拆标权益
	public static final int REFRESH_HOME_NOTICE = 153; // 刷新首页公告
	/**
	 * 154 is its own code, not an alias of REFRESH_HOME_NOTICE (153); each needs its own case.
	 */
	public static final int REFRESH_HOME_NOTICE_2 = 154; // 刷新首页公告
	public static final int REFRESH_WECHAT_MOMENTS = 155; // 刷新微信朋友圈
	public static final int REFRESH_WEIBO = 156; // 刷新微博
	public static final int REFRESH_FRAGMENT = 157; // 刷新fragment
	public static final int BACK_TO_VIEW = 158; //  返回该界面
	public static final int INVITE_FRIEND_SIGN_UP = 159; // 邀请好友注册
	public static final int REFRESH_HOME_NOTICE_MENU = 160; //刷新首页公告、弹出菜单
	public static final int REFRESH_HOME_NOTICE_MENU_2 = 161; //刷新首页公告、弹出菜单
	public static final int REFRESH_CUSTOM_VIEW = 162; //刷新定制界面
	public static final int REFRESH_WIDGET = 163; //刷新控件
	public static final int REFRESH_E_POLICY = 164; //刷新电子保单
	public static final int REFRESH_ARCHIVED_CONTRACT = 165; //刷新归档合同
	/**
	 * 166 and 167 are separate codes from REFRESH_ARCHIVED_CONTRACT (165), so a handler for
	 * archived-contract refreshes has to list all three.
	 */
	public static final int REFRESH_ARCHIVED_CONTRACT_2 = 166; //刷新归档合同
	public static final int REFRESH_ARCHIVED_CONTRACT_3 = 167; //刷新归档合同
	public static final int RESTORE_BANK_LIST_SEARCH = 168; //刷新绑卡支持银行列表里面可搜索的恢复状态
	public static final int FINGERPRINT_UPGRADE = 169; //指纹升级

	public static final int UPGRADE_TIP = 170; //升级提示
	public static final int REFRESH_HOME_POINTS = 171; //刷新首页积分
	public static final int VIEW_DETAIL = 172;//点击查看详情跳转到详情界面

	public static final int TIMED_REFRESH_MY_POINTS = 173;//定时刷新我的积分界面
	public static final int ASSET_DIRECT_PUSH = 174;//资产直推

	public static final int HOME_ASSET_VIEW = 175;//首页资产界面
	public static final int HOME_ASSET_VIEW_2 = 176;//首页资产界面
	public static final int SWITCH_ACCOUNT_OR_EXIT = 177;//处理切换账号或者退出
	public static final int TAKE_PHOTO = 178;//调用系统默认的拍照功能
	public static final int OPEN_ACCOUNT_CF_BIND_CARD = 179;//开通账户的财富版 跳转绑卡操作

	public static final int OPEN_ACCOUNT_DELETE = 180;//开通账户页面的删除操作
	public static final int REFRESH_SAFE_PROJECTS_VIEW = 181;//刷新："安全安心，来自海量项目"界面
	public static final int SELECT_TRANSFER_OUT_AMOUNT = 182;//选择传出金额按钮

	public static final int UNVERIFIED_EARN_POINTS_TIP = 183;//点击"赚取积分"，弹框提示：您有未完成的实名认证，马上前往完成认证？
	public static final int UNVERIFIED_FLEXIBLE_TIP = 184;//点击"随心取"，弹框提示：您有未完成的实名认证，马上前往完成认证？
	public static final int UNVERIFIED_CUSTOM_TIP = 185;//点击"私人定制"，弹框提示：您有未完成的实名认证，马上前往完成认证？
	public static final int VERIFIED_TO_SECURITY_SETTINGS = 186;//完成认证，跳转到安全设置界面
	public static final int VIEW_PHONE_NUMBER = 187;//手机号码点击查看
	public static final int OPEN_BANK_CARD_SELECT = 188;//打开颜色代表的选择银行卡
	public static final int POLICY_QUERY = 189;//保单查询时候使用

}
