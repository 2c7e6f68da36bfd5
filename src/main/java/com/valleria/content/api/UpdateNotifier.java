/*
 * Process-wide update bus: notify pushes a type, with an optional parameter, into one shared
 * PublishSubject. Subscribers get a stream filtered by type and delivered on the Android main
 * thread, and events are dropped when a subscriber falls behind. A subscriber sees only events
 * sent after it subscribes.
 */
package com.valleria.content.api;

import java.util.Arrays;
import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.subjects.PublishSubject;

public class UpdateNotifier {

    public enum Type {
        TEXT_ENTRY, TRAINING_LOG, FREE_ENTRY, WEIGHT, SICK_DAY, MEDAL, TRAINING_GOAL, MEGAPHONE,
        WELLNESS_ENTRY, FRIENDSHIP, ME, CONVERSATION, SURVEY, PERSONAL_PROGRAM, NOTIFICATIONS,
        RECURRING_SURVEY, REQUESTS, TIP, UNREAD_NOTIFICATIONS, ORGANIZATION,
        LIBRARY_TAB_BADGE, SURVEY_TAKEN, WELLBEING_TAB_BADGE, WELLBEING_REFRESH
    }

    private static PublishSubject<TypeAndParameter> updateSubject = PublishSubject.create();

    /**
     * Shared pipeline that every subscription builds on: backpressure drops excess events, then
     * delivery moves to the main thread.
     */
    private static Observable<TypeAndParameter> updates = updateSubject.asObservable()
            .onBackpressureDrop()
            .observeOn(AndroidSchedulers.mainThread());

    /**
     * Synchronized because Rx requires that onNext calls on a subject are not made concurrently.
     */
    public static synchronized void notify(Type type) {
        updateSubject.onNext(new TypeAndParameter(type, null));
    }

    public static synchronized void notify(Type type, Object parameter) {
        updateSubject.onNext(new TypeAndParameter(type, parameter));
    }

    public static Observable<Type> updates(Type ... types) {
        return updates(Arrays.asList(types));
    }

    public static Observable<Type> updates(List<Type> types) {
        // Only the type is passed on; with an empty types list nothing is emitted.
        return updates.map(typeAndParameter -> typeAndParameter.type)
                .filter(types::contains);
    }

    /**
     * The emitted parameter is null for events sent through notify(Type).
     */
    public static Observable<Object> updateParameters(Type type) {
        return updates.filter(typeAndParameter -> type == typeAndParameter.type)
                .map(typeAndParameter -> typeAndParameter.parameter);
    }

    public static void notifyUnreadNotifications(int count) {
        // The count is boxed to an Integer and is read back through updateParameters.
        notify(Type.UNREAD_NOTIFICATIONS, count);
    }

    private static class TypeAndParameter {

        public Type type;
        public Object parameter;

        public TypeAndParameter(Type type, Object parameter) {
            this.type = type;
            this.parameter = parameter;
        }
    }
}
