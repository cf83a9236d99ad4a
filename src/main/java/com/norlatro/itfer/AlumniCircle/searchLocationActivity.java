/*
 * Lets the user search for a place near their current position and pick it. Each non-empty text
 * change goes back to page 1 and starts a high-accuracy AMap fix. The fix saves the coordinates
 * and city, stops locating, and runs a POI search for the text in that city around the fix.
 * Results become JsonBean rows in searchLocationAdapter, page 1 replacing the list and later pages
 * appending. Picking a row posts a selectLabelEvent and a finishEvent, then closes the screen.
 */
package com.norlatro.itfer.AlumniCircle;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.norlatro.itfer.AlumniCircle.Adapter.searchLocationAdapter;
import com.norlatro.itfer.AlumniCircle.bean.JsonBean;
import com.norlatro.itfer.Event.finishEvent;
import com.norlatro.itfer.Event.selectLabelEvent;
import com.norlatro.itfer.R;
import com.norlatro.itfer.fragment.message.RecycleViewDivider;
import com.norlatro.itfer.ui.base.BaseActivity;
import com.norlatro.itfer.util.Contents;
import com.google.gson.Gson;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class searchLocationActivity extends BaseActivity implements View.OnClickListener, AMapLocationListener, PoiSearch.OnPoiSearchListener, OnLoadMoreListener {
    private EditText loacation;
    private TextView cancel;
    private RecyclerView recyclerView;
    private searchLocationAdapter adapter;
    private SmartRefreshLayout refreshLayout;
    /**
     * One-based POI result page, sent as the query's page number; it goes back to 1 on each text
     * change and one step back after a failed later page.
     */
    private int page = 1;
    private int pageSize = 20;
    /**
     * Created in initView and released in onDestroy; each search text change starts it again for a
     * fresh fix.
     */
    private AMapLocationClient locationClient;
    private AMapLocationClientOption locationClientOption = null;
    /**
     * Coordinates and city from the last successful fix; load-more searches reuse them without
     * locating again.
     */
    private double latitude;
    private double longitude;
    private String city;
    private ProgressBar loading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_location);
        initView();
    }

    private void initView() {
        loacation = (EditText) findViewById(R.id.loacation);
        loacationLisenter();
        cancel = (TextView) findViewById(R.id.cancel);
        cancel.setOnClickListener(this);

        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new RecycleViewDivider(
                this, LinearLayoutManager.VERTICAL));
        adapter = new searchLocationAdapter();
        recyclerView.setAdapter(adapter);
        adapterLisenter();

        refreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);
        // Only load-more is offered; a new search starts from typing, not from a pull.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setOnLoadMoreListener(this);

        locationClient = new AMapLocationClient(this);
        locationClient.setLocationListener(this);
        locationClientOption = new AMapLocationClientOption();
        locationClientOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        locationClient.setLocationOption(locationClientOption);
        loading = (ProgressBar) findViewById(R.id.loading);
    }

    private void adapterLisenter() {
        adapter.setOnClickLisenter(new searchLocationAdapter.onClickLisenter() {
            @Override
            public void onClick(JsonBean bean) {
                // Passes the place name with longitude before latitude, both as the strings stored
                // in the JsonBean, then closes this screen.
                EventBus.getDefault().post(new selectLabelEvent(1, bean.getName(), null, bean.getLongitude(), bean.getLatitude()));
                EventBus.getDefault().post(new finishEvent());
                finish();
            }
        });
    }

    private void loacationLisenter() {
        loacation.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every edit that leaves non-blank text starts a new fix and, through it, a new
                // search. Clearing the box starts nothing, so the old results stay.
                if (!TextUtils.isEmpty(s.toString().trim())) {
                    page = 1;
                    loading.setVisibility(View.VISIBLE);
                    locationClient.startLocation();
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.cancel) {
            finish();
        }
    }

    @Override
    public void onLocationChanged(AMapLocation amapLocation) {
        // A fix with a non-zero error code is ignored, and no search runs for it.
        if (amapLocation.getErrorCode() == 0) {
            //定位成功回调信息，设置相关消息
            amapLocation.getLocationType();//获取当前定位结果来源
            amapLocation.getAccuracy();//获取精度信息
            amapLocation.getLatitude();//获取纬度
            amapLocation.getLongitude();//获取经度
            // The fix is also written to the shared Contents fields, so other code sees the latest
            // position and address.
            Contents.LANTITUDE = amapLocation.getLatitude();
            Contents.LONGITUDE = amapLocation.getLongitude();
            Contents.ADRESS = amapLocation.getAddress();
            latitude = amapLocation.getLatitude();
            longitude = amapLocation.getLongitude();
            city = amapLocation.getCity();
            // Locating stops after the first good fix, so each text change leads to exactly one
            // search.
            locationClient.stopLocation();
            searchLocation();
        }
    }

    public void searchLocation() {
        // The text may have been cleared while the fix was pending; in that case no search is
        // made.
        if (TextUtils.isEmpty(loacation.getText().toString().trim())) {
            return;
        }
        PoiSearch.Query query;
        // The query is limited to the city of the last fix, with an empty type string.
        query = new PoiSearch.Query(loacation.getText().toString().trim(), "", city);
        query.setPageSize(pageSize);
        query.setPageNum(page);
        PoiSearch poiSearch = new PoiSearch(this, query);
        // Results are bounded to a radius of 10000 around the last fix.
        poiSearch.setBound(new PoiSearch.SearchBound(new LatLonPoint(latitude, longitude), 10000));
        poiSearch.setOnPoiSearchListener(this);
        poiSearch.searchPOIAsyn();
    }

    @Override
    public void onPoiSearched(PoiResult poiResult, int i) {
        loading.setVisibility(View.GONE);
        refreshLayout.finishLoadMore();
        // 1000 is a successful search. A failed one has no result and leaves the list as it is;
        // a failed later page is asked for again on the next load-more.
        if (i != 1000) {
            if (page > 1) {
                page--;
            }
            return;
        }
        //解析result获取POI信息
        Log.e(TAG, "onPoiSearched: " + new Gson().toJson(poiResult));
        // Each POI becomes one row: its title as the name, and province, city, area name and
        // snippet joined without separators as the second line.
        List<JsonBean> jsonBeans = new ArrayList<>();
        for (PoiItem poiItem : poiResult.getPois()) {
            JsonBean jsonBean = new JsonBean();
            jsonBean.setName(poiItem.getTitle());
            jsonBean.setNickName(poiItem.getProvinceName() + poiItem.getCityName() + poiItem.getAdName() + poiItem.getSnippet());
            // Coordinates are kept as strings through string concatenation, the form the selection
            // event later carries.
            jsonBean.setLatitude(poiItem.getLatLonPoint().getLatitude() + "");
            jsonBean.setLongitude(poiItem.getLatLonPoint().getLongitude() + "");
            jsonBeans.add(jsonBean);
        }
        // Page 1 replaces the list, so a new search text never mixes with older results.
        if (page == 1) {
            Log.e(TAG, "onPoiSearched: 刷新适配器");
            adapter.refresh(jsonBeans);
        } else {
            adapter.addLocation(jsonBeans);
        }
    }

    @Override
    public void onPoiItemSearched(PoiItem poiItem, int i) {

    }


    /**
     * OnLoadMoreListener callback from the refresh layout.
     */
    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // Load-more reuses the last fix's coordinates and city without locating again, and it only
        // runs when there is search text; without any, the spinner just stops.
        if (!TextUtils.isEmpty(loacation.getText().toString().trim())) {
            page++;
            searchLocation();
        } else {
            refreshLayout.finishLoadMore();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The client stops locating and lets go of this screen as its listener.
        locationClient.onDestroy();
    }
}
