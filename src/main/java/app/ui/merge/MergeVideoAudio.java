package app.ui.merge;

import android.content.Context;
import android.content.Intent;

import com.coremedia.iso.boxes.Container;
import com.googlecode.mp4parser.FileDataSourceImpl;
import com.googlecode.mp4parser.authoring.Movie;
import com.googlecode.mp4parser.authoring.Track;
import com.googlecode.mp4parser.authoring.builder.DefaultMp4Builder;
import com.googlecode.mp4parser.authoring.container.mp4.MovieCreator;
import com.googlecode.mp4parser.authoring.tracks.AACTrackImpl;
import com.googlecode.mp4parser.authoring.tracks.CroppedTrack;
import com.sk.vidtok.Videoediting.Video_Recording.Preview_Video_REcord;

import java.io.FileOutputStream;

/**
 * Puts the chosen sound under the recorded video. It works on the calling thread; the caller
 * invokes doInBackground directly.
 */
public class MergeVideoAudio {
    public Context context;

    public MergeVideoAudio(Context context) {
        this.context = context;
    }

    /**
     * params[0] is the sound, an AAC (ADTS) file; params[1] the video, an MP4 whose video tracks
     * are kept; params[2] the MP4 to write. The sound is cut to the length of the video. When the
     * file is written the preview screen opens and the output path is returned; on an error
     * nothing opens and null is returned.
     */
    public String doInBackground(String... params) {
        try {
            Movie video = MovieCreator.build(params[1]);
            Movie output = new Movie();
            double videoSeconds = 0;
            for (Track track : video.getTracks()) {
                // Only tracks with the "vide" handler are copied, so any audio already in the
                // video is dropped.
                if (track.getHandler().equals("vide")) {
                    output.addTrack(track);
                    // Track duration is in timescale units, e.g. 90000 units at 9000 per second is
                    // 10 s. With several video tracks the longest counts, and with none it stays
                    // 0.
                    videoSeconds = Math.max(videoSeconds, (double) track.getDuration() / track.getTrackMetaData().getTimescale());
                }
            }

            AACTrackImpl audio = new AACTrackImpl(new FileDataSourceImpl(params[0]));
            long[] durations = audio.getSampleDurations();
            // Kept as a double so the long durations below divide without truncation.
            double audioTimescale = audio.getTrackMetaData().getTimescale();
            int samples = 0;
            double audioSeconds = 0;
            // Whole AAC samples are taken until they reach the video length, so the sound can
            // overrun it by under one sample. A shorter sound is kept whole, and with no video
            // length no samples are kept.
            while (samples < durations.length && audioSeconds < videoSeconds) {
                audioSeconds += durations[samples] / audioTimescale;
                samples++;
            }
            // Keeps samples 0 up to, but not including, samples.
            output.addTrack(new CroppedTrack(audio, 0, samples));

            Container container = new DefaultMp4Builder().build(output);
            FileOutputStream outputStream = new FileOutputStream(params[2]);
            container.writeContainer(outputStream.getChannel());
            outputStream.close();

            // The preview is started with no extras; it does not receive the output path.
            context.startActivity(new Intent(context, Preview_Video_REcord.class));
            return params[2];
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
