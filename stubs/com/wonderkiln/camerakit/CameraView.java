// Stand-in for the device camera: CameraKit's com.wonderkiln.camerakit.CameraView (CameraKit is not
// served and a camera is a device, so it is not rebuilt). It opens no camera; a recording writes
// the file it is asked for, a small MP4 with one placeholder video track, and reports it.
package com.wonderkiln.camerakit;

import android.content.Context;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.coremedia.iso.boxes.Container;
import com.coremedia.iso.boxes.SampleDescriptionBox;
import com.coremedia.iso.boxes.sampleentry.VisualSampleEntry;
import com.googlecode.mp4parser.authoring.AbstractTrack;
import com.googlecode.mp4parser.authoring.Movie;
import com.googlecode.mp4parser.authoring.Sample;
import com.googlecode.mp4parser.authoring.SampleImpl;
import com.googlecode.mp4parser.authoring.TrackMetaData;
import com.googlecode.mp4parser.authoring.builder.DefaultMp4Builder;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The camera preview.
 */
public class CameraView extends FrameLayout {
    private final List<CameraKitEventListener> listeners = new ArrayList<>();
    private File videoFile;
    private long videoStart;

    public CameraView(Context context) {
        super(context);
    }

    public CameraView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Flash mode (0 off, 3 torch). There is no torch to light.
     */
    public void setFlash(int flash) {
    }

    public void addCameraKitListener(CameraKitEventListener listener) {
        listeners.add(listener);
    }

    /**
     * Starts the preview. There is no camera to open.
     */
    public void start() {
    }

    /**
     * Stops the preview.
     */
    public void stop() {
    }

    /**
     * Switches between front and back camera. The stand-in has one.
     */
    public void toggleFacing() {
    }

    /**
     * Starts recording into the given file.
     */
    public void captureVideo(File file) {
        videoFile = file;
        videoStart = SystemClock.elapsedRealtime();
    }

    /**
     * Stops recording: writes the file, as long as the recording lasted, and reports it to the
     * listeners as a CameraKitVideo, or as a CameraKitError when it cannot be written.
     */
    public void stopVideo() {
        try {
            Clip.write(videoFile, SystemClock.elapsedRealtime() - videoStart);
        } catch (IOException e) {
            for (CameraKitEventListener listener : listeners) {
                listener.onError(new CameraKitError());
            }
            return;
        }
        CameraKitVideo video = new CameraKitVideo(videoFile);
        for (CameraKitEventListener listener : listeners) {
            listener.onVideo(video);
        }
    }

    /**
     * The placeholder video track: one frame of FRAME_BYTES zero bytes for every FRAME_MS
     * recorded (at least one), in a 320x240 "mp4v" track.
     */
    static class Clip extends AbstractTrack {
        static final long FRAME_MS = 100;
        static final int FRAME_BYTES = 400;

        private final SampleDescriptionBox sampleDescription = new SampleDescriptionBox();
        private final TrackMetaData metaData = new TrackMetaData();
        private final long[] durations;
        private final List<Sample> samples = new ArrayList<>();

        Clip(int frames) {
            super("camera");
            VisualSampleEntry entry = new VisualSampleEntry(VisualSampleEntry.TYPE1);
            entry.setDataReferenceIndex(1);
            entry.setWidth(320);
            entry.setHeight(240);
            entry.setHorizresolution(72);
            entry.setVertresolution(72);
            entry.setFrameCount(1);
            entry.setDepth(24);
            sampleDescription.addBox(entry);
            metaData.setTimescale(1000);
            metaData.setWidth(320);
            metaData.setHeight(240);
            durations = new long[frames];
            Arrays.fill(durations, FRAME_MS);
            for (int i = 0; i < frames; i++) {
                samples.add(new SampleImpl(ByteBuffer.allocate(FRAME_BYTES)));
            }
        }

        /**
         * Writes a clip of the given length to the file.
         */
        static void write(File file, long millis) throws IOException {
            Movie movie = new Movie();
            // Unlike a real recording, the length rounds down to whole 100 ms frames: 250 ms gives
            // two frames, 200 ms.
            movie.addTrack(new Clip((int) Math.max(1, millis / FRAME_MS)));
            Container container = new DefaultMp4Builder().build(movie);
            try (FileOutputStream out = new FileOutputStream(file)) {
                container.writeContainer(out.getChannel());
            }
        }

        @Override
        public SampleDescriptionBox getSampleDescriptionBox() {
            return sampleDescription;
        }

        @Override
        public long[] getSampleDurations() {
            return durations;
        }

        @Override
        public TrackMetaData getTrackMetaData() {
            return metaData;
        }

        @Override
        public String getHandler() {
            return "vide";
        }

        @Override
        public List<Sample> getSamples() {
            return samples;
        }

        @Override
        public void close() {
        }
    }
}
