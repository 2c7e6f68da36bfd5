/*
 * Reads GPX track data from an XML stream into a list of track points and a list of lap records,
 * and carries the points through Android parcels. parse walks the document with a pull parser and
 * hands off to readTrackPoint or readLapData at each trkpt or lap start tag; readLapData in turn
 * uses readTrackPoint for the end point and readLap, which uses parseDuration. Each reader
 * consumes events up to its own closing tag and returns with the parser resting on it, so the
 * caller's next call to next moves past the element. The Simple XML annotations map the track
 * point field to the trk/trkseg/trkpt path.
 */
package com.valleria.content;

import android.os.Parcel;
import android.os.Parcelable;

import com.valleria.services.TrackerService;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import org.joda.time.DateTime;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Path;
import org.simpleframework.xml.Root;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

@Root(name = "gpx")
public class Gpx implements Parcelable {

    @ElementList(inline = true, required = false)
    @Path("trk/trkseg/trkpt")
    private List<TrackPoint> trackPoints; // <trkpt> element

    private List<LapData> laps; // <lap> elements with <current>, <cumulative> and <end>

    public Gpx() {
        trackPoints = new ArrayList<TrackPoint>();
        laps = new ArrayList<LapData>();
    }

    /**
     * Stores the given lists themselves, so later changes by the caller show here; the copy
     * constructor instead makes new lists holding the same elements.
     */
    public Gpx(List<TrackPoint> trackPoints, List<LapData> laps) {
        this.trackPoints = trackPoints;
        this.laps = laps;
    }

    public Gpx(Gpx rhs) {
        trackPoints = new ArrayList<TrackPoint>(rhs.trackPoints);
        laps = new ArrayList<LapData>(rhs.laps);
    }

    public List<TrackPoint> getTrackPoints() {
        return trackPoints;
    }

    public void setTrackPoints(List<TrackPoint> trackPoints) {
        this.trackPoints = trackPoints;
    }

    public List<LapData> getLaps() {
        return laps;
    }

    public void setLaps(List<LapData> laps) {
        this.laps = laps;
    }

