/*
 * Shows the user's badge wall: a header with the signed-in user's name and avatar, or a visitor's
 * name and a default avatar, then an 18-cell grid of badge summaries read from BadgeDao with an
 * earned-count label. onCreate binds views, then fills data, then attaches listeners, so each step
 * finds the views it needs. Scrolling the page fades the toolbar background in. Tapping a cell
 * opens BadgeInfoActivity for that badge. The share button captures the scroll view as an image
 * and hands it to a share chooser, first explaining and requesting storage permission when
 * PermissionUtils reports it is not enabled.
 */
package com.eltavel.fitup.setup.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.eltavel.fitup.R;
import com.eltavel.fitup.common.BaseActivity;
import com.eltavel.fitup.common.MyApplication;
import com.eltavel.fitup.common.UserManager;
import com.eltavel.fitup.login.dao.UserInfoResultDao;
import com.eltavel.fitup.login.model.UserInfo;
import com.eltavel.fitup.login.model.UserInfoResultBean;
import com.eltavel.fitup.login.model.VisitInfoResultBean;
import com.eltavel.fitup.setup.adapter.BadgeAdapter;
import com.eltavel.fitup.setup.dao.BadgeDao;
import com.eltavel.fitup.setup.model.Badge;
import com.eltavel.fitup.setup.model.BadgeInfo;
import com.eltavel.fitup.utils.ImageUtil;
import com.eltavel.fitup.utils.PermissionUtils;
import com.eltavel.fitup.utils.ScreenShootUtil;
import com.eltavel.fitup.utils.ScreenUtil;
import com.eltavel.fitup.utils.SpUtil;
import com.eltavel.fitup.widget.DeviceScrollView;
import com.eltavel.fitup.widget.RoundedImageView;
import com.eltavel.fitup.widget.TipDialog2;
import com.wind.me.xskinloader.SkinManager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Implements View.OnClickListener itself, so the back, share and show-all views share one onClick
 * that switches on the view id.
 */
public class BadgeActivity extends BaseActivity implements View.OnClickListener {

