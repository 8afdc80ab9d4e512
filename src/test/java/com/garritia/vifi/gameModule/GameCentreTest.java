/*
 * Drives the game screens end to end under Robolectric. Each test logs in a fresh account or stays
 * a guest, starts the centre activity, taps rows and buttons, and follows each launched intent
 * into the next activity. Server-side effects are checked through the Games queries and the
 * request log, and SDK scores are fed in through GameMsgReceiver.SendMsg. The helpers at the
 * bottom seed scores and logins through the app's own GameRequest client, so rankings exist before
 * a screen opens. Tests that reroute a path to a 500 reply re-register the Games routes in a
 * finally block, so later steps run against those routes again.
 */
package com.garritia.vifi.gameModule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.brilatec.wuwansdk.GameMsgReceiver;
import com.brilatec.wuwansdk.wuwansdk;
import com.garritia.vifi.Accounts;
import com.garritia.vifi.AppTest;
import com.garritia.vifi.R;
import com.garritia.vifi.beans.TaskDataBean;
import com.garritia.vifi.beans.UserInfoBean;
import com.garritia.vifi.gameModule.model.GameAchieves;
import com.garritia.vifi.gameModule.model.GameLoginUser;
import com.garritia.vifi.gameModule.model.GameOver;
import com.garritia.vifi.gameModule.model.GameRankPlayerInfo;
import com.garritia.vifi.gameModule.myinterface.GameJsonCallBack;
import com.garritia.vifi.gameModule.network.GameHttpUtilsItem;
import com.garritia.vifi.gameModule.util.GameRandomCharAndNum;
import com.garritia.vifi.gameModule.util.GameRequest;
import com.garritia.vifi.tools.Parse;
import com.garritia.vifi.tools.SharedPreferencesUtil;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.Games;
import standin.StandInServer.Reply;

/**
 * Game centre: the lists, playing a web game and an SDK game, the score after a game, a game's ranking,
 * challenging another player, my game life and my signature, against the stand-in game server.
 */
@Config(qualifiers = "w360dp-h2000dp")
public class GameCentreTest extends AppTest {

    /**
     * Game ids as the intents carry them. PLANES is the first hot row and the SDK game whose
     * folder is unpacked; STARS is the second hot row. openRanking maps these ids back to rows 0
     * and 1.
     */
    private static final int PLANES = 101, STARS = 102;

    /**
     * Application context fetched before each test, used for string resources and as the context
     * of the score messages sent to the receiver.
     */
    private Context app;

    @Before
    public void cleanStart() {
        app = RuntimeEnvironment.getApplication();
    }

    /** G1: the game centre shows the banner ads, the hot games and the puzzle games; a hot game opens its ranking. */
    @Test
    public void gameCentreListsAdsHotAndPuzzleGames() {
        String me = logIn("小明", 1);
        // startCentre(true) returns only after both lists are laid out and the SDK reports a
        // login, so the rows used below exist.
        GameMainActivity centre = startCentre(true);
        ListView hot = centre.findViewById(R.id.list_hotgame);
        List<String> shown = texts(centre.getWindow().getDecorView());
        // Every title, game name and button text must be present, in any order; the assertion
        // message prints the texts found when one is missing.
        assertTrue(shown.toString(), shown.containsAll(List.of(app.getString(R.string.game_title_str), "飞机大战", "加入战斗", "2048", "立即玩耍", "数独", "连连看")));
        // One dot per banner ad, so the default ad reply gives two.
        assertEquals(2, ((ViewGroup) centre.findViewById(R.id.dotLayout)).getChildCount());

        // Row 1 of the hot list is the stars game; the position and id are both passed as 1 and
        // reach the item listener as given.
        hot.performItemClick(hot.getChildAt(1), 1, 1);
        Intent rank = nextStarted();
        assertEquals(GameHasvsRankActivity.class.getName(), rank.getComponent().getClassName());
        assertEquals(STARS, rank.getIntExtra("gameId", 0));
        // The ranking is opened for the user id that logIn returned.
        assertEquals(me, rank.getStringExtra("loginId"));
    }

