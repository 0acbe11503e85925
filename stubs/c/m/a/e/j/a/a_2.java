// Bridge to com.googlecode.mp4parser.authoring.container.mp4.MovieCreator.
package c.m.a.e.j.a;

import c.m.a.e.d_2;

import com.googlecode.mp4parser.authoring.Movie;
import com.googlecode.mp4parser.authoring.container.mp4.MovieCreator;

import java.io.IOException;

public class a_2 {

    /** MovieCreator.build(path), its tracks held in a d_2. */
    public static d_2 a(String path) throws IOException {
        Movie movie = MovieCreator.build(path);
        d_2 result = new d_2();
        result.setTracks(movie.getTracks());
        return result;
    }
}
