// Stand-in for the outside UI framework com.iss.ua.common: event bus on rxjava 1.
package com.iss.ua.common.util;

import rx.Observable;
import rx.subjects.PublishSubject;
import rx.subjects.SerializedSubject;
import rx.subjects.Subject;

/**
 * Posted events go to every subscriber of their type that is subscribed at that moment.
 */
public class RxBus {

    private static RxBus instance;

    private final Subject<Object, Object> bus = new SerializedSubject<Object, Object>(
            PublishSubject.create());

    public static synchronized RxBus getInstance() {
        if (instance == null) {
            instance = new RxBus();
        }
        return instance;
    }

    public void post(Object event) {
        bus.onNext(event);
    }

    public <E> Observable<E> toObservable(Class<E> type) {
        return bus.ofType(type);
    }
}
