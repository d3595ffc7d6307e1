/*
 * Binds a list of BadgeInfo entries to RecyclerView rows, each showing a medal image, a title and
 * an earned count. onCreateViewHolder inflates view_badge_item, and MyHolder caches its four child
 * views. onBindViewHolder then picks the gold or gray medal and the title string by badge ID, and
 * styles the rest of the row by whether the count is above zero. Only rows with a positive count
 * get a click handler, which reports the row's adapter position to the ClickListener set through
 * setListener.
 */
package com.eltavel.fitup.setup.adapter;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.eltavel.fitup.R;
import com.eltavel.fitup.setup.model.BadgeInfo;
import com.wind.me.xskinloader.SkinManager;

import java.util.List;

public class BadgeAdapter extends RecyclerView.Adapter {

    /**
     * Supplies the resources that medal bitmaps are decoded from and the title strings looked up
     * on every bind.
     */
    private final Context context;
    /**
     * Held by reference and read on every bind and count query; getItemCount treats null as an
     * empty list, so a null list shows no rows instead of failing on get.
     */
    private final List<BadgeInfo> badges;
    /**
     * Not final and may stay null; click handlers check it at tap time, so earned rows respond to
     * taps only once a listener is set.
     */
    private ClickListener listener;

    public BadgeAdapter(Context context, List<BadgeInfo> badges) {
        this.context = context;
        this.badges = badges;
    }

