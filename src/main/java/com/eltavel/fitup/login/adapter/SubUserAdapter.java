/*
 * Binds a list of SubUserInfo records to swipeable rows in a RecyclerView. Each row shows an
 * avatar, a name, the paired-device state, the last sync time and a selection mark. The caller
 * owns both the list and the flags: setCanDelete decides whether rows can be swiped open to reveal
 * a delete button. setListener receives row taps and delete presses as adapter positions. Fresh
 * holders come from onCreateViewHolder and are filled by onBindViewHolder on every bind.
 */
package com.eltavel.fitup.login.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.eltavel.fitup.R;
import com.eltavel.fitup.login.model.SubUserInfo;
import com.eltavel.fitup.utils.DateUtil;
import com.eltavel.fitup.utils.ImageUtil;
import com.eltavel.fitup.widget.RoundedImageView;
import com.eltavel.fitup.widget.SwipeItemLayout;
import com.wind.me.xskinloader.SkinManager;

import java.util.List;

public class SubUserAdapter extends RecyclerView.Adapter {
    private final Context context;
    /**
     * Held by reference and not copied, so changes the caller makes to the list show up on the
     * next bind or count.
     */
    private final List<SubUserInfo> data;
    /**
     * Defaults to false, so swiping stays off until setCanDelete(true) is called; the new value
     * applies only to rows bound after the change.
     */
    private boolean canDelete;

    /**
     * A null listener is allowed; both click handlers check for it and then ignore the tap.
     */
    public void setListener(ItemListener listener) {
        this.listener = listener;
    }


    public void setCanDelete(boolean canDelete) {
        this.canDelete = canDelete;
    }

    public SubUserAdapter(Context context, List<SubUserInfo> data) {
        this.context = context;
        this.data = data;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every row uses the same layout, and viewType is not consulted.
        return new SubUserViewHolder( LayoutInflater.from(parent.getContext()).inflate(R.layout.view_sub_user_item,null));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // Swiping is enabled only when deletion is allowed and the row is not the first one. With
        // canDelete true, position 0 stays fixed while position 2 can swipe open; with canDelete
        // false, no row swipes.
        if(!canDelete) {
            ((SubUserViewHolder) holder).sl_user.setEnableSwipe(false);
        }else {
            if(position == 0){
                ((SubUserViewHolder) holder).sl_user.setEnableSwipe(false);
            }else{
                ((SubUserViewHolder) holder).sl_user.setEnableSwipe(true);
            }
        }
        SubUserInfo userInfo = data.get(position);

        if(!userInfo.isLocal()) {
            ImageUtil.showImage(context, userInfo.getProfilePhoto(), ((SubUserViewHolder) holder).riv_avatar);
        }else{
            String profilePhoto = userInfo.getProfilePhoto();
            if(profilePhoto != null) {
                ImageUtil.showLocalImage(context, "file://" + profilePhoto, ((SubUserViewHolder) holder).riv_avatar);
            }
        }
        ((SubUserViewHolder) holder).tv_name.setText(userInfo.getName());

        String deviceName = userInfo.getDeviceName();
        int deviceIsPair = userInfo.getDeviceIsPair();
        // A device counts as paired only when the flag is exactly 1 and its name is non-empty;
        // flag 1 with a null or empty name falls to the unpaired branch. Both branches set the
        // colour, labels and sync-row visibility, so a recycled holder never keeps the previous
        // row's device details.
        if(deviceIsPair == 1 && deviceName != null && !deviceName.isEmpty()){
            SkinManager.get().setTextViewColor(((SubUserViewHolder) holder).tv_device, R.color.nor_cl_setting_title);
            ((SubUserViewHolder) holder).tv_device.setText(context.getString(R.string.app_pair_device));
            ((SubUserViewHolder) holder).tv_device_name.setText(deviceName);
            ((SubUserViewHolder) holder).rl_sync_time.setVisibility(View.VISIBLE);
            ((SubUserViewHolder) holder).tv_sync_time_value.setText(DateUtil.formatLastUpdateTime(userInfo.getLastSyncDeviceTime()));
        }else{
            SkinManager.get().setTextViewColor(((SubUserViewHolder) holder).tv_device, R.color.nor_cl_no_bind);
            ((SubUserViewHolder) holder).tv_device.setText(context.getString(R.string.app_no_pair_device));
            ((SubUserViewHolder) holder).tv_device_name.setText("");
            ((SubUserViewHolder) holder).rl_sync_time.setVisibility(View.GONE);
            ((SubUserViewHolder) holder).tv_sync_time_value.setText("");
        }

        // INVISIBLE rather than GONE keeps the mark's space, so the row layout does not shift when
        // the selection changes.
        if(userInfo.isSelectFlag()){
            ((SubUserViewHolder) holder).iv_selected.setVisibility(View.VISIBLE);
        }else{
            ((SubUserViewHolder) holder).iv_selected.setVisibility(View.INVISIBLE);
        }

        ((SubUserViewHolder) holder).rl_sub_user.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Sends the position captured when this row was bound.
                if(listener != null) {
                    listener.onItemClick(position);
                }
            }
        });

        ((SubUserViewHolder) holder).btn_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(listener != null) {
                    listener.onItemDelete(position);
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows instead of throwing.
        return data==null?0:data.size();
    }

    /**
     * Looks up each child view once per inflated row, so later binds avoid repeated findViewById
     * calls.
     */
    private class SubUserViewHolder extends RecyclerView.ViewHolder {
        private SwipeItemLayout sl_user;
        private RelativeLayout rl_sub_user;
        private final RoundedImageView riv_avatar;
        private final TextView tv_name;
        private final TextView tv_device_name;
        private final TextView tv_sync_time_value;
        private final TextView tv_device;
        private final ImageView iv_selected;

        private Button btn_delete;

        private final RelativeLayout rl_sync_time;

        public SubUserViewHolder(View itemView) {
            super(itemView);
            sl_user = itemView.findViewById(R.id.sl_user);
            rl_sub_user = itemView.findViewById(R.id.rl_sub_user);
            riv_avatar = itemView.findViewById(R.id.riv_avatar);
            tv_name = itemView.findViewById(R.id.tv_name);
            tv_device = itemView.findViewById(R.id.tv_device);
            tv_device_name = itemView.findViewById(R.id.tv_device_name);
            rl_sync_time = itemView.findViewById(R.id.rl_sync_time);
            tv_sync_time_value =  itemView.findViewById(R.id.tv_sync_time_value);
            iv_selected = itemView.findViewById(R.id.iv_selected);
            btn_delete = itemView.findViewById(R.id.btn_delete);
        }
    }

    /**
     * Receives the positions of tapped rows and of delete-button presses; it is set through
     * setListener.
     */
    private ItemListener listener;
    public interface ItemListener{
        void onItemClick(int position);

        void onItemDelete(int position);
    }

}
