/*
 * Robolectric tests drive the news channel screen, an article screen, the micro news list and the
 * reading reward against the test server. They use AppTest's start, waitFor, nextStarted and
 * texts, and they count requests by path in the server's log. Tests that swap a route or add data
 * to server.data put it back in a finally block, through OldContent.register(server) or by
 * removing what they added, so later tests see the usual content. The two helpers at the end wrap
 * the micro news setup and a pull-down refresh racing a next-page load, and several tests share
 * them.
 */
package com.garritia.vifi.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.garritia.vifi.Accounts;
import com.garritia.vifi.AppTest;
import com.garritia.vifi.R;
import com.garritia.vifi.bean.News_DataBean;
import com.garritia.vifi.beans.NewsHomeBean;
import com.garritia.vifi.beans.TaskDataBean;
import com.garritia.vifi.beans.UserInfoBean;
import com.garritia.vifi.managers.UserManager;
import com.garritia.vifi.tools.Parse;
import com.garritia.vifi.tools.SharedPreferencesUtil;
import com.garritia.vifi.ui.activitys.Micro_Img_Activity;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

import standin.OldContent;
import standin.StandInServer;
import standin.StandInServer.Reply;

/** The old news channels, an article with its "next" bar, the micro news. */
public class OldNewsTest extends AppTest {

    static ListView channelList(NewsActivity news, int page) {
        // Takes the pager child at that index as the page's fragment view and finds its news list
        // inside it.
        View fragment = ((ViewPager) news.findViewById(R.id.pager)).getChildAt(page);
        return fragment.findViewById(R.id.news_data_listView1);
    }

    /** The texts the list shows in row i (scrolled into view). */
    static List<String> row(ListView list, int i) {
        return texts(rowView(list, i));
    }

    static View rowView(ListView list, int i) {
        // Scrolls row i into view; children are indexed from the first visible row, so the child
        // index is i minus getFirstVisiblePosition.
        list.setSelection(i);
        waitFor("row " + i, () -> list.getChildAt(i - list.getFirstVisiblePosition()) != null);
        return list.getChildAt(i - list.getFirstVisiblePosition());
    }

    static long requests(String path) {
        // Substring match, so requests with query strings or longer paths that contain it are
        // counted too.
        return server.log.stream().filter(l -> l.contains(path)).count();
    }

