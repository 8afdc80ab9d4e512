/*
 * Stateless static helpers for route screens. They extract parts of line-description strings,
 * format seconds and metres with Chinese units, shift a coordinate pair, compute great-circle
 * distance and format the current time. They also map a stored refresh setting to an interval and
 * size a ListView to all its rows, which the unfold layout calls after every adapter change.
 */
package com.garritia.vifi.busModule.routePlanning.util;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.garritia.vifi.tools.SharedPreferencesUtil;

import java.text.SimpleDateFormat;
import java.util.Date;

public class RouPlaMapStrUtil {
    /**
     * Earth radius in kilometres, which is why getDistance returns kilometres.
     */
    private static double EARTH_RADIUS = 6378.137;

    /**
     * Returns an empty string when the markers for the chosen flag are absent, or when the flag is
     * not 0, 1 or 2.
     */
    public static String subString(String str, int flag) {
        String newStr = "";
        switch (flag) {
            case 0:
                if (str.indexOf("(") != -1 && str.indexOf(")") != -1) {
                    // Skips the character right after the opening parenthesis and keeps at most
                    // the first two comma-separated parts: "L( A,B,C)" gives "A,B,C" and then
                    // "/A/B", while "L( A)" gives "/A".
                    String substr = str.substring(str.indexOf("(") + 2, str.indexOf(")"));
                    String[] stations = substr.split(",");
                    if (stations.length > 2) {
                        newStr = "/" + stations[0] + "/" + stations[1];
                    } else if (stations.length > 0) {
                        for (int i = 0; i < stations.length; i++) {
                            newStr = newStr + "/" + stations[i];
                        }
                    }
                }
                return newStr;
            case 1:
                if (str.indexOf("(") != -1 && str.indexOf(")") != -1) {
                    // Returns everything between the first opening parenthesis and the first
                    // closing one.
                    String substr = str.substring(str.indexOf("(") + 1, str.indexOf(")"));
                    newStr = substr;
                }
                return newStr;
            case 2:
                if (str.indexOf("经过") != -1 && str.indexOf("站") != -1) {
                    newStr = str.substring(str.indexOf("经过") + 1, str.indexOf("站"));
                }
                return newStr;
            default:
                break;
        }
        return newStr;
    }

    public static String secToMin(int time) {
        String result = "";
        int hour = 0;
        int min = 0;
        // Counts whole hours and drops leftover seconds: 3725 gives 1 hour and 2 minutes, "1时2分";
        // 7200 gives "2时0分"; 1800 gives "30分".
        int d = time % (60 * 60);
        if (d != 0) {
            hour = time / (60 * 60);
            min = (time - hour * 60 * 60) / 60;
        } else {
            hour = time / (60 * 60);
        }
        if (hour == 0) {
            result = min + "分";
        } else {
            result = hour + "时" + min + "分";
        }
        return result;
    }

    public static String mToKm(int m) {
        String result = "";

        // Rounds to tenths of a kilometre, then truncates to whole kilometres: 1450 m gives 14.5 →
        // 15 → 1.5 → 1, "1公里". 950 m also gives 1, but 940 m gives 0.9 → 0 and is shown as "940米".
        int km = (int) (Math.round((double) m / 100) / 10d);
        if (km == 0) {
            result = m + "米";
        } else {
            result = km + "公里";
        }
        return result;
    }


    /**
     * Pi scaled by 3000/180, the angle factor used in gcj2bd's small sine and cosine corrections.
     */
    public static final double x_pi=3.14159265358979324*3000.0/180.0;
    public static double[] gcj2bd(double gg_lat, double gg_lng) {
        // Treats longitude as x and latitude as y, converts to polar form, nudges radius and
        // angle, adds fixed offsets, and returns latitude first.
        double x = gg_lng, y = gg_lat;
        double z = Math.sqrt(x * x + y * y) + 0.00002 * Math.sin(y * x_pi);
        double theta = Math.atan2(y, x) + 0.000003 * Math.cos(x * x_pi);
        double bd_lng = z * Math.cos(theta) + 0.0065;
        double bd_lat = z * Math.sin(theta) + 0.006;
        return new double[]{bd_lat, bd_lng};
    }

    public static double deg2rad(double d) {
        return (d * Math.PI) / 180.0;
    }

    /**
     * Haversine great-circle distance in kilometres. The last step keeps three decimals: 1.23456
     * km becomes 1235/1000d = 1.235 km.
     */
    public static double getDistance(double lat1, double lng1, double lat2, double lng2) {
        double radLat1 = deg2rad(lat1);
        double radLat2 = deg2rad(lat2);
        double a = radLat1 - radLat2;
        double b = deg2rad(lng1) - deg2rad(lng2);
        double s = 2 * Math.asin(Math.sqrt(Math.pow(Math.sin(a / 2), 2) + Math.cos(radLat1) * Math.cos(radLat2)
                * Math.pow(Math.sin(b / 2), 2)));
        s = s * EARTH_RADIUS;
        s = Math.round(s * 1000d) / 1000d;
        return s;
    }

    public static String GetNowTime(String timeType) {
        // The pattern comes from the caller; SimpleDateFormat throws IllegalArgumentException for
        // an invalid one and uses the default time zone.
        SimpleDateFormat df = new SimpleDateFormat(timeType);
        return df.format(new Date());
    }

    public static int getRefreshTime() {
        int refreshtime = 0;
        // Settings 0, 1 and 2 map to 10000, 20000 and 30000; 3 and any other value give 0, and a
        // missing setting defaults to 1, which gives 20000.
        int bustimenum = SharedPreferencesUtil.getIntData("bustime", 1);
        if (bustimenum == 0) {
            refreshtime = 10000;
        } else if (bustimenum == 1) {
            refreshtime = 20000;
        } else if (bustimenum == 2) {
            refreshtime = 30000;
        } else if (bustimenum == 3) {
            refreshtime = 0;
        }
        return refreshtime;
    }

    public static void setListViewHeightBasedOnChildren(ListView listView) {
        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter == null) {
            return;
        }
        int totalHeight = 0;
        int len = listAdapter.getCount();
        for (int i = 0, size = len; i < size; i++) {
            View listItem = listAdapter.getView(i, null, listView);
            // Measures each row with an unspecified size so it reports its natural height.
            listItem.measure(0, 0);
            totalHeight += listItem.getMeasuredHeight();
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // Adds one divider between each pair of rows: three 40-pixel rows with a 2-pixel divider
        // give 120 + 2 × 2 = 124.
        params.height = totalHeight
                + (listView.getDividerHeight() * (listAdapter.getCount() - 1));
        listView.setLayoutParams(params);
    }

}
