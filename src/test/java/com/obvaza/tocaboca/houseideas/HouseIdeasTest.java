/*
 * Drives the app end to end under Robolectric against a local web host serving stubs/pictures,
 * started before each test and stopped after it. Tests launch MainActivity as the launcher would
 * and poll with idle-and-sleep until background requests and Glide loads land. They then check
 * what each screen shows and which intents it starts. Extras are read under the same decrypted key
 * the app writes them with.
 */
package com.obvaza.tocaboca.houseideas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.github.megatronking.stringfog.xor.StringFogImpl;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HouseIdeasTest {
    private static final String KEY = StringFogImpl.decrypt("");
    @Rule
    public TemporaryFolder temporary = new TemporaryFolder();
    private HttpServer host;

    @Before
    public void startHost() throws Exception {
        // A fresh host per test, so the test that stops it midway leaves the next one unaffected.
        host = Harness.startHost();
    }

    @After
    public void stopHost() {
        host.stop(0);
    }

    @Test
    public void homeShowsTheIdeasAndOpensTheTappedOne() throws Exception {
        MainActivity main = Harness.launch();
        assertEquals("Downloaded", ((Button) main.findViewById(R.id.button_downloaded)).getText().toString());
        GridView grid = main.findViewById(R.id.gridview1);
        // Three cells, one per picture the host lists, each with a drawable before the tap.
        assertTrue(Harness.idleUntil(() -> Harness.shown(grid, 3, R.id.imageview1)));
        grid.performItemClick(grid.getChildAt(1), 1, 1);
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(ViewActivity.class.getName(), started.getComponent().getClassName());
        // The second cell's position arrives as the string "1".
        assertEquals("1", started.getStringExtra(KEY));
    }

    /** ViewActivity opened at the second idea, its permission answered as Android would, its pages loaded. */
    private ActivityController<ViewActivity> browse() throws Exception {
        // Opens ViewActivity as a tap on the second idea would.
        ActivityController<ViewActivity> controller = Robolectric.buildActivity(ViewActivity.class, new Intent().putExtra(KEY, "1")).setup();
        ViewActivity view = controller.get();
        // The activity asks for a permission with request code 1000 on start, and the test answers
        // it granted before waiting for the pages.
        assertEquals(1000, shadowOf(view).getLastRequestedPermission().requestCode);
        view.onRequestPermissionsResult(1000, new String[] {KEY}, new int[] {PackageManager.PERMISSION_GRANTED});
        ViewPager pager = view.findViewById(R.id.viewpager2);
        assertTrue(Harness.idleUntil(() -> Harness.shown(pager, 3, R.id.imageview2)));
        return controller;
    }

    /** The grid of the fragment that the button shows in MainActivity. */
    private static GridView show(MainActivity main, int button) {
        main.findViewById(button).performClick();
        // Runs the committed transaction so findFragmentById sees the new fragment.
        shadowOf(main.getMainLooper()).idle();
        // The fragment's root view is its grid.
        return (GridView) main.getSupportFragmentManager().findFragmentById(R.id.container).getView();
    }

    @Test
    public void viewActivityPagesThroughTheIdeasFromTheTappedOne() throws Exception {
        ActivityController<ViewActivity> controller = browse();
        // The pager starts on the tapped idea.
        assertEquals(1, ((ViewPager) controller.get().findViewById(R.id.viewpager2)).getCurrentItem());
        // Another pause and resume, then down to destroy, so the banner logs each forwarded call.
        controller.pause().resume().pause().stop().destroy();
        List<String> asked = new ArrayList<>();
        ShadowLog.getLogsForTag("AdView").forEach(log -> asked.add(log.msg));
        // setup logs resume then loadAd, and the chain adds pause, resume, pause and destroy,
        // while stop logs nothing.
        assertEquals(List.of("resume", "loadAd", "pause", "resume", "pause", "destroy"), asked);
    }

    @Test
    public void favoritesShowTheHostsItemsAndBackReturnsHome() throws Exception {
        MainActivity main = Harness.launch();
        GridView favorites = show(main, R.id.button_favorites);
        assertTrue(Harness.idleUntil(() -> Harness.shown(favorites, 3, R.id.imageview1)));
        // The host builds each URL from the request's Host header and the file name, so the second
        // favorite is idea2.png on the host's port.
        String url = "http://localhost:" + host.getAddress().getPort() + "/idea2.png";
        assertEquals(url, ((TextView) favorites.getChildAt(1).findViewById(R.id.textview1)).getText().toString());
        assertEquals("Open", ((TextView) favorites.getChildAt(1).findViewById(R.id.textview2)).getText().toString());
        favorites.performItemClick(favorites.getChildAt(1), 1, 1);
        // A tapped favorite starts an intent carrying its URL as data.
        assertEquals(url, shadowOf(main).getNextStartedActivity().getDataString());
        // Back pops the fragment, and MainActivity's back-stack listener then shows the home grid
        // again.
        main.onBackPressed();
        shadowOf(main.getMainLooper()).idle();
        assertNull(main.getSupportFragmentManager().findFragmentById(R.id.container));
        assertEquals(View.VISIBLE, main.findViewById(R.id.gridview1).getVisibility());
    }

    @Test
    public void requestNetworkSendsItsParamsAndReportsAStoppedHost() throws Exception {
        // Echoes the raw query as the body, so the listener sees exactly what RequestNetwork sent.
        host.createContext("/query", exchange -> {
            byte[] query = exchange.getRequestURI().getRawQuery().getBytes();
            exchange.sendResponseHeaders(200, query.length);
            exchange.getResponseBody().write(query);
            exchange.close();
        });
        // Outcomes are keyed by tag, which tells the two requests apart.
        HashMap<String, String> answers = new HashMap<>();
        RequestNetwork net = new RequestNetwork(Harness.launch());
        RequestNetwork.RequestListener listener = new RequestNetwork.RequestListener() {
            @Override
            public void onResponse(String tag, String response, HashMap<String, Object> headers) {
                answers.put(tag, response);
            }

            @Override
            public void onErrorResponse(String tag, String message) {
                answers.put(tag, "error");
            }
        };
        HashMap<String, Object> params = new HashMap<>();
        params.put("dir", "a b");
        net.setParams(params, 0);
        String url = "http://localhost:" + host.getAddress().getPort() + "/query";
        // An empty method leaves the connection's default verb.
        net.startRequestNetwork("", url, "params", listener);
        assertTrue(Harness.idleUntil(() -> answers.containsKey("params")));
        // The space is form-encoded as '+'.
        assertEquals("dir=a+b", answers.get("params"));
        host.stop(0);
        // The stopped host refuses the connection, so getInputStream throws and onErrorResponse
        // runs with this tag.
        net.startRequestNetwork("", url, "stopped", listener);
        assertTrue(Harness.idleUntil(() -> answers.containsKey("stopped")));
        assertEquals("error", answers.get("stopped"));
    }

    @Test
    public void downloadAsksToConfirm() throws Exception {
        ViewActivity view = browse().get();
        // Download opens a confirm dialog before anything else happens.
        view.findViewById(R.id.button_download).performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(confirm.isShowing());
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // No interstitial fills, so the download starts, and stops where getSystemService's name is hidden.
        NullPointerException stop = assertThrows(NullPointerException.class, () -> shadowOf(view.getMainLooper()).idle());
        // The top frame is _DownloadFile itself, so the throw comes from its own code and not from
        // a deeper framework call.
        assertEquals("_DownloadFile", stop.getStackTrace()[0].getMethodName());
    }

    @Test
    public void shareStartsAChooser() throws Exception {
        ViewActivity view = browse().get();
        // Share wraps an intent whose action is the decrypted key in a system chooser.
        view.findViewById(R.id.share).performClick();
        Intent chooser = shadowOf(view).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(KEY, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
    }

    @Test
    public void downloadedPicturesShowAndOpen() throws Exception {
        MainActivity main = Harness.launch();
        // The resource name is a relative path, so the folder lands in the working directory, and
        // finally removes it.
        File folder = new File(main.getString(R.string.dir_name));
        // Without the folder the downloaded grid is empty.
        assertEquals(0, show(main, R.id.button_downloaded).getCount());
        folder.mkdir();
        try {
            File first = picture(new File(folder, "a.png"));
            picture(new File(folder, "b.png"));
            GridView grid = show(main, R.id.button_downloaded);
            assertTrue(Harness.idleUntil(() -> Harness.shown(grid, 2, R.id.imageview1)));
            // Directory listing order is unspecified, so find the cell holding a.png.
            int tapped = grid.getItemAtPosition(0).toString().contains("a.png") ? 0 : 1;
            grid.performItemClick(grid.getChildAt(tapped), tapped, tapped);
            Intent started = shadowOf(main).getNextStartedActivity();
            assertEquals(ViewDownloadActivity.class.getName(), started.getComponent().getClassName());
            // The extra is the tapped file's absolute path, which ViewDownloadActivity decodes.
            assertEquals(first.getAbsolutePath(), started.getStringExtra(KEY));
            // Back from Favorites shows the same pictures again, each once.
            show(main, R.id.button_favorites);
            main.onBackPressed();
            shadowOf(main.getMainLooper()).idle();
            // Two rather than four shows the list was rebuilt, not added to.
            assertEquals(2, ((GridView) main.getSupportFragmentManager().findFragmentById(R.id.container).getView()).getCount());
        } finally {
            // Files go first, since File.delete fails on a non-empty directory.
            for (File file : folder.listFiles()) {
                file.delete();
            }
            folder.delete();
        }
    }

    @Test
    public void viewDownloadShowsThePicture() throws Exception {
        // A 2x2 red picture stays at sample size 1 (2/2 is below 1024), so pixel (1,1) is still
        // red.
        File file = picture(temporary.newFile("c.png"));
        ViewDownloadActivity view = Robolectric.buildActivity(ViewDownloadActivity.class, new Intent().putExtra(KEY, file.getPath())).setup().get();
        Bitmap shown = ((BitmapDrawable) ((ImageView) view.findViewById(R.id.imageview2)).getDrawable()).getBitmap();
        assertEquals(Color.RED, shown.getPixel(1, 1));
    }

    @Test
    public void aCrashOpensItsReport() {
        // Calls the handler SketchApplication installed, with a fresh thread and exception.
        Thread.getDefaultUncaughtExceptionHandler().uncaughtException(new Thread(), new IllegalStateException("boom"));
        Intent report = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(DebugActivity.class.getName(), report.getComponent().getClassName());
        // Starts DebugActivity from the report intent so it gets the stack trace extra.
        DebugActivity debug = Robolectric.buildActivity(DebugActivity.class, report).setup().get();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The trace's first line is the exception's class and message.
        assertTrue(shadowOf(dialog).getMessage().toString().contains("IllegalStateException: boom"));
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // After the positive button and a looper pass, DebugActivity is finishing.
        shadowOf(debug.getMainLooper()).idle();
        assertTrue(debug.isFinishing());
    }

    private static File picture(File file) throws IOException {
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Four red pixels as a 2x2 ARGB bitmap, written as lossless PNG.
            Bitmap.createBitmap(new int[] {Color.RED, Color.RED, Color.RED, Color.RED}, 2, 2, Bitmap.Config.ARGB_8888)
                    .compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }
}
