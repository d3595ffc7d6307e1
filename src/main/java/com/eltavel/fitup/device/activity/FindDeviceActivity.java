/*
 * Sends a find command to the connected device and plays a FindDeviceView animation for a fixed
 * window. On open, firstFind starts the animation and sends the command after one second. Four
 * seconds in, it clears onFind and posts message 1, which MyHandler turns into a stopFind call.
 * Tapping the view opens the same four-second window with the command sent at once, but only when
 * no window is already active.
 */
package com.eltavel.fitup.device.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageButton;

import com.eltavel.fitup.R;
import com.eltavel.fitup.common.BaseActivity;
import com.eltavel.fitup.deviceopt.DeviceOptManager;
import com.eltavel.fitup.deviceopt.listener.FindDeviceListener;
import com.eltavel.fitup.widget.FindDeviceView;
import com.wind.me.xskinloader.SkinManager;

import java.lang.ref.WeakReference;

public class FindDeviceActivity extends BaseActivity implements View.OnClickListener {

    private ImageButton ib_back;
    private FindDeviceView fdv;

    /**
     * True while a find window is running; it stops taps from stacking another command and another
     * timer.
     */
    private boolean onFind;

    private Handler handler;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_find_device);

        SkinManager.get().setWindowStatusBarColor(getWindow(), R.color.nor_cl_normal_status_bar);

        initView();
        initData();
        addListener();

    }

    private void initView() {
        ib_back = (ImageButton) findViewById(R.id.ib_back);
        fdv = (FindDeviceView) findViewById(R.id.fdv);
    }

    private void initData() {
        // The handler must exist before firstFind runs, because firstFind posts both delayed steps
        // to it.
        handler = new MyHandler(this);

        firstFind();
    }

    private void addListener() {

        ib_back.setOnClickListener(this);
        fdv.setOnClickListener(this);

    }

    private void firstFind() {
        fdv.start();
        onFind = true;

        // On first open the command waits one second while the animation is already running.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                findDevice();
            }
        }, 1000);

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                onFind = false;
                // onFind is cleared before the stop message is posted, so a tap arriving after
                // this point can start a new window.
                handler.sendEmptyMessage(1);
            }
        }, 4000);
    }

    private void startFind() {
        fdv.start();
        onFind = true;

        findDevice();

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                onFind = false;
                handler.sendEmptyMessage(1);
            }
        }, 4000);
    }

    private void stopFind() {
        fdv.stop();
    }

    private void findDevice() {
        DeviceOptManager opt = DeviceOptManager.getInstance(this);
        // Send success and failure are not shown on screen; the animation runs for its full window
        // either way.
        opt.findDevice(new FindDeviceListener() {
            @Override
            public void onSendSuccess() {

            }

            @Override
            public void onSendFail() {

            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ib_back:
                finish();
                break;
            case R.id.fdv:
                // Taps during an active window are ignored.
                if (!onFind)
                    startFind();
                break;

        }

    }

    /**
     * Holds the activity only through a WeakReference, so this handler object by itself does not
     * keep a closed screen in memory.
     */
    private static class MyHandler extends Handler {
        private final WeakReference<FindDeviceActivity> reference;

        public MyHandler(FindDeviceActivity activity) {
            reference = new WeakReference<FindDeviceActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            FindDeviceActivity activity = reference.get();
            int flag = msg.what;
            // Only what == 1 is handled, and it ends the animation; any other message code does
            // nothing.
            switch (flag) {

                case 1:
                    activity.stopFind();
                    break;
            }
        }
    }

}
