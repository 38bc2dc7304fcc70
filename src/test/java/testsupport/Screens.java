package testsupport;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import org.robolectric.Robolectric;

/** Opening the screen that a screen started. */
public final class Screens {
    private Screens() {
    }

    /** The screen the intent names, after checking it names that class, built and set up. */
    public static <T extends Activity> T open(Intent intent, Class<T> type) {
        // An implicit intent has no component, and this then throws instead of failing the assert.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The screen that the given one started last, opened as with open. */
    public static <T extends Activity> T next(Activity from, Class<T> type) {
        // Takes that intent off the queue of started activities; a second call sees the one before
        // it, or null.
        return open(shadowOf(from).getNextStartedActivity(), type);
    }
}
