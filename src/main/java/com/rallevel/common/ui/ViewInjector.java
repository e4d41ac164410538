package com.rallevel.common.ui;

import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.iss.ua.common.intf.ui.afinal.annotation.view.ViewInject;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * Binds the @ViewInject fields of a screen object to the views of root, walking the class
 * hierarchy (private fields too). A non-empty click names a public method m(View) of the object.
 */
final class ViewInjector {

    private static final String TAG = "ViewInjector";

    private ViewInjector() {
    }

    static void inject(Object target, View root) {
        for (Class<?> c = target.getClass(); c != null && !c.getName().startsWith("android."); c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                ViewInject inject = field.getAnnotation(ViewInject.class);
                if (inject == null) {
                    continue;
                }
                View view = root.findViewById(inject.id());
                try {
                    field.setAccessible(true);
                    field.set(target, view);
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
                if (view != null && !TextUtils.isEmpty(inject.click())) {
                    bindClick(target, view, inject.click());
                }
            }
        }
    }

    private static void bindClick(Object target, View view, String methodName) {
        try {
            Method method = target.getClass().getMethod(methodName, View.class);
            view.setOnClickListener(new MethodClickListener(target, method));
        } catch (NoSuchMethodException e) {
            // the view stays without a click handler
            Log.e(TAG, target.getClass().getSimpleName() + " has no public method " + methodName + "(View)");
        }
    }
}
