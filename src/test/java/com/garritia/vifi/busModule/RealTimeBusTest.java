package com.garritia.vifi.busModule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.Polyline;
import com.garritia.vifi.AppTest;
import com.garritia.vifi.R;
import com.garritia.vifi.busModule.adapters.BusDetailHrzListViewAdapter;
import com.garritia.vifi.buschat.utils.EnumID;
import com.garritia.vifi.cllBean.CllAllBusBean;
import com.garritia.vifi.cllBean.CllBusStationInfo;
import com.garritia.vifi.cllBean.CllSearchBusBean;
import com.garritia.vifi.db.DbTools;
import com.garritia.vifi.http.HttpUtil;
import com.garritia.vifi.tools.Parse;
import com.garritia.vifi.tools.SharedPreferencesUtil;
import com.garritia.vifi.widgets.HorizontalListView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWindowManagerImpl;

/**
 * Real-time bus: saved stops with live arrivals, line search, a line live at a stop, the line
 * on a map. The stand-in's bus clock is pinned (08:00:00 Shenzhen time) so arrivals are known.
 */
@Config(qualifiers = "w360dp-h780dp")
public class RealTimeBusTest extends AppTest {

    private static final String M133 = "0755-M133-1", M133_BACK = "0755-M133-0", TEN = "0755-10-1", B698 = "0755-B698-1";

    @Before
    public void pinBusClock() {
        System.setProperty("standin.bus.clock", "08:00:00");
        // The 20 s idle below counts on this setting, so it is set again before every test.
        SharedPreferencesUtil.saveIntData("bustime", 1);   // the default refresh, every 20 s
    }

    @After
    public void letToastGo() {
        // The toast helper reads whatever is attached to the window manager, so a toast left over
        // from this test would be read as the next test's toast. The clock property is cleared
        // after that wait, so later tests start from the time their own @Before sets.
        waitFor("the toast to go", () -> toast() == null);
        System.clearProperty("standin.bus.clock");
    }

    /** The saved stops list each saved line with its next stop and live arrivals; the auto refresh moves them on. */
    @Test
    public void savedStopsShowLiveArrivalsThatMoveOnAtRefresh() {
        saveStop(M133, 6, "home");   // 侨城东, stop 7
        saveStop(TEN, 8, "work");    // 购物公园, stop 9
        saveStop(B698, 4, "other");  // 世界之窗, stop 5
        BusHomeActivity home = start(BusHomeActivity.class, new Intent());
        View screen = home.getWindow().getDecorView();
        // per line: name, next stop, then the nearest bus first (two buses, four and one, one)
        List<String> expected = List.of("侨城东", "M133", "华侨城", "4分", "9分 ; ", "购物公园", "10路", "香蜜湖", "已到站", "4分 ; ", "8分",
                "世界之窗", "B698", "2分");
        waitFor("the arrivals", () -> texts(screen).containsAll(expected));
        assertEquals(View.GONE, home.findViewById(R.id.nodata_layout).getVisibility());

        // The clock moves 90 s first so every arrival changes. The refresh that follows must pick
        // this up for the new values to appear.
        System.setProperty("standin.bus.clock", "08:01:30");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(20));   // the default 20 s refresh
        waitFor("the refreshed arrivals", () -> texts(screen).containsAll(List.of("3分", "8分 ; ", "7分 ; ", "11分", "30秒")));
        // Checking that the old "4分" and "已到站" are gone proves the rows were replaced, not added
        // to.
        assertFalse(texts(screen).contains("4分"));
        assertFalse(texts(screen).contains("已到站"));

        ListView lines = rowsAt(home, "购物公园");
        int ten = 0;
        while (!"10路".equals(((TextView) lines.getChildAt(ten).findViewById(R.id.linename_textView1)).getText().toString())) ten++;
        shadowOf(lines).performItemClick(ten);
        Intent details = nextStarted();
        assertEquals(BusLinesDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals("bushome", details.getStringExtra("FROMTAG"));
        CllSearchBusBean.LineListBean line = (CllSearchBusBean.LineListBean) details.getSerializableExtra("LINEINFO");
        assertEquals(TEN, line.getLineId());
        assertEquals("0755-0104", line.getStationId());
    }

