package com.eltavel.fitup.health.fragment;

import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.view.View;
import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import com.eltavel.fitup.R;
import com.eltavel.fitup.device.activity.DeviceScanActivity;
import com.eltavel.fitup.deviceopt.DeviceOptManager;
import com.eltavel.fitup.health.activity.HealthDataInfoActivity;
import com.eltavel.fitup.health.activity.MainActivity;
import com.eltavel.fitup.health.dao.SportStepDao;
import com.eltavel.fitup.health.model.HomePagerBean;
import com.eltavel.fitup.utils.DateUtil;
import com.eltavel.fitup.utils.Logger;
import com.eltavel.fitup.utils.PermissionUtils;
import com.eltavel.fitup.widget.MyViewPager;
import com.evmero.protocol.listener.base.IBleWriteResponse;
import com.evmero.protocol.util.SportUtil;
import java.util.List;

/**
 * Home screen fragment. Clicks on the step, sleep, heart rate, blood pressure, SpO2, ECG, HRV,
 * temperature and weight tiles all open HealthDataInfoActivity. Each passes the date of the pager
 * page on screen, today's step figures and the feature flags of that page.
 */
public class HomeFragment extends Fragment implements View.OnClickListener, IBleWriteResponse {

    private MyViewPager vp_step_sleep_total;
    private List<HomePagerBean> hpbs2;

