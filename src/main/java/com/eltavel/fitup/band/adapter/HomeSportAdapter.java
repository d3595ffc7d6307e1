/*
 * Binds a RecyclerView of sport records for the home screen. Each row comes from one SportInfoBean
 * and shows a type label plus either a distance with its unit or a duration. The metric or
 * imperial choice is read from SpUtil on each bind, so a changed setting appears as rows are
 * rebound. Row taps go to an optional ClickListener set through setListener, which receives the
 * adapter position at the moment of the tap. The list is held by reference and read by both
 * getItemCount and onBindViewHolder, so the caller must notify the adapter after changing it.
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
import com.eltavel.fitup.sport.bean.SportInfoBean;
import com.eltavel.fitup.utils.SpUtil;
import com.eltavel.fitup.utils.SportMathConvetUtil;

import java.util.List;

/**
 * 首页运动记录列表适配器
 */
public class HomeSportAdapter extends RecyclerView.Adapter {

    //条目的数据
    private final List<SportInfoBean>sports;    //运动信息列表
    private final Context context;              //上下文环境
    /**
     * May stay null; taps are then ignored.
     */
    private ClickListener listener;             //点击侦听器
    public HomeSportAdapter(Context context,List<SportInfoBean>sports){
        this.context=context;
        this.sports=sports;
    }

