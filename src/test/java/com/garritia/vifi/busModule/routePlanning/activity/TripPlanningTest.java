package com.garritia.vifi.busModule.routePlanning.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SlidingDrawer;
import android.widget.TextView;

import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Polyline;
import com.baidu.mapapi.search.core.CityModel;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.route.TransitRouteLine;
import com.garritia.vifi.AppTest;
import com.garritia.vifi.R;
import com.garritia.vifi.busModule.routePlanning.bean.RouPlaCacheBean;
import com.garritia.vifi.busModule.routePlanning.bean.RouPlaPoiAddrInfo;
import com.garritia.vifi.db.DbTools;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWindowManagerImpl;

/** Trip planning: address picker, saved places, routes by policy, one route on a map with its steps. */
@Config(qualifiers = "w360dp-h780dp")
public class TripPlanningTest extends AppTest {

    @Before
    public void forgetEarlierRoutes() {
        RouPlaSeaResActivity.getRouteMap().clear();   // a static the app keeps for the whole process
    }

    @After
    public void letToastGo() {
        waitFor("the toast to go", () -> toast() == null);
        System.clearProperty("vifi.location.lat");
        System.clearProperty("vifi.location.lng");
    }

    /** From my place to a picked address: the routes by policy open, and the trip joins the history that plans it again. */
    @Test
    public void tripToAPickedAddressListsRoutesByPolicy() {
        RoutePlanningActivity plan = openPlanner();
        assertEquals("我的位置", ((EditText) plan.findViewById(R.id.start)).getText().toString());
        Intent results = pickEnd(plan, "华强北");
        assertEquals("edit", results.getStringExtra("flag"));
        assertEquals("华强北", ((EditText) plan.findViewById(R.id.end)).getText().toString());
        RouPlaCacheBean trip = DbTools.getRouPla().get(0);
        assertTrue(trip.getStart(), trip.getStart().startsWith("广东省深圳市福田区"));   // my place, by its address
        assertEquals("华强北", trip.getEnd());
        assertEquals("华强北", DbTools.getRouPlaSearch().get(0).getName());            // the picker's history

        RouPlaSeaResActivity res = start(RouPlaSeaResActivity.class, results);
        ListView routes = firstRoutes(res);
        assertTrue(texts(res.getWindow().getDecorView()).containsAll(List.of("时间短", "少换乘", "少步行", "不坐地铁")));
        List<String> row = texts(routes.getChildAt(0));
        assertTrue(row.toString(), row.stream().anyMatch(t -> t.matches("\\d+站")) && row.stream().anyMatch(t -> t.startsWith("步行")));
        ((ViewPager) res.findViewById(R.id.search_result_pager)).setCurrentItem(3);   // 不坐地铁: that policy's own search
        waitFor("the no-subway routes", () -> RouPlaSeaResActivity.getRouteMap().get("NO_SUBWAY") != null);
        assertTrue(RouPlaSeaResActivity.getRouteMap().get("NO_SUBWAY").stream().flatMap(l -> l.getAllStep().stream())
                .noneMatch(st -> st.getStepType() == TransitRouteLine.TransitStep.TransitRouteStepType.SUBWAY));

        RoutePlanningActivity again = openPlanner();
        ListView history = again.findViewById(R.id.map_search_cache_route_line_listview);
        assertEquals(1, history.getAdapter().getCount());
        shadowOf(history).performItemClick(0);
        Intent cached = nextStarted();
        assertEquals(RouPlaSeaResActivity.class.getName(), cached.getComponent().getClassName());
        assertEquals("cache", cached.getStringExtra("flag"));
        assertEquals(1, DbTools.getRouPla().size());   // a trip planned again from the history is not stored twice
    }

