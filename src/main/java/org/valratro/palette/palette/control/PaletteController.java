/*
 * Coordinates one drawing surface built from several sub-controllers. It turns screen and palette
 * sizes into landscape, creates the controllers for local touch drawing, outgoing strokes,
 * incoming strokes, loaded graphics and touch annotations, and routes their callbacks back through
 * private listener objects. Draw calls, touch events and server actions are passed to the
 * sub-controllers in a fixed order. This class tracks the canvas count and current canvas index
 * and reports both to the palette draw listener. A student palette has no touch-draw or
 * editable-image controller, so code that uses those two checks the student flag first.
 */
package org.valratro.palette.palette.control;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Point;
import android.view.MotionEvent;

import com.alibaba.fastjson.JSONArray;

import org.valratro.baseutil.LogUtil;
import org.valratro.palette.palette.floatview.FloatWindowManager;
import org.valratro.palette.palette.listener.OnEditableImageControllerListener;
import org.valratro.palette.palette.listener.OnGraphicDrawListener;
import org.valratro.palette.palette.listener.OnPaletteControlListener;
import org.valratro.palette.palette.listener.OnPaletteDrawListener;
import org.valratro.palette.palette.listener.OnReceiveDrawListener;
import org.valratro.palette.palette.listener.OnSendDrawListener;
import org.valratro.palette.palette.listener.OnShowTouchListener;
import org.valratro.palette.palette.listener.OnTouchDrawListener;
import org.valratro.palette.palette.listener.OnTouchLongClickListener;
import org.valratro.palette.palette.queue.DrawActionPushData;

public class PaletteController {
    private static final String TAG = "PaletteController";

    /**
     * True only when the constructor gets the exact role "student"; decides whether the touch-draw
     * and editable-image controllers exist.
     */
    private boolean isStudent = false;
    /**
     * Set when the shorter screen side, after the swap below, is above 720, and passed to every
     * sub-controller.
     */
    private boolean isHScreen = false;
    private EditableImageController editableImageController;
    private TouchDrawController touchDrawController;
    private org.valratro.palette.palette.control.SendDrawController sendDrawController;
    private org.valratro.palette.palette.control.ReceiveDrawController receiveDrawController;
    private org.valratro.palette.palette.control.GraphicDrawController graphicDrawController;
    private ShowTouchController showTouchController;
    private String role;
    private OnPaletteControlListener paletteControlListener;
    private OnPaletteDrawListener paletteDrawListener;

    public boolean isStudent() {
        return isStudent;
    }

    public void setIsStudent(boolean isStudent) {
        this.isStudent = isStudent;
    }

    /**
     * Both size pairs are swapped so width is always the larger side. For example, a 1080x1920
     * screen becomes 1920x1080, and isHScreen is true because 1080 > 720; a height of exactly 720
     * gives false. role must be non-null because equals is called on it.
     */
    public PaletteController(Context context, int screenWidth, int screenHeight, int paletteWidth, int paletteHeight, String role, String roomID, String answerID) {
        this.role = role;
        if (screenHeight > screenWidth) {
            int temp = screenWidth;
            screenWidth = screenHeight;
            screenHeight = temp;
        }
        if (paletteHeight > paletteWidth) {
            int temp = paletteWidth;
            paletteWidth = paletteHeight;
            paletteHeight = temp;
        }
        if (screenHeight > 720) {
            isHScreen = true;
        } else {
            isHScreen = false;
        }
        if (role.equals("student")) {
            setIsStudent(true);
        }
        // Only these two controllers depend on the role, which is why later methods test
        // isStudent() before using them.
        if (!isStudent()) {
            touchDrawController = new TouchDrawController(context, screenWidth, screenHeight, touchDrawListener, isHScreen);
            editableImageController = new EditableImageController(context, screenWidth, screenHeight, editableImageControllerListener, isHScreen);
        }
        // Long clicks are routed through the shared TouchEventController singleton, so creating a
        // second palette replaces the listener of the first; the listener ignores students.
        TouchEventController.getInstanceOfTouchEventController().setOnTouchLongClickListener(touchLongClickListener);
        // The listener fields passed here are already set, because Java runs instance field
        // initializers before the constructor body.
        sendDrawController = new org.valratro.palette.palette.control.SendDrawController(context, screenWidth, screenHeight, role, roomID, answerID, sendDrawListener, isHScreen);
        receiveDrawController = new org.valratro.palette.palette.control.ReceiveDrawController(context, screenWidth, screenHeight, paletteWidth, paletteHeight, role, receiveDrawListener, isHScreen);
        graphicDrawController = new org.valratro.palette.palette.control.GraphicDrawController(context, screenWidth, screenHeight, paletteWidth, paletteHeight, role, roomID, answerID, graphicDrawListener, isHScreen);
        showTouchController = new ShowTouchController(context, screenWidth, screenHeight, paletteWidth, paletteHeight, role, roomID, answerID, showTouchListener, isHScreen);
    }


