/*
 * Shows care labels in a RecyclerView, one row per CareLabel, with the label text, how many
 * friends it holds and a line of their display names. The list passed in is held by reference and
 * read again on every bind and count. Taps on a row and on its delete button go to
 * ItemClickListener with the holder's current adapter position. setListener can be called at any
 * time, because the click handlers read the listener field only when a click happens.
 */
package com.eltavel.fitup.setup.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.eltavel.fitup.R;
import com.eltavel.fitup.setup.model.CareLabel;
import com.eltavel.fitup.setup.model.FriendInfo;

import java.util.List;

public class CareLabelAdapter extends RecyclerView.Adapter {
    private final Context context;
    private final List<CareLabel> datas;
    /**
     * Optional: while null, taps on a row or on its delete button do nothing.
     */
    private ItemClickListener listener;

    public CareLabelAdapter(Context context, List<CareLabel> datas) {
        this.context = context;
        this.datas = datas;
    }

    public void setListener(ItemClickListener listener){
        this.listener = listener;
    }


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_care_label_item, null);
        return new MyCareViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Null entries are skipped, and no text or click handlers are set for them.
        CareLabel data = datas.get(position);
        if(data != null){
            MyCareViewHolder myCareViewHolder = (MyCareViewHolder)holder;
            myCareViewHolder.rl_care.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(listener!= null){
                        // getAdapterPosition is read when the click happens rather than taking the
                        // bound position, so the index reported still matches the row after items
                        // are inserted or removed without a rebind.
                        listener.onItemClick(holder.getAdapterPosition());
                    }
                }
            });
            myCareViewHolder.btn_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(listener!= null){
                        listener.onItemDelete(holder.getAdapterPosition());
                    }
                }
            });

            // For example, a label "Family" with three friends shows "Family (3)". An empty or
            // null list shows the label alone and clears the group line, so a recycled row keeps
            // no earlier names.
            List<FriendInfo> friendInfoList = data.getFriendInfoList();
            if(friendInfoList != null && friendInfoList.size()>0){
                myCareViewHolder.tv_label.setText(data.getLabel()+" ("+friendInfoList.size()+")");
                StringBuilder stringBuilder = new StringBuilder();
                for(FriendInfo friendInfo:friendInfoList){
                    // For each friend the note wins, then subUserName over name. For example, note
                    // "", name "Li" and subUserName "Ann" append "Ann ". A friend with none of
                    // these adds nothing, and each appended name keeps a trailing space.
                    String friendName = friendInfo.getNote();
                    String name = friendInfo.getName();
                    String subUserName = friendInfo.getSubUserName();
                    if(subUserName != null && !subUserName.isEmpty()){
                        name = subUserName;
                    }
                    if(friendName != null && !friendName.isEmpty()){
                        stringBuilder.append(friendName).append(" ");
                    }else if(name != null && !name.isEmpty()){//备注为空就显示昵称
                        stringBuilder.append(name).append(" ");
                    }
                }
                myCareViewHolder.tv_group.setText(stringBuilder.toString());
            }else{
                myCareViewHolder.tv_label.setText(data.getLabel());
                myCareViewHolder.tv_group.setText("");
            }
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so no rows are drawn.
        return datas == null?0:datas.size();
    }



    private class MyCareViewHolder extends RecyclerView.ViewHolder{
        private final  RelativeLayout rl_care;
        private final TextView tv_label;
        private final TextView tv_group;
        private final Button btn_delete;

        public MyCareViewHolder(@NonNull View itemView) {
            super(itemView);
            rl_care = (RelativeLayout)itemView.findViewById(R.id.rl_care);
            tv_label = (TextView)itemView.findViewById(R.id.tv_label);
            tv_group = (TextView)itemView.findViewById(R.id.tv_group);
            btn_delete = (Button)itemView.findViewById(R.id.btn_delete);
            // The delete button text comes from a string resource set here rather than from the
            // inflated layout.
            btn_delete.setText(R.string.app_delete);
        }
    }

    /**
     * There is no header row here, so the positions passed back are also indexes into the label
     * list.
     */
    public interface ItemClickListener{
        void onItemClick(int position);
        void onItemDelete(int position);
    }
}
