/*
 * Backs a RecyclerView of image tiles: the stored CustomUiInfo entries followed by one extra add
 * tile, which is dropped when exactly 20 entries are present. Default entries show a bundled
 * drawable with a date/time overlay placed at one of nine grid spots. Other entries show a local
 * file image and, while canDelete is on, a delete button. Taps, deletions and long presses reach
 * ClickListener with the adapter position, and the entry at selectIndex gets the highlighted
 * background. setSelectIndex and setCanDelete only store values, so the caller rebinds the list to
 * show them.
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

public class V101UiPhotoAdapter extends RecyclerView.Adapter {

    private int selectIndex = 0;//  0是表盘
    private Context context;
    private List<CustomUiInfo> infos;
    /**
     * While true, non-default entries show their delete button with wider padding; the current
     * value is also passed to every onLongClick.
     */
    private boolean canDelete;
    private ClickListener listener;

    public V101UiPhotoAdapter(Context context, List<CustomUiInfo> infos) {
        this.context = context;
        this.infos = infos;
    }


    public void setListener(ClickListener listener) {
        this.listener = listener;
    }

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


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated against the parent without attaching, so the tile keeps the layout params from
        // its XML.
        View view = LayoutInflater
                .from(parent.getContext())
                .inflate(R.layout.view_v101_ui_photo_item, parent, false);

        return new MyHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Three kinds of tile are bound: a position inside the list shows an entry, position equal
        // to the list size is the add tile, and a null list shows only an add tile with a
        // different icon.
        if (infos != null) {
            if (position < infos.size()) {
                CustomUiInfo info = infos.get(position);
                // Default entries never show the delete button, whatever canDelete holds, and
                // always use 4 dp padding and the visible overlay.
                if (info.isDefault()) {//表盘
                    ((MyHolder) holder).ib_delete.setVisibility(View.GONE);
                    int padding = ScreenUtil.dip2px(context, 4);
                    ((MyHolder) holder).rl_img.setPadding(padding, padding, padding, padding);
                    ((MyHolder) holder).iv_img.setImageBitmap(
                            BitmapFactory.decodeResource(context.getResources(), info.getImageID())
                    );
                    //支持显示时间
                    ((MyHolder) holder).rl_date_time.setVisibility(View.VISIBLE);
                    // All seven placement rules of the date block and all three of the time image
                    // are cleared first, then each case adds only its own, so a recycled holder
                    // keeps no rule from an earlier position; a value outside 1–9 leaves none of
                    // these rules set.
                    RelativeLayout.LayoutParams dateLayoutParam = (RelativeLayout.LayoutParams) ((MyHolder) holder).rl_date_time.getLayoutParams();
                    RelativeLayout.LayoutParams timeLayoutParam = (RelativeLayout.LayoutParams) ((MyHolder) holder).iv_time.getLayoutParams();

                    dateLayoutParam.removeRule(RelativeLayout.ALIGN_PARENT_TOP);
                    dateLayoutParam.removeRule(RelativeLayout.CENTER_VERTICAL);
                    dateLayoutParam.removeRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                    dateLayoutParam.removeRule(RelativeLayout.ALIGN_PARENT_START);
                    dateLayoutParam.removeRule(RelativeLayout.CENTER_HORIZONTAL);
                    dateLayoutParam.removeRule(RelativeLayout.ALIGN_PARENT_END);
                    dateLayoutParam.removeRule(RelativeLayout.CENTER_IN_PARENT);
                    timeLayoutParam.removeRule(RelativeLayout.ALIGN_PARENT_START);
                    timeLayoutParam.removeRule(RelativeLayout.ALIGN_PARENT_END);
                    timeLayoutParam.removeRule(RelativeLayout.CENTER_HORIZONTAL);
                    switch (info.getPosition()) {
                        // 1–3 is the top row, 4–6 the middle and 7–9 the bottom, each row going
                        // start, centre, end; the time image takes the same column. Example: 6
                        // gives CENTER_VERTICAL plus ALIGN_PARENT_END for the date block and
                        // ALIGN_PARENT_END for the time image.
                        case 1:
                            dateLayoutParam.addRule(RelativeLayout.ALIGN_PARENT_TOP, -1);
                            dateLayoutParam.addRule(RelativeLayout.ALIGN_PARENT_START, -1);
                            timeLayoutParam.addRule(RelativeLayout.ALIGN_PARENT_START, -1);
                            break;
                        case 2:
                            dateLayoutParam.addRule(RelativeLayout.ALIGN_PARENT_TOP, -1);
                            dateLayoutParam.addRule(RelativeLayout.CENTER_HORIZONTAL, -1);
                            timeLayoutParam.addRule(RelativeLayout.CENTER_HORIZONTAL, -1);
                            break;
                        case 3:
                            dateLayoutParam.addRule(RelativeLayout.ALIGN_PARENT_TOP, -1);
                            dateLayoutParam.addRule(RelativeLayout.ALIGN_PARENT_END, -1);
                            timeLayoutParam.addRule(RelativeLayout.ALIGN_PARENT_END, -1);
                            break;
                        case 4:
                            dateLayoutParam.addRule(RelativeLayout.CENTER_VERTICAL, -1);
                            dateLayoutParam.addRule(RelativeLayout.ALIGN_PARENT_START, -1);
                            timeLayoutParam.addRule(RelativeLayout.ALIGN_PARENT_START, -1);
                            break;
                        // Position 5 centres the date block both ways with one rule, while the
                        // time image is centred only horizontally.
                        case 5:
                            dateLayoutParam.addRule(RelativeLayout.CENTER_IN_PARENT, -1);
                            timeLayoutParam.addRule(RelativeLayout.CENTER_HORIZONTAL, -1);
                            break;
                        case 6:
                            dateLayoutParam.addRule(RelativeLayout.CENTER_VERTICAL, -1);
                            dateLayoutParam.addRule(RelativeLayout.ALIGN_PARENT_END, -1);
                            timeLayoutParam.addRule(RelativeLayout.ALIGN_PARENT_END, -1);
                            break;
                        case 7:
                            dateLayoutParam.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, -1);
                            dateLayoutParam.addRule(RelativeLayout.ALIGN_PARENT_START, -1);
                            timeLayoutParam.addRule(RelativeLayout.ALIGN_PARENT_START, -1);
                            break;
                        case 8:
                            dateLayoutParam.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, -1);
                            dateLayoutParam.addRule(RelativeLayout.CENTER_HORIZONTAL, -1);
                            timeLayoutParam.addRule(RelativeLayout.CENTER_HORIZONTAL, -1);
                            break;
                        case 9:
                            dateLayoutParam.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, -1);
                            dateLayoutParam.addRule(RelativeLayout.ALIGN_PARENT_END, -1);
                            timeLayoutParam.addRule(RelativeLayout.ALIGN_PARENT_END, -1);
                            break;
                    }
                    ((MyHolder) holder).rl_date_time.setLayoutParams(dateLayoutParam);
                    ((MyHolder) holder).iv_time.setLayoutParams(timeLayoutParam);

                } else {
                    // With the delete button shown the frame padding is 4 dp, otherwise 2 dp.
                    if (canDelete) {
                        ((MyHolder) holder).ib_delete.setVisibility(View.VISIBLE);
                        int padding = ScreenUtil.dip2px(context, 4);
                        ((MyHolder) holder).rl_img.setPadding(padding, padding, padding, padding);
                    } else {
                        ((MyHolder) holder).ib_delete.setVisibility(View.GONE);
                        int padding = ScreenUtil.dip2px(context, 2);
                        ((MyHolder) holder).rl_img.setPadding(padding, padding, padding, padding);
                    }

                    ((MyHolder) holder).ib_delete.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (listener!=null){
                                listener.onDelete(position);
                            }
                        }
                    });

                    ((MyHolder) holder).rl_date_time.setVisibility(View.GONE);

                    ImageUtil.loadLocalImage(context, "file://" + info.getFileUri(), ((MyHolder) holder).iv_img);
                }

                // Entry tiles use the sp_v101_ui_photo2 pair of drawables; the add tile is never
                // highlighted.
                if (position == selectIndex) {
                    SkinManager.get().setViewBackground(((MyHolder) holder).rl_img, R.drawable.sp_v101_ui_photo2);
                } else {
                    SkinManager.get().setViewBackground(((MyHolder) holder).rl_img, R.drawable.sp_v101_ui_photo_normal2);
                }

                ((MyHolder) holder).rl_ui.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (listener!=null){
                            // isAdd is false here, marking a tap on an existing entry.
                            listener.onClick(false, position);
                        }
                    }
                });


                ((MyHolder) holder).rl_ui.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {

                        if (listener!=null){
                            listener.onLongClick(canDelete);
                        }

                        // Returning true consumes the long press, so the same gesture does not
                        // also deliver a click.
                        return true;
                    }
                });


            } else {//最后一个，添加
                ((MyHolder) holder).ib_delete.setVisibility(View.GONE);
                // The add tile sits at position equal to the list size, so it always comes after
                // the last entry.
                int padding = ScreenUtil.dip2px(context, 4);
                ((MyHolder) holder).rl_img.setPadding(padding, padding, padding, padding);
                // The add tile uses the camera icon here, and img_photo_add when the list is null.
                SkinManager.get().setImageDrawable(((MyHolder) holder).iv_img, R.drawable.image_v101_camera);
                ((MyHolder) holder).rl_date_time.setVisibility(View.GONE);

                SkinManager.get().setViewBackground(((MyHolder) holder).rl_img, R.drawable.sp_ui_photo_normal);

                ((MyHolder) holder).rl_ui.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (listener!=null){
                            // isAdd is true, and the position equals the current list size.
                            listener.onClick(true, position);
                        }
                    }
                });


                ((MyHolder) holder).rl_ui.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {

                        if (listener!=null){
                            // Long-pressing the add tile also reports the current canDelete value.
                            listener.onLongClick(canDelete);
                        }
                        return true;
                    }
                });
            }

        } else {//最后一个，添加
            ((MyHolder) holder).ib_delete.setVisibility(View.GONE);
            // With a null list, getItemCount returns 1, so this is the only tile; only a click
            // listener is set in this branch.
            int padding = ScreenUtil.dip2px(context, 4);
            ((MyHolder) holder).rl_img.setPadding(padding, padding, padding, padding);
            SkinManager.get().setImageDrawable(((MyHolder) holder).iv_img, R.drawable.img_photo_add);
            ((MyHolder) holder).rl_date_time.setVisibility(View.GONE);

            SkinManager.get().setViewBackground(((MyHolder) holder).rl_img, R.drawable.sp_ui_photo_normal);

            ((MyHolder) holder).rl_ui.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener!=null){
                        listener.onClick(true, position);
                    }
                }
            });
        }

    }


    @Override
    public int getItemCount() {
        // A null list still yields one tile, the add tile.
        if (infos == null) return 1;

        int size = infos.size();
        // Example: 3 entries give 4 tiles with the add tile at position 3, while exactly 20
        // entries give 20 tiles and no add tile.
        if (size == 20) {
            return size;
        } else {
            return size + 1;
        }

    }

    /**
     * Caches one tile's views: rl_ui takes taps and long presses, rl_img holds padding and
     * background, iv_img the picture, ib_delete the delete button, and rl_date_time with iv_time
     * the overlay.
     */
    private class MyHolder extends RecyclerView.ViewHolder {
        private final RoundedImageView iv_img;
        private final RelativeLayout rl_date_time;
        private final ImageView iv_time;
        private final RelativeLayout rl_ui;
        private final ImageButton ib_delete;
        private final RelativeLayout rl_img;


        public MyHolder(@NonNull View itemView) {
            super(itemView);

            rl_ui = itemView.findViewById(R.id.rl_ui);
            ib_delete = itemView.findViewById(R.id.ib_delete);
            rl_img = itemView.findViewById(R.id.rl_img);
            iv_img = itemView.findViewById(R.id.iv_img);
            rl_date_time = itemView.findViewById(R.id.rl_date_time);
            iv_time = itemView.findViewById(R.id.iv_time);
        }
    }

    public interface ClickListener {

        /**
         * Called from an entry's delete button with that entry's position.
         */
        void onDelete(int pos);

        /**
         * isAdd is true only for the add tile, whose position equals the list size.
         */
        void onClick(boolean isAdd, int pos);

        /**
         * Fired by a long press on an entry or the add tile, carrying the adapter's current
         * canDelete flag.
         */
        void onLongClick(boolean canDelete);
    }
}
