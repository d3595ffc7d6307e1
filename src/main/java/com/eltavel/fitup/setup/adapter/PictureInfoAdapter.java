/*
 * Pages through local image paths in a ViewPager, one zoomable PhotoView per page. Each page view
 * is inflated when the pager asks for it, added to the container and returned as the page key,
 * then removed again in destroyItem.
 */
package com.eltavel.fitup.setup.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.github.chrisbanes.photoview.PhotoView;
import com.eltavel.fitup.R;
import com.eltavel.fitup.utils.ImageUtil;

import java.util.List;

public class PictureInfoAdapter extends PagerAdapter {
    private final Context context;
    private final List<String> pics;

    public PictureInfoAdapter(Context context, List<String> pics){
        this.context = context;
        this.pics = pics;
    }

    @Override
    public int getCount() {
        return pics == null ? 0 : pics.size();
    }

    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        String path = pics.get(position);
        View view = LayoutInflater.from(container.getContext()).inflate(R.layout.view_picture_info_item, null);
        PhotoView photoView = view.findViewById(R.id.pv_picture);
        ImageUtil.loadLocalImageRotate2(context, "file://" + path, 0, photoView);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // instantiateItem returns the view itself as the page key, so an identity comparison is
        // enough.
        return view == object;
    }
}
