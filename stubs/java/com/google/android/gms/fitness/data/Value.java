// Stand-in for play-services-fitness' com.google.android.gms.fitness.data.Value (not served): one
// field's number in a data point.
package com.google.android.gms.fitness.data;

public final class Value {

    private final Number number;

    Value(Number number) {
        this.number = number;
    }

    public int asInt() {
        return number.intValue();
    }

    public float asFloat() {
        return number.floatValue();
    }
}
