/*
 * Lays handwritten strokes out as a run of glyphs on text-like lines. Each layout method takes one
 * glyph's points, either as touch lists or as JSON arrays of [x, y] pairs where a coordinate of
 * 9999 marks a stroke boundary. It rescales the glyph against its bounding box, moves it to the
 * shared pen cursor anchorX/anchorY, then shifts the cursor right by the glyph width. Except in
 * getScaledJSONArray, a stroke start wraps to a new line once anchorX passes screenWidth minus
 * blankDistance, and drawBlank inserts a space. One shared instance holds the cursor, screen size
 * and last bounding box, so glyphs are placed in call order, and the screen size must be set
 * before getScaledJSONArray. The class also thins point runs for curves and for sent or received
 * strokes.
 */
package org.valratro.palette.palette.control;

import android.graphics.Point;

import com.alibaba.fastjson.JSONArray;

import java.util.ArrayList;
import java.util.List;

import org.valratro.baseutil.LogUtil;
import org.valratro.baseutil.PointUtils;
import org.valratro.palette.palette.base.TouchPoint;
import org.valratro.palette.palette.floatview.FloatWindowManager;

/**
 * All state lives in instance fields of the single shared instance, and no method synchronizes, so
 * concurrent callers share one cursor and one bounding box.
 */
public class TransPointControl {
    private static final String TAG = "TransPointControl";
    private int screenHeight;
    private int screenWidth;

    /**
     * Compared against sums of squared distances in getBezierCurve, so this tolerance is in
     * squared pixels.
     */
    private double minDistance = 5;
    /**
     * Chunk length for getBezierCurve; setting it to 0 through setBezierMinCount makes that
     * method's division throw ArithmeticException.
     */
    private int minCount = 50;
    private float bezierScaleValue = 5;
    //文字高度
    private float rawHeight = 80;
    //文字空白距离
    private float blankDistance = 80;
    //文字间间隔距离
    private float fontDistance = 10;

    /**
     * Extreme points of the latest bounding box, overwritten by each touch-list layout call and
     * cleared by releaseResources.
     */
    private Point left;
    private Point right;
    private Point top;
    private Point bottom;

    private float width;
    private float height;
    private float maxHeight;
    private float maxWidth;
    /**
     * Set by every layout call; getWidthOfJsonArray divides by whatever value the last call left
     * here.
     */
    private float scale = 1;
    /**
     * Target glyph height for getScaledJSONArray, recomputed there as screenWidth / 21 on each
     * call.
     */
    private int minDis;

    /**
     * Euclidean tolerance in pixels used by getJSONArrayOptimized when deciding whether an
     * interior point is off the chord.
     */
    private double coDis = 1;

    private int leftTopX;

    private int leftTopY;
    /**
     * Pen cursor: the next glyph's left edge and line offset; every layout method reads and
     * advances it, so glyphs line up in call order.
     */
    private int anchorX = 0;
    private int anchorY = 0;
    /**
     * Coordinate value marking a stroke boundary entry in JSON point arrays; bounds searches skip
     * such entries and the scaling loops copy them unchanged.
     */
    private static final int DOWN_OR_UP_FLAG = 9999;
    /**
     * Anchor area size, fetched lazily from FloatWindowManager when either value is 0 and reset by
     * releaseResources.
     */
    private float anchorWidth;
    private float anchorHeight;
    /**
     * Selects the thinning mode of getJSONArrayOptimized; any value other than FLAG_IS_SEND_DRAW
     * takes the per-stroke branch.
     */
    public static final int FLAG_IS_SEND_DRAW = 1;
    public static final int FLAG_IS_TOUCH_DRAW = 2;

    private TransPointControl() {

    }

    /**
     * Holder idiom: the instance is built when this nested class is first initialised, which the
     * JVM does exactly once even under concurrent access.
     */
    private static class TransPointControlHolder {
        private static final TransPointControl instance = new TransPointControl();
    }

