/*
 * Lets tests wait on rx Observables whose results are delivered through Robolectric's paused main
 * looper. Each helper subscribes and fills a single result slot. It then idles the looper and
 * sleeps in a loop until the slot is set. A timeout or an unexpected outcome becomes an
 * AssertionError.
 */
package com.valleria;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import rx.Observable;

/** Test helper: waits for an Observable whose results land on the main looper. */
public final class Await {
    private Await() {}

    @SuppressWarnings("unchecked")
    public static <T> T first(Observable<T> observable) {
        AtomicReference<Object> result = new AtomicReference<>();
        // The value and the error share one slot, so a Throwable found there means the Observable
        // failed. The wait ends only on a non-null item or an error.
        observable.first().subscribe(result::set, result::set);
        idleUntil(() -> result.get() != null);
        if (result.get() instanceof Throwable) {
            Throwable error = (Throwable) result.get();
            throw new AssertionError("failed: " + error + (error.getCause() == null ? "" : " caused by " + error.getCause()), error);
        }
        return (T) result.get();
    }

    public static Throwable error(Observable<?> observable) {
        AtomicReference<Throwable> result = new AtomicReference<>();
        // Completing without an error is recorded as an AssertionError and returned, not thrown,
        // so the caller can assert on it.
        observable.subscribe(v -> {}, result::set, () -> result.set(new AssertionError("completed without error")));
        idleUntil(() -> result.get() != null);
        return result.get();
    }

    /** Idles the main looper until the condition holds, for at most thirty seconds (a loaded machine is slow). */
    public static void idleUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 30_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            // Each pass runs the looper's queued tasks, then sleeps 10 ms so that work on other
            // threads can post more.
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
