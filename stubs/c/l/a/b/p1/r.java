// Bridge to com.google.android.exoplayer2.upstream.DefaultDataSourceFactory (ExoPlayer 2.19.1).
package c.l.a.b.p1;

import android.content.Context;

import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;

/** The served factory is final, so this one hands its work to it. */
public class r implements DataSource.Factory {

    private final DefaultDataSourceFactory factory;

    public r(Context context, String userAgent) {
        this.factory = new DefaultDataSourceFactory(context, userAgent);
    }

    @Override
    public DataSource createDataSource() {
        return factory.createDataSource();
    }
}
