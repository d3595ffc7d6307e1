/*
 * Binds a list of SportInfoBean workout records to swipeable RecyclerView rows, all built from one
 * layout and one holder type. For each row, onBindViewHolder reads the sport type string and model
 * number, picks the first matching branch of a long if/else chain, and fills the icon, title,
 * figures, units, map picture and background colour. Distance and speed follow the metric or
 * imperial preference read from SpUtil. The branch also sets isInfoType, which then decides
 * whether the row can expand into its detail panel or sends taps straight to the info callback.
 * Taps and deletes reach SportItemClickListener with the holder's current adapter position, while
 * expanded and sign states come from the bean's isShow and isShowSign flags.
 */
package com.eltavel.fitup.sport.adapter;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.eltavel.fitup.R;
import com.eltavel.fitup.sport.model.SportInfoBean;
import com.eltavel.fitup.utils.DateUtil;
import com.eltavel.fitup.utils.FloatUtil;
import com.eltavel.fitup.utils.ImageUtil;
import com.eltavel.fitup.utils.SpUtil;
import com.eltavel.fitup.utils.SportMathConvetUtil;
import com.eltavel.fitup.utils.TypeFaceUtil;
import com.eltavel.fitup.widget.SwipeItemLayout;
import com.wind.me.xskinloader.SkinManager;

import java.util.List;

/**
 * Adapter over a caller-owned list; it declares no view types, so every row is an OutdoorHolder
 * and every bind casts the generic holder to it.
 */
public class SportItemAdapter2 extends RecyclerView.Adapter {
    private final String tag = "SportItemAdapter";
    /**
     * Used for resources, string lookups, bitmap decoding, the unit preference and the holder's
     * typeface; its application context is what the image loaders receive.
     */
    private final Context context;
    /**
     * Held by reference, not copied, so additions or removals by the caller reach the screen only
     * after the matching RecyclerView notify call; it may be null, which getItemCount treats as an
     * empty list.
     */
    private final List<SportInfoBean> sports;
    /**
     * Optional callback for taps and deletes; every click handler reads this field when the click
     * happens and does nothing while it is null, so it can be set before or after rows are bound.
     */
    private SportItemClickListener listener;

    /**
     * Returns the current callback, which is null if setListener was never called.
     */
    public SportItemClickListener getListener() {
        return listener;
    }

