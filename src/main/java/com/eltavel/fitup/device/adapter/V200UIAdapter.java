/*
 * Binds a list of CustomUiInfo entries to RecyclerView rows, each with a preview image, a
 * description and a selectable background. Downloaded entries load their image through ImageUtil
 * and hide the date/time overlay. Other entries draw either a bundled drawable or a bitmap decoded
 * from a content URI. When such an entry allows customising, the date and time icons are placed at
 * one of nine spots chosen by getPosition. The row whose index equals selectIndex gets the
 * highlighted background, and tapping a row reports its bind-time position to the
 * ItemClickListener.
 */
package com.eltavel.fitup.device.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.eltavel.fitup.R;
import com.eltavel.fitup.device.model.CustomUiInfo;
import com.eltavel.fitup.utils.ImageUtil;
import com.eltavel.fitup.widget.RoundedImageView;
import com.wind.me.xskinloader.SkinManager;

import java.io.InputStream;
import java.util.List;

/**
 * The adapter uses the raw RecyclerView.Adapter type, so every bind casts the holder to
 * ViewHolder. RecyclerView only passes this adapter's own onCreateViewHolder results to
 * onBindViewHolder, which makes that cast hold.
 */
public class V200UIAdapter extends RecyclerView.Adapter
{
    /**
     * The caller's list reference is kept as is, so later changes to it show up only after the
     * caller notifies the adapter.
     */
    private final List<CustomUiInfo> uis;
    private final Context context;
    /**
     * This may be null. The click handlers read this field at click time, not at bind time, so a
     * listener set after binding still receives clicks from rows already on screen.
     */
    private ItemClickListener listener;
    private String tag = "CustomUIAdapter";
    /**
     * The starting value of 1 highlights the second row until a caller changes it. Any value
     * outside 0..size-1, such as -1, highlights no row.
     */
    private int selectIndex = 1;

    public V200UIAdapter(Context context , List<CustomUiInfo> uis)
    {
        this.context = context;
        this.uis = uis;
    }

    /**
     * This only stores the index. Rows already on screen keep their old background until they are
     * rebound, so the caller has to notify the adapter after changing it.
     */
    public void setSelectIndex(int index)
    {
        this.selectIndex = index;
    }

    public int getSelectIndex()
    {
        return this.selectIndex;
    }

    public ItemClickListener getListener()
    {
        return listener;
    }

    public void setListener(ItemClickListener listener)
    {
        this.listener = listener;
    }