    @Test
    public void channelListOpensTheArticleAndItsNext() {
        NewsActivity news = start(NewsActivity.class, new Intent());
        ListView list = channelList(news, 0);
        waitFor("the first page of 要闻", () -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        assertEquals(List.of("地铁14号线今日开通", "地铁14号线今日开通，详细内容请点击阅读。"), row(list, 0));
        // The thumbnail path holds the channel 1 and news id 101 asserted on the opened article
        // below.
        waitFor("the thumbnail", () -> requests("/lark/news/img/1/101/t101.png") > 0);

        // the 社会 tab loads its own channel when it comes into view
        ViewGroup tabs = (ViewGroup) ((ViewGroup) news.findViewById(R.id.tabs)).getChildAt(0);
        // The tab strip's first child holds the tab views; index 1 is the second tab.
        tabs.getChildAt(1).performClick();
        // Advances the main looper clock so the pager's switch and the tab's own load can run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        ListView society = channelList(news, 1);
        waitFor("the 社会 channel", () -> society.getAdapter() != null && society.getChildCount() > 0);
        assertEquals(1, ((ViewPager) news.findViewById(R.id.pager)).getCurrentItem());
        assertEquals("社区义诊活动走进街道",
                ((TextView) society.getChildAt(0).findViewById(R.id.news_title_textView)).getText().toString());
        // Goes back to the first tab so the first channel's rows are attached again for the item
        // click.
        tabs.getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        list.performItemClick(rowView(list, 0), 0, 0);
        Intent open = nextStarted();
        assertEquals(News_Info_Activity.class.getName(), open.getComponent().getClassName());
        assertEquals(1, open.getIntExtra("CHANNEL", 0));
        assertEquals(101, open.getIntExtra("NEWID", 0));

        News_Info_Activity article = start(News_Info_Activity.class, open);
        waitFor("the article", () -> article.findViewById(R.id.news_info_title_textView1) != null);
        List<String> shown = texts(article.getWindow().getDecorView());
        assertTrue(shown.toString(), shown.contains("地铁14号线今日开通"));
        assertTrue(shown.toString(), shown.contains("腾讯新闻"));
        // Each body paragraph starts with four tabs, and paragraphs are joined by a newline.
        assertTrue(shown.toString(), shown.contains("\t\t\t\t地铁14号线今日开通。\n\t\t\t\t市民纷纷表示出行更方便了。"));
        // The next bar reads "下一条", four spaces, then the next article's title.
        assertTrue(shown.toString(), shown.contains("下一条    深圳湾公园花展开幕"));
        waitFor("the article's picture", () -> requests("/lark/news/img/1/101/p101.png") > 0);

        article.findViewById(R.id.next_name_textView5).performClick();
        // Both the new title and the new next bar must show, proving the bar moved on by one
        // article.
        waitFor("the next article", () -> texts(article.getWindow().getDecorView()).contains("深圳湾公园花展开幕")
                && texts(article.getWindow().getDecorView()).contains("下一条    公交新增夜班线路"));
    }

    @Test
    public void microNewsOpensTheTappedPicture() {
        MicroNewsActivity micro = start(MicroNewsActivity.class, new Intent());
        ListView list = micro.findViewById(R.id.news_data_listView1);
        waitFor("the micro news", () -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        assertEquals(List.of("[ 早高峰 ] 今早深南大道车流平稳。", "交警发布"), row(list, 0));
        View third = rowView(list, 2);
        assertEquals(View.VISIBLE, third.findViewById(R.id.imageView3).getVisibility());
        assertEquals(View.GONE, third.findViewById(R.id.micro_news_content_img02_layout).getVisibility());

        // Tapping the second picture sends PICCHECK 1 and the whole list; the gallery shows 1 + 1
        // of 3, i.e. "2/3".
        third.findViewById(R.id.imageView2).performClick();
        Intent open = nextStarted();
        assertEquals(Micro_Img_Activity.class.getName(), open.getComponent().getClassName());
        assertEquals(1, open.getIntExtra("PICCHECK", -1));
        @SuppressWarnings("unchecked")
        ArrayList<NewsHomeBean.Picture_Cover_Id_Info_Bean> pics =
                (ArrayList<NewsHomeBean.Picture_Cover_Id_Info_Bean>) open.getSerializableExtra("PICLIST");
        assertEquals("http://files.example:8093/img/old/m3-2.png", pics.get(1).getUrl());

        Micro_Img_Activity gallery = start(Micro_Img_Activity.class, open);
        assertEquals("2/3", ((TextView) gallery.findViewById(R.id.page_textView1)).getText().toString());
        waitFor("the big picture", () -> requests("/img/old/m3-2.png") > 0);
    }

    @Test
    public void microNewsPullsUpAgainAfterAFailedPage() throws InterruptedException {
        withTwoPagesOfMicroNews((micro, list, items) -> {
            // The route answers an error code in a JSON body; the finally block restores the
            // routes before the retry so the next pull can load.
            server.route("/lark/snews/page/pubList.do", r -> Reply.text("application/json; charset=UTF-8", "{\"code\":\"err.system\"}"));
            try {
                list.setSelection(list.getAdapter().getCount() - 1);
                waitFor("the failed page", () -> texts(list).contains("加载失败"));
            } finally {
                OldContent.register(server);
            }
            // Advances the main looper clock by 3 s so work the list posted after the failure runs
            // before it is pulled up again.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
            list.setSelection(list.getAdapter().getCount() - 1);
            // Rows minus footer views equal every item only when the second page has been added
            // after the failure.
            waitFor("the second page", () -> list.getAdapter().getCount() - list.getFooterViewsCount() == items);
        });
    }

    @Test
    public void channelPagesUntilTheLastThenStops() {
        NewsActivity news = start(NewsActivity.class, new Intent());
        ListView list = channelList(news, 0);
        waitFor("the first page", () -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        long before = requests("/lark/news/list.do");
        list.setSelection(list.getAdapter().getCount() - 1);
        waitFor("the second page", () -> texts(list).contains("大鹏新区旅游旺季"));
        // One more request for page two.
        assertEquals(before + 1, requests("/lark/news/list.do"));

        list.setSelection(list.getAdapter().getCount() - 1);
        waitFor("the end of the channel", () -> texts(list).contains("没有更多数据了"));
        // The count is unchanged at the end, so the list stopped asking once the last page came
        // in.
        assertEquals(before + 1, requests("/lark/news/list.do"));
    }

    /** A pull-down while the next page loads, page one answered last: the list still gets the next page. */
    @Test
    public void refreshWhileTheNextPageLoadsKeepsTheNextPage() throws InterruptedException {
        NewsActivity news = start(NewsActivity.class, new Intent());
        ListView list = channelList(news, 0);
        waitFor("the first page", () -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        refreshWhileTheNextPageLoads(((ViewPager) news.findViewById(R.id.pager)).getChildAt(0), list, "/lark/news/list.do");
        List<Integer> ids = new ArrayList<>();
        // Footer views are skipped so only news items are read.
        for (int i = 0; i < list.getAdapter().getCount() - list.getFooterViewsCount(); i++) {
            ids.add(((News_DataBean.News_Data.Items) list.getItemAtPosition(i)).getId());
        }
        assertTrue(ids.toString(), ids.contains(111));   // 大鹏新区旅游旺季, on page two
    }

    @Test
    public void microNewsRefreshWhileTheNextPageLoadsKeepsTheNextPage() throws InterruptedException {
        withTwoPagesOfMicroNews((micro, list, items) -> {
            refreshWhileTheNextPageLoads(micro.getWindow().getDecorView(), list, "/lark/snews/page/pubList.do");
            // A count above items would mean page one was added a second time.
            assertEquals(items, list.getAdapter().getCount() - list.getFooterViewsCount());   // not page one twice
        });
    }

    interface MicroNewsSteps {
        void run(MicroNewsActivity micro, ListView list, int items) throws InterruptedException;
    }

    /** Opens the micro news with the stand-in's list grown past one page (put back after), once the first page shows. */
    static void withTwoPagesOfMicroNews(MicroNewsSteps steps) throws InterruptedException {
        // Edits the server's data in place: copies of the first entry are added until there are at
        // least eleven, e.g. 3 given plus 8 copies gives 11; the finally block trims back to the
        // given count.
        JsonArray items = server.data.getAsJsonObject("oldContent").getAsJsonArray("microNews");
        int given = items.size();
        while (items.size() <= 10) items.add(items.get(0).deepCopy());
        try {
            MicroNewsActivity micro = start(MicroNewsActivity.class, new Intent());
            ListView list = micro.findViewById(R.id.news_data_listView1);
            waitFor("the micro news", () -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
            steps.run(micro, list, items.size());
        } finally {
            while (items.size() > given) items.remove(items.size() - 1);
        }
    }

    /** Pulls the list in the screen down and asks for its next page at once, page one answered last. */
    static void refreshWhileTheNextPageLoads(View screen, ListView list, String path) throws InterruptedException {
        // Reads the server's private route map by reflection to keep the current handler, then
        // wraps it with a delay.
        Map<String, StandInServer.Route> routes = ReflectionHelpers.getField(server, "routes");
        StandInServer.Route given = routes.get(path);
        server.route(path, r -> {
            // Page 1 waits 1000 ms and other pages 300 ms, so the next page's answer arrives
            // before the refresh's.
            Thread.sleep(r.json().get("pageNum").getAsInt() == 1 ? 1000 : 300);
            return given.handle(r);
        });
        View container = screen.findViewById(R.id.news_data_container);
        try {
            // Down at y 100, move to y 700, up: a 600 px pull down on the container.
            container.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 100, 0));
            container.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 100, 700, 0));
            container.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 100, 700, 0));
            // Asks for the next page while the refresh is still pending.
            list.setSelection(list.getAdapter().getCount() - 1);
            // Runs queued main-thread work so both requests go out.
            shadowOf(Looper.getMainLooper()).idle();
            // 2000 ms is longer than the 1000 ms delay, so both answers are in before the main
            // looper runs again.
            Thread.sleep(2000);   // both answers are in before the screen handles either
        } finally {
            OldContent.register(server);
        }
        waitFor("the refresh to end", () -> texts(container).contains("已是最新内容"));
    }

    @Test
    public void failedLoadOffersARetryThatLoads() {
        // A 500 status with an empty body makes the first page fail.
        server.route("/lark/news/list.do", r -> new Reply(500, "text/plain", new byte[0]));
        NewsActivity news;
        View retry;
        try {
            news = start(NewsActivity.class, new Intent());
            View page = ((ViewPager) news.findViewById(R.id.pager)).getChildAt(0);
            retry = page.findViewById(R.id.loading_again_textView1);
            waitFor("the retry text", () -> retry.getVisibility() == View.VISIBLE);
            assertEquals("加载失败，点击重试", ((TextView) retry).getText().toString());
        } finally {
            OldContent.register(server);
        }
        // The routes are restored by now, so the retry loads.
        retry.performClick();
        ListView list = channelList(news, 0);
        waitFor("the list after the retry", () -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        assertEquals(View.GONE, retry.getVisibility());
    }

    @Test
    public void articleShowsItsPartsInOrderSkippingOtherTypes() {
        JsonArray news = server.data.getAsJsonObject("oldContent").getAsJsonArray("news");
        // The parts are text (type 1), type 3 and a picture (type 2); the screen shows only the
        // text and the picture, in that order.
        JsonObject article = StandInServer.GSON.fromJson("{\"id\":901,\"channel\":3,\"title\":\"换乘指南\",\"summary\":\"\","
                + "\"picUrl\":\"t901.png\",\"publishTime\":1767225600,\"contents\":[{\"type\":1,\"value\":\"先坐地铁。\"},"
                + "{\"type\":3,\"value\":\"v901.mp4\"},{\"type\":2,\"value\":\"p901.png\"}]}", JsonObject.class);
        news.add(article);
        try {
            News_Info_Activity page = start(News_Info_Activity.class, new Intent().putExtra("CHANNEL", 3).putExtra("NEWID", 901));
            waitFor("the article", () -> texts(page.getWindow().getDecorView()).contains("换乘指南"));
            ViewGroup content = page.findViewById(R.id.news_content);
            assertEquals(2, content.getChildCount());
            assertEquals("\t\t\t\t先坐地铁。", ((TextView) content.getChildAt(0)).getText().toString());
            assertTrue(content.getChildAt(1) instanceof ImageView);
        } finally {
            // Removes the added article so other tests see the usual news list.
            news.remove(article);
        }
    }

    /** A registered user whose task list the app has saved, as the sign-in screen does. */
    static int userWithTasks() {
        UserInfoBean user = Accounts.register(Accounts.newPhone());
        AtomicReference<String> tasks = new AtomicReference<>();
        // The callback stores the reply text; the test waits for it, then parses it and saves it.
        new UserManager().getTaskState(110, tasks::set);
        waitFor("the task list", () -> tasks.get() != null);
        SharedPreferencesUtil.saveTaskDataBean(Parse.getDataFromJson(tasks.get(), TaskDataBean.class));
        // The score at registration, before any reward.
        return user.getData().getUserInfo().getScore();
    }

    static int savedScore() {
        return SharedPreferencesUtil.getSavedUserBean().getData().getUserInfo().getScore();
    }

    @Test
    public void readingAnArticleRewardsOnlyOnce() {
        int score = userWithTasks();
        start(News_Info_Activity.class, new Intent().putExtra("CHANNEL", 1).putExtra("NEWID", 101));
        // The first article read shows the reward toast, adds 5 to the saved score and sets the
        // read count to 1.
        assertEquals("阅读新闻 +5V币", Accounts.nextToast());
        assertEquals(score + 5, savedScore());
        assertEquals(1, SharedPreferencesUtil.getTaskDataBean().getData().getReadNews());

        long rewards = requests("/user/integral/add");
        News_Info_Activity second = start(News_Info_Activity.class, new Intent().putExtra("CHANNEL", 1).putExtra("NEWID", 105));
        waitFor("the second article", () -> texts(second.getWindow().getDecorView()).contains("前海片区交通优化"));
        // Reading a second article sends no further reward request and leaves the score unchanged.
        assertEquals(rewards, requests("/user/integral/add"));
        assertEquals(score + 5, savedScore());
    }
}