    /**
     * Callbacks from local touch drawing. Touch points are echoed to the show-touch controller for
     * display, and the start of drawing is reported as kind 1. paletteControlListener is not
     * null-checked here, so it must be set before any drawing starts.
     */
    private OnTouchDrawListener touchDrawListener = new OnTouchDrawListener() {
        @Override
        public void onSendDrawPoint(JSONArray taPush) {
            showTouchController.drawTouch(true, taPush);
        }


        @Override
        public void onStartDraw() {
            paletteControlListener.onStartDraw(1);
        }

        @Override
        public void onLongClickListener(float anchorX, float anchorY) {
            FloatWindowManager.refreshAnchorLocation((int) anchorX, (int) anchorY);
        }
    };

    /**
     * Eraser positions from outgoing strokes are echoed to the show-touch controller so
     * annotations under the eraser are drawn accordingly.
     */
    private OnSendDrawListener sendDrawListener = new OnSendDrawListener() {
        @Override
        public void onStartDraw() {
            paletteControlListener.onStartDraw(1);
        }

        @Override
        public void onDrawEraser(float x, float y, int width) {
            showTouchController.onDrawEraser(x, y, width);
        }
    };

    private OnReceiveDrawListener receiveDrawListener = new OnReceiveDrawListener() {

        @Override
        public void onStartDraw() {
            paletteControlListener.onStartDraw(1);
        }
    };

    /**
     * Image-load events from the graphic controller are relayed to paletteDrawListener only when
     * one is set. On a completed load, a non-student palette first hands the bitmap to the
     * editable-image controller.
     */
    private OnGraphicDrawListener graphicDrawListener = new OnGraphicDrawListener() {
        @Override
        public void onStartDraw() {
            paletteControlListener.onStartDraw(1);
        }

        @Override
        public void onLoadImageComplete(Bitmap bmp) {
            if (!isStudent()) {
                editableImageController.setEditableImage(bmp);
            }
            if (paletteDrawListener != null) {
                paletteDrawListener.onLoadImageComplete(bmp);
            }
        }

        @Override
        public void onStartLoadImage() {
            if (paletteDrawListener != null) {
                paletteDrawListener.onStartLoadImage();
            }
        }

        @Override
        public void onLoadImageFailed(String result) {
            if (paletteDrawListener != null) {
                paletteDrawListener.onLoadImageFailed(result);
            }
        }

        @Override
        public void onReceiveImageMini() {
            if (paletteDrawListener != null) {
                paletteDrawListener.onReceiveImageMini();
            }
        }

        @Override
        public void onContinue() {
            if (paletteDrawListener != null) {
                paletteDrawListener.onContinue();
            }
        }

    };

    /**
     * Drawing on the editable image is reported as kind 2, unlike every other layer, which reports
     * 1.
     */
    private OnEditableImageControllerListener editableImageControllerListener = new OnEditableImageControllerListener() {
        @Override
        public void onStartDraw() {
            paletteControlListener.onStartDraw(2);
        }
    };

    /**
     * Back, blank and refresh callbacks all move the floating window anchor to the given point;
     * close-touch does nothing.
     */
    private OnShowTouchListener showTouchListener = new OnShowTouchListener() {
        @Override
        public void onReceiveCloseTouch() {

        }

        @Override
        public void onReceiveBack(int anchorX, int anchorY) {
            FloatWindowManager.refreshAnchorLocation(anchorX, anchorY);
        }

        @Override
        public void onReceiveBlank(int anchorX, int anchorY) {
            FloatWindowManager.refreshAnchorLocation(anchorX, anchorY);
        }

        @Override
        public void onStartDraw() {
            paletteControlListener.onStartDraw(1);
        }

        @Override
        public void onRefreshAnchor(int anchorX, int anchorY) {
            FloatWindowManager.refreshAnchorLocation(anchorX, anchorY);
        }
    };


