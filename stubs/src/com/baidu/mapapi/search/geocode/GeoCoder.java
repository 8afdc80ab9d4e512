// Stand-in for the Baidu Map SDK's GeoCoder (a search service that can't be had): names a point from the city model, later on the main looper.
package com.baidu.mapapi.search.geocode;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.search.core.CityModel;
import com.baidu.mapapi.search.core.SearchResult;

/** reverseGeoCode: the address CityModel gives the point; no point gives RESULT_NOT_FOUND. */
public class GeoCoder {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnGetGeoCoderResultListener listener;

    private GeoCoder() {
    }

    public static GeoCoder newInstance() {
        return new GeoCoder();
    }

    public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
        this.listener = listener;
    }

    /**
     * Always true here, even with no point; in the SDK the return value says whether the search
     * could be sent.
     */
    public boolean reverseGeoCode(ReverseGeoCodeOption option) {
        final ReverseGeoCodeResult result;
        if (option.location == null) {
            result = new ReverseGeoCodeResult(null, null);
            result.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
        } else {
            result = new ReverseGeoCodeResult(option.location, CityModel.address(option.location));
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onGetReverseGeoCodeResult(result);
                }
            }
        });
        return true;
    }
}
