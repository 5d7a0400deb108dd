/*
 * Runs the app once as a user starts it. It starts the local host and the launcher activity, then
 * waits for every idea cell to show its picture. It saves the drawn window to target/main.png and
 * prints the title, the count and each idea.
 */
package com.obvaza.tocaboca.houseideas;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.GridView;

import com.sun.net.httpserver.HttpServer;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** The README's start (mvn test -Dtest=Start): the app as a user starts it, against the web host of stubs/. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {
    @Test
    public void start() throws Exception {
        HttpServer host = Harness.startHost();
        Activity main = Harness.launch();
        GridView grid = main.findViewById(R.id.gridview1);
        // A count above zero keeps shown from passing at once on the still-empty grid; nothing is
        // asserted, so after the poll limit it goes on with what loaded.
        Harness.idleUntil(() -> grid.getCount() > 0 && Harness.shown(grid, grid.getCount(), R.id.imageview1));
        View screen = main.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/main.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println(main.getTitle() + ": " + grid.getCount() + " ideas, the screen in target/main.png");
        for (int i = 0; i < grid.getCount(); i++) {
            // Each item is the parsed map, printed with its URL.
            System.out.println(grid.getItemAtPosition(i));
        }
        host.stop(0);
    }
}