    public void setOnPaletteDrawListener(OnPaletteDrawListener paletteDrawListener) {
        this.paletteDrawListener = paletteDrawListener;
    }

    public void setOnPaletteControlListener(OnPaletteControlListener listener) {
        paletteControlListener = listener;
    }

    /**
     * Starts the worker threads for outgoing and incoming strokes; the touch-draw thread is
     * started separately by openTouch.
     */
    public void startThread() {
        sendDrawController.startDrawThread();
        receiveDrawController.startDrawReceiveThread();
    }

    /**
     * Resets the count to one canvas at index 0, then releases each controller and sets its field
     * to null. draw and clrCanvas null-check the controllers and still return normally after this;
     * the other public methods expect the controllers to exist.
     */
    public void releaseResources() {
        maxCanvas = 1;
        curIndex = 0;
        sendDrawController.releaseResources();
        sendDrawController = null;
        if (!isStudent()) {
            touchDrawController.releaseResources();
            editableImageController.releaseResources();
            touchDrawController = null;
            editableImageController = null;
        }
        receiveDrawController.releaseResources();
        receiveDrawController = null;
        graphicDrawController.releaseResources();
        showTouchController.releaseResources();
        graphicDrawController = null;
        showTouchController = null;
    }
    /**
     * maxCanvas counts canvases and starts at 1; curIndex is the zero-based current canvas, kept
     * between 0 and maxCanvas - 1 by selectLeft, selectRight and the "sl" check in drawReceive.
     */
    private int maxCanvas = 1;
    private int curIndex = 0;


    /**
     * Forwards the index to the send, graphic, receive and show-touch controllers, then reports
     * it. It neither checks the range nor updates curIndex, so callers set curIndex first.
     * paletteDrawListener must be set.
     */
    public void selectCanvas(int index) {
        sendDrawController.selectCanvas(index, true);
        graphicDrawController.selectCanvas(index);
        receiveDrawController.selectCanvas(index);
        showTouchController.selectCanvas(index);
        paletteDrawListener.onUpdateCanvasInfo(index, maxCanvas);
    }

    /**
     * op[0] holds the action code. "cl" adds a canvas and moves to it: with 2 canvases, maxCanvas
     * becomes 3 and curIndex 2. "sl" selects the canvas named in op[1]: with 3 canvases, "3" is
     * rejected because 3 > 2, and so is a non-numeric value. A rejected "sl" returns before the
     * action reaches any sub-controller.
     */
    public void drawReceive(DrawActionPushData newDraw) {

        Object[] op = newDraw.getOp();
        String state = op[0].toString();
        if (state.equals("cl")) {
            maxCanvas++;
            curIndex = maxCanvas - 1;
            if (paletteDrawListener != null) {
                paletteDrawListener.onUpdateCanvasInfo(curIndex, maxCanvas);
            }
        }
        if (state.equals("sl")) {
            int is;
            try {
                is = Integer.parseInt(op[1].toString());
            } catch (NumberFormatException e) {
                LogUtil.e(TAG, "类型转换异常");
                return;
            }
            if (is > maxCanvas - 1) {
                LogUtil.e(TAG, "下标越界");
                return;
            }
            curIndex = is;
            if (paletteDrawListener != null) {
                paletteDrawListener.onUpdateCanvasInfo(curIndex, maxCanvas);
            }
        }
        // Every action, including accepted "cl" and "sl", is then passed on to each controller and
        // to the floating window anchor.
        sendDrawController.drawDependServer(newDraw);
        FloatWindowManager.refreshAnchorLocationDependServer(newDraw);
        receiveDrawController.drawDependServer(newDraw);
        showTouchController.drawDependServer(newDraw);
        graphicDrawController.drawDependServer(newDraw);
    }