    /** G2: a web game opens in the game web view (the server hears of it, the daily task pays); an SDK game is downloaded and unpacked. */
    @Test
    public void webGameOpensInTheWebViewAndSdkGameIsDownloaded() {
        String me = logIn("小明", 1);
        // Sets the locally saved daily task to not yet played (palyGame 0), so the reward after
        // the web game shows as it flips to 1.
        SharedPreferencesUtil.saveTaskDataBean(Parse.getDataFromJson("{\"code\":\"SUCCESS\",\"data\":{\"palyGame\":0}}", TaskDataBean.class));
        GameMainActivity centre = startCentre(true);
        ListView hot = centre.findViewById(R.id.list_hotgame);

        // The play button inside the row is clicked, not the row itself, because a row click opens
        // the ranking.
        hot.getChildAt(2).findViewById(R.id.btn_addfigthing).performClick();   // 2048, a web game
        Intent web = nextStarted();
        assertEquals("http://games.example/h5/103/index.html", web.getStringExtra("url"));
        // The play is recorded on the server asynchronously, so the test polls my last-played list
        // for id 103 instead of asserting at once.
        waitFor("the play to be recorded", () -> Games.lastGames(me).contains(103));
        // Starting the web activity with the intent the centre built checks that its url extra
        // reaches the WebView unchanged.
        GameWebViewActivity page = start(GameWebViewActivity.class, web);
        assertEquals("http://games.example/h5/103/index.html", shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl());
        waitFor("the play-a-game reward", () -> SharedPreferencesUtil.getTaskDataBean().getData().getPalyGame() == 1);
        // The reward is read back from the locally saved user bean, so this checks that the reply
        // was stored on the phone.
        assertEquals(20, SharedPreferencesUtil.getSavedUserBean().getData().getUserInfo().getScore());

        hot.getChildAt(0).findViewById(R.id.btn_addfigthing).performClick();   // 飞机大战, an SDK game
        // The SDK game is expected to be unpacked under external storage, in a folder named by its
        // id (101 here).
        File unpacked = new File(Environment.getExternalStorageDirectory(), "wuwan/" + PLANES + "/index.html");
        waitFor("the game to be unpacked", unpacked::isFile);
        // The latest dialog is taken as the download progress; it must show 100% once it has
        // closed.
        Dialog busy = ShadowDialog.getLatestDialog();
        waitFor("the progress to close", () -> !busy.isShowing());
        assertEquals("100%", ((TextView) busy.findViewById(R.id.txtbusy)).getText().toString());
    }

    /** G3: the SDK game's score opens the result screen, which shows it; the server ranks it. A score from the puzzle list counts for that game. */
    @Test
    public void scoreAfterAGameIsShownAndRanked() {
        String me = logIn("小明", 1);
        GameMainActivity centre = startCentre(true);
        ListView hot = centre.findViewById(R.id.list_hotgame), fun = centre.findViewById(R.id.list_fungame);
        hot.getChildAt(0).findViewById(R.id.btn_addfigthing).performClick();
        // Plays the part of the SDK reporting a final score of 950 for the game just started; the
        // result screen's intent must follow.
        GameMsgReceiver.SendMsg(app, 1, 1, "950");
        Intent over = nextStarted();
        assertEquals(GameOverActivity.class.getName(), over.getComponent().getClassName());
        assertEquals(PLANES, over.getIntExtra("gameId", 0));
        assertEquals(me, over.getStringExtra("loginId"));

        GameOverActivity result = start(GameOverActivity.class, over);
        View screen = result.getWindow().getDecorView();
        // The result text depends on the server reply, so it is polled for.
        waitFor("the result", () -> texts(screen).contains("本次得分：950"));
        assertTrue(texts(screen).toString(), texts(screen).contains("获得了\"小有名气\"的称号~"));
        assertTrue(texts(screen).stream().anyMatch(t -> t.startsWith("恭喜！你打败了全国")));
        assertEquals(Integer.valueOf(950), Games.bestScore(PLANES, me));
        List<String> ranking = Games.ranking(PLANES);
        // A lower index means a higher rank: 950 beats the seeded 880, so my id must come first.
        assertTrue(ranking.indexOf(me) < ranking.indexOf("zfkj0001"));   // 950 beats 880

        // Row 1 of the puzzle list is played after the planes game, which checks that the next
        // score goes to game 202 and not to the earlier game.
        fun.getChildAt(1).findViewById(R.id.btn_addfigthing).performClick();   // 连连看, an SDK game of the puzzle list
        GameMsgReceiver.SendMsg(app, 1, 1, "77");
        assertEquals(202, nextStarted().getIntExtra("gameId", 0));
    }

