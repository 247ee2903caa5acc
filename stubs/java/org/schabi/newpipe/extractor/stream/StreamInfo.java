// Small replacement for the NewPipe extractor's stream model, which no registry here serves.
package org.schabi.newpipe.extractor.stream;

import java.util.List;

/**
 * Holds a name, URL and three stream lists fixed at construction, where NewPipe's StreamInfo is
 * filled in through setters.
 */
public class StreamInfo {
    private final String name;
    private final String url;
    private final List<VideoStream> videoStreams;
    private final List<VideoStream> videoOnlyStreams;
    private final List<AudioStream> audioStreams;

    public StreamInfo(String name, String url, List<VideoStream> videoStreams,
                      List<VideoStream> videoOnlyStreams, List<AudioStream> audioStreams) {
        this.name = name;
        this.url = url;
        this.videoStreams = videoStreams;
        this.videoOnlyStreams = videoOnlyStreams;
        this.audioStreams = audioStreams;
    }

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }

    public List<VideoStream> getVideoStreams() {
        return videoStreams;
    }

    public List<VideoStream> getVideoOnlyStreams() {
        return videoOnlyStreams;
    }

    public List<AudioStream> getAudioStreams() {
        return audioStreams;
    }
}
