// Small replacement for the NewPipe extractor's stream model, which no registry here serves.
package org.schabi.newpipe.extractor.stream;

public class AudioStream {
    public final String url;
    /** File suffix, like "m4a". */
    public final String format;
    /** Kilobits per second. */
    public final int averageBitrate;

    public AudioStream(String url, String format, int averageBitrate) {
        this.url = url;
        this.format = format;
        this.averageBitrate = averageBitrate;
    }

    @Override
    public String toString() {
        return format.toUpperCase() + " " + averageBitrate + "kbps";
    }
}