    private SportStepDao ssd;
    private String today;
    private int todayStep; //今日步数兼容
    private float todayDistance;//今日里程兼容
    private float todayCalc;//今日能量消耗兼容
    private Bitmap bitmap;//分享截屏
    /**
     * Every health tile does nothing while hpbs2 is still null, so taps made before the pager data
     * exists are ignored. Each tile has two view ids, and both ids are routed to the same branch.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_home_step:
            case R.id.rl_home_step2:
                if (hpbs2 != null) {
                    toHealth(0);
                }
                break;
            case R.id.rl_home_sleep:
            case R.id.rl_home_sleep2:
                if (hpbs2 != null) {
                    toSleep();
                }
                break;
            case R.id.rl_heart_rate:
            case R.id.rl_heart_rate2:
                if (hpbs2 != null) {
                    toHealth(2);
                }
                break;
            case R.id.rl_temp:
            case R.id.rl_temp2:
                if (hpbs2 != null) {
                    Intent intent = new Intent();
                    boolean supportBp=false;
                    boolean supportSpo2=false;
                    boolean supportHrv=false;
                    boolean supportEcg=false;
                    boolean supportTemp=false;
                    boolean supportRtkSpo2=false;
                    toHealth3(intent);
                    // Feature flags come from the page currently shown in the pager, not from
                    // today's page. An empty list leaves every flag false.
                    if (hpbs2 != null && hpbs2.size() > 0) {
                        supportBp = hpbs2.get(vp_step_sleep_total.getCurrentItem()).isSupportBp();
                        // The SpO2 flag is true if the page supports either SpO2 source, so a page
                        // with only the Rtk variant still counts as SpO2-capable.
                        supportSpo2 = hpbs2.get(vp_step_sleep_total.getCurrentItem()).isSupportSpo2() || hpbs2.get(vp_step_sleep_total.getCurrentItem()).isSupportRtkSpo2();
                        supportHrv = hpbs2.get(vp_step_sleep_total.getCurrentItem()).isSupportHrv();
                        supportEcg = hpbs2.get(vp_step_sleep_total.getCurrentItem()).isSupportEcg();
                        supportTemp = hpbs2.get(vp_step_sleep_total.getCurrentItem()).isSupportTemp();
                        supportRtkSpo2 = hpbs2.get(vp_step_sleep_total.getCurrentItem()).isSupportRtkSpo2();
                    }
                    intent.putExtra("supportBp", supportBp);
                    intent.putExtra("supportSpo2", supportSpo2);
                    intent.putExtra("supportHrv", supportHrv);
                    intent.putExtra("supportEcg", supportEcg);
                    intent.putExtra("supportTemp", supportTemp);
                    intent.putExtra("supportRtkSpo2",supportRtkSpo2);
                    // The index starts at 3 and gains one for each optional feature this page
                    // supports that is counted here. With BP, HRV and ECG supported but no SpO2,
                    // it is 3 + 1 + 1 + 0 + 1 = 6. Changing which flags are counted changes the
                    // value sent under "index".
                    int index = 3;
                    if (supportBp) {
                        index++;
                    }
                    if (supportHrv) {
                        index++;
                    }
                    if (supportSpo2) {
                        index++;
                    }
                    if(supportEcg){
                        index++;
                    }
                    intent.putExtra("index", index);
                    startActivity(intent);
                }
                break;
            case R.id.rl_blood_pressure:
            case R.id.rl_blood_pressure2:
                if (hpbs2 != null) {
                    toHealth(3);
                }
                break;
            case R.id.rl_spo2:
            case R.id.rl_spo22:
                if (hpbs2 != null) {
                    Intent intent = new Intent();
                    boolean supportBp=false;
                    boolean supportSpo2=false;
                    boolean supportHrv=false;
                    boolean supportEcg=false;
                    boolean supportTemp=false;
                    boolean supportRtkSpo2=false;
                    toHealth3(intent);
                    if (hpbs2 != null && hpbs2.size() > 0) {
                        supportBp = hpbs2.get(vp_step_sleep_total.getCurrentItem()).isSupportBp();
                        supportSpo2 = hpbs2.get(vp_step_sleep_total.getCurrentItem()).isSupportSpo2() || hpbs2.get(vp_step_sleep_total.getCurrentItem()).isSupportRtkSpo2();
                        supportHrv = hpbs2.get(vp_step_sleep_total.getCurrentItem()).isSupportHrv();
                        supportEcg = hpbs2.get(vp_step_sleep_total.getCurrentItem()).isSupportEcg();
                        supportTemp = hpbs2.get(vp_step_sleep_total.getCurrentItem()).isSupportTemp();
                        supportRtkSpo2 = hpbs2.get(vp_step_sleep_total.getCurrentItem()).isSupportRtkSpo2();
                    }
                    intent.putExtra("supportBp", supportBp);
                    intent.putExtra("supportSpo2", supportSpo2);
                    intent.putExtra("supportHrv", supportHrv);
                    intent.putExtra("supportEcg", supportEcg);
                    intent.putExtra("supportTemp", supportTemp);
                    intent.putExtra("supportRtkSpo2",supportRtkSpo2);
                    // Only BP and HRV are counted here. With BP true and HRV false, index is 4.
                    int index = 3;
                    if (supportBp) {
                        index++;
                    }
                    if (supportHrv) {
                        index++;
                    }
                    intent.putExtra("index", index);
                    startActivity(intent);
                }
                break;
            case R.id.rl_ecg:
            case R.id.rl_ecg2:
                if (hpbs2 != null) {
                    Intent intent = new Intent();
                    boolean supportBp=false;
                    boolean supportSpo2=false;
                    boolean supportHrv=false;
                    boolean supportEcg=false;
                    boolean supportTemp=false;
                    boolean supportRtkSpo2=false;
                    toHealth3(intent);
                    if (hpbs2 != null && hpbs2.size() > 0) {
                        supportBp = hpbs2.get(vp_step_sleep_total.getCurrentItem()).isSupportBp();
                        supportSpo2 = hpbs2.get(vp_step_sleep_total.getCurrentItem()).isSupportSpo2() || hpbs2.get(vp_step_sleep_total.getCurrentItem()).isSupportRtkSpo2();
                        supportHrv = hpbs2.get(vp_step_sleep_total.getCurrentItem()).isSupportHrv();
                        supportEcg = hpbs2.get(vp_step_sleep_total.getCurrentItem()).isSupportEcg();
                        supportTemp = hpbs2.get(vp_step_sleep_total.getCurrentItem()).isSupportTemp();
                        supportRtkSpo2 = hpbs2.get(vp_step_sleep_total.getCurrentItem()).isSupportRtkSpo2();
                    }
                    intent.putExtra("supportBp", supportBp);
                    intent.putExtra("supportSpo2", supportSpo2);
                    intent.putExtra("supportHrv", supportHrv);
                    intent.putExtra("supportEcg", supportEcg);
                    intent.putExtra("supportTemp", supportTemp);
                    intent.putExtra("supportRtkSpo2",supportRtkSpo2);
                    // BP, HRV and SpO2 are counted here. With all three supported, index is 6.
                    int index = 3;
                    if (supportBp) {
                        index++;
                    }
                    if (supportHrv) {
                        index++;
                    }
                    if (supportSpo2) {
                        index++;
                    }
                    intent.putExtra("index", index);
                    startActivity(intent);
                }
                break;
            case R.id.rl_hrv:
            case R.id.rl_hrv02:
                if (hpbs2 != null) {
                    Intent intent = new Intent();
                    boolean supportBp=false;
                    boolean supportSpo2=false;
                    boolean supportHrv=false;
                    boolean supportEcg=false;
                    boolean supportTemp=false;
                    boolean supportRtkSpo2=false;
                    toHealth3(intent);
                    if (hpbs2 != null && hpbs2.size() > 0) {
                        supportBp = hpbs2.get(vp_step_sleep_total.getCurrentItem()).isSupportBp();
                        supportSpo2 = hpbs2.get(vp_step_sleep_total.getCurrentItem()).isSupportSpo2() || hpbs2.get(vp_step_sleep_total.getCurrentItem()).isSupportRtkSpo2();
                        supportHrv = hpbs2.get(vp_step_sleep_total.getCurrentItem()).isSupportHrv();
                        supportEcg = hpbs2.get(vp_step_sleep_total.getCurrentItem()).isSupportEcg();
                        supportTemp = hpbs2.get(vp_step_sleep_total.getCurrentItem()).isSupportTemp();
                        supportRtkSpo2 = hpbs2.get(vp_step_sleep_total.getCurrentItem()).isSupportRtkSpo2();
                    }
                    intent.putExtra("supportBp", supportBp);
                    intent.putExtra("supportSpo2", supportSpo2);
                    intent.putExtra("supportHrv", supportHrv);
                    intent.putExtra("supportEcg", supportEcg);
                    intent.putExtra("supportTemp", supportTemp);
                    intent.putExtra("supportRtkSpo2",supportRtkSpo2);
                    // Only BP is counted here, so index is 3 without BP and 4 with it.
                    int index = 3;
                    if (supportBp) {
                        index++;
                    }
                    intent.putExtra("index", index);
                    startActivity(intent);
                }
                break;
            case R.id.rl_weight:
            case R.id.rl_weight2:
                if (hpbs2 != null) {
                    Intent intent = new Intent();
                    boolean supportBp=false;
                    boolean supportSpo2=false;
                    boolean supportHrv=false;
                    boolean supportEcg=false;
                    boolean supportTemp=false;
                    toHealth3(intent);
                    if (hpbs2 != null && hpbs2.size() > 0) {
                        supportBp = hpbs2.get(vp_step_sleep_total.getCurrentItem()).isSupportBp();
                        supportSpo2 = hpbs2.get(vp_step_sleep_total.getCurrentItem()).isSupportSpo2() || hpbs2.get(vp_step_sleep_total.getCurrentItem()).isSupportRtkSpo2();
                        supportHrv = hpbs2.get(vp_step_sleep_total.getCurrentItem()).isSupportHrv();
                        supportEcg = hpbs2.get(vp_step_sleep_total.getCurrentItem()).isSupportEcg();
                        supportTemp = hpbs2.get(vp_step_sleep_total.getCurrentItem()).isSupportTemp();
                    }
                    intent.putExtra("supportBp", supportBp);
                    intent.putExtra("supportSpo2", supportSpo2);
                    intent.putExtra("supportHrv", supportHrv);
                    intent.putExtra("supportEcg", supportEcg);
                    intent.putExtra("supportTemp", supportTemp);
                    // All five flags are counted here, so index ranges from 3 to 8. With BP and
                    // temperature only, it is 5.
                    int index = 3;
                    if (supportBp) {
                        index++;
                    }
                    if (supportHrv) {
                        index++;
                    }
                    if (supportSpo2) {
                        index++;
                    }
                    if(supportEcg){
                        index++;
                    }
                    if(supportTemp){
                        index++;
                    }
                    intent.putExtra("index", index);
                    startActivity(intent);
                }
                break;
            case R.id.ib_left:
                if (hpbs2 != null) {
                    // Moves back one page and stops at the first page (item 0).
                    int item = vp_step_sleep_total.getCurrentItem();
                    if(item>0) {
                        vp_step_sleep_total.setCurrentItem(--item);
                    }
                }
                break;
            case R.id.ib_right:
                if (hpbs2 != null) {
                    int item = vp_step_sleep_total.getCurrentItem();
                    if(item<hpbs2.size()) {
                        vp_step_sleep_total.setCurrentItem(++item);
                    }
                }
                break;
            case R.id.ib_today:
                if (hpbs2 != null) {
                    // Today is taken to be the last entry of hpbs2. The page is switched only when
                    // the pager is not already on it.
                    int item = hpbs2.size() - 1;
                    if (item != vp_step_sleep_total.getCurrentItem()) {
                        vp_step_sleep_total.setCurrentItem(item);
                    }
                }
                break;
            case R.id.rb_date:
                showDateDialog();
                break;
            case R.id.btn_share_health:
                // The share screenshot is taken only when storage access is available. Otherwise
                // the info dialog of type 2 is shown instead.
                if(PermissionUtils.isStorageEnabled2(getMyActivity())){
                    screenShoot();
                }else{
                    Logger.i("HomeFragment", "request store Permission");
                    showInfoDialog(2);
                }
                break;
            case R.id.rl_connect_status:
                // If Bluetooth is on, the scan screen opens with type 4. If it is off, the system
                // enable-Bluetooth request is launched with request code 1.
                if(DeviceOptManager.getInstance(getMyActivity().getApplicationContext()).isOpenBt()){
                    Intent intent2=new Intent();
                    intent2.setClass(getMyActivity(), DeviceScanActivity.class);
                    intent2.putExtra("type",4);
                    startActivity(intent2);
                }else{
                    Intent intentOpen = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                    startActivityForResult(intentOpen, 1);
                }
                break;
        }
    }

    /**
     * Opens the detail screen at index 1. Unlike toHealth3, "precision" is always sent as true
     * here, whatever the page's precision-sleep flag says.
     */
    private void toSleep() {
        Intent intent = new Intent();
        boolean supportBp=false;
        boolean supportSpo2=false;
        boolean supportHrv=false;
        boolean supportEcg=false;
        boolean supportTemp=false;
        boolean supportRtkSpo2=false;
        intent.setClass(getMyActivity(), HealthDataInfoActivity.class);
        // Falls back to the today field when there are no pages.
        String date = today;
        if (hpbs2 != null && hpbs2.size() > 0) {
            date = hpbs2.get(vp_step_sleep_total.getCurrentItem()).getDate();
        }
        intent.putExtra("date", date);
        intent.putExtra("precision", true);

//        今日计步
        if (todayStep > -1) {
            intent.putExtra("todayStep", todayStep);
            intent.putExtra("todayDistance", todayDistance);
            intent.putExtra("todayCalc", todayCalc);
        } else {
            // The DAO is created lazily and kept in the field, so later clicks reuse it.
            if (ssd == null) {
                ssd = new SportStepDao(getMyActivity());
            }
            // These locals shadow the fields of the same name, so the values read from the
            // database are only sent in the intent and are never stored back.
            int todayStep = ssd.getStepCount(DateUtil.getDate(DateUtil.getTodayDate()));
            float todayDistance = ssd.getDistanceCount(DateUtil.getDate(DateUtil.getTodayDate()));
            float todayCalc = ssd.getKcalCount(DateUtil.getDate(DateUtil.getTodayDate()));
            // A stored zero is treated as missing, and the value is estimated from the step count
            // using 170 as the second argument. When the step count is zero, the estimate is
            // whatever SportUtil returns for zero steps.
            if (todayCalc == 0) {
                todayCalc = (float) SportUtil.getKcal0(todayStep, 170, true);
            }
            if (todayDistance == 0) {
                todayDistance = (float) SportUtil.getDistance1(todayStep, 170);
            }

            intent.putExtra("todayStep", todayStep);
            intent.putExtra("todayDistance", todayDistance);
            intent.putExtra("todayCalc", todayCalc);
        }

        if (hpbs2 != null && hpbs2.size() > 0) {
            supportBp = hpbs2.get(vp_step_sleep_total.getCurrentItem()).isSupportBp();
            supportSpo2 = hpbs2.get(vp_step_sleep_total.getCurrentItem()).isSupportSpo2() || hpbs2.get(vp_step_sleep_total.getCurrentItem()).isSupportRtkSpo2();
            supportHrv = hpbs2.get(vp_step_sleep_total.getCurrentItem()).isSupportHrv();
            supportEcg = hpbs2.get(vp_step_sleep_total.getCurrentItem()).isSupportEcg();
            supportTemp = hpbs2.get(vp_step_sleep_total.getCurrentItem()).isSupportTemp();
            supportRtkSpo2 = hpbs2.get(vp_step_sleep_total.getCurrentItem()).isSupportRtkSpo2();
        }
        intent.putExtra("supportBp", supportBp);
        intent.putExtra("supportSpo2", supportSpo2);
        intent.putExtra("supportHrv", supportHrv);
        intent.putExtra("supportEcg", supportEcg);
        intent.putExtra("supportTemp", supportTemp);
        intent.putExtra("supportRtkSpo2",supportRtkSpo2);
        int index = 1;
        intent.putExtra("index", index);
        startActivity(intent);
    }

