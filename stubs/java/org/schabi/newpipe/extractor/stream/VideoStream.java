// Small replacement for the NewPipe extractor's stream model, which no registry here serves.
package org.schabi.newpipe.extractor.stream;

public class VideoStream {
    /** Like "720p". */
    public final String resolution;
    /** File suffix, like "mp4". */
    public final String format;
    public final String url;
    public final boolean isVideoOnly;

    public VideoStream(String url, String format, String resolution, boolean isVideoOnly) {
        this.url = url;
        this.format = format;
        this.resolution = resolution;
        this.isVideoOnly = isVideoOnly;
    }

    /** The height in pixels that the resolution names. */
    public int getHeight() {
        return Integer.parseInt(resolution.replaceAll("\\D.*", ""));
    }

    @Override
    public String toString() {
        return format.toUpperCase() + " " + resolution + (isVideoOnly ? " (no sound)" : "");
    }
}
