/*
 * Turns a list of SportInfoBean records into RecyclerView rows, picking one of seven row layouts
 * from each record's sport type string. getItemViewType maps the type string to a view-type
 * number. onCreateViewHolder inflates the matching layout into one of the inner holder classes,
 * and onBindViewHolder tests the holder's class to fill it from the bean at that position. Two
 * bean flags drive most rows: isShowSign shows a delete icon and drops the row tap, and isShow
 * expands a details panel and turns swiping off. Taps go back to the optional
 * SportItemClickListener as adapter positions, and the metric preference picks the units for
 * distance and speed.
 */
package com.eltavel.fitup.sport.adapter;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eltavel.fitup.R;
import com.eltavel.fitup.sport.bean.SportInfoBean;
import com.eltavel.fitup.utils.DateUtil;
import com.eltavel.fitup.utils.FloatUtil;
import com.eltavel.fitup.utils.ImageUtil;
import com.eltavel.fitup.utils.SpUtil;
import com.eltavel.fitup.utils.SportMathConvetUtil;
import com.eltavel.fitup.utils.TypeFaceUtil;
import com.eltavel.fitup.widget.SwipeItemLayout;

import java.util.List;

/**
 * Keeps no expansion or delete-mode state of its own; both flags are read from each bean during
 * binding, so a flag change shows on screen only after that row is bound again.
 */
public class SportItemAdapter extends RecyclerView.Adapter {

    private final String tag = "SportItemAdapter";
    /**
     * Used to inflate rows, read the metric preference, load resources and images, and by the
     * inner holders to fetch the typeface, which is why the holders are inner classes and not
     * static ones.
     */
    private final Context context;
    /**
     * Kept by reference, not copied, so the caller's later edits to this list are what the next
     * bind reads; getItemCount treats null as empty, while getItemViewType and onBindViewHolder
     * index it directly.
     */
    private final List<SportInfoBean> sports;
    /**
     * View-type numbers shared by getItemViewType and onCreateViewHolder. The value 2 has no
     * constant here and is the fallback returned for any unlisted sport type; TYPE_BAND is the
     * number returned for the "DEVICE" string.
     */
    private final int TYPE_OUTDOOR = 0;
    private final int TYPE_RIDE = 1;
    private final int TYPE_BAND = 3;
    private final int TYPE_PLANK = 4;
    private final int TYPE_BADGE = 5;
    private final int TYPE_UK = 6;

    /**
     * Stores both arguments as given with no check; a null list simply yields zero rows through
     * getItemCount.
     */
    public SportItemAdapter(Context context, List<SportInfoBean> sports) {
        this.context = context;
        this.sports = sports;
    }

    /**
     * Optional receiver for row taps. Every click handler checks it for null when the tap happens,
     * not when the row is bound, so it may be set or replaced after rows are already on screen and
     * taps with no listener are ignored.
     */
    private SportItemClickListener listener;

    public SportItemClickListener getListener() {
        return listener;
    }

    public void setListener(SportItemClickListener listener) {
        this.listener = listener;
    }


    /**
     * Maps the bean's sport type string to a view-type number, with no other bean field taking
     * part. The string must not be null, because a Java switch on a String calls hashCode on it
     * and throws NullPointerException. Example: "RIDE" returns 1, "DEVICE" returns 3, and any
     * string not listed returns 2.
     */
    @Override
    public int getItemViewType(int position) {
        String sportType = sports.get(position).getSportType();
        // Matching is exact and case-sensitive, so "ride" in lower case falls through to the
        // default branch and gets the indoor layout.
        switch (sportType) {
            case "OUTDOOR":
                return TYPE_OUTDOOR;
            case "RIDE":
                return TYPE_RIDE;
            case "DEVICE":
                return TYPE_BAND;
            case "PLANK":
                return TYPE_PLANK;
            case "BADGE":
                return TYPE_BADGE;
            case "UK":
                return TYPE_UK;
            default:
                // everything else is shown as an indoor item
                return 2;
        }
    }

