package com.rallevel.common;

import android.content.Context;

import com.rallevel.beesmanager.R;

/** Server settings: res/values/settings.xml, the url overridable by the system property. */
public class Constants {

    public static final String SERVER_URL_PROPERTY = "beesmanager.server.url";

    /** Base url of the server, ending with "/". */
    public static String serverUrl(Context context) {
        String url = System.getProperty(SERVER_URL_PROPERTY);
        if (url == null || url.length() == 0) {
            url = context.getString(R.string.server_url);
        }
        return url.endsWith("/") ? url : url + "/";
    }

    public static String URL_FILE_UPLOAD(Context context) {
        return serverUrl(context) + "api/file/upload";
    }
}
