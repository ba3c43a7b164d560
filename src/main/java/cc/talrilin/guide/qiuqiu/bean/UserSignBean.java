package cc.talrilin.guide.qiuqiu.bean;

/**
 * 用户签到
 */
public class UserSignBean {
}
