/*
 * Only declares an empty nested ContentBean and holds no data.
 */
package cc.talrilin.guide.qiuqiu.bean;

/**
 * 游戏列表
 */
public class GameListBean {
    public static class ContentBean {
    }
}
