package com.dalvetro.jimmyenglish.ActReward;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.dalvetro.jimmyenglish.FlashActivity;
import com.dalvetro.jimmyenglish.HomeActivity;
import com.dalvetro.jimmyenglish.R;
import com.dalvetro.jimmyenglish.ServerCalls;
import com.dalvetro.jimmyenglish.utils.WebAccess;
import com.dalvetro.stubserver.AppHost;
import com.dalvetro.stubserver.StubServer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import static com.dalvetro.jimmyenglish.Screens.row;
import static com.dalvetro.jimmyenglish.Screens.shows;
import static com.dalvetro.jimmyenglish.Screens.text;
import static com.dalvetro.jimmyenglish.Screens.topIs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Job 10, scholarship and gifts: the reward badge on the Today tab opens RewardActivity with the
 * scholarship earned by check-ins (1035), the gifts (1037) and the ranking (1036); an affordable
 * gift is ordered with a delivery address (1038, 1039) and the rest goes down. Then the gift check.
 * Check-ins are 0.5 a course and 1 a week (stubs/server/content/content.json); gifts cost 2, 5, 10.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class RewardActivityTest {

    private AppHost host;

    @Before
    public void setUp() {
        host = new AppHost();
        StubServer.reset();
    }

    /** Starts the app, checks the user in on the courses given, and opens the gift shop. */
    private RewardActivity openShop(String... checkIns) throws Exception {
        host.launch(FlashActivity.class);
        host.until("home", 30000, topIs(host, HomeActivity.class));
        for (String course : checkIns) {
            ServerCalls.call("code", "1021", "userId", WebAccess.userId, "courseCode", course);
        }
        host.top().findViewById(R.id.today_RL_reward).performClick();
        host.until("the gift shop", 5000, topIs(host, RewardActivity.class));
        final RewardActivity shop = (RewardActivity) host.top();
        host.until("the gifts", 10000, shows(shop, "英语绘本"));
        return shop;
    }

    private static View gift(Activity shop, String name) {
        return row((RecyclerView) shop.findViewById(R.id.rec_myreward_list), R.id.item_myreward_name, name);
    }

    private FillinrewardorderActivity order(Activity shop, String name) {
        gift(shop, name).findViewById(R.id.item_myreward_iv_btnbuy).performClick();
        host.until("the order form", 5000, topIs(host, FillinrewardorderActivity.class));
        FillinrewardorderActivity form = (FillinrewardorderActivity) host.top();
        ((EditText) form.findViewById(R.id.et_fillinrewardorder_name)).setText("王小明");
        ((EditText) form.findViewById(R.id.et_fillinrewardorder_phone)).setText("13800138000");
        ((EditText) form.findViewById(R.id.et_fillinrewardorder_address)).setText("北京市海淀区一号");
        return form;
    }

    @Test
    public void earnRankAndOrderAGift() throws Exception {
        String lily = ServerCalls.otherUser("lily-phone", "Lily");
        ServerCalls.call("code", "1021", "userId", lily, "courseCode", "course1");
        RewardActivity shop = openShop("course1", "course2", "course3", "course4", "course0");
        host.until("the scholarship", 10000, shows(shop, R.id.tv_availabe_rewards, "3"));
        assertEquals("3", text(shop.getWindow().getDecorView(), R.id.tv_total_rewards));
        // 5 - 3 is still missing for the picture book; the pencil can be had.
        assertEquals("2.0", text(gift(shop, "英语绘本"), R.id.item_myreward_haicha));
        assertEquals("", text(gift(shop, "卡通铅笔"), R.id.item_myreward_haicha));

        shop.findViewById(R.id.btn_reward_list).performClick();
        RecyclerView ranking = (RecyclerView) shop.findViewById(R.id.rewardChart_rec);
        host.until("the ranking", 10000, shows(shop, "Lily"));
        assertEquals("3元", text(ranking.getChildAt(0), R.id.rewardList_total));
        assertEquals("0.5元", text(row(ranking, R.id.rewardList_NickName, "Lily"), R.id.rewardList_total));
        shop.findViewById(R.id.btn_reward_myreward).performClick();

        FillinrewardorderActivity form = order(shop, "卡通铅笔");
        form.findViewById(R.id.btn_fillinrewardorder_port).performClick();
        // The order is on its way: a second tap must not buy the gift again.
        assertFalse(form.findViewById(R.id.btn_fillinrewardorder_port).isEnabled());
        final PopupWindow[] done = new PopupWindow[1];
        host.until("the order done", 10000, new AppHost.Condition() {
            @Override
            public boolean holds() {
                done[0] = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
                return done[0] != null && done[0].isShowing();
            }
        });
        done[0].getContentView().findViewById(R.id.orderComplete_btnSure).performClick();
        host.until("back in the shop", 5000, topIs(host, RewardActivity.class));
        host.until("the rest down", 10000, shows(shop, R.id.tv_availabe_rewards, "1"));
        assertEquals("3", text(shop.getWindow().getDecorView(), R.id.tv_total_rewards));
        assertEquals("1", ServerCalls.call("code", "1035", "userId", WebAccess.userId).getString("rest"));
        JSONObject address = new JSONArray(StubServer.requests("1038")).getJSONObject(0);
        assertEquals("王小明", address.getString("name"));
        assertEquals("13800138000", address.getString("phoneNo"));
        assertEquals("北京市海淀区一号", address.getString("address"));
        // The pencil is now out of reach too.
        host.settle(1000, 300);
        assertEquals("1.0", text(gift(shop, "卡通铅笔"), R.id.item_myreward_haicha));
    }

    /** The gift check: a gift opens the order form only while the rest covers its price. */
    @Test
    public void giftCheck() throws Exception {
        RewardActivity shop = openShop("course1", "course2", "course3", "course4");
        host.until("the scholarship", 10000, shows(shop, R.id.tv_availabe_rewards, "2"));
        // A gift dearer than the rest is refused: its shortfall shows and the tap opens nothing.
        assertEquals("3.0", text(gift(shop, "英语绘本"), R.id.item_myreward_haicha));
        gift(shop, "英语绘本").findViewById(R.id.item_myreward_iv_btnbuy).performClick();
        host.settle(1000, 300);
        assertTrue(host.top() instanceof RewardActivity);

        // Exactly the rest is enough. Meanwhile the same account spends it on another phone, so
        // the server refuses the order and the form stays open.
        FillinrewardorderActivity form = order(shop, "卡通铅笔");
        ServerCalls.call("code", "1039", "userId", WebAccess.userId, "giftCode", "gift1");
        final View port = form.findViewById(R.id.btn_fillinrewardorder_port);
        port.performClick();
        assertFalse(port.isEnabled());
        host.until("the refusal", 10000, new AppHost.Condition() {
            @Override
            public boolean holds() {
                return "余额不足".equals(ShadowToast.getTextOfLatestToast());
            }
        });
        assertTrue(host.top() == form && !form.isFinishing());
        // Once the order is over the button can be pressed again.
        host.until("the button back", 5000, new AppHost.Condition() {
            @Override
            public boolean holds() {
                return port.isEnabled();
            }
        });
        assertEquals("0", ServerCalls.call("code", "1035", "userId", WebAccess.userId).getString("rest"));
    }
}
