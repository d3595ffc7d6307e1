/*
 * Binds each CustomUiInfo entry into a card that shows an image, a description and a background
 * drawable marking the card at selectIndex. Some cards also show an overlay of date and time
 * images placed by a 1 to 9 position code. Downloaded entries load their image from a path through
 * ImageUtil and hide the overlay. Other entries may show the overlay and load their image either
 * from a drawable resource or from a content URI. A tap anywhere on a card reports its position to
 * the ItemClickListener, and the highlight moves only after the caller calls setSelectIndex and
 * rebinds.
 */
package com.eltavel.fitup.device.adapter;

import android.content.Context;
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

public class GT5UIAdapter extends RecyclerView.Adapter {

    private String tag = "CustomUIAdapter";
    private final Context context;
    private final List<CustomUiInfo> uis;
    /**
     * Starts at 1, so the second card is highlighted until the caller changes it; a value outside
     * 0..size-1 highlights no card.
     */
    private int selectIndex = 1;
    private ItemClickListener listener;

    public interface ItemClickListener{
        void onItemClick(int position);
    }

    public void setSelectIndex(int selectIndex) {
        // Only stores the index; cards already bound keep their background drawable until they are
        // rebound.
        this.selectIndex = selectIndex;
    }

    public int getSelectIndex(){
        return selectIndex;
    }

    public ItemClickListener getListener() {
        return listener;
    }

