/*
 * Supplies badge images to an AdapterView, one view_badge cell per Badge in the list. getView
 * reuses a recycled cell when one is offered, finding its child views only once and keeping them
 * in a ViewHolder stored as the view's tag. It then maps the badge ID to one of twenty numbered
 * gold medal drawables. getCount reports 0 for a null list, so the AdapterView never asks getItem
 * or getView for a position in that case.
 */
package com.eltavel.fitup.health.adapter;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.eltavel.fitup.R;
import com.eltavel.fitup.setup.model.Badge;

import java.util.List;

public class HomeBadgeAdapter extends BaseAdapter {

    private final List<Badge> badges;
    /**
     * Used only for its Resources when decoding medal drawables; inflation takes its context from
     * the parent instead.
     */
    private final Context context;

    public HomeBadgeAdapter(Context context, List<Badge> badges) {
        this.context = context;
        this.badges = badges;
    }

    @Override
    public int getCount() {
        return badges == null ? 0 : badges.size();
    }

    @Override
    public Object getItem(int position) {
        // Throws if the position is outside the list; callers are expected to stay within
        // getCount.
        return badges.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the ID, so an ID follows the slot, not the badge, when the list
        // changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // Inflation and findViewById run only for a new cell. A recycled cell gets its holder back
        // through getTag, which is why setTag follows creation.
        if(convertView == null){
            // Inflated with a null parent, so the LayoutInflater does not apply layout parameters
            // from the root of view_badge.
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_badge, null);
            holder = new ViewHolder();
            holder.rl_item = convertView.findViewById(R.id.rl_item);
            holder.iv_badge = convertView.findViewById(R.id.iv_badge);
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder) convertView.getTag();
        }

        Badge badge = badges.get(position);
        // IDs 1 through 20 each map to the medal drawable with the same number. For any other ID
        // no image is set in this call, and the ImageView keeps what it last showed.
        switch (badge.getBadgeID()){
            case 1:
            // Each bind decodes a full Bitmap from resources again; nothing here keeps a decoded
            // medal between calls.
            holder.iv_badge.setImageBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.medal_1_gold));
            break;

            case 2:
                holder.iv_badge.setImageBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.medal_2_gold));
                break;
            case 3:
                holder.iv_badge.setImageBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.medal_3_gold));
                break;
            case 4:
                holder.iv_badge.setImageBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.medal_4_gold));
                break;
            case 5:
                holder.iv_badge.setImageBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.medal_5_gold));
                break;
            case 6:
                holder.iv_badge.setImageBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.medal_6_gold));
                break;
            case 7:
                holder.iv_badge.setImageBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.medal_7_gold));
                break;
            case 8:
                holder.iv_badge.setImageBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.medal_8_gold));
                break;
            case 9:
                holder.iv_badge.setImageBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.medal_9_gold));
                break;
            case 10:
                holder.iv_badge.setImageBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.medal_10_gold));
                break;
            case 11:
                holder.iv_badge.setImageBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.medal_11_gold));
                break;
            case 12:
                holder.iv_badge.setImageBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.medal_12_gold));
                break;
            case 13:
                holder.iv_badge.setImageBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.medal_13_gold));
                break;
            case 14:
                holder.iv_badge.setImageBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.medal_14_gold));
                break;
            case 15:
                holder.iv_badge.setImageBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.medal_15_gold));
                break;
            case 16:
                holder.iv_badge.setImageBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.medal_16_gold));
                break;
            case 17:
                holder.iv_badge.setImageBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.medal_17_gold));
                break;
            case 18:
                holder.iv_badge.setImageBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.medal_18_gold));
                break;
            case 19:
                holder.iv_badge.setImageBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.medal_19_gold));
                break;
            case 20:
                holder.iv_badge.setImageBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.medal_20_gold));
                break;
        }

        return convertView;
    }

    /**
     * Callback shape keyed by badge ID rather than by list position.
     */
    public interface ClickListener{
        void onItemClick(int badgeId);
    }

    /**
     * Holds a cell's looked-up child views so that findViewById runs once per inflation, not once
     * per bind.
     */
    private static class ViewHolder {
        private RelativeLayout rl_item;
        private ImageView iv_badge;
    }
}
