/*
 * Lets the user send free-text feedback: a non-empty entry is posted to AppConfig.HOST as
 * app_comment_content with act=commentApp, using the HttpAsyncLayout as the request listener, and
 * the callbacks set on that layout react to the reply. A reply of exactly "1" thanks the user and
 * closes the screen; any other reply shows a failure toast and leaves the text in place so it can
 * be sent again. Network errors are logged and toasted.
 */
package com.smart.city;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.smart.city.util.AppLog;
import com.smart.city.widget.HttpAsyncLayout;
import com.smart.city.widget.OnHttpAsyncListener;

import java.util.HashMap;

public class FeedbackActivity extends BaseActivity {

    private Toolbar mToolbar;
    private EditText mFeedbackView;
    private View mSubmitView;

    private HttpAsyncLayout mAsyncLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);

        mToolbar = (Toolbar) findViewById(R.id.toobar);
        setSupportActionBar(mToolbar);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle("帮助与反馈");

        mAsyncLayout = (HttpAsyncLayout) findViewById(R.id.http_async_layout);
        // The layout's own error display is off; failures surface only through the toast in
        // onErrorListener.
        mAsyncLayout.setShowError(false);
        mFeedbackView = (EditText) findViewById(R.id.feed_back_view);
        mSubmitView = findViewById(R.id.submit_view);

        mAsyncLayout.setOnHttpAsyncListener(new OnHttpAsyncListener() {
            @Override
            public void onErrorListener(VolleyError err) {
                AppLog.e(err.toString());
                Toast.makeText(getApplicationContext(), "网络错误，请您稍后再试!", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccessListener(String url, String result) {
                AppLog.e("into---[onSuccessListener]");
                AppLog.e(result);
                // Success is the literal body "1"; finish() runs only in that branch, so a failed
                // send keeps the screen open.
                if ("1".equals(result)) {
                    Toast.makeText(getApplicationContext(), "感谢您的反馈，我们会尽快处理!", Toast.LENGTH_SHORT).show();
                    finish();
                } else {
                    Toast.makeText(getApplicationContext(), "反馈失败，请您稍后再试!", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onRefreshListener() {

            }
        });

        mSubmitView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                String content = mFeedbackView.getText().toString();
                // Empty input is ignored silently, with no request and no message.
                if(!TextUtils.isEmpty(content)){
                    HashMap<String, String> params = new HashMap<String, String>();
                    params.put("app_comment_content", content);
                    params.put("act", "commentApp");
                    // The qualified call reaches BaseActivity.sendPostRequest from inside the
                    // anonymous listener, which calls onHttpStart and queues the POST.
                    FeedbackActivity.this.sendPostRequest(AppConfig.HOST, params, mAsyncLayout);
                }
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean rlt = false;
        int itemId = item.getItemId();
        // Up arrow closes the screen and is consumed; other items go to the superclass.
        if(itemId == android.R.id.home){
            finish();
            rlt = true;
        }else {
            rlt = super.onOptionsItemSelected(item);
        }
        return rlt;
    }
}
