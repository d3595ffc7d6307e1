/*
 * Shows a picker of screen-style preview images for a connected device and sends the chosen style
 * number to it. onCreate reads the type, style and name launch extras and binds ten row/list
 * pairs. initData then takes one branch by deviceType: it shows only the rows that type uses,
 * fills each row's adapter with preview drawables, marks the image that matches the current style
 * and gives each visible row a click listener. A click clears the mark in every other built row,
 * marks the tapped image and passes a style number, the row's offset plus the tapped position, to
 * setUiStyle. setUiStyle sends that number through DeviceOptManager only when DeviceDataManager
 * reports a confirmed state, then shows a success or failure toast from the reply.
 */
package com.eltavel.fitup.device.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import com.eltavel.fitup.R;
import com.eltavel.fitup.common.BaseActivity;
import com.eltavel.fitup.device.adapter.UiStyleAdapter;
import com.eltavel.fitup.widget.HorizontalListView3;
import com.wind.me.xskinloader.SkinManager;
import android.widget.AdapterView;
import com.eltavel.fitup.deviceopt.DeviceDataManager;
import com.eltavel.fitup.deviceopt.DeviceOptManager;
import com.eltavel.fitup.deviceopt.listener.HomeStyleListener;
import com.eltavel.fitup.deviceopt.model.HomeStyle;
import com.evmero.protocol.model.enums.EScreenStyle;
import java.util.ArrayList;
import java.util.List;

/**
 * Activity whose picker state lives entirely in fields: the three launch values, ten
 * container/list pairs and ten adapters. The anonymous click listeners read the adapter fields,
 * not locals, so every listener registered in a branch sees the adapters that same branch built.
 * Adapters for rows a device type does not use stay null, and no listener of that type ever
 * touches them.
 */
public class DeviceUiStyleActivity extends BaseActivity implements View.OnClickListener{
    private String tag = "DeviceUiStyleActivity";

    /**
     * Chooses the branch in initData. It comes from the "type" extra and stays 0 when there is no
     * intent, so a launch without extras shows the type 0 rows.
     */
    private int deviceType = 0;
    /**
     * Style number the device reports as current, from the "style" extra. initData reads it only
     * to place the starting mark, and clicks never update it, because setUiStyle's parameter hides
     * this field. A value no branch maps, such as 5 for type 0, leaves every row unmarked.
     */
    private int style = 0;
    /**
     * Device name from the "name" extra. It starts as the empty string, but getStringExtra returns
     * null when the extra is absent, so it can become null. Only the type 9 branch reads it, and
     * that branch checks for null before comparing.
     */
    private String name = "";

    /**
     * Back button. addListener routes its clicks to onClick, which closes the screen.
     */
    private ImageButton ib_back;

    /**
     * Each style slot is a pair: the RelativeLayout row whose visibility initData toggles, and the
     * HorizontalListView3 inside it that receives an adapter and an item click listener. Slot
     * numbers match adapter numbers throughout, so rl_style3, hsv_style3 and adapter3 always
     * belong together.
     */
    private RelativeLayout rl_style1;
    private HorizontalListView3 hsv_style1;

    private RelativeLayout rl_style2;
    private HorizontalListView3 hsv_style2;

    private RelativeLayout rl_style3;
    private HorizontalListView3 hsv_style3;

    private RelativeLayout rl_style4;
    private HorizontalListView3 hsv_style4;

    /**
     * Slot five is used by types 24, 15, 2, 17, 7, 8, 9, 19, 22 and 23. Every other branch hides
     * it and leaves adapter5 unbuilt.
     */
    private RelativeLayout rl_style5;
    private HorizontalListView3 hsv_style5;

    /**
     * Slot six is shown only for types 15, 17, 9, 19 and 22.
     */
    private RelativeLayout rl_style6;
    private HorizontalListView3 hsv_style6;

    /**
     * Slots seven to ten are shown only for types 19 and 22. Every other branch sets them to GONE
     * and never gives them an adapter.
     */
    private RelativeLayout rl_style7;
    private HorizontalListView3 hsv_style7;

    private RelativeLayout rl_style8;
    private HorizontalListView3 hsv_style8;

    private RelativeLayout rl_style9;
    private HorizontalListView3 hsv_style9;

    private RelativeLayout rl_style10;
    private HorizontalListView3 hsv_style10;

    /**
     * One adapter per slot, created fresh inside the chosen branch. Each wraps a list of drawable
     * ids plus a selected index set through setSelectPos, and the listeners pass -1 to clear a
     * row. Listeners call these fields at click time, so initData assigns every adapter of a
     * branch before it registers that branch's listeners.
     */
    private UiStyleAdapter adapter1, adapter2, adapter3,
            adapter4, adapter5, adapter6,
            adapter7,adapter8,adapter9,adapter10;

    /**
     * The order of the four calls matters. getData must fill deviceType, style and name before
     * initData branches on them, or the screen would always show type 0. initView must bind every
     * view before initData sets visibility and adapters, or the first setVisibility would throw a
     * NullPointerException. addListener needs ib_back bound, so it also follows initView.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must contain every id that initView looks up: ib_back plus rl_style1 to
        // rl_style10 and hsv_style1 to hsv_style10.
        setContentView(R.layout.activity_device_ui_style);
        // Tints the window's status bar through the skin library with the normal status-bar colour
        // resource. This happens before any launch data is read.
        SkinManager.get().setWindowStatusBarColor(getWindow(), R.color.nor_cl_normal_status_bar);
        getData();
        initView();
        initData();
        addListener();
    }

    /**
     * Copies the three launch extras into fields, with 0 as the default for the two ints. When
     * there is no intent the fields keep their initial values: deviceType and style stay 0 and
     * name stays empty.
     */
    private void getData() {
        Intent intent = getIntent();
        if(intent!=null){
            // The keys "type", "style" and "name" must match what the launching screen puts. A
            // mismatched key does not fail; it yields the default, so a wrong type key would show
            // the type 0 picker.
            deviceType = intent.getIntExtra("type",0);
            style = intent.getIntExtra("style",0);
            // Unlike the int reads, this read has no default, so a missing "name" extra stores
            // null over the empty string.
            name = intent.getStringExtra("name");
        }
    }

    /**
     * Looks up the back button and all ten row/list pairs by id, whatever deviceType is. Every
     * branch of initData sets visibility on all ten rows, including the ones it hides, so each of
     * these fields must be non-null before initData runs.
     */
    private void initView() {
        ib_back = (ImageButton) findViewById(R.id.ib_back);

        rl_style1 = (RelativeLayout) findViewById(R.id.rl_style1);
        hsv_style1 = (HorizontalListView3) findViewById(R.id.hsv_style1);

        rl_style2 = (RelativeLayout) findViewById(R.id.rl_style2);
        hsv_style2 = (HorizontalListView3) findViewById(R.id.hsv_style2);

        rl_style3 = (RelativeLayout) findViewById(R.id.rl_style3);
        hsv_style3 = (HorizontalListView3) findViewById(R.id.hsv_style3);

        rl_style4 = (RelativeLayout) findViewById(R.id.rl_style4);
        hsv_style4 = (HorizontalListView3) findViewById(R.id.hsv_style4);

        rl_style5 = (RelativeLayout) findViewById(R.id.rl_style5);
        hsv_style5 = (HorizontalListView3) findViewById(R.id.hsv_style5);

        rl_style6 = (RelativeLayout) findViewById(R.id.rl_style6);
        hsv_style6 = (HorizontalListView3) findViewById(R.id.hsv_style6);

        rl_style7 = (RelativeLayout) findViewById(R.id.rl_style7);
        hsv_style7 = (HorizontalListView3) findViewById(R.id.hsv_style7);

        rl_style8 = (RelativeLayout) findViewById(R.id.rl_style8);
        hsv_style8 = (HorizontalListView3) findViewById(R.id.hsv_style8);

        rl_style9 = (RelativeLayout) findViewById(R.id.rl_style9);
        hsv_style9 = (HorizontalListView3) findViewById(R.id.hsv_style9);

        rl_style10 = (RelativeLayout) findViewById(R.id.rl_style10);
        hsv_style10 = (HorizontalListView3) findViewById(R.id.hsv_style10);
    }

