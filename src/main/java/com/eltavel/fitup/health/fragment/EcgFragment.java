/*
 * Reads ECG records through EcgDao and shows one day's list next to a count of all records.
 * Arrows, swipes, a today button and a calendar dialog all change curDate and then call show. show
 * updates the forward arrow, the today button and the date label, then refills the list shared
 * with the adapter. Setup runs once through loadData, after both onActivityCreated and a visible
 * hint have arrived. After that, onResume re-runs the day and total queries. The start button
 * checks the connected device and its ECG support before opening the measurement screen.
 */
package com.eltavel.fitup.health.fragment;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Parcelable;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.eltavel.fitup.R;
import com.eltavel.fitup.health.activity.EcgDataActivity;
import com.eltavel.fitup.health.activity.EcgInfoActivity;
import com.eltavel.fitup.health.activity.EcgMeasurePostureActivity;
import com.eltavel.fitup.health.activity.EcgTestActivity;
import com.eltavel.fitup.health.activity.HealthDataInfoActivity;
import com.eltavel.fitup.health.adapter.EcgDataAdapter;
import com.eltavel.fitup.health.model.EcgData;
import com.eltavel.fitup.health.dao.EcgDao;
import com.eltavel.fitup.common.MyApplication;
import com.eltavel.fitup.deviceopt.DeviceDataManager;
import com.eltavel.fitup.deviceopt.model.DeviceFunction;
import com.eltavel.fitup.device.model.Devices;
import com.eltavel.fitup.utils.DateUtil;
import com.eltavel.fitup.utils.ScreenShootUtil;
import com.eltavel.fitup.widget.CustomCalendarTouchListener;
import com.eltavel.fitup.widget.DateDialog;
import com.eltavel.fitup.widget.DateMoveView;
import com.evmero.protocol.model.enums.EFunctionStatus;
import com.wind.me.xskinloader.SkinManager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Shows the ECG records for one selected day, lets the user step between days up to today, and
 * shares a screenshot of the page through the system share sheet. The view is set up lazily. It is built only once the activity
 * exists and the page has been made visible, so an unseen tab never touches the database.
 */
public class EcgFragment extends Fragment implements View.OnClickListener {
    /**
     * Lazy-setup gates: isCreate is set in onActivityCreated, isVisible on the first visible hint,
     * and isLoaded once loadData has run. None of them is ever reset to false.
     */
    private boolean isCreate, isVisible, isLoaded;

    /**
     * Both dates use the string format that DateUtil parses and returns. today is fixed when
     * initData runs and is not refreshed afterwards.
     */
    private String today, curDate;
    /**
     * Days that have records, queried once in initData and handed to the date dialog. onResume
     * does not requery it.
     */
    private List<String> hasDataList;
    private DateDialog dateDialog;
    private EcgDao ecgDao;
    /**
     * The same list instance the adapter was built with, so queryEcg clears and refills it rather
     * than replacing it. The item click listener also reads positions from it.
     */
    private List<EcgData> ecgDataList;
    private EcgDataAdapter adapter;

    /**
     * Stored in onAttach and used as the Context for the DAO, the adapter, intents and the dialog.
     */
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

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.view_ecg, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        isCreate = true;
        // The visible hint can arrive before or after this point, so both paths call loadData.
        // Whichever comes second passes the gate.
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
        // A false hint is ignored, so isVisible stays true once the page has been shown.
        if (isVisibleToUser) {
            isVisible = true;
            loadData();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Requires a finished setup, because show and queryAll use views and the adapter created
        // in loadData. This refresh lets records stored while another activity was on top appear.
        if (isCreate && isVisible && isLoaded) {
            show(curDate);
            queryAll();
        }
    }

    private void loadData() {
        if (isCreate && isVisible && !isLoaded) {
            // The flag is set before the setup calls, so a repeated hint or resume cannot run
            // setup twice.
            isLoaded = true;
            initView();
            initData();
            addListener();
        }
    }

