package com.rallevel.common.ui;

import android.view.View;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Calls the click handler named in @ViewInject(click = ..) with the clicked view.
 */
class MethodClickListener implements View.OnClickListener {

    private final Object target;
    private final Method method;

    MethodClickListener(Object target, Method method) {
        this.target = target;
        this.method = method;
    }

    @Override
    public void onClick(View v) {
        try {
            method.invoke(target, v);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        } catch (InvocationTargetException e) {
            // the handler's own exception is passed on as it is
            Throwable cause = e.getCause();
            if (cause instanceof RuntimeException) {
                throw (RuntimeException) cause;
            }
            throw new IllegalStateException(cause);
        }
    }
}