    /**
     * Inflates the layout for the view type and wraps it in the matching holder, whose constructor
     * finds and caches the child views. Any number outside the six constants, including 2, gets
     * the indoor layout. onBindViewHolder picks its branch from the holder class, so this chain
     * and getItemViewType must keep the same number-to-holder pairing.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_UK) {
            // attachToRoot is false, so the inflated view is returned unattached and RecyclerView
            // adds it to the list itself.
            return new UkHolder(LayoutInflater.from(context).inflate(R.layout.view_sport_uk_item, null, false));
        } else if (viewType == TYPE_OUTDOOR) {
            return new OutdoorHolder(LayoutInflater.from(context).inflate(R.layout.view_sport_outdoor_item, null, false));
        } else if (viewType == TYPE_RIDE) {
            return new RideHolder(LayoutInflater.from(context).inflate(R.layout.view_sport_ride_item, null, false));
        } else if (viewType == TYPE_BAND) {
            return new BandHolder(LayoutInflater.from(context).inflate(R.layout.view_sport_band_item, null, false));
        } else if (viewType == TYPE_PLANK) {
            return new PlankHolder(LayoutInflater.from(context).inflate(R.layout.view_plank_item, null, false));
        } else if (viewType == TYPE_BADGE) {
            return new BadgeHolder(LayoutInflater.from(context).inflate(R.layout.view_sport_badge_item, null, false));
        } else {
            // Reached for view type 2 and for any other number not matched above; the final else
            // in onBindViewHolder relies on this to cast safely to IndoorHolder.
            return new IndoorHolder(LayoutInflater.from(context).inflate(R.layout.view_sport_indoor_item, null, false));
        }
    }

    /**
     * Fills one row. The instanceof chain finds the holder class made by onCreateViewHolder, and
     * the last else treats whatever is left as an IndoorHolder. Each branch sets both sides of
     * every visible or gone choice and registers its click listeners again, because RecyclerView
     * hands back recycled holders that still carry the last row's visibility and listeners.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Read once for this bind only; the click handlers never capture it or the bind position,
        // they ask the holder for its position when tapped.
        final SportInfoBean bean = sports.get(position);
        if (holder instanceof OutdoorHolder) {
            final OutdoorHolder viewHolder = (OutdoorHolder) holder;
            // holder.getAdapterPosition() is read inside the handler, so a tap made after rows
            // were inserted or removed above this one reports the row's current index rather than
            // the index it had when bound.
            viewHolder.rl_info.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        listener.onItemInfoClick(holder.getAdapterPosition());
                    }
                }
            });
            // Delete taps are passed on as a position only; this adapter removes nothing from the
            // list and sends no notify itself, so the listener has to do both.
            viewHolder.btn_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        listener.onItemDelete(holder.getAdapterPosition());
                    }
                }
            });
            // The small delete icon only calls open() on the row's SwipeItemLayout; the
            // onItemDelete callback fires only from btn_delete.
            viewHolder.ib_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ((OutdoorHolder) holder).sl_sport.open();
                }
            });

            // The metric preference picks both the distance number and its unit strings. The
            // imperial branch runs the length through parseKm2Mile before the shared parseDistance
            // formatting, so the number and the labels for distance and speed switch together in
            // one place.
            boolean metric = SpUtil.getMertricSystem(context.getApplicationContext());
            if (metric) {
                viewHolder.tv_distance.setText(SportMathConvetUtil.parseDistance(bean.getLength()));
                viewHolder.tv_distance_des.setText(R.string.app_sport_distance_unit);
                viewHolder.tv_speed_unit.setText(R.string.app_avg_speed_unit);
            } else {
                viewHolder.tv_distance.setText(SportMathConvetUtil.parseDistance(SportMathConvetUtil.parseKm2Mile(bean.getLength())));
                viewHolder.tv_distance_des.setText(R.string.app_sport_distance_unit2);
                viewHolder.tv_speed_unit.setText(R.string.app_avg_speed_unit2);
            }
            // getT() is multiplied by 1000 before formatHm; the long literal 1000l makes the
            // product a long, so if getT returns an int a value above 2,147,483 cannot wrap the
            // way int math would. Example: getT() of 90 becomes 90000.
            viewHolder.tv_time.setText(DateUtil.formatHm(bean.getT() * 1000l));

            // Delete-sign mode: the icon is shown and the row tap is removed with a null listener,
            // so taps on rl_short do nothing while the icon shows. Otherwise the icon is hidden
            // and a new short-click listener is attached, replacing any left by an earlier bind.
            if (bean.isShowSign()) {
                viewHolder.ib_delete.setVisibility(View.VISIBLE);
                viewHolder.rl_short.setOnClickListener(null);
            } else {
                viewHolder.ib_delete.setVisibility(View.GONE);
                viewHolder.rl_short.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (listener != null) {
                            listener.onItemShortClick(holder.getAdapterPosition());
                        }
                    }
                });
            }

            // Expanded state: swiping is turned off with setEnableSwipe(false), the triangle
            // marker shows, the plain view is made INVISIBLE so it keeps its space, and rl_info is
            // shown and filled. The collapsed branch below undoes each of these four steps.
            if (bean.isShow()) {
                viewHolder.sl_sport.setEnableSwipe(false);
                viewHolder.iv_triangle_outdoor.setVisibility(View.VISIBLE);
                viewHolder.view.setVisibility(View.INVISIBLE);
                viewHolder.rl_info.setVisibility(View.VISIBLE);
                // Speed here is duration divided by length, cast to int, so it is time per unit of
                // distance; a zero length gives 0 so no division by zero happens. Example:
                // duration 1800 and length 5 give 360, which parseSpeed formats; the imperial
                // branch first passes 360 through parseEnglishSpeed.
                if (SpUtil.getMertricSystem(context.getApplicationContext()))
                    viewHolder.tv_speed.setText(SportMathConvetUtil.parseSpeed(bean.getLength() == 0 ? 0 : (int)(bean.getDuration() / bean.getLength())));
                else{
                    viewHolder.tv_speed.setText(SportMathConvetUtil.parseSpeed(SportMathConvetUtil.parseEnglishSpeed(bean.getLength() == 0 ? 0 : (int)(bean.getDuration() / bean.getLength()))));
                }
                // Minutes are duration over 60 as a float, then rounded to one decimal by
                // parser1Round. Example: a duration of 1830 gives 30.5 before rounding.
                viewHolder.tv_minute.setText(FloatUtil.parser1Round(bean.getDuration() / 60.0f)+ "");
                // The int cast drops the fraction rather than rounding, so an energy of 123.9
                // shows as 123.
                viewHolder.tv_energy.setText((int) bean.getEnergy() + "");

                if (bean.getUploadFlag() == 0) {
                    ImageUtil.loadLocalMap(context.getApplicationContext(), "file://" + bean.getPicture(), viewHolder.iv_pic);
                } else {
                    ImageUtil.showMap(context.getApplicationContext(), "https://server.example:7443/" + bean.getPicture(), viewHolder.iv_pic);
                }


            } else {
                // Collapsed state turns swiping back on and hides rl_info with GONE so it takes no
                // space; its text fields are not cleared, since the expanded branch rewrites each
                // of them before showing the panel again.
                viewHolder.sl_sport.setEnableSwipe(true);
                viewHolder.iv_triangle_outdoor.setVisibility(View.INVISIBLE);
                viewHolder.view.setVisibility(View.VISIBLE);
                viewHolder.rl_info.setVisibility(View.GONE);
            }
        } else if (holder instanceof RideHolder) {
            // Same listener and delete-sign handling as the outdoor branch; it differs in the ride
            // speed unit strings, in computing speed as distance per hour, and in loading the
            // picture only from the server.
            final RideHolder viewHolder = (RideHolder) holder;
            viewHolder.rl_info.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        listener.onItemInfoClick(holder.getAdapterPosition());
                    }
                }
            });
            viewHolder.btn_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        listener.onItemDelete(holder.getAdapterPosition());
                    }
                }
            });
            viewHolder.ib_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ((RideHolder) holder).sl_sport.open();
                }
            });

            // The ride unit strings app_avg_ride_speed_unit and its second form replace the pace
            // units used by outdoor and indoor rows.
            boolean metric = SpUtil.getMertricSystem(context.getApplicationContext());
            if (metric) {
                viewHolder.tv_distance.setText(SportMathConvetUtil.parseDistance(bean.getLength()));
                viewHolder.tv_distance_des.setText(R.string.app_sport_distance_unit);
                viewHolder.tv_speed_unit.setText(R.string.app_avg_ride_speed_unit);
            } else {
                viewHolder.tv_distance.setText(SportMathConvetUtil.parseDistance(SportMathConvetUtil.parseKm2Mile(bean.getLength())));
                viewHolder.tv_distance_des.setText(R.string.app_sport_distance_unit2);
                viewHolder.tv_speed_unit.setText(R.string.app_avg_ride_speed_unit2);
            }
            // Same scaling of getT() by 1000l as in the outdoor branch, giving formatHm a long
            // value.
            viewHolder.tv_time.setText(DateUtil.formatHm(bean.getT() * 1000l));

            if (bean.isShowSign()) {
                viewHolder.ib_delete.setVisibility(View.VISIBLE);
                viewHolder.rl_short.setOnClickListener(null);
            } else {
                viewHolder.ib_delete.setVisibility(View.GONE);
                viewHolder.rl_short.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (listener != null) {
                            listener.onItemShortClick(holder.getAdapterPosition());
                        }
                    }
                });
            }

            // Expanded ride state, using iv_triangle_ride as the marker; the four visibility steps
            // match the other expandable rows.
            if (bean.isShow()) {
                viewHolder.sl_sport.setEnableSwipe(false);
                viewHolder.iv_triangle_ride.setVisibility(View.VISIBLE);
                viewHolder.view.setVisibility(View.INVISIBLE);
                viewHolder.rl_info.setVisibility(View.VISIBLE);
                // Ride speed is distance per hour: duration is turned into hours and the length
                // divided by it. Example: a duration of 1800 gives an hour value of 0.5, and a
                // length of 10 gives 20, formatted by parseDistance; the imperial branch passes 20
                // through parseKm2Mile first.
                float hour = bean.getDuration() / (60 * 60f);
                if (SpUtil.getMertricSystem(context.getApplicationContext()))
                    viewHolder.tv_speed.setText(SportMathConvetUtil.parseDistance(bean.getLength() / hour));
                else{
                    viewHolder.tv_speed.setText(SportMathConvetUtil.parseDistance(SportMathConvetUtil.parseKm2Mile(bean.getLength() / hour)));
                }
                viewHolder.tv_minute.setText(FloatUtil.parser1Round(bean.getDuration() / 60.0f)+ "");
                viewHolder.tv_energy.setText((int) bean.getEnergy() + "");

                // This branch ignores the upload flag and always loads from the remote server,
                // passing the adapter's context rather than the application context.
                ImageUtil.showMap(context, "https://server.example:7443/" + bean.getPicture(), viewHolder.iv_pic);
            } else {
                // Collapsed ride state, undoing the four expanded steps so a recycled holder never
                // keeps an open panel.
                viewHolder.sl_sport.setEnableSwipe(true);
                viewHolder.iv_triangle_ride.setVisibility(View.INVISIBLE);
                viewHolder.view.setVisibility(View.VISIBLE);
                viewHolder.rl_info.setVisibility(View.GONE);
            }
        } else if (holder instanceof BandHolder) {
            // The band row has no speed field and no picture; its details panel shows an average
            // heart rate, minutes and energy.
            final BandHolder viewHolder = (BandHolder) holder;
            viewHolder.rl_info.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        listener.onItemInfoClick(holder.getAdapterPosition());
                    }
                }
            });
            viewHolder.btn_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        listener.onItemDelete(holder.getAdapterPosition());
                    }
                }
            });
            viewHolder.ib_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ((BandHolder) holder).sl_sport.open();
                }
            });

            // Only the distance number and its unit label depend on the metric setting, since this
            // row has no speed unit field.
            boolean metric = SpUtil.getMertricSystem(context.getApplicationContext());
            if (metric) {
                viewHolder.tv_distance.setText(SportMathConvetUtil.parseDistance(bean.getLength()));
                viewHolder.tv_distance_des.setText(R.string.app_sport_distance_unit);
            } else {
                viewHolder.tv_distance.setText(SportMathConvetUtil.parseDistance(SportMathConvetUtil.parseKm2Mile(bean.getLength())));
                viewHolder.tv_distance_des.setText(R.string.app_sport_distance_unit2);
            }
            // Start time, scaled by 1000l to the long value given to formatHm, as in the other
            // rows.
            viewHolder.tv_time.setText(DateUtil.formatHm(bean.getT() * 1000l));

            // Delete-sign handling identical to the outdoor and ride rows.
            if (bean.isShowSign()) {
                viewHolder.ib_delete.setVisibility(View.VISIBLE);
                viewHolder.rl_short.setOnClickListener(null);
            } else {
                viewHolder.ib_delete.setVisibility(View.GONE);
                viewHolder.rl_short.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (listener != null) {
                            listener.onItemShortClick(holder.getAdapterPosition());
                        }
                    }
                });
            }

            // Expanded band state, with iv_triangle_band as the marker and the heart-rate average
            // filled in below.
            if (bean.isShow()) {
                viewHolder.sl_sport.setEnableSwipe(false);
                viewHolder.iv_triangle_band.setVisibility(View.VISIBLE);
                viewHolder.view.setVisibility(View.INVISIBLE);
                viewHolder.rl_info.setVisibility(View.VISIBLE);
                // Average heart rate is an integer mean, so int division drops the fraction.
                // Example: readings 120, 130 and 135 sum to 385 and give 128. An empty array skips
                // the sum and shows 0, which also avoids dividing by zero; the array itself must
                // not be null, since its length is read directly.
                int avg = 0;
                int[] arrHB = bean.getArrHB();
                if (arrHB.length > 0) {
                    int sum = 0;
                    for (int i : arrHB) {
                        sum += i;
                    }
                    avg = sum / arrHB.length;
                }

                viewHolder.tv_rate.setText(avg + "");
                // Minutes and energy use the same one-decimal rounding and int truncation as the
                // outdoor row.
                viewHolder.tv_minute.setText(FloatUtil.parser1Round(bean.getDuration() / 60.0f)+ "");
                viewHolder.tv_energy.setText((int) bean.getEnergy() + "");
            } else {
                // Collapsed band state, reversing the four expanded steps.
                viewHolder.sl_sport.setEnableSwipe(true);
                viewHolder.iv_triangle_band.setVisibility(View.INVISIBLE);
                viewHolder.view.setVisibility(View.VISIBLE);
                viewHolder.rl_info.setVisibility(View.GONE);
            }
        } else if (holder instanceof PlankHolder) {
            // The plank row has no details panel, no rl_info listener and no isShow handling; it
            // shows only the start time and a duration timer, plus the delete controls.
            final PlankHolder viewHolder = (PlankHolder) holder;

            viewHolder.btn_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        listener.onItemDelete(holder.getAdapterPosition());
                    }
                }
            });
            viewHolder.ib_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ((PlankHolder) holder).sl_sport.open();
                }
            });

            // In the plank row the rl_short tap reports onItemInfoClick, not onItemShortClick as
            // in the outdoor, ride, band, UK and indoor rows, so a listener sees plank taps as
            // info taps.
            if (bean.isShowSign()) {
                viewHolder.ib_delete.setVisibility(View.VISIBLE);
                viewHolder.rl_short.setOnClickListener(null);
            } else {
                viewHolder.ib_delete.setVisibility(View.GONE);
                viewHolder.rl_short.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (listener != null) {
                            listener.onItemInfoClick(holder.getAdapterPosition());
                        }
                    }
                });
            }


            viewHolder.tv_time.setText(DateUtil.formatHm(bean.getT() * 1000l));
            // parseTimer receives the raw duration, unlike the other rows, which show duration
            // divided by 60 as minutes.
            viewHolder.tv_duration.setText(SportMathConvetUtil.parseTimer(bean.getDuration()));

        } else if (holder instanceof BadgeHolder) {
            // Badge rows have no delete button or icon and never read isShowSign: the rl_short tap
            // always reports a short click, and rl_info always reports an info click.
            BadgeHolder viewHolder = (BadgeHolder) holder;
            viewHolder.rl_short.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        listener.onItemShortClick(holder.getAdapterPosition());
                    }
                }
            });
            viewHolder.rl_info.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        listener.onItemInfoClick(holder.getAdapterPosition());
                    }
                }
            });

            // When expanded, the medal image and title are chosen from the badge ID; the marker
            // and panel visibility follow the same steps as the other expandable rows.
            if (bean.isShow()) {
                viewHolder.sl_sport.setEnableSwipe(false);
                viewHolder.iv_triangle_badge.setVisibility(View.VISIBLE);
                viewHolder.view.setVisibility(View.INVISIBLE);
                viewHolder.rl_info.setVisibility(View.VISIBLE);
                // Badge IDs 1 to 20 each pick medal_N and app_badge_desN with the same N; for
                // example ID 7 sets medal_7 and app_badge_des7. An ID outside that range matches
                // no case and leaves both views as they were. decodeResource builds a new bitmap
                // on every bind of an expanded badge row.
                switch (bean.getBadgeID()) {
                    case 1:
                        viewHolder.iv_badge_title.setImageBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.medal_1));
                        viewHolder.tv_badge_title.setText(context.getString(R.string.app_badge_des1));
                        break;
                    case 2:
                        viewHolder.iv_badge_title.setImageBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.medal_2));
                        viewHolder.tv_badge_title.setText(context.getString(R.string.app_badge_des2));
                        break;
                    case 3:
                        viewHolder.iv_badge_title.setImageBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.medal_3));
                        viewHolder.tv_badge_title.setText(context.getString(R.string.app_badge_des3));
                        break;
                    case 4:
                        viewHolder.iv_badge_title.setImageBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.medal_4));
                        viewHolder.tv_badge_title.setText(context.getString(R.string.app_badge_des4));
                        break;
                    case 5:
                        viewHolder.iv_badge_title.setImageBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.medal_5));
                        viewHolder.tv_badge_title.setText(context.getString(R.string.app_badge_des5));
                        break;
                    case 6:
                        viewHolder.iv_badge_title.setImageBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.medal_6));
                        viewHolder.tv_badge_title.setText(context.getString(R.string.app_badge_des6));
                        break;
                    case 7:
                        viewHolder.iv_badge_title.setImageBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.medal_7));
                        viewHolder.tv_badge_title.setText(context.getString(R.string.app_badge_des7));
                        break;
                    case 8:
                        viewHolder.iv_badge_title.setImageBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.medal_8));
                        viewHolder.tv_badge_title.setText(context.getString(R.string.app_badge_des8));
                        break;
                    case 9:
                        viewHolder.iv_badge_title.setImageBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.medal_9));
                        viewHolder.tv_badge_title.setText(context.getString(R.string.app_badge_des9));
                        break;
                    case 10:
                        viewHolder.iv_badge_title.setImageBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.medal_10));
                        viewHolder.tv_badge_title.setText(context.getString(R.string.app_badge_des10));
                        break;
                    case 11:
                        viewHolder.iv_badge_title.setImageBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.medal_11));
                        viewHolder.tv_badge_title.setText(context.getString(R.string.app_badge_des11));
                        break;
                    case 12:
                        viewHolder.iv_badge_title.setImageBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.medal_12));
                        viewHolder.tv_badge_title.setText(context.getString(R.string.app_badge_des12));
                        break;
                    case 13:
                        viewHolder.iv_badge_title.setImageBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.medal_13));
                        viewHolder.tv_badge_title.setText(context.getString(R.string.app_badge_des13));
                        break;
                    case 14:
                        viewHolder.iv_badge_title.setImageBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.medal_14));
                        viewHolder.tv_badge_title.setText(context.getString(R.string.app_badge_des14));
                        break;
                    case 15:
                        viewHolder.iv_badge_title.setImageBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.medal_15));
                        viewHolder.tv_badge_title.setText(context.getString(R.string.app_badge_des15));
                        break;
                    case 16:
                        viewHolder.iv_badge_title.setImageBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.medal_16));
                        viewHolder.tv_badge_title.setText(context.getString(R.string.app_badge_des16));
                        break;
                    case 17:
                        viewHolder.iv_badge_title.setImageBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.medal_17));
                        viewHolder.tv_badge_title.setText(context.getString(R.string.app_badge_des17));
                        break;
                    case 18:
                        viewHolder.iv_badge_title.setImageBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.medal_18));
                        viewHolder.tv_badge_title.setText(context.getString(R.string.app_badge_des18));
                        break;
                    case 19:
                        viewHolder.iv_badge_title.setImageBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.medal_19));
                        viewHolder.tv_badge_title.setText(context.getString(R.string.app_badge_des19));
                        break;
                    case 20:
                        viewHolder.iv_badge_title.setImageBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.medal_20));
                        viewHolder.tv_badge_title.setText(context.getString(R.string.app_badge_des20));
                        break;
                }

            } else {
                // Collapsed badge state, reversing the expanded visibility steps and turning
                // swiping back on.
                viewHolder.sl_sport.setEnableSwipe(true);
                viewHolder.iv_triangle_badge.setVisibility(View.INVISIBLE);
                viewHolder.view.setVisibility(View.VISIBLE);
                viewHolder.rl_info.setVisibility(View.GONE);
            }
        } else if (holder instanceof UkHolder){
            // UK rows reuse the indoor triangle id and show a step count in place of speed; the
            // title label is chosen from the sport model number rather than being fixed by the
            // layout.
            final UkHolder viewHolder = (UkHolder) holder;
            viewHolder.rl_info.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        listener.onItemInfoClick(holder.getAdapterPosition());
                    }
                }
            });
            viewHolder.btn_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        listener.onItemDelete(holder.getAdapterPosition());
                    }
                }
            });
            viewHolder.ib_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ((UkHolder) holder).sl_sport.open();
                }
            });

            // Sport model numbers 0 to 10 each select one label string; any other value, negatives
            // included, falls back to the same label as 0. Example: model 4 sets app_uk_rope,
            // while model 42 sets app_run.
            switch (bean.getSportModel()) {
                case 0:
                    viewHolder.tv_indoor.setText(R.string.app_run);
                    break;
                case 1:
                    viewHolder.tv_indoor.setText(R.string.app_uk_climb);
                    break;
                case 2:
                    viewHolder.tv_indoor.setText(R.string.app_uk_football);
                    break;
                case 3:
                    viewHolder.tv_indoor.setText(R.string.app_ride2);
                    break;
                case 4:
                    viewHolder.tv_indoor.setText(R.string.app_uk_rope);
                    break;
                case 5:
                    viewHolder.tv_indoor.setText(R.string.app_sport_outdoor);
                    break;
                case 6:
                    viewHolder.tv_indoor.setText(R.string.app_ride);
                    break;
                case 7:
                    viewHolder.tv_indoor.setText(R.string.app_uk_walk_out_door);
                    break;
                case 8:
                    viewHolder.tv_indoor.setText(R.string.app_sport_indoor);
                    break;
                case 9:
                    viewHolder.tv_indoor.setText(R.string.app_uk_free_train);
                    break;
                case 10:
                    viewHolder.tv_indoor.setText(R.string.app_plank);
                    break;
                default:
                    viewHolder.tv_indoor.setText(R.string.app_run);
                    break;
            }

            // Only distance and its unit label follow the metric setting here, since the UK row
            // has no speed field.
            boolean metric = SpUtil.getMertricSystem(context.getApplicationContext());
            if (metric) {
                viewHolder.tv_distance.setText(SportMathConvetUtil.parseDistance(bean.getLength()));
                viewHolder.tv_distance_des.setText(R.string.app_sport_distance_unit);
            } else {
                viewHolder.tv_distance.setText(SportMathConvetUtil.parseDistance(SportMathConvetUtil.parseKm2Mile(bean.getLength())));
                viewHolder.tv_distance_des.setText(R.string.app_sport_distance_unit2);
            }
            viewHolder.tv_time.setText(DateUtil.formatHm(bean.getT() * 1000l));
            // Delete-sign handling matches the outdoor, ride, band and indoor rows, with taps
            // reported as short clicks.
            if (bean.isShowSign()) {
                viewHolder.ib_delete.setVisibility(View.VISIBLE);
                viewHolder.rl_short.setOnClickListener(null);
            } else {
                viewHolder.ib_delete.setVisibility(View.GONE);
                viewHolder.rl_short.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (listener != null) {
                            listener.onItemShortClick(holder.getAdapterPosition());
                        }
                    }
                });
            }

            // Expanded UK state, using iv_triangle_indoor as the marker.
            if (bean.isShow()) {
                viewHolder.sl_sport.setEnableSwipe(false);
                viewHolder.iv_triangle_indoor.setVisibility(View.VISIBLE);
                viewHolder.view.setVisibility(View.INVISIBLE);
                viewHolder.rl_info.setVisibility(View.VISIBLE);
                // Steps are shown as the raw integer with no unit conversion or formatting.
                viewHolder.tv_step.setText(bean.getSteps() + "");
                viewHolder.tv_minute.setText(FloatUtil.parser1Round(bean.getDuration() / 60.0f)+ "");
                viewHolder.tv_energy.setText((int) bean.getEnergy() + "");
            } else {
                // Collapsed UK state, reversing the four expanded steps.
                viewHolder.sl_sport.setEnableSwipe(true);
                viewHolder.iv_triangle_indoor.setVisibility(View.INVISIBLE);
                viewHolder.view.setVisibility(View.VISIBLE);
                viewHolder.rl_info.setVisibility(View.GONE);
            }
        } else {
            // Fallback branch: the cast holds because onCreateViewHolder builds an IndoorHolder
            // for every view type not matched above. It mirrors the outdoor row without the
            // picture.
            final IndoorHolder viewHolder = (IndoorHolder) holder;
            viewHolder.rl_info.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        listener.onItemInfoClick(holder.getAdapterPosition());
                    }
                }
            });
            viewHolder.btn_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        listener.onItemDelete(holder.getAdapterPosition());
                    }
                }
            });
            viewHolder.ib_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ((IndoorHolder) holder).sl_sport.open();
                }
            });

            // Same unit choice as the outdoor row, including the pace speed units.
            boolean metric = SpUtil.getMertricSystem(context.getApplicationContext());
            if (metric) {
                viewHolder.tv_distance.setText(SportMathConvetUtil.parseDistance(bean.getLength()));
                viewHolder.tv_distance_des.setText(R.string.app_sport_distance_unit);
                viewHolder.tv_speed_unit.setText(R.string.app_avg_speed_unit);
            } else {
                viewHolder.tv_distance.setText(SportMathConvetUtil.parseDistance(SportMathConvetUtil.parseKm2Mile(bean.getLength())));
                viewHolder.tv_distance_des.setText(R.string.app_sport_distance_unit2);
                viewHolder.tv_speed_unit.setText(R.string.app_avg_speed_unit2);
            }
            viewHolder.tv_time.setText(DateUtil.formatHm(bean.getT() * 1000l));

            // Delete-sign handling is the same as in the other swipeable rows.
            if (bean.isShowSign()) {
                viewHolder.ib_delete.setVisibility(View.VISIBLE);
                viewHolder.rl_short.setOnClickListener(null);
            } else {
                viewHolder.ib_delete.setVisibility(View.GONE);
                viewHolder.rl_short.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (listener != null) {
                            listener.onItemShortClick(holder.getAdapterPosition());
                        }
                    }
                });
            }

            // Expanded indoor state, marked by iv_triangle_indoor.
            if (bean.isShow()) {
                viewHolder.sl_sport.setEnableSwipe(false);
                viewHolder.iv_triangle_indoor.setVisibility(View.VISIBLE);
                viewHolder.view.setVisibility(View.INVISIBLE);
                viewHolder.rl_info.setVisibility(View.VISIBLE);
                // Same time-per-distance speed as the outdoor row: duration divided by length,
                // cast to int, with 0 for zero length. Example: 1800 over 5 gives 360.
                if(SpUtil.getMertricSystem(context.getApplicationContext()))
                    viewHolder.tv_speed.setText(SportMathConvetUtil.parseSpeed(bean.getLength() == 0 ? 0 : (int) (bean.getDuration() / bean.getLength())));
                else{
                    viewHolder.tv_speed.setText(SportMathConvetUtil.parseSpeed(SportMathConvetUtil.parseEnglishSpeed(bean.getLength() == 0 ? 0 : (int) (bean.getDuration() / bean.getLength()))));
                }
                viewHolder.tv_minute.setText(FloatUtil.parser1Round(bean.getDuration() / 60.0f)+ "");
                viewHolder.tv_energy.setText((int) bean.getEnergy() + "");
            } else {
                // Collapsed indoor state, reversing the four expanded steps.
                viewHolder.sl_sport.setEnableSwipe(true);
                viewHolder.iv_triangle_indoor.setVisibility(View.INVISIBLE);
                viewHolder.view.setVisibility(View.VISIBLE);
                viewHolder.rl_info.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Returning 0 for a null list means RecyclerView asks for no rows, so getItemViewType and
     * onBindViewHolder, which index the list without a null check, are not called.
     */
    @Override
    public int getItemCount() {
        return sports == null ? 0 : sports.size();
    }

