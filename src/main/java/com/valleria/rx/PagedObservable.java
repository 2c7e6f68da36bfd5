/*
 * Paged loading on RxJava 1. Page requests are zipped with a notifier, so a page is fetched only
 * after an item from the earlier fetch has arrived, and fetching stops once an item passes the
 * last-page test. paged numbers trigger events 1, 2, 3 and so on, while allPages drives itself by
 * asking for the next page after each item.
 */
package com.valleria.rx;

import java.util.concurrent.atomic.AtomicBoolean;

import rx.Observable;
import rx.functions.Func1;
import rx.subjects.ReplaySubject;
import rx.subjects.Subject;

public class PagedObservable {
    public static <T> Observable<T> paged(Observable<?> trigger, Func1<Integer, Observable<? extends T>> fetchPage) {
        return paged(trigger, fetchPage, v -> false);
    }

    public static <T> Observable<T> paged(Observable<?> trigger, Func1<Integer, Observable<? extends T>> fetchPage, Func1<? super T, Boolean> isLastFilter) {
        // The scan seeds 0 and adds one per trigger event, and skip drops the seed, so three
        // triggers request pages 1, 2 and 3.
        Observable<Integer> pages = trigger
                .scan(0, (n, o) -> n+1)
                .skip(1);

        return pagedWithStream(pages, fetchPage, isLastFilter);
    }

    /**
     * The vote subject starts with one request and each non-final item adds another, so pages are
     * fetched back to back until isLastFilter accepts an item and completes the trigger stream.
     */
    public static <T> Observable<T> allPages(Func1<Integer, Observable<? extends T>> fetchPage, Func1<T, Boolean> isLastFilter) {
        Subject<Boolean, Boolean> vote = ReplaySubject.create();
        return paged(vote.startWith(true), fetchPage)
                .doOnNext((v) -> {
                    if (isLastFilter.call(v)) {
                        vote.onCompleted();
                    } else { vote.onNext(true); }
                });
    }

    public static <T, Pg> Observable<T> pagedWithStream(Observable<Pg> pages, Func1<Pg, Observable<? extends T>> fetchPage) {
        return pagedWithStream(pages, fetchPage, v -> false);
    }

    public static <T, Pg> Observable<T> pagedWithStream(Observable<Pg> pages,
                                                        Func1<Pg, Observable<? extends T>> fetchPage,
                                                        Func1<? super T, Boolean> isLastFilter) {
        AtomicBoolean active = new AtomicBoolean(true);
        Subject<Boolean, Boolean> notifier = ReplaySubject.create();
        // zip holds each page value until the notifier has a matching signal. The initial true
        // lets the first page through at once; later signals come from the items of earlier
        // fetches.
        return Observable.zip(pages, notifier.startWith(true), (v, p) -> v)
                .takeWhile(t -> active.get())
                .<T>flatMap(fetchPage::call)
                .doOnNext(v -> {
                    boolean isLast = isLastFilter.call(v);
                    // Once a last item is seen, active turns false and takeWhile drops any page
                    // value that arrives afterwards.
                    active.set(!isLast);
                    if (isLast) {
                        notifier.onCompleted();
                    } else { notifier.onNext(true); }
                });
    }
}
