/*
 * Plays a student's live lesson in one Robolectric process, with a teacher device running
 * alongside through the palette's own controllers. setUp signs a student in, clears
 * FloatWindowManager's static fields and the voice SDK, and queues the teacher at the gate with a
 * listener that keeps the latest match and decline messages. asTeacher swaps the
 * SequenceController's gate and room clients for the teacher's saved pair around each teacher
 * action, so the two devices share one set of singletons without crossing sockets. enterLesson
 * opens both rooms and their boards; the tests then check strokes by pixels drawn (ink) and by the
 * server's ops, answers and teachers tables.
 */
package com.garvoto.spadger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.Fields.field;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.yuntongxun.ecsdk.ECDevice;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.valratro.baseutil.MySharedPreference;
import org.valratro.palette.palette.CropImageActivity;
import org.valratro.palette.palette.EvaluateActivity;
import org.valratro.palette.palette.NewRoomActivity;
import org.valratro.palette.palette.PlayActivity;
import org.valratro.palette.palette.ResponseCallActivity;
import org.valratro.palette.palette.control.PaletteSocketController;
import org.valratro.palette.palette.control.TouchEventController;
import org.valratro.palette.palette.floatview.FloatWindowManager;
import org.valratro.palette.palette.listener.OnClientListener;
import org.valratro.palette.palette.view.TouchGraphicView;

import standin.server.BackendServer;
import testsupport.AppServer;
import testsupport.Await;

