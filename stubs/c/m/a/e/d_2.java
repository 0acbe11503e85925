// Bridge to com.googlecode.mp4parser.authoring.Movie.
package c.m.a.e;

import com.googlecode.mp4parser.authoring.Movie;
import com.googlecode.mp4parser.authoring.Track;

import java.util.ArrayList;
import java.util.List;

public class d_2 extends Movie {

    /** getTracks, each track seen as a g_2. */
    public List<g_2> d() {
        List<g_2> tracks = new ArrayList<>();
        for (Track track : getTracks()) {
            tracks.add(new g_2.Wrapper(track));
        }
        return tracks;
    }

    /** addTrack. */
    public void a(g_2 track) {
        addTrack(track);
    }
}