    /**
     * Replaces the callback; rows already on screen use the new one on their next click, because
     * the handlers read the field rather than capturing its value.
     */
    public void setListener(SportItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Stores both arguments as given; no rows are built here, RecyclerView asks for them through
     * onCreateViewHolder once the adapter is attached.
     */
    public SportItemAdapter2(Context context, List<SportInfoBean> sports) {
        this.context = context;
        this.sports = sports;
    }

    /**
     * Ignores the view type argument and inflates view_sport_outdoor_item for every row, passing
     * no root and no attach, then wraps it in an OutdoorHolder that looks up its child views once.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int type) {
        return new OutdoorHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.view_sport_outdoor_item, null, false));
    }

    /**
     * Fills one row in three stages: a type-specific branch sets the visible figures and
     * isInfoType, shared code sets the time label and click handlers, and the final block picks
     * the expanded or collapsed state from isInfoType and the bean's flags. Because holders are
     * reused across positions, each visibility, listener and swipe setting must be written on
     * every bind, not only when it differs from the layout default.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder h, int position) {
        // Final alias so the anonymous click listeners below can read the holder and ask it for
        // its current position at click time.
        final RecyclerView.ViewHolder holder = h;
        // RecyclerView passes a position between zero and getItemCount minus one, so the list is
        // non-null whenever this runs.
        SportInfoBean info = sports.get(position);
        // Read on every bind, so switching the unit preference reaches a row the next time it is
        // rebound; true keeps the stored length as is, false sends distances through parseKm2Mile
        // and running speeds through parseEnglishSpeed.
        boolean mertricSystem = SpUtil.getMertricSystem(context);
        // Stays false unless a branch marks the sport as one with a detail panel, so null or
        // unmatched types get the non-expandable, collapsed handling at the end.
        boolean isInfoType = false;
        // Sport category string; together with model it selects the branch. A null type skips the
        // whole chain, so only the time label, listeners, delete icon and collapsed state are
        // written for that row.
        String type = info.getSportType();
        // Numeric sub-type, consulted only for DEVICE and UK types; the same number means
        // different sports under each, e.g. model 2 is walking for DEVICE but football for UK.
        int model = info.getSportModel();
        // Branches are tested in order and the first match wins, so a new type and model pair must
        // not also satisfy an earlier condition or it will never reach its own branch.
        if (type != null) {
            // Running row for OUTDOOR, DEVICE models 0 and 1, and UK models 0 and 5; it shows
            // distance, average speed, active minutes and energy, plus the route picture when one
            // exists.
            if (type.equals("OUTDOOR") ||
                    (type.equals("DEVICE") && (model == 0 || model == 1)) ||
                    (type.equals("UK") && (model == 0 || model == 5))) {//running
                // Running rows have a detail panel, so the final block lets them expand and routes
                // short taps to onItemShortClick.
                isInfoType = true;
                ((OutdoorHolder) holder).iv_outdoor.setImageBitmap( BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_data_run_outdoor_2));
                ((OutdoorHolder) holder).iv_triangle_outdoor.setImageBitmap(BitmapFactory.decodeResource(context.getResources(),R.drawable.ic_data_run_outdoor_3));
                ((OutdoorHolder) holder).tv_outdoor.setText(context.getString(R.string.app_sport_outdoor));
                ((OutdoorHolder) holder).tv_speed_des.setText(context.getString(R.string.app_sport_avg_speed));

                // Metric case formats the stored length as is with the first set of unit strings;
                // the else case converts it with parseKm2Mile and switches to the second set,
                // keeping figure and unit label in step.
                if (mertricSystem) {
                    ((OutdoorHolder) holder).tv_distance.setText(SportMathConvetUtil.parseDistance(info.getLength()));
                    ((OutdoorHolder) holder).tv_distance_des.setText(R.string.app_sport_distance_unit);
                    ((OutdoorHolder) holder).tv_speed_unit.setText(R.string.app_avg_speed_unit);
                    // Lengths of 0.001 or less show a dash instead of a speed, which also keeps
                    // the fallback division below from using a zero or tiny divisor.
                    if( info.getLength()>0.001 ){
                        // Prefers the speed value stored in the record.
                        int t = info.getSpeed();
                        // A stored speed of zero is replaced by a value derived from active time
                        // and length.
                        if( t==0 && info.getLength()>0 ){
                            // Active time is duration minus paused time, divided by length and
                            // truncated to int, e.g. (2000 - 200) / 5.0 = 360, while 1800 / 7.0 =
                            // 257.14 is stored as 257. The result is time per unit length, so a
                            // larger number means a slower pace.
                            t = (int) ((info.getDuration()-info.getDurPause())/ info.getLength());
                        }
                        ((OutdoorHolder) holder).tv_speed.setText(SportMathConvetUtil.parseSpeed(t));
                    }else{
                        ((OutdoorHolder) holder).tv_speed.setText("--");
                    }
                } else {
                    ((OutdoorHolder) holder).tv_distance.setText(SportMathConvetUtil.parseDistance(SportMathConvetUtil.parseKm2Mile(info.getLength())));
                    ((OutdoorHolder) holder).tv_distance_des.setText(R.string.app_sport_distance_unit2);
                    ((OutdoorHolder) holder).tv_speed_unit.setText(R.string.app_avg_speed_unit2);
                    // Imperial case uses the same threshold and fallback, but the stored or
                    // derived value goes through parseEnglishSpeed before parseSpeed formats it.
                    if( info.getLength()>0.001 ){
                        int t = info.getSpeed();
                        if( t==0 && info.getLength()>0 ){
                            // Same derivation as the metric case; conversion happens afterwards,
                            // so t is still computed against the unconverted length.
                            t = (int) ((info.getDuration()-info.getDurPause())/ info.getLength());
                        }
                        ((OutdoorHolder) holder).tv_speed.setText(SportMathConvetUtil.parseSpeed(SportMathConvetUtil.parseEnglishSpeed(t)));
                    }else{
                        ((OutdoorHolder) holder).tv_speed.setText("--");
                    }
                }
                ((OutdoorHolder) holder).tv_minute.setText((FloatUtil.parser1Round((info.getDuration() - info.getDurPause()) / 60.0f)) + "");
                ((OutdoorHolder) holder).tv_energy_des.setText(context.getString(R.string.app_energy));
                ((OutdoorHolder) holder).tv_energy_unit.setText(context.getString(R.string.app_energy_unit));
                ((OutdoorHolder) holder).tv_energy.setText((int) info.getEnergy() + "");

                // Route picture handling, repeated in several branches: the picture string is a
                // local file path when uploadFlag is 0 and a name appended to a fixed remote base
                // address otherwise.
                String picture = info.getPicture();
                // Null and empty both mean no route image, and both the GPS marker and the picture
                // view are hidden so a reused row does not keep showing a previous map.
                if (picture == null || picture.isEmpty()) {
                    ((OutdoorHolder) holder).iv_gps.setVisibility(View.GONE);
                    ((OutdoorHolder) holder).iv_pic.setVisibility(View.GONE);
                } else {
                    ((OutdoorHolder) holder).iv_gps.setVisibility(View.VISIBLE);
                    ((OutdoorHolder) holder).iv_pic.setVisibility(View.VISIBLE);
                    // uploadFlag 0 selects the local file; any other value, not only 1, loads the
                    // remote copy.
                    if (info.getUploadFlag() == 0) {
                        ImageUtil.loadLocalMap(context.getApplicationContext(),   "file://"+info.getPicture(), ((OutdoorHolder) holder).iv_pic);
                    } else {
                        // The picture string is appended to the remote base address and fetched
                        // through ImageUtil.showMap into the same image view.
                        ImageUtil.showMap(context.getApplicationContext(), "https://maps.example/"+info.getPicture(), ((OutdoorHolder) holder).iv_pic);
                    }
                }
                // The detail panel's background is set per sport through SkinManager from a colour
                // resource rather than a fixed colour value.
                SkinManager.get().setViewBackground(((OutdoorHolder) holder).rl_info,R.color.nor_cl_sport_type_outdoor_running);

            } else if (type.equals("INDOOR") ||
                    (type.equals("DEVICE") && model == 3) ||
                    (type.equals("UK") && model == 8)) {//treadmill
                // Treadmill row for INDOOR, DEVICE model 3 or UK model 8; it repeats the running
                // figures and arithmetic exactly, differing only in the indoor icons, title and
                // background colour.
                isInfoType = true;
                ((OutdoorHolder) holder).iv_outdoor.setImageBitmap( BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_data_run_indoor_2));
                ((OutdoorHolder) holder).iv_triangle_outdoor.setImageBitmap(BitmapFactory.decodeResource(context.getResources(),R.drawable.ic_data_run_indoor_3));
                ((OutdoorHolder) holder).tv_outdoor.setText(context.getString(R.string.app_sport_indoor));
                ((OutdoorHolder) holder).tv_speed_des.setText(context.getString(R.string.app_sport_avg_speed));

                // Same unit split as the running branch: raw length with metric labels, or
                // parseKm2Mile with the second set of labels.
                if (mertricSystem) {
                    ((OutdoorHolder) holder).tv_distance.setText(SportMathConvetUtil.parseDistance(info.getLength()));
                    ((OutdoorHolder) holder).tv_distance_des.setText(R.string.app_sport_distance_unit);
                    ((OutdoorHolder) holder).tv_speed_unit.setText(R.string.app_avg_speed_unit);
                    // Dash for lengths of 0.001 or less; otherwise the stored speed, or active
                    // time over length when the stored speed is zero.
                    if( info.getLength()>0.001 ){
                        int t = info.getSpeed();
                        if( t==0 && info.getLength()>0 ){
                            t = (int) ((info.getDuration()-info.getDurPause())/ info.getLength());
                        }
                        ((OutdoorHolder) holder).tv_speed.setText(SportMathConvetUtil.parseSpeed(t));
                    }else{
                        ((OutdoorHolder) holder).tv_speed.setText("--");
                    }
                } else {
                    ((OutdoorHolder) holder).tv_distance.setText(SportMathConvetUtil.parseDistance(SportMathConvetUtil.parseKm2Mile(info.getLength())));
                    ((OutdoorHolder) holder).tv_distance_des.setText(R.string.app_sport_distance_unit2);
                    ((OutdoorHolder) holder).tv_speed_unit.setText(R.string.app_avg_speed_unit2);
                    // Imperial pace is derived from the unconverted values and only then passed
                    // through parseEnglishSpeed.
                    if( info.getLength()>0.001 ){
                        int t = info.getSpeed();
                        if( t==0 && info.getLength()>0 ){
                            t = (int) ((info.getDuration()-info.getDurPause())/ info.getLength());
                        }
                        ((OutdoorHolder) holder).tv_speed.setText(SportMathConvetUtil.parseSpeed(SportMathConvetUtil.parseEnglishSpeed(t)));
                    }else{
                        ((OutdoorHolder) holder).tv_speed.setText("--");
                    }
                }
                ((OutdoorHolder) holder).tv_minute.setText((FloatUtil.parser1Round((info.getDuration() - info.getDurPause()) / 60.f)) + "");
                ((OutdoorHolder) holder).tv_energy_des.setText(context.getString(R.string.app_energy));
                ((OutdoorHolder) holder).tv_energy_unit.setText(context.getString(R.string.app_energy_unit));
                ((OutdoorHolder) holder).tv_energy.setText((int) info.getEnergy() + "");

                // Treadmill rows still show a map when the record has a picture, following the
                // same local-or-remote rule as running.
                String picture = info.getPicture();
                if (picture == null || picture.isEmpty()) {
                    ((OutdoorHolder) holder).iv_gps.setVisibility(View.GONE);
                    ((OutdoorHolder) holder).iv_pic.setVisibility(View.GONE);
                } else {
                    ((OutdoorHolder) holder).iv_gps.setVisibility(View.VISIBLE);
                    ((OutdoorHolder) holder).iv_pic.setVisibility(View.VISIBLE);
                    if (info.getUploadFlag() == 0) {
                        ImageUtil.loadLocalMap(context.getApplicationContext(),  "file://"+info.getPicture(), ((OutdoorHolder) holder).iv_pic);
                    } else {
                        ImageUtil.showMap(context.getApplicationContext(), "https://maps.example/"+info.getPicture(), ((OutdoorHolder) holder).iv_pic);
                    }
                }
                SkinManager.get().setViewBackground(((OutdoorHolder) holder).rl_info,R.color.nor_cl_sport_type_indoor_running);

            } else if (type.equals("RIDE")) {//outdoor riding
                // Outdoor ride row, matched only by the RIDE type; unlike running it ignores the
                // stored speed and computes distance per hour here.
                isInfoType = true;
                ((OutdoorHolder) holder).iv_outdoor.setImageBitmap( BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_data_ride_outdoor_2));
                ((OutdoorHolder) holder).iv_triangle_outdoor.setImageBitmap(BitmapFactory.decodeResource(context.getResources(),R.drawable.ic_data_ride_outdoor_3));
                ((OutdoorHolder) holder).tv_outdoor.setText(context.getString(R.string.app_ride));
                ((OutdoorHolder) holder).tv_speed_des.setText(context.getString(R.string.app_avg_ride_speed));


                // Metric ride units use the ride-specific unit strings ending in 3; the imperial
                // case uses those ending in 4.
                if (mertricSystem) {
                    ((OutdoorHolder) holder).tv_distance.setText(SportMathConvetUtil.parseDistance(info.getLength()));
                    ((OutdoorHolder) holder).tv_distance_des.setText(R.string.app_sport_distance_unit);
                    ((OutdoorHolder) holder).tv_speed_unit.setText(R.string.app_avg_ride_speed_unit3);
                    // Lengths of 0.001 or less show a dash rather than a rate.
                    if( info.getLength()>0.001 ){
                        // Active time is divided by 3600 to give hours and length is divided by
                        // that, e.g. length 20 with duration 3700 and pause 100 gives 3600 / 3600
                        // = 1 and a rate of 20, while 1800 active over length 12 gives 12 / 0.5 =
                        // 24.
                        float t = info.getLength()/((info.getDuration()-info.getDurPause())/3600.f);
                        // The rate is formatted with parseDistance, the same formatter as the
                        // distance figure, not with parseSpeed.
                        String s = SportMathConvetUtil.parseDistance(t);
                        ((OutdoorHolder) holder).tv_speed.setText(s);
                    }else{
                        ((OutdoorHolder) holder).tv_speed.setText("--");
                    }
                } else {
                    ((OutdoorHolder) holder).tv_distance.setText(SportMathConvetUtil.parseDistance(SportMathConvetUtil.parseKm2Mile(info.getLength())));
                    ((OutdoorHolder) holder).tv_distance_des.setText(R.string.app_sport_distance_unit2);
                    ((OutdoorHolder) holder).tv_speed_unit.setText(R.string.app_avg_ride_speed_unit4);
                    // Imperial ride case keeps the same near-zero threshold.
                    if( info.getLength()>0.001 ){
                        // Same per-hour derivation, still on the unconverted stored length.
                        float t = info.getLength()/((info.getDuration()-info.getDurPause())/3600.f);
                        // Conversion to miles is applied to the finished rate, so the division
                        // itself uses the stored length.
                        String s = SportMathConvetUtil.parseDistance(SportMathConvetUtil.parseKm2Mile(t));
                        ((OutdoorHolder) holder).tv_speed.setText(s);
                    }else{
                        ((OutdoorHolder) holder).tv_speed.setText("--");
                    }
                }
                ((OutdoorHolder) holder).tv_minute.setText((FloatUtil.parser1Round((info.getDuration() - info.getDurPause()) / 60.f)) + "");
                ((OutdoorHolder) holder).tv_energy_des.setText(context.getString(R.string.app_energy));
                ((OutdoorHolder) holder).tv_energy_unit.setText(context.getString(R.string.app_energy_unit));
                ((OutdoorHolder) holder).tv_energy.setText((int) info.getEnergy() + "");

                // Ride rows show a route picture under the same rules as running.
                String picture = info.getPicture();
                if (picture == null || picture.isEmpty()) {
                    ((OutdoorHolder) holder).iv_gps.setVisibility(View.GONE);
                    ((OutdoorHolder) holder).iv_pic.setVisibility(View.GONE);
                } else {
                    ((OutdoorHolder) holder).iv_gps.setVisibility(View.VISIBLE);
                    ((OutdoorHolder) holder).iv_pic.setVisibility(View.VISIBLE);
                    if (info.getUploadFlag() == 0) {
                        ImageUtil.loadLocalMap(context.getApplicationContext(),  "file://"+info.getPicture(), ((OutdoorHolder) holder).iv_pic);
                    } else {
                        ImageUtil.showMap(context.getApplicationContext(), "https://maps.example/"+info.getPicture(), ((OutdoorHolder) holder).iv_pic);
                    }
                }
                SkinManager.get().setViewBackground(((OutdoorHolder) holder).rl_info,R.color.nor_cl_sport_type_outdoor_ride);

            } else if (type.equals("DEVICE") && model == 7) {
                // DEVICE model 7 row: ride icon and title with only the active time, formatted by
                // getTime, in the main figure, and the unit label cleared so no unit from a reused
                // row stays beside it. isInfoType false keeps the detail panel hidden, so the
                // speed, minute and energy fields are not written.
                isInfoType = false;
                ((OutdoorHolder) holder).iv_outdoor.setImageBitmap( BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_data_ride_outdoor_2));
                ((OutdoorHolder) holder).iv_triangle_outdoor.setImageBitmap(BitmapFactory.decodeResource(context.getResources(),R.drawable.ic_data_ride_outdoor_3));
                ((OutdoorHolder) holder).tv_outdoor.setText(context.getString(R.string.app_ride));
                ((OutdoorHolder) holder).tv_distance.setText(SportMathConvetUtil.getTime(info.getDuration() - info.getDurPause()));
                ((OutdoorHolder) holder).tv_distance_des.setText("");
                // Shares the outdoor ride background colour with the RIDE branch.
                SkinManager.get().setViewBackground(((OutdoorHolder) holder).rl_info,R.color.nor_cl_sport_type_outdoor_ride);

                ((OutdoorHolder) holder).iv_gps.setVisibility(View.GONE);
            } else if (type.equals("UK") && (model == 3 || model == 6)) {
                // UK models 3 and 6 display exactly like DEVICE model 7: ride icon, ride title,
                // active time in the main figure and no detail panel.
                isInfoType = false;
                ((OutdoorHolder) holder).iv_outdoor.setImageBitmap( BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_data_ride_outdoor_2));
                ((OutdoorHolder) holder).iv_triangle_outdoor.setImageBitmap(BitmapFactory.decodeResource(context.getResources(),R.drawable.ic_data_ride_outdoor_3));
                ((OutdoorHolder) holder).tv_outdoor.setText(context.getString(R.string.app_ride));
                ((OutdoorHolder) holder).tv_distance.setText(SportMathConvetUtil.getTime(info.getDuration() - info.getDurPause()));
                ((OutdoorHolder) holder).tv_distance_des.setText("");
                SkinManager.get().setViewBackground(((OutdoorHolder) holder).rl_info,R.color.nor_cl_sport_type_outdoor_ride);

                ((OutdoorHolder) holder).iv_gps.setVisibility(View.GONE);
            } else if (type.equals("DEVICE") && model == 8) {//indoor riding
                // DEVICE model 8, labelled indoor riding: indoor ride icons and title, active time
                // only, no panel; UK model 15 further down reuses these icons and colour.
                isInfoType = false;
                ((OutdoorHolder) holder).iv_outdoor.setImageBitmap( BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_data_ride_indoor_2));
                ((OutdoorHolder) holder).iv_triangle_outdoor.setImageBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_data_ride_indoor_3));
                ((OutdoorHolder) holder).tv_outdoor.setText(context.getString(R.string.app_sport_ride_indoor));
                ((OutdoorHolder) holder).tv_distance.setText(SportMathConvetUtil.getTime(info.getDuration() - info.getDurPause()));
                ((OutdoorHolder) holder).tv_distance_des.setText("");
                SkinManager.get().setViewBackground(((OutdoorHolder) holder).rl_info,R.color.nor_cl_sport_type_indoor_ride);

                ((OutdoorHolder) holder).iv_gps.setVisibility(View.GONE);
            } else if (type.equals("PLANK") || (type.equals("UK") && model == 10)) {//plank
                // Plank row for PLANK or UK model 10; active time is formatted with parseTimer
                // instead of the getTime formatter most other time-only rows use.
                isInfoType = false;
                ((OutdoorHolder) holder).iv_outdoor.setImageBitmap( BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_data_plank_2));
                ((OutdoorHolder) holder).iv_triangle_outdoor.setImageBitmap(BitmapFactory.decodeResource(context.getResources(),R.drawable.ic_data_plank_3));
                ((OutdoorHolder) holder).tv_outdoor.setText(context.getString(R.string.app_plank));
                ((OutdoorHolder) holder).tv_distance.setText(SportMathConvetUtil.parseTimer(info.getDuration() - info.getDurPause()));
                ((OutdoorHolder) holder).tv_distance_des.setText("");
                SkinManager.get().setViewBackground(((OutdoorHolder) holder).rl_info,R.color.nor_cl_sport_type_plank);

                ((OutdoorHolder) holder).iv_gps.setVisibility(View.GONE);
            } else if (type.equals("FREETRAIN")) {//free train
                // FREETRAIN rows put energy, truncated to a whole number, in the main figure with
                // a calorie unit, e.g. 87.6 becomes 87; no duration figure appears on the
                // collapsed row.
                isInfoType = false;
                ((OutdoorHolder) holder).iv_outdoor.setImageBitmap( BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_data_free_train_2));
                ((OutdoorHolder) holder).iv_triangle_outdoor.setImageBitmap(BitmapFactory.decodeResource(context.getResources(),R.drawable.ic_data_free_train_3));
                ((OutdoorHolder) holder).tv_outdoor.setText(context.getString(R.string.app_free_train));
                ((OutdoorHolder) holder).tv_distance.setText((int)info.getEnergy()+"");
                ((OutdoorHolder) holder).tv_distance_des.setText(context.getString(R.string.app_min_calorie_unit2));
                SkinManager.get().setViewBackground(((OutdoorHolder) holder).rl_info,R.color.nor_cl_sport_type_free_train);

                ((OutdoorHolder) holder).iv_gps.setVisibility(View.GONE);
            }else if (type.equals("UK")&&model == 9){//free train, shown as a timer
                // UK model 9 uses the free-train icons and title but shows active time through
                // parseTimer, like the plank row, and takes the rope background colour.
                isInfoType = false;
                ((OutdoorHolder) holder).iv_outdoor.setImageBitmap( BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_data_free_train_2));
                ((OutdoorHolder) holder).iv_triangle_outdoor.setImageBitmap(BitmapFactory.decodeResource(context.getResources(),R.drawable.ic_data_free_train_3));
                ((OutdoorHolder) holder).tv_outdoor.setText(context.getString(R.string.app_free_train));
                ((OutdoorHolder) holder).tv_distance.setText(SportMathConvetUtil.parseTimer(info.getDuration() - info.getDurPause()));
                ((OutdoorHolder) holder).tv_distance_des.setText("");
                SkinManager.get().setViewBackground(((OutdoorHolder) holder).rl_info,R.color.nor_cl_sport_type_rope);
                ((OutdoorHolder) holder).iv_gps.setVisibility(View.GONE);

            }else if (type.equals("WALKING") ||
                    (type.equals("DEVICE") && model == 2) ||
                    (type.equals("UK") && model == 7)
                    ||(type.equals("UK") && model == 11)) {//walking
                // Walking row for WALKING, DEVICE model 2 and UK models 7 and 11; the speed slot
                // is relabelled as a step count, so no pace is derived and only the distance
                // follows the unit preference.
                isInfoType = true;
                ((OutdoorHolder) holder).iv_outdoor.setImageBitmap( BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_data_walking_outdoor_2));
                ((OutdoorHolder) holder).iv_triangle_outdoor.setImageBitmap(BitmapFactory.decodeResource(context.getResources(),R.drawable.ic_data_walking_outdoor_3));
                ((OutdoorHolder) holder).tv_outdoor.setText(context.getString(R.string.app_sport_out_walking));
                ((OutdoorHolder) holder).tv_speed_des.setText(context.getString(R.string.app_step_num));
                ((OutdoorHolder) holder).tv_speed_unit.setText(context.getString(R.string.app_setup_step_unit2));
                // Only distance and its label switch with the unit preference here; steps, minutes
                // and energy carry no distance unit.
                if (mertricSystem) {
                    ((OutdoorHolder) holder).tv_distance.setText(SportMathConvetUtil.parseDistance(info.getLength()));
                    ((OutdoorHolder) holder).tv_distance_des.setText(R.string.app_sport_distance_unit);
                } else {
                    ((OutdoorHolder) holder).tv_distance.setText(SportMathConvetUtil.parseDistance(SportMathConvetUtil.parseKm2Mile(info.getLength())));
                    ((OutdoorHolder) holder).tv_distance_des.setText(R.string.app_sport_distance_unit2);
                }
                ((OutdoorHolder) holder).tv_speed.setText(info.getSteps() + "");
                ((OutdoorHolder) holder).tv_minute.setText((FloatUtil.parser1Round((info.getDuration() - info.getDurPause()) / 60.f)) + "");
                ((OutdoorHolder) holder).tv_energy_des.setText(context.getString(R.string.app_energy));
                ((OutdoorHolder) holder).tv_energy_unit.setText(context.getString(R.string.app_energy_unit));
                ((OutdoorHolder) holder).tv_energy.setText((int) info.getEnergy() + "");

                // Outdoor walking shows a route picture when one exists.
                String picture = info.getPicture();
                if (picture == null || picture.isEmpty()) {
                    ((OutdoorHolder) holder).iv_gps.setVisibility(View.GONE);
                    ((OutdoorHolder) holder).iv_pic.setVisibility(View.GONE);
                } else {
                    ((OutdoorHolder) holder).iv_gps.setVisibility(View.VISIBLE);
                    ((OutdoorHolder) holder).iv_pic.setVisibility(View.VISIBLE);
                    if (info.getUploadFlag() == 0) {
                        ImageUtil.loadLocalMap(context.getApplicationContext(), "file://"+info.getPicture(), ((OutdoorHolder) holder).iv_pic);
                    } else {
                        ImageUtil.showMap(context.getApplicationContext(), "https://maps.example/"+info.getPicture(), ((OutdoorHolder) holder).iv_pic);
                    }
                }
                SkinManager.get().setViewBackground(((OutdoorHolder) holder).rl_info,R.color.nor_cl_sport_type_walking);

            } else if (type.equals("DEVICE") && model == 4) {//walking indoor
                // DEVICE model 4, indoor walking: same figures as walking, but the picture and GPS
                // marker are hidden whatever the record's picture field holds.
                isInfoType = true;
                ((OutdoorHolder) holder).iv_outdoor.setImageBitmap( BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_data_walking_indoor_2));
                ((OutdoorHolder) holder).iv_triangle_outdoor.setImageBitmap(BitmapFactory.decodeResource(context.getResources(),R.drawable.ic_data_walking_indoor_3));
                ((OutdoorHolder) holder).tv_outdoor.setText(context.getString(R.string.app_sport_walk_indoor));
                ((OutdoorHolder) holder).tv_speed_des.setText(context.getString(R.string.app_step_num));
                ((OutdoorHolder) holder).tv_speed_unit.setText(context.getString(R.string.app_setup_step_unit2));
                if (mertricSystem) {
                    ((OutdoorHolder) holder).tv_distance.setText(SportMathConvetUtil.parseDistance(info.getLength()));
                    ((OutdoorHolder) holder).tv_distance_des.setText(R.string.app_sport_distance_unit);
                } else {
                    ((OutdoorHolder) holder).tv_distance.setText(SportMathConvetUtil.parseDistance(SportMathConvetUtil.parseKm2Mile(info.getLength())));
                    ((OutdoorHolder) holder).tv_distance_des.setText(R.string.app_sport_distance_unit2);
                }
                ((OutdoorHolder) holder).tv_speed.setText(info.getSteps() + "");
                ((OutdoorHolder) holder).tv_minute.setText((FloatUtil.parser1Round((info.getDuration() - info.getDurPause()) / 60.f)) + "");
                ((OutdoorHolder) holder).tv_energy_des.setText(context.getString(R.string.app_energy));
                ((OutdoorHolder) holder).tv_energy_unit.setText(context.getString(R.string.app_energy_unit));
                ((OutdoorHolder) holder).tv_energy.setText((int) info.getEnergy() + "");

                ((OutdoorHolder) holder).iv_pic.setVisibility(View.GONE);
                ((OutdoorHolder) holder).iv_gps.setVisibility(View.GONE);
                SkinManager.get().setViewBackground(((OutdoorHolder) holder).rl_info,R.color.nor_cl_sport_type_indoor_walking);

            } else if (type.equals("DEVICE") && model == 5 ||
                    (type.equals("UK") && model == 14)) {//hiking
                // Hiking for DEVICE model 5 or UK model 14; && binds tighter than ||, so the
                // condition reads as (DEVICE and 5) or (UK and 14). It shows walking-style figures
                // with steps in the speed slot and no map regardless of the picture field.
                isInfoType = true;
                ((OutdoorHolder) holder).iv_outdoor.setImageBitmap( BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_data_hiking_2));
                ((OutdoorHolder) holder).iv_triangle_outdoor.setImageBitmap(BitmapFactory.decodeResource(context.getResources(),R.drawable.ic_data_hiking_3));
                ((OutdoorHolder) holder).tv_outdoor.setText(context.getString(R.string.app_sport_hiking));
                ((OutdoorHolder) holder).tv_speed_des.setText(context.getString(R.string.app_step_num));
                ((OutdoorHolder) holder).tv_speed_unit.setText(context.getString(R.string.app_setup_step_unit2));

                // Distance switches units; the step count is shown as stored.
                if (mertricSystem) {
                    ((OutdoorHolder) holder).tv_distance.setText(SportMathConvetUtil.parseDistance(info.getLength()));
                    ((OutdoorHolder) holder).tv_distance_des.setText(R.string.app_sport_distance_unit);
                } else {
                    ((OutdoorHolder) holder).tv_distance.setText(SportMathConvetUtil.parseDistance(SportMathConvetUtil.parseKm2Mile(info.getLength())));
                    ((OutdoorHolder) holder).tv_distance_des.setText(R.string.app_sport_distance_unit2);
                }
                ((OutdoorHolder) holder).tv_speed.setText(info.getSteps() + "");
                ((OutdoorHolder) holder).tv_minute.setText((FloatUtil.parser1Round((info.getDuration() - info.getDurPause()) / 60.f)) + "");
                ((OutdoorHolder) holder).tv_energy_des.setText(context.getString(R.string.app_energy));
                ((OutdoorHolder) holder).tv_energy_unit.setText(context.getString(R.string.app_energy_unit));
                ((OutdoorHolder) holder).tv_energy.setText((int) info.getEnergy() + "");

                ((OutdoorHolder) holder).iv_pic.setVisibility(View.GONE);
                // Hiking background colour, shared with the HIKING type branch and the UK model 12
                // row.
                SkinManager.get().setViewBackground(((OutdoorHolder) holder).rl_info,R.color.nor_cl_sport_type_hiking);

                ((OutdoorHolder) holder).iv_gps.setVisibility(View.GONE);

            }else if (type.equals("HIKING")) {//hiking
                // HIKING type: same figures as the device hiking row but, unlike it, shows the
                // route picture when the record has one.
                isInfoType = true;
                ((OutdoorHolder) holder).iv_outdoor.setImageBitmap( BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_data_hiking_2));
                ((OutdoorHolder) holder).iv_triangle_outdoor.setImageBitmap(BitmapFactory.decodeResource(context.getResources(),R.drawable.ic_data_hiking_3));
                ((OutdoorHolder) holder).tv_outdoor.setText(context.getString(R.string.app_sport_hiking));
                ((OutdoorHolder) holder).tv_speed_des.setText(context.getString(R.string.app_step_num));
                ((OutdoorHolder) holder).tv_speed_unit.setText(context.getString(R.string.app_setup_step_unit2));
                if (mertricSystem) {
                    ((OutdoorHolder) holder).tv_distance.setText(SportMathConvetUtil.parseDistance(info.getLength()));
                    ((OutdoorHolder) holder).tv_distance_des.setText(R.string.app_sport_distance_unit);
                } else {
                    ((OutdoorHolder) holder).tv_distance.setText(SportMathConvetUtil.parseDistance(SportMathConvetUtil.parseKm2Mile(info.getLength())));
                    ((OutdoorHolder) holder).tv_distance_des.setText(R.string.app_sport_distance_unit2);
                }
                ((OutdoorHolder) holder).tv_speed.setText(info.getSteps() + "");
                ((OutdoorHolder) holder).tv_minute.setText((FloatUtil.parser1Round((info.getDuration() - info.getDurPause()) / 60.f)) + "");
                ((OutdoorHolder) holder).tv_energy_des.setText(context.getString(R.string.app_energy));
                ((OutdoorHolder) holder).tv_energy_unit.setText(context.getString(R.string.app_energy_unit));
                ((OutdoorHolder) holder).tv_energy.setText((int) info.getEnergy() + "");
                // Picture rules as in the running branch.
                String picture = info.getPicture();
                if (picture == null || picture.isEmpty()) {
                    ((OutdoorHolder) holder).iv_gps.setVisibility(View.GONE);
                    ((OutdoorHolder) holder).iv_pic.setVisibility(View.GONE);
                } else {
                    ((OutdoorHolder) holder).iv_gps.setVisibility(View.VISIBLE);
                    ((OutdoorHolder) holder).iv_pic.setVisibility(View.VISIBLE);
                    if (info.getUploadFlag() == 0) {
                        ImageUtil.loadLocalMap(context.getApplicationContext(),  "file://"+info.getPicture(), ((OutdoorHolder) holder).iv_pic);
                    } else {
                        ImageUtil.showMap(context.getApplicationContext(), "https://maps.example/"+info.getPicture(), ((OutdoorHolder) holder).iv_pic);
                    }
                }
                SkinManager.get().setViewBackground(((OutdoorHolder) holder).rl_info,R.color.nor_cl_sport_type_hiking);

            } else if (type.equals("DEVICE") && model == 6 ||
                    (type.equals("UK") && model == 17)) {//stepper
                // Stepper row for DEVICE model 6 or UK model 17; as in the hiking condition, &&
                // groups before ||. Only active time is shown.
                isInfoType = false;
                ((OutdoorHolder) holder).iv_outdoor.setImageBitmap( BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_data_stepper_2));
                ((OutdoorHolder) holder).iv_triangle_outdoor.setImageBitmap(BitmapFactory.decodeResource(context.getResources(),R.drawable.ic_data_stepper_3));
                ((OutdoorHolder) holder).tv_outdoor.setText(context.getString(R.string.app_sport_stepper));
                ((OutdoorHolder) holder).tv_distance.setText(SportMathConvetUtil.getTime(info.getDuration() - info.getDurPause()));
                ((OutdoorHolder) holder).tv_distance_des.setText("");
                SkinManager.get().setViewBackground(((OutdoorHolder) holder).rl_info,R.color.nor_cl_sport_type_stepper);

                ((OutdoorHolder) holder).iv_gps.setVisibility(View.GONE);
            } else if (type.equals("DEVICE") && model == 10 ||
                    (type.equals("UK") && model == 16)) {//boating
                // Boating row for DEVICE model 10 or UK model 16, time-only with the panel hidden.
                isInfoType = false;
                ((OutdoorHolder) holder).iv_outdoor.setImageBitmap( BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_data_boating_2));
                ((OutdoorHolder) holder).iv_triangle_outdoor.setImageBitmap(BitmapFactory.decodeResource(context.getResources(),R.drawable.ic_data_boating_3));
                ((OutdoorHolder) holder).tv_outdoor.setText(context.getString(R.string.app_sport_boating));
                ((OutdoorHolder) holder).tv_distance.setText(SportMathConvetUtil.getTime(info.getDuration() - info.getDurPause()));
                ((OutdoorHolder) holder).tv_distance_des.setText("");
                SkinManager.get().setViewBackground(((OutdoorHolder) holder).rl_info,R.color.nor_cl_sport_type_boating);

                ((OutdoorHolder) holder).iv_gps.setVisibility(View.GONE);
            } else if (type.equals("DEVICE") && model == 9 ||
                    (type.equals("UK") && model == 18)) {//elliptic
                // Elliptical row for DEVICE model 9 or UK model 18; the displayed figure is the
                // active time from getTime.
                isInfoType = false;
                ((OutdoorHolder) holder).iv_outdoor.setImageBitmap( BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_data_elliptical_machine_2));
                ((OutdoorHolder) holder).iv_triangle_outdoor.setImageBitmap(BitmapFactory.decodeResource(context.getResources(),R.drawable.ic_data_elliptical_machine_3));
                ((OutdoorHolder) holder).tv_outdoor.setText(context.getString(R.string.app_sport_elliptical_machine));
                info.getEnergy();
                ((OutdoorHolder) holder).tv_distance.setText(SportMathConvetUtil.getTime(info.getDuration() - info.getDurPause()));
                ((OutdoorHolder) holder).tv_distance_des.setText("");
                SkinManager.get().setViewBackground(((OutdoorHolder) holder).rl_info,R.color.nor_cl_sport_type_elliptical_machine);

                ((OutdoorHolder) holder).iv_gps.setVisibility(View.GONE);
            } else if (type.equals("UK") && model == 2) {//football
                // UK model 2, football: the slots are repurposed, so tv_distance holds energy with
                // a calorie unit, tv_speed holds steps and tv_energy holds distance with distance
                // units; the row is expandable.
                isInfoType = true;
                ((OutdoorHolder) holder).iv_outdoor.setImageBitmap( BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_data_football_2));
                ((OutdoorHolder) holder).iv_triangle_outdoor.setImageBitmap( BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_data_football_3));
                ((OutdoorHolder) holder).tv_outdoor.setText(context.getString(R.string.app_sport_football));
                ((OutdoorHolder) holder).tv_distance.setText((int) info.getEnergy() + "");
                ((OutdoorHolder) holder).tv_distance_des.setText(context.getString(R.string.app_min_calorie_unit2));
                ((OutdoorHolder) holder).tv_speed_des.setText(context.getString(R.string.app_step_num));
                ((OutdoorHolder) holder).tv_speed_unit.setText(context.getString(R.string.app_setup_step_unit2));
                ((OutdoorHolder) holder).tv_speed.setText(info.getSteps() + "");
                ((OutdoorHolder) holder).tv_minute.setText(FloatUtil.parser1Round((info.getDuration() - info.getDurPause()) / 60.f) + "");
                ((OutdoorHolder) holder).tv_energy_des.setText(context.getString(R.string.app_step_distance));
                // Distance lands in the energy slot here, labelled with the app_distance_unit
                // strings instead of the app_sport_distance_unit strings the distance slot uses
                // elsewhere.
                if (mertricSystem) {
                    ((OutdoorHolder) holder).tv_energy.setText(SportMathConvetUtil.parseDistance(info.getLength()) + "");
                    ((OutdoorHolder) holder).tv_energy_unit.setText(context.getString(R.string.app_distance_unit));
                } else {
                    ((OutdoorHolder) holder).tv_energy.setText(SportMathConvetUtil.parseDistance(SportMathConvetUtil.parseKm2Mile(info.getLength())) + "");
                    ((OutdoorHolder) holder).tv_energy_unit.setText(context.getString(R.string.app_distance_unit2));
                }

                ((OutdoorHolder) holder).iv_pic.setVisibility(View.GONE);
                SkinManager.get().setViewBackground(((OutdoorHolder) holder).rl_info,R.color.nor_cl_sport_type_football);
                ((OutdoorHolder) holder).iv_gps.setVisibility(View.GONE);
            } else if (type.equals("UK") && model == 1) {//climb
                // UK model 1, climb: fills the same repurposed slots as football but sets
                // isInfoType false, so the panel with steps, minutes and distance stays hidden and
                // taps go to onItemInfoClick.
                isInfoType = false;
                ((OutdoorHolder) holder).iv_outdoor.setImageBitmap( BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_data_climb_2));
                ((OutdoorHolder) holder).iv_triangle_outdoor.setImageBitmap(BitmapFactory.decodeResource(context.getResources(),R.drawable.ic_data_climb_3));
                ((OutdoorHolder) holder).tv_outdoor.setText(context.getString(R.string.app_sport_climb));
                ((OutdoorHolder) holder).tv_distance.setText((int) info.getEnergy() + "");
                ((OutdoorHolder) holder).tv_distance_des.setText(context.getString(R.string.app_min_calorie_unit2));
                ((OutdoorHolder) holder).tv_speed_des.setText(context.getString(R.string.app_step_num));
                ((OutdoorHolder) holder).tv_speed_unit.setText(context.getString(R.string.app_setup_step_unit2));
                ((OutdoorHolder) holder).tv_speed.setText(info.getSteps() + "");
                ((OutdoorHolder) holder).tv_minute.setText(FloatUtil.parser1Round((info.getDuration() - info.getDurPause()) / 60.f) + "");
                ((OutdoorHolder) holder).tv_energy_des.setText(context.getString(R.string.app_step_distance));
                // Distance formatting as in football; it is written even though the panel stays
                // collapsed for this row.
                if (mertricSystem) {
                    ((OutdoorHolder) holder).tv_energy.setText(SportMathConvetUtil.parseDistance(info.getLength()) + "");
                    ((OutdoorHolder) holder).tv_energy_unit.setText(context.getString(R.string.app_distance_unit));
                } else {
                    ((OutdoorHolder) holder).tv_energy.setText(SportMathConvetUtil.parseDistance(SportMathConvetUtil.parseKm2Mile(info.getLength())) + "");
                    ((OutdoorHolder) holder).tv_energy_unit.setText(context.getString(R.string.app_distance_unit2));
                }

                ((OutdoorHolder) holder).iv_pic.setVisibility(View.GONE);
                SkinManager.get().setViewBackground(((OutdoorHolder) holder).rl_info,R.color.nor_cl_sport_type_climb);
                ((OutdoorHolder) holder).iv_gps.setVisibility(View.GONE);
            } else if (type.equals("CLIMB")) {//climb
                // CLIMB type: same figures as UK model 1 but expandable, and it shows a route
                // picture when one exists.
                isInfoType = true;
                ((OutdoorHolder) holder).iv_outdoor.setImageBitmap( BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_data_climb_2));
                ((OutdoorHolder) holder).iv_triangle_outdoor.setImageBitmap(BitmapFactory.decodeResource(context.getResources(),R.drawable.ic_data_climb_3));
                ((OutdoorHolder) holder).tv_outdoor.setText(context.getString(R.string.app_sport_climb));
                ((OutdoorHolder) holder).tv_distance.setText((int) info.getEnergy() + "");
                ((OutdoorHolder) holder).tv_distance_des.setText(context.getString(R.string.app_min_calorie_unit2));
                ((OutdoorHolder) holder).tv_speed_des.setText(context.getString(R.string.app_step_num));
                ((OutdoorHolder) holder).tv_speed_unit.setText(context.getString(R.string.app_setup_step_unit2));
                ((OutdoorHolder) holder).tv_speed.setText(info.getSteps() + "");
                ((OutdoorHolder) holder).tv_minute.setText(FloatUtil.parser1Round((info.getDuration() - info.getDurPause()) / 60.f) + "");
                ((OutdoorHolder) holder).tv_energy_des.setText(context.getString(R.string.app_step_distance));
                // Distance goes into the energy slot with units chosen by the preference.
                if (mertricSystem) {
                    ((OutdoorHolder) holder).tv_energy.setText(SportMathConvetUtil.parseDistance(info.getLength()) + "");
                    ((OutdoorHolder) holder).tv_energy_unit.setText(context.getString(R.string.app_distance_unit));
                } else {
                    ((OutdoorHolder) holder).tv_energy.setText(SportMathConvetUtil.parseDistance(SportMathConvetUtil.parseKm2Mile(info.getLength())) + "");
                    ((OutdoorHolder) holder).tv_energy_unit.setText(context.getString(R.string.app_distance_unit2));
                }

                // Picture rules as in the running branch.
                String picture = info.getPicture();
                if (picture == null || picture.isEmpty()) {
                    ((OutdoorHolder) holder).iv_gps.setVisibility(View.GONE);
                    ((OutdoorHolder) holder).iv_pic.setVisibility(View.GONE);
                } else {
                    ((OutdoorHolder) holder).iv_gps.setVisibility(View.VISIBLE);
                    ((OutdoorHolder) holder).iv_pic.setVisibility(View.VISIBLE);
                    if (info.getUploadFlag() == 0) {
                        ImageUtil.loadLocalMap(context.getApplicationContext(),  "file://"+info.getPicture(), ((OutdoorHolder) holder).iv_pic);
                    } else {
                        ImageUtil.showMap(context.getApplicationContext(), "https://maps.example/"+info.getPicture(), ((OutdoorHolder) holder).iv_pic);
                    }
                }
                SkinManager.get().setViewBackground(((OutdoorHolder) holder).rl_info,R.color.nor_cl_sport_type_climb);

            } else if (type.equals("UK") && model == 4) {//rope skipping
                // UK model 4, rope skipping: time-only row with rope icons and colour.
                isInfoType = false;
                ((OutdoorHolder) holder).iv_outdoor.setImageBitmap( BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_data_rope_2));
                ((OutdoorHolder) holder).iv_triangle_outdoor.setImageBitmap(BitmapFactory.decodeResource(context.getResources(),R.drawable.ic_data_rope_3));
                ((OutdoorHolder) holder).tv_outdoor.setText(context.getString(R.string.app_sport_rope));
                ((OutdoorHolder) holder).tv_distance.setText(SportMathConvetUtil.getTime(info.getDuration() - info.getDurPause()));
                ((OutdoorHolder) holder).tv_distance_des.setText("");
                SkinManager.get().setViewBackground(((OutdoorHolder) holder).rl_info,R.color.nor_cl_sport_type_rope);

                ((OutdoorHolder) holder).iv_gps.setVisibility(View.GONE);
            } else if (type.equals("UK") && model == 12) {//breath
                // UK model 12, labelled breath training: its own icon, but the triangle and
                // background are taken from hiking.
                isInfoType = false;
                ((OutdoorHolder) holder).iv_outdoor.setImageBitmap( BitmapFactory.decodeResource(context.getResources(), R.drawable.icon_breathe_2));
                ((OutdoorHolder) holder).iv_triangle_outdoor.setImageBitmap( BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_data_hiking_3));
                ((OutdoorHolder) holder).tv_outdoor.setText(context.getString(R.string.app_sport_breath_training));
                ((OutdoorHolder) holder).tv_distance.setText(SportMathConvetUtil.getTime(info.getDuration() - info.getDurPause()));
                ((OutdoorHolder) holder).tv_distance_des.setText("");
                SkinManager.get().setViewBackground(((OutdoorHolder) holder).rl_info,R.color.nor_cl_sport_type_hiking);

                ((OutdoorHolder) holder).iv_gps.setVisibility(View.GONE);
            } else if (type.equals("UK") && model == 13) {//yoga
                // UK model 13, labelled yoga: takes the plank triangle and background colour.
                isInfoType = false;
                ((OutdoorHolder) holder).iv_outdoor.setImageBitmap( BitmapFactory.decodeResource(context.getResources(), R.drawable.icon_yoga_2));
                ((OutdoorHolder) holder).iv_triangle_outdoor.setImageBitmap( BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_data_plank_3));
                ((OutdoorHolder) holder).tv_outdoor.setText(context.getString(R.string.app_sport_yoga));
                ((OutdoorHolder) holder).tv_distance.setText(SportMathConvetUtil.getTime(info.getDuration() - info.getDurPause()));
                ((OutdoorHolder) holder).tv_distance_des.setText("");
                SkinManager.get().setViewBackground(((OutdoorHolder) holder).rl_info,R.color.nor_cl_sport_type_plank);

                ((OutdoorHolder) holder).iv_gps.setVisibility(View.GONE);
            } else if (type.equals("UK") && model == 15) {//spinning
                // UK model 15, labelled spinning: same icons and colour as DEVICE model 8 indoor
                // riding, but a different title string.
                isInfoType = false;
                ((OutdoorHolder) holder).iv_outdoor.setImageBitmap( BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_data_ride_indoor_2));
                ((OutdoorHolder) holder).iv_triangle_outdoor.setImageBitmap( BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_data_ride_indoor_3));
                ((OutdoorHolder) holder).tv_outdoor.setText(context.getString(R.string.app_sport_spinning));
                ((OutdoorHolder) holder).tv_distance.setText(SportMathConvetUtil.getTime(info.getDuration() - info.getDurPause()));
                ((OutdoorHolder) holder).tv_distance_des.setText("");
                SkinManager.get().setViewBackground(((OutdoorHolder) holder).rl_info,R.color.nor_cl_sport_type_indoor_ride);

                ((OutdoorHolder) holder).iv_gps.setVisibility(View.GONE);
            }else if (type.equals("UK") && model == 19) {//basketball
                // UK model 19, labelled basketball: takes the climb triangle and background
                // colour.
                isInfoType = false;
                ((OutdoorHolder) holder).iv_outdoor.setImageBitmap( BitmapFactory.decodeResource(context.getResources(), R.drawable.icon_basketball_2));
                ((OutdoorHolder) holder).iv_triangle_outdoor.setImageBitmap( BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_data_climb_3));
                ((OutdoorHolder) holder).tv_outdoor.setText(context.getString(R.string.app_sport_basketball));
                ((OutdoorHolder) holder).tv_distance.setText(SportMathConvetUtil.getTime(info.getDuration() - info.getDurPause()));
                ((OutdoorHolder) holder).tv_distance_des.setText("");
                SkinManager.get().setViewBackground(((OutdoorHolder) holder).rl_info,R.color.nor_cl_sport_type_climb);

                ((OutdoorHolder) holder).iv_gps.setVisibility(View.GONE);
            }
            else if (type.equals("UK") && model == 20) {//tennis
                // UK model 20, labelled tennis: takes the football triangle and background colour.
                isInfoType = false;
                ((OutdoorHolder) holder).iv_outdoor.setImageBitmap( BitmapFactory.decodeResource(context.getResources(), R.drawable.movement_icon_tennis_2));
                ((OutdoorHolder) holder).iv_triangle_outdoor.setImageBitmap( BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_data_football_3));
                ((OutdoorHolder) holder).tv_outdoor.setText(context.getString(R.string.app_sport_tennis));
                ((OutdoorHolder) holder).tv_distance.setText(SportMathConvetUtil.getTime(info.getDuration() - info.getDurPause()));
                ((OutdoorHolder) holder).tv_distance_des.setText("");
                SkinManager.get().setViewBackground(((OutdoorHolder) holder).rl_info,R.color.nor_cl_sport_type_football);

                ((OutdoorHolder) holder).iv_gps.setVisibility(View.GONE);
            }else if (type.equals("UK") && model == 21) {

                // UK model 21 uses the app_sport_badminton title with the outdoor ride triangle
                // and colour; time-only like the other late UK branches.
                isInfoType = false;
                ((OutdoorHolder) holder).iv_outdoor.setImageBitmap( BitmapFactory.decodeResource(context.getResources(), R.drawable.icon_badminton_2));

                ((OutdoorHolder) holder).iv_triangle_outdoor.setImageBitmap( BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_data_ride_outdoor_3));
                ((OutdoorHolder) holder).tv_outdoor.setText(context.getString(R.string.app_sport_badminton));
                ((OutdoorHolder) holder).tv_distance.setText(SportMathConvetUtil.getTime(info.getDuration() - info.getDurPause()));
                ((OutdoorHolder) holder).tv_distance_des.setText("");
                SkinManager.get().setViewBackground(((OutdoorHolder) holder).rl_info,R.color.nor_cl_sport_type_outdoor_ride);

                ((OutdoorHolder) holder).iv_gps.setVisibility(View.GONE);
            }else if (type.equals("UK") && model == 22) {
                // UK model 22 uses the app_sport_baseball title with the rope triangle and colour.
                isInfoType = false;
                ((OutdoorHolder) holder).iv_outdoor.setImageBitmap( BitmapFactory.decodeResource(context.getResources(), R.drawable.movement_icon_baseball_2));
                ((OutdoorHolder) holder).iv_triangle_outdoor.setImageBitmap(BitmapFactory.decodeResource(context.getResources(),R.drawable.ic_data_rope_3));
                ((OutdoorHolder) holder).tv_outdoor.setText(context.getString(R.string.app_sport_baseball));
                ((OutdoorHolder) holder).tv_distance.setText(SportMathConvetUtil.getTime(info.getDuration() - info.getDurPause()));
                ((OutdoorHolder) holder).tv_distance_des.setText("");
                SkinManager.get().setViewBackground(((OutdoorHolder) holder).rl_info,R.color.nor_cl_sport_type_rope);

                ((OutdoorHolder) holder).iv_gps.setVisibility(View.GONE);
            }else if (type.equals("UK") && model == 23) {
                // UK model 23 uses the app_sport_rugby title with the walking triangle and colour;
                // a UK model not listed in the chain, such as 24, matches nothing and gets only
                // the shared code below.
                isInfoType = false;
                ((OutdoorHolder) holder).iv_outdoor.setImageBitmap( BitmapFactory.decodeResource(context.getResources(), R.drawable.icon_rugby_2));
                ((OutdoorHolder) holder).iv_triangle_outdoor.setImageBitmap( BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_data_walking_outdoor_3));
                ((OutdoorHolder) holder).tv_outdoor.setText(context.getString(R.string.app_sport_rugby));
                ((OutdoorHolder) holder).tv_distance.setText(SportMathConvetUtil.getTime(info.getDuration() - info.getDurPause()));
                ((OutdoorHolder) holder).tv_distance_des.setText("");
                SkinManager.get().setViewBackground(((OutdoorHolder) holder).rl_info,R.color.nor_cl_sport_type_walking);

                ((OutdoorHolder) holder).iv_gps.setVisibility(View.GONE);
            }
        }
        ((OutdoorHolder) holder).tv_time.setText(DateUtil.formatHm(info.getT()*1000L));
        ((OutdoorHolder) holder).rl_info.setOnClickListener(new View.OnClickListener() {
            // Detail panel tap, set for every row whatever its type. The time label just before it
            // scales t by 1000L; the long literal makes the product long, so 3000000 becomes
            // 3000000000, beyond int range, without wrapping before DateUtil.formatHm formats it.
            @Override
            public void onClick(View v) {
                // Null check at click time: rows bound before setListener still work once a
                // listener is set, and clicks are ignored while none is.
                if (listener != null) {
                    // The position is asked for at click time instead of using the bound position,
                    // so it stays correct after inserts or removals; RecyclerView reports
                    // NO_POSITION (-1) while a holder's position is unknown, and that value is
                    // passed on as is.
                    listener.onItemInfoClick(holder.getAdapterPosition());
                }
            }
        });
        ((OutdoorHolder) holder).btn_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Delete button reports only the position; removing the bean from the list and
                // notifying the adapter are left to the listener, since this adapter never changes
                // the list.
                if (listener != null) {
                    listener.onItemDelete(holder.getAdapterPosition());
                }
            }
        });
        ((OutdoorHolder) holder).ib_delete.setOnClickListener(new View.OnClickListener() {
            // The small delete icon does not delete; it only calls open() on the SwipeItemLayout,
            // so deletion still needs the btn_delete tap.
            @Override
            public void onClick(View v) {
                ((OutdoorHolder) holder).sl_sport.open();
            }
        });
        // Expandable rows: the short-row tap and panel visibility depend on two bean flags that
        // this adapter reads on each bind but never changes.
        if (isInfoType) {
            // In sign mode the delete icon shows and the short-row listener is removed, so a tap
            // cannot ask for expansion.
            if (info.isShowSign()) {
                ((OutdoorHolder) holder).ib_delete.setVisibility(View.VISIBLE);
                ((OutdoorHolder) holder).rl_short.setOnClickListener(null);
            } else {
                ((OutdoorHolder) holder).ib_delete.setVisibility(View.GONE);
                ((OutdoorHolder) holder).rl_short.setOnClickListener(new View.OnClickListener() {
                    // Outside sign mode a short tap reports onItemShortClick; toggling isShow and
                    // rebinding is up to the listener.
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.onItemShortClick(holder.getAdapterPosition());
                        }
                    }
                });
            }
            // isShow true expands the row: swipe is disabled so the open panel cannot be swiped,
            // the triangle shows, view becomes INVISIBLE while keeping its space, and rl_info
            // appears; false reverses all four settings.
            if (info.isShow()) {
                ((OutdoorHolder) holder).sl_sport.setEnableSwipe(false);
                ((OutdoorHolder) holder).iv_triangle_outdoor.setVisibility(View.VISIBLE);
                ((OutdoorHolder) holder).view.setVisibility(View.INVISIBLE);
                ((OutdoorHolder) holder).rl_info.setVisibility(View.VISIBLE);
            } else {
                ((OutdoorHolder) holder).sl_sport.setEnableSwipe(true);
                ((OutdoorHolder) holder).iv_triangle_outdoor.setVisibility(View.INVISIBLE);
                ((OutdoorHolder) holder).view.setVisibility(View.VISIBLE);
                ((OutdoorHolder) holder).rl_info.setVisibility(View.GONE);
            }
        } else {
            // Non-expandable rows still follow sign mode for the delete icon, but their short-row
            // tap always reports onItemInfoClick, even in sign mode; afterwards the row is forced
            // collapsed with swipe enabled, so an isShow flag left true has no effect.
            if (info.isShowSign()) {
                ((OutdoorHolder) holder).ib_delete.setVisibility(View.VISIBLE);
            } else {
                ((OutdoorHolder) holder).ib_delete.setVisibility(View.GONE);
            }
            ((OutdoorHolder) holder).rl_short.setOnClickListener(new View.OnClickListener() {
                // Short tap on a non-expandable row goes straight to the info callback with the
                // current position.
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onItemInfoClick(holder.getAdapterPosition());
                    }
                }
            });
            ((OutdoorHolder) holder).sl_sport.setEnableSwipe(true);
            ((OutdoorHolder) holder).iv_triangle_outdoor.setVisibility(View.INVISIBLE);
            ((OutdoorHolder) holder).view.setVisibility(View.VISIBLE);
            ((OutdoorHolder) holder).rl_info.setVisibility(View.GONE);
        }
    }

    /**
     * A null list yields 0 rows, so onBindViewHolder is never called and its list access is not
     * reached.
     */
    @Override
    public int getItemCount() {
        return sports == null ? 0 : sports.size();
    }

    /**
     * Inner, non-static class so its constructor can use the adapter's context for the typeface;
     * it caches every child view once, and binds only write into these cached views.
     */
    private class OutdoorHolder extends RecyclerView.ViewHolder {
        /**
         * Swipeable container; bind toggles whether it may swipe, and ib_delete opens it.
         */
        private final SwipeItemLayout sl_sport;
        /**
         * Collapsed summary area whose click listener is replaced or removed on every bind.
         */
        private final RelativeLayout rl_short;
        /**
         * Delete icon visible only in sign mode; tapping it opens sl_sport.
         */
        private final ImageButton ib_delete;
        private final ImageView iv_outdoor;
        /**
         * Triangle marker, visible only while an expandable row is expanded.
         */
        private final ImageView iv_triangle_outdoor;
        private final TextView tv_outdoor;
        /**
         * GPS marker, visible only when the row shows a route picture.
         */
        private final ImageView iv_gps;
        /**
         * Main figure; depending on the sport it holds distance, energy or an active-time string.
         */
        private final TextView tv_distance;
        private final TextView tv_distance_des;
        private final TextView tv_time;
        /**
         * Plain view shown in the collapsed state and made INVISIBLE, not GONE, when expanded.
         */
        private final View view;
        /**
         * Detail panel: tapped for onItemInfoClick, coloured per sport, shown only for expanded
         * rows.
         */
        private final RelativeLayout rl_info;
        /**
         * Second figure: pace or ride rate for running and riding, step count for walking, hiking,
         * football and climb.
         */
        private final TextView tv_speed;
        private final TextView tv_speed_des;
        private final TextView tv_speed_unit;
        /**
         * Active minutes, rounded by FloatUtil.parser1Round.
         */
        private final TextView tv_minute;
        private final TextView tv_minute_des;
        private final TextView tv_minute_unit;
        /**
         * Energy for most sports; football and climb put distance here.
         */
        private final TextView tv_energy;
        private final TextView tv_energy_des;
        private final TextView tv_energy_unit;
        /**
         * Target view for the ImageUtil map loaders.
         */
        private final ImageView iv_pic;
        /**
         * Reports onItemDelete for the current position.
         */
        private final Button btn_delete;

        /**
         * Looks up each child by id once; the casts assume view_sport_outdoor_item declares these
         * ids with matching widget types, otherwise construction throws ClassCastException.
         */
        public OutdoorHolder(View view) {
            super(view);
            sl_sport = (SwipeItemLayout) view.findViewById(R.id.sl_sport);
            rl_short = (RelativeLayout) view.findViewById(R.id.rl_short);
            ib_delete = (ImageButton) view.findViewById(R.id.ib_delete);
            iv_outdoor = (ImageView) view.findViewById(R.id.iv_outdoor);
            iv_triangle_outdoor = (ImageView) view.findViewById(R.id.iv_triangle_outdoor);
            tv_outdoor = (TextView) view.findViewById(R.id.tv_outdoor);
            iv_gps = (ImageView) view.findViewById(R.id.iv_gps);
            tv_distance = (TextView) view.findViewById(R.id.tv_distance);
            // The four numeric text views get the medium typeface here, once per holder rather
            // than on every bind.
            tv_distance.setTypeface(TypeFaceUtil.getInstance(context).getDinot_medium());
            tv_distance_des = (TextView) view.findViewById(R.id.tv_distance_des);
            tv_time = (TextView) view.findViewById(R.id.tv_time);
            // this. is needed because the constructor parameter named view shadows the field;
            // without it the final field would stay unassigned and the class would not compile.
            this.view = view.findViewById(R.id.view);
            rl_info = (RelativeLayout) view.findViewById(R.id.rl_info);
            tv_speed = (TextView) view.findViewById(R.id.tv_speed);
            tv_speed.setTypeface(TypeFaceUtil.getInstance(context).getDinot_medium());
            tv_speed_des = (TextView) view.findViewById(R.id.tv_speed_des);
            tv_speed_unit = (TextView) view.findViewById(R.id.tv_speed_unit);
            tv_minute = (TextView) view.findViewById(R.id.tv_minute);
            tv_minute.setTypeface(TypeFaceUtil.getInstance(context).getDinot_medium());
            tv_minute_des = (TextView) view.findViewById(R.id.tv_minute_des);
            tv_minute_unit = (TextView) view.findViewById(R.id.tv_minute_unit);
            tv_energy = (TextView) view.findViewById(R.id.tv_energy);
            tv_energy.setTypeface(TypeFaceUtil.getInstance(context).getDinot_medium());
            tv_energy_des = (TextView) view.findViewById(R.id.tv_energy_des);
            tv_energy_unit = (TextView) view.findViewById(R.id.tv_energy_unit);
            // Picture view, hidden or loaded again on each bind.
            iv_pic = (ImageView) view.findViewById(R.id.iv_pic);
            btn_delete = (Button) view.findViewById(R.id.btn_delete);

        }
    }
}
