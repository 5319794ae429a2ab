/*
 * Checks FrameActivity against the local test server. The frame categories become tabs, each
 * ViewPager page holds a RecyclerView of frames, and the static FrameActivity.frameList collects
 * all of them. Tapping a frame opens CoupleTraditionalLayout with that frame's URL. A second test
 * starts no server and expects a load-failure toast.
 */
package com.norronix.traditionalphotosuit;

import static com.norronix.traditionalphotosuit.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.norronix.traditionalphotosuit.Activity.CoupleTraditionalLayout;
import com.norronix.traditionalphotosuit.Activity.FrameActivity;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FrameActivityTest {
    @Test
    public void listsTheFramesInTabsAndATapOpensTheCoupleScreen() throws Exception {
        // The server is stopped in finally so a failed assertion does not leave its fixed port
        // taken for later tests.
        HttpServer server = TestSupport.startServer();
        try {
            FrameActivity activity = Robolectric.buildActivity(FrameActivity.class).setup().get();
            final TabLayout tabs = activity.findViewById(R.id.tablayout);
            final ViewPager pager = activity.findViewById(R.id.viewpager);
            // The lists arrive asynchronously; the wait ends once two tabs exist and the first
            // page has bound at least one item.
            waitFor(() -> tabs.getTabCount() == 2 && pager.getChildCount() > 0
                    && ((RecyclerView) pager.getChildAt(0)).getChildCount() > 0);
            assertEquals("Royal", tabs.getTabAt(0).getText().toString());
            assertEquals(3, FrameActivity.frameList.size());

            ((RecyclerView) pager.getChildAt(0)).getChildAt(1).performClick();
            Intent started = shadowOf(activity).getNextStartedActivity();
            assertEquals(CoupleTraditionalLayout.class.getName(), started.getComponent().getClassName());
            // The position extra is the URL at the tapped index, 1 here.
            assertEquals(FrameActivity.frameList.get(1), started.getStringExtra("position"));
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void withTheServerDownAToastSaysSo() throws Exception {
        // No server runs here, so loading fails; the tab layout stays visible all the same.
        FrameActivity activity = Robolectric.buildActivity(FrameActivity.class).setup().get();
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertTrue(ShadowToast.getTextOfLatestToast().contains("Could not load"));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tablayout).getVisibility());
    }
}
