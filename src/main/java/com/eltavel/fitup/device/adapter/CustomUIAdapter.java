/*
 * Binds a list of CustomUiInfo entries to preview rows, each showing an image, a description and a
 * background that marks the row at selectIndex. onBindViewHolder handles two kinds of entry.
 * Entries with isDownload() true get their picture from ImageUtil.showGt3Image and never show the
 * date/time overlay. All other entries get a resource or content-URI bitmap and, when
 * isSupportCustom() is true, an overlay that getPosition() places and getColor() tints. Taps on a
 * row go to the ItemClickListener set through setListener, which receives the position the row was
 * bound at.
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

/**
 * The adapter is declared with the raw holder type, so every holder passed to onBindViewHolder is
 * cast to the inner ViewHolder; this works because onCreateViewHolder creates no other holder
 * type.
 */
public class CustomUIAdapter extends RecyclerView.Adapter {
    private final Context context;
    private String tag = "CustomUIAdapter";
    private final List<CustomUiInfo> uis;
    /**
     * Index of the highlighted row, compared with the bind position; it starts at 1, so the second
     * entry is highlighted until setSelectIndex changes it, and any value outside 0..size-1 leaves
     * every row on the normal background.
     */
    private int selectIndex = 1;

    /**
     * Only stores the index; rows already on screen keep their old background until they are bound
     * again, so the caller has to trigger a rebind, for example with notifyDataSetChanged, after
     * changing it.
     */
    public void setSelectIndex(int index) {
        selectIndex = index;
    }

    public int getSelectIndex() {
        return selectIndex;
    }

    public ItemClickListener getListener() {
        return listener;
    }

