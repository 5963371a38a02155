package com.brisatec.tvschedule;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.nio.file.Paths;

import stub.SearchServer;

/**
 * Runs the app as its users run it, with Robolectric as the host: the search stand-in on loopback
 * (its data folder given by -Ddata, stubs/search/data by default),
 * MainActivity from the launcher, then the screen saved as target/start.png and printed.
 * Surefire's default patterns skip it; `mvn -q test -Dtest=Start` runs it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {
    @Test
    public void start() throws Exception {
        // The server starts before the launch so that the activity's first request gets an answer.
        SearchServer server = Harness.serve(Paths.get(System.getProperty("data", SearchServer.DEFAULT_DATA.toString())));
        MainActivity activity = Harness.launch();
        View root = activity.getWindow().getDecorView();
        // createBitmap throws on a zero width or height, so the window must already be laid out.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/start.png")) {
            // PNG is lossless, so the quality of 100 is ignored.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println(activity.txvToolbar.getText());
        String[] titles = Harness.column(activity.mRecyclerView, R.id.txv_btitle).split("\\|");
        String[] times = Harness.column(activity.mRecyclerView, R.id.tvx_time).split("\\|");
        // The limit of -1 keeps trailing empty fields. A blank channel number at the end would
        // otherwise shorten the array and fail at numbers[i].
        String[] numbers = Harness.column(activity.mRecyclerView, R.id.txv_ch_number).split("\\|", -1);
        for (int i = 0; i < titles.length; i++) {
            System.out.println(titles[i] + "  " + times[i] + "  " + numbers[i]);
        }
        server.stop();
    }
}
