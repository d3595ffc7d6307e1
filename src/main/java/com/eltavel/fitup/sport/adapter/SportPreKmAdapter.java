/*
 * Lists one row per entry of steps, each with a row number, the step count, a progress bar scaled
 * against max, and a time formatted from the matching entry of speeds. Both arrays are read at the
 * same position but may differ in length. The row count follows steps, while the last-row marker
 * and the time follow speeds.
 */
package com.eltavel.fitup.sport.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.eltavel.fitup.R;
import com.eltavel.fitup.utils.SportMathConvetUtil;
import com.eltavel.fitup.widget.MyHorizontalProgressBar3;

public class SportPreKmAdapter extends RecyclerView.Adapter {

    private int[] steps;
    private int max;
    private int[] speeds;
    public SportPreKmAdapter(Context context, int[] steps,int[] speeds,int max){
        this.steps = steps;
        this.speeds = speeds;
        this.max = max;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.view_per_km_item,null);
        return new SpeedViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        // A null speeds array counts as length 0 here.
        int length = speeds != null ? speeds.length : 0;
        // Row numbers are one-based. The last index of speeds gets a "<" prefix and the others a
        // space, so with 3 speeds the rows read " 1", " 2", "<3".
        if (i == length-1) {
            ((SpeedViewHolder) viewHolder).tv_num.setText("<" + (i + 1));
        }else {
            ((SpeedViewHolder) viewHolder).tv_num.setText(" " + (i + 1));
        }
        ((SpeedViewHolder) viewHolder).tv_steps.setText(""+this.steps[i]);
        ((SpeedViewHolder) viewHolder).pb_per_km.setMax(max);
        ((SpeedViewHolder) viewHolder).pb_per_km.setCurStep(this.steps[i]);
        // Rows past the end of speeds, or every row when speeds is null, show the time for 0.
        if (speeds == null || i >= speeds.length){
            ((SpeedViewHolder) viewHolder).tv_seconds.setText(SportMathConvetUtil.getTime(0));
        }else {
            ((SpeedViewHolder) viewHolder).tv_seconds.setText(SportMathConvetUtil.getTime(speeds[i]));
        }

    }

    @Override
    public int getItemCount() {
        // The row count comes from steps alone; null steps gives an empty list.
        return steps != null ? steps.length : 0;
    }

    private class SpeedViewHolder extends RecyclerView.ViewHolder {

        private TextView tv_num;
        private TextView tv_steps;
        private MyHorizontalProgressBar3 pb_per_km;
        private TextView tv_seconds;

        public SpeedViewHolder(View view) {
            super(view);
            tv_num = view.findViewById(R.id.tv_num);
            tv_steps = view.findViewById(R.id.tv_step);
            pb_per_km = view.findViewById(R.id.pb_per_km);
            tv_seconds = view.findViewById(R.id.tv_seconds);
        }
    }
}
