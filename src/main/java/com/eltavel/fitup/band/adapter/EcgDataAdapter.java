/*
 * Lists ECG recordings in a RecyclerView, one row per EcgData. Each row shows the recording time
 * and an EcgPreview trace drawn from the filtered samples, with a scale derived from the average
 * sample size. A tap on a row reports its adapter position to the EcgItemClickListener, if one is
 * set.
 */
package com.eltavel.fitup.band.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eltavel.fitup.R;
import com.eltavel.fitup.band.bean.EcgData;
import com.eltavel.fitup.utils.DateUtil;
import com.eltavel.fitup.widget.EcgPreview;

import java.util.List;

public class EcgDataAdapter extends RecyclerView.Adapter {

    private final Context context;
    private final List<EcgData> ecgDataList;
    /**
     * Selects the time format: 0 shows hours, minutes and seconds, and any other value shows
     * month, day, hour and minute.
     */
    private final int type;//0-单次 1 文件
    private EcgItemClickListener listener;


    public EcgDataAdapter(Context context, List<EcgData> ecgDataList, int type) {
        this.context = context;
        this.ecgDataList = ecgDataList;
        this.type = type;
    }

    public void setListener(EcgItemClickListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ECGViewHolder(LayoutInflater.from(context).inflate(R.layout.view_ecg_item, null, false));

    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        EcgData ecgData = ecgDataList.get(position);
        if (type == 0) {
            ((ECGViewHolder) viewHolder).tv_ecg_time.setText(DateUtil.formatHms(ecgData.getT()));

        } else {
            ((ECGViewHolder) viewHolder).tv_ecg_time.setText(DateUtil.formatMDHM(ecgData.getT()));
        }
        List<Integer> filterSigns = ecgData.getFilterSigns();
        int x1 =0;
        int count1 =0;
        int x2 =0;
        int count2 =0;
        // Positive and negative samples are summed separately. Only values strictly between 0 and
        // 3000, or between -3000 and 0, are counted, so zeros and larger spikes leave the averages
        // unchanged.
        for (Integer filterSign : filterSigns ){
            if(filterSign>0 && filterSign<3000){
                x1 +=filterSign;
                count1++;
            }else if(filterSign<0 && filterSign>-3000){
                x2+=filterSign;
                count2++;
            }
        }

        // Integer averages. For example, samples 1000, 1200 and -600 give 1100 and -600, the
        // larger size is 1100, and the scale becomes 550.
        int abs1 = count1>0?x1/count1:0;
        int abs2 = count2>0?x2/count2:0;
        int adc = Math.max(Math.abs(abs1),Math.abs(abs2));
        if(adc>0){
            adc = adc/2;
        }else {
            // With no samples in either range, a fixed scale of 200 is used.
            adc =200;
        }
        ((ECGViewHolder) viewHolder).epv_ecg.setAdc(filterSigns,adc);
        ((ECGViewHolder) viewHolder).rl_content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // The position is read when the row is tapped, so it matches the row's current
                    // place in the list.
                    listener.onItemClick(viewHolder.getAdapterPosition());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return ecgDataList == null ? 0 : ecgDataList.size();
    }

    private class ECGViewHolder extends RecyclerView.ViewHolder {
        private final TextView tv_ecg_time;
        private final EcgPreview epv_ecg;
        private final RelativeLayout rl_content;

        public ECGViewHolder(@NonNull View itemView) {
            super(itemView);
            rl_content = itemView.findViewById(R.id.rl_content);
            tv_ecg_time = itemView.findViewById(R.id.tv_ecg_time);
            epv_ecg = itemView.findViewById(R.id.epv_ecg);
        }
    }

    public interface EcgItemClickListener {
        void onItemClick(int position);
    }
}