    /**
     * Caches the indoor row's child views once per inflated layout, so binding never searches the
     * view tree again. The number fields get the medium typeface from TypeFaceUtil, reached
     * through the outer adapter's context.
     */
    private class IndoorHolder extends RecyclerView.ViewHolder {
        /**
         * Swipe container whose swiping is turned off while the row is expanded and which the
         * small delete icon opens.
         */
        private final SwipeItemLayout sl_sport;
        private final RelativeLayout rl_short;
        private final ImageButton ib_delete;
        private final ImageView iv_triangle_indoor;
        private final TextView tv_indoor;
        private final TextView tv_distance;
        private final TextView tv_distance_des;
        private final TextView tv_time;
        /**
         * Plain view whose visibility is toggled opposite to rl_info: INVISIBLE while expanded,
         * VISIBLE while collapsed.
         */
        private final View view;
        private final RelativeLayout rl_info;
        private final TextView tv_speed;
        private final TextView tv_speed_des;
        private final TextView tv_speed_unit;
        private final TextView tv_minute;
        private final TextView tv_minute_des;
        private final TextView tv_minute_unit;
        private final TextView tv_energy;
        private final TextView tv_energy_des;
        private final TextView tv_energy_unit;
        private final Button btn_delete;

        public IndoorHolder(View view) {
            super(view);
            sl_sport = (SwipeItemLayout) view.findViewById(R.id.sl_sport);
            rl_short = (RelativeLayout) view.findViewById(R.id.rl_short);
            ib_delete = (ImageButton) view.findViewById(R.id.ib_delete);
            iv_triangle_indoor = (ImageView) view.findViewById(R.id.iv_triangle_indoor);
            tv_indoor = (TextView) view.findViewById(R.id.tv_indoor);
            tv_distance = (TextView) view.findViewById(R.id.tv_distance);
            tv_distance.setTypeface(TypeFaceUtil.getInstance(context).getDinot_medium());
            tv_distance_des = (TextView) view.findViewById(R.id.tv_distance_des);
            tv_time = (TextView) view.findViewById(R.id.tv_time);
            // this.view is needed because the constructor parameter, also named view, shadows the
            // field.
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
            btn_delete = (Button) view.findViewById(R.id.btn_delete);
        }
    }

