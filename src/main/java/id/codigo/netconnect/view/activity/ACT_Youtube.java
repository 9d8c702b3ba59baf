package id.codigo.netconnect.view.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.google.android.youtube.player.YouTubePlayerView;

import id.codigo.netconnect.R;

/**
 * Plays the YouTube video whose id comes in the extra "videoId" (a quest's video).
 */
public class ACT_Youtube extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_youtube);
        YouTubePlayerView ytPlayer = (YouTubePlayerView) findViewById(R.id.ytPlayer);
        ytPlayer.cueVideo(getIntent().getStringExtra("videoId"));
    }
}
