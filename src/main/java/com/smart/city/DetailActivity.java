/*
 * Shows one article passed as an ArticleModel in the "article_detail" extra: its post_url loads in
 * a JavaScript-enabled WebView under a toolbar titled with post_title, and a progress bar follows
 * page loads. A comment box posts the text, the article ID and act=doComment to AppConfig.HOST,
 * with the HttpAsyncLayout as the request's listener and the callbacks set on it reacting to the
 * reply. A reply of "1" reloads the page. The menu adds a share action that sends post_url as
 * plain text.
 */
package com.smart.city;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.smart.city.model.ArticleModel;
import com.smart.city.util.AppLog;
import com.smart.city.widget.HttpAsyncLayout;
import com.smart.city.widget.OnHttpAsyncListener;

import java.util.HashMap;
import java.util.Map;

public class DetailActivity extends BaseActivity {

    private Toolbar mToolbar;
    private WebView mWebView;
    private ProgressBar mProgressBar;
    private ArticleModel mArticleModel;
    private HttpAsyncLayout mHttpAsyncLayout;
    private EditText mCommentView;
    private View mSubmitView;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mArticleModel = (ArticleModel) getIntent().getSerializableExtra("article_detail");
        // A missing model or empty post_url toasts and finishes before setContentView, so initUI
        // and addOnListener never run and every view field stays null.
        if (mArticleModel == null) {
            Toast.makeText(getApplicationContext(), "参数错误!", Toast.LENGTH_SHORT).show();
            finish();
        } else {
            if (TextUtils.isEmpty(mArticleModel.post_url)) {
                Toast.makeText(getApplicationContext(), "参数错误!", Toast.LENGTH_SHORT).show();
                finish();
            } else {
                setContentView(R.layout.activity_detail);
                mToolbar = (Toolbar) findViewById(R.id.toobar);
                setSupportActionBar(mToolbar);
                ActionBar actionBar = getSupportActionBar();
                actionBar.setDisplayHomeAsUpEnabled(true);
                actionBar.setTitle(mArticleModel.post_title);
                initUI();
                addOnListener();
            }
        }
    }

    private void initUI() {
        mHttpAsyncLayout = (HttpAsyncLayout) findViewById(R.id.http_async_layout);
        // Error display on the layout is turned off; network failures are reported by the toast in
        // onErrorListener instead.
        mHttpAsyncLayout.setShowError(false);

        mProgressBar = (ProgressBar) findViewById(R.id.progressBar1);
        // Shown before loading starts; onPageFinished and onReceivedError hide it again.
        mProgressBar.setVisibility(View.VISIBLE);
        mWebView = (WebView) findViewById(R.id.content);
        // Wide viewport with overview mode lays the page out at its full width and zooms out to
        // fit the screen.
        mWebView.getSettings().setUseWideViewPort(true);
        mWebView.getSettings().setLoadWithOverviewMode(true);
        AppLog.e(mArticleModel.post_url);
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.loadUrl(mArticleModel.post_url);


        mCommentView = (EditText) findViewById(R.id.commit_edit_view);
        mSubmitView = findViewById(R.id.submit_view);
    }

    private void addOnListener() {

        // With a WebViewClient set, links tapped in the page load inside this WebView; the three
        // callbacks only toggle the progress bar.
        mWebView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                mProgressBar.setVisibility(View.VISIBLE);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                mProgressBar.setVisibility(View.GONE);
                super.onPageFinished(view, url);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                mProgressBar.setVisibility(View.GONE);
            }

        });

        mHttpAsyncLayout.setOnHttpAsyncListener(new OnHttpAsyncListener() {
            @Override
            public void onErrorListener(VolleyError err) {
                AppLog.e(err.toString());
                Toast.makeText(getApplicationContext(), "网络异常,请稍后再试!", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccessListener(String url, String result) {
                AppLog.e(result);
                String text = null;
                // Only the exact body "1" counts as success; any other body, including an empty
                // one, gives the failure toast. The comment box is cleared in both cases.
                if ("1".equals(result)) {
                    text = "评价成功!";
                    mWebView.reload();
                } else {
                    text = "评价失败!";
                }

                mCommentView.setText(null);
                Toast.makeText(getApplicationContext(), text, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onRefreshListener() {

            }
        });

        mSubmitView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                String content = mCommentView.getText().toString();
                // Empty input sends nothing, and the keyboard is hidden only after a request has
                // been queued.
                if(!TextUtils.isEmpty(content)){
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("comment_content", content);
                    // The server matches the comment to the article by mArticleModel.ID, and "act"
                    // selects the operation at the shared HOST endpoint.
                    params.put("news_id", mArticleModel.ID);
                    params.put("act", "doComment");
                    sendPostRequest(AppConfig.HOST, params, mHttpAsyncLayout);

                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(mCommentView.getWindowToken(), 0);
                }
            }
        });
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.detail, menu);
        // Returning true makes the inflated detail menu, with its share item, visible.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // Home finishes; share wraps post_url in an ACTION_SEND text intent shown through a system
        // chooser. Both cases still fall through to the superclass, whose result is returned.
        if (id == android.R.id.home) {
            finish();
        }else if(id == R.id.action_share){
            Intent sendIntent = new Intent();
            sendIntent.setAction(Intent.ACTION_SEND);
            sendIntent.putExtra(Intent.EXTRA_TEXT, mArticleModel.post_url);
            sendIntent.setType("text/plain");
            startActivity(Intent.createChooser(sendIntent, "智慧城市"));
        }

        return super.onOptionsItemSelected(item);
    }
}
