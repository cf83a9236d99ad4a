// Stand-in for AMap's search SDK and its server, which cannot be had: searches the small list of
// places in stubs/amap-places.json by keyword (in the name or the address), city and distance
// from the bound's centre, nearest first, a page at a time (pages from 1), and answers on the
// main thread with code 1000.
package com.amap.api.services.poisearch;

import android.content.Context;
import android.location.Location;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class PoiSearch {

    public interface OnPoiSearchListener {
        void onPoiSearched(PoiResult result, int rCode);

        void onPoiItemSearched(PoiItem item, int rCode);
    }

    public static class Query {
        private final String keyword;
        private final String city;
        private int pageSize = 20;
        private int pageNum = 1;

        /**
         * The type argument is ignored in this stub, unlike the real Query, which narrows the
         * search to that POI category.
         */
        public Query(String keyword, String type, String city) {
            this.keyword = keyword;
            this.city = city;
        }

        public void setPageSize(int pageSize) {
            this.pageSize = pageSize;
        }

        public void setPageNum(int pageNum) {
            this.pageNum = pageNum;
        }
    }

    public static class SearchBound {
        private final LatLonPoint center;
        private final int radius;

        /** radius in metres */
        public SearchBound(LatLonPoint center, int radius) {
            this.center = center;
            this.radius = radius;
        }
    }

    private final Query query;
    private SearchBound bound;
    private OnPoiSearchListener listener;

    /**
     * The context is unused here; places come from the bundled JSON resource, not from the AMap
     * service.
     */
    public PoiSearch(Context context, Query query) {
        this.query = query;
    }

    public void setBound(SearchBound bound) {
        this.bound = bound;
    }

    public void setOnPoiSearchListener(OnPoiSearchListener listener) {
        this.listener = listener;
    }

    public void searchPOIAsyn() {
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            final PoiResult result = new PoiResult(search());
            main.post(() -> listener.onPoiSearched(result, 1000));
        }).start();
    }

    private ArrayList<PoiItem> search() {
        List<PoiItem> places = new Gson().fromJson(new InputStreamReader(
                PoiSearch.class.getResourceAsStream("/amap-places.json"), StandardCharsets.UTF_8),
                new TypeToken<List<PoiItem>>() { }.getType());
        List<PoiItem> found = new ArrayList<>();
        for (PoiItem place : places) {
            boolean named = place.getTitle().contains(query.keyword) || place.getSnippet().contains(query.keyword);
            boolean inCity = query.city == null || query.city.isEmpty() || query.city.equals(place.getCityName());
            if (named && inCity && (bound == null || distance(place) <= bound.radius)) {
                found.add(place);
            }
        }
        if (bound != null) {
            found.sort((a, b) -> Float.compare(distance(a), distance(b)));
        }
        ArrayList<PoiItem> page = new ArrayList<>();
        for (int i = (query.pageNum - 1) * query.pageSize; i < found.size() && page.size() < query.pageSize; i++) {
            page.add(found.get(i));
        }
        return page;
    }

    private float distance(PoiItem place) {
        float[] metres = new float[1];
        Location.distanceBetween(bound.center.getLatitude(), bound.center.getLongitude(),
                place.getLatLonPoint().getLatitude(), place.getLatLonPoint().getLongitude(), metres);
        return metres[0];
    }
}
