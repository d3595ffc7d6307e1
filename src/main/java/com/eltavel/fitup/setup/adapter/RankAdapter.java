/*
 * Shows a step-count leaderboard with the current user's own entry pinned as the first row,
 * followed by every entry in the shared cares list in list order. Adapter position 0 uses the self
 * layout and positions 1 and up map to cares index position - 1. The self row is found by matching
 * each entry's user ID against uid, and its rank is that entry's index plus one. Like buttons on
 * both row kinds report the entry's index in cares, not the adapter position, to the optional
 * LikeListener.
 */
package com.eltavel.fitup.setup.adapter;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.eltavel.fitup.R;
import com.eltavel.fitup.login.model.UserInfo;
import com.eltavel.fitup.setup.model.QueryCareBean;
import com.eltavel.fitup.utils.ImageUtil;
import com.eltavel.fitup.widget.RoundedImageView;
import com.wind.me.xskinloader.SkinManager;

import java.util.List;

public class RankAdapter extends RecyclerView.Adapter {

    private final Context context;
    /**
     * The entries are displayed in list order, so the list order is the ranking; index 0 is rank
     * 1.
     */
    private final List<QueryCareBean> cares;
    /**
     * Compared with equals against each entry's getUserID() to pick out the entry shown in the
     * pinned self row.
     */
    private final String uid;
    /**
     * getItemViewType returns this value only for position 0 and 1 for every other position, so
     * exactly one self row exists when the list is non-empty.
     */
    private final int SELFTYPE = 0;
    /**
     * Optional; when it is null, like clicks do nothing.
     */
    private LikeListener listener;

    public RankAdapter(Context context, List<QueryCareBean> cares, String uid) {
        this.context = context;
        this.cares = cares;
        this.uid = uid;
    }

    public LikeListener getListener() {
        return listener;
    }

