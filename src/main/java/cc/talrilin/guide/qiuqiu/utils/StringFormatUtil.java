/*
 * Builds a copy of a string with one part coloured. The order is: construct with the text, the
 * part to colour and a colour resource id, call fillColor, then read getResult.
 */
package cc.talrilin.guide.qiuqiu.utils;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

/**
 * 给字符串中的一段文字着色
 */
public class StringFormatUtil {

    private Context mContext;
    private String wholeStr;
    private String highlightStr;
    private int colorRes;
    /**
     * Stays null until fillColor runs, so calling getResult first returns null.
     */
    private SpannableStringBuilder spBuilder;

    public StringFormatUtil(Context context, String wholeStr, String highlightStr, int colorRes) {
        this.mContext = context;
        this.wholeStr = wholeStr;
        this.highlightStr = highlightStr;
        this.colorRes = colorRes;
    }

    //给第一次出现的highlightStr着色
    public StringFormatUtil fillColor() {
        // Only the first match is coloured. For example, "Total 12 posts" with "12" gives start 6
        // and end 8. An absent highlightStr makes indexOf return -1, and setSpan then throws
        // IndexOutOfBoundsException.
        int start = wholeStr.indexOf(highlightStr);
        spBuilder = new SpannableStringBuilder(wholeStr);
        // EXCLUSIVE_EXCLUSIVE keeps the span from growing when text is inserted at either edge.
        spBuilder.setSpan(new ForegroundColorSpan(ContextCompat.getColor(mContext, colorRes)),
                start, start + highlightStr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return this;
    }

    public SpannableStringBuilder getResult() {
        return spBuilder;
    }
}