    public static TransPointControl getInstanceOfTransPointControl() {
        return TransPointControlHolder.instance;
    }

    /**
     * Cuts the points into chunks of minCount and keeps each chunk's first and last point plus
     * interior points that bulge away from the chord joining them; the chunk ends themselves fail
     * the test, so they are not added twice.
     */
    public List<TouchPoint> getBezierCurve(List<TouchPoint> pointList) {
        List<TouchPoint> bezierList = new ArrayList<>();
        // Ceiling division, e.g. 120 points with minCount 50 give 119 / 50 + 1 = 3 chunks: 0..49,
        // 50..99 and 100..119. An empty list still gives 1, and the first get throws
        // IndexOutOfBoundsException.
        int size = (pointList.size() - 1) / minCount + 1;
        for (int i = 0; i < size; i++) {
            if (i == size - 1) {
                Point start = pointList.get(minCount * i).getPoint();
                bezierList.add(pointList.get(minCount * i));
                Point end = pointList.get(pointList.size() - 1).getPoint();
                double distance = getDistanceBetweenPoints(start, end);
                for (int j = i * minCount; j < pointList.size(); j++) {
                    double stDis = getDistanceBetweenPoints(start, pointList.get(j).getPoint());
                    double enDis = getDistanceBetweenPoints(end, pointList.get(j).getPoint());
                    // Squared distances: with start (0,0) and end (10,0), distance is 100; point
                    // (5,8) gives 89 + 89 = 178 > 105 and is kept, while (5,5) gives 100 and is
                    // dropped.
                    if (stDis + enDis > minDistance + distance) {
                        bezierList.add(pointList.get(j));
                    }
                }

                bezierList.add(pointList.get(pointList.size() - 1));
            } else {
                Point start = pointList.get(minCount * i).getPoint();
                bezierList.add(pointList.get(minCount * i));
                Point end = pointList.get((i + 1) * minCount - 1).getPoint();
                double distance = getDistanceBetweenPoints(start, end);
                for (int j = i * minCount; j < (i + 1) * minCount; j++) {
                    double stDis = getDistanceBetweenPoints(start, pointList.get(j).getPoint());
                    double enDis = getDistanceBetweenPoints(end, pointList.get(j).getPoint());
                    if (stDis + enDis > minDistance + distance) {
                        bezierList.add(pointList.get(j));
                    }
                }

                bezierList.add(pointList.get((i + 1) * minCount - 1));
            }
        }

        return bezierList;
    }

    /**
     * Returns the squared distance with no square root, which is why minDistance is in squared
     * units.
     */
    private double getDistanceBetweenPoints(Point start, Point end) {
        double disX = Math.abs(start.x - end.x);
        double disY = Math.abs(start.y - end.y);
        double distance = Math.pow(disX, 2) + Math.pow(disY, 2);
        return distance;
    }

    public void setBezierMinDistance(int distance) {
        this.minDistance = distance;
    }

    public void setBezierMinCount(int count) {
        this.minCount = count;
    }

    public void setBezierScaleValue(float scaleValue) {
        this.bezierScaleValue = scaleValue;
    }

    /**
     * Treats the whole list as one glyph: it scales it to rawHeight tall, places it at the cursor,
     * then advances anchorX. It writes into the Points obtained from getPoint and returns the same
     * list.
     */
    public List<TouchPoint> getTransPoint(List<TouchPoint> list) {
        List<Point> tempList = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            Point temp = list.get(i).getPoint();
            tempList.add(temp);
        }
        left = getLeftPoint(tempList);
        right = getRightPoint(tempList);
        top = getTopPoint(tempList);
        bottom = getBottomPoint(tempList);

        width = right.x - left.x;
        height = bottom.y - top.y;

        int tempX = left.x;
        int tempY = top.y;
        LogUtil.d(TAG, "左上：(" + tempX + "," + tempY + ")");

