/*
 * Shows scanned devices as swipeable pages in a ViewPager, one page per entry in the device list,
 * or a single placeholder page when the list is null or empty. instantiateItem inflates each page,
 * picks a product picture from the device's type name, and turns the RSSI into a signal icon and a
 * percentage label. A registered OnItemClickListener receives the page position when the device
 * area is tapped, and a help callback when the help button is tapped. Because getItemPosition
 * returns POSITION_NONE, every data-set change makes the pager rebuild all pages from the current
 * list.
 */
package com.eltavel.fitup.setup.adapter;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.eltavel.fitup.R;
import com.eltavel.fitup.device.model.DeviceScanBean;
import com.eltavel.fitup.utils.BitmapUtil;
import com.wind.me.xskinloader.SkinManager;
import com.zhy.android.percent.support.PercentRelativeLayout;

import java.util.List;

public class DeviceTypeAdapter extends PagerAdapter {
    private final String tag = "DeviceTypeAdapter";
    /**
     * Used for resources and strings when filling a page; inflation itself uses the container's
     * context.
     */
    private final Context context;
    /**
     * Kept as the caller's reference, so getCount and instantiateItem read its current contents;
     * after changing it, the caller must notify the adapter for the pager to notice.
     */
    private final List<DeviceScanBean> devices;

    public DeviceTypeAdapter(Context context, List<DeviceScanBean> devices) {
        this.context = context;
        this.devices = devices;
    }

