/*
 * Lists FriendInfo entries for people already cared for, showing an avatar, a display name, a
 * country and city line, and a delete button. A tap on the info area reports onItemClick and a tap
 * on delete reports onItemDelete, both with the row's live adapter position. In every bound row
 * the agree button and review label are hidden and the right-hand marker is shown.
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
import com.eltavel.fitup.utils.ImageUtil;
import com.eltavel.fitup.widget.RoundedImageView;
import com.eltavel.fitup.widget.SwipeItemLayout;

import java.util.List;

public class MyCaredAdapter extends RecyclerView.Adapter {

    private ItemListener listener;
    private final Context context;
    /**
     * Read by position. A null list shows no rows. A null entry is skipped, so its row keeps its
     * previous content and listeners.
     */
    private final List<FriendInfo> datas;

    public MyCaredAdapter(Context context, List<FriendInfo> datas) {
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
            // Both callbacks read holder.getAdapterPosition() at tap time, so they stay correct
            // after items move, even if the row was not rebound.
            careViewHolder.rl_info.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        listener.onItemClick(holder.getAdapterPosition());
                    }
                }
            });
            careViewHolder.btn_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        listener.onItemDelete(holder.getAdapterPosition());
                    }
                }
            });
            ImageUtil.showImage(context, info.getProfilePhoto(), careViewHolder.riv_avatar);

            // Same name order as the request list: a non-empty note, then a non-empty sub-user
            // name, then the plain name.
            String note = info.getNote();
            if(note != null && !note.isEmpty()){
                careViewHolder.tv_name.setText(note);
            }else {
                String userName = info.getName();
                String subUserName = info.getSubUserName();
                userName = (subUserName == null || subUserName.isEmpty()) ? userName : subUserName;
                careViewHolder.tv_name.setText(userName);
            }

            // Country and city are joined with " . ". Examples: country "A" and city "B" give "A .
            // B". Only "A" gives "A . " with the separator kept. Only "B" gives "B". Neither gives
            // the app_unknow string.
            String location = "";
            if (info.getRecCountry() != null && !info.getRecCountry().isEmpty()) {
                location += info.getRecCountry() + " . ";
            }
            if (info.getRecCity() != null && !info.getRecCity().isEmpty()) {
                location += info.getRecCity();
            }
            if (location == null || location.isEmpty()) {
                careViewHolder.tv_county_city.setText(context.getString(R.string.app_unknow));
            }else {
                careViewHolder.tv_county_city.setText(location);
            }
            // Sets the shared layout to its cared-for look on every bind: no agree button, no
            // review label, marker shown.
            careViewHolder.btn_agree.setVisibility(View.INVISIBLE);
            careViewHolder.iv_cared_right.setVisibility(View.VISIBLE);
            careViewHolder.tv_review.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        return datas == null ? 0 : datas.size();
    }

    private class MyCareViewHolder extends RecyclerView.ViewHolder {

        private final SwipeItemLayout sl_care;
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
            sl_care = (SwipeItemLayout) view.findViewById(R.id.sl_care);
            rl_info = (RelativeLayout) view.findViewById(R.id.rl_info);
            riv_avatar = (RoundedImageView) view.findViewById(R.id.riv_care_avatar);
            tv_name = (TextView) view.findViewById(R.id.tv_name);
            tv_county_city = (TextView) view.findViewById(R.id.tv_county_city);
            btn_agree = (Button) view.findViewById(R.id.btn_agree);
            iv_cared_right = (ImageView) view.findViewById(R.id.iv_cared_right);
            tv_review = (TextView) view.findViewById(R.id.tv_review);
            btn_delete = (Button) view.findViewById(R.id.btn_delete);
            // The delete label is set once per holder because it is the same for every row. The
            // review adapter sets a different label on this same button.
            btn_delete.setText(R.string.app_delete);
        }
    }
}
