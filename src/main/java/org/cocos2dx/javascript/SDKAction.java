/*
 * Holds integer action codes, grouped under their comment headings, and every value in the class
 * is distinct, so each code names exactly one action. InputTextUtil writes NATIVE_INPUT_TEXT_SHOW
 * into the "action" field of the JSON message it sends when the user confirms text.
 */
package org.cocos2dx.javascript;

public class SDKAction {
    //初始化
    public final static int SDK_INIT = 900100;
    public final static int SHARE_SDK_INIT = 900200;
    public final static int AD_SDK_INIT = 900300;
    /**
     * NATIVE_INPUT_TEXT_INIT and NATIVE_INPUT_TEXT_SHOW are separate codes, and only the show code
     * appears in InputTextUtil's confirm reply.
     */
    public final static int NATIVE_INPUT_TEXT_INIT = 900400;

    //广告
    public final static int AD_VEDIO = 140100;

    //成就
    public final static int Achievement_GAME_CENTER = 130100;
    public final static int Achievement_GOOLE_PLAY = 130200;

    //社交
    public final static int SOCIAL_SHARE = 120100;
    public final static int SOCIAL_INVITED = 120200;

    //日志
    public final static int LOG_INSTALL = 110100;
    public final static int LOG_REGISTER = 110200;
    public final static int LOG_CREATE_ROLE = 110300;
    public final static int LOG_LOGIN = 110400;
    public final static int LOG_PAY_CREATE = 110500;
    public final static int LOG_PAY_FAIL = 110600;
    public final static int LOG_PAY_SUCCESS = 110700;

    //登陆支付
    public final static int SDK_LOGOUT = 230101;       //注销账号
    public final static int SDK_QUIT = 230102;         //退出游戏
    public final static int SDK_LOGIN_OUT_CB = 230100; //login out callback
    public final static int SDK_LOGIN_WECHAT = 230300;
    public final static int SDK_LOGIN_QQ = 230301;
    public final static int SDK_ACCOUNT_CENTER = 230200;

    public final static int SDK_LEITING_CHANNEL_INFO = 240100; //渠道所区分的当前平台
    public final static int SDK_LEITING_HELPER = 240200;

    //反馈、帮助、换区
    public final static int FEEDBACK_HELP_SHIFT = 150100;

    //地理位置
    public final static int LOCATION_REQUEST = 160100;

    //java原生 http get
    public final static int HTTP_GET = 220100;


    //用于系统级的一些功能
    public final static int SYSTEM_FULL_SCREEN= 990100;


    //java 原生输入框
    public final static int NATIVE_INPUT_TEXT_SHOW = 190100;
}
