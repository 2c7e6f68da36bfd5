// Stand-in for play-services-fitness' com.google.android.gms.fitness.data.DataPoint (not served): a
// time interval with a value for each field of its data type.
package com.google.android.gms.fitness.data;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public final class DataPoint {

    private final DataType dataType;
    private final long startMillis;
    private final long endMillis;
    private final Map<Field, Number> values = new HashMap<>();

    public DataPoint(DataType dataType, long startMillis, long endMillis) {
        this.dataType = dataType;
        this.startMillis = startMillis;
        this.endMillis = endMillis;
    }

    /** Sets one field; int fields keep the whole part. */
    public DataPoint setValue(Field field, Number value) {
        if (!dataType.getFields().contains(field)) {
            throw new IllegalArgumentException(field + " is not a field of " + dataType);
        }
        values.put(field, field.getFormat() == Field.FORMAT_INT32 ? (Number) value.intValue() : (Number) value.floatValue());
        return this;
    }

    public DataType getDataType() {
        return dataType;
    }

    /** The field's value; 0 when it was never set. */
    public Value getValue(Field field) {
        Number n = values.get(field);
        return new Value(n == null ? 0 : n);
    }

    public long getStartTime(TimeUnit unit) {
        return unit.convert(startMillis, TimeUnit.MILLISECONDS);
    }

    public long getEndTime(TimeUnit unit) {
        return unit.convert(endMillis, TimeUnit.MILLISECONDS);
    }
}
