/*
 * Hosts a two-page tab screen, with a home page at index 0 and a phone sport page at index 1, in a
 * pager under a radio-button tab bar whose sliding indicator view tracks the pager.
 * onActivityCreated looks up the views, builds the pages, posts a delayed message that measures
 * the tab buttons, and registers the listeners. The pager callbacks and button clicks keep the
 * selected page, the button colours and the indicator position in step. Each resume asks the
 * server for care entries awaiting confirmation, and the count is cached so the settings button
 * badge shows before the reply arrives.
 */
package com.eltavel.fitup.band.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import com.google.gson.Gson;
import com.eltavel.fitup.R;
import com.eltavel.fitup.band.activity.MainActivity;
import com.eltavel.fitup.band.adapter.TabAdapter;
import com.eltavel.fitup.common.MyApplication;
import com.eltavel.fitup.network.FitupHttpUtil;
import com.eltavel.fitup.network.HttpCallBack;
import com.eltavel.fitup.setup.bean.CareUserInfo;
import com.eltavel.fitup.setup.bean.QueryMyCareBean;
import com.eltavel.fitup.setup.bean.QueryMyCareResultBean;
import com.eltavel.fitup.setup.bean.UserInfoRequestBean;
import com.eltavel.fitup.setup.bean.UserInfoResultBean;
import com.eltavel.fitup.sport.fragment.PhoneSportFragment;
import com.eltavel.fitup.utils.Logger;
import com.eltavel.fitup.utils.ScreenUtil;
import com.eltavel.fitup.utils.SpUtil;
import com.eltavel.fitup.widget.TabViewPager;
import com.eltavel.fitup.widget.TipImageButton;
import com.wind.me.xskinloader.SkinManager;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Listens for both tab clicks and pager events, so either input path ends in the same indicator
 * and colour updates.
 */
public class MainFragment extends Fragment implements View.OnClickListener, ViewPager.OnPageChangeListener {
    private RadioButton rb_sport2;
    private TabViewPager vp_tab;
    private PhoneSportFragment sf;
    private RadioGroup rg_tab2;
    private RadioButton rb_home2;
    private View view2;
    /**
     * Horizontal inset in pixels that centres the indicator under the sport button; padding1 does
     * the same for the home button.
     */
    private int padding2;
    private int padding1;
    /**
     * Pixel gap converted from 10dp, applied before the home button and again between the two
     * buttons.
     */
    private int leftPadding = 0;
    /**
     * Pixels the indicator moves per full page of drag, half of both button widths plus one gap.
     */
    private int offsetWidth = 0;
    private View view_bg;
    private RelativeLayout rl_tab;
    private TipImageButton ib_setting2;
    private Activity myActivity;
    private int showScan;
    private HomeFragment hf;
    private int homeWidth;
    private int sportWidth;
    private int viewWidth;
    private Handler handler;
    /**
     * Last page reported by onPageSelected; the idle and settling states use it to snap the
     * indicator.
     */
    private int curPosition = 0;
    /**
     * True only while the user drags, so that programmatic page changes do not move the indicator
     * frame by frame.
     */
    private boolean isAnim = false;
    private final String tag = "MainFragment";

