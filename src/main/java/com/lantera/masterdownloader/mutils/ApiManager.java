/*
 * Wraps the app's HTTP API and a local download history stored as JSON in shared preferences. Each
 * public server method builds a form and passes it to post, then turns the body handed to its
 * Answer into listener calls. post adds the device and package ids and sends the request with
 * OkHttp's enqueue, so answers arrive on an OkHttp worker thread, not the UI thread. Network
 * failures, non-2xx replies and unreadable JSON all become a null body or null status and end in
 * the failure branch. The history is read and rewritten whole on each add.
 */
package com.lantera.masterdownloader.mutils;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import androidx.annotation.NonNull;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;
import com.lantera.masterdownloader.Constants;
import com.lantera.masterdownloader.MainActivity;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Calls the app's API server (license, active code, notices, purchase) and keeps the local download
 * history. Every server call ends in exactly one listener call.
 */
public class ApiManager {
    private static ApiManager sharedInstance = null;
    private final Gson gson = new Gson();
    /**
     * Created on the first post and reused for every later call.
     */
    private OkHttpClient client;

    public static ApiManager getSharedInstance() {
        if (ApiManager.sharedInstance == null) {
            ApiManager.sharedInstance = new ApiManager();
        }
        return ApiManager.sharedInstance;
    }

    private static class Status {
        @SerializedName("status")
        String status;
    }

    public static class HistoryItem {
        @SerializedName("title")
        public String title;
        @SerializedName("url")
        public String url;
        @SerializedName("type")
        public String type;
        @SerializedName("time")
        public long time;
    }

    private interface Answer {
        /** Gets the response body of a successful call, or null when the call failed. */
        void onAnswer(String body);
    }

    private void post(Context context, String path, FormBody.Builder form, Answer answer) {
        if (client == null) {
            client = new OkHttpClient();
        }
        // The id and id_app fields are appended after the caller's own fields, so every request
        // carries the stored uuid and the package name.
        String id = context.getSharedPreferences(MainActivity.PREFEREN_NAME, Context.MODE_PRIVATE).getString("uuid", "");
        Request request = new Request.Builder()
                .url(Constants.api_server + path)
                .post(form.add("id", id).add("id_app", context.getPackageName()).build())
                .build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(@NonNull Call call, @NonNull IOException e) {
                Log.d(Constants.log_tag, path + " failed: " + e);
                answer.onAnswer(null);
            }

            @Override
            public void onResponse(@NonNull Call call, @NonNull Response response) throws IOException {
                // A non-2xx reply gives null, the same as a network failure. The body is read
                // fully before the response is closed.
                answer.onAnswer(response.isSuccessful() ? response.body().string() : null);
                response.close();
            }
        });
    }

    /**
     * Returns the status field of a JSON body. It returns null for a null body, unparsable text or
     * a missing field, so callers only compare strings.
     */
    private String status(String body) {
        try {
            Status status = gson.fromJson(body, Status.class);
            return status == null ? null : status.status;
        } catch (Exception e) {
            return null;
        }
    }

    public void license(Context context, String license, LicenseListener listener) {
        post(context, "license", new FormBody.Builder().add("license", license), body -> {
            // Only status ok succeeds; a failed call, any other status or bad JSON all call
            // onLicenseFail.
            if ("ok".equals(status(body))) {
                listener.onLicenseSuccess();
            } else {
                listener.onLicenseFail();
            }
        });
    }

    public void activeCode(Context context, String code, ActiveCodeListener listener) {
        post(context, "active_code", new FormBody.Builder().add("code", code), body -> {
            String status = status(body);
            // For example, {"status":"expired"} calls onActiveCodeTimeFail, while a network
            // failure or {"status":"used"} falls through to onActiveCodeInvalidCode.
            if ("ok".equals(status)) {
                listener.onActiveCodeSuccess();
            } else if ("expired".equals(status)) {
                listener.onActiveCodeTimeFail();
            } else {
                listener.onActiveCodeInvalidCode();
            }
        });
    }

    public void getNotify(Context context, NotifyListener listener) {
        post(context, "notify", new FormBody.Builder(), body -> {
            NotifyResult result = null;
            try {
                result = gson.fromJson(body, NotifyResult.class);
            } catch (Exception e) {
                Log.d(Constants.log_tag, "bad notices: " + e);
            }
            // A parsed reply without a notices list counts as failure, so the success listener
            // always gets a non-null result.notices.
            if (result != null && result.notices != null) {
                listener.getNotifySuccess(result);
            } else {
                listener.getNotifyFail();
            }
        });
    }

    /**
     * The outcome is only logged; no listener is told.
     */
    public void purchase(Context context) {
        post(context, "purchase", new FormBody.Builder().add("item", "premium"),
                body -> Log.d(Constants.log_tag, "purchase reported: " + (body != null)));
    }

    public void addToHistory(Context context, String title, String url, String type) {
        HistoryItem item = new HistoryItem();
        item.title = title;
        item.url = url;
        item.type = type;
        item.time = System.currentTimeMillis();
        List<HistoryItem> history = getHistory(context);
        // Inserting at index 0 keeps the stored list newest first: after downloads A and then B,
        // the saved list is [B, A].
        history.add(0, item);
        context.getSharedPreferences(MainActivity.PREFEREN_NAME, Context.MODE_PRIVATE).edit()
                .putString("history", gson.toJson(history)).apply();
    }

    /** The kept downloads, newest first. */
    public List<HistoryItem> getHistory(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(MainActivity.PREFEREN_NAME, Context.MODE_PRIVATE);
        // A missing history key reads as [], which gives an empty list. The null check covers a
        // stored JSON null.
        List<HistoryItem> history = gson.fromJson(prefs.getString("history", "[]"),
                new TypeToken<List<HistoryItem>>() {
                }.getType());
        return history == null ? new ArrayList<>() : history;
    }
}
