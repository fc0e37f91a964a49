/*
 * FrameLayout that serves as a request's OnHttpListener and turns the request's progress into
 * overlays above its inflated content. It forwards success, failure and retry taps to an
 * OnHttpAsyncListener, which must be set before any of them happens. The overlays are added after
 * inflation, so the child order is content, error view, then loading bar, with the bar drawn
 * topmost.
 */
package com.smart.city.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.smart.city.http.OnHttpListener;

/** Wraps its content: a loading view while a request runs, an error view (tap to retry) when it fails. */
public class HttpAsyncLayout extends FrameLayout implements OnHttpListener {

    private ProgressBar mLoadingView;
    private TextView mErrorView;
    /**
     * When false, a failure leaves the error view hidden, so nothing offers a retry tap.
     */
    private boolean mShowError = true;
    private OnHttpAsyncListener mOnHttpAsyncListener;

    public HttpAsyncLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Horizontal style with indeterminate set gives a moving strip across the top instead of a
        // spinner. It stays hidden until onHttpStart.
        mLoadingView = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        mLoadingView.setIndeterminate(true);
        mLoadingView.setVisibility(GONE);
        mErrorView = new TextView(context);
        mErrorView.setText("网络异常,点击重试");
        mErrorView.setGravity(Gravity.CENTER);
        mErrorView.setBackgroundColor(Color.WHITE);
        mErrorView.setVisibility(GONE);
        mErrorView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The error view hides itself before asking the listener to reload.
                mErrorView.setVisibility(GONE);
                mOnHttpAsyncListener.onRefreshListener();
            }
        });
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Added here rather than in the constructor so that the XML children come first and these
        // draw over them.
        addView(mErrorView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(mLoadingView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setShowError(boolean showError) {
        mShowError = showError;
    }

    public void setOnHttpAsyncListener(OnHttpAsyncListener listener) {
        mOnHttpAsyncListener = listener;
    }

    @Override
    public void onHttpStart() {
        mErrorView.setVisibility(GONE);
        mLoadingView.setVisibility(VISIBLE);
    }

    /**
     * The plain Volley success callback is left empty because AppRequest follows it with the
     * URL-carrying onResponse, which does the work.
     */
    @Override
    public void onResponse(String result) {
    }

    @Override
    public void onResponse(String url, String json) {
        mLoadingView.setVisibility(GONE);
        mOnHttpAsyncListener.onSuccessListener(url, json);
    }

    @Override
    public void onErrorResponse(VolleyError err) {
        mLoadingView.setVisibility(GONE);
        // A failure always hides the bar, but the error view shows only when mShowError is set.
        mErrorView.setVisibility(mShowError ? VISIBLE : GONE);
        mOnHttpAsyncListener.onErrorListener(err);
    }
}
