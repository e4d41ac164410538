// Stand-in for the outside UI framework com.iss.ua.common: screen unit conversion.
package com.iss.ua.common.utils.display;

import android.content.Context;

public class DisplayUtil {

    /** dp to pixels on this screen, rounded. */
    public static int dip2px(Context context, float dp) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (dp * density + 0.5f);
    }
}
