/*
 * Shows incoming FriendInfo requests in the shared care-item layout, with an avatar, a display
 * name and a fixed description line. A request can be agreed to for three days after its time
 * stamp. After that the agree button is hidden and the review label is shown instead. Delete and
 * agree taps send the row's current adapter position through ItemListener, and onItemClick is
 * never called here.
 */
package com.eltavel.fitup.setup.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.eltavel.fitup.R;
import com.eltavel.fitup.setup.model.FriendInfo;
import com.eltavel.fitup.utils.DateUtil;
import com.eltavel.fitup.utils.ImageUtil;
import com.eltavel.fitup.widget.RoundedImageView;

import java.util.List;

public class MyArgeeAdapter extends RecyclerView.Adapter {

    private ItemListener listener;
    private final Context context;
    /**
     * Read by position. A null list gives zero rows. A null entry skips binding, so that row keeps
     * whatever its views last held.
     */
    private final List<FriendInfo> datas;

    public MyArgeeAdapter(Context context, List<FriendInfo> datas) {
        this.context = context;
        this.datas = datas;
    }

    public void setListener(ItemListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new MyCareViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.view_my_care_item, null));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        FriendInfo info = datas.get(position);
        if (info != null) {
            MyCareViewHolder careViewHolder = (MyCareViewHolder) holder;
            careViewHolder.btn_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        // The position is read when the tap happens, not captured at bind time, so
                        // it follows later inserts or removals in the list.
                        listener.onItemDelete(holder.getAdapterPosition());
                    }
                }
            });
            careViewHolder.btn_agree.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        listener.onItemAgree(holder.getAdapterPosition());
                    }
                }
            });
            ImageUtil.showImage(context, info.getProfilePhoto(), careViewHolder.riv_avatar);

            // Display name order: a non-empty note first, then a non-empty sub-user name,
            // otherwise the plain name, which may itself be null or empty. Example: note "" and
            // subUserName "Amy" shows "Amy".
            String note = info.getNote();
            if(note != null && !note.isEmpty()){
                careViewHolder.tv_name.setText(note);
            }else {
                String userName = info.getName();
                String subUserName = info.getSubUserName();
                userName = (subUserName == null || subUserName.isEmpty()) ? userName : subUserName;
                careViewHolder.tv_name.setText(userName);
            }

            careViewHolder.tv_county_city.setText(context.getString(R.string.app_argee_des));
            // The L suffix keeps the product in long arithmetic. It scales the value from getT()
            // by 1000 before it is compared with DateUtil.getCurTime().
            long t = info.getT() * 1000L;
            // The limit is 3*24*60*60 = 259,200 as an int, then times 1000L = 259,200,000.
            // Example: a request four days old gives 345,600,000, which reaches the limit, so
            // agree hides and review shows. Exactly three days counts as expired too, because the
            // test is >=.
            if((DateUtil.getCurTime() - t) >= 3 * 24 * 60 * 60 * 1000L){
                // Each branch sets all three views, since a recycled holder may carry the other
                // branch's state. iv_cared_right stays hidden in both branches.
                careViewHolder.btn_agree.setVisibility(View.INVISIBLE);
                careViewHolder.iv_cared_right.setVisibility(View.INVISIBLE);
                careViewHolder.tv_review.setVisibility(View.VISIBLE);
            }else {
                careViewHolder.btn_agree.setVisibility(View.VISIBLE);
                careViewHolder.iv_cared_right.setVisibility(View.INVISIBLE);
                careViewHolder.tv_review.setVisibility(View.INVISIBLE);
            }
        }
    }

    @Override
    public int getItemCount() {
        return datas == null ? 0 : datas.size();
    }

    /**
     * Holds the views of view_my_care_item, which the cared and review adapters also inflate. Each
     * adapter decides which of these views to show.
     */
    private class MyCareViewHolder extends RecyclerView.ViewHolder {

        private final RelativeLayout rl_info;
        private final RoundedImageView riv_avatar;
        private final TextView tv_name;
        private final TextView tv_county_city;
        private final Button btn_agree;
        private final ImageView iv_cared_right;
        private final TextView tv_review;
        private final Button btn_delete;

        public MyCareViewHolder(@NonNull View view) {
            super(view);
            rl_info = (RelativeLayout) view.findViewById(R.id.rl_info);
            riv_avatar = (RoundedImageView) view.findViewById(R.id.riv_care_avatar);
            tv_name = (TextView) view.findViewById(R.id.tv_name);
            tv_county_city = (TextView) view.findViewById(R.id.tv_county_city);
            btn_agree = (Button) view.findViewById(R.id.btn_agree);
            iv_cared_right = (ImageView) view.findViewById(R.id.iv_cared_right);
            tv_review = (TextView) view.findViewById(R.id.tv_review);
            btn_delete = (Button) view.findViewById(R.id.btn_delete);
        }
    }
}
