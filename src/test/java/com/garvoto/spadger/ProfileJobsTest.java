package com.garvoto.spadger;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.garvoto.photograph.CropImageActivity;
import com.google.gson.JsonObject;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.file.Files;

import kankan.wheel.widget.WheelView;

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
import org.valratro.qiniuyun.QiNiuController;
import org.valratro.qiniuyun.listener.OnQiniuUploadListener;

import standin.server.BackendServer;
import testsupport.AppServer;
import testsupport.Await;

/** Profile, avatar upload, feedback and about, each from where a person reaches it. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ProfileJobsTest {
    /**
     * Opaque colour with red 0x20, green 0xC0 and blue 0x40, which sits inside every bound that
     * isGreen checks.
     */
    private static final int GREEN = 0xFF20C040;
    private BackendServer server;
    /**
     * Filled by the upload listeners and polled by Await.until; it is reset to null before the
     * second upload so that the first result cannot end the second wait.
     */
    private String uploaded;

    @Before
    public void startServer() throws Exception {
        // A fresh server per test keeps tables empty at the start, which the feedback test relies
        // on when it expects zero rows.
        server = AppServer.start();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** After a login with an empty profile: Back is refused, the camera avatar, the fields, Save → home. */
    @Test
    public void emptyProfileAfterLoginIsCompletedThenHomeOpens() throws Exception {
        String phone = "13909000001";
        // Registers only through the captcha and register endpoints, with no profile update, so
        // the splash login lands on UserInfoActivity, as asserted below.
        SignedIn.call(server, "/api/sendMobileCaptcha?mobile=" + phone, null);
        SignedIn.call(server, "/api/student/register?mobile=" + phone + "&password=pw0901&captcha="
                + server.sms().last(phone), null);
        Activity screen = SignedIn.start(phone, "pw0901").get();
        assertTrue(screen instanceof UserInfoActivity);
        // With the profile still empty, Back only shows a prompt and leaves the screen open.
        screen.onBackPressed();
        assertEquals("请完善信息", ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());

        // The camera path: pickPhoto serves the picture at the camera intent's output Uri instead
        // of returning data.
        pickPhoto(screen, R.id.user_info_head_img, true, picture("camera.png", 300, 600));
        Await.until(() -> "请完善个人资料".equals(ShadowToast.getTextOfLatestToast()), 10000);
        text(screen, R.id.user_info_nickname).setText("小明");
        screen.findViewById(R.id.user_info_girl).performClick();
        screen.findViewById(R.id.user_info_birthday).performClick();
        // Idling the main looper lets the date dialog appear before getLatestDialog reads it.
        shadowOf(Looper.getMainLooper()).idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.date_certain).performClick();
        screen.findViewById(R.id.user_info_grade).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog grades = ShadowDialog.getLatestDialog();
        ((WheelView) grades.findViewById(R.id.array)).setCurrentItem(7);
        grades.findViewById(R.id.date_certain).performClick();
        assertEquals("初中二年级", text(screen, R.id.user_info_grade).getText().toString());
        screen.findViewById(R.id.user_info_save).performClick();

        // Save leaves this screen for home; SignedIn.next opens whatever screen was started.
        assertEquals(HomeActivity.class, SignedIn.next().get().getClass());
        JsonObject user = server.state().find("users", "phone", phone);
        assertEquals("小明", user.get("nickname").getAsString());
        // Tapping the girl option is stored as sex 2.
        assertEquals(2, user.get("sex").getAsInt());
        // The birthday is compared with whatever the field shows, so the test does not depend on
        // the dialog's default date.
        assertEquals(text(screen, R.id.user_info_birthday).getText().toString(), user.get("birthday").getAsString());
        assertEquals("8", user.getAsJsonObject("info").get("grade").getAsString());
        assertTrue(user.get("photo").getAsString().startsWith(server.fileUrl("")));
    }

    /** From the side menu: an album avatar is uploaded, Save keeps it with the new name, and it shows again. */
    @Test
    public void albumAvatarIsUploadedKeptBySaveAndShownAgain() throws Exception {
        String phone = "13909000002";
        // signUp leaves a complete profile, so the splash goes straight to home; the city is then
        // set with the returned session cookie.
        String cookie = SignedIn.signUp(server, phone, "pw0902", "3");
        SignedIn.call(server, "/api/student/update?city=Hangzhou", cookie);
        HomeActivity home = (HomeActivity) SignedIn.start(phone, "pw0902").get();
        Activity screen = openProfile(home);
        // signUp names the student 学生 plus the last four digits: substring(7) of 13909000002 is
        // 0002.
        assertEquals("学生" + phone.substring(7), text(screen, R.id.user_info_nickname).getText().toString());
        assertEquals("小学三年级", text(screen, R.id.user_info_grade).getText().toString());
        assertEquals("Hangzhou", text(screen, R.id.user_info_city).getText().toString());

        // This object is read again after the app's requests, so the later checks rely on find
        // returning the stored record as it changes.
        JsonObject user = server.state().find("users", "phone", phone);
        // A baseline count lets the wait end on any new toast, whatever its text.
        int toasts = ShadowToast.shownToastCount();
        String crop = pickPhoto(screen, R.id.user_info_head_img, false, picture("album.png", 300, 600));
        Await.until(() -> ShadowToast.shownToastCount() > toasts, 10000);
        String url = user.get("photo").getAsString();
        // The stored file's key is the photo URL minus the server's file prefix, and its bytes
        // must equal the cropped file exactly.
        assertArrayEquals(Files.readAllBytes(new File(crop).toPath()),
                server.state().file(url.substring(server.fileUrl("").length())).bytes);
        text(screen, R.id.user_info_nickname).setText("Lily");
        int saved = ShadowToast.shownToastCount();
        screen.findViewById(R.id.user_info_save).performClick();
        Await.until(() -> ShadowToast.shownToastCount() > saved, 10000);
        assertEquals("保存资料成功", ShadowToast.getTextOfLatestToast());
        assertEquals("Lily", user.get("nickname").getAsString());
        // Save must keep the uploaded photo URL rather than replace it.
        assertEquals(url, user.get("photo").getAsString());
        assertEquals("Hangzhou", user.getAsJsonObject("info").get("city").getAsString());
        // With a complete profile, Back is allowed and the screen finishes.
        screen.onBackPressed();
        assertTrue(screen.isFinishing());

        Activity again = openProfile(home);
        assertEquals("Lily", text(again, R.id.user_info_nickname).getText().toString());
        // The avatar counts as shown again once ImageLoader's memory cache holds a bitmap for the
        // same URL.
        Await.until(() -> !MemoryCacheUtils.findCachedBitmapsForImageUri(url,
                ImageLoader.getInstance().getMemoryCache()).isEmpty(), 10000);
    }

    /** The upload scales a picture to 300 on its long side and keeps a portrait picture upright. */
    @Test
    public void portraitPictureKeepsItsProportionsOnUpload() throws Exception {
        // A 400x800 picture with a limit of 300: the long side goes from 800 to 300, a factor of
        // 0.375, so the width becomes 400 × 0.375 = 150.
        QiNiuController.getInstanceOfQiNiuController().uploadQiniuImg(RuntimeEnvironment.getApplication(),
                picture("portrait.png", 400, 800).getPath(), 300, new OnQiniuUploadListener() {
                    @Override
                    public void uploadSuccess(String url) {
                        uploaded = url;
                    }

                    @Override
                    public void uploadFailed(String reason) {
                        uploaded = reason;
                    }
                });
        Await.until(() -> uploaded != null, 10000);
        byte[] stored = server.state().file(uploaded.substring(server.fileUrl("").length())).bytes;
        Bitmap scaled = BitmapFactory.decodeByteArray(stored, 0, stored.length);
        assertEquals(150, scaled.getWidth());
        assertEquals(300, scaled.getHeight());

        // A file that cannot be sent is reported as a failure.
        uploaded = null;
        // Success is prefixed with "sent ", so only the failure callback can make the value equal
        // "failed".
        QiNiuController.getInstanceOfQiNiuController().uploadQiniuImg(RuntimeEnvironment.getApplication(),
                "/no/such/picture.png", 10, new OnQiniuUploadListener() {
                    @Override
                    public void uploadSuccess(String url) {
                        uploaded = "sent " + url;
                    }

                    @Override
                    public void uploadFailed(String reason) {
                        uploaded = "failed";
                    }
                });
        Await.until(() -> uploaded != null, 10000);
        assertEquals("failed", uploaded);
    }

    /** Feedback: empty text is refused; a chosen picture shows in its slot; text and QQ are sent and the screen closes. */
    @Test
    public void feedbackIsSentAndTheScreenCloses() throws Exception {
        String phone = "13909000003";
        SignedIn.signUp(server, phone, "pw0903", "7");
        // The returned screen is ignored; the call leaves the login stored so that
        // SuggestActivity, built directly, acts for this student.
        SignedIn.start(phone, "pw0903");
        Activity screen = Robolectric.buildActivity(SuggestActivity.class).setup().get();
        // header_right is the send action; with empty text only a prompt appears and no feedback
        // row is stored.
        screen.findViewById(R.id.header_right).performClick();
        assertEquals("请输入建议", ShadowToast.getTextOfLatestToast());
        assertEquals(0, server.state().table("feedback").size());

        pickPhoto(screen, R.id.suggest_photo2, false, picture("slip.png", 300, 600));
        ImageView slot = (ImageView) screen.findViewById(R.id.suggest_photo2);
        // The slot counts as filled only when pixel (10,10) of its bitmap is green, which tells
        // the picked picture apart from any other drawable in the slot.
        Await.until(() -> slot.getDrawable() instanceof BitmapDrawable
                && isGreen(((BitmapDrawable) slot.getDrawable()).getBitmap().getPixel(10, 10)), 10000);
        // The ampersand checks that the content reaches the server whole rather than being split
        // as a query separator.
        text(screen, R.id.suggest_edit_text).setText("老师讲得很清楚 & 耐心");
        text(screen, R.id.suggest_edit_email).setText("12345678");
        screen.findViewById(R.id.header_right).performClick();
        Await.until(screen::isFinishing, 10000);
        JsonObject feedback = server.state().table("feedback").get(0).getAsJsonObject();
        assertEquals("老师讲得很清楚 & 耐心", feedback.get("content").getAsString());
        assertEquals("12345678", feedback.get("qq").getAsString());
        // The feedback row carries the signed-in student's uid.
        assertEquals(server.state().find("users", "phone", phone).get("uid"), feedback.get("uid"));
    }

    /** The about screen's title and the app's version line. */
    @Test
    public void aboutShowsTitleAndVersion() {
        // Built directly, with no login, because the about screen needs no server data.
        Activity screen = Robolectric.buildActivity(AboutUsActivity.class).setup().get();
        assertEquals("关于我们", text(screen, R.id.header_mid_text).getText().toString());
        assertEquals("版本 1.0", text(screen, R.id.about_us_version).getText().toString());
    }

    /** The personal page: the name, the VIP expiry from the server, and its list opening the VIP centre and feedback. */
    @Test
    public void personalPageShowsNameAndVipAndOpensItsScreens() throws Exception {
        String phone = "13909000004";
        String cookie = SignedIn.signUp(server, phone, "pw0904", "7");
        // Binding and then using the card gives the user a vip.junior expiry, which the page
        // shows.
        SignedIn.call(server, "/api/card/bind?cardNumber=J30D0001", cookie);
        SignedIn.call(server, "/api/card/use?cardNumber=J30D0001", cookie);
        SignedIn.start(phone, "pw0904");
        Activity page = Robolectric.buildActivity(PersonalActivity.class).setup().get();
        assertEquals("学生0004", text(page, R.id.personal_name).getText().toString());
        // The VIP block becomes visible only after the server's answer, so its visibility is
        // waited for.
        Await.until(() -> page.findViewById(R.id.personal_vip_info).isShown(), 5000);
        long expire = server.state().find("users", "phone", phone).getAsJsonObject("vip").get("junior").getAsLong();
        // The expected text is the server's expiry formatted with the same UtilTools call and
        // pattern.
        assertEquals(UtilTools.getDateToString(expire, "yyyy-MM-dd"), text(page, R.id.personal_vip_stop).getText().toString());
        ListView menu = (ListView) page.findViewById(R.id.personal_menu_list);
        // Menu position 1 opens the VIP centre and position 3 opens feedback, each checked through
        // the next started screen.
        menu.performItemClick(menu.getChildAt(1), 1, 1);
        assertEquals(VipCenterActivity.class, SignedIn.next().get().getClass());
        menu.performItemClick(menu.getChildAt(3), 3, 3);
        assertEquals(SuggestActivity.class, SignedIn.next().get().getClass());
    }

    /** The picked pictures' colour, give or take the crop's JPEG. */
    private static boolean isGreen(int pixel) {
        // Loose bounds allow for colour drift in the crop's JPEG; GREEN passes with 0x20 < 0x40,
        // 0xC0 > 0xA0 and 0x40 < 0x60.
        return Color.red(pixel) < 0x40 && Color.green(pixel) > 0xA0 && Color.blue(pixel) < 0x60;
    }

    private static TextView text(Activity screen, int id) {
        return (TextView) screen.findViewById(id);
    }

    /** Opens the side menu from home's header and its profile entry. */
    private static Activity openProfile(HomeActivity home) throws Exception {
        // header_left opens the side menu as a dialog; idling lets it show before its profile
        // entry is tapped.
        home.findViewById(R.id.header_left).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.sliding_menu_head_go).performClick();
        return SignedIn.next().get();
    }

    /** A solid green picture file of the given size. */
    private static File picture(String name, int width, int height) throws Exception {
        // ARGB_8888 with eraseColor gives every pixel the same colour, so any sampled pixel of the
        // picture is GREEN.
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(GREEN);
        // Files go to the app's cache directory; calling it again with the same name overwrites
        // the earlier file.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        FileOutputStream out = new FileOutputStream(file);
        // PNG is lossless, so the quality argument of 100 has no effect here.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        return file;
    }

    /**
     * Taps the view, takes the camera or album in the popup, answers that screen with the picture as
     * the system would, and saves the crop; returns the cropped file's path.
     */
    private static String pickPhoto(Activity screen, int viewId, boolean camera, File picture) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        screen.findViewById(viewId).performClick();
        // The tapped view opens a popup window; its camera or album button starts the picking
        // screen.
        shadowOf(app).getLatestPopupWindow().getContentView()
                .findViewById(camera ? R.id.pg_camera : R.id.pg_album).performClick();
        ShadowActivity shadow = shadowOf(screen);
        // The intent that the popup's button started, answered below in place of the system
        // screen.
        Intent pick = shadowOf(app).getNextStartedActivity();
        Intent data = null;
        if (camera) {
            // The camera answers with no data; the screen reads the picture from the output Uri it
            // put in the intent, so the file's stream is registered there.
            shadowOf(app.getContentResolver()).registerInputStream(
                    (Uri) pick.getParcelableExtra(MediaStore.EXTRA_OUTPUT), new FileInputStream(picture));
        } else {
            // The album answers with the file's Uri as the result data.
            data = new Intent().setData(Uri.fromFile(picture));
        }
        shadow.receiveResult(pick, Activity.RESULT_OK, data);
        // After the pick, the screen starts the crop screen; it is built from that intent and its
        // save button is tapped.
        Intent crop = shadowOf(app).getNextStartedActivity();
        Activity cropScreen = Robolectric.buildActivity(CropImageActivity.class, crop).setup().get();
        cropScreen.findViewById(R.id.pg_save).performClick();
        Intent result = shadowOf(cropScreen).getResultIntent();
        // The crop screen's result code and intent are passed back to the original screen as if
        // the crop had returned.
        shadow.receiveResult(crop, shadowOf(cropScreen).getResultCode(), result);
        // The cropped file's path comes from the result's "path" extra.
        return result.getStringExtra("path");
    }
}
