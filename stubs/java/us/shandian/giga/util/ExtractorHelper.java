// Stand-in for the giga library's ExtractorHelper: YouTube can't be reached here, so it builds the
// stream list from the video id in the URL instead of reading the page. A URL without one fails.
package us.shandian.giga.util;

import android.net.Uri;

import org.schabi.newpipe.extractor.stream.AudioStream;
import org.schabi.newpipe.extractor.stream.StreamInfo;
import org.schabi.newpipe.extractor.stream.VideoStream;

import java.util.Arrays;
import java.util.Collections;

import io.reactivex.Single;

public class ExtractorHelper {

    public static Single<StreamInfo> getStreamInfo(int serviceId, String url, boolean forceLoad) {
        return Single.fromCallable(() -> {
            Uri uri = Uri.parse(url);
            String id = "youtu.be".equals(uri.getHost()) ? uri.getLastPathSegment() : uri.getQueryParameter("v");
            if (id == null || !id.matches("[A-Za-z0-9_-]{11}")) {
                throw new IllegalArgumentException("No video id in " + url);
            }
            String stream = "https://m.youtube.com/videoplayback?v=" + id + "&itag=";
            return new StreamInfo("YouTube video " + id, url,
                    Arrays.asList(new VideoStream(stream + 18, "mp4", "360p", false),
                            new VideoStream(stream + 22, "mp4", "720p", false)),
                    Arrays.asList(new VideoStream(stream + 135, "mp4", "480p", true),
                            new VideoStream(stream + 137, "mp4", "1080p", true)),
                    Collections.singletonList(new AudioStream(stream + 140, "m4a", 128)));
        });
    }
}
