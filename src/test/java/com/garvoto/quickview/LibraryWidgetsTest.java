/*
 * Mounts quickview widgets in a Robolectric activity and drives them as a user would, through
 * touch events, clicks and long presses, recording what their listeners report in heard. The two
 * helpers move time in different ways. until steps the shadow clock in 16 ms frames and runs
 * queued main-looper tasks, sleeping briefly so background loaders can finish. touch spaces events
 * 100 ms apart on the time field and idles the looper after each one. MediaStoreHost answers
 * media-store calls, so the pager's save-to-album can write a real file into the cache directory.
 */
package com.garvoto.quickview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garvoto.quickview.listener.XListViewListener;
import com.garvoto.quickview.view.AD.AutoGallery;
import com.garvoto.quickview.view.AD.AutoGalleryAdapter;
import com.garvoto.quickview.view.AD.AutoGalleryBase;
import com.garvoto.quickview.view.PBladeView;
import com.garvoto.quickview.view.Photo.BasePagerAdapter;
import com.garvoto.quickview.view.Photo.GalleryViewPager;
import com.garvoto.quickview.view.PointView;
import com.garvoto.quickview.view.SeekBarView;
import com.garvoto.quickview.view.Swipe.XSwipeMenuListView;
import com.garvoto.quickview.view.TabsLayout;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

/** The quickview widgets no app screen uses, each shown in a screen and used as a person would. */
@RunWith(RobolectricTestRunner.class)
public class LibraryWidgetsTest {
    /**
     * JUnit builds a new instance for each test, so each test gets a fresh activity and an empty
     * heard list.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final List<String> heard = new ArrayList<String>();
    /**
     * Event time in ms, only ever increased, so the touches within a test form one ordered
     * gesture.
     */
    private long time;

