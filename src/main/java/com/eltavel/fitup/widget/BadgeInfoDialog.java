/*
 * Shows a full-screen dialog for one badge and lets the user share an image of it. The constructor
 * inflates the layout and fills the title, date and medal image from the badge ID. It wires the
 * back and share buttons and starts a rotation animation on the background image. Share captures
 * the content layout as a bitmap and hands it to the BadgeListener, hiding both buttons and
 * pausing the animation during capture. The view fields are set once in the constructor and then
 * reused by the animation helpers, the capture step and the dismiss override.
 */
package com.eltavel.fitup.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eltavel.fitup.R;
import com.eltavel.fitup.setup.model.Badge;
import com.eltavel.fitup.utils.DateUtil;
import com.eltavel.fitup.utils.ScreenShootUtil;

public class BadgeInfoDialog extends FullDialog {
    private String tag = "BadgeInfoDialog";
    /**
     * Kept so that startAnim can load the animation resource, both from the constructor and again
     * after each capture.
     */
    private final Context context;
    /**
     * Root view that screenShot renders into the shared bitmap, so only what sits inside it
     * appears in the image.
     */
    private final RelativeLayout rl_badge_content;
    /**
     * The back and share buttons are made invisible during capture so they do not show in the
     * shared picture, then made visible again.
     */
    private final ImageButton ib_back;
    private final ImageButton ib_share;
    /**
     * Rotating background; its animation is cleared before capture and on dismiss, and restarted
     * after capture.
     */
    private final ImageView iv_badge_bg;

