/*
 * Binds each EcgData record to a row of view_ecg_item, showing the record's timestamp and drawing
 * its filtered signal in an EcgPreview. The preview's scale comes from the average size of the
 * samples. The type fixed at construction chooses the time format for every row. onBindViewHolder
 * reads the list by position, derives the scale, and installs a click handler that reports the
 * row's current adapter position. That handler calls the listener set through setListener, and it
 * reads the listener at click time, so the listener can be set or replaced after binding.
 */
package com.eltavel.fitup.health.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.eltavel.fitup.R;
import com.eltavel.fitup.health.model.EcgData;
import com.eltavel.fitup.utils.DateUtil;
import com.eltavel.fitup.widget.EcgPreview;

import java.util.List;

public class EcgDataAdapter extends RecyclerView.Adapter {

    private final List<EcgData> ecgDataList;

    /**
     * Read only in onBindViewHolder: 0 formats the timestamp with formatHms, and any other value
     * uses formatMDHM.
     */
    private final int type;

    public EcgDataAdapter(Context context, List<EcgData> ecgDataList, int type){
        this.ecgDataList = ecgDataList;
        this.type = type;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ECGViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.view_ecg_item,null,false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        EcgData ecgData = ecgDataList.get(position);
        if(type == 0){
            ((ECGViewHolder) viewHolder).tv_ecg_time.setText(DateUtil.formatHms(ecgData.getT()));
        }else{
            ((ECGViewHolder) viewHolder).tv_ecg_time.setText(DateUtil.formatMDHM(ecgData.getT()));
        }
        // The list must not be null, or the loop throws. Samples equal to 0, and those at or
        // beyond plus or minus 3000, count toward neither average, but the full list is still
        // passed to the preview.
        List<Integer> points = ecgData.getFilterSigns();
        int posSum = 0, posCount = 0;
        int negSum = 0, negCount = 0;
        for(Integer point:points){
            // 假設 0 是基準線
            if(point > 0 && point<3000){
                posSum += point;
                posCount ++;
            }else if (point < 0 && point > -3000){
                negSum += point;
                negCount ++;
            }
        }

        // Integer division truncates toward zero. Example: samples 100, 300, -200 and 5000 give
        // posAvg 400/2 = 200 and negAvg -200/1 = -200, so amplitude is 200 and the preview gets
        // 100.
        int posAvg = posCount > 0 ? posSum / posCount : 0; // 平均值
        int negAvg = negCount > 0 ? negSum / negCount : 0;
        int amplitude = Math.max(Math.abs(posAvg), Math.abs(negAvg));

        // When no sample lies inside the range, both averages are 0, so amplitude is 0 and a fixed
        // 200 is passed instead.
        if (amplitude > 0){
            ((ECGViewHolder) viewHolder).epv_ecg.setAdc(points,amplitude / 2);
        }else {
            ((ECGViewHolder) viewHolder).epv_ecg.setAdc(points, 200);
        }

        ((ECGViewHolder) viewHolder).rl_content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(listener != null){
                    // getAdapterPosition is read when the click happens, so it follows moves made
                    // after binding; it is NO_POSITION (-1) once the row has left the adapter.
                    listener.onItemClick(viewHolder.getAdapterPosition());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return ecgDataList == null ? 0:ecgDataList.size();
    }

    private EcgItemClickListener listener;

    public void setListener(EcgItemClickListener listener) {
        this.listener = listener;
    }

    public interface EcgItemClickListener{
        void onItemClick(int position);
    }

    private class ECGViewHolder extends RecyclerView.ViewHolder{
        private final RelativeLayout rl_content;
        private final TextView tv_ecg_time;
        private final EcgPreview epv_ecg;

        public ECGViewHolder(@NonNull View itemView) {
            super(itemView);
            rl_content = itemView.findViewById(R.id.rl_content);
            tv_ecg_time = itemView.findViewById(R.id.tv_ecg_time);
            epv_ecg = itemView.findViewById(R.id.epv_ecg);
        }
    }
}
