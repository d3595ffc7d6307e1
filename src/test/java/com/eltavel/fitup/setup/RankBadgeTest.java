/*
 * Covers the friends' step ranking and the badge wall against a shared server. The helpers post a
 * day of steps for a user and query the ranking data that one user sees for another, with
 * Users.http and a reference that into fills and await reads. The ranking test uploads three step
 * counts, opens RankActivity for Alice with the others' IDs and checks the ordered rows, her own
 * rank and a like stored on the server. The badge test inserts two earnings of one badge into
 * BadgeDao, then checks the wall's count, the detail screen and that sharing starts a chooser.
 */
package com.eltavel.fitup.setup;

import static com.eltavel.fitup.setup.Users.app;
import static com.eltavel.fitup.setup.Users.await;
import static com.eltavel.fitup.setup.Users.http;
import static com.eltavel.fitup.setup.Users.into;
import static com.eltavel.fitup.setup.Users.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.eltavel.fitup.R;
import com.eltavel.fitup.health.model.DayDataBean;
import com.eltavel.fitup.health.model.UploadDayDataRequestBean;
import com.eltavel.fitup.login.model.UserInfoResultBean;
import com.eltavel.fitup.setup.activity.BadgeActivity;
import com.eltavel.fitup.setup.activity.BadgeInfoActivity;
import com.eltavel.fitup.setup.activity.RankActivity;
import com.eltavel.fitup.setup.dao.BadgeDao;
import com.eltavel.fitup.setup.model.Badge;
import com.eltavel.fitup.setup.model.QueryContractBean;
import com.eltavel.fitup.utils.DateUtil;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.atomic.AtomicReference;

import standin.server.FitupServer;

/** The step ranking among friends with likes, and the badge wall with one badge's detail. */
@RunWith(RobolectricTestRunner.class)
public class RankBadgeTest {
    private static FitupServer server;