    /**
     * Same view set as the indoor holder plus iv_pic for the picture, with its own triangle id,
     * which the ride layout must define because binding calls setVisibility on it.
     */
    private class RideHolder extends RecyclerView.ViewHolder {
        private final SwipeItemLayout sl_sport;
        private final RelativeLayout rl_short;
        private final ImageButton ib_delete;
        private final ImageView iv_triangle_ride;
        private final TextView tv_ride;
        private final TextView tv_distance;
        private final TextView tv_distance_des;
        private final TextView tv_time;
        private final View view;
        private final RelativeLayout rl_info;
        private final TextView tv_speed;
        private final TextView tv_speed_des;
        private final TextView tv_speed_unit;
        private final TextView tv_minute;
        private final TextView tv_minute_des;
        private final TextView tv_minute_unit;
        private final TextView tv_energy;
        private final TextView tv_energy_des;
        private final TextView tv_energy_unit;
        private final ImageView iv_pic;
        private final Button btn_delete;

        public RideHolder(View view) {
            super(view);
            sl_sport = (SwipeItemLayout) view.findViewById(R.id.sl_sport);
            rl_short = (RelativeLayout) view.findViewById(R.id.rl_short);
            ib_delete = (ImageButton) view.findViewById(R.id.ib_delete);
            iv_triangle_ride = (ImageView) view.findViewById(R.id.iv_triangle_ride);
            tv_ride = (TextView) view.findViewById(R.id.tv_ride);
            tv_distance = (TextView) view.findViewById(R.id.tv_distance);
            tv_distance.setTypeface(TypeFaceUtil.getInstance(context).getDinot_medium());
            tv_distance_des = (TextView) view.findViewById(R.id.tv_distance_des);
            tv_time = (TextView) view.findViewById(R.id.tv_time);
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
            iv_pic = (ImageView) view.findViewById(R.id.iv_pic);
            btn_delete = (Button) view.findViewById(R.id.btn_delete);
        }
    }