    /**
     * A null item leaves the title, date and medal at their layout defaults. A null listener still
     * lets share take the capture, but the bitmap is then dropped.
     */
    public BadgeInfoDialog(Context context, Badge item, final BadgeListener listener) {
        super(context);
        this.context = context;
        // Inflated without a parent; the view only becomes the dialog's content through
        // setContentView at the end of the constructor.
        View view = LayoutInflater.from(context).inflate(R.layout.activity_badge_info, null);

        rl_badge_content = (RelativeLayout) view.findViewById(R.id.rl_badge_content);
        ib_back = (ImageButton) view.findViewById(R.id.ib_back);
        ib_share = (ImageButton) view.findViewById(R.id.ib_share);
        iv_badge_bg = (ImageView) view.findViewById(R.id.iv_badge_bg);

        // These three views are only filled here, so they stay local instead of becoming fields.
        ImageView iv_badge = (ImageView) view.findViewById(R.id.iv_badge);
        TextView tv_badge_title = (TextView) view.findViewById(R.id.tv_badge_title);
        TextView tv_badge_date = (TextView) view.findViewById(R.id.tv_badge_date);
        if (item != null) {
            // Each ID from 1 to 20 picks the matching app_badge_desN string and medal_N_gold_big
            // drawable; any other ID matches no case and leaves the defaults. For example, ID 7
            // shows app_badge_des7, medal_7_gold_big and a date from DateUtil.toDate.
            switch (item.getBadgeID()) {
                case 1:
                    // The date line is built from the badge's getT value; seventeen of the twenty
                    // IDs format it with DateUtil.toDate.
                    tv_badge_date.setText(DateUtil.toDate(item.getT()));
                    tv_badge_title.setText(context.getString(R.string.app_badge_des1));
                    // The medal is decoded from resources into a fresh bitmap each time a dialog
                    // is built.
                    iv_badge.setImageBitmap(BitmapFactory.decodeResource(context.getResources(),
                            R.drawable.medal_1_gold_big));
                    break;
                case 2:
                    tv_badge_date.setText(DateUtil.toDate(item.getT()));
                    tv_badge_title.setText(context.getString(R.string.app_badge_des2));
                    iv_badge.setImageBitmap(BitmapFactory.decodeResource(context.getResources(),
                            R.drawable.medal_2_gold_big));
                    break;
                case 3:
                    tv_badge_date.setText(DateUtil.toDate(item.getT()));
                    tv_badge_title.setText(context.getString(R.string.app_badge_des3));
                    iv_badge.setImageBitmap(BitmapFactory.decodeResource(context.getResources(),
                            R.drawable.medal_3_gold_big));
                    break;
                case 4:
                    tv_badge_date.setText(DateUtil.toDate(item.getT()));
                    tv_badge_title.setText(context.getString(R.string.app_badge_des4));
                    iv_badge.setImageBitmap(BitmapFactory.decodeResource(context.getResources(),
                            R.drawable.medal_4_gold_big));
                    break;
                case 5:
                    tv_badge_date.setText(DateUtil.toDate(item.getT()));
                    tv_badge_title.setText(context.getString(R.string.app_badge_des5));
                    iv_badge.setImageBitmap(BitmapFactory.decodeResource(context.getResources(),
                            R.drawable.medal_5_gold_big));
                    break;
                case 6:
                    tv_badge_date.setText(DateUtil.toDate(item.getT()));
                    tv_badge_title.setText(context.getString(R.string.app_badge_des6));
                    iv_badge.setImageBitmap(BitmapFactory.decodeResource(context.getResources(),
                            R.drawable.medal_6_gold_big));
                    break;
                case 7:
                    tv_badge_date.setText(DateUtil.toDate(item.getT()));
                    tv_badge_title.setText(context.getString(R.string.app_badge_des7));
                    iv_badge.setImageBitmap(BitmapFactory.decodeResource(context.getResources(),
                            R.drawable.medal_7_gold_big));
                    break;
                case 8:
                    tv_badge_date.setText(DateUtil.toDate(item.getT()));
                    tv_badge_title.setText(context.getString(R.string.app_badge_des8));
                    iv_badge.setImageBitmap(BitmapFactory.decodeResource(context.getResources(),
                            R.drawable.medal_8_gold_big));
                    break;
                case 9:
                    tv_badge_date.setText(DateUtil.toDate(item.getT()));
                    tv_badge_title.setText(context.getString(R.string.app_badge_des9));
                    iv_badge.setImageBitmap(BitmapFactory.decodeResource(context.getResources(),
                            R.drawable.medal_9_gold_big));
                    break;
                case 10:
                    // IDs 10, 11 and 12 are the only cases that format getT with DateUtil.toTime
                    // instead of toDate.
                    tv_badge_date.setText(DateUtil.toTime(item.getT()));
                    tv_badge_title.setText(context.getString(R.string.app_badge_des10));
                    iv_badge.setImageBitmap(BitmapFactory.decodeResource(context.getResources(),
                            R.drawable.medal_10_gold_big));
                    break;
                case 11:
                    tv_badge_date.setText(DateUtil.toTime(item.getT()));
                    tv_badge_title.setText(context.getString(R.string.app_badge_des11));
                    iv_badge.setImageBitmap(BitmapFactory.decodeResource(context.getResources(),
                            R.drawable.medal_11_gold_big));
                    break;
                case 12:
                    tv_badge_date.setText(DateUtil.toTime(item.getT()));
                    tv_badge_title.setText(context.getString(R.string.app_badge_des12));
                    iv_badge.setImageBitmap(BitmapFactory.decodeResource(context.getResources(),
                            R.drawable.medal_12_gold_big));
                    break;
                case 13:
                    tv_badge_date.setText(DateUtil.toDate(item.getT()));
                    tv_badge_title.setText(context.getString(R.string.app_badge_des13));
                    iv_badge.setImageBitmap(BitmapFactory.decodeResource(context.getResources(),
                            R.drawable.medal_13_gold_big));
                    break;
                case 14:
                    tv_badge_date.setText(DateUtil.toDate(item.getT()));
                    tv_badge_title.setText(context.getString(R.string.app_badge_des14));
                    iv_badge.setImageBitmap(BitmapFactory.decodeResource(context.getResources(),
                            R.drawable.medal_14_gold_big));
                    break;
                case 15:
                    tv_badge_date.setText(DateUtil.toDate(item.getT()));
                    tv_badge_title.setText(context.getString(R.string.app_badge_des15));
                    iv_badge.setImageBitmap(BitmapFactory.decodeResource(context.getResources(),
                            R.drawable.medal_15_gold_big));
                    break;
                case 16:
                    tv_badge_date.setText(DateUtil.toDate(item.getT()));
                    tv_badge_title.setText(context.getString(R.string.app_badge_des16));
                    iv_badge.setImageBitmap(BitmapFactory.decodeResource(context.getResources(),
                            R.drawable.medal_16_gold_big));
                    break;
                case 17:
                    tv_badge_date.setText(DateUtil.toDate(item.getT()));
                    tv_badge_title.setText(context.getString(R.string.app_badge_des17));
                    iv_badge.setImageBitmap(BitmapFactory.decodeResource(context.getResources(),
                            R.drawable.medal_17_gold_big));
                    break;
                case 18:
                    tv_badge_date.setText(DateUtil.toDate(item.getT()));
                    tv_badge_title.setText(context.getString(R.string.app_badge_des18));
                    iv_badge.setImageBitmap(BitmapFactory.decodeResource(context.getResources(),
                            R.drawable.medal_18_gold_big));
                    break;
                case 19:
                    tv_badge_date.setText(DateUtil.toDate(item.getT()));
                    tv_badge_title.setText(context.getString(R.string.app_badge_des19));
                    iv_badge.setImageBitmap(BitmapFactory.decodeResource(context.getResources(),
                            R.drawable.medal_19_gold_big));
                    break;
                case 20:
                    tv_badge_date.setText(DateUtil.toDate(item.getT()));
                    tv_badge_title.setText(context.getString(R.string.app_badge_des20));
                    iv_badge.setImageBitmap(BitmapFactory.decodeResource(context.getResources(),
                            R.drawable.medal_20_gold_big));
                    break;
            }
        }
        // Back only calls dismiss, and the override below also clears the background animation.
        ib_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        ib_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Runs on the click thread, so the visibility changes inside screenShot happen
                // before and after the capture with no frame in between that needs handling here.
                Bitmap bitmap = screenShot();
                // The bitmap, which may be null, goes to the listener unchanged; the dialog stays
                // open after sharing.
                if (listener != null) {
                    listener.onShare(bitmap);
                }

            }
        });
        // 启动动画
        startAnim();
        // The animation is attached before the view is set as content; the rotation is seen once
        // the dialog is shown.
        setContentView(view);
    }

    @Override
    public void dismiss() {
        // The dialog is dismissed first and the background animation is then cleared, so the
        // rotation does not stay attached to the view after the dialog closes.
        super.dismiss();
        stopAnim();
    }

    /**
     * Called from the constructor and again at the end of each capture, so each call loads a new
     * animation instance and starts it from the beginning.
     */
    private void startAnim() {
        Animation animation = AnimationUtils.loadAnimation(context,R.anim.badge_rotate_anim);
        // The animation is attached and started only when loading yields one; otherwise the
        // background stays still.
        if (animation != null) {
            iv_badge_bg.setAnimation(animation);
            iv_badge_bg.startAnimation(animation);
        }
    }

    /**
     * Clearing the animation returns the background to its unanimated state, which dismiss and
     * screenShot both depend on.
     */
    private void stopAnim() {
        iv_badge_bg.clearAnimation();
    }

    /**
     * 截屏
     */
    private Bitmap screenShot() {
        // Stopping first makes the capture show the background at rest rather than at whatever
        // angle the rotation had reached.
        stopAnim();

        ib_back.setVisibility(View.INVISIBLE);
        ib_share.setVisibility(View.INVISIBLE);
        // Only the content layout is rendered, with both buttons already invisible; a null result
        // is passed on as null.
        Bitmap bitmap = ScreenShootUtil.getViewGroupBitmap(rl_badge_content);
        if (bitmap != null) {
            // A non-null capture is passed through Bitmap.createBitmap before being returned.
            bitmap = Bitmap.createBitmap(bitmap);
        }
        // The buttons are shown again only after the capture, restoring the screen the user saw
        // before tapping share.
        ib_back.setVisibility(View.VISIBLE);
        ib_share.setVisibility(View.VISIBLE);

        // The rotation restarts from its first frame rather than resuming from where it was
        // cleared.
        startAnim();
        return bitmap;
    }

    /**
     * Callback the dialog's creator supplies to receive the captured badge image, which may be
     * null, and decide how to share it.
     */
    public interface BadgeListener {
        /**
         * 分享功能
         */
        void onShare(Bitmap bitmap);
    }

}
