/*
 * Lists the stored ECG records from EcgDao in a recycler view that is given rl_empty as its empty
 * view. Tapping a row opens EcgInfoActivity with that record passed as a Parcelable under
 * "ecgData". The activity and the adapter share one list that queryEcgData refills in place before
 * notifying the adapter. The query runs during creation and again on every resume, so records
 * changed while another screen was open show up on return.
 */
package com.eltavel.fitup.health.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.eltavel.fitup.R;
import com.eltavel.fitup.common.BaseActivity;
import com.eltavel.fitup.health.adapter.EcgDataAdapter;
import com.eltavel.fitup.health.dao.EcgDao;
import com.eltavel.fitup.health.model.EcgData;
import com.eltavel.fitup.widget.EmptyRecyclerView;
import com.wind.me.xskinloader.SkinManager;

import java.util.ArrayList;
import java.util.List;

public class EcgDataActivity extends BaseActivity implements View.OnClickListener {

    private ImageButton ib_back;
    private EmptyRecyclerView rcy_ecg_data;
    private RelativeLayout rl_empty;
    private EcgDataAdapter adapter;
    /**
     * This list is created once and handed to the adapter. It is only cleared and refilled, never
     * reassigned, so the list the adapter was given is the one that gets updated.
     */
    private List<EcgData> ecgDataList;
    private EcgDao ecgDao;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ecg_data);
        SkinManager.get().setWindowStatusBarColor(this.getWindow(), R.color.nor_cl_normal_status_bar);
        initView();
        initData();
        addListener();
    }

    @Override
    protected void onResume() {
        super.onResume();
        queryEcgData();
    }

    private void initView() {

        ib_back = findViewById(R.id.ib_back);
        rcy_ecg_data = findViewById(R.id.rcy_ecg_data);
        rl_empty = findViewById(R.id.rl_empty);
    }


    private void initData() {
        ecgDataList = new ArrayList<>();
        adapter = new EcgDataAdapter(this, ecgDataList, 1);
        adapter.setListener(new EcgDataAdapter.EcgItemClickListener() {
            @Override
            public void onItemClick(int position) {
                Intent intent = new Intent();
                intent.setClass(EcgDataActivity.this, EcgInfoActivity.class);
                // The position indexes the shared list, which matches the rows the adapter shows.
                // The record must be castable to Parcelable or this throws.
                intent.putExtra("ecgData", (Parcelable) ecgDataList.get(position));
                startActivity(intent);
            }
        });
        rcy_ecg_data.setLayoutManager(new LinearLayoutManager(this));
        rcy_ecg_data.setAdapter(adapter);
        rcy_ecg_data.setEmptyView(rl_empty);

        // onResume runs right after onCreate, so the first launch queries twice. This call fills
        // the list before the first resume.
        queryEcgData();
    }

    private void queryEcgData() {

        // The DAO is created on the first query, which comes from initData, and reused on later
        // resumes.
        if (ecgDao == null) {
            ecgDao = new EcgDao(this);
        }

        List<EcgData> queryEcgList = ecgDao.query();
        // A null or empty result still clears the list, so records that have been removed
        // disappear instead of staying on screen.
        if (queryEcgList != null && queryEcgList.size() > 0) {
            ecgDataList.clear();
            ecgDataList.addAll(queryEcgList);
            adapter.notifyDataSetChanged();
        } else {
            ecgDataList.clear();
            adapter.notifyDataSetChanged();
        }
    }

    private void addListener() {
        ib_back.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ib_back) {
            finish();
        }
    }
}
