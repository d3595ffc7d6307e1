/*
 * Feeds a RecyclerView with timer cards, one per TimerBean, followed by an add card while the list
 * holds fewer than 12 timers, and never more than 12 rows in total. One shared selection state
 * (selectIndex, addSelected, isShowDelete) drives the bind code, which uses it to pick each card's
 * backgrounds and listeners. The click handlers rewrite that state and then report to a
 * TimerListener. Only the add card's handler asks the RecyclerView to redraw rows itself. After
 * the other handlers, and after the setters, rows show the new state only once they are bound
 * again.
 */
package com.eltavel.fitup.setup.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eltavel.fitup.R;
import com.eltavel.fitup.setup.bean.TimerBean;
import com.eltavel.fitup.utils.TypeFaceUtil;
import com.wind.me.xskinloader.SkinManager;

import java.util.List;

public class TimerAdapter extends RecyclerView.Adapter {
    private final List<TimerBean> timers;
    private final Context context;
    /**
     * View type of the add card; timer cards use type 0.
     */
    private final int ADDTYPE = 1;
    /**
     * Adapter position of the selected timer card, or -1 when none is selected; bind compares it
     * directly with the bound position, so it has to be kept in step when rows are inserted or
     * removed.
     */
    private int selectIndex=-1;
    private TimerListener listener;
    /**
     * True while the add card is the highlighted item; every timer handler clears it and the add
     * card's handler sets it.
     */
    private boolean addSelected=false;
    /**
     * Puts the selected card into delete mode, which shows its delete button and gives its tag and
     * time areas their own tap handlers; it has effect only on the row at selectIndex.
     */
    private boolean isShowDelete;

    public TimerAdapter(Context context, List<TimerBean> timers) {
        this.context = context;
        this.timers = timers;
    }
    /**
     * Stores the index without notifying the RecyclerView, so the caller has to refresh the
     * affected rows for the change to appear.
     */
    public void setSelectIndex(int selectIndex) {
        this.selectIndex = selectIndex;
    }

    public int getSelectIndex() {
        return selectIndex;
    }

    public void setShowDelete(boolean showDelete) {
        isShowDelete = showDelete;
    }

    public void setListener(TimerListener listener) {
        this.listener = listener;
    }

    public boolean isAddSelected() {
        return addSelected;
    }

