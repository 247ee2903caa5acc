// Small replacement for the giga download library's dialog, which no registry here serves: it
// hands the chosen stream to Android's DownloadManager and records the download.
package us.shandian.giga.ui;

import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.preference.PreferenceManager;

import org.json.JSONArray;
import org.json.JSONException;
import org.schabi.newpipe.extractor.stream.AudioStream;
import org.schabi.newpipe.extractor.stream.StreamInfo;
import org.schabi.newpipe.extractor.stream.VideoStream;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import us.shandian.giga.util.ACCEPT_DOWNLOAD;
import us.shandian.giga.util.Utility;

/**
 * After newInstance, the setters must run before the dialog is shown, since onCreateDialog reads
 * the streams, index and plan once: FULL offers every video, LOW_VIDEO only heights up to 360 (of
 * 360p and 720p, just 360p), and ONLY_AUDIO none, which disables Video and checks Audio. Download
 * takes the spinner's item and names the file after the edited title, with \ / : * ? " < > |
 * turned into underscores, plus the stream's suffix, in the download_path folder, then puts its
 * path first in the JSON list that getDownloads reads. Unlike the library's dialog, it runs no
 * download service of its own.
 */
public class DownloadDialog extends DialogFragment {
    /** The highest video that the LOW_VIDEO plan allows. */
    public static final int LOW_VIDEO_MAX_HEIGHT = 360;
    private static final String PREF_DOWNLOADS = "giga_downloads";

    private StreamInfo info;
    private List<VideoStream> videoStreams = new ArrayList<>();
    private List<AudioStream> audioStreams = new ArrayList<>();
    private int selectedVideoIndex;
    private ACCEPT_DOWNLOAD acceptDownload = ACCEPT_DOWNLOAD.FULL;

    public static DownloadDialog newInstance(StreamInfo info) {
        DownloadDialog dialog = new DownloadDialog();
        dialog.info = info;
        return dialog;
    }

    public void setVideoStreams(List<VideoStream> videoStreams) {
        this.videoStreams = videoStreams;
    }

    public void setAudioStreams(List<AudioStream> audioStreams) {
        this.audioStreams = audioStreams;
    }

    public void setSelectedVideoStream(int index) {
        this.selectedVideoIndex = index;
    }

    public void setAcceptDownload(ACCEPT_DOWNLOAD acceptDownload) {
        this.acceptDownload = acceptDownload;
    }

    /** The video streams that the plan allows. */
    List<VideoStream> allowedVideoStreams() {
        List<VideoStream> allowed = new ArrayList<>();
        for (VideoStream stream : videoStreams) {
            if (acceptDownload == ACCEPT_DOWNLOAD.FULL
                    || (acceptDownload == ACCEPT_DOWNLOAD.LOW_VIDEO && stream.getHeight() <= LOW_VIDEO_MAX_HEIGHT)) {
                allowed.add(stream);
            }
        }
        return allowed;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Context context = requireContext();
        List<VideoStream> videos = allowedVideoStreams();

        EditText name = new EditText(context);
        name.setText(info.getName());
        RadioGroup kind = new RadioGroup(context);
        kind.setId(android.R.id.checkbox);
        RadioButton audio = new RadioButton(context);
        audio.setText("Audio");
        audio.setId(android.R.id.button1);
        RadioButton video = new RadioButton(context);
        video.setText("Video");
        video.setId(android.R.id.button2);
        video.setEnabled(!videos.isEmpty());
        kind.addView(audio);
        kind.addView(video);
        Spinner streams = new Spinner(context);
        streams.setId(android.R.id.list);
        kind.setOnCheckedChangeListener((group, checkedId) -> streams.setAdapter(new ArrayAdapter<Object>(context,
                android.R.layout.simple_spinner_dropdown_item, checkedId == audio.getId() ? new ArrayList<Object>(audioStreams) : new ArrayList<Object>(videos))));
        if (videos.isEmpty()) {
            kind.check(audio.getId());
        } else {
            kind.check(video.getId());
            int selected = videos.indexOf(selectedVideoIndex >= 0 && selectedVideoIndex < videoStreams.size()
                    ? videoStreams.get(selectedVideoIndex) : null);
            streams.setSelection(Math.max(selected, 0));
        }

        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.addView(name);
        layout.addView(kind);
        layout.addView(streams);
        return new AlertDialog.Builder(context)
                .setTitle("Download")
                .setView(layout)
                .setPositiveButton("Download", (dialog, which) -> {
                    Object stream = streams.getSelectedItem();
                    if (stream instanceof VideoStream) {
                        download(context, name.getText().toString(), ((VideoStream) stream).url, ((VideoStream) stream).format);
                    } else if (stream instanceof AudioStream) {
                        download(context, name.getText().toString(), ((AudioStream) stream).url, ((AudioStream) stream).format);
                    }
                })
                .setNegativeButton("Cancel", null)
                .create();
    }

    private static void download(Context context, String name, String url, String format) {
        String folder = PreferenceManager.getDefaultSharedPreferences(context).getString(Utility.KEY_DOWNLOAD_PATH, "");
        File file = new File(folder, name.replaceAll("[\\\\/:*?\"<>|]", "_") + "." + format);
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
        request.setTitle(file.getName());
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        request.setDestinationUri(Uri.fromFile(file));
        ((DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE)).enqueue(request);

        List<String> downloads = getDownloads(context);
        downloads.add(0, file.getAbsolutePath());
        context.getSharedPreferences(PREF_DOWNLOADS, 0).edit()
                .putString(PREF_DOWNLOADS, new JSONArray(downloads).toString()).apply();
        Toast.makeText(context, "Downloading " + file.getName(), Toast.LENGTH_SHORT).show();
    }

    /** The paths of the downloads started here, newest first. */
    static List<String> getDownloads(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREF_DOWNLOADS, 0);
        List<String> downloads = new ArrayList<>();
        try {
            JSONArray array = new JSONArray(prefs.getString(PREF_DOWNLOADS, "[]"));
            for (int i = 0; i < array.length(); i++) {
                downloads.add(array.getString(i));
            }
        } catch (JSONException ignored) {
        }
        return downloads;
    }
}