    /** A guest may look at the game centre but not play for a score: the score is refused and the result screen offers a retry. */
    @Test
    public void guestScoreIsRefused() {
        // startCentre(false) does not wait for an SDK login, so the guest login is awaited through
        // the request log instead.
        GameMainActivity centre = startCentre(false);
        waitFor("the guest login", () -> server.log.stream().anyMatch(l -> l.endsWith("/gameChannel/vlogin")));
        // The guest login request is sent, yet the SDK must not count the user as logged in.
        assertFalse(wuwansdk.getInstance().isLogin());
        ((ListView) centre.findViewById(R.id.list_hotgame)).getChildAt(0).findViewById(R.id.btn_addfigthing).performClick();
        GameMsgReceiver.SendMsg(app, 1, 1, "300");
        GameOverActivity result = start(GameOverActivity.class, nextStarted());
        View screen = result.getWindow().getDecorView();
        // The refused score brings up the error view's retry text and never the score line.
        waitFor("the error", () -> texts(screen).contains(app.getString(R.string.load_error_retry)));
        assertFalse(texts(screen).contains("本次得分：300"));

        // As a guest, my game life leads to the app's login screen instead of the profile.
        centre.findViewById(R.id.lin_mygamelife).performClick();
        assertEquals("com.garritia.vifi.ui.activitys.LoginActivity", nextStarted().getComponent().getClassName());
    }

    /** G4: a game's ranking lists the players best first with their titles; another player's row opens that player's profile. */
    @Test
    public void rankingListsPlayersAndOpensAnotherPlayersProfile() {
        String me = logIn("小明", 1);
        // Scoring 100 before the ranking opens puts my own row, "我 " with "100分", into the texts
        // checked below.
        score(me, PLANES, 100);
        GameHasvsRankActivity rank = openRanking(startCentre(true), PLANES).get();
        View screen = rank.getWindow().getDecorView();
        ListView list = rank.findViewById(R.id.list_rank);
        List<String> order = Games.ranking(PLANES);
        // The list holds at most ten rows: with four ranked players it shows four, with fifteen
        // only ten.
        assertEquals(Math.min(order.size(), 10), list.getAdapter().getCount());
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Row i must be the player at position i of the server's order, best first.
            assertEquals(order.get(i), ((GameRankPlayerInfo) list.getAdapter().getItem(i)).getLoginId());
        }
        assertTrue(texts(screen).toString(), texts(screen).containsAll(List.of("飞机大战", order.size() + "人", "闪电侠", "880分", "来战！", "游戏达人", "我 ", "100分")));
        // The ranking activity keeps app-side user details in a static list; my entry must carry
        // the nickname that logIn set.
        assertTrue(GameHasvsRankActivity.getVifiUserInfo().stream().anyMatch(u -> me.equals(u.getUserId()) && "小明".equals(u.getNickname())));

