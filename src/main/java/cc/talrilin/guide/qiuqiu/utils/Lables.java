/*
 * Pairs each post label name with a background drawable by position, so the name at index i is
 * shown on background i.
 */
package cc.talrilin.guide.qiuqiu.utils;

import cc.talrilin.guide.qiuqiu.R;

/**
 * 帖子标签名称和对应的背景
 */
public class Lables {

    /**
     * Both arrays hold 24 entries in matching order; for example, the name at index 2 uses
     * lable_bg_3. Adding or removing one without the other shifts every later pairing.
     */
    private static final String[] LABLE_NAMES = {
            "攻略", "求助", "吐槽", "晒图", "组队", "新手",
            "高手", "活动", "版本", "反馈", "建议", "闲聊",
            "视频", "同人", "皮肤", "战术", "开黑", "比赛",
            "心得", "福利", "公告", "段位", "装备", "其他"
    };

    private static final int[] IMAGE_BACKGROUNDS = {
            R.drawable.lable_bg_1, R.drawable.lable_bg_2, R.drawable.lable_bg_3,
            R.drawable.lable_bg_4, R.drawable.lable_bg_5, R.drawable.lable_bg_6,
            R.drawable.lable_bg_7, R.drawable.lable_bg_8, R.drawable.lable_bg_9,
            R.drawable.lable_bg_10, R.drawable.lable_bg_11, R.drawable.lable_bg_12,
            R.drawable.lable_bg_13, R.drawable.lable_bg_14, R.drawable.lable_bg_15,
            R.drawable.lable_bg_16, R.drawable.lable_bg_17, R.drawable.lable_bg_18,
            R.drawable.lable_bg_19, R.drawable.lable_bg_20, R.drawable.lable_bg_21,
            R.drawable.lable_bg_22, R.drawable.lable_bg_23, R.drawable.lable_bg_24
    };

    /**
     * Hands out the shared static array itself rather than a copy, so callers must treat it as
     * read-only.
     */
    public static String[] getLableNames() {
        return LABLE_NAMES;
    }

    /**
     * Same sharing rule as the names array: a write here changes the background for every later
     * caller.
     */
    public static int[] getImageBackGrounds() {
        return IMAGE_BACKGROUNDS;
    }
}
