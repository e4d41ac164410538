/*
 * Static helpers for getting a photo through other activities. selectPhoto opens the gallery, or
 * first offers a camera that writes to getPhotoFile. getPath turns the gallery's Uri into a file
 * path. readPictureDegree reads the camera photo's EXIF turn, and rotatePicture applies it on a
 * background thread. processPhoto then starts a crop that writes back to the same file. The
 * caller's onActivityResult links these steps by request code.
 */
package com.rallevel.common.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;

import com.iss.ua.common.util.log.LogUtil;

import java.io.File;
import java.io.IOException;

/**
 * 选取照片: 相册选取的结果为请求码 3022; 拍照写入 getPhotoFile(), 结果为 3025, 调用者按需旋转后交给
 * processPhoto 裁剪, 裁剪结果仍写入 getPhotoFile(), 结果为 3023
 */
public class PhotoUtil {
    public static final int REQUEST_GALLERY = 3022;
    public static final int REQUEST_CROP = 3023;
    public static final int REQUEST_CAMERA = 3025;

    /** rotatePicture 完成后在主线程回调 */
    public interface RotateCallback {
        void onRotated(File file);
    }

    /**
     * @param withCamera 为 true 时让用户选 "拍照" 或 "从相册选择", 否则直接打开相册
     */
    public static void selectPhoto(final Activity activity, boolean withCamera) {
        if (!withCamera) {
            pickFromGallery(activity);
            return;
        }
        new AlertDialog.Builder(activity).setItems(new String[] { "拍照", "从相册选择" },
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // which is the index of the tapped item: 0 is the camera, and any other
                        // index opens the gallery.
                        if (which == 0) {
                            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                            // With EXTRA_OUTPUT set, the camera writes the full-size photo to this
                            // file instead of returning a thumbnail in the result Intent.
                            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(getPhotoFile()));
                            activity.startActivityForResult(intent, REQUEST_CAMERA);
                        } else {
                            pickFromGallery(activity);
                        }
                    }
                }).show();
    }

    private static void pickFromGallery(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        activity.startActivityForResult(intent, REQUEST_GALLERY);
    }

    /**
     * 相册返回的 Uri 对应的文件路径
     */
    public static String getPath(Uri uri, Context context) {
        // A file Uri already carries the path. Any other Uri is looked up in the media store's
        // DATA column.
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        Cursor cursor = context.getContentResolver().query(uri, new String[] { MediaStore.Images.Media.DATA },
                null, null, null);
        // Returns null when the provider gives no cursor or the cursor has no row. Once a cursor
        // is obtained, the finally block closes it on every path.
        if (cursor == null) {
            return null;
        }
        try {
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        } finally {
            cursor.close();
        }
    }

    /**
     * 拍照和裁剪共用的照片文件
     */
    public static File getPhotoFile() {
        // The result of mkdirs is ignored. Every call returns the same file, so each new photo or
        // crop overwrites the previous one.
        File dir = new File(Environment.getExternalStorageDirectory(), "beesmanager");
        dir.mkdirs();
        return new File(dir, "photo.jpg");
    }

    /**
     * 照片 EXIF 记录的旋转角度: 0, 90, 180 或 270
     */
    public static int readPictureDegree(String path) {
        try {
            // A missing tag defaults to ORIENTATION_NORMAL. That value, like any flipped or
            // transposed orientation, falls through to 0.
            int orientation = new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    return 0;
            }
        } catch (IOException e) {
            // A file whose EXIF cannot be read is treated as upright.
            LogUtil.error("read exif failed: " + path, e.toString());
            return 0;
        }
    }

    /**
     * 在后台线程把照片转正(写回原文件), 完成后在主线程回调
     */
    public static void rotatePicture(final File file, final int degree, final RotateCallback callback) {
        // The Handler is bound to the main looper rather than the caller's, so onRotated runs on
        // the UI thread whichever thread called this method.
        final Handler handler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Only rotates, without scaling, reading and writing the same file. If the decode
                // fails, compressImage just logs, and the callback still runs with the unchanged
                // file.
                ImageUtil.compressImage(file.getPath(), file.getPath(), false, degree);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onRotated(file);
                    }
                });
            }
        }).start();
    }

    /**
     * 裁剪照片, 结果写入 getPhotoFile(), 请求码 3023
     */
    public static void processPhoto(Uri uri, Activity activity) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("scale", true);
        // With return-data false, the crop result is written to the EXTRA_OUTPUT file instead of
        // being returned in the result Intent.
        intent.putExtra("return-data", false);
        intent.putExtra("outputFormat", "JPEG");
        // This is the same file the camera wrote, so cropping a camera photo overwrites its own
        // source.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(getPhotoFile()));
        activity.startActivityForResult(intent, REQUEST_CROP);
    }
}
