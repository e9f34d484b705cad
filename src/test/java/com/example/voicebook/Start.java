package com.example.voicebook;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/**
 * Starts the app on this machine, where Robolectric is its host: copies the files of the folders
 * -Daudio and -Dphotos into the app's music and pictures folders, starts MainActivity as the
 * launcher does, prints the rows on the screen and saves the window to target/voicebook.png.
 * Surefire runs it only when asked: mvn -B test -Dtest=Start -Daudio=DIR -Dphotos=DIR
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    @Test
    public void run() throws Exception {
        int photos = copy(System.getProperty("audio"), Environment.DIRECTORY_MUSIC);
        // At most this many rows can show a photo: no more than the recordings, nor than the
        // photos copied.
        photos = Math.min(photos, copy(System.getProperty("photos"), Environment.DIRECTORY_PICTURES));
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.recyclerView);

        // Glide decodes off the main thread and draws on it: wait up to ten seconds.
        for (int i = 0; i < 500 && drawnPhotos(list) < Math.min(photos, list.getChildCount()); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        for (AudioListAdapter.ViewHolder row : rows(list)) {
            System.out.println(row.audioFilePathTextView.getText() + "  play: " + row.playButton.isEnabled()
                    + "  stop: " + row.stopButton.isEnabled()
                    + "  photo: " + (row.photoImageView.getDrawable() instanceof BitmapDrawable));
        }

        View window = activity.getWindow().getDecorView();
        // createBitmap rejects a zero width or height, so the window must already be laid out by
        // setup().
        Bitmap screen = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(screen));
        // The relative path is resolved against the working directory.
        File png = new File("target/voicebook.png").getAbsoluteFile();
        try (FileOutputStream out = new FileOutputStream(png)) {
            screen.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen: " + png);
    }

    // Copies the files of the folder into the app's folder of that type; returns how many.
    private static int copy(String from, String type) throws IOException {
        // A missing property gives 0, as does a path that is not a readable folder, since
        // listFiles then returns null. Subfolders are skipped.
        File[] files = from == null ? null : new File(from).listFiles(File::isFile);
        if (files == null) {
            return 0;
        }
        File to = RuntimeEnvironment.getApplication().getExternalFilesDir(type);
        for (File file : files) {
            // Without a copy option this throws if a file of that name already exists in the app's
            // folder.
            Files.copy(file.toPath(), new File(to, file.getName()).toPath());
        }
        return files.length;
    }

    private static long drawnPhotos(RecyclerView list) {
        // Rows still showing the placeholder are not counted, since it is not a BitmapDrawable.
        return rows(list).stream().filter(row -> row.photoImageView.getDrawable() instanceof BitmapDrawable).count();
    }

    // The rows on the screen.
    private static List<AudioListAdapter.ViewHolder> rows(RecyclerView list) {
        List<AudioListAdapter.ViewHolder> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            // Child views cover only the rows on screen, not every adapter item.
            rows.add((AudioListAdapter.ViewHolder) list.getChildViewHolder(list.getChildAt(i)));
        }
        return rows;
    }
}
