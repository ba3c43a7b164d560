/*
 * Reuses the detail page's full web view setup and only adds an OK result, so a caller that
 * started it for a result always sees success on return.
 */
package cc.talrilin.guide.qiuqiu.detail;

import android.os.Bundle;

/**
 * 问答详情网页，同游戏详情网页
 */
public class AnswerDetailActivity extends GameDetailActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The parent sets up the page first; the result set afterwards is still delivered whenever
        // the activity finishes, including through the back button.
        super.onCreate(savedInstanceState);
        //返回时让首页刷新
        setResult(RESULT_OK);
    }
}
