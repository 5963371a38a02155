package com.brisatec.tvschedule;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.reflector.Reflector.reflector;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowResources;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.time.ZoneOffset;
import java.util.SimpleTimeZone;
import java.util.TimeZone;
import java.util.function.BooleanSupplier;

import stub.SearchServer;

/**
 * Shared set-up: the clock pinned at 12:30 local time, the search stand-in serving a copy of its
 * default data that a test may change, and the app started as the launcher starts it.
 */
abstract class Harness {
    SearchServer server;
    Path data;

    /**
     * Android's getIdentifier reads "@drawable/sbs" as "drawable/sbs", as MainActivity looks logos up;
     * Robolectric's resource table finds nothing for the "@". Set in robolectric.properties.
     */
    @Implements(Resources.class)
    public static class AtSignResources extends ShadowResources {
        @RealObject Resources resources;

        @Implementation
        protected int getIdentifier(String name, String defType, String defPackage) {
            // Only a leading "@" is dropped; other names pass through unchanged.
            return reflector(ResourcesReflector.class, resources).getIdentifier(name.startsWith("@") ? name.substring(1) : name, defType, defPackage);
        }

        @ForType(Resources.class)
        interface ResourcesReflector {
            @Direct
            int getIdentifier(String name, String defType, String defPackage);
        }
    }

    @Before
    public void setUp() throws IOException {
        // Seconds from UTC midnight to 12:30 minus seconds already past UTC midnight; at 03:00 UTC
        // that is 45000 - 10800 = 34200, GMT+09:30.
        int offset = (int) ((12 * 60 + 30) * 60 - System.currentTimeMillis() / 1000 % 86400);
        // Zero offset gets the plain "GMT" id, because ZoneOffset's id for zero is "Z" and "GMTZ"
        // is not a valid id.
        TimeZone.setDefault(new SimpleTimeZone(offset * 1000, offset == 0 ? "GMT" : "GMT" + ZoneOffset.ofTotalSeconds(offset).getId()));
        data = Files.createTempDirectory("search");
        // Each test copies the default files, so write() changes only its own data.
        for (String file : new String[]{"schedule.txt", "radio.txt", "ratings.txt"}) {
            Files.copy(SearchServer.DEFAULT_DATA.resolve(file), data.resolve(file));
        }
        server = serve(data);
    }

    @After
    public void tearDown() {
        // Stopped after each test, since every setUp starts a new server.
        server.stop();
    }

    void write(String file, String... lines) throws IOException {
        // Replaces the whole file; lines are joined with "\n", with no trailing newline.
        Files.write(data.resolve(file), String.join("\n", lines).getBytes("UTF-8"));
    }

    static SearchServer serve(Path dir) throws IOException {
        SearchServer server = new SearchServer(dir);
        // basicURL and naverURL are static, so every test must point them at its own server.
        MainActivity.basicURL = server.scheduleUrl();
        MainActivity.naverURL = server.naverUrl();
        return server;
    }

    static void waitFor(BooleanSupplier done) {
        // Up to 400 rounds of 10 ms looper time plus a 20 ms sleep, about 12 s, before failing.
        for (int i = 0; i < 400; i++) {
            // Idling runs main-looper tasks; the sleep gives background threads time to post them.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            if (done.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        fail("timed out");
    }

    /** Starts MainActivity from the launcher intent and waits until its loading view is gone. */
    static MainActivity launch() {
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClass(RuntimeEnvironment.getApplication(), MainActivity.class);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        // Loading is asynchronous; the loading view going away marks the end of the first load.
        waitFor(() -> activity.llLoadingLayout.getVisibility() == View.GONE);
        return activity;
    }

    /** The callback the app handed to an ItemTouchHelper, which a drag or a swipe goes through. */
    static ItemTouchHelper.Callback touchCallback(ItemTouchHelper helper) throws Exception {
        // mCallback is private, so it is read by reflection.
        Field field = ItemTouchHelper.class.getDeclaredField("mCallback");
        field.setAccessible(true);
        return (ItemTouchHelper.Callback) field.get(helper);
    }

    /** The text of one view in each row the list shows. */
    static String column(RecyclerView list, int id) {
        // Without measure and layout RecyclerView has no children; only rows that fit in 1080 by
        // 2000 pixels are bound and read.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 2000);
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < list.getChildCount(); i++) {
            text.append(i == 0 ? "" : "|").append(((android.widget.TextView) list.getChildAt(i).findViewById(id)).getText());
        }
        return text.toString();
    }
}
