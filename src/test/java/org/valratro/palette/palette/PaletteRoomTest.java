package org.valratro.palette.palette;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.widget.FrameLayout;

import java.lang.reflect.Field;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.valratro.baseutil.UtilTools;
import org.valratro.palette.R;
import org.valratro.palette.palette.control.PaletteController;
import org.valratro.palette.palette.control.PaletteSocketController;
import org.valratro.palette.palette.listener.OnClientListener;
import org.valratro.palette.palette.listener.OnGetRoomConfigListener;
import org.valratro.palette.palette.view.TouchGraphicView;

import standin.server.BackendServer;
import testsupport.Await;

/** The live room: a student calls a teacher, both enter the room, and a stroke crosses the board. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PaletteRoomTest {
    private BackendServer server;
    private final Application app = RuntimeEnvironment.getApplication();
    private final int width = UtilTools.getScreenWidth(app), height = UtilTools.getScreenHeight(app);

    @Before
    public void setUp() throws Exception {
        server = BackendServer.start(BackendServer.DEFAULT_PORT);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void teacherStrokeIsDrawnOnStudentBoard() throws Exception {
        PaletteSocketController sockets = PaletteSocketController.getInstanceOfPaletteSocketController();
        JSONObject[] response = new JSONObject[1];
        sockets.enterQueue("1001", "7", 1, "math", width, height, new OnClientListener() {
            @Override
            public void onConnected(String result) {
            }

            @Override
            public void onReceive(JSONObject json, String method) {
                if ("answer.response".equals(method)) {
                    response[0] = json;
                }
            }
        });
        Await.until(() -> response[0] != null, 5000);
        String roomID = response[0].getString("roomID"), answerID = response[0].getString("answerID");
        sockets.closeGate("student");

        Object[] conf = roomConfig(roomID);
        assertEquals(answerID, conf[2]);
        TouchGraphicView student = enterRoom("student", conf, "1001", roomID, "7");
        TouchGraphicView teacher = enterRoom("teacher", roomConfig(roomID), "7", roomID, "1001");
        int before = ink(student);

        long t0 = SystemClock.uptimeMillis();
        teacher.dispatchTouchEvent(MotionEvent.obtain(t0, t0, MotionEvent.ACTION_DOWN, 40, 40, 0));
        teacher.dispatchTouchEvent(MotionEvent.obtain(t0, t0 + 20, MotionEvent.ACTION_MOVE, 90, 60, 0));
        teacher.dispatchTouchEvent(MotionEvent.obtain(t0, t0 + 40, MotionEvent.ACTION_MOVE, 140, 80, 0));
        teacher.dispatchTouchEvent(MotionEvent.obtain(t0, t0 + 60, MotionEvent.ACTION_UP, 140, 80, 0));
        Await.until(() -> ink(student) > before, 5000);
    }

    /** Each side asks for the room's config ({host, port, answerID}) before it enters. */
    private Object[] roomConfig(String roomID) {
        Object[] conf = new Object[3];
        PaletteSocketController.getInstanceOfPaletteSocketController().getRoomConfig(app, roomID, new OnGetRoomConfigListener() {
            @Override
            public void onOnGetRoomConfigSuccess(String host, int port, String answerID) {
                conf[0] = host;
                conf[1] = port;
                conf[2] = answerID;
            }

            @Override
            public void onOnGetRoomConfigFailed(String data) {
            }
        });
        Await.until(() -> conf[0] != null, 5000);
        return conf;
    }

    /** Opens the room screen as the app does, and gives its board a surface once the room is set up. */
    private TouchGraphicView enterRoom(String role, Object[] conf, String uid, String roomID, String contactID) {
        NewRoomActivity.toRoomActivity(app, role, (String) conf[0], (int) conf[1], uid, roomID, contactID, role, "",
                (String) conf[2], null);
        Intent intent = shadowOf(app).getNextStartedActivity();
        NewRoomActivity activity = Robolectric.buildActivity(NewRoomActivity.class, intent).setup().get();
        FrameLayout layout = (FrameLayout) activity.findViewById(R.id.palette_draw_layout);
        Await.until(() -> layout.getChildCount() > 0, 5000);
        TouchGraphicView board = (TouchGraphicView) layout.getChildAt(0);
        for (SurfaceHolder.Callback callback : shadowOf(board).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(board.getHolder());
        }
        long ready = System.currentTimeMillis() + 300;
        Await.until(() -> System.currentTimeMillis() > ready, 1000);
        return board;
    }

    /** The number of painted pixels in what the board's controller draws. */
    private int ink(TouchGraphicView board) {
        try {
            Field f = TouchGraphicView.class.getDeclaredField("paletteController");
            f.setAccessible(true);
            Bitmap bitmap = Bitmap.createBitmap(Math.max(width, height), Math.min(width, height), Bitmap.Config.ARGB_8888);
            ((PaletteController) f.get(board)).draw(new Canvas(bitmap));
            int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
            bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
            int painted = 0;
            for (int p : pixels) {
                if (p != 0) {
                    painted++;
                }
            }
            return painted;
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
