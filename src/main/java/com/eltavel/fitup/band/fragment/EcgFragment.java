package com.eltavel.fitup.band.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.eltavel.fitup.R;
import com.eltavel.fitup.band.activity.EcgDataActivity;
import com.eltavel.fitup.band.activity.EcgInfoActivity;
import com.eltavel.fitup.band.activity.EcgMeasurePostureActivity;
import com.eltavel.fitup.band.activity.EcgTestActivity;
import com.eltavel.fitup.band.activity.HealthDataInfoActivity;
import com.eltavel.fitup.band.adapter.EcgDataAdapter;
import com.eltavel.fitup.band.bean.EcgData;
import com.eltavel.fitup.band.dao.EcgDao;
import com.eltavel.fitup.common.MyApplication;
import com.eltavel.fitup.deviceopt.DeviceDataManager;
import com.eltavel.fitup.deviceopt.mode.DeviceFunction;
import com.eltavel.fitup.setup.bean.Devices;
import com.eltavel.fitup.utils.DateUtil;
import com.eltavel.fitup.utils.ScreenShootUtil;
import com.eltavel.fitup.widget.CustomCalendarTouchListener;
import com.eltavel.fitup.widget.DateDialog;
import com.eltavel.fitup.widget.DateMoveView;
import com.eltavel.fitup.widget.ShareDialog;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.evmero.protocol.model.enums.EFunctionStatus;
import com.wind.me.xskinloader.SkinManager;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Shows the ECG records for one selected day, lets the user step between days up to today, and
 * shares a screenshot of the page. The view is set up lazily. It is built only once the activity
 * exists and the page has been made visible, so an unseen tab never touches the database.
 */
public class EcgFragment extends Fragment implements View.OnClickListener, UMShareListener {
    /**
     * isCreate is set in onActivityCreated and isVisible in setUserVisibleHint. isLoaded makes
     * sure initView, initData and addListener run at most once. All three must be true before
     * onResume refreshes, because the views and adapter are null until then.
     */
    private boolean isCreate, isVisible, isLoaded;

    private String today, curDate;
    private List<String> hasDataList;
    private DateDialog dateDialog;
    private EcgDao ecgDao;
    private List<EcgData> ecgDataList;
    private EcgDataAdapter adapter;

    private Handler handler;
    private Activity myActivity;
    public Activity getMyActivity() {
        return myActivity;
    }

    private ScrollView hsv_ecg;
    private DateMoveView dmv_ecg;
    private ImageButton ib_ecg_today;
    private TextView tv_ecg_date, tv_ecg_turn_left, tv_ecg_turn_right;
    private Button btn_start_measure;
    private TextView tv_data_value;
    private RecyclerView rcy_ecg;
    private RelativeLayout rl_show_all_data;
    private TextView tv_ecg_all_value;
    private RelativeLayout rl_how_measure;

