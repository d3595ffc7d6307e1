/*
 * Binds up to 12 timers into a RecyclerView, followed by an add cell while fewer than 12 exist,
 * using two view types with their own holders. Selection is kept in three fields: selectIndex for
 * the chosen timer, isShowDelete for whether that timer is in delete mode, and addSelected for the
 * add cell. Click handlers update these fields and then call the TimerListener. Only the add
 * cell's handler calls notifyItemChanged itself, so the other state changes reach the screen once
 * the caller refreshes the list. Each bind resets listeners and backgrounds because holders are
 * recycled.
 */
package com.eltavel.fitup.device.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.eltavel.fitup.R;
import com.eltavel.fitup.device.model.TimerBean;
import com.eltavel.fitup.utils.TypeFaceUtil;
import com.wind.me.xskinloader.SkinManager;

import java.util.List;

public class TimerAdapter extends RecyclerView.Adapter {
    private final Context context;
    private final List<TimerBean> timers;
    /**
     * View type of the add cell; timer cells use 0.
     */
    private final int ADDTYPE = 1;

    /**
     * Adapter position of the chosen timer, or -1 when none is chosen.
     */
    private int selectIndex = -1;
    /**
     * Only has effect on the cell at selectIndex: when true that cell shows the delete button, and
     * its tag and time become tappable.
     */
    private boolean isShowDelete;
    /**
     * True while the add cell is the chosen cell; cleared whenever a timer is chosen.
     */
    private boolean addSelected = false;

    private TimerListener listener;

    public TimerAdapter(Context context, List<TimerBean> timers) {
        this.context = context;
        this.timers = timers;
    }

    /**
     * Stores the index without rebinding; the caller must notify the affected positions.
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

    /**
     * The add cell sits just past the last timer and exists only while there are fewer than 12
     * timers; a null list makes its single position an add cell.
     */
    @Override
    public int getItemViewType(int position) {
        return (null == timers || (timers.size() < 12 && position == timers.size())) ? ADDTYPE : 0;
    }

