// Stand-in for the outside UI framework com.iss.ua.common: view injection annotation.
package com.iss.ua.common.intf.ui.afinal.annotation.view;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a field to be bound to the view with the given id; click names a public void m(View)
 * of the same object to be called when the view is clicked.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface ViewInject {

    int id();

    String click() default "";
}
