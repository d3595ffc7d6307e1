/*
 * Binds user search results to rows that show an avatar, a display name, a country/city line and
 * one of three states: already followed, own account, or followable. The follow button sends the
 * row's current adapter position to the handler. The adapter does not change isFriend itself, so
 * the caller must update the data and notify for the row to switch to the followed state. The uid
 * passed in is compared against each result to hide the follow button on the viewer's own entry.
 */
package com.eltavel.fitup.setup.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.eltavel.fitup.R;
import com.eltavel.fitup.setup.model.FindUserInfo;
import com.eltavel.fitup.utils.ImageUtil;
import com.eltavel.fitup.widget.RoundedImageView;

import java.util.List;

public class QueryCareAdapter extends RecyclerView.Adapter {
    private final Context context;
    private final List<FindUserInfo> data;
    private queryHandler handler;
    /**
     * ID of the account doing the search, compared with each result's effective ID in
     * onBindViewHolder.
     */
    private String uid;

    public void setHandler(queryHandler handler) {
        this.handler = handler;
    }

    public interface queryHandler{
        void onAddCared(int position);
    }

    public QueryCareAdapter(Context context, List<FindUserInfo> data, String uid){
        this.context = context;
        this.data = data;
        this.uid = uid;
    }

    private class QueryCareHolder extends RecyclerView.ViewHolder{
        private final RoundedImageView riv_avatar;
        private final TextView tv_name;
        private final TextView tv_county_city;
        private final Button btn_add_care;
        private final TextView tv_review;
        private final RadioButton tv_cared;

        public QueryCareHolder(View itemView) {
            super(itemView);

            riv_avatar = itemView.findViewById(R.id.riv_care_avatar);
            tv_name = itemView.findViewById(R.id.tv_name);
            tv_county_city = itemView.findViewById(R.id.tv_county_city);
            btn_add_care = itemView.findViewById(R.id.btn_add_care);
            tv_review = itemView.findViewById(R.id.tv_review);
            tv_cared = itemView.findViewById(R.id.tv_cared);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new QueryCareHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.view_query_care_item, null));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        FindUserInfo info = data.get(position);
        if (info == null){
            return;
        }

        //头像
        ImageUtil.showImage(context, info.getProfilePhoto(), ((QueryCareHolder) holder).riv_avatar);

        //姓名
        String name = info.getName();
        // Here the sub-user name always wins when it is non-empty. For example, name "Ann" with
        // sub-user name "Kid" shows "Kid", and with an empty sub-user name it shows "Ann".
        String subUserName = info.getSubUserName();
        if (subUserName != null && !subUserName.isEmpty()){
            name = subUserName;
        }
        ((QueryCareHolder) holder).tv_name.setText(name);

        //州/市
        String city = "";
        // Builds "country.city" with no spaces. For example, "Texas" and "Austin" give
        // "Texas.Austin", a country alone gives "Texas.", and neither falls back to the unknown
        // string.
        if (info.getRecCountry() != null && !info.getRecCountry().isEmpty()){
            city = info.getRecCountry() + ".";
        }
        if (info.getRecCity() != null && !info.getRecCity().isEmpty()){
            city += info.getRecCity();
        }
        if (city == null || city.isEmpty()){
            ((QueryCareHolder) holder).tv_county_city.setText(context.getString(R.string.app_unknow));
        }else{
            ((QueryCareHolder) holder).tv_county_city.setText(city);
        }

        // Each branch sets all three indicators, because a recycled holder keeps the visibilities
        // left by its previous row.
        if (info.isFriend()){//已经关注
            ((QueryCareHolder) holder).btn_add_care.setVisibility(View.INVISIBLE);
            ((QueryCareHolder) holder).tv_cared.setVisibility(View.VISIBLE);
            ((QueryCareHolder) holder).tv_review.setVisibility(View.INVISIBLE);
        }else{//未关注
            // Any non-null sub-user ID, even an empty one, replaces the user ID for the self
            // check. For example, user ID "u1" with sub-user ID "s2" compares "s2" against uid.
            // testUid must be non-null, or equals throws.
            String testUid = info.getUserID();
            String subUserID = info.getSubUserID();
            if (subUserID != null){
                testUid = subUserID;
            }
            // This is the viewer's own entry, so no indicator or follow button is shown.
            if (testUid.equals(uid)) {
                ((QueryCareHolder) holder).btn_add_care.setVisibility(View.INVISIBLE);
                ((QueryCareHolder) holder).tv_cared.setVisibility(View.INVISIBLE);
                ((QueryCareHolder) holder).tv_review.setVisibility(View.INVISIBLE);
            }else{
                ((QueryCareHolder) holder).btn_add_care.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (handler != null){
                            // The click listener is attached only in this branch. In the other
                            // branches the button is invisible, and invisible views receive no
                            // clicks.
                            handler.onAddCared(holder.getAdapterPosition());
                        }
                    }
                });
                ((QueryCareHolder) holder).btn_add_care.setVisibility(View.VISIBLE);
                ((QueryCareHolder) holder).tv_cared.setVisibility(View.INVISIBLE);
                ((QueryCareHolder) holder).tv_review.setVisibility(View.INVISIBLE);
            }
        }
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows.
        return data == null ? 0 : data.size();
    }
}