    private Dialog shareDialog;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.view_ecg, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        isCreate = true;
        // setUserVisibleHint may arrive before or after this call. Both paths go through loadData,
        // so whichever comes second triggers the setup.
        loadData();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        myActivity = activity;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            isVisible = true;
            loadData();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // When the user comes back, for example after a measurement, the day list and the total
        // count are reloaded. This only happens once the fields from initData exist.
        if (isCreate && isVisible && isLoaded) {
            show(curDate);
            queryAll();
        }
    }

    private void loadData() {
        if (isCreate && isVisible && !isLoaded) {
            isLoaded = true;
            initView();
            initData();
            addListener();
        }
    }

    /**
     * The views are looked up on the host activity rather than on this fragment's root view. They
     * therefore have to be unique IDs within the whole activity layout.
     */
    private void initView() {
        hsv_ecg = getActivity().findViewById(R.id.hsv_ecg);
        dmv_ecg = getActivity().findViewById(R.id.dmv_ecg);
        ib_ecg_today = getActivity().findViewById(R.id.ib_ecg_today);
        tv_ecg_date = getActivity().findViewById(R.id.tv_ecg_date);
        tv_ecg_turn_left = getActivity().findViewById(R.id.tv_ecg_turn_left);
        tv_ecg_turn_right = getActivity().findViewById(R.id.tv_ecg_turn_right);
        btn_start_measure = getActivity().findViewById(R.id.btn_start_measure);
        tv_data_value = getActivity().findViewById(R.id.tv_data_value);
        rcy_ecg = getActivity().findViewById(R.id.rcy_ecg);
        rl_show_all_data = getActivity().findViewById(R.id.rl_show_all_data);
        tv_ecg_all_value = getActivity().findViewById(R.id.tv_ecg_all_value);
        rl_how_measure = getActivity().findViewById(R.id.rl_how_measure);
    }

    private void initData() {
        // The handler holds the fragment only weakly, so a share callback that arrives late does
        // not keep the fragment alive.
        handler = new MyHandler(this);

        today = DateUtil.getTodayDate();
        // getArguments() must not be null, because the host is expected to always pass a bundle. A
        // missing or empty "date" falls back to today.
        String date = getArguments().getString("date");
        if (date == null || date.isEmpty()) {
            curDate = today;
        } else {
            curDate = date;
        }

        if (ecgDao == null) {
            ecgDao = new EcgDao(getMyActivity());
        }
        // This is read once here and then passed to the date dialog so it can mark the days that
        // have data. It is not refreshed in onResume.
        hasDataList = ecgDao.queryHasDataDate();

        ecgDataList = new ArrayList<>();
        adapter = new EcgDataAdapter(getMyActivity(), ecgDataList, 0);
        adapter.setListener(new EcgDataAdapter.EcgItemClickListener() {
            @Override
            public void onItemClick(int position) {
                Intent intent = new Intent();
                intent.setClass(getMyActivity(), EcgInfoActivity.class);
                // The cast to Parcelable relies on EcgData implementing it. The position indexes
                // ecgDataList, which the adapter shares, so the two stay in step.
                intent.putExtra("ecgData", (Parcelable) ecgDataList.get(position));
                startActivity(intent);
            }
        });
        // Vertical scrolling is turned off because the list sits inside the ScrollView that is
        // captured for sharing. The outer view scrolls and the whole list stays laid out for the
        // screenshot.
        rcy_ecg.setLayoutManager(new LinearLayoutManager(getMyActivity()) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        rcy_ecg.setAdapter(adapter);

        show(curDate);
        queryAll();
    }

    private void addListener() {
        dmv_ecg.setListener(new CustomCalendarTouchListener() {
            @Override
            public void onRightMove() {
                // A swipe to the right goes back one day. An empty result from getDateByDate means
                // no valid date was produced, and the current day is kept.
                String date = DateUtil.getDateByDate(curDate, -1);
                if (!date.isEmpty()) {
                    curDate = date;
                    show(curDate);
                }
            }

            @Override
            public void onLeftMove() {
                // A swipe to the left goes forward one day, but only while the right arrow is
                // enabled. show() disables that arrow on today or any later date, so the user can
                // never swipe into the future.
                if (tv_ecg_turn_right.isEnabled()) {
                    String date = DateUtil.getDateByDate(curDate, 1);
                    if (!date.isEmpty()) {
                        curDate = date;
                        show(curDate);
                    }
                }
            }

            @Override
            public void onClick() {
            }

            @Override
            public void onDateSelected(int year, int month, int day) {
            }
        });

        ib_ecg_today.setOnClickListener(this);
        tv_ecg_date.setOnClickListener(this);
        tv_ecg_turn_left.setOnClickListener(this);
        tv_ecg_turn_right.setOnClickListener(this);
        btn_start_measure.setOnClickListener(this);
        rl_show_all_data.setOnClickListener(this);
        rl_how_measure.setOnClickListener(this);
    }

    /**
     * This refreshes the header and the day's records for the given date. The right arrow is
     * enabled only when the date is strictly before today, comparing the values from
     * DateUtil.getDate. The "today" button is hidden when already on today.
     */
    private void show(String date) {
        if (date.equals(today)) {
            ib_ecg_today.setVisibility(View.INVISIBLE);
            SkinManager.get().setTextViewColor(tv_ecg_turn_right, R.color.nor_cl_health_top_turn_enable);
            tv_ecg_turn_right.setEnabled(false);
        } else {
            ib_ecg_today.setVisibility(View.VISIBLE);

            long d = DateUtil.getDate(date);
            long t = DateUtil.getDate(today);
            if (d < t) {
                SkinManager.get().setTextViewColor(tv_ecg_turn_right, R.color.nor_cl_health_top_turn);
                tv_ecg_turn_right.setEnabled(true);
            } else {
                SkinManager.get().setTextViewColor(tv_ecg_turn_right, R.color.nor_cl_health_top_turn_enable);
                tv_ecg_turn_right.setEnabled(false);
            }
        }
        tv_ecg_date.setText(DateUtil.toDate3(getMyActivity(), DateUtil.getDate(date)));
        // This queries curDate rather than the date parameter. Every caller passes curDate, so the
        // two always match.
        queryEcg(curDate);
    }

    /**
     * This only updates the total record count shown on the "all data" entry. A null result from
     * the DAO is shown as 0.
     */
    private void queryAll() {
        if (ecgDao == null) {
            ecgDao = new EcgDao(getMyActivity());
        }
        List<EcgData> ecgList = ecgDao.query();
        if (ecgList != null) {
            tv_ecg_all_value.setText(ecgList.size() + "");
        } else {
            tv_ecg_all_value.setText("0");
        }
    }

    private void queryEcg(String date) {
        if (ecgDao == null) {
            ecgDao = new EcgDao(getMyActivity());
        }
        List<EcgData> ecgList = ecgDao.query(date);

        // A null or empty result clears the list. Without that, the previous day's records would
        // stay on screen. The unit string is appended to the count, for example "(3" + unit + ")".
        if (ecgList != null && ecgList.size() > 0) {
            ecgDataList.clear();
            ecgDataList.addAll(ecgList);
            adapter.notifyDataSetChanged();

            tv_data_value.setText("(" + ecgDataList.size() + getString(R.string.app_ecg_data_unit) + ")");
        } else {
            ecgDataList.clear();
            adapter.notifyDataSetChanged();
            tv_data_value.setText("(0" + getString(R.string.app_ecg_data_unit) + ")");
        }
    }

    private void showDateDialog(String date, List<String> hasDataList) {
        // The dialog is built once and reused, and its listener reads the current today and
        // curDate fields. Only the data-day list and the selected date are updated on each
        // opening.
        if (dateDialog == null) {
            dateDialog = new DateDialog(getMyActivity(), today);
            dateDialog.setListener(new DateDialog.DateListener() {
                @Override
                public void onDateSelect(String date, int year, int month, int day) {
                    long d = DateUtil.getDate(date);
                    long t = DateUtil.getDate(today);
                    // Picking a day after today shows a "no data" toast and leaves curDate
                    // unchanged.
                    if (d > t) {
                        ((HealthDataInfoActivity) getMyActivity()).showInfoToast(getString(R.string.app_day_no_data));
                    } else {
                        curDate = date;
                        show(curDate);
                    }
                }
            });
        }

        dateDialog.setHasDataList(hasDataList);
        dateDialog.setCurDate(date);
        dateDialog.show();
    }

    /**
     * This and the next two helpers cast the host to HealthDataInfoActivity, so the fragment must
     * be hosted by that activity.
     */
    private void shareFail() {
        ((HealthDataInfoActivity) getMyActivity()).showInfoToast(getString(R.string.app_share_fail));
    }

    private void shareCancel() {
        ((HealthDataInfoActivity) getMyActivity()).showInfoToast(getString(R.string.app_share_cancel));
    }

    private void shareSuccess() {
        ((HealthDataInfoActivity) getMyActivity()).showSuccessToast(getString(R.string.app_share_success));
    }

    /**
     * This renders the whole ScrollView to a fixed file that is overwritten on every share, then
     * either opens the system share sheet (isSystem) or sends the image through the named UMeng
     * platform. If capture fails or any exception is thrown, a "screenshot failed" toast is shown
     * instead.
     */
    private void screenShoot(SHARE_MEDIA type, boolean isSystem) {
        String dir = Environment.getExternalStorageDirectory().getPath() + "/WoFit/share/";
        String path = dir + "ecgShare.png";
        File dirFile = new File(dir);
        if (!dirFile.exists()) {
            dirFile.mkdirs();
        }
        File file = new File(path);
        // Any old image is removed first so that a failed capture cannot send the previous
        // screenshot.
        if (file.exists()) {
            file.delete();
        }
        try {
            file.createNewFile();
            if (ScreenShootUtil.getScrollViewBitmap(hsv_ecg, path) != null) {
                if (isSystem) {
                    Intent intent = new Intent();
                    Uri uri;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        uri = FileProvider.getUriForFile(getMyActivity(), getString(R.string.app_file_provider), file);
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    } else {
                        uri = Uri.fromFile(file);
                    }
                    intent.setAction(Intent.ACTION_SEND);
                    intent.putExtra(Intent.EXTRA_STREAM, uri);
                    intent.setType("image/*");
                    startActivity(Intent.createChooser(intent, getString(R.string.app_share_to)));
                } else {
                    new ShareAction(getMyActivity())
                            .setPlatform(type)
                            .withMedia(new UMImage(getMyActivity(), new File(path)))
                            .setCallback(this)
                            .share();
                }
            } else {
                ((HealthDataInfoActivity) getMyActivity()).showInfoToast(getString(R.string.app_screen_fail));
            }
        } catch (Exception e) {
            e.printStackTrace();
            ((HealthDataInfoActivity) getMyActivity()).showInfoToast(getString(R.string.app_screen_fail));
        }
    }

    /**
     * Returns straight away when the fragment is not attached. The dialog is created once and
     * reused afterwards.
     */
    public void showShareDialog() {
        Activity activity = getMyActivity();
        if (activity == null) {
            return;
        }
        if (shareDialog == null) {
            shareDialog = new ShareDialog(activity, new ShareDialog.OnShareListener() {
                @Override
                public void onWechatShare() {
                    dismiss();
                    screenShoot(SHARE_MEDIA.WEIXIN, false);
                }

                @Override
                public void onWechatFriendShare() {
                    dismiss();
                    screenShoot(SHARE_MEDIA.WEIXIN_CIRCLE, false);
                }

                @Override
                public void onWhatsappShare() {
                    dismiss();
                    screenShoot(SHARE_MEDIA.WHATSAPP, false);
                }

                @Override
                public void onFacebookShare() {
                    dismiss();
                    screenShoot(SHARE_MEDIA.FACEBOOK, false);
                }

                @Override
                public void onMoreShare() {
                    dismiss();
                    screenShoot(SHARE_MEDIA.MORE, true);
                }

                // The Line, Skype and Telegram entries only close the dialog and share nothing.
                @Override
                public void onLineShare() {
                    dismiss();
                }

                @Override
                public void onTwitterShare() {
                    dismiss();
                    screenShoot(SHARE_MEDIA.TWITTER, false);
                }

                @Override
                public void onSkypeShare() {
                    dismiss();
                }

                @Override
                public void onWeiboShare() {
                    dismiss();
                    screenShoot(SHARE_MEDIA.SINA, false);
                }

                @Override
                public void onQzoneShare() {
                    dismiss();
                    screenShoot(SHARE_MEDIA.QZONE, false);
                }

                @Override
                public void onQqShare() {
                    dismiss();
                    screenShoot(SHARE_MEDIA.QQ, false);
                }

                @Override
                public void onTelegramShare() {
                    dismiss();
                }
            });
            shareDialog.setCanceledOnTouchOutside(true);
        }
        shareDialog.show();
    }

    private void dismiss() {
        if (shareDialog != null) {
            shareDialog.dismiss();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ib_ecg_today:
                // Pressing "today" again does nothing, which avoids a redundant requery.
                if (!curDate.equals(today)) {
                    curDate = today;
                    show(curDate);
                }
                break;
            case R.id.tv_ecg_turn_left:
                String date = DateUtil.getDateByDate(curDate, -1);
                if (!date.isEmpty()) {
                    curDate = date;
                    show(curDate);
                }
                break;
            case R.id.tv_ecg_date:
                // If curDate is empty, today is used instead so that the dialog always opens on a
                // valid day.
                String cur = (curDate.isEmpty() ? today : curDate);
                showDateDialog(cur, hasDataList);
                break;
            case R.id.tv_ecg_turn_right:
                String d = DateUtil.getDateByDate(curDate, 1);
                if (!d.isEmpty()) {
                    curDate = d;
                    show(curDate);
                }
                break;
            case R.id.btn_start_measure:
                // Connection is checked first, then function support data, and then whether ECG is
                // supported. Missing support data counts as "not supported".
                Devices devices = ((MyApplication) getMyActivity().getApplication()).getMyDevices();
                DeviceFunction deviceFunction = DeviceDataManager.getInstance().getFunctionDeviceSupportData();
                if (devices == null || !devices.isConnect()) {
                    ((HealthDataInfoActivity) getMyActivity()).showInfoToast(getString(R.string.app_device_unconnect));
                } else if (deviceFunction == null) {
                    ((HealthDataInfoActivity) getMyActivity()).showInfoToast(getString(R.string.app_not_support));
                } else if (deviceFunction.getEcgDetect() == EFunctionStatus.SUPPORT) {
                    Intent intent = new Intent();
                    intent.setClass(getMyActivity(), EcgTestActivity.class);
                    startActivity(intent);
                } else {
                    ((HealthDataInfoActivity) getMyActivity()).showInfoToast(getString(R.string.app_not_support));
                }
                break;
            case R.id.rl_show_all_data:
                MobclickAgent.onEvent(getMyActivity(), "ecg_showAll");
                Intent intent = new Intent();
                intent.setClass(getMyActivity(), EcgDataActivity.class);
                startActivity(intent);
                break;
            case R.id.rl_how_measure:
                Intent intent1 = new Intent();
                intent1.setClass(getMyActivity(), EcgMeasurePostureActivity.class);
                startActivity(intent1);
                break;
        }
    }

    @Override
    public void onStart(SHARE_MEDIA share_media) {

    }

    /**
     * UMeng share callbacks are routed through the handler so the toasts run on the main thread.
     * They are skipped if the fragment has already been collected.
     */
    @Override
    public void onResult(SHARE_MEDIA share_media) {
        handler.sendEmptyMessage(SHARE_SUCCESS);
    }

    @Override
    public void onError(SHARE_MEDIA share_media, Throwable throwable) {
        handler.sendEmptyMessage(SHARE_FAIL);
    }

    @Override
    public void onCancel(SHARE_MEDIA share_media) {
        handler.sendEmptyMessage(SHARE_CANCEL);
    }

    private static final int SHARE_SUCCESS = 2;
    private static final int SHARE_FAIL = 3;
    private static final int SHARE_CANCEL = 4;

    /**
     * This is static and holds only a weak reference, so queued messages cannot leak the fragment.
     * Unknown message codes are ignored.
     */
    private static class MyHandler extends Handler {
        private final WeakReference<EcgFragment> reference;

        public MyHandler(EcgFragment fragment) {
            reference = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            EcgFragment fragment = reference.get();
            if (fragment == null) {
                return;
            }
            switch (msg.what) {
                case SHARE_SUCCESS:
                    fragment.shareSuccess();
                    break;
                case SHARE_FAIL:
                    fragment.shareFail();
                    break;
                case SHARE_CANCEL:
                    fragment.shareCancel();
                    break;
            }
        }
    }
}