    /**
     * Same view set as the ride holder, with an outdoor triangle id; iv_pic receives either the
     * local file or the server picture, chosen by the upload flag.
     */
    private class OutdoorHolder extends RecyclerView.ViewHolder {
        private final SwipeItemLayout sl_sport;
        private final RelativeLayout rl_short;
        private final ImageButton ib_delete;
        private final ImageView iv_triangle_outdoor;
        private final TextView tv_outdoor;
        private final TextView tv_distance;
        private final TextView tv_distance_des;
        private final TextView tv_time;
        private final View view;
        private final RelativeLayout rl_info;
        private final TextView tv_speed;
        private final TextView tv_speed_des;
        private final TextView tv_speed_unit;
        private final TextView tv_minute;
        private final TextView tv_minute_des;
        private final TextView tv_minute_unit;
        private final TextView tv_energy;
        private final TextView tv_energy_des;
        private final TextView tv_energy_unit;
        private final ImageView iv_pic;
        private final Button btn_delete;

        public OutdoorHolder(View view) {
            super(view);
            sl_sport = (SwipeItemLayout) view.findViewById(R.id.sl_sport);
            rl_short = (RelativeLayout) view.findViewById(R.id.rl_short);
            ib_delete = (ImageButton) view.findViewById(R.id.ib_delete);
            iv_triangle_outdoor = (ImageView) view.findViewById(R.id.iv_triangle_outdoor);
            tv_outdoor = (TextView) view.findViewById(R.id.tv_outdoor);
            tv_distance = (TextView) view.findViewById(R.id.tv_distance);
            tv_distance.setTypeface(TypeFaceUtil.getInstance(context).getDinot_medium());
            tv_distance_des = (TextView) view.findViewById(R.id.tv_distance_des);
            tv_time = (TextView) view.findViewById(R.id.tv_time);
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
            iv_pic = (ImageView) view.findViewById(R.id.iv_pic);
            btn_delete = (Button) view.findViewById(R.id.btn_delete);
        }
    }

