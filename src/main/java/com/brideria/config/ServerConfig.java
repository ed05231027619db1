package com.brideria.config;

/**
 * 服务器配置类
 * 
 */
public class ServerConfig {
	private static boolean debug = false;
	public static int envType;
	public static final int timeout = 20000;
	public static String transEntryUrl = null;// 通讯网址
	public static String fileUploadUrl = null;// 上传文件网址
	public static String fileHost = null;
	public static String agentSendUrl = null;// AGENT_SEND网址
	public static String accountUrl = null;// 开通账户
    public static String accountCfUrl = null;// 开通账户(财富版)
    public static String pactUrl = null;
    public static String finPactUrl = null;
    public static String friendSignUpUrl = null;// 二维码注册用户网址
    public static String phoneRechargeUrl = null;// 话费充值网址
    public static String recommendUrl = null;// 查询中心-推荐人户手机号网址
    public static String systemUrl = null;// 私人订制系统介绍网址
    public static String investServiceUrl = null;// 安心理财托管投资网址
    public static String returnMoneyUrl = null;// 私人定制安心还金网址
    public static String bindCardPageUrl = null;// 绑卡界面跳转网址
    public static String downloadUrl = null;// 应用市场下载地址
    public static String utilityUrl = null;// 缴费网址 地产服务
    public static String travelUrl = null;// 旅游服务
    public static String decorateUrl = null;// 装修服务
	public static String signKey = null;
	public static String productId = null;
	public static String channelId = null;
	public static String bindCardUrl = null;// 银行绑卡网址
	public static String FRESH_FRUIT_MER_ID = "YOUR_FRESH_FRUIT_MER_ID";// 生鲜商户ID
	public static String PRODUCT_PAGE_URL = "https://www.finapp.example/ums/mh/product/";// 产品协议网址
	public static String CROWDFUNDING_PROTOCOL_URL = "https://www.finapp.example/ums/mh/crowdfunding/protocol.html";// 众筹协议网址
	static {
		if (debug) {
			productId = "271001";// 产品ID
			fileUploadUrl = "http://www.finapp.example:8088/cmp/admin/loginAct/fileUpload.page?";
			transEntryUrl = "http://test.finapp.example:8081/cmp-web/cmp/TransEntry.jspx";
			fileHost = "http://file.filehost.example/";
			signKey = "YOUR_SIGN_KEY";
			channelId = "270001";
			agentSendUrl = "http://203.0.113.10:8090/agentex/send";
            friendSignUpUrl = "http://test.finapp.example/beiyir_friend/signUp.html?referMp=";
            pactUrl =  "http://192.168.2.189:8210/ums/mh/pact/";
            accountUrl = "http://test.finapp.example/static/chuandd/real/account.html";
            bindCardUrl = "http://test.finapp.example/static/chuandd/real/bindCard.html";
            accountCfUrl = "http://test.finapp.example/static/chuandd/real/accountCf.html";
            phoneRechargeUrl = "http://test.finapp.example/static/mh/real/phoneRecharge.html";
            recommendUrl = "http://test.finapp.example/static/mh/real/recommend.html";
            systemUrl = "http://test.finapp.example/static/mh/real/system.html";
            investServiceUrl = "http://test.finapp.example/static/mh/real/investService.html";
            returnMoneyUrl = "http://test.finapp.example/static/mh/real/ReturnMoney.html";
            bindCardPageUrl = "http://test.finapp.example/static/chuandd/real/bindCard.html";
            downloadUrl = "http://km.appstore.example/yyb65/down_iphone.html";
            finPactUrl = "http://test.finapp.example/ass/510013/finPact/";
			utilityUrl = "http://test.finapp.example/static/mh/real/utility.html";
			travelUrl = "http://test.finapp.example/mhapp/travel.html";
			decorateUrl = "http://test.finapp.example/mhapp/decorate.html";
		} else {
			transEntryUrl = "http://www.finapp.example:8380/cmp-web/cmp/TransEntry.jspx";
			fileUploadUrl = "http://www.finapp.example:8088/cmp/admin/loginAct/fileUpload.page?";
			fileHost = "http://file.filehost.example/";
			productId = "271001";// 产品ID
			channelId = "999001";
			agentSendUrl = "http://203.0.113.10:8090/agentex/send";
            friendSignUpUrl = "http://app.finapp.example/friend/beiyir_friend/signUp.html?referMp=";
			signKey = "YOUR_SIGN_KEY";
			pactUrl = "https://www.finapp.example/ums/mh/pact/";
            accountUrl = "http://app.finapp.example/static/chuandd/real/account.html";
            bindCardUrl = "http://app.finapp.example/static/chuandd/real/bindCard.html";
            accountCfUrl = "http://app.finapp.example/static/chuandd/real/accountCf.html";
            phoneRechargeUrl = "http://app.finapp.example/static/mh/real/phoneRecharge.html";
            recommendUrl = "http://app.finapp.example/static/mh/real/recommend.html";
            systemUrl = "http://app.finapp.example/static/mh/real/system.html";
            investServiceUrl = "http://app.finapp.example/static/mh/real/investService.html";
            returnMoneyUrl = "http://app.finapp.example/static/mh/real/ReturnMoney.html";
            bindCardPageUrl = "http://app.finapp.example/static/chuandd/real/bindCard.html";
            downloadUrl = "https://km.appstore.example/yyb65/down_iphone.html";
            finPactUrl = "https://www.finapp.example/ass/870003/finPact/";
			utilityUrl = "http://app.finapp.example/static/mh/real/utility.html";
			travelUrl = "https://www.finapp.example/mhapp/travel.html";
			decorateUrl = "https://www.finapp.example/mhapp/decorate.html";
        }
	}

}
