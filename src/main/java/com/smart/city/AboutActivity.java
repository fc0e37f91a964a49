/*
 * Shows a static about screen from the activity_about layout, with its toolbar installed as the
 * action bar and an up arrow that closes the screen.
 */
package com.smart.city;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

public class AboutActivity extends ActionBarActivity {

    private Toolbar mToolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);

        mToolbar = (Toolbar) findViewById(R.id.toobar);
        setSupportActionBar(mToolbar);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle("关于");

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean rlt = false;
        int itemId = item.getItemId();
        // The up arrow arrives as android.R.id.home once setDisplayHomeAsUpEnabled is on; it is
        // consumed here by returning true, and every other item falls through to the superclass.
        if(itemId == android.R.id.home){
            finish();
            rlt = true;
        }else {
            rlt = super.onOptionsItemSelected(item);
        }
        return rlt;
    }
}
