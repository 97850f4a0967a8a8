/*
 * Runs the real screen end to end under Robolectric. Each test launches LandingActivity, drives
 * the main looper until the frame grid is filled, then checks the toolbar, drawer list, grid,
 * stored offline data, rate dialog, grid toggle and interstitial count. serveLists changes what
 * FrameServer answers, and withHosts edits name lookup to make loads or lookups fail. setUp resets
 * what a test could leave behind: the server root, AppSingleton's once-per-run ad flags and the
 * interstitial counter.
 */
package com.melmetro.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.ads.InterstitialAd;
import com.melmetro.R;
import com.melmetro.activities.LandingActivity;
import com.melmetro.model.StaggeredModel;
import com.melmetro.util_classes.AppSingleton;
import com.melmetro.util_classes.SharedPreferenceHelper;
import com.melmetro.util_classes.SimpleDividerItemDecoration;
import com.melmetro.util_classes.SpacesItemDecoration;
import com.melmetro.util_classes.Utils;

import eightbitlab.com.blurview.BlurView;
import frameserver.FrameServer;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.UnaryOperator;

import org.junit.Before;
import org.junit.Test;
import org.junit.function.ThrowingRunnable;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class FrameCollectionFragmentTest {

    /**
     * Set by start or startFailingLoad; every view helper below looks up from it.
     */
    private LandingActivity activity;

    @Before
    public void setUp() throws Exception {
        FrameServer.start();
        // Back to the default tree, undoing any serveLists from an earlier test.
        FrameServer.root = FrameServer.WWW;
        // AppSingleton's instance is static and can outlive one test. Without these resets, a test
        // after one that showed an interstitial would expect one and see none.
        AppSingleton.getInstance().framecollectionad_cat = false;
        AppSingleton.getInstance().framecollectionad_col = false;
        // Zeroed so each test's assertEquals on shownCount counts only its own interstitials.
        InterstitialAd.shownCount = 0;
    }

    /** Starts LandingActivity as a user does, online or not, and waits until the grid has data. */
    private FrameCollectionFragment start(boolean online) throws Exception {
        if (!online) {
            // With no active network, getActiveNetworkInfo returns null and
            // AppSingleton.isNetworkAvailable reports false.
            shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        }
        // setup runs create, start and resume and shows the window, so onCreate has added the
        // fragment before any view is found.
        activity = Robolectric.buildActivity(LandingActivity.class).setup().get();
        final View progress = activity.findViewById(R.id.circular_progress);
        if (online) {
            // Online, the indicator must first appear. Waiting only for GONE could pass before
            // loading had even begun.
            waitFor(() -> progress.getVisibility() == View.VISIBLE);
        }
        // Done once the grid has an adapter and the indicator is hidden again.
        waitFor(() -> grid().getAdapter() != null && progress.getVisibility() == View.GONE);
        // The fragment is in android.R.id.content, where LandingActivity.onCreate put it.
        return (FrameCollectionFragment) activity.getSupportFragmentManager().findFragmentById(android.R.id.content);
    }

    /** Starts online when the load fails at once, so the progress indicator may come and go unseen. */
    private void startFailingLoad() throws Exception {
        activity = Robolectric.buildActivity(LandingActivity.class).setup().get();
        final View progress = activity.findViewById(R.id.circular_progress);
        waitFor(() -> grid().getAdapter() != null && progress.getVisibility() == View.GONE);
    }

    /** Has the frame server answer every list file, Melmetro_1 to 10, with the given body. */
    private static void serveLists(String body) throws Exception {
        Path root = Files.createTempDirectory("frames");
        // Same relative path as the frame URLs the tests expect, such as
        // A/B/C/D/E/FNF/Nature/Frame_Thumb_3.jpeg.
        Path lists = Files.createDirectories(root.resolve("A/B/C/D/E/FNF/Path"));
        for (int i = 1; i <= 10; i++) {
            Files.write(lists.resolve("Melmetro_" + i + ".txt"), body.getBytes());
        }
        // Used from the next load on; setUp restores it for the next test.
        FrameServer.root = root;
    }

    /** Runs the step with the JVM's hosts file edited, then puts the file back. */
    private static void withHosts(UnaryOperator<String> edit, ThrowingRunnable step) throws Throwable {
        Path hosts = Paths.get("target/hosts");
        // The whole original text is kept so the finally block can put it back.
        String names = new String(Files.readAllBytes(hosts));
        try {
            Files.write(hosts, edit.apply(names).getBytes());
            step.run();
        } finally {
            // In finally, so a failing step or assertion cannot leave later tests with edited name
            // lookup.
            Files.write(hosts, names.getBytes());
        }
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // 20 s of wall time, since background threads run on the real clock, not the looper's.
        long end = System.currentTimeMillis() + 20000;
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        // Runs one queued main-thread task at a time and rechecks after each, so it stops as soon
        // as done holds. An idle queue means the result must come from another thread, so it
        // sleeps instead of spinning.
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            if (looper.isIdle()) {
                Thread.sleep(10);
            } else {
                looper.runOneTask();
            }
        }
    }

    private RecyclerView grid() {
        return activity.findViewById(R.id.list_frameCollections);
    }

    private RecyclerView drawerList() {
        return activity.findViewById(R.id.categoryRecycler);
    }

    /** Lays the list out tall enough for all its rows. */
    private static RecyclerView laidOut(RecyclerView list) {
        // An exact 1080 x 20000 px size, so every row fits on screen and becomes a child. With a
        // short list, rows past the bottom would not be children, and rows would miss them.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 20000);
        return list;
    }

    /** The texts of the rows the list shows, "frame" for a thumbnail. */
    private static List<String> rows(RecyclerView list) {
        laidOut(list);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            // Headers and drawer rows are TextViews; grid thumbnails are ImageViews and read as
            // "frame".
            rows.add(row instanceof TextView ? ((TextView) row).getText().toString() : "frame");
        }
        return rows;
    }

    private View tapCategory(int position) {
        // Laid out first so the child at position exists. It is looked up again after the click,
        // since the tap may rebind rows and the caller checks the new state.
        View row = laidOut(drawerList()).getChildAt(position);
        row.performClick();
        return laidOut(drawerList()).getChildAt(position);
    }

    private void rated() {
        // The key showRateDialog sets on a positive answer.
        SharedPreferenceHelper.setSharedPreferenceBoolean(activity, "pref_rated", true);
    }

    private void toggleGrid() {
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        // Fires the item's action as a tap would, without needing the toolbar laid out.
        toolbar.getMenu().performIdentifierAction(R.id.grid_toggle, 0);
    }

    @Test
    public void startShowsToolbarGridDrawerAndBanner() throws Exception {
        // Offline, so no load is running while the views are checked.
        start(false);
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        assertEquals("Lotus Frames", toolbar.getTitle().toString());
        assertNotNull(toolbar.getNavigationIcon());
        assertNotNull(toolbar.getMenu().findItem(R.id.grid_toggle));
        StaggeredGridLayoutManager layout = (StaggeredGridLayoutManager) grid().getLayoutManager();
        // Three columns at start; the toggle test cycles on from here.
        assertEquals(3, layout.getSpanCount());
        assertTrue(grid().getItemDecorationAt(0) instanceof SpacesItemDecoration);
        assertTrue(drawerList().getParent() instanceof BlurView);
        assertTrue(drawerList().getItemDecorationAt(0) instanceof SimpleDividerItemDecoration);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.adView).getVisibility());
    }

    @Test
    public void offlineFirstRunShowsBundledFramesAndStoresThem() throws Exception {
        start(false);
        // With nothing stored yet, the bundled lists give Nature and City. The grid shows only the
        // first collection: its header and three frames.
        assertEquals(List.of("Nature", "City"), rows(drawerList()));
        assertEquals(List.of("Nature", "frame", "frame", "frame"), rows(grid()));
        List<StaggeredModel> stored = Utils.getFrameData(activity);
        // 7 rows: Nature's header and 3 frames, plus City's header and 2 frames, as the rated tap
        // test shows; 1 + 3 + 1 + 2 = 7.
        assertEquals(7, stored.size());
        assertEquals("assets://ACCache/Nature-Frame_Thumb_1.jpeg", stored.get(1).getmImgCacheurl());
        // Row 3 is Nature's third frame. It has no bundled copy, so only its remote URL is stored.
        assertNull(stored.get(3).getmImgCacheurl());
        // Either mirror may be picked, hence [ab].
        assertTrue(stored.get(3).getmImgurl().matches("http://www.mirror-[ab].example/A/B/C/D/E/FNF/Nature/Frame_Thumb_3.jpeg"));
    }

    @Test
    public void onlineRunShowsServedFramesFlavorFirstAndKeepsThemForOffline() throws Exception {
        start(true);
        // Online, the served lists replace the bundled ones, with Lotus first.
        assertEquals(List.of("Lotus", "Love", "Ocean"), rows(drawerList()));
        assertEquals(List.of("Lotus", "frame", "frame", "frame"), rows(grid()));
        assertTrue(Utils.getFrameData(activity).get(1).getmImgurl()
                .matches("http://www.mirror-[ab].example/A/B/C/D/E/FNF/Lotus/Frame_Thumb_1.jpeg"));

        // A second start in the same test keeps the preferences. Offline, it must show the stored
        // served collections, not the bundled ones.
        start(false);
        assertEquals(List.of("Lotus", "Love", "Ocean"), rows(drawerList()));
        assertEquals(List.of("Lotus", "frame", "frame", "frame"), rows(grid()));
    }

    @Test
    public void servedListWithoutFramesKeepsEarlierCollections() throws Exception {
        // Every list answers with an empty JSON object, which holds no frames.
        serveLists("{}");
        start(true);
        // The load succeeds but brings nothing, so Nature and City stay.
        assertEquals(List.of("Nature", "City"), rows(drawerList()));
        assertEquals(List.of("Nature", "frame", "frame", "frame"), rows(grid()));
    }

    @Test
    public void failedLoadHidesProgressAndShowsStoredFrames() throws Throwable {
        // The mirrors' names then lead to a loopback address where nothing listens.
        withHosts(names -> names.replace(" www.mirror-a.example www.mirror-b.example", "")
                .concat("127.0.0.2 www.mirror-a.example www.mirror-b.example\n"), this::startFailingLoad);
        // After the failed load, the drawer and grid fall back to Nature and City.
        assertEquals(List.of("Nature", "City"), rows(drawerList()));
        assertEquals(List.of("Nature", "frame", "frame", "frame"), rows(grid()));

        // A second way to fail: the server is reached but answers text that is not a list. The
        // hosts file is restored by now.
        serveLists("Not a frame list");
        startFailingLoad();
        assertEquals(List.of("Nature", "frame", "frame", "frame"), rows(grid()));
    }

    @Test
    public void unratedTapOnlyOpensRateDialogAndRatingOpensStore() throws Exception {
        // Without pref_rated, the tap only raises the rate dialog. The grid keeps Nature and the
        // first row stays selected.
        start(false);
        tapCategory(1);
        assertEquals(List.of("Nature", "frame", "frame", "frame"), rows(grid()));
        assertTrue(drawerList().getChildAt(0).isSelected());

        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Runs the work the click posted before checking its effects.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(SharedPreferenceHelper.getSharedPreferenceBoolean(activity, "pref_rated", false));
        // Declining records nothing and opens no store.
        assertNull(shadowOf(activity).getNextStartedActivity());

        // finishAfter false, so rating must leave the activity running, as isFinishing checks
        // below.
        activity.showRateDialog(false);
        dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(SharedPreferenceHelper.getSharedPreferenceBoolean(activity, "pref_rated", false));
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=com.melmetro", store.getDataString());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void ratedTapShowsChosenCollectionAndClosesDrawer() throws Exception {
        start(false);
        rated();
        DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);
        // Opened without animation, so the drawer is fully open at once.
        drawer.openDrawer(GravityCompat.START, false);
        assertTrue(tapCategory(1).isSelected());
        assertFalse(drawerList().getChildAt(0).isSelected());
        assertEquals(List.of("City", "frame", "frame"), rows(grid()));
        // The first category tap of a run shows one interstitial.
        assertEquals(1, InterstitialAd.shownCount);

        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        looper.idleFor(Duration.ofMillis(250));
        // 250 ms after the tap the drawer is still open, so it does not close at once.
        assertTrue(drawer.isDrawerOpen(GravityCompat.START));
        // Frames of the closing slide, which nothing draws here.
        for (int i = 0; i < 100; i++) {
            looper.idleFor(Duration.ofMillis(20));
            // computeScroll steps the drawer's slide. 100 steps of 20 ms give it 2 s to finish.
            drawer.computeScroll();
        }
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));

        tapCategory(0);
        assertEquals(List.of("Nature", "frame", "frame", "frame"), rows(grid()));
        // Still 1: after the first tap of the run, later taps show no interstitial.
        assertEquals(1, InterstitialAd.shownCount);
    }

    @Test
    public void gridToggleCyclesSpansAndIcons() throws Exception {
        start(false);
        StaggeredGridLayoutManager layout = (StaggeredGridLayoutManager) grid().getLayoutManager();
        MenuItem item = ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu().findItem(R.id.grid_toggle);
        // From three columns, toggles go 1, 2, 3, and each icon matches the new count.
        int[] spans = {1, 2, 3};
        int[] icons = {R.drawable.grid1, R.drawable.grid2, R.drawable.grid3};
        for (int i = 0; i < 3; i++) {
            toggleGrid();
            assertEquals(spans[i], layout.getSpanCount());
            assertEquals(icons[i], shadowOf(item.getIcon()).getCreatedFromResId());
        }
        // One interstitial across all three toggles.
        assertEquals(1, InterstitialAd.shownCount);
    }

    @Test
    public void premiumShowsNoBannerAndNoInterstitial() throws Exception {
        // Set on the application before start, so it is in place while the screen is created.
        SharedPreferenceHelper.setSharedPreferenceBoolean(RuntimeEnvironment.getApplication(), "pref_premium", true);
        start(false);
        rated();
        assertEquals(View.GONE, activity.findViewById(R.id.adView).getVisibility());
        toggleGrid();
        tapCategory(1);
        assertEquals(List.of("City", "frame", "frame"), rows(grid()));
        // Neither the toggle nor the tap shows an interstitial, though each is the first of its
        // run.
        assertEquals(0, InterstitialAd.shownCount);
    }

    @Test
    public void removeAdViewHidesBanner() throws Exception {
        // start returns the fragment, so removeAdView acts on the same screen whose banner is then
        // checked.
        start(false).removeAdView();
        assertEquals(View.GONE, activity.findViewById(R.id.adView).getVisibility());
    }

    @Test
    public void internetIsAvailableOnlyWhenGoogleCanBeLookedUp() throws Throwable {
        FrameCollectionFragment fragment = start(false);
        // Offline as far as ConnectivityManager knows, yet available. The answer follows the
        // google.com lookup, not the active network.
        assertTrue(fragment.isInternetAvailable());
        // Removing google.com from the hosts file makes that lookup fail.
        withHosts(names -> names.replace(" google.com", ""), () -> assertFalse(fragment.isInternetAvailable()));
    }
}
