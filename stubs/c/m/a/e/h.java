// Bridge to com.googlecode.mp4parser.authoring.TrackMetaData (wrapper; the code never names it,
// it is what g_2.x() returns).
package c.m.a.e;

import com.googlecode.mp4parser.authoring.TrackMetaData;

public class h {
    final TrackMetaData metaData;

    h(TrackMetaData metaData) {
        this.metaData = metaData;
    }

    /** getTimescale. */
    public long g() {
        return metaData.getTimescale();
    }
}