    /**
     * Like the indoor holder but with heart-rate fields in place of speed and no image view;
     * tv_rate gets the medium typeface like the other number fields.
     */
    private class BandHolder extends RecyclerView.ViewHolder {
        private final SwipeItemLayout sl_sport;
        private final RelativeLayout rl_short;
        private final ImageButton ib_delete;
        private final ImageView iv_triangle_band;
        private final TextView tv_band;
        private final TextView tv_distance;
        private final TextView tv_distance_des;
        private final TextView tv_time;
        private final View view;
        private final RelativeLayout rl_info;
        private final TextView tv_rate;
        private final TextView tv_rate_des;
        private final TextView tv_rate_unit;
        private final TextView tv_minute;
        private final TextView tv_minute_des;
        private final TextView tv_minute_unit;
        private final TextView tv_energy;
        private final TextView tv_energy_des;
        private final TextView tv_energy_unit;
        private final Button btn_delete;

        public BandHolder(View view) {
            super(view);
            sl_sport = (SwipeItemLayout) view.findViewById(R.id.sl_sport);
            rl_short = (RelativeLayout) view.findViewById(R.id.rl_short);
            ib_delete = (ImageButton) view.findViewById(R.id.ib_delete);
            iv_triangle_band = (ImageView) view.findViewById(R.id.iv_triangle_band);
            tv_band = (TextView) view.findViewById(R.id.tv_band);
            tv_distance = (TextView) view.findViewById(R.id.tv_distance);
            tv_distance.setTypeface(TypeFaceUtil.getInstance(context).getDinot_medium());
            tv_distance_des = (TextView) view.findViewById(R.id.tv_distance_des);
            tv_time = (TextView) view.findViewById(R.id.tv_time);
            this.view = view.findViewById(R.id.view);
            rl_info = (RelativeLayout) view.findViewById(R.id.rl_info);
            tv_rate = (TextView) view.findViewById(R.id.tv_rate);
            tv_rate.setTypeface(TypeFaceUtil.getInstance(context).getDinot_medium());
            tv_rate_des = (TextView) view.findViewById(R.id.tv_rate_des);
            tv_rate_unit = (TextView) view.findViewById(R.id.tv_rate_unit);
            tv_minute = (TextView) view.findViewById(R.id.tv_minute);
            tv_minute.setTypeface(TypeFaceUtil.getInstance(context).getDinot_medium());
            tv_minute_des = (TextView) view.findViewById(R.id.tv_minute_des);
            tv_minute_unit = (TextView) view.findViewById(R.id.tv_minute_unit);
            tv_energy = (TextView) view.findViewById(R.id.tv_energy);
            tv_energy.setTypeface(TypeFaceUtil.getInstance(context).getDinot_medium());
            tv_energy_des = (TextView) view.findViewById(R.id.tv_energy_des);
            tv_energy_unit = (TextView) view.findViewById(R.id.tv_energy_unit);
            btn_delete = (Button) view.findViewById(R.id.btn_delete);
        }
    }

