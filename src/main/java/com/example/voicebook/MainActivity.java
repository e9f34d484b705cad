/*
 * Lists the app's recordings and photos on its one screen, a vertical list fed by the absolute
 * paths in the app-specific music and pictures folders. Both path lists go to AudioListAdapter as
 * they are.
 */
package com.example.voicebook;

import android.app.Activity;
import android.os.Bundle;
import android.os.Environment;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class MainActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // 録音した音声と写真の一覧を表示
        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(new AudioListAdapter(
                listFiles(Environment.DIRECTORY_MUSIC), listFiles(Environment.DIRECTORY_PICTURES)));
    }

    // フォルダ内のファイルの絶対パスを返す
    private List<String> listFiles(String type) {
        List<String> paths = new ArrayList<>();
        // listFiles returns null when the folder cannot be read, and that case yields an empty
        // list. The order of the paths is whatever the file system returns.
        File[] files = getExternalFilesDir(type).listFiles();
        if (files != null) {
            for (File file : files) {
                paths.add(file.getAbsolutePath());
            }
        }
        return paths;
    }
}
