/*
 * Shows a full-width sharing panel of radio buttons at the bottom of the screen and passes each
 * tap to an OnShareListener callback. The constructor sets the window size and position, inflates
 * the layout, makes this dialog the click listener of every button, and hides targets whose app is
 * not installed before setting the content view. onClick maps the tapped view's id to a single
 * listener method and ignores taps when no listener was given. init runs before the listener field
 * is assigned, which works because onClick reads the field only when a tap happens.
 */
package com.eltavel.fitup.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RadioButton;

import com.eltavel.fitup.R;
import com.eltavel.fitup.utils.InstallApkUtils;
import com.eltavel.fitup.utils.ScreenUtil;

/**
 * The button fields are kept because checkInstall reads them after init has looked them up. The
 * "more" button stays a local variable because nothing changes its visibility.
 */
public class ShareDialog extends Dialog implements View.OnClickListener {

    private RadioButton rb_share_whatsapp, rb_share_wechat, rb_share_friend, rb_share_sina, rb_share_qq, rb_share_qzone;

    private RadioButton rb_share_facebook, rb_share_twitter, rb_share_line;


    /**
     * This may be null. Every branch of onClick checks it before calling, so a dialog built
     * without a listener shows its buttons but does nothing when they are tapped.
     */
    private final OnShareListener listener;

    public ShareDialog(Context context, OnShareListener listener) {
        // init has to run after super() because it calls getWindow() and setContentView() on the
        // dialog that super() just set up.
        super(context, R.style.fullDialog);
        init(context);
        this.listener = listener;

    }

    /**
     * Pins the window to the bottom edge with a fixed height of 147.7 dp, converted to pixels by
     * ScreenUtil.dip2px, and a width equal to the display's full pixel width. It then inflates the
     * panel, looks up and wires the buttons, and filters them.
     */
    private void init(Context context) {

        Window window = getWindow();

        if (window != null) {
            WindowManager.LayoutParams wl = window.getAttributes();
            DisplayMetrics displayMetrics = new DisplayMetrics();
            WindowManager windowManager = getWindow().getWindowManager();
            windowManager.getDefaultDisplay().getMetrics(displayMetrics);
            Rect rect = new Rect();
            View view = getWindow().getDecorView();
            view.getWindowVisibleDisplayFrame(rect);
            wl.height = ScreenUtil.dip2px(context, 147.7f);
            wl.width = displayMetrics.widthPixels;
            window.setGravity(Gravity.BOTTOM);
            // Sets the window animation through the window itself, so the dialog opens and closes
            // with this style's transitions instead of the theme default.
            window.setWindowAnimations(R.style.enterandentrance);   // Add a custom pop-up animation
        }

        // The layout is inflated with a null parent, so its root's layout_ size attributes are not
        // applied. The panel's size comes from the window parameters set above.
        View inflate = LayoutInflater.from(context).inflate(R.layout.view_share, null);


        rb_share_wechat = inflate.findViewById(R.id.rb_share_wechat);
        rb_share_friend = inflate.findViewById(R.id.rb_share_friend);
        rb_share_sina = inflate.findViewById(R.id.rb_share_sina);
        rb_share_qq = inflate.findViewById(R.id.rb_share_qq);
        rb_share_qzone = inflate.findViewById(R.id.rb_share_qzone);

        rb_share_facebook = inflate.findViewById(R.id.rb_share_facebook);
        rb_share_whatsapp  = inflate.findViewById(R.id.rb_share_whatsapp);
        rb_share_twitter  = inflate.findViewById(R.id.rb_share_twitter);
        rb_share_line  = inflate.findViewById(R.id.rb_share_line);

        // Only the "more" button has no install check, so it stays visible whatever apps are
        // present.
        RadioButton rb_share_more = inflate.findViewById(R.id.rb_share_more);

        // Every button uses this dialog as its click listener. onClick then uses the view id to
        // tell the buttons apart.
        rb_share_wechat.setOnClickListener(this);
        rb_share_friend.setOnClickListener(this);
        rb_share_sina.setOnClickListener(this);
        rb_share_qq.setOnClickListener(this);
        rb_share_qzone.setOnClickListener(this);
        rb_share_facebook.setOnClickListener(this);

        rb_share_whatsapp.setOnClickListener(this);
        rb_share_twitter.setOnClickListener(this);
        rb_share_line.setOnClickListener(this);
        rb_share_more.setOnClickListener(this);

        // This must follow the findViewById calls, because checkInstall reads the button fields
        // and would fail on nulls. Running it before setContentView means hidden buttons are
        // already GONE when the panel first lays out.
        checkInstall(context);

        setContentView(inflate);

    }