    /**
     * Sets the target activity, the date, the "precision" flag and today's step, distance and
     * calorie figures. It does not add feature flags or an index; the callers add those.
     */
    private void toHealth3(Intent intent) {
        intent.setClass(getMyActivity(), HealthDataInfoActivity.class);
        String date = today;
        boolean supportPrecisionSleep = false;
        if (hpbs2 != null && hpbs2.size() > 0) {
            HomePagerBean hp = hpbs2.get(vp_step_sleep_total.getCurrentItem());
            date = hp.getDate();
            supportPrecisionSleep = hp.isSupportPrecisionSleep();
        }
        intent.putExtra("date", date);
        // "precision" follows the page's precision-sleep support and is false when there are no
        // pages.
        intent.putExtra("precision", supportPrecisionSleep);

        // Uses the same -1 rule and the same database fallback as toSleep, so both paths send the
        // same three extras.
        if (todayStep > -1) {
            intent.putExtra("todayStep", todayStep);
            intent.putExtra("todayDistance", todayDistance);
            intent.putExtra("todayCalc", todayCalc);
        } else {


            if (ssd == null)
                ssd = new SportStepDao(getMyActivity());
            // Local variables shadow the fields here as well, so the database values are not
            // cached.
            int todayStep = ssd.getStepCount(DateUtil.getDate(DateUtil.getTodayDate()));
            float todayDistance = ssd.getDistanceCount(DateUtil.getDate(DateUtil.getTodayDate()));
            float todayCalc = ssd.getKcalCount(DateUtil.getDate(DateUtil.getTodayDate()));
            if (todayCalc == 0) {
                todayCalc = (float) SportUtil.getKcal0(todayStep, 170, true);
            }
            if (todayDistance == 0) {
                todayDistance = (float) SportUtil.getDistance1(todayStep, 170);
            }

            intent.putExtra("todayStep", todayStep);
            intent.putExtra("todayDistance", todayDistance);
            intent.putExtra("todayCalc", todayCalc);
        }
    }