    /**
     * Can be called before or after rows are bound, because existing handlers read this field when
     * clicked rather than capturing it when bound.
     */
    public void setListener(ClickListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Every row uses the same layout, so viewType is ignored; the view is inflated with no
        // parent ViewGroup and RecyclerView attaches it itself.
        return new MyHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.view_badge_item, null));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int pos) {
        // pos comes from RecyclerView and is below getItemCount(); num decides both the medal
        // color here and the title color, count label and click handling further down.
        BadgeInfo badgeInfo = badges.get(pos);
        int num = badgeInfo.getNum();
        // Each case 1 to 20 picks that ID's gold medal when num is above zero, else its gray one,
        // plus the matching app_badge_des string. For example, ID 3 with num 2 shows medal_3_gold
        // and app_badge_des3, while ID 3 with num 0 shows medal_3_gray. There is no default, so an
        // ID outside 1 to 20 leaves the image and title as the recycled holder last showed them.
        switch (badgeInfo.getID()) {
            case 1:
                // The drawable is decoded into a new Bitmap with BitmapFactory on each bind; a
                // zero or negative count takes the gray branch.
                if (num > 0) {
                    ((MyHolder) holder).iv_badge.setImageBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.medal_1_gold));
                } else {
                    ((MyHolder) holder).iv_badge.setImageBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.medal_1_gray));
                }
                ((MyHolder) holder).tv_badge_title.setText(context.getString(R.string.app_badge_des1));
                break;
            case 2:
                if (num > 0) {
                    ((MyHolder) holder).iv_badge.setImageBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.medal_2_gold));
                } else {
                    ((MyHolder) holder).iv_badge.setImageBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.medal_2_gray));
                }
                ((MyHolder) holder).tv_badge_title.setText(context.getString(R.string.app_badge_des2));
                break;
            case 3:
                if (num > 0) {
                    ((MyHolder) holder).iv_badge.setImageBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.medal_3_gold));
                } else {
                    ((MyHolder) holder).iv_badge.setImageBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.medal_3_gray));
                }
                ((MyHolder) holder).tv_badge_title.setText(context.getString(R.string.app_badge_des3));
                break;
            case 4:
                if (num > 0) {
                    ((MyHolder) holder).iv_badge.setImageBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.medal_4_gold));
                } else {
                    ((MyHolder) holder).iv_badge.setImageBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.medal_4_gray));
                }
                ((MyHolder) holder).tv_badge_title.setText(context.getString(R.string.app_badge_des4));
                break;
            case 5:
                if (num > 0) {
                    ((MyHolder) holder).iv_badge.setImageBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.medal_5_gold));
                } else {
                    ((MyHolder) holder).iv_badge.setImageBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.medal_5_gray));
                }
                ((MyHolder) holder).tv_badge_title.setText(context.getString(R.string.app_badge_des5));
                break;
            case 6:
                if (num > 0) {
                    ((MyHolder) holder).iv_badge.setImageBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.medal_6_gold));
                } else {
                    ((MyHolder) holder).iv_badge.setImageBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.medal_6_gray));
                }
                ((MyHolder) holder).tv_badge_title.setText(context.getString(R.string.app_badge_des6));
                break;
            case 7:
                if (num > 0) {
                    ((MyHolder) holder).iv_badge.setImageBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.medal_7_gold));
                } else {
                    ((MyHolder) holder).iv_badge.setImageBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.medal_7_gray));
                }
                ((MyHolder) holder).tv_badge_title.setText(context.getString(R.string.app_badge_des7));
                break;
            case 8:
                if (num > 0) {
                    ((MyHolder) holder).iv_badge.setImageBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.medal_8_gold));
                } else {
                    ((MyHolder) holder).iv_badge.setImageBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.medal_8_gray));
                }
                ((MyHolder) holder).tv_badge_title.setText(context.getString(R.string.app_badge_des8));
                break;
            case 9:
                if (num > 0) {
                    ((MyHolder) holder).iv_badge.setImageBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.medal_9_gold));
                } else {
                    ((MyHolder) holder).iv_badge.setImageBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.medal_9_gray));
                }
                ((MyHolder) holder).tv_badge_title.setText(context.getString(R.string.app_badge_des9));
                break;
            case 10:
                if (num > 0) {
                    ((MyHolder) holder).iv_badge.setImageBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.medal_10_gold));
                } else {
                    ((MyHolder) holder).iv_badge.setImageBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.medal_10_gray));
                }
                ((MyHolder) holder).tv_badge_title.setText(context.getString(R.string.app_badge_des10));
                break;
            case 11:
                if (num > 0) {
                    ((MyHolder) holder).iv_badge.setImageBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.medal_11_gold));
                } else {
                    ((MyHolder) holder).iv_badge.setImageBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.medal_11_gray));
                }
                ((MyHolder) holder).tv_badge_title.setText(context.getString(R.string.app_badge_des11));
                break;
            case 12:
                if (num > 0) {
                    ((MyHolder) holder).iv_badge.setImageBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.medal_12_gold));
                } else {
                    ((MyHolder) holder).iv_badge.setImageBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.medal_12_gray));
                }
                ((MyHolder) holder).tv_badge_title.setText(context.getString(R.string.app_badge_des12));
                break;
            case 13:
                if (num > 0) {
                    ((MyHolder) holder).iv_badge.setImageBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.medal_13_gold));
                } else {
                    ((MyHolder) holder).iv_badge.setImageBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.medal_13_gray));
                }
                ((MyHolder) holder).tv_badge_title.setText(context.getString(R.string.app_badge_des13));
                break;
            case 14:
                if (num > 0) {
                    ((MyHolder) holder).iv_badge.setImageBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.medal_14_gold));
                } else {
                    ((MyHolder) holder).iv_badge.setImageBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.medal_14_gray));
                }
                ((MyHolder) holder).tv_badge_title.setText(context.getString(R.string.app_badge_des14));
                break;
            case 15:
                if (num > 0) {
                    ((MyHolder) holder).iv_badge.setImageBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.medal_15_gold));
                } else {
                    ((MyHolder) holder).iv_badge.setImageBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.medal_15_gray));
                }
                ((MyHolder) holder).tv_badge_title.setText(context.getString(R.string.app_badge_des15));
                break;
            case 16:
                if (num > 0) {
                    ((MyHolder) holder).iv_badge.setImageBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.medal_16_gold));
                } else {
                    ((MyHolder) holder).iv_badge.setImageBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.medal_16_gray));
                }
                ((MyHolder) holder).tv_badge_title.setText(context.getString(R.string.app_badge_des16));
                break;
            case 17:
                if (num > 0) {
                    ((MyHolder) holder).iv_badge.setImageBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.medal_17_gold));
                } else {
                    ((MyHolder) holder).iv_badge.setImageBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.medal_17_gray));
                }
                ((MyHolder) holder).tv_badge_title.setText(context.getString(R.string.app_badge_des17));
                break;
            case 18:
                if (num > 0) {
                    ((MyHolder) holder).iv_badge.setImageBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.medal_18_gold));
                } else {
                    ((MyHolder) holder).iv_badge.setImageBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.medal_18_gray));
                }
                ((MyHolder) holder).tv_badge_title.setText(context.getString(R.string.app_badge_des18));
                break;
            case 19:
                if (num > 0) {
                    ((MyHolder) holder).iv_badge.setImageBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.medal_19_gold));
                } else {
                    ((MyHolder) holder).iv_badge.setImageBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.medal_19_gray));
                }
                ((MyHolder) holder).tv_badge_title.setText(context.getString(R.string.app_badge_des19));
                break;
            case 20:
                if (num > 0) {
                    ((MyHolder) holder).iv_badge.setImageBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.medal_20_gold));
                } else {
                    ((MyHolder) holder).iv_badge.setImageBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.medal_20_gray));
                }
                ((MyHolder) holder).tv_badge_title.setText(context.getString(R.string.app_badge_des20));
                break;
        }
        // Assigned in both branches below, each time from SkinManager.get(), and used only to set
        // the title's color resource.
        SkinManager skinManager;
        // Both branches set the same four things: the title color, the count visibility, the count
        // text and the click handler. Because of this, a recycled holder never carries over the
        // previous badge's earned or missed state.
        if(num>0) {
            skinManager = SkinManager.get();
            // Earned rows pass the nor_cl_badge_get color resource for the title; missed rows pass
            // nor_cl_badge_miss.
            skinManager.setTextViewColor(((MyHolder) holder).tv_badge_title, R.color.nor_cl_badge_get);

            ((MyHolder) holder).tv_badge_num.setVisibility(View.VISIBLE);

            // Counts above 999 are shown as "..." and smaller ones as x followed by the number.
            // For example, 1000 gives "..." and 42 gives "x42".
            if (num > 999) {
                ((MyHolder) holder).tv_badge_num.setText("...");
            } else {
                ((MyHolder) holder).tv_badge_num.setText("x" + num);
            }
            ((MyHolder) holder).rl_badge_item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        // Uses the position at click time rather than the bound pos, so the
                        // reported index follows moves made since binding. It is
                        // RecyclerView.NO_POSITION (-1) if the holder is no longer bound to an
                        // item.
                        listener.onClick(holder.getAdapterPosition());
                    }
                }
            });
        }else {
            // INVISIBLE rather than GONE keeps the count's space in the layout, and the text is
            // cleared as well. Setting the listener to null means an unearned row does nothing
            // when tapped, even if the holder was earlier bound to an earned badge.
            skinManager = SkinManager.get();
            skinManager.setTextViewColor(((MyHolder) holder).tv_badge_title, R.color.nor_cl_badge_miss);

            ((MyHolder) holder).tv_badge_num.setVisibility(View.INVISIBLE);

            ((MyHolder) holder).tv_badge_num.setText("");
            ((MyHolder) holder).rl_badge_item.setOnClickListener(null);
        }

    }

    @Override
    public int getItemCount() {
        // Returning zero for a null list means RecyclerView never calls onBindViewHolder, so the
        // list is never read while absent.
        return badges == null ? 0 : badges.size();
    }

    /**
     * Looks up the four child views by ID once per inflated row, so each bind only sets their
     * content instead of searching the view tree again.
     */
    private class MyHolder extends RecyclerView.ViewHolder {
        private final RelativeLayout rl_badge_item;
        private final ImageView iv_badge;
        private final TextView tv_badge_num;
        private final TextView tv_badge_title;

        public MyHolder(@NonNull View itemView) {
            super(itemView);
            rl_badge_item = itemView.findViewById(R.id.rl_badge_item);
            iv_badge = itemView.findViewById(R.id.iv_badge);
            tv_badge_num = itemView.findViewById(R.id.tv_badge_num);
            tv_badge_title = itemView.findViewById(R.id.tv_badge_title);
        }
    }

    /**
     * Receives the adapter position of a tapped row; only rows whose count is above zero ever call
     * it.
     */
    public interface ClickListener{
        void onClick(int pos);
    }
}
