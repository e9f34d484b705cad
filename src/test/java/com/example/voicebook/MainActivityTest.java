/*
 * Robolectric tests that put empty recordings and small JPEG photos in the app's folders, launch
 * MainActivity and check its rows. They check the row count, the order, the labels, the photo
 * bitmap, and how the play and stop buttons drive each row's MediaPlayer. Playback runs on
 * ShadowMediaPlayer, so a file's duration or its failure must be registered before the click. Each
 * check follows an idle of the main looper, because binding and drawing are posted to it.
 */
package com.example.voicebook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Environment;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * Set by start, so a test can read which activity was launched from it.
     */
    private MainActivity activity;

    @Test
    public void showsOneRowPerRecordingSortedWithItsPhoto() throws Exception {
        RecyclerView list = start("story_01", "memo_02");

        AudioListAdapter.ViewHolder first = row(list, 0);
        // Rows come out sorted, not in the order given: memo_02 comes before story_01, and each
        // label drops the underscore and what follows it.
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("memo", first.audioFilePathTextView.getText().toString());
        assertEquals("story", row(list, 1).audioFilePathTextView.getText().toString());
        // The photo arrives asynchronously, so the loop polls every 20 ms for up to 500 rounds,
        // about ten seconds, idling the looper each time.
        for (int i = 0; i < 500 && !(first.photoImageView.getDrawable() instanceof BitmapDrawable); i++) {
            Thread.sleep(20);
            idle();
        }
        assertTrue(first.photoImageView.getDrawable() instanceof BitmapDrawable);
    }

    @Test
    public void playPlaysTheRowsFileAndOpensTheList() throws Exception {
        AudioListAdapter.ViewHolder row = play(start("story_01"));

        // Clicking play must launch MainActivity again with the fromAudioListAdapter extra set to
        // true.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("fromAudioListAdapter", false));
        assertTrue(row.mediaPlayer.isPlaying());
        assertTrue(row.stopButton.isEnabled());
    }

    @Test
    public void stopStopsThePlayerAndDisablesStop() throws Exception {
        AudioListAdapter.ViewHolder row = play(start("story_01"));

        row.stopButton.performClick();

        assertFalse(row.mediaPlayer.isPlaying());
        assertFalse(row.stopButton.isEnabled());
    }

    @Test
    public void aFileThatCannotBePreparedLeavesTheRowSilent() throws Exception {
        RecyclerView list = start("story_01");
        AudioListAdapter.ViewHolder row = row(list, 0);
        // Registers an IOException for this exact path, so preparing the player fails and the row
        // must stay silent with Stop disabled.
        ShadowMediaPlayer.addException(DataSource.toDataSource(audio("story_01")), new IOException("bad file"));

        row.playButton.performClick();
        idle();

        assertFalse(row.mediaPlayer.isPlaying());
        assertFalse(row.stopButton.isEnabled());
    }

    @Test
    public void aFileNameWithoutUnderscoreShowsWholeAndAMissingPhotoKeepsThePlaceholder() throws Exception {
        // With no names, start launches an empty list. The adapter is then replaced with paths to
        // files that do not exist.
        RecyclerView list = start();
        list.setAdapter(new AudioListAdapter(new ArrayList<>(Arrays.asList(
                "/files/rec/memo.3gp", "/files/my_rec/note.3gp", "/files/rec/story_01.3gp")),
                new ArrayList<>()));
        idle();

        // The sort is on the whole path: /files/my_rec/ sorts before /files/rec/, so note comes
        // first although memo is earlier by file name. The underscore in my_rec does not shorten
        // the label.
        assertEquals("/files/my_rec/note.3gp", row(list, 0).audioFilePathTextView.getText().toString());
        assertEquals("/files/rec/memo.3gp", row(list, 1).audioFilePathTextView.getText().toString());
        // The photo list is empty, so story_01 keeps the ColorDrawable placeholder.
        assertTrue(row(list, 2).photoImageView.getDrawable() instanceof ColorDrawable);
    }

    // Writes NAME.3gp into the app's music folder and NAME.jpg into its pictures folder, then
    // starts the app as the launcher does.
    private RecyclerView start(String... names) throws IOException {
        for (String name : names) {
            new FileOutputStream(audio(name)).close();
            File photo = new File(folder(Environment.DIRECTORY_PICTURES), name + ".jpg");
            try (FileOutputStream out = new FileOutputStream(photo)) {
                // A 4×4 JPEG is enough to decode into a BitmapDrawable.
                Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
        }
        // setup runs create, start and resume. The idle then lets the posted layout bind the rows
        // before they are looked up.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        return activity.findViewById(R.id.recyclerView);
    }

    private AudioListAdapter.ViewHolder play(RecyclerView list) {
        AudioListAdapter.ViewHolder row = row(list, 0);
        // Registers a 60000 ms duration for story_01's path so the shadow player has media to
        // prepare and play.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(audio("story_01")),
                new ShadowMediaPlayer.MediaInfo(60000, 0));
        row.playButton.performClick();
        idle();
        return row;
    }

    private static String audio(String name) {
        // Must equal the path MainActivity lists, because the shadow player matches registered
        // info and exceptions by exact data source.
        return new File(folder(Environment.DIRECTORY_MUSIC), name + ".3gp").getAbsolutePath();
    }

    private static File folder(String type) {
        return RuntimeEnvironment.getApplication().getExternalFilesDir(type);
    }

    private static AudioListAdapter.ViewHolder row(RecyclerView list, int position) {
        // Null for a position that has not been laid out.
        return (AudioListAdapter.ViewHolder) list.findViewHolderForAdapterPosition(position);
    }

    private static void idle() {
        // Runs only the tasks queued on the main looper now and never waits for background work,
        // hence the polling loop.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
