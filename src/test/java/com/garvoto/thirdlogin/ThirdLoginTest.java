package com.garvoto.thirdlogin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.alibaba.sdk.android.AlibabaSDK;
import com.alibaba.sdk.android.session.model.Session;
import com.alibaba.sdk.android.session.model.User;
import com.garvoto.taobao.TaoBaoActivity;
import com.tencent.tauth.Tencent;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import testsupport.Await;

/** The third-party login picker as a caller would use it, through the sign-in stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class ThirdLoginTest implements ThirdListener {
    /**
     * One entry per listener call, in arrival order, such as "ok:QQ" or "cancel"; the tests
     * compare its toString with the expected sequence.
     */
    private final List<String> heard = new ArrayList<String>();
    /**
     * Account from the latest success, kept so the test can check the fields Third filled in.
     */
    private ThirdBase signedIn;
    private Activity activity;
    private Third third;
    private Dialog picker;

    @Before
    public void openPicker() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        third = new Third(activity, -1, this);
        // popupLogin shows a dialog, and taking the latest dialog right after is how the test gets
        // hold of the picker.
        third.popupLogin();
        picker = ShadowDialog.getLatestDialog();
    }

    @After
    public void signOut() {
        // AlibabaSDK keeps its session in a static field that outlives a test, so both accounts
        // are cleared here; otherwise a signed-in account would carry over into the next test.
        Tencent.setAccount(null);
        AlibabaSDK.setSession(null);
    }

    public void onSucess(ThirdBase base) {
        signedIn = base;
        heard.add("ok:" + base.mThirdType);
    }

    public void onError(String error) {
        heard.add("error:" + error);
    }

    public void onCancel() {
        heard.add("cancel");
    }

    /**
     * heardCount is the running total expected so far, not a count per call: the third pick in a
     * test waits for 3 entries.
     */
    private void pick(int id, int heardCount) {
        picker.findViewById(id).performClick();
        if (id == R.id.thirdlogin_alipay) {
            finishTaobao();
        }
        Await.until(() -> heard.size() == heardCount, 5000);
    }

    /** The host forwards the Taobao screen's result, as the caller must. */
    private void finishTaobao() {
        ShadowActivity host = shadowOf(activity);
        // The provider starts TaoBaoActivity for a result from the host activity; this takes that
        // intent, and the assert fails if some other screen was started.
        Intent started = host.getNextStartedActivityForResult().intent;
        assertEquals(TaoBaoActivity.class.getName(), started.getComponent().getClassName());
        TaoBaoActivity taobao = Robolectric.buildActivity(TaoBaoActivity.class, started).setup().get();
        // Waits, idling the main looper, until the Taobao screen finishes itself; only then does
        // it hold a result code and intent that can be forwarded.
        Await.until(taobao::isFinishing, 5000);
        third.onActivityResult(TaoBaoActivity.REQUEST_RESULT_CODE, shadowOf(taobao).getResultCode(),
                shadowOf(taobao).getResultIntent());
    }

    @Test
    public void pickerListsProvidersAndEachAnswersNotSignedIn() {
        assertTrue(picker.isShowing());
        assertEquals(View.VISIBLE, picker.findViewById(R.id.thirdlogin_qq).getVisibility());
        assertEquals(View.VISIBLE, picker.findViewById(R.id.thirdlogin_sina).getVisibility());
        assertEquals(View.VISIBLE, picker.findViewById(R.id.thirdlogin_alipay).getVisibility());
        // WeChat is not installed, so the picker is expected to hide that button rather than offer
        // it.
        assertEquals("WeChat is not installed", View.GONE, picker.findViewById(R.id.thirdlogin_weixin).getVisibility());

        pick(R.id.thirdlogin_qq, 1);
        pick(R.id.thirdlogin_sina, 2);
        pick(R.id.thirdlogin_alipay, 3);

        assertEquals("[cancel, cancel, error:not signed in]", heard.toString());
        assertFalse(Third.isAutoThirdLogin(activity));
    }

    @Test
    public void signedInAccountsReachTheListenerAndAreKept() throws Exception {
        // The test expects figureurl_qq_2, not figureurl, to become the icon, and the gender value
        // "男" to map to SEX_BOY.
        Tencent.setAccount(new JSONObject().put("openid", "QQ-OPEN-7").put("access_token", "tok")
                .put("nickname", "小林").put("figureurl", "http://q.example/30")
                .put("figureurl_qq_2", "http://q.example/100").put("gender", "男"));
        pick(R.id.thirdlogin_qq, 1);

        assertEquals("[ok:QQ]", heard.toString());
        assertEquals("小林", signedIn.mNickName);
        assertEquals("http://q.example/100", signedIn.mIconUrl);
        assertEquals("QQ-OPEN-7", signedIn.mOpenId);
        assertEquals(ThirdBase.SEX_BOY, signedIn.mSex);
        // A success closes the picker and stores the account, which getThirdBase then reads back
        // through the activity.
        assertFalse(picker.isShowing());
        assertEquals("QQ-OPEN-7", Third.getThirdBase(activity).mOpenId);

        User user = new User();
        user.nick = "t**b";
        user.avatarUrl = "http://tb.example/a.png";
        AlibabaSDK.setSession(new Session(user, "TB-42", "auth-code"));
        // The picker closed on the earlier success, so it is opened again and the new dialog is
        // fetched.
        third.popupLogin();
        picker = ShadowDialog.getLatestDialog();
        // heard already holds the QQ entry, so this waits for a second entry.
        pick(R.id.thirdlogin_alipay, 2);

        assertEquals("[ok:QQ, ok:AliPay]", heard.toString());
        // The asterisks in the Taobao nick are expected to be dropped, so "t**b" becomes "tb".
        assertEquals("tb", signedIn.mNickName);
        assertEquals("http://tb.example/a.png", signedIn.mIconUrl);
        assertEquals("TB-42", signedIn.mOpenId);
    }
}
