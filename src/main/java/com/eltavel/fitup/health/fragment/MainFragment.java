/*
 * Hosts the main screen's home page and phone-sport page in a tab pager, and keeps the toolbars
 * and the activity's navigation state in step with the page shown. After the activity is created,
 * views are looked up in the activity layout, the page list and adapter are built, and listeners
 * are attached, in that order, because the later steps use the views found first. The page list is
 * shared state: resume() removes or re-adds the sport page depending on whether the current user
 * is a sub-user. Public methods let the host switch pages, swap the device status icon, capture
 * the tab area as a bitmap, and forward calls to the child pages.
 */
package com.eltavel.fitup.health.fragment;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.eltavel.fitup.R;
import com.eltavel.fitup.common.MyApplication;
import com.eltavel.fitup.common.UserManager;
import com.eltavel.fitup.device.activity.DeviceListActivity;
import com.eltavel.fitup.deviceopt.DeviceDataManager;
import com.eltavel.fitup.deviceopt.model.PwdInfo;
import com.eltavel.fitup.health.activity.MainActivity;
import com.eltavel.fitup.health.adapter.TabAdapter;
import com.eltavel.fitup.login.model.UserInfo;
import com.eltavel.fitup.login.model.UserInfoResultBean;
import com.eltavel.fitup.login.model.VisitInfoResultBean;
import com.eltavel.fitup.sport.activity.SportTypeStatisticsActivity;
import com.eltavel.fitup.sport.fragment.PhoneSportFragment;
import com.eltavel.fitup.utils.ImageUtil;
import com.eltavel.fitup.utils.Logger;
import com.eltavel.fitup.widget.RoundedImageView;
import com.eltavel.fitup.widget.TabViewPager;
import com.wind.me.xskinloader.SkinManager;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class MainFragment extends Fragment implements View.OnClickListener, ViewPager.OnPageChangeListener {

    /**
     * Log tag used by the device-status methods below.
     */
    private final String tag = "MainFragment";

    /**
     * Set in onAttach and read by almost every method, which cast it to MainActivity or read its
     * application, so those calls assume the fragment is attached.
     */
    private Activity myActivity;

    private Activity getMyActivity() {
        return myActivity;
    }

    //fragment
    private HomeFragment hf;
    /**
     * Created once in initData and kept even while it is out of the page list, so resume() can add
     * the same instance back.
     */
    private PhoneSportFragment sf;
    private TabAdapter adapter;
    /**
     * Backing list handed to TabAdapter; every change to it is followed by notifyDataSetChanged so
     * the pager sees the new page count.
     */
    private List<Fragment> fragments;
    private Handler handler;

    /**
     * Read from the fragment arguments under the key "showScan"; it stays 0 when no arguments were
     * set.
     */
    private int showScan;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Only the container is inflated here; the views used later are found through the activity
        // in initView, not through this returned view.
        return inflater.inflate(R.layout.view_main, container, false);
    }

    private RelativeLayout rl_tab;
    private View view_bg;

    private RelativeLayout rl_home_toolbar;
    private RelativeLayout rl_home_menu;
    private RoundedImageView riv_avatar;
    private RadioButton rb_home2;
    private ImageButton ib_date;
    private RelativeLayout rl_device2;
    private ImageView ib_device;

    private RelativeLayout rl_sport_toolbar;
    private RadioButton rb_sport2;
    private RelativeLayout rl_sport_statistics;

    private TabViewPager vp_tab;


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initView();
        initData();
        addListener();
    }

    /**
     * Calls made before the views are found are ignored, because vp_tab is still null then.
     */
    public void setPosition(int position) {
        if (vp_tab != null) {
            vp_tab.setCurrentItem(position);
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        myActivity = activity;
    }

    public void uploadStyle() {
        if (hf != null) {
            hf.updateStyle();
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        Logger.d("onResume", "MainFragment onresume");
        resume();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        if (hidden) {
            Logger.d("pageHidden", "mainFragment show");
        } else {
            Logger.d("pageHidden", "mainFragment hidden");
        }
        super.onHiddenChanged(hidden);

    }

    public void setVisible(boolean visible) {
    }

    public void resume() {
        UserInfoResultBean uirb = ((MyApplication) getMyActivity().getApplication()).getUirb();
        if (uirb != null) {
            UserInfo ui = uirb.getUserinfo();
            if (ui != null) {
                ImageUtil.showImage(getMyActivity(), ui.getProfilePhoto(), riv_avatar);
            }
        } else {
            VisitInfoResultBean vib = UserManager.getInstance(getMyActivity()).getVirb();
            if (vib != null) {
                UserInfo visitInfo = vib.getVisitInfo();
                if (visitInfo != null) {
                    String path = visitInfo.getProfilePhoto();
                    if (null != path) {
                        ImageUtil.showLocalImage(getMyActivity().getApplicationContext(), "file://" + path, riv_avatar);
                    } else {
                        SkinManager.get().setImageDrawable(riv_avatar, R.drawable.icon_user_avatar2);
                    }
                }
            }
        }

        // Sub-users lose the sport page and are sent back to the home page; any other user gets it
        // appended only if missing, so repeated resumes never add sf twice.
        if (UserManager.getInstance(getMyActivity()).isSubUser()) {
            if (sf != null) {
                if (fragments != null) {
                    fragments.remove(sf);
                    adapter.notifyDataSetChanged();
                    // With only the home page left, the pager moves to item 0 and the home
                    // toolbar, date button and nav status 0 are set, as onPageSelected does for
                    // position 0.
                    vp_tab.setCurrentItem(0);
                    rl_home_toolbar.setVisibility(View.VISIBLE);
                    rl_sport_toolbar.setVisibility(View.INVISIBLE);
                    ib_date.setVisibility(View.VISIBLE);
                    ((MainActivity) getMyActivity()).setNavStatus(0);
                }
            }
        } else {
            if (sf != null) {
                if (fragments != null && !fragments.contains(sf)) {
                    fragments.add(sf);
                    adapter.notifyDataSetChanged();
                }
            }
        }

    }

    private void initView() {
        // Lookups go through the hosting activity's view hierarchy, so each id must exist in the
        // layout that activity currently shows.
        rl_tab = (RelativeLayout) getActivity().findViewById(R.id.rl_tab);
        view_bg = getActivity().findViewById(R.id.view_bg);

        rl_home_toolbar = (RelativeLayout) getActivity().findViewById(R.id.rl_home_toolbar);
        rl_home_menu = (RelativeLayout) getActivity().findViewById(R.id.rl_home_menu);
        riv_avatar = (RoundedImageView) getActivity().findViewById(R.id.riv_main_avatar);
        rb_home2 = (RadioButton) getActivity().findViewById(R.id.rb_home2);
        ib_date = (ImageButton) getActivity().findViewById(R.id.ib_date);
        rl_device2 = (RelativeLayout) getActivity().findViewById(R.id.rl_device2);
        ib_device = (ImageView) getActivity().findViewById(R.id.ib_device);

        rl_sport_toolbar = (RelativeLayout) getActivity().findViewById(R.id.rl_sport_toolbar);
        rb_sport2 = (RadioButton) getActivity().findViewById(R.id.rb_sport2);
        rl_sport_statistics = (RelativeLayout) getActivity().findViewById(R.id.rl_sport_statistics);

        vp_tab = (TabViewPager) getActivity().findViewById(R.id.vp_tab);
    }

    private void initData() {
        //receive parameters
        Bundle bundle = getArguments();
        if (bundle != null) {
            showScan = bundle.getInt("showScan");
        }
        // The home page is always index 0 and the sport page, when present, index 1;
        // onPageSelected relies on these positions.
        fragments = new ArrayList<Fragment>();
        hf = new HomeFragment();
        Bundle bundle2 = new Bundle();
        bundle2.putInt("showScan", showScan);
        hf.setArguments(bundle);
        fragments.add(hf);

        sf = new PhoneSportFragment();

        // Sub-users start with only the home page; resume() applies the same rule on later visits.
        if (!UserManager.getInstance(getMyActivity()).isSubUser()) {
            fragments.add(sf);
        }
        adapter = new TabAdapter(getChildFragmentManager(), fragments);

        vp_tab.setAdapter(adapter);
        vp_tab.setCurrentItem(0);

        // Posts message 1 with a 300 ms delay; MyHandler routes it to initVpInd, whose body is
        // empty.
        handler = new MyHandler(this);
        handler.sendEmptyMessageDelayed(1, 300);
    }

    /**
     * Static nested handler that holds the fragment only through a weak reference, so a pending
     * delayed message does not keep the fragment strongly reachable.
     */
    private static class MyHandler extends Handler {
        //provide WeakReference
        private WeakReference<MainFragment> reference;

        public MyHandler(MainFragment mainFragment) {
            reference = new WeakReference<>(mainFragment);
            //WeakReference cannot prevent gc
        }

        @Override
        public void handleMessage(final Message msg) {
            super.handleMessage(msg);
            final MainFragment mainFragment = reference.get();
            // Only message code 1 is acted on; any other code is ignored.
            switch (msg.what) {
                case 1:
                    mainFragment.initVpInd();
                    break;
            }
        }
    }

    public void initVpInd() {
    }

    /**
     * This fragment is the single click listener for every toolbar control, and onClick tells them
     * apart by view id.
     */
    private void addListener() {

        vp_tab.addOnPageChangeListener(this);
        rl_home_menu.setOnClickListener(this);
        rb_home2.setOnClickListener(this);
        rb_sport2.setOnClickListener(this);
        ib_date.setOnClickListener(this);
        rl_device2.setOnClickListener(this);
        rl_sport_statistics.setOnClickListener(this);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Position 0 resets the status bar colour, shows the home toolbar and date button and sets
        // nav status 0; position 1 shows the sport toolbar, hides the date button and sets nav
        // status 1. Any other position changes nothing.
        if (position == 0) {
            SkinManager.get().setWindowStatusBarColor(getMyActivity().getWindow(), R.color.nor_cl_main_status_bar);
            rl_home_toolbar.setVisibility(View.VISIBLE);
            rl_sport_toolbar.setVisibility(View.INVISIBLE);
            ib_date.setVisibility(View.VISIBLE);

            ((MainActivity) getMyActivity()).setNavStatus(0);

        } else if (position == 1) {
            rl_home_toolbar.setVisibility(View.INVISIBLE);
            rl_sport_toolbar.setVisibility(View.VISIBLE);
            ib_date.setVisibility(View.INVISIBLE);

            ((MainActivity) getMyActivity()).setNavStatus(1);

        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The menu area, the home title button and the sport title button all open the
            // activity's navigation.
            case R.id.rl_home_menu:
                ((MainActivity)getMyActivity()).showNav();
                break;
            // The date button only has an effect once the home page exists; the dialog itself
            // belongs to HomeFragment.
            case R.id.ib_date: {
                if (hf != null) {
                    hf.showDateDialog();
                }
            }
            break;
            case R.id.rb_home2:
                ((MainActivity)getMyActivity()).showNav();
                break;
            // The device area and the sport statistics area each start a separate activity with an
            // explicit target class.
            case R.id.rl_device2: {
                Intent intent = new Intent();
                intent.setClass(getMyActivity(), DeviceListActivity.class);
                startActivity(intent);
            }
            break;
            case R.id.rb_sport2:
                ((MainActivity)getMyActivity()).showNav();
                break;
            case R.id.rl_sport_statistics: {
                Intent intent = new Intent();
                intent.setClass(getMyActivity(), SportTypeStatisticsActivity.class);
                startActivity(intent);
            }
            break;
        }
    }

    /**
     * Assumes initView has run, since rb_home2 is dereferenced without a null check.
     */
    public void setHomeTitle(String name){
        rb_home2.setText(name);
    }

    private static final int REQUEST_CODE_STORAGE_PERMISSIONS = 1;

    /**
     * On API 23 and above, if any one of the four permissions is missing, all four are requested
     * together; below API 23 nothing is requested. The answer arrives in
     * onRequestPermissionsResult with request code 1.
     */
    private void checkStoragePermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(getMyActivity().getApplicationContext(), android.Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                    || ContextCompat.checkSelfPermission(getMyActivity(), android.Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                    || ContextCompat.checkSelfPermission(getMyActivity(), android.Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED
                    || ContextCompat.checkSelfPermission(getMyActivity(), android.Manifest.permission.ANSWER_PHONE_CALLS) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(getMyActivity(), new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE
                        , android.Manifest.permission.READ_EXTERNAL_STORAGE,
                        android.Manifest.permission.READ_PHONE_STATE, android.Manifest.permission.ANSWER_PHONE_CALLS}, REQUEST_CODE_STORAGE_PERMISSIONS);
            }

        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case REQUEST_CODE_STORAGE_PERMISSIONS: {
                // Only the first grant result is read, which matches WRITE_EXTERNAL_STORAGE as the
                // first entry of the request; an empty result array also shows the not-granted
                // toast.
                if (grantResults.length > 0) {
                    if (grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                        ((MainActivity) getMyActivity()).showInfoToast(getString(R.string.app_sotrage_permission_not_granted));
                    }
                } else {
                    ((MainActivity) getMyActivity()).showInfoToast(getString(R.string.app_sotrage_permission_not_granted));
                }

            }
            break;

        }
    }

    public void checkResume(){
        if(hf != null){
            hf.checkResume();
        }
    }

    /**
     * Captures the tab area as it is drawn right now, with view_bg made visible for the capture
     * and hidden again afterwards. The cached bitmap is copied before caching is turned off on the
     * next step, and null is returned if no cache could be built.
     */
    public Bitmap screenToolbar() {

        view_bg.setVisibility(View.VISIBLE);
        rl_tab.setDrawingCacheEnabled(true);
        Bitmap b = rl_tab.getDrawingCache();
        if (b != null) {
            b = Bitmap.createBitmap(b);
        }
        rl_tab.setDrawingCacheEnabled(false);
        view_bg.setVisibility(View.INVISIBLE);
        return b;
    }


    /**
     * Sets an animation-list drawable on the device icon and starts it; the cast assumes that
     * resource inflates to an AnimationDrawable.
     */
    public void startConnect() {
        Logger.i(tag, "startConnect");
        SkinManager.get().setImageDrawable(ib_device, R.drawable.anmition_device_connect);
        AnimationDrawable anim = (AnimationDrawable) ib_device.getDrawable();
        anim.start();
    }

    /**
     * The disconnected and connected states each replace the device icon through SkinManager,
     * which also stops showing any running connect animation.
     */
    public void disConnected() {
        Logger.i(tag, "disConnected");
        SkinManager.get().setImageDrawable(ib_device, R.drawable.ic_device_not_connect);
    }

    public void connected() {
        Logger.i(tag, "connected");
        SkinManager.get().setImageDrawable(ib_device, R.drawable.ic_device_connected);
    }

    /**
     * Chooses the icon after an earphone pairing failure: if the stored PwdInfo device number is
     * in the audio device list, the audio-unpair icon is shown; otherwise, or when no PwdInfo is
     * stored, the ear-connected icon is used. For example, a device number absent from
     * getAudioNums() takes the ear-connected branch.
     */
    public void pairEarFail() {
        Logger.i(tag, "pairEarFail");
        PwdInfo pwdData = DeviceDataManager.getInstance().getPwdData();
        if (pwdData != null) {
            int deviceNumber = pwdData.getDeviceNumber();
            if(DeviceDataManager.getInstance().getAudioNums().contains(deviceNumber)) {
                SkinManager.get().setImageDrawable(ib_device, R.drawable.ic_device_gt3_audio_unpair);
            } else {
                SkinManager.get().setImageDrawable(ib_device, R.drawable.ic_device_ear_connected);
            }
        } else {
            SkinManager.get().setImageDrawable(ib_device, R.drawable.ic_device_ear_connected);
        }
    }

    /**
     * Returns 0 before the pager is found, the same index as the home page.
     */
    public int getPos() {
        if (vp_tab != null) {
            return vp_tab.getCurrentItem();
        }
        return 0;
    }


    /**
     * Pause and play go to the sport page even when a sub-user has had it removed from the page
     * list, because sf itself is kept.
     */
    public void pause() {
        if (sf != null) {
            sf.pause();
        }
    }

    public void play() {
        if (sf != null) {
            sf.play();
        }
    }
}