    /**
     * Takes at most one branch by deviceType. Each branch sets all ten rows visible or GONE,
     * builds one adapter per visible row from drawable ids, marks the current style and registers
     * one listener per visible row. In every branch a row's styles start at the count of images in
     * the rows above it. For example, with rows of 2, 3 and 1 images the offsets are 0, 2 and 5. A
     * deviceType no branch lists builds no adapters, registers no row listeners and leaves
     * visibility as the layout declares it.
     */
    private void initData() {
        // Type 0: three rows of one image each carry styles 0, 1 and 2, and rows four to ten are
        // hidden. Offsets are 0, 1 and 2, so tapping the only image of row three sends 0 + 2 = 2.
        if (deviceType == 0) {
            rl_style1.setVisibility(View.VISIBLE);
            rl_style2.setVisibility(View.VISIBLE);
            rl_style3.setVisibility(View.VISIBLE);
            rl_style4.setVisibility(View.GONE);
            rl_style5.setVisibility(View.GONE);
            rl_style6.setVisibility(View.GONE);
            rl_style7.setVisibility(View.GONE);
            rl_style8.setVisibility(View.GONE);
            rl_style9.setVisibility(View.GONE);
            rl_style10.setVisibility(View.GONE);
            // Each row gets its own list and adapter. This branch uses the two-argument
            // constructor, while types 11, 24, 15, 7, 8, 16, 18 and 20 pass an extra argument of
            // 1.
            List<Integer> list1 = new ArrayList<>();
            list1.add(R.drawable.ui_v06_1);
            adapter1 = new UiStyleAdapter(this, list1);
            hsv_style1.setAdapter(adapter1);
            List<Integer> list2 = new ArrayList<>();
            list2.add(R.drawable.ui_v06_2);
            adapter2 = new UiStyleAdapter(this, list2);
            hsv_style2.setAdapter(adapter2);
            List<Integer> list3 = new ArrayList<>();
            list3.add(R.drawable.ui_v06_3);
            adapter3 = new UiStyleAdapter(this, list3);
            hsv_style3.setAdapter(adapter3);
            // Finds the row whose offset equals style. Every row here holds one image, so the mark
            // always goes at position 0. A style outside 0 to 2 matches no test, and the screen
            // opens with nothing marked.
            if (style == 0) {
                adapter1.setSelectPos(0);
                // Every setSelectPos in this file is followed by notifyDataSetChanged so the list
                // redraws and the new mark appears. Changing the index alone would not refresh the
                // image views already on screen.
                adapter1.notifyDataSetChanged();
            } else if (style == 1) {
                adapter2.setSelectPos(0);
                adapter2.notifyDataSetChanged();
            } else if (style == 2) {
                adapter3.setSelectPos(0);
                adapter3.notifyDataSetChanged();
            }
            // Row one marks the tapped image and clears rows two and three with -1, so only one
            // image on the screen is ever marked. It then sends the position unchanged, since row
            // one's offset is 0. The mark changes at once and stays even if the device later
            // reports failure.
            hsv_style1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    adapter1.setSelectPos(position);
                    adapter1.notifyDataSetChanged();
                    adapter2.setSelectPos(-1);
                    adapter2.notifyDataSetChanged();
                    adapter3.setSelectPos(-1);
                    adapter3.notifyDataSetChanged();
                    setUiStyle(position);
                }
            });
            // Row two's offset is 1 because row one holds one image, so its single image sends 0 +
            // 1 = 1. Rows one and three are cleared first so any earlier mark disappears.
            hsv_style2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    adapter1.setSelectPos(-1);
                    adapter1.notifyDataSetChanged();
                    adapter2.setSelectPos(position);
                    adapter2.notifyDataSetChanged();
                    adapter3.setSelectPos(-1);
                    adapter3.notifyDataSetChanged();
                    setUiStyle(position + 1);
                }
            });
            // Row three's offset is 2, the images in rows one and two together. Its only image
            // sends style 2, the highest number this branch can send.
            hsv_style3.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    adapter1.setSelectPos(-1);
                    adapter1.notifyDataSetChanged();
                    adapter2.setSelectPos(-1);
                    adapter2.notifyDataSetChanged();
                    adapter3.setSelectPos(position);
                    adapter3.notifyDataSetChanged();
                    setUiStyle(position + 2);
                }
            });
        } else if (deviceType == 11) {
            // Type 11: four rows of one image each carry styles 0 to 3, and rows five to ten are
            // hidden. Every adapter in this branch is built with the three-argument constructor
            // and 1 as the extra value.
            rl_style1.setVisibility(View.VISIBLE);
            rl_style2.setVisibility(View.VISIBLE);
            rl_style3.setVisibility(View.VISIBLE);
            rl_style4.setVisibility(View.VISIBLE);
            rl_style5.setVisibility(View.GONE);
            rl_style6.setVisibility(View.GONE);
            rl_style7.setVisibility(View.GONE);
            rl_style8.setVisibility(View.GONE);
            rl_style9.setVisibility(View.GONE);
            rl_style10.setVisibility(View.GONE);
            // Each list holds exactly one drawable id, so every row has a single position, 0, and
            // the offsets are 0, 1, 2 and 3.
            List<Integer> list1 = new ArrayList<>();
            list1.add(R.drawable.ui_v06c_1_2);
            adapter1 = new UiStyleAdapter(this, list1, 1);
            hsv_style1.setAdapter(adapter1);
            List<Integer> list2 = new ArrayList<>();
            list2.add(R.drawable.ui_v06c_2_2);
            adapter2 = new UiStyleAdapter(this, list2, 1);
            hsv_style2.setAdapter(adapter2);
            List<Integer> list3 = new ArrayList<>();
            list3.add(R.drawable.ui_v06c_3_2);
            adapter3 = new UiStyleAdapter(this, list3, 1);
            hsv_style3.setAdapter(adapter3);
            List<Integer> list4 = new ArrayList<>();
            list4.add(R.drawable.ui_v06c_4_2);
            adapter4 = new UiStyleAdapter(this, list4, 1);
            hsv_style4.setAdapter(adapter4);
            // Marks the row whose offset equals style, so style 3 marks the image in row four. A
            // value above 3 or below 0 falls through every test and no row starts marked.
            if (style == 0) {
                adapter1.setSelectPos(0);
                adapter1.notifyDataSetChanged();
            } else if (style == 1) {
                adapter2.setSelectPos(0);
                adapter2.notifyDataSetChanged();
            } else if (style == 2) {
                adapter3.setSelectPos(0);
                adapter3.notifyDataSetChanged();
            } else if (style == 3) {
                adapter4.setSelectPos(0);
                adapter4.notifyDataSetChanged();
            }
            // Row one clears rows two to four and sends the position, which is 0. Adapters five to
            // ten are not built in this branch, and none of its four listeners calls them, so they
            // can stay null.
            hsv_style1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    adapter1.setSelectPos(position);
                    adapter1.notifyDataSetChanged();
                    adapter2.setSelectPos(-1);
                    adapter2.notifyDataSetChanged();
                    adapter3.setSelectPos(-1);
                    adapter3.notifyDataSetChanged();
                    adapter4.setSelectPos(-1);
                    adapter4.notifyDataSetChanged();
                    setUiStyle(position);
                }
            });
            // Row two sends position + 1, so its only image sends style 1, after rows one, three
            // and four are cleared.
            hsv_style2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    adapter1.setSelectPos(-1);
                    adapter1.notifyDataSetChanged();
                    adapter2.setSelectPos(position);
                    adapter2.notifyDataSetChanged();
                    adapter3.setSelectPos(-1);
                    adapter3.notifyDataSetChanged();
                    adapter4.setSelectPos(-1);
                    adapter4.notifyDataSetChanged();
                    setUiStyle(position + 1);
                }
            });
            // Row three sends position + 2, giving style 2 for its single image.
            hsv_style3.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    adapter1.setSelectPos(-1);
                    adapter1.notifyDataSetChanged();
                    adapter2.setSelectPos(-1);
                    adapter2.notifyDataSetChanged();
                    adapter3.setSelectPos(position);
                    adapter3.notifyDataSetChanged();
                    adapter4.setSelectPos(-1);
                    adapter4.notifyDataSetChanged();
                    setUiStyle(position + 2);
                }
            });
            // Row four's offset is 3, the three single-image rows above it, so its image sends
            // style 3.
            hsv_style4.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    adapter1.setSelectPos(-1);
                    adapter1.notifyDataSetChanged();
                    adapter2.setSelectPos(-1);
                    adapter2.notifyDataSetChanged();
                    adapter3.setSelectPos(-1);
                    adapter3.notifyDataSetChanged();
                    adapter4.setSelectPos(position);
                    adapter4.notifyDataSetChanged();
                    setUiStyle(position + 3);
                }
            });
        } else if (deviceType == 24) {
            // Type 24: five rows of one image each carry styles 0 to 4, and rows six to ten are
            // hidden. All adapters use the extra constructor value 1. Its first three rows reuse
            // drawables that type 11 shows in rows three, two and four, so the picture alone does
            // not tell which style a row sends; only the row's offset does.
            rl_style1.setVisibility(View.VISIBLE);
            rl_style2.setVisibility(View.VISIBLE);
            rl_style3.setVisibility(View.VISIBLE);
            rl_style4.setVisibility(View.VISIBLE);
            rl_style5.setVisibility(View.VISIBLE);
            rl_style6.setVisibility(View.GONE);
            rl_style7.setVisibility(View.GONE);
            rl_style8.setVisibility(View.GONE);
            rl_style9.setVisibility(View.GONE);
            rl_style10.setVisibility(View.GONE);
            // Row one's drawable is the one type 11 places in row three for style 2, yet here it
            // stands for style 0.
            List<Integer> list1 = new ArrayList<>();
            list1.add(R.drawable.ui_v06c_3_2);
            adapter1 = new UiStyleAdapter(this, list1, 1);
            hsv_style1.setAdapter(adapter1);
            List<Integer> list2 = new ArrayList<>();
            list2.add(R.drawable.ui_v06c_2_2);
            adapter2 = new UiStyleAdapter(this, list2, 1);
            hsv_style2.setAdapter(adapter2);
            List<Integer> list3 = new ArrayList<>();
            list3.add(R.drawable.ui_v06c_4_2);
            adapter3 = new UiStyleAdapter(this, list3, 1);
            hsv_style3.setAdapter(adapter3);
            List<Integer> list4 = new ArrayList<>();
            list4.add(R.drawable.ui_v06c_5_2);
            adapter4 = new UiStyleAdapter(this, list4, 1);
            hsv_style4.setAdapter(adapter4);
            List<Integer> list5 = new ArrayList<>();
            list5.add(R.drawable.ui_v06c_7_2);
            adapter5 = new UiStyleAdapter(this, list5, 1);
            hsv_style5.setAdapter(adapter5);
            // One equality test per style: style 0 marks row one and style 4 marks row five. Any
            // other value, including 5 or a negative number, leaves all five rows clear.
            if (style == 0) {
                adapter1.setSelectPos(0);
                adapter1.notifyDataSetChanged();
            } else if (style == 1) {
                adapter2.setSelectPos(0);
                adapter2.notifyDataSetChanged();
            } else if (style == 2) {
                adapter3.setSelectPos(0);
                adapter3.notifyDataSetChanged();
            } else if (style == 3) {
                adapter4.setSelectPos(0);
                adapter4.notifyDataSetChanged();
            } else if (style == 4) {
                adapter5.setSelectPos(0);
                adapter5.notifyDataSetChanged();
            }
            // Row one clears the other four built rows, each clear followed by a redraw, then
            // sends the position, which is 0 for its only image.
            hsv_style1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    adapter1.setSelectPos(position);
                    adapter1.notifyDataSetChanged();
                    adapter2.setSelectPos(-1);
                    adapter2.notifyDataSetChanged();
                    adapter3.setSelectPos(-1);
                    adapter3.notifyDataSetChanged();
                    adapter4.setSelectPos(-1);
                    adapter4.notifyDataSetChanged();
                    adapter5.setSelectPos(-1);
                    adapter5.notifyDataSetChanged();
                    setUiStyle(position);
                }
            });
            // Row two's offset is 1, so its image sends style 1.
            hsv_style2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    adapter1.setSelectPos(-1);
                    adapter1.notifyDataSetChanged();
                    adapter2.setSelectPos(position);
                    adapter2.notifyDataSetChanged();
                    adapter3.setSelectPos(-1);
                    adapter3.notifyDataSetChanged();
                    adapter4.setSelectPos(-1);
                    adapter4.notifyDataSetChanged();
                    adapter5.setSelectPos(-1);
                    adapter5.notifyDataSetChanged();
                    setUiStyle(position + 1);
                }
            });
            // Row three's offset is 2, so its image sends style 2.
            hsv_style3.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    adapter1.setSelectPos(-1);
                    adapter1.notifyDataSetChanged();
                    adapter2.setSelectPos(-1);
                    adapter2.notifyDataSetChanged();
                    adapter3.setSelectPos(position);
                    adapter3.notifyDataSetChanged();
                    adapter4.setSelectPos(-1);
                    adapter4.notifyDataSetChanged();
                    adapter5.setSelectPos(-1);
                    adapter5.notifyDataSetChanged();
                    setUiStyle(position + 2);
                }
            });
            // Row four's offset is 3, so its image sends style 3.
            hsv_style4.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    adapter1.setSelectPos(-1);
                    adapter1.notifyDataSetChanged();
                    adapter2.setSelectPos(-1);
                    adapter2.notifyDataSetChanged();
                    adapter3.setSelectPos(-1);
                    adapter3.notifyDataSetChanged();
                    adapter4.setSelectPos(position);
                    adapter4.notifyDataSetChanged();
                    adapter5.setSelectPos(-1);
                    adapter5.notifyDataSetChanged();
                    setUiStyle(position + 3);
                }
            });
            // Row five's offset is 4, the count of images in rows one to four, so its only image
            // sends style 4.
            hsv_style5.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    adapter1.setSelectPos(-1);
                    adapter1.notifyDataSetChanged();
                    adapter2.setSelectPos(-1);
                    adapter2.notifyDataSetChanged();
                    adapter3.setSelectPos(-1);
                    adapter3.notifyDataSetChanged();
                    adapter4.setSelectPos(-1);
                    adapter4.notifyDataSetChanged();
                    adapter5.setSelectPos(position);
                    adapter5.notifyDataSetChanged();
                    setUiStyle(position + 4);
                }
            });
        } else if (deviceType == 15) {
            // Type 15: six rows of one image each carry styles 0 to 5, and rows seven to ten are
            // hidden. The drawables follow resource-name order 1 to 6 across the slots, so slot n
            // shows the image named with n and sends style n - 1. All adapters use the extra value
            // 1.
            rl_style1.setVisibility(View.VISIBLE);
            rl_style2.setVisibility(View.VISIBLE);
            rl_style3.setVisibility(View.VISIBLE);
            rl_style4.setVisibility(View.VISIBLE);
            rl_style5.setVisibility(View.VISIBLE);
            rl_style6.setVisibility(View.VISIBLE);
            rl_style7.setVisibility(View.GONE);
            rl_style8.setVisibility(View.GONE);
            rl_style9.setVisibility(View.GONE);
            rl_style10.setVisibility(View.GONE);
            List<Integer> list1 = new ArrayList<>();
            list1.add(R.drawable.ui_v06c_1);
            adapter1 = new UiStyleAdapter(this, list1, 1);
            hsv_style1.setAdapter(adapter1);
            List<Integer> list2 = new ArrayList<>();
            list2.add(R.drawable.ui_v06c_2);
            adapter2 = new UiStyleAdapter(this, list2, 1);
            hsv_style2.setAdapter(adapter2);
            List<Integer> list3 = new ArrayList<>();
            list3.add(R.drawable.ui_v06c_3);
            adapter3 = new UiStyleAdapter(this, list3, 1);
            hsv_style3.setAdapter(adapter3);
            List<Integer> list4 = new ArrayList<>();
            list4.add(R.drawable.ui_v06c_4);
            adapter4 = new UiStyleAdapter(this, list4, 1);
            hsv_style4.setAdapter(adapter4);
            List<Integer> list5 = new ArrayList<>();
            list5.add(R.drawable.ui_v06c_5);
            adapter5 = new UiStyleAdapter(this, list5, 1);
            hsv_style5.setAdapter(adapter5);
            List<Integer> list6 = new ArrayList<>();
            list6.add(R.drawable.ui_v06c_6);
            adapter6 = new UiStyleAdapter(this, list6, 1);
            hsv_style6.setAdapter(adapter6);
            // A chain of equality tests from 0 to 5: style 5 marks row six, while 6 or any
            // negative value marks nothing.
            if (style == 0) {
                adapter1.setSelectPos(0);
                adapter1.notifyDataSetChanged();
            } else if (style == 1) {
                adapter2.setSelectPos(0);
                adapter2.notifyDataSetChanged();
            } else if (style == 2) {
                adapter3.setSelectPos(0);
                adapter3.notifyDataSetChanged();
            } else if (style == 3) {
                adapter4.setSelectPos(0);
                adapter4.notifyDataSetChanged();
            } else if (style == 4) {
                adapter5.setSelectPos(0);
                adapter5.notifyDataSetChanged();
            } else if (style == 5) {
                adapter6.setSelectPos(0);
                adapter6.notifyDataSetChanged();
            }
            // Row one clears adapters two to six, five setSelectPos calls each followed by a
            // redraw, before sending the tapped position, 0.
            hsv_style1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    adapter1.setSelectPos(position);
                    adapter1.notifyDataSetChanged();
                    adapter2.setSelectPos(-1);
                    adapter2.notifyDataSetChanged();
                    adapter3.setSelectPos(-1);
                    adapter3.notifyDataSetChanged();
                    adapter4.setSelectPos(-1);
                    adapter4.notifyDataSetChanged();
                    adapter5.setSelectPos(-1);
                    adapter5.notifyDataSetChanged();
                    adapter6.setSelectPos(-1);
                    adapter6.notifyDataSetChanged();
                    setUiStyle(position);
                }
            });
            // Row two adds its offset of 1 and sends style 1.
            hsv_style2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    adapter1.setSelectPos(-1);
                    adapter1.notifyDataSetChanged();
                    adapter2.setSelectPos(position);
                    adapter2.notifyDataSetChanged();
                    adapter3.setSelectPos(-1);
                    adapter3.notifyDataSetChanged();
                    adapter4.setSelectPos(-1);
                    adapter4.notifyDataSetChanged();
                    adapter5.setSelectPos(-1);
                    adapter5.notifyDataSetChanged();
                    adapter6.setSelectPos(-1);
                    adapter6.notifyDataSetChanged();
                    setUiStyle(position + 1);
                }
            });
            // Row three adds 2 and sends style 2.
            hsv_style3.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    adapter1.setSelectPos(-1);
                    adapter1.notifyDataSetChanged();
                    adapter2.setSelectPos(-1);
                    adapter2.notifyDataSetChanged();
                    adapter3.setSelectPos(position);
                    adapter3.notifyDataSetChanged();
                    adapter4.setSelectPos(-1);
                    adapter4.notifyDataSetChanged();
                    adapter5.setSelectPos(-1);
                    adapter5.notifyDataSetChanged();
                    adapter6.setSelectPos(-1);
                    adapter6.notifyDataSetChanged();
                    setUiStyle(position + 2);
                }
            });
            // Row four adds 3 and sends style 3.
            hsv_style4.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    adapter1.setSelectPos(-1);
                    adapter1.notifyDataSetChanged();
                    adapter2.setSelectPos(-1);
                    adapter2.notifyDataSetChanged();
                    adapter3.setSelectPos(-1);
                    adapter3.notifyDataSetChanged();
                    adapter4.setSelectPos(position);
                    adapter4.notifyDataSetChanged();
                    adapter5.setSelectPos(-1);
                    adapter5.notifyDataSetChanged();
                    adapter6.setSelectPos(-1);
                    adapter6.notifyDataSetChanged();
                    setUiStyle(position + 3);
                }
            });
            // Row five adds 4 and sends style 4.
            hsv_style5.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    adapter1.setSelectPos(-1);
                    adapter1.notifyDataSetChanged();
                    adapter2.setSelectPos(-1);
                    adapter2.notifyDataSetChanged();
                    adapter3.setSelectPos(-1);
                    adapter3.notifyDataSetChanged();
                    adapter4.setSelectPos(-1);
                    adapter4.notifyDataSetChanged();
                    adapter5.setSelectPos(position);
                    adapter5.notifyDataSetChanged();
                    adapter6.setSelectPos(-1);
                    adapter6.notifyDataSetChanged();
                    setUiStyle(position + 4);
                }
            });
            // Row six's offset is 5, one per single-image row above it, so its image sends style
            // 5, the highest this branch sends.
            hsv_style6.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    adapter1.setSelectPos(-1);
                    adapter1.notifyDataSetChanged();
                    adapter2.setSelectPos(-1);
                    adapter2.notifyDataSetChanged();
                    adapter3.setSelectPos(-1);
                    adapter3.notifyDataSetChanged();
                    adapter4.setSelectPos(-1);
                    adapter4.notifyDataSetChanged();
                    adapter5.setSelectPos(-1);
                    adapter5.notifyDataSetChanged();
                    adapter6.setSelectPos(position);
                    adapter6.notifyDataSetChanged();
                    setUiStyle(position + 5);
                }
            });
        } else if (deviceType == 1) {
            // Type 1: three single-image rows for styles 0 to 2, with rows four to ten hidden and
            // the two-argument adapter constructor. Type 3 further down builds exactly the same
            // rows, drawables and offsets.
            rl_style1.setVisibility(View.VISIBLE);
            rl_style2.setVisibility(View.VISIBLE);
            rl_style3.setVisibility(View.VISIBLE);
            rl_style4.setVisibility(View.GONE);
            rl_style5.setVisibility(View.GONE);
            rl_style6.setVisibility(View.GONE);
            rl_style7.setVisibility(View.GONE);
            rl_style8.setVisibility(View.GONE);
            rl_style9.setVisibility(View.GONE);
            rl_style10.setVisibility(View.GONE);
            // Row one shows the drawable whose name ends in 1, row two the one ending in 2, and
            // row three the one ending in 3, so row order and resource order match here.
            List<Integer> list1 = new ArrayList<>();
            list1.add(R.drawable.ui_v08_1);
            adapter1 = new UiStyleAdapter(this, list1);
            hsv_style1.setAdapter(adapter1);
            List<Integer> list2 = new ArrayList<>();
            list2.add(R.drawable.ui_v08_2);
            adapter2 = new UiStyleAdapter(this, list2);
            hsv_style2.setAdapter(adapter2);
            List<Integer> list3 = new ArrayList<>();
            list3.add(R.drawable.ui_v08_3);
            adapter3 = new UiStyleAdapter(this, list3);
            hsv_style3.setAdapter(adapter3);
            // An equality test per style: 0, 1 and 2 mark position 0 of rows one, two and three.
            // Any other value leaves the picker unmarked.
            if (style == 0) {
                adapter1.setSelectPos(0);
                adapter1.notifyDataSetChanged();
            } else if (style == 1) {
                adapter2.setSelectPos(0);
                adapter2.notifyDataSetChanged();
            } else if (style == 2) {
                adapter3.setSelectPos(0);
                adapter3.notifyDataSetChanged();
            }
            // Row one clears rows two and three, marks the tapped image and sends the position
            // unchanged, which is style 0.
            hsv_style1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    adapter1.setSelectPos(position);
                    adapter1.notifyDataSetChanged();
                    adapter2.setSelectPos(-1);
                    adapter2.notifyDataSetChanged();
                    adapter3.setSelectPos(-1);
                    adapter3.notifyDataSetChanged();
                    setUiStyle(position);
                }
            });
            // Row two sends position + 1, so style 1.
            hsv_style2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    adapter1.setSelectPos(-1);
                    adapter1.notifyDataSetChanged();
                    adapter2.setSelectPos(position);
                    adapter2.notifyDataSetChanged();
                    adapter3.setSelectPos(-1);
                    adapter3.notifyDataSetChanged();
                    setUiStyle(position + 1);
                }
            });
            // Row three sends position + 2, so style 2.
            hsv_style3.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    adapter1.setSelectPos(-1);
                    adapter1.notifyDataSetChanged();
                    adapter2.setSelectPos(-1);
                    adapter2.notifyDataSetChanged();
                    adapter3.setSelectPos(position);
                    adapter3.notifyDataSetChanged();
                    setUiStyle(position + 2);
                }
            });
        } else if (deviceType == 2) {
            // Type 2 is the first branch whose rows hold several images. Row one has 2, row two 3,
            // rows three and four 1 each, and row five 2, so there are nine styles, 0 to 8, and
            // rows six to ten are hidden. Offsets are the running count of images above each row:
            // 0, 2, 5, 6 and 7.
            rl_style1.setVisibility(View.VISIBLE);
            rl_style2.setVisibility(View.VISIBLE);
            rl_style3.setVisibility(View.VISIBLE);
            rl_style4.setVisibility(View.VISIBLE);
            rl_style5.setVisibility(View.VISIBLE);
            rl_style6.setVisibility(View.GONE);
            rl_style7.setVisibility(View.GONE);
            rl_style8.setVisibility(View.GONE);
            rl_style9.setVisibility(View.GONE);
            rl_style10.setVisibility(View.GONE);
            // Row one's two drawables stand for styles 0 and 1 in the order they are added;
            // tapping position 1 sends 1.
            List<Integer> list1 = new ArrayList<>();
            list1.add(R.drawable.ui_v08s_1);
            list1.add(R.drawable.ui_v08s_2);
            adapter1 = new UiStyleAdapter(this, list1);
            hsv_style1.setAdapter(adapter1);
            List<Integer> list2 = new ArrayList<>();
            list2.add(R.drawable.ui_v08s_3);
            list2.add(R.drawable.ui_v08s_4);
            list2.add(R.drawable.ui_v08s_5);
            adapter2 = new UiStyleAdapter(this, list2);
            hsv_style2.setAdapter(adapter2);
            List<Integer> list3 = new ArrayList<>();
            list3.add(R.drawable.ui_v08s_6);
            adapter3 = new UiStyleAdapter(this, list3);
            hsv_style3.setAdapter(adapter3);
            List<Integer> list4 = new ArrayList<>();
            list4.add(R.drawable.ui_v08s_7);
            adapter4 = new UiStyleAdapter(this, list4);
            hsv_style4.setAdapter(adapter4);
            // Row five adds the drawable named 9 before the one named 8, so position 0 is style 7
            // and position 1 is style 8. Insertion order, not the name, decides the style number.
            List<Integer> list5 = new ArrayList<>();
            list5.add(R.drawable.ui_v08s_9);
            list5.add(R.drawable.ui_v08s_8);
            adapter5 = new UiStyleAdapter(this, list5);
            hsv_style5.setAdapter(adapter5);
            // Reverses the offsets through a chain of upper bounds. Style 3 fails style <= 1 but
            // passes style <= 4, so row two marks position 3 - 2 = 1. Style 8 reaches the last
            // test and marks 8 - 7 = 1, the second image of row five. A style above 8 passes no
            // test and leaves every row clear.
            if (style <= 1) {
                adapter1.setSelectPos(style);
                adapter1.notifyDataSetChanged();
            } else if (style <= 4) {
                adapter2.setSelectPos(style - 2);
                adapter2.notifyDataSetChanged();
            } else if (style <= 5) {
                adapter3.setSelectPos(style - 5);
                adapter3.notifyDataSetChanged();
            } else if (style <= 6) {
                adapter4.setSelectPos(style - 6);
                adapter4.notifyDataSetChanged();
            } else if (style <= 8) {
                adapter5.setSelectPos(style - 7);
                adapter5.notifyDataSetChanged();
            }
            // Row one's offset is 0, so the tapped position, 0 or 1, is sent as the style itself.
            // The other four built rows are cleared first.
            hsv_style1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    adapter1.setSelectPos(position);
                    adapter1.notifyDataSetChanged();
                    adapter2.setSelectPos(-1);
                    adapter2.notifyDataSetChanged();
                    adapter3.setSelectPos(-1);
                    adapter3.notifyDataSetChanged();
                    adapter4.setSelectPos(-1);
                    adapter4.notifyDataSetChanged();
                    adapter5.setSelectPos(-1);
                    adapter5.notifyDataSetChanged();
                    setUiStyle(position);
                }
            });
            // Row two sends position + 2, so its three images send styles 2, 3 and 4. For example,
            // tapping the middle image sends 1 + 2 = 3.
            hsv_style2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    adapter1.setSelectPos(-1);
                    adapter1.notifyDataSetChanged();
                    adapter2.setSelectPos(position);
                    adapter2.notifyDataSetChanged();
                    adapter3.setSelectPos(-1);
                    adapter3.notifyDataSetChanged();
                    adapter4.setSelectPos(-1);
                    adapter4.notifyDataSetChanged();
                    adapter5.setSelectPos(-1);
                    adapter5.notifyDataSetChanged();
                    setUiStyle(position + 2);
                }
            });
            // Row three sends position + 5, the two images of row one plus the three of row two;
            // its single image is style 5.
            hsv_style3.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    adapter1.setSelectPos(-1);
                    adapter1.notifyDataSetChanged();
                    adapter2.setSelectPos(-1);
                    adapter2.notifyDataSetChanged();
                    adapter3.setSelectPos(position);
                    adapter3.notifyDataSetChanged();
                    adapter4.setSelectPos(-1);
                    adapter4.notifyDataSetChanged();
                    adapter5.setSelectPos(-1);
                    adapter5.notifyDataSetChanged();
                    setUiStyle(position + 5);
                }
            });
            // Row four sends position + 6, its single image following the six images above it.
            hsv_style4.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    adapter1.setSelectPos(-1);
                    adapter1.notifyDataSetChanged();
                    adapter2.setSelectPos(-1);
                    adapter2.notifyDataSetChanged();
                    adapter3.setSelectPos(-1);
                    adapter3.notifyDataSetChanged();
                    adapter4.setSelectPos(position);
                    adapter4.notifyDataSetChanged();
                    adapter5.setSelectPos(-1);
                    adapter5.notifyDataSetChanged();
                    setUiStyle(position + 6);
                }
            });
            // Row five sends position + 7, so its two images send 7 and 8, the highest styles in
            // this branch. These match the initial-mark rule, which subtracts 7 for the same row.
            hsv_style5.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    adapter1.setSelectPos(-1);
                    adapter1.notifyDataSetChanged();
                    adapter2.setSelectPos(-1);
                    adapter2.notifyDataSetChanged();
                    adapter3.setSelectPos(-1);
                    adapter3.notifyDataSetChanged();
                    adapter4.setSelectPos(-1);
                    adapter4.notifyDataSetChanged();
                    adapter5.setSelectPos(position);
                    adapter5.notifyDataSetChanged();
                    setUiStyle(position + 7);
                }
            });
        } else if (deviceType == 17) {
            // Type 17: six single-image rows for styles 0 to 5, with rows seven to ten hidden and
            // the two-argument constructor. The drawables appear in resource-name order 3, 1, 2,
            // 4, 5, 6, so row one shows the image named 3 while sending style 0.
            rl_style1.setVisibility(View.VISIBLE);
            rl_style2.setVisibility(View.VISIBLE);
            rl_style3.setVisibility(View.VISIBLE);
            rl_style4.setVisibility(View.VISIBLE);
            rl_style5.setVisibility(View.VISIBLE);
            rl_style6.setVisibility(View.VISIBLE);
            rl_style7.setVisibility(View.GONE);
            rl_style8.setVisibility(View.GONE);
            rl_style9.setVisibility(View.GONE);
            rl_style10.setVisibility(View.GONE);
            List<Integer> list1 = new ArrayList<>();
            list1.add(R.drawable.ui_v08pro_3);
            adapter1 = new UiStyleAdapter(this, list1);
            hsv_style1.setAdapter(adapter1);
            List<Integer> list2 = new ArrayList<>();
            list2.add(R.drawable.ui_v08pro_1);
            adapter2 = new UiStyleAdapter(this, list2);
            hsv_style2.setAdapter(adapter2);
            List<Integer> list3 = new ArrayList<>();
            list3.add(R.drawable.ui_v08pro_2);
            adapter3 = new UiStyleAdapter(this, list3);
            hsv_style3.setAdapter(adapter3);
            List<Integer> list4 = new ArrayList<>();
            list4.add(R.drawable.ui_v08pro_4);
            adapter4 = new UiStyleAdapter(this, list4);
            hsv_style4.setAdapter(adapter4);
            List<Integer> list5 = new ArrayList<>();
            list5.add(R.drawable.ui_v08pro_5);
            adapter5 = new UiStyleAdapter(this, list5);
            hsv_style5.setAdapter(adapter5);
            List<Integer> list6 = new ArrayList<>();
            list6.add(R.drawable.ui_v08pro_6);
            adapter6 = new UiStyleAdapter(this, list6);
            hsv_style6.setAdapter(adapter6);
            // Each value from 0 to 5 marks position 0 of the row with that offset. Style 6 or
            // higher, or any negative value, leaves every row clear.
            if (style == 0) {
                adapter1.setSelectPos(0);
                adapter1.notifyDataSetChanged();
            } else if (style == 1) {
                adapter2.setSelectPos(0);
                adapter2.notifyDataSetChanged();
            } else if (style == 2) {
                adapter3.setSelectPos(0);
                adapter3.notifyDataSetChanged();
            } else if (style == 3) {
                adapter4.setSelectPos(0);
                adapter4.notifyDataSetChanged();
            } else if (style == 4) {
                adapter5.setSelectPos(0);
                adapter5.notifyDataSetChanged();
            } else if (style == 5) {
                adapter6.setSelectPos(0);
                adapter6.notifyDataSetChanged();
            }
            // Row one clears rows two to six before marking and sends the position, 0.
            hsv_style1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    adapter1.setSelectPos(position);
                    adapter1.notifyDataSetChanged();
                    adapter2.setSelectPos(-1);
                    adapter2.notifyDataSetChanged();
                    adapter3.setSelectPos(-1);
                    adapter3.notifyDataSetChanged();
                    adapter4.setSelectPos(-1);
                    adapter4.notifyDataSetChanged();
                    adapter5.setSelectPos(-1);
                    adapter5.notifyDataSetChanged();
                    adapter6.setSelectPos(-1);
                    adapter6.notifyDataSetChanged();
                    setUiStyle(position);
                }
            });
            // Row two adds 1, so its image sends style 1 even though its drawable is the one named
            // 1.
            hsv_style2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    adapter1.setSelectPos(-1);
                    adapter1.notifyDataSetChanged();
                    adapter2.setSelectPos(position);
                    adapter2.notifyDataSetChanged();
                    adapter3.setSelectPos(-1);
                    adapter3.notifyDataSetChanged();
                    adapter4.setSelectPos(-1);
                    adapter4.notifyDataSetChanged();
                    adapter5.setSelectPos(-1);
                    adapter5.notifyDataSetChanged();
                    adapter6.setSelectPos(-1);
                    adapter6.notifyDataSetChanged();
                    setUiStyle(position + 1);
                }
            });
            // Row three adds 2 and sends style 2.
            hsv_style3.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    adapter1.setSelectPos(-1);
                    adapter1.notifyDataSetChanged();
                    adapter2.setSelectPos(-1);
                    adapter2.notifyDataSetChanged();
                    adapter3.setSelectPos(position);
                    adapter3.notifyDataSetChanged();
                    adapter4.setSelectPos(-1);
                    adapter4.notifyDataSetChanged();
                    adapter5.setSelectPos(-1);
                    adapter5.notifyDataSetChanged();
                    adapter6.setSelectPos(-1);
                    adapter6.notifyDataSetChanged();
                    setUiStyle(position + 2);
                }
            });
            // Row four adds 3 and sends style 3.
            hsv_style4.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    adapter1.setSelectPos(-1);
                    adapter1.notifyDataSetChanged();
                    adapter2.setSelectPos(-1);
                    adapter2.notifyDataSetChanged();
                    adapter3.setSelectPos(-1);
                    adapter3.notifyDataSetChanged();
                    adapter4.setSelectPos(position);
                    adapter4.notifyDataSetChanged();
                    adapter5.setSelectPos(-1);
                    adapter5.notifyDataSetChanged();
                    adapter6.setSelectPos(-1);
                    adapter6.notifyDataSetChanged();
                    setUiStyle(position + 3);
                }
            });
            // Row five adds 4 and sends style 4.
            hsv_style5.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    adapter1.setSelectPos(-1);
                    adapter1.notifyDataSetChanged();
                    adapter2.setSelectPos(-1);
                    adapter2.notifyDataSetChanged();
                    adapter3.setSelectPos(-1);
                    adapter3.notifyDataSetChanged();
                    adapter4.setSelectPos(-1);
                    adapter4.notifyDataSetChanged();
                    adapter5.setSelectPos(position);
                    adapter5.notifyDataSetChanged();
                    adapter6.setSelectPos(-1);
                    adapter6.notifyDataSetChanged();
                    setUiStyle(position + 4);
                }
            });
            // Row six adds 5, its offset after five single-image rows, and sends style 5.
            hsv_style6.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    adapter1.setSelectPos(-1);
                    adapter1.notifyDataSetChanged();
                    adapter2.setSelectPos(-1);
                    adapter2.notifyDataSetChanged();
                    adapter3.setSelectPos(-1);
                    adapter3.notifyDataSetChanged();
                    adapter4.setSelectPos(-1);
                    adapter4.notifyDataSetChanged();
                    adapter5.setSelectPos(-1);
                    adapter5.notifyDataSetChanged();
                    adapter6.setSelectPos(position);
                    adapter6.notifyDataSetChanged();
                    setUiStyle(position + 5);
                }
            });
        } else if (deviceType == 3) {
            // Type 3 matches type 1 exactly: the same three drawables, two-argument adapters,
            // offsets 0, 1 and 2, and hidden rows four to ten.
            rl_style1.setVisibility(View.VISIBLE);
            rl_style2.setVisibility(View.VISIBLE);
            rl_style3.setVisibility(View.VISIBLE);
            rl_style4.setVisibility(View.GONE);
            rl_style5.setVisibility(View.GONE);
            rl_style6.setVisibility(View.GONE);
            rl_style7.setVisibility(View.GONE);
            rl_style8.setVisibility(View.GONE);
            rl_style9.setVisibility(View.GONE);
            rl_style10.setVisibility(View.GONE);
            List<Integer> list1 = new ArrayList<>();
            list1.add(R.drawable.ui_v08_1);
            adapter1 = new UiStyleAdapter(this, list1);
            hsv_style1.setAdapter(adapter1);
            List<Integer> list2 = new ArrayList<>();
            list2.add(R.drawable.ui_v08_2);
            adapter2 = new UiStyleAdapter(this, list2);
            hsv_style2.setAdapter(adapter2);
            List<Integer> list3 = new ArrayList<>();
            list3.add(R.drawable.ui_v08_3);
            adapter3 = new UiStyleAdapter(this, list3);
            hsv_style3.setAdapter(adapter3);
            // Only styles 0, 1 and 2 place a mark, each at position 0 of its row.
            if (style == 0) {
                adapter1.setSelectPos(0);
                adapter1.notifyDataSetChanged();
            } else if (style == 1) {
                adapter2.setSelectPos(0);
                adapter2.notifyDataSetChanged();
            } else if (style == 2) {
                adapter3.setSelectPos(0);
                adapter3.notifyDataSetChanged();
            }
            // Row one clears the other two rows and sends the tapped position, 0.
            hsv_style1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    adapter1.setSelectPos(position);
                    adapter1.notifyDataSetChanged();
                    adapter2.setSelectPos(-1);
                    adapter2.notifyDataSetChanged();
                    adapter3.setSelectPos(-1);
                    adapter3.notifyDataSetChanged();
                    setUiStyle(position);
                }
            });
            // Row two sends position + 1, style 1.
            hsv_style2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    adapter1.setSelectPos(-1);
                    adapter1.notifyDataSetChanged();
                    adapter2.setSelectPos(position);
                    adapter2.notifyDataSetChanged();
                    adapter3.setSelectPos(-1);
                    adapter3.notifyDataSetChanged();
                    setUiStyle(position + 1);
                }
            });
            // Row three sends position + 2, style 2.
            hsv_style3.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    adapter1.setSelectPos(-1);
                    adapter1.notifyDataSetChanged();
                    adapter2.setSelectPos(-1);
                    adapter2.notifyDataSetChanged();
                    adapter3.setSelectPos(position);
                    adapter3.notifyDataSetChanged();
                    setUiStyle(position + 2);
                }
            });
        } else if (deviceType == 4) {
            // Type 4 builds type 2's first four rows and hides rows five to ten. Row one has 2
            // images, row two 3, and rows three and four 1 each, so there are seven styles, 0 to
            // 6, at offsets 0, 2, 5 and 6.
            rl_style1.setVisibility(View.VISIBLE);
            rl_style2.setVisibility(View.VISIBLE);
            rl_style3.setVisibility(View.VISIBLE);
            rl_style4.setVisibility(View.VISIBLE);
            rl_style5.setVisibility(View.GONE);
            rl_style6.setVisibility(View.GONE);
            rl_style7.setVisibility(View.GONE);
            rl_style8.setVisibility(View.GONE);
            rl_style9.setVisibility(View.GONE);
            rl_style10.setVisibility(View.GONE);
            List<Integer> list1 = new ArrayList<>();
            list1.add(R.drawable.ui_v08s_1);
            list1.add(R.drawable.ui_v08s_2);
            adapter1 = new UiStyleAdapter(this, list1);
            hsv_style1.setAdapter(adapter1);
            List<Integer> list2 = new ArrayList<>();
            list2.add(R.drawable.ui_v08s_3);
            list2.add(R.drawable.ui_v08s_4);
            list2.add(R.drawable.ui_v08s_5);
            adapter2 = new UiStyleAdapter(this, list2);
            hsv_style2.setAdapter(adapter2);
            List<Integer> list3 = new ArrayList<>();
            list3.add(R.drawable.ui_v08s_6);
            adapter3 = new UiStyleAdapter(this, list3);
            hsv_style3.setAdapter(adapter3);
            List<Integer> list4 = new ArrayList<>();
            list4.add(R.drawable.ui_v08s_7);
            adapter4 = new UiStyleAdapter(this, list4);
            hsv_style4.setAdapter(adapter4);
            // Uses the same bounds as type 2 without the last step. Style 4 passes style <= 4 and
            // marks 4 - 2 = 2 in row two. Style 6 marks 6 - 6 = 0 in row four. Style 7 or more
            // passes no test, because this type has no fifth row.
            if (style <= 1) {
                adapter1.setSelectPos(style);
                adapter1.notifyDataSetChanged();
            } else if (style <= 4) {
                adapter2.setSelectPos(style - 2);
                adapter2.notifyDataSetChanged();
            } else if (style <= 5) {
                adapter3.setSelectPos(style - 5);
                adapter3.notifyDataSetChanged();
            } else if (style <= 6) {
                adapter4.setSelectPos(style - 6);
                adapter4.notifyDataSetChanged();
            }
            // Row one sends its position directly, 0 or 1, after clearing rows two to four.
            hsv_style1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    adapter1.setSelectPos(position);
                    adapter1.notifyDataSetChanged();
                    adapter2.setSelectPos(-1);
                    adapter2.notifyDataSetChanged();
                    adapter3.setSelectPos(-1);
                    adapter3.notifyDataSetChanged();
                    adapter4.setSelectPos(-1);
                    adapter4.notifyDataSetChanged();
                    setUiStyle(position);
                }
            });
            // Row two sends position + 2, so its three images send 2, 3 and 4.
            hsv_style2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    adapter1.setSelectPos(-1);
                    adapter1.notifyDataSetChanged();
                    adapter2.setSelectPos(position);
                    adapter2.notifyDataSetChanged();
                    adapter3.setSelectPos(-1);
                    adapter3.notifyDataSetChanged();
                    adapter4.setSelectPos(-1);
                    adapter4.notifyDataSetChanged();
                    setUiStyle(position + 2);
                }
            });
            // Row three sends position + 5 for its single image.
            hsv_style3.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    adapter1.setSelectPos(-1);
                    adapter1.notifyDataSetChanged();
                    adapter2.setSelectPos(-1);
                    adapter2.notifyDataSetChanged();
                    adapter3.setSelectPos(position);
                    adapter3.notifyDataSetChanged();
                    adapter4.setSelectPos(-1);
                    adapter4.notifyDataSetChanged();
                    setUiStyle(position + 5);
                }
            });
            // Row four sends position + 6, the highest style this type can send.
            hsv_style4.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    adapter1.setSelectPos(-1);
                    adapter1.notifyDataSetChanged();
                    adapter2.setSelectPos(-1);
                    adapter2.notifyDataSetChanged();
                    adapter3.setSelectPos(-1);
                    adapter3.notifyDataSetChanged();
                    adapter4.setSelectPos(position);
                    adapter4.notifyDataSetChanged();
                    setUiStyle(position + 6);
                }
            });
        } else if (deviceType == 5) {
            // Type 5: row one holds 4 images, row two 2 and row three 2, giving eight styles, 0 to
            // 7, and rows four to ten are hidden. Offsets are 0, 4 and 6.
            rl_style1.setVisibility(View.VISIBLE);
            rl_style2.setVisibility(View.VISIBLE);
            rl_style3.setVisibility(View.VISIBLE);
            rl_style4.setVisibility(View.GONE);
            rl_style5.setVisibility(View.GONE);
            rl_style6.setVisibility(View.GONE);
            rl_style7.setVisibility(View.GONE);
            rl_style8.setVisibility(View.GONE);
            rl_style9.setVisibility(View.GONE);
            rl_style10.setVisibility(View.GONE);
            // The drawables are added in name order 1, 3, 4, 2, so position 3 of row one, style 3,
            // shows the image named 2.
            List<Integer> list1 = new ArrayList<>();
            list1.add(R.drawable.ui_v10_1);
            list1.add(R.drawable.ui_v10_3);
            list1.add(R.drawable.ui_v10_4);
            list1.add(R.drawable.ui_v10_2);
            adapter1 = new UiStyleAdapter(this, list1);
            hsv_style1.setAdapter(adapter1);
            List<Integer> list2 = new ArrayList<>();
            list2.add(R.drawable.ui_v10_6);
            list2.add(R.drawable.ui_v10_5);
            adapter2 = new UiStyleAdapter(this, list2);
            hsv_style2.setAdapter(adapter2);
            List<Integer> list3 = new ArrayList<>();
            list3.add(R.drawable.ui_v10_8);
            list3.add(R.drawable.ui_v10_7);
            adapter3 = new UiStyleAdapter(this, list3);
            hsv_style3.setAdapter(adapter3);
            // Style 2 passes style <= 3 and marks position 2 of row one. Style 5 passes style <= 5
            // and marks 5 - 4 = 1 in row two. Style 6 marks 6 - 6 = 0 in row three. Style 8 or
            // more passes no test and marks nothing.
            if (style <= 3) {
                adapter1.setSelectPos(style);
                adapter1.notifyDataSetChanged();
            } else if (style <= 5) {
                adapter2.setSelectPos(style - 4);
                adapter2.notifyDataSetChanged();
            } else if (style <= 7) {
                adapter3.setSelectPos(style - 6);
                adapter3.notifyDataSetChanged();
            }
            // Row one's offset is 0, so positions 0 to 3 are sent as styles 0 to 3.
            hsv_style1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    adapter1.setSelectPos(position);
                    adapter1.notifyDataSetChanged();
                    adapter2.setSelectPos(-1);
                    adapter2.notifyDataSetChanged();
                    adapter3.setSelectPos(-1);
                    adapter3.notifyDataSetChanged();
                    setUiStyle(position);
                }
            });
            // Row two sends position + 4, so its two images send 4 and 5, which matches the
            // subtraction of 4 in the initial mark.
            hsv_style2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    adapter1.setSelectPos(-1);
                    adapter1.notifyDataSetChanged();
                    adapter2.setSelectPos(position);
                    adapter2.notifyDataSetChanged();
                    adapter3.setSelectPos(-1);
                    adapter3.notifyDataSetChanged();
                    setUiStyle(position + 4);
                }
            });
            // Row three sends position + 6, so its images send 6 and 7.
            hsv_style3.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    adapter1.setSelectPos(-1);
                    adapter1.notifyDataSetChanged();
                    adapter2.setSelectPos(-1);
                    adapter2.notifyDataSetChanged();
                    adapter3.setSelectPos(position);
                    adapter3.notifyDataSetChanged();
                    setUiStyle(position + 6);
                }
            });
        } else if (deviceType == 6) {
            // Type 6: only two single-image rows, for styles 0 and 1, and rows three to ten are
            // hidden. Only adapter1 and adapter2 are built, and its two listeners touch only those
            // two.
            rl_style1.setVisibility(View.VISIBLE);
            rl_style2.setVisibility(View.VISIBLE);
            rl_style3.setVisibility(View.GONE);
            rl_style4.setVisibility(View.GONE);
            rl_style5.setVisibility(View.GONE);
            rl_style6.setVisibility(View.GONE);
            rl_style7.setVisibility(View.GONE);
            rl_style8.setVisibility(View.GONE);
            rl_style9.setVisibility(View.GONE);
            rl_style10.setVisibility(View.GONE);
            List<Integer> list1 = new ArrayList<>();
            list1.add(R.drawable.ui_v11_1);
            adapter1 = new UiStyleAdapter(this, list1);
            hsv_style1.setAdapter(adapter1);
            List<Integer> list2 = new ArrayList<>();
            list2.add(R.drawable.ui_v11_2);
            adapter2 = new UiStyleAdapter(this, list2);
            hsv_style2.setAdapter(adapter2);
            // Style 0 marks row one and style 1 marks row two; any other value leaves both rows
            // clear.
            if (style == 0) {
                adapter1.setSelectPos(0);
                adapter1.notifyDataSetChanged();
            } else if (style == 1) {
                adapter2.setSelectPos(0);
                adapter2.notifyDataSetChanged();
            }
            // Row one clears row two, marks the tapped image and sends style 0.
            hsv_style1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    adapter1.setSelectPos(position);
                    adapter1.notifyDataSetChanged();
                    adapter2.setSelectPos(-1);
                    adapter2.notifyDataSetChanged();
                    setUiStyle(position);
                }
            });
            // Row two clears row one and sends position + 1, style 1.
            hsv_style2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    adapter1.setSelectPos(-1);
                    adapter1.notifyDataSetChanged();
                    adapter2.setSelectPos(position);
                    adapter2.notifyDataSetChanged();
                    setUiStyle(position + 1);
                }
            });
        } else if (deviceType == 7) {
            // Type 7: five single-image rows for styles 0 to 4, with rows six to ten hidden and
            // the extra constructor value 1. The drawables appear in name order 1, 3, 2, 4, 5, so
            // row two shows the image named 3 but sends style 1.
            rl_style1.setVisibility(View.VISIBLE);
            rl_style2.setVisibility(View.VISIBLE);
            rl_style3.setVisibility(View.VISIBLE);
            rl_style4.setVisibility(View.VISIBLE);
            rl_style5.setVisibility(View.VISIBLE);
            rl_style6.setVisibility(View.GONE);
            rl_style7.setVisibility(View.GONE);
            rl_style8.setVisibility(View.GONE);
            rl_style9.setVisibility(View.GONE);
            rl_style10.setVisibility(View.GONE);
            List<Integer> list1 = new ArrayList<>();
            list1.add(R.drawable.ui_v12_1);
            adapter1 = new UiStyleAdapter(this, list1, 1);
            hsv_style1.setAdapter(adapter1);
            List<Integer> list2 = new ArrayList<>();
            list2.add(R.drawable.ui_v12_3);
            adapter2 = new UiStyleAdapter(this, list2, 1);
            hsv_style2.setAdapter(adapter2);
            List<Integer> list3 = new ArrayList<>();
            list3.add(R.drawable.ui_v12_2);
            adapter3 = new UiStyleAdapter(this, list3, 1);
            hsv_style3.setAdapter(adapter3);
            List<Integer> list4 = new ArrayList<>();
            list4.add(R.drawable.ui_v12_4);
            adapter4 = new UiStyleAdapter(this, list4, 1);
            hsv_style4.setAdapter(adapter4);
            List<Integer> list5 = new ArrayList<>();
            list5.add(R.drawable.ui_v12_5);
            adapter5 = new UiStyleAdapter(this, list5, 1);
            hsv_style5.setAdapter(adapter5);
            // Equality tests from 0 to 4; style 4 marks row five, and any other value leaves all
            // rows clear.
            if (style == 0) {
                adapter1.setSelectPos(0);
                adapter1.notifyDataSetChanged();
            } else if (style == 1) {
                adapter2.setSelectPos(0);
                adapter2.notifyDataSetChanged();
            } else if (style == 2) {
                adapter3.setSelectPos(0);
                adapter3.notifyDataSetChanged();
            } else if (style == 3) {
                adapter4.setSelectPos(0);
                adapter4.notifyDataSetChanged();
            } else if (style == 4) {
                adapter5.setSelectPos(0);
                adapter5.notifyDataSetChanged();
            }
            // Row one clears rows two to five and sends the position, 0.
            hsv_style1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    adapter1.setSelectPos(position);
                    adapter1.notifyDataSetChanged();
                    adapter2.setSelectPos(-1);
                    adapter2.notifyDataSetChanged();
                    adapter3.setSelectPos(-1);
                    adapter3.notifyDataSetChanged();
                    adapter4.setSelectPos(-1);
                    adapter4.notifyDataSetChanged();
                    adapter5.setSelectPos(-1);
                    adapter5.notifyDataSetChanged();
                    setUiStyle(position);
                }
            });
            // Row two adds 1 and sends style 1.
            hsv_style2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    adapter1.setSelectPos(-1);
                    adapter1.notifyDataSetChanged();
                    adapter2.setSelectPos(position);
                    adapter2.notifyDataSetChanged();
                    adapter3.setSelectPos(-1);
                    adapter3.notifyDataSetChanged();
                    adapter4.setSelectPos(-1);
                    adapter4.notifyDataSetChanged();
                    adapter5.setSelectPos(-1);
                    adapter5.notifyDataSetChanged();
                    setUiStyle(position + 1);
                }
            });
            // Row three adds 2 and sends style 2.
            hsv_style3.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    adapter1.setSelectPos(-1);
                    adapter1.notifyDataSetChanged();
                    adapter2.setSelectPos(-1);
                    adapter2.notifyDataSetChanged();
                    adapter3.setSelectPos(position);
                    adapter3.notifyDataSetChanged();
                    adapter4.setSelectPos(-1);
                    adapter4.notifyDataSetChanged();
                    adapter5.setSelectPos(-1);
                    adapter5.notifyDataSetChanged();
                    setUiStyle(position + 2);
                }
            });
            // Row four adds 3 and sends style 3.
            hsv_style4.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    adapter1.setSelectPos(-1);
                    adapter1.notifyDataSetChanged();
                    adapter2.setSelectPos(-1);
                    adapter2.notifyDataSetChanged();
                    adapter3.setSelectPos(-1);
                    adapter3.notifyDataSetChanged();
                    adapter4.setSelectPos(position);
                    adapter4.notifyDataSetChanged();
                    adapter5.setSelectPos(-1);
                    adapter5.notifyDataSetChanged();
                    setUiStyle(position + 3);
                }
            });
            // Row five adds 4 and sends style 4.
            hsv_style5.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    adapter1.setSelectPos(-1);
                    adapter1.notifyDataSetChanged();
                    adapter2.setSelectPos(-1);
                    adapter2.notifyDataSetChanged();
                    adapter3.setSelectPos(-1);
                    adapter3.notifyDataSetChanged();
                    adapter4.setSelectPos(-1);
                    adapter4.notifyDataSetChanged();
                    adapter5.setSelectPos(position);
                    adapter5.notifyDataSetChanged();
                    setUiStyle(position + 4);
                }
            });
        } else if (deviceType == 8) {
            // Type 8 builds the same five rows as type 7, with the same offsets, except that row
            // five shows the drawable named 6 instead of 5.
            rl_style1.setVisibility(View.VISIBLE);
            rl_style2.setVisibility(View.VISIBLE);
            rl_style3.setVisibility(View.VISIBLE);
            rl_style4.setVisibility(View.VISIBLE);
            rl_style5.setVisibility(View.VISIBLE);
            rl_style6.setVisibility(View.GONE);
            rl_style7.setVisibility(View.GONE);
            rl_style8.setVisibility(View.GONE);
            rl_style9.setVisibility(View.GONE);
            rl_style10.setVisibility(View.GONE);
            List<Integer> list1 = new ArrayList<>();
            list1.add(R.drawable.ui_v12_1);
            adapter1 = new UiStyleAdapter(this, list1, 1);
            hsv_style1.setAdapter(adapter1);
            List<Integer> list2 = new ArrayList<>();
            list2.add(R.drawable.ui_v12_3);
            adapter2 = new UiStyleAdapter(this, list2, 1);
            hsv_style2.setAdapter(adapter2);
            List<Integer> list3 = new ArrayList<>();
            list3.add(R.drawable.ui_v12_2);
            adapter3 = new UiStyleAdapter(this, list3, 1);
            hsv_style3.setAdapter(adapter3);
            List<Integer> list4 = new ArrayList<>();
            list4.add(R.drawable.ui_v12_4);
            adapter4 = new UiStyleAdapter(this, list4, 1);
            hsv_style4.setAdapter(adapter4);
            List<Integer> list5 = new ArrayList<>();
            list5.add(R.drawable.ui_v12_6);
            adapter5 = new UiStyleAdapter(this, list5, 1);
            hsv_style5.setAdapter(adapter5);
            // Styles 0 to 4 each mark position 0 of one row; anything else marks nothing.
            if (style == 0) {
                adapter1.setSelectPos(0);
                adapter1.notifyDataSetChanged();
            } else if (style == 1) {
                adapter2.setSelectPos(0);
                adapter2.notifyDataSetChanged();
            } else if (style == 2) {
                adapter3.setSelectPos(0);
                adapter3.notifyDataSetChanged();
            } else if (style == 3) {
                adapter4.setSelectPos(0);
                adapter4.notifyDataSetChanged();
            } else if (style == 4) {
                adapter5.setSelectPos(0);
                adapter5.notifyDataSetChanged();
            }
            // Row one clears rows two to five and sends the tapped position.
            hsv_style1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    adapter1.setSelectPos(position);
                    adapter1.notifyDataSetChanged();
                    adapter2.setSelectPos(-1);
                    adapter2.notifyDataSetChanged();
                    adapter3.setSelectPos(-1);
                    adapter3.notifyDataSetChanged();
                    adapter4.setSelectPos(-1);
                    adapter4.notifyDataSetChanged();
                    adapter5.setSelectPos(-1);
                    adapter5.notifyDataSetChanged();
                    setUiStyle(position);
                }
            });
            // Row two sends position + 1.
            hsv_style2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    adapter1.setSelectPos(-1);
                    adapter1.notifyDataSetChanged();
                    adapter2.setSelectPos(position);
                    adapter2.notifyDataSetChanged();
                    adapter3.setSelectPos(-1);
                    adapter3.notifyDataSetChanged();
                    adapter4.setSelectPos(-1);
                    adapter4.notifyDataSetChanged();
                    adapter5.setSelectPos(-1);
                    adapter5.notifyDataSetChanged();
                    setUiStyle(position + 1);
                }
            });
            // Row three sends position + 2.
            hsv_style3.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    adapter1.setSelectPos(-1);
                    adapter1.notifyDataSetChanged();
                    adapter2.setSelectPos(-1);
                    adapter2.notifyDataSetChanged();
                    adapter3.setSelectPos(position);
                    adapter3.notifyDataSetChanged();
                    adapter4.setSelectPos(-1);
                    adapter4.notifyDataSetChanged();
                    adapter5.setSelectPos(-1);
                    adapter5.notifyDataSetChanged();
                    setUiStyle(position + 2);
                }
            });
            // Row four sends position + 3.
            hsv_style4.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    adapter1.setSelectPos(-1);
                    adapter1.notifyDataSetChanged();
                    adapter2.setSelectPos(-1);
                    adapter2.notifyDataSetChanged();
                    adapter3.setSelectPos(-1);
                    adapter3.notifyDataSetChanged();
                    adapter4.setSelectPos(position);
                    adapter4.notifyDataSetChanged();
                    adapter5.setSelectPos(-1);
                    adapter5.notifyDataSetChanged();
                    setUiStyle(position + 3);
                }
            });
            // Row five sends position + 4, the style shown by the drawable that differs from type
            // 7.
            hsv_style5.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    adapter1.setSelectPos(-1);
                    adapter1.notifyDataSetChanged();
                    adapter2.setSelectPos(-1);
                    adapter2.notifyDataSetChanged();
                    adapter3.setSelectPos(-1);
                    adapter3.notifyDataSetChanged();
                    adapter4.setSelectPos(-1);
                    adapter4.notifyDataSetChanged();
                    adapter5.setSelectPos(position);
                    adapter5.notifyDataSetChanged();
                    setUiStyle(position + 4);
                }
            });
        } else if (deviceType == 9) {
            // Type 9 chooses between two layouts of its last two rows by device name. Only the
            // exact, case-sensitive string V16 sets this flag. The null check runs first, so
            // equals is never called on a null name.
            boolean v16 = false;
            if (name != null && name.equals("V16")) {
                v16 = true;
            }
            // Six rows are shown and rows seven to ten are hidden, whatever the flag.
            rl_style1.setVisibility(View.VISIBLE);
            rl_style2.setVisibility(View.VISIBLE);
            rl_style3.setVisibility(View.VISIBLE);
            rl_style4.setVisibility(View.VISIBLE);
            rl_style5.setVisibility(View.VISIBLE);
            rl_style6.setVisibility(View.VISIBLE);
            rl_style7.setVisibility(View.GONE);
            rl_style8.setVisibility(View.GONE);
            rl_style9.setVisibility(View.GONE);
            rl_style10.setVisibility(View.GONE);
            // Rows one to four show the same four drawables in both layouts and keep offsets 0 to
            // 3.
            List<Integer> list1 = new ArrayList<>();
            list1.add(R.drawable.ui_v16_1);
            adapter1 = new UiStyleAdapter(this, list1);
            hsv_style1.setAdapter(adapter1);
            List<Integer> list2 = new ArrayList<>();
            list2.add(R.drawable.ui_v16_2);
            adapter2 = new UiStyleAdapter(this, list2);
            hsv_style2.setAdapter(adapter2);
            List<Integer> list3 = new ArrayList<>();
            list3.add(R.drawable.ui_v16_3);
            adapter3 = new UiStyleAdapter(this, list3);
            hsv_style3.setAdapter(adapter3);
            List<Integer> list4 = new ArrayList<>();
            list4.add(R.drawable.ui_v16_4);
            adapter4 = new UiStyleAdapter(this, list4);
            hsv_style4.setAdapter(adapter4);
            List<Integer> list5 = new ArrayList<>();
            // On a V16 the last two rows show other faces and their style numbers are shifted by one
            if (v16) {
                list5.add(R.drawable.ui_v16_6);
            } else {
                list5.add(R.drawable.ui_v16_5);
            }
            adapter5 = new UiStyleAdapter(this, list5);
            hsv_style5.setAdapter(adapter5);
            List<Integer> list6 = new ArrayList<>();
            if (v16) {
                list6.add(R.drawable.ui_v16_7);
            } else {
                list6.add(R.drawable.ui_v16_6);
            }
            adapter6 = new UiStyleAdapter(this, list6);
            hsv_style6.setAdapter(adapter6);
            // Without the flag, rows five and six carry styles 4 and 5. With it, they carry 5 and
            // 6. So on a V16, style 4 matches no row and leaves every row clear, and without the
            // flag, style 6 does the same.
            if (style == 0) {
                adapter1.setSelectPos(0);
                adapter1.notifyDataSetChanged();
            } else if (style == 1) {
                adapter2.setSelectPos(0);
                adapter2.notifyDataSetChanged();
            } else if (style == 2) {
                adapter3.setSelectPos(0);
                adapter3.notifyDataSetChanged();
            } else if (style == 3) {
                adapter4.setSelectPos(0);
                adapter4.notifyDataSetChanged();
            } else if (style == 4) {
                if (!v16) {
                    adapter5.setSelectPos(0);
                    adapter5.notifyDataSetChanged();
                }
            } else if (style == 5) {
                if (v16) {
                    adapter5.setSelectPos(0);
                    adapter5.notifyDataSetChanged();
                } else {
                    adapter6.setSelectPos(0);
                    adapter6.notifyDataSetChanged();
                }
            } else if (style == 6) {
                if (v16) {
                    adapter6.setSelectPos(0);
                    adapter6.notifyDataSetChanged();
                }
            }
            // Listeners in types 9, 10 and 12 mark position 0 rather than the tapped position.
            // Every row in these types has a single image, so both are the same index.
            hsv_style1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    adapter1.setSelectPos(0);
                    adapter1.notifyDataSetChanged();
                    adapter2.setSelectPos(-1);
                    adapter2.notifyDataSetChanged();
                    adapter3.setSelectPos(-1);
                    adapter3.notifyDataSetChanged();
                    adapter4.setSelectPos(-1);
                    adapter4.notifyDataSetChanged();
                    adapter5.setSelectPos(-1);
                    adapter5.notifyDataSetChanged();
                    adapter6.setSelectPos(-1);
                    adapter6.notifyDataSetChanged();
                    setUiStyle(position);
                }
            });
            // Row two clears rows one and three to six, marks its only image and sends position +
            // 1, style 1.
            hsv_style2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    adapter1.setSelectPos(-1);
                    adapter1.notifyDataSetChanged();
                    adapter2.setSelectPos(0);
                    adapter2.notifyDataSetChanged();
                    adapter3.setSelectPos(-1);
                    adapter3.notifyDataSetChanged();
                    adapter4.setSelectPos(-1);
                    adapter4.notifyDataSetChanged();
                    adapter5.setSelectPos(-1);
                    adapter5.notifyDataSetChanged();
                    adapter6.setSelectPos(-1);
                    adapter6.notifyDataSetChanged();
                    setUiStyle(position + 1);
                }
            });
            // Row three sends position + 2, style 2, in both layouts.
            hsv_style3.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    adapter1.setSelectPos(-1);
                    adapter1.notifyDataSetChanged();
                    adapter2.setSelectPos(-1);
                    adapter2.notifyDataSetChanged();
                    adapter3.setSelectPos(0);
                    adapter3.notifyDataSetChanged();
                    adapter4.setSelectPos(-1);
                    adapter4.notifyDataSetChanged();
                    adapter5.setSelectPos(-1);
                    adapter5.notifyDataSetChanged();
                    adapter6.setSelectPos(-1);
                    adapter6.notifyDataSetChanged();
                    setUiStyle(position + 2);
                }
            });
            // Row four sends position + 3, style 3, in both layouts.
            hsv_style4.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    adapter1.setSelectPos(-1);
                    adapter1.notifyDataSetChanged();
                    adapter2.setSelectPos(-1);
                    adapter2.notifyDataSetChanged();
                    adapter3.setSelectPos(-1);
                    adapter3.notifyDataSetChanged();
                    adapter4.setSelectPos(0);
                    adapter4.notifyDataSetChanged();
                    adapter5.setSelectPos(-1);
                    adapter5.notifyDataSetChanged();
                    adapter6.setSelectPos(-1);
                    adapter6.notifyDataSetChanged();
                    setUiStyle(position + 3);
                }
            });
            // v16 is assigned after its declaration, so it is not effectively final, and an
            // anonymous class cannot capture it. This final copy carries the same value into the
            // two listeners below.
            final boolean finalV16 = v16;
            // Row five adds 5 with the flag and 4 without, matching the numbers the initial mark
            // uses. Tapping its only image therefore sends 5 on a V16 and 4 otherwise.
            hsv_style5.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    adapter1.setSelectPos(-1);
                    adapter1.notifyDataSetChanged();
                    adapter2.setSelectPos(-1);
                    adapter2.notifyDataSetChanged();
                    adapter3.setSelectPos(-1);
                    adapter3.notifyDataSetChanged();
                    adapter4.setSelectPos(-1);
                    adapter4.notifyDataSetChanged();
                    adapter5.setSelectPos(0);
                    adapter5.notifyDataSetChanged();
                    adapter6.setSelectPos(-1);
                    adapter6.notifyDataSetChanged();
                    if (finalV16) {
                        setUiStyle(position + 5);
                    } else {
                        setUiStyle(position + 4);
                    }
                }
            });
            // Row six follows the same shift: it sends 6 on a V16 and 5 otherwise, one above row
            // five in either layout.
            hsv_style6.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    adapter1.setSelectPos(-1);
                    adapter1.notifyDataSetChanged();
                    adapter2.setSelectPos(-1);
                    adapter2.notifyDataSetChanged();
                    adapter3.setSelectPos(-1);
                    adapter3.notifyDataSetChanged();
                    adapter4.setSelectPos(-1);
                    adapter4.notifyDataSetChanged();
                    adapter5.setSelectPos(-1);
                    adapter5.notifyDataSetChanged();
                    adapter6.setSelectPos(0);
                    adapter6.notifyDataSetChanged();
                    if (finalV16) {
                        setUiStyle(position + 6);
                    } else {
                        setUiStyle(position + 5);
                    }
                }
            });
        } else if (deviceType == 10) {
            // Type 10 uses the first three single-image rows of the type 9 set for styles 0 to 2
            // and hides rows four to ten. It does not look at the name.
            rl_style1.setVisibility(View.VISIBLE);
            rl_style2.setVisibility(View.VISIBLE);
            rl_style3.setVisibility(View.VISIBLE);
            rl_style4.setVisibility(View.GONE);
            rl_style5.setVisibility(View.GONE);
            rl_style6.setVisibility(View.GONE);
            rl_style7.setVisibility(View.GONE);
            rl_style8.setVisibility(View.GONE);
            rl_style9.setVisibility(View.GONE);
            rl_style10.setVisibility(View.GONE);
            List<Integer> list1 = new ArrayList<>();
            list1.add(R.drawable.ui_v16_1);
            adapter1 = new UiStyleAdapter(this, list1);
            hsv_style1.setAdapter(adapter1);
            List<Integer> list2 = new ArrayList<>();
            list2.add(R.drawable.ui_v16_2);
            adapter2 = new UiStyleAdapter(this, list2);
            hsv_style2.setAdapter(adapter2);
            List<Integer> list3 = new ArrayList<>();
            list3.add(R.drawable.ui_v16_3);
            adapter3 = new UiStyleAdapter(this, list3);
            hsv_style3.setAdapter(adapter3);
            // Styles 0, 1 and 2 mark the first image of rows one, two and three; other values mark
            // nothing.
            if (style == 0) {
                adapter1.setSelectPos(0);
                adapter1.notifyDataSetChanged();
            } else if (style == 1) {
                adapter2.setSelectPos(0);
                adapter2.notifyDataSetChanged();
            } else if (style == 2) {
                adapter3.setSelectPos(0);
                adapter3.notifyDataSetChanged();
            }
            // Row one marks position 0 directly, which is the only position, then sends style 0.
            hsv_style1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    adapter1.setSelectPos(0);
                    adapter1.notifyDataSetChanged();
                    adapter2.setSelectPos(-1);
                    adapter2.notifyDataSetChanged();
                    adapter3.setSelectPos(-1);
                    adapter3.notifyDataSetChanged();
                    setUiStyle(position);
                }
            });
            // Row two clears rows one and three and sends position + 1.
            hsv_style2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    adapter1.setSelectPos(-1);
                    adapter1.notifyDataSetChanged();
                    adapter2.setSelectPos(0);
                    adapter2.notifyDataSetChanged();
                    adapter3.setSelectPos(-1);
                    adapter3.notifyDataSetChanged();
                    setUiStyle(position + 1);
                }
            });
            // Row three clears rows one and two and sends position + 2.
            hsv_style3.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    adapter1.setSelectPos(-1);
                    adapter1.notifyDataSetChanged();
                    adapter2.setSelectPos(-1);
                    adapter2.notifyDataSetChanged();
                    adapter3.setSelectPos(0);
                    adapter3.notifyDataSetChanged();
                    setUiStyle(position + 2);
                }
            });
        } else if (deviceType == 12) {
            // Type 12: four single-image rows for styles 0 to 3, with rows five to ten hidden. The
            // drawables appear in name order 2, 3, 4, 1, so the image named 1 sits in row four and
            // sends style 3.
            rl_style1.setVisibility(View.VISIBLE);
            rl_style2.setVisibility(View.VISIBLE);
            rl_style3.setVisibility(View.VISIBLE);
            rl_style4.setVisibility(View.VISIBLE);
            rl_style5.setVisibility(View.GONE);
            rl_style6.setVisibility(View.GONE);
            rl_style7.setVisibility(View.GONE);
            rl_style8.setVisibility(View.GONE);
            rl_style9.setVisibility(View.GONE);
            rl_style10.setVisibility(View.GONE);
            List<Integer> list1 = new ArrayList<>();
            list1.add(R.drawable.ui_v19_2);
            adapter1 = new UiStyleAdapter(this, list1);
            hsv_style1.setAdapter(adapter1);
            List<Integer> list2 = new ArrayList<>();
            list2.add(R.drawable.ui_v19_3);
            adapter2 = new UiStyleAdapter(this, list2);
            hsv_style2.setAdapter(adapter2);
            List<Integer> list3 = new ArrayList<>();
            list3.add(R.drawable.ui_v19_4);
            adapter3 = new UiStyleAdapter(this, list3);
            hsv_style3.setAdapter(adapter3);
            List<Integer> list4 = new ArrayList<>();
            list4.add(R.drawable.ui_v19_1);
            adapter4 = new UiStyleAdapter(this, list4);
            hsv_style4.setAdapter(adapter4);
            // Equality tests from 0 to 3, each marking position 0 of one row; other values leave
            // all four clear.
            if (style == 0) {
                adapter1.setSelectPos(0);
                adapter1.notifyDataSetChanged();
            } else if (style == 1) {
                adapter2.setSelectPos(0);
                adapter2.notifyDataSetChanged();
            } else if (style == 2) {
                adapter3.setSelectPos(0);
                adapter3.notifyDataSetChanged();
            } else if (style == 3) {
                adapter4.setSelectPos(0);
                adapter4.notifyDataSetChanged();
            }
            // Row one marks index 0 and clears rows two to four, then sends the position, which is
            // 0.
            hsv_style1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    adapter1.setSelectPos(0);
                    adapter1.notifyDataSetChanged();
                    adapter2.setSelectPos(-1);
                    adapter2.notifyDataSetChanged();
                    adapter3.setSelectPos(-1);
                    adapter3.notifyDataSetChanged();
                    adapter4.setSelectPos(-1);
                    adapter4.notifyDataSetChanged();
                    setUiStyle(position);
                }
            });
            // Row two sends position + 1, style 1.
            hsv_style2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    adapter1.setSelectPos(-1);
                    adapter1.notifyDataSetChanged();
                    adapter2.setSelectPos(0);
                    adapter2.notifyDataSetChanged();
                    adapter3.setSelectPos(-1);
                    adapter3.notifyDataSetChanged();
                    adapter4.setSelectPos(-1);
                    adapter4.notifyDataSetChanged();
                    setUiStyle(position + 1);
                }
            });
            // Row three sends position + 2, style 2.
            hsv_style3.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    adapter1.setSelectPos(-1);
                    adapter1.notifyDataSetChanged();
                    adapter2.setSelectPos(-1);
                    adapter2.notifyDataSetChanged();
                    adapter3.setSelectPos(0);
                    adapter3.notifyDataSetChanged();
                    adapter4.setSelectPos(-1);
                    adapter4.notifyDataSetChanged();
                    setUiStyle(position + 2);
                }
            });
            // Row four sends position + 3, style 3, for the image named 1.
            hsv_style4.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    adapter1.setSelectPos(-1);
                    adapter1.notifyDataSetChanged();
                    adapter2.setSelectPos(-1);
                    adapter2.notifyDataSetChanged();
                    adapter3.setSelectPos(-1);
                    adapter3.notifyDataSetChanged();
                    adapter4.setSelectPos(0);
                    adapter4.notifyDataSetChanged();
                    setUiStyle(position + 3);
                }
            });
        } else if (deviceType == 13) {
            // Type 13: four single-image rows for styles 0 to 3, with rows five to ten hidden. The
            // drawables appear in name order 1, 3, 2, 4, and type 21 further down shows the same
            // four images in another order.
            rl_style1.setVisibility(View.VISIBLE);
            rl_style2.setVisibility(View.VISIBLE);
            rl_style3.setVisibility(View.VISIBLE);
            rl_style4.setVisibility(View.VISIBLE);
            rl_style5.setVisibility(View.GONE);
            rl_style6.setVisibility(View.GONE);
            rl_style7.setVisibility(View.GONE);
            rl_style8.setVisibility(View.GONE);
            rl_style9.setVisibility(View.GONE);
            rl_style10.setVisibility(View.GONE);
            List<Integer> list1 = new ArrayList<>();
            list1.add(R.drawable.ui_v100_1);
            adapter1 = new UiStyleAdapter(this, list1);
            hsv_style1.setAdapter(adapter1);
            List<Integer> list2 = new ArrayList<>();
            list2.add(R.drawable.ui_v100_3);
            adapter2 = new UiStyleAdapter(this, list2);
            hsv_style2.setAdapter(adapter2);
            List<Integer> list3 = new ArrayList<>();
            list3.add(R.drawable.ui_v100_2);
            adapter3 = new UiStyleAdapter(this, list3);
            hsv_style3.setAdapter(adapter3);
            List<Integer> list4 = new ArrayList<>();
            list4.add(R.drawable.ui_v100_4);
            adapter4 = new UiStyleAdapter(this, list4);
            hsv_style4.setAdapter(adapter4);
            // Only styles 0 to 3 place a mark, each at position 0 of the matching row.
            if (style == 0) {
                adapter1.setSelectPos(0);
                adapter1.notifyDataSetChanged();
            } else if (style == 1) {
                adapter2.setSelectPos(0);
                adapter2.notifyDataSetChanged();
            } else if (style == 2) {
                adapter3.setSelectPos(0);
                adapter3.notifyDataSetChanged();
            } else if (style == 3) {
                adapter4.setSelectPos(0);
                adapter4.notifyDataSetChanged();
            }
            // Row one clears the other three built rows and sends style 0.
            hsv_style1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    adapter1.setSelectPos(position);
                    adapter1.notifyDataSetChanged();
                    adapter2.setSelectPos(-1);
                    adapter2.notifyDataSetChanged();
                    adapter3.setSelectPos(-1);
                    adapter3.notifyDataSetChanged();
                    adapter4.setSelectPos(-1);
                    adapter4.notifyDataSetChanged();
                    setUiStyle(position);
                }
            });
            // Row two adds 1 and sends style 1.
            hsv_style2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    adapter1.setSelectPos(-1);
                    adapter1.notifyDataSetChanged();
                    adapter2.setSelectPos(position);
                    adapter2.notifyDataSetChanged();
                    adapter3.setSelectPos(-1);
                    adapter3.notifyDataSetChanged();
                    adapter4.setSelectPos(-1);
                    adapter4.notifyDataSetChanged();
                    setUiStyle(position + 1);
                }
            });
            // Row three adds 2 and sends style 2.
            hsv_style3.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    adapter1.setSelectPos(-1);
                    adapter1.notifyDataSetChanged();
                    adapter2.setSelectPos(-1);
                    adapter2.notifyDataSetChanged();
                    adapter3.setSelectPos(position);
                    adapter3.notifyDataSetChanged();
                    adapter4.setSelectPos(-1);
                    adapter4.notifyDataSetChanged();
                    setUiStyle(position + 2);
                }
            });
            // Row four adds 3 and sends style 3.
            hsv_style4.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    adapter1.setSelectPos(-1);
                    adapter1.notifyDataSetChanged();
                    adapter2.setSelectPos(-1);
                    adapter2.notifyDataSetChanged();
                    adapter3.setSelectPos(-1);
                    adapter3.notifyDataSetChanged();
                    adapter4.setSelectPos(position);
                    adapter4.notifyDataSetChanged();
                    setUiStyle(position + 3);
                }
            });
        } else if (deviceType == 14) {
            // Type 14 uses the seven drawables of type 4 with the single image named 6 moved to
            // the front. Rows hold 1, 2, 3 and 1 images, so styles run 0 to 6 at offsets 0, 1, 3
            // and 6, and rows five to ten are hidden.
            rl_style1.setVisibility(View.VISIBLE);
            rl_style2.setVisibility(View.VISIBLE);
            rl_style3.setVisibility(View.VISIBLE);
            rl_style4.setVisibility(View.VISIBLE);
            rl_style5.setVisibility(View.GONE);
            rl_style6.setVisibility(View.GONE);
            rl_style7.setVisibility(View.GONE);
            rl_style8.setVisibility(View.GONE);
            rl_style9.setVisibility(View.GONE);
            rl_style10.setVisibility(View.GONE);
            List<Integer> list1 = new ArrayList<>();
            list1.add(R.drawable.ui_v08s_6);
            adapter1 = new UiStyleAdapter(this, list1);
            hsv_style1.setAdapter(adapter1);
            List<Integer> list2 = new ArrayList<>();
            list2.add(R.drawable.ui_v08s_1);
            list2.add(R.drawable.ui_v08s_2);
            adapter2 = new UiStyleAdapter(this, list2);
            hsv_style2.setAdapter(adapter2);
            List<Integer> list3 = new ArrayList<>();
            list3.add(R.drawable.ui_v08s_3);
            list3.add(R.drawable.ui_v08s_4);
            list3.add(R.drawable.ui_v08s_5);
            adapter3 = new UiStyleAdapter(this, list3);
            hsv_style3.setAdapter(adapter3);
            List<Integer> list4 = new ArrayList<>();
            list4.add(R.drawable.ui_v08s_7);
            adapter4 = new UiStyleAdapter(this, list4);
            hsv_style4.setAdapter(adapter4);
            // Style 0 marks row one at 0. Style 2 passes style <= 2 and marks 2 - 1 = 1 in row
            // two. Style 4 passes style <= 5 and marks 4 - 3 = 1 in row three. Style 6 marks 6 - 6
            // = 0 in row four. A negative style or one above 6 passes no test and marks nothing.
            if (style == 0) {
                adapter1.setSelectPos(style);
                adapter1.notifyDataSetChanged();
            } else if (style <= 2) {
                adapter2.setSelectPos(style - 1);
                adapter2.notifyDataSetChanged();
            } else if (style <= 5) {
                adapter3.setSelectPos(style - 3);
                adapter3.notifyDataSetChanged();
            } else if (style <= 6) {
                adapter4.setSelectPos(style - 6);
                adapter4.notifyDataSetChanged();
            }
            // Row one has one image and offset 0, so it sends style 0.
            hsv_style1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    adapter1.setSelectPos(position);
                    adapter1.notifyDataSetChanged();
                    adapter2.setSelectPos(-1);
                    adapter2.notifyDataSetChanged();
                    adapter3.setSelectPos(-1);
                    adapter3.notifyDataSetChanged();
                    adapter4.setSelectPos(-1);
                    adapter4.notifyDataSetChanged();
                    setUiStyle(position);
                }
            });
            // Row two sends position + 1, so its two images send 1 and 2.
            hsv_style2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    adapter1.setSelectPos(-1);
                    adapter1.notifyDataSetChanged();
                    adapter2.setSelectPos(position);
                    adapter2.notifyDataSetChanged();
                    adapter3.setSelectPos(-1);
                    adapter3.notifyDataSetChanged();
                    adapter4.setSelectPos(-1);
                    adapter4.notifyDataSetChanged();
                    setUiStyle(position + 1);
                }
            });
            // Row three sends position + 3, so its three images send 3, 4 and 5. For example, the
            // last image sends 2 + 3 = 5.
            hsv_style3.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    adapter1.setSelectPos(-1);
                    adapter1.notifyDataSetChanged();
                    adapter2.setSelectPos(-1);
                    adapter2.notifyDataSetChanged();
                    adapter3.setSelectPos(position);
                    adapter3.notifyDataSetChanged();
                    adapter4.setSelectPos(-1);
                    adapter4.notifyDataSetChanged();
                    setUiStyle(position + 3);
                }
            });
            // Row four sends position + 6, after the six images of rows one to three.
            hsv_style4.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    adapter1.setSelectPos(-1);
                    adapter1.notifyDataSetChanged();
                    adapter2.setSelectPos(-1);
                    adapter2.notifyDataSetChanged();
                    adapter3.setSelectPos(-1);
                    adapter3.notifyDataSetChanged();
                    adapter4.setSelectPos(position);
                    adapter4.notifyDataSetChanged();
                    setUiStyle(position + 6);
                }
            });
        } else if (deviceType == 16) {
            // Type 16: three single-image rows for styles 0 to 2, with rows four to ten hidden and
            // the extra constructor value 1.
            rl_style1.setVisibility(View.VISIBLE);
            rl_style2.setVisibility(View.VISIBLE);
            rl_style3.setVisibility(View.VISIBLE);
            rl_style4.setVisibility(View.GONE);
            rl_style5.setVisibility(View.GONE);
            rl_style6.setVisibility(View.GONE);
            rl_style7.setVisibility(View.GONE);
            rl_style8.setVisibility(View.GONE);
            rl_style9.setVisibility(View.GONE);
            rl_style10.setVisibility(View.GONE);
            List<Integer> list1 = new ArrayList<>();
            list1.add(R.drawable.ui_gt1_1);
            adapter1 = new UiStyleAdapter(this, list1, 1);
            hsv_style1.setAdapter(adapter1);
            List<Integer> list2 = new ArrayList<>();
            list2.add(R.drawable.ui_gt1_2);
            adapter2 = new UiStyleAdapter(this, list2, 1);
            hsv_style2.setAdapter(adapter2);
            List<Integer> list3 = new ArrayList<>();
            list3.add(R.drawable.ui_gt1_3);
            adapter3 = new UiStyleAdapter(this, list3, 1);
            hsv_style3.setAdapter(adapter3);
            // Each test pins one exact value, so style minus that value is always 0. The mark
            // lands at position 0, as in the other single-image branches.
            if (style == 0) {
                adapter1.setSelectPos(style);
                adapter1.notifyDataSetChanged();
            } else if (style == 1) {
                adapter2.setSelectPos(style - 1);
                adapter2.notifyDataSetChanged();
            } else if (style == 2) {
                adapter3.setSelectPos(style - 2);
                adapter3.notifyDataSetChanged();
            }
            // Row one clears rows two and three and sends the tapped position, 0.
            hsv_style1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    adapter1.setSelectPos(position);
                    adapter1.notifyDataSetChanged();
                    adapter2.setSelectPos(-1);
                    adapter2.notifyDataSetChanged();
                    adapter3.setSelectPos(-1);
                    adapter3.notifyDataSetChanged();
                    setUiStyle(position);
                }
            });
            // Row two sends position + 1, style 1.
            hsv_style2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    adapter1.setSelectPos(-1);
                    adapter1.notifyDataSetChanged();
                    adapter2.setSelectPos(position);
                    adapter2.notifyDataSetChanged();
                    adapter3.setSelectPos(-1);
                    adapter3.notifyDataSetChanged();
                    setUiStyle(position + 1);
                }
            });
            // Row three sends position + 2, style 2.
            hsv_style3.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    adapter1.setSelectPos(-1);
                    adapter1.notifyDataSetChanged();
                    adapter2.setSelectPos(-1);
                    adapter2.notifyDataSetChanged();
                    adapter3.setSelectPos(position);
                    adapter3.notifyDataSetChanged();
                    setUiStyle(position + 2);
                }
            });
        } else if (deviceType == 18) {
            // Type 18: three single-image rows for styles 0 to 2, with the extra value 1, and rows
            // four to ten hidden.
            rl_style1.setVisibility(View.VISIBLE);
            rl_style2.setVisibility(View.VISIBLE);
            rl_style3.setVisibility(View.VISIBLE);
            rl_style4.setVisibility(View.GONE);
            rl_style5.setVisibility(View.GONE);
            rl_style6.setVisibility(View.GONE);
            rl_style7.setVisibility(View.GONE);
            rl_style8.setVisibility(View.GONE);
            rl_style9.setVisibility(View.GONE);
            rl_style10.setVisibility(View.GONE);
            List<Integer> list1 = new ArrayList<>();
            list1.add(R.drawable.ui_v15c_1);
            adapter1 = new UiStyleAdapter(this, list1, 1);
            hsv_style1.setAdapter(adapter1);
            List<Integer> list2 = new ArrayList<>();
            list2.add(R.drawable.ui_v15c_2);
            adapter2 = new UiStyleAdapter(this, list2, 1);
            hsv_style2.setAdapter(adapter2);
            List<Integer> list3 = new ArrayList<>();
            list3.add(R.drawable.ui_v15c_3);
            adapter3 = new UiStyleAdapter(this, list3, 1);
            hsv_style3.setAdapter(adapter3);
            // As in type 16, style minus the pinned value is always 0, so style 1 marks position 0
            // of row two.
            if (style == 0) {
                adapter1.setSelectPos(style);
                adapter1.notifyDataSetChanged();
            } else if (style == 1) {
                adapter2.setSelectPos(style - 1);
                adapter2.notifyDataSetChanged();
            } else if (style == 2) {
                adapter3.setSelectPos(style - 2);
                adapter3.notifyDataSetChanged();
            }
            // Row one clears rows two and three, marks its image and sends style 0.
            hsv_style1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    adapter1.setSelectPos(position);
                    adapter1.notifyDataSetChanged();
                    adapter2.setSelectPos(-1);
                    adapter2.notifyDataSetChanged();
                    adapter3.setSelectPos(-1);
                    adapter3.notifyDataSetChanged();
                    setUiStyle(position);
                }
            });
            // Row two sends position + 1, style 1.
            hsv_style2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    adapter1.setSelectPos(-1);
                    adapter1.notifyDataSetChanged();
                    adapter2.setSelectPos(position);
                    adapter2.notifyDataSetChanged();
                    adapter3.setSelectPos(-1);
                    adapter3.notifyDataSetChanged();
                    setUiStyle(position + 1);
                }
            });
            // Row three sends position + 2, style 2.
            hsv_style3.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    adapter1.setSelectPos(-1);
                    adapter1.notifyDataSetChanged();
                    adapter2.setSelectPos(-1);
                    adapter2.notifyDataSetChanged();
                    adapter3.setSelectPos(position);
                    adapter3.notifyDataSetChanged();
                    setUiStyle(position + 2);
                }
            });
        } else if (deviceType == 19) {
            // Type 19 shows all ten rows, each with one image, for styles 0 to 9. All ten adapters
            // are built with the two-argument constructor.
            rl_style1.setVisibility(View.VISIBLE);
            rl_style2.setVisibility(View.VISIBLE);
            rl_style3.setVisibility(View.VISIBLE);
            rl_style4.setVisibility(View.VISIBLE);
            rl_style5.setVisibility(View.VISIBLE);
            rl_style6.setVisibility(View.VISIBLE);
            rl_style7.setVisibility(View.VISIBLE);
            rl_style8.setVisibility(View.VISIBLE);
            rl_style9.setVisibility(View.VISIBLE);
            rl_style10.setVisibility(View.VISIBLE);
            // All ten lists are filled first and the adapters built afterwards. Each adapter
            // receives only its own list, so this order gives the same result as building each row
            // in turn.
            List<Integer> list1 = new ArrayList<>();
            list1.add(R.drawable.ui_v08pro_4);
            List<Integer> list2 = new ArrayList<>();
            list2.add(R.drawable.ui_v08pro_2);
            List<Integer> list3 = new ArrayList<>();
            list3.add(R.drawable.ui_v08pro_3);
            List<Integer> list4 = new ArrayList<>();
            list4.add(R.drawable.ui_v08pro_1);
            List<Integer> list5 = new ArrayList<>();
            list5.add(R.drawable.ui_v08pro_5);
            List<Integer> list6 = new ArrayList<>();
            list6.add(R.drawable.ui_v08pro_6);
            List<Integer> list7 = new ArrayList<>();
            list7.add(R.drawable.ui_v16_1);
            List<Integer> list8 = new ArrayList<>();
            list8.add(R.drawable.ui_v16_7);
            List<Integer> list9 = new ArrayList<>();
            list9.add(R.drawable.ui_v10_5);
            List<Integer> list10 = new ArrayList<>();
            list10.add(R.drawable.ui_v16_4);
            adapter1 = new UiStyleAdapter(this, list1);
            hsv_style1.setAdapter(adapter1);
            adapter2 = new UiStyleAdapter(this, list2);
            hsv_style2.setAdapter(adapter2);
            adapter3 = new UiStyleAdapter(this, list3);
            hsv_style3.setAdapter(adapter3);
            adapter4 = new UiStyleAdapter(this, list4);
            hsv_style4.setAdapter(adapter4);
            adapter5 = new UiStyleAdapter(this, list5);
            hsv_style5.setAdapter(adapter5);
            adapter6 = new UiStyleAdapter(this, list6);
            hsv_style6.setAdapter(adapter6);
            adapter7 = new UiStyleAdapter(this, list7);
            hsv_style7.setAdapter(adapter7);
            adapter8 = new UiStyleAdapter(this, list8);
            hsv_style8.setAdapter(adapter8);
            adapter9 = new UiStyleAdapter(this, list9);
            hsv_style9.setAdapter(adapter9);
            adapter10 = new UiStyleAdapter(this, list10);
            hsv_style10.setAdapter(adapter10);
            // A chain of strict upper bounds. Style 7 fails every test up to style < 8 and marks
            // row eight. A negative style passes the first test and marks row one. Style 10 or
            // above passes none and leaves all ten rows clear.
            if (style < 1) {
                adapter1.setSelectPos(0);
                adapter1.notifyDataSetChanged();
            } else if (style < 2) {
                adapter2.setSelectPos(0);
                adapter2.notifyDataSetChanged();
            } else if (style < 3) {
                adapter3.setSelectPos(0);
                adapter3.notifyDataSetChanged();
            } else if (style < 4) {
                adapter4.setSelectPos(0);
                adapter4.notifyDataSetChanged();
            } else if (style < 5) {
                adapter5.setSelectPos(0);
                adapter5.notifyDataSetChanged();
            } else if (style < 6) {
                adapter6.setSelectPos(0);
                adapter6.notifyDataSetChanged();
            } else if (style < 7) {
                adapter7.setSelectPos(0);
                adapter7.notifyDataSetChanged();
            } else if (style < 8) {
                adapter8.setSelectPos(0);
                adapter8.notifyDataSetChanged();
            } else if (style < 9) {
                adapter9.setSelectPos(0);
                adapter9.notifyDataSetChanged();
            } else if (style < 10) {
                adapter10.setSelectPos(0);
                adapter10.notifyDataSetChanged();
            }
            // All ten adapters exist in this branch, so each listener clears the nine rows it did
            // not tap. Row one then sends its position, 0.
            hsv_style1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    adapter1.setSelectPos(position);
                    adapter1.notifyDataSetChanged();
                    adapter2.setSelectPos(-1);
                    adapter2.notifyDataSetChanged();
                    adapter3.setSelectPos(-1);
                    adapter3.notifyDataSetChanged();
                    adapter4.setSelectPos(-1);
                    adapter4.notifyDataSetChanged();
                    adapter5.setSelectPos(-1);
                    adapter5.notifyDataSetChanged();
                    adapter6.setSelectPos(-1);
                    adapter6.notifyDataSetChanged();
                    adapter7.setSelectPos(-1);
                    adapter7.notifyDataSetChanged();
                    adapter8.setSelectPos(-1);
                    adapter8.notifyDataSetChanged();
                    adapter9.setSelectPos(-1);
                    adapter9.notifyDataSetChanged();
                    adapter10.setSelectPos(-1);
                    adapter10.notifyDataSetChanged();
                    setUiStyle(position);
                }
            });
            // Row two clears the other nine rows and sends position + 1.
            hsv_style2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    adapter1.setSelectPos(-1);
                    adapter1.notifyDataSetChanged();
                    adapter2.setSelectPos(position);
                    adapter2.notifyDataSetChanged();
                    adapter3.setSelectPos(-1);
                    adapter3.notifyDataSetChanged();
                    adapter4.setSelectPos(-1);
                    adapter4.notifyDataSetChanged();
                    adapter5.setSelectPos(-1);
                    adapter5.notifyDataSetChanged();
                    adapter6.setSelectPos(-1);
                    adapter6.notifyDataSetChanged();
                    adapter7.setSelectPos(-1);
                    adapter7.notifyDataSetChanged();
                    adapter8.setSelectPos(-1);
                    adapter8.notifyDataSetChanged();
                    adapter9.setSelectPos(-1);
                    adapter9.notifyDataSetChanged();
                    adapter10.setSelectPos(-1);
                    adapter10.notifyDataSetChanged();
                    setUiStyle(position + 1);
                }
            });
            // Row three sends position + 2, style 2.
            hsv_style3.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    adapter1.setSelectPos(-1);
                    adapter1.notifyDataSetChanged();
                    adapter2.setSelectPos(-1);
                    adapter2.notifyDataSetChanged();
                    adapter3.setSelectPos(position);
                    adapter3.notifyDataSetChanged();
                    adapter4.setSelectPos(-1);
                    adapter4.notifyDataSetChanged();
                    adapter5.setSelectPos(-1);
                    adapter5.notifyDataSetChanged();
                    adapter6.setSelectPos(-1);
                    adapter6.notifyDataSetChanged();
                    adapter7.setSelectPos(-1);
                    adapter7.notifyDataSetChanged();
                    adapter8.setSelectPos(-1);
                    adapter8.notifyDataSetChanged();
                    adapter9.setSelectPos(-1);
                    adapter9.notifyDataSetChanged();
                    adapter10.setSelectPos(-1);
                    adapter10.notifyDataSetChanged();
                    setUiStyle(position + 2);
                }
            });
            // Row four sends position + 3, style 3.
            hsv_style4.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    adapter1.setSelectPos(-1);
                    adapter1.notifyDataSetChanged();
                    adapter2.setSelectPos(-1);
                    adapter2.notifyDataSetChanged();
                    adapter3.setSelectPos(-1);
                    adapter3.notifyDataSetChanged();
                    adapter4.setSelectPos(position);
                    adapter4.notifyDataSetChanged();
                    adapter5.setSelectPos(-1);
                    adapter5.notifyDataSetChanged();
                    adapter6.setSelectPos(-1);
                    adapter6.notifyDataSetChanged();
                    adapter7.setSelectPos(-1);
                    adapter7.notifyDataSetChanged();
                    adapter8.setSelectPos(-1);
                    adapter8.notifyDataSetChanged();
                    adapter9.setSelectPos(-1);
                    adapter9.notifyDataSetChanged();
                    adapter10.setSelectPos(-1);
                    adapter10.notifyDataSetChanged();
                    setUiStyle(position + 3);
                }
            });
            // Row five sends position + 4, style 4.
            hsv_style5.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    adapter1.setSelectPos(-1);
                    adapter1.notifyDataSetChanged();
                    adapter2.setSelectPos(-1);
                    adapter2.notifyDataSetChanged();
                    adapter3.setSelectPos(-1);
                    adapter3.notifyDataSetChanged();
                    adapter4.setSelectPos(-1);
                    adapter4.notifyDataSetChanged();
                    adapter5.setSelectPos(position);
                    adapter5.notifyDataSetChanged();
                    adapter6.setSelectPos(-1);
                    adapter6.notifyDataSetChanged();
                    adapter7.setSelectPos(-1);
                    adapter7.notifyDataSetChanged();
                    adapter8.setSelectPos(-1);
                    adapter8.notifyDataSetChanged();
                    adapter9.setSelectPos(-1);
                    adapter9.notifyDataSetChanged();
                    adapter10.setSelectPos(-1);
                    adapter10.notifyDataSetChanged();
                    setUiStyle(position + 4);
                }
            });
            // Row six sends position + 5, style 5.
            hsv_style6.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    adapter1.setSelectPos(-1);
                    adapter1.notifyDataSetChanged();
                    adapter2.setSelectPos(-1);
                    adapter2.notifyDataSetChanged();
                    adapter3.setSelectPos(-1);
                    adapter3.notifyDataSetChanged();
                    adapter4.setSelectPos(-1);
                    adapter4.notifyDataSetChanged();
                    adapter5.setSelectPos(-1);
                    adapter5.notifyDataSetChanged();
                    adapter6.setSelectPos(position);
                    adapter6.notifyDataSetChanged();
                    adapter7.setSelectPos(-1);
                    adapter7.notifyDataSetChanged();
                    adapter8.setSelectPos(-1);
                    adapter8.notifyDataSetChanged();
                    adapter9.setSelectPos(-1);
                    adapter9.notifyDataSetChanged();
                    adapter10.setSelectPos(-1);
                    adapter10.notifyDataSetChanged();
                    setUiStyle(position + 5);
                }
            });
            // Row seven sends position + 6, style 6.
            hsv_style7.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    adapter1.setSelectPos(-1);
                    adapter1.notifyDataSetChanged();
                    adapter2.setSelectPos(-1);
                    adapter2.notifyDataSetChanged();
                    adapter3.setSelectPos(-1);
                    adapter3.notifyDataSetChanged();
                    adapter4.setSelectPos(-1);
                    adapter4.notifyDataSetChanged();
                    adapter5.setSelectPos(-1);
                    adapter5.notifyDataSetChanged();
                    adapter6.setSelectPos(-1);
                    adapter6.notifyDataSetChanged();
                    adapter7.setSelectPos(position);
                    adapter7.notifyDataSetChanged();
                    adapter8.setSelectPos(-1);
                    adapter8.notifyDataSetChanged();
                    adapter9.setSelectPos(-1);
                    adapter9.notifyDataSetChanged();
                    adapter10.setSelectPos(-1);
                    adapter10.notifyDataSetChanged();
                    setUiStyle(position + 6);
                }
            });
            // Row eight sends position + 7, style 7.
            hsv_style8.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    adapter1.setSelectPos(-1);
                    adapter1.notifyDataSetChanged();
                    adapter2.setSelectPos(-1);
                    adapter2.notifyDataSetChanged();
                    adapter3.setSelectPos(-1);
                    adapter3.notifyDataSetChanged();
                    adapter4.setSelectPos(-1);
                    adapter4.notifyDataSetChanged();
                    adapter5.setSelectPos(-1);
                    adapter5.notifyDataSetChanged();
                    adapter6.setSelectPos(-1);
                    adapter6.notifyDataSetChanged();
                    adapter7.setSelectPos(-1);
                    adapter7.notifyDataSetChanged();
                    adapter8.setSelectPos(position);
                    adapter8.notifyDataSetChanged();
                    adapter9.setSelectPos(-1);
                    adapter9.notifyDataSetChanged();
                    adapter10.setSelectPos(-1);
                    adapter10.notifyDataSetChanged();
                    setUiStyle(position + 7);
                }
            });
            // Row nine sends position + 8, style 8.
            hsv_style9.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    adapter1.setSelectPos(-1);
                    adapter1.notifyDataSetChanged();
                    adapter2.setSelectPos(-1);
                    adapter2.notifyDataSetChanged();
                    adapter3.setSelectPos(-1);
                    adapter3.notifyDataSetChanged();
                    adapter4.setSelectPos(-1);
                    adapter4.notifyDataSetChanged();
                    adapter5.setSelectPos(-1);
                    adapter5.notifyDataSetChanged();
                    adapter6.setSelectPos(-1);
                    adapter6.notifyDataSetChanged();
                    adapter7.setSelectPos(-1);
                    adapter7.notifyDataSetChanged();
                    adapter8.setSelectPos(-1);
                    adapter8.notifyDataSetChanged();
                    adapter9.setSelectPos(position);
                    adapter9.notifyDataSetChanged();
                    adapter10.setSelectPos(-1);
                    adapter10.notifyDataSetChanged();
                    setUiStyle(position + 8);
                }
            });
            // Row ten's offset is 9, the nine single-image rows above it, so its image sends style
            // 9, the highest any branch sends.
            hsv_style10.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    adapter1.setSelectPos(-1);
                    adapter1.notifyDataSetChanged();
                    adapter2.setSelectPos(-1);
                    adapter2.notifyDataSetChanged();
                    adapter3.setSelectPos(-1);
                    adapter3.notifyDataSetChanged();
                    adapter4.setSelectPos(-1);
                    adapter4.notifyDataSetChanged();
                    adapter5.setSelectPos(-1);
                    adapter5.notifyDataSetChanged();
                    adapter6.setSelectPos(-1);
                    adapter6.notifyDataSetChanged();
                    adapter7.setSelectPos(-1);
                    adapter7.notifyDataSetChanged();
                    adapter8.setSelectPos(-1);
                    adapter8.notifyDataSetChanged();
                    adapter9.setSelectPos(-1);
                    adapter9.notifyDataSetChanged();
                    adapter10.setSelectPos(position);
                    adapter10.notifyDataSetChanged();
                    setUiStyle(position + 9);
                }
            });
        } else if (deviceType == 22) {
            // Type 22 uses the same ten drawables as type 19, but the one that type 19 places in
            // row seven is moved to row one. This shifts the six images of type 19's rows one to
            // six down by one row each, while rows eight to ten stay the same.
            rl_style1.setVisibility(View.VISIBLE);
            rl_style2.setVisibility(View.VISIBLE);
            rl_style3.setVisibility(View.VISIBLE);
            rl_style4.setVisibility(View.VISIBLE);
            rl_style5.setVisibility(View.VISIBLE);
            rl_style6.setVisibility(View.VISIBLE);
            rl_style7.setVisibility(View.VISIBLE);
            rl_style8.setVisibility(View.VISIBLE);
            rl_style9.setVisibility(View.VISIBLE);
            rl_style10.setVisibility(View.VISIBLE);
            // Row one's drawable stands for style 0 here but for style 6 in type 19, so the same
            // image sends a different number on each type.
            List<Integer> list1 = new ArrayList<>();
            list1.add(R.drawable.ui_v16_1);
            List<Integer> list2 = new ArrayList<>();
            list2.add(R.drawable.ui_v08pro_4);
            List<Integer> list3 = new ArrayList<>();
            list3.add(R.drawable.ui_v08pro_2);
            List<Integer> list4 = new ArrayList<>();
            list4.add(R.drawable.ui_v08pro_3);
            List<Integer> list5 = new ArrayList<>();
            list5.add(R.drawable.ui_v08pro_1);
            List<Integer> list6 = new ArrayList<>();
            list6.add(R.drawable.ui_v08pro_5);
            List<Integer> list7 = new ArrayList<>();
            list7.add(R.drawable.ui_v08pro_6);
            List<Integer> list8 = new ArrayList<>();
            list8.add(R.drawable.ui_v16_7);
            List<Integer> list9 = new ArrayList<>();
            list9.add(R.drawable.ui_v10_5);
            List<Integer> list10 = new ArrayList<>();
            list10.add(R.drawable.ui_v16_4);
            adapter1 = new UiStyleAdapter(this, list1);
            hsv_style1.setAdapter(adapter1);
            adapter2 = new UiStyleAdapter(this, list2);
            hsv_style2.setAdapter(adapter2);
            adapter3 = new UiStyleAdapter(this, list3);
            hsv_style3.setAdapter(adapter3);
            adapter4 = new UiStyleAdapter(this, list4);
            hsv_style4.setAdapter(adapter4);
            adapter5 = new UiStyleAdapter(this, list5);
            hsv_style5.setAdapter(adapter5);
            adapter6 = new UiStyleAdapter(this, list6);
            hsv_style6.setAdapter(adapter6);
            adapter7 = new UiStyleAdapter(this, list7);
            hsv_style7.setAdapter(adapter7);
            adapter8 = new UiStyleAdapter(this, list8);
            hsv_style8.setAdapter(adapter8);
            adapter9 = new UiStyleAdapter(this, list9);
            hsv_style9.setAdapter(adapter9);
            adapter10 = new UiStyleAdapter(this, list10);
            hsv_style10.setAdapter(adapter10);
            // The same strict-bound chain as type 19. For example, style 3 fails style < 3, passes
            // style < 4 and marks row four. A negative style marks row one, and 10 or more marks
            // nothing.
            if (style < 1) {
                adapter1.setSelectPos(0);
                adapter1.notifyDataSetChanged();
            } else if (style < 2) {
                adapter2.setSelectPos(0);
                adapter2.notifyDataSetChanged();
            } else if (style < 3) {
                adapter3.setSelectPos(0);
                adapter3.notifyDataSetChanged();
            } else if (style < 4) {
                adapter4.setSelectPos(0);
                adapter4.notifyDataSetChanged();
            } else if (style < 5) {
                adapter5.setSelectPos(0);
                adapter5.notifyDataSetChanged();
            } else if (style < 6) {
                adapter6.setSelectPos(0);
                adapter6.notifyDataSetChanged();
            } else if (style < 7) {
                adapter7.setSelectPos(0);
                adapter7.notifyDataSetChanged();
            } else if (style < 8) {
                adapter8.setSelectPos(0);
                adapter8.notifyDataSetChanged();
            } else if (style < 9) {
                adapter9.setSelectPos(0);
                adapter9.notifyDataSetChanged();
            } else if (style < 10) {
                adapter10.setSelectPos(0);
                adapter10.notifyDataSetChanged();
            }
            // Row one clears rows two to ten, marks its image and sends style 0.
            hsv_style1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    adapter1.setSelectPos(position);
                    adapter1.notifyDataSetChanged();
                    adapter2.setSelectPos(-1);
                    adapter2.notifyDataSetChanged();
                    adapter3.setSelectPos(-1);
                    adapter3.notifyDataSetChanged();
                    adapter4.setSelectPos(-1);
                    adapter4.notifyDataSetChanged();
                    adapter5.setSelectPos(-1);
                    adapter5.notifyDataSetChanged();
                    adapter6.setSelectPos(-1);
                    adapter6.notifyDataSetChanged();
                    adapter7.setSelectPos(-1);
                    adapter7.notifyDataSetChanged();
                    adapter8.setSelectPos(-1);
                    adapter8.notifyDataSetChanged();
                    adapter9.setSelectPos(-1);
                    adapter9.notifyDataSetChanged();
                    adapter10.setSelectPos(-1);
                    adapter10.notifyDataSetChanged();
                    setUiStyle(position);
                }
            });
            // Row two sends position + 1, style 1.
            hsv_style2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    adapter1.setSelectPos(-1);
                    adapter1.notifyDataSetChanged();
                    adapter2.setSelectPos(position);
                    adapter2.notifyDataSetChanged();
                    adapter3.setSelectPos(-1);
                    adapter3.notifyDataSetChanged();
                    adapter4.setSelectPos(-1);
                    adapter4.notifyDataSetChanged();
                    adapter5.setSelectPos(-1);
                    adapter5.notifyDataSetChanged();
                    adapter6.setSelectPos(-1);
                    adapter6.notifyDataSetChanged();
                    adapter7.setSelectPos(-1);
                    adapter7.notifyDataSetChanged();
                    adapter8.setSelectPos(-1);
                    adapter8.notifyDataSetChanged();
                    adapter9.setSelectPos(-1);
                    adapter9.notifyDataSetChanged();
                    adapter10.setSelectPos(-1);
                    adapter10.notifyDataSetChanged();
                    setUiStyle(position + 1);
                }
            });
            // Row three sends position + 2, style 2.
            hsv_style3.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    adapter1.setSelectPos(-1);
                    adapter1.notifyDataSetChanged();
                    adapter2.setSelectPos(-1);
                    adapter2.notifyDataSetChanged();
                    adapter3.setSelectPos(position);
                    adapter3.notifyDataSetChanged();
                    adapter4.setSelectPos(-1);
                    adapter4.notifyDataSetChanged();
                    adapter5.setSelectPos(-1);
                    adapter5.notifyDataSetChanged();
                    adapter6.setSelectPos(-1);
                    adapter6.notifyDataSetChanged();
                    adapter7.setSelectPos(-1);
                    adapter7.notifyDataSetChanged();
                    adapter8.setSelectPos(-1);
                    adapter8.notifyDataSetChanged();
                    adapter9.setSelectPos(-1);
                    adapter9.notifyDataSetChanged();
                    adapter10.setSelectPos(-1);
                    adapter10.notifyDataSetChanged();
                    setUiStyle(position + 2);
                }
            });
            // Row four sends position + 3, style 3.
            hsv_style4.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    adapter1.setSelectPos(-1);
                    adapter1.notifyDataSetChanged();
                    adapter2.setSelectPos(-1);
                    adapter2.notifyDataSetChanged();
                    adapter3.setSelectPos(-1);
                    adapter3.notifyDataSetChanged();
                    adapter4.setSelectPos(position);
                    adapter4.notifyDataSetChanged();
                    adapter5.setSelectPos(-1);
                    adapter5.notifyDataSetChanged();
                    adapter6.setSelectPos(-1);
                    adapter6.notifyDataSetChanged();
                    adapter7.setSelectPos(-1);
                    adapter7.notifyDataSetChanged();
                    adapter8.setSelectPos(-1);
                    adapter8.notifyDataSetChanged();
                    adapter9.setSelectPos(-1);
                    adapter9.notifyDataSetChanged();
                    adapter10.setSelectPos(-1);
                    adapter10.notifyDataSetChanged();
                    setUiStyle(position + 3);
                }
            });
            // Row five sends position + 4, style 4.
            hsv_style5.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    adapter1.setSelectPos(-1);
                    adapter1.notifyDataSetChanged();
                    adapter2.setSelectPos(-1);
                    adapter2.notifyDataSetChanged();
                    adapter3.setSelectPos(-1);
                    adapter3.notifyDataSetChanged();
                    adapter4.setSelectPos(-1);
                    adapter4.notifyDataSetChanged();
                    adapter5.setSelectPos(position);
                    adapter5.notifyDataSetChanged();
                    adapter6.setSelectPos(-1);
                    adapter6.notifyDataSetChanged();
                    adapter7.setSelectPos(-1);
                    adapter7.notifyDataSetChanged();
                    adapter8.setSelectPos(-1);
                    adapter8.notifyDataSetChanged();
                    adapter9.setSelectPos(-1);
                    adapter9.notifyDataSetChanged();
                    adapter10.setSelectPos(-1);
                    adapter10.notifyDataSetChanged();
                    setUiStyle(position + 4);
                }
            });
            // Row six sends position + 5, style 5.
            hsv_style6.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    adapter1.setSelectPos(-1);
                    adapter1.notifyDataSetChanged();
                    adapter2.setSelectPos(-1);
                    adapter2.notifyDataSetChanged();
                    adapter3.setSelectPos(-1);
                    adapter3.notifyDataSetChanged();
                    adapter4.setSelectPos(-1);
                    adapter4.notifyDataSetChanged();
                    adapter5.setSelectPos(-1);
                    adapter5.notifyDataSetChanged();
                    adapter6.setSelectPos(position);
                    adapter6.notifyDataSetChanged();
                    adapter7.setSelectPos(-1);
                    adapter7.notifyDataSetChanged();
                    adapter8.setSelectPos(-1);
                    adapter8.notifyDataSetChanged();
                    adapter9.setSelectPos(-1);
                    adapter9.notifyDataSetChanged();
                    adapter10.setSelectPos(-1);
                    adapter10.notifyDataSetChanged();
                    setUiStyle(position + 5);
                }
            });
            // Row seven sends position + 6, style 6.
            hsv_style7.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    adapter1.setSelectPos(-1);
                    adapter1.notifyDataSetChanged();
                    adapter2.setSelectPos(-1);
                    adapter2.notifyDataSetChanged();
                    adapter3.setSelectPos(-1);
                    adapter3.notifyDataSetChanged();
                    adapter4.setSelectPos(-1);
                    adapter4.notifyDataSetChanged();
                    adapter5.setSelectPos(-1);
                    adapter5.notifyDataSetChanged();
                    adapter6.setSelectPos(-1);
                    adapter6.notifyDataSetChanged();
                    adapter7.setSelectPos(position);
                    adapter7.notifyDataSetChanged();
                    adapter8.setSelectPos(-1);
                    adapter8.notifyDataSetChanged();
                    adapter9.setSelectPos(-1);
                    adapter9.notifyDataSetChanged();
                    adapter10.setSelectPos(-1);
                    adapter10.notifyDataSetChanged();
                    setUiStyle(position + 6);
                }
            });
            // Row eight sends position + 7, style 7.
            hsv_style8.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    adapter1.setSelectPos(-1);
                    adapter1.notifyDataSetChanged();
                    adapter2.setSelectPos(-1);
                    adapter2.notifyDataSetChanged();
                    adapter3.setSelectPos(-1);
                    adapter3.notifyDataSetChanged();
                    adapter4.setSelectPos(-1);
                    adapter4.notifyDataSetChanged();
                    adapter5.setSelectPos(-1);
                    adapter5.notifyDataSetChanged();
                    adapter6.setSelectPos(-1);
                    adapter6.notifyDataSetChanged();
                    adapter7.setSelectPos(-1);
                    adapter7.notifyDataSetChanged();
                    adapter8.setSelectPos(position);
                    adapter8.notifyDataSetChanged();
                    adapter9.setSelectPos(-1);
                    adapter9.notifyDataSetChanged();
                    adapter10.setSelectPos(-1);
                    adapter10.notifyDataSetChanged();
                    setUiStyle(position + 7);
                }
            });
            // Row nine sends position + 8, style 8.
            hsv_style9.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    adapter1.setSelectPos(-1);
                    adapter1.notifyDataSetChanged();
                    adapter2.setSelectPos(-1);
                    adapter2.notifyDataSetChanged();
                    adapter3.setSelectPos(-1);
                    adapter3.notifyDataSetChanged();
                    adapter4.setSelectPos(-1);
                    adapter4.notifyDataSetChanged();
                    adapter5.setSelectPos(-1);
                    adapter5.notifyDataSetChanged();
                    adapter6.setSelectPos(-1);
                    adapter6.notifyDataSetChanged();
                    adapter7.setSelectPos(-1);
                    adapter7.notifyDataSetChanged();
                    adapter8.setSelectPos(-1);
                    adapter8.notifyDataSetChanged();
                    adapter9.setSelectPos(position);
                    adapter9.notifyDataSetChanged();
                    adapter10.setSelectPos(-1);
                    adapter10.notifyDataSetChanged();
                    setUiStyle(position + 8);
                }
            });
            // Row ten sends position + 9, style 9, the last of the ten single-image offsets.
            hsv_style10.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    adapter1.setSelectPos(-1);
                    adapter1.notifyDataSetChanged();
                    adapter2.setSelectPos(-1);
                    adapter2.notifyDataSetChanged();
                    adapter3.setSelectPos(-1);
                    adapter3.notifyDataSetChanged();
                    adapter4.setSelectPos(-1);
                    adapter4.notifyDataSetChanged();
                    adapter5.setSelectPos(-1);
                    adapter5.notifyDataSetChanged();
                    adapter6.setSelectPos(-1);
                    adapter6.notifyDataSetChanged();
                    adapter7.setSelectPos(-1);
                    adapter7.notifyDataSetChanged();
                    adapter8.setSelectPos(-1);
                    adapter8.notifyDataSetChanged();
                    adapter9.setSelectPos(-1);
                    adapter9.notifyDataSetChanged();
                    adapter10.setSelectPos(position);
                    adapter10.notifyDataSetChanged();
                    setUiStyle(position + 9);
                }
            });
        } else if (deviceType == 20) {
            // Type 20: four single-image rows for styles 0 to 3, with the extra constructor value
            // 1, and rows five to ten hidden.
            rl_style1.setVisibility(View.VISIBLE);
            rl_style2.setVisibility(View.VISIBLE);
            rl_style3.setVisibility(View.VISIBLE);
            rl_style4.setVisibility(View.VISIBLE);
            rl_style5.setVisibility(View.GONE);
            rl_style6.setVisibility(View.GONE);
            rl_style7.setVisibility(View.GONE);
            rl_style8.setVisibility(View.GONE);
            rl_style9.setVisibility(View.GONE);
            rl_style10.setVisibility(View.GONE);
            List<Integer> list1 = new ArrayList<>();
            list1.add(R.drawable.ui_gt2_1);
            adapter1 = new UiStyleAdapter(this, list1, 1);
            hsv_style1.setAdapter(adapter1);
            List<Integer> list2 = new ArrayList<>();
            list2.add(R.drawable.ui_gt2_2);
            adapter2 = new UiStyleAdapter(this, list2, 1);
            hsv_style2.setAdapter(adapter2);
            List<Integer> list3 = new ArrayList<>();
            list3.add(R.drawable.ui_gt2_3);
            adapter3 = new UiStyleAdapter(this, list3, 1);
            hsv_style3.setAdapter(adapter3);
            List<Integer> list4 = new ArrayList<>();
            list4.add(R.drawable.ui_gt2_4);
            adapter4 = new UiStyleAdapter(this, list4, 1);
            hsv_style4.setAdapter(adapter4);
            // Equality tests from 0 to 3; any other value leaves all four rows unmarked.
            if (style == 0) {
                adapter1.setSelectPos(0);
                adapter1.notifyDataSetChanged();
            } else if (style == 1) {
                adapter2.setSelectPos(0);
                adapter2.notifyDataSetChanged();
            } else if (style == 2) {
                adapter3.setSelectPos(0);
                adapter3.notifyDataSetChanged();
            } else if (style == 3) {
                adapter4.setSelectPos(0);
                adapter4.notifyDataSetChanged();
            }
            // Row one clears rows two to four and sends style 0.
            hsv_style1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    adapter1.setSelectPos(position);
                    adapter1.notifyDataSetChanged();
                    adapter2.setSelectPos(-1);
                    adapter2.notifyDataSetChanged();
                    adapter3.setSelectPos(-1);
                    adapter3.notifyDataSetChanged();
                    adapter4.setSelectPos(-1);
                    adapter4.notifyDataSetChanged();
                    setUiStyle(position);
                }
            });
            // Row two sends position + 1, style 1.
            hsv_style2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    adapter1.setSelectPos(-1);
                    adapter1.notifyDataSetChanged();
                    adapter2.setSelectPos(position);
                    adapter2.notifyDataSetChanged();
                    adapter3.setSelectPos(-1);
                    adapter3.notifyDataSetChanged();
                    adapter4.setSelectPos(-1);
                    adapter4.notifyDataSetChanged();
                    setUiStyle(position + 1);
                }
            });
            // Row three sends position + 2, style 2.
            hsv_style3.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    adapter1.setSelectPos(-1);
                    adapter1.notifyDataSetChanged();
                    adapter2.setSelectPos(-1);
                    adapter2.notifyDataSetChanged();
                    adapter3.setSelectPos(position);
                    adapter3.notifyDataSetChanged();
                    adapter4.setSelectPos(-1);
                    adapter4.notifyDataSetChanged();
                    setUiStyle(position + 2);
                }
            });
            // Row four sends position + 3, style 3.
            hsv_style4.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    adapter1.setSelectPos(-1);
                    adapter1.notifyDataSetChanged();
                    adapter2.setSelectPos(-1);
                    adapter2.notifyDataSetChanged();
                    adapter3.setSelectPos(-1);
                    adapter3.notifyDataSetChanged();
                    adapter4.setSelectPos(position);
                    adapter4.notifyDataSetChanged();
                    setUiStyle(position + 3);
                }
            });
        } else if (deviceType == 21) {
            // Type 21 uses type 13's four drawables in name order 2, 3, 1, 4. The image named 1 is
            // style 0 on type 13 but style 2 here.
            rl_style1.setVisibility(View.VISIBLE);
            rl_style2.setVisibility(View.VISIBLE);
            rl_style3.setVisibility(View.VISIBLE);
            rl_style4.setVisibility(View.VISIBLE);
            rl_style5.setVisibility(View.GONE);
            rl_style6.setVisibility(View.GONE);
            rl_style7.setVisibility(View.GONE);
            rl_style8.setVisibility(View.GONE);
            rl_style9.setVisibility(View.GONE);
            rl_style10.setVisibility(View.GONE);
            List<Integer> list1 = new ArrayList<>();
            list1.add(R.drawable.ui_v100_2);
            adapter1 = new UiStyleAdapter(this, list1);
            hsv_style1.setAdapter(adapter1);
            List<Integer> list2 = new ArrayList<>();
            list2.add(R.drawable.ui_v100_3);
            adapter2 = new UiStyleAdapter(this, list2);
            hsv_style2.setAdapter(adapter2);
            List<Integer> list3 = new ArrayList<>();
            list3.add(R.drawable.ui_v100_1);
            adapter3 = new UiStyleAdapter(this, list3);
            hsv_style3.setAdapter(adapter3);
            List<Integer> list4 = new ArrayList<>();
            list4.add(R.drawable.ui_v100_4);
            adapter4 = new UiStyleAdapter(this, list4);
            hsv_style4.setAdapter(adapter4);
            // Styles 0 to 3 each mark position 0 of one row; anything else marks none.
            if (style == 0) {
                adapter1.setSelectPos(0);
                adapter1.notifyDataSetChanged();
            } else if (style == 1) {
                adapter2.setSelectPos(0);
                adapter2.notifyDataSetChanged();
            } else if (style == 2) {
                adapter3.setSelectPos(0);
                adapter3.notifyDataSetChanged();
            } else if (style == 3) {
                adapter4.setSelectPos(0);
                adapter4.notifyDataSetChanged();
            }
            // Row one clears rows two to four and sends style 0.
            hsv_style1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    adapter1.setSelectPos(position);
                    adapter1.notifyDataSetChanged();
                    adapter2.setSelectPos(-1);
                    adapter2.notifyDataSetChanged();
                    adapter3.setSelectPos(-1);
                    adapter3.notifyDataSetChanged();
                    adapter4.setSelectPos(-1);
                    adapter4.notifyDataSetChanged();
                    setUiStyle(position);
                }
            });
            // Row two sends position + 1, style 1.
            hsv_style2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    adapter1.setSelectPos(-1);
                    adapter1.notifyDataSetChanged();
                    adapter2.setSelectPos(position);
                    adapter2.notifyDataSetChanged();
                    adapter3.setSelectPos(-1);
                    adapter3.notifyDataSetChanged();
                    adapter4.setSelectPos(-1);
                    adapter4.notifyDataSetChanged();
                    setUiStyle(position + 1);
                }
            });
            // Row three sends position + 2, style 2, the image that type 13 shows first.
            hsv_style3.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    adapter1.setSelectPos(-1);
                    adapter1.notifyDataSetChanged();
                    adapter2.setSelectPos(-1);
                    adapter2.notifyDataSetChanged();
                    adapter3.setSelectPos(position);
                    adapter3.notifyDataSetChanged();
                    adapter4.setSelectPos(-1);
                    adapter4.notifyDataSetChanged();
                    setUiStyle(position + 2);
                }
            });
            // Row four sends position + 3, style 3.
            hsv_style4.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    adapter1.setSelectPos(-1);
                    adapter1.notifyDataSetChanged();
                    adapter2.setSelectPos(-1);
                    adapter2.notifyDataSetChanged();
                    adapter3.setSelectPos(-1);
                    adapter3.notifyDataSetChanged();
                    adapter4.setSelectPos(position);
                    adapter4.notifyDataSetChanged();
                    setUiStyle(position + 3);
                }
            });
        } else if (deviceType == 23) {
            // Type 23: five single-image rows for styles 0 to 4 in drawable-name order 1 to 5,
            // with rows six to ten hidden and the two-argument constructor.
            rl_style1.setVisibility(View.VISIBLE);
            rl_style2.setVisibility(View.VISIBLE);
            rl_style3.setVisibility(View.VISIBLE);
            rl_style4.setVisibility(View.VISIBLE);
            rl_style5.setVisibility(View.VISIBLE);
            rl_style6.setVisibility(View.GONE);
            rl_style7.setVisibility(View.GONE);
            rl_style8.setVisibility(View.GONE);
            rl_style9.setVisibility(View.GONE);
            rl_style10.setVisibility(View.GONE);
            List<Integer> list1 = new ArrayList<>();
            list1.add(R.drawable.ui_v101_1);
            adapter1 = new UiStyleAdapter(this, list1);
            hsv_style1.setAdapter(adapter1);
            List<Integer> list2 = new ArrayList<>();
            list2.add(R.drawable.ui_v101_2);
            adapter2 = new UiStyleAdapter(this, list2);
            hsv_style2.setAdapter(adapter2);
            List<Integer> list3 = new ArrayList<>();
            list3.add(R.drawable.ui_v101_3);
            adapter3 = new UiStyleAdapter(this, list3);
            hsv_style3.setAdapter(adapter3);
            List<Integer> list4 = new ArrayList<>();
            list4.add(R.drawable.ui_v101_4);
            adapter4 = new UiStyleAdapter(this, list4);
            hsv_style4.setAdapter(adapter4);
            List<Integer> list5 = new ArrayList<>();
            list5.add(R.drawable.ui_v101_5);
            adapter5 = new UiStyleAdapter(this, list5);
            hsv_style5.setAdapter(adapter5);
            // Equality tests from 0 to 4; style 4 marks row five, and any other value leaves all
            // rows clear.
            if (style == 0) {
                adapter1.setSelectPos(0);
                adapter1.notifyDataSetChanged();
            } else if (style == 1) {
                adapter2.setSelectPos(0);
                adapter2.notifyDataSetChanged();
            } else if (style == 2) {
                adapter3.setSelectPos(0);
                adapter3.notifyDataSetChanged();
            } else if (style == 3) {
                adapter4.setSelectPos(0);
                adapter4.notifyDataSetChanged();
            } else if (style == 4) {
                adapter5.setSelectPos(0);
                adapter5.notifyDataSetChanged();
            }
            // Row one clears rows two to five and sends style 0.
            hsv_style1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    adapter1.setSelectPos(position);
                    adapter1.notifyDataSetChanged();
                    adapter2.setSelectPos(-1);
                    adapter2.notifyDataSetChanged();
                    adapter3.setSelectPos(-1);
                    adapter3.notifyDataSetChanged();
                    adapter4.setSelectPos(-1);
                    adapter4.notifyDataSetChanged();
                    adapter5.setSelectPos(-1);
                    adapter5.notifyDataSetChanged();
                    setUiStyle(position);
                }
            });
            // Row two sends position + 1, style 1.
            hsv_style2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    adapter1.setSelectPos(-1);
                    adapter1.notifyDataSetChanged();
                    adapter2.setSelectPos(position);
                    adapter2.notifyDataSetChanged();
                    adapter3.setSelectPos(-1);
                    adapter3.notifyDataSetChanged();
                    adapter4.setSelectPos(-1);
                    adapter4.notifyDataSetChanged();
                    adapter5.setSelectPos(-1);
                    adapter5.notifyDataSetChanged();
                    setUiStyle(position + 1);
                }
            });
            // Row three sends position + 2, style 2.
            hsv_style3.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    adapter1.setSelectPos(-1);
                    adapter1.notifyDataSetChanged();
                    adapter2.setSelectPos(-1);
                    adapter2.notifyDataSetChanged();
                    adapter3.setSelectPos(position);
                    adapter3.notifyDataSetChanged();
                    adapter4.setSelectPos(-1);
                    adapter4.notifyDataSetChanged();
                    adapter5.setSelectPos(-1);
                    adapter5.notifyDataSetChanged();
                    setUiStyle(position + 2);
                }
            });
            // Row four sends position + 3, style 3.
            hsv_style4.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    adapter1.setSelectPos(-1);
                    adapter1.notifyDataSetChanged();
                    adapter2.setSelectPos(-1);
                    adapter2.notifyDataSetChanged();
                    adapter3.setSelectPos(-1);
                    adapter3.notifyDataSetChanged();
                    adapter4.setSelectPos(position);
                    adapter4.notifyDataSetChanged();
                    adapter5.setSelectPos(-1);
                    adapter5.notifyDataSetChanged();
                    setUiStyle(position + 3);
                }
            });
            // Row five's offset is 4, so its single image sends style 4, the last style this type
            // uses.
            hsv_style5.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    adapter1.setSelectPos(-1);
                    adapter1.notifyDataSetChanged();
                    adapter2.setSelectPos(-1);
                    adapter2.notifyDataSetChanged();
                    adapter3.setSelectPos(-1);
                    adapter3.notifyDataSetChanged();
                    adapter4.setSelectPos(-1);
                    adapter4.notifyDataSetChanged();
                    adapter5.setSelectPos(position);
                    adapter5.notifyDataSetChanged();
                    setUiStyle(position + 4);
                }
            });
        }
    }

    /**
     * Only the back button is wired through onClick here; the style rows get their item listeners
     * inside initData instead.
     */
    private void addListener() {
        ib_back.setOnClickListener(this);
    }

    /**
     * Compares the clicked view's id with the back button's id and finishes the activity on a
     * match; any other id does nothing. The local int named tag hides the String field of the same
     * name inside this method.
     */
    @Override
    public void onClick(View v) {
        int tag = v.getId();
        if (tag == R.id.ib_back) {
            finish();
        }
    }

    /**
     * Sends one style number to the device and reports the outcome as a toast. The parameter hides
     * the style field, so the field keeps its launch value after any number of clicks.
     */
    private void setUiStyle(int style) {
        // When isConfirmed is false, no request is sent and the failure toast appears at once. The
        // marks the click listener already changed stay as they are.
        if (DeviceDataManager.getInstance().isConfirmed()) {
            // Passes the application context to the manager, and an anonymous HomeStyleListener
            // that receives the reply.
            DeviceOptManager.getInstance(getApplicationContext()).setHomeStyle(style, new HomeStyleListener() {
                @Override
                public void onHomeStyle(HomeStyle homeStyle) {
                    // A null reply shows no toast at all. Any status other than SETTING_SUCCESS
                    // counts as failure and shows the same failure text as the unconfirmed case.
                    if (homeStyle != null) {
                        if (homeStyle.getOptStatus() == EScreenStyle.SETTING_SUCCESS) {
                            showSuccessToast(getString(R.string.app_setting_success));
                        } else {
                            showInfoToast(getString(R.string.app_setting_fail));
                        }
                    }
                }
            });
        } else {
            showInfoToast(getString(R.string.app_setting_fail));
        }
    }

}
