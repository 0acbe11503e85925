// Bridge to com.googlecode.mp4parser.authoring.Track.
package c.m.a.e;

import com.coremedia.iso.boxes.CompositionTimeToSample;
import com.coremedia.iso.boxes.SampleDependencyTypeBox;
import com.coremedia.iso.boxes.SampleDescriptionBox;
import com.coremedia.iso.boxes.SubSampleInformationBox;
import com.googlecode.mp4parser.authoring.Edit;
import com.googlecode.mp4parser.authoring.Sample;
import com.googlecode.mp4parser.authoring.Track;
import com.googlecode.mp4parser.authoring.TrackMetaData;
import com.googlecode.mp4parser.boxes.mp4.samplegrouping.GroupEntry;

import java.io.IOException;
import java.util.List;
import java.util.Map;

/**
 * A Track read under the shrunk names: B() getHandler, y() getSyncSamples, C() getSampleDurations,
 * x() getTrackMetaData.
 */
public interface g_2 extends Track {

    default String B() {
        return getHandler();
    }

    default long[] y() {
        return getSyncSamples();
    }

    default long[] C() {
        return getSampleDurations();
    }

    default h x() {
        return new h(getTrackMetaData());
    }

    /**
     * A real track (as MovieCreator reads it) seen as a g_2: every Track call is handed on to it.
     */
    final class Wrapper implements g_2 {
        final Track track;

        Wrapper(Track track) {
            this.track = track;
        }

        @Override
        public SampleDescriptionBox getSampleDescriptionBox() {
            return track.getSampleDescriptionBox();
        }

        @Override
        public long[] getSampleDurations() {
            return track.getSampleDurations();
        }

        @Override
        public long getDuration() {
            return track.getDuration();
        }

        @Override
        public List<CompositionTimeToSample.Entry> getCompositionTimeEntries() {
            return track.getCompositionTimeEntries();
        }

        @Override
        public long[] getSyncSamples() {
            return track.getSyncSamples();
        }

        @Override
        public List<SampleDependencyTypeBox.Entry> getSampleDependencies() {
            return track.getSampleDependencies();
        }

        @Override
        public TrackMetaData getTrackMetaData() {
            return track.getTrackMetaData();
        }

        @Override
        public String getHandler() {
            return track.getHandler();
        }

        @Override
        public List<Sample> getSamples() {
            return track.getSamples();
        }

        @Override
        public SubSampleInformationBox getSubsampleInformationBox() {
            return track.getSubsampleInformationBox();
        }

        @Override
        public String getName() {
            return track.getName();
        }

        @Override
        public List<Edit> getEdits() {
            return track.getEdits();
        }

        @Override
        public Map<GroupEntry, long[]> getSampleGroups() {
            return track.getSampleGroups();
        }

        @Override
        public void close() throws IOException {
            track.close();
        }
    }
}
