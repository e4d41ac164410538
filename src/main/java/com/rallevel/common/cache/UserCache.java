/*
 * Process-wide static holders for the current user and their enterprise, with plain get and set
 * and no persistence, plus a token read from a string resource.
 */
package com.rallevel.common.cache;

import android.content.Context;

import com.rallevel.beesmanager.R;
import com.rallevel.common.entity.Enterprise;
import com.rallevel.common.entity.User;

/**
 * 当前用户, 其企业和令牌
 */
public class UserCache {

    private static User user;

    private static Enterprise enterprise;

    public static User getUser() {
        return user;
    }

    public static void setUser(User value) {
        user = value;
    }

    public static Enterprise getEnterprise() {
        return enterprise;
    }

    /**
     * Both values stay null until set, so readers have to handle null.
     */
    public static void setEnterprise(Enterprise value) {
        enterprise = value;
    }

    /** 当前用户的令牌(来自设置) */
    public static String getToken(Context context) {
        return context.getString(R.string.user_token);
    }
}