    // Only show share targets whose apps are installed
    private void checkInstall(Context context){
        if (rb_share_wechat.isEnabled()){
            boolean isInstall = InstallApkUtils.isApplicationAvilible(context, "com.tencent.mm");
            if (isInstall){
                rb_share_wechat.setVisibility(View.VISIBLE);
                rb_share_friend.setVisibility(View.VISIBLE);
            }else {
                rb_share_wechat.setVisibility(View.GONE);
                rb_share_friend.setVisibility(View.GONE);
            }
        }else {
            rb_share_wechat.setVisibility(View.GONE);
            rb_share_friend.setVisibility(View.GONE);
        }

        if (rb_share_sina.isEnabled()){
            boolean isInstall_mobileqq = InstallApkUtils.isApplicationAvilible(context, "com.sina.weibo");
            if (isInstall_mobileqq){
                rb_share_sina.setVisibility(View.VISIBLE);
            }else {
                rb_share_sina.setVisibility(View.GONE);
            }
        }else {
            rb_share_sina.setVisibility(View.GONE);
        }


        if (rb_share_qq.isEnabled()){
            boolean isInstall = InstallApkUtils.isApplicationAvilible(context, "com.tencent.mobileqq");
            if (isInstall){
                rb_share_qq.setVisibility(View.VISIBLE);
                rb_share_qzone.setVisibility(View.VISIBLE);
            }else {
                rb_share_qq.setVisibility(View.GONE);
                rb_share_qzone.setVisibility(View.GONE);
            }
        }else {
            rb_share_qq.setVisibility(View.GONE);
            rb_share_qzone.setVisibility(View.GONE);
        }


        if (rb_share_facebook.isEnabled()){
            boolean isInstall = InstallApkUtils.isApplicationAvilible(context, "com.facebook.katana");
            if (isInstall){
                rb_share_facebook.setVisibility(View.VISIBLE);
            }else {
                rb_share_facebook.setVisibility(View.GONE);
            }
        }else {
            rb_share_facebook.setVisibility(View.GONE);
        }

        if (rb_share_whatsapp.isEnabled()){
            boolean isInstall = InstallApkUtils.isApplicationAvilible(context, "com.whatsapp");
            if (isInstall){
                rb_share_whatsapp.setVisibility(View.VISIBLE);
            }else {
                rb_share_whatsapp.setVisibility(View.GONE);
            }
        }else {
            rb_share_whatsapp.setVisibility(View.GONE);
        }

        if (rb_share_twitter.isEnabled()){
            boolean isInstall = InstallApkUtils.isApplicationAvilible(context, "com.twitter.android");
            if (isInstall){
                rb_share_twitter.setVisibility(View.VISIBLE);
            }else {
                rb_share_twitter.setVisibility(View.GONE);
            }
        }else {
            rb_share_twitter.setVisibility(View.GONE);
        }

        // This button is hidden with no install check at all, so onLineShare cannot be reached
        // from this panel unless the visibility is changed elsewhere.
        rb_share_line.setVisibility(View.GONE);

    }


    @Override
    public void onClick(View v) {
        // The case labels are R ids, so they must be compile-time constants for this switch to
        // compile. Ids with no matching case, such as the panel background, fall through and do
        // nothing.
        switch (v.getId()) {
            case R.id.rb_share_wechat:
                if (listener != null) {
                    listener.onWechatShare();
                }
                break;
            case R.id.rb_share_friend:
                if (listener != null) {
                    listener.onWechatFriendShare();
                }
                break;
            case R.id.rb_share_sina:
                if (listener != null) {
                    listener.onWeiboShare();
                }
                break;
            case R.id.rb_share_qq:
                if (listener != null) {
                    listener.onQqShare();
                }
                break;
            case R.id.rb_share_qzone:
                if (listener != null) {
                    listener.onQzoneShare();
                }
                break;


            case R.id.rb_share_facebook:
                if (listener != null) {
                    listener.onFacebookShare();
                }
                break;
            case R.id.rb_share_twitter:
                if (listener != null) {
                    listener.onTwitterShare();
                }
                break;


            case R.id.rb_share_whatsapp:
                if (listener != null) {
                    listener.onWhatsappShare();
                }
                break;
            case R.id.rb_share_line:
                if (listener != null) {
                    listener.onLineShare();
                }
                break;
            // This is the only button whose visibility checkInstall never touches, so this branch
            // is reachable on any device.
            case R.id.rb_share_more:
                if (listener != null) {
                    listener.onMoreShare();
                }

                break;

        }
    }

    /**
     * Implementers must define all twelve methods. Each one is called on the main thread from
     * onClick, once per tap on the matching button.
     */
    public interface OnShareListener {
        void onWechatShare();

        void onWechatFriendShare();

        void onWeiboShare();

        void onQqShare();

        void onQzoneShare();

        void onFacebookShare();

        void onTwitterShare();


        void onWhatsappShare();

        void onSkypeShare();

        void onTelegramShare();

        void onLineShare();

        void onMoreShare();
    }
}