        // Normalises glyph height, e.g. a 400 px tall stroke gives 80 / 400 = 0.2; a flat glyph
        // with height 0 keeps scale 1 instead of dividing by zero.
        scale = height == 0 ? 1 : rawHeight / height;
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getTouchType().equals("TOUCH_TYPE_DOWN")) {
                // Wrapping is checked only at stroke starts, so a glyph is never split across
                // lines; with screenWidth 1080 it wraps once anchorX exceeds 1000.
                if (anchorX > screenWidth - blankDistance) {
                    LogUtil.d(TAG, "换行");
                    anchorX = 0;
                    anchorY += rawHeight + fontDistance;
                }
            }
            Point temp = list.get(i).getPoint();
            // Shifts the box corner to the origin, scales, then offsets by the cursor; y is pushed
            // down by rawHeight so the glyph sits below anchorY.
            temp.x = (int) ((temp.x - tempX) * scale + anchorX + fontDistance);
            temp.y = (int) ((temp.y - tempY) * scale + anchorY + rawHeight);
        }
        // Advances by the scaled width, e.g. 300 px wide at scale 0.2 moves the cursor 60 px.
        anchorX += width * scale;
        return list;
    }

    /**
     * Variant with a fixed shrink: glyphs at least 50 px in either direction are divided by 5,
     * smaller ones are kept at size, and then the glyph is placed at the cursor unscaled.
     */
    public List<TouchPoint> getScalePoint(List<TouchPoint> list) {
        maxHeight = screenHeight / 5;
        maxWidth = screenWidth / 5;
        List<Point> tempList = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            Point temp = list.get(i).getPoint();
            tempList.add(temp);
        }
        left = getLeftPoint(tempList);
        right = getRightPoint(tempList);
        top = getTopPoint(tempList);
        bottom = getBottomPoint(tempList);

        width = right.x - left.x;
        height = (bottom.y - top.y);
        double whRatio = width / height;

        // E.g. a 300 x 40 glyph gets scale 5 because width alone reaches 50; a 30 x 40 glyph gets
        // scale 1.
        if (width >= 50 || height >= 50) {
            scale = 5;
        } else {
            scale = 1;
        }

        tempList.clear();
        for (int i = 0; i < list.size(); i++) {
            Point temp = list.get(i).getPoint();
            // Integer truncation, so 304 / 5 becomes 60; the box is then recomputed from the
            // shrunken points.
            temp.x = (int) (temp.x / scale);
            temp.y = (int) (temp.y / scale);
            tempList.add(temp);
        }
        left = getLeftPoint(tempList);
        right = getRightPoint(tempList);
        top = getTopPoint(tempList);
        bottom = getBottomPoint(tempList);

        width = (right.x - left.x);
        height = (bottom.y - top.y);

        int tempX = left.x;
        int tempY = top.y;
        int temp1 = (int) ((bottom.y - top.y));
        LogUtil.d(TAG, "左上：(" + tempX + "," + tempY + ")");
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getTouchType().equals("TOUCH_TYPE_DOWN")) {
                if (anchorX > screenWidth - blankDistance) {
                    LogUtil.d(TAG, "换行");
                    // This wrap resets anchorX to 10, where getTransPoint and drawBlank reset it
                    // to 0.
                    anchorX = 10;
                    anchorY += rawHeight + fontDistance;
                }
            }
            Point temp = list.get(i).getPoint();
            temp.x = (int) (temp.x - tempX + anchorX + fontDistance);
            temp.y = (int) (temp.y - tempY + anchorY + rawHeight);
        }
        anchorX = (int) (anchorX + width);
        return list;
    }

    /**
     * Places a JSON-array glyph: optionally converts received coordinates by the sender's rates,
     * shrinks the glyph to about screenWidth / 21 tall, centres it vertically in the anchor area,
     * and moves it to the cursor. Boundary entries pass through unchanged, and this path never
     * wraps lines.
     */
    public JSONArray getScaledJSONArray(float wRate, float hRate, boolean isReceive, JSONArray array) {
        LogUtil.d(TAG, "wRate:" + wRate + "\nhRate:" + hRate);
        JSONArray receive = new JSONArray();
        // Received data is divided by the rate, e.g. x 400 with wRate 2 becomes 200; otherwise the
        // caller's array is used as is.
        if (isReceive) {
            for (int i = 0; i < array.size(); i++) {
                JSONArray temp = array.getJSONArray(i);
                float x = temp.getFloatValue(0);
                float y = temp.getFloatValue(1);
                if ((x != DOWN_OR_UP_FLAG) && (y != DOWN_OR_UP_FLAG)) {
                    x /= wRate;
                    y /= hRate;
                }
                float[] point = {x, y};
                receive.add(point);
            }
        } else {
            receive = array;
        }
        if (anchorHeight == 0 || anchorWidth == 0) {
            setAnchorWidth(FloatWindowManager.getAnchorWidth());
            setAnchorHeight(FloatWindowManager.getAnchorHeight());
        }
        LogUtil.d(TAG, "转换前的原数据：" + array.toJSONString());
        // Returns null when the screen size is unset; the anchor size fetch and the logging above
        // have already run by then.
        if (screenHeight == 0 || screenWidth == 0) {
            LogUtil.e(TAG, "请先设置screenHeight和screenWidth");
            return null;
        }
        // Integer division, e.g. 1080 / 21 = 51.
        minDis = screenWidth / 21;
        maxHeight = minDis;
        JSONArray leftestArray = getLeftestJsonArray(receive);
        JSONArray rightestArray = getRightestJsonArray(receive);
        JSONArray toppestArray = getToppestJsonArray(receive);
        JSONArray bottestArray = getBottomestJsonArray(receive);
        setLeftTopX((int) leftestArray.getFloatValue(0));
        setLeftTopY((int) toppestArray.getFloatValue(1));
        width = rightestArray.getFloatValue(0) - leftestArray.getFloatValue(0);
        height = bottestArray.getFloatValue(1) - toppestArray.getFloatValue(1);

        setWidth(width);
        setHeight(height);
        LogUtil.d(TAG, "原始宽度:" + width);
        LogUtil.d(TAG, "原始高度:" + height);

        double whRatio = width / height;

        // Only shrinks: a glyph 204 tall with minDis 51 gets scale 4, and anything under 51 stays
        // at 1.
        if (height < minDis) {
            scale = 1;
        } else {
            scale = height / minDis;
        }
        LogUtil.d(TAG, "缩放比例:" + scale);
        float leftX = leftestArray.getFloatValue(0) / scale;
        float topY = toppestArray.getFloatValue(1) / scale;
        JSONArray newJsonArray = new JSONArray();
        for (int i = 0; i < receive.size(); i++) {
            JSONArray temp = receive.getJSONArray(i);
            float x = temp.getFloatValue(0);
            float y = temp.getFloatValue(1);
            if ((x != DOWN_OR_UP_FLAG) && (y != DOWN_OR_UP_FLAG)) {
                x = (x / scale - leftX + anchorX);
                // Centres the scaled glyph in the anchor band: scaled height 51 in anchorHeight 71
                // shifts y by -(51 - 71) / 2 = +10.
                y = (y / scale - topY + anchorY - (height / scale - anchorHeight) / 2);
            }
            float[] point = {x, y};
            newJsonArray.add(point);
        }

        // Advances by the scaled width, the same value getWidthOfJsonArray reports afterwards.
        anchorX += width / scale;
        LogUtil.d(TAG, "优化后的数据：" + newJsonArray.toJSONString());

        return newJsonArray;
    }

    public int getLeftTopX() {
        return leftTopX;
    }

    public void setLeftTopX(int leftTopX) {
        this.leftTopX = leftTopX;
    }

    public int getLeftTopY() {
        return leftTopY;
    }

    public void setLeftTopY(int leftTopY) {
        this.leftTopY = leftTopY;
    }

    public float getWidth() {
        return width;
    }

    public void setWidth(float width) {
        this.width = width;
    }

    public float getHeight() {
        return height;
    }

    public void setHeight(float height) {
        this.height = height;
    }

    /**
     * Width of the last glyph after scaling, i.e. how far getScaledJSONArray just moved anchorX.
     */
    public float getWidthOfJsonArray() {
        return width / scale;
    }

    /**
     * Searches skip boundary entries and start from screenWidth, so only x values below it can
     * win; when none qualifies, entry 0 is returned. The other three searches work the same way,
     * starting from 0 or screenHeight.
     */
    private JSONArray getLeftestJsonArray(JSONArray jsonArray) {
        int cur = 0;
        float min = screenWidth;
        for (int i = 0; i < jsonArray.size(); i++) {
            if (jsonArray.getJSONArray(i).getFloatValue(0) != DOWN_OR_UP_FLAG && jsonArray.getJSONArray(i).getFloatValue(1) != DOWN_OR_UP_FLAG) {
                if (jsonArray.getJSONArray(i).getFloatValue(0) < min) {
                    min = jsonArray.getJSONArray(i).getFloatValue(0);
                    cur = i;
                }
            }
        }
        LogUtil.d(TAG, "最左边的点：" + jsonArray.getJSONArray(cur));
        return jsonArray.getJSONArray(cur);
    }

    private JSONArray getRightestJsonArray(JSONArray jsonArray) {
        int cur = 0;
        float min = 0;
        for (int i = 0; i < jsonArray.size(); i++) {
            if (jsonArray.getJSONArray(i).getFloatValue(0) != DOWN_OR_UP_FLAG && jsonArray.getJSONArray(i).getFloatValue(1) != DOWN_OR_UP_FLAG) {
                if (jsonArray.getJSONArray(i).getFloatValue(0) > min) {
                    min = jsonArray.getJSONArray(i).getFloatValue(0);
                    cur = i;
                }
            }
        }
        LogUtil.d(TAG, "最右边的点：" + jsonArray.getJSONArray(cur));
        return jsonArray.getJSONArray(cur);
    }

    private JSONArray getToppestJsonArray(JSONArray jsonArray) {
        int cur = 0;
        float min = screenHeight;
        for (int i = 0; i < jsonArray.size(); i++) {
            if (jsonArray.getJSONArray(i).getFloatValue(0) != DOWN_OR_UP_FLAG && jsonArray.getJSONArray(i).getFloatValue(1) != DOWN_OR_UP_FLAG) {
                if (jsonArray.getJSONArray(i).getFloatValue(1) < min) {
                    min = jsonArray.getJSONArray(i).getFloatValue(1);
                    cur = i;
                }
            }
        }
        LogUtil.d(TAG, "最上边的点：" + jsonArray.getJSONArray(cur));
        return jsonArray.getJSONArray(cur);
    }

    private JSONArray getBottomestJsonArray(JSONArray jsonArray) {
        int cur = 0;
        float min = 0;
        for (int i = 0; i < jsonArray.size(); i++) {
            if (jsonArray.getJSONArray(i).getFloatValue(0) != DOWN_OR_UP_FLAG && jsonArray.getJSONArray(i).getFloatValue(1) != DOWN_OR_UP_FLAG) {
                if (jsonArray.getJSONArray(i).getFloatValue(1) > min) {
                    min = jsonArray.getJSONArray(i).getFloatValue(1);
                    cur = i;
                }
            }
        }
        LogUtil.d(TAG, "最下边的点：" + jsonArray.getJSONArray(cur));
        return jsonArray.getJSONArray(cur);
    }

    /**
     * Converts a received JSON glyph to touch points: the box shrink of the other getScalePoint,
     * then division by the sender's rates, with boundary entries turned into DOWN points.
     */
    public List<TouchPoint> getScalePoint(JSONArray array, float wRate, float hRate) {
        List<Point> list = new ArrayList<>();
        for (int i = 0; i < array.size(); i++) {
            JSONArray temp = array.getJSONArray(i);
            // getIntValue truncates, and boundary pairs become ordinary Points here, so the
            // bounding box below includes the 9999 coordinates.
            int x = temp.getIntValue(0);
            int y = temp.getIntValue(1);
            list.add(new Point(x, y));
        }
        maxHeight = screenHeight / 5;
        maxWidth = screenWidth / 5;
        left = getLeftPoint(list);
        right = getRightPoint(list);
        top = getTopPoint(list);
        bottom = getBottomPoint(list);

        width = right.x - left.x;
        height = (bottom.y - top.y);

        double whRatio = width / height;

        if (width >= 50 || height >= 50) {
            scale = 5;
        } else {
            scale = 1;
        }

        List<Point> tempList = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            Point temp = list.get(i);
            temp.x = (int) (temp.x / scale);
            temp.y = (int) ((temp.y) / scale);
            tempList.add(temp);
        }
        left = getLeftPoint(tempList);
        right = getRightPoint(tempList);
        top = getTopPoint(tempList);
        bottom = getBottomPoint(tempList);

        width = (right.x - left.x);
        height = (bottom.y - top.y);

        int tempX = left.x;
        int tempY = top.y;
        int temp1 = (int) ((bottom.y - top.y));
        LogUtil.d(TAG, "左上：(" + tempX + "," + tempY + ")");
        List<TouchPoint> touchPointList = new ArrayList<>();

        for (int i = 0; i < tempList.size(); i++) {
            String touchType;
            // a scaled x equal to the down/up marker starts a new stroke
            if (tempList.get(i).x == (int) (DOWN_OR_UP_FLAG / scale)) {
                touchType = "TOUCH_TYPE_DOWN";
                if (anchorX > screenWidth - blankDistance) {
                    LogUtil.d(TAG, "换行");
                    anchorX = 10;
                    anchorY += rawHeight + fontDistance;
                }
            } else {
                touchType = "TOUCH_TYPE_MOVE";
            }

            Point temp = tempList.get(i);
            // Rates divide only the offset from the box corner, so the glyph's top-left stays at
            // the cursor.
            temp.x = (int) ((temp.x - tempX) / wRate + anchorX + fontDistance);
            temp.y = (int) ((temp.y - tempY) / hRate + anchorY + rawHeight);
            touchPointList.add(new TouchPoint(touchType, temp));
        }
        anchorX = (int) (anchorX + width);
        return touchPointList;
    }

    /**
     * Thins points: the send mode treats the array as one run, and the other mode thins each run
     * that ends with a boundary entry.
     */
    public JSONArray getJSONArrayOptimized(JSONArray jsonArray, int flag) {
        JSONArray temp = new JSONArray();
        JSONArray newJsonArray = new JSONArray();
        if (flag == FLAG_IS_SEND_DRAW) {
            JSONArray start = jsonArray.getJSONArray(0);
            newJsonArray.add(start);
            JSONArray end = jsonArray.getJSONArray(jsonArray.size() - 1);
            // Keeps interior points whose distances to both ends sum past the chord length plus
            // coDis: with ends (0,0) and (10,0), (5,1) gives about 10.2 and is dropped, (5,3)
            // about 11.7 and is kept. A single-entry array yields that entry twice.
            double dis = getTwoPointsDis(start, end);
            for (int i = 1; i < jsonArray.size() - 1; i++) {
                if ((getTwoPointsDis(jsonArray.getJSONArray(i), start) + getTwoPointsDis(jsonArray.getJSONArray(i), end)) > (coDis + dis)) {
                    newJsonArray.add(jsonArray.getJSONArray(i));
                }
            }
            newJsonArray.add(end);
        } else {
            // Entries are buffered until a boundary entry closes the run; entries after the last
            // boundary entry are never emitted.
            for (int i = 0; i < jsonArray.size(); i++) {
                temp.add(jsonArray.getJSONArray(i));
                if (jsonArray.getJSONArray(i).getFloatValue(0) == DOWN_OR_UP_FLAG || jsonArray.getJSONArray(i).getFloatValue(1) == DOWN_OR_UP_FLAG) {
                    JSONArray start = temp.getJSONArray(0);
                    newJsonArray.add(start);
                    // E.g. a run p0 p1 p2 p3 M emits p0, then p1 or p2 if they pass the test, then
                    // p3 and M unconditionally; the chord runs to the boundary entry M itself.
                    if (temp.size() > 2) {
                        JSONArray end = temp.getJSONArray(temp.size() - 1);
                        double dis = getTwoPointsDis(start, end);
                        for (int j = 1; j < temp.size() - 2; j++) {
                            if ((getTwoPointsDis(temp.getJSONArray(j), start) + getTwoPointsDis(temp.getJSONArray(j), end)) > (coDis + dis)) {
                                newJsonArray.add(temp.getJSONArray(j));
                            }
                        }
                        if ((temp.size() - 2) >= 0) {
                            newJsonArray.add(temp.getJSONArray(temp.size() - 2));
                        }
                        newJsonArray.add(end);
                    } else {
                        // For runs of one or two entries, the start and the closing boundary entry
                        // are emitted, so a lone boundary entry appears twice.
                        newJsonArray.add(jsonArray.getJSONArray(i));
                    }
                    temp.clear();
                }
            }
            LogUtil.d(TAG, "优化后的数据：" + newJsonArray.toJSONString());
        }

        return newJsonArray;
    }

    /**
     * True Euclidean distance, unlike getDistanceBetweenPoints.
     */
    private double getTwoPointsDis(JSONArray start, JSONArray end) {
        return Math.sqrt(Math.pow(start.getFloatValue(0) - end.getFloatValue(0), 2) + Math.pow(start.getFloatValue(1) - end.getFloatValue(1), 2));
    }

    public int getScreenHeight() {
        return screenHeight;
    }

    public void setScreenHeight(int screenHeight) {
        LogUtil.d(TAG, "screenHeight:" + screenHeight);
        this.screenHeight = screenHeight;
    }

    public int getScreenWidth() {
        return screenWidth;
    }

    public void setScreenWidth(int screenWidth) {
        LogUtil.d(TAG, "screenWidth:" + screenWidth);
        this.screenWidth = screenWidth;
    }

    public int getAnchorX() {
        return anchorX;
    }

    public void setAnchorX(int anchorX) {
        this.anchorX = anchorX;
    }

    public int getAnchorY() {
        return anchorY;
    }

    public void setAnchorY(int anchorY) {
        this.anchorY = anchorY;
    }

    private Point getLeftPoint(List<Point> pointList) {
        return PointUtils.getLeftPoint(pointList);
    }

    private Point getRightPoint(List<Point> pointList) {
        return PointUtils.getRightPoint(pointList);
    }

    private Point getTopPoint(List<Point> pointList) {
        return PointUtils.getTopPoint(pointList);
    }

    private Point getBottomPoint(List<Point> pointList) {
        return PointUtils.getBottomPoint(pointList);
    }

    /**
     * Inserts a space of blankDistance and wraps right away if that passes the margin.
     */
    public void drawBlank() {
        anchorX += blankDistance;
        if (anchorX > screenWidth - blankDistance) {
            LogUtil.d(TAG, "换行");
            anchorX = 0;
            anchorY = (int) (anchorY + rawHeight + fontDistance);
        }
    }

    public void setAnchorHeight(float anchorHeight) {
        this.anchorHeight = anchorHeight;
    }

    public void setAnchorWidth(float anchorWidth) {
        this.anchorWidth = anchorWidth;
    }

    /**
     * Resets the cursor and anchor size so the next getScaledJSONArray fetches the anchor size
     * again; screen size, scale and width are kept.
     */
    public void releaseResources() {
        anchorHeight = 0;
        anchorWidth = 0;
        anchorX = 0;
        anchorY = 0;
        left = null;
        right = null;
        bottom = null;
        top = null;
    }

}
