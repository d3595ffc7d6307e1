/*
 * Shows one medal image per Badge in a list-style widget, using only each badge's ID to choose the
 * picture. getView inflates the badge layout only when no recycled row is supplied. It stores the
 * looked-up views in a ViewHolder attached as the row's tag, then chooses a gold medal drawable by
 * ID on every call. The badge list is held by reference, so the caller changes it and then
 * notifies the adapter to redraw.
 */
package com.eltavel.fitup.band.adapter;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.eltavel.fitup.R;
import com.eltavel.fitup.setup.bean.Badge;

import java.util.List;

public class HomeBadgeAdapter extends BaseAdapter {

    private final List<Badge>badges;     //奖牌条目
    private final Context context;       //上下文环境

    public HomeBadgeAdapter(Context context, List<Badge>badges){
        this.context=context;
        this.badges=badges;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the widget asks for no rows instead of failing on
        // size().
        return badges==null?0:badges.size();
    }

    @Override
    public Object getItem(int position) {
        return badges.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as the item ID, so a badge's ID changes whenever badges ahead
        // of it are inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A null convertView means no recycled row is available: the layout is inflated and its
        // views are looked up once, then kept in the tag so reused rows skip findViewById.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.view_badge, null);
            holder=new ViewHolder();
            holder.rl_item=(RelativeLayout)convertView.findViewById(R.id.rl_item);
            holder.iv_badge=(ImageView)convertView.findViewById(R.id.iv_badge);
            convertView.setTag(holder);
        }else{
            holder=(ViewHolder)convertView.getTag();
        }
        //按奖牌ID显示对应的奖牌图片
        int badgeId=badges.get(position).getBadgeID();
        // IDs 1 through 20 map one-to-one onto medal_1_gold to medal_20_gold, each decoded from
        // resources into a new bitmap on every call; for example badge ID 7 shows medal_7_gold.
        // Any other ID matches no case and leaves the image view as it was.
        switch (badgeId){
            case 1:
                holder.iv_badge.setImageBitmap(BitmapFactory.decodeResource(context.getResources(),R.drawable.medal_1_gold));
                break;
            case 2:
                holder.iv_badge.setImageBitmap(BitmapFactory.decodeResource(context.getResources(),R.drawable.medal_2_gold));
                break;

            case 3:
                holder.iv_badge.setImageBitmap(BitmapFactory.decodeResource(context.getResources(),R.drawable.medal_3_gold));
                break;

            case 4:
                holder.iv_badge.setImageBitmap(BitmapFactory.decodeResource(context.getResources(),R.drawable.medal_4_gold));
                break;

            case 5:
                holder.iv_badge.setImageBitmap(BitmapFactory.decodeResource(context.getResources(),R.drawable.medal_5_gold));
                break;

            case 6:
                holder.iv_badge.setImageBitmap(BitmapFactory.decodeResource(context.getResources(),R.drawable.medal_6_gold));
                break;

            case 7:
                holder.iv_badge.setImageBitmap(BitmapFactory.decodeResource(context.getResources(),R.drawable.medal_7_gold));
                break;

            case 8:
                holder.iv_badge.setImageBitmap(BitmapFactory.decodeResource(context.getResources(),R.drawable.medal_8_gold));
                break;

            case 9:
                holder.iv_badge.setImageBitmap(BitmapFactory.decodeResource(context.getResources(),R.drawable.medal_9_gold));
                break;

            case 10:
                holder.iv_badge.setImageBitmap(BitmapFactory.decodeResource(context.getResources(),R.drawable.medal_10_gold));
                break;

            case 11:
                holder.iv_badge.setImageBitmap(BitmapFactory.decodeResource(context.getResources(),R.drawable.medal_11_gold));
                break;

            case 12:
                holder.iv_badge.setImageBitmap(BitmapFactory.decodeResource(context.getResources(),R.drawable.medal_12_gold));
                break;

            case 13:
                holder.iv_badge.setImageBitmap(BitmapFactory.decodeResource(context.getResources(),R.drawable.medal_13_gold));
                break;

            case 14:
                holder.iv_badge.setImageBitmap(BitmapFactory.decodeResource(context.getResources(),R.drawable.medal_14_gold));
                break;

            case 15:
                holder.iv_badge.setImageBitmap(BitmapFactory.decodeResource(context.getResources(),R.drawable.medal_15_gold));
                break;

            case 16:
                holder.iv_badge.setImageBitmap(BitmapFactory.decodeResource(context.getResources(),R.drawable.medal_16_gold));
                break;

            case 17:
                holder.iv_badge.setImageBitmap(BitmapFactory.decodeResource(context.getResources(),R.drawable.medal_17_gold));
                break;

            case 18:
                holder.iv_badge.setImageBitmap(BitmapFactory.decodeResource(context.getResources(),R.drawable.medal_18_gold));
                break;

            case 19:
                holder.iv_badge.setImageBitmap(BitmapFactory.decodeResource(context.getResources(),R.drawable.medal_19_gold));
                break;

            case 20:
                holder.iv_badge.setImageBitmap(BitmapFactory.decodeResource(context.getResources(),R.drawable.medal_20_gold));
                break;
        }
        return convertView;

    }
    /**
     * Static, so a holder keeps no reference to the adapter instance that created it.
     */
    private static class ViewHolder{   //静态视图持有器
        private RelativeLayout rl_item;
        private ImageView iv_badge;
    }

    /**
     * 条目点击回调接口
     */
    public interface ClickListener{
        /**
         * Receives the position of the tapped row.
         */
        void onItemClick(int poition);
    }

}
