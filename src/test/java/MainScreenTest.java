import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.smart.city.AppApplication;
import com.smart.city.DetailActivity;
import com.smart.city.MainActivity;
import com.smart.city.R;
import com.smart.city.http.OnHttpListener;
import com.smart.city.model.ArticleModel;
import com.android.volley.VolleyError;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.robolectric.Shadows.shadowOf;

public class MainScreenTest extends AppRunner {

    static final String WEATHER_URL = "http://www.weather.com.cn/data/cityinfo/101210101.html";

    private MainActivity launch() {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("com.smart.city");
        assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());
        return Robolectric.buildActivity(MainActivity.class, launch).setup().get();
    }

    private ListView articles(MainActivity activity, int page) {
        return (ListView) activity.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.pager + ":" + page).getView().findViewById(R.id.article_listview);
    }

    private ListView drawerList(MainActivity activity) {
        return (ListView) activity.getSupportFragmentManager().findFragmentById(R.id.navigation_drawer).getView();
    }

    @Test
    public void startShowsCategoriesAsTabsPagesAndDrawerWithEachCategorysArticles() throws Exception {
        MainActivity activity = launch();
        assertEquals("智慧城市头条", activity.getSupportActionBar().getTitle());
        ViewPager pager = (ViewPager) activity.findViewById(R.id.pager);
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(3, ((ViewGroup) ((ViewGroup) activity.findViewById(R.id.indicator)).getChildAt(0)).getChildCount());
        assertEquals("本地", drawerList(activity).getAdapter().getItem(1));

        ListView first = articles(activity, 0), second = articles(activity, 1);
        waitFor(() -> first.getAdapter().getCount() == 2 && second.getAdapter().getCount() == 1);
        ViewGroup item = (ViewGroup) first.getAdapter().getView(0, null, first);
        assertEquals("地铁新线今日开通", ((TextView) item.getChildAt(0)).getText().toString());
        assertEquals("05-20 08:30", ((TextView) item.getChildAt(1)).getText().toString());
        assertEquals("老街改造完成", ((ArticleModel) second.getAdapter().getItem(0)).post_title);

        first.performItemClick(null, 1, 1);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(DetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("2", ((ArticleModel) next.getSerializableExtra("article_detail")).ID);
    }
}
