// Stand-in for the outside UI framework com.iss.ua.common: image loading (older entry point).
package com.iss.ua.common.component.imagecachev2;

import android.widget.ImageView;

public class ImageCacheLoader {

    /** Loads url into imageView, leaving its image as it is until the new one arrives. */
    public static void displayImage(String url, ImageView imageView) {
        ImageLoader.display(url, imageView, 0);
    }

    public static void displayImage(String url, ImageView imageView, int defaultResId) {
        ImageLoader.display(url, imageView, defaultResId);
    }
}
