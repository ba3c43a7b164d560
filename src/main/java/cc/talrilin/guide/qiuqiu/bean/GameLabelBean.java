/*
 * Wraps one list of strings, which is null when not filled.
 */
package cc.talrilin.guide.qiuqiu.bean;

import java.util.List;

/**
 * 游戏标签
 */
public class GameLabelBean {
    private List<String> content;

    public List<String> getContent() {
        return content;
    }
}
