/*
 * Hosts the home screen: a toolbar, a navigation drawer fragment and a ViewPager of
 * ArticleFragments with a tab indicator, one page per entry in AppApplication.instance.typeModels.
 * Picking a drawer item moves the pager to the same position and stores the title that
 * restoreActionBar shows. At start it requests weather JSON; once parsed, the temperature range is
 * stored and the menu is invalidated so onPrepareOptionsMenu rebuilds it with an extra item. Back
 * closes an open drawer first and otherwise needs two presses within about a second to exit.
 */
package com.smart.city;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.smart.city.fragment.ArticleFragment;
import com.smart.city.fragment.NavigationDrawerFragment;
import com.smart.city.http.OnHttpListener;
import com.smart.city.util.AppLog;
import com.viewpagerindicator.TabPageIndicator;

import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends BaseActivity
        implements NavigationDrawerFragment.NavigationDrawerCallbacks {

    private NavigationDrawerFragment mNavigationDrawerFragment;
    private ViewPager mViewPager;
    private TabPageIndicator mIndicator;
    private CharSequence mTitle;

    private String mWeather;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toobar);
        setSupportActionBar(toolbar);

        mNavigationDrawerFragment = (NavigationDrawerFragment)
                getSupportFragmentManager().findFragmentById(R.id.navigation_drawer);
        // Default title, also forced again for drawer position 0 in
        // onNavigationDrawerItemSelected.
        mTitle = "智慧城市头条";

        // Set up the drawer.
        mNavigationDrawerFragment.setUp(
                R.id.navigation_drawer,
                (DrawerLayout) findViewById(R.id.drawer_layout),
                toolbar);

        // Page count, titles and fragments all come from typeModels, so an empty list gives a
        // pager with no pages; drawer positions are used directly as page indexes.
        FragmentPagerAdapter adapter = new ArticleFragmentAdapter(getSupportFragmentManager());

        mViewPager = (ViewPager) findViewById(R.id.pager);
        mViewPager.setAdapter(adapter);

        mIndicator = (TabPageIndicator) findViewById(R.id.indicator);
        mIndicator.setViewPager(mViewPager);

        getWeather();
    }

    private void getWeather() {

        // The two temperatures from the weatherinfo object are joined with a slash, e.g. temp1
        // "5℃" and temp2 "12℃" give "5℃/12℃". Errors are ignored, and a parse failure prints a
        // stack trace and leaves mWeather unset, so no weather item appears.
        sendGetRequest("http://www.weather.com.cn/data/cityinfo/101210101.html", new OnHttpListener() {
            @Override
            public void onErrorResponse(VolleyError err) {

            }

            @Override
            public void onResponse(String result) {
                AppLog.e(result);
                JSONObject weatherJson = null;
                try {
                    weatherJson = new JSONObject(result).getJSONObject("weatherinfo");
                    mWeather = weatherJson.getString("temp1") + "/" + weatherJson.getString("temp2");
                    AppLog.e(mWeather);
                    // Invalidating the menu makes onPrepareOptionsMenu run again and add the new
                    // weather text.
                    supportInvalidateOptionsMenu();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onResponse(String url, String json) {

            }

            @Override
            public void onHttpStart() {

            }
        });
    }

    @Override
    public void onNavigationDrawerItemSelected(String title, int position) {
        // mViewPager is assigned after the drawer's setUp in onCreate, so a selection reported
        // before then only records the title.
        if(position == 0){
            title = "智慧城市头条";
        }
        mTitle = title;
        if (mViewPager != null) {
            mViewPager.setCurrentItem(position);
        }
    }

    public void restoreActionBar() {
        ActionBar actionBar = getSupportActionBar();
        actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
        actionBar.setDisplayShowTitleEnabled(true);
        actionBar.setTitle(mTitle);
    }


    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Clearing before inflating keeps repeated prepares from stacking copies; the weather item
        // has no id, so tapping it falls through to the superclass.
        menu.clear();
        getMenuInflater().inflate(R.menu.main, menu);
        if(!TextUtils.isEmpty(mWeather)){
            menu.add(mWeather);
        }
        return true;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        boolean rlt = false;
        // Menu items are inflated in onPrepareOptionsMenu, not here; this only restores the title
        // while the drawer is closed and returns true.
        if (!mNavigationDrawerFragment.isDrawerOpen()) {
            // Restore the screen title only while the drawer is closed.
            restoreActionBar();
            rlt = true;
        }else {
            rlt = super.onCreateOptionsMenu(menu);
        }
        return rlt;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Settings and search each start their activity and report the item as handled.
        boolean rlt = true;
        int id = item.getItemId();

        if (id == R.id.action_settings) {
            startActivity(new Intent(getApplicationContext(), SettingActivity.class));
        }else if(id == R.id.action_search){
            startActivity(new Intent(getApplicationContext(), SearchActivity.class));
        }else{
            rlt = super.onOptionsItemSelected(item);
        }

        return rlt;
    }

    /**
     * Back presses counted in the current one-second window; reset to 0 by the timer threads
     * started in onKeyDown.
     */
    private int backCounter = 0;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean rlt = true;
        AppLog.e("into--[onKeyDown]");
        // Keys other than back get default handling.
        if (keyCode != KeyEvent.KEYCODE_BACK) {
            return super.onKeyDown(keyCode, event);
        }
        if (keyCode == KeyEvent.KEYCODE_BACK && mNavigationDrawerFragment.isDrawerOpen()) {
            mNavigationDrawerFragment.closeDrawer();
        }else{
            // A second back press within one second exits.
            new Thread(new Runnable() {
                public void run() {
                    try {
                        Thread.sleep(1000);
                        backCounter = 0;
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }).start();

            // Each press starts its own one-second timer. First press: counter 0, so it becomes 1
            // and a toast appears; a second press before any timer resets it sees 1 and finishes
            // the activity.
            if(backCounter >= 1){
                finish();
                rlt = super.onKeyDown(keyCode, event);
            }else{
                backCounter++;
                Toast.makeText(getApplicationContext(), "再按一次就退出了!", Toast.LENGTH_SHORT).show();
            }

        }

        return rlt;

    }

    /**
     * Builds pager pages from typeModels: each position gets a new ArticleFragment for that type's
     * id and uses the type's name as its tab title.
     */
    class ArticleFragmentAdapter extends FragmentPagerAdapter{

        public ArticleFragmentAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return ArticleFragment.newInstance(AppApplication.instance.typeModels.get(position).id);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return AppApplication.instance.typeModels.get(position).name;
        }

        @Override
        public int getCount() {
            return AppApplication.instance.typeModels.size();
        }
    }
}