    public void setListener(LikeListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == SELFTYPE)
            return new SelfViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.view_rank_self, null));
        return new RankViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.view_rank_item, null));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The self row is bound from the entry whose user ID matches uid, not from the position;
        // the loop stops at the first match.
        if (holder instanceof SelfViewHolder){
            int pi = 0;
            QueryCareBean queryCareBean=null;
            for (int i= 0;i<cares.size();i++){
                if (cares.get(i).getUserID().equals(uid)){
                    queryCareBean = cares.get(i);
                    pi = i;
                    break;
                }
            }
            // When no entry matches uid, nothing in the self row is bound, so its views keep their
            // layout defaults or earlier content.
            if (queryCareBean!=null) {
                UserInfo userinfo = queryCareBean.getUserinfo();
                if (userinfo!=null){
                    ImageUtil.showImage(context,userinfo.getProfilePhoto(),((SelfViewHolder) holder).riv_icon);

                    String uname = userinfo.getName();
                    String name = userinfo.getSubUserName();
                    String showName;
                    // The sub-user name wins when it is non-empty; otherwise the account name is
                    // shown, even if that is null.
                    if (name != null && !name.isEmpty()) {
                        showName = name;
                    }else {
                        showName = uname;
                    }
                    ((SelfViewHolder) holder).tv_name.setText(showName);
                }else {
                    ImageUtil.showImage(context,null,((SelfViewHolder) holder).riv_icon);
                }

                ((SelfViewHolder) holder).tv_rank_num.setText(context.getString(R.string.app_di_rank)+(pi+1) +context.getString(R.string.app_pos));
                ((SelfViewHolder) holder).tv_step_num.setText(""+queryCareBean.getSteps());
                ((SelfViewHolder) holder).tv_like_num.setText(""+queryCareBean.getLikes());

                if (queryCareBean.isLiked()) {
                    SkinManager.get().setImageDrawable(((SelfViewHolder) holder).ib_like,R.drawable.setting_ranking_like_2);
                }else {
                    // The self row uses like_1 for the not-liked state, while ranked rows use
                    // like_3.
                    SkinManager.get().setImageDrawable(((SelfViewHolder) holder).ib_like, R.drawable.setting_ranking_like_1);
                }
                // pi is reassigned inside the loop, so it is copied into a variable that never
                // changes before the anonymous listener captures it.
                int selfPosition = pi;
                ((SelfViewHolder) holder).ib_like.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null){
                            listener.onLiked(selfPosition);
                        }
                    }
                });
            }

        }else if (holder instanceof RankViewHolder){
            // Shifts past the self row at position 0: adapter position 3 binds cares index 2,
            // which is shown as third place.
            int pos = position - 1;
            QueryCareBean queryCareBean = cares.get(pos);
            // Indexes 0, 1 and 2 show award images in place of a number and the second step color;
            // from index 3 the numeric rank pos + 1 is shown in the first step color.
            if (pos == 0) {
                ((RankViewHolder) holder).tv_rank_num.setVisibility(View.INVISIBLE);
                ((RankViewHolder) holder).iv_rank_num.setVisibility(View.VISIBLE);
                ((RankViewHolder) holder).iv_rank_num.setImageBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.setting_ranking_award_1));
                SkinManager.get().setTextViewColor(((RankViewHolder) holder).tv_step_num,R.color.nor_cl_rank_step_unm2);
            }else if (pos == 1) {
                ((RankViewHolder) holder).tv_rank_num.setVisibility(View.INVISIBLE);
                ((RankViewHolder) holder).iv_rank_num.setVisibility(View.VISIBLE);
                ((RankViewHolder) holder).iv_rank_num.setImageBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.setting_ranking_award_2));
                SkinManager.get().setTextViewColor(((RankViewHolder) holder).tv_step_num,R.color.nor_cl_rank_step_unm2);
            }else if (pos == 2) {
                ((RankViewHolder) holder).tv_rank_num.setVisibility(View.INVISIBLE);
                ((RankViewHolder) holder).iv_rank_num.setVisibility(View.VISIBLE);
                ((RankViewHolder) holder).iv_rank_num.setImageBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.setting_ranking_award_3));
                SkinManager.get().setTextViewColor(((RankViewHolder) holder).tv_step_num,R.color.nor_cl_rank_step_unm2);
            } else {
                ((RankViewHolder) holder).tv_rank_num.setVisibility(View.VISIBLE);
                ((RankViewHolder) holder).tv_rank_num.setText(""+(pos+1));
                ((RankViewHolder) holder).iv_rank_num.setVisibility(View.INVISIBLE);
                SkinManager.get().setTextViewColor(((RankViewHolder) holder).tv_step_num,R.color.nor_cl_rank_step_unm);
            }
            UserInfo userinfo = queryCareBean.getUserinfo();
            if (userinfo!=null){
                ImageUtil.showImage(context,userinfo.getProfilePhoto(),((RankViewHolder) holder).riv_icon);

                String uname = userinfo.getName();
                String name = userinfo.getSubUserName();
                String showName;
                if (name != null && !name.isEmpty()) {
                    showName = name;
                }else {
                    showName = uname;
                }
                ((RankViewHolder) holder).tv_name.setText(showName);

                // Joins country and city with a dot; for example "X" and "Y" give "X.Y", a country
                // alone gives "X." and a city alone gives "Y".
                String countycity = "";
                if (userinfo.getRecCountry()!=null && !userinfo.getRecCountry().isEmpty())
                    countycity +=userinfo.getRecCountry()+".";

                if (userinfo.getRecCity() != null && !userinfo.getRecCity().isEmpty())
                    countycity +=userinfo.getRecCity();
                ((RankViewHolder) holder).tv_county_city.setText(countycity);

            }else {
                ImageUtil.showImage(context,null,((RankViewHolder) holder).riv_icon);
            }

            ((RankViewHolder) holder).tv_step_num.setText(""+queryCareBean.getSteps());
            ((RankViewHolder) holder).tv_like_num.setText(""+queryCareBean.getLikes());

            if (queryCareBean.isLiked()) {
                SkinManager.get().setImageDrawable(((RankViewHolder) holder).ib_like,R.drawable.setting_ranking_like_2);
            }else {
                SkinManager.get().setImageDrawable(((RankViewHolder) holder).ib_like,R.drawable.setting_ranking_like_3);
            }
            ((RankViewHolder) holder).ib_like.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null){
                        // Reports the cares index captured when the row was bound, not the current
                        // adapter position.
                        listener.onLiked(pos);
                    }
                }
            });
        }

    }

    @Override
    public int getItemCount() {
        // An empty list yields zero rows, so the self row appears only when there is at least one
        // entry; otherwise the count is the size plus one for that row.
        if (cares == null) {
            return 0;
        } else {
            if (cares.size()>0){
                return cares.size() + 1;
            }
            return 0;
        }
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0){
            return SELFTYPE;
        }else {
            return 1;
        }
    }

    /**
     * Holder for ranked rows. It adds an award image and a location line to the views held by the
     * self-row holder.
     */
    private class RankViewHolder extends RecyclerView.ViewHolder {

        private final ImageView iv_rank_num;
        private final TextView tv_rank_num,tv_name,tv_county_city,tv_step_num,tv_like_num;
        private final RoundedImageView riv_icon;
        private final ImageButton ib_like;

        public RankViewHolder(@NonNull View itemView) {
            super(itemView);
            iv_rank_num = itemView.findViewById(R.id.iv_rank_num);
            tv_rank_num = itemView.findViewById(R.id.tv_rank_num);
            riv_icon = itemView.findViewById(R.id.riv_icon);
            tv_name = itemView.findViewById(R.id.tv_name);
            tv_county_city = itemView.findViewById(R.id.tv_county_city);
            tv_step_num = itemView.findViewById(R.id.tv_step_num);
            tv_like_num = itemView.findViewById(R.id.tv_like_num);
            ib_like = itemView.findViewById(R.id.ib_like);
        }
    }

    private class SelfViewHolder extends RecyclerView.ViewHolder{

        private final TextView tv_rank_num,tv_step_num,tv_like_num,tv_name;
        private final RoundedImageView riv_icon;
        private final ImageButton ib_like;

        public SelfViewHolder(@NonNull View itemView) {
            super(itemView);
            riv_icon = itemView.findViewById(R.id.riv_icon);
            tv_like_num = itemView.findViewById(R.id.tv_like_num);
            ib_like = itemView.findViewById(R.id.ib_like);
            tv_name = itemView.findViewById(R.id.tv_name);
            tv_rank_num = itemView.findViewById(R.id.tv_rank_num);
            tv_step_num = itemView.findViewById(R.id.tv_step_num);
        }
    }

    /**
     * Receives the index into the cares list of the entry whose like button was tapped.
     */
    public interface LikeListener{
        void onLiked(int position);
    }

}
