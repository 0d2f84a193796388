/*
 * Drives the VIP centre as a user would, under Robolectric, against a BackendServer that is
 * started before and stopped after every test. Each test signs up its own phone number, reaches
 * home and then VipCenterActivity, and clicks through the pay form, the grade and package dialogs,
 * the card lists and the coupon screens. The payment screen that the VIP centre starts is played
 * by building WXPayEntryActivity from the captured intent, with its answer preset through
 * setNextResult, and handing its result back with receiveResult. Assertions check both the
 * screens' text and what the server recorded in its charges and users tables. The helpers idle the
 * main looper around each click so that rows and dialogs exist before they are read by position.
 */
package com.garvoto.spadger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.garvoto.spadger.control.UserController;
import com.garvoto.spadger.model.utils.Globals;
import com.garvoto.spadger.wxapi.WXPayEntryActivity;
import com.google.gson.JsonObject;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.valratro.baseutil.UtilTools;

import standin.server.BackendServer;
import testsupport.AppServer;
import testsupport.Await;

/** VIP centre, buying a card pack through Ping++, card packs and coupons, each as a person uses them. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class VipJobsTest {
    /**
     * Created in startServer and read through state() by the assertions on charges and users.
     */
    private BackendServer server;
    /**
     * Session cookie returned by signUp in vipCentre, used to call the server directly as the same
     * user.
     */
    private String cookie;
    /**
     * Kept so that a test can later open the side menu through its header_left button.
     */
    private HomeActivity home;

    @Before
    public void startServer() throws Exception {
        server = AppServer.start();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Senior grade, its quarter card, WeChat; unpaid → failure, repay → VIP centre; paid → success. */
    @Test
    public void buyCardPackUnpaidThenPaid() throws Exception {
        VipCenterActivity vip = vipCentre("13910000001");
        ListView form = vip.findViewById(R.id.vip_center_pay_listview);
        // Row 1 of the pay form opens the grade dialog; picking grid position 2 and pressing
        // Certain writes that grade's name back into row 1.
        click(form, 1);
        Dialog grades = ShadowDialog.getLatestDialog();
        click(grades.findViewById(R.id.grade_grid), 2);
        grades.findViewById(R.id.grade_dialog_certain).performClick();
        assertEquals("高中", rowText(form, 1, R.id.vip_center_pay_item_midder_name));
        // Package position 1 is the quarter card: the total row shows 398.0, and the charge
        // records 39800, the same price in hundredths.
        choosePackage(form, 1);
        assertEquals("高中季卡 90天不限次答疑", rowText(form, 2, R.id.vip_center_pay_item_midder_name));
        assertEquals("398.0元", rowText(form, 4, R.id.vip_center_pay_item_midder__right));
        // Row 7 chooses the channel, which the recorded charge then stores as wx.
        click(form, 7);

        // With a null answer no result is preset, and the server's charge stays unpaid, so the
        // failure screen opens.
        Activity failed = pay(vip, null);
        JsonObject charge = server.state().table("charges").get(0).getAsJsonObject();
        assertEquals("wx", charge.get("channel").getAsString());
        assertEquals("c6", charge.get("itemId").getAsString());
        assertEquals(39800, charge.get("amount").getAsInt());
        assertFalse(charge.get("paid").getAsBoolean());
        assertEquals(string(R.string.pay_failed), text(failed, R.id.pay_state_text));
        assertEquals(View.VISIBLE, failed.findViewById(R.id.pay_state_repay).getVisibility());
        // The hidden channel panel that toPay builds leaves nothing running on the looper once the
        // lists' scroll bars have faded.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertEquals(Duration.ZERO, shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime());
        // Repay finishes the failure screen, and the next started activity is the VIP centre
        // again.
        failed.findViewById(R.id.pay_state_repay).performClick();
        assertTrue(failed.isFinishing());
        assertTrue(SignedIn.next().get() instanceof VipCenterActivity);

        // The form keeps its grade, package and channel, so the second payment is again 398.0,
        // this time answered as success.
        Activity paid = pay(vip, "success");
        assertEquals(string(R.string.pay_success), text(paid, R.id.pay_state_text));
        assertEquals("398.0元", text(paid, R.id.pay_state_price));
        paid.findViewById(R.id.header_right).performClick();
        assertTrue(paid.isFinishing());
        assertTrue(SignedIn.next().get() instanceof VipCenterActivity);
    }

    /** The pay button's rules: no package, Certain before the packages load, a second confirm, then a cancel and an error end the payment. */
    @Test
    public void payButtonRulesAndEndsOfAPayment() throws Exception {
        VipCenterActivity vip = vipCentre("13910000002");
        ListView form = vip.findViewById(R.id.vip_center_pay_listview);
        TextView confirm = vip.findViewById(R.id.vip_center_pay_certain);
        // No package has been chosen yet, so confirming only shows a toast asking for a card pack.
        confirm.performClick();
        assertEquals("请选择卡包", ShadowToast.getTextOfLatestToast());
        // Pressing Certain before the package list has loaded leaves row 2 on its placeholder; the
        // dialog stays open and is dismissed by hand.
        form.performItemClick(form.getChildAt(2), 2, 2);
        ShadowDialog.getLatestDialog().findViewById(R.id.package_dialog_certain).performClick();
        assertEquals("请选择卡包", rowText(form, 2, R.id.vip_center_pay_item_midder_name));
        ShadowDialog.getLatestDialog().dismiss();
        choosePackage(form, 0);
        assertEquals("30.0元", rowText(form, 4, R.id.vip_center_pay_item_midder__right));

        // The first confirm turns the button into its in-progress label; a second confirm during
        // the payment only shows a toast.
        confirm.performClick();
        assertEquals("正在支付中。。。", confirm.getText().toString());
        confirm.performClick();
        assertEquals("支付中，请稍候", ShadowToast.getTextOfLatestToast());
        WXPayEntryActivity.setNextResult("cancel");
        // A cancelled payment puts the button back to its confirm label.
        playPayScreen(vip);
        assertEquals("确认支付", confirm.getText().toString());

        // With the server gone the charge request fails; the button resets and the failure screen
        // opens, both asynchronously, hence the wait.
        server.stop();
        confirm.performClick();
        Await.until(() -> "确认支付".equals(confirm.getText().toString()), 10000);
        assertEquals(string(R.string.pay_failed), text(SignedIn.next().get(), R.id.pay_state_text));
    }

    /** A recreated VIP centre shows one pay form, and its confirm still starts the payment screen. */
    @Test
    public void recreatedVipCentreStillPays() throws Exception {
        vipCentre("13910000005");
        // recreate destroys and rebuilds the activity; exactly one fragment afterwards means the
        // pay form was not added a second time.
        VipCenterActivity vip = Robolectric.buildActivity(VipCenterActivity.class).setup().recreate().get();
        ListView form = vip.findViewById(R.id.vip_center_pay_listview);
        assertEquals(1, vip.getFragmentManager().getFragments().size());
        choosePackage(form, 0);
        TextView confirm = vip.findViewById(R.id.vip_center_pay_certain);
        confirm.performClick();
        assertEquals("正在支付中。。。", confirm.getText().toString());
        // The payment screen starts only after the charge request returns, so the test polls for
        // it.
        Await.until(() -> shadowOf(vip).getNextStartedActivity() != null, 5000);
    }

    /** A bound card in the package tab is used; the VIP expiry moves on in the side menu and My cards. */
    @Test
    public void cardPackIsUsedAndExpiryMovesOn() throws Exception {
        VipCenterActivity vip = vipCentre("13910000003");
        // Binds card P7D0001 on the server before the package tab is opened, so that the tab's
        // list loads it.
        SignedIn.call(server, "/api/card/bind?cardNumber=P7D0001", cookie);
        vip.findViewById(R.id.vip_center_package).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(vip.findViewById(R.id.vip_center_package).isSelected());
        assertFalse(vip.findViewById(R.id.vip_center_pay_listview).isShown());
        ListView list = vip.findViewById(R.id.vip_center_package_listview);
        View row = firstRow(list);
        assertEquals("小学周卡", ((TextView) row.findViewById(R.id.my_card_item_type)).getText().toString());
        assertEquals("￥30.0", ((TextView) row.findViewById(R.id.my_card_item_price)).getText().toString());
        // Using the card moves the user's primary VIP expiry forward on the server.
        row.findViewById(R.id.my_card_item_use).performClick();
        Await.until(() -> "使用成功".equals(ShadowToast.getTextOfLatestToast()), 5000);
        JsonObject user = server.state().find("users", "phone", "13910000003");
        String expire = user.getAsJsonObject("vip").get("primary").getAsString();
        // The new expiry must be more than six days ahead: 6 × 24 × 3600 × 1000 = 518400000 ms.
        assertTrue(Long.parseLong(expire) > System.currentTimeMillis() + 6 * 24 * 3600 * 1000L);
        // The client's cached user info updates after the server does, so the test waits until
        // both match.
        Await.until(() -> expire.equals(UserController.userInfoBase.card.expire), 5000);

        home.findViewById(R.id.header_left).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The side menu shows the expiry formatted as yyyy-MM-dd inside the brackets.
        assertEquals("(至" + UtilTools.getDateToString(Long.parseLong(expire), "yyyy-MM-dd") + ")",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.sliding_menu_head_vip_time)).getText().toString());

        Activity cards = Robolectric.buildActivity(MyCardActivity.class).setup().get();
        ListView mine = cards.findViewById(R.id.my_card_listview);
        // On My cards the used card no longer offers its use button.
        assertEquals(View.INVISIBLE, firstRow(mine).findViewById(R.id.my_card_item_use).getVisibility());
    }

    /** Coupons from the side menu, a code is bound, an unknown code shows the server's desc; the pay form's row opens them too. */
    @Test
    public void couponsAreListedAndBound() throws Exception {
        VipCenterActivity vip = vipCentre("13910000004");
        ListView form = vip.findViewById(R.id.vip_center_pay_listview);
        // Row 3 of the pay form starts CouponeActivity, whereas the side menu's coupon entry below
        // opens CouponsNewActivity.
        click(form, 3);
        assertEquals(CouponeActivity.class.getName(),
                shadowOf(vip).getNextStartedActivity().getComponent().getClassName());

        home.findViewById(R.id.header_left).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.sliding_menu_coupons).performClick();
        Activity coupons = SignedIn.next().get();
        assertTrue(coupons instanceof CouponsNewActivity);
        EditText code = coupons.findViewById(R.id.coupons_code);
        code.setText("QUAN0001");
        coupons.findViewById(R.id.coupons_exchange).performClick();
        ListView list = coupons.findViewById(R.id.coupons_listview);
        View row = firstRow(list);
        assertEquals("兑换成功", ShadowToast.getTextOfLatestToast());
        assertEquals("QUAN0001", ((TextView) row.findViewById(R.id.coupons_id)).getText().toString());
        assertEquals("￥10.0", ((TextView) row.findViewById(R.id.coupons_price)).getText().toString());

        code.setText("NOPE0001");
        coupons.findViewById(R.id.coupons_exchange).performClick();
        // The unknown code's reply arrives asynchronously, so the test waits for the toast
        // carrying the server's message.
        Await.until(() -> "兑换码不存在".equals(ShadowToast.getTextOfLatestToast()), 5000);
    }

    /** Signs up a primary pupil, starts the app to home (which loads the grades) and opens the VIP centre. */
    private VipCenterActivity vipCentre(String phone) throws Exception {
        cookie = SignedIn.signUp(server, phone, "pw1001", "3");
        home = (HomeActivity) SignedIn.start(phone, "pw1001").get();
        // Home loads the grades asynchronously, and the grade dialog needs them.
        Await.until(() -> Globals.grade != null, 5000);
        return Robolectric.buildActivity(VipCenterActivity.class).setup().get();
    }

    /** Opens the package dialog, waits for the packages and picks one. */
    private static void choosePackage(ListView form, int pos) {
        click(form, 2);
        Dialog packs = ShadowDialog.getLatestDialog();
        ListView list = packs.findViewById(R.id.package_listview);
        // The packages arrive from the server, so the dialog's list is polled until it holds
        // exactly two.
        Await.until(() -> list.getAdapter().getCount() == 2, 5000);
        click(list, pos);
        packs.findViewById(R.id.package_dialog_certain).performClick();
    }

    /** Confirms the form, plays the Ping++ screen with the given answer and returns the result screen. */
    private static Activity pay(VipCenterActivity vip, String answer) throws Exception {
        vip.findViewById(R.id.vip_center_pay_certain).performClick();
        if (answer != null) {
            // Setting the answer after the click still works, because the payment screen is built
            // only in playPayScreen.
            WXPayEntryActivity.setNextResult(answer);
        }
        playPayScreen(vip);
        return SignedIn.next().get();
    }

    /** Runs the Ping++ screen that the VIP centre started and hands its result back. */
    private static void playPayScreen(VipCenterActivity vip) {
        Intent[] started = new Intent[1];
        // The array cell lets the lambda hand back the intent; polling stops once the VIP centre
        // has recorded a started activity.
        Await.until(() -> (started[0] = shadowOf(vip).getNextStartedActivity()) != null, 5000);
        // setup runs the payment screen with the captured intent so that it sets its result code
        // and intent.
        ShadowActivity screen = shadowOf(Robolectric.buildActivity(WXPayEntryActivity.class, started[0]).setup().get());
        // Delivers that result to the VIP centre as the answer to the activity it started.
        shadowOf(vip).receiveResult(started[0], screen.getResultCode(), screen.getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits for a list's first data row (after its header). */
    private static View firstRow(ListView list) {
        // The count must exceed the header and footer rows, so at least one data row has arrived.
        Await.until(() -> list.getAdapter() != null
                && list.getAdapter().getCount() > list.getHeaderViewsCount() + list.getFooterViewsCount(), 5000);
        shadowOf(Looper.getMainLooper()).idle();
        return list.getChildAt(list.getHeaderViewsCount());
    }

    private static void click(AdapterView<?> list, int pos) {
        shadowOf(Looper.getMainLooper()).idle();
        // Child views are indexed from the first visible position, so pos is offset; pos also
        // serves as the item id.
        list.performItemClick(list.getChildAt(pos - list.getFirstVisiblePosition()), pos, pos);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String rowText(ListView list, int pos, int id) {
        shadowOf(Looper.getMainLooper()).idle();
        return ((TextView) list.getChildAt(pos - list.getFirstVisiblePosition()).findViewById(id)).getText().toString();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static String string(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }
}
