/*
 * Shows a grid of CustomUiInfo photos followed by an extra cell for adding a new photo. Bundled
 * default entries show their drawable with the date and time icons placed at one of nine spots.
 * User photos load from getFileUri through ImageUtil and show a delete button with wider padding
 * while canDelete is set. The cell at selectIndex gets the highlighted background. Taps, long
 * presses and delete taps go to a ClickListener, whose flag tells whether the add cell was tapped.
 * At exactly 42 entries no add cell is shown.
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

import androidx.recyclerview.widget.RecyclerView;

import com.eltavel.fitup.R;
import com.eltavel.fitup.device.model.CustomUiInfo;
import com.eltavel.fitup.utils.ImageUtil;
import com.eltavel.fitup.utils.ScreenUtil;
import com.eltavel.fitup.widget.RoundedImageView;
import com.wind.me.xskinloader.SkinManager;

import java.util.List;

/**
 * The raw adapter type means each bind casts the holder to MyHolder, which onCreateViewHolder
 * always creates.
 */
public class V200UiPhotoAdapter extends RecyclerView.Adapter
{
    /**
     * When this is null the grid shows a single add cell, bound by the last else branch.
     */
    private List<CustomUiInfo> infos;
    private Context context;
    /**
     * Starts at 0, so the first entry is highlighted until a caller changes it.
     */
    private int selectIndex = 0;

    public int getSelectIndex()
    {
        return selectIndex;
    }

    public boolean isCanDelete()
    {
        return canDelete;
    }

    /**
     * This only stores the flag. Delete buttons and padding change when cells are rebound, so the
     * caller has to notify the adapter afterwards.
     */
    public void setCanDelete(boolean canDelete)
    {
        this.canDelete = canDelete;
    }

    /**
     * The current value is also passed back through onLongClick, so the listener can see which
     * mode the grid is in.
     */
    private boolean canDelete;
    private ClickListener listener;

    public V200UiPhotoAdapter(Context context , List<CustomUiInfo> infos)
    {
        this.context = context;
        this.infos = infos;
    }

    public void setListener(ClickListener listener)
    {
        this.listener = listener;
    }