    private Activity getMyActivity() {
        return myActivity;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.view_main, container, false);
        return v;
    }

    /**
     * Does nothing if called before initView has found the pager.
     */
    public void setPosition(int position) {
        if (vp_tab != null) {
            vp_tab.setCurrentItem(position);
        }
    }

    /**
     * Stores the activity because the other methods reach the application, preferences and
     * MainActivity through it.
     */
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        myActivity = activity;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Order matters: initData and addListener use the views that initView finds. Views are
        // looked up through the activity, which holds this fragment's inflated layout by now.
        initView();
        initData();
        addListener();
    }

    public void uploadStyle() {
        if (hf != null) {
            hf.updateStyle();
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        // Shows the badge from the count saved by the last query before the new query answers.
        if (SpUtil.getConfirmNum(getMyActivity().getApplicationContext()) > 0) {
            ib_setting2.showTip();
        } else {
            ib_setting2.dismissTip();
        }
        UserInfoResultBean uirb = ((MyApplication) getMyActivity().getApplication()).getUirb();
        // A session is needed to query, so without a logged-in user the cached badge stays as is.
        if (uirb != null) {
            UserInfoRequestBean bean = new UserInfoRequestBean();
            bean.setUserID(uirb.getUserID());
            bean.setSessionID(uirb.getSessionID());
            queryMyCare(bean);
        }
    }

    private void initView() {
        rl_tab = ((RelativeLayout) getActivity().findViewById(R.id.rl_tab));
        view_bg = getActivity().findViewById(R.id.view_bg);
        rg_tab2 = (RadioGroup) getActivity().findViewById(R.id.rg_tab2);
        rb_home2 = ((RadioButton) getActivity().findViewById(R.id.rb_home2));
        rb_sport2 = ((RadioButton) getActivity().findViewById(R.id.rb_sport2));
        ib_setting2 = (TipImageButton) getActivity().findViewById(R.id.ib_setting2);
        view2 = getActivity().findViewById(R.id.view2);
        vp_tab = ((TabViewPager) getActivity().findViewById(R.id.vp_tab));
    }

    private void initData() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            // showScan stays 0 when no arguments were supplied.
            showScan = bundle.getInt("showScan");
        }
        List<Fragment> list = new ArrayList<>();
        hf = new HomeFragment();
        new Bundle().putInt("showScan", showScan);
        hf.setArguments(bundle);
        sf = new PhoneSportFragment();
        list.add(hf);
        list.add(sf);
        // List order sets the page indices that onClick, onPageSelected and getPos rely on.
        TabAdapter adapter = new TabAdapter(getChildFragmentManager(), list);
        vp_tab.setAdapter(adapter);
        vp_tab.setCurrentItem(0);
        handler = new MyHandler(this);
        // initVpInd reads button widths, which are 0 until layout has run; the 300 ms delay gives
        // the layout time to measure them.
        handler.sendEmptyMessageDelayed(1, 300);
        checkStoragePermission();
    }


    public void initVpInd() {
        // Example: if dip2px gives 120 and 30, with home 200px and sport 160px wide, then padding1
        // is 40, padding2 is 20, offsetWidth is (200+160+30)/2 = 195 and the indicator starts at
        // 30+40 = 70.
        viewWidth = ScreenUtil.dip2px(getMyActivity(), 40);
        leftPadding = ScreenUtil.dip2px(getMyActivity(), 10);
        homeWidth = rb_home2.getWidth();
        sportWidth = rb_sport2.getWidth();
        padding1 = (homeWidth - viewWidth) / 2;
        padding2 = (sportWidth - viewWidth) / 2;
        offsetWidth = ((homeWidth + sportWidth) + leftPadding) / 2;
        view2.setTranslationX(leftPadding + padding1);
    }

    private void addListener() {
        vp_tab.addOnPageChangeListener(this);
        rb_home2.setOnClickListener(this);
        rb_sport2.setOnClickListener(this);
        ib_setting2.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Tab clicks change the page and recolour both buttons at once. The indicator moves later,
        // through onPageSelected.
        switch (v.getId()) {
            case R.id.rb_home2:
                vp_tab.setCurrentItem(0);
                SkinManager.get().setTextViewColor(rb_home2, R.color.nor_cl_home_ind_select);
                SkinManager.get().setTextViewColor(rb_sport2, R.color.nor_cl_home_ind_normal);
                break;
            case R.id.rb_sport2:
                vp_tab.setCurrentItem(1);
                SkinManager.get().setTextViewColor(rb_home2, R.color.nor_cl_home_ind_normal);
                SkinManager.get().setTextViewColor(rb_sport2, R.color.nor_cl_home_ind_select);
                break;
            case R.id.ib_setting2:
                // 跳转设置页面
                ((MainActivity) getMyActivity()).toSetting();
                break;
            default:
                break;
        }
    }

    /**
     * 检查本地读写权限
     */
    private void checkStoragePermission() {
        // Runtime permission requests exist only from Android 6.0; earlier versions grant at
        // install.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(getMyActivity().getApplicationContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED || ContextCompat.checkSelfPermission(getMyActivity(), Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)
                ActivityCompat.requestPermissions(getMyActivity(), new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Request code 1 matches the one used in checkStoragePermission.
        if (requestCode == 1) {
            // An empty result means the request was cancelled, which gets the same toast as a
            // denial.
            if (grantResults.length > 0) {
                if (grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    // 读写设备权限没有开启，给予提示
                    ((MainActivity) getMyActivity()).showInfoToast(getString(R.string.app_sotrage_permission_not_granted));
                }
            } else {
                ((MainActivity) getMyActivity()).showInfoToast(getString(R.string.app_sotrage_permission_not_granted));
            }
        }
    }

    public void checkResume() {
        if (hf != null) {
            hf.checkResume();
        }
    }

    /**
     * Holds the fragment weakly so that a pending delayed message does not keep it alive.
     */
    private static class MyHandler extends Handler {
        private WeakReference<MainFragment> reference;

        public MyHandler(MainFragment mf) {
            reference = new WeakReference<>(mf);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            MainFragment mf = reference.get();
            switch (msg.what) {
                case 1:
                    mf.initVpInd();
                    break;
            }
        }
    }

    /**
     * 查看用户关注的真爱卡
     */
    private void queryMyCare(UserInfoRequestBean bean) {
        MyApplication app = (MyApplication) getMyActivity().getApplication();
        // Only a successful reply is acted on; a failure or network error leaves the badge and
        // cached count unchanged.
        FitupHttpUtil.getInstance(app).queryMyCare(bean, new HttpCallBack() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(String result) {
                queryCareSuccess(result);
            }

            @Override
            public void onFail(String reason) {

            }

            @Override
            public void onNetWorkError() {

            }
        });
    }

    /**
     * 查询看护卡成功
     */
    private void queryCareSuccess(String result) {
        // Counts entries not yet CONFIRMED in which the logged-in user is the followee and the
        // follower has a non-empty user ID. These are requests the user still has to answer.
        Logger.i(tag, "response=" + result);
        QueryMyCareResultBean bean = new Gson().fromJson(result, QueryMyCareResultBean.class);
        int careNum = 0;
        // A non-zero result code or an unparsable reply skips both the cache update and the badge
        // change.
        if (bean != null && bean.getResult_code() == 0) {
            QueryMyCareBean[] data = bean.getData();
            if (data != null) {
                // If no user is stored, userId stays empty and is compared with each followee's
                // ID.
                String userId = "";
                UserInfoResultBean uirb = ((MyApplication) getMyActivity().getApplication()).getUirb();
                if (uirb != null) {
                    userId = uirb.getUserID();
                }
                for (QueryMyCareBean rowData : data) {
                    String status = rowData.getStatus();
                    //未确认的
                    if (!status.equals("CONFIRMED")) {
                        CareUserInfo followee = rowData.getFollowee();
                        CareUserInfo follower = rowData.getFollower();
                        if (followee.getUserID().equals(userId)) {
                            if (follower != null) {
                                String uerId = follower.getUserID();
                                if (uerId != null && !uerId.isEmpty()) {
                                    careNum++;
                                }

                            }
                        }
                    }

                }
            }
            // Saved so that onResume can show the badge from this count on the next return.
            SpUtil.setConfirmNum(getMyActivity().getApplicationContext(), careNum);
            if (careNum > 0) {
                ib_setting2.showTip();
            } else {
                ib_setting2.dismissTip();
            }
        }
    }

    /**
     * 截屏
     */
    public Bitmap screenToolbar() {
        // The background view is made visible only while the tab bar's drawing cache is captured,
        // so it appears in the bitmap but not on screen.
        view_bg.setVisibility(View.VISIBLE);
        rl_tab.setDrawingCacheEnabled(true);
        Bitmap bitmap = Bitmap.createBitmap(rl_tab.getDrawingCache());
        rl_tab.setDrawingCacheEnabled(false); //关闭drawingcache
        view_bg.setVisibility(View.INVISIBLE);
        return bitmap;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Moves the indicator in proportion to the drag. With the example numbers, offset 0.5
        // gives 70 + 195 × 0.5 = 167.5 px. Offset 0 is skipped so that the resting position set by
        // the other callbacks stands.
        if (isAnim && positionOffset != 0F) {
            view2.setTranslationX(leftPadding + padding1 + offsetWidth * positionOffset);
        }
    }

    @Override
    public void onPageSelected(int position) {
        // Sets the resting spot, page colours and checked radio button for the new page.
        if (position == 0) {
            view2.setTranslationX(leftPadding + padding1);
            curPosition = position;
            SkinManager.get().setTextViewColor(rb_home2, R.color.nor_cl_home_ind_select);
            SkinManager.get().setTextViewColor(rb_sport2, R.color.nor_cl_home_ind_normal);
            rg_tab2.check(R.id.rb_home2);
        } else if (position == 1) {
            // With the example numbers: 30 + 200 + 30 + 20 = 280 px, centring the 120 px indicator
            // under the sport button.
            view2.setTranslationX(leftPadding + homeWidth + leftPadding + padding2);
            curPosition = position;
            SkinManager.get().setTextViewColor(rb_home2, R.color.nor_cl_home_ind_normal);
            SkinManager.get().setTextViewColor(rb_sport2, R.color.nor_cl_home_ind_select);
            rg_tab2.check(R.id.rb_sport2);
        }
    }

    /**
     * Reads from the pager itself rather than curPosition, so it needs initView to have run.
     */
    public int getPos() {
        return vp_tab.getCurrentItem();
    }


    /**
     * Forwarded only to the sport page; the home page is not paused or played.
     */
    public void pause() {
        if (sf != null ) {
            sf.pause();
        }
    }

    public void play() {
        if (sf != null  ) {
            sf.play();
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // ViewPager states: 1 is dragging, 2 is settling and 0 is idle. When settling or idle, the
        // indicator snaps to the spot for curPosition, which undoes any drift left by
        // onPageScrolled.
        if (state == 1) { // 在滑动中
            isAnim = true;
        } else if (state == 2) {
            isAnim = false;
            if (curPosition == 0) {
                view2.setTranslationX(leftPadding + padding1);
            } else {
                view2.setTranslationX(leftPadding + homeWidth + leftPadding + padding2);
            }
        } else if (state == 0) {
            if (curPosition == 0) {
                view2.setTranslationX(leftPadding + padding1);
            } else {
                view2.setTranslationX(leftPadding + homeWidth + leftPadding + padding2);
            }
        }
    }
}