    public void setListener(ItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * The list is kept by reference and read again on every bind and count, so any change the
     * caller makes to it shows only after the adapter is notified.
     */
    public GT5UIAdapter(Context context, List<CustomUiInfo> uis) {
        this.context = context;
        this.uis = uis;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every view type inflates the same item layout, so one holder class serves all cards.
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.view_gt5_ui_item, null, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The get is safe here because getItemCount returns 0 for a null list, so this method is
        // reached only for positions below the list size.
        CustomUiInfo info = uis.get(position);
        // Downloaded entries take a short path, with no overlay and no position rules. The overlay
        // must be hidden explicitly because a recycled holder may have shown it for a custom entry
        // in an earlier bind.
        if (info.isDownload()){
            ((ViewHolder) holder).rl_date_time.setVisibility(View.GONE);
            // The image comes from a path handed to ImageUtil, not from a resource id or URI as in
            // the other branch.
            ImageUtil.showGt3Image(context, info.getImgPath(), ((ViewHolder) holder).iv_img);
            ((ViewHolder) holder).tv_des.setText(info.getImageDes());
            // The background is set on every bind, not only for the selected card, so a recycled
            // holder never keeps the highlight from its earlier position.
            if (selectIndex == position) {
                SkinManager.get().setImageDrawable(((ViewHolder) holder).iv_bg, R.drawable.image_gt5_bg_2);
            }else {
                SkinManager.get().setImageDrawable(((ViewHolder) holder).iv_bg, R.drawable.image_gt5_bg_1);
            }
            ((ViewHolder) holder).rl_ui.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position captured at bind time is reported. Unlike DownloadUIAdapter,
                    // the listener is attached even to the selected card, so tapping it again also
                    // fires.
                    if (listener != null) {
                        listener.onItemClick(position);
                    }
                }
            });
        }else {
            // Only entries that support customising get the date and time overlay; the others hide
            // it for the same recycling reason as above.
            if (info.isSupportCustom()){
                ((ViewHolder) holder).rl_date_time.setVisibility(View.VISIBLE);
                // A getColor() of exactly 0 picks the black date and time drawables, and any other
                // value, including negatives, picks the plain ones.
                if (info.getColor() == 0) {
                    ((ViewHolder) holder).iv_date.setImageBitmap(BitmapFactory.decodeResource(context.getResources(),R.drawable.img_date_black));
                    ((ViewHolder) holder).iv_time.setImageBitmap(BitmapFactory.decodeResource(context.getResources(),R.drawable.img_time_black));
                } else {
                    ((ViewHolder) holder).iv_date.setImageBitmap(BitmapFactory.decodeResource(context.getResources(),R.drawable.img_date));
                    ((ViewHolder) holder).iv_time.setImageBitmap(BitmapFactory.decodeResource(context.getResources(),R.drawable.img_time));
                }
                // These params are mutated in place and then set back below. A recycled holder
                // still carries the rules from its last bind, so each case removes the rules that
                // would conflict with the one it adds on the same axis.
                RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams) ((ViewHolder)holder).rl_date_time.getLayoutParams();
                RelativeLayout.LayoutParams param1 = (RelativeLayout.LayoutParams) ((ViewHolder)holder).iv_date.getLayoutParams();
                RelativeLayout.LayoutParams param2 = (RelativeLayout.LayoutParams) ((ViewHolder)holder).iv_time.getLayoutParams();
                // The codes form a 3x3 grid read row by row: 1 top-start, 2 top-center, 3 top-end,
                // 4 middle-start, 5 center, 6 middle-end, 7 bottom-start, 8 bottom-center, 9
                // bottom-end. Any other value matches no case, so the params keep whatever rules
                // they already had.
                switch (info.getPosition()) {
                    // Code 1: the block gets TOP plus START, with CENTER_VERTICAL, BOTTOM,
                    // CENTER_HORIZONTAL and END removed first.
                    case 1:
                        param.removeRule(RelativeLayout.CENTER_VERTICAL);
                        param.removeRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                        param.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
                        param.removeRule(RelativeLayout.CENTER_HORIZONTAL);
                        param.removeRule(RelativeLayout.ALIGN_PARENT_END);
                        param.addRule(RelativeLayout.ALIGN_PARENT_START, RelativeLayout.TRUE);

                        // The date and time images get only a horizontal rule matching the block's
                        // column, so both line up on the same side as the block. Their vertical
                        // order is left to the layout.
                        param1.removeRule(RelativeLayout.CENTER_HORIZONTAL);
                        param1.removeRule(RelativeLayout.ALIGN_PARENT_END);
                        param1.addRule(RelativeLayout.ALIGN_PARENT_START, RelativeLayout.TRUE);
                        param2.removeRule(RelativeLayout.CENTER_HORIZONTAL);
                        param2.removeRule(RelativeLayout.ALIGN_PARENT_END);
                        param2.addRule(RelativeLayout.ALIGN_PARENT_START, RelativeLayout.TRUE);
                        break;
                    // Code 2: the block is at the top and centred horizontally, and both images
                    // are centred inside it.
                    case 2:
                        param.removeRule(RelativeLayout.CENTER_VERTICAL);
                        param.removeRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                        param.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
                        param.removeRule(RelativeLayout.ALIGN_PARENT_START);
                        param.removeRule(RelativeLayout.ALIGN_PARENT_END);
                        param.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);

                        param1.removeRule(RelativeLayout.ALIGN_PARENT_START);
                        param1.removeRule(RelativeLayout.ALIGN_PARENT_END);
                        param1.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
                        param2.removeRule(RelativeLayout.ALIGN_PARENT_START);
                        param2.removeRule(RelativeLayout.ALIGN_PARENT_END);
                        param2.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
                        break;
                    // Code 3: the block is at the top, aligned to the end edge, and both images
                    // are aligned to its end edge.
                    case 3:
                        param.removeRule(RelativeLayout.CENTER_VERTICAL);
                        param.removeRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                        param.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
                        param.removeRule(RelativeLayout.ALIGN_PARENT_START);
                        param.removeRule(RelativeLayout.CENTER_HORIZONTAL);
                        param.addRule(RelativeLayout.ALIGN_PARENT_END, RelativeLayout.TRUE);

                        param1.removeRule(RelativeLayout.ALIGN_PARENT_START);
                        param1.removeRule(RelativeLayout.CENTER_HORIZONTAL);
                        param1.addRule(RelativeLayout.ALIGN_PARENT_END, RelativeLayout.TRUE);
                        param2.removeRule(RelativeLayout.ALIGN_PARENT_START);
                        param2.removeRule(RelativeLayout.CENTER_HORIZONTAL);
                        param2.addRule(RelativeLayout.ALIGN_PARENT_END, RelativeLayout.TRUE);
                        break;
                    // Code 4: CENTER_VERTICAL replaces TOP or BOTTOM, so the block sits at mid
                    // height on the start edge.
                    case 4:
                        param.removeRule(RelativeLayout.ALIGN_PARENT_TOP);
                        param.removeRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                        param.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
                        param.removeRule(RelativeLayout.CENTER_HORIZONTAL);
                        param.removeRule(RelativeLayout.ALIGN_PARENT_END);
                        param.addRule(RelativeLayout.ALIGN_PARENT_START, RelativeLayout.TRUE);

                        param1.removeRule(RelativeLayout.CENTER_HORIZONTAL);
                        param1.removeRule(RelativeLayout.ALIGN_PARENT_END);
                        param1.addRule(RelativeLayout.ALIGN_PARENT_START, RelativeLayout.TRUE);
                        param2.removeRule(RelativeLayout.CENTER_HORIZONTAL);
                        param2.removeRule(RelativeLayout.ALIGN_PARENT_END);
                        param2.addRule(RelativeLayout.ALIGN_PARENT_START, RelativeLayout.TRUE);
                        break;
                    // Code 5 removes all six vertical and horizontal rules, because
                    // CENTER_IN_PARENT covers both axes at once.
                    case 5:
                        param.removeRule(RelativeLayout.ALIGN_PARENT_TOP);
                        param.removeRule(RelativeLayout.CENTER_VERTICAL);
                        param.removeRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                        param.removeRule(RelativeLayout.ALIGN_PARENT_START);
                        param.removeRule(RelativeLayout.CENTER_HORIZONTAL);
                        param.removeRule(RelativeLayout.ALIGN_PARENT_END);
                        param.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);

                        // The images are centred horizontally, matching the centred block.
                        param1.removeRule(RelativeLayout.ALIGN_PARENT_START);
                        param1.removeRule(RelativeLayout.ALIGN_PARENT_END);
                        param1.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
                        param2.removeRule(RelativeLayout.ALIGN_PARENT_START);
                        param2.removeRule(RelativeLayout.ALIGN_PARENT_END);
                        param2.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
                        break;
                    // Code 6: mid height on the end edge, the mirror of code 4.
                    case 6:
                        param.removeRule(RelativeLayout.ALIGN_PARENT_TOP);
                        param.removeRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                        param.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
                        param.removeRule(RelativeLayout.ALIGN_PARENT_START);
                        param.removeRule(RelativeLayout.CENTER_HORIZONTAL);
                        param.addRule(RelativeLayout.ALIGN_PARENT_END, RelativeLayout.TRUE);

                        param1.removeRule(RelativeLayout.ALIGN_PARENT_START);
                        param1.removeRule(RelativeLayout.CENTER_HORIZONTAL);
                        param1.addRule(RelativeLayout.ALIGN_PARENT_END, RelativeLayout.TRUE);
                        param2.removeRule(RelativeLayout.ALIGN_PARENT_START);
                        param2.removeRule(RelativeLayout.CENTER_HORIZONTAL);
                        param2.addRule(RelativeLayout.ALIGN_PARENT_END, RelativeLayout.TRUE);
                        break;
                    // Code 7: BOTTOM replaces TOP or CENTER_VERTICAL, and the block sits on the
                    // start edge.
                    case 7:
                        param.removeRule(RelativeLayout.ALIGN_PARENT_TOP);
                        param.removeRule(RelativeLayout.CENTER_VERTICAL);
                        param.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
                        param.removeRule(RelativeLayout.CENTER_HORIZONTAL);
                        param.removeRule(RelativeLayout.ALIGN_PARENT_END);
                        param.addRule(RelativeLayout.ALIGN_PARENT_START, RelativeLayout.TRUE);

                        param1.removeRule(RelativeLayout.CENTER_HORIZONTAL);
                        param1.removeRule(RelativeLayout.ALIGN_PARENT_END);
                        param1.addRule(RelativeLayout.ALIGN_PARENT_START, RelativeLayout.TRUE);
                        param2.removeRule(RelativeLayout.CENTER_HORIZONTAL);
                        param2.removeRule(RelativeLayout.ALIGN_PARENT_END);
                        param2.addRule(RelativeLayout.ALIGN_PARENT_START, RelativeLayout.TRUE);
                        break;
                    // Code 8: bottom row, centred horizontally, with both images centred too.
                    case 8:
                        param.removeRule(RelativeLayout.ALIGN_PARENT_TOP);
                        param.removeRule(RelativeLayout.CENTER_VERTICAL);
                        param.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
                        param.removeRule(RelativeLayout.ALIGN_PARENT_START);
                        param.removeRule(RelativeLayout.ALIGN_PARENT_END);
                        param.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);

                        param1.removeRule(RelativeLayout.ALIGN_PARENT_START);
                        param1.removeRule(RelativeLayout.ALIGN_PARENT_END);
                        param1.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
                        param2.removeRule(RelativeLayout.ALIGN_PARENT_START);
                        param2.removeRule(RelativeLayout.ALIGN_PARENT_END);
                        param2.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
                        break;
                    // Code 9: bottom row on the end edge; for example, a card bound earlier with
                    // code 1 loses TOP and START here and gains BOTTOM and END.
                    case 9:
                        param.removeRule(RelativeLayout.ALIGN_PARENT_TOP);
                        param.removeRule(RelativeLayout.CENTER_VERTICAL);
                        param.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
                        param.removeRule(RelativeLayout.ALIGN_PARENT_START);
                        param.removeRule(RelativeLayout.CENTER_HORIZONTAL);
                        param.addRule(RelativeLayout.ALIGN_PARENT_END, RelativeLayout.TRUE);

                        param1.removeRule(RelativeLayout.ALIGN_PARENT_START);
                        param1.removeRule(RelativeLayout.CENTER_HORIZONTAL);
                        param1.addRule(RelativeLayout.ALIGN_PARENT_END, RelativeLayout.TRUE);
                        param2.removeRule(RelativeLayout.ALIGN_PARENT_START);
                        param2.removeRule(RelativeLayout.CENTER_HORIZONTAL);
                        param2.addRule(RelativeLayout.ALIGN_PARENT_END, RelativeLayout.TRUE);
                        break;
                }
                ((ViewHolder)holder).rl_date_time.setLayoutParams(param);
                ((ViewHolder)holder).iv_date.setLayoutParams(param1);
                ((ViewHolder)holder).iv_time.setLayoutParams(param2);
            }else {
                ((ViewHolder)holder).rl_date_time.setVisibility(View.GONE);
            }

            // isDefault entries use a bundled drawable chosen by getImageID; all other
            // non-downloaded entries read their picture from a content URI.
            if (info.isDefault()) {
                ((ViewHolder)holder).iv_img.setImageBitmap(BitmapFactory.decodeResource(context.getResources(), info.getImageID()));
            } else {
                // The try-with-resources closes the stream once decoding ends. If opening or
                // decoding throws, the trace is printed and iv_img keeps whatever bitmap it showed
                // before this bind.
                try (InputStream in = context.getContentResolver().openInputStream(info.getFileUri())) {
                    ((ViewHolder)holder).iv_img.setImageBitmap(BitmapFactory.decodeStream(in));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            ((ViewHolder) holder).tv_des.setText(info.getImageDes());
            // Same highlight rule as the downloaded branch: bg_2 for the card at selectIndex and
            // bg_1 for every other card.
            if (selectIndex == position) {
                SkinManager.get().setImageDrawable(((ViewHolder) holder).iv_bg, R.drawable.image_gt5_bg_2);
            }else {
                SkinManager.get().setImageDrawable(((ViewHolder) holder).iv_bg, R.drawable.image_gt5_bg_1);
            }
            ((ViewHolder) holder).rl_ui.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // As in the downloaded branch, the tap reports the position from this bind and
                    // is dropped when no listener is set.
                    if (listener != null) {
                        listener.onItemClick(position);
                    }
                }
            });
        }


    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, which keeps uis.get in onBindViewHolder from being reached
        // with a null list.
        return uis == null ? 0 : uis.size();
    }

    /**
     * Caches the card's child views once per inflated item, so binding avoids repeated lookups.
     */
    private class ViewHolder extends RecyclerView.ViewHolder {
        private RelativeLayout rl_ui;
        private ImageView iv_bg;
        /**
         * The entry's main image is shown in the project's RoundedImageView widget.
         */
        private RoundedImageView iv_img;
        /**
         * Container for the date and time images. Its visibility and position rules are rewritten
         * on every non-downloaded bind.
         */
        private RelativeLayout rl_date_time;
        private ImageView iv_date;
        private ImageView iv_time;
        private TextView tv_des;

        public ViewHolder(View itemView) {
            super(itemView);
            rl_ui = itemView.findViewById(R.id.rl_ui);
            iv_bg = itemView.findViewById(R.id.iv_bg);
            iv_img = itemView.findViewById(R.id.iv_img);
            rl_date_time = itemView.findViewById(R.id.rl_date_time);
            iv_date = itemView.findViewById(R.id.iv_date);
            iv_time = itemView.findViewById(R.id.iv_time);
            tv_des = itemView.findViewById(R.id.tv_des);
        }
    }


}
