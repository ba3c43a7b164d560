/*
 * Prepares captured photos in separate steps. It reads the EXIF rotation and rotates a bitmap to
 * match. Large images can be shrunk while decoding, through a sample size, or by redrawing into an
 * exact target size. The methods share no state; each takes its inputs and returns a result.
 */
package cc.talrilin.guide.qiuqiu.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.media.ExifInterface;

import java.io.IOException;

/**
 * 拍照图片的旋转和压缩
 */
public class ImageThumbnail {

    //读取图片的旋转角度
    public static int readPictureDegree(String path) {
        int degree = 0;
        try {
            // An unreadable file throws IOException, which is only printed, so the method returns
            // 0 as if the photo were upright.
            ExifInterface exifInterface = new ExifInterface(path);
            int orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);
            // Only the three pure rotation tags give an angle; flipped or transposed orientations
            // fall to default and return 0.
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    degree = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    degree = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    degree = 270;
                    break;
                default:
                    break;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return degree;
    }

    //旋转图片
    public static Bitmap rotaingImageView(int angle, Bitmap bitmap) {
        Matrix matrix = new Matrix();
        // createBitmap sizes the output to the rotated bounds, so a 400x300 bitmap rotated by 90
        // comes back 300x400.
        matrix.postRotate(angle);
        // filter true smooths the pixels when the angle is not a multiple of 90.
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    //计算缩小的倍数,至少为1
    public static int reckonThumbnail(int oldWidth, int oldHeight, int newWidth, int newHeight) {
        // Integer division per axis, and the larger ratio wins: 4000x3000 into 800x600 gives
        // max(5,5)=5, and 1000x3000 into 800x600 gives max(1,5)=5. A target larger than the source
        // gives 0, which is raised to 1. A newWidth or newHeight of 0 throws ArithmeticException.
        int scale = Math.max(oldWidth / newWidth, oldHeight / newHeight);
        return Math.max(scale, 1);
    }

    //先只读尺寸, 再按缩小倍数解码, 不在内存里留原图
    public static Bitmap decodeFile(String path, int newWidth, int newHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The bounds-only pass fills outWidth and outHeight without allocating any pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        // The decoder rounds the sample size down to a power of two, so 4000x3000 with scale 5
        // decodes at 1/4, giving 1000x750, still larger than 800x600. An undecodable file leaves
        // both sizes at -1, so the scale becomes 1 and the second decode returns null.
        options.inSampleSize = reckonThumbnail(options.outWidth, options.outHeight, newWidth, newHeight);
        // Must be reset, or the second decode would again return only bounds and no bitmap.
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, options);
    }

    //缩放图片,总是返回新的图片(调用者会回收原图)
    public static Bitmap PicZoom(Bitmap bmp, int width, int height) {
        // Always allocates a new ARGB_8888 bitmap at 4 bytes per pixel, so 800x600 costs about 1.9
        // MB. The source is stretched to fill it, ignoring aspect ratio.
        Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        // A null source rect draws the whole bitmap, and FILTER_BITMAP_FLAG smooths the scaling.
        canvas.drawBitmap(bmp, null, new Rect(0, 0, width, height), new Paint(Paint.FILTER_BITMAP_FLAG));
        return result;
    }
}
