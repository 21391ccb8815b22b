// Stand-in for the Maps SDK utility library's KmlLayer: reads only the Placemarks of a KML raw
// resource (each one's name and Point coordinates) and adds them to the map as markers. All
// other KML content is ignored.
package com.google.maps.android.kml;

import android.content.Context;
import android.util.Xml;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class KmlLayer {

    private final GoogleMap map;
    private final List<MarkerOptions> placemarks = new ArrayList<>();

    public KmlLayer(GoogleMap map, int resourceId, Context context)
            throws XmlPullParserException, IOException {
        this.map = map;
        try (InputStream in = context.getResources().openRawResource(resourceId)) {
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(in, null);
            parse(parser);
        }
    }

    /**
     * Adds one marker for each Placemark with a Point that was read at construction; unlike the
     * utility library, it draws no lines, polygons, overlays or styles.
     */
    public void addLayerToMap() {
        for (MarkerOptions options : placemarks) {
            map.addMarker(options);
        }
    }

    private void parse(XmlPullParser parser) throws XmlPullParserException, IOException {
        int placemarkDepth = -1;
        boolean inPoint = false;
        String name = null;
        LatLng position = null;
        for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT;
                event = parser.next()) {
            if (event == XmlPullParser.START_TAG) {
                String tag = localName(parser.getName());
                if (tag.equals("Placemark")) {
                    placemarkDepth = parser.getDepth();
                    name = null;
                    position = null;
                } else if (placemarkDepth < 0) {
                    continue;
                } else if (tag.equals("name") && parser.getDepth() == placemarkDepth + 1) {
                    name = parser.nextText().trim();
                } else if (tag.equals("Point")) {
                    inPoint = true;
                } else if (tag.equals("coordinates") && inPoint && position == null) {
                    position = parseCoordinates(parser.nextText());
                }
            } else if (event == XmlPullParser.END_TAG) {
                String tag = localName(parser.getName());
                if (tag.equals("Point")) {
                    inPoint = false;
                } else if (tag.equals("Placemark") && placemarkDepth >= 0) {
                    if (position != null) {
                        placemarks.add(new MarkerOptions().position(position).title(name));
                    }
                    placemarkDepth = -1;
                }
            }
        }
    }

    // "lng,lat[,alt]"
    private static LatLng parseCoordinates(String text) throws XmlPullParserException {
        String[] parts = text.trim().split("\\s*,\\s*");
        try {
            return new LatLng(Double.parseDouble(parts[1]), Double.parseDouble(parts[0]));
        } catch (NumberFormatException | ArrayIndexOutOfBoundsException e) {
            throw new XmlPullParserException("Bad KML coordinates: " + text.trim());
        }
    }

    private static String localName(String tag) {
        int colon = tag.indexOf(':');
        return colon < 0 ? tag : tag.substring(colon + 1);
    }
}
