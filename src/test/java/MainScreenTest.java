/*
 * Robolectric tests of the main screen against StubServer. They cover the launch intent, the
 * category tabs, pages and drawer, article loading and opening, the weather menu item, exit by
 * pressing back twice, the error and retry view, and cached lists. Each test launches a fresh
 * MainActivity. Network answers are awaited with waitFor, which idles the main looper until a
 * condition holds.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.smart.city.DetailActivity;
import com.smart.city.MainActivity;
import com.smart.city.R;
import com.smart.city.model.ArticleModel;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

public class MainScreenTest extends AppRunner {

    /**
     * Checks that the package's launch intent names MainActivity, then runs the activity through
     * create, start, resume and visible with that intent.
     */
    private MainActivity launch() {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("com.smart.city");
        assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());
        return Robolectric.buildActivity(MainActivity.class, launch).setup().get();
    }

    /**
     * Relies on the tag that FragmentPagerAdapter gives page fragments, android:switcher:<pager
     * id>:<position>, to find the page's article list.
     */
    private ListView articles(MainActivity activity, int page) {
        return (ListView) activity.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.pager + ":" + page).getView().findViewById(R.id.article_listview);
    }

    /** Runs the drawer's slide to its end, as drawing frames would. */
    private void settle(DrawerLayout drawer) {
        // idleFor moves the looper clock ahead so that the drawer's scheduled slide steps run.
        // computeScroll then moves the drawer as a drawn frame would, and the last idle runs
        // whatever that posted.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        drawer.computeScroll();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void startShowsCategoriesAsTabsPagesAndDrawerWithEachCategorysArticles() throws Exception {
        MainActivity activity = launch();
        assertEquals("智慧城市头条", activity.getSupportActionBar().getTitle());
        assertEquals(3, ((ViewPager) activity.findViewById(R.id.pager)).getAdapter().getCount());
        assertEquals(3, ((ViewGroup) ((ViewGroup) activity.findViewById(R.id.indicator)).getChildAt(0)).getChildCount());
        ListView drawerList = (ListView) activity.findViewById(R.id.navigation_drawer);
        assertEquals("本地", drawerList.getAdapter().getItem(1));

        ListView first = articles(activity, 0), second = articles(activity, 1);
        // Both lists are awaited together because the pager creates the neighbouring page along
        // with the first.
        waitFor(() -> first.getAdapter().getCount() == 2 && second.getAdapter().getCount() == 1);
        ViewGroup item = (ViewGroup) first.getAdapter().getView(0, null, first);
        assertEquals("地铁新线今日开通", ((TextView) item.getChildAt(0)).getText().toString());
        // The date cell must show the shortened form produced by Util.parseSimpleDate.
        assertEquals("05-20 08:30", ((TextView) item.getChildAt(1)).getText().toString());
        assertEquals("老街改造完成", ((ArticleModel) second.getAdapter().getItem(0)).post_title);

        // Position 1 is the second article, whose ID in the served data is 2, and it must arrive
        // in DetailActivity's extra.
        first.performItemClick(null, 1, 1);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(DetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("2", ((ArticleModel) next.getSerializableExtra("article_detail")).ID);
    }

    @Test
    public void drawerPickMovesPagerAndSetsTitleAndBackClosesDrawer() {
        MainActivity activity = launch();
        DrawerLayout drawer = (DrawerLayout) activity.findViewById(R.id.drawer_layout);
        Toolbar toolbar = (Toolbar) activity.findViewById(R.id.toobar);
        // Toolbar child 1 is clicked as the navigation button, and the drawer must then be open.
        toolbar.getChildAt(1).performClick();
        settle(drawer);
        assertTrue(drawer.isDrawerOpen(GravityCompat.START));
        // Back while the drawer is open must close the drawer and leave the activity running.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        settle(drawer);
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        assertFalse(activity.isFinishing());

        ListView drawerList = (ListView) activity.findViewById(R.id.navigation_drawer);
        String[] titles = {"智慧城市头条", "本地", "民生"};
        // Picking position 2 and then 0 makes the pager move away and back, and the title must
        // follow the picked category each time.
        for (int position : new int[] {2, 0}) {
            drawer.openDrawer(GravityCompat.START);
            settle(drawer);
            drawerList.performItemClick(null, position, position);
            settle(drawer);
            assertFalse(drawer.isDrawerOpen(GravityCompat.START));
            assertEquals(position, ((ViewPager) activity.findViewById(R.id.pager)).getCurrentItem());
            assertEquals(titles[position], activity.getSupportActionBar().getTitle());
        }
    }

    @Test
    public void weatherTemperaturesShowAsMenuItem() throws Exception {
        Menu menu = ((Toolbar) launch().findViewById(R.id.toobar)).getMenu();
        // The menu reaches three items only after the weather answer arrives; the third item shows
        // the high and low temperatures.
        waitFor(() -> menu.size() == 3);
        assertEquals("18℃/9℃", menu.getItem(2).getTitle().toString());
    }

    @Test
    public void secondBackWithinASecondLeaves() throws Exception {
        MainActivity activity = launch();
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        // The first back press must only show a toast.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertEquals("再按一次就退出了!", ShadowToast.getTextOfLatestToast());
        // After more than a second, the next press counts as a first press again, so only the
        // third press, made right after it, finishes.
        Thread.sleep(1200);
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertFalse(activity.isFinishing());
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void listShowsErrorWhileServiceIsDownAndRetryAsksAgain() throws Exception {
        // The server is stopped before launch, so page 0's first load fails. The list's parent is
        // the HttpAsyncLayout, whose child 1 is the error view.
        StubServer.stop();
        ListView list = articles(launch(), 0);
        View error = ((ViewGroup) list.getParent()).getChildAt(1);
        try {
            waitFor(() -> error.getVisibility() == View.VISIBLE);
        } finally {
            // The restart happens in finally so later tests and stopServer still find a running
            // server if the wait fails.
            StubServer.start();
        }
        // The retry tap reloads, and success must fill the list while the error view stays hidden.
        error.performClick();
        waitFor(() -> list.getAdapter().getCount() == 2 && error.getVisibility() == View.GONE);
    }

    @Test
    public void reopenedMainScreenListsCachedArticlesWithoutNetwork() throws Exception {
        // The first launch fills JsonCache. The second launch runs with no server and no waitFor,
        // so its two articles must come from the cache as soon as setup returns.
        ListView first = articles(launch(), 0);
        waitFor(() -> first.getAdapter().getCount() == 2);
        StubServer.stop();
        try {
            assertEquals(2, articles(launch(), 0).getAdapter().getCount());
        } finally {
            StubServer.start();
        }
    }
}
