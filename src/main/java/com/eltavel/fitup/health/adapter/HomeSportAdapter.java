/*
 * Lists recorded workouts in a RecyclerView, one row per SportInfoBean, each showing a sport
 * label, one headline figure and its unit. onBindViewHolder picks a row's content from the pair of
 * sport type string and model number. Distance rows show the length either as stored or converted
 * by parseKm2Mile, depending on the metric preference. Energy rows show the energy as a whole
 * number, and the remaining rows show duration minus paused time. A tap on a row sends the row's
 * current adapter position to the ClickListener installed through setListener. The adapter keeps
 * the list it was given and reads it on every count and bind, so any change to that list must be
 * followed by a notify call.
 */
package com.eltavel.fitup.health.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.eltavel.fitup.R;
import com.eltavel.fitup.sport.model.SportInfoBean;
import com.eltavel.fitup.utils.SpUtil;
import com.eltavel.fitup.utils.SportMathConvetUtil;
import com.eltavel.fitup.utils.TypeFaceUtil;

import java.util.List;

/**
 * Extends the raw RecyclerView.Adapter, so onBindViewHolder receives a plain ViewHolder and casts
 * it to SportViewHolder; the cast holds because onCreateViewHolder creates no other holder type.
 */
public class HomeSportAdapter extends RecyclerView.Adapter {
    /**
     * Used for string resources, the metric preference lookup and the holder typeface; the inner
     * holder class reaches it through the enclosing instance.
     */
    private final Context  context;
    /**
     * Kept by reference as passed in; getItemCount treats null as an empty list, and bind indexes
     * it directly by position.
     */
    private final List<SportInfoBean>  sports;
    
    public HomeSportAdapter (Context context, List<SportInfoBean>  sports) {
        this.context = context;
        this.sports = sports;
    }
    
