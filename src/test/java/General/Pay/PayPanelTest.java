/*
 * Exercises the payment panels under Robolectric, with the test class itself acting as the payment
 * listener. Every callback is recorded as a tagged string in heard, so one assertion can compare
 * the whole sequence of outcomes. The first test shows the panel through Pay.pay, reads the
 * channel names off its grid and picks channels one at a time. The second checks that WeiXin sends
 * each result to the listener of the PayBase it was handed. The third runs the demo screen against
 * a started backend, feeds the result of the activity it starts back into it, and checks both the
 * toast and the stored charge.
 */
package General.Pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.PopupWindow;

import com.garvoto.pay.R;
import com.garvoto.pingpay.PingDemoActivity;
import com.garvoto.spadger.wxapi.WXPayEntryActivity;

import General.Pay.View.PayItemBase;
import General.Pay.WeiXin.WeiXin;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.server.BackendServer;
import testsupport.AppServer;
import testsupport.Await;

/** The payment panels no app screen opens: the direct Alipay/WeChat panel and the Ping++ demo screen. */
@RunWith(RobolectricTestRunner.class)
public class PayPanelTest implements PayCallBackListener {
    /**
     * Callbacks are appended in the order they arrive, so comparing heard.toString() checks both
     * what was heard and the order it was heard in.
     */
    private final List<String> heard = new ArrayList<String>();

    public void onPayCancel() {
        heard.add("cancel");
    }

    public void onPayError(String error) {
        heard.add("error:" + error);
    }

    public void onPaySucess(String result, OrderBase order) {
        heard.add("paid:" + result);
    }

    /**
     * Clicks by adapter position with no child view, passing the position as the id too; this is
     * enough to reach the grid's item-click listener.
     */
    private static void pick(AdapterView<?> grid, int position) {
        grid.performItemClick(null, position, position);
    }

    @Test
    public void directPanelShowsChannelsAndEachPickAnswersUnpaid() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        OrderBase order = new OrderBase();
        order.order_sn = "SN-7";
        order.order_amount = "0.01";
        order.subject = "半年卡";
        PayBase base = new PayBase(activity, this, order);
        Pay pay = new Pay();
        pay.pay(base);
        // Runs the main looper's pending work so the panel dialog has been shown before
        // getLatestDialog reads it.
        shadowOf(Looper.getMainLooper()).idle();
        Dialog panel = ShadowDialog.getLatestDialog();
        GridView grid = (GridView) panel.findViewById(R.id.pay_gridview);
        List<String> channels = new ArrayList<String>();
        for (int i = 0; i < grid.getCount(); i++) {
            // Every grid item is a PayItemBase, and its mName is the label shown for that channel.
            channels.add(((PayItemBase) grid.getItemAtPosition(i)).mName);
        }
        assertTrue(panel.isShowing());
        assertEquals("[支付宝, 微信, 银联]", channels.toString());

        // Picking a channel dismisses the panel right away, but its answer arrives later, so the
        // test waits for the first entry in heard.
        pick(grid, 0);
        assertFalse(panel.isShowing());
        Await.until(() -> heard.size() == 1, 5000);
        // The first panel is already dismissed, so pay is called again to get a fresh dialog, and
        // the second pick goes to that newest dialog's grid.
        pay.pay(base);
        shadowOf(Looper.getMainLooper()).idle();
        pick((GridView) ShadowDialog.getLatestDialog().findViewById(R.id.pay_gridview), 1);
        Await.until(() -> heard.size() == 2, 5000);
        // Neither pick ends in success or cancel: both answer through onPayError, in the order the
        // channels were picked.
        assertEquals("[error:fail:4000, error:-1]", heard.toString());
    }

    @Test
    public void weiXinAnswersEachPayToItsOwnListener() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // A second listener, so the test can tell which PayBase each answer went to by whose heard
        // list grows.
        PayPanelTest first = new PayPanelTest();
        WeiXin weiXin = new WeiXin(activity);
        weiXin.doPay(new PayBase(activity, first, new OrderBase()));
        weiXin.doPay(new PayBase(activity, this, new OrderBase()));
        // No wait comes before these checks, so each doPay must answer before it returns, with
        // exactly one error per listener.
        assertEquals("[error:-1]", first.heard.toString());
        assertEquals("[error:-1]", heard.toString());
    }

    @Test
    public void pingDemoPaysThroughTheBackendAndHearsUnpaid() throws Exception {
        // The server is stopped in finally, so a failed assertion does not leave it running for
        // later tests.
        BackendServer server = AppServer.start();
        try {
            PingDemoActivity demo = Robolectric.buildActivity(PingDemoActivity.class).setup().get();
            demo.findViewById(com.garvoto.pingpay.R.id.pingpayButton).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            PopupWindow panel = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            assertTrue(panel.isShowing());
            pick((GridView) panel.getContentView().findViewById(com.garvoto.pingpay.R.id.pingpay_gridview), 0);

            ShadowActivity host = shadowOf(demo);
            // The demo starts its activity only after the backend has answered, so the test polls
            // for up to ten seconds.
            Await.until(() -> host.peekNextStartedActivityForResult() != null, 10000);
            Intent charge = host.getNextStartedActivityForResult().intent;
            // Builds the started activity from the charge intent, then hands its result code and
            // intent back to the demo as an activity result.
            WXPayEntryActivity sdk = Robolectric.buildActivity(WXPayEntryActivity.class, charge).setup().get();
            host.receiveResult(charge, shadowOf(sdk).getResultCode(), shadowOf(sdk).getResultIntent());

            String shown = ShadowToast.getTextOfLatestToast();
            // The toast reads "unpaid:" followed by a charge id starting with "ch_". That id is
            // cut out and looked up in the server's charges table, where paid must still be false.
            assertTrue(shown, shown.startsWith("unpaid:ch_"));
            String id = shown.substring("unpaid:".length());
            assertFalse(server.state().find("charges", "id", id).get("paid").getAsBoolean());
        } finally {
            server.stop();
        }
    }
}