    @Override
    public int getItemCount() {
        // 5 timers give 6 cells, with the add cell at 5; 12 or more give exactly 12 cells and no
        // add cell, so timers beyond the twelfth are not shown.
        return null == timers ? 1 : (timers.size() < 12 ? timers.size() + 1 : 12);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflating with a null root drops the root's layout_ attributes, so the RecyclerView's
        // default layout parameters apply to the cell.
        if (viewType == ADDTYPE) {
            return new AddViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.view_add_item, null));
        } else {
            return new TimerViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.view_timer_item, null));
        }
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof TimerViewHolder) {
            // Only reached for view type 0, which getItemViewType gives only when timers is
            // non-null and position is inside the list.
            TimerBean bean = timers.get(position);
            ((TimerViewHolder) holder).tv_time.setTypeface(TypeFaceUtil.getInstance(context).getDinot_medium());

            int hour = bean.getHour();
            int min = bean.getMin();
            int sec = bean.getSec();

            String time = "";
            // Hours are omitted when zero, and the shorter text gets the larger size (sp units).
            if (hour == 0) {
                ((TimerViewHolder) holder).tv_time.setTextSize(19.2f);
            } else {
                ((TimerViewHolder) holder).tv_time.setTextSize(14.4f);
                time = hour > 9 ? hour + ":" : "0" + hour + ":";
            }
            // Minutes and seconds are always padded to two digits: 0h 5m 7s gives "05:07" and 1h
            // 2m 3s gives "01:02:03", while 12 hours starts "12:" with no padding.
            time = min > 9 ? time + min + ":" : time + "0" + min + ":";
            time = sec > 9 ? time + sec : time + "0" + sec;
            ((TimerViewHolder) holder).tv_time.setText(time);

            String tag = bean.getTag();
            if (null != tag) {
                // A tag "#id_tag3" loses its 4-character prefix to give "tag3" and shows
                // R.string.app_timer_tag3; an unknown id such as "#id_x" shows the raw tag, prefix
                // included.
                if (tag.startsWith("#id_")) {
                    String id = tag.substring(4);
                    switch (id) {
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
                } else {
                    ((TimerViewHolder) holder).tv_tag.setText(tag);
                }
            } else {
                ((TimerViewHolder) holder).tv_tag.setText("");
            }

            ((TimerViewHolder) holder).tv_tag.setOnClickListener(null);
            ((TimerViewHolder) holder).tv_tag.setClickable(false);
            ((TimerViewHolder) holder).rl_time.setOnClickListener(null);
            ((TimerViewHolder) holder).rl_time.setClickable(false);
            // The tag and time listeners are cleared just above because a recycled holder may
            // still carry them from a delete-mode bind. setOnClickListener(null) still marks a
            // view clickable, hence the setClickable(false) calls, which let taps reach the row.
            if (position == selectIndex) {
                if (isShowDelete) {
                    ((TimerViewHolder) holder).ib_delete.setVisibility(View.VISIBLE);
                    // Delete mode: grey tag frame and normal time frame; the delete button, tag
                    // and time each get a handler below.
                    SkinManager.get().setViewBackground(((TimerViewHolder) holder).tv_tag, R.drawable.sp_tag_grag);
                    SkinManager.get().setViewBackground(((TimerViewHolder) holder).rl_time, R.drawable.sp_time_normal);

                    ((TimerViewHolder) holder).ib_delete.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Selection and both flags are cleared before the callback. The
                            // position is read at click time via getAdapterPosition, which is -1
                            // if the holder no longer maps to an item.
                            selectIndex = -1;
                            addSelected = false;
                            isShowDelete = false;
                            if (null != listener) {
                                listener.onDelete(holder.getAdapterPosition());
                            }
                        }
                    });

                    ((TimerViewHolder) holder).tv_tag.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (null != listener) {
                                // Editing the tag keeps the current selection and delete mode.
                                listener.onEditTag(holder.getAdapterPosition());
                            }
                        }
                    });

                    //恢复计时
                    ((TimerViewHolder) holder).rl_time.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Resuming clears the selection the same way a delete does.
                            selectIndex = -1;
                            addSelected = false;
                            isShowDelete = false;
                            if (null != listener) {
                                listener.onResume(holder.getAdapterPosition());
                            }
                        }
                    });
                } else {
                    ((TimerViewHolder) holder).ib_delete.setVisibility(View.INVISIBLE);
                    // Selected without delete mode: white tag frame and selected time frame.
                    SkinManager.get().setViewBackground(((TimerViewHolder) holder).tv_tag, R.drawable.sp_tag_white);
                    SkinManager.get().setViewBackground(((TimerViewHolder) holder).rl_time, R.drawable.sp_time_selected);

                    ((TimerViewHolder) holder).rl_timer_item.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            addSelected = false;
                            // Tapping a timer makes it the selection and drops both add-cell
                            // selection and delete mode.
                            selectIndex = holder.getAdapterPosition();
                            isShowDelete = false;
                            if (null != listener) {
                                listener.onSelected(holder.getAdapterPosition());
                            }
                        }
                    });

                    ((TimerViewHolder) holder).rl_timer_item.setOnLongClickListener(new View.OnLongClickListener() {
                        @Override
                        public boolean onLongClick(View v) {
                            // A long press selects the timer and switches it into delete mode.
                            selectIndex = holder.getAdapterPosition();
                            addSelected = false;
                            isShowDelete = true;
                            if (null != listener) {
                                listener.onLongClick(holder.getAdapterPosition());
                            }
                            // Returns false, leaving the long press unconsumed.
                            return false;
                        }
                    });
                }
            } else {
                ((TimerViewHolder) holder).ib_delete.setVisibility(View.INVISIBLE);
                // Unselected timers get the normal frames and the same tap and long-press handlers
                // as a selected one.
                SkinManager.get().setViewBackground(((TimerViewHolder) holder).tv_tag, R.drawable.sp_tag_white);
                SkinManager.get().setViewBackground(((TimerViewHolder) holder).rl_time, R.drawable.sp_time_normal);

                ((TimerViewHolder) holder).rl_timer_item.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        addSelected = false;
                        selectIndex = holder.getAdapterPosition();
                        isShowDelete = false;
                        if (null != listener) {
                            listener.onSelected(holder.getAdapterPosition());
                        }
                    }
                });

                ((TimerViewHolder) holder).rl_timer_item.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        selectIndex = holder.getAdapterPosition();
                        addSelected = false;
                        isShowDelete = true;
                        if (null != listener) {
                            listener.onLongClick(holder.getAdapterPosition());
                        }
                        return false;
                    }
                });
            }

        } else if (holder instanceof AddViewHolder) {
            // The add cell's background reflects addSelected.
            if (addSelected) {
                SkinManager.get().setViewBackground(((AddViewHolder) holder).rl_add, R.drawable.sp_time_selected);
            } else {
                SkinManager.get().setViewBackground(((AddViewHolder) holder).rl_add, R.drawable.sp_time_normal);
            }
            ((AddViewHolder) holder).rl_add_item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //选中添加的时候，取消之前的选中状态
                    if (selectIndex != -1) {
                        // Rebinds the previously chosen timer so it drops its selected frame; this
                        // must run before selectIndex is cleared, since the index says which cell
                        // to refresh.
                        notifyItemChanged(selectIndex);
                    }
                    selectIndex = -1;
                    addSelected = true;
                    // Rebinds this cell so it draws the selected background now that addSelected
                    // is true.
                    notifyItemChanged(holder.getAdapterPosition());

                    if (null != listener) {
                        listener.onAdd();
                    }
                }
            });
        }
    }

    /**
     * Holds a timer cell's views, looked up once per inflated cell.
     */
    private class TimerViewHolder extends RecyclerView.ViewHolder {
        private final RelativeLayout rl_timer_item;
        private final RelativeLayout rl_time;
        private final TextView tv_time;
        private final ImageButton ib_delete;
        private final TextView tv_tag;

        public TimerViewHolder(View itemView) {
            super(itemView);
            rl_timer_item = (RelativeLayout) itemView.findViewById(R.id.rl_timer_item);
            rl_time = (RelativeLayout) itemView.findViewById(R.id.rl_time);
            tv_time = (TextView) itemView.findViewById(R.id.tv_time);
            ib_delete = (ImageButton) itemView.findViewById(R.id.ib_delete);
            tv_tag = (TextView) itemView.findViewById(R.id.tv_tag);
        }
    }

    /**
     * Holds the add cell's views, looked up once per inflated cell.
     */
    private class AddViewHolder extends RecyclerView.ViewHolder {
        private final RelativeLayout rl_add_item;
        private final RelativeLayout rl_add;
        private final ImageView iv_add;
        private final TextView tv_add;

        public AddViewHolder(View itemView) {
            super(itemView);
            rl_add_item = (RelativeLayout) itemView.findViewById(R.id.rl_add_item);
            rl_add = (RelativeLayout) itemView.findViewById(R.id.rl_add);
            iv_add = (ImageView) itemView.findViewById(R.id.iv_add);
            tv_add = (TextView) itemView.findViewById(R.id.tv_add);
        }
    }

    /**
     * Callbacks for timer interactions; the positions come from getAdapterPosition at click time,
     * and onAdd carries none.
     */
    public interface TimerListener {
        void onDelete(int position);

        void onEditTag(int position);

        /**
         * Sent when the time area of a timer in delete mode is tapped.
         */
        void onResume(int position);

        void onSelected(int position);

        /**
         * Sent after the timer at this position has been put into delete mode.
         */
        void onLongClick(int position);

        void onAdd();
    }
}
