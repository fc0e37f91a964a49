/*
 * Searches articles by keyword: a non-empty key is posted with act=search to AppConfig.HOST, using
 * the HttpAsyncLayout as the request listener, and the keyboard is hidden. The reply is parsed
 * with fastjson into a NewModel whose news_list replaces the contents of mArticleModels, which
 * SearchAdapter shows as rows of title and formatted date. Tapping a row opens DetailActivity with
 * that ArticleModel under the "article_detail" extra, the key DetailActivity reads.
 */
package com.smart.city;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.android.volley.VolleyError;
import com.smart.city.model.ArticleModel;
import com.smart.city.model.NewModel;
import com.smart.city.util.AppLog;
import com.smart.city.util.Util;
import com.smart.city.widget.HttpAsyncLayout;
import com.smart.city.widget.OnHttpAsyncListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SearchActivity extends BaseActivity {

    private Toolbar mToolbar;
    private AutoCompleteTextView mAutoCompleteTextView;
    private View mSearchView;
    private ListView mListView;
    private SearchAdapter mSearchAdapter;
    private HttpAsyncLayout mHttpAsyncLayout;
    /**
     * The adapter reads this list directly; it is only cleared and refilled, never replaced, so
     * the adapter always sees the current results.
     */
    private List<ArticleModel> mArticleModels;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        mToolbar = (Toolbar) findViewById(R.id.toobar);
        setSupportActionBar(mToolbar);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle("搜索");

        mHttpAsyncLayout = (HttpAsyncLayout) findViewById(R.id.http_async_layout);
        mSearchView = findViewById(R.id.search_view);
        mAutoCompleteTextView = (AutoCompleteTextView) findViewById(R.id.key_view);
        mListView = (ListView) findViewById(R.id.search_listview);

        // The adapter is attached before mArticleModels exists; getCount and getItem guard against
        // the null list.
        mSearchAdapter = new SearchAdapter();
        mListView.setAdapter(mSearchAdapter);

        mArticleModels = new ArrayList<ArticleModel>();

        addOnListener();
    }

    private void addOnListener() {
        mSearchView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                String key = mAutoCompleteTextView.getText().toString();
                // An empty key sends nothing and leaves the keyboard up.
                if(!TextUtils.isEmpty(key)){
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("key", key);
                    params.put("act", "search");
                    SearchActivity.this.sendPostRequest(AppConfig.HOST, params, mHttpAsyncLayout);

                    InputMethodManager imm = (InputMethodManager) getSystemService(
                            INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(mAutoCompleteTextView.getWindowToken(), 0);
                }
            }
        });

        mHttpAsyncLayout.setOnHttpAsyncListener(new OnHttpAsyncListener() {
            @Override
            public void onErrorListener(VolleyError err) {
                // Errors are only logged; the previous results stay on screen.
                AppLog.e(err.toString());
            }

            @Override
            public void onSuccessListener(String url, String result) {
                AppLog.e("into---[onSuccessListener]");
                AppLog.e(result);
                // fastjson maps JSON fields onto NewModel by name; news_list must be non-null,
                // since addAll rejects a null collection.
                NewModel newModel = JSON.parseObject(result, NewModel.class);
                // Clearing first makes each search replace the old results instead of appending,
                // and notifyDataSetChanged then redraws the list.
                mArticleModels.clear();
                mArticleModels.addAll(newModel.news_list);
                mSearchAdapter.notifyDataSetChanged();
            }

            @Override
            public void onRefreshListener() {

            }
        });

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // getItem returns null only while the list is null, so the cast below is reached
                // only with a real ArticleModel.
                Object obj = mSearchAdapter.getItem(position);
                if(obj != null){
                    ArticleModel articleModel = (ArticleModel) obj;
                    Intent intent = new Intent(getApplicationContext(), DetailActivity.class);
                    intent.putExtra("article_detail", articleModel);
                    startActivity(intent);
                }
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean rlt = false;
        int itemId = item.getItemId();
        if(itemId == android.R.id.home){
            finish();
            rlt = true;
        }else {
            rlt = super.onOptionsItemSelected(item);
        }
        return rlt;
    }

    class SearchAdapter extends BaseAdapter{

        @Override
        public int getCount() {
            return mArticleModels != null ? mArticleModels.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return mArticleModels != null ? mArticleModels.get(position) : null;
        }

        @Override
        public long getItemId(int position) {
            // Rows have no stable ids, so the position serves as the id.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // New rows are inflated and keep their ViewHolder as the view tag; recycled rows reuse
            // it and skip the findViewById lookups.
            ViewHolder mHolder = null;
            if(convertView == null){
                convertView = View.inflate(getApplicationContext(), R.layout.search_item_layout, null);
                mHolder = new ViewHolder();
                mHolder.contentView = (TextView) convertView.findViewById(R.id.search_content_view);
                mHolder.timeView = (TextView) convertView.findViewById(R.id.search_time_view);
                convertView.setTag(mHolder);
            }else{
                mHolder = (ViewHolder) convertView.getTag();
            }

            ArticleModel articleModel = mArticleModels.get(position);
            mHolder.contentView.setText(articleModel.post_title);
            // post_date is shown through Util.parseSimpleDate rather than as raw text.
            mHolder.timeView.setText(Util.parseSimpleDate(articleModel.post_date));

            return convertView;
        }
    }

    /**
     * Holds a row's two TextViews so getView can refill recycled rows directly.
     */
    static class ViewHolder{
        TextView contentView;
        TextView timeView;
    }
}
