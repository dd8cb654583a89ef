/*
 * Runs EditorActivity against a local HTTP server that listens on the port of backgrounds_url and
 * serves a folder holding two 8×8 PNGs, one green and one red. It checks that the two served
 * addresses are added after the three bundled backgrounds. It checks that tapping one downloads it
 * and puts the file path in place of its entry, and that leaving the strip stops neither the
 * listing nor a download. It checks that a stopped server adds nothing. The editor's worker
 * threads are real, so waitFor polls while idling the main looper, letting their runOnUiThread
 * work reach the list.
 */
package com.pririzo.backgrounderaser.editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.pririzo.auto.background.eraser.changer.editor.R;
import com.pririzo.chooser.editor.BackgroundRepository;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import backgrounds.BackgroundServer;

/**
 * The editor against the stand-in backgrounds server, on the port of the app's setting; the
 * tests' hosts file makes the online check's name lookup answer.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w960dp")
public class OnlineBackgroundsTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private String redAddress;
    private String greenAddress;
    private HttpServer server;

    @Before
    public void serveTwoImages() throws IOException {
        // Cleared so attach refills the static list with only the bundled backgrounds and files
        // downloaded earlier.
        BackgroundRepository.backgrounds.clear();
        File folder = new File(context.getCacheDir(), "served");
        folder.mkdirs();
        png(new File(folder, "green.png"), Color.GREEN);
        png(new File(folder, "red.png"), Color.RED);
        Uri list = Uri.parse(context.getString(R.string.backgrounds_url));
        // The server must listen on the port written in backgrounds_url, because the activity
        // reads that string itself.
        server = BackgroundServer.start(folder, list.getPort());
        // The expected addresses use the same host and port as the list URL.
        greenAddress = "http://" + list.getAuthority() + "/green.png";
        redAddress = "http://" + list.getAuthority() + "/red.png";
    }

    @After
    public void stopServer() {
        // Stopping with no delay frees the port for the next test's server.
        server.stop(0);
    }

    private static void png(File file, int color) throws IOException {
        Bitmap bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        FileOutputStream out = new FileOutputStream(file);
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
    }

    private ActivityController<EditorActivity> editor() {
        // The path leads to no file, so decodeFile gives null and these tests run with no front
        // image.
        Intent intent = new Intent(context, EditorActivity.class).putExtra("path", "/no/image.png");
        return Robolectric.buildActivity(EditorActivity.class, intent);
    }

    private EditorActivity openEditor() {
        return editor().setup().visible().get();
    }

    /** Runs the UI thread while the editor's own threads work, until done or five seconds pass. */
    private static boolean waitFor(BooleanSupplier done) throws InterruptedException {
        // At most 100 rounds with a 50 ms sleep each, idling the main looper after every sleep so
        // that runnables posted from worker threads run.
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Checked once more so that a condition met in the last round still counts.
        return done.getAsBoolean();
    }

    /** Lets the strip's delayed redraws run. */
    private static RecyclerView strip(EditorActivity editor) {
        // Moves the main looper six seconds ahead so the strip's delayed posts run before its
        // children are read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        return editor.findViewById(R.id.backgroundImageView);
    }

    private static int mark(RecyclerView strip, int position) {
        // The visibility of the item's downloadImage view is what the tests read as the mark for
        // an entry still to download.
        return strip.getChildAt(position).findViewById(R.id.downloadImage).getVisibility();
    }

    @Test
    public void openingTheEditorListsTheServedAddressesWithDownloadMarks() throws InterruptedException {
        EditorActivity editor = openEditor();
        // Three bundled backgrounds plus two served addresses.
        assertTrue(waitFor(() -> BackgroundRepository.backgrounds.size() == 5));
        assertEquals(greenAddress, BackgroundRepository.backgrounds.get(3));
        assertEquals(redAddress, BackgroundRepository.backgrounds.get(4));
        RecyclerView strip = strip(editor);
        assertEquals(5, strip.getChildCount());
        // Position 2 is a bundled asset, so its mark is hidden; positions 3 and 4 are web
        // addresses, so theirs show.
        assertEquals(View.GONE, mark(strip, 2));
        assertEquals(View.VISIBLE, mark(strip, 3));
        assertEquals(View.VISIBLE, mark(strip, 4));
    }

    @Test
    public void choosingAnAddressDownloadsAndShowsIt() throws InterruptedException {
        EditorActivity editor = openEditor();
        assertTrue(waitFor(() -> BackgroundRepository.backgrounds.size() == 5));
        strip(editor).getChildAt(4).findViewById(R.id.galleryImageView).performClick();
        File downloaded = BackgroundRepository.downloadedFile(editor, redAddress);
        // Waits until the entry at position 4 has changed from the address to the file path on the
        // UI thread.
        assertTrue(waitFor(() -> BackgroundRepository.backgrounds.get(4).equals(downloaded.getPath())));
        assertTrue(downloaded.isFile());
        Bitmap background = ((BitmapDrawable) ((ImageView) editor.findViewById(R.id.backgroundView)).getDrawable()).getBitmap();
        assertEquals(Color.RED, background.getPixel(0, 0));
        // After the change the strip redraws entry 4 as a file, without a mark.
        assertEquals(View.GONE, mark(strip(editor), 4));

        // After a restart the download is listed as a file, and only the other address is added.
        BackgroundRepository.backgrounds.clear();
        // attach finds the list empty and adds the downloaded file from the app's files; the
        // listing then skips the red address because its file exists.
        openEditor();
        assertTrue(BackgroundRepository.backgrounds.contains(downloaded.getPath()));
        assertTrue(waitFor(() -> BackgroundRepository.backgrounds.contains(greenAddress)));
        assertFalse(BackgroundRepository.backgrounds.contains(redAddress));
    }

    /** Another tool taken while the strip's threads wait leaves them their work. */
    @Test
    public void leavingTheStripKeepsTheListingAndTheChosenDownload() throws InterruptedException {
        // Started but not resumed: onStart has run, and the strip is replaced before the listing
        // comes back.
        ActivityController<EditorActivity> controller = editor().create().start();
        EditorActivity editor = controller.get();
        leaveStrip(editor);
        assertTrue(waitFor(() -> BackgroundRepository.backgrounds.size() == 5));

        controller.resume().visible();
        editor.findViewById(R.id.backgroundsButton).performClick();
        // The tap starts a download whose thread outlives the strip, which is removed right after.
        strip(editor).getChildAt(4).findViewById(R.id.galleryImageView).performClick();
        leaveStrip(editor);
        File downloaded = BackgroundRepository.downloadedFile(editor, redAddress);
        assertTrue(waitFor(() -> BackgroundRepository.backgrounds.get(4).equals(downloaded.getPath())));
    }

    private static void leaveStrip(EditorActivity editor) {
        editor.findViewById(R.id.galleryButton).performClick();
        // Runs the replace at once, so the strip is gone before the test starts waiting.
        editor.getSupportFragmentManager().executePendingTransactions();
    }

    @Test
    public void aStoppedServerAddsNothing() throws InterruptedException {
        server.stop(0);
        EditorActivity editor = openEditor();
        // waitFor returns false only after the full five seconds with the list still at its three
        // bundled entries, which is what assertFalse demands.
        assertFalse(waitFor(() -> BackgroundRepository.backgrounds.size() != 3));
        assertEquals(3, strip(editor).getChildCount());
    }
}
