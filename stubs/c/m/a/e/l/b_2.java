// Bridge to com.googlecode.mp4parser.authoring.tracks.AppendTrack.
package c.m.a.e.l;

import c.m.a.e.g_2;

import com.googlecode.mp4parser.authoring.tracks.AppendTrack;

import java.io.IOException;

public class b_2 extends AppendTrack implements g_2 {

    public b_2(g_2... tracks) throws IOException {
        super(tracks);
    }
}
