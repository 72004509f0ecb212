package com.pelnetro.miaohi.web;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.os.Parcel;
import android.support.v4.app.DialogFragment;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.TextView;

import com.pelnetro.miaohi.MHApplication;
import com.pelnetro.miaohi.R;
import com.pelnetro.miaohi.activity.TestActivity;
import com.pelnetro.miaohi.activity.VideoPlayActivity;
import com.pelnetro.miaohi.activity.VideoRecorderActivity;
import com.pelnetro.miaohi.bean.VideoUploadInfo;
import com.pelnetro.miaohi.utils.PrefUtils;
import com.pelnetro.miaohi.widget.jsbridge.BridgeMessage;
import com.pelnetro.miaohi.widget.jsbridge.BridgeWebView;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.net.URLEncoder;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** The bridge driven as bridge.html's script drives it: through the mh:// URLs it loads. */
@RunWith(RobolectricTestRunner.class)
public class BridgeTest {
    /**
     * bridge.html from the test resources; open saves it as TestUri before building the activity,
     * which the tests expect it to load.
     */
    private final String uri = getClass().getResource("/bridge.html").toString();
    private TestActivity activity;
    private BridgeWebView webView;
    private ShadowWebView page;
    private WebViewClient client;
    /**
     * Counter behind JS callback ids: the first call sends JS_CB_1, the next JS_CB_2. The keyboard
     * test reads the last value to match its reply.
     */
    private int ids;

    private void open() {
        PrefUtils.putString("TestUri", uri);
        activity = Robolectric.buildActivity(TestActivity.class).setup().get();
        webView = activity.findViewById(R.id.bridge_webview);
        page = shadowOf(webView);
        client = page.getWebViewClient();
    }

    private void pageFinished() {
        client.onPageFinished(webView, uri);
    }

    /** The page's queue handed back after native's mh._fetchQueue(). */
    private void pageQueue(String json) throws Exception {
        assertTrue(client.shouldOverrideUrlLoading(webView, "mh://__QUEUE_MESSAGE__/"));
        assertEquals("javascript:mh._fetchQueue();", page.getLastLoadedUrl());
        assertTrue(client.shouldOverrideUrlLoading(webView, "mh://return/_fetchQueue/" + URLEncoder.encode(json, "UTF-8")));
    }

    /** mh.callHandler(handler, data, cb): the native reply, or null when none was sent. */
    private String call(String handler, Object data) throws Exception {
        String id = "JS_CB_" + ++ids;
        // org.json drops a key whose value is put as null, so call(h, null) sends no data key.
        // JSONObject.NULL, by contrast, sends an explicit null.
        pageQueue("[" + new JSONObject().put("handlerName", handler).put("data", data).put("callbackId", id) + "]");
        // If nothing was loaded after the fetch request, native sent no reply; this returns null,
        // the same as a reply whose responseData is null.
        if (page.getLastLoadedUrl().startsWith("javascript:mh._fetchQueue")) return null;
        JSONObject reply = fromNative();
        assertEquals(id, reply.get("responseId"));
        return reply.isNull("responseData") ? null : reply.getString("responseData");
    }

    /** The message in the last mh._handleMessageFromNative('...'), read as a JS string literal. */
    private JSONObject fromNative() throws Exception {
        // Matches the whole URL and captures the single-quoted literal, where each character is
        // either a backslash with any character or any character other than a backslash or quote.
        // replaceAll then strips one level of escaping, so it\'s becomes it's.
        Matcher m = Pattern.compile("javascript:mh\\._handleMessageFromNative\\('((?:\\\\.|[^\\\\'])*)'\\);")
                .matcher(page.getLastLoadedUrl());
        assertTrue(page.getLastLoadedUrl(), m.matches());
        return new JSONObject(m.group(1).replaceAll("\\\\(.)", "$1"));
    }

