package com.valleria.services;

/**
 * Smooths latitude and longitude with one shared variance, so both axes get the same gain.
 */
public class KalmanLatLong {

    /*
     * K, the Kalman gain
     * variance, the current variance, smaller if more accurate (starts at -1)
     * timeStampMilliSec, the time stamp of the current estimate
     * accuracy, the measurement accuracy
     * Q_metres_per_second, the declaration of how much to increase variance per second
     */

    private final float MinAccuracy = 1;

    private float Q_metres_per_second;
    private long timeStampMilliSec;
    private double latitude;
    private double longitude;
    private float variance; // P matrix.  Negative means K is object uninitialized.  NB: units irrelevant, as long as same units used throughout

    public KalmanLatLong(float Q_metres_per_second) {
        this.Q_metres_per_second = Q_metres_per_second;
        // A negative variance marks "no fix yet". The first process call then seeds the state
        // directly, and getAccuracy returns NaN until that happens.
        variance = -1;
    }

    public long getTimeStamp() {
        return timeStampMilliSec;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public float getAccuracy() {
        return (float) Math.sqrt(variance);
    }

    public void setState(double lat, double lng, float accuracy, long timeStampMilliSec) {
        this.latitude = lat;
        this.longitude = lng;
        // Accuracy is a standard deviation, so the variance is its square: accuracy 3 gives
        // variance 9.
        this.variance = accuracy * accuracy;
        this.timeStampMilliSec = timeStampMilliSec;
    }

    /**
     * Kalman filter process function.
     * Can be called for a sequence of receivedLatitude,receivedLongitude and accuracy measure together with timeStampMilliSec (Android is ms) when the measure was received
     * @param receivedLatitude the measured latitude
     * @param receivedLongitude the measured longitude
     * @param accuracy the accuracy measure
     * @param timeStampMilliSec the time stamp at which the location was captured
     */
    public void process(double receivedLatitude, double receivedLongitude, float accuracy, long timeStampMilliSec) {
        // Increase accuracy to a minimum of MinAccuracy to prevent Kalman gain approaching 1 -> latitude breaking down or jumping
        if (accuracy < MinAccuracy ) accuracy = MinAccuracy;
        if (variance < 0) {
            // if K is object is uninitialized, then set the latitude and longitude, which makes current accuracy the accuracy of the location.
            setState(receivedLatitude, receivedLongitude, accuracy, timeStampMilliSec);
        }
        else {
            // Else K object has been initialized
            long TimeInc = timeStampMilliSec -  this.timeStampMilliSec;
            // An equal or earlier timestamp neither grows the variance nor moves the stored time
            // backwards.
            if (TimeInc > 0) {
                // time has moved on, so the variance has grown in this time frame
                variance += TimeInc * Q_metres_per_second * Q_metres_per_second / 1000;
                this.timeStampMilliSec = timeStampMilliSec;
            }

            // Kalman gain matrix K = Covarariance * Inverse(Covariance + RMeasurement)
            // NB: because K is dimensionless, it doesn't matter that variance has different units to RMeasurement
            float K = variance / (variance +  accuracy * accuracy);
            // apply K
            latitude += K * (receivedLatitude -  latitude);
            longitude += K * (receivedLongitude -  longitude);
            // new variance is (identity matrix - K) * Covariance
            variance = (1 - K) *  variance;
        }
    }
}
