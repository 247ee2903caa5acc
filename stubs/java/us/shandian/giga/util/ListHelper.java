// Small replacement for the giga download library, which no registry here serves.
package us.shandian.giga.util;

import android.content.Context;

import androidx.preference.PreferenceManager;

import org.schabi.newpipe.extractor.stream.VideoStream;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public class ListHelper {

    /** Both lists in one, sorted by resolution; at the same resolution a stream with sound first. */
    public static List<VideoStream> getSortedStreamVideosList(Context context, List<VideoStream> videoStreams,
                                                              List<VideoStream> videoOnlyStreams, boolean ascendingOrder) {
        List<VideoStream> result = new ArrayList<>();
        if (videoStreams != null) {
            result.addAll(videoStreams);
        }
        if (videoOnlyStreams != null) {
            result.addAll(videoOnlyStreams);
        }
        Comparator<VideoStream> byHeight = Comparator.comparingInt(VideoStream::getHeight);
        result.sort((ascendingOrder ? byHeight : byHeight.reversed())
                .thenComparing(stream -> stream.isVideoOnly));
        return result;
    }

    /** The index of the default resolution setting, or of the nearest one; -1 for an empty list. */
    public static int getDefaultResolutionIndex(Context context, List<VideoStream> videoStreams) {
        String resolution = PreferenceManager.getDefaultSharedPreferences(context)
                .getString(Utility.KEY_DEFAULT_RESOLUTION, Utility.DEFAULT_RESOLUTION);
        int wanted = new VideoStream("", "", resolution, false).getHeight();
        int best = -1;
        for (int i = 0; i < videoStreams.size(); i++) {
            if (best == -1 || Math.abs(videoStreams.get(i).getHeight() - wanted)
                    < Math.abs(videoStreams.get(best).getHeight() - wanted)) {
                best = i;
            }
        }
        return best;
    }
}