    @Override
    public int getItemViewType(int position) {
        // With a null list the only row is the add card. Otherwise the add card sits one past the
        // last timer, but only below 12 timers: for example, 3 timers give types 0, 0, 0, 1, while
        // 12 timers give twelve 0s.
        if (timers == null) {
            return ADDTYPE;
        }
        if (timers != null && timers.size() < 12) {
            if (position == timers.size()) {
                return ADDTYPE;
            } else {
                return 0;
            }
        }
        return 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing null as the parent means the root layout parameters in the item XML are not
        // applied to the inflated view.
        if (viewType == ADDTYPE) {
            //添加
            return new AddViewHolder(LayoutInflater.from(context).inflate(R.layout.view_add_item, null));
        } else {
            //定时item
            return new TimerViewHolder(LayoutInflater.from(context).inflate(R.layout.view_timer_item, null));
        }

    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof TimerViewHolder){
            // A timer row's position indexes the list directly, because the add card always comes
            // after every timer.
            TimerBean bean = timers.get(position);
            ((TimerViewHolder) holder).tv_time.setTypeface(TypeFaceUtil.getInstance(context).getDinot_medium());
            int hour = bean.getHour();
            int min = bean.getMin();
            int sec = bean.getSec();
            // Builds H:MM:SS text, each part zero-padded to two digits, and leaves out the hour
            // part when hour is 0, drawing the text larger then. For example, 1h 5m 30s gives
            // "01:05:30" at 14.4, and 0h 12m 7s gives "12:07" at 19.2.
            String date="";
            if (hour==0){
                ((TimerViewHolder) holder).tv_time.setTextSize(19.2f);
            }else{
                ((TimerViewHolder) holder).tv_time.setTextSize(14.4f);
                if (hour>9){
                    date=hour+":";
                }else{
                    date="0"+hour+":";
                }
            }
            if (min>9){
                date+=min+":";
            }else{
                date+="0"+min+":";
            }
            if (sec>9){
                date+= sec;
            }else{
                date+= "0"+sec;
            }
            ((TimerViewHolder) holder).tv_time.setText(date);
            String tag = bean.getTag();
            if (tag!=null){
                // Tags beginning with "#id_" name a built-in tag: the rest of the string, for
                // example "tag3" from "#id_tag3", picks one of ten localized strings, and any
                // other suffix shows the raw tag, prefix included. Tags without the prefix are
                // shown as typed, and a null tag clears the text.
                if (tag.startsWith("#id_")){
                    switch (tag.substring(4)){
                        case "tag1":
                            ((TimerViewHolder) holder).tv_tag.setText(context.getString(R.string.app_timer_tag1));
                            break;
                        case "tag2":
                            ((TimerViewHolder) holder).tv_tag.setText(context.getString(R.string.app_timer_tag2));
                            break;
                        case "tag3":
                            ((TimerViewHolder) holder).tv_tag.setText(context.getString(R.string.app_timer_tag3));
                            break;
                        case "tag4":
                            ((TimerViewHolder) holder).tv_tag.setText(context.getString(R.string.app_timer_tag4));
                            break;
                        case "tag5":
                            ((TimerViewHolder) holder).tv_tag.setText(context.getString(R.string.app_timer_tag5));
                            break;
                        case "tag6":
                            ((TimerViewHolder) holder).tv_tag.setText(context.getString(R.string.app_timer_tag6));
                            break;
                        case "tag7":
                            ((TimerViewHolder) holder).tv_tag.setText(context.getString(R.string.app_timer_tag7));
                            break;
                        case "tag8":
                            ((TimerViewHolder) holder).tv_tag.setText(context.getString(R.string.app_timer_tag8));
                            break;
                        case "tag9":
                            ((TimerViewHolder) holder).tv_tag.setText(context.getString(R.string.app_timer_tag9));
                            break;
                        case "tag10":
                            ((TimerViewHolder) holder).tv_tag.setText(context.getString(R.string.app_timer_tag10));
                            break;
                            default:
                                ((TimerViewHolder) holder).tv_tag.setText(tag);
                                break;
                    }
                }else{//用户输入的
                    ((TimerViewHolder) holder).tv_tag.setText(tag);
                }
            }else{
                ((TimerViewHolder) holder).tv_tag.setText("");
            }
            //刷新item
            ((TimerViewHolder) holder).tv_tag.setOnClickListener(null);
            ((TimerViewHolder) holder).tv_tag.setClickable(false);
            ((TimerViewHolder) holder).rl_time.setOnClickListener(null);
            ((TimerViewHolder) holder).rl_time.setClickable(false);
            // Just above, each bind drops the tag and time listeners that a recycled holder may
            // still carry. It then switches clickable off again, because setting a click listener,
            // even a null one, makes a view clickable. Only the selected card in delete mode gets
            // those listeners back.
            if (position == selectIndex) {
                // Delete mode shows the delete button and hands taps on the tag and time areas to
                // their own handlers.
                if (isShowDelete) {
                    ((TimerViewHolder) holder).ib_delete.setVisibility(View.VISIBLE);
                    SkinManager.get().setViewBackground(((TimerViewHolder) holder).tv_tag, R.drawable.sp_tag_grag);
                    SkinManager.get().setViewBackground(((TimerViewHolder) holder).rl_time, R.drawable.sp_time_normal);
                    ((TimerViewHolder) holder).ib_delete.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The whole selection is cleared before the callback, so any rebind
                            // the listener triggers draws every card unselected.
                            selectIndex = -1;
                            addSelected = false;
                            isShowDelete = false;
                            if (listener != null) {
                                // getAdapterPosition is read at tap time, so it reflects moves
                                // made since binding; it returns -1 (NO_POSITION) if the row was
                                // removed and layout has not run yet.
                                listener.onDelete(holder.getAdapterPosition());
                            }
                        }
                    });
                    ((TimerViewHolder) holder).tv_tag.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Editing the tag leaves the selection and delete mode as they are.
                            if (listener != null) {
                                listener.onEditTag(holder.getAdapterPosition());
                            }
                        }
                    });
                    ((TimerViewHolder) holder).rl_time.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // A tap on the time area leaves delete mode and clears the selection,
                            // like delete, but reports onResume instead.
                            selectIndex = -1;
                            addSelected = false;
                            isShowDelete = false;
                            if (listener != null) {
                                listener.onResume(holder.getAdapterPosition());
                            }
                        }
                    });
                } else {
                    ((TimerViewHolder) holder).ib_delete.setVisibility(View.INVISIBLE);
                    // Selected but not in delete mode: the time area gets the selected background
                    // and the delete button stays hidden.
                    SkinManager.get().setViewBackground(((TimerViewHolder) holder).tv_tag, R.drawable.sp_tag_white);
                    SkinManager.get().setViewBackground(((TimerViewHolder) holder).rl_time, R.drawable.sp_time_selected);
                    ((TimerViewHolder) holder).rl_timer_item.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            addSelected = false;
                            // A tap selects this card without delete mode and reports its
                            // position.
                            selectIndex = holder.getAdapterPosition();
                            isShowDelete = false;
                            if (listener != null) {
                                listener.onSelected(holder.getAdapterPosition());
                            }
                        }
                    });
                    //长按出现删除图标
                    ((TimerViewHolder) holder).rl_timer_item.setOnLongClickListener(new View.OnLongClickListener() {
                        @Override
                        public boolean onLongClick(View v) {
                            // A long press selects this card and turns on delete mode.
                            selectIndex = holder.getAdapterPosition();
                            addSelected = false;
                            isShowDelete = true;
                            if (listener != null) {
                                listener.onLongClick(holder.getAdapterPosition());
                            }
                            // Returning true consumes the long press, so no click follows it.
                            return true;
                        }
                    });
                }

            } else {
                ((TimerViewHolder) holder).ib_delete.setVisibility(View.INVISIBLE);
                // Unselected card: normal backgrounds, with the same tap and long-press handlers
                // as a selected card outside delete mode.
                SkinManager.get().setViewBackground(((TimerViewHolder) holder).tv_tag, R.drawable.sp_tag_white);
                SkinManager.get().setViewBackground(((TimerViewHolder) holder).rl_time, R.drawable.sp_time_normal);
                ((TimerViewHolder) holder).rl_timer_item.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        addSelected = false;
                        selectIndex = holder.getAdapterPosition();
                        isShowDelete = false;
                        if (listener != null) {
                            listener.onSelected(holder.getAdapterPosition());
                        }
                    }
                });
                //长按出现删除图标
                ((TimerViewHolder) holder).rl_timer_item.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        selectIndex = holder.getAdapterPosition();
                        addSelected = false;
                        isShowDelete = true;
                        if (listener != null) {
                            listener.onLongClick(holder.getAdapterPosition());
                        }
                        return true;
                    }
                });
            }

        }else if (holder instanceof AddViewHolder){
            // The add card's background mirrors addSelected.
            if (addSelected){
                SkinManager.get().setViewBackground(((AddViewHolder) holder).rl_add,R.drawable.sp_time_selected);
            }else{
                SkinManager.get().setViewBackground(((AddViewHolder) holder).rl_add,R.drawable.sp_time_normal);
            }
            //添加定时
            ((AddViewHolder) holder).rl_add_item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The previously selected card is redrawn before selectIndex is cleared,
                    // because that index is the only record of which row must lose its highlight.
                    if (selectIndex!=-1){
                        notifyItemChanged(selectIndex);
                    }
                    selectIndex=-1;
                    addSelected=true;
                    // The add card redraws itself so its background switches to the selected look.
                    notifyItemChanged(holder.getAdapterPosition());
                    if (listener!=null){
                        listener.onAdd();
                    }
                }
            });
        }

    }

    @Override
    public int getItemCount() {
        // Matches getItemViewType: 1 row for a null list, the timers plus the add card below 12
        // timers, and a fixed 12 otherwise, so timers past the twelfth are not shown.
        if (timers == null) {
            return 1;
        }
        if (timers != null && timers.size() < 12) {
            return timers.size() + 1;
        } else {
            return 12;
        }
    }


    /**
     * Holds the views of one timer card so bind does not look them up again.
     */
    private class TimerViewHolder extends RecyclerView.ViewHolder{
        private final RelativeLayout rl_timer_item;
        private final RelativeLayout rl_time;
        private final TextView tv_time;
        private final ImageButton ib_delete;
        private final TextView tv_tag;

        public TimerViewHolder(View view) {
            super(view);
            rl_timer_item = (RelativeLayout) view.findViewById(R.id.rl_timer_item);
            rl_time = (RelativeLayout) view.findViewById(R.id.rl_time);
            tv_time = (TextView) view.findViewById(R.id.tv_time);
            ib_delete = (ImageButton) view.findViewById(R.id.ib_delete);
            tv_tag = (TextView) view.findViewById(R.id.tv_tag);
        }
    }
    /**
     * Holds the add card's views; bind uses rl_add for the background and rl_add_item for taps.
     */
    private class AddViewHolder extends RecyclerView.ViewHolder{

        private final RelativeLayout rl_add_item;
        private final RelativeLayout rl_add;
        private final ImageView iv_add;
        private final TextView tv_add;

        public AddViewHolder(View view) {
            super(view);
            rl_add_item = (RelativeLayout)view. findViewById(R.id.rl_add_item);
            rl_add = (RelativeLayout) view.findViewById(R.id.rl_add);
            iv_add = (ImageView) view.findViewById(R.id.iv_add);
            tv_add = (TextView)view. findViewById(R.id.tv_add);
        }
    }
    /**
     * Receives taps on cards; every method except onAdd gets the card's adapter position, read at
     * tap time.
     */
    public interface TimerListener {
        void onAdd();

        void onResume(int position);

        void onDelete(int position);

        void onSelected(int position);

        void onLongClick(int position);

        void onEditTag(int position);
    }
}
