package com.garvoto.spadger;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The start path: the first run shows the guide, which leads to login; the next run goes straight to login. */
@RunWith(RobolectricTestRunner.class)
public class StartPathTest {
    @Test
    public void guideOnceThenStraightToLogin() throws Exception {
        // Both runs share this test's preferences, so run 2 finds the guide already passed. A null
        // dir keeps the runs from writing images.
        assertEquals(Arrays.asList(SplashActivity.class.getName(), LancherActivity.class.getName(),
                LoginActivity.class.getName()), Start.run(1, null));
        assertEquals(Arrays.asList(SplashActivity.class.getName(), LoginActivity.class.getName()),
                Start.run(2, null));
    }
}