    /** A keyword lists the matching lines once each; a chosen line opens its details and joins the history. */
    @Test
    public void searchingALineOpensItAndKeepsItInTheHistory() {
        SearchRealTimeBusActivity search = start(SearchRealTimeBusActivity.class, new Intent().putExtra("FROM", EnumID.FROM_NULL));
        EditText box = search.findViewById(R.id.realtimebus_search_editText1);
        ListView results = search.findViewById(R.id.search_rtbus_data_listView1);
        box.setText("1");
        // Two results, although M133 has two direction ids, so each line is listed once.
        waitFor("two lines", () -> results.getAdapter() != null && results.getAdapter().getCount() == 2);
        assertTrue(texts(results).containsAll(List.of("M133", "福田口岸—高新园", "10路", "罗湖火车站—景田")));
        assertTrue(server.log.stream().anyMatch(l -> l.contains("query!nSearch.action?cityId=014&key=1&")));

        box.setText("m13");
        waitFor("one line", () -> results.getAdapter().getCount() == 1);
        shadowOf(results).performItemClick(0);
        Intent next = nextStarted();
        assertEquals("bussearch", next.getStringExtra("FROMTAG"));
        assertEquals(M133, ((CllSearchBusBean.LineListBean) next.getSerializableExtra("LINEINFO")).getLineId());

        box.setText("999");
        TextView none = search.findViewById(R.id.no_search_data_textView1);
        waitFor("no line found", () -> none.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, results.getVisibility());
        // Clearing the box switches back to the history. It holds only M133, the one line chosen;
        // searches that opened nothing are not kept.
        box.setText("");
        ListView history = search.findViewById(R.id.search_rtbus_cache_data_listView1);
        assertEquals(View.VISIBLE, search.findViewById(R.id.search_rtbus_cache_scrollView1).getVisibility());
        waitFor("the history", () -> texts(history).equals(List.of("M133", "福田口岸—高新园")));
    }

    /** The line opens at the stop nearest the user, with times, fare and arrivals; the stop is saved with a label, then unsaved. */
    @Test
    public void lineIsLiveAtTheNearestStopWhichCanBeSaved() {
        BusLinesDetailsActivity d = openLine(TEN, "10路", "罗湖火车站", "景田");
        List<String> seen = texts(d.getWindow().getDecorView());
        assertTrue(seen.toString(), seen.containsAll(List.of("10路", "罗湖火车站-景田", "首末班    06:00-23:00", "票价：2元")));
        // the user is nearest 购物公园, stop 9: one bus there, then buses 2 and 5 stops away
        assertEquals(9, adapter(d).targetOrder);
        // These are the seven texts that follow the fare. First comes the bus at the stop, then
        // each further bus as minutes, "分" and its stop distance.
        assertEquals(List.of("已到站", "4", "分", "2站", "8", "分", "5站"), seen.subList(seen.indexOf("票价：2元") + 1, seen.indexOf("票价：2元") + 8));

        d.findViewById(R.id.tab_collect).performClick();
        Dialog label = ShadowDialog.getLatestDialog();
        label.findViewById(R.id.tab_work).performClick();
        label.findViewById(R.id.positiveButton).performClick();
        assertEquals("已收藏", ((TextView) d.findViewById(R.id.textView3)).getText().toString());
        assertEquals("收藏成功", toast());
        // get(0).get(0) assumes this is the only saved stop.
        com.garritia.vifi.cllBean.CllBusHomeCacaheBean saved = DbTools.getAllCllBusInfos().get(0).getData().get(0);
        // order_id is the 1-based stop number (9 for 购物公园), not the list index.
        assertEquals(List.of(TEN, "购物公园", "香蜜湖", "work", 9),
                List.of(saved.getLineId(), saved.getStationName(), saved.getNextStaName(), saved.getLabelType(), saved.getOrder_id()));

        d.findViewById(R.id.tab_collect).performClick();
        assertEquals("收藏", ((TextView) d.findViewById(R.id.textView3)).getText().toString());
        assertFalse(DbTools.hasStaCollect(TEN, "0755-0104"));
    }

