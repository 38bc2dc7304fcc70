package start;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import app.home.HomeFragment;
import http.HttpClientHolder;
import propertydb.backend.BackendServer;
import sg.dorladex.propertydb.R;
import sg.dorladex.propertydb.ui.MainActivity;
import testsupport.Device;
import testsupport.MainLooper;

/**
 * The host's part for the README's start, and no more: Robolectric stands in for the device. It
 * starts the backend stand-in, points the app at it, places the device in Sengkang, lets the
 * system's connectivity broadcast through, launches the app's launcher screen, prints the texts on
 * the screen and saves a screenshot to target/start-screen.png (or the file in
 * -Dpropertydb.screenshot). Run with: mvn -B -q test -Dtest=AppHost
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppHost {
    @Test
    public void start() throws Exception {
        // Port 0 lets the system choose a free port, and port() reports the one it chose.
        BackendServer backend = BackendServer.start("127.0.0.1", 0);
        // Set before the app is launched below, so its requests go to this server.
        System.setProperty(HttpClientHolder.BASE_URL_PROPERTY, "http://127.0.0.1:" + backend.port());
        Context app = RuntimeEnvironment.getApplication();
        Device.placeAt(1.3885, 103.8993);
        // Idling the main looper delivers the connectivity broadcast before the main screen is
        // built.
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        HomeFragment home = (HomeFragment) main.getSupportFragmentManager().findFragmentById(R.id.main_container);
        // Wait until projects have loaded and the refresh indicator has stopped, so the texts and
        // the screenshot show the loaded list.
        MainLooper.await(() -> !home.projects.isEmpty() && !home.swipeRefresh.isRefreshing());

        View screen = main.getWindow().getDecorView();
        int width = app.getResources().getDisplayMetrics().widthPixels;
        int height = app.getResources().getDisplayMetrics().heightPixels;
        // Measured and laid out at the full display size, so the view tree has real bounds before
        // its texts are read and it is drawn.
        screen.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        screen.layout(0, 0, width, height);
        printTexts(screen);

        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // A relative path resolves against the working directory.
        File file = new File(System.getProperty("propertydb.screenshot", "target/start-screen.png"));
        try (OutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value is ignored.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + file.getAbsolutePath());
        backend.stop();
    }

    /** The texts of the shown views, top to bottom as laid out. */
    private static void printTexts(View view) {
        // A view that is not visible hides its whole subtree, so none of its children are printed.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int n = 0; n < group.getChildCount(); n++) {
                printTexts(group.getChildAt(n));
            }
        }
    }
}