    /**
     * This only stores the index; the highlight moves after the affected cells are rebound.
     */
    public void setSelectIndex(int index)
    {
        this.selectIndex = index;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {

        // Inflating against the parent without attaching lets the XML root's layout params apply
        // to the cell.
        return new MyHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.view_v200_ui_photo_item , parent , false));
    }



    /**
     * A position below the list size binds a real entry. A position equal to the size is the
     * trailing add cell. A null list binds its only cell as an add cell with a different icon.
     * Click handlers capture the bind-time position.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position)
    {
        if(infos != null){
            if (position < infos.size())
            {
                CustomUiInfo ui = infos.get(position);
                // Default entries can never be deleted, so the button is hidden whatever canDelete
                // says.
                if(ui.isDefault()){
                    ((MyHolder)holder).ib_delete.setVisibility(View.GONE);
                    // Every cell without a visible delete button gets 4 here. Deletable photos get
                    // 12 below, so the padding is wider only while the button shows.
                    int padding1 = ScreenUtil.dip2px(context , 4);
                    ((MyHolder)holder).rl_img.setPadding(padding1 , padding1 , padding1 , padding1);
                    ((MyHolder)holder).iv_img.setImageBitmap(BitmapFactory.decodeResource(context.getResources() , ui.getImageID()));
                    ((MyHolder)holder).rl_date_time.setVisibility(View.VISIBLE);
                    // A color of 0 picks the black date and time icons; any other value picks the
                    // default ones.
                    if (ui.getColor() == 0){
                        ((MyHolder)holder).iv_date.setImageBitmap(BitmapFactory.decodeResource(context.getResources() , R.drawable.pic_date_black));
                        ((MyHolder)holder).iv_time.setImageBitmap(BitmapFactory.decodeResource(context.getResources() , R.drawable.pic_time_black));
                    }else {
                        ((MyHolder)holder).iv_date.setImageBitmap(BitmapFactory.decodeResource(context.getResources() , R.drawable.pic_date));
                        ((MyHolder)holder).iv_time.setImageBitmap(BitmapFactory.decodeResource(context.getResources() , R.drawable.pic_time));
                    }
                    // These casts require the three views to sit in RelativeLayout parents. The
                    // params are changed in place and set back after the switch.
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) ((MyHolder)holder).rl_date_time.getLayoutParams();
                    RelativeLayout.LayoutParams layoutParams1 = (RelativeLayout.LayoutParams) ((MyHolder)holder).iv_date.getLayoutParams();
                    RelativeLayout.LayoutParams layoutParams2 = (RelativeLayout.LayoutParams) ((MyHolder)holder).iv_time.getLayoutParams();

                    // Every placement rule is cleared before the switch, so each case only adds
                    // its own rules. A position outside 1-9 leaves the container and icons with no
                    // placement rules at all.
                    layoutParams.removeRule(RelativeLayout.ALIGN_PARENT_TOP);
                    layoutParams.removeRule(RelativeLayout.CENTER_VERTICAL);
                    layoutParams.removeRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                    layoutParams.removeRule(RelativeLayout.ALIGN_PARENT_START);
                    layoutParams.removeRule(RelativeLayout.CENTER_HORIZONTAL);
                    layoutParams.removeRule(RelativeLayout.ALIGN_PARENT_END);
                    layoutParams.removeRule(RelativeLayout.CENTER_IN_PARENT);

                    layoutParams1.removeRule(RelativeLayout.ALIGN_PARENT_START);
                    layoutParams1.removeRule(RelativeLayout.ALIGN_PARENT_END);
                    layoutParams1.removeRule(RelativeLayout.CENTER_HORIZONTAL);

                    layoutParams2.removeRule(RelativeLayout.ALIGN_PARENT_START);
                    layoutParams2.removeRule(RelativeLayout.ALIGN_PARENT_END);
                    layoutParams2.removeRule(RelativeLayout.CENTER_HORIZONTAL);
                    // This uses the same 3x3 mapping: 1-3 top, 4-6 vertically centred, 7-9 bottom,
                    // each row going start, centre, end. The one-argument addRule sets the rule to
                    // TRUE. Example: 9 gives the container ALIGN_PARENT_BOTTOM and
                    // ALIGN_PARENT_END, and end alignment for both icons.
                    switch (ui.getPosition())
                    {
                        case 1:
                            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_START);

                            layoutParams1.addRule(RelativeLayout.ALIGN_PARENT_START);

                            layoutParams2.addRule(RelativeLayout.ALIGN_PARENT_START);
                            break;
                        case 2:
                            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                            layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);

                            layoutParams1.addRule(RelativeLayout.CENTER_HORIZONTAL);

                            layoutParams2.addRule(RelativeLayout.CENTER_HORIZONTAL);
                            break;
                        case 3:
                            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_END);

                            layoutParams1.addRule(RelativeLayout.ALIGN_PARENT_END);

                            layoutParams2.addRule(RelativeLayout.ALIGN_PARENT_END);
                            break;
                        case 4:
                            layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
                            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_START);

                            layoutParams1.addRule(RelativeLayout.ALIGN_PARENT_START);

                            layoutParams2.addRule(RelativeLayout.ALIGN_PARENT_START);
                            break;
                        case 5:
                            // Only the centre cell uses CENTER_IN_PARENT. The icons are still
                            // centred just horizontally.
                            layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);

                            layoutParams1.addRule(RelativeLayout.CENTER_HORIZONTAL);

                            layoutParams2.addRule(RelativeLayout.CENTER_HORIZONTAL);
                            break;
                        case 6:
                            layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
                            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_END);

                            layoutParams1.addRule(RelativeLayout.ALIGN_PARENT_END);

                            layoutParams2.addRule(RelativeLayout.ALIGN_PARENT_END);
                            break;
                        case 7:
                            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_START);

                            layoutParams1.addRule(RelativeLayout.ALIGN_PARENT_START);

                            layoutParams2.addRule(RelativeLayout.ALIGN_PARENT_START);
                            break;
                        case 8:
                            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                            layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);

                            layoutParams1.addRule(RelativeLayout.CENTER_HORIZONTAL);

                            layoutParams2.addRule(RelativeLayout.CENTER_HORIZONTAL);
                            break;
                        case 9:
                            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_END);

                            layoutParams1.addRule(RelativeLayout.ALIGN_PARENT_END);

                            layoutParams2.addRule(RelativeLayout.ALIGN_PARENT_END);
                            break;
                    }
                    ((MyHolder)holder).rl_date_time.setLayoutParams(layoutParams);
                    ((MyHolder)holder).iv_date.setLayoutParams(layoutParams1);
                    ((MyHolder)holder).iv_time.setLayoutParams(layoutParams2);

                }else{
                    // Example: with canDelete true a user photo shows ib_delete and 12 padding;
                    // with it false the button is gone and the padding is 4.
                    if(this.canDelete){
                        ((MyHolder)holder).ib_delete.setVisibility(View.VISIBLE);
                        int i = ScreenUtil.dip2px(context , 12);
                        ((MyHolder)holder).rl_img.setPadding(i,i,i,i);
                    }else {
                        ((MyHolder)holder).ib_delete.setVisibility(View.GONE);
                        int i = ScreenUtil.dip2px(context , 4);
                        ((MyHolder)holder).rl_img.setPadding(i,i,i,i);
                    }
                    ((MyHolder)holder).ib_delete.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The delete handler reports the bind-time position. It is set even
                            // when the button is hidden, but a GONE button cannot be tapped.
                            if(listener!=null){
                                listener.onDelete(position);
                            }
                        }
                    });
                    ((MyHolder)holder).rl_date_time.setVisibility(View.INVISIBLE);
                    ImageUtil.loadLocalImage(context , "file://"+ui.getFileUri(),((MyHolder)holder).iv_img);
                }
                if(position == selectIndex){
                    // The selected and normal backgrounds use the 2-suffixed drawables, which are
                    // separate from those of the other adapter.
                    SkinManager.get().setViewBackground(((MyHolder)holder).rl_img , R.drawable.sp_v200_ui_photo2);
                }else{
                    SkinManager.get().setViewBackground(((MyHolder)holder).rl_img , R.drawable.sp_v200_ui_photo_normal2);
                }
                ((MyHolder)holder).rl_ui.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // false marks a tap on an existing entry, not on the add cell.
                        if(listener!=null)
                            listener.onClick(false,position);
                    }
                });
                ((MyHolder)holder).rl_ui.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        if(listener!=null)
                            listener.onLongClick(canDelete);
                        // Returning true consumes the long press, so the same gesture does not
                        // also fire the tap handler.
                        return true;
                    }
                });

            }
            else
            {
                ((MyHolder)holder).ib_delete.setVisibility(View.GONE);
                // The trailing add cell shows the camera icon and always uses sp_ui_photo_normal,
                // even when selectIndex equals its position.
                int i = ScreenUtil.dip2px(context , 4);
                ((MyHolder)holder).rl_img.setPadding(i,i,i,i);
                SkinManager.get().setImageDrawable(((MyHolder)holder).iv_img , R.drawable.image_camera_v200);
                ((MyHolder)holder).rl_date_time.setVisibility(View.INVISIBLE);
                SkinManager.get().setViewBackground(((MyHolder)holder).rl_img , R.drawable.sp_ui_photo_normal);
                ((MyHolder)holder).rl_ui.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // true marks a tap on the add cell. pos is then the list size.
                        if(listener!=null)
                            listener.onClick(true,position);
                    }
                });
                ((MyHolder)holder).rl_ui.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        if(listener!=null)
                            listener.onLongClick(canDelete);
                        return true;
                    }
                });
            }
        }else {
            ((MyHolder)holder).ib_delete.setVisibility(View.GONE);
            // With a null list the only cell shows img_photo_add. Unlike the trailing add cell, it
            // gets no long-click handler here.
            int i = ScreenUtil.dip2px(context , 4);
            ((MyHolder)holder).rl_img.setPadding(i,i,i,i);
            SkinManager.get().setImageDrawable(((MyHolder)holder).iv_img , R.drawable.img_photo_add);
            ((MyHolder)holder).rl_date_time.setVisibility(View.INVISIBLE);
            SkinManager.get().setViewBackground(((MyHolder)holder).rl_img , R.drawable.sp_ui_photo_normal);
            ((MyHolder)holder).rl_ui.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(listener!=null)
                        listener.onClick(true,position);
                }
            });

        }
    }

    @Override
    public int getItemCount() {
        // A null list still yields one cell, so the add cell is always reachable.
        if(infos == null){
            return 1;
        }else{
            int size = infos.size();
            // Example: 5 entries give 6 cells, the last one being the add cell. 42 entries give 42
            // cells and no add cell. Any other size, 43 included, gets one extra cell.
            if(size == 42){
                return size;
            }else {
                return size + 1;
            }
        }
    }

    /**
     * The view lookups are done once per inflated cell. The casts expect the item layout to
     * declare these ids with these types.
     */
    private class MyHolder extends RecyclerView.ViewHolder
    {
        private final RelativeLayout rl_ui;
        private final ImageButton ib_delete;
        private final RelativeLayout rl_img;
        private final RoundedImageView iv_img;
        private final RelativeLayout rl_date_time;
        private final ImageView iv_date;
        private final ImageView iv_time;

        public MyHolder(View itemView)
        {
            super(itemView);
            rl_ui = (RelativeLayout) itemView.findViewById(R.id.rl_ui);
            ib_delete  = (ImageButton) itemView.findViewById(R.id.ib_delete);
            rl_img  = (RelativeLayout) itemView.findViewById(R.id.rl_img);
            iv_img = (RoundedImageView) itemView.findViewById(R.id.iv_img);
            rl_date_time = (RelativeLayout) itemView.findViewById(R.id.rl_date_time);
            iv_date = (ImageView) itemView.findViewById(R.id.iv_date);
            iv_time = (ImageView) itemView.findViewById(R.id.iv_time);
        }
    }
    public interface ClickListener
    {
        /**
         * This receives the bind-time position of the photo whose delete button was tapped.
         */
        void onDelete(int pos);
        /**
         * isAdd is true for the add cell, and pos is then the list size, or 0 for a null list.
         */
        void onClick(boolean isAdd, int pos);
        /**
         * This receives the adapter's canDelete value at the moment of the long press.
         */
        void onLongClick(boolean canDelete);
    }
}
