/*
 * Feeds a RecyclerView grid of photo cells: one cell per CustomUiInfo entry plus a trailing add
 * cell, all bound from a single item layout held in MyHolder. Entries flagged as default draw a
 * bundled bitmap with a date/time overlay placed on a 3×3 grid. Other entries load an image file
 * and may show a delete button. The selectIndex and canDelete fields are set from outside and read
 * on every bind, so a change appears only once the affected items are bound again. Taps, long
 * presses and delete presses are forwarded to the ClickListener along with the position captured
 * at bind time.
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

public class GT5UiPhotoAdapter extends RecyclerView.Adapter {
    /**
     * Used for dp-to-pixel conversion and resource decoding during binding.
     */
    private Context context;
    /**
     * Entries in display order; may be null, in which case the grid shows only the add cell. The
     * list is read directly on each bind, so the caller must notify the adapter after changing it.
     */
    private List<CustomUiInfo> infos;
    /**
     * When true, non-default entries show the delete button with a wider inset, and long presses
     * report true to the listener.
     */
    private boolean canDelete;
    /**
     * Adapter position drawn with the selected background; starts at the first cell.
     */
    private int selectIndex = 0;

    private ClickListener listener;

    public GT5UiPhotoAdapter(Context context, List<CustomUiInfo> infos) {
        this.context = context;
        this.infos = infos;
    }

    public void setListener(ClickListener listener) {
        this.listener = listener;
    }

    /**
     * Stores the index only; nothing is rebound here, so the caller must refresh the old and new
     * positions for the highlight to move.
     */
    public void setSelectIndex(int selectIndex) {
        this.selectIndex = selectIndex;
    }

    public boolean isCanDelete() {
        return canDelete;
    }

    public void setCanDelete(boolean canDelete) {
        this.canDelete = canDelete;
    }

    public int getSelectIndex() {
        return selectIndex;
    }

    /**
     * There is one view type, so every cell, the add cell included, comes from the same layout and
     * is reconfigured on each bind. Passing parent with attachToRoot false applies the layout's
     * own size attributes and leaves attaching the view to the RecyclerView.
     */
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new MyHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.view_gt5_ui_photo_item, parent, false));
    }

    /**
     * Chooses among three kinds of cell: a real entry (position inside the list), the trailing add
     * cell (position equal to the list size) and the lone add cell when the list is null. Visual
     * properties set in one branch are set again in the others because holders are recycled
     * between them.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        if (null != infos) {
            // For a list of 3 entries, positions 0–2 land here and position 3 falls to the
            // add-cell branch below.
            if (position < infos.size()) {
                CustomUiInfo info = infos.get(position);
                // Default entries never show the delete button, whatever canDelete is, and use a
                // bundled resource image instead of a file.
                if (info.isDefault()) {
                    ((MyHolder) holder).ib_delete.setVisibility(View.GONE);

                    int padding = ScreenUtil.dip2px(context, 4);
                    ((MyHolder) holder).rl_img.setPadding(padding, padding, padding, padding);
                    ((MyHolder) holder).iv_img.setImageBitmap(BitmapFactory.decodeResource(context.getResources(), info.getImageID()));
                    (((MyHolder) holder).rl_date_time).setVisibility(View.VISIBLE);
                    // A color value of 0 selects the black date and time images; any other value
                    // selects the plain ones.
                    if (info.getColor() == 0) {
                        (((MyHolder) holder).iv_date).setImageBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.img_date_black));
                        (((MyHolder) holder).iv_time).setImageBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.img_time_black));
                    } else {
                        (((MyHolder) holder).iv_date).setImageBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.img_date));
                        (((MyHolder) holder).iv_time).setImageBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.img_time));
                    }

                    // These are the views' live parameter objects, so the rule edits below change
                    // them in place; setLayoutParams afterwards requests a new layout pass.
                    RelativeLayout.LayoutParams paramsDateTime = (RelativeLayout.LayoutParams) (((MyHolder) holder).rl_date_time).getLayoutParams();
                    RelativeLayout.LayoutParams paramsDate = (RelativeLayout.LayoutParams) (((MyHolder) holder).iv_date).getLayoutParams();
                    RelativeLayout.LayoutParams paramsTime = (RelativeLayout.LayoutParams) (((MyHolder) holder).iv_time).getLayoutParams();

                    // Clears every alignment a previous bind may have left on a recycled holder;
                    // without this, a holder first bound with position 1 and later with 9 would
                    // carry both top and bottom alignment.
                    paramsDateTime.removeRule(RelativeLayout.ALIGN_PARENT_TOP);
                    paramsDateTime.removeRule(RelativeLayout.CENTER_VERTICAL);
                    paramsDateTime.removeRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                    paramsDateTime.removeRule(RelativeLayout.ALIGN_PARENT_START);
                    paramsDateTime.removeRule(RelativeLayout.CENTER_HORIZONTAL);
                    paramsDateTime.removeRule(RelativeLayout.ALIGN_PARENT_END);
                    paramsDateTime.removeRule(RelativeLayout.CENTER_IN_PARENT);
                    paramsDate.removeRule(RelativeLayout.ALIGN_PARENT_START);
                    paramsDate.removeRule(RelativeLayout.ALIGN_PARENT_END);
                    paramsDate.removeRule(RelativeLayout.CENTER_HORIZONTAL);
                    paramsTime.removeRule(RelativeLayout.ALIGN_PARENT_START);
                    paramsTime.removeRule(RelativeLayout.ALIGN_PARENT_END);
                    paramsTime.removeRule(RelativeLayout.CENTER_HORIZONTAL);

                    // Positions 1–9 map to a 3×3 grid read row by row: 1–3 top, 4–6 vertical
                    // centre and 7–9 bottom, each row ordered start, centre, end. The date and
                    // time images get the same horizontal rule so they line up with the side the
                    // overlay sits on.
                    switch (info.getPosition()) {
                        case 1:
                            paramsDateTime.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
                            paramsDateTime.addRule(RelativeLayout.ALIGN_PARENT_START, RelativeLayout.TRUE);
                            paramsDate.addRule(RelativeLayout.ALIGN_PARENT_START, RelativeLayout.TRUE);
                            paramsTime.addRule(RelativeLayout.ALIGN_PARENT_START, RelativeLayout.TRUE);
                            break;
                        case 2:
                            paramsDateTime.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
                            paramsDateTime.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
                            paramsDate.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
                            paramsTime.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
                            break;
                        case 3:
                            paramsDateTime.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
                            paramsDateTime.addRule(RelativeLayout.ALIGN_PARENT_END, RelativeLayout.TRUE);
                            paramsDate.addRule(RelativeLayout.ALIGN_PARENT_END, RelativeLayout.TRUE);
                            paramsTime.addRule(RelativeLayout.ALIGN_PARENT_END, RelativeLayout.TRUE);
                            break;
                        case 4:
                            paramsDateTime.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
                            paramsDateTime.addRule(RelativeLayout.ALIGN_PARENT_START, RelativeLayout.TRUE);
                            paramsDate.addRule(RelativeLayout.ALIGN_PARENT_START, RelativeLayout.TRUE);
                            paramsTime.addRule(RelativeLayout.ALIGN_PARENT_START, RelativeLayout.TRUE);
                            break;
                        case 5:
                            // The centre cell uses CENTER_IN_PARENT instead of separate vertical
                            // and horizontal rules.
                            paramsDateTime.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
                            paramsDate.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
                            paramsTime.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
                            break;
                        case 6:
                            paramsDateTime.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
                            paramsDateTime.addRule(RelativeLayout.ALIGN_PARENT_END, RelativeLayout.TRUE);
                            paramsDate.addRule(RelativeLayout.ALIGN_PARENT_END, RelativeLayout.TRUE);
                            paramsTime.addRule(RelativeLayout.ALIGN_PARENT_END, RelativeLayout.TRUE);
                            break;
                        case 7:
                            paramsDateTime.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
                            paramsDateTime.addRule(RelativeLayout.ALIGN_PARENT_START, RelativeLayout.TRUE);
                            paramsDate.addRule(RelativeLayout.ALIGN_PARENT_START, RelativeLayout.TRUE);
                            paramsTime.addRule(RelativeLayout.ALIGN_PARENT_START, RelativeLayout.TRUE);
                            break;
                        case 8:
                            paramsDateTime.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
                            paramsDateTime.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
                            paramsDate.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
                            paramsTime.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
                            break;
                        case 9:
                            paramsDateTime.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
                            paramsDateTime.addRule(RelativeLayout.ALIGN_PARENT_END, RelativeLayout.TRUE);
                            paramsDate.addRule(RelativeLayout.ALIGN_PARENT_END, RelativeLayout.TRUE);
                            paramsTime.addRule(RelativeLayout.ALIGN_PARENT_END, RelativeLayout.TRUE);
                            break;
                        // Any other value adds no rule, so after the clearing above the overlay
                        // falls back to RelativeLayout's top-start placement.
                        default:
                            break;
                    }
                    (((MyHolder) holder).rl_date_time).setLayoutParams(paramsDateTime);
                    (((MyHolder) holder).iv_date).setLayoutParams(paramsDate);
                    (((MyHolder) holder).iv_time).setLayoutParams(paramsTime);
                } else {
                    // Delete mode widens the image inset from 4dp to 12dp while the button is
                    // visible.
                    if (canDelete) {
                        ((MyHolder) holder).ib_delete.setVisibility(View.VISIBLE);
                        int padding = ScreenUtil.dip2px(context, 12);
                        ((MyHolder) holder).rl_img.setPadding(padding, padding, padding, padding);
                    } else {
                        ((MyHolder) holder).ib_delete.setVisibility(View.GONE);
                        int padding = ScreenUtil.dip2px(context, 4);
                        ((MyHolder) holder).rl_img.setPadding(padding, padding, padding, padding);
                    }
                    ((MyHolder) holder).ib_delete.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (null != listener) {
                                // Reports the position captured at bind time, not one looked up at
                                // click time.
                                listener.onDelete(position);
                            }
                        }
                    });
                    (((MyHolder) holder).rl_date_time).setVisibility(View.GONE);

                    //加载图片
                    ImageUtil.loadLocalImage(context, "file://" + info.getFileUri(), ((MyHolder) holder).iv_img);
                }
                //选中状态的ui
                if (position == selectIndex) {
                    // Both backgrounds go through SkinManager so the selected and normal frames
                    // follow the active skin.
                    SkinManager.get().setViewBackground(((MyHolder) holder).rl_img, R.drawable.sp_ui_photo);
                } else {
                    SkinManager.get().setViewBackground(((MyHolder) holder).rl_img, R.drawable.sp_ui_photo_normal);
                }

                (((MyHolder) holder).rl_ui).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (null != listener) {
                            // false marks this as a real entry rather than the add cell.
                            listener.onClick(false, position);
                        }
                    }
                });
                (((MyHolder) holder).rl_ui).setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        if (null != listener) {
                            listener.onLongClick(canDelete);
                        }
                        // Returning true consumes the long press, so the tap listener does not
                        // also fire when it ends.
                        return true;
                    }
                });
            } else {
                ((MyHolder) holder).ib_delete.setVisibility(View.GONE);

                // Trailing add cell: same 4dp inset as a default entry, no overlay, and the normal
                // background even if selectIndex equals this position.
                int padding = ScreenUtil.dip2px(context, 4);
                ((MyHolder) holder).rl_img.setPadding(padding, padding, padding, padding);
                SkinManager.get().setImageDrawable(((MyHolder) holder).iv_img, R.drawable.img_photo_add);
                (((MyHolder) holder).rl_date_time).setVisibility(View.GONE);

                SkinManager.get().setViewBackground(((MyHolder) holder).rl_img, R.drawable.sp_ui_photo_normal);

                (((MyHolder) holder).rl_ui).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (null != listener) {
                            // true tells the listener the add cell was tapped; position equals the
                            // list size here.
                            listener.onClick(true, position);
                        }
                    }
                });
                (((MyHolder) holder).rl_ui).setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        if (null != listener) {
                            listener.onLongClick(canDelete);
                        }
                        return true;
                    }
                });
            }
        } else {
            ((MyHolder) holder).ib_delete.setVisibility(View.GONE);

            // With no list there is exactly one cell, at position 0, and only a tap listener is
            // attached.
            int padding = ScreenUtil.dip2px(context, 4);
            ((MyHolder) holder).rl_img.setPadding(padding, padding, padding, padding);
            SkinManager.get().setImageDrawable(((MyHolder) holder).iv_img, R.drawable.img_photo_add);
            (((MyHolder) holder).rl_date_time).setVisibility(View.GONE);

            SkinManager.get().setViewBackground(((MyHolder) holder).rl_img, R.drawable.sp_ui_photo_normal);

            (((MyHolder) holder).rl_ui).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (null != listener) {
                        listener.onClick(true, position);
                    }
                }
            });
        }
    }

    /**
     * Adds one cell for the add button unless the list already holds 42 entries; a null list
     * yields a single add cell.
     */
    @Override
    public int getItemCount() {
        if (infos == null) {
            return 1;
        }
        int size = infos.size();
        // 10 entries give 11 cells with the add cell at position 10; 42 entries give 42 cells and
        // no add cell.
        return (size == 42) ? size : (size + 1);
    }


    /**
     * Looks up the item layout's views once per inflated cell so binding needs no repeated
     * findViewById calls.
     */
    private class MyHolder extends RecyclerView.ViewHolder {
        private final RelativeLayout rl_ui;
        private final ImageButton ib_delete;
        private final RelativeLayout rl_img;
        private final RoundedImageView iv_img;


        /**
         * Date/time overlay shown only for default entries; its children's alignment is rewritten
         * on every default bind.
         */
        private final RelativeLayout rl_date_time;
        private final ImageView iv_date;
        private final ImageView iv_time;

        public MyHolder(View itemView) {
            super(itemView);
            rl_ui = (RelativeLayout) itemView.findViewById(R.id.rl_ui);
            ib_delete = (ImageButton) itemView.findViewById(R.id.ib_delete);
            rl_img = (RelativeLayout) itemView.findViewById(R.id.rl_img);
            iv_img = (RoundedImageView) itemView.findViewById(R.id.iv_img);

            rl_date_time = (RelativeLayout) itemView.findViewById(R.id.rl_date_time);
            iv_date = (ImageView) itemView.findViewById(R.id.iv_date);
            iv_time = (ImageView) itemView.findViewById(R.id.iv_time);
        }
    }

    /**
     * Callbacks for cell interactions; each call is skipped when no listener is set.
     */
    public interface ClickListener {
        /**
         * isAddItem is true for either add-cell branch and false for a list entry.
         */
        void onClick(boolean isAddItem, int position);

        void onDelete(int position);

        /**
         * Receives the adapter's current canDelete value, not a position.
         */
        void onLongClick(boolean canDelete);
    }
}
