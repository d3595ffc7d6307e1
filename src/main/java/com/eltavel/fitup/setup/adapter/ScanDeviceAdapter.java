/*
 * Lists Bluetooth scan results with each device's name, a signal icon and a signal percentage
 * derived from its RSSI. When a saved device is given, the row whose name and address both match
 * it is drawn in a distinct color. A tap on a row passes the row's current adapter position to the
 * optional listener, which can use it to index the same results list.
 */
package com.eltavel.fitup.setup.adapter;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.inuker.bluetooth.library.search.SearchResult;
import com.eltavel.fitup.R;
import com.eltavel.fitup.device.model.Devices;

import java.util.List;

public class ScanDeviceAdapter extends RecyclerView.Adapter {

    private final Context context;
    private final List<SearchResult> results;
    /**
     * The previously saved device used for highlighting; it may be null, and then no row is
     * highlighted.
     */
    private final Devices devices;
    private ItemClickListener listener;

    public ScanDeviceAdapter(Context context, List<SearchResult> results, Devices devices) {
        this.context = context;
        this.results = results;
        this.devices = devices;
    }

    public ItemClickListener getListener() {
        return listener;
    }

    public void setListener(ItemClickListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new DeviceViewHolder(
                LayoutInflater.from(parent.getContext()).inflate(R.layout.item_scan_device,parent,false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        DeviceViewHolder holder1 = (DeviceViewHolder) holder;
        holder1.rl_scan_device.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at click time, so it stays correct if rows have moved since
                // binding.
                if (listener != null)
                    listener.onItemClick(holder.getAdapterPosition());
            }
        });

        SearchResult searchResult = results.get(position);
        String nameResult = searchResult.getName();
        String addr = searchResult.getAddress();
        holder1.tv_name.setText(""+nameResult);

        // The RSSI falls into one of four bands, and the last digit of its absolute value is added
        // to the band base, so the percentage stays between 50 and 99. For example, -65 falls in
        // the -70 band and gives 80 + 5 = 85 with the third icon, -60 gives 90, and -100 gives 50
        // + 0 = 50.
        int rssi = searchResult.rssi;
        int percent;
        if (rssi >= -60) {
            percent = 90 + Math.abs(rssi)%10;
            holder1.iv_signal_status.setImageBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.icon_signal_4));
        } else if (rssi >= -70) {
            percent = 80 + Math.abs(rssi)%10;
            holder1.iv_signal_status.setImageBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.icon_signal_3));
        } else if (rssi >= -80){
            percent = 70 + Math.abs(rssi)%10;
            holder1.iv_signal_status.setImageBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.icon_signal_2));
        }else {
            percent = 50 + Math.abs(rssi)%10;
            holder1.iv_signal_status.setImageBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.icon_signal_1));
        }
        // The percentage is wrapped in a prefix resource and a suffix resource.
        holder1.tv_rssi.setText(context.getString(R.string.app_percent_pre)+percent+context.getString(R.string.app_percent_suf));

         // With no saved device, only the name color is reset; the signal text keeps whatever
         // color it already had.
         if (devices!=null) {
            // A row is highlighted only when both the name and the MAC match the saved device. A
            // null scan address would throw here.
            if (nameResult != null && nameResult.equals(devices.getName()) && addr.equals(devices.getMac())) {
                holder1.tv_name.setTextColor(context.getResources().getColor(R.color.nor_cl_setting_scan_old));
                holder1.tv_rssi.setTextColor(context.getResources().getColor(R.color.nor_cl_setting_scan_old));
            }else {
                holder1.tv_name.setTextColor(context.getResources().getColor(R.color.nor_cl_setting_scan_nor));
                holder1.tv_rssi.setTextColor(context.getResources().getColor(R.color.nor_cl_setting_scan_nor));
            }
        }else {
            holder1.tv_name.setTextColor(context.getResources().getColor(R.color.nor_cl_setting_scan_nor));
        }
    }

    @Override
    public int getItemCount() {
        // Logs the size on every call, and RecyclerView calls this often.
        Log.i("ScanDeviceAdapter","size="+(results == null?0:results.size()));
        return results == null?0:results.size();
    }

    private class DeviceViewHolder extends RecyclerView.ViewHolder {

        private final RelativeLayout rl_scan_device;
        private final TextView tv_name,tv_rssi;
        private final ImageView iv_signal_status;

        public DeviceViewHolder(@NonNull View itemView) {
            super(itemView);
            rl_scan_device = itemView.findViewById(R.id.rl_scan_device);
            tv_name = itemView.findViewById(R.id.tv_name);
            tv_rssi = itemView.findViewById(R.id.tv_rssi);
            iv_signal_status = itemView.findViewById(R.id.iv_signal_status);
        }
    }

    /**
     * 点击接口
     */
    public interface ItemClickListener{
        /**
         * Receives the adapter position of the tapped row, read when the tap happens.
         */
        void onItemClick(int position);
    }
}