    /**
     * Fills the intent with toHealth3 data and then the feature flags of the current page. The
     * return value is the BP flag; toHealth ignores it.
     */
    private boolean toHealth2(Intent intent) {
        boolean supportBp=false;
        boolean supportSpo2=false;
        boolean supportHrv=false;
        boolean supportEcg=false;
        boolean supportTemp=false;
        boolean supportRtkSpo2=false;
        toHealth3(intent);
        if (hpbs2 != null && hpbs2.size() > 0) {
            supportBp = hpbs2.get(vp_step_sleep_total.getCurrentItem()).isSupportBp();
            supportSpo2 = hpbs2.get(vp_step_sleep_total.getCurrentItem()).isSupportSpo2() || hpbs2.get(vp_step_sleep_total.getCurrentItem()).isSupportRtkSpo2();
            supportHrv = hpbs2.get(vp_step_sleep_total.getCurrentItem()).isSupportHrv();
            supportEcg = hpbs2.get(vp_step_sleep_total.getCurrentItem()).isSupportEcg();
            supportTemp = hpbs2.get(vp_step_sleep_total.getCurrentItem()).isSupportTemp();
            supportRtkSpo2 = hpbs2.get(vp_step_sleep_total.getCurrentItem()).isSupportRtkSpo2();
        }
        intent.putExtra("supportBp", supportBp);
        intent.putExtra("supportSpo2", supportSpo2);
        intent.putExtra("supportHrv", supportHrv);
        intent.putExtra("supportEcg", supportEcg);
        intent.putExtra("supportTemp", supportTemp);
        intent.putExtra("supportRtkSpo2",supportRtkSpo2);
        return supportBp;
    }

