/*
 * Starts the app on Robolectric against a stub server filled from a JSON file, waits until the
 * first work tab has loaded rows or shows its empty panel, then draws a screenshot if native
 * graphics are on and prints the visible texts either way. The server is stopped in a finally
 * block whether or not the run succeeds.
 */
package com.rallevel.beesmanager.modules.work.ui;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.rallevel.beesmanager.AppTestSupport;
import com.rallevel.beesmanager.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.config.ConfigurationRegistry;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.Callable;

import stubserver.StubServer;

/**
 * The start: runs the app in its host, Robolectric, against the stub server and a data file
 * (-Ddata=..., default stubs/server/data.json) and prints the screen's texts. Run with:
 * mvn test -Dtest=StartApp -Ddata=stubs/server/data.json
 * With -Drobolectric.graphicsMode=NATIVE (where Robolectric has its native library, e.g. x86-64
 * Linux) the screen is really drawn and written to target/start-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        // The file path comes from the data system property; StubServer.load reads it and its data
        // seeds the server that is started.
        StubServer server = AppTestSupport.startServer(
                StubServer.load(System.getProperty("data", "stubs/server/data.json")).data());
        try {
            final MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
            final WorkFragment fragment = (WorkFragment) activity.getSupportFragmentManager()
                    .findFragmentById(android.R.id.content);
            AppTestSupport.waitUntil(new Callable<Boolean>() {
                public Boolean call() {
                    WorkJobsTab tab = fragment.tabs[0];
                    // Either outcome counts as loaded, so an empty data file or a failed load
                    // still reaches the printing step.
                    return tab != null && tab.adapter != null && (tab.adapter.getCount() > 0
                            || tab.noDataLayout.getVisibility() == View.VISIBLE);
                }
            });
            View root = activity.getWindow().getDecorView();
            // The mode is read from the Robolectric configuration in effect for this test; any
            // other mode skips drawing.
            if (ConfigurationRegistry.get(GraphicsMode.Mode.class) == GraphicsMode.Mode.NATIVE) {
                screenshot(root);
            } else {
                System.out.println("no screenshot: run with -Drobolectric.graphicsMode=NATIVE to draw one");
            }
            printTexts(root);
        } finally {
            server.stop();
        }
    }

    private static void screenshot(View root) throws Exception {
        // The bitmap takes the decor view's laid-out size; ARGB_8888 keeps full colour and alpha.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        new File("target").mkdirs();
        FileOutputStream out = new FileOutputStream("target/start-screen.png");
        // PNG is lossless, so the quality of 100 does not change the output.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        System.out.println("screenshot: target/start-screen.png");
    }

    private static void printTexts(View view) {
        // Invisible and gone views are skipped together with all their children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Buttons and edit texts are TextViews too, so their texts print as well; empty texts are
        // left out.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
