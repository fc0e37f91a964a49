/*
 * Robolectric tests of the secondary screens against StubServer: search, article detail (title,
 * web page, argument checks, comments and share), settings, feedback and about. The helpers build
 * a DetailActivity from an ArticleModel extra, type text and tap submit, and read the next started
 * activity. Answers are awaited with waitFor. Stopping StubServer inside a test makes requests
 * fail until its finally block restarts the server.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.smart.city.AboutActivity;
import com.smart.city.DetailActivity;
import com.smart.city.FeedbackActivity;
import com.smart.city.R;
import com.smart.city.SearchActivity;
import com.smart.city.SettingActivity;
import com.smart.city.model.ArticleModel;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class ScreensTest extends AppRunner {

    /**
     * Puts the article into the intent under article_detail, the same key ArticleFragment uses.
     */
    private DetailActivity detail(String id, String url) {
        ArticleModel article = new ArticleModel();
        article.ID = id;
        article.post_title = "地铁新线今日开通";
        article.post_url = url;
        Intent intent = new Intent().putExtra("article_detail", article);
        return Robolectric.buildActivity(DetailActivity.class, intent).setup().get();
    }

    /** Types text, taps submit and tells whether a request started (the async layout shows loading). */
    private boolean submit(Activity activity, int textId, String text) {
        ((TextView) activity.findViewById(textId)).setText(text);
        // SearchActivity's button is search_view, and the other screens use submit_view.
        activity.findViewById(activity instanceof SearchActivity ? R.id.search_view : R.id.submit_view).performClick();
        ViewGroup layout = (ViewGroup) activity.findViewById(R.id.http_async_layout);
        // The last child is the loading bar that HttpAsyncLayout adds, so its visibility shows
        // whether onHttpStart ran.
        return layout.getChildAt(layout.getChildCount() - 1).getVisibility() == View.VISIBLE;
    }

    private static String started(Activity activity) {
        // Reading consumes the recorded start, so the next call sees the following one.
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void searchListsMatchingArticlesWithDatesAndOpensDetail() throws Exception {
        SearchActivity activity = Robolectric.setupActivity(SearchActivity.class);
        ListView list = (ListView) activity.findViewById(R.id.search_listview);
        // An empty key must send no request, while a real key must send one.
        assertFalse(submit(activity, R.id.key_view, ""));
        assertTrue(submit(activity, R.id.key_view, "地铁"));
        // Two titles in the served data contain the key, and the second one opens with ID 5.
        waitFor(() -> list.getAdapter().getCount() == 2);
        ViewGroup item = (ViewGroup) list.getAdapter().getView(1, null, list);
        assertEquals("地铁票价听证会", ((TextView) item.getChildAt(0)).getText().toString());
        assertEquals("05-16 10:20", ((TextView) item.getChildAt(1)).getText().toString());
        list.performItemClick(null, 1, 1);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(DetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("5", ((ArticleModel) next.getSerializableExtra("article_detail")).ID);
    }

    @Test
    public void detailShowsTitleAndLoadsPostUrl() {
        DetailActivity activity = detail("1", "http://api.example/news/1.html");
        assertEquals("地铁新线今日开通", activity.getSupportActionBar().getTitle());
        assertEquals("http://api.example/news/1.html", shadowOf((WebView) activity.findViewById(R.id.content)).getLastLoadedUrl());
    }

    @Test
    public void detailWithoutArticleOrPostUrlToastsAndFinishes() {
        // Covers two cases, an intent with no extra and an article with an empty post_url. Each
        // must toast the argument error and finish during create.
        for (Intent intent : new Intent[] {new Intent(), detail("5", "").getIntent()}) {
            // The reset clears any toast left by the earlier detail() call, so only this pass's
            // toast is checked.
            ShadowToast.reset();
            assertTrue(Robolectric.buildActivity(DetailActivity.class, intent).create().get().isFinishing());
            assertEquals("参数错误!", ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void commentIsPostedAndItsOutcomeToasted() throws Exception {
        DetailActivity activity = detail("1", "http://api.example/news/1.html");
        // An empty comment sends nothing, and a blank one is sent but StubServer answers 0, which
        // must toast failure.
        assertFalse(submit(activity, R.id.commit_edit_view, ""));
        assertTrue(submit(activity, R.id.commit_edit_view, "好消息"));
        waitFor(() -> "评价成功!".equals(ShadowToast.getTextOfLatestToast()));
        // StubServer keeps a comment only for an article ID found in its data, and ID 1 is one of
        // them.
        assertTrue(StubServer.comments.contains("好消息"));
        submit(activity, R.id.commit_edit_view, " ");
        waitFor(() -> "评价失败!".equals(ShadowToast.getTextOfLatestToast()));
        StubServer.stop();
        try {
            submit(activity, R.id.commit_edit_view, "好消息");
            // With the server down, the network error toast must appear instead of the failure
            // toast.
            waitFor(() -> "网络异常,请稍后再试!".equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            StubServer.start();
        }
    }

    @Test
    public void shareSendsPostUrlThroughChooser() {
        DetailActivity activity = detail("1", "http://api.example/news/1.html");
        shadowOf(activity).clickMenuItem(R.id.action_share);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser carries the actual send intent in EXTRA_INTENT, and its text must be the
        // post URL.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("http://api.example/news/1.html", send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void settingsOpenFeedbackAndAboutAndUpFinishes() {
        SettingActivity activity = Robolectric.setupActivity(SettingActivity.class);
        // Each row must start its own screen, and up must finish settings.
        activity.findViewById(R.id.feedback_view).performClick();
        assertEquals(FeedbackActivity.class.getName(), started(activity));
        activity.findViewById(R.id.about_view).performClick();
        assertEquals(AboutActivity.class.getName(), started(activity));
        shadowOf(activity).clickMenuItem(android.R.id.home);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void feedbackThanksAndFinishesOrSaysItFailed() throws Exception {
        FeedbackActivity activity = Robolectric.setupActivity(FeedbackActivity.class);
        // Empty feedback sends nothing. Blank feedback reaches the server and is refused with 0,
        // which must toast failure.
        assertFalse(submit(activity, R.id.feed_back_view, ""));
        submit(activity, R.id.feed_back_view, " ");
        waitFor(() -> "反馈失败，请您稍后再试!".equals(ShadowToast.getTextOfLatestToast()));
        StubServer.stop();
        try {
            submit(activity, R.id.feed_back_view, "很好用");
            waitFor(() -> "网络错误，请您稍后再试!".equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            StubServer.start();
        }
        // Neither failure toast may close the screen.
        assertFalse(activity.isFinishing());
        submit(activity, R.id.feed_back_view, "很好用");
        // waitFor keeps idling until the success answer makes the screen finish; the thanks toast
        // is checked afterwards.
        waitFor(activity::isFinishing);
        assertEquals("感谢您的反馈，我们会尽快处理!", ShadowToast.getTextOfLatestToast());
        assertTrue(StubServer.feedback.contains("很好用"));
    }

    @Test
    public void aboutShowsItsTitleAndUpFinishes() {
        AboutActivity activity = Robolectric.setupActivity(AboutActivity.class);
        // The about screen must show its title, and up must finish it.
        assertEquals("关于", activity.getSupportActionBar().getTitle());
        shadowOf(activity).clickMenuItem(android.R.id.home);
        assertTrue(activity.isFinishing());
    }
}
