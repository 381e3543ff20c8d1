/*
 * Launches the manifest's launcher activity under Robolectric against the stub server and waits
 * for the category list. It then renders the window to a 720 by 1280 PNG and prints each category
 * name. The launcher class is looked up from the manifest instead of being named, so it follows
 * whichever activity is declared as the entry.
 */
package com.welvonor.freefullmovies;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.ListView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/** The app's start, not a test (run by name): see README. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    @Rule
    public StubServerRule stub = new StubServerRule();

    @Test
    @SuppressWarnings("unchecked")
    public void start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent launcher = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Class<? extends Activity> screen =
                (Class<? extends Activity>) Class.forName(launcher.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(screen, launcher).setup().get();
        ListView list = activity.findViewById(R.id.categoryList);
        StubServerRule.waitUntil(() -> list.getAdapter() != null);
        View screenView = activity.getWindow().getDecorView();
        // The decor view is measured and laid out at the bitmap's size so that draw has something
        // to paint.
        StubServerRule.layOut(screenView);
        Bitmap bitmap = Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888);
        screenView.draw(new Canvas(bitmap));
        // The path is relative to the working directory; PNG is lossless, so the quality argument
        // has no effect.
        try (FileOutputStream out = new FileOutputStream("target/screenshot.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: target/screenshot.png");
        // Prints the names in list order, one line each.
        for (int i = 0; i < list.getCount(); i++) {
            System.out.println("Category: " + list.getItemAtPosition(i));
        }
    }
}