    private void initView() {
        // Views are looked up in the host activity's hierarchy rather than the fragment's own
        // root, which works once onActivityCreated has run.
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
        today = DateUtil.getTodayDate();
        String date = getArguments().getString("date");
        // A missing or empty "date" argument opens the page on today. Otherwise the page starts on
        // the day passed in.
        if (date == null || date.isEmpty()) {
            curDate = today;
        } else {
            curDate = date;
        }

        // The DAO is created on first use here and in both query methods, so whichever runs first
        // builds it.
        if (ecgDao == null) {
            ecgDao = new EcgDao(getMyActivity());
        }
        hasDataList = ecgDao.queryHasDataDate();

        ecgDataList = new ArrayList<>();
        adapter = new EcgDataAdapter(getMyActivity(), ecgDataList, 0);
        adapter.setListener(new EcgDataAdapter.EcgItemClickListener() {
            @Override
            public void onItemClick(int position) {
                Intent intent = new Intent();
                intent.setClass(getMyActivity(), EcgInfoActivity.class);
                intent.putExtra("ecgData", (Parcelable) ecgDataList.get(position));
                startActivity(intent);
            }
        });
        // Turns off the list's own vertical scrolling.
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
                // A right swipe steps back one day without limit. An empty string from DateUtil
                // leaves the day unchanged.
                String date = DateUtil.getDateByDate(curDate, -1);
                if (!date.isEmpty()) {
                    curDate = date;
                    show(curDate);
                }
            }

            @Override
            public void onLeftMove() {
                // A left swipe steps forward only while the forward arrow is enabled. The swipe
                // thus follows the same today limit that show sets on the arrow.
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

    private void show(String date) {
        // Worked case: if curDate is the day before today, d < t, so the forward arrow is enabled
        // and the today button shows. One step forward lands on today, the first branch runs, and
        // the arrow is disabled again. That arrow state is the only thing stopping forward steps
        // past today.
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
                // Reached when date is after today, for example from a start argument. Forward
                // movement stays blocked.
                SkinManager.get().setTextViewColor(tv_ecg_turn_right, R.color.nor_cl_health_top_turn_enable);
                tv_ecg_turn_right.setEnabled(false);
            }
        }
        tv_ecg_date.setText(DateUtil.toDate3(getMyActivity(), DateUtil.getDate(date)));
        // Queries curDate rather than the date parameter, which matches because every caller
        // passes curDate.
        queryEcg(curDate);
    }

    private void queryAll() {
        if (ecgDao == null) {
            ecgDao = new EcgDao(getMyActivity());
        }
        List<EcgData> ecgList = ecgDao.query();
        // A null result is treated as zero records.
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

        // Either branch clears the shared list and notifies the adapter, so a day without records
        // empties the list. For three records the label reads "(3" followed by the unit string and
        // ")".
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
        // The dialog is built once, with the today value current at that moment. Later calls only
        // refresh its data-day list and selected date before showing it.
        if (dateDialog == null) {
            dateDialog = new DateDialog(getMyActivity(), today);
            dateDialog.setListener(new DateDialog.DateListener() {
                @Override
                public void onDateSelect(String date, int year, int month, int day) {
                    long d = DateUtil.getDate(date);
                    long t = DateUtil.getDate(today);
                    // Future days are refused with a toast and curDate is kept. Today and earlier
                    // days go through show.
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
     * This renders the whole ScrollView to a fixed file that is overwritten on every share, then
     * opens the system share sheet. If capture fails or any exception is thrown, a "screenshot
     * failed" toast is shown instead. Called by HealthDataInfoActivity's share button.
     */
    public void screenShoot() {
        // The file is deleted and created again before capture, so an old image is never shared if
        // the render fails. A non-null bitmap from getScrollViewBitmap means the image was written
        // to path.
        String dir = Environment.getExternalStorageDirectory().getPath() + "/WoFit/share/";
        String path = dir + "ecgShare.png";
        File dirFile = new File(dir);
        if (!dirFile.exists()) {
            dirFile.mkdirs();
        }
        File file = new File(path);
        if (file.exists()) {
            file.delete();
        }
        try {
            file.createNewFile();
            if (ScreenShootUtil.getScrollViewBitmap(hsv_ecg, path) != null) {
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
                ((HealthDataInfoActivity) getMyActivity()).showInfoToast(getString(R.string.app_screen_fail));
            }
        } catch (Exception e) {
            e.printStackTrace();
            ((HealthDataInfoActivity) getMyActivity()).showInfoToast(getString(R.string.app_screen_fail));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ib_ecg_today:
                // Does nothing when already on today, so no repeated query runs.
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
                // An empty curDate falls back to today, so the dialog always opens on a valid day.
                String cur = (curDate.isEmpty() ? today : curDate);
                showDateDialog(cur, hasDataList);
                break;
            case R.id.tv_ecg_turn_right:
                // Stepping past today can't happen here, because show disables this view when
                // curDate is today or later.
                String d = DateUtil.getDateByDate(curDate, 1);
                if (!d.isEmpty()) {
                    curDate = d;
                    show(curDate);
                }
                break;
            case R.id.btn_start_measure:
                // The checks run in order: no device or a disconnected one, then missing function
                // data, then ECG support. Only a status of SUPPORT opens the test screen; any
                // other status gets the not-supported toast.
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
                // Opens the full record list. The count shown on this row comes from queryAll.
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
}