    @BeforeClass
    public static void startServer() throws IOException {
        server = new FitupServer();
        server.start(FitupServer.DEFAULT_PORT);
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /**
     * Uploads a single DayDataBean dated today with the given step count, using the user's own ID
     * and session, and blocks on await until the reply arrives.
     */
    private static void steps(UserInfoResultBean who, int steps) {
        DayDataBean day = new DayDataBean();
        day.setDatestr(DateUtil.getTodayDate());
        day.setSteps(steps);
        UploadDayDataRequestBean days = new UploadDayDataRequestBean();
        days.setUserID(who.getUserID());
        days.setSessionID(who.getSessionID());
        days.setData(new DayDataBean[]{day});
        AtomicReference<String> d = new AtomicReference<>();
        http().uploadDayData(days, into(d));
        await(d);
    }

    /**
     * Asks the server, as the viewer, about one user ID for today with no usernames, and returns
     * the first element of the reply's "data" array; an empty array fails at data.get(0).
     */
    private static JsonObject rankOf(UserInfoResultBean viewer, UserInfoResultBean who) {
        QueryContractBean bean = new QueryContractBean();
        bean.setUserID(viewer.getUserID());
        bean.setSessionID(viewer.getSessionID());
        bean.setDatestr(DateUtil.getTodayDate());
        bean.setQueryUsernames(new String[0]);
        bean.setQueryUserIDs(new String[]{who.getUserID()});
        AtomicReference<String> a = new AtomicReference<>();
        http().queryContract(bean, into(a));
        JsonArray data = new Gson().fromJson(await(a), JsonObject.class).getAsJsonArray("data");
        return data.get(0).getAsJsonObject();
    }

    @Test
    public void rankingListsFriendsByStepsAndStoresALike() {
        UserInfoResultBean alice = Users.register(server, "ra@mail.test", "Alice");
        UserInfoResultBean bob = Users.register(server, "rb@mail.test", "Bob");
        UserInfoResultBean carol = Users.register(server, "rc@mail.test", "Carol");
        steps(alice, 3000);
        steps(bob, 9000);
        steps(carol, 6000);
        alice.getUserinfo().setStepRank(1);
        Users.signIn(alice);
        shadowOf(app()).grantPermissions(Manifest.permission.READ_CONTACTS);

        Intent open = new Intent(app(), RankActivity.class);
        // Only the friends' IDs are passed; Alice's own entry is expected as the extra row 0.
        open.putStringArrayListExtra("IDs", new ArrayList<>(Arrays.asList(bob.getUserID(), carol.getUserID())));
        RankActivity rank = Robolectric.buildActivity(RankActivity.class, open).setup().get();
        settle();
        // Row 0 is the user's own row, and rows 1 to 3 are the ranked friends.
        assertEquals("own row and three ranked rows", 4, CareTest.count(rank, R.id.rcy_rank));
        String[] shown = new String[3];
        // Rows i + 1 are read, skipping the own row, and must run in descending order: 9000, 6000,
        // 3000.
        for (int i = 0; i < 3; i++) {
            shown[i] = ((TextView) CareTest.row(rank, R.id.rcy_rank, i + 1).findViewById(R.id.tv_step_num)).getText().toString();
        }
        assertEquals(Arrays.asList("9000", "6000", "3000"), Arrays.asList(shown));
        assertTrue(((TextView) CareTest.row(rank, R.id.rcy_rank, 0).findViewById(R.id.tv_rank_num)).getText().toString().contains("3"));

        // Row 1 holds the top count, 9000, which is Bob's, so the like must be stored against Bob.
        CareTest.row(rank, R.id.rcy_rank, 1).findViewById(R.id.ib_like).performClick();
        settle();
        JsonObject liked = rankOf(alice, bob);
        assertTrue(liked.get("liked").getAsBoolean());
        // Only one like has been made on this server, so the count must be exactly 1.
        assertEquals(1, liked.get("likes").getAsInt());
    }

    @Test
    public void badgeWallShowsEarnedBadgesAndOpensOne() {
        UserInfoResultBean alice = Users.register(server, "ba@mail.test", "Alice");
        Users.signIn(alice);
        BadgeDao dao = new BadgeDao(app());
        // Badge ID 1 is inserted twice with different dates; the wall counts it once and the
        // detail screen counts both.
        for (String date : new String[]{"2026-01-02", "2026-01-05"}) {
            Badge badge = new Badge();
            badge.setBadgeID(1);
            badge.setDatestr(date);
            badge.setT(DateUtil.getDate(date));
            dao.insert(badge);
        }
        BadgeActivity wall = Robolectric.buildActivity(BadgeActivity.class).setup().get();
        settle();
        // Two earnings of the same badge count as one of the 18 on the wall.
        assertEquals("(1/18)", ((TextView) wall.findViewById(R.id.tv_badge_num)).getText().toString());
        assertEquals("all 18 badges are laid out", 18, ((ViewGroup) wall.findViewById(R.id.rcy_badge)).getChildCount());
        CareTest.row(wall, R.id.rcy_badge, 0).findViewById(R.id.rl_badge_item).performClick();
        BadgeInfoActivity info = CareTest.next(BadgeInfoActivity.class);
        // "x2" counts both inserted earnings, and the date shown is 2026-01-05, the later one.
        assertEquals("x2", ((TextView) info.findViewById(R.id.tv_badge_num)).getText().toString());
        assertEquals("2026-01-05", ((TextView) info.findViewById(R.id.tv_badge_date)).getText().toString());

        // The shared picture is the scrolled badge page.
        wall.findViewById(R.id.ib_share).performClick();
        Intent chooser = shadowOf(app()).getNextStartedActivity();
        // The null check keeps the assertion from throwing when no activity was started, so the
        // failure reports null instead.
        assertEquals(Intent.ACTION_CHOOSER, chooser == null ? null : chooser.getAction());
    }
}