    /**
     * Used for the step (0), heart rate (2) and blood pressure (3) tiles, where the index is fixed
     * and does not depend on the feature flags.
     */
    private void toHealth(int index) {
        Intent intent = new Intent();
        toHealth2(intent);
        intent.putExtra("index", index);
        startActivity(intent);
    }


    /**
     * Opens the date dialog with the date of the current page and today's date. It does nothing
     * until the pages exist or when the current item is past the end of the list.
     */
    public void showDateDialog() {
        if (hpbs2 != null) {
            int item = vp_step_sleep_total.getCurrentItem();
            if (item < hpbs2.size()) {
                showDateDialog2(hpbs2.get(item).getDate(), today);
            }
        }
    }

    /**
     * Request code 1 resumes sharing with the screenshot that was already captured in bitmap.
     * Request code 2 captures a fresh screenshot. Any denial or empty result shows the
     * storage-not-granted toast.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // An empty grantResults array is handled as a denial.
        if (requestCode == 1) {
            if (grantResults.length > 0) {
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // If no screenshot was captured, a grant under code 1 does nothing.
                    if(bitmap!=null){
                        screenShoot2(bitmap);
                    }
                } else {

                    ((MainActivity)getMyActivity()).showInfoToast(getString(R.string.app_sotrage_permission_not_granted));
                }
            } else {
                ((MainActivity)getMyActivity()).showInfoToast(getString(R.string.app_sotrage_permission_not_granted));
            }
        }else if (requestCode == 2) {
            // Same denial handling as code 1, but a grant here takes a new screenshot instead of
            // reusing bitmap.
            if (grantResults.length > 0) {
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    screenShoot();
                } else {

                    ((MainActivity)getMyActivity()).showInfoToast(getString(R.string.app_sotrage_permission_not_granted));
                }
            } else {
                ((MainActivity)getMyActivity()).showInfoToast(getString(R.string.app_sotrage_permission_not_granted));
            }
        }
    }
}
