/*
 * Each method scans the list once, keeping the first point seen as the candidate and replacing it
 * only on a strictly smaller or larger coordinate.
 */
package org.valratro.baseutil;

import android.graphics.Point;

import java.util.List;

/**
 * Extreme points of a point list: left (least x), right (greatest x), top (least y), bottom
 * (greatest y). An empty list gives null.
 */
public class PointUtils {

    public static Point getLeftPoint(List<Point> points) {
        // Stays null only when the list is empty; a null list throws on iteration.
        Point result = null;
        for (Point p : points) {
            // The strict comparison keeps the earliest of tied points: for (3,1), (1,5), (1,2),
            // getLeftPoint returns (1,5).
            if (result == null || p.x < result.x) {
                result = p;
            }
        }
        return result;
    }

    public static Point getRightPoint(List<Point> points) {
        Point result = null;
        for (Point p : points) {
            if (result == null || p.x > result.x) {
                result = p;
            }
        }
        return result;
    }

    public static Point getTopPoint(List<Point> points) {
        Point result = null;
        for (Point p : points) {
            if (result == null || p.y < result.y) {
                result = p;
            }
        }
        return result;
    }

    public static Point getBottomPoint(List<Point> points) {
        Point result = null;
        for (Point p : points) {
            if (result == null || p.y > result.y) {
                result = p;
            }
        }
        return result;
    }
}
