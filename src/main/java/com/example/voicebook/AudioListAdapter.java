/*
 * Shows recorded audio files in a RecyclerView, one row per entry of the audio list, pairing each
 * row with the photo at the same index after both lists are sorted. Binding puts a shortened file
 * name in the row, loads the photo with Glide, and wires the play button to start playback and
 * then open MainActivity with a flag extra. Each ViewHolder owns its own MediaPlayer, so playback
 * state is kept per row rather than shared across the list.
 */
package com.example.voicebook;

import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.io.IOException;
import java.util.Comparator;
import java.util.List;

public class AudioListAdapter extends RecyclerView.Adapter<AudioListAdapter.ViewHolder> {
    private List<String> audioList;
    private List<String> photoList;

    /**
     * Both lists are sorted in place by natural string order, so the caller's lists are reordered
     * too; rows pair audio and photo purely by index afterwards, e.g. audio "b_1.mp3","a_1.mp3"
     * with photos "y.jpg","x.jpg" pairs "a_1.mp3" with "x.jpg".
     */
    public AudioListAdapter(List<String> audioList, List<String> photoList) {
        this.audioList = audioList;
        this.photoList = photoList;

        // リストをソート
        this.audioList.sort(Comparator.naturalOrder());
        this.photoList.sort(Comparator.naturalOrder());
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row view itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.your_audio_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        String audioFilePath = audioList.get(position);

        // ファイル名部分だけを抽出
        String audioFilePathName = extractNameFromFilePath(audioFilePath);

        holder.audioFilePathTextView.setText(audioFilePathName);
        // photoList の要素数を超えないようにチェック
        if (position < photoList.size()) {
            // When there are fewer photos than audio files, later rows skip loading, so the
            // ImageView keeps whatever a recycled row held before.
            String photoPath = photoList.get(position);
            // Glideを使用して画像を読み込む
            Glide.with(holder.itemView.getContext())
                    .load(photoPath)
                    .into(holder.photoImageView);
        }

        // "再生" ボタンのクリックリスナーを設定
        holder.playButton.setOnClickListener(v -> {
            // 現在の音声ファイルの再生を開始
            holder.playAudio(audioFilePath);

            // Intentを使用してMainActivityを開始
            Context context = v.getContext();
            // This listener replaces the one set in the ViewHolder constructor, so a tap plays the
            // file and then starts MainActivity with the boolean extra "fromAudioListAdapter" set
            // to true.
            Intent intent = new Intent(context, MainActivity.class);
            intent.putExtra("fromAudioListAdapter", true); // フラグを設定
            context.startActivity(intent);

            Log.d("AudioListAdapter", "再生中のファイル: " + audioFilePath);
        });
    }

    private String extractNameFromFilePath(String filePath) {
        // ファイルパスから最後の '/' の後ろの文字と、最後の '_' の前の文字を抽出
        int lastSlashIndex = filePath.lastIndexOf('/');
        int lastUnderscoreIndex = filePath.lastIndexOf('_');
        int lastDotIndex = filePath.lastIndexOf('.');

        // All three checks must pass: a slash, an underscore after it, and a dot anywhere;
        // "/a/b/story_01.mp3" gives "story", while "/a/b/story.mp3" has no underscore after the
        // slash and is returned whole.
        if (lastSlashIndex != -1 && lastUnderscoreIndex > lastSlashIndex && lastDotIndex != -1) {
            return filePath.substring(lastSlashIndex + 1, lastUnderscoreIndex);
        } else {
            // '/'、'.' またはファイル名の '_' が見つからない場合、ファイルパス全体を返す
            return filePath;
        }
    }

    @Override
    public int getItemCount() {
        // The row count follows the audio list alone; extra photos never add rows.
        return audioList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView audioFilePathTextView;
        Button playButton;
        Button stopButton;
        ImageView photoImageView; // ImageView for the photo
        /**
         * Stays null until playAudio first runs on this holder.
         */
        MediaPlayer mediaPlayer;

        public ViewHolder(View itemView) {
            super(itemView);

            audioFilePathTextView = itemView.findViewById(R.id.audioFilePathTextView);
            playButton = itemView.findViewById(R.id.playButton);
            stopButton = itemView.findViewById(R.id.stopButton);
            photoImageView = itemView.findViewById(R.id.ic);

            playButton.setOnClickListener(v -> {
                // getAdapterPosition gives the holder's current position, so the file matches the
                // row even after rebinding.
                playAudio(audioList.get(getAdapterPosition()));

                // Enable the "stop" button when playing audio
                stopButton.setEnabled(true);
            });

            // "stop" ボタンを無効に設定
            stopButton.setEnabled(false);

            stopButton.setOnClickListener(v -> {
                // Stops only this holder's player; other rows keep playing.
                mediaPlayer.stop();
                // 終了時に "stop" ボタンを無効に設定
                Log.d("AudioListAdapter", "終了");
                stopButton.setEnabled(false);
            });
        }

        private void playAudio(String audioFilePath) {
            // A tap while this holder is already playing does nothing. Otherwise the previous
            // MediaPlayer is released and a new one is created for the requested file.
            if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                // 既に再生中の場合はストップしない
                return;
            }

            // MediaPlayerを再初期化
            if (mediaPlayer != null) {
                // Releasing frees the old player's native resources before the reference is
                // overwritten.
                mediaPlayer.release();
            }
            mediaPlayer = new MediaPlayer();

            // setDataSource must come before prepare, which runs synchronously here and throws
            // IOException for an unreadable path.
            try {
                // データソースを設定
                mediaPlayer.setDataSource(audioFilePath);

                // 再生準備
                mediaPlayer.prepare();

                // 再生開始
                mediaPlayer.setOnPreparedListener(mp -> {
                    mediaPlayer.start();
                    Log.d("AudioListAdapter", "再生中 ");
                    // "stop" ボタンを有効に設定
                    stopButton.setEnabled(true);
                });
            } catch (IOException e) {
                // Failures are only printed; the holder keeps the new, unprepared player.
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