        // index finds the row by login id among the adapter items, so it does not depend on a
        // fixed order.
        int flash = index(list, "zfkj0001");   // 闪电侠
        list.performItemClick(list.getChildAt(flash), flash, flash);
        Intent other = nextStarted();
        assertEquals("zfkj0001", other.getStringExtra("loginId"));
        // The profile is opened in other-player mode, which hides the signature change link
        // checked below.
        assertTrue(other.getBooleanExtra("formOtherPlayer", false));
        GameLifeActivity profile = start(GameLifeActivity.class, other);
        View page = profile.getWindow().getDecorView();
        waitFor("the profile", () -> texts(page).contains("闪电侠"));
        assertTrue(texts(page).toString(), texts(page).containsAll(List.of("玩家信息", "来战！", "TA的成就", "游戏达人")));
        assertEquals(View.GONE, profile.findViewById(R.id.text_gamelife_change).getVisibility());
    }

    /** Rules of the ranking: ten rows, my own row apart when I rank below them; a guest sees no own row and can challenge nobody. */
    @Test
    public void rankingShowsMyRowApartBelowTheTopTenAndGuestsCannotChallenge() {
        // Opened before any login in this test, so the ranking is seen as a guest: no own row and
        // no challenge button on any row.
        GameHasvsRankActivity guest = openRanking(startCentre(false), STARS).get();
        ListView guestList = guest.findViewById(R.id.list_rank);
        assertEquals(View.GONE, guest.findViewById(R.id.relativelayout_item_my).getVisibility());
        for (int i = 0; i < guestList.getChildCount(); i++) {
            assertEquals(View.GONE, guestList.getChildAt(i).findViewById(R.id.btn_ranklist_item_challenge).getVisibility());
        }

        for (int i = 0; i < 10; i++) {
            String other = logIn("高手" + i, 0);
            score(other, STARS, 5000 + i);
        }
        String me = logIn("小明", 1);
        score(me, STARS, 1);
        GameHasvsRankActivity rank = openRanking(startCentre(true), STARS).get();
        ListView list = rank.findViewById(R.id.list_rank);
        assertEquals(10, list.getAdapter().getCount());
        // My place comes from the server ranking and is shown one-based with a trailing dot: index
        // 12 shows as "13.".
        int myRank = Games.ranking(STARS).indexOf(me) + 1;
        assertEquals(View.VISIBLE, rank.findViewById(R.id.relativelayout_item_my).getVisibility());
        assertEquals(myRank + ".", ((TextView) rank.findViewById(R.id.text_ranklist_item_num_my)).getText().toString());
        assertEquals("我 ", ((TextView) rank.findViewById(R.id.text_ranklist_item_nickname_my)).getText().toString());
        // Once a user is logged in, the challenge button appears on the top row.
        assertEquals(View.VISIBLE, list.getChildAt(0).findViewById(R.id.btn_ranklist_item_challenge).getVisibility());
    }

    /** G5: challenging a player from the ranking: a win shows both scores with share and rank, the ranking reloads; a loss offers another try. */
    @Test
    public void challengeWonAndLost() {
        String me = logIn("小明", 1);
        score(me, PLANES, 300);
        // The controller is kept, not just the activity, so the ranking can be paused and resumed
        // later.
        ActivityController<GameHasvsRankActivity> c = openRanking(startCentre(true), PLANES);
        ListView list = c.get().findViewById(R.id.list_rank);

        // Challenges the seeded player who has 450. The SDK game must be ready on disk (its
        // game.json) before the score is sent.
        row(list, "zfkj0002").findViewById(R.id.btn_ranklist_item_challenge).performClick();   // 小橘子, 450
        waitFor("the game to be ready", () -> new File(Environment.getExternalStorageDirectory(), "wuwan/" + PLANES + "/game.json").isFile());
        // Sends a score of 500 for the challenge; 500 beats 450, so this is a win.
        GameMsgReceiver.SendMsg(app, 2, 1, "500");
        Intent won = nextStarted();
        assertEquals("zfkj0002", won.getStringExtra("defenseLoginId"));
        // buildActivity with setup is used so the result screen can be driven through its
        // lifecycle and destroyed afterwards.
        ActivityController<GameVsGameOverActivity> win = Robolectric.buildActivity(GameVsGameOverActivity.class, won).setup();
        View screen = win.get().getWindow().getDecorView();
        waitFor("the duel result", () -> texts(screen).contains("TA的得分：450"));
        assertTrue(texts(screen).containsAll(List.of("我的得分：500", "分享", "排行榜")));
        assertFalse(texts(screen).contains("再来一次"));
        // The win is counted once on the server, and my best score rises from 300 to 500.
        assertEquals(1, Games.wins(me));
        assertEquals(Integer.valueOf(500), Games.bestScore(PLANES, me));
        win.get().findViewById(R.id.btn_vsgameover_close).performClick();
        assertTrue(win.get().isFinishing());
        // The result screen is torn down so it does not stay on top when the ranking resumes.
        win.pause().stop().destroy();

        // Taking the ranking through stop and restart triggers its reload on resume, which must
        // show my new 500 points.
        c.pause().stop().restart().start().resume();   // back on the ranking
        waitFor("the ranking to reload", () -> texts(c.get().getWindow().getDecorView()).contains("500分"));

        // The row is looked up again after the reload. Challenging the player with 880 and scoring
        // 100 loses, so the win count stays at 1.
        row(list, "zfkj0001").findViewById(R.id.btn_ranklist_item_challenge).performClick();   // 闪电侠, 880
        GameMsgReceiver.SendMsg(app, 2, 1, "100");
        ActivityController<GameVsGameOverActivity> lost = Robolectric.buildActivity(GameVsGameOverActivity.class, nextStarted()).setup();
        View lostScreen = lost.get().getWindow().getDecorView();
        waitFor("the duel result", () -> texts(lostScreen).contains("TA的得分：880"));
        assertTrue(texts(lostScreen).contains("再来一次"));
        assertFalse(texts(lostScreen).contains("分享"));
        assertEquals(1, Games.wins(me));

        // "Again" closes the result screen. The next score, 900, must start exactly one new result
        // screen aimed at the same defender.
        lost.get().findViewById(R.id.btn_vsgameover_again).performClick();
        assertTrue(lost.get().isFinishing());
        lost.pause().stop().destroy();
        GameMsgReceiver.SendMsg(app, 2, 1, "900");
        Intent again = nextStarted();
        assertEquals("zfkj0001", again.getStringExtra("defenseLoginId"));
        assertEquals(900, again.getIntExtra("attackScore", 0));
        waitFor("other screens", () -> true);
        // Once the one intent has been taken, no further started activity may be queued.
        assertNull("one result screen per score", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    /** G6: my game life shows my profile, titles and recent games; picking a title shows it; a recent game replays and is scored as mine. */
    @Test
    public void myGameLifeShowsTitlesAndRecentGames() {
        String me = logIn("小明", 1);
        // A score of 600 gives me a ranked place and a recent game on the profile.
        score(me, PLANES, 600);
        GameMainActivity centre = startCentre(true);
        centre.findViewById(R.id.lin_mygamelife).performClick();
        Intent mine = nextStarted();
        // The centre hands over my id under the extra "myloginId", unlike the ranking's "loginId".
        assertEquals(me, mine.getStringExtra("myloginId"));
        GameLifeActivity life = start(GameLifeActivity.class, mine);
        View page = life.getWindow().getDecorView();
        // Titles and recent games load asynchronously, so the wait covers both.
        waitFor("my game life", () -> texts(page).contains("初出茅庐") && texts(page).contains("飞机大战"));
        assertTrue(texts(page).toString(), texts(page).containsAll(List.of("小明", "小有名气", "我的成就", "当前排名" + (Games.ranking(PLANES).indexOf(me) + 1))));

        GridView titles = life.findViewById(R.id.gridview_gamelife_myachieves);
        // Picks the first title cell. The shown title changes on screen at once and is then saved
        // on the server.
        titles.performItemClick(titles.getChildAt(0), 0, 0);   // 初出茅庐
        assertEquals("初出茅庐", ((TextView) life.findViewById(R.id.text_gamelife_showAchievement)).getText().toString());
        waitFor("the title to be kept", () -> "初出茅庐".equals(Games.shownTitle(me)));

        GridView recent = life.findViewById(R.id.gridview_gamelife_lastplaygames);
        recent.performItemClick(recent.getChildAt(0), 0, 0);   // 飞机大战 again
        // Replaying from the recent games must still credit game 101 to my id.
        GameMsgReceiver.SendMsg(app, 3, 1, "700");
        Intent over = nextStarted();
        assertEquals(PLANES, over.getIntExtra("gameId", 0));
        assertEquals(me, over.getStringExtra("loginId"));
    }

    /** G1 rules: the lists load whatever the banner gets (the ads failed, or none); a retry after a failed list shows each game once. */
    @Test
    public void listsLoadWithoutAdsAndARetryShowsEachGameOnce() {
        // Both the ads and the puzzle list fail with 500 here; the hot list must still load and
        // the error view must appear.
        server.route("/VifiGame/gameChannel/adFromIndex", r -> new Reply(500, "text/plain", new byte[0]));
        server.route("/VifiGame/gameChannel/puzFromIndex", r -> new Reply(500, "text/plain", new byte[0]));
        GameMainActivity centre = start(GameMainActivity.class, new Intent());
        try {
            // The hot-list request in the log shows that loading went on past the failed ads.
            waitFor("the hot games and the error", () -> server.log.stream().anyMatch(l -> l.endsWith("/gameChannel/hotFromIndex"))
                    && retry(centre.getWindow().getDecorView()) != null);
        } finally {
            Games.register(server);
        }
        // For the retry, the ads reply succeeds with an empty list, which must give zero banner
        // dots.
        server.route("/VifiGame/gameChannel/adFromIndex", r -> Reply.json("{\"success\":1,\"data\":[]}"));
        try {
            retry(centre.getWindow().getDecorView()).performClick();
            // The puzzle list may not exist until it has loaded, hence the null check before
            // counting its two rows.
            waitFor("the lists", () -> centre.findViewById(R.id.list_fungame) != null
                    && ((ListView) centre.findViewById(R.id.list_fungame)).getChildCount() == 2);
        } finally {
            Games.register(server);
        }
        // Three hot games after the retry; a retry that appended to the old rows would show more.
        assertEquals(3, ((ListView) centre.findViewById(R.id.list_hotgame)).getAdapter().getCount());
        assertEquals(0, ((ViewGroup) centre.findViewById(R.id.dotLayout)).getChildCount());
    }

    /** G6 rules: a retry after a failed list keeps one banner page and one dot per ad. */
    @Test
    public void aRetryKeepsOneBannerPagePerAd() {
        // Only the puzzle list fails, so the ads load; the retry must not add a second set of
        // banner pages and dots.
        server.route("/VifiGame/gameChannel/puzFromIndex", r -> new Reply(500, "text/plain", new byte[0]));
        GameMainActivity centre = start(GameMainActivity.class, new Intent());
        try {
            waitFor("the error", () -> retry(centre.getWindow().getDecorView()) != null);
        } finally {
            Games.register(server);
        }
        retry(centre.getWindow().getDecorView()).performClick();
        waitFor("the lists", () -> centre.findViewById(R.id.list_fungame) != null
                && ((ListView) centre.findViewById(R.id.list_fungame)).getChildCount() == 2);
        // Two ads give two dots, the same as a first load.
        assertEquals(2, ((ViewGroup) centre.findViewById(R.id.dotLayout)).getChildCount());
    }

    /** G6 rules: my game life retried after a failed profile shows each title and recent game once. */
    @Test
    public void myGameLifeRetryShowsEachRowOnce() {
        String me = logIn("小明", 1);
        score(me, PLANES, 600);
        startCentre(true).findViewById(R.id.lin_mygamelife).performClick();
        Intent mine = nextStarted();
        // The profile request is made to fail only after the intent is taken, so the centre itself
        // loads normally.
        server.route("/VifiGame/gameCareer/getPlayerInfo", r -> new Reply(500, "text/plain", new byte[0]));
        GameLifeActivity life;
        try {
            life = start(GameLifeActivity.class, mine);
            // The wait also needs the recent-games request in the log, so the retry below starts
            // after the first load has sent its other requests.
            waitFor("the error", () -> retry(life.getWindow().getDecorView()) != null
                    && server.log.stream().anyMatch(l -> l.endsWith("/gameCareer/getLastPlayGames")));
        } finally {
            Games.register(server);
        }
        retry(life.getWindow().getDecorView()).performClick();
        waitFor("my game life", () -> texts(life.getWindow().getDecorView()).contains("小明"));
        GridView titles = life.findViewById(R.id.gridview_gamelife_myachieves), recent = life.findViewById(R.id.gridview_gamelife_lastplaygames);
        waitFor("the titles and recent games", () -> titles.getAdapter().getCount() > 0 && recent.getAdapter().getCount() > 0);
        Set<String> names = new HashSet<>();
        for (int i = 0; i < titles.getAdapter().getCount(); i++) names.add(((GameAchieves) titles.getAdapter().getItem(i)).getName());
        // A set drops duplicates, so a title shown twice would leave the set smaller than the
        // adapter.
        assertEquals(names.size(), titles.getAdapter().getCount());
        // The number of recent games must match the server's list.
        assertEquals(Games.lastGames(me).size(), recent.getAdapter().getCount());
    }

    /** G7: the signature: empty text refused on the spot, too long refused by the server, a good one saved and shown on my game life. */
    @Test
    public void signatureIsEditedAndShown() {
        String me = logIn("小明", 1);
        startCentre(true).findViewById(R.id.lin_mygamelife).performClick();
        GameLifeActivity life = start(GameLifeActivity.class, nextStarted());
        life.findViewById(R.id.text_gamelife_change).performClick();
        Intent edit = nextStarted();
        assertEquals(me, edit.getStringExtra("loginId"));
        GameChangeSignatureActivity sign = start(GameChangeSignatureActivity.class, edit);
        EditText text = sign.findViewById(R.id.edit_changesign);
        View submit = sign.findViewById(R.id.text_submit);

        submit.performClick();
        // An empty field is refused with a toast, before any request is sent.
        assertEquals("内容不能为空", ShadowToast.getTextOfLatestToast());
        // Thirty-one characters, which the server refuses.
        text.setText("一二三四五六七八九十一二三四五六七八九十一二三四五六七八九十一");
        submit.performClick();
        // Exactly one edit request may reach the server for this submit.
        waitFor("the request", () -> server.log.stream().filter(l -> l.endsWith("/gameCareer/editUserSign")).count() == 1);
        long sent = System.currentTimeMillis();
        // The reply is given half a second to be handled; after that the screen must still be open
        // and no signature stored.
        waitFor("the reply to be handled", () -> System.currentTimeMillis() - sent > 500);
        assertFalse(sign.isFinishing());
        assertNull(Games.signature(me));

        text.setText("今天也要赢");
        submit.performClick();
        // A good signature closes the screen once the server accepts it.
        waitFor("the screen to close", sign::isFinishing);
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        assertEquals("今天也要赢", Games.signature(me));
        // The game life screen underneath must show the new signature without being restarted.
        assertEquals("今天也要赢", ((TextView) life.findViewById(R.id.text_gamelife_signature)).getText().toString());
    }

    // ---------------- helpers ----------------

    /** A new user registered and logged in on the phone, with that nickname and sex; returns the user id. */
    private static String logIn(String nickname, int sex) {
        // Each call registers a new phone number, so every test player is a separate account.
        UserInfoBean user = Accounts.register(Accounts.newPhone());
        // The modify call must return SUCCESS so that the nickname shows on the game screens.
        assertEquals("SUCCESS", Accounts.modify(nickname, sex, "广东", "深圳", null));
        return UserInfoBean.getUserId(user);
    }

    /** The game centre with its lists loaded (while loading they are out of the screen), the user logged in to the game server or not. */
    private static GameMainActivity startCentre(boolean loggedIn) {
        // The centre is started with a plain intent; it needs no extras.
        GameMainActivity centre = start(GameMainActivity.class, new Intent());
        waitFor("the lists", () -> {
            ListView hot = centre.findViewById(R.id.list_hotgame), fun = centre.findViewById(R.id.list_fungame);
            // The hot list is null until loading ends; 3 and 2 are the row counts of the default
            // hot and puzzle lists.
            return hot != null && hot.getChildCount() == 3 && fun.getChildCount() == 2;
        });
        // Logged-in tests also wait for the SDK login; without it a score is refused, as in the
        // guest test.
        if (loggedIn) waitFor("the game login", () -> wuwansdk.getInstance().isLogin());
        return centre;
    }

    /** The error view's retry text, once shown. */
    private View retry(View screen) {
        ArrayList<View> found = new ArrayList<>();
        // Searches the whole screen for the retry string's text and returns the first match, or
        // null while the error view is not shown.
        screen.findViewsWithText(found, app.getString(R.string.load_error_retry), View.FIND_VIEWS_WITH_TEXT);
        return found.isEmpty() ? null : found.get(0);
    }

    /** The game server's reply to the app's request. */
    private static String call(Object form, String path) {
        // The reply arrives on a callback, possibly on another thread, so it is held in an
        // AtomicReference and polled.
        AtomicReference<String> reply = new AtomicReference<>();
        new GameRequest().request(form, path, new GameJsonCallBack() {
            @Override
            public void onSuccess(GameHttpUtilsItem item, ResponseInfo<String> responseInfo) {
                reply.set(responseInfo.result);
            }

            @Override
            public void onFailure(GameHttpUtilsItem item, HttpException error, String msg) {
                // A failure is stored with a "failed: " prefix. This ends the wait and makes the
                // callers' success checks fail, with the message kept.
                reply.set("failed: " + msg);
            }
        });
        waitFor(path, () -> reply.get() != null);
        return reply.get();
    }

    /**
     * Logs the player in to the game server with a fresh 32-character random key, as the app does
     * before play.
     */
    private static void gameLogin(String loginId) {
        GameLoginUser login = new GameLoginUser();
        login.setLoginId(loginId);
        login.setRandomKey(GameRandomCharAndNum.getRandomCharAndNumr(32));
        assertTrue(call(login, "/VifiGame/gameChannel/vlogin").contains("\"success\":1"));
    }

    /** The player logs in to the game server and scores in the game, as the result screen reports it. */
    private static void score(String loginId, int gameId, int points) {
        // The login must come first so the server accepts the score for that player.
        gameLogin(loginId);
        GameOver over = new GameOver();
        over.setGameId(gameId);
        over.setLoginId(loginId);
        over.setScore(points);
        // A new random key for each score, made the same way as at login.
        over.setRandomKey(GameRandomCharAndNum.getRandomCharAndNumr(32));
        // Posted to the challenge game-over path, so the server ranks the score as it would one
        // sent from the result screen.
        assertTrue(call(over, "/VifiGame/challenge/vsGameOver").contains("\"success\":1"));
    }

    /** The ranking of a hot game, opened from its row in the game centre, loaded. */
    private static ActivityController<GameHasvsRankActivity> openRanking(GameMainActivity centre, int gameId) {
        ListView hot = centre.findViewById(R.id.list_hotgame);
        // Only the first two hot rows are used for rankings: PLANES maps to row 0 and any other id
        // to row 1.
        int row = gameId == PLANES ? 0 : 1;
        hot.performItemClick(hot.getChildAt(row), row, row);
        // The controller is returned so callers can pause and resume the ranking.
        ActivityController<GameHasvsRankActivity> c = Robolectric.buildActivity(GameHasvsRankActivity.class, nextStarted()).setup();
        waitFor("the ranking", () -> {
            ListView list = c.get().findViewById(R.id.list_rank);
            // Waits until every adapter item has a child view, so callers can use getChildAt by
            // position; the tall screen from the test config leaves room for all ten rows.
            return list != null && list.getAdapter() != null && list.getChildCount() == list.getAdapter().getCount();
        });
        return c;
    }

    /** The ranking row of that player. */
    private static View row(ListView list, String loginId) {
        // The child position equals the adapter position because openRanking waited until every
        // row was laid out and the list is not scrolled.
        return list.getChildAt(index(list, loginId));
    }

    /**
     * Scans the adapter's player items for the login id. A player who is not there fails the test
     * with a message instead of returning -1.
     */
    private static int index(ListView list, String loginId) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (loginId.equals(((GameRankPlayerInfo) list.getAdapter().getItem(i)).getLoginId())) return i;
        }
        throw new AssertionError(loginId + " is not in the ranking");
    }
}
