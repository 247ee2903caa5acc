package com.lantera.masterdownloader;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.BatteryManager;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import appserver.AppServer;

/** Does the host's part of a start: the server replacement, the phone's state, then MainActivity. */
public final class AppLauncher {
    public static AppServer server;

    /** Starts the app against the server's data file, as changed by serverSetup. */
    public static ActivityController<MainActivity> launch(boolean grantStorage, Consumer<AppServer> serverSetup) throws Exception {
        server = AppServer.start();
        serverSetup.accept(server);
        Application app = RuntimeEnvironment.getApplication();
        if (grantStorage) {
            shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_CHARGING)
                .putExtra(BatteryManager.EXTRA_PLUGGED, BatteryManager.BATTERY_PLUGGED_USB));
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        if (grantStorage) {
            waitFor(() -> !controller.get().dialogLoading.isShowing());
        }
        return controller;
    }

    public static MainActivity start() throws Exception {
        return launch(true, server -> {
        }).get();
    }

    /** Runs the main looper until the condition holds, for answers that come on other threads. */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 15000;
        do {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(20);
        } while (System.currentTimeMillis() < end);
        throw new AssertionError("timed out");
    }
}
