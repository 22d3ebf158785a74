/*
 * Robolectric tests for the more-apps screen: its app and game RecyclerView grids and the
 * auto-advancing slider at the top. layOut measures and lays out a view at 480x800 so view holders
 * and pager pages exist before they are looked up. texts gathers the text of every TextView under
 * a view. A click is checked through the intent it starts: a market URI first, and the web page
 * when nothing resolves the market intent.
 */
package com.veldara.on.photo.status;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.veldara.on.photo.status.Activity.AdModule_Activity;
import com.veldara.on.photo.status.Activity.PhotoSelectionscreen;
import com.veldara.on.photo.status.Slider.Indicators.PagerIndicator;
import com.veldara.on.photo.status.Slider.SliderLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class MoreAppsTest {

    /**
     * EXACTLY specs force 480x800 regardless of the view's layout params.
     */
    static void layOut(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 480, 800);
    }

    /**
     * Depth-first walk that adds each TextView's text to into in child order, and so also reads
     * Buttons. Other leaf views add nothing. Returns into so calls can be chained.
     */
    static ArrayList<String> texts(View view, ArrayList<String> into) {
        if (view instanceof TextView) {
            into.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), into);
            }
        }
        return into;
    }

    private AdModule_Activity open() {
        Activity home = Screens.home();
        home.findViewById(R.id.btn_moreapps).performClick();
        return Screens.next(home, AdModule_Activity.class);
    }

    @Test
    public void gridsOpenTheStorePages() {
        AdModule_Activity more = open();
        RecyclerView apps = more.findViewById(R.id.recy_app), games = more.findViewById(R.id.recy_game);
        layOut(apps);
        layOut(games);
        // A view holder for position 1 exists only after layOut has bound it.
        View second = apps.findViewHolderForAdapterPosition(1).itemView;
        assertEquals("Cutout PhotoEditor", ((TextView) second.findViewById(R.id.txt_title)).getText().toString());
        // Idles until the icon has a drawable, which the test treats as a precondition for
        // clicking it.
        Screens.idleUntil(() -> ((ImageView) second.findViewById(R.id.iv_iconss)).getDrawable() != null);
        second.findViewById(R.id.iv_iconss).performClick();
        assertEquals(Uri.parse("market://details?id=com.cut.out.photo.background.editor"), shadowOf(more).getNextStartedActivity().getData());

        // no store app: the web page instead
        shadowOf(more.getApplication()).checkActivities(true);
        Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.tattoo.maker.tattoo.design"));
        // The resolve entry needs activityInfo with a package and class name for the package
        // manager to match it.
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "browser.Main";
        shadowOf(more.getPackageManager()).addResolveInfoForIntent(web, browser);
        games.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iv_iconss).performClick();
        assertEquals(web.getData(), shadowOf(more).getNextStartedActivity().getData());
    }

    @Test
    public void sliderShowsCyclesAndOpensSlides() {
        AdModule_Activity more = open();
        SliderLayout slider = more.findViewById(R.id.sliderLayout);
        ViewPager pager = (ViewPager) slider.getChildAt(0);
        PagerIndicator dots = (PagerIndicator) slider.getChildAt(1);
        layOut(slider);
        // Four slides, one indicator dot per slide, with the first dot selected.
        assertEquals(4, pager.getAdapter().getCount());
        assertEquals(4, dots.getChildCount());
        assertTrue(dots.getChildAt(0).isSelected());
        assertTrue(texts(pager, new ArrayList<>()).containsAll(java.util.Arrays.asList("Clock Lock - Photo Vault", "★ 4.9", "Hide photos and videos")));

        // The test treats 3000 ms as the slide period, so 3100 ms moves the pager exactly one
        // slide.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3100));
        assertEquals(1, pager.getCurrentItem());
        assertTrue(dots.getChildAt(1).isSelected());
        // Three more periods step through slides 2 and 3 and wrap back to slide 0 after the
        // fourth.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000 * 3));
        assertEquals(0, pager.getCurrentItem());
        // Two more periods reach slide 2. A second layOut refreshes the pager's children.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000 * 2));
        layOut(slider);

        // Pages are matched by text because a ViewPager's child order need not follow adapter
        // positions.
        for (int i = 0; i < pager.getChildCount(); i++) {
            View page = pager.getChildAt(i);
            if (texts(page, new ArrayList<>()).contains("Daily Remainder")) {
                page.performClick();
            }
        }
        // Clicking a slide opens its web store page directly.
        assertEquals(Uri.parse("https://play.google.com/store/apps/details?id=com.daily.reminder.daily.planner"), shadowOf(more).getNextStartedActivity().getData());

        more.findViewById(R.id.iv_btnhome).performClick();
        Screens.next(more, PhotoSelectionscreen.class);
        assertTrue(more.isFinishing());
    }
}
