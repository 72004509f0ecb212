/*
 * Exercises the topic detail screen against the test server: its header, its hot and new pages,
 * video, periodicals, pull to refresh, sharing, image preview and saving, joining through the
 * recorder, and the comment keyboard. open starts the screen for a topic id and keeps its refresh
 * layout and pager; list, item, waitForItems, title and header all read through those fields, so
 * open comes first in each test. settle advances the main looper's clock so posted work runs, and
 * drag feeds raw touch events for pulls and for taps on the preview and the mask. data loads the
 * stub data with one field changed, for tests to pass to setData.
 */
package com.pelnetro.miaohi.topic;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Build;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.*;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.pelnetro.miaohi.R;
import com.pelnetro.miaohi.TestApi;
import com.pelnetro.miaohi.activity.*;
import com.pelnetro.miaohi.bean.VideoUploadInfo;
import com.pelnetro.miaohi.fragment.TopicContentFragment;
import com.pelnetro.miaohi.utils.ClickUtils;
import com.pelnetro.miaohi.view.CommonNavigation;
import com.pelnetro.miaohi.widget.pulltorefreshview.PullToRefreshScrollableLayout;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMWeb;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.*;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.*;
import java.nio.file.Files;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class TopicDetailTest {
    private TopicDetailActivity activity;
    private PullToRefreshScrollableLayout refresh;
    private ViewPager pager;

    @Before
    public void setUp() {
        // a click time left by an earlier test is no fast click
        ReflectionHelpers.setStaticField(ClickUtils.class, "lastClickTime", -100000L);
        // Each test starts from the server's stub data; tests that need other data replace it
        // after this.
        TestApi.useServer();
    }

    private void open(String topicId) {
        // The title checks below read the name from the loaded topic, not from this extra.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TopicDetailActivity.class)
                .putExtra("topicId", topicId).putExtra("topicName", "话题");
        activity = Robolectric.buildActivity(TopicDetailActivity.class, intent).setup().get();
        refresh = (PullToRefreshScrollableLayout) activity.findViewById(R.id.ptrsl_topicdetail);
        pager = refresh.getViewPager();
    }

    private RecyclerView list(int page) {
        // Page 0 is the hot page and page 1 the new page, each a TopicContentFragment whose
        // scrollable view is a RecyclerView.
        return (RecyclerView) ((TopicContentFragment) ((FragmentPagerAdapter) pager.getAdapter()).getItem(page)).getScrollableView();
    }

    private void waitForItems(int page, int count) {
        // The pager adapter and the page's list may not exist until the topic loads, hence the
        // null checks before the count.
        TestApi.waitFor(() -> pager.getAdapter() != null && list(page) != null && list(page).getAdapter().getItemCount() == count);
        settle();
    }

    private static void settle() {
        // Runs the tasks posted to the main looper within the next 200 ms of its clock, so layout
        // and short delays finish.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
    }

    private View item(int page, int position, int id) {
        // A holder exists only for a row that has been laid out, so the list is scrolled to it and
        // settled first.
        list(page).scrollToPosition(position);
        settle();
        return list(page).findViewHolderForAdapterPosition(position).itemView.findViewById(id);
    }

    private static String text(View v) {
        return ((TextView) v).getText().toString();
    }

    private int shown(int id) {
        // Returns the visibility constant rather than a boolean, so tests compare it with VISIBLE
        // or GONE.
        return activity.findViewById(id).getVisibility();
    }

    private String title() {
        return text(((CommonNavigation) activity.findViewById(R.id.cn_topicdetail)).getBar_title());
    }

    private String header() {
        // The header text is the refresh layout's first child.
        return text(refresh.getChildAt(0));
    }

    /** The data file with one entry (whose key has this value) changed by the test. */
    private static JsonObject data(String list, String key, String value, String field, String newValue) throws IOException {
        // The stub file is read afresh on each call and never written, so changes do not carry
        // over between tests.
        try (FileReader reader = new FileReader("stubs/server/data.json")) {
            JsonObject data = new Gson().fromJson(reader, JsonObject.class);
            for (JsonElement e : data.getAsJsonArray(list)) {
                // Entries without the key are skipped, and each matching entry is changed.
                if (e.getAsJsonObject().has(key) && value.equals(e.getAsJsonObject().get(key).getAsString())) {
                    e.getAsJsonObject().addProperty(field, newValue);
                }
            }
            return data;
        }
    }

    /** Drags down by dy from near the top and lets go; 0 is a tap. */
    private static void drag(View v, int dy) {
        long t = SystemClock.uptimeMillis();
        // Touches down at x 100, y 5; with dy 300 the ten moves go to y 35, 65 and so on up to
        // 305, 10 ms apart, and the up comes at 110 ms.
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 5, 0));
        for (int i = 1; i <= 10; i++) {
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, 100, 5 + dy * i / 10, 0));
        }
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 110, MotionEvent.ACTION_UP, 100, 5 + dy, 0));
    }

    @Test
    public void topicShowsHeaderAndHotAndNewPages() {
        open("101");
        waitForItems(0, 4);
        waitForItems(1, 4);
        assertEquals("街头舞蹈", title());
        ViewGroup.LayoutParams banner = activity.findViewById(R.id.iv_topicdetail_banner).getLayoutParams();
        // The banner is 0.4 times its width high, truncated; a width of 1080 gives 432.
        assertEquals((int) (banner.width * 0.4), banner.height);
        assertEquals(View.VISIBLE, shown(R.id.tv_topicdetail_join));
        assertEquals(View.VISIBLE, shown(R.id.rl_topicdetail_bottom));
        TextView note = (TextView) activity.findViewById(R.id.tv_topicdetail_note);
        View toggle = activity.findViewById(R.id.tv_topicdetail_show);
        assertEquals(3, note.getMaxLines());
        assertEquals("展开查看详情", text(toggle));
        // The toggle raises the note from 3 to 5 lines and changes its label.
        toggle.performClick();
        assertEquals(5, note.getMaxLines());
        assertEquals("收起", text(toggle));
        // hot: most praised first; new: newest first, a negative praise count shows 0
        assertEquals("舞台照片", text(item(0, 0, R.id.tv_item_topic_note)));
        assertEquals("新的一支舞", text(item(1, 0, R.id.tv_item_topic_note)));
        assertEquals("赞 0", text(item(1, 0, R.id.tv_item_topic_praise)));
        ViewGroup tabs = (ViewGroup) ((ViewGroup) activity.findViewById(R.id.scrollableslidetab)).getChildAt(0);
        assertEquals("最热", text(tabs.getChildAt(0)));
        assertEquals("最新", text(tabs.getChildAt(1)));
        // A tab click moves the pager to that page and turns that tab's text black.
        tabs.getChildAt(1).performClick();
        assertEquals(1, pager.getCurrentItem());
        assertEquals(0xff000000, ((TextView) tabs.getChildAt(1)).getCurrentTextColor());
    }

    @Test
    public void videoPlaysInPlaceAndSwitchingPagesPausesIt() {
        ShadowMediaPlayer[] player = new ShadowMediaPlayer[2];
        // The first player created is kept in slot 0 and any later one in slot 1.
        ShadowMediaPlayer.setCreateListener((mp, shadow) -> player[player[0] == null ? 0 : 1] = shadow);
        String uri = TestApi.server().baseUrl() + "video/v1.m3u8";
        // Registers a 60 second clip with no preparing delay under the server URL, so the shadow
        // player can prepare and start it.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(uri), new ShadowMediaPlayer.MediaInfo(60000, 0));
        open("101");
        waitForItems(0, 4);
        item(0, 1, R.id.iv_item_topic_cover).performClick();
        settle();
        // The cover hides while the video plays in its row.
        assertEquals(View.GONE, item(0, 1, R.id.iv_item_topic_cover).getVisibility());
        assertEquals(DataSource.toDataSource(uri), player[0].getDataSource());
        assertEquals(ShadowMediaPlayer.State.STARTED, player[0].getState());
        pager.setCurrentItem(1);
        // Moving to the other page leaves the player paused.
        assertEquals(ShadowMediaPlayer.State.PAUSED, player[0].getState());
    }

    @Test
    public void periodicalTopicShowsPeriodicalsAndTheChosenOnesItems() {
        // Topic 103 is a periodical topic: one page, the periodical header, and a strip of two
        // periodicals with the first selected.
        open("103");
        waitForItems(0, 2);
        assertEquals(1, pager.getAdapter().getCount());
        assertEquals(View.VISIBLE, shown(R.id.ll_headerperiodical));
        assertEquals(View.GONE, shown(R.id.ll_headerunperiodical));
        assertEquals(View.GONE, shown(R.id.rl_middlelayout));
        assertEquals("评选规则", text(activity.findViewById(R.id.tv_atselectresulttitle)));
        assertEquals("已有3件作品", text(activity.findViewById(R.id.tv_atjoincontent)));
        RecyclerView periodicals = (RecyclerView) activity.findViewById(R.id.rv_activitytemplate);
        assertEquals(2, periodicals.getAdapter().getItemCount());
        assertTrue(periodicals.getChildAt(0).isSelected());
        assertTrue(activity.findViewById(R.id.tv_topicdetail_join).isShown());
        // publishing from its one page keeps that page
        activity.findViewById(R.id.tv_topicdetail_join).performClick();
        // A result of 200 from the join screen leaves the only page, 0, in place.
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivity(), 200, null);
        assertEquals(0, pager.getCurrentItem());
        // Choosing the second periodical reloads the page with its one item and hides the join
        // button.
        periodicals.getChildAt(1).performClick();
        waitForItems(0, 1);
        assertEquals("上周：树", text(item(0, 0, R.id.tv_item_topic_note)));
        assertTrue(periodicals.getChildAt(1).isSelected());
        assertEquals(View.GONE, shown(R.id.tv_topicdetail_join));
        // a pull keeps the chosen periodical in the strip, the join button and the list
        drag(refresh, 300);
        // The header's return to its idle text marks the refresh as done.
        TestApi.waitFor(() -> "下拉刷新".equals(header()));
        waitForItems(0, 1);
        assertTrue(periodicals.getChildAt(1).isSelected());
        assertFalse(periodicals.getChildAt(0).isSelected());
        assertEquals(View.GONE, shown(R.id.tv_topicdetail_join));
        assertEquals("上周：树", text(item(0, 0, R.id.tv_item_topic_note)));
    }

    @Test
    public void periodicalTopicWithNoPeriodicalsShowsAllItsItemsAndNoJoin() throws IOException {
        // Setting topic_id to its own value gives an unchanged copy of the data to edit.
        JsonObject data = data("topics", "topic_id", "103", "topic_id", "103");
        JsonObject topic = data.getAsJsonArray("topics").get(2).getAsJsonObject();
        // An empty periodical list makes the page show all three of the topic's items.
        topic.add("periodical_list", new JsonArray());
        TestApi.server().setData(data);
        open("103");
        waitForItems(0, 3);
        assertEquals(View.GONE, shown(R.id.tv_topicdetail_join));
        // an answer without the list
        topic.remove("periodical_list");
        open("103");
        waitForItems(0, 3);
        assertEquals(0, ((RecyclerView) activity.findViewById(R.id.rv_activitytemplate)).getAdapter().getItemCount());
    }

    @Test
    public void pullRefreshesShownPageAndRebindsHeaderKeepingPager() throws IOException {
        open("101");
        waitForItems(0, 4);
        // Kept to check that the refresh reuses the pager adapter and the page's list.
        Object adapter = pager.getAdapter();
        RecyclerView hot = list(0);
        // The renamed topic shows in the title only after the refresh.
        TestApi.server().setData(data("topics", "topic_id", "101", "topic_name", "街舞改名"));
        drag(refresh, 300);
        assertEquals("正在刷新...", header());
        TestApi.waitFor(() -> "下拉刷新".equals(header()));
        assertEquals("街舞改名", title());
        assertSame(adapter, pager.getAdapter());
        assertSame(hot, list(0));
        // a failed refresh stops the indicator too and keeps the list
        TestApi.server().setData(new JsonObject());
        drag(refresh, 300);
        assertEquals("正在刷新...", header());
        TestApi.waitFor(() -> "下拉刷新".equals(header()));
        assertEquals(4, list(0).getAdapter().getItemCount());
    }

    @Test
    public void failedTopicLoadAndEarlyPullLeaveNoIndicator() throws InterruptedException {
        open("999");
        Thread.sleep(500); // the failure answer comes back
        settle();
        // The failed load leaves the header in its idle text.
        assertEquals("下拉刷新", header());
        // A pull made while no topic has loaded starts no refresh, so the header does not change.
        drag(refresh, 300);
        assertEquals("下拉刷新", header());
    }

    @Test
    public void shareButtonsShareTopicThroughUmeng() {
        open("101");
        waitForItems(0, 4);
        // The share button opens a dialog whose circle option closes it and shares through Umeng.
        activity.findViewById(R.id.iv_topicdetail_share).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.tv_share_circle).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(SHARE_MEDIA.WEIXIN_CIRCLE, ShareAction.last.platform);
        assertEquals("快来参加街舞话题", ShareAction.last.text);
        UMWeb web = (UMWeb) ShareAction.last.media;
        String base = TestApi.server().baseUrl();
        // The link, title and thumbnail come from the topic and point at the test server.
        assertEquals(base + "share/topic/101", web.url);
        assertEquals("街头舞蹈挑战", web.title);
        assertEquals(base + "img/banner.png", web.thumb.url);
        // One second of looper time passes before the next click.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        ((ViewGroup) activity.findViewById(R.id.cn_topicdetail)).getChildAt(2).performClick();
        // The navigation bar's third child opens a new share dialog, not the closed one.
        assertNotSame(dialog, ShadowDialog.getLatestDialog());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // ImageDecoder (GIF) needs native graphics
    public void previewShowsOriginalClosesOnTapAndSavesPhotoAndGif() throws IOException {
        open("101");
        waitForItems(0, 4);
        View container = activity.findViewById(R.id.fl_showpicturetopicdetail);
        ImageView photo = (ImageView) activity.findViewById(R.id.pv_topicdetail);
        // Tapping a photo cover shows the preview container and loads the photo into the zoom
        // view, while the small preview image stays hidden.
        item(0, 0, R.id.iv_item_topic_cover).performClick();
        assertEquals(View.VISIBLE, container.getVisibility());
        TestApi.waitFor(() -> photo.getVisibility() == View.VISIBLE && photo.getDrawable() != null);
        assertEquals(View.GONE, shown(R.id.iv_topicdetailpreviewpicture));
        activity.findViewById(R.id.tv_topicdetailsavephoto).performClick();
        // The saved file is reported to the media scanner; a photo is saved as a non-empty JPEG.
        File saved = new File(ShadowMediaScannerConnection.getSavedPaths().iterator().next());
        assertTrue(saved.getName().endsWith(".jpg") && saved.length() > 0);
        // A tap on the photo closes the preview once the looper has run for a second.
        drag(photo, 0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.GONE, container.getVisibility());
        // a GIF: the cached file is saved
        item(0, 2, R.id.iv_item_topic_cover).performClick();
        TestApi.waitFor(() -> photo.getDrawable() != null);
        activity.findViewById(R.id.tv_topicdetailsavephoto).performClick();
        String gif = ShadowMediaScannerConnection.getSavedPaths().stream().filter(p -> p.endsWith(".gif")).findFirst().get();
        assertArrayEquals(Files.readAllBytes(new File("stubs/server/img/anim.gif").toPath()), Files.readAllBytes(new File(gif).toPath()));
    }

    @Test
    public void savingAnImageThatFailedToLoadShowsFailure() throws IOException {
        // Points photo ph1 at an image the server does not have, so its load fails.
        TestApi.server().setData(data("items", "photo_id", "ph1", "photo_uri", "{base}img/none.png"));
        open("101");
        waitForItems(0, 4);
        item(0, 0, R.id.iv_item_topic_cover).performClick();
        settle();
        activity.findViewById(R.id.tv_topicdetailsavephoto).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // Saving it then shows a failure dialog and reports no file to the scanner.
        assertEquals("保存失败", text(((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0)));
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().isEmpty());
    }

    /** Leaves the recorder opened for this join with the given button; returns the relay screen. */
    private Activity leaveRecorder(Intent join, int button) {
        // The relay screen starts the recorder from the join intent.
        ActivityController<TopicDetailBackActivity> back = Robolectric.buildActivity(TopicDetailBackActivity.class, join).setup();
        Intent open = shadowOf(back.get()).getNextStartedActivity();
        VideoRecorderActivity recorder = Robolectric.buildActivity(VideoRecorderActivity.class, open).setup().get();
        // The recorder shows the topic name between hash signs.
        assertEquals("#街头舞蹈#", text(recorder.findViewById(R.id.tv_recorder_info)));
        recorder.findViewById(button).performClick();
        assertTrue(recorder.isFinishing());
        Intent leave = shadowOf(recorder).getNextStartedActivity();
        assertEquals(TopicDetailBackActivity.class.getName(), leave.getComponent().getClassName());
        // Leaving brings the relay screen back with single-top and clear-top, so it gets the
        // intent through newIntent instead of as a new instance.
        assertEquals(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP, leave.getFlags());
        back.newIntent(leave);
        // The relay screen finishes on that intent, carrying the result set for the button.
        assertTrue(back.get().isFinishing());
        return back.get();
    }

    @Test
    public void joinGoesToRecorderAndPublishingShowsNewestPage() {
        open("101");
        waitForItems(0, 4);
        String abi = Build.CPU_ABI;
        // An x86 ABI makes join refuse with a toast and start nothing; the real value is put back
        // right after the click so later code sees it.
        ReflectionHelpers.setStaticField(Build.class, "CPU_ABI", "x86");
        activity.findViewById(R.id.tv_topicdetail_join).performClick();
        ReflectionHelpers.setStaticField(Build.class, "CPU_ABI", abi);
        assertEquals("您的手机暂不支持", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
        activity.findViewById(R.id.tv_topicdetail_join).performClick();
        ShadowActivity.IntentForResult join = shadowOf(activity).getNextStartedActivityForResult();
        // Join starts the recorder for result with request code 201 and upload info that names the
        // topic and has fromInfo 4.
        assertEquals(201, join.requestCode);
        VideoUploadInfo info = (VideoUploadInfo) join.intent.getSerializableExtra("videoUploadInfo");
        assertEquals("街头舞蹈", info.getTopic_name());
        assertEquals(4, info.getFromInfo());
        // Cancel gives RESULT_CANCELED and publish gives 200.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(leaveRecorder(join.intent, R.id.tv_recorder_cancel)).getResultCode());
        assertEquals(200, shadowOf(leaveRecorder(join.intent, R.id.tv_recorder_publish)).getResultCode());
        shadowOf(activity).receiveResult(join.intent, 200, null);
        // A 200 result switches to the new page, scrolled to its top.
        assertEquals(1, pager.getCurrentItem());
        assertFalse(list(1).canScrollVertically(-1));
    }

    @Test
    public void commentOpensKeyboardOverMaskAndTouchOnMaskDismissesIt() {
        open("101");
        waitForItems(0, 4);
        // The comment button shows the keyboard and its mask and hides the bottom bar; a tap on
        // the mask reverses all three.
        item(0, 0, R.id.tv_item_topic_comment).performClick();
        assertEquals(View.VISIBLE, shown(R.id.kv_topicdetail));
        assertEquals(View.VISIBLE, shown(R.id.fl_keboardmarsk_topicdetail));
        assertEquals(View.GONE, shown(R.id.rl_topicdetail_bottom));
        drag(activity.findViewById(R.id.fl_keboardmarsk_topicdetail), 0);
        assertEquals(View.GONE, shown(R.id.kv_topicdetail));
        assertEquals(View.GONE, shown(R.id.fl_keboardmarsk_topicdetail));
        assertEquals(View.VISIBLE, shown(R.id.rl_topicdetail_bottom));
    }
}
