/*
 * Shows one category's article list and reloads it from the server through the hosting
 * BaseActivity. newInstance stores the category id in the arguments. onCreateView builds the
 * adapter, sends item taps to DetailActivity and registers callbacks on the HttpAsyncLayout that
 * the request reports to. On success the list is replaced with the parsed news_list, errors are
 * only logged, and a tap on the layout's error view loads again.
 */
package com.smart.city.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.android.volley.VolleyError;
import com.smart.city.AppConfig;
import com.smart.city.BaseActivity;
import com.smart.city.DetailActivity;
import com.smart.city.R;
import com.smart.city.model.ArticleModel;
import com.smart.city.model.NewModel;
import com.smart.city.util.AppLog;
import com.smart.city.util.Util;
import com.smart.city.widget.HttpAsyncLayout;
import com.smart.city.widget.OnHttpAsyncListener;

public class ArticleFragment extends Fragment {

    private HttpAsyncLayout mHttpAsyncLayout;
    private ArrayAdapter<ArticleModel> mArticleAdapter;

    /**
     * Arguments outlive fragment recreation, unlike constructor fields. The id later becomes the
     * type_id query parameter.
     */
    public static ArticleFragment newInstance(String id) {
        ArticleFragment fragment = new ArticleFragment();
        Bundle args = new Bundle();
        args.putString("id", id);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_article, container, false);
        mHttpAsyncLayout = (HttpAsyncLayout) view.findViewById(R.id.http_async_layout);
        ListView listView = (ListView) view.findViewById(R.id.article_listview);
        // The superclass getView fills search_content_view with the item's toString(). The
        // override then overwrites it with the title and fills the date view, so ArticleModel
        // needs no toString.
        mArticleAdapter = new ArrayAdapter<ArticleModel>(getActivity(), R.layout.search_item_layout, R.id.search_content_view) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View view = super.getView(position, convertView, parent);
                ((TextView) view.findViewById(R.id.search_content_view)).setText(getItem(position).post_title);
                ((TextView) view.findViewById(R.id.search_time_view)).setText(Util.parseSimpleDate(getItem(position).post_date));
                return view;
            }
        };
        listView.setAdapter(mArticleAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                Intent intent = new Intent(getActivity(), DetailActivity.class);
                // ArticleModel is Serializable, which lets it travel as an Intent extra under the
                // key article_detail.
                intent.putExtra("article_detail", mArticleAdapter.getItem(position));
                startActivity(intent);
            }
        });
        mHttpAsyncLayout.setOnHttpAsyncListener(new OnHttpAsyncListener() {
            @Override
            public void onErrorListener(VolleyError err) {
                // Only logging happens here; HttpAsyncLayout itself decides whether its error view
                // shows.
                AppLog.e(err.toString());
            }

            @Override
            public void onSuccessListener(String url, String result) {
                // Clearing before addAll makes a reload replace the list instead of appending to
                // it.
                mArticleAdapter.clear();
                mArticleAdapter.addAll(JSON.parseObject(result, NewModel.class).news_list);
            }

            @Override
            public void onRefreshListener() {
                loadArticles();
            }
        });
        // The first load starts as soon as the view exists, and a retry tap reuses the same
        // method.
        loadArticles();
        return view;
    }

    private void loadArticles() {
        // For example, id 3 gives HOST?act=news_list&type_id=3. getArguments() has the id only
        // when the fragment was made through newInstance.
        String url = AppConfig.HOST + "?act=news_list&type_id=" + getArguments().getString("id");
        ((BaseActivity) getActivity()).sendGetRequest(url, mHttpAsyncLayout);
    }
}
