// Small replacement for the giga download library, which no registry here serves.
package us.shandian.giga.util;

/** What the chosen plan lets the download dialog offer. */
public enum ACCEPT_DOWNLOAD {
    FULL, ONLY_AUDIO, LOW_VIDEO
}
