/*
 * Tests the profile editor with a test user signed in. The @Before step builds
 * EditProfileActivity, type writes into an edit row by position (0 is the avatar row, 2 email, 3
 * username), and save taps the submit menu item and waits for the screen to finish. Invalid input
 * is checked through the dialog message it raises, a valid save through SessionManager, and the
 * avatar flow by calling the photo picker's registered result listener directly. A last test
 * counts Picasso dispatcher threads to check that the picker's image loads start no new Picasso.
 */
package sg.dorladex.propertydb.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import com.luck.picture.lib.basic.PictureSelectorSupporterActivity;
import com.luck.picture.lib.config.SelectorProviders;
import com.luck.picture.lib.engine.ImageEngine;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.interfaces.OnResultCallbackListener;

import java.io.FileInputStream;
import java.time.Duration;
import java.util.ArrayList;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.picture.PictureImageLoader;
import app.profile.ui.ProfileEditHolder;
import app.profile.ui.ProfileImageHolder;
import session.SessionManager;
import sg.dorladex.propertydb.R;
import testsupport.Backend;
import testsupport.Community;
import testsupport.Dialogs;
import testsupport.MainLooper;
import testsupport.Screens;

@RunWith(RobolectricTestRunner.class)
public class EditProfileTest {
    @Rule
    public final Backend backend = new Backend();

    /**
     * Rebuilt before each test, after the sign-in.
     */
    private EditProfileActivity edit;

    @Before
    public void openAsAlice() throws Exception {
        Community.signIn("alice-dev-token");
        edit = Robolectric.buildActivity(EditProfileActivity.class).setup().get();
    }

    /**
     * Positions are adapter positions; the holder there must be a ProfileEditHolder or the cast
     * fails.
     */
    private void type(int row, String text) {
        ((ProfileEditHolder) Community.row(edit.recyclerView, row)).editText.setText(text);
    }

    /**
     * Waiting for isFinishing means the save was answered and the screen closed itself; a save
     * that never finishes the screen keeps this wait from being met.
     */
    private void save() throws Exception {
        shadowOf(edit).clickMenuItem(R.id.menu_item_submit);
        MainLooper.await(edit::isFinishing);
    }

    @Test
    public void anInvalidEmailOrUsernameShowsItsErrorAndSendsNothing() throws Exception {
        type(2, "alice.example.com");
        // Submit is tapped directly rather than through save, because an invalid form leaves the
        // screen open and save would keep waiting.
        shadowOf(edit).clickMenuItem(R.id.menu_item_submit);
        assertEquals(edit.getString(R.string.account_error_invalid_email), Dialogs.latestMessage());

        type(2, "alice@example.com");
        type(3, "a");
        shadowOf(edit).clickMenuItem(R.id.menu_item_submit);
        assertEquals(edit.getString(R.string.account_error_invalid_username), Dialogs.latestMessage());
        // The list stays visible and the screen stays open, so the form was not sent.
        assertEquals(View.VISIBLE, edit.recyclerView.getVisibility());
        assertFalse(edit.isFinishing());
    }

    @Test
    public void aValidSaveUpdatesTheStoredUser() throws Exception {
        type(3, "alice_tan");
        save();

        assertEquals("alice_tan", SessionManager.getInstance().user.getUsername());
        // A newly constructed SessionManager sees the new username too, so the change is kept
        // beyond the shared instance.
        assertEquals("alice_tan", new SessionManager().user.getUsername());
    }

    @Test
    public void aPhotoPickedOnThePickersScreenBecomesTheAvatar() throws Exception {
        // checkActivities(true) makes Robolectric reject a start of any activity the manifest does
        // not declare, so the picker's screen must be declared to open.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        // Both storage permissions are granted up front so the picker can open without a
        // permission prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.READ_MEDIA_IMAGES);
        // the picker ignores a second open within 600 ms of the device's uptime, as a double tap
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Community.row(edit.recyclerView, 0).itemView.performClick();
        // The picker's screen starts on a later looper turn, so the test waits for it before
        // taking it.
        MainLooper.await(() -> shadowOf(edit).peekNextStartedActivity() != null);
        Screens.next(edit, PictureSelectorSupporterActivity.class);

        Uri photo = Uri.parse("content://media/external/images/media/7");
        // The content URI is served from a PNG in the app's resources, giving the callback real
        // image bytes to decode.
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver())
                .registerInputStream(photo, new FileInputStream("src/main/res/drawable/ic_card_placeholder.png"));
        LocalMedia picked = new LocalMedia();
        picked.setPath(photo.toString());
        ArrayList<LocalMedia> result = new ArrayList<>();
        result.add(picked);
        // The picker keeps its result listener in SelectorProviders' config; calling onResult with
        // the one picked item plays the user's choice on the picker's screen.
        OnResultCallbackListener<LocalMedia> handedOn = SelectorProviders.getInstance().getSelectorConfig().onResultCallListener;
        assertTrue(handedOn instanceof EditProfileImageCallback);
        handedOn.onResult(result);

        assertNotNull(edit.avatar);
        ProfileImageHolder row = (ProfileImageHolder) Community.row(edit.recyclerView, 0);
        // The row shows the very Bitmap object the activity stored, not an equal copy.
        assertSame(edit.avatar, ((BitmapDrawable) row.profileImage.getDrawable()).getBitmap());
        save();
        assertTrue(SessionManager.getInstance().user.getAvatar().endsWith(".jpg"));
    }

    @Test
    public void thePickersThumbnailsAndPreviewsStartNoPicassoEach() {
        ImageEngine engine = PictureImageLoader.InstanceHolder.INSTANCE;
        // This first load runs before counting, so any dispatcher the engine's first use starts is
        // part of the baseline.
        engine.loadGridImage(edit, "/sdcard/DCIM/a.mp4", new ImageView(edit));
        long before = picassoDispatchers();
        // Three rounds of four loads cover album covers, grid thumbnails and both loadImage forms,
        // each with a new path and a new view.
        for (int i = 0; i < 3; i++) {
            engine.loadAlbumCover(edit, "/sdcard/DCIM/b" + i + ".mp4", new ImageView(edit));
            engine.loadGridImage(edit, "/sdcard/DCIM/c" + i + ".mp4", new ImageView(edit));
            engine.loadImage(edit, "/sdcard/DCIM/d" + i + ".mp4", new ImageView(edit));
            engine.loadImage(edit, new ImageView(edit), "content://media/external/images/media/" + i, 100, 100);
        }
        // An unchanged count means none of the twelve loads started another Picasso with its own
        // dispatcher thread.
        assertEquals(before, picassoDispatchers());
    }

    private static long picassoDispatchers() {
        // Picasso names its dispatcher thread Picasso-Dispatcher, so counting live threads with
        // that name counts the dispatchers started.
        return Thread.getAllStackTraces().keySet().stream().filter(t -> "Picasso-Dispatcher".equals(t.getName())).count();
    }
}
