package com.obvaza.tocaboca.houseideas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.github.megatronking.stringfog.xor.StringFogImpl;
import com.sun.net.httpserver.HttpServer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class JobsTest {
    private static final String KEY = StringFogImpl.decrypt("");
    private HttpServer host;

    @Before
    public void startHost() throws Exception {
        host = Jobs.startHost();
    }

    @After
    public void stopHost() {
        host.stop(0);
    }

    @Test
    public void homeShowsTheIdeasAndOpensTheTappedOne() throws Exception {
        Activity main = Jobs.launch();
        assertEquals(MainActivity.class, main.getClass());
        assertEquals("Downloaded", ((Button) main.findViewById(R.id.button_downloaded)).getText().toString());
        GridView grid = main.findViewById(R.id.gridview1);
        assertTrue(Jobs.idleUntil(() -> Jobs.shown(grid, 3, R.id.imageview1)));
        grid.performItemClick(grid.getChildAt(1), 1, 1);
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(ViewActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("1", started.getStringExtra(KEY));
    }

    @Test
    public void viewActivityPagesThroughTheIdeasFromTheTappedOne() throws Exception {
        ActivityController<ViewActivity> controller = Robolectric.buildActivity(ViewActivity.class, new Intent().putExtra(KEY, "1")).setup();
        ViewActivity view = controller.get();
        assertEquals(1000, shadowOf(view).getLastRequestedPermission().requestCode);
        view.onRequestPermissionsResult(1000, new String[] {KEY}, new int[] {PackageManager.PERMISSION_GRANTED});
        ViewPager pager = view.findViewById(R.id.viewpager2);
        assertTrue(Jobs.idleUntil(() -> Jobs.shown(pager, 3, R.id.imageview2)));
        assertEquals(1, pager.getCurrentItem());
        controller.pause().resume().pause().stop().destroy();
        List<String> asked = new ArrayList<>();
        ShadowLog.getLogsForTag("AdView").forEach(log -> asked.add(log.msg));
        assertEquals(List.of("resume", "loadAd", "pause", "resume", "pause", "destroy"), asked);
    }

    @Test
    public void favoritesShowTheHostsItemsAndBackReturnsHome() throws Exception {
        FragmentActivity main = (FragmentActivity) Jobs.launch();
        main.findViewById(R.id.button_favorites).performClick();
        Jobs.idleUntil(() -> main.getSupportFragmentManager().findFragmentById(R.id.container) != null);
        GridView favorites = (GridView) main.getSupportFragmentManager().findFragmentById(R.id.container).getView();
        assertTrue(Jobs.idleUntil(() -> Jobs.shown(favorites, 3, R.id.imageview1)));
        String url = "http://localhost:" + host.getAddress().getPort() + "/idea2.png";
        assertEquals(url, ((TextView) favorites.getChildAt(1).findViewById(R.id.textview1)).getText().toString());
        assertEquals("Open", ((TextView) favorites.getChildAt(1).findViewById(R.id.textview2)).getText().toString());
        favorites.performItemClick(favorites.getChildAt(1), 1, 1);
        assertEquals(url, shadowOf(main).getNextStartedActivity().getDataString());
        main.onBackPressed();
        shadowOf(main.getMainLooper()).idle();
        assertNull(main.getSupportFragmentManager().findFragmentById(R.id.container));
        assertEquals(View.VISIBLE, main.findViewById(R.id.gridview1).getVisibility());
    }

    @Test
    public void aStoppedHostAnswersOnErrorResponse() throws Exception {
        host.stop(0);
        Activity main = Jobs.launch();
        HashMap<String, String> errors = new HashMap<>();
        new RequestNetwork(main).startRequestNetwork("", main.getString(R.string.host), "tag", new RequestNetwork.RequestListener() {
            @Override
            public void onResponse(String tag, String response, HashMap<String, Object> headers) {
                errors.put(tag, null);
            }

            @Override
            public void onErrorResponse(String tag, String message) {
                errors.put(tag, message);
            }
        });
        assertTrue(Jobs.idleUntil(() -> errors.get("tag") != null));
        assertNull(((GridView) main.findViewById(R.id.gridview1)).getAdapter());
    }
}
