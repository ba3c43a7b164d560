/*
 * Detaches the drawable from an ImageView so the view no longer holds a reference to the image.
 */
package cc.talrilin.guide.qiuqiu.utils;

import android.widget.ImageView;

/**
 * 释放ImageView的图片
 */
public class RecycleBitmapUtil {

    //只清掉图片引用,图片由Glide管理,不能recycle
    public static void releaseImageViewResouce(ImageView imageView) {
        imageView.setImageDrawable(null);
    }
}
