/*
 * Presents two lists as one RecyclerView sequence of cards: sub-user step notifications first,
 * then permission notifications. getItemViewType, getItemCount and onBindViewHolder share one
 * index rule. Positions below the sub-user list size address that list, and later positions are
 * shifted down by that size into the permission list. Each created card is passed to
 * CardAdapterHelper with its parent, and each bound card with its position and the total count.
 * Clicks go to the single ItemListener set through setListener, carrying a sub-user position, a
 * permission index, or no argument.
 */
package com.eltavel.fitup.health.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.eltavel.fitup.R;
import com.eltavel.fitup.health.model.HomePermissionNotify;
import com.eltavel.fitup.health.model.HomeSubUserNotify;
import com.eltavel.fitup.login.model.SubUserInfo;
import com.eltavel.fitup.utils.ImageUtil;
import com.eltavel.fitup.widget.CircularProgressView;
import com.eltavel.fitup.widget.RoundedImageView;
import com.view.jameson.library.CardAdapterHelper;

import java.util.List;

public class HomeNotifyAdapter extends RecyclerView.Adapter {

    private Context context;
    /**
     * Either list may be null; the count and type logic then treat it as empty.
     */
    private List<HomeSubUserNotify> subUserNotifies;
    private List<HomePermissionNotify> permissionNotifies;
    private CardAdapterHelper mCardAdapterHelper = new CardAdapterHelper();
    private ItemListener listener;

    public HomeNotifyAdapter(Context context, List<HomeSubUserNotify> subUserNotifies,
                             List<HomePermissionNotify> permissionNotifies)
    {
        this.context = context;
        this.subUserNotifies = subUserNotifies;
        this.permissionNotifies = permissionNotifies;
    }

    @Override
    public int getItemViewType(int position) {
        // Example: with 2 sub-user entries and 3 permission entries, positions 0 and 1 are type 0
        // and positions 2 to 4 are type 1.
        if(subUserNotifies != null && position < subUserNotifies.size()){
            return 0;
        }else{
            return 1;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // viewType 0 inflates the sub-user card into a ViewHolder. Any other value inflates the
        // permission card into a PermissionHolder, which onBindViewHolder tells apart with
        // instanceof.
        if(viewType == 0){
            View view  = LayoutInflater.from(context).inflate(R.layout.view_home_user_notify_item, parent, false);
            mCardAdapterHelper.onCreateViewHolder(parent, view);
            return new ViewHolder(view);
        }else{
            View view  = LayoutInflater.from(context).inflate(R.layout.view_home_permission_notify_item, parent, false);
            mCardAdapterHelper.onCreateViewHolder(parent, view);
            return new PermissionHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        mCardAdapterHelper.onBindViewHolder(holder.itemView, position, getItemCount());
        if(holder instanceof ViewHolder){
            HomeSubUserNotify notify = subUserNotifies.get(position);
            SubUserInfo subUserInfo = notify.getSubUserInfo();
            if(subUserInfo != null){
                if(subUserInfo.isLocal()) {
                    String path = subUserInfo.getProfilePhoto();
                    if (path != null) {
                        ImageUtil.showLocalImage(context, "file://" + path, ((ViewHolder) holder).riv_notify_avatar);
                    }
                }else{
                    ImageUtil.showImage(context,subUserInfo.getProfilePhoto(),((ViewHolder) holder).riv_notify_avatar);
                }

                String name = subUserInfo.getName();
                // A null name writes an empty string, so a recycled card does not keep the
                // previous user's name.
                if(name != null){
                    ((ViewHolder) holder).tv_name.setText(name);
                }else{
                    ((ViewHolder) holder).tv_name.setText("");
                }
            }
            ((ViewHolder) holder).tv_cur_step_value.setText(""+notify.getCurStep());
            // A goal of 0 or less sets progress 0 and avoids dividing by zero. Example: 7500 steps
            // against a 10000 goal gives 0.75, shown as 75; steps above the goal give values over
            // 100.
            if(notify.getStepGoal() >0){
                float percent = (float) notify.getCurStep() / (float) notify.getStepGoal();
                ((ViewHolder) holder).cpv_step.setProgress((int) (percent * 100));
            }else{
                ((ViewHolder) holder).cpv_step.setProgress(0);
            }

            ((ViewHolder) holder).rl_home_notify.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(listener != null){
                        // position is captured at bind time. Because sub-user entries come first,
                        // it equals the index into subUserNotifies.
                        listener.onItemClick(position);
                    }
                }
            });
        }else{
            // Continuing the earlier example, position 3 gives p = 3 - 2 = 1, the second
            // permission entry. A null sub-user list leaves the position unchanged.
            int p = subUserNotifies == null ? position : position - subUserNotifies.size();
            HomePermissionNotify notify = permissionNotifies.get(p);
            ((PermissionHolder) holder).tv_title.setText(notify.getTitle());
            ((PermissionHolder) holder).tv_des.setText(notify.getDes());
            ((PermissionHolder) holder).rl_home_notify.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(listener != null){
                        listener.onItemClick2();
                    }
                }
            });

            ((PermissionHolder) holder).ib_close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(listener != null){
                        // Reports p, the index within permissionNotifies, not the adapter
                        // position. This adapter does not remove the entry itself.
                        listener.onItemDelete(p);
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // Sums both sizes, counting a null list as 0.
        int ct = 0;
        if(subUserNotifies != null){
            ct += subUserNotifies.size();
        }
        if(permissionNotifies != null){
            ct += permissionNotifies.size();
        }
        return ct;
    }

    public void setListener(ItemListener listener) {
        this.listener = listener;
    }

    private class ViewHolder extends RecyclerView.ViewHolder{

        private RelativeLayout rl_home_notify;
        private CircularProgressView cpv_step;
        private RoundedImageView riv_notify_avatar;
        private TextView tv_cur_step_value;
        private TextView tv_name;
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            rl_home_notify = itemView.findViewById(R.id.rl_home_notify);
            cpv_step = itemView.findViewById(R.id.cpv_step);
            riv_notify_avatar = itemView.findViewById(R.id.riv_notify_avatar);
            tv_cur_step_value = itemView.findViewById(R.id.tv_cur_step_value);
            tv_name = itemView.findViewById(R.id.tv_name);
        }
    }

    private class PermissionHolder extends RecyclerView.ViewHolder{
        private RelativeLayout rl_home_notify;
        private ImageButton ib_close;
        private TextView tv_title;
        private TextView tv_des;

        public PermissionHolder(@NonNull View itemView) {
            super(itemView);
            rl_home_notify = itemView.findViewById(R.id.rl_home_notify);
            ib_close = itemView.findViewById(R.id.ib_close);
            tv_title = itemView.findViewById(R.id.tv_title);
            tv_des = itemView.findViewById(R.id.tv_des);
        }
    }

    /**
     * onItemClick receives a sub-user adapter position, onItemDelete a permission list index, and
     * onItemClick2 fires on a tap on a permission card body.
     */
    public interface ItemListener{
        void onItemClick(int p);
        void onItemDelete(int p);
        void onItemClick2();
    }
}