    public static final Creator<Gpx> CREATOR = new Creator<Gpx>() {
        @Override
        public Gpx createFromParcel(Parcel in) {
            return new Gpx(in);
        }

        @Override
        public Gpx[] newArray(int size) {
            return new Gpx[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The reading constructor reads back exactly this typed list with the TrackPoint creator.
        dest.writeTypedList(trackPoints);
    }

    private Gpx(Parcel in) {
        trackPoints = new ArrayList<TrackPoint>();
        in.readTypedList(trackPoints, TrackPoint.CREATOR);
        laps = new ArrayList<LapData>();
    }

    /**
     * The stream is not closed here, so the caller keeps ownership of it. XML and IO errors end
     * the walk quietly and return whatever points and laps were read before the error.
     */
    public static Gpx parse(InputStream gpx) {
        Gpx result = new Gpx();

        try {
            XmlPullParserFactory pullParserFactory = XmlPullParserFactory.newInstance();
            pullParserFactory.setNamespaceAware(true);
            XmlPullParser parser = pullParserFactory.newPullParser();
            parser.setInput(new InputStreamReader(gpx));

            int event = parser.getEventType();
            while (event != XmlPullParser.END_DOCUMENT) {
                // Track points are matched at any depth, but lap elements are consumed whole by
                // readLapData, so the end points inside them are not added to this list.
                if (event == XmlPullParser.START_TAG && parser.getName().equals("trkpt")) {
                    result.trackPoints.add(readTrackPoint(parser, "trkpt"));
                }

                if (event == XmlPullParser.START_TAG && parser.getName().equals("lap")) {
                    result.laps.add(readLapData(parser));
                }

                event = parser.next();
            }
        } catch (XmlPullParserException | IOException e) { }

        return result;
    }

    /**
     * endTag lets the same reader serve trkpt elements and the end element inside a lap. A missing
     * or non-numeric lat or lon throws an exception that parse does not catch.
     */
    private static TrackPoint readTrackPoint(XmlPullParser parser, String endTag) throws IOException, XmlPullParserException {
        TrackPoint point = new TrackPoint(
                Double.parseDouble(parser.getAttributeValue("", "lat")),
                Double.parseDouble(parser.getAttributeValue("", "lon")));

        int event = parser.next();
        while(event != XmlPullParser.END_TAG || !parser.getName().equals(endTag)) {
            if (event == XmlPullParser.START_TAG && parser.getName().equals("ele")) {
                try {
                    // nextText leaves the parser on the ele end tag, so the loop's next call moves
                    // past it; an unparsable value leaves the altitude as the point was
                    // constructed.
                    point.setAltitude(Double.parseDouble(parser.nextText().trim()));
                } catch (Exception e) { }
            }

            if (event == XmlPullParser.START_TAG && parser.getName().equals("time")) {
                try {
                    // Joda DateTime parses the ISO text into epoch milliseconds; bad text leaves
                    // the time as constructed.
                    point.setTime(new DateTime(parser.nextText().trim()).getMillis());
                } catch (Exception e) { }
            }
            event = parser.next();
        }

        return point;
    }

    /**
     * Starts from a fresh LapData, whose laps are empty and endPoint null, and fills whichever of
     * end, current and cumulative appear; absent children keep those defaults.
     */
    private static LapData readLapData(XmlPullParser parser) throws IOException, XmlPullParserException {
        LapData lapData = new LapData();

        int event = parser.next();
        while (event != XmlPullParser.END_TAG || !parser.getName().equals("lap")) {
            if (event == XmlPullParser.START_TAG && parser.getName().equals("end")) {
                lapData.setEndPoint(readTrackPoint(parser, "end"));
            }

            if (event == XmlPullParser.START_TAG && parser.getName().equals("current")) {
                lapData.setCurrent(readLap(parser, "current"));
            }

            if (event == XmlPullParser.START_TAG && parser.getName().equals("cumulative")) {
                lapData.setCumulative(readLap(parser, "cumulative"));
            }

            event = parser.next();
        }

        return lapData;
    }

    /**
     * Children other than distance, max_speed, steps and duration are passed over. Number format
     * errors here are not caught and propagate out of parse.
     */
    private static TrackerService.ParcelableLap readLap(XmlPullParser parser, String endTag) throws IOException, XmlPullParserException {
        TrackerService.ParcelableLap lap = new TrackerService.ParcelableLap();

        int event = parser.next();
        while (event != XmlPullParser.END_TAG || !parser.getName().equals(endTag)) {
            if (event == XmlPullParser.START_TAG && parser.getName().equals("distance")) {
                lap.setDistance(Float.parseFloat(parser.nextText().trim()));
            }

            if (event == XmlPullParser.START_TAG && parser.getName().equals("max_speed")) {
                lap.setMaxSpeed(Float.parseFloat(parser.nextText().trim()));
            }

            if (event == XmlPullParser.START_TAG && parser.getName().equals("steps")) {
                lap.setSteps(Integer.parseInt(parser.nextText().trim()));
            }

            if (event == XmlPullParser.START_TAG && parser.getName().equals("duration")) {
                lap.setDuration(parseDuration(parser));
            }

            event = parser.next();
        }

        return lap;
    }

    /**
     * Stores h, m and s as written without normalising, so an m of 90 stays 90 minutes; missing
     * children stay 0.
     */
    private static Duration parseDuration(XmlPullParser parser) throws IOException, XmlPullParserException {
        Duration duration = new Duration();

        int event = parser.next();
        while (event != XmlPullParser.END_TAG || !parser.getName().equals("duration")) {
            if (event == XmlPullParser.START_TAG && parser.getName().equals("h")) {
                duration.setHours(Integer.parseInt(parser.nextText().trim()));
            }

            if (event == XmlPullParser.START_TAG && parser.getName().equals("m")) {
                duration.setMinutes(Integer.parseInt(parser.nextText().trim()));
            }

            if (event == XmlPullParser.START_TAG && parser.getName().equals("s")) {
                duration.setSeconds(Integer.parseInt(parser.nextText().trim()));
            }

            event = parser.next();
        }

        return duration;
    }
}
