/*
 * Compresses a Bitmap into a file stream. IO errors are printed and then swallowed.
 */
package cc.talrilin.guide.qiuqiu.utils;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 文件工具
 */
public class FileUtil {

    //保存图片到文件,.png存为PNG,其他存为JPEG
    public static void saveBitmap2File(Bitmap bitmap, File file) {
        // The suffix check is case-sensitive, so "photo.PNG" is written as JPEG.
        Bitmap.CompressFormat format = file.getName().endsWith(".png")
                ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG;
        try {
            FileOutputStream out = new FileOutputStream(file);
            bitmap.compress(format, 100, out);
            out.flush();
            out.close();
        } catch (IOException e) {
            // The caller gets no signal of failure, and a partly written file may be left on disk.
            e.printStackTrace();
        }
    }
}