    public void setListener(ItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * May stay null; both click handlers in onBindViewHolder check for null, so taps do nothing
     * until setListener is called.
     */
    private ItemClickListener listener;

    /**
     * Keeps a reference to the caller's list rather than a copy, so later changes to it appear
     * only after the caller notifies the adapter; a null list gives zero rows through
     * getItemCount.
     */
    public CustomUIAdapter(Context context, List<CustomUiInfo> datas) {
        this.context = context;
        this.uis = datas;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with a null parent means the layout_* attributes on the item layout's root are
        // not turned into layout params, and the RecyclerView supplies its default params for the
        // row instead.
        View v = LayoutInflater.from(context).inflate(R.layout.view_custom_ui_item, null, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The list must still hold at least getItemCount() entries when this runs, because the
        // entry is fetched by the bound position without a bounds check.
        CustomUiInfo info = uis.get(position);

        // Downloaded entries skip the overlay, the color choice and the isDefault image branch;
        // the overlay is hidden explicitly because a recycled holder may still show it from a
        // custom entry.
        if (info.isDownload()) {
            ((ViewHolder) holder).rl_date_time.setVisibility(View.GONE);
            ImageUtil.showGt3Image(context, info.getImgPath(), ((ViewHolder) holder).iv_img);
            ((ViewHolder) holder).tv_des.setText(info.getImageDes());
            // Both branches set the background because holders are recycled; a holder highlighted
            // at one position must be reset when it is rebound to another.
            if (selectIndex == position) {
                SkinManager.get().setImageDrawable(((ViewHolder) holder).iv_bg, R.drawable.image_gt3_bg_2);
            } else {
                SkinManager.get().setImageDrawable(((ViewHolder) holder).iv_bg, R.drawable.image_gt3_bg_1);
            }
            ((ViewHolder) holder).rl_ui.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // position is captured from this bind, so the listener receives the index the
                    // row had when it was last bound; if items move without a rebind, the reported
                    // index is the old one.
                    if (listener != null) {
                        listener.onItemClick(position);
                    }
                }
            });

        } else {
            // Only custom-capable entries show the date/time overlay; the else branch hides it
            // again, because a recycled holder may still have it visible from an earlier entry.
            if (info.isSupportCustom()) {
                ((ViewHolder) holder).rl_date_time.setVisibility(View.VISIBLE);
                // A color value of 0 selects the black date and time icons, and any other value
                // selects the other pair; the bitmaps are decoded from resources again on every
                // bind.
                if (info.getColor() == 0) {
                    ((ViewHolder) holder).iv_date.setImageBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.img_date_black));
                    ((ViewHolder) holder).iv_time.setImageBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.img_time_black));
                } else {
                    ((ViewHolder) holder).iv_date.setImageBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.img_date));
                    ((ViewHolder) holder).iv_time.setImageBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.img_time));
                }

                // The existing params of the overlay and both icons are edited in place and set
                // back after the switch; the casts require each of these views to sit inside a
                // RelativeLayout in the item layout.
                RelativeLayout.LayoutParams lpDateTime = (RelativeLayout.LayoutParams) ((ViewHolder) holder).rl_date_time.getLayoutParams();
                RelativeLayout.LayoutParams lpDate = (RelativeLayout.LayoutParams) ((ViewHolder) holder).iv_date.getLayoutParams();
                RelativeLayout.LayoutParams lpTime = (RelativeLayout.LayoutParams) ((ViewHolder) holder).iv_time.getLayoutParams();
                // getPosition() picks a cell on a 3x3 grid, numbered row by row: 1-3 along the
                // top, 4-6 across the vertical centre and 7-9 along the bottom, each row running
                // start, centre, end. For example, 6 gives the overlay CENTER_VERTICAL plus
                // ALIGN_PARENT_END and gives both icons ALIGN_PARENT_END. Each case removes the
                // competing rules it lists before adding its own, because the params object
                // carries rules from the previous bind. A value outside 1..9 matches no case and
                // keeps whatever rules the holder already had.
                switch (info.getPosition()) {
                    case 1:
                        lpDateTime.removeRule(RelativeLayout.CENTER_VERTICAL);
                        lpDateTime.removeRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                        lpDateTime.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
                        lpDateTime.removeRule(RelativeLayout.CENTER_HORIZONTAL);
                        lpDateTime.removeRule(RelativeLayout.ALIGN_PARENT_END);
                        lpDateTime.addRule(RelativeLayout.ALIGN_PARENT_START, RelativeLayout.TRUE);

                        // The date and time icons are aligned to the same horizontal side as the
                        // overlay, so in case 1 both icons line up at the start edge inside it.
                        lpDate.removeRule(RelativeLayout.CENTER_HORIZONTAL);
                        lpDate.removeRule(RelativeLayout.ALIGN_PARENT_END);
                        lpDate.addRule(RelativeLayout.ALIGN_PARENT_START, RelativeLayout.TRUE);

                        lpTime.removeRule(RelativeLayout.CENTER_HORIZONTAL);
                        lpTime.removeRule(RelativeLayout.ALIGN_PARENT_END);
                        lpTime.addRule(RelativeLayout.ALIGN_PARENT_START, RelativeLayout.TRUE);
                        break;
                    case 2:
                        lpDateTime.removeRule(RelativeLayout.CENTER_VERTICAL);
                        lpDateTime.removeRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                        lpDateTime.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
                        lpDateTime.removeRule(RelativeLayout.ALIGN_PARENT_START);
                        lpDateTime.removeRule(RelativeLayout.ALIGN_PARENT_END);
                        lpDateTime.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);

                        lpDate.removeRule(RelativeLayout.ALIGN_PARENT_START);
                        lpDate.removeRule(RelativeLayout.ALIGN_PARENT_END);
                        lpDate.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);

                        lpTime.removeRule(RelativeLayout.ALIGN_PARENT_START);
                        lpTime.removeRule(RelativeLayout.ALIGN_PARENT_END);
                        lpTime.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
                        break;
                    case 3:
                        lpDateTime.removeRule(RelativeLayout.CENTER_VERTICAL);
                        lpDateTime.removeRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                        lpDateTime.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
                        lpDateTime.removeRule(RelativeLayout.ALIGN_PARENT_START);
                        lpDateTime.removeRule(RelativeLayout.CENTER_HORIZONTAL);
                        lpDateTime.addRule(RelativeLayout.ALIGN_PARENT_END, RelativeLayout.TRUE);

                        lpDate.removeRule(RelativeLayout.ALIGN_PARENT_START);
                        lpDate.removeRule(RelativeLayout.CENTER_HORIZONTAL);
                        lpDate.addRule(RelativeLayout.ALIGN_PARENT_END, RelativeLayout.TRUE);

                        lpTime.removeRule(RelativeLayout.ALIGN_PARENT_START);
                        lpTime.removeRule(RelativeLayout.CENTER_HORIZONTAL);
                        lpTime.addRule(RelativeLayout.ALIGN_PARENT_END, RelativeLayout.TRUE);
                        break;
                    case 4:
                        // Cases 4-6 use CENTER_VERTICAL, so they first drop the top and bottom
                        // alignments that cases 1-3 and 7-9 add.
                        lpDateTime.removeRule(RelativeLayout.ALIGN_PARENT_TOP);
                        lpDateTime.removeRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                        lpDateTime.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
                        lpDateTime.removeRule(RelativeLayout.CENTER_HORIZONTAL);

                        lpDateTime.removeRule(RelativeLayout.ALIGN_PARENT_END);
                        lpDateTime.addRule(RelativeLayout.ALIGN_PARENT_START, RelativeLayout.TRUE);

                        lpDate.removeRule(RelativeLayout.CENTER_HORIZONTAL);
                        lpDate.removeRule(RelativeLayout.ALIGN_PARENT_END);
                        lpDate.addRule(RelativeLayout.ALIGN_PARENT_START, RelativeLayout.TRUE);

                        lpTime.removeRule(RelativeLayout.CENTER_HORIZONTAL);
                        lpTime.removeRule(RelativeLayout.ALIGN_PARENT_END);
                        lpTime.addRule(RelativeLayout.ALIGN_PARENT_START, RelativeLayout.TRUE);
                        break;
                    case 5:
                        // CENTER_IN_PARENT covers both axes, so case 5 removes all six vertical
                        // and horizontal alignments listed here before adding it.
                        lpDateTime.removeRule(RelativeLayout.ALIGN_PARENT_TOP);
                        lpDateTime.removeRule(RelativeLayout.CENTER_VERTICAL);
                        lpDateTime.removeRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                        lpDateTime.removeRule(RelativeLayout.ALIGN_PARENT_START);
                        lpDateTime.removeRule(RelativeLayout.CENTER_HORIZONTAL);
                        lpDateTime.removeRule(RelativeLayout.ALIGN_PARENT_END);
                        lpDateTime.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);

                        lpDate.removeRule(RelativeLayout.ALIGN_PARENT_START);
                        lpDate.removeRule(RelativeLayout.ALIGN_PARENT_END);
                        lpDate.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);

                        lpTime.removeRule(RelativeLayout.ALIGN_PARENT_START);
                        lpTime.removeRule(RelativeLayout.ALIGN_PARENT_END);
                        lpTime.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
                        break;
                    case 6:
                        lpDateTime.removeRule(RelativeLayout.ALIGN_PARENT_TOP);
                        lpDateTime.removeRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                        lpDateTime.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
                        lpDateTime.removeRule(RelativeLayout.ALIGN_PARENT_START);
                        lpDateTime.removeRule(RelativeLayout.CENTER_HORIZONTAL);
                        lpDateTime.addRule(RelativeLayout.ALIGN_PARENT_END, RelativeLayout.TRUE);

                        lpDate.removeRule(RelativeLayout.ALIGN_PARENT_START);
                        lpDate.removeRule(RelativeLayout.CENTER_HORIZONTAL);
                        lpDate.addRule(RelativeLayout.ALIGN_PARENT_END, RelativeLayout.TRUE);

                        lpTime.removeRule(RelativeLayout.ALIGN_PARENT_START);
                        lpTime.removeRule(RelativeLayout.CENTER_HORIZONTAL);
                        lpTime.addRule(RelativeLayout.ALIGN_PARENT_END, RelativeLayout.TRUE);
                        break;
                    case 7:
                        lpDateTime.removeRule(RelativeLayout.ALIGN_PARENT_TOP);
                        lpDateTime.removeRule(RelativeLayout.CENTER_VERTICAL);
                        lpDateTime.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
                        lpDateTime.removeRule(RelativeLayout.CENTER_HORIZONTAL);
                        lpDateTime.removeRule(RelativeLayout.ALIGN_PARENT_END);
                        lpDateTime.addRule(RelativeLayout.ALIGN_PARENT_START, RelativeLayout.TRUE);

                        lpDate.removeRule(RelativeLayout.CENTER_HORIZONTAL);
                        lpDate.removeRule(RelativeLayout.ALIGN_PARENT_END);
                        lpDate.addRule(RelativeLayout.ALIGN_PARENT_START, RelativeLayout.TRUE);

                        lpTime.removeRule(RelativeLayout.CENTER_HORIZONTAL);
                        lpTime.removeRule(RelativeLayout.ALIGN_PARENT_END);
                        lpTime.addRule(RelativeLayout.ALIGN_PARENT_START, RelativeLayout.TRUE);
                        break;
                    case 8:
                        lpDateTime.removeRule(RelativeLayout.ALIGN_PARENT_TOP);
                        lpDateTime.removeRule(RelativeLayout.CENTER_VERTICAL);
                        lpDateTime.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
                        lpDateTime.removeRule(RelativeLayout.ALIGN_PARENT_START);
                        lpDateTime.removeRule(RelativeLayout.ALIGN_PARENT_END);
                        lpDateTime.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);

                        lpDate.removeRule(RelativeLayout.ALIGN_PARENT_START);
                        lpDate.removeRule(RelativeLayout.ALIGN_PARENT_END);
                        lpDate.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);

                        lpTime.removeRule(RelativeLayout.ALIGN_PARENT_START);
                        lpTime.removeRule(RelativeLayout.ALIGN_PARENT_END);
                        lpTime.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
                        break;
                    case 9:
                        lpDateTime.removeRule(RelativeLayout.ALIGN_PARENT_TOP);
                        lpDateTime.removeRule(RelativeLayout.CENTER_VERTICAL);
                        lpDateTime.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
                        lpDateTime.removeRule(RelativeLayout.ALIGN_PARENT_START);
                        lpDateTime.removeRule(RelativeLayout.CENTER_HORIZONTAL);
                        lpDateTime.addRule(RelativeLayout.ALIGN_PARENT_END, RelativeLayout.TRUE);

                        lpDate.removeRule(RelativeLayout.ALIGN_PARENT_START);
                        lpDate.removeRule(RelativeLayout.CENTER_HORIZONTAL);
                        lpDate.addRule(RelativeLayout.ALIGN_PARENT_END, RelativeLayout.TRUE);

                        lpTime.removeRule(RelativeLayout.ALIGN_PARENT_START);
                        lpTime.removeRule(RelativeLayout.CENTER_HORIZONTAL);
                        lpTime.addRule(RelativeLayout.ALIGN_PARENT_END, RelativeLayout.TRUE);
                        break;
                }
                ((ViewHolder) holder).rl_date_time.setLayoutParams(lpDateTime);
                ((ViewHolder) holder).iv_date.setLayoutParams(lpDate);
                ((ViewHolder) holder).iv_time.setLayoutParams(lpTime);
            } else {
                ((ViewHolder) holder).rl_date_time.setVisibility(View.GONE);
            }
            // Entries with isDefault() true decode the drawable given by getImageID(); all others
            // read their picture through the content resolver from getFileUri().
            if (info.isDefault()) {
                ((ViewHolder) holder).iv_img.setImageBitmap(BitmapFactory.decodeResource(context.getResources(), info.getImageID()));
            } else {
                // If opening or decoding fails, the stack trace is printed and iv_img keeps the
                // bitmap from the holder's previous bind. The input stream is closed after decoding.
                try (InputStream is = context.getContentResolver().openInputStream(info.getFileUri())) {
                    ((ViewHolder) holder).iv_img.setImageBitmap(BitmapFactory.decodeStream(is));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            ((ViewHolder) holder).tv_des.setText(info.getImageDes());
            // As in the downloaded branch, the highlight is chosen by comparing selectIndex with
            // the bind position.
            if (selectIndex == position) {
                SkinManager.get().setImageDrawable(((ViewHolder) holder).iv_bg, R.drawable.image_gt3_bg_2);
            } else {
                SkinManager.get().setImageDrawable(((ViewHolder) holder).iv_bg, R.drawable.image_gt3_bg_1);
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
        // A null list counts as zero rows, so onBindViewHolder is never called while uis is null.
        return uis == null ? 0 : uis.size();
    }


    /**
     * Looks up the item's views once, when the holder is created, so each bind reuses the
     * references; each cast requires the view with that id in the item layout to be of the
     * declared type.
     */
    private class ViewHolder extends RecyclerView.ViewHolder {
        private final RelativeLayout rl_ui;
        private final ImageView iv_bg;
        private final RoundedImageView iv_img;
        private final RelativeLayout rl_date_time;
        private final ImageView iv_date;
        private final ImageView iv_time;
        private final TextView tv_des;

        public ViewHolder(View view) {
            super(view);
            rl_ui = (RelativeLayout) view.findViewById(R.id.rl_ui);
            iv_bg = (ImageView) view.findViewById(R.id.iv_bg);
            iv_img = (RoundedImageView) view.findViewById(R.id.iv_img);
            rl_date_time = (RelativeLayout) view.findViewById(R.id.rl_date_time);
            iv_date = (ImageView) view.findViewById(R.id.iv_date);
            iv_time = (ImageView) view.findViewById(R.id.iv_time);
            tv_des = (TextView) view.findViewById(R.id.tv_des);
        }

    }

    /**
     * Called with the adapter position of a tapped row, from both the downloaded branch and the
     * local-image branch of onBindViewHolder.
     */
    public interface ItemClickListener {
        void onItemClick(int pos);
    }
}
