/*
 * Binds a list of FriendInfo records to swipeable rows that show an avatar, a display name, a
 * country/city line and a fixed cared-state icon. Taps on a row and on its delete button go to the
 * listener as the row's current adapter position, which the caller maps back into the same list it
 * passed in. The list is held by reference, so the caller must call the RecyclerView notify
 * methods after changing it.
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

public class MySubAdapter extends RecyclerView.Adapter {
    private final Context context;
    /**
     * Held by reference, not copied; a null list makes getItemCount report zero rows.
     */
    private final List<FriendInfo> datas;
    /**
     * May be null or set at any time; each click reads it afresh, so a listener set after binding
     * still takes effect.
     */
    private ItemListener listener;

    public MySubAdapter(Context context, List<FriendInfo> data){
        this.context = context;
        this.datas = data;
    }

    public void setListener(ItemListener listener){
        this.listener = listener;
    }

    /**
     * Looks up each child view once per inflated row, so rebinding a recycled row only sets
     * values. The delete button's text is set here rather than in onBindViewHolder because it
     * never changes per item.
     */
    private class MyCareViewHolder extends RecyclerView.ViewHolder{
        private final SwipeItemLayout sl_care;
        private final RelativeLayout rl_info;
        private final RoundedImageView riv_avatar;
        private final TextView tv_name;
        private final TextView tv_county_city;
        private final Button btn_agree;
        private final Button btn_delete;
        private final  ImageView iv_cared_right;
        private final TextView tv_review;

        public MyCareViewHolder(View itemView) {
            super(itemView);

            sl_care = itemView.findViewById(R.id.sl_care);
            rl_info = itemView.findViewById(R.id.rl_info);
            riv_avatar = itemView.findViewById(R.id.riv_care_avatar);
            tv_name = itemView.findViewById(R.id.tv_name);
            tv_county_city = itemView.findViewById(R.id.tv_county_city);
            btn_agree = itemView.findViewById(R.id.btn_agree);
            iv_cared_right = itemView.findViewById(R.id.iv_cared_right);
            tv_review = itemView.findViewById(R.id.tv_review);
            btn_delete = itemView.findViewById(R.id.btn_delete);
            btn_delete.setText(R.string.app_delete);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new MyCareViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.view_my_care_item, null));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Row 0 never swipes, so its delete button cannot be revealed; every other row can. The
        // flag is set on both branches and before the null check because a recycled holder keeps
        // whatever flag its previous row had.
        if (position == 0){
            ((MyCareViewHolder) holder).sl_care.setEnableSwipe(false);
        }else{
            ((MyCareViewHolder) holder).sl_care.setEnableSwipe(true);
        }

        FriendInfo info = datas.get(position);
        // A null entry leaves the rest of the row unbound.
        if (info == null){
            return;
        }

        ((MyCareViewHolder) holder).rl_info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener !=  null) {
                    // The position is read at click time rather than captured at bind time, so it
                    // stays correct after inserts or removals above this row; it can be
                    // RecyclerView.NO_POSITION while the row is being removed.
                    listener.onItemClick(holder.getAdapterPosition());
                }
            }
        });
        ((MyCareViewHolder) holder).btn_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener !=  null) {
                    listener.onItemDelete(holder.getAdapterPosition());
                }
            }
        });

        //头像
        ImageUtil.showImage(context, info.getProfilePhoto(), ((MyCareViewHolder) holder).riv_avatar);

        //姓名
        String name = info.getName();
        // The sub-user name is only a fallback and replaces the name only when the name is null or
        // empty. For example, name "" with sub-user name "Kid" shows "Kid", while name "Ann" shows
        // "Ann" whatever the sub-user name is.
        if (name == null || name.isEmpty()){
            name = info.getName();
            String subUserName = info.getSubUserName();
            if (subUserName != null && !subUserName.isEmpty()){
                name = subUserName;
            }
            ((MyCareViewHolder) holder).tv_name.setText(name);
        }else{
            ((MyCareViewHolder) holder).tv_name.setText(name);
        }
        //州/市
        String address = "";
        // Builds "country . city" with spaced dots. For example, "Texas" and "Austin" give "Texas
        // . Austin", a country alone gives "Texas . ", a city alone gives "Austin", and neither
        // falls back to the unknown string.
        if (info.getRecCountry() != null && !info.getRecCountry().isEmpty()){
            address = info.getRecCountry() + " . ";
        }
        if (info.getRecCity() != null && !info.getRecCity().isEmpty()){
            address += info.getRecCity();
        }
        if (address == null || address.isEmpty()){
            ((MyCareViewHolder) holder).tv_county_city.setText(context.getString(R.string.app_unknow));
        }else{
            ((MyCareViewHolder) holder).tv_county_city.setText(address);
        }

        ((MyCareViewHolder) holder).btn_agree.setVisibility(View.INVISIBLE);
        ((MyCareViewHolder) holder).iv_cared_right.setVisibility(View.VISIBLE);
        ((MyCareViewHolder) holder).tv_review.setVisibility(View.INVISIBLE);
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows instead of throwing.
        return datas == null ? 0 : datas.size();
    }
}