    /** Tabs switched before their routes are in: the tab whose routes come later still keeps them for the map. */
    @Test
    public void tabsSwitchedBeforeTheirRoutesEachKeepTheirRoutes() throws InterruptedException {
        RoutePlanningActivity plan = openPlanner();
        RouPlaSeaResActivity res = start(RouPlaSeaResActivity.class, pickEnd(plan, "华强北"));
        firstRoutes(res);
        ViewPager pager = res.findViewById(R.id.search_result_pager);
        pager.setCurrentItem(2, false);   // 少步行, then 不坐地铁, before either search has answered
        pager.setCurrentItem(3, false);
        long end = System.currentTimeMillis() + 15000;
        while (RouPlaSeaResActivity.getRouteMap().get("WALK_FIRST") == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).runOneTask();   // the answers one at a time: 少步行's comes first
            Thread.sleep(100);
        }
        waitFor("the no-subway routes", () -> RouPlaSeaResActivity.getRouteMap().get("NO_SUBWAY") != null);
    }

    /** A home place is picked and saved; tapping it plans the trip there; an "other" place is added, then deleted. */
    @Test
    public void savedPlacesArePlannedToInOneTap() {
        RoutePlanningActivity plan = openPlanner();
        plan.findViewById(R.id.item_home_title_hint).performClick();
        RouPlaPoiAddrInfo home = pick(plan, 286, "科技园", "labeladdrinfo");
        assertEquals("科技园", DbTools.getRouPlaLabelByHW().get("home").getName());
        assertEquals(View.GONE, plan.findViewById(R.id.item_home_title_hint).getVisibility());
        assertEquals(View.VISIBLE, plan.findViewById(R.id.item_home_more_btn).getVisibility());

        plan.findViewById(R.id.label_home_layout).performClick();
        Intent results = nextStarted();
        assertEquals("h_w_o", results.getStringExtra("flag"));
        RouPlaSeaResActivity res = start(RouPlaSeaResActivity.class, results);
        firstRoutes(res);
        assertEquals(home.getAddress(), RouPlaSeaResActivity.getEnEdit());

        plan.findViewById(R.id.item_common_location_add_btn).performClick();
        pick(plan, 306, "世界之窗", "labeladdrinfo");
        ListView others = plan.findViewById(R.id.item_common_location_listview);
        waitFor("the other place", () -> texts(others).contains("世界之窗"));
        others.getChildAt(0).findViewById(R.id.item_other_more_btn).performClick();
        Dialog choice = ShadowDialog.getLatestDialog();
        choice.findViewById(R.id.delButton).performClick();
        assertTrue(DbTools.getRouPlaLabelByOther().isEmpty());
        waitFor("the place gone", () -> !texts(others).contains("世界之窗"));
    }

    /** A route opens on the map with its steps between the start and the end; a bus leg unfolds its stops. */
    @Test
    public void oneRouteOnTheMapWithItsSteps() {
        RoutePlanningActivity plan = openPlanner();
        RouPlaSeaResActivity res = start(RouPlaSeaResActivity.class, pickEnd(plan, "华强北"));
        ListView routes = firstRoutes(res);
        waitFor("the routes kept for the map", () -> RouPlaSeaResActivity.getRouteMap().get("TIME_FIRST") != null);
        shadowOf(routes).performItemClick(0);
        RouPlaShowMapActivity map = start(RouPlaShowMapActivity.class, nextStarted());

        ((SlidingDrawer) map.findViewById(R.id.map_slidingdrawer)).open();
        ListView steps = map.findViewById(R.id.map_detail_listview);
        waitFor("the steps", () -> texts(steps).contains("起点 (我的位置)"));
        List<String> seen = texts(steps);
        assertTrue(seen.toString(), seen.stream().anyMatch(t -> t.startsWith("步行")) && seen.stream().anyMatch(t -> t.endsWith("方向)")));
        com.baidu.mapapi.map.BaiduMap baidu = ((MapView) map.findViewById(R.id.map)).getMap();
        assertTrue(baidu.getOverlays().stream().anyMatch(o -> o instanceof Polyline));

        View bus = null;
        for (int i = 0; i < steps.getChildCount() && bus == null; i++) {
            View line = steps.getChildAt(i).findViewById(R.id.map_listview_style_bus);
            if (line != null && line.getVisibility() == View.VISIBLE) bus = steps.getChildAt(i);
        }
        String passes = ((TextView) bus.findViewById(R.id.map_textview_bus_station)).getText().toString();
        bus.findViewById(R.id.map_textview_bus_unfold).performClick();
        ListView stops = bus.findViewById(R.id.map_station_unfold_viewgroup);
        waitFor("the stops between", () -> stops.getAdapter() != null && stops.getAdapter().getCount() > 0);
        assertEquals(passes, (stops.getAdapter().getCount() + 1) + "站");   // N stops ridden pass N-1 between

        steps.setSelection(steps.getCount() - 1);
        waitFor("the end", () -> texts(steps).contains("终点 (华强北)"));
    }

    /** With two routes, swiping the map's route card shows the other route's card. */
    @Test
    public void swipingTheMapsCardShowsTheOtherRoute() {
        RoutePlanningActivity plan = openPlanner();
        RouPlaSeaResActivity res = start(RouPlaSeaResActivity.class, pickEnd(plan, "购物公园"));
        ListView routes = firstRoutes(res);
        waitFor("the routes kept for the map", () -> RouPlaSeaResActivity.getRouteMap().get("TIME_FIRST") != null);
        assertEquals(2, routes.getAdapter().getCount());
        shadowOf(routes).performItemClick(0);
        RouPlaShowMapActivity map = start(RouPlaShowMapActivity.class, nextStarted());

        ViewPager cards = map.findViewById(R.id.map_viewpager);
        List<String> first = texts(cards);
        cards.setCurrentItem(cards.getCurrentItem() + 1, false);
        waitFor("the other route's card", () -> !texts(cards).isEmpty() && !texts(cards).equals(first));
    }

    /** Ends under 100 m apart are refused; an empty picker confirmed clears the end and plans nothing. */
    @Test
    public void tooNearOrEmptyEndsPlanNothing() {
        PoiInfo place = CityModel.places("华强北", null).get(0);
        System.setProperty("vifi.location.lat", String.valueOf(place.location.latitude + 0.0003));
        System.setProperty("vifi.location.lng", String.valueOf(place.location.longitude));
        RoutePlanningActivity plan = openPlanner();
        plan.findViewById(R.id.end).performClick();
        pick(plan, 276, "华强北", "poiaddrinfo");
        waitFor("the refusal", () -> "起点与终点太近~".equals(toast()));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertTrue(DbTools.getRouPla().isEmpty());

        plan.findViewById(R.id.end).performClick();
        Intent picker = nextStarted();
        RouPlaAddrSeaActivity p = start(RouPlaAddrSeaActivity.class, picker);
        EditText box = p.findViewById(R.id.address_search_edit);
        box.setText("");
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals("failure", ((RouPlaPoiAddrInfo) shadowOf(p).getResultIntent().getSerializableExtra("poiaddrinfo")).getMsg());
        shadowOf(plan).receiveResult(picker, Activity.RESULT_OK, shadowOf(p).getResultIntent());
        assertEquals("", ((EditText) plan.findViewById(R.id.end)).getText().toString());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    // ---- helpers --------------------------------------------------------------------------------

    /** The planner once the location fix and its address are in. */
    private static RoutePlanningActivity openPlanner() {
        return start(RoutePlanningActivity.class, new Intent());   // start() idles: the fix and its address are in
    }

    /** Picks the end in the picker, hands it back to the planner and returns the result screen it opens. */
    private static Intent pickEnd(RoutePlanningActivity plan, String keyword) {
        plan.findViewById(R.id.end).performClick();
        pick(plan, 276, keyword, "poiaddrinfo");
        Intent results = nextStarted();
        assertEquals(RouPlaSeaResActivity.class.getName(), results.getComponent().getClassName());
        return results;
    }

    /** In the picker the planner opened with that request code: searches the keyword, takes the first place, returns it. */
    private static RouPlaPoiAddrInfo pick(RoutePlanningActivity plan, int requestCode, String keyword, String extra) {
        Intent picker = nextStarted();
        assertEquals(RouPlaAddrSeaActivity.class.getName(), picker.getComponent().getClassName());
        assertEquals(requestCode, picker.getIntExtra("requestCode", 0));
        RouPlaAddrSeaActivity p = start(RouPlaAddrSeaActivity.class, picker);
        ((EditText) p.findViewById(R.id.address_search_edit)).setText(keyword);
        ListView places = p.findViewById(R.id.address_search_listview);
        waitFor("the places", () -> places.getVisibility() == View.VISIBLE && texts(places).contains(keyword));
        shadowOf(places).performItemClick(0);
        assertTrue(p.isFinishing());
        Intent result = shadowOf(p).getResultIntent();
        RouPlaPoiAddrInfo info = (RouPlaPoiAddrInfo) result.getSerializableExtra(extra);
        assertEquals(keyword, info.getName());
        shadowOf(plan).receiveResult(picker, Activity.RESULT_OK, result);
        return info;
    }

    /** The route list of the first page (时间短) of the result screen, once its search has answered. */
    private static ListView firstRoutes(RouPlaSeaResActivity res) {
        ViewPager pager = res.findViewById(R.id.search_result_pager);
        waitFor("the routes", () -> pager.getChildCount() > 0
                && ((ListView) pager.getChildAt(0).findViewById(R.id.search_result_listview)).getChildCount() > 0);
        return pager.getChildAt(0).findViewById(R.id.search_result_listview);
    }

    /** The text of the app's toast (VIFIToast, added to the window manager) on screen, or null. */
    private static String toast() {
        WindowManager wm = (WindowManager) RuntimeEnvironment.getApplication().getSystemService(Context.WINDOW_SERVICE);
        for (View v : ((ShadowWindowManagerImpl) Shadow.extract(wm)).getViews()) {
            TextView t = v.findViewById(R.id.app_vifi_title_text);
            if (t != null) return t.getText().toString();
        }
        return null;
    }
}
