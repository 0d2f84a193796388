package com.garvoto.quickbase;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.ContextWrapper;
import android.media.MediaPlayer;

import com.garvoto.alertdialog.View.AlertDialog.ScreenWidth;
import com.garvoto.quickbase.System.KeyBoard;
import com.garvoto.quickbase.System.MyApi;
import com.garvoto.quickbase.System.Pixels;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

/** Library calls that read the base libraries' own resources: dialog width, the beep, the copy toast. */
@RunWith(RobolectricTestRunner.class)
public class LibraryResourcesTest {
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    @Test
    public void dialogWidthBeepAndCopyUseTheirResources() {
        // The device's wallpaper sizes (Robolectric's wallpaper service does not load on SDK 35).
        Context device = new ContextWrapper(activity) {
            @Override
            public int getWallpaperDesiredMinimumWidth() {
                // These sizes drive both width checks: portrait is 1440 / 2 × 50% = 360, landscape
                // is 1080 × 80% = 864, each compared after dip2px.
                return 1440;
            }

            @Override
            public int getWallpaperDesiredMinimumHeight() {
                return 1080;
            }
        };
        // Portrait: 50 percent of half the width; landscape: 80 percent of the height.
        assertEquals(Pixels.dip2px(activity, 360), ScreenWidth.getProcessWidth(device));
        // The qualifier turns the configuration to landscape, so getWidth takes the height-based
        // branch.
        RuntimeEnvironment.setQualifiers("land");
        assertEquals(Pixels.dip2px(activity, 864), ScreenWidth.getWidth(device));

        // The host knows the beep's length, as it does the splash sound's.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60, 0));
        List<MediaPlayer> players = new ArrayList<MediaPlayer>();
        // Registered before PlaySound so the beep's player is recorded when it is created.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        MyApi.PlaySound(activity);
        // The first player created is the beep; this needs PlaySound to create at least one.
        ShadowMediaPlayer beep = shadowOf(players.get(0));
        assertEquals(ShadowMediaPlayer.State.STARTED, beep.getState());
        // Left volume must be 0.10 within 0.001; the right channel is not checked.
        assertEquals(0.10f, beep.getLeftVolume(), 0.001);

        KeyBoard.copyToClipBoard("x+1=2", activity);
        assertEquals("已复制到剪贴板", ShadowToast.getTextOfLatestToast());
        assertEquals("x+1=2", ((ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE)).getText());
    }
}