    /**
     * Layers are painted bottom to top: loaded graphics, received strokes, touch annotations,
     * local outgoing strokes, then non-student touch drawing on top.
     */
    public void draw(Canvas viewCanvas) {
        if (graphicDrawController != null) {
            graphicDrawController.draw(viewCanvas);
        }
        if (receiveDrawController != null) {
            receiveDrawController.draw(viewCanvas);
        }
        if (showTouchController != null) {
            showTouchController.draw(viewCanvas);
        }
        if (sendDrawController != null) {
            sendDrawController.draw(viewCanvas);
        }
        if (!isStudent()) {
            if (touchDrawController != null) {
                touchDrawController.draw(viewCanvas);
            }
        }
    }

    /**
     * The editable image is painted in its own pass, and only on a non-student palette.
     */
    public void drawEditable(Canvas viewCanvas) {
        if (!isStudent()) {
            editableImageController.draw(viewCanvas);
        }
    }

    /**
     * The graphic controller sees every event. Then exactly one mode gets the event, tested in
     * this order: annotation mode, editable-image mode, then plain drawing when touchable.
     * Annotation mode wins if both flags are set. In plain drawing, strokes are handled only when
     * TouchEventController's dispatch returns true. It always returns true so the view keeps
     * receiving the rest of the gesture.
     */
    public boolean onTouchEvent(MotionEvent event) {
        if (graphicDrawController != null) {
            graphicDrawController.onTouchEvent(event);
        }
        if (isEditTouchable() && !isStudent()) {
            touchDrawController.onTouchEvent(event);
        } else if (isEditable && !isStudent()) {
            editableImageController.onTouchEvent(event);
        } else if (isTouchable()) {
            boolean could = TouchEventController.getInstanceOfTouchEventController().dispatchTouchEvent(event);
            if (could) {
                sendDrawController.onTouchEvent(event);
            }
        }
        return true;
    }

    /**
     * Turned on by a long click on an editable image and by setEditContinue; turned off by
     * setEditClose and setEditMini.
     */
    private boolean isEditable = false;

    public boolean isEditable() {
        return isEditable;
    }

    public void setIsEditable(boolean isEditable) {
        this.isEditable = isEditable;
    }

    /**
     * At index 0 it only logs; otherwise, for example, index 2 becomes 1 and canvas 1 is selected.
     */
    public void selectLeft() {
        if (curIndex == 0) {
            LogUtil.e(TAG, "当前已是最左");
        } else {
            curIndex--;
            selectCanvas(curIndex);
        }
    }

    /**
     * With 3 canvases, index 2 is the last one, so only indices 0 and 1 move right.
     */
    public void selectRight() {
        if (curIndex == maxCanvas - 1) {
            LogUtil.e(TAG, "当前已是最右");
        } else {
            curIndex++;
            selectCanvas(curIndex);
        }
    }

    public void setTouchAnchor(Point ap) {
        showTouchController.setAnchor(ap);
    }

    /**
     * Uses the touch-draw controller, which exists only on a non-student palette.
     */
    public void disableCouldSend() {
        touchDrawController.setCouldSend(false);
    }

    public void changeToPen() {
        sendDrawController.changeToPen();
    }

    public void changeToHighLight() {
        sendDrawController.changeToLightPen();
    }

    public void changeToEraser() {
        sendDrawController.changeToEraser();
    }

    /**
     * Non-student only. Adds a canvas in each controller, then moves to the new last canvas, for
     * example from 1 canvas to 2 at index 1. Switches back to the pen and reports the new
     * position.
     */
    public void changeToAddCanvas() {
        if (!isStudent()) {
            graphicDrawController.addCanvas();
            receiveDrawController.changeToAddCanvas();
            sendDrawController.changeToAddCanvas();
            showTouchController.addCanvas();
            maxCanvas++;
            curIndex = maxCanvas - 1;
            LogUtil.d(TAG, "maxCanvas=" + maxCanvas);
            LogUtil.d(TAG, "curIndex=" + curIndex);
            changeToPen();
            paletteDrawListener.onUpdateCanvasInfo(curIndex, maxCanvas);
        }

    }


    public void deletePath() {
        showTouchController.drawDelete(true);
    }

    public void drawBlank() {
        showTouchController.drawBlank(true);
    }

