/*
 * Lists QueryMyCareBean entries, reading the avatar, name and location from each bean's followee,
 * with the review label always visible. Taps on the info area go to onItemClick and taps on the
 * button go to onItemDelete, both with the live adapter position. The button is labelled with the
 * app_cancel string, so here the delete callback serves as the cancel action.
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
import com.eltavel.fitup.setup.model.CareUserInfo;
import com.eltavel.fitup.setup.model.QueryMyCareBean;
import com.eltavel.fitup.utils.ImageUtil;
import com.eltavel.fitup.widget.RoundedImageView;

import java.util.List;

public class MyReviewAdapter extends RecyclerView.Adapter {

    private ItemListener listener;
    private final Context context;
    /**
     * Indexed per position. A null list reports zero items. A null bean is skipped, and its row is
     * left as last bound.
     */
    private final List<QueryMyCareBean> datas;

    public MyReviewAdapter(Context context, List<QueryMyCareBean> datas) {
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
        QueryMyCareBean bean = datas.get(position);
        if (bean != null) {
            // Every shown field comes from the followee. The name is shown as it is, with no note
            // or sub-user fallback.
            CareUserInfo info = bean.getFollowee();
            MyCareViewHolder careViewHolder = (MyCareViewHolder) holder;
            careViewHolder.rl_info.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        listener.onItemClick(holder.getAdapterPosition());
                    }
                }
            });
            // Although the button reads as cancel, it reports onItemDelete with the position at
            // the moment of the tap.
            careViewHolder.btn_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        listener.onItemDelete(holder.getAdapterPosition());
                    }
                }
            });
            ImageUtil.showImage(context, info.getProfilePhoto(), careViewHolder.riv_avatar);
            careViewHolder.tv_name.setText(info.getName());
            // Joined with a bare "." and no spaces. Examples: "A" and "B" give "A.B", only "A"
            // gives "A.", and only "B" gives "B". Both empty or null falls back to app_unknow.
            String location = "";
            if (info.getRecCountry() != null && !info.getRecCountry().isEmpty()) {
                location += info.getRecCountry() + ".";
            }
            if (info.getRecCity() != null && !info.getRecCity().isEmpty()) {
                location += info.getRecCity();
            }
            if (location == null || location.isEmpty()) {
                careViewHolder.tv_county_city.setText(context.getString(R.string.app_unknow));
            }else {
                careViewHolder.tv_county_city.setText(location);
            }
            // Fixed state for this list: agree and marker hidden, review label shown, in every
            // row.
            careViewHolder.btn_agree.setVisibility(View.INVISIBLE);
            careViewHolder.iv_cared_right.setVisibility(View.INVISIBLE);
            careViewHolder.tv_review.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        return datas == null ? 0 : datas.size();
    }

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
            // Set once when the holder is created, because the label is the same for every row in
            // this list.
            btn_delete.setText(R.string.app_cancel);
        }
    }
}