    /** Lets the widgets' own threads and the screen's frames (16 ms each) run until the condition holds. */
    private static void until(BooleanSupplier condition) throws InterruptedException {
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        // Real time bounds the wait to 10 s, since the shadow clock moves only when this loop
        // moves it.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("condition not met");
            }
            ShadowSystemClock.advanceBy(Duration.ofMillis(16));
            // At most 20 tasks per frame, so a task that keeps reposting itself cannot stop the
            // clock from advancing.
            for (int i = 0; i < 20 && !looper.isIdle(); i++) {
                looper.runOneTask();
            }
            // Gives the widgets' own threads wall-clock time to post their results to the main
            // looper.
            Thread.sleep(5);
        }
    }

    private void touch(View view, int action, float y) {
        time += 100;
        // Every event uses down time 0 and x=20; only y and the event time differ.
        view.dispatchTouchEvent(MotionEvent.obtain(0, time, action, 20, y, 0));
        // Runs whatever the event posted, so listener calls have happened before touch returns.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void autoGalleryPlaysOnAndTellsItsListenersTheRealItem() throws Exception {
        LinearLayout page = new LinearLayout(activity);
        page.setOrientation(LinearLayout.VERTICAL);
        AutoGallery gallery = new AutoGallery(activity,
                Robolectric.buildAttributeSet().addAttribute(R.attr.ag_time, "300").build());
        SeekBarView seek = new SeekBarView(activity);
        PointView dots = new PointView(activity);
        // The dots carry R.id.pointview and are in the activity's content before initPointView
        // receives the activity; the last assertion shows they follow the gallery.
        dots.setId(R.id.pointview);
        page.addView(gallery, ViewGroup.LayoutParams.MATCH_PARENT, 300);
        page.addView(seek);
        page.addView(dots);
        activity.setContentView(page);
        ArrayList<AutoGalleryBase> adverts = new ArrayList<AutoGalleryBase>();
        for (int i = 0; i < 3; i++) {
            AutoGalleryBase advert = new AutoGalleryBase();
            advert.mIconID = R.drawable.view_no_photo;
            advert.mTitle = "广告" + i;
            adverts.add(advert);
        }
        gallery.setAdapter(new AutoGalleryAdapter(activity, gallery, adverts));
        gallery.initPointView(activity);
        // The seek bar gets the advert count before it becomes the gallery's slide listener.
        seek.setCount(adverts.size());
        gallery.setSlideListener(seek);
        gallery.setOnItemSelectedListener(new android.widget.AdapterView.OnItemSelectedListener() {
            public void onItemSelected(android.widget.AdapterView<?> parent, View view, int position, long id) {
                heard.add("item " + position);
            }

            public void onNothingSelected(android.widget.AdapterView<?> parent) {
            }
        });

        // With three adverts, item 2 is the last one, and the gallery reaches it only by advancing
        // on its own.
        until(() -> heard.contains("item 2"));
        // Stops the gallery before the assertions, so no further advance can move the bar or the
        // dots past item 2.
        gallery.onDestroy();
        assertEquals(2, seek.getProgress());
        assertEquals(2, dots.getCurrentPage());
    }

    @Test
    public void tabsLayoutRowsReportTheTabTapped() throws Exception {
        TabsLayout tabs = new TabsLayout(activity);
        activity.setContentView(tabs);
        // Each record is the position followed by the tab's text, so "1语文" means position 1 with
        // the text 语文.
        tabs.setOnItemClickListener((parent, view, position, id) -> heard.add(position + ((TextView) view).getText().toString()));
        tabs.setValue(activity, new String[] {"数学", "语文", "英语"});
        // The three names end up in two row children; the wait lets any work setValue posts run
        // first.
        until(() -> tabs.getChildCount() == 2);

        ((ViewGroup) tabs.getChildAt(1)).getChildAt(1).findViewById(R.id.tabstext).performClick();
        assertEquals("[1语文]", heard.toString());
    }

    @Test
    public void bladeViewReportsAndShowsTheLetterTouched() {
        PBladeView blade = new PBladeView(activity);
        // The 2700-px height is matched to the touch points, so that y=250 falls on C and y=1950
        // falls on T.
        activity.setContentView(blade, new ViewGroup.LayoutParams(60, 2700));
        blade.setOnItemClickListener(heard::add);
        // Idles once so the blade is laid out and has its height before the first touch.
        shadowOf(Looper.getMainLooper()).idle();
        touch(blade, MotionEvent.ACTION_DOWN, 250);
        touch(blade, MotionEvent.ACTION_MOVE, 1950);

        // One letter per touch: C for the down, then T for the move.
        assertEquals("[C, T]", heard.toString());
        // The latest popup window is the letter display, and it shows the last letter touched.
        View shown = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        assertEquals("T", ((TextView) shown.findViewById(R.id.toast_text)).getText().toString());
    }

    /** The device's media store, as far as saving a picture to the album uses it (the host's part). */
    public static class MediaStoreHost extends ContentProvider {
        /**
         * A picture's index in this list is the id in its Uri; insert records only the path, and
         * the bytes arrive through openFile.
         */
        private final List<File> pictures = new ArrayList<File>();

        public boolean onCreate() {
            return true;
        }

        public Uri insert(Uri uri, ContentValues values) {
            // Each insert adds the next file: the first becomes album0.jpg and is returned as id
            // 0.
            pictures.add(new File(getContext().getCacheDir(), "album" + pictures.size() + ".jpg"));
            return ContentUris.withAppendedId(uri, pictures.size() - 1);
        }

        public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
            // Resolves the Uri's id back to its file and opens it in the caller's mode, such as a
            // write mode for the saved picture.
            return ParcelFileDescriptor.open(pictures.get((int) ContentUris.parseId(uri)),
                    ParcelFileDescriptor.parseMode(mode));
        }

        public Cursor query(Uri uri, String[] projection, String where, String[] args, String order) {
            MatrixCursor rows = new MatrixCursor(new String[] {MediaStore.Images.Media.DATA});
            // Only a Uri ending in a numeric id gets a row, holding its file path in the DATA
            // column; a query on the whole table returns no rows.
            if (uri.getLastPathSegment().matches("\\d+")) {
                rows.addRow(new Object[] {pictures.get((int) ContentUris.parseId(uri)).getPath()});
            }
            return rows;
        }

        public int update(Uri uri, ContentValues values, String where, String[] args) {
            // Reports one row updated without changing anything.
            return 1;
        }

        public int delete(Uri uri, String where, String[] args) {
            return 0;
        }

        public String getType(Uri uri) {
            return "image/jpeg";
        }
    }

    @Test
    public void galleryViewPagerSavesThePictureOnLongPressAndClosesOnTap() throws Exception {
        // Marks external storage as mounted; the two photos are written there.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Sends media-store calls on MediaStore.AUTHORITY to MediaStoreHost.
        Robolectric.setupContentProvider(MediaStoreHost.class, MediaStore.AUTHORITY);
        List<String> photos = new ArrayList<String>();
        for (int i = 0; i < 2; i++) {
            File photo = new File(Environment.getExternalStorageDirectory(), "lesson" + i + ".jpg");
            try (FileOutputStream out = new FileOutputStream(photo)) {
                // Real 40x30 JPEG bytes, so the pager can decode the photos into drawables.
                Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
            photos.add(photo.getPath());
        }
        GalleryViewPager pager = new GalleryViewPager(activity);
        activity.setContentView(pager);
        pager.setAdapter(new BasePagerAdapter(activity, photos, false));
        pager.initGuideView(activity, photos.size());
        // The picture loads off the main thread, so until runs frames until the current view has a
        // drawable.
        until(() -> pager.mCurrentView != null && pager.mCurrentView.getDrawable() != null);

        pager.mCurrentView.performLongClick();
        assertEquals(activity.getString(R.string.photo_save_sucess), ShadowToast.getTextOfLatestToast());
        // album0.jpg is the first insert's file, so a non-empty file shows the picture's bytes
        // went through openFile.
        assertTrue(new File(activity.getCacheDir(), "album0.jpg").length() > 0);
        pager.mCurrentView.performClick();
        // A single tap on the picture finishes the hosting activity.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void swipeMenuListRefreshesWhenPulledDown() {
        XSwipeMenuListView list = new XSwipeMenuListView(activity);
        activity.setContentView(list);
        list.setXListViewListener(new XListViewListener() {
            public String getRequestName() {
                return "LibraryWidgetsTest";
            }

            public void onRefresh() {
                heard.add("refresh");
            }

            public void onLoadMore() {
                heard.add("more");
            }
        });
        list.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1,
                new String[] {"数学", "语文", "英语"}));
        // Idles so the list is laid out with its three rows before the gesture.
        shadowOf(Looper.getMainLooper()).idle();
        touch(list, MotionEvent.ACTION_DOWN, 10);
        // Nine moves 50 px apart, from y=60 to y=460, after a down at y=10: a pull of 450 px in
        // all.
        for (int y = 60; y <= 460; y += 50) {
            touch(list, MotionEvent.ACTION_MOVE, y);
        }
        touch(list, MotionEvent.ACTION_UP, 460);
        // Only refresh is heard; the pull down does not trigger load more.
        assertEquals("[refresh]", heard.toString());
    }
}
