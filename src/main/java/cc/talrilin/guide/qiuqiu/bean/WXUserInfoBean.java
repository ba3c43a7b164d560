package cc.talrilin.guide.qiuqiu.bean;

/**
 * 微信用户信息
 */
public class WXUserInfoBean {
}
