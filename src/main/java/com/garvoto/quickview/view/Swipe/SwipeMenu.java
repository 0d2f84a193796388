package com.garvoto.quickview.view.Swipe;

/**
 * The menu a SwipeMenuCreator fills for a row; nothing in the app creates one.
 */
public class SwipeMenu {
}