    /**
     * Null until setListener is called; the click handler reads it when the tap happens, so a
     * listener set after rows are bound still receives their clicks.
     */
    private ClickListener  listener;
    public void setListener (ClickListener listener) {
        this.listener = listener;
    }
    
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder (ViewGroup parent, int viewType) {
        // viewType is ignored because every row uses the same item layout.
        return new SportViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.view_home_sport_item, null));
    }
    
    @Override
    public void onBindViewHolder (RecyclerView.ViewHolder viewHolder, int position) {
        // The texts are cleared first, so a row whose type is null or matches no branch shows
        // blank. When the type is null, a recycled holder keeps the click listener it had before.
        final SportInfoBean sport = sports.get(position);
        // Compared with equals against fixed upper-case strings, so any other spelling or case
        // matches no branch and leaves the row blank.
        String name = sport.getSportType();
        // Only consulted together with the "DEVICE" or "UK" type; for every other type string the
        // model number has no effect.
        int model = sport.getSportModel();
        // Read from preferences on every bind, so a changed unit setting shows as rows are
        // rebound, without recreating the adapter.
        boolean isMetric = SpUtil.getMertricSystem(context);
        ((SportViewHolder) viewHolder).tv_sport_type.setText("");
        ((SportViewHolder) viewHolder).tv_unit.setText("");
        ((SportViewHolder) viewHolder).tv_distance.setText("");
        // Rows without a distance below take one of two forms: energy rows cast to int, which
        // drops any fraction, so 12.9 shows as 12; and time rows pass duration minus pause to a
        // formatter, so 1800 minus 300 is formatted as 1500.
        if (name != null) {
            // Example: type "DEVICE" with model 1, or "UK" with model 5, lands here and shows the
            // outdoor label with a distance. Each type and model pair satisfies at most one
            // condition in this chain, so the order of the branches does not change any row.
            if (name.equals("OUTDOOR")||(name.equals("DEVICE") && (model == 0||model == 1 )) || (name.equals("UK") && (model == 0 || model == 5))) {//跑步
                ((SportViewHolder) viewHolder).tv_sport_type.setText(context.getString(R.string.app_sport_outdoor));
                // With the metric setting on, the stored length is formatted as is; otherwise
                // parseKm2Mile converts it first and parseDistance formats the converted value,
                // and tv_unit gets the matching unit string.
                if (isMetric) {
                    ((SportViewHolder)viewHolder).tv_unit.setText(R.string.app_sport_distance_unit);
                    ((SportViewHolder)viewHolder).tv_distance.setText(SportMathConvetUtil.parseDistance(sport.getLength()));
                } else {
                    ((SportViewHolder) viewHolder).tv_unit.setText(R.string.app_sport_distance_unit2);
                    ((SportViewHolder) viewHolder).tv_distance.setText(SportMathConvetUtil.parseDistance(SportMathConvetUtil.parseKm2Mile(sport.getLength())));
                }
            } else if (name.equals("INDOOR")||(name.equals("DEVICE") && model == 3 )|| (name.equals("UK") && model == 8)) {
                ((SportViewHolder) viewHolder).tv_sport_type.setText(context.getString(R.string.app_sport_indoor));
                // Reached by "INDOOR", "DEVICE" model 3 or "UK" model 8; the distance follows the
                // same metric rule as the outdoor branch.
                if (isMetric) {
                    ((SportViewHolder) viewHolder).tv_unit.setText(R.string.app_sport_distance_unit);
                    ((SportViewHolder) viewHolder).tv_distance.setText(SportMathConvetUtil.parseDistance(sport.getLength()));
                } else {
                    ((SportViewHolder) viewHolder).tv_unit.setText(R.string.app_sport_distance_unit2);
                    ((SportViewHolder) viewHolder).tv_distance.setText(SportMathConvetUtil.parseDistance(SportMathConvetUtil.parseKm2Mile(sport.getLength())));
                }
            } else if (name.equals("RIDE")) {//骑行
                ((SportViewHolder) viewHolder).tv_sport_type.setText(context.getString(R.string.app_ride));
                // Only the "RIDE" type gets a distance here; the other cases that also use the
                // ride label further down, "DEVICE" model 7 and "UK" models 3 and 6, show energy
                // or active time instead.
                if (isMetric) {
                    ((SportViewHolder) viewHolder).tv_unit.setText(R.string.app_sport_distance_unit);
                    ((SportViewHolder) viewHolder).tv_distance.setText(SportMathConvetUtil.parseDistance(sport.getLength()));
                } else {
                    ((SportViewHolder) viewHolder).tv_unit.setText(R.string.app_sport_distance_unit2);
                    ((SportViewHolder) viewHolder).tv_distance.setText(SportMathConvetUtil.parseDistance(SportMathConvetUtil.parseKm2Mile(sport.getLength())));
                }
            } else if (name.equals("DEVICE") && model == 7) {
                ((SportViewHolder) viewHolder).tv_sport_type.setText(context.getString(R.string.app_ride));
                ((SportViewHolder)viewHolder).tv_unit.setText(context.getString(R.string.app_min_calorie_unit2));
                ((SportViewHolder)viewHolder).tv_distance.setText(""+(int)sport.getEnergy());
            } else if ( name.equals("UK")&& (model == 3 || model == 6)) {
                ((SportViewHolder) viewHolder).tv_sport_type.setText(context.getString(R.string.app_ride));
                ((SportViewHolder)viewHolder).tv_unit.setText("");
                ((SportViewHolder)viewHolder).tv_distance.setText( SportMathConvetUtil.getTime(sport.getDuration() - sport.getDurPause()) );
            } else if (name.equals("DEVICE") && model == 8) {
                ((SportViewHolder) viewHolder).tv_sport_type.setText(context.getString(R.string.app_sport_ride_indoor));
                ((SportViewHolder)viewHolder).tv_unit.setText("");
                ((SportViewHolder)viewHolder).tv_distance.setText( SportMathConvetUtil.getTime(sport.getDuration() - sport.getDurPause()) );
            } else if (name.equals("PLANK") ||(name.equals("UK")&& model == 10)) {//平板支撑
                ((SportViewHolder) viewHolder).tv_sport_type.setText(context.getString(R.string.app_plank));
                ((SportViewHolder)viewHolder).tv_unit.setText("");
                ((SportViewHolder)viewHolder).tv_distance.setText(SportMathConvetUtil.parseTimer(sport.getDuration() - sport.getDurPause()));
            } else if (name.equals("FREETRAIN")) {//自由训练
                ((SportViewHolder) viewHolder).tv_sport_type.setText(context.getString(R.string.app_free_train));
                ((SportViewHolder)viewHolder).tv_unit.setText(context.getString(R.string.app_min_calorie_unit2));
                ((SportViewHolder)viewHolder).tv_distance.setText(""+(int)sport.getEnergy());
            }else if (name.equals("UK") && model == 9) {
                ((SportViewHolder) viewHolder).tv_sport_type.setText(context.getString(R.string.app_free_train));
                ((SportViewHolder)viewHolder).tv_unit.setText("");
                ((SportViewHolder)viewHolder).tv_distance.setText( SportMathConvetUtil.parseTimer(sport.getDuration() - sport.getDurPause()) );
            } else if (name.equals("WALKING")||(name.equals("DEVICE") && model == 2 )
                    ||(name.equals("UK") && model == 7 ) || (name.equals("UK")&& model == 11)) {//户外走路
                ((SportViewHolder) viewHolder).tv_sport_type.setText(context.getString(R.string.app_sport_out_walking));
                // Reached by "WALKING", "DEVICE" model 2 and "UK" models 7 and 11, all shown with
                // the outdoor walking label.
                if (isMetric) {
                    ((SportViewHolder)viewHolder).tv_unit.setText(R.string.app_sport_distance_unit);
                    ((SportViewHolder)viewHolder).tv_distance.setText(SportMathConvetUtil.parseDistance(sport.getLength()));
                } else {
                    ((SportViewHolder) viewHolder).tv_unit.setText(R.string.app_sport_distance_unit2);
                    ((SportViewHolder) viewHolder).tv_distance.setText(SportMathConvetUtil.parseDistance(SportMathConvetUtil.parseKm2Mile(sport.getLength())));
                }
            } else if (name.equals("DEVICE") && model == 4) {
                ((SportViewHolder) viewHolder).tv_sport_type.setText(context.getString(R.string.app_sport_walk_indoor));
                // Only "DEVICE" model 4 reaches the indoor walking label; no plain type string and
                // no "UK" model maps here.
                if (isMetric) {
                    ((SportViewHolder)viewHolder).tv_unit.setText(R.string.app_sport_distance_unit);
                    ((SportViewHolder)viewHolder).tv_distance.setText(SportMathConvetUtil.parseDistance(sport.getLength()));
                } else {
                    ((SportViewHolder) viewHolder).tv_unit.setText(R.string.app_sport_distance_unit2);
                    ((SportViewHolder) viewHolder).tv_distance.setText(SportMathConvetUtil.parseDistance(SportMathConvetUtil.parseKm2Mile(sport.getLength())));
                }
            }  else if (name.equals("HIKING")||(name.equals("DEVICE") && model == 5)||(name.equals("UK") && model == 14)) {//徒步
                ((SportViewHolder) viewHolder).tv_sport_type.setText(context.getString(R.string.app_sport_hiking));
                // Reached by "HIKING", "DEVICE" model 5 and "UK" model 14; the length is converted
                // when the preference is not metric.
                if (isMetric) {
                    ((SportViewHolder) viewHolder).tv_unit.setText(R.string.app_sport_distance_unit);
                    ((SportViewHolder) viewHolder).tv_distance.setText(SportMathConvetUtil.parseDistance(sport.getLength()));
                } else {
                    ((SportViewHolder) viewHolder).tv_unit.setText(R.string.app_sport_distance_unit2);
                    ((SportViewHolder) viewHolder).tv_distance.setText(SportMathConvetUtil.parseDistance(SportMathConvetUtil.parseKm2Mile(sport.getLength())));
                }
            } else if ( (name.equals("DEVICE") && model == 6 )||(name.equals("UK") && model == 17)) {//踏步机
                ((SportViewHolder) viewHolder).tv_sport_type.setText(context.getString(R.string.app_sport_stepper));
                ((SportViewHolder)viewHolder).tv_unit.setText("");
                ((SportViewHolder)viewHolder).tv_distance.setText( SportMathConvetUtil.getTime(sport.getDuration() - sport.getDurPause()) );
            } else if ( (name.equals("DEVICE") && model == 10) ||(name.equals("UK") && model == 16)) {//划船
                ((SportViewHolder) viewHolder).tv_sport_type.setText(context.getString(R.string.app_sport_boating));
                ((SportViewHolder)viewHolder).tv_unit.setText("");
                ((SportViewHolder)viewHolder).tv_distance.setText( SportMathConvetUtil.getTime(sport.getDuration() - sport.getDurPause()) );
            } else if ( (name.equals("DEVICE") && model == 9) ||(name.equals("UK") && model == 18)) {//椭圆机
                ((SportViewHolder) viewHolder).tv_sport_type.setText(context.getString(R.string.app_sport_elliptical_machine));
                ((SportViewHolder)viewHolder).tv_unit.setText("");
                ((SportViewHolder)viewHolder).tv_distance.setText( SportMathConvetUtil.getTime(sport.getDuration() - sport.getDurPause()) );
            }else if (name.equals("UK") && model == 2) {//足球
                ((SportViewHolder) viewHolder).tv_sport_type.setText(context.getString(R.string.app_sport_football));
                ((SportViewHolder)viewHolder).tv_unit.setText(context.getString(R.string.app_min_calorie_unit2));
                ((SportViewHolder)viewHolder).tv_distance.setText(""+(int)sport.getEnergy());
            } else if (name.equals("CLIMB")||(name.equals("UK") && model == 1)) {
                ((SportViewHolder) viewHolder).tv_sport_type.setText(context.getString(R.string.app_sport_climb));
                ((SportViewHolder)viewHolder).tv_unit.setText(context.getString(R.string.app_min_calorie_unit2));
                ((SportViewHolder)viewHolder).tv_distance.setText(""+(int)sport.getEnergy());
            } else if (name.equals("UK") && model == 4) {
                ((SportViewHolder) viewHolder).tv_sport_type.setText(context.getString(R.string.app_sport_rope));
                ((SportViewHolder)viewHolder).tv_unit.setText("");
                ((SportViewHolder)viewHolder).tv_distance.setText( SportMathConvetUtil.getTime(sport.getDuration() - sport.getDurPause()) );
            } else if ( name.equals("UK") && model == 12) {
                ((SportViewHolder) viewHolder).tv_sport_type.setText(context.getString(R.string.app_sport_breath_training));
                ((SportViewHolder)viewHolder).tv_unit.setText("");
                ((SportViewHolder)viewHolder).tv_distance.setText( SportMathConvetUtil.getTime(sport.getDuration() - sport.getDurPause()) );
            }else if (name.equals("UK") && model == 13) {//瑜伽
                ((SportViewHolder) viewHolder).tv_sport_type.setText(context.getString(R.string.app_sport_yoga));
                ((SportViewHolder)viewHolder).tv_unit.setText("");
                ((SportViewHolder)viewHolder).tv_distance.setText( SportMathConvetUtil.getTime(sport.getDuration() - sport.getDurPause()) );
            } else if (name.equals("UK") && model == 15) {//动感单车
                ((SportViewHolder) viewHolder).tv_sport_type.setText(context.getString(R.string.app_sport_spinning));
                ((SportViewHolder)viewHolder).tv_unit.setText("");
                ((SportViewHolder)viewHolder).tv_distance.setText( SportMathConvetUtil.getTime(sport.getDuration() - sport.getDurPause()) );
            }   else if (name.equals("UK") && model == 19) {
                ((SportViewHolder) viewHolder).tv_sport_type.setText(context.getString(R.string.app_sport_basketball));
                ((SportViewHolder)viewHolder).tv_unit.setText("");
                ((SportViewHolder)viewHolder).tv_distance.setText( SportMathConvetUtil.getTime(sport.getDuration() - sport.getDurPause()) );
            } else if (name.equals("UK") && model == 20) {
                ((SportViewHolder) viewHolder).tv_sport_type.setText(context.getString(R.string.app_sport_tennis));
                ((SportViewHolder)viewHolder).tv_unit.setText("");
                ((SportViewHolder)viewHolder).tv_distance.setText( SportMathConvetUtil.getTime(sport.getDuration() - sport.getDurPause()) );
            } else if (name.equals("UK") && model == 21) {
                ((SportViewHolder) viewHolder).tv_sport_type.setText(context.getString(R.string.app_sport_badminton));
                ((SportViewHolder)viewHolder).tv_unit.setText("");
                ((SportViewHolder)viewHolder).tv_distance.setText( SportMathConvetUtil.getTime(sport.getDuration() - sport.getDurPause()) );
            } else if (name.equals("UK") && model == 22) {
                ((SportViewHolder) viewHolder).tv_sport_type.setText(context.getString(R.string.app_sport_baseball));
                ((SportViewHolder)viewHolder).tv_unit.setText("");
                ((SportViewHolder)viewHolder).tv_distance.setText( SportMathConvetUtil.getTime(sport.getDuration() - sport.getDurPause()) );
            } else  if (name.equals("UK") && model == 23) {
                ((SportViewHolder) viewHolder).tv_sport_type.setText(context.getString(R.string.app_sport_rugby));
                ((SportViewHolder)viewHolder).tv_unit.setText("");
                ((SportViewHolder)viewHolder).tv_distance.setText( SportMathConvetUtil.getTime(sport.getDuration() - sport.getDurPause()) );
            }

            ((SportViewHolder)viewHolder).rl_item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        // getAdapterPosition gives the row's current position, which can differ
                        // from the bound position after inserts or removals; it is
                        // RecyclerView.NO_POSITION (-1) when the holder no longer maps to an item,
                        // and the listener receives that value unchanged.
                        listener.onItemClick(viewHolder.getAdapterPosition());
                    }
                }
            });
        }
    }
    
    @Override
    public int getItemCount() {
        // A null list counts as no rows, so bind is never called against it.
        return sports == null? 0: sports.size();
    }
    
    /**
     * Non-static so its constructor can use the adapter's context to load the typeface.
     */
    private class SportViewHolder extends RecyclerView.ViewHolder {
        private final RelativeLayout rl_item;
        private final TextView tv_distance;
        private final TextView tv_unit;
        private final TextView tv_sport_type;
        
        public SportViewHolder (View view) {
            super(view);
            // Each lookup needs the item layout to define that id; a missing id leaves the field
            // null and the first bind that uses it throws.
            rl_item = view.findViewById(R.id.rl_item);
            tv_distance = view.findViewById(R.id.tv_distance);
            tv_unit = view.findViewById(R.id.tv_unit);
            tv_sport_type = view.findViewById(R.id.tv_sport_type);
            // Only the figure gets the custom typeface, applied once per holder rather than on
            // each bind.
            tv_distance.setTypeface(TypeFaceUtil.getInstance(context).getDinot_medium());
        }
    }
    
    /**
     * Receives only the adapter position; the caller maps it back to its own list to find the
     * SportInfoBean.
     */
    public interface ClickListener {
        void onItemClick(int position);
    }
}