    /** The map draws the line and one marker per bus; its refresh asks again and redraws the buses where they are now. */
    @Test
    public void lineMapShowsTheBusesAndRefreshesThem() {
        BusLinesDetailsActivity d = openLine(TEN, "10路", "罗湖火车站", "景田");
        d.findViewById(R.id.map_change_imageView1).performClick();
        Intent next = nextStarted();
        CllAllBusBean all = (CllAllBusBean) next.getSerializableExtra("LINEALL");
        assertEquals(4, all.getJsonr().getData().getBuses().size());
        BusLineSearchMapActivity map = start(BusLineSearchMapActivity.class, next);
        BaiduMap baidu = ((MapView) map.findViewById(R.id.busline_map)).getMap();
        waitFor("the line and its buses", () -> buses(baidu).size() == 4
                && baidu.getOverlays().stream().anyMatch(o -> o instanceof Polyline));
        assertEquals("10路", ((TextView) map.findViewById(R.id.text_title_busname)).getText().toString());
        List<String> before = buses(baidu);

        System.setProperty("standin.bus.clock", "08:03:00");
        // The log size is recorded here so that only requests made after the refresh click are
        // examined.
        int asked = server.log.size();
        map.findViewById(R.id.image_refresh).performClick();
        // Waiting until the positions differ shows the buses were redrawn, not just redrawn in
        // place.
        waitFor("the buses redrawn", () -> buses(baidu).size() == 4 && !buses(baidu).equals(before));
        assertTrue(server.log.subList(asked, server.log.size()).stream()
                .anyMatch(l -> l.contains("busesDetail.action") && l.contains("targetOrder=11") && l.contains("lineId=" + TEN)));
    }

    /** Switching direction loads the opposite line, picks its stop near the user again, and saves stops per direction. */
    @Test
    public void switchingDirectionLoadsTheOppositeLine() {
        BusLinesDetailsActivity d = openLine(M133, "M133", "福田口岸", "高新园");
        assertEquals(4, adapter(d).targetOrder);   // 购物公园 is stop 4 of 11
        d.findViewById(R.id.tab_rev).performClick();
        waitLoaded(d);
        assertTrue(server.log.stream().anyMatch(l -> l.contains("lineDetail.action") && l.contains("lineId=" + M133_BACK)));
        assertEquals("高新园-福田口岸", ((TextView) d.findViewById(R.id.bus_st_en_tex)).getText().toString());
        assertEquals(8, adapter(d).targetOrder);   // and stop 8 the other way
        assertEquals("高新园", adapter(d).stopList.get(0).getStationName());

        d.findViewById(R.id.tab_collect).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton).performClick();
        // Saved stops are keyed by the direction's own line id, so saving on M133_BACK leaves M133
        // unsaved.
        assertTrue(DbTools.hasStaCollect(M133_BACK, "0755-0104"));
        assertFalse(DbTools.hasStaCollect(M133, "0755-0104"));

