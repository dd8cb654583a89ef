/*
 * Robolectric tests open the home activity through start, which may first grant write access to
 * external storage, and then check what each button, the permission answer and the back key lead
 * to. Started screens and permission requests are read from the activity's queue of started
 * intents. Each read takes the oldest intent off that queue, so a null read proves nothing further
 * was started. The background list is static and is cleared before every test. The rate dialog's
 * session count lives in shared preferences and keeps counting across the two activities started
 * in one test.
 */
package com.pririzo.chooser.editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.RatingBar;

import com.b.a.b_2;
import com.pririzo.auto.background.eraser.changer.editor.PickerImageActivity;
import com.b.a.b_2;
import com.pririzo.auto.background.eraser.changer.editor.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ImagePickerActivityTest {
    /**
     * The store page address that both the positive button and a high enough rating are expected
     * to open.
     */
    private static final String STORE_LINK = "https://play.google.com/store/apps/details?id=com.pririzo.auto.background.eraser.changer.editor";
    /**
     * JUnit makes a new instance for each test, so this is the application of the running test.
     */
    private final Application application = RuntimeEnvironment.getApplication();

    @Before
    public void clearLists() {
        // The list is static, so without clearing it the size checks would also count entries
        // added by earlier tests.
        BackgroundRepository.backgrounds.clear();
    }

    /**
     * Granting comes before setup, because the tests expect the permission check to happen while
     * the activity starts.
     */
    private ImagePickerActivity start(boolean permission) {
        if (permission) {
            shadowOf(application).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        ImagePickerActivity activity = Robolectric.setupActivity(ImagePickerActivity.class);
        // Runs tasks the activity posted to the main thread during start-up, so they have finished
        // before any assertion.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void opensWithPermissionPreparingStorage() {
        ImagePickerActivity activity = start(true);
        // The ad view is expected to stay hidden.
        assertEquals(View.GONE, activity.findViewById(R.id.adView).getVisibility());
        assertTrue(BackgroundRepository.storageFolder(activity).isDirectory());
        // Null means no permission request was made, since access was already granted.
        assertNull(shadowOf(activity).getLastRequestedPermission());
        // Three entries are expected whether or not permission was given, as the next test also
        // checks.
        assertEquals(3, BackgroundRepository.backgrounds.size());
    }

    @Test
    public void opensWithoutPermissionAskingForIt() {
        ImagePickerActivity activity = start(false);
        // Without permission the activity requests it on start, and the request shows up as a
        // started intent whose first requested name is the write permission.
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        // The storage folder must not be created before access is granted.
        assertFalse(BackgroundRepository.storageFolder(activity).exists());
        assertEquals(3, BackgroundRepository.backgrounds.size());
    }

    @Test
    public void pickImageOpensPickerWithPermission() {
        ImagePickerActivity activity = start(true);
        activity.findViewById(R.id.image_picker_button).performClick();
        // With access already granted, a click goes straight to the picker screen.
        assertEquals(PickerImageActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void pickImageAsksForPermissionWithout() {
        ImagePickerActivity activity = start(false);
        // Answering denied takes the start-up request off the queue, so the next started intent
        // can only come from the click.
        answer(activity, PackageManager.PERMISSION_DENIED);
        activity.findViewById(R.id.image_picker_button).performClick();
        // The click asks for permission again instead of opening the picker, and the null read
        // after it shows the picker was not started as well.
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(activity).getNextStartedActivity().getAction());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    /** Answers the pending permission request as the system does. */
    private void answer(ImagePickerActivity activity, int result) {
        // Takes the start-up request off the queue, and receiveResult is given this same intent so
        // the result is matched to it.
        Intent request = shadowOf(activity).getNextStartedActivity();
        // One permission name with one result, under the extras the platform's permission screen
        // uses, so the activity's permission callback receives them.
        Intent answer = new Intent().putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE})
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", new int[]{result});
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, answer);
    }

    @Test
    public void grantedPermissionOpensPickerAndPreparesStorage() {
        ImagePickerActivity activity = start(false);
        // A granted answer is expected to do what a click with permission does: open the picker
        // and create the folder.
        answer(activity, PackageManager.PERMISSION_GRANTED);
        assertEquals(PickerImageActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(BackgroundRepository.storageFolder(activity).isDirectory());
    }

    @Test
    public void deniedPermissionTellsTheUser() {
        ImagePickerActivity activity = start(false);
        answer(activity, PackageManager.PERMISSION_DENIED);
        // Denial is reported with a toast, and no picker is opened.
        assertEquals("Sheet is useless without access to external storage :/", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void privacyOpensThePolicy() {
        ImagePickerActivity activity = start(true);
        // The privacy button opens the policy page with a view intent.
        activity.findViewById(R.id.privacy).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("https://policy-site.example/", intent.getDataString());
    }

    @Test
    public void moreAppsOpensTheStoreOnlyWithANetwork() {
        ImagePickerActivity activity = start(true);
        activity.findViewById(R.id.moreapps).performClick();
        // With Robolectric's default active network, the first click opens the developer page on
        // the store.
        assertEquals("https://play.google.com/store/apps/developer?id=Sample+Studio", shadowOf(activity).getNextStartedActivity().getDataString());
        // A null active network makes the connectivity check fail, so the second click must show a
        // toast instead of opening the store.
        shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        activity.findViewById(R.id.moreapps).performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals("No Internet Available", ShadowToast.getTextOfLatestToast());
    }

    /** Presses back twice, so that the rate dialog, shown every second session, is on screen. */
    private b_2 rateDialog(ImagePickerActivity activity) {
        // Sessions count from the first back press of a test. Presses one and two give counts 1
        // and 2, and only a count divisible by 2 shows the dialog, so the first press leaves the
        // newest dialog unchanged. A second call in the same test gives 3 and 4.
        Dialog shownBefore = ShadowDialog.getLatestDialog();
        activity.onBackPressed();
        assertSame(shownBefore, ShadowDialog.getLatestDialog());
        activity.onBackPressed();
        // The cast fails unless the newest dialog is the rate dialog.
        b_2 dialog = (b_2) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return dialog;
    }

    @Test
    public void backShowsTheRateDialogEverySecondTime() {
        ImagePickerActivity activity = start(true);
        // button1 is the positive button; it opens the store but leaves the screen open.
        rateDialog(activity).findViewById(android.R.id.button1).performClick();
        assertEquals(STORE_LINK, shadowOf(activity).getNextStartedActivity().getDataString());
        assertFalse(activity.isFinishing());
        // This call counts sessions 3 and 4, so the dialog appears again; its negative button,
        // button2, finishes the activity.
        rateDialog(activity).findViewById(android.R.id.button2).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void ratingAtTheThresholdOpensTheStoreAndBelowFinishes() {
        ImagePickerActivity activity = start(true);
        // Setting the rating fires the bar's change listener as a user's tap would; a rating of 3
        // opens the store and finishes the activity.
        b_2 dialog = rateDialog(activity);
        ((RatingBar) dialog.findViewById(android.R.id.progress)).setRating(3);
        assertEquals(STORE_LINK, shadowOf(activity).getNextStartedActivity().getDataString());
        assertTrue(activity.isFinishing());

        // A second activity in the same test continues the session count at 3, so rateDialog again
        // needs two presses to reach 4.
        activity = start(true);
        dialog = rateDialog(activity);
        ((RatingBar) dialog.findViewById(android.R.id.progress)).setRating(2);
        // A rating of 2 opens nothing, closes the dialog and still finishes the activity.
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertFalse(dialog.isShowing());
        assertTrue(activity.isFinishing());
    }
}
