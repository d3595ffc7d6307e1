/*
 * Lists one row per entry of speeds, each with a one-based row number, a progress bar scaled
 * against max, a formatted value, and a marker icon shown only on row minIndex. type picks the
 * text format: 0 formats the raw value with parseSpeed. Any other type converts the value first
 * and formats the result with parseDistance.
 */
package com.eltavel.fitup.sport.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.eltavel.fitup.R;
import com.eltavel.fitup.utils.SportMathConvetUtil;
import com.eltavel.fitup.widget.MyHorizontalProgressBar3;

public class SportSpeedAdapter extends RecyclerView.Adapter {

    private int[] speeds;
    private int max;
    private int minIndex;
    private int type = 0;
    public SportSpeedAdapter(Context context, int[] speeds, int max, int minIndex,int type){
        this.speeds = speeds;
        this.max = max;
        this.minIndex = minIndex;
        this.type = type;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.view_speed_item,null);
        return new SpeedViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        // speeds is non-null whenever a bind happens, since a null array gives zero rows.
        int length = speeds.length;
        int speed = speeds[i];
        // The last row gets a "<" before its number, so 4 speeds give " 1", " 2", " 3", "<4".
        if (i == length-1) {
            ((SpeedViewHolder) viewHolder).tv_num.setText("<" + (i + 1));
        }else {
            ((SpeedViewHolder) viewHolder).tv_num.setText(" " + (i + 1));
        }
        ((SpeedViewHolder) viewHolder).pb_speed.setMax(max);
        ((SpeedViewHolder) viewHolder).pb_speed.setCurStep(speed);
        if(type == 0) {
            ((SpeedViewHolder) viewHolder).tv_seconds.setText(SportMathConvetUtil.parseSpeed(speed));
        }else {
            // A non-zero type shows 3600 divided by the value as a float; for example, 400 gives
            // 9.0.
            float distance = 3600f / speed;
            ((SpeedViewHolder) viewHolder).tv_seconds.setText(SportMathConvetUtil.parseDistance(distance));
        }
        // When minIndex is within range, exactly one row shows the icon; an out-of-range value
        // shows it on none.
        if (i == minIndex){
            ((SpeedViewHolder) viewHolder).iv_start.setVisibility(View.VISIBLE);
        } else {
            ((SpeedViewHolder) viewHolder).iv_start.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        return speeds != null ? speeds.length : 0;
    }


    private class SpeedViewHolder extends RecyclerView.ViewHolder {

        private TextView tv_num;
        private ImageView iv_start;
        private MyHorizontalProgressBar3 pb_speed;
        private TextView tv_seconds;

        public SpeedViewHolder(View view) {
            super(view);

            tv_num = view.findViewById(R.id.tv_num);
            iv_start = view.findViewById(R.id.iv_start);
            pb_speed = view.findViewById(R.id.pb_speed);
            tv_seconds = view.findViewById(R.id.tv_seconds);
        }
    }
}
