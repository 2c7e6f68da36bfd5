/*
 * Describes one timed step of a workout as a type, a duration in milliseconds and a set number,
 * created only through the static factories because both constructors are private. COUNTDOWN,
 * WARM_UP and COOL_DOWN get set number -1, and the countdown always lasts 10000 ms.
 */
package com.valleria.content;

public class WorkoutPhase {

    public enum Type {
        COUNTDOWN,
        WARM_UP,
        SET,
        BREAK,
        COOL_DOWN
    }

    private static final int COUNT_DOWN_DURATION = 10000;

    private Type type;
    private long duration;
    private long setNumber = 0;

    private WorkoutPhase() {
    }

    private WorkoutPhase(Type wpType, long duration, long setNumber) {
        this.type = wpType;
        this.duration = duration;
        this.setNumber = setNumber;
    }

    public static WorkoutPhase COUNTDOWN() {
        return new WorkoutPhase(Type.COUNTDOWN, COUNT_DOWN_DURATION, -1);
    }

    public static WorkoutPhase WARM_UP(long duration) {
        return new WorkoutPhase(Type.WARM_UP, duration, -1);
    }

    public static WorkoutPhase SET(long duration, int setNumber) {
        // Don't allow too short set
        final long MINIMUM_SET_DURATION_MS = 5 * 1000;
        // Short sets are lengthened: a requested 3000 ms set lasts 5000 ms, while 8000 ms is kept.
        duration = (duration < MINIMUM_SET_DURATION_MS ? MINIMUM_SET_DURATION_MS : duration);
        return new WorkoutPhase(Type.SET, duration, setNumber);
    }

    public static WorkoutPhase BREAK(long duration, int setNumber) {
        return new WorkoutPhase(Type.BREAK, duration, setNumber);
    }

    public static WorkoutPhase COOL_DOWN(long duration) {
        return new WorkoutPhase(Type.COOL_DOWN, duration, -1);
    }

    public Type getType() {
        return type;
    }

    public long getDuration() {
        return duration;
    }

    public long getSetNumber() {
        return setNumber;
    }
}