    public void setListener(ClickListener listener) {
        this.listener=listener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // Every row uses the same layout; the view type argument is not consulted.
        return new SportViewHolder(LayoutInflater.from(context).inflate(R.layout.view_home_sport_item, null));
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder viewHolder, final int i) { //@NonNull 表示变量，参数，返回值不允许出现空值
        SportInfoBean bean = sports.get(i);
        String sportType=bean.getSportType();
        // Read again for each bound row through the application context; false selects the mile
        // display.
        boolean isMetric = SpUtil.getMertricSystem(context.getApplicationContext());  //先获取度量种类
        // The type string decides what the row shows: OUTDOOR, RIDE, DEVICE, INDOOR and UK show a
        // distance, while PLANK shows its duration formatted by parseTimer with an empty unit
        // text. Matching uses exact, case-sensitive equals.
        if (sportType!=null){
            if (sportType.equals("OUTDOOR")){  //户外跑步
                // In metric mode the stored length is formatted unchanged with the first unit
                // string; otherwise parseKm2Mile converts it before the same formatting and the
                // second unit string is shown. The same split repeats for RIDE, DEVICE, INDOOR and
                // UK.
                if (isMetric){
                    ((SportViewHolder)viewHolder).tv_unit.setText(R.string.app_sport_distance_unit);
                    ((SportViewHolder) viewHolder).tv_distance.setText(SportMathConvetUtil.parseDistance(bean.getLength()));
                }else{

                    ((SportViewHolder)viewHolder).tv_unit.setText(R.string.app_sport_distance_unit2);
                    ((SportViewHolder) viewHolder).tv_distance.setText(SportMathConvetUtil.parseDistance(SportMathConvetUtil.parseKm2Mile(bean.getLength())));
                }
                ((SportViewHolder)viewHolder).tv_sport_type.setText(R.string.app_sport_outdoor);
            }else if (sportType.equals("RIDE")){   //骑行
                if (isMetric) {
                    ((SportViewHolder) viewHolder).tv_unit.setText(R.string.app_sport_distance_unit);
                    ((SportViewHolder) viewHolder).tv_distance.setText(SportMathConvetUtil.parseDistance(bean.getLength()));
                } else {

                    ((SportViewHolder) viewHolder).tv_unit.setText(R.string.app_sport_distance_unit2);
                    ((SportViewHolder) viewHolder).tv_distance.setText(SportMathConvetUtil.parseDistance(SportMathConvetUtil.parseKm2Mile(bean.getLength())));
                }
                ((SportViewHolder)viewHolder).tv_sport_type.setText(R.string.app_ride);
            }else if (sportType.equals("DEVICE")){   //手环运动
                if (isMetric) {
                    ((SportViewHolder) viewHolder).tv_unit.setText(R.string.app_sport_distance_unit);
                    ((SportViewHolder) viewHolder).tv_distance.setText(SportMathConvetUtil.parseDistance(bean.getLength()));
                } else {
                    ((SportViewHolder) viewHolder).tv_unit.setText(R.string.app_sport_distance_unit2);
                    ((SportViewHolder) viewHolder).tv_distance.setText(SportMathConvetUtil.parseDistance(SportMathConvetUtil.parseKm2Mile(bean.getLength())));
                }
                ((SportViewHolder)viewHolder).tv_sport_type.setText(R.string.app_sport_band);
            }else if (sportType.equals("PLANK")){   //平板支撑
                ((SportViewHolder) viewHolder).tv_unit.setText("");
                ((SportViewHolder) viewHolder).tv_distance.setText(SportMathConvetUtil.parseTimer(bean.getDuration()));
                ((SportViewHolder)viewHolder).tv_sport_type.setText(R.string.app_plank);
            }else if (sportType.equals("INDOOR")){   //室内跑步
                if (isMetric) {
                    ((SportViewHolder) viewHolder).tv_unit.setText(R.string.app_sport_distance_unit);
                    ((SportViewHolder) viewHolder).tv_distance.setText(SportMathConvetUtil.parseDistance(bean.getLength()));
                } else {
                    ((SportViewHolder) viewHolder).tv_unit.setText(R.string.app_sport_distance_unit2);
                    ((SportViewHolder) viewHolder).tv_distance.setText(SportMathConvetUtil.parseDistance(SportMathConvetUtil.parseKm2Mile(bean.getLength())));
                }
                ((SportViewHolder)viewHolder).tv_sport_type.setText(R.string.app_sport_indoor);
            }else if (sportType.equals("UK")){   //按运动模式区分类型
                // UK rows take their distance the same way, but their label comes from the numeric
                // sport model instead of the type string.
                if (isMetric) {
                    ((SportViewHolder) viewHolder).tv_unit.setText(R.string.app_sport_distance_unit);
                    ((SportViewHolder) viewHolder).tv_distance.setText(SportMathConvetUtil.parseDistance(bean.getLength()));
                } else {
                    ((SportViewHolder) viewHolder).tv_unit.setText(R.string.app_sport_distance_unit2);
                    ((SportViewHolder) viewHolder).tv_distance.setText(SportMathConvetUtil.parseDistance(SportMathConvetUtil.parseKm2Mile(bean.getLength())));
                }
                // Models 0 to 10 each choose a label; for example model 4 shows app_uk_rope and
                // model 8 app_sport_indoor. Any other value falls to default and shows app_run,
                // the same as model 0.
                switch (bean.getSportModel()){
                    case 0:
                        ((SportViewHolder)viewHolder).tv_sport_type.setText(R.string.app_run);
                        break;
                    case 1:
                        ((SportViewHolder)viewHolder).tv_sport_type.setText(R.string.app_uk_climb);
                        break;
                    case 2:
                        ((SportViewHolder)viewHolder).tv_sport_type.setText(R.string.app_uk_football);
                        break;
                    case 3:
                        ((SportViewHolder)viewHolder).tv_sport_type.setText(R.string.app_ride2);
                        break;
                    case 4:
                        ((SportViewHolder)viewHolder).tv_sport_type.setText(R.string.app_uk_rope);
                        break;
                    case 5:
                        ((SportViewHolder)viewHolder).tv_sport_type.setText(R.string.app_sport_outdoor);
                        break;
                    case 6:
                        ((SportViewHolder)viewHolder).tv_sport_type.setText(R.string.app_ride);
                        break;
                    case 7:
                        ((SportViewHolder)viewHolder).tv_sport_type.setText(R.string.app_uk_walk_out_door);
                        break;
                    case 8:
                        ((SportViewHolder)viewHolder).tv_sport_type.setText(R.string.app_sport_indoor);
                        break;
                    case 9:
                        ((SportViewHolder)viewHolder).tv_sport_type.setText(R.string.app_uk_free_train);
                        break;
                    case 10:
                        ((SportViewHolder)viewHolder).tv_sport_type.setText(R.string.app_plank);
                        break;
                    default:
                        ((SportViewHolder)viewHolder).tv_sport_type.setText(R.string.app_run);
                        break;
                }
                ((SportViewHolder)viewHolder).rl_item.setOnClickListener(new View.OnClickListener(){
                    @Override
                    public void onClick(View v) {
                        if (listener!=null){
                            listener.onItemClick(viewHolder.getAdapterPosition());   //回调执行方法
                        }
                    }
                });
            }
            ((SportViewHolder)viewHolder).rl_item.setOnClickListener(new View.OnClickListener() {
                // Installed for every row with a non-null type and replaces any listener set just
                // above, so each rebind of a recycled holder gets a new listener.
                @Override
                public void onClick(View v) {
                    if(listener != null){
                        // getAdapterPosition is read when the tap happens rather than using the
                        // bound index i, so the reported position stays right after items move; it
                        // is NO_POSITION (-1) while the row is being removed.
                        listener.onItemClick(viewHolder.getAdapterPosition());
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {   //运动条目数量
        // A null list shows no rows.
        return sports==null?0:sports.size();
    }

    public interface  ClickListener{
        void onItemClick(int position);  //条目点击回调
    }

    /**
     * Caches the four row views, found once when the row is created, so onBindViewHolder only sets
     * texts and listeners.
     */
    private class SportViewHolder extends RecyclerView.ViewHolder{
        private final RelativeLayout rl_item;
        private final TextView tv_distance;
        private final TextView tv_unit;
        private final TextView tv_sport_type;

        public SportViewHolder(@NonNull View itemView) {
            super(itemView);
            rl_item=(RelativeLayout)itemView.findViewById(R.id.rl_item);
            tv_distance=(TextView)itemView.findViewById(R.id.tv_distance);
            tv_unit=(TextView)itemView.findViewById(R.id.tv_unit);
            tv_sport_type=(TextView)itemView.findViewById(R.id.tv_sport_type);
        }
    }
}
