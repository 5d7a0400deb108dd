package com.obvaza.tocaboca.houseideas;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.sun.net.httpserver.HttpServer;

import host.HostServer;

import java.io.File;
import java.io.IOException;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** What the tests and the README's start share: the web host, the launcher's start, a bounded wait. */
final class Harness {
    static HttpServer startHost() throws IOException {
        Context context = RuntimeEnvironment.getApplication();
        return HostServer.start(new File("stubs/pictures"), Uri.parse(context.getString(R.string.host)).getPort());
    }

    /** The activity of the manifest's launcher entry, started as Android's launcher would; MainActivity. */
    static MainActivity launch() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        return (MainActivity) Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
    }

    static boolean idleUntil(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
        return done.getAsBoolean();
    }

    /** True when the grid or pager shows count cells, each with its picture. */
    static boolean shown(ViewGroup cells, int count, int picture) {
        int loaded = 0;
        for (int i = 0; i < cells.getChildCount(); i++) {
            loaded += ((ImageView) cells.getChildAt(i).findViewById(picture)).getDrawable() != null ? 1 : 0;
        }
        return cells.getChildCount() == count && loaded == count;
    }
}