    /**
     * Leaves annotation mode: clearing the flag makes onTouchEvent stop sending events to the
     * touch-draw controller, sending is turned off, the show-touch controller exits, and the pen
     * tool is restored.
     */
    public void exitTouch() {
        setEditTouchable(false);
        disableCouldSend();
        showTouchController.exitTouch(true);
        changeToPen();
    }

    public void loadImage(Context context, String mPath) {
        graphicDrawController.loadImage(context, mPath);
    }

    public void refreshGrapgicChanged(int x, int y, int width, int height) {
        graphicDrawController.refreshGraphicChanged(true, x, y, width, height);
    }


    /**
     * Leaves edit mode and sends the editable image's current palette position and size to the
     * graphic controller as a changed region.
     */
    public void setEditClose() {
        setIsEditable(false);
        refreshEditChangedEnteries();
    }

    /**
     * Leaves edit mode, minimizes the image in the graphic controller and reports the editable
     * bitmap as a loaded image. This needs a non-student palette and a set paletteDrawListener.
     */
    public void setEditMini() {
        setIsEditable(false);
        graphicDrawController.setEditMini();
        paletteDrawListener.onLoadImageComplete(editableImageController.getImageBitmap());
    }

    /**
     * Like setEditClose, but it stays in edit mode.
     */
    public void setEditContinue() {
        setIsEditable(true);
        refreshEditChangedEnteries();
    }

    private void refreshEditChangedEnteries() {
        refreshGrapgicChanged(editableImageController.getCurrentPaletteX(), editableImageController.getCurrentPaletteY(), editableImageController.getCurrentWidth(), editableImageController.getCurrentHeight());
    }

    /**
     * Starts the touch-draw thread; the touch-draw controller exists only on a non-student
     * palette.
     */
    public void openTouch() {
        touchDrawController.startDrawThread();
    }

    /**
     * Enables plain drawing, the last mode tested in onTouchEvent.
     */
    private boolean isTouchable = false;

    public boolean isTouchable() {
        return isTouchable;
    }

    public void setIsTouchable(boolean isTouchable) {
        this.isTouchable = isTouchable;
    }

    /**
     * Annotation mode; it is tested first both in onTouchEvent and in the long-click handler.
     */
    private boolean editTouchable = false;

    public boolean isEditTouchable() {
        return editTouchable;
    }

    public void setEditTouchable(boolean editTouchable) {
        this.editTouchable = editTouchable;
    }

    /**
     * Ignored for the student role. In annotation mode, the anchor goes to the touch-draw
     * controller. Otherwise, if an editable image exists, the listener is told, edit mode is
     * turned on and the editable image is redrawn. Without an editable image, nothing happens.
     */
    private OnTouchLongClickListener touchLongClickListener = new OnTouchLongClickListener() {
        @Override
        public void onTouchLongClickListener(float anchorX, float anchorY) {
            if (!role.equals("student")) {
                LogUtil.d(TAG, "anchorX:" + anchorX + "anchorY:" + anchorY);
                if (isEditTouchable()) {    //批注可用
                    touchDrawController.onLongClickShowable(anchorX, anchorY);
                } else {
                    if (editableImageController.hasEditableImage()) {
                        LogUtil.d(TAG, "有可编辑图像");
                        if (paletteDrawListener != null) {
                            paletteDrawListener.onLongClicked();
                        } else {
                            LogUtil.e(TAG, "paletteDrawListener为null");
                        }
                        setIsEditable(true);
                        editableImageController.refreshDraw();

                    }
                }
            }
        }
    };


    /**
     * Clears each controller that exists. The null checks cover both released controllers and the
     * two a student palette never creates.
     */
    public void clrCanvas() {
        if (graphicDrawController != null) {
            graphicDrawController.clrCanvas();
        }
        if (receiveDrawController != null) {
            receiveDrawController.clrCanvas();
        }
        if (sendDrawController != null) {
            sendDrawController.clrCanvas();
        }
        if (touchDrawController != null) {
            touchDrawController.clearCanvas();
        }
        if (showTouchController != null) {
            showTouchController.clrCanvas();
        }
        if (editableImageController != null) {
            editableImageController.clrCanvas();
        }
    }
}
