/*
 * Base activity for the other screens here: it ties each lifecycle step to an app-wide helper,
 * attaching to AdManager on create, reporting resume to ActivityTracker and reporting pause to
 * PauseTracker, each after the framework call.
 */
package com.telnolor.activity;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.telnolor.ActivityTracker;
import com.telnolor.AdManager;
import com.telnolor.PauseTracker;

public class BaseActivity extends AppCompatActivity {

    @Override
    public void onPause() {
        super.onPause();
        PauseTracker.Holder.INSTANCE.trackPause(this);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AdManager.getInstance().attach(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        ActivityTracker.trackResume(this);
    }
}
