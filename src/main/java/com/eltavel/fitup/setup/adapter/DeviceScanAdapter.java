/*
 * Lists devices found by a scan, one row per DeviceInfoBean in the list passed to the constructor.
 * Each row shows the name, the last five characters of the MAC and a signal level worked out from
 * the RSSI. The RSSI picks one of four signal icons and a percentage, shown between two string
 * resources. Taps on a row go to the listener with the row's current adapter position.
 */
package com.eltavel.fitup.setup.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.eltavel.fitup.R;
import com.eltavel.fitup.device.model.DeviceInfoBean;
import com.wind.me.xskinloader.SkinManager;

import java.util.List;

public class DeviceScanAdapter extends RecyclerView.Adapter{
    private ItemClickListener listener;
    private final Context context;
    /**
     * Kept as the caller's own list, not a copy, so changes to it show up after notify calls.
     */
    private  final List<DeviceInfoBean> results;
    public ItemClickListener getListener() {
        return listener;
    }
    public void setListener(ItemClickListener listener) {
        this.listener = listener;
    }
    public DeviceScanAdapter(Context context,List<DeviceInfoBean> results)
    {
        this.context=context;
        this.results=results;
    }
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated against parent with attachToRoot false, so the root's layout params come from
        // parent while RecyclerView adds the view itself.
        View view=LayoutInflater.from(parent.getContext()).inflate(R.layout.item_device_type,parent,false);
        return new DeviceViewHolder(view);
    }
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        DeviceViewHolder viewHolder=(DeviceViewHolder)holder;
        viewHolder.rl_scan_device.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(listener!=null)
                    listener.onItemClick(holder.getAdapterPosition());
            }
        });
        DeviceInfoBean device=results.get(position);
        String deviceName=device.getName();
        String  deviceMac=device.getMac();
        // Concatenating with "" turns a null name into the text "null".
        viewHolder.tv_name.setText(deviceName+"");
        // deviceMac must be non-null. A MAC longer than five characters shows its last five, and a
        // shorter one shows empty text.
        if(deviceMac.length()>5)
            viewHolder.tv_mac_value.setText(deviceMac.substring(deviceMac.length()-5,deviceMac.length()));
        else
            viewHolder.tv_mac_value.setText("");
        int rssi=device.getRssi();
        int signal;
        // Each band subtracts a tenth of |rssi|, by integer division, from its own base. For
        // example -55 gives 100-5=95 with four bars, -65 gives 90-6=84, -75 gives 80-7=73, and -90
        // gives 60-9=51 with one bar.
        if(rssi>=-60){
            signal=100-Math.abs(rssi)/10;
            SkinManager.get().setImageDrawable(viewHolder.iv_signal_status,R.drawable.icon_signal_4);
        }
        else  if(rssi>=-70){
            signal=90-Math.abs(rssi)/10;
            SkinManager.get().setImageDrawable(viewHolder.iv_signal_status,R.drawable.icon_signal_3);
        }
        else  if(rssi>=-80)
        {
            signal=80-Math.abs(rssi)/10;
            SkinManager.get().setImageDrawable(viewHolder.iv_signal_status,R.drawable.icon_signal_2);
        }
        else {
            signal=60-Math.abs(rssi)/10;
            SkinManager.get().setImageDrawable(viewHolder.iv_signal_status,R.drawable.icon_signal_1);
        }
        // Shown as app_percent_pre, then the number, then app_percent_suf.
        viewHolder.tv_rssi.setText(context.getString(R.string.app_percent_pre)+signal+context.getString(R.string.app_percent_suf)
        );
    }

    @Override
    public int getItemCount() {

        // Logs the current size every time RecyclerView asks, then returns 0 for a null list.
        Log.i("ScanDeviceAdapter","size="+(results==null?0:results.size()));
        if(results==null)
            return  0;
        return results.size();
    }
    public interface ItemClickListener {
        void onItemClick(int index);
    }

    private class DeviceViewHolder extends RecyclerView.ViewHolder {
        private  final RelativeLayout rl_scan_device;
        private  final TextView tv_name;
        private  final TextView tv_mac_title;
        private  final TextView tv_mac_value;
        private  final TextView tv_rssi;
        private final ImageView iv_signal_status;
        public DeviceViewHolder(@NonNull View itemView) {
            super(itemView);
            rl_scan_device=itemView.findViewById(R.id.rl_scan_device);
            tv_name=itemView.findViewById(R.id.tv_name);
            tv_mac_title=itemView.findViewById(R.id.tv_mac_title);
            tv_mac_value=itemView.findViewById(R.id.tv_mac_value);
            tv_rssi=itemView.findViewById(R.id.tv_rssi);
            iv_signal_status=itemView.findViewById(R.id.iv_signal_status);
        }
    }
}
