/*
 * Shows a grid of face photos followed by one extra cell for adding a photo, and reports taps,
 * deletions and long presses to a ClickListener. getItemCount adds that trailing cell unless the
 * list holds exactly 42 entries. onBindViewHolder treats every position at or past the list size,
 * and every position when the list is null, as the add cell. Default entries show a resource image
 * with a date/time overlay placed by getPosition(); other entries load a local file and show a
 * delete button when canDelete is set. selectIndex and canDelete are read only while binding, so
 * changes to them take effect only when rows are bound again.
 */
package com.eltavel.fitup.device.adapter;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.eltavel.fitup.R;
import com.eltavel.fitup.device.model.CustomUiInfo;
import com.eltavel.fitup.utils.ImageUtil;
import com.eltavel.fitup.utils.ScreenUtil;
import com.eltavel.fitup.widget.RoundedImageView;
import com.wind.me.xskinloader.SkinManager;

import java.util.List;

/**
 * Declared with the raw holder type; every holder in onBindViewHolder is cast to MyHolder, which
 * is the only type onCreateViewHolder creates.
 */
public class CustomUiPhotoAdapter extends RecyclerView.Adapter {

    private List<CustomUiInfo> infos;
    private Context context;
    private ClickListener listener;
    /**
     * Starts at 0, so the first entry is framed as selected until setSelectIndex changes it; the
     * add cell never gets the selected frame, because both add-cell branches set the normal
     * background.
     */
    private int selectIndex = 0;
    /**
     * Switches non-default entries between delete mode (button shown, 12dp padding) and normal
     * mode (button hidden, 4dp padding); its current value is also what onLongClick reports to the
     * listener.
     */
    private boolean canDelete;
    public CustomUiPhotoAdapter(Context context, List<CustomUiInfo> infos){
        this.context = context;
        this.infos = infos;
    }

    public void setListener(ClickListener listener) {
        this.listener = listener;
    }

    /**
     * Only stores the index; the caller must rebind the rows for the frame to move.
     */
    public void setSelectIndex(int selectIndex){
        this.selectIndex = selectIndex;
    }

    public boolean isCanDelete() {
        return canDelete;
    }

    /**
     * Only stores the flag; rows on screen keep their padding and delete button until they are
     * rebound.
     */
    public void setCanDelete(boolean canDelete) {
        this.canDelete = canDelete;
    }

