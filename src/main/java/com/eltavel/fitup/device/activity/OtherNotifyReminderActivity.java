/*
 * Lists installed non-system apps, minus those whose package names arrive in the supportApps
 * intent extra, and lets the user switch notification reminders on or off for each app. Package
 * names of switched-on apps are stored through OtherNotifyDao: they are read once to preset each
 * row's check state, and each toggle inserts or deletes one name. The installed-package scan runs
 * on a worker thread. MyHandler hands its result to the main thread, which swaps the adapter's
 * list and refreshes it (message 1) or shows an empty tip (message 2), closing the progress
 * indicator either way.
 */
package com.eltavel.fitup.device.activity;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageButton;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.eltavel.fitup.R;
import com.eltavel.fitup.common.BaseActivity;
import com.eltavel.fitup.device.dao.OtherNotifyDao;
import com.eltavel.fitup.device.model.OtherNotify;
import com.eltavel.fitup.setup.adapter.OtherNotifyAdapter;
import com.wind.me.xskinloader.SkinManager;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class OtherNotifyReminderActivity extends BaseActivity implements View.OnClickListener{

    private ImageButton ib_back;
    private RecyclerView rcy_application;
    /**
     * Package names to leave out of the list; null when the extra or the intent is missing, in
     * which case every non-system app is shown.
     */
    private List<String> supportApps;
    /**
     * Backing list shared with the adapter; it is only cleared and refilled on the main thread,
     * inside the Runnable posted from the scan.
     */
    private List<OtherNotify> apps;

    private Handler handler;
    private OtherNotifyAdapter adapter;
    private OtherNotifyDao notifyDao;
    /**
     * Stored package names read once in initData; the scan only reads it to preset check states,
     * while later toggles write to the DAO and the row, not to this list.
     */
    private List<String> openPackages;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_other_notify_reminder);
        SkinManager.get().setWindowStatusBarColor(getWindow(), R.color.nor_cl_normal_status_bar);
        // getData must run before initData, whose scan reads supportApps, and initData must run
        // before addListener, which attaches to the adapter that initData creates.
        getData();
        initView();
        initData();
        addListener();
    }

    private void getData() {
        Intent intent=getIntent();
        if(intent!=null){
            supportApps=intent.getStringArrayListExtra("supportApps");
        }
    }

    private void initView() {
        ib_back = (ImageButton) findViewById(R.id.ib_back);
        rcy_application = (RecyclerView) findViewById(R.id.rcy_application);
    }

    private void initData() {
        // Created here on the main thread, so this handler and everything posted to it run on the
        // main looper.
        handler = new MyHandler(this);
        apps = new ArrayList<>();
        adapter = new OtherNotifyAdapter(this, apps);
        rcy_application.setLayoutManager(new LinearLayoutManager(this));
        rcy_application.setAdapter(adapter);

        if(notifyDao==null){
            notifyDao = new OtherNotifyDao(this);
        }
        openPackages = notifyDao.queryAll();
        // MyHandler closes this progress indicator for either message the scan sends.
        showProgress("");
        getInstallApps();
    }

    private void addListener() {
        ib_back.setOnClickListener(this);
        adapter.setListener(new OtherNotifyAdapter.onItemChangeListener() {
            @Override
            public void onCheckChange(int pos, boolean isChecked) {
                // Positions at or past the list size are ignored instead of throwing from get.
                if(apps==null || pos>=apps.size())
                    return;
                OtherNotify notify = apps.get(pos);
                if(notify==null)
                    return;
                notify.setChecked(isChecked);
                String packageName = notify.getPackageName();
                if(packageName!=null) {
                    //持久化
                    if(notifyDao==null){
                        notifyDao=new OtherNotifyDao(OtherNotifyReminderActivity.this);
                    }
                    if(isChecked){
                        notifyDao.insert(packageName);
                    }else{
                        notifyDao.delete(packageName);
                    }
                    showSuccessToast(getString(R.string.app_setting_success));
                }
                adapter.notifyDataSetChanged();
            }
        });

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.ib_back:
                finish();
                break;
        }
    }


    /**
     * 获取已安装软件列表
     *
     */
    private void getInstallApps() {
        // Labels and icons for every installed package are loaded on a new thread so the main
        // thread is not blocked; nothing in this thread touches the views directly.
        new Thread(new Runnable() {
            @Override
            public void run() {
                PackageManager pm=getPackageManager();
                List<PackageInfo>list=pm.getInstalledPackages(0);
                if(list!=null&&list.size()>0){
                    final List<OtherNotify> result=new ArrayList<>();
                    for(PackageInfo info:list){
                        OtherNotify notify=new OtherNotify();
                        ApplicationInfo applicationInfo=info.applicationInfo;
                        //获取应用包名
                        String packageName=info.packageName;
                        //获取应用名称
                        String appName = applicationInfo.loadLabel(pm).toString();
                        //获取应用图标
                        Drawable icon = applicationInfo.loadIcon(pm);
                        //过滤系统应用
                        if((applicationInfo.flags&ApplicationInfo.FLAG_SYSTEM)==ApplicationInfo.FLAG_SYSTEM){
                            continue;
                        }
                        //排除支持的应用
                        if(supportApps!=null){
                            if(supportApps.contains(packageName)){
                                continue;
                            }else{
                                notify.setAppName(appName);
                                notify.setPackageName(packageName);
                                notify.setIcon(icon);
                                if(openPackages!=null&&openPackages.contains(packageName)){
                                    notify.setChecked(true);
                                }else {
                                    notify.setChecked(false);
                                }
                                result.add(notify);
                            }
                        }else{
                            notify.setAppName(appName);
                            notify.setPackageName(packageName);
                            notify.setIcon(icon);
                            if(openPackages!=null&&openPackages.contains(packageName)){
                                notify.setChecked(true);
                            }else {
                                notify.setChecked(false);
                            }
                            result.add(notify);
                        }
                    }
                    // The list swap is posted to the main thread rather than done here, and
                    // message 1 is sent from inside that Runnable so the refresh runs after the
                    // list has been replaced.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            apps.clear();
                            apps.addAll(result);
                            handler.sendEmptyMessage(1);
                        }
                    });

                }else{
                    // A null or empty package list sends message 2, which ends in the empty tip
                    // instead of a refresh.
                    handler.sendEmptyMessage(2);
                }
            }
        }).start();

    }
    /**
     * Static and holding only a WeakReference, so queued messages do not keep a finished activity
     * alive; once the activity is gone, a message is dropped without effect.
     */
    private static class MyHandler extends Handler {
        private WeakReference<OtherNotifyReminderActivity> reference;

        public MyHandler(OtherNotifyReminderActivity activity) {
            reference = new WeakReference<>(activity);
        }
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            final OtherNotifyReminderActivity activity = reference.get();
            if (activity != null) {
                switch (msg.what) {
                    case 1:
                        activity.dismissProgress();
                        activity.update();
                        break;
                    case 2:
                        activity.dismissProgress();
                        activity.showTip();
                }
            }
        }

    }

    /**
     * 刷新列表
     */
    private void update(){
        // Redraws every row from the shared apps list.
        adapter.notifyDataSetChanged();
    }

    /**
     * 显示空提示
     */
    private void showTip(){
        // Tells the user no installed apps could be read; the list stays empty.
        showInfoToast(getString(R.string.app_cant_get_install_app));
    }
}
