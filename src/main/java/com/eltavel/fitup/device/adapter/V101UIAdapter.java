/*
 * Binds CustomUiInfo entries to RecyclerView tiles, each with an image, a description and, for
 * some preset entries, a date/time overlay placed at one of nine spots. Downloaded entries load
 * their image from a path through ImageUtil. Preset entries decode either a bundled resource or a
 * content URI. The tile at selectIndex gets the highlighted background, and a click on a tile
 * reports its position to the ItemClickListener. Changing selectIndex does not rebind anything, so
 * callers refresh the adapter afterwards.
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

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.eltavel.fitup.R;
import com.eltavel.fitup.device.model.CustomUiInfo;
import com.eltavel.fitup.utils.ImageUtil;
import com.eltavel.fitup.widget.RoundedImageView;
import com.wind.me.xskinloader.SkinManager;

import java.io.InputStream;
import java.util.List;

public class V101UIAdapter extends RecyclerView.Adapter {

    /**
     * Used to inflate tiles, decode resources and open content URIs.
     */
    private final Context context;
    private final List<CustomUiInfo> uis;
    private String tag = "V101UIAdapter";
    /**
     * Starts at 1, so the second entry is highlighted until the caller changes it; -1 or any
     * out-of-range value leaves every tile unhighlighted.
     */
    private int selectIndex = 1;

    private ItemClickListener listener;

    public V101UIAdapter(Context context, List<CustomUiInfo> uis) {
        this.context = context;
        this.uis = uis;
    }

    public void setSelectIndex(int selectIndex) {
        this.selectIndex = selectIndex;
    }

    public int getSelectIndex() {
        return selectIndex;
    }

    /**
     * Receives the adapter position of a clicked tile; the listener is optional, and clicks are
     * ignored while it is null.
     */
    public interface ItemClickListener {

        void onItemClick(int pos);
    }

    public ItemClickListener getListener() {
        return listener;
    }

    public void setListener(ItemClickListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Each tile is inflated from view_v101_ui_item using the context given to the constructor.
        View view = LayoutInflater.from(context).inflate(R.layout.view_v101_ui_item, null, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        // Both branches set the overlay visibility, description, background and click listener on
        // every bind, because holders are recycled between entries.
        CustomUiInfo info = uis.get(position);
        // Downloaded entries always hide the date/time overlay, and the image comes from the
        // stored path through ImageUtil rather than being decoded here.
        if (info.isDownload()) {//下载的图片
            ((ViewHolder) holder).rl_date_time.setVisibility(View.GONE);

            ImageUtil.showV101Image(context, info.getImgPath(), ((ViewHolder) holder).iv_img);
            ((ViewHolder) holder).tv_des.setText(info.getImageDes());
            // Only the entry at selectIndex gets sp_v101_ui_photo; every other entry gets the
            // normal drawable, which also clears a highlight left on a recycled holder.
            if (selectIndex == position) {
                SkinManager.get().setViewBackground(((ViewHolder) holder).rl_img, R.drawable.sp_v101_ui_photo);
            } else {
                SkinManager.get().setViewBackground(((ViewHolder) holder).rl_img, R.drawable.sp_v101_ui_photo_normal);
            }

            ((ViewHolder) holder).rl_ui.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The position captured at bind time is what the listener receives on click.
                    if (listener != null) {
                        listener.onItemClick(position);
                    }
                }
            });

        } else {
            //预置图片
            if (info.isSupportCustom()) {
                ((ViewHolder) holder).rl_date_time.setVisibility(View.VISIBLE);
                // These are the live layout params of the overlay block and the time image; the
                // switch edits them in place, and they are set back afterwards.
                RelativeLayout.LayoutParams dateLayoutParam = (RelativeLayout.LayoutParams) ((ViewHolder) holder).rl_date_time.getLayoutParams();
                RelativeLayout.LayoutParams timeLayoutParam = (RelativeLayout.LayoutParams) ((ViewHolder) holder).iv_time.getLayoutParams();
                //添加ruler
                switch (info.getPosition()) {
                    // getPosition() picks a cell of a 3×3 grid read row by row: 1–3 put the date
                    // block at the top, 4–6 centre it vertically, 7–9 put it at the bottom,
                    // cycling through the start, centre and end columns, and the time image takes
                    // the same column. Each case first removes the other two rules on each axis
                    // from the set top/centre-vertical/bottom and start/centre-horizontal/end,
                    // then adds its own. addRule with -1 passes RelativeLayout.TRUE. A value
                    // outside 1–9 changes no rule.
                    case 1:
                        dateLayoutParam.removeRule(RelativeLayout.CENTER_VERTICAL);
                        dateLayoutParam.removeRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                        dateLayoutParam.addRule(RelativeLayout.ALIGN_PARENT_TOP, -1);
                        dateLayoutParam.removeRule(RelativeLayout.CENTER_HORIZONTAL);
                        dateLayoutParam.removeRule(RelativeLayout.ALIGN_PARENT_END);
                        dateLayoutParam.addRule(RelativeLayout.ALIGN_PARENT_START, -1);
                        timeLayoutParam.removeRule(RelativeLayout.CENTER_HORIZONTAL);
                        timeLayoutParam.removeRule(RelativeLayout.ALIGN_PARENT_END);
                        timeLayoutParam.addRule(RelativeLayout.ALIGN_PARENT_START, -1);
                        break;
                    // Example: position 2 puts the date block on the top edge, centred
                    // horizontally, with the time image centred in the same column.
                    case 2:
                        dateLayoutParam.removeRule(RelativeLayout.CENTER_VERTICAL);
                        dateLayoutParam.removeRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                        dateLayoutParam.addRule(RelativeLayout.ALIGN_PARENT_TOP, -1);
                        dateLayoutParam.removeRule(RelativeLayout.ALIGN_PARENT_START);
                        dateLayoutParam.removeRule(RelativeLayout.ALIGN_PARENT_END);
                        dateLayoutParam.addRule(RelativeLayout.CENTER_HORIZONTAL, -1);
                        timeLayoutParam.removeRule(RelativeLayout.ALIGN_PARENT_START);
                        timeLayoutParam.removeRule(RelativeLayout.ALIGN_PARENT_END);
                        timeLayoutParam.addRule(RelativeLayout.CENTER_HORIZONTAL, -1);
                        break;
                    case 3:
                        dateLayoutParam.removeRule(RelativeLayout.CENTER_VERTICAL);
                        dateLayoutParam.removeRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                        dateLayoutParam.addRule(RelativeLayout.ALIGN_PARENT_TOP, -1);
                        dateLayoutParam.removeRule(RelativeLayout.ALIGN_PARENT_START);
                        dateLayoutParam.removeRule(RelativeLayout.CENTER_HORIZONTAL);
                        dateLayoutParam.addRule(RelativeLayout.ALIGN_PARENT_END, -1);
                        timeLayoutParam.removeRule(RelativeLayout.ALIGN_PARENT_START);
                        timeLayoutParam.removeRule(RelativeLayout.CENTER_HORIZONTAL);
                        timeLayoutParam.addRule(RelativeLayout.ALIGN_PARENT_END, -1);
                        break;
                    // Position 4 centres the block vertically against the start edge.
                    case 4:
                        dateLayoutParam.removeRule(RelativeLayout.ALIGN_PARENT_TOP);
                        dateLayoutParam.removeRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                        dateLayoutParam.addRule(RelativeLayout.CENTER_VERTICAL, -1);
                        dateLayoutParam.removeRule(RelativeLayout.CENTER_HORIZONTAL);
                        dateLayoutParam.removeRule(RelativeLayout.ALIGN_PARENT_END);
                        dateLayoutParam.addRule(RelativeLayout.ALIGN_PARENT_START, -1);
                        timeLayoutParam.removeRule(RelativeLayout.CENTER_HORIZONTAL);
                        timeLayoutParam.removeRule(RelativeLayout.ALIGN_PARENT_END);
                        timeLayoutParam.addRule(RelativeLayout.ALIGN_PARENT_START, -1);
                        break;
                    case 5:
                        dateLayoutParam.removeRule(RelativeLayout.ALIGN_PARENT_TOP);
                        dateLayoutParam.removeRule(RelativeLayout.CENTER_VERTICAL);
                        dateLayoutParam.removeRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                        dateLayoutParam.removeRule(RelativeLayout.ALIGN_PARENT_START);
                        dateLayoutParam.removeRule(RelativeLayout.CENTER_HORIZONTAL);
                        dateLayoutParam.removeRule(RelativeLayout.ALIGN_PARENT_END);
                        // Position 5 clears all six edge and centre rules and uses a single
                        // CENTER_IN_PARENT for the date block, while the time image is only
                        // centred horizontally.
                        dateLayoutParam.addRule(RelativeLayout.CENTER_IN_PARENT, -1);
                        timeLayoutParam.removeRule(RelativeLayout.ALIGN_PARENT_START);
                        timeLayoutParam.removeRule(RelativeLayout.ALIGN_PARENT_END);
                        timeLayoutParam.addRule(RelativeLayout.CENTER_HORIZONTAL, -1);
                        break;
                    case 6:
                        dateLayoutParam.removeRule(RelativeLayout.ALIGN_PARENT_TOP);
                        dateLayoutParam.removeRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                        dateLayoutParam.addRule(RelativeLayout.CENTER_VERTICAL, -1);
                        dateLayoutParam.removeRule(RelativeLayout.ALIGN_PARENT_START);
                        dateLayoutParam.removeRule(RelativeLayout.CENTER_HORIZONTAL);
                        dateLayoutParam.addRule(RelativeLayout.ALIGN_PARENT_END, -1);
                        timeLayoutParam.removeRule(RelativeLayout.ALIGN_PARENT_START);
                        timeLayoutParam.removeRule(RelativeLayout.CENTER_HORIZONTAL);
                        timeLayoutParam.addRule(RelativeLayout.ALIGN_PARENT_END, -1);
                        break;
                    // Positions 7–9 pin the date block to the bottom edge; 7 also aligns both
                    // views to the start.
                    case 7:
                        dateLayoutParam.removeRule(RelativeLayout.ALIGN_PARENT_TOP);
                        dateLayoutParam.removeRule(RelativeLayout.CENTER_VERTICAL);
                        dateLayoutParam.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, -1);
                        dateLayoutParam.removeRule(RelativeLayout.CENTER_HORIZONTAL);
                        dateLayoutParam.removeRule(RelativeLayout.ALIGN_PARENT_END);
                        dateLayoutParam.addRule(RelativeLayout.ALIGN_PARENT_START, -1);
                        timeLayoutParam.removeRule(RelativeLayout.CENTER_HORIZONTAL);
                        timeLayoutParam.removeRule(RelativeLayout.ALIGN_PARENT_END);
                        timeLayoutParam.addRule(RelativeLayout.ALIGN_PARENT_START, -1);
                        break;
                    case 8:
                        dateLayoutParam.removeRule(RelativeLayout.ALIGN_PARENT_TOP);
                        dateLayoutParam.removeRule(RelativeLayout.CENTER_VERTICAL);
                        dateLayoutParam.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, -1);
                        dateLayoutParam.removeRule(RelativeLayout.ALIGN_PARENT_START);
                        dateLayoutParam.removeRule(RelativeLayout.ALIGN_PARENT_END);
                        dateLayoutParam.addRule(RelativeLayout.CENTER_HORIZONTAL, -1);
                        timeLayoutParam.removeRule(RelativeLayout.ALIGN_PARENT_START);
                        timeLayoutParam.removeRule(RelativeLayout.ALIGN_PARENT_END);
                        timeLayoutParam.addRule(RelativeLayout.CENTER_HORIZONTAL, -1);
                        break;
                    // Position 9 is the bottom-end corner for the block, with the time image also
                    // at the end.
                    case 9:
                        dateLayoutParam.removeRule(RelativeLayout.ALIGN_PARENT_TOP);
                        dateLayoutParam.removeRule(RelativeLayout.CENTER_VERTICAL);
                        dateLayoutParam.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, -1);
                        dateLayoutParam.removeRule(RelativeLayout.ALIGN_PARENT_START);
                        dateLayoutParam.removeRule(RelativeLayout.CENTER_HORIZONTAL);
                        dateLayoutParam.addRule(RelativeLayout.ALIGN_PARENT_END, -1);
                        timeLayoutParam.removeRule(RelativeLayout.ALIGN_PARENT_START);
                        timeLayoutParam.removeRule(RelativeLayout.CENTER_HORIZONTAL);
                        timeLayoutParam.addRule(RelativeLayout.ALIGN_PARENT_END, -1);
                        break;
                }
                ((ViewHolder) holder).rl_date_time.setLayoutParams(dateLayoutParam);
                ((ViewHolder) holder).iv_time.setLayoutParams(timeLayoutParam);

            } else {
                ((ViewHolder) holder).rl_date_time.setVisibility(View.GONE);

            }

            // isDefault entries use a bundled drawable ID; other preset entries read their image
            // from a content URI.
            if (info.isDefault()) {
                ((ViewHolder) holder).iv_img.setImageBitmap(BitmapFactory.decodeResource(context.getResources(), info.getImageID()));
            } else {
                // try-with-resources closes the stream after decoding. If opening or decoding
                // throws, the stack trace is printed and no new bitmap is set for this bind.
                try (InputStream in = context.getContentResolver().openInputStream(info.getFileUri())) {
                    ((ViewHolder) holder).iv_img.setImageBitmap(BitmapFactory.decodeStream(in));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            ((ViewHolder) holder).tv_des.setText(info.getImageDes());
            // The highlight rule is the same as for downloaded entries, so selection looks the
            // same whichever way the image was loaded.
            if (selectIndex == position) {
                SkinManager.get().setViewBackground(((ViewHolder) holder).rl_img, R.drawable.sp_v101_ui_photo);
            } else {
                SkinManager.get().setViewBackground(((ViewHolder) holder).rl_img, R.drawable.sp_v101_ui_photo_normal);
            }

            ((ViewHolder) holder).rl_ui.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        listener.onItemClick(position);
                    }
                }
            });
        }


    }

    @Override
    public int getItemCount() {

        // A null list yields no tiles instead of throwing.
        return uis == null ? 0 : uis.size();
    }

    /**
     * Caches one tile's views: rl_ui takes clicks, rl_img carries the selection background, iv_img
     * and tv_des show the image and description, and rl_date_time with iv_time form the positioned
     * overlay.
     */
    private class ViewHolder extends RecyclerView.ViewHolder {
        private final RoundedImageView iv_img;
        private final ImageView iv_time;
        private final RelativeLayout rl_ui;
        private final RelativeLayout rl_img;
        private final RelativeLayout rl_date_time;
        private final TextView tv_des;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            rl_ui = itemView.findViewById(R.id.rl_ui);
            rl_img = itemView.findViewById(R.id.rl_img);
            iv_img = itemView.findViewById(R.id.iv_img);
            rl_date_time = itemView.findViewById(R.id.rl_date_time);
            iv_time = itemView.findViewById(R.id.iv_time);
            tv_des = itemView.findViewById(R.id.tv_des);
        }
    }
}
