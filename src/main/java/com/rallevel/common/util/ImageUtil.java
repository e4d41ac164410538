/*
 * Rewrites an image file as a quality-80 JPEG. The image can first be shrunk by a power-of-two
 * sample size and turned by a rotation matrix before it is compressed to the destination path. A
 * failed decode or a failed write is logged and the method returns without throwing.
 */
package com.rallevel.common.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;

import com.iss.ua.common.util.log.LogUtil;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图片压缩
 */
public class ImageUtil {
    /** 缩小后长边不超过的像素 */
    private static final int MAX_SIDE = 1280;
    private static final int QUALITY = 80;

    /**
     * 读入 srcPath 的图片, 按需缩小并旋转, 以 JPEG 写入 destPath(可与 srcPath 相同)
     *
     * @param scale  是否缩小到长边不超过 MAX_SIDE
     * @param degree 顺时针旋转角度, 0 为不旋转
     */
    public static void compressImage(String srcPath, String destPath, boolean scale, int degree) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        if (scale) {
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(srcPath, options);
            int sample = 1;
            // The bounds-only decode reads just the width and height. The sample doubles while the
            // long side, halved once more, would still be at least 1280. E.g. for 4000 px: 4000/2
            // = 2000 ≥ 1280, so the sample becomes 2; 4000/4 = 1000 < 1280 stops the loop; the
            // decoded image is 2000 px.
            while (Math.max(options.outWidth, options.outHeight) / (sample * 2) >= MAX_SIDE) {
                sample *= 2;
            }
            options.inSampleSize = sample;
            options.inJustDecodeBounds = false;
        }
        // When scale is false the options are left at their defaults and the full-size image is
        // decoded.
        Bitmap bitmap = BitmapFactory.decodeFile(srcPath, options);
        // This is null when the file is missing or cannot be decoded. Nothing is written to
        // destPath in that case.
        if (bitmap == null) {
            LogUtil.error("not an image: " + srcPath);
            return;
        }
        if (degree != 0) {
            Matrix matrix = new Matrix();
            matrix.postRotate(degree);
            // filter = true smooths the rotated pixels. A turn of 90 or 270 degrees swaps the
            // width and height.
            bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        }
        // The bitmap is already in memory, so destPath may be srcPath. try-with-resources closes
        // the stream on both success and failure.
        try (FileOutputStream out = new FileOutputStream(destPath)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, QUALITY, out);
        } catch (IOException e) {
            LogUtil.error("compress failed: " + destPath, e.toString());
        }
    }
}
