/*
 * Carries only the int status of a delete call, which is 0 when never filled.
 */
package cc.talrilin.guide.qiuqiu.bean;

/**
 * 删除条目返回结果
 */
public class ReceiveDeleteBean {
    private int status;

    public int getStatus() {
        return status;
    }
}
