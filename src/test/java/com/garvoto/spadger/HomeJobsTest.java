/*
 * Runs the logged-in screens end to end: the home teacher list with its subject dialog, side menu
 * and advert pages, then teacher details, answer and evaluation lists, favourites, replays and the
 * back-to-exit rule. Each test either signs up a fresh student or makes the seeded student usable
 * through seededStudent. The cookie that method returns lets a test change server data behind the
 * app's back through SignedIn.call. home saves the subject preference and starts the app through
 * SignedIn.start, keeping the controller so backHome can pause and resume the home screen. Waits
 * go through Await.until with 5 s limits because rows, dialogs and images appear only after
 * requests finish. starred reads the server's own state to confirm what the screens show.
 */
package com.garvoto.spadger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLEncoder;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.valratro.baseutil.MySharedPreference;
import org.valratro.baseutil.UtilTools;
import org.valratro.palette.palette.PlayActivity;

import standin.server.BackendServer;
import testsupport.AppServer;
import testsupport.Await;

/** The home and teacher jobs, each from the app's start (logged in) against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class HomeJobsTest {
    /** Seeded student 1001: grade 7, teacher 7 starred, two answers; the seed gives no password or photo. */
    private static final String SEEDED = "13800000001";
    /**
     * The password every account here logs in with, set through signUp or, for the seeded student,
     * through resetPassword.
     */
    private static final String PW = "pw1234";
    private final Application app = RuntimeEnvironment.getApplication();
    private BackendServer server;
    /**
     * The home screen's controller from the last home call, which backHome pauses and resumes.
     */
    private ActivityController<? extends Activity> homeCtl;

    @Before
    public void up() throws Exception {
        server = AppServer.start();
    }

    @After
    public void down() {
        server.stop();
    }

    /** Gives the seeded student a password (forgot-password endpoints) and a photo; returns a session cookie. */
    private String seededStudent() throws IOException {
        // Requests a code first, because resetPassword takes the captcha the server last texted to
        // this phone.
        SignedIn.call(server, "/api/student/sendMobileCaptcha?mobile=" + SEEDED, null);
        SignedIn.call(server, "/api/student/resetPassword?mobile=" + SEEDED + "&password=" + PW + "&captcha="
                + server.sms().last(SEEDED), null);
        // The login reply is the session cookie that the photo update and the tests' own calls
        // use.
        String cookie = SignedIn.call(server, "/api/student/login?mobile=" + SEEDED + "&password=" + PW, null);
        // The file URL is encoded because it is passed as a query value and contains characters
        // such as ':' and '/'.
        SignedIn.call(server, "/api/student/update?photo=" + URLEncoder.encode(server.fileUrl("advert1.png"), "UTF-8"),
                cookie);
        return cookie;
    }

    private HomeActivity home(String phone, String subject) throws Exception {
        // The subject is saved before start, so home opens on it; the subject-dialog test passes
        // null, and its dialog then opens unasked.
        MySharedPreference.putStringExtras(app, R.string.user_subject, subject);
        homeCtl = SignedIn.start(phone, PW);
        return (HomeActivity) homeCtl.get();
    }

    /** Back on the home screen from the one it opened. */
    private void backHome(Activity top) {
        top.finish();
        // Pausing and resuming runs the home screen's resume steps, which the favourites and
        // detail tests rely on to see their menu counts and stars change.
        homeCtl.pause().resume();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private Intent started() {
        shadowOf(Looper.getMainLooper()).idle();
        // Idles first so a click's posted start has run; each call takes the next queued intent,
        // so each started screen is read once.
        return shadowOf(app).getNextStartedActivity();
    }

    private int starred(String phone) {
        // Reads the server's state rather than the app's, so star changes are checked where they
        // were saved.
        return server.state().find("users", "phone", phone).getAsJsonArray("starred").size();
    }

    private static void click(View v) {
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The shown dialog holding the view (request progress dialogs come and go over it). */
    private static Dialog dialogWith(int id) {
        // A one-element array, because the lambda can assign only into an effectively final
        // holder.
        Dialog[] found = new Dialog[1];
        Await.until(() -> {
            for (Dialog d : ShadowDialog.getShownDialogs()) {
                // Keeps the last showing dialog that holds the view; once one is found, a later
                // pass that finds none keeps it.
                found[0] = d.isShowing() && d.findViewById(id) != null ? d : found[0];
            }
            return found[0] != null;
        }, 5000);
        return found[0];
    }

    /** The row of the list's data item i, once it is shown. */
    private static View row(ListView list, int i) {
        // The child index adds the header rows and subtracts the first visible position; e.g. one
        // header, first visible 0 and i=1 give child 2. The second condition checks that the
        // adapter also holds data item i beyond the headers and footers.
        Await.until(() -> list.getChildCount() > list.getHeaderViewsCount() + i - list.getFirstVisiblePosition()
                && list.getAdapter().getCount() > list.getHeaderViewsCount() + i + list.getFooterViewsCount(), 5000);
        return list.getChildAt(list.getHeaderViewsCount() + i - list.getFirstVisiblePosition());
    }

    private static void tapRow(ListView list, int i) {
        // The position passed includes the header rows, while the id is the data index i.
        list.performItemClick(row(list, i), list.getHeaderViewsCount() + i, i);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static String text(Dialog d, int id) {
        // Dialog and activity lookups search the whole window from its decor view.
        return text(d.getWindow().getDecorView(), id);
    }

    private static String text(Activity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }

    /** A finger dragging the list down from its top and letting go. */
    private static void pull(View list) {
        // All events share one timestamp, taken once from uptimeMillis.
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 50, 0));
        // Fourteen moves 30 px apart, from y=60 to y=450, each followed by 20 ms of looper time,
        // after a down at y=50: a 400-px drag.
        for (int y = 60; y <= 450; y += 30) {
            list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, y, 0));
            shadowOf(Looper.getMainLooper()).idleFor(20, TimeUnit.MILLISECONDS);
        }
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, 450, 0));
    }

    @Test
    public void teacherListBySubjectAndGradeWithStarRefreshAndEnd() throws Exception {
        String cookie = seededStudent();
        HomeActivity home = home(SEEDED, "math");
        ListView list = home.findViewById(R.id.teacher_listview);
        View row = row(list, 0);
        // The seed gives the seeded student's grade one math teacher.
        assertEquals(1, home.adapter.getCount());
        assertEquals("王老师", text(row, R.id.teacher_name));
        // the row shows below the header and the subject bar
        assertTrue(row.getTop() >= home.findViewById(R.id.home_header_layout).getHeight());
        assertEquals("浙江大学", text(row, R.id.teacher_school));
        assertEquals("9", text(row, R.id.teacher_evaluate_num));
        // This teacher shows the call button and hides the teaching mark; the subject test below
        // sees the opposite for 李老师.
        assertEquals(View.VISIBLE, row.findViewById(R.id.teacher_call).getVisibility());
        assertEquals(View.GONE, row.findViewById(R.id.teacher_is_teaching).getVisibility());
        View star = row.findViewById(R.id.teacher_save_bg);
        // Selected because the seed stars teacher 7 for this student.
        assertTrue(star.isSelected());
        // the star of a starred teacher unstars it
        click(row.findViewById(R.id.teacher_save));
        Await.until(() -> !star.isSelected(), 5000);
        // The unstar reaches the server, leaving the student's starred list empty.
        assertEquals(0, starred(SEEDED));

        // Stars teacher 7 again on the server only, so only the refresh can bring the star back to
        // the row.
        SignedIn.call(server, "/api/starred/add?tid=7", cookie);
        pull(list);
        Await.until(() -> row(list, 0).findViewById(R.id.teacher_save_bg).isSelected(), 5000);
        // the list arms its load-more footer at 10 rows, which no subject and grade of the seed
        // reaches: the listener the footer calls is called as the footer would
        home.adapter.onLoadMore();
        // With nothing more to load, the toast carries xlistview_next_null.
        assertEquals(home.getString(R.string.xlistview_next_null), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void subjectDialogOpensByItselfAndAPickReloadsTheList() throws Exception {
        // A fresh student, whose home starts with no subject saved.
        SignedIn.signUp(server, "13980800002", PW, "7");
        HomeActivity home = home("13980800002", null);
        Dialog dialog = dialogWith(R.id.dialog_subject_grid);
        GridView grid = dialog.findViewById(R.id.dialog_subject_grid);
        // The grid offers two subjects for this student, the second being 英语.
        Await.until(() -> grid.getChildCount() == 2, 5000);
        assertEquals("英语", text(grid.getChildAt(1), R.id.subject_item_text));
        grid.performItemClick(grid.getChildAt(1), 1, 1);
        // A pick closes the dialog, saves the subject's code and sets the header title.
        assertFalse(dialog.isShowing());
        assertEquals("english", MySharedPreference.getStringExtras(app, R.string.user_subject));
        assertEquals("英语", text(home, R.id.teacher_head_mid));
        ListView list = home.findViewById(R.id.teacher_listview);
        // The list reloads for the new subject, and its first row becomes 李老师.
        Await.until(() -> "李老师".equals(text(row(list, 0), R.id.teacher_name)), 5000);
        assertEquals(View.VISIBLE, row(list, 0).findViewById(R.id.teacher_is_teaching).getVisibility());
        assertEquals(View.GONE, row(list, 0).findViewById(R.id.teacher_call).getVisibility());

        click(home.findViewById(R.id.teacher_head_mid));
        Dialog again = dialogWith(R.id.dialog_subject_grid);
        // Each opening builds a new dialog instead of showing the first one again.
        assertTrue(again != dialog);
        BitmapDrawable blurred = (BitmapDrawable) ((ImageView) again.findViewById(R.id.img0)).getDrawable();
        // The dialog's background is a blurred bitmap 10 px narrower than the home's ll view.
        assertEquals(home.findViewById(R.id.ll).getWidth() - 10, blurred.getBitmap().getWidth());
        GridView grid2 = again.findViewById(R.id.dialog_subject_grid);
        Await.until(() -> grid2.getChildCount() == 2, 5000);
        // The saved subject is marked selected in the new grid.
        assertTrue(grid2.getChildAt(1).findViewById(R.id.subject_item_text).isSelected());
    }

    @Test
    public void sideMenuShowsTheAccountAndOpensItsScreens() throws Exception {
        String cookie = seededStudent();
        // Binding and using J30D0001 gives the account the VIP expiry read below; QUAN0001 is only
        // bound, and the menu counts it as one coupon.
        SignedIn.call(server, "/api/card/bind?cardNumber=J30D0001", cookie);
        SignedIn.call(server, "/api/card/use?cardNumber=J30D0001", cookie);
        SignedIn.call(server, "/api/card/bind?cardNumber=QUAN0001", cookie);
        HomeActivity home = home(SEEDED, "math");
        click(home.findViewById(R.id.header_left));
        Dialog menu = dialogWith(R.id.sliding_menu_mobile);
        assertEquals(SEEDED, text(menu, R.id.sliding_menu_mobile));
        // The two answers and one starred teacher come from the seed.
        assertEquals("2次", text(menu, R.id.sliding_menu_answer_count));
        assertEquals("1人", text(menu, R.id.sliding_menu_save_teacher_count));
        assertEquals("1张", text(menu, R.id.sliding_menu_coupons_count));
        // The expected date is formatted from the expiry the server stored, so the check does not
        // depend on when the test runs.
        long expire = server.state().find("users", "phone", SEEDED).getAsJsonObject("vip").get("junior").getAsLong();
        assertEquals("(至" + UtilTools.getDateToString(expire, "yyyy-MM-dd") + ")",
                text(menu, R.id.sliding_menu_head_vip_time));
        ImageView avatar = menu.findViewById(R.id.sliding_menu_head_img);
        // Waits until the photo seededStudent set has loaded, at intrinsic width 64.
        Await.until(() -> avatar.getDrawable() != null && avatar.getDrawable().getIntrinsicWidth() == 64, 5000);

        // items and screens are parallel arrays: each menu item must start the screen at the same
        // index.
        int[] items = {R.id.sliding_menu_head_go, R.id.sliding_menu_answer_list, R.id.sliding_menu_save_teachers,
                R.id.sliding_menu_coupons};
        Class<?>[] screens = {UserInfoActivity.class, AnswerListActivity.class, FavorTeacherActivity.class,
                CouponsNewActivity.class};
        for (int i = 0; i < items.length; i++) {
            click(menu.findViewById(items[i]));
            // started takes each intent in turn, so each click is checked against its own screen.
            assertEquals(screens[i].getName(), started().getComponent().getClassName());
        }
        click(menu.findViewById(R.id.menu_null));
        // The menu_null view closes the menu.
        assertFalse(menu.isShowing());
    }

    @Test
    public void advertPagesOpenTheirServedPageAndClose() throws Exception {
        SignedIn.signUp(server, "13980800003", PW, "7");
        HomeActivity home = home("13980800003", "math");
        // The header's right button opens the advert dialog.
        click(home.findViewById(R.id.header_right));
        Dialog ads = dialogWith(R.id.viewPager);
        ViewPager pager = ads.findViewById(R.id.viewPager);
        // Two advert pages, matched by two dots.
        Await.until(() -> pager.getChildCount() == 2, 5000);
        ViewGroup dots = ads.findViewById(R.id.viewGroup);
        assertEquals(2, dots.getChildCount());
        pager.setCurrentItem(1);
        shadowOf(Looper.getMainLooper()).idle();
        // Moving to page 1 turns its dot blue and the other gray, checked through each drawable's
        // resource id.
        assertEquals(R.drawable.circle_blue, shadowOf(dots.getChildAt(1).getBackground()).getCreatedFromResId());
        assertEquals(R.drawable.circle_gray, shadowOf(dots.getChildAt(0).getBackground()).getCreatedFromResId());

        click(pager.getChildAt(1));
        Intent web = started();
        String url = server.fileUrl("advert2.html");
        // The page's intent carries the served page's URL in web_url.
        assertEquals(url, web.getStringExtra("web_url"));
        Activity page = Robolectric.buildActivity(WebAdActivity.class, web).setup().get();
        // WebAdActivity loads exactly that URL into its WebView.
        assertEquals(url, shadowOf((WebView) page.findViewById(R.id.ad_webview)).getLastLoadedUrl());
        // Fetching the URL directly confirms the server serves an HTML page there.
        try (InputStream in = new URL(url).openStream()) {
            assertTrue(new String(in.readAllBytes(), "UTF-8").contains("<html"));
        }
        click(ads.findViewById(R.id.ad_close));
        assertFalse(ads.isShowing());
    }

    @Test
    public void teacherDetailShowsStarsAndEvaluationsAndStarsWithTheMenuCount() throws Exception {
        SignedIn.signUp(server, "13980800004", PW, "7");
        HomeActivity home = home("13980800004", "math");
        ListView teachers = home.findViewById(R.id.teacher_listview);
        tapRow(teachers, 0);
        Activity detail = SignedIn.next().get();
        assertEquals(TeacherInfoActivity.class, detail.getClass());
        Await.until(() -> "王老师".equals(text(detail, R.id.teacher_detail_nickname)), 5000);
        assertEquals("浙江大学", text(detail, R.id.teacher_detail_school));
        // The rating bar carries the same 4.5 as the summary text.
        assertEquals("共获9星，均得4.5星", text(detail, R.id.teacher_detail_stars_info));
        assertEquals(4.5f, ((RatingBar) detail.findViewById(R.id.teacher_detail_ratingbar)).getRating(), 0.01);
        ListView evaluations = detail.findViewById(R.id.teacher_detail_evaluate_list);
        assertEquals("小红", text(row(evaluations, 0), R.id.evaluate_name));
        // The first evaluation sits below the detail header.
        assertTrue(row(evaluations, 0).getTop() >= detail.findViewById(R.id.teacher_info_head).getHeight());
        // An evaluation without text shows the placeholder 暂无评论.
        assertEquals("暂无评论", text(row(evaluations, 0), R.id.evaluate_comment));
        // Scrolls so that the second evaluation has a row to read.
        evaluations.setSelection(evaluations.getHeaderViewsCount() + 1);
        assertEquals("讲得很清楚", text(row(evaluations, 1), R.id.evaluate_comment));

        View star = detail.findViewById(R.id.teacher_detail_save_bg);
        click(detail.findViewById(R.id.teacher_detail_save));
        Await.until(star::isSelected, 5000);
        // The new student now has one starred teacher on the server.
        assertEquals(1, starred("13980800004"));
        // Cleared so the share's entry is the first log under the OnekeyShare tag.
        ShadowLog.clear();
        click(detail.findViewById(R.id.teacher_detail_share));
        // The shared text carries a link with the teacher's uid, 7.
        assertTrue(ShadowLog.getLogsForTag("OnekeyShare").get(0).msg.contains("http://share.example/m/t.php?uid=7"));
        // Returning resumes home, whose menu count then shows the new star.
        backHome(detail);
        click(home.findViewById(R.id.header_left));
        Dialog menu = dialogWith(R.id.sliding_menu_mobile);
        assertEquals("1人", text(menu, R.id.sliding_menu_save_teacher_count));
        click(menu.findViewById(R.id.menu_null));

        // The resumed list row shows the star too, and a second detail screen opens already
        // starred.
        Await.until(() -> row(teachers, 0).findViewById(R.id.teacher_save_bg).isSelected(), 5000);
        tapRow(teachers, 0);
        Activity again = SignedIn.next().get();
        View star2 = again.findViewById(R.id.teacher_detail_save_bg);
        assertTrue(star2.isSelected());
        click(again.findViewById(R.id.teacher_detail_save));
        Await.until(() -> !star2.isSelected(), 5000);
        // Unstarring from the detail screen empties the server's list again.
        assertEquals(0, starred("13980800004"));
    }

    @Test
    public void teacherAnswerAndEvaluationListsByTeacherUid() throws Exception {
        SignedIn.signUp(server, "13980800005", PW, "7");
        HomeActivity home = home("13980800005", "math");
        // Waits until home has loaded its header before opening screens over it.
        Await.until(() -> "数学".equals(text(home, R.id.teacher_head_mid)), 5000);
        Activity answers = Robolectric.buildActivity(TeacherAnswerListActivity.class,
                new Intent(home, TeacherAnswerListActivity.class).putExtra("teacher_uid", 7)).setup().get();
        ListView list = answers.findViewById(R.id.teacher_answer_list_listview);
        assertEquals("小学五年级", text(row(list, 0), R.id.teacher_answer_list_item_grade));
        assertEquals("数学", text(row(list, 0), R.id.teacher_answer_list_item_subject));
        assertEquals("初中一年级", text(row(list, 1), R.id.teacher_answer_list_item_grade));
        tapRow(list, 0);
        Intent play = started();
        assertEquals(PlayActivity.class.getName(), play.getComponent().getClassName());
        // Tapping the first answer opens the replay screen with that answer's id, a2.
        assertEquals("a2", play.getStringExtra("answerID"));

        Activity evaluations = Robolectric.buildActivity(TeacherEvaluateListActivity.class,
                new Intent(home, TeacherEvaluateListActivity.class).putExtra("teacher_uid", 7)).setup().get();
        ListView list2 = evaluations.findViewById(R.id.teacher_evaluate_list_listview);
        assertEquals("小红", text(row(list2, 0), R.id.evaluate_name));
        assertEquals("讲得很清楚", text(row(list2, 1), R.id.evaluate_comment));
        click(evaluations.findViewById(R.id.teacher_evaluate_good));
        // The good filter becomes selected and the all filter loses its selection.
        assertTrue(evaluations.findViewById(R.id.teacher_evaluate_good).isSelected());
        assertFalse(evaluations.findViewById(R.id.teacher_evaluate_all).isSelected());
    }

    @Test
    public void favouritesListUnstarsToTheNoDataState() throws Exception {
        seededStudent();
        HomeActivity home = home(SEEDED, "math");
        click(home.findViewById(R.id.header_left));
        Dialog menu = dialogWith(R.id.sliding_menu_save_teachers);
        // The menu's starred-teachers item opens the favourites screen.
        click(menu.findViewById(R.id.sliding_menu_save_teachers));
        Activity favourites = SignedIn.next().get();
        ListView list = favourites.findViewById(R.id.favor_teacher_listview);
        assertEquals("王老师", text(row(list, 0), R.id.teacher_name));
        click(row(list, 0).findViewById(R.id.teacher_save));
        View empty = favourites.findViewById(R.id.null_data);
        Await.until(() -> list.getAdapter().getCount() == list.getHeaderViewsCount() + list.getFooterViewsCount()
                && empty.getVisibility() == View.VISIBLE, 5000);
        assertEquals(0, starred(SEEDED));
        // the menu, still open under the list, follows
        backHome(favourites);
        // After the resume, the still-open menu's count reads empty instead of showing a number.
        assertEquals("", text(menu, R.id.sliding_menu_save_teacher_count));
    }

    @Test
    public void myAnswersListAndReplayExtras() throws Exception {
        seededStudent();
        HomeActivity home = home(SEEDED, "math");
        click(home.findViewById(R.id.header_left));
        click(dialogWith(R.id.sliding_menu_answer_list).findViewById(R.id.sliding_menu_answer_list));
        Activity answers = SignedIn.next().get();
        ListView list = answers.findViewById(R.id.answer_list_listview);
        // Row 0 is the seeded answer from 李老师 in 英语, and row 1 the one from 王老师, rated 5.
        assertEquals("李老师", text(row(list, 0), R.id.answer_list_item_name));
        assertEquals("英语", text(row(list, 0), R.id.answer_list_item_subject));
        assertEquals("王老师", text(row(list, 1), R.id.answer_list_item_name));
        assertEquals(5f, ((RatingBar) row(list, 1).findViewById(R.id.answer_list_item_ratingbar)).getRating(), 0.01);
        // The replay button starts the replay screen with the answer's recorded details.
        click(row(list, 0).findViewById(R.id.answer_list_item_replay));
        Intent play = started();
        assertEquals(PlayActivity.class.getName(), play.getComponent().getClassName());
        assertEquals("a3", play.getStringExtra("answerID"));
        // The duration arrives as a string extra, while width and height arrive as ints.
        assertEquals("420000", play.getStringExtra("time"));
        assertEquals(1280, play.getIntExtra("width", 0));
        assertEquals(720, play.getIntExtra("height", 0));
        assertEquals("student", play.getStringExtra("role"));
        assertEquals("seed3", play.getStringExtra("roomID"));
    }

    @Test
    public void backTwiceWithinTwoSecondsLeaves() throws Exception {
        SignedIn.signUp(server, "13980800009", PW, "7");
        HomeActivity home = home("13980800009", "math");
        // The first press only shows the exit hint.
        home.onBackPressed();
        assertEquals("再按一次退出", ShadowToast.getTextOfLatestToast());
        // A real 2.1 s pause, past the two-second window, so the next press counts as a first
        // press again.
        Thread.sleep(2100);
        home.onBackPressed();
        // The press after the window repeats the hint instead of leaving.
        assertFalse(home.isFinishing());
        home.onBackPressed();
        // A second press within two seconds finishes home.
        assertTrue(home.isFinishing());
    }
}