    private final String tag = "BadgeActivity";
    private DeviceScrollView sv_badge;
    private RelativeLayout rl_toolbar;
    private ImageButton ib_back;
    private RecyclerView rcy_badge;
    private ImageButton ib_share;
    private RoundedImageView riv_avatar;
    private TextView tv_user_name, tv_badge_num;
    private RelativeLayout rl_badge_show_all_data;
    private BadgeDao badgeDao;
    /**
     * One BadgeInfo per grid cell, in display order; the adapter and the cell click listener both
     * index into it, so positions must match.
     */
    private List<BadgeInfo> badgeInfos;
    private UserInfoResultDao infoResultDao;
    /**
     * Created on first use and then reused, so repeated share taps show the same dialog instead of
     * building new ones.
     */
    private TipDialog2 tipDialog;
    /**
     * Read in initData before queryBadge runs; true puts badges 8 and 9 in the grid, false puts 13
     * and 14 in their place.
     */
    private boolean isMetrics;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_badge);
        SkinManager.get().setWindowStatusBarColor(getWindow(), R.color.nor_cl_normal_status_bar);
        // initData must follow initView because it writes into the bound views, and addListener
        // comes last for the same reason.
        initView();
        initData();
        addListener();
    }

    private void initView() {
        sv_badge = (DeviceScrollView) findViewById(R.id.sv_badge);
        rl_toolbar = (RelativeLayout) findViewById(R.id.rl_toolbar);
        ib_back = (ImageButton) findViewById(R.id.ib_back);
        ib_share = (ImageButton) findViewById(R.id.ib_share);
        riv_avatar = (RoundedImageView) findViewById(R.id.riv_avatar);
        tv_user_name = (TextView) findViewById(R.id.tv_user_name);
        tv_badge_num = (TextView) findViewById(R.id.tv_badge_num);
        rcy_badge = (RecyclerView) findViewById(R.id.rcy_badge);
        rl_badge_show_all_data = (RelativeLayout) findViewById(R.id.rl_badge_show_all_data);
    }

    private void initData() {
        // The toolbar background starts fully transparent; the scroll listener raises its alpha as
        // the page moves down.
        rl_toolbar.getBackground().setAlpha(0);
        isMetrics = SpUtil.getMertricSystem(this.getApplicationContext());
        if (infoResultDao == null) {
            infoResultDao = new UserInfoResultDao(this);
        }
        // Signed-in user data held by the application; when it or its UserInfo is null the header
        // falls back to visitor data, and an empty name or photo leaves the layout's defaults in
        // place.
        UserInfoResultBean uirb = ((MyApplication) (getApplication())).getUirb();
        if (uirb != null) {
            UserInfo userinfo = uirb.getUserinfo();
            if (userinfo != null) {
                String userName = userinfo.getName();
                if (userName != null && !userName.isEmpty()) {
                    tv_user_name.setText(userName);
                }
                String profilePhoto = userinfo.getProfilePhoto();
                if (profilePhoto != null && !profilePhoto.isEmpty()) {
                    ImageUtil.showImage(this, profilePhoto, riv_avatar);
                }
            } else {
                showVisit();
            }
        } else {
            showVisit();
        }
        // Must run after isMetrics is read above, since that flag decides which badge ids go into
        // the grid.
        queryBadge();
    }

    /**
     * Fills the header for a visitor: uses the visit name when one is present, and always sets the
     * default avatar through SkinManager so it follows the current skin.
     */
    private void showVisit() {
        VisitInfoResultBean virb = UserManager.getInstance(BadgeActivity.this).getVirb();
        if (virb != null) {
            UserInfo visitInfo = virb.getVisitInfo();
            if (visitInfo != null) {
                String name = visitInfo.getName();
                if (name != null && !name.isEmpty()) {
                    tv_user_name.setText(name);
                }
            }

        }
        SkinManager.get().setImageDrawable(riv_avatar, R.drawable.icon_user_avatar);
    }

    private void addListener() {
        sv_badge.setListener(new DeviceScrollView.ScrollListener() {
            @Override
            public void onScroll(int l, int t, int oldl, int oldt) {
                // The fade distance is 0.6222 of the screen width. On a 1080 px wide screen that
                // is about 672 px, so at t = 336 the alpha is (int)(336 * 255 / 672) = 127, about
                // half opaque, and any t past 672 gives 255.
                float metrics = ScreenUtil.getScreenWidth(BadgeActivity.this) * 0.6222f;
                if (t <= metrics) {
                    int v = (int) (t * 255 / metrics);
                    rl_toolbar.getBackground().setAlpha(v);
                } else {
                    rl_toolbar.getBackground().setAlpha(255);
                }
            }
        });
        ib_back.setOnClickListener(this);
        ib_share.setOnClickListener(this);
        rl_badge_show_all_data.setOnClickListener(this);
    }

    /**
     * Builds the grid list in a fixed order: ids 1-6, then 15-20, then 7, then 8 and 9 for metric
     * units or 13 and 14 otherwise, then 10-12, which is 18 cells either way. Every id gets a cell
     * even if never earned, with num 0 and lastT 0. An earned id gets its record count and the t
     * of the last record the query returned. num counts earned ids, not records, so three records
     * of badge 2 still add one.
     */
    private void queryBadge() {
        if (badgeDao == null) {
            badgeDao = new BadgeDao(this);
        }
        badgeInfos = new ArrayList<>();
        List<Badge> badges = null;
        int num = 0;
        for (int i = 1; i <= 6; i++) {
            badges = badgeDao.query(i);
            if (badges != null && badges.size() > 0) {
                BadgeInfo badgeInfo = new BadgeInfo();
                badgeInfo.setID(i);
                badgeInfo.setNum(badges.size());
                // lastT comes from whichever record the query returns last.
                badgeInfo.setLastT(badges.get(badges.size() - 1).getT());
                badgeInfos.add(badgeInfo);
                num = num + 1;
            } else {
                BadgeInfo badgeInfo = new BadgeInfo();
                badgeInfo.setID(i);
                badgeInfo.setNum(0);
                badgeInfo.setLastT(0);
                badgeInfos.add(badgeInfo);
            }
        }
        for (int i = 15; i <= 20; i++) {
            badges = badgeDao.query(i);
            if (badges != null && badges.size() > 0) {
                BadgeInfo badgeInfo = new BadgeInfo();
                badgeInfo.setID(i);
                badgeInfo.setNum(badges.size());
                badgeInfo.setLastT(badges.get(badges.size() - 1).getT());
                badgeInfos.add(badgeInfo);
                num = num + 1;
            } else {
                BadgeInfo badgeInfo = new BadgeInfo();
                badgeInfo.setID(i);
                badgeInfo.setNum(0);
                badgeInfo.setLastT(0);
                badgeInfos.add(badgeInfo);
            }
        }
        badges = badgeDao.query(7);
        if (badges != null && badges.size() > 0) {
            BadgeInfo badgeInfo = new BadgeInfo();
            badgeInfo.setID(7);
            badgeInfo.setNum(badges.size());
            badgeInfo.setLastT(badges.get(badges.size() - 1).getT());
            badgeInfos.add(badgeInfo);
            num = num + 1;
        } else {
            BadgeInfo badgeInfo = new BadgeInfo();
            badgeInfo.setID(7);
            badgeInfo.setNum(0);
            badgeInfo.setLastT(0);
            badgeInfos.add(badgeInfo);
        }
        // Metric users get ids 8 and 9 here, and the !isMetrics blocks below give the other users
        // 13 and 14, so exactly one pair is added.
        if (isMetrics) {
            badges = badgeDao.query(8);
            if (badges != null && badges.size() > 0) {
                BadgeInfo badgeInfo = new BadgeInfo();
                badgeInfo.setID(8);
                badgeInfo.setNum(badges.size());
                badgeInfo.setLastT(badges.get(badges.size() - 1).getT());
                badgeInfos.add(badgeInfo);
                num = num + 1;
            } else {
                BadgeInfo badgeInfo = new BadgeInfo();
                badgeInfo.setID(8);
                badgeInfo.setNum(0);
                badgeInfo.setLastT(0);
                badgeInfos.add(badgeInfo);
            }
        }
        if (isMetrics) {
            badges = badgeDao.query(9);
            if (badges != null && badges.size() > 0) {
                BadgeInfo badgeInfo = new BadgeInfo();
                badgeInfo.setID(9);
                badgeInfo.setNum(badges.size());
                badgeInfo.setLastT(badges.get(badges.size() - 1).getT());
                badgeInfos.add(badgeInfo);
                num = num + 1;
            } else {
                BadgeInfo badgeInfo = new BadgeInfo();
                badgeInfo.setID(9);
                badgeInfo.setNum(0);
                badgeInfo.setLastT(0);
                badgeInfos.add(badgeInfo);
            }
        }
        if (!isMetrics) {
            badges = badgeDao.query(13);
            if (badges != null && badges.size() > 0) {
                BadgeInfo badgeInfo = new BadgeInfo();
                badgeInfo.setID(13);
                badgeInfo.setNum(badges.size());
                badgeInfo.setLastT(badges.get(badges.size() - 1).getT());
                badgeInfos.add(badgeInfo);
                num = num + 1;
            } else {
                BadgeInfo badgeInfo = new BadgeInfo();
                badgeInfo.setID(13);
                badgeInfo.setNum(0);
                badgeInfo.setLastT(0);
                badgeInfos.add(badgeInfo);
            }
        }
        if (!isMetrics) {
            badges = badgeDao.query(14);
            if (badges != null && badges.size() > 0) {
                BadgeInfo badgeInfo = new BadgeInfo();
                badgeInfo.setID(14);
                badgeInfo.setNum(badges.size());
                badgeInfo.setLastT(badges.get(badges.size() - 1).getT());
                badgeInfos.add(badgeInfo);
                num = num + 1;
            } else {
                BadgeInfo badgeInfo = new BadgeInfo();
                badgeInfo.setID(14);
                badgeInfo.setNum(0);
                badgeInfo.setLastT(0);
                badgeInfos.add(badgeInfo);
            }
        }
        for (int i = 10; i <= 12; i++) {
            badges = badgeDao.query(i);
            if (badges != null && badges.size() > 0) {
                BadgeInfo badgeInfo = new BadgeInfo();
                badgeInfo.setID(i);
                badgeInfo.setNum(badges.size());
                badgeInfo.setLastT(badges.get(badges.size() - 1).getT());
                badgeInfos.add(badgeInfo);
                num = num + 1;
            } else {
                BadgeInfo badgeInfo = new BadgeInfo();
                badgeInfo.setID(i);
                badgeInfo.setNum(0);
                badgeInfo.setLastT(0);
                badgeInfos.add(badgeInfo);
            }
        }
        BadgeAdapter badgeAdapter = new BadgeAdapter(this, badgeInfos);
        // pos indexes badgeInfos directly, so the adapter must show cells in list order; the
        // parcelled BadgeInfo carries id, count and last time to BadgeInfoActivity under the key
        // "badge".
        badgeAdapter.setListener(new BadgeAdapter.ClickListener() {
            @Override
            public void onClick(int pos) {
                BadgeInfo badgeInfo = badgeInfos.get(pos);
                Intent intent = new Intent();
                intent.setClass(BadgeActivity.this, BadgeInfoActivity.class);
                Bundle bundle = new Bundle();
                bundle.putParcelable("badge", badgeInfo);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
        // Three columns. canScrollVertically returns false, so the grid never scrolls vertically
        // on its own; the 18 cells make 6 rows.
        rcy_badge.setLayoutManager(new GridLayoutManager(this, 3) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        rcy_badge.setAdapter(badgeAdapter);
        // The label reads earned over total; for example, (5/18) when five ids have at least one
        // record.
        tv_badge_num.setText("(" + num + "/" + badgeInfos.size() + ")");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // 2 is the request code passed in requestStoragePermission. Only the first result, the
        // write permission, decides whether to capture. An empty result array, as when the request
        // is interrupted, is treated as a refusal.
        if (requestCode == 2) {
            if (grantResults.length > 0) {
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    screenShoot();
                } else {

                    showInfoToast(getString(R.string.app_sotrage_permission_not_granted));

                }
            } else {
                showInfoToast(getString(R.string.app_sotrage_permission_not_granted));
            }
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ib_back:
                finish();
                break;
            case R.id.ib_share:
                // With storage already enabled, the capture runs at once; otherwise an explanatory
                // dialog comes first, and its button starts the system request.
                if (PermissionUtils.isStorageEnabled2(this)) {
                    screenShoot();
                } else {
                    showInfoDialog();
                }
                break;
            case R.id.rl_badge_show_all_data:
                Intent intent = new Intent();
                intent.setClass(BadgeActivity.this, BadgeDataActivity.class);
                startActivity(intent);
                break;
        }
    }

    private void showInfoDialog() {
        if (tipDialog == null) {
            tipDialog = new TipDialog2(this);
            tipDialog.setContent(getString(R.string.app_permission5_des));
            tipDialog.setOpt(
                    getString(R.string.app_spo2_i_get),
                    getString(R.string.app_permission_pro),
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dismissInfoDialog();
                            requestStoragePermission();
                        }
                    });
        }
        tipDialog.show();
    }

    private void dismissInfoDialog() {
        if (tipDialog != null) {
            tipDialog.dismiss();
        }
    }

    private void requestStoragePermission() {
        // Both storage permissions are asked for together under request code 2, which
        // onRequestPermissionsResult matches.
        ActivityCompat.requestPermissions(this,
                new String[]{
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE
                }, 2
        );
    }

    //截屏操作
    private void screenShoot() {
        File fileShare;
        // Images go into a share folder under external storage and are named by the current time
        // in milliseconds, so each capture gets a new file; mkdirs also creates any missing parent
        // folders.
        String fileName = Environment.getExternalStorageDirectory().getPath() + "/WoFit/share/";
        String path = fileName + System.currentTimeMillis() + ".png";
        File fileP = new File(fileName);
        if (!fileP.exists()) {
            fileP.mkdirs();
        }
        fileShare = new File(path);
        // A file with the same name can only exist if it was made in the same millisecond; it is
        // removed so that createNewFile starts from an empty file.
        if (fileShare.exists()) {
            fileShare.delete();
        }
        try {
            fileShare.createNewFile();
            // The capture covers the whole scroll view and is given the target path; a null bitmap
            // means the capture failed and is reported by toast.
            Bitmap bitmap = ScreenShootUtil.getScrollViewBitmap(sv_badge, path);
            if (bitmap != null) {
                Intent intent = new Intent();
                Uri uri;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    uri = FileProvider.getUriForFile(BadgeActivity.this, getString(R.string.app_file_provider), fileShare);
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                } else {
                    uri = Uri.fromFile(fileShare);
                }
                intent.setAction(Intent.ACTION_SEND);
                intent.putExtra(Intent.EXTRA_STREAM, uri);
                intent.setType("image/*");
                startActivity(Intent.createChooser(intent, getString(R.string.app_share_to)));
            } else {
                showInfoToast(getString(R.string.app_screen_fail));
            }
        } catch (Exception e) {
            e.printStackTrace();
            showInfoToast(getString(R.string.app_screen_fail));
        }
    }
}
