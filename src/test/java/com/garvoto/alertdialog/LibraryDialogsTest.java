/*
 * Robolectric tests that drive three library dialogs through a real Activity: a multi-choice
 * option list, a progress dialog that runs work in the background, and the quit confirmation. Each
 * test finds the dialog through ShadowDialog.getLatestDialog, clicks as a user would, runs queued
 * main-looper work, and records what the callbacks report in the heard list.
 */
package com.garvoto.alertdialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.ListView;

import com.garvoto.alertdialog.Listener.ProgressListener;
import com.garvoto.alertdialog.View.DivAlertDialog;
import com.garvoto.alertdialog.View.DivInputBase;
import com.garvoto.alertdialog.View.DivInputOption;
import com.garvoto.alertdialog.View.DivProgressDialog;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import testsupport.Await;

/** The dialogs no app screen opens, each shown and answered as a person would. */
@RunWith(RobolectricTestRunner.class)
public class LibraryDialogsTest {
    /**
     * Each test gets a fresh activity and an empty list, since JUnit builds a new instance for
     * each test method.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final List<String> heard = new ArrayList<String>();

    /**
     * Labels the calling thread so the progress test can check where each callback ran.
     */
    private String thread() {
        return Looper.myLooper() == Looper.getMainLooper() ? "main" : "worker";
    }

    @Test
    public void optionListReportsTheRowPicked() {
        ArrayList<DivInputBase> grades = new ArrayList<DivInputBase>();
        for (String name : new String[] {"小学", "初中", "高中"}) {
            DivInputBase grade = new DivInputBase();
            grade.mName = name;
            grades.add(grade);
        }
        // The callback receives the whole list and keeps only the names whose mCb flag is set.
        new DivInputOption(activity, com.garvoto.quickhttp.R.string.alt_tiltle, grades, picked -> {
            for (DivInputBase grade : picked) {
                if (grade.mCb) {
                    heard.add(grade.mName);
                }
            }
        }, true);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ListView list = (ListView) dialog.findViewById(android.R.id.list);
        // Taps row 2, then row 1; the assertion below expects only row 1's name.
        list.performItemClick(null, 2, 2);
        list.performItemClick(null, 1, 1);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs posted main-looper work so the callback and the dismissal happen before the checks.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("[初中]", heard.toString());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void progressDialogRunsTheWorkAwayFromTheScreenThenRepaints() {
        new DivProgressDialog(activity, "正在保存", new ProgressListener() {
            public void onAction() {
                heard.add("action on " + thread());
            }

            public void rePaint() {
                heard.add("repaint on " + thread());
            }
        });
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // Waits up to 5000 ms, because the action runs on another thread; both entries and the
        // dismissal must arrive.
        Await.until(() -> heard.size() == 2 && !dialog.isShowing(), 5000);
        assertEquals("[action on worker, repaint on main]", heard.toString());
    }

    /** Confirming ends the whole process (MyApp.KillMyProcess), which a test run cannot host. */
    @Test
    public void quitDialogAsksBeforeLeaving() {
        DivAlertDialog.showQuit(activity);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("确定退出Spadger吗？", shadowOf(dialog).getMessage().toString());
        // Cancelling must dismiss the dialog and leave the activity running.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertFalse(activity.isFinishing());
    }
}
