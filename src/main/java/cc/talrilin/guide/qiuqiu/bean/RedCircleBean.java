package cc.talrilin.guide.qiuqiu.bean;

/**
 * 小红点
 */
public class RedCircleBean {
}
