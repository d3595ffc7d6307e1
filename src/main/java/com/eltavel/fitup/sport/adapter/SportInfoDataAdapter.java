/*
 * Shows title, value and unit cells laid out as a two-column grid, with the value text in a custom
 * typeface. Each bind also sets the cell's view with id view to visible or invisible. The choice
 * depends on whether the cell falls in the final row, worked out from the list size and the
 * position.
 */
package com.eltavel.fitup.sport.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.eltavel.fitup.R;
import com.eltavel.fitup.sport.model.SportInfoDataItem;
import com.eltavel.fitup.utils.TypeFaceUtil;

import java.util.List;

public class SportInfoDataAdapter extends RecyclerView.Adapter {

    private Context context;
    private List<SportInfoDataItem> items;

    public SportInfoDataAdapter(Context context, List<SportInfoDataItem> items){
        this.context = context;
        this.items = items;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.view_sport_data_item,null);
        return new SportInfoDataViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        // A null list gives zero rows, so items is non-null whenever a bind happens.
        int size = items.size();

        // hide the divider on the last row of the two-column grid
        int quYu = size / 2;
        // With an odd size, only the last single cell is in the final row. For example, size 5
        // gives quYu 2, so only position 4 is made invisible.
        int yushu = size % 2;
        if (yushu > 0){
            if ( i >= quYu * 2 ){
                ((SportInfoDataViewHolder) viewHolder).view.setVisibility(View.INVISIBLE);
            } else {
                ((SportInfoDataViewHolder) viewHolder).view.setVisibility(View.VISIBLE);
            }
        } else {
            // With an even size, the final row is the last two cells. For example, size 6 gives
            // quYu 3 and hides positions 4 and 5, and size 2 hides both 0 and 1.
            if ( i >= (quYu - 1) * 2 ){
                ((SportInfoDataViewHolder) viewHolder).view.setVisibility(View.INVISIBLE);
            } else {
                ((SportInfoDataViewHolder) viewHolder).view.setVisibility(View.VISIBLE);
            }
        }
        SportInfoDataItem item = items.get(i);
        SportInfoDataViewHolder sDataHolder = (SportInfoDataViewHolder) viewHolder;
        sDataHolder.tv_sport_title.setText(item.getTitle());
        sDataHolder.tv_sport_value.setText(item.getValue());
        sDataHolder.tv_sport_unit.setText(item.getUnit());


    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }


    private class SportInfoDataViewHolder extends RecyclerView.ViewHolder {

        private TextView tv_sport_title;
        private TextView tv_sport_value;
        private TextView tv_sport_unit;
        private View view;

        public SportInfoDataViewHolder(View view) {
            super(view);

            tv_sport_title = view.findViewById(R.id.tv_sport_title);
            tv_sport_value = view.findViewById(R.id.tv_sport_value);
            // The typeface is set once per holder when it is created, not on each bind. The inner
            // class reaches the adapter's context for it.
            tv_sport_value.setTypeface(TypeFaceUtil.getInstance(context).getDinot_medium());
            tv_sport_unit = view.findViewById(R.id.tv_sport_unit);
            this.view = view.findViewById(R.id.view);
        }
    }
}
