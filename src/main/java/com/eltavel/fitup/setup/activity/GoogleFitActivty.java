/*
 * Checks, when the screen opens, whether the last signed-in Google account already has write
 * access to six fitness data types, and starts the Google Sign-In permission request if it does
 * not. The outcome is only logged. onCreate inflates the layout and tints the status bar, then
 * runs initView, initData and addListener in that order, so the back button is found before its
 * listener is attached. The back button just finishes the activity.
 */
package com.eltavel.fitup.setup.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.fitness.FitnessOptions;
import com.google.android.gms.fitness.data.DataType;
import com.eltavel.fitup.R;
import com.eltavel.fitup.common.BaseActivity;
import com.eltavel.fitup.utils.Logger;
import com.wind.me.xskinloader.SkinManager;

public class GoogleFitActivty extends BaseActivity implements View.OnClickListener {

    private ImageButton ib_back;
    private final String tag = "GoogleFitActivty";

    /**
     * Request code passed to GoogleSignIn.requestPermissions; onActivityResult matches on it to
     * recognise the reply to that request.
     */
    private final int GOOGLE_FIT_PERMISSIONS_REQUEST_CODE = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_google_fit);
        SkinManager.get().setWindowStatusBarColor(getWindow(), R.color.nor_cl_normal_status_bar);
        initView();
        initData();
        addListener();
    }

    private void initView() {
        ib_back = findViewById(R.id.ib_back);
    }

    private void initData() {
        checkPermissions();
    }

    private void addListener() {
        ib_back.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ib_back:
                finish();
                break;
        }
    }

    private void checkPermissions() {
        FitnessOptions  fitnessOptions = FitnessOptions.builder()
                                                                .addDataType(DataType.TYPE_STEP_COUNT_DELTA, FitnessOptions.ACCESS_WRITE)
                                                                .addDataType(DataType.TYPE_CALORIES_EXPENDED, FitnessOptions.ACCESS_WRITE)
                                                                .addDataType(DataType.TYPE_DISTANCE_DELTA, FitnessOptions.ACCESS_WRITE)
                                                                .addDataType(DataType.TYPE_HEART_RATE_BPM, FitnessOptions.ACCESS_WRITE)
                                                                .addDataType(DataType.TYPE_HEIGHT, FitnessOptions.ACCESS_WRITE)
                                                                .addDataType(DataType.TYPE_WEIGHT, FitnessOptions.ACCESS_WRITE)
                                                                .build();
        // The same FitnessOptions object is used for both the check and the request, so the scopes
        // requested are exactly the ones that were tested.
        boolean permission = GoogleSignIn.hasPermissions(GoogleSignIn.getLastSignedInAccount(this), fitnessOptions);
        if (!permission) {
            GoogleSignIn.requestPermissions(
                    this,
                    GOOGLE_FIT_PERMISSIONS_REQUEST_CODE,
                    GoogleSignIn.getLastSignedInAccount(this),
                    fitnessOptions);
        } else {
            Logger.i(tag, "google fit permission has get");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result is acted on, and only by logging. A cancelled or refused
        // request passes silently, and because nothing is stored the check runs again the next
        // time the screen is created.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case GOOGLE_FIT_PERMISSIONS_REQUEST_CODE:
                    Logger.i(tag, "google fit permission got");
                    break;
            }
        }
    }

}
