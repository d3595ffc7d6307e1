/*
 * Splits the QuickOpt list into pages of four and shows each page as a four-column grid inside a
 * ViewPager. Each page gets its own QuickOptAdapter over a subList of the shared list. That
 * adapter's clicks are forwarded to this adapter's listener with the option id unchanged.
 */
package com.eltavel.fitup.setup.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;

import com.eltavel.fitup.R;
import com.eltavel.fitup.setup.model.QuickOpt;

import java.util.List;

public class QuickPagerAdapter extends PagerAdapter {
    private String tag = "QuickPagerAdapter";
    private final Context context;
    private final List<QuickOpt> opts;
    /**
     * Read at click time through the forwarding listener, so it can be set before or after pages
     * are created.
     */
    private QuickOptListener listener;

    public QuickPagerAdapter(Context context, List<QuickOpt> data){
        this.context = context;
        this.opts = data;
    }

    public QuickOptListener getListener() {
        return listener;
    }

    public void setListener(QuickOptListener listener) {
        this.listener = listener;
    }

    @Override
    public int getCount() {
        if (opts == null){
            return 0;
        }

        // Ceiling division by four: 10 options give 10/4 = 2 with remainder 2, so 3 pages; 8
        // options give exactly 2; 0 give 0.
        int count = opts.size() / 4;
        int count1 = opts.size() % 4;
        if (count1 > 0){
            count = count + 1;
        }
        return count;
    }

    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        View view = LayoutInflater.from(container.getContext()).inflate(R.layout.view_quick_pager, container, false);
        RecyclerView rcy_quick_opt = view.findViewById(R.id.rcy_quick_opt);

        // Four columns match the page size of four, so each page lays its options out in a single
        // row.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 4);
        rcy_quick_opt.setLayoutManager(gridLayoutManager);

        // For page 2 of a 10-item list, start is 8 and end is 12, clamped to 10, so the page shows
        // items 8 and 9.
        int start = position * 4;
        int end = start + 4;
        end = (end > opts.size()) ? opts.size() : end;
        // subList is a view backed by opts, not a copy; if opts changes size while pages exist,
        // these views are no longer defined.
        List<QuickOpt> quickOpts = opts.subList(start, end);
        QuickOptAdapter quickOptAdapter = new QuickOptAdapter(context, quickOpts);
        rcy_quick_opt.setAdapter(quickOptAdapter);
        quickOptAdapter.setListener(new QuickOptAdapter.QuickOptListener() {
            @Override
            public void onItemClick(int id) {
                if (listener != null){
                    listener.onItemClick(id);
                }
            }
        });

        // 将View添加到ViewPager里面去
        container.addView(view);

        // The view itself is the page key, which matches the identity check in isViewFromObject.
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, @NonNull Object object) {
        // 移除指定位置的页卡
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // 返回值表示Object和View是否可以关联（返回值如果为true，就说明可以关联）
        return view == object;
    }

    /**
     * Separate from QuickOptAdapter.QuickOptListener; instantiateItem bridges the two.
     */
    public interface QuickOptListener{
        void onItemClick(int id);
    }
}
