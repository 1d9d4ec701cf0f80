/*
 * Plays the file whose path arrives as the path extra from save's list. onCreate parses that path
 * into a Uri, attaches a MediaController anchored to the VideoView, sets the Uri as the source and
 * starts playback at once. The false argument to MediaController leaves out its fast-forward and
 * rewind buttons.
 */
package com.torvavel.motion.videodownloader;

import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.widget.MediaController;
import android.widget.VideoView;

public class vidview extends AppCompatActivity {


    VideoView videoView;
    String path;



    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
setContentView(R.layout.activity_vidview);
        videoView=findViewById(R.id.vidView);
        Bundle bundle=getIntent().getExtras();
        path=bundle.getString("path");
        Log.e("vidview path",path);
        MediaController mediaController = new MediaController(this,false);
        mediaController.setAnchorView(videoView);
        Uri video_uri=Uri.parse(path);
        Log.e("videouri", String.valueOf(video_uri));
        videoView.setMediaController(mediaController);
        videoView.setVideoURI(video_uri);
        videoView.start();
    }
}