    /**
     * Holds only the views the plank branch touches; there is no rl_info, plain view or triangle,
     * so this holder cannot support the expanded state.
     */
    private class PlankHolder extends RecyclerView.ViewHolder {
        private final SwipeItemLayout sl_sport;
        private final RelativeLayout rl_short;
        private final ImageButton ib_delete;
        private final TextView tv_plank;
        private final TextView tv_time;
        private final TextView tv_duration;
        private final Button btn_delete;

        public PlankHolder(View view) {
            super(view);
            sl_sport = (SwipeItemLayout) view.findViewById(R.id.sl_sport);
            rl_short = (RelativeLayout) view.findViewById(R.id.rl_short);
            ib_delete = (ImageButton) view.findViewById(R.id.ib_delete);
            tv_plank = (TextView) view.findViewById(R.id.tv_plank);
            tv_time = (TextView) view.findViewById(R.id.tv_time);
            tv_duration = (TextView) view.findViewById(R.id.tv_duration);
            tv_duration.setTypeface(TypeFaceUtil.getInstance(context).getDinot_medium());
            btn_delete = (Button) view.findViewById(R.id.btn_delete);
        }
    }

    /**
     * No delete button or icon is looked up, matching a binding that never wires delete taps for
     * badge rows.
     */
    private class BadgeHolder extends RecyclerView.ViewHolder {
        private final SwipeItemLayout sl_sport;
        private final RelativeLayout rl_short;
        private final ImageView iv_triangle_badge;
        private final TextView tv_badge;
        private final TextView tv_badge_compliance;
        private final View view;
        private final RelativeLayout rl_info;
        private final ImageView iv_badge_title;
        private final TextView tv_badge_title;

