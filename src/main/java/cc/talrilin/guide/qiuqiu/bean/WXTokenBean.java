package cc.talrilin.guide.qiuqiu.bean;

/**
 * 微信token
 */
public class WXTokenBean {
}
