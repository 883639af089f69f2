package com.tordalor;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tordalor.api.NetHelper;
import com.tordalor.server.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command (see README): plays the host's part. It starts the backend stand-in, lets
 * Robolectric create the application and launch WelcomeActivity, follows each screen the app
 * opens by itself and prints the screen reached; it does so for a first and a second start and
 * saves the last screen as target/start-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        StubServer server = new StubServer();
        // The app's base url is pointed at this server before any screen starts.
        server.start(8086);
        NetHelper.setBaseUrl(server.baseUrl());
        try {
            // A first start ends on the guide; the second start, as when the user opens the app
            // again, goes on to the screen the app shows from then on.
            Activity activity = null;
            for (int run = 1; run <= 2; run++) {
                activity = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
                while (true) {
                    // Two seconds of idle let delayed starts, such as a splash timer, fire before
                    // checking for the next screen.
                    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
                    Intent next = shadowOf(activity).getNextStartedActivity();
                    // The walk ends on the first screen that starts nothing by itself.
                    if (next == null) break;
                    // The next screen is built with the started intent, so its extras arrive as
                    // the app sent them.
                    activity = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
                            .asSubclass(Activity.class), next).setup().get();
                }
                System.out.println("Start " + run + ", screen: " + activity.getClass().getName());
                System.out.println("Texts: " + texts(activity.getWindow().getDecorView(), new ArrayList<String>()));
            }
            View root = activity.getWindow().getDecorView();
            Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
            // An EXACTLY 480x800 measure and layout make the view fill the bitmap it is drawn
            // into.
            root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, 480, 800);
            root.draw(new Canvas(bitmap));
            try (FileOutputStream out = new FileOutputStream("target/start-screen.png")) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Screenshot: target/start-screen.png");
        } finally {
            // Stopped even when a start fails, so the port is free for the next run.
            server.stop();
        }
    }

    private static List<String> texts(View view, List<String> out) {
        // A hidden view is skipped together with all its children.
        if (!view.isShown()) return out;
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            // An empty text shows its hint in brackets; with no hint this prints "[null]".
            out.add(text.length() > 0 ? text.toString() : "[" + ((TextView) view).getHint() + "]");
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
        return out;
    }
}