        public BadgeHolder(View view) {
            super(view);
            sl_sport = (SwipeItemLayout) view.findViewById(R.id.sl_sport);
            rl_short = (RelativeLayout) view.findViewById(R.id.rl_short);
            iv_triangle_badge = (ImageView) view.findViewById(R.id.iv_triangle_badge);
            tv_badge = (TextView) view.findViewById(R.id.tv_badge);
            tv_badge_compliance = (TextView) view.findViewById(R.id.tv_badge_compliance);
            this.view = view.findViewById(R.id.view);
            rl_info = (RelativeLayout) view.findViewById(R.id.rl_info);
            iv_badge_title = (ImageView) view.findViewById(R.id.iv_badge_title);
            tv_badge_title = (TextView) view.findViewById(R.id.tv_badge_title);
        }
    }

    /**
     * Built on the indoor field set with tv_step in place of the speed field. It looks up
     * iv_triangle_indoor, so the UK layout must define that id for binding to set its visibility.
     */
    private class UkHolder extends RecyclerView.ViewHolder {
        private final SwipeItemLayout sl_sport;
        private final RelativeLayout rl_short;
        private final ImageButton ib_delete;
        private final ImageView iv_triangle_indoor;
        private final TextView tv_indoor;
        private final TextView tv_distance;
        private final TextView tv_distance_des;
        private final TextView tv_time;
        private final View view;
        private final RelativeLayout rl_info;
        private final TextView tv_step;
        private final TextView tv_step_des;
        private final TextView tv_step_unit;
        private final TextView tv_minute;
        private final TextView tv_minute_des;
        private final TextView tv_minute_unit;
        private final TextView tv_energy;
        private final TextView tv_energy_des;
        private final TextView tv_energy_unit;
        private final Button btn_delete;

        public UkHolder(View view) {
            super(view);
            sl_sport = (SwipeItemLayout) view.findViewById(R.id.sl_sport);
            rl_short = (RelativeLayout) view.findViewById(R.id.rl_short);
            ib_delete = (ImageButton) view.findViewById(R.id.ib_delete);
            iv_triangle_indoor = (ImageView) view.findViewById(R.id.iv_triangle_indoor);
            tv_indoor = (TextView) view.findViewById(R.id.tv_indoor);
            tv_distance = (TextView) view.findViewById(R.id.tv_distance);
            tv_distance.setTypeface(TypeFaceUtil.getInstance(context).getDinot_medium());
            tv_distance_des = (TextView) view.findViewById(R.id.tv_distance_des);
            tv_time = (TextView) view.findViewById(R.id.tv_time);
            this.view = view.findViewById(R.id.view);
            rl_info = (RelativeLayout) view.findViewById(R.id.rl_info);
            tv_step = (TextView) view.findViewById(R.id.tv_step);
            tv_step.setTypeface(TypeFaceUtil.getInstance(context).getDinot_medium());
            tv_step_des = (TextView) view.findViewById(R.id.tv_speed_des);
            tv_step_unit = (TextView) view.findViewById(R.id.tv_step_unit);
            tv_minute = (TextView) view.findViewById(R.id.tv_minute);
            tv_minute.setTypeface(TypeFaceUtil.getInstance(context).getDinot_medium());
            tv_minute_des = (TextView) view.findViewById(R.id.tv_minute_des);
            tv_minute_unit = (TextView) view.findViewById(R.id.tv_minute_unit);
            tv_energy = (TextView) view.findViewById(R.id.tv_energy);
            tv_energy.setTypeface(TypeFaceUtil.getInstance(context).getDinot_medium());
            tv_energy_des = (TextView) view.findViewById(R.id.tv_energy_des);
            tv_energy_unit = (TextView) view.findViewById(R.id.tv_energy_unit);
            btn_delete = (Button) view.findViewById(R.id.btn_delete);
        }
    }
}