    private Activity started() {
        // Takes the next started intent off the shadow's queue. The Parcel round trip puts the
        // extras through Parcelable serialization, and the class loader set afterwards lets the
        // app's own Parcelables be read back before the target activity is built.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        Parcel parcel = Parcel.obtain();
        intent.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        intent = Intent.CREATOR.createFromParcel(parcel);
        intent.setExtrasClassLoader(getClass().getClassLoader());
        try {
            return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
                    .asSubclass(Activity.class), intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Assumes the opened screen shows a TextView as the first child of its content view.
     */
    private static String shown(Activity a) {
        return ((TextView) ((ViewGroup) a.findViewById(android.R.id.content)).getChildAt(0)).getText().toString();
    }

    /**
     * A null param removes the param key instead of sending null.
     */
    private static JSONObject jump(String pageName, String param) throws Exception {
        return new JSONObject().put("pageName", pageName).put("param", param);
    }

    @Test
    public void loadsSavedUriAndLoadButtonSavesTypedUri() {
        open();
        EditText input = activity.findViewById(R.id.edit_text);
        assertEquals(uri, page.getLastLoadedUrl());
        assertEquals(uri, input.getText().toString());
        // A lone space must count as empty: toast, with the saved and loaded URI unchanged.
        input.setText(" ");
        activity.findViewById(R.id.bt_load).performClick();
        assertEquals("输入为空", ShadowToast.getTextOfLatestToast());
        assertEquals(uri, PrefUtils.getString("TestUri"));
        assertEquals(uri, page.getLastLoadedUrl());
        input.setText(uri + "?2");
        activity.findViewById(R.id.bt_load).performClick();
        assertEquals(uri + "?2", page.getLastLoadedUrl());
        assertEquals(uri + "?2", PrefUtils.getString("TestUri"));
    }

    @Test
    public void buttonMessagesWaitForPageAndRepliesReachTheirCallbacks() throws Exception {
        open();
        // Two clicks before the page finishes load nothing and sit in the startup list, with ids
        // JAVA_CB_1_ and JAVA_CB_2_. pageFinished sends both and nulls the list, and fromNative
        // sees only the last one sent, id2.
        activity.findViewById(R.id.button).performClick();
        activity.findViewById(R.id.button).performClick();
        assertEquals(uri, page.getLastLoadedUrl());
        List<BridgeMessage> queued = webView.getStartupMessage();
        String id1 = queued.get(0).getCallbackId(), id2 = queued.get(1).getCallbackId();
        assertTrue(id1, id1.startsWith("JAVA_CB_1_") && id2.startsWith("JAVA_CB_2_"));
        pageFinished();
        assertNull(webView.getStartupMessage());
        JSONObject sent = fromNative();
        assertEquals("callJsFunction", sent.get("handlerName"));
        assertEquals("callJsFunction from Java", sent.get("data"));
        assertEquals(id2, sent.get("callbackId"));
        activity.findViewById(R.id.button).performClick();
        assertTrue(fromNative().getString("callbackId").startsWith("JAVA_CB_3_"));

        // Replies arrive out of order and are routed by responseId; each callback toasts its data,
        // and the escaped quotes survive URL encoding and JSON.
        pageQueue("[{\"responseId\":\"" + id2 + "\",\"responseData\":\"page got 2\"},"
                + "{\"responseId\":\"" + id1 + "\",\"responseData\":\"page got: it's \\\"1\\\"\"}]");
        assertTrue(ShadowToast.showedToast("page got 2"));
        assertEquals("page got: it's \"1\"", ShadowToast.getTextOfLatestToast());
        // a reply already answered is skipped; the rest of the queue still runs
        pageQueue("[{\"responseId\":\"" + id1 + "\"},{\"handlerName\":\"showToast\",\"data\":\"next\"}]");
        assertEquals("next", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void pageGetsUserInfoToastsAndFinishes() throws Exception {
        // The login state is set in both prefs and MHApplication.token, and both are cleared
        // before isLogin is expected to be false.
        PrefUtils.putString("userId", "u7");
        PrefUtils.putString("token", "t7");
        MHApplication.token = "t7";
        open();
        pageFinished();
        assertEquals("u7", call("getUserId", null));
        assertEquals("true", call("isLogin", null));
        JSONObject info = new JSONObject(call("getBaseInfo", null));
        assertEquals("1.0", info.get("client_vername"));
        assertEquals(1, info.get("client_vercode"));
        assertEquals("t7", info.get("miaohi_token"));
        assertEquals("main", info.get("business"));
        PrefUtils.putString("token", null);
        MHApplication.token = null;
        assertEquals("false", call("isLogin", null));
        assertFalse(new JSONObject(call("getBaseInfo", null)).has("miaohi_token"));

        // A message with no handler name still gets an empty-string reply; unknown handlers,
        // showToast and finishPage send no reply at all.
        assertEquals("", call(null, "no handler name"));
        assertNull(call("noSuchHandler", "x"));
        assertNull(call("showToast", "hi"));
        assertEquals("hi", ShadowToast.getTextOfLatestToast());
        assertNull(call("finishPage", null));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void pageOpensScreensAndPageJumpAnswersBadRequests() throws Exception {
        open();
        pageFinished();
        // Each bad pageJump is answered with its error text: an explicit null, no pageName, a
        // param removed by null, an unknown page, and a string that is not JSON.
        assertEquals("未传参数", call("pageJump", JSONObject.NULL));
        assertEquals("pageName为空", call("pageJump", new JSONObject()));
        assertEquals("参数为空", call("pageJump", jump("QAPage", null)));
        assertEquals("请求页面未定义", call("pageJump", jump("NoPage", "1")));
        assertEquals("处理出错了", call("pageJump", "{not json"));

        // Each row holds the pageName, the param and the text the started screen is expected to
        // show.
        String[][] pages = {{"VideoDetailPage", "v1", "视频 v1"}, {"ImageDetailPage", "p1", "图片 p1"},
                {"PersonalPage", "u1", "用户 u1"}, {"QAPage", "q1", "问题 q1"}};
        for (String[] p : pages) {
            assertNull(call("pageJump", jump(p[0], p[1])));
            assertEquals(p[2], shown(started()));
        }
        assertNull(call("pageJump", jump("WebViewPage", uri)));
        WebView web = (WebView) ((ViewGroup) started().findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(uri, shadowOf(web).getLastLoadedUrl());

        // VideoRecordPage is sent with no param but with a questionId, which arrives in the
        // VideoUploadInfo extra with fromInfo 1.
        assertNull(call("pageJump", jump("VideoRecordPage", null).put("questionId", "q2")));
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(VideoRecorderActivity.class.getName(), intent.getComponent().getClassName());
        VideoUploadInfo info = (VideoUploadInfo) intent.getExtras().get("videoUploadInfo");
        assertEquals("q2", info.getQuestionId());
        assertEquals(1, info.getFromInfo());
        // The URI must arrive as the video_uri extra that VideoPlayActivity reads.
        assertNull(call("playVideo", "http://127.0.0.1/v.m3u8"));
        intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(VideoPlayActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("http://127.0.0.1/v.m3u8", intent.getStringExtra("video_uri"));

        assertNull(call("login", null));
        // Lets the fragment transaction commit so the dialog can be found by its tag.
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment login = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("loginDialog");
        AlertDialog dialog = (AlertDialog) login.getDialog();
        assertTrue(dialog.isShowing());
    }

    @Test
    public void keyboardBoxRepliesWithTextOrIsDismissed() throws Exception {
        open();
        pageFinished();
        ViewGroup parent = (ViewGroup) webView.getParent();
        // showKeyboard adds two children to the web view's parent (1 becomes 3); child 2 wraps the
        // EditText, whose hint is the sent text.
        assertNull(call("showKeyboard", "写评论"));
        EditText box = (EditText) ((ViewGroup) parent.getChildAt(2)).getChildAt(0);
        assertEquals("写评论", box.getHint().toString());
        box.setText(" it's \"ok\" ");
        // Sending replies to the showKeyboard callback with trimmed text and removes the box
        // again.
        box.onEditorAction(EditorInfo.IME_ACTION_SEND);
        JSONObject reply = fromNative();
        assertEquals("JS_CB_" + ids, reply.get("responseId"));
        assertEquals("it's \"ok\"", reply.get("responseData"));
        assertEquals(1, parent.getChildCount());

        assertNull(call("showKeyboard", "again"));
        assertEquals(3, parent.getChildCount());
        // Returns true only when a box was shown and removed, so the second call gives false.
        assertTrue(webView.dismissInputBox());
        assertEquals(1, parent.getChildCount());
        assertFalse(webView.dismissInputBox());
    }
}
