/*
 * Exercises palette views directly on a plain Activity: ChatView taking messages from both the
 * main thread and another thread, EditImageView sizing its EditableImage to a bitmap, and
 * GraphicView keeping separate pages and running its send and receive handler threads. Private
 * state such as sendBMP, receivePaint and the two handlers is read through Fields.field. The board
 * tests sleep and then idle the main looper, so that the board's own threads and any posted work
 * have finished before pixels or fields are read.
 */
package org.valratro.palette.palette.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.Fields.field;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.widget.ListView;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.valratro.palette.R;
import org.valratro.palette.palette.control.PaletteStateControl;
import org.valratro.palette.palette.queue.DrawActionPushData;

import testsupport.Await;

/** The palette's views that no lesson screen shows: the page board, the image editor, and chat as it arrives. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PaletteViewsTest {
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    @Test
    public void chatFromTheSocketThreadJoinsTheOpenListOnItsOwnThread() throws Exception {
        ChatView chat = new ChatView(activity);
        activity.setContentView(chat);
        // Opens the chat list before any message arrives.
        chat.findViewById(R.id.palette_msginfo_layout).performClick();
        String json = "{\"username\":\"王老师\",\"role\":\"teacher\",\"msg\":\"你好\",\"avatar\":\"\"}";
        chat.handReceiveMsg(json);
        shadowOf(Looper.getMainLooper()).idle();
        ListView list = (ListView) chat.findViewById(R.id.palette_chat_listview);

        // The second message comes from a thread other than the main one; after the join, laying
        // the list out at a new width makes it lay out again before the count is read.
        Thread socket = new Thread(() -> chat.handReceiveMsg(json));
        socket.start();
        socket.join();
        list.layout(list.getLeft(), list.getTop(), list.getRight() + 1, list.getBottom());
        shadowOf(Looper.getMainLooper()).idle();
        // One entry for each of the two messages.
        assertEquals(2, list.getAdapter().getCount());
    }

    @Test
    public void imageEditorTakesEachPicturesOwnSize() {
        EditImageView editor = new EditImageView(activity);
        // The image takes the bitmap's own 300 × 600 size.
        editor.setEditableImageBitmap(Bitmap.createBitmap(300, 600, Bitmap.Config.ARGB_8888));
        EditableImage image = (EditableImage) editor.findViewById(R.id.edit_img_view);
        assertEquals(300, image.getCurrentWidth());
        assertEquals(600, image.getCurrentHeight());
    }

    @Test
    public void boardPagesKeepTheirOwnStrokesAndTheTool() throws Exception {
        new GraphicView(activity);
        GraphicView board = board();
        // Strokes at 20, 120, 220 and 320 fill the four places that inkBy checks. Page one gets
        // places 0 and 2, page two place 1 and page three place 3, and each add shows a new page
        // after the others.
        stroke(board, 20);
        board.changeToAddCanvas(null);
        pause();
        stroke(board, 120);
        board.selectLeft(true, null);
        pause();
        stroke(board, 220);
        board.changeToAddCanvas(null);
        pause();
        stroke(board, 320);
        board.selectLeft(true, null);
        pause();
        // Left of the third page is the second, which holds only place 1.
        assertEquals("-X--", inkBy(board));
        board.selectRight(true, null);
        pause();
        assertEquals("---X", inkBy(board));
        board.selectLeft(true, null);
        board.selectLeft(true, null);
        pause();
        // Two steps left from the third page reach the first, with places 0 and 2.
        assertEquals("X-X-", inkBy(board));
        board.changeToAddCanvas(null);
        board.selectLeft(true, null);
        board.selectRight(true, null);
        pause();
        // A page added from the first becomes the fourth, and left then right returns to it, still
        // empty.
        assertEquals("----", inkBy(board));
    }

    @Test
    public void boardTakesTheRemoteHighlighterAndEndsWithItsSurface() throws Exception {
        GraphicView board = board();
        DrawActionPushData width = new DrawActionPushData();
        width.setOp(new Object[] {"lw", 10});
        // The remote lw op sets the receive paint's stroke width to 10.
        board.drawDependServer(width);
        assertEquals(10f, ((Paint) field(board, "receivePaint")).getStrokeWidth(), 0f);

        Thread send = ((Handler) field(board, "sendHandler")).getLooper().getThread();
        Thread receive = ((Handler) field(board, "receiveHandler")).getLooper().getThread();
        // Destroying the surface must end both handler threads; each is joined for up to 2 s.
        board.surfaceDestroyed(board.getHolder());
        send.join(2000);
        receive.join(2000);
        assertFalse(send.isAlive() || receive.isAlive());
    }

    /** A student's board with its surface, as the window would give it, and no room to send to. */
    private GraphicView board() throws Exception {
        PaletteStateControl.getInstanceOfPaletteControl().setSocketEnable(false, null, null, 0, null, null, null);
        GraphicView board = new GraphicView(activity, 1280, 720, "student", "room", "answer");
        // Calls surfaceCreated on every registered callback, as the window would.
        for (SurfaceHolder.Callback callback : shadowOf(board).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(board.getHolder());
        }
        // The handlers are created on the board's own threads once the surface exists.
        Await.until(() -> field(board, "receiveHandler") != null && field(board, "sendHandler") != null, 5000);
        pause();
        return board;
    }

    /** A short level stroke starting at x. */
    private static void stroke(GraphicView board, float x) throws Exception {
        long t = SystemClock.uptimeMillis();
        // Down at x, four moves of 10 px every 20 ms, then up at x + 40, all at y 100; for
        // example, x = 120 covers 120 to 160.
        board.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 100, 0));
        for (int i = 1; i <= 4; i++) {
            board.dispatchTouchEvent(MotionEvent.obtain(t, t + 20 * i, MotionEvent.ACTION_MOVE, x + 10 * i, 100, 0));
        }
        board.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, x + 40, 100, 0));
        pause();
    }

    /** For each of the four stroke places, X where the shown page's own layer has ink there. */
    private static String inkBy(GraphicView board) {
        Bitmap page = (Bitmap) field(board, "sendBMP");
        StringBuilder found = new StringBuilder();
        for (int place = 0; place < 4; place++) {
            boolean ink = false;
            // Place p scans x from 20 + 100p to 60 + 100p on row 100, which is exactly one
            // stroke's span; any non-zero pixel counts as ink.
            for (int x = 20 + 100 * place; x <= 60 + 100 * place; x++) {
                ink |= page.getPixel(x, 100) != 0;
            }
            found.append(ink ? 'X' : '-');
        }
        return found.toString();
    }

    /** The board's draw threads get their turn. */
    private static void pause() throws InterruptedException {
        // 150 ms gives the board's threads their turn before the main looper's queued work runs.
        Thread.sleep(150);
        shadowOf(Looper.getMainLooper()).idle();
    }
}
