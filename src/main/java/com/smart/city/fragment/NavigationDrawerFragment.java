/*
 * Drawer fragment that lists the category names from AppApplication.typeModels. Picking one closes
 * the drawer and reports the title and position to the hosting activity. The host must implement
 * NavigationDrawerCallbacks and must call setUp before an item can be picked, because closeDrawer
 * uses the DrawerLayout and container view that setUp stores.
 */
package com.smart.city.fragment;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.smart.city.AppApplication;
import com.smart.city.R;
import com.smart.city.model.TypeModel;

import java.util.ArrayList;
import java.util.List;

public class NavigationDrawerFragment extends Fragment {

    /**
     * Position equals the index in typeModels, because the titles are added in list order.
     */
    public interface NavigationDrawerCallbacks {
        void onNavigationDrawerItemSelected(String title, int position);
    }

    private NavigationDrawerCallbacks mCallbacks;
    private DrawerLayout mDrawerLayout;
    private View mFragmentContainerView;
    private List<String> mTitles;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast throws ClassCastException at attach time if the activity does not implement the
        // callbacks.
        mCallbacks = (NavigationDrawerCallbacks) activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Rebuilt on each view creation from the list loaded once in AppApplication.onCreate.
        mTitles = new ArrayList<String>();
        for (TypeModel typeModel : AppApplication.instance.typeModels) {
            mTitles.add(typeModel.name);
        }
        // The fragment's whole view is this ListView, built in code rather than inflated.
        ListView listView = new ListView(getActivity());
        listView.setBackgroundColor(Color.WHITE);
        listView.setAdapter(new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, mTitles));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                closeDrawer();
                mCallbacks.onNavigationDrawerItemSelected(mTitles.get(position), position);
            }
        });
        return listView;
    }

    /**
     * fragmentId must be the id of the view holding this fragment in the activity layout;
     * DrawerLayout uses that view to decide which drawer to open or close.
     */
    public void setUp(int fragmentId, DrawerLayout drawerLayout, Toolbar toolbar) {
        mFragmentContainerView = getActivity().findViewById(fragmentId);
        mDrawerLayout = drawerLayout;
        ActionBarDrawerToggle drawerToggle = new ActionBarDrawerToggle(getActivity(), drawerLayout, toolbar,
                R.string.navigation_drawer_open, R.string.navigation_drawer_close) {
            @Override
            public void onDrawerClosed(View drawerView) {
                super.onDrawerClosed(drawerView);
                // Invalidating the options menu when the drawer closes makes the activity rebuild
                // its menu.
                getActivity().supportInvalidateOptionsMenu();
            }
        };
        mDrawerLayout.setDrawerListener(drawerToggle);
        // syncState sets the toggle icon to match whether the drawer is open right now.
        drawerToggle.syncState();
    }

    public boolean isDrawerOpen() {
        // The null check lets callers ask before setUp has run, and the answer is then false.
        return mDrawerLayout != null && mDrawerLayout.isDrawerOpen(mFragmentContainerView);
    }

    public void closeDrawer() {
        mDrawerLayout.closeDrawer(mFragmentContainerView);
    }
}