        d.findViewById(R.id.tab_rev).performClick();
        waitLoaded(d);
        assertEquals("福田口岸-高新园", ((TextView) d.findViewById(R.id.bus_st_en_tex)).getText().toString());
        // Back on M133 the button shows "收藏", because only the reverse direction was saved.
        assertEquals("收藏", ((TextView) d.findViewById(R.id.textView3)).getText().toString());
    }

    /** Far from every stop the line opens at its third stop, with its arrivals, and that stop can be saved. */
    @Test
    public void farFromTheLineItsThirdStopIsTaken() {
        // This location is far from every stop of 10路. The finally block clears it so later tests
        // use the default location.
        System.setProperty("vifi.location.lat", "22.70");
        System.setProperty("vifi.location.lng", "113.80");
        try {
            BusLinesDetailsActivity d = openLine(TEN, "10路", "罗湖火车站", "景田");
            assertEquals(3, adapter(d).targetOrder);   // 老街
            List<String> seen = texts(d.getWindow().getDecorView());
            assertEquals(List.of("3", "分", "2站"), seen.subList(seen.indexOf("票价：2元") + 1, seen.indexOf("票价：2元") + 4));
            d.findViewById(R.id.tab_collect).performClick();
            ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton).performClick();
            assertTrue(DbTools.hasStaCollect(TEN, "0755-0203"));
        } finally {
            System.clearProperty("vifi.location.lat");
            System.clearProperty("vifi.location.lng");
        }
    }

    /** Bus home opens a line at its saved stop, shown as saved; deleting the last saved line leaves the empty page. */
    @Test
    public void homeOpensTheSavedStopAndDeletesSavedLines() {
        saveStop(M133, 6, "home");   // 侨城东, stop 7: not the stop nearest the user
        BusHomeActivity home = start(BusHomeActivity.class, new Intent());
        View screen = home.getWindow().getDecorView();
        waitFor("the saved stop", () -> texts(screen).contains("侨城东"));

        ListView stations = home.findViewById(R.id.content_view);
        // The list has header views, so the first station row sits at the header count.
        shadowOf(stations).performItemClick(stations.getHeaderViewsCount());   // the station row opens its line there
        Intent fromRow = nextStarted();
        assertEquals("0755-0107", ((CllSearchBusBean.LineListBean) fromRow.getSerializableExtra("LINEINFO")).getStationId());
        BusLinesDetailsActivity d = start(BusLinesDetailsActivity.class, fromRow);
        waitLoaded(d);
        assertEquals(7, adapter(d).targetOrder);
        assertEquals("已收藏", ((TextView) d.findViewById(R.id.textView3)).getText().toString());

        // ll_menu is the delete control of the first line row under 侨城东. Deleting the only saved
        // stop must bring back the empty page.
        rowsAt(home, "侨城东").getChildAt(0).findViewById(R.id.ll_menu).performClick();
        assertFalse(DbTools.hasStaCollect(M133, "0755-0107"));
        waitFor("the empty page", () -> home.findViewById(R.id.nodata_layout).getVisibility() == View.VISIBLE);
    }

    /** At most 15 stops are saved: the 16th is refused with a warning and the button stays "收藏". */
    @Test
    public void aSixteenthSavedStopIsRefused() {
        // Three lines with five stops each make 15 saved stops, which is exactly the limit.
        // Indices 0–4 are used so that index + 1 always exists as the next stop.
        for (String line : List.of(M133, M133_BACK, TEN)) {
            for (int i = 0; i < 5; i++) saveStop(line, i, "other");
        }
        assertEquals(15, DbTools.getCllBusHome().size());
        BusLinesDetailsActivity d = openLine(B698, "B698", "桃园", "侨城东");
        // The toast helper returns the first toast it finds, so an earlier toast must go before
        // the refusal text can be read.
        waitFor("the last toast to go", () -> toast() == null);
        d.findViewById(R.id.tab_collect).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton).performClick();
        assertEquals("最多收藏15个站点，请先删除不常用的站点", toast());
        assertEquals("收藏", ((TextView) d.findViewById(R.id.textView3)).getText().toString());
        assertEquals(15, DbTools.getCllBusHome().size());
    }

    /** A line the server no longer knows fails to load, a saved stop on it shows no arrivals, and a line before its first bus waits. */
    @Test
    public void unknownLinesAndLinesWithoutBuses() {
        BusLinesDetailsActivity gone = start(BusLinesDetailsActivity.class, lineIntent("0755-K99-1", "K99", "西丽", "南头"));
        waitFor("the failure", () -> "获取线路详情失败".equals(toast()));
        // A failed load never sets the adapter, so it stays null.
        assertNull(adapter(gone));
        waitFor("the toast to go", () -> toast() == null);

        // This saves a real B698 stop under an id the server does not know. The row still shows
        // the name and next stop from the saved data, with "——" where arrivals would be.
        CllBusStationInfo withdrawn = lineDetail(B698);
        withdrawn.getData().setLineId("0755-K99-1");
        withdrawn.getData().setLabelType("home");
        DbTools.addCLLBusHomeInDb(withdrawn, withdrawn.getData().getStopList().get(2), "home", withdrawn.getData().getStopList().get(3));
        BusHomeActivity home = start(BusHomeActivity.class, new Intent());
        waitFor("the saved stop", () -> texts(home.getWindow().getDecorView()).contains("高新园"));
        assertTrue(texts(rowsAt(home, "高新园")).containsAll(List.of("B698", "白石洲", "——", "—— ; ")));

        // 05:30 is before the first bus at 06:00, the "首末班" time shown for 10路, so the line shows
        // "等待发车" instead of arrivals.
        System.setProperty("standin.bus.clock", "05:30:00");
        BusLinesDetailsActivity early = openLine(TEN, "10路", "罗湖火车站", "景田");
        assertEquals("等待发车", ((TextView) early.findViewById(R.id.has_nodata_layout_tex)).getText().toString());
        assertEquals(View.VISIBLE, early.findViewById(R.id.has_nodata_layout).getVisibility());
    }

    // ---- helpers --------------------------------------------------------------------------------

    /** Opens the details screen as the search screen does, and waits for the whole load. */
    private static BusLinesDetailsActivity openLine(String lineId, String name, String start, String end) {
        BusLinesDetailsActivity d = start(BusLinesDetailsActivity.class, lineIntent(lineId, name, start, end));
        waitLoaded(d);
        return d;
    }

    private static Intent lineIntent(String lineId, String name, String start, String end) {
        CllSearchBusBean.LineListBean line = new CllSearchBusBean.LineListBean();
        line.setLineId(lineId);
        line.setDirection(1);
        line.setLineName(name);
        line.setLineNo(name);
        line.setStartStopName(start);
        line.setEndStopName(end);
        // FROMTAG "bussearch" makes the details screen act as if it was opened from the search
        // screen.
        return new Intent(RuntimeEnvironment.getApplication(), BusLinesDetailsActivity.class)
                .putExtra("LINEINFO", line).putExtra("FROMTAG", "bussearch");
    }

    private static void waitLoaded(BusLinesDetailsActivity d) {
        // The load is complete only when the adapter is set and the progress dialog is no longer
        // showing.
        waitFor("the line to load", () -> adapter(d) != null && !ShadowDialog.getLatestDialog().isShowing());
    }

    private static BusDetailHrzListViewAdapter adapter(BusLinesDetailsActivity d) {
        return (BusDetailHrzListViewAdapter) ((HorizontalListView) d.findViewById(R.id.busline_detail_expandableListView1)).getAdapter();
    }

    /** The nested list of saved lines in the bus home row of that station. */
    private static ListView rowsAt(BusHomeActivity home, String station) {
        ListView stations = home.findViewById(R.id.content_view);
        // Only rows currently laid out are scanned, so a station scrolled out of view is not
        // found.
        for (int i = 0; i < stations.getChildCount(); i++) {
            TextView name = stations.getChildAt(i).findViewById(R.id.bus_home_staname);
            // Children without a station name view are skipped.
            if (name != null && station.equals(name.getText().toString())) {
                return stations.getChildAt(i).findViewById(R.id.bus_home_listview_item);
            }
        }
        throw new AssertionError("no row for " + station);
    }

    /** The line's stop list as the server gives it (the app's own HTTP helper and parser). */
    private static CllBusStationInfo lineDetail(String lineId) {
        Context c = RuntimeEnvironment.getApplication();
        String url = c.getString(R.string.method_06_base_url) + c.getString(R.string.method_02_str) + c.getString(R.string.city_id_key)
                + c.getString(R.string.city_id_value) + "&" + c.getString(R.string.line_id_key_str) + lineId + "&"
                + c.getString(R.string.sign_key_str) + c.getString(R.string.sign_value_str);
        try {
            return Parse.getDataFromJson(HttpUtil.executeHttpGet(url), CllBusStationInfo.class);
        } catch (Exception e) {
            // Checked failures are wrapped so that helpers stay unchecked and the test fails at
            // once.
            throw new AssertionError(e);
        }
    }

    /** Saves the stop at that index of the line, as the details screen's label dialog does. */
    private static void saveStop(String lineId, int index, String label) {
        CllBusStationInfo line = lineDetail(lineId);
        // The label is set on the bean as well as passed in, matching what the label dialog
        // stores.
        line.getData().setLabelType(label);
        List<CllBusStationInfo.StopListBean> stops = line.getData().getStopList();
        // The next stop is index + 1, so index must not be the last stop.
        DbTools.addCLLBusHomeInDb(line, stops.get(index), label, stops.get(index + 1));
    }

    /** Where the bus markers are (the line's station markers lie below them, at z-index 10). */
    private static List<String> buses(BaiduMap map) {
        List<String> out = new ArrayList<>();
        for (Marker m : map.getMarkers()) {
            // Bus markers use z-index 20 and station markers 10, so only buses are collected.
            if (m.getZIndex() == 20) out.add(m.getPosition().latitude + "," + m.getPosition().longitude);
        }
        return out;
    }

    /** The text of the app's toast (VIFIToast, added to the window manager) on screen, or null. */
    private static String toast() {
        WindowManager wm = (WindowManager) RuntimeEnvironment.getApplication().getSystemService(Context.WINDOW_SERVICE);
        // VIFIToast is added straight to the window manager rather than shown as a Toast, so the
        // window manager's views are searched for its title text.
        for (View v : ((ShadowWindowManagerImpl) Shadow.extract(wm)).getViews()) {
            TextView t = v.findViewById(R.id.app_vifi_title_text);
            if (t != null) return t.getText().toString();
        }
        return null;
    }
}
