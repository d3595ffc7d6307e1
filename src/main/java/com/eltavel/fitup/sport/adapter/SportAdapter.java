/*
 * Renders a list of date groups, each row showing a date and a nested vertical list of that day's
 * sport entries driven by SportItemAdapter2. A short click on an entry toggles that entry's show
 * flag and refreshes only the inner list. Info and delete clicks go to the outer
 * SportClickListener with both the group row and the entry position.
 */
package com.eltavel.fitup.sport.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.eltavel.fitup.R;
import com.eltavel.fitup.sport.model.SportDataItemBean;
import com.eltavel.fitup.sport.model.SportInfoBean;

import java.util.List;

public class SportAdapter extends RecyclerView.Adapter {
    /**
     * The caller's list is held by reference, so changes to it show only after a notify call on
     * this adapter.
     */
    private final List<SportDataItemBean> sdibs;
    private final Context context;
    /**
     * Optional; while null, info and delete clicks are dropped.
     */
    private SportClickListener listener;

    public SportAdapter(Context context, List<SportDataItemBean> sdibs){
        this.context = context;
        this.sdibs = sdibs;
    }

    public SportClickListener getListener() {
        return listener;
    }

    public void setListener(SportClickListener listener) {
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.view_sport_item,null);
        return new SportViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        SportDataItemBean sport = sdibs.get(i);
        SportViewHolder sportHolder = (SportViewHolder) viewHolder;
        sportHolder.tv_date.setText(sport.getDate());
        // A new inner adapter and listener are built on every bind. The show flags live on the
        // SportInfoBean objects, so they survive a rebind.
        SportItemAdapter2 itemAdapter = new SportItemAdapter2(context, sport.getSports());
        itemAdapter.setListener(new SportItemClickListener() {
            @Override
            public void onItemShortClick(int position) {
                List<SportInfoBean> sportInfoBeans = sport.getSports();
                // A null list or a position past its end leaves everything unchanged.
                if (sportInfoBeans != null && position < sportInfoBeans.size()) {
                    SportInfoBean sportInfoBean = sportInfoBeans.get(position);
                    sportInfoBean.setShow(!sportInfoBean.isShow());
                    itemAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onItemInfoClick(int position) {
                if (listener!=null){
                    // Takes the holder's position at click time rather than the bind-time i, so
                    // the group index stays right after rows above are inserted or removed.
                    listener.onItemInfoClick(viewHolder.getAdapterPosition(),position);
                }
            }

            @Override
            public void onItemDelete(int position) {
                if (listener!=null){
                    listener.onItemDelete(viewHolder.getAdapterPosition(),position);
                }
            }
        });
        sportHolder.rcy_sport_item.setLayoutManager(new LinearLayoutManager(context));
        sportHolder.rcy_sport_item.setAdapter(itemAdapter);
    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows.
        return sdibs==null?0:sdibs.size();
    }
    private class SportViewHolder extends RecyclerView.ViewHolder {
        private final TextView tv_date;
        private final RecyclerView rcy_sport_item;

        public SportViewHolder(View view) {
            super(view);
            tv_date = view.findViewById(R.id.tv_date);
            rcy_sport_item = view.findViewById(R.id.rcy_sport_item);
        }

    }
}