    @Override
    public int getCount() {
        // Never returns 0: a null list counts as 1, and an empty list also falls through to 1
        // below, so the pager always has one page, which instantiateItem fills with the empty
        // placeholder.
        int count = devices != null ? devices.size() : 1;
        return count != 0 ? count : 1;
    }


    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
        // instantiateItem returns the inflated page view itself as the key object, so identity
        // comparison is enough here.
        return view == o;
    }

    /**
     * Optional; both click handlers check for null, so taps before setListener is called are
     * ignored.
     */
    private OnItemClickListener listener;

    public void setListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull final ViewGroup container, final int position) {
        //手动创建一个item
        View view = LayoutInflater.from(container.getContext()).inflate(R.layout.view_device_type_item, container, false);
        // Two alternative areas share one layout: rl_data holds the product picture and device
        // info, and rl_empty is the placeholder; exactly one of them is made visible below.
        final PercentRelativeLayout rl_data = view.findViewById(R.id.rl_data);
        final ImageView iv_product = view.findViewById(R.id.iv_product);
        final RelativeLayout rl_device_info = view.findViewById(R.id.rl_device_info);
        final TextView tv_device_name = view.findViewById(R.id.tv_device_name);
        final TextView tv_device_signal = view.findViewById(R.id.tv_device_signal);
        final ImageView iv_signal = view.findViewById(R.id.iv_signal);
        final RelativeLayout rl_empty = view.findViewById(R.id.rl_empty);
        final RadioButton rb_help = view.findViewById(R.id.rb_help);
        //处理item数据
        int size = devices != null ? devices.size() : 0;
        // The empty case must be handled before devices.get, because getCount reports one page
        // even when there are no devices, and indexing position 0 of an empty list would throw.
        if (size == 0) {
            rl_data.setVisibility(View.INVISIBLE);
            rl_empty.setVisibility(View.VISIBLE);
        } else {
            // position ranges over 0 to size minus 1 here, since getCount equals the list size
            // whenever the list is non-empty.
            DeviceScanBean device = devices.get(position);
            if (device != null) {
                rl_data.setVisibility(View.VISIBLE);
                rl_empty.setVisibility(View.INVISIBLE);
                String type = device.getTypeName();
                if (type != null) {
                    rl_data.setVisibility(View.VISIBLE);
                    rl_empty.setVisibility(View.INVISIBLE);
                    // String switch matching is exact and case-sensitive, so "SIONA" only matches
                    // upper case and any unlisted name falls to the generic band picture in
                    // default. Each case decodes a drawable and passes it to
                    // BitmapUtil.resizeBitmap with the same factor 1.2.
                    switch (type) {
                        case "gt1":
                            iv_product.setImageBitmap(BitmapUtil.resizeBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.img_product_gt1), (float) 1.2));
                            break;
                        case "gt1pro":
                            iv_product.setImageBitmap(BitmapUtil.resizeBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.img_product_gt1pro), (float) 1.2));
                            break;
                        case "gt2":
                            iv_product.setImageBitmap(BitmapUtil.resizeBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.img_product_gt2), (float) 1.2));
                            break;
                        case "gt3":
                            iv_product.setImageBitmap(BitmapUtil.resizeBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.img_product_gt3), (float) 1.2));
                            break;
                        case "gt5":
                            iv_product.setImageBitmap(BitmapUtil.resizeBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.img_product_gt5), (float) 1.2));
                            break;
                        case "v05c":
                            iv_product.setImageBitmap(BitmapUtil.resizeBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.img_product_v05c), (float) 1.2));
                            break;
                        case "v06c":
                            iv_product.setImageBitmap(BitmapUtil.resizeBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.img_product_v06c), (float) 1.2));
                            break;
                        case "v09":
                            iv_product.setImageBitmap(BitmapUtil.resizeBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.img_product_v09), (float) 1.2));
                            break;
                        case "v10":
                            iv_product.setImageBitmap(BitmapUtil.resizeBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.img_product_v10), (float) 1.2));
                            break;
                        case "v10s":
                            iv_product.setImageBitmap(BitmapUtil.resizeBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.img_product_v10s), (float) 1.2));
                            break;
                        case "v101":
                            iv_product.setImageBitmap(BitmapUtil.resizeBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.img_product_v101), (float) 1.2));
                            break;
                        case "v100":
                            iv_product.setImageBitmap(BitmapUtil.resizeBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.img_product_v100), (float) 1.2));
                            break;
                        case "v100s":
                            iv_product.setImageBitmap(BitmapUtil.resizeBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.img_product_v100s), (float) 1.2));
                            break;

                        case "v11":
                            iv_product.setImageBitmap(BitmapUtil.resizeBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.img_product_v11), (float) 1.2));
                            break;
                        case "v11s":
                            iv_product.setImageBitmap(BitmapUtil.resizeBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.img_product_v11), (float) 1.2));
                            break;
                        case "v12c":
                            iv_product.setImageBitmap(BitmapUtil.resizeBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.img_product_v12c), (float) 1.2));
                            break;
                        case "v12":
                            iv_product.setImageBitmap(BitmapUtil.resizeBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.img_product_v12), (float) 1.2));
                            break;
                        case "v15c":
                            iv_product.setImageBitmap(BitmapUtil.resizeBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.img_product_v15c), (float) 1.2));
                            break;
                        case "v15":
                            iv_product.setImageBitmap(BitmapUtil.resizeBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.img_product_v15), (float) 1.2));
                            break;
                        case "v16":
                            iv_product.setImageBitmap(BitmapUtil.resizeBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.img_product_v16), (float) 1.2));
                            break;
                        case "v17":
                            iv_product.setImageBitmap(BitmapUtil.resizeBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.img_product_v17), (float) 1.2));
                            break;

                        case "v18":
                            iv_product.setImageBitmap(BitmapUtil.resizeBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.img_product_v18), (float) 1.2));
                            break;
                        case "v19":
                            iv_product.setImageBitmap(BitmapUtil.resizeBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.img_product_v19), (float) 1.2));
                            break;
                        case "v200":
                            iv_product.setImageBitmap(BitmapUtil.resizeBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.img_product_v200), (float) 1.2));
                            break;
                        case "v07s":
                            iv_product.setImageBitmap(BitmapUtil.resizeBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.img_product_v07s), (float) 1.2));
                            break;
                        case "v06s":
                            iv_product.setImageBitmap(BitmapUtil.resizeBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.img_product_v06s), (float) 1.2));
                            break;
                        case "v08s":
                            iv_product.setImageBitmap(BitmapUtil.resizeBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.img_product_v08s), (float) 1.2));
                            break;
                        case "v09s":
                            iv_product.setImageBitmap(BitmapUtil.resizeBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.img_product_v09s), (float) 1.2));
                            break;

                        case "v16s":
                            iv_product.setImageBitmap(BitmapUtil.resizeBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.img_product_v16s), (float) 1.2));
                            break;
                        case "v17s":
                            iv_product.setImageBitmap(BitmapUtil.resizeBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.img_product_v17s), (float) 1.2));
                            break;
                        case "v18s":
                            iv_product.setImageBitmap(BitmapUtil.resizeBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.img_product_v18s), (float) 1.2));
                            break;
                        case "v08pro":
                            iv_product.setImageBitmap(BitmapUtil.resizeBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.img_product_v08pro), (float) 1.2));
                            break;
                        case "v06pro":
                            iv_product.setImageBitmap(BitmapUtil.resizeBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.img_product_v06pro), (float) 1.2));
                            break;
                        case "v08":
                            iv_product.setImageBitmap(BitmapUtil.resizeBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.img_product_v08), (float) 1.2));
                            break;
                        case "SIONA":
                            iv_product.setImageBitmap(BitmapUtil.resizeBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.img_product_siona), (float) 1.2));
                            break;
                        // Unknown type names still get a picture, so a new model shows the generic
                        // band image rather than an empty slot.
                        default:
                            iv_product.setImageBitmap(BitmapUtil.resizeBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.img_product_band), (float) 1.2));
                            break;

                    }
                    // Device info is shown only on this path; the null-type and null-device
                    // branches hide it because they have no name or signal to display.
                    rl_device_info.setVisibility(View.VISIBLE);
                    tv_device_name.setText(device.getName());
                    // Signal strength is bucketed by RSSI in dBm: at or above -60 is the strongest
                    // icon, then -70, -80, and anything weaker. The percentage subtracts |rssi| /
                    // 10 using integer division from a base that drops with each bucket, e.g. -55
                    // gives 100 - 5 = 95, -65 gives 90 - 6 = 84, -75 gives 80 - 7 = 73, -90 gives
                    // 60 - 9 = 51.
                    int rssi = device.getRssi();
                    int percent;
                    // Any RSSI of -60 or higher lands here, including 0 or positive readings; 0
                    // yields exactly 100.
                    if (rssi >= -60) {
                        percent = 100 - Math.abs(rssi) / 10;
                        SkinManager.get().setImageDrawable(iv_signal, R.drawable.icon_signal2_4);
                    } else if (rssi >= -70) {
                        percent = 90 - Math.abs(rssi) / 10;
                        SkinManager.get().setImageDrawable(iv_signal, R.drawable.icon_signal2_3);
                    } else if (rssi >= -80) {
                        percent = 80 - Math.abs(rssi) / 10;
                        SkinManager.get().setImageDrawable(iv_signal, R.drawable.icon_signal2_2);
                    } else {
                        percent = 60 - Math.abs(rssi) / 10;
                        SkinManager.get().setImageDrawable(iv_signal, R.drawable.icon_signal2_1);
                    }
                    // The number is wrapped in localized prefix and suffix strings, so placement
                    // of the percent sign depends on the translation.
                    tv_device_signal.setText(context.getString(R.string.app_percent_pre) + percent + context.getString(R.string.app_percent_suf));
                } else {
                    // A device without a type name still shows the data area, but with the
                    // unscaled generic band picture and no name or signal row.
                    rl_data.setVisibility(View.VISIBLE);
                    rl_empty.setVisibility(View.INVISIBLE);
                    iv_product.setImageBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.img_product_band));
                    rl_device_info.setVisibility(View.INVISIBLE);
                }
            } else {
                // A null list entry is treated the same way as a missing type name: data area
                // visible, generic picture, info row hidden.
                rl_data.setVisibility(View.VISIBLE);
                rl_empty.setVisibility(View.INVISIBLE);
                iv_product.setImageBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.img_product_band));
                rl_device_info.setVisibility(View.INVISIBLE);
            }
        }
        //设置item的点击事件
        rl_data.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // position is the captured page index, so the listener can look up the tapped
                // entry in its own copy of the list. On the placeholder page rl_data is invisible,
                // so this handler gets no taps there.
                if (listener != null) {
                    listener.onItemClick(position);
                }
            }
        });
        // The help button gets its own callback, separate from the device tap, and is wired on
        // every page, including the placeholder.
        rb_help.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onHelp();
                }
            }
        });
        //将view添加到容器里
        container.addView(view);
        //返回一个对象，这个对象表示ViewPager要显示的内容，跟instantiateItem()方法参数中的object是同一个object
        return view;
    }

    /**
     * object is the view returned by instantiateItem, which is why the cast to View and removal
     * from the container match what was added there.
     */
    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        //动态移除一个item
        container.removeView((View) object);
    }

    /**
     * Returning POSITION_NONE for every page makes notifyDataSetChanged destroy and re-create all
     * pages, so a changed list or changed RSSI values always redraw; the cost is reinflating every
     * page and decoding its bitmap again.
     */
    @Override
    public int getItemPosition(@NonNull Object object) {
        return POSITION_NONE;
    }

    /**
     * Callbacks for the two tap targets on a page; the implementer decides what a selected device
     * or a help request leads to.
     */
    public interface OnItemClickListener {
        /**
         * Receives the pager position of the tapped page, which matches the index into the device
         * list given to the adapter.
         */
        void onItemClick(int position);

        /**
         * Called with no arguments, since the help button does not depend on which device page it
         * was tapped on.
         */
        void onHelp();
    }
}
