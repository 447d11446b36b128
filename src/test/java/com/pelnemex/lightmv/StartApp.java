package com.pelnemex.lightmv;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.pelnemex.lightmv.ui.activity.HomeActivity;
import com.pelnemex.sheyingtup.R;
import com.pelnemex.standins.StandIns;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Starts the app as a user would (README: the start command): the stand-in servers come up,
 * Robolectric creates GlobalApplication and the launcher HomeActivity from the manifest, and a
 * screenshot of the home screen is written to target/screens/home.png. Not run by mvn test.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        StandIns.startAll();
        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
        final RecyclerView templates = activity.findViewById(R.id.recycler_view_template);
        // The screenshot waits for the featured templates, or the image would show an empty list.
        Await.until("the featured templates", () -> templates.getAdapter().getItemCount() > 0);
        View root = activity.getWindow().getDecorView();
        // setup() has already laid out the decor view, so it has a size. A zero width or height
        // would make createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File out = new File("target/screens/home.png");
        // The path is relative to the working directory, and target/screens may not exist yet.
        out.getParentFile().mkdirs();
        try (FileOutputStream stream = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        System.out.println("Home screen saved to " + out.getAbsolutePath());
    }
}
