/*
 * Settings screen with a toolbar acting as the action bar, showing an up arrow, and two rows that
 * open the feedback or about screen. Up finishes the activity, and other menu items fall through
 * to the default handling.
 */
package com.smart.city;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;

public class SettingActivity extends ActionBarActivity implements View.OnClickListener {

    private Toolbar mToolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);

        mToolbar = (Toolbar) findViewById(R.id.toobar);
        setSupportActionBar(mToolbar);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle("设置");

        findViewById(R.id.feedback_view).setOnClickListener(this);
        findViewById(R.id.about_view).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Any view other than feedback_view opens AboutActivity, so another row registered with
        // this listener would need its own branch.
        Class<?> cls = v.getId() == R.id.feedback_view ? FeedbackActivity.class : AboutActivity.class;
        startActivity(new Intent(getApplicationContext(), cls));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean rlt = false;
        int itemId = item.getItemId();
        // The up arrow arrives as android.R.id.home; returning true marks the item as handled, so
        // the superclass does not act on it too.
        if(itemId == android.R.id.home){
            finish();
            rlt = true;
        }else {
            rlt = super.onOptionsItemSelected(item);
        }
        return rlt;
    }
}
