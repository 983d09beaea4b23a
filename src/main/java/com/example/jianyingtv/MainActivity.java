/*
 * Entry screen: it hands the device's ANDROID_ID to MovieList as the user id, shows a single
 * button that opens PlayerActivity, and asks MovieList to reload the play history each time the
 * screen comes back into view.
 */
package com.example.jianyingtv;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.Button;

/**
 * Launcher: registers this device with MovieList and opens the play history.
 */
public class MainActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before onResume's history reload, so that request already carries this id as its
        // UID parameter.
        MovieList.Init(Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID));

        Button history = new Button(this);
        history.setText("播放记录");
        history.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MainActivity.this, PlayerActivity.class));
            }
        });
        setContentView(history);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 每次显示时刷新播放记录
        MovieList.loadMovieList();
    }
}