    public int getSelectIndex(){
        return selectIndex;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Passing the parent with attachToRoot false lets the root's layout_* attributes become
        // its layout params while leaving the attaching to the RecyclerView.
        return new MyHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.view_custom_ui_photo_item,parent,false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // With a null list, getItemCount reports one item and the outer else binds it as the add
        // cell.
        if (infos != null){
        // Positions past the last entry are the trailing add cell; for example, with 3 entries
        // getItemCount is 4 and position 3 takes the else branch.
        if (position < infos.size()) {
            CustomUiInfo info = infos.get(position);
            // Default entries never show the delete button, even with canDelete set, and always
            // keep the 4dp padding.
            if (info.isDefault()) {
                ((MyHolder) holder).ib_delete.setVisibility(View.GONE);
                int padding = ScreenUtil.dip2px(context, 4f);
                ((MyHolder) holder).rl_img.setPadding(padding, padding, padding, padding);
                ((MyHolder) holder).iv_img.setImageBitmap(BitmapFactory.decodeResource(context.getResources(), info.getImageID()));
                ((MyHolder) holder).rl_date_time.setVisibility(View.VISIBLE);
                // A color value of 0 selects the black date and time icons; any other value
                // selects the other pair.
                if (info.getColor() == 0) {
                    ((MyHolder) holder).iv_date.setImageBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.img_date_black));
                    ((MyHolder) holder).iv_time.setImageBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.img_time_black));
                } else {
                    ((MyHolder) holder).iv_date.setImageBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.img_date));
                    ((MyHolder) holder).iv_time.setImageBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.img_time));
                }

                RelativeLayout.LayoutParams lpDateTime = (RelativeLayout.LayoutParams) ((MyHolder) holder).rl_date_time.getLayoutParams();
                RelativeLayout.LayoutParams lpDate = (RelativeLayout.LayoutParams) ((MyHolder) holder).iv_date.getLayoutParams();
                RelativeLayout.LayoutParams lpTime = (RelativeLayout.LayoutParams) ((MyHolder) holder).iv_time.getLayoutParams();
                // Every placement rule is removed first, CENTER_IN_PARENT included, so no rule
                // from a recycled holder's earlier entry reaches the switch, and each case only
                // has to add its own rules.
                lpDateTime.removeRule(RelativeLayout.ALIGN_PARENT_TOP);
                lpDateTime.removeRule(RelativeLayout.CENTER_VERTICAL);
                lpDateTime.removeRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                lpDateTime.removeRule(RelativeLayout.ALIGN_PARENT_START);
                lpDateTime.removeRule(RelativeLayout.CENTER_HORIZONTAL);
                lpDateTime.removeRule(RelativeLayout.ALIGN_PARENT_END);
                lpDateTime.removeRule(RelativeLayout.CENTER_IN_PARENT);

                lpDate.removeRule(RelativeLayout.ALIGN_PARENT_START);
                lpDate.removeRule(RelativeLayout.ALIGN_PARENT_END);
                lpDate.removeRule(RelativeLayout.CENTER_HORIZONTAL);
                lpTime.removeRule(RelativeLayout.ALIGN_PARENT_START);
                lpTime.removeRule(RelativeLayout.ALIGN_PARENT_END);
                lpTime.removeRule(RelativeLayout.CENTER_HORIZONTAL);
                // Same 3x3 grid as the list adapter: 1-3 along the top, 4-6 across the vertical
                // centre, 7-9 along the bottom, running start, centre, end. For example, 8 gives
                // ALIGN_PARENT_BOTTOM plus CENTER_HORIZONTAL, with both icons centred; a value
                // outside 1..9 leaves all three views with no placement rule.
                switch (info.getPosition()) {
                    case 1:
                        lpDateTime.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
                        lpDateTime.addRule(RelativeLayout.ALIGN_PARENT_START, RelativeLayout.TRUE);

                        lpDate.addRule(RelativeLayout.ALIGN_PARENT_START, RelativeLayout.TRUE);
                        lpTime.addRule(RelativeLayout.ALIGN_PARENT_START, RelativeLayout.TRUE);
                        break;
                    case 2:
                        lpDateTime.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
                        lpDateTime.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);

                         lpDate.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
                        lpTime.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
                        break;
                    case 3:
                        lpDateTime.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
                        lpDateTime.addRule(RelativeLayout.ALIGN_PARENT_END, RelativeLayout.TRUE);

                        lpDate.addRule(RelativeLayout.ALIGN_PARENT_END, RelativeLayout.TRUE);
                        lpTime.addRule(RelativeLayout.ALIGN_PARENT_END, RelativeLayout.TRUE);
                        break;
                    case 4:
                        lpDateTime.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
                        lpDateTime.addRule(RelativeLayout.ALIGN_PARENT_START, RelativeLayout.TRUE);

                        lpDate.addRule(RelativeLayout.ALIGN_PARENT_START, RelativeLayout.TRUE);
                        lpTime.addRule(RelativeLayout.ALIGN_PARENT_START, RelativeLayout.TRUE);
                        break;
                    case 5:
                        lpDateTime.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);

                        lpDate.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
                        lpTime.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
                        break;
                    case 6:
                        lpDateTime.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
                        lpDateTime.addRule(RelativeLayout.ALIGN_PARENT_END, RelativeLayout.TRUE);

                        lpDate.addRule(RelativeLayout.ALIGN_PARENT_END, RelativeLayout.TRUE);
                        lpTime.addRule(RelativeLayout.ALIGN_PARENT_END, RelativeLayout.TRUE);
                        break;
                    case 7:
                        lpDateTime.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
                        lpDateTime.addRule(RelativeLayout.ALIGN_PARENT_START, RelativeLayout.TRUE);

                        lpDate.addRule(RelativeLayout.ALIGN_PARENT_START, RelativeLayout.TRUE);
                        lpTime.addRule(RelativeLayout.ALIGN_PARENT_START, RelativeLayout.TRUE);
                        break;
                    case 8:
                        lpDateTime.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
                        lpDateTime.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);

                        lpDate.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
                        lpTime.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
                        break;
                    case 9:
                        lpDateTime.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
                        lpDateTime.addRule(RelativeLayout.ALIGN_PARENT_END, RelativeLayout.TRUE);

                        lpDate.addRule(RelativeLayout.ALIGN_PARENT_END, RelativeLayout.TRUE);
                        lpTime.addRule(RelativeLayout.ALIGN_PARENT_END, RelativeLayout.TRUE);
                        break;
                }
                ((MyHolder) holder).rl_date_time.setLayoutParams(lpDateTime);
                ((MyHolder) holder).iv_date.setLayoutParams(lpDate);
                ((MyHolder) holder).iv_time.setLayoutParams(lpTime);
            } else {
                // In delete mode the 12dp padding shrinks the image inside rl_img while the delete
                // button is visible; the else branch restores 4dp, because a recycled holder may
                // carry the larger padding.
                if (canDelete) {
                    ((MyHolder) holder).ib_delete.setVisibility(View.VISIBLE);
                    int padding = ScreenUtil.dip2px(context, 12f);
                    ((MyHolder) holder).rl_img.setPadding(padding, padding, padding, padding);
                } else {
                    ((MyHolder) holder).ib_delete.setVisibility(View.GONE);
                    int padding = ScreenUtil.dip2px(context, 4f);
                    ((MyHolder) holder).rl_img.setPadding(padding, padding, padding, padding);
                }
                ((MyHolder) holder).ib_delete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The delete handler is set whether or not the button is visible, and it
                        // reports the position of this bind.
                        if (listener != null) {
                            listener.onDelete(position);
                        }
                    }
                });
                ((MyHolder) holder).rl_date_time.setVisibility(View.GONE);
                ImageUtil.loadLocalImage(context, "file://" + info.getFileUri(), ((MyHolder) holder).iv_img);
            }
            // Selection is shown by swapping rl_img's background; the non-selected case must be
            // set too, because holders are recycled.
            if (position == selectIndex) {
                SkinManager.get().setViewBackground(((MyHolder) holder).rl_img, R.drawable.sp_ui_photo);
            } else {
                SkinManager.get().setViewBackground(((MyHolder) holder).rl_img, R.drawable.sp_ui_photo_normal);
            }
            ((MyHolder) holder).rl_ui.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        // false marks a tap on an existing entry rather than on the add cell.
                        listener.onClick(false, position);
                    }
                }
            });
            ((MyHolder) holder).rl_ui.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    if (listener != null) {
                        listener.onLongClick(canDelete);
                    }
                    // Returning true consumes the long press, so the ordinary click handler does
                    // not also fire when the finger lifts.
                    return true;
                }
            });
        } else {
            ((MyHolder) holder).ib_delete.setVisibility(View.GONE);
            // Trailing add cell when the list is non-null: no delete button, 4dp padding, the add
            // image and the normal background, with the overlay hidden in case the holder last
            // showed a default entry.
            int padding = ScreenUtil.dip2px(context, 4f);
            ((MyHolder) holder).rl_img.setPadding(padding, padding, padding, padding);
            SkinManager.get().setImageDrawable(((MyHolder) holder).iv_img, R.drawable.img_photo_add);
            ((MyHolder) holder).rl_date_time.setVisibility(View.GONE);
            SkinManager.get().setViewBackground(((MyHolder) holder).rl_img, R.drawable.sp_ui_photo_normal);
            ((MyHolder) holder).rl_ui.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        // true marks the add cell; here position equals infos.size().
                        listener.onClick(true, position);
                    }
                }
            });
            ((MyHolder) holder).rl_ui.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    if (listener != null) {
                        listener.onLongClick(canDelete);
                    }
                    return true;
                }
            });
        }

    }else {
            ((MyHolder) holder).ib_delete.setVisibility(View.GONE);
            // Null-list add cell; since getItemCount returns 1 in this case, position is 0 here.
            int padding = ScreenUtil.dip2px(context, 4f);
            ((MyHolder) holder).rl_img.setPadding(padding, padding, padding, padding);
            SkinManager.get().setImageDrawable(((MyHolder) holder).iv_img, R.drawable.img_photo_add);
            ((MyHolder) holder).rl_date_time.setVisibility(View.GONE);
            SkinManager.get().setViewBackground(((MyHolder) holder).rl_img, R.drawable.sp_ui_photo_normal);
            ((MyHolder) holder).rl_ui.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        listener.onClick(true, position);
                    }
                }
            });
    }

    }

    @Override
    public int getItemCount() {
        if (infos == null) {
            // A null list still yields one item, the add cell, so the user can add the first
            // photo.
            return 1;
        } else {
            int num = infos.size();
            // The add cell disappears only at exactly 42 entries. For example, 41 entries give 42
            // items, with the add cell last, and 42 entries give 42 items and no add cell; any
            // other size gives size + 1.
            return num == 42 ? num : num + 1;
        }
    }

    /**
     * Caches the item's views once per holder; each cast requires the view with that id in the
     * item layout to be of the declared type.
     */
    private class MyHolder extends RecyclerView.ViewHolder {

        private final RelativeLayout rl_ui;
        private final ImageButton ib_delete;
        private final RelativeLayout rl_img;
        private final RoundedImageView iv_img;
        private final RelativeLayout rl_date_time;
        private final ImageView iv_date;
        private final ImageView iv_time;

        public MyHolder(View view) {
            super(view);
            rl_ui = (RelativeLayout) view.findViewById(R.id.rl_ui);
            ib_delete = (ImageButton) view.findViewById(R.id.ib_delete);
            rl_img = (RelativeLayout) view.findViewById(R.id.rl_img);
            iv_img = (RoundedImageView) view.findViewById(R.id.iv_img);
            rl_date_time = (RelativeLayout) view.findViewById(R.id.rl_date_time);
            iv_date = (ImageView) view.findViewById(R.id.iv_date);
            iv_time = (ImageView) view.findViewById(R.id.iv_time);
        }
    }

    /**
     * isAdd in onClick is true only for the add cell; onDelete receives the position of a
     * non-default entry; onLongClick receives the adapter's canDelete value at the moment of the
     * press, not a position.
     */
    public interface ClickListener {
        void onClick(boolean isAdd, int pos);

        void onDelete(int pos);

        void onLongClick(boolean canDelete);
    }
}
