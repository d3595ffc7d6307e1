/*
 * Shows saved devices as rows of a RecyclerView, each bound from one DeviceInfoBean of the list
 * passed to the constructor. onBindViewHolder fills a row in steps: the name, the last five
 * characters of the MAC, and a product image found by matching the name against
 * DeviceDataManager's type items and passing the type to getDeviceBitmap. It then picks one of
 * three layouts from the connect status. Only status 2 shows the ear area and battery icon and
 * turns swiping off. Row taps and delete taps go to the listener set through setListener, along
 * with the row's current adapter position.
 */
package com.eltavel.fitup.setup.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.eltavel.fitup.R;
import com.eltavel.fitup.common.DeviceTypeInfoItem;
import com.eltavel.fitup.device.model.DeviceInfoBean;
import com.eltavel.fitup.deviceopt.DeviceDataManager;
import com.eltavel.fitup.deviceopt.model.PwdInfo;
import com.eltavel.fitup.widget.SwipeItemLayout;
import com.wind.me.xskinloader.SkinManager;

import java.util.Arrays;
import java.util.List;

public class DeviceListAdapter  extends RecyclerView.Adapter {
    private final Context context;
    /**
     * The caller's list is stored as given, not copied, so changes made to it show up after the
     * usual RecyclerView notify calls.
     */
    private final List<DeviceInfoBean> deviceList;
    /**
     * Stays null until setListener is called, and taps are ignored until then.
     */
    private OnItemOptLister listener;
    /**
     * Both callbacks get the index from getAdapterPosition at tap time. That index can be
     * RecyclerView.NO_POSITION (-1) while the row is being removed.
     */
    public interface  OnItemOptLister
    {
        void  onItemClick(int position);
        void  onItemDelete(int position);
    }
    public void setListener(OnItemOptLister listener) {
        this.listener = listener;
    }
    public DeviceListAdapter(Context context,List<DeviceInfoBean> deviceList)
    {
        this.context=context;
        this.deviceList=deviceList;
    }
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Each row comes from view_device_list_item and is wrapped in an ItemViewHolder, which
        // looks its child views up once.
        View view=LayoutInflater.from(parent.getContext()).inflate(R.layout.view_device_list_item,null);
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        DeviceInfoBean deviceInfoBean=deviceList.get(position);
        ItemViewHolder viewHolder=(ItemViewHolder)holder;
        // Both click listeners are set again on every bind, replacing those left by the item a
        // recycled holder showed before.
        viewHolder.rl_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(listener!=null)
                {
                    // The position is read when the tap happens, not at bind time, so it stays
                    // correct after rows above were inserted or removed without this row being
                    // rebound.
                    listener.onItemClick(holder.getAdapterPosition());
                }
            }
        });
        viewHolder.btn_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(listener!=null)
                {
                    // The adapter removes nothing itself; deleting from deviceList and notifying
                    // is left to the listener.
                    listener.onItemDelete(holder.getAdapterPosition());
                }

            }
        });
        String deviceName=deviceInfoBean.getName();
        // A non-null name sets the name text, the MAC text and the type image. A null name only
        // sets the default band image.
        if(deviceName!=null)
        {
            viewHolder.tv_device_name.setText(deviceInfoBean.getName());
            String mac=deviceInfoBean.getMac();
            // Shows the last five characters, for example "AA:BB:CC:DD:EE:FF" (17 characters)
            // gives substring(12, 17) = "EE:FF". A null MAC, or one of five characters or fewer,
            // shows empty text.
            if(mac!=null&&mac.length()>5)
            {
                viewHolder.tv_mac_value.setText(mac.substring(mac.length()-5,mac.length()));
            }else
                viewHolder.tv_mac_value.setText("");
            // The first type item whose names contain deviceName decides the image, and the loop
            // stops there. Matching uses exact, case-sensitive equals. If no item lists the name,
            // iv_icon is not set in this bind.
            List<DeviceTypeInfoItem> deviceTypeInfoItems=DeviceDataManager.getInstance().getDeviceTypeInfoItems();
            for (DeviceTypeInfoItem item:deviceTypeInfoItems){
                if(Arrays.asList(item.getNames()).contains(deviceName)){
                    Bitmap deviceBitmap =getDeviceBitmap(item.getType());
                    // decodeResource returns null when the image cannot be decoded, and in that
                    // case the icon is left as it is.
                    if(deviceBitmap!=null)
                        viewHolder.iv_icon.setImageBitmap(deviceBitmap);
                    break;
                }
            }
        }else{
            viewHolder.iv_icon.setImageBitmap(BitmapFactory.decodeResource(context.getResources(),R.drawable.img_product_band));
        }
        // Status 2 gives the connected layout, 1 the not-connected layout, and any other value the
        // not-paired layout. The last two branches each set iv_right, view_icon, rl_ear_status and
        // iv_battery, so a recycled row loses the connected state.
        int connect_status=deviceInfoBean.getConnectStatus();
        if(connect_status==2)
        {
            // Fetched once and reused by the three visible ear-status branches below. It may be
            // null, and then only the plain ear icons are used.
            PwdInfo pwdInfo=DeviceDataManager.getInstance().getPwdData();
            viewHolder.iv_right.setVisibility(View.VISIBLE);
            // Swiping is off for a connected device and on for the other two statuses.
            viewHolder.sil_device.setEnableSwipe(false);
            viewHolder.view_icon.setVisibility(View.INVISIBLE);
            SkinManager.get().setImageDrawable(viewHolder.iv_connect_status,R.drawable.ic_list_connect);
            viewHolder.tv_connect_status.setText(context.getString(R.string.app_has_pair));
            // The ear status picks the pair indicator. 0 and 1 hide it. 2 shows it as paired, and
            // 3 and 4 show it as not paired or audio off. Any other value changes
            // nothing in the ear area.
            int deviceCategory=deviceInfoBean.getEarStatus();
            if(deviceCategory==0||deviceCategory==1)
            {
                viewHolder.rl_ear_status.setVisibility(View.GONE);
            }else  if(deviceCategory==2)
            {
                viewHolder.rl_ear_status.setVisibility(View.VISIBLE);
                // In the 2, 3 and 4 branches the icon depends on pwdInfo. When pwdInfo is non-null
                // and its device number is in getAudioNums, an audio-gray icon is used, the one
                // with the ok mark for status 2. Otherwise an ear icon is used. The text is the
                // same on both sides, so only the icon changes.
                if(pwdInfo!=null)
                {
                    int deviceNum=pwdInfo.getDeviceNumber();
                    if( DeviceDataManager.getInstance().getAudioNums().contains(deviceNum))
                    {
                        SkinManager.get().setImageDrawable(viewHolder.iv_pair_status,R.drawable.icon_audio_gray_ok);
                        viewHolder.tv_pair_status.setText(context.getString(R.string.app_has_pair));
                    }else{
                        SkinManager.get().setImageDrawable(viewHolder.iv_pair_status,R.drawable.ic_list_ear_connect);
                        viewHolder.tv_pair_status.setText(context.getString(R.string.app_has_pair));
                    }

                }else
                {
                    SkinManager.get().setImageDrawable(viewHolder.iv_pair_status,R.drawable.ic_list_ear_connect);
                    viewHolder.tv_pair_status.setText(context.getString(R.string.app_has_pair));
                }

            }else if(deviceCategory==3)
            {
                viewHolder.rl_ear_status.setVisibility(View.VISIBLE);
                if(pwdInfo!=null)
                {
                    int deviceNum=pwdInfo.getDeviceNumber();
                    if( DeviceDataManager.getInstance().getAudioNums().contains(deviceNum))
                    {
                        SkinManager.get().setImageDrawable(viewHolder.iv_pair_status,R.drawable.icon_audio_gray);
                        viewHolder.tv_pair_status.setText(context.getString(R.string.app_no_pair));
                    }else{
                        SkinManager.get().setImageDrawable(viewHolder.iv_pair_status,R.drawable.ic_list_ear_no_connect);
                        viewHolder.tv_pair_status.setText(context.getString(R.string.app_no_pair));
                    }

                }else
                {
                    SkinManager.get().setImageDrawable(viewHolder.iv_pair_status,R.drawable.ic_list_ear_no_connect);
                    viewHolder.tv_pair_status.setText(context.getString(R.string.app_no_pair));
                }

            }else if(deviceCategory==4)
            {
                viewHolder.rl_ear_status.setVisibility(View.VISIBLE);
                if(pwdInfo!=null)
                {
                    int deviceNum=pwdInfo.getDeviceNumber();
                    if( DeviceDataManager.getInstance().getAudioNums().contains(deviceNum))
                    {
                        SkinManager.get().setImageDrawable(viewHolder.iv_pair_status,R.drawable.icon_audio_gray);
                        viewHolder.tv_pair_status.setText(context.getString(R.string.app_audio_off));
                    }else {
                        SkinManager.get().setImageDrawable(viewHolder.iv_pair_status,R.drawable.ic_list_ear_no_connect);
                        viewHolder.tv_pair_status.setText(context.getString(R.string.app_audio_off));
                    }

                }else
                {
                    SkinManager.get().setImageDrawable(viewHolder.iv_pair_status,R.drawable.ic_list_ear_no_connect);
                    viewHolder.tv_pair_status.setText(context.getString(R.string.app_audio_off));
                }

            }

            // Made visible up front. Below, only a negative battery level hides it again.
            viewHolder.iv_battery.setVisibility(View.VISIBLE);
            int batteryCharge=deviceInfoBean.getBatteryStatus();
            // A battery status of 1 overrides type and level and shows the charge icon.
            if(batteryCharge==1)
            {
                SkinManager.get().setImageDrawable(viewHolder.iv_battery,R.drawable.ic_list_battery_charge);
            }else{
                int batteryType=deviceInfoBean.getBatteryType();
                int batteryLevel=deviceInfoBean.getBatteryLevel();
                // Type 0 uses the list icons for levels 0 to 4, and any other type uses the
                // setting icons for levels 0 to 5. For example, type 0 with level 3 shows
                // ic_list_battery_3 and type 1 with level 5 shows setting_battery_5. Type 0 with
                // level 5 stays visible without a new drawable being set.
                if(batteryType==0)
                {
                    if(batteryLevel>=0)
                    {
                        viewHolder.iv_battery.setVisibility(View.VISIBLE);
                        if(batteryLevel==0)
                            SkinManager.get().setImageDrawable(viewHolder.iv_battery,R.drawable.ic_list_battery_0);
                        else  if(batteryLevel==1)
                            SkinManager.get().setImageDrawable(viewHolder.iv_battery,R.drawable.ic_list_battery_1);
                        else  if(batteryLevel==2)
                            SkinManager.get().setImageDrawable(viewHolder.iv_battery,R.drawable.ic_list_battery_2);
                        else  if(batteryLevel==3)
                            SkinManager.get().setImageDrawable(viewHolder.iv_battery,R.drawable.ic_list_battery_3);
                        else  if(batteryLevel==4)
                            SkinManager.get().setImageDrawable(viewHolder.iv_battery,R.drawable.ic_list_battery_4);
                    }else
                    {
                        // A negative level shows no icon. INVISIBLE still keeps the space the icon
                        // takes in the row.
                        viewHolder.iv_battery.setVisibility(View.INVISIBLE);
                    }

                }else {
                    if(batteryLevel>=0)
                    {
                        viewHolder.iv_battery.setVisibility(View.VISIBLE);
                        if(batteryLevel==0)
                            SkinManager.get().setImageDrawable(viewHolder.iv_battery,R.drawable.setting_battery_0);
                        else  if(batteryLevel==1)
                            SkinManager.get().setImageDrawable(viewHolder.iv_battery,R.drawable.setting_battery_1);
                        else  if(batteryLevel==2)
                            SkinManager.get().setImageDrawable(viewHolder.iv_battery,R.drawable.setting_battery_2);
                        else  if(batteryLevel==3)
                            SkinManager.get().setImageDrawable(viewHolder.iv_battery,R.drawable.setting_battery_3);
                        else  if(batteryLevel==4)
                            SkinManager.get().setImageDrawable(viewHolder.iv_battery,R.drawable.setting_battery_4);
                        else  if(batteryLevel==5)
                            SkinManager.get().setImageDrawable(viewHolder.iv_battery,R.drawable.setting_battery_5);
                    }else
                    {
                        viewHolder.iv_battery.setVisibility(View.INVISIBLE);
                    }

                }
            }
        }else  if(connect_status==1)
        {
            // Not connected: no right arrow, swipe on, view_icon shown, and both the ear area and
            // the battery icon hidden.
            viewHolder.iv_right.setVisibility(View.INVISIBLE);
            viewHolder.sil_device.setEnableSwipe(true);
            viewHolder.view_icon.setVisibility(View.VISIBLE);
            SkinManager.get().setImageDrawable(viewHolder.iv_connect_status,R.drawable.ic_list_no_connect);
            viewHolder.tv_connect_status.setText(context.getString(R.string.app_not_connect));
            viewHolder.rl_ear_status.setVisibility(View.GONE);
            viewHolder.iv_battery.setVisibility(View.INVISIBLE);
        }else {
            // Any status other than 1 and 2, such as 0, ends up here. It matches the status 1
            // layout except that the text is app_no_pair instead of app_not_connect.
            viewHolder.iv_right.setVisibility(View.INVISIBLE);
            viewHolder.sil_device.setEnableSwipe(true);
            viewHolder.view_icon.setVisibility(View.VISIBLE);
            SkinManager.get().setImageDrawable(viewHolder.iv_connect_status,R.drawable.ic_list_no_connect);
            viewHolder.tv_connect_status.setText(context.getString(R.string.app_no_pair));
            viewHolder.rl_ear_status.setVisibility(View.GONE);
            viewHolder.iv_battery.setVisibility(View.INVISIBLE);
        }

    }

    @Override
    public int getItemCount() {
        // A null list gives an empty list view instead of an exception.
        if(deviceList==null)
            return  0;
        return deviceList.size();
    }
    /* 创建ViewHolder*/
    private class ItemViewHolder extends RecyclerView.ViewHolder {
        private final SwipeItemLayout sil_device;
        private final RelativeLayout rl_item;
        private final  ImageView iv_icon;
        private final  View view_icon;
        private final TextView tv_device_name;
        private final TextView tv_mac_value;
        private final ImageView iv_connect_status;
        private final TextView tv_connect_status;
        private final RelativeLayout rl_ear_status;
        private final ImageView iv_pair_status;
        private final TextView tv_pair_status;
        private final  ImageView iv_battery;
        private final  ImageView iv_right;
        private final Button btn_delete;
        /**
         * Each id must exist in view_device_list_item. findViewById returns null for a missing
         * one, and binding would then fail on that view.
         */
        public ItemViewHolder(@NonNull View itemView) {
            super(itemView);
            // Cast to SwipeItemLayout because binding calls setEnableSwipe on it.
            sil_device=(SwipeItemLayout) itemView.findViewById(R.id.sil_device);
            rl_item=itemView.findViewById(R.id.rl_item);
            iv_icon=itemView.findViewById(R.id.iv_icon);
            view_icon=itemView.findViewById(R.id.view_icon);
            iv_right=itemView.findViewById(R.id.iv_right);

            tv_device_name=itemView.findViewById(R.id.tv_device_name);
            tv_mac_value=itemView.findViewById(R.id.tv_mac_value);
            iv_connect_status=itemView.findViewById(R.id.iv_connect_status);
            tv_connect_status=itemView.findViewById(R.id.tv_connect_status);
            rl_ear_status=itemView.findViewById(R.id.rl_ear_status);
            iv_pair_status=itemView.findViewById(R.id.iv_pair_status);
            tv_pair_status=itemView.findViewById(R.id.tv_pair_status);
            btn_delete=itemView.findViewById(R.id.btn_delete);
            iv_battery=itemView.findViewById(R.id.iv_battery);
        }
    }

    /**
     * Maps a type string to its product image by case-insensitive comparison, so "V06PRO" and
     * "v06pro" give the same image. Any type not listed falls back to img_product_band. type must
     * be non-null, since equalsIgnoreCase is called on it. Each call decodes a new Bitmap, so
     * every bind of a matched row decodes one.
     */
    private Bitmap  getDeviceBitmap(String  type )
    {
        if(type.equalsIgnoreCase("v05c"))
        {
            return   BitmapFactory.decodeResource(context.getResources(),R.drawable.img_product_v05c);
        }else if(type.equalsIgnoreCase("v06pro"))
        {
            return  BitmapFactory.decodeResource(context.getResources(),R.drawable.img_product_v06pro);
        }else if(type.equalsIgnoreCase("v06s"))
        {
            return  BitmapFactory.decodeResource(context.getResources(),R.drawable.img_product_v06s);
        }else if(type.equalsIgnoreCase("v06c"))
        {
           return    BitmapFactory.decodeResource(context.getResources(),R.drawable.img_product_v06c);
        }else if(type.equalsIgnoreCase("v07s"))
        {
            return    BitmapFactory.decodeResource(context.getResources(),R.drawable.img_product_v07s);
        }else if(type.equalsIgnoreCase("v08"))
        {
            return    BitmapFactory.decodeResource(context.getResources(),R.drawable.img_product_v08);
        }else if(type.equalsIgnoreCase("v08s"))
        {
            return   BitmapFactory.decodeResource(context.getResources(),R.drawable.img_product_v08s);
        }else if(type.equalsIgnoreCase("v09"))
        {
            return   BitmapFactory.decodeResource(context.getResources(),R.drawable.img_product_v09);
        }else if(type.equalsIgnoreCase("v09s"))
        {
            return   BitmapFactory.decodeResource(context.getResources(),R.drawable.img_product_v09s);
        }else if(type.equalsIgnoreCase("v10"))
        {
            return   BitmapFactory.decodeResource(context.getResources(),R.drawable.img_product_v10);
        }else if(type.equalsIgnoreCase("v11"))
        {
            return   BitmapFactory.decodeResource(context.getResources(),R.drawable.img_product_v11);
        }else if(type.equalsIgnoreCase("v12"))
        {
            return   BitmapFactory.decodeResource(context.getResources(),R.drawable.img_product_v12);
        }else if(type.equalsIgnoreCase("v12c"))
        {
            return   BitmapFactory.decodeResource(context.getResources(),R.drawable.img_product_v12c);
        }else if(type.equalsIgnoreCase("v15c"))
        {
            return   BitmapFactory.decodeResource(context.getResources(),R.drawable.img_product_v15c);
        }else if(type.equalsIgnoreCase("v15"))
        {
            return   BitmapFactory.decodeResource(context.getResources(),R.drawable.img_product_v15);
        }else if(type.equalsIgnoreCase("v16"))
        {
            return   BitmapFactory.decodeResource(context.getResources(),R.drawable.img_product_v16);
        }else if(type.equalsIgnoreCase("v17"))
        {
           return    BitmapFactory.decodeResource(context.getResources(),R.drawable.img_product_v17);
        }else if(type.equalsIgnoreCase("v18"))
        {
           return    BitmapFactory.decodeResource(context.getResources(),R.drawable.img_product_v18);
        }else if(type.equalsIgnoreCase("v19"))
        {
           return    BitmapFactory.decodeResource(context.getResources(),R.drawable.img_product_v19);
        }else if(type.equalsIgnoreCase("v100"))
        {
           return    BitmapFactory.decodeResource(context.getResources(),R.drawable.img_product_v100);
        }else if(type.equalsIgnoreCase("gt1"))
        {
           return    BitmapFactory.decodeResource(context.getResources(),R.drawable.img_product_gt1);
        }else if(type.equalsIgnoreCase("v08pro"))
        {
           return    BitmapFactory.decodeResource(context.getResources(),R.drawable.img_product_v08pro);
        }else if(type.equalsIgnoreCase("v10s"))
        {
           return    BitmapFactory.decodeResource(context.getResources(),R.drawable.img_product_v10s);
        }else if(type.equalsIgnoreCase("v11s"))
        {
           return    BitmapFactory.decodeResource(context.getResources(),R.drawable.img_product_v11);
        }else if(type.equalsIgnoreCase("v16s"))
        {
           return    BitmapFactory.decodeResource(context.getResources(),R.drawable.img_product_v16s);
        }else if(type.equalsIgnoreCase("v17s"))
        {
           return    BitmapFactory.decodeResource(context.getResources(),R.drawable.img_product_v17s);
        }else if(type.equalsIgnoreCase("v18s"))
        {
           return    BitmapFactory.decodeResource(context.getResources(),R.drawable.img_product_v18s);
        }else  if(type.equalsIgnoreCase("v100s"))
        {
           return    BitmapFactory.decodeResource(context.getResources(),R.drawable.img_product_v100s);
        }else  if(type.equalsIgnoreCase("gt3"))
        {
           return    BitmapFactory.decodeResource(context.getResources(),R.drawable.img_product_gt3);
        }else if(type.equalsIgnoreCase("gt2"))
        {
           return    BitmapFactory.decodeResource(context.getResources(),R.drawable.img_product_gt2);
        }else if(type.equalsIgnoreCase("v101"))
        {
            return    BitmapFactory.decodeResource(context.getResources(),R.drawable.img_product_v101);
        }else if(type.equalsIgnoreCase("v200"))
        {
           return    BitmapFactory.decodeResource(context.getResources(),R.drawable.img_product_v200);
        }else if(type.equalsIgnoreCase("gt1pro"))
        {
            return    BitmapFactory.decodeResource(context.getResources(),R.drawable.img_product_gt1pro);
        }else if(type.equalsIgnoreCase("gt5"))
        {
           return    BitmapFactory.decodeResource(context.getResources(),R.drawable.img_product_gt5);
        }else {
           return    BitmapFactory.decodeResource(context.getResources(),R.drawable.img_product_band);
        }
    }
}