/**
 * Live tutoring as the student uses it, from the home list's call button on. The teacher's device
 * runs in the same process through the palette's own teacher controllers (see asTeacher).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LiveLessonTest {
    private static final String PHONE = "13911000001", PASSWORD = "secret11";
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * A process-wide singleton shared by both devices, which is why teacher calls on it run inside
     * asTeacher.
     */
    private final PaletteSocketController sockets = PaletteSocketController.getInstanceOfPaletteSocketController();
    private BackendServer server;
    /** The teacher device's gate and room sockets (the palette keeps one of each per process). */
    private final Object[] teacherSockets = new Object[2];
    /**
     * Written by the teacher's socket listener and read by polling loops, so they are volatile; a
     * test sets match back to null before it waits for a new call.
     */
    private volatile JSONObject match, decline;
    /**
     * The signed-in student's home screen; its teacher list is where calls start, and it is also
     * the context used for opening a teacher's info screen.
     */
    private HomeActivity home;
    private Activity call;
    private NewRoomActivity student, teacher;
    private TouchGraphicView studentBoard, teacherBoard;
    /**
     * Set by enterLesson from the student's room intent; ops() and answer() filter the server's
     * tables by it.
     */
    private String answerID;

    @Before
    public void setUp() throws Exception {
        server = AppServer.start();
        SignedIn.signUp(server, PHONE, PASSWORD, "7");
        // The subject is stored before sign-in, so the home screen opens with it already set.
        MySharedPreference.putStringExtras(app, R.string.user_subject, "math");
        home = (HomeActivity) SignedIn.start(PHONE, PASSWORD).get();
        // A fresh student device: no floating windows and no voice call yet.
        ECDevice.unInitial();
        // Nulls only the fields whose modifiers are exactly private and static. A private static
        // final field has an extra bit, fails the equality, and is left alone.
        for (Field f : FloatWindowManager.class.getDeclaredFields()) {
            f.setAccessible(true);
            if (f.getModifiers() == (Modifier.PRIVATE | Modifier.STATIC)) {
                f.set(null, null);
            }
        }
        // The teacher queues as a 1280x720 device, the size the student's board scales received
        // strokes from. The listener records only answer.match and answer.decline.
        asTeacher(() -> sockets.enterQueue("7", 1280, 720, new OnClientListener() {
            @Override
            public void onConnected(String route) {
            }

            @Override
            public void onReceive(JSONObject json, String route) {
                if ("answer.match".equals(route)) {
                    match = json;
                } else if ("answer.decline".equals(route)) {
                    decline = json;
                }
            }
        }));
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void callTeacherDeclineCancelAndAnswer() throws Exception {
        call = callButton("王老师");
        assertEquals("王老师", text(call, R.id.call_name));
        // The match carries the roomID that the refusal must name.
        Await.until(() -> match != null, 5000);
        asTeacher(() -> sockets.refuseCall("7", match.optString("roomID")));
        Await.until(() -> text(call, R.id.call_state).equals("老师拒绝了呼叫"), 5000);
        // Leaves the call screen before calling again from the home list.
        call.onBackPressed();

        match = null;
        call = callButton("王老师");
        Await.until(() -> match != null, 5000);
        call.findViewById(R.id.call_cancel).performClick();
        // Cancel finishes the call screen at once, while the decline reaches the teacher's
        // listener later, hence the wait.
        assertTrue(call.isFinishing());
        Await.until(() -> decline != null, 5000);
        assertEquals("学生取消了呼叫", decline.optString("desc"));

        match = null;
        enterLesson();
        // Once a call is answered, the server keeps the teacher marked busy.
        assertEquals("busy", teacherStatus());
    }

    @Test
    public void boardToolsPicturePagesAndHandwriting() throws Exception {
        enterLesson();
        // The teacher queued with a 1280x720 device: the student's board scales its strokes down.
        stroke(teacherBoard, 40, 40, 240, 80, 0);
        // ink on the received layer counts only what came from the other side, not the student's
        // own strokes.
        Await.until(() -> ink(received(studentBoard))[0] > 0, 5000);
        // The teacher's stroke ends at x 240, but the greatest painted x on the student's side
        // stays under 100, which shows the scale-down.
        assertTrue(ink(received(studentBoard))[1] < 100);

        // Highlighter, pen and eraser strokes; the student holds still over a second mid-stroke.
        click(student, R.id.tools_light_pen_student);
        // Holds for 1500 ms before moving, the mid-stroke pause the comment above describes.
        stroke(studentBoard, 200, 200, 300, 220, 1500);
        click(student, R.id.tools_eraser_student);
        stroke(studentBoard, 200, 200, 300, 220, 0);
        click(student, R.id.tools_pen_student);
        // The server's ops must show, in order, the highlighter's colour and width followed by its
        // stroke, an eraser op, and then end with the pen's colour and width sent by the last
        // click.
        Await.until(() -> ops().contains("[\"sc\",\"green\"],[\"lw\",10],[\"pm\"")
                && ops().contains("[\"em\"") && ops().endsWith("[\"sc\",\"cyan\"],[\"lw\",2]"), 5000);

        // A picture from the album, cropped, uploaded and sent to the teacher's board.
        int before = ink(teacherBoard)[0];
        // The inserted picture is drawn on the teacher's board, so its painted-pixel count must
        // rise above the count taken just before.
        insertPicture();
        Await.until(() -> ops().contains("[\"im\""), 10000);
        Await.until(() -> ink(teacherBoard)[0] > before, 10000);

        // The teacher's pages: a stroke on a new page, back to the first page, more on it, then the
        // second page again shows only its own stroke on the student's board.
        click(teacher, R.id.tools_add_palette_teacher);
        // Drawn on the new page between x 400 and 460, so even scaled down it reaches past x 100
        // on the student's board.
        stroke(teacherBoard, 400, 200, 460, 300, 0);
        Await.until(() -> ink(received(studentBoard))[1] > 100, 5000);
        // Back on the first page, where this stroke stays between x 40 and 100.
        click(teacher, R.id.palette_select_left);
        stroke(teacherBoard, 40, 200, 100, 300, 0);
        click(teacher, R.id.palette_select_right);
        // After the switch back, recorded as an sl op with 1, the least x above 100 shows the
        // first page's strokes are gone, and painted pixels show the second page's own stroke.
        Await.until(() -> ops().contains("[\"sl\",1]") && ink(received(studentBoard))[0] > 0
                && ink(received(studentBoard))[2] > 100, 5000);

        // The handwriting board: what the teacher writes arrives as a glyph after a pause.
        click(teacher, R.id.tools_touch_teacher);
        // With the handwriting tool on, the result arrives only after a pause in writing, hence
        // the ten-second wait for the fl op.
        stroke(teacherBoard, 60, 60, 120, 120, 0);
        Await.until(() -> ops().contains("[\"fl\""), 10000);
    }

    @Test
    public void voiceCallStatusAndTeacherAnswers() throws Exception {
        enterLesson();
        // The tips text accumulates the call's status lines, so their order can be checked by
        // position once the answer line appears.
        Await.until(() -> text(student, R.id.palette_show_tips).contains("对方已接听电话"), 5000);
        String tips = text(student, R.id.palette_show_tips);
        assertTrue(tips, tips.indexOf("音频初始化成功") < tips.indexOf("音频登录成功")
                && tips.indexOf("正在呼叫") < tips.indexOf("等待应答"));
        // The student's current call id; building ResponseCallActivity must leave the teacher's
        // room holding the same id in its callID field.
        String callID = ECDevice.getECVoIPSetupManager().getCurrentCall();
        Robolectric.buildActivity(ResponseCallActivity.class).setup();
        Await.until(() -> callID.equals(field(teacher, "callID")), 5000);
    }

    @Test
    public void chatBothWays() throws Exception {
        enterLesson();
        say(student, "老师好");
        Await.until(() -> text(teacher, R.id.palette_msg_show).equals("老师好"), 5000);
        // It comes under the student's own name.
        assertEquals("学生0001", text(row((ListView) teacher.findViewById(R.id.palette_chat_listview), 0), R.id.receive_name));
        // The reply goes the other way, and the student's list must then hold both messages.
        say(teacher, "你好");
        Await.until(() -> text(student, R.id.palette_msg_show).equals("你好"), 5000);
        assertEquals(2, ((ListView) student.findViewById(R.id.palette_chat_listview)).getAdapter().getCount());
    }

    @Test
    public void leaveUnsolvedTellsTeacherAndReleases() throws Exception {
        enterLesson();
        // Back opens the evaluate dialog; its back button closes the dialog, so the second back
        // press opens it again.
        student.onBackPressed();
        dialogButton(R.id.palette_evaluate_back);
        student.onBackPressed();
        dialogButton(R.id.palette_evaluate_unsolved);
        Await.until(student::isFinishing, 5000);
        // Leaving unsolved stores solved as "false" on the answer and ends the voice call on the
        // student's side.
        assertEquals("false", answer().get("solved").getAsString());
        assertNull(ECDevice.getECVoIPSetupManager().getCurrentCall());
        // dialogText gives "" until a showing dialog has that button, so this waits for the
        // teacher's dialog to switch to the exit text.
        Await.until(() -> dialogText(R.id.palette_evaluate_unsolved).equals("对方已结束上课，退出"), 5000);
        // A second tap on the exit leaves the room once.
        asTeacher(() -> {
            // The exit is clicked twice inside asTeacher; the teacher must still end up idle on
            // the server.
            View exit = ShadowAlertDialog.getLatestAlertDialog().getWindow().findViewById(R.id.palette_evaluate_unsolved);
            exit.performClick();
            exit.performClick();
        });
        Await.until(() -> "idle".equals(teacherStatus()), 5000);
    }

    @Test
    public void rateTeacherShowsInEvaluations() throws Exception {
        enterLesson();
        student.onBackPressed();
        dialogButton(R.id.palette_evaluate_complete);
        // Completing opens the rating screen for the teacher of this lesson.
        EvaluateActivity rate = (EvaluateActivity) SignedIn.next().get();
        assertEquals("王老师", text(rate, R.id.evaluate_teacher_name));
        ((RatingBar) rate.findViewById(R.id.evaluate_ratingbar)).setRating(4);
        ((TextView) rate.findViewById(R.id.evaluate_edit)).setText("讲得很耐心&清楚");
        rate.findViewById(R.id.evaluate_commit).performClick();
        Await.until(rate::isFinishing, 5000);
        // Opens that teacher's info screen from home, where the new comment and the new star total
        // must show.
        TeacherInfoActivity.start(home, 7, "王老师", "", false);
        Activity info = SignedIn.next().get();
        ListView list = (ListView) info.findViewById(R.id.teacher_detail_evaluate_list);
        Await.until(() -> list.getAdapter() != null && list.getAdapter().getCount() > 1, 5000);
        // Two seeded ratings of 5 and 4 plus this 4 give 13 stars over 3 ratings, and 13 / 3 =
        // 4.33 is shown as 4.3.
        assertTrue(rowTexts(list).contains("讲得很耐心&清楚"));
        // The seed's 5 and 4 stars with this 4.
        Await.until(() -> text(info, R.id.teacher_detail_stars_info).equals("共获13星，均得4.3星"), 5000);
    }

    @Test
    public void replayFromMyAnswersAndTeacherAnswers() throws Exception {
        enterLesson();
        // Builds a lesson to replay: a highlighter stroke on page one, a stroke on a new page,
        // back to page one, then a picture from the student.
        click(teacher, R.id.tools_light_pen_teacher);
        stroke(teacherBoard, 40, 40, 240, 80, 0);
        click(teacher, R.id.tools_add_palette_teacher);
        stroke(teacherBoard, 400, 200, 460, 300, 0);
        click(teacher, R.id.palette_select_left);
        insertPicture();
        Await.until(() -> ops().contains("[\"sl\",0]") && ops().endsWith("\"]]"), 10000);
        // The teacher leaves first through its own dialog, then the student leaves unsolved, after
        // which the answer gets its audio and duration.
        asTeacher(() -> teacher.onBackPressed());
        asTeacher(() -> dialogButton(R.id.palette_evaluate_unsolved));
        student.onBackPressed();
        dialogButton(R.id.palette_evaluate_unsolved);
        Await.until(() -> answer().has("audio") && !answer().get("audio").getAsString().isEmpty(), 5000);
        int length = Integer.parseInt(answer().get("duration").getAsString());
        // Registers the recorded audio's duration for that source, so the replay's media player
        // reports a length of that many ms.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(answer().get("audio").getAsString()),
                new ShadowMediaPlayer.MediaInfo(length, 0));

        Activity answers = Robolectric.buildActivity(AnswerListActivity.class).setup().get();
        ListView list = (ListView) answers.findViewById(R.id.answer_list_listview);
        Await.until(() -> list.getAdapter() != null && list.getAdapter().getCount() > 1, 5000);
        row(list, 0).findViewById(R.id.answer_list_item_replay).performClick();
        PlayActivity play = (PlayActivity) SignedIn.next().get();
        TouchGraphicView board = board(play);
        // The controller's layer that draws inserted pictures, checked on its own later.
        Object picture = field(field(board, "paletteController"), "graphicDrawController");
        // Partway, a tap shows the controls and pauses; replay clears the board and plays it from the start.
        play(1000, () -> ink(board)[0] > 0);
        // After up to one second of play with some ink shown, a tap on the play layout must bring
        // up the controls.
        click(play, R.id.play_layout);
        assertEquals(View.VISIBLE, play.findViewById(R.id.play_setting_layout).getVisibility());
        play.findViewById(R.id.play_replay).performClick();
        // Replay clears what was received, so the received layer is empty again before play
        // restarts.
        assertEquals(0, ink(received(board))[0]);
        // The picture inserted last is drawn, and the first page is shown again.
        play(length + 3000, () -> ink(picture)[0] > 0);
        // The second page's stroke lies past x 400, so a greatest x under 150 shows that the first
        // page is displayed at the end.
        assertTrue(ink(received(board))[1] < 150);
        click(play, R.id.play_exit);
        assertTrue(play.isFinishing());

        Intent teacherAnswers = new Intent(app, TeacherAnswerListActivity.class).putExtra("teacher_uid", 7);
        Activity list2 = Robolectric.buildActivity(TeacherAnswerListActivity.class, teacherAnswers).setup().get();
        ListView tl = (ListView) list2.findViewById(R.id.teacher_answer_list_listview);
        Await.until(() -> tl.getAdapter() != null && tl.getAdapter().getCount() > 1, 5000);
        // Clicks the first data row; the position is shifted past the list's header views.
        tl.performItemClick(tl, tl.getHeaderViewsCount(), 0);
        PlayActivity again = (PlayActivity) SignedIn.next().get();
        TouchGraphicView board2 = board(again);
        // The teacher's list opens the same replay, which must draw within the audio length plus
        // three seconds.
        play(length + 3000, () -> ink(board2)[0] > 0);
    }

    // ---- the lesson ----

    /** The student calls the teacher waiting at the gate, the teacher answers, and both enter the room. */
    private void enterLesson() throws Exception {
        // The teacher already waits at the gate from setUp; the call screen finishes once the
        // teacher answers.
        call = callButton("王老师");
        Await.until(() -> match != null, 5000);
        asTeacher(() -> sockets.responseCall("teacher", match.optString("roomID")));
        Await.until(call::isFinishing, 5000);
        // The call screen's started intent opens the student's room, and its extras also fill in
        // the teacher's room.
        Intent mine = shadowOf(app).getNextStartedActivity();
        answerID = mine.getStringExtra("question_answerID");
        asTeacher(() -> {
            // Run inside asTeacher, so the teacher's room connects on the teacher's sockets, and
            // its role is "teacher" while it is built.
            NewRoomActivity.toRoomActivity(app, "teacher", mine.getStringExtra("room_host"),
                    mine.getIntExtra("room_port", 0), "7", mine.getStringExtra("room_id"), mine.getStringExtra("user_id"),
                    "王老师", "", answerID, null);
            // The teacher's device has its own user.
            MySharedPreference.putStringExtras(app, R.string.user_role, "teacher");
            // toRoomActivity only starts the room, so the test takes that intent from the started
            // activities and builds the screen itself.
            teacher = Robolectric.buildActivity(NewRoomActivity.class, shadowOf(app).getNextStartedActivity())
                    .setup().get();
            // The role goes back to student before the student's room is built below.
            MySharedPreference.putStringExtras(app, R.string.user_role, "student");
        });
        teacherBoard = board(teacher);
        // The student's device has no teacher board that registered for long presses.
        Field f = TouchEventController.class.getDeclaredField("touchLongClickListener");
        // TouchEventController is a singleton that the teacher's board has just registered with,
        // so its listener is cleared before the student's room is built.
        f.setAccessible(true);
        f.set(TouchEventController.getInstanceOfTouchEventController(), null);
        // The student's room is built from the call screen's own intent, after the teacher's.
        student = Robolectric.buildActivity(NewRoomActivity.class, mine).setup().get();
        studentBoard = board(student);
    }

    /** Taps the call button of the teacher's row in the home list; returns the call screen. */
    private Activity callButton(String nickname) throws Exception {
        ListView list = (ListView) home.findViewById(R.id.teacher_listview);
        // Waits until the list has loaded more than two rows before searching it.
        Await.until(() -> list.getAdapter() != null && list.getAdapter().getCount() > 2, 5000);
        // Scans rows in order until the nickname matches; rows are built from the adapter, shifted
        // past the header views.
        for (int i = 0; ; i++) {
            View row = row(list, i);
            if (nickname.equals(text(row, R.id.teacher_name))) {
                row.findViewById(R.id.teacher_call).performClick();
                return SignedIn.next().get();
            }
        }
    }

    /** Runs the action on the teacher's device: its gate and room sockets stand in for the student's meanwhile. */
    private void asTeacher(Runnable action) throws Exception {
        // SequenceController's getter is not public, so it is found and called by reflection.
        Method instance = Class.forName("org.valratro.palette.palette.control.SequenceController")
                .getDeclaredMethod("getInstanceOfSequenceController");
        instance.setAccessible(true);
        Object sequence = instance.invoke(null);
        String[] names = {"mGateClient", "mRoomClient"};
        Object[] mine = new Object[2];
        // Saves the student's gate and room clients and installs the teacher's. On the first call
        // these are nulls, so the teacher's action creates its own.
        for (int i = 0; i < 2; i++) {
            Field f = sequence.getClass().getDeclaredField(names[i]);
            f.setAccessible(true);
            mine[i] = f.get(sequence);
            f.set(sequence, teacherSockets[i]);
        }
        // There is no try/finally around the action, so the swap back below runs only if the
        // action returns normally.
        action.run();
        // Keeps whatever clients the teacher's action left in place for next time, then puts the
        // student's back.
        for (int i = 0; i < 2; i++) {
            Field f = sequence.getClass().getDeclaredField(names[i]);
            f.setAccessible(true);
            teacherSockets[i] = f.get(sequence);
            f.set(sequence, mine[i]);
        }
    }

    /** Waits for the screen's board and gives it its surface, as the window would. */
    private static TouchGraphicView board(Activity screen) {
        FrameLayout layout = (FrameLayout) screen.findViewById(org.valratro.palette.R.id.palette_draw_layout);
        // The board view is added to the layout later, so this waits for the first child to
        // appear.
        Await.until(() -> layout.getChildCount() > 0, 5000);
        TouchGraphicView board = (TouchGraphicView) layout.getChildAt(0);
        // Calls each surface callback by hand with the board's holder, the step a real window
        // would take when creating the surface.
        for (SurfaceHolder.Callback callback : shadowOf(board).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(board.getHolder());
        }
        // Lets 300 ms of wall time pass after surfaceCreated before the board is used.
        long ready = System.currentTimeMillis() + 300;
        Await.until(() -> System.currentTimeMillis() > ready, 1000);
        return board;
    }

    /** A stroke from (x0,y0) to (x1,y1); the finger first rests for hold ms. */
    private static void stroke(View board, float x0, float y0, float x1, float y1, long hold) {
        // Down at t, a 2-pixel move after hold + 20 ms, four moves 20 ms apart, then up at t +
        // hold + 120.
        long t = SystemClock.uptimeMillis();
        board.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x0, y0, 0));
        board.dispatchTouchEvent(MotionEvent.obtain(t, t + hold + 20, MotionEvent.ACTION_MOVE, x0 + 2, y0 + 2, 0));
        for (int i = 1; i <= 4; i++) {
            // Each step covers a quarter of the way: from (40,40) to (240,80) the moves land at
            // (90,50), (140,60), (190,70) and (240,80).
            board.dispatchTouchEvent(MotionEvent.obtain(t, t + hold + 20 + 20 * i, MotionEvent.ACTION_MOVE,
                    x0 + (x1 - x0) * i / 4, y0 + (y1 - y0) * i / 4, 0));
        }
        board.dispatchTouchEvent(MotionEvent.obtain(t, t + hold + 120, MotionEvent.ACTION_UP, x1, y1, 0));
        // Gives the looper and the other threads time to send and draw the stroke before the next
        // action.
        pause(300);
    }

    /** {painted pixels, their greatest x, their least x} in what the board's controller draws. */
    private static int[] ink(TouchGraphicView board) {
        return ink(field(board, "paletteController"));
    }

    /** The same for one drawer (the controller or one of its layers, each with draw(Canvas)). */
    private static int[] ink(Object drawer) {
        // Draws into a 470x470 bitmap, so only what lies within that square is counted.
        Bitmap bitmap = Bitmap.createBitmap(470, 470, Bitmap.Config.ARGB_8888);
        try {
            // getMethod finds only a public draw(Canvas), declared or inherited; any reflection
            // failure becomes an AssertionError that fails the test.
            Method draw = drawer.getClass().getMethod("draw", Canvas.class);
            draw.setAccessible(true);
            draw.invoke(drawer, new Canvas(bitmap));
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        // Starts at no pixels, greatest x -1 and least x MAX_VALUE, so a blank drawer returns {0,
        // -1, MAX_VALUE}.
        int[] found = {0, -1, Integer.MAX_VALUE};
        for (int y = 0; y < 470; y++) {
            for (int x = 0; x < 470; x++) {
                // Any pixel whose ARGB value is not zero counts as ink.
                if (bitmap.getPixel(x, y) != 0) {
                    found[0]++;
                    found[1] = Math.max(found[1], x);
                    found[2] = Math.min(found[2], x);
                }
            }
        }
        return found;
    }

    /** What the board draws of the other side's strokes. */
    private static Object received(TouchGraphicView board) {
        // The controller's layer for strokes received from the other side, kept apart from local
        // drawing.
        return field(field(board, "paletteController"), "receiveDrawController");
    }

    /** Picks a picture from the album through the insert tool, crops it and saves the crop. */
    private void insertPicture() throws Exception {
        File picture = new File(app.getCacheDir(), "question.png");
        FileOutputStream out = new FileOutputStream(picture);
        // A 60x40 opaque solid-colour bitmap saved as PNG, which the album pick returns.
        Bitmap bitmap = Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xff3366cc);
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        click(student, R.id.tools_upload_photo_student);
        // The insert tool opens a popup whose album entry starts the picker intent.
        shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.pg_album).performClick();
        Intent pick = shadowOf(app).getNextStartedActivity();
        // Answers the picker with the file's URI, after which the room starts the crop screen.
        shadowOf(student).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        Intent crop = shadowOf(app).getNextStartedActivity();
        Activity cropScreen = Robolectric.buildActivity(CropImageActivity.class, crop).setup().get();
        Thread.sleep(1000); // the person takes a moment over the crop
        cropScreen.findViewById(R.id.pg_save).performClick();
        // The crop screen's own result code and intent are handed back to the student's room,
        // which then uploads and sends the picture.
        shadowOf(student).receiveResult(crop, shadowOf(cropScreen).getResultCode(), shadowOf(cropScreen).getResultIntent());
    }

    private static void say(Activity room, String message) {
        // Opens the message panel, types, sends, and closes the panel again.
        room.findViewById(R.id.palette_msginfo_layout).performClick();
        ((TextView) room.findViewById(R.id.palette_msg)).setText(message);
        room.findViewById(R.id.palette_send).performClick();
        room.findViewById(R.id.msg_back).performClick();
    }

    /** Plays the replay on the looper's clock, a person's 100 ms at a time, until the board shows what is asked. */
    private static void play(long ms, BooleanSupplier shown) throws Exception {
        // Advances the looper 100 ms at a time, up to ms; with ms 1000 that is at most 10 steps,
        // ending early once shown holds. The 20 ms sleep gives other threads real time.
        for (long t = 0; t < ms && !shown.getAsBoolean(); t += 100) {
            shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
        // Fails if the board still does not show what was asked when the time is up.
        assertTrue(shown.getAsBoolean());
    }

    // ---- small readers ----

    private static void click(Activity screen, int id) {
        screen.findViewById(id).performClick();
        // Each tap is followed by a 300 ms pause, so the tool change takes effect before the next
        // stroke.
        pause(300);
    }

    /** A person's pause between actions: the clock moves on, and the other threads get their turn. */
    private static void pause(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(ms, TimeUnit.MILLISECONDS);
        Await.until(() -> true, 50);
    }

    private static String text(Object in, int id) {
        View v = in instanceof Activity ? ((Activity) in).findViewById(id) : ((View) in).findViewById(id);
        // A missing view reads as "", so polling on a screen's text is harmless before the view
        // exists.
        return v == null ? "" : ((TextView) v).getText().toString();
    }

    private static View row(ListView list, int i) {
        // Builds a fresh row view for data position i, shifted past the header views, without
        // touching what the list shows.
        return list.getAdapter().getView(list.getHeaderViewsCount() + i, null, list);
    }

    private static String rowTexts(ListView list) {
        StringBuilder all = new StringBuilder();
        ListAdapter adapter = list.getAdapter();
        // Covers only data rows, skipping headers and footers, and joins each row's comment text
        // with newlines.
        for (int i = list.getHeaderViewsCount(); i < adapter.getCount() - list.getFooterViewsCount(); i++) {
            View row = adapter.getView(i, null, list);
            all.append(text(row, R.id.evaluate_comment)).append('\n');
        }
        return all.toString();
    }

    private static void dialogButton(int id) {
        // Clicks inside the newest alert dialog's window, which is the one the last back press or
        // lesson event opened.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getWindow().findViewById(id).performClick();
        Await.until(() -> true, 50);
    }

    private static String dialogText(int id) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Returns "" when no dialog exists or the latest one is not showing.
        return dialog == null || !dialog.isShowing() ? "" : ((TextView) dialog.getWindow().findViewById(id)).getText().toString();
    }

    /** The lesson's recorded drawing ops on the server, in order, as one text. */
    private String ops() {
        StringBuilder all = new StringBuilder();
        // Reads the table while holding the state object's monitor.
        synchronized (server.state()) {
            for (JsonElement e : server.state().table("ops")) {
                // Keeps only this lesson's rows and joins their op JSON with commas; ops
                // ["sc","cyan"] and ["lw",2] give the text ending that the tool test checks.
                if (answerID.equals(e.getAsJsonObject().get("aid").getAsString())) {
                    all.append(all.length() == 0 ? "" : ",").append(e.getAsJsonObject().get("op"));
                }
            }
        }
        return all.toString();
    }

    /**
     * The answer row for this lesson, looked up by answerID.
     */
    private JsonObject answer() {
        synchronized (server.state()) {
            return server.state().find("answers", "answerID", answerID);
        }
    }

    private String teacherStatus() {
        synchronized (server.state()) {
            // The teacher's row is looked up by uid "7", the id the teacher used to queue.
            return server.state().find("teachers", "uid", "7").get("status").getAsString();
        }
    }
}