    /**
     * Inflating with a null root means the XML root's layout_ attributes are not turned into
     * layout params here. The layout manager supplies default params when the row is attached.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.view_v200_ui_item ,null , false));
    }

    /**
     * Holders are recycled, so both branches set the overlay visibility, description, background
     * and click handler again. Each click handler captures the position passed in here, so it
     * reports the index at bind time, not the holder's current adapter position.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position)
    {
        CustomUiInfo ui = uis.get(position);
        // Downloaded entries never show the overlay and load from getImgPath, whatever
        // isSupportCustom or isDefault return.
        if (ui.isDownload())
        {
            ((ViewHolder)holder).rl_date_time.setVisibility(View.GONE);
            ImageUtil.showV200Image(context , ui.getImgPath() , ((ViewHolder)holder).iv_img);
            ((ViewHolder)holder).tv_des.setText(ui.getImageDes());
            // Example: with selectIndex 1, row 1 gets sp_v200_ui_photo and rows 0, 2 and 3 get
            // sp_v200_ui_photo_normal.
            if (selectIndex == position)
            {
                SkinManager.get().setViewBackground(((ViewHolder)holder).rl_img , R.drawable.sp_v200_ui_photo);
            }
            else
                SkinManager.get().setViewBackground(((ViewHolder)holder).rl_img , R.drawable.sp_v200_ui_photo_normal);

            ((ViewHolder)holder).rl_ui.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    if (listener!= null)
                        listener.onItemClick(position);
                }
            });
        }
        else
        {
            // The overlay is shown only for non-downloaded entries that allow customising.
            // Otherwise the else branch below hides it.
            if (ui.isSupportCustom()){
                ((ViewHolder)holder).rl_date_time.setVisibility(View.VISIBLE);
                // A color of 0 picks the black date and time icons; any other value picks the
                // default ones.
                if (ui.getColor() == 0){
                    ((ViewHolder)holder).iv_date.setImageBitmap(BitmapFactory.decodeResource(context.getResources() , R.drawable.pic_date_black));
                    ((ViewHolder)holder).iv_time.setImageBitmap(BitmapFactory.decodeResource(context.getResources() , R.drawable.pic_time_black));
                }else {
                    ((ViewHolder)holder).iv_date.setImageBitmap(BitmapFactory.decodeResource(context.getResources() , R.drawable.pic_date));
                    ((ViewHolder)holder).iv_time.setImageBitmap(BitmapFactory.decodeResource(context.getResources() , R.drawable.pic_time));
                }
                // These are the views' existing params cast to RelativeLayout.LayoutParams, so
                // each view's parent must be a RelativeLayout. They are edited in place and then
                // set back, and setLayoutParams makes the views lay out again.
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) ((ViewHolder)holder).rl_date_time.getLayoutParams();
                RelativeLayout.LayoutParams layoutParams1 = (RelativeLayout.LayoutParams) ((ViewHolder)holder).iv_date.getLayoutParams();
                RelativeLayout.LayoutParams layoutParams2 = (RelativeLayout.LayoutParams) ((ViewHolder)holder).iv_time.getLayoutParams();
                // Positions 1 to 9 map row by row to a 3x3 grid: 1-3 top, 4-6 vertically centred,
                // 7-9 bottom, each row going start, centre, end. The container takes both axes,
                // while the two icons only take the column so they line up inside it. Each case
                // first removes the rules that conflict on each axis, because a recycled holder
                // still carries the rules of the item it showed before. A value outside 1-9
                // changes nothing and leaves those earlier rules in place.
                switch (ui.getPosition())
                {
                    // Example: position 1 puts ALIGN_PARENT_TOP and ALIGN_PARENT_START on the
                    // container and ALIGN_PARENT_START on both icons.
                    case 1:
                        layoutParams.removeRule(RelativeLayout.CENTER_VERTICAL);
                        layoutParams.removeRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP , RelativeLayout.TRUE);
                        layoutParams.removeRule(RelativeLayout.CENTER_HORIZONTAL);
                        layoutParams.removeRule(RelativeLayout.ALIGN_PARENT_END);
                        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_START , RelativeLayout.TRUE);

                        layoutParams1.removeRule(RelativeLayout.CENTER_HORIZONTAL);
                        layoutParams1.removeRule(RelativeLayout.ALIGN_PARENT_END);
                        layoutParams1.addRule(RelativeLayout.ALIGN_PARENT_START , RelativeLayout.TRUE);

                        layoutParams2.removeRule(RelativeLayout.CENTER_HORIZONTAL);
                        layoutParams2.removeRule(RelativeLayout.ALIGN_PARENT_END);
                        layoutParams2.addRule(RelativeLayout.ALIGN_PARENT_START , RelativeLayout.TRUE);

                        break;
                    // This is top-centre: the container is centred horizontally, and the icons are
                    // centred inside it.
                    case 2:
                        layoutParams.removeRule(RelativeLayout.CENTER_VERTICAL);
                        layoutParams.removeRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP , RelativeLayout.TRUE);
                        layoutParams.removeRule(RelativeLayout.ALIGN_PARENT_START);
                        layoutParams.removeRule(RelativeLayout.ALIGN_PARENT_END);
                        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL , RelativeLayout.TRUE);

                        layoutParams1.removeRule(RelativeLayout.ALIGN_PARENT_START);
                        layoutParams1.removeRule(RelativeLayout.ALIGN_PARENT_END);
                        layoutParams1.addRule(RelativeLayout.CENTER_HORIZONTAL , RelativeLayout.TRUE);

                        layoutParams2.removeRule(RelativeLayout.ALIGN_PARENT_START);
                        layoutParams2.removeRule(RelativeLayout.ALIGN_PARENT_END);
                        layoutParams2.addRule(RelativeLayout.CENTER_HORIZONTAL , RelativeLayout.TRUE);
                        break;
                    // This is top-end: the icons align to the end, matching the container's
                    // column.
                    case 3:
                        layoutParams.removeRule(RelativeLayout.CENTER_VERTICAL);
                        layoutParams.removeRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP , RelativeLayout.TRUE);
                        layoutParams.removeRule(RelativeLayout.ALIGN_PARENT_START);
                        layoutParams.removeRule(RelativeLayout.CENTER_HORIZONTAL);
                        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_END , RelativeLayout.TRUE);

                        layoutParams1.removeRule(RelativeLayout.ALIGN_PARENT_START);
                        layoutParams1.removeRule(RelativeLayout.CENTER_HORIZONTAL);
                        layoutParams1.addRule(RelativeLayout.ALIGN_PARENT_END , RelativeLayout.TRUE);

                        layoutParams2.removeRule(RelativeLayout.ALIGN_PARENT_START);
                        layoutParams2.removeRule(RelativeLayout.CENTER_HORIZONTAL);
                        layoutParams2.addRule(RelativeLayout.ALIGN_PARENT_END , RelativeLayout.TRUE);
                        break;
                    // Cases 4 and 6 centre vertically, so they clear both the top and bottom
                    // alignment before adding CENTER_VERTICAL.
                    case 4:
                        layoutParams.removeRule(RelativeLayout.ALIGN_PARENT_TOP);
                        layoutParams.removeRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                        layoutParams.addRule(RelativeLayout.CENTER_VERTICAL , RelativeLayout.TRUE);
                        layoutParams.removeRule(RelativeLayout.CENTER_HORIZONTAL);
                        layoutParams.removeRule(RelativeLayout.ALIGN_PARENT_END);
                        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_START , RelativeLayout.TRUE);

                        layoutParams1.removeRule(RelativeLayout.CENTER_HORIZONTAL);
                        layoutParams1.removeRule(RelativeLayout.ALIGN_PARENT_END);
                        layoutParams1.addRule(RelativeLayout.ALIGN_PARENT_START , RelativeLayout.TRUE);

                        layoutParams2.removeRule(RelativeLayout.CENTER_HORIZONTAL);
                        layoutParams2.removeRule(RelativeLayout.ALIGN_PARENT_END);
                        layoutParams2.addRule(RelativeLayout.ALIGN_PARENT_START , RelativeLayout.TRUE);
                        break;
                    // The centre cell uses CENTER_IN_PARENT for the container, clearing all six
                    // single-axis rules first. The icons are only centred horizontally.
                    case 5:
                        layoutParams.removeRule(RelativeLayout.ALIGN_PARENT_TOP);
                        layoutParams.removeRule(RelativeLayout.CENTER_VERTICAL);
                        layoutParams.removeRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                        layoutParams.removeRule(RelativeLayout.ALIGN_PARENT_START);
                        layoutParams.removeRule(RelativeLayout.CENTER_HORIZONTAL);
                        layoutParams.removeRule(RelativeLayout.ALIGN_PARENT_END);
                        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT , RelativeLayout.TRUE);

                        layoutParams1.removeRule(RelativeLayout.ALIGN_PARENT_START);
                        layoutParams1.removeRule(RelativeLayout.ALIGN_PARENT_END);
                        layoutParams1.addRule(RelativeLayout.CENTER_HORIZONTAL , RelativeLayout.TRUE);

                        layoutParams2.removeRule(RelativeLayout.ALIGN_PARENT_START);
                        layoutParams2.removeRule(RelativeLayout.ALIGN_PARENT_END);
                        layoutParams2.addRule(RelativeLayout.CENTER_HORIZONTAL , RelativeLayout.TRUE);
                        break;
                    case 6:
                        layoutParams.removeRule(RelativeLayout.ALIGN_PARENT_TOP);
                        layoutParams.removeRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                        layoutParams.addRule(RelativeLayout.CENTER_VERTICAL , RelativeLayout.TRUE);
                        layoutParams.removeRule(RelativeLayout.ALIGN_PARENT_START);
                        layoutParams.removeRule(RelativeLayout.CENTER_HORIZONTAL);
                        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_END , RelativeLayout.TRUE);

                        layoutParams1.removeRule(RelativeLayout.ALIGN_PARENT_START);
                        layoutParams1.removeRule(RelativeLayout.CENTER_HORIZONTAL);
                        layoutParams1.addRule(RelativeLayout.ALIGN_PARENT_END , RelativeLayout.TRUE);

                        layoutParams2.removeRule(RelativeLayout.ALIGN_PARENT_START);
                        layoutParams2.removeRule(RelativeLayout.CENTER_HORIZONTAL);
                        layoutParams2.addRule(RelativeLayout.ALIGN_PARENT_END , RelativeLayout.TRUE);
                        break;
                    // Cases 7 to 9 pin the container to the bottom, so they clear ALIGN_PARENT_TOP
                    // and CENTER_VERTICAL first.
                    case 7:
                        layoutParams.removeRule(RelativeLayout.ALIGN_PARENT_TOP);
                        layoutParams.removeRule(RelativeLayout.CENTER_VERTICAL);
                        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
                        layoutParams.removeRule(RelativeLayout.CENTER_HORIZONTAL);
                        layoutParams.removeRule(RelativeLayout.ALIGN_PARENT_END);
                        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_START, RelativeLayout.TRUE);

                        layoutParams1.removeRule(RelativeLayout.CENTER_HORIZONTAL);
                        layoutParams1.removeRule(RelativeLayout.ALIGN_PARENT_END);
                        layoutParams1.addRule(RelativeLayout.ALIGN_PARENT_START , RelativeLayout.TRUE);

                        layoutParams2.removeRule(RelativeLayout.CENTER_HORIZONTAL);
                        layoutParams2.removeRule(RelativeLayout.ALIGN_PARENT_END);
                        layoutParams2.addRule(RelativeLayout.ALIGN_PARENT_START , RelativeLayout.TRUE);
                        break;
                    case 8:
                        layoutParams.removeRule(RelativeLayout.ALIGN_PARENT_TOP);
                        layoutParams.removeRule(RelativeLayout.CENTER_VERTICAL);
                        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM , RelativeLayout.TRUE);
                        layoutParams.removeRule(RelativeLayout.ALIGN_PARENT_START);
                        layoutParams.removeRule(RelativeLayout.ALIGN_PARENT_END);
                        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL , RelativeLayout.TRUE);

                        layoutParams1.removeRule(RelativeLayout.ALIGN_PARENT_START);
                        layoutParams1.removeRule(RelativeLayout.ALIGN_PARENT_END);
                        layoutParams1.addRule(RelativeLayout.CENTER_HORIZONTAL , RelativeLayout.TRUE);

                        layoutParams2.removeRule(RelativeLayout.ALIGN_PARENT_START);
                        layoutParams2.removeRule(RelativeLayout.ALIGN_PARENT_END);
                        layoutParams2.addRule(RelativeLayout.CENTER_HORIZONTAL , RelativeLayout.TRUE);
                        break;
                    case 9:
                        layoutParams.removeRule(RelativeLayout.ALIGN_PARENT_TOP);
                        layoutParams.removeRule(RelativeLayout.CENTER_VERTICAL);
                        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM , RelativeLayout.TRUE);
                        layoutParams.removeRule(RelativeLayout.ALIGN_PARENT_START);
                        layoutParams.removeRule(RelativeLayout.CENTER_HORIZONTAL);
                        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_END , RelativeLayout.TRUE);

                        layoutParams1.removeRule(RelativeLayout.ALIGN_PARENT_START);
                        layoutParams1.removeRule(RelativeLayout.CENTER_HORIZONTAL);
                        layoutParams1.addRule(RelativeLayout.ALIGN_PARENT_END , RelativeLayout.TRUE);

                        layoutParams2.removeRule(RelativeLayout.ALIGN_PARENT_START);
                        layoutParams2.removeRule(RelativeLayout.CENTER_HORIZONTAL);
                        layoutParams2.addRule(RelativeLayout.ALIGN_PARENT_END , RelativeLayout.TRUE);
                        break;
                }
                ((ViewHolder)holder).rl_date_time.setLayoutParams(layoutParams);
                ((ViewHolder)holder).iv_date.setLayoutParams(layoutParams1);
                ((ViewHolder)holder).iv_time.setLayoutParams(layoutParams2);
            }else {
                ((ViewHolder)holder).rl_date_time.setVisibility(View.GONE);
            }
            // Default entries use a bundled drawable by resource ID. All others are decoded from
            // the content URI returned by getFileUri.
            if (ui.isDefault()){
                ((ViewHolder)holder).iv_img.setImageBitmap(BitmapFactory.decodeResource(context.getResources() , ui.getImageID()));
            }else {
                // If the data cannot be decoded, decodeStream returns null and the image view is
                // cleared.
                try (InputStream in = context.getContentResolver().openInputStream(ui.getFileUri())) {
                    // The stream from openInputStream is closed after decoding. It is decoded at full
                    // size on the UI thread during binding.
                    Bitmap bitmap = BitmapFactory.decodeStream(in);
                    ((ViewHolder)holder).iv_img.setImageBitmap(bitmap);
                }catch (Exception e)
                {
                    // A failure to open or decode is only printed. iv_img is not updated, so a
                    // recycled row keeps the bitmap of the item it showed before.
                    e.printStackTrace();
                }
            }
            ((ViewHolder)holder).tv_des.setText(ui.getImageDes());
            if (selectIndex == position)
            {
                SkinManager.get().setViewBackground(((ViewHolder)holder).rl_img , R.drawable.sp_v200_ui_photo);
            }
            else
                SkinManager.get().setViewBackground(((ViewHolder)holder).rl_img , R.drawable.sp_v200_ui_photo_normal);
            ((ViewHolder)holder).rl_ui.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    if (listener != null)
                        listener.onItemClick(position);
                }
            });
        }
    }

    @Override
    public int getItemCount()
    {
        // A null list counts as empty, so onBindViewHolder, which has no null check, is not called
        // in that case.
        return uis == null ? 0 : uis.size();
    }

    /**
     * The row's views are looked up once per inflated row so binding can reuse them. The casts
     * expect the item layout to declare these ids with these view types.
     */
    private class ViewHolder extends RecyclerView.ViewHolder
    {
        private RelativeLayout rl_ui;
        private RelativeLayout rl_img;
        private RoundedImageView iv_img;
        /**
         * This holds the date and time icons. Its layout params and the icons' params are
         * rewritten on each customisable bind.
         */
        private RelativeLayout rl_date_time;
        private ImageView iv_date;
        private ImageView iv_time;
        private TextView tv_des;


        public ViewHolder(View itemView)
        {
            super(itemView);
            rl_ui = (RelativeLayout) itemView.findViewById(R.id.rl_ui);
            rl_img = (RelativeLayout) itemView.findViewById(R.id.rl_img);
            iv_img = (RoundedImageView) itemView.findViewById(R.id.iv_img);
            rl_date_time = (RelativeLayout) itemView.findViewById(R.id.rl_date_time);
            iv_date = (ImageView) itemView.findViewById(R.id.iv_date);
            iv_time = (ImageView) itemView.findViewById(R.id.iv_time);
            tv_des = (TextView) itemView.findViewById(R.id.tv_des);
        }
    }

    /**
     * The receiver gets the bind-time position of a tapped row. The adapter does not move
     * selectIndex itself, so the receiver has to call setSelectIndex and notify the adapter to
     * move the highlight.
     */
    public interface ItemClickListener
    {
        void onItemClick(int position);

    }
}
