/*
 * Hosts web pages in a WebView that swaps JSON messages with page script through a global mh
 * object, and lets that script call app features by name. Native calls go sendMessage, then
 * queueMessage, then dispatchMessage, which escapes the message and loads it as a javascript: URL.
 * Replies come back through handleResponse or flushMessageQueue and are matched against
 * responseCallbacks. Page requests are pulled by flushMessageQueue, which asks the page for its
 * queue and routes each entry to a named handler or the default one. Handlers are registered after
 * construction in a posted runnable and act on the hosting BaseActivity, including a bottom input
 * box whose text goes back to the page.
 */
package com.pelnetro.miaohi.widget.jsbridge;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.os.Looper;
import android.os.SystemClock;
import android.text.InputType;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelnetro.miaohi.MHApplication;
import com.pelnetro.miaohi.R;
import com.pelnetro.miaohi.BusinessConfig;
import com.pelnetro.miaohi.base.BaseActivity;
import com.pelnetro.miaohi.activity.InterlocutionDetailsActivity;
import com.pelnetro.miaohi.activity.PersonalHomeActivity;
import com.pelnetro.miaohi.activity.VideoAndImgActivity;
import com.pelnetro.miaohi.activity.VideoPlayActivity;
import com.pelnetro.miaohi.activity.VideoRecorderActivity;
import com.pelnetro.miaohi.activity.WebActivity;
import com.pelnetro.miaohi.bean.VideoAndImg;
import com.pelnetro.miaohi.bean.VideoUploadInfo;
import com.pelnetro.miaohi.fragment.LoginDialogFragment;
import com.pelnetro.miaohi.utils.StringUtils;
import com.pelnetro.miaohi.utils.UserUtils;
import com.pelnetro.miaohi.utils.DensityUtils;
import com.pelnetro.miaohi.utils.LogUtils;
import com.pelnetro.miaohi.widget.BaseWebView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * WebView subclass whose context must be a BaseActivity, because the constructor casts it and
 * would throw ClassCastException otherwise.
 */
@SuppressLint("SetJavaScriptEnabled")
public class BridgeWebView extends BaseWebView {
    /**
     * Pending reply callbacks, keyed either by a generated JAVA_CB_ id from sendMessage or by the
     * function name taken in loadJavascript; entries are removed once their reply is handled.
     */
    Map<String, BridgeCallback> responseCallbacks = new HashMap<>();
    /**
     * Page-callable handlers by name; registering a name again replaces the earlier handler.
     */
    Map<String, BridgeHandler> handlers = new HashMap<>();
    /**
     * Used for page messages that carry no handler name; replaced by a fresh DefaultBridgeHandler
     * when the posted registration runs.
     */
    BridgeHandler defaultHandler = new DefaultBridgeHandler();
    /**
     * Reply channel for the current input box; at most one is held, it is called once on send and
     * dropped on dismiss.
     */
    private BridgeCallback keyboardCallback;
    /**
     * While non-null, outgoing messages collect here instead of being loaded; it starts as an
     * empty list, so direct dispatch begins only after setStartupMessage(null).
     */
    private List<BridgeMessage> startupMessages = new ArrayList<>();
    /**
     * Counter that keeps generated callback keys distinct within this view; it is pre-incremented,
     * so the first key uses 1.
     */
    private long callbackId = 0;
    private WebClientListener bridgeWebClient;
    private final BaseActivity hostActivity;

    //输入框相关
    private EditText inputEditText;
    private LinearLayout inputContainer;
    private FrameLayout maskView;

    public BridgeWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Every handler below acts on this activity, so the cast fixes the host for the life of
        // the view.
        hostActivity = (BaseActivity) context;
        init();
    }

    public List<BridgeMessage> getStartupMessage() {
        return startupMessages;
    }

    public void setStartupMessage(List<BridgeMessage> startupMessage) {
        // Passing null makes queueMessage dispatch each later message immediately.
        this.startupMessages = startupMessage;
    }

    public BridgeWebView(Context context) {
        this(context, null);
    }

    public BridgeWebView(Context context, AttributeSet attrs) {
        // Uses the platform WebView style attribute as the default style.
        this(context, attrs, android.R.attr.webViewStyle);
    }

    public void setDefaultHandler(BridgeHandler handler) {
        this.defaultHandler = handler;
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void init() {
        this.setVerticalScrollBarEnabled(false);
        this.setHorizontalScrollBarEnabled(false);
        WebSettings webSetting = this.getSettings();
        webSetting.setJavaScriptEnabled(true);
        // Remote debugging of page content is enabled only on KitKat or later and only when the
        // app is built debuggable.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT
                && (getContext().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0)
            this.setWebContentsDebuggingEnabled(true);
        // The client comes from createWebViewClient, so a subclass can supply its own
        // BridgeWebViewClient.
        this.setWebViewClient(createWebViewClient());
        // Registration is deferred to the view's message queue; until it runs, a named page
        // message finds no handler and is ignored, and a default handler set earlier is
        // overwritten.
        this.post(new Runnable() {
            @Override
            public void run() {
                registerDefaultHandlers();
            }
        });
    }

    private void registerDefaultHandlers(){
        setDefaultHandler(new DefaultBridgeHandler());
        //显示toast
        this.registerHandler("showToast", new BridgeHandler() {
            @Override
            public void handle(String data, BridgeCallback callback) {
                LogUtils.debug("BridgeWebView", "showToast=" + data);
                if (callback != null) {
                    hostActivity.showToast(data);
                }
            }
        });
        //获取用户id
        this.registerHandler("getUserId", new BridgeHandler() {
            @Override
            public void handle(String data, BridgeCallback callback) {
                LogUtils.debug("BridgeWebView", "getUserId");
                if (callback != null) {
                    // Replies with the user id string that UserUtils returns for this activity.
                    callback.onCallBack(UserUtils.getUserId(hostActivity));
                }
            }
        });
        //登录
        this.registerHandler("login", new BridgeHandler() {
            @Override
            public void handle(String data, BridgeCallback callback) {
                LogUtils.debug("BridgeWebView", "login");
                // Opens the login dialog on the host's fragment manager; no reply is sent, whether
                // or not a callback was supplied.
                LoginDialogFragment loginDialogFragment = new LoginDialogFragment();
                loginDialogFragment.show(hostActivity.getSupportFragmentManager(), "loginDialog");
            }
        });
        //获取是否登录
        this.registerHandler("isLogin", new BridgeHandler() {
            @Override
            public void handle(String data, BridgeCallback callback) {
                LogUtils.debug("BridgeWebView", "isLogin");
                if (callback != null) {
                    // The boolean is turned into the string "true" or "false" before replying.
                    callback.onCallBack(UserUtils.isLogin() + "");
                }
            }
        });
        //获取基础信息
        this.registerHandler("getBaseInfo", new BridgeHandler() {
            @Override
            public void handle(String data, BridgeCallback callback) {
                LogUtils.debug("BridgeWebView", "getBaseInfo");
                try {
                    // Any JSON error while building the object is logged and the page gets no
                    // reply.
                    JSONObject baseInfoObject = new JSONObject();
                    baseInfoObject.put("client_vername", MHApplication.versionName);
                    baseInfoObject.put("client_vercode", MHApplication.versionCode);
                    // The token key is left out entirely when no token is held.
                    if (!StringUtils.isEmpty(MHApplication.token)) {
                        baseInfoObject.put("miaohi_token", MHApplication.token);
                    }
                    // Looks up the name for the current business in BusinessConfig.businessNames.
                    baseInfoObject.put("business", BusinessConfig.businessNames.get(BusinessConfig.currentBusiness));
                    baseInfoObject.put("mac", MHApplication.mac);
                    baseInfoObject.put("imei", MHApplication.imei);
                    if (callback != null) {
                        callback.onCallBack(baseInfoObject.toString());
                    }
                } catch (Exception e) {
                    LogUtils.e("BridgeWebView", e);
                }
            }
        });
        //播放视频
        this.registerHandler("playVideo", new BridgeHandler() {
            @Override
            public void handle(String data, BridgeCallback callback) {
                LogUtils.debug("BridgeWebView", "playVideo=" + data);
                Intent intent = new Intent(hostActivity, VideoPlayActivity.class);
                // The raw data string is passed unchanged as the video_uri extra; no reply is
                // sent.
                intent.putExtra("video_uri", data);
                hostActivity.startActivity(intent);
            }
        });

        // Expects data as a JSON object with a pageName and, for most pages, a param; for example
        // {"pageName":"PersonalPage","param":"42"} opens PersonalHomeActivity with userId "42".
        // Each error case replies with a short message string instead of navigating.
        this.registerHandler("pageJump", new BridgeHandler() {
            @Override
            public void handle(String data, BridgeCallback callback) {
                LogUtils.debug("BridgeWebView", "pageJump=" + data);
                // With a null callback this check is skipped, so empty data reaches the JSON
                // parser, which throws, and the catch below only logs it.
                if (StringUtils.isEmpty(data) && callback != null) {
                    callback.onCallBack("未传参数");
                } else {
                    try {
                        JSONObject pageObject = new JSONObject(data);
                        String pageName = null;
                        // A missing pageName key leaves pageName null, which counts as empty
                        // below.
                        if (pageObject.has("pageName")) {
                            pageName = pageObject.getString("pageName");
                        }
                        if (StringUtils.isEmpty(pageName) && callback != null) {
                            callback.onCallBack("pageName为空");
                        } else {
                            String param = null;
                            if (pageObject.has("param")) {
                                param = pageObject.getString("param");
                            }
                            // Each page branch first rejects an empty param with a reply, then
                            // starts the matching activity; only VideoRecordPage needs no param.
                            if ("VideoDetailPage".equals(pageName)) {//视频播放
                                if (StringUtils.isEmpty(param) && callback != null) {
                                    callback.onCallBack("参数为空");
                                } else {
                                    Intent intent = new Intent(hostActivity, VideoAndImgActivity.class);
                                    // Wrapped as a one-element list with type 1 and the video id,
                                    // since VideoAndImgActivity is given a parcelable list under
                                    // "data".
                                    VideoAndImg videoAndImg = new VideoAndImg();
                                    videoAndImg.setType(1);
                                    videoAndImg.setVideo_id(param);
                                    ArrayList<VideoAndImg> videoAndImgList = new ArrayList<VideoAndImg>();
                                    videoAndImgList.add(videoAndImg);
                                    intent.putParcelableArrayListExtra("data", videoAndImgList);
                                    hostActivity.startActivity(intent);
                                }
                            } else if ("ImageDetailPage".equals(pageName)) {//图片播放
                                if (StringUtils.isEmpty(param) && callback != null) {
                                    callback.onCallBack("参数为空");
                                } else {
                                    Intent intent = new Intent(hostActivity, VideoAndImgActivity.class);
                                    // Same list shape as the video case, but type 2 carrying the
                                    // photo id.
                                    VideoAndImg videoAndImg = new VideoAndImg();
                                    videoAndImg.setType(2);
                                    videoAndImg.setPhoto_id(param);
                                    ArrayList<VideoAndImg> videoAndImgList = new ArrayList<VideoAndImg>();
                                    videoAndImgList.add(videoAndImg);
                                    intent.putParcelableArrayListExtra("data", videoAndImgList);
                                    hostActivity.startActivity(intent);
                                }
                            } else if ("PersonalPage".equals(pageName)) {//个人主页
                                if (StringUtils.isEmpty(param) && callback != null) {
                                    callback.onCallBack("参数为空");
                                } else {
                                    Intent intent = new Intent(hostActivity, PersonalHomeActivity.class);
                                    intent.putExtra("userId", param);
                                    hostActivity.startActivity(intent);
                                }
                            } else if ("QAPage".equals(pageName)) {//问答
                                if (StringUtils.isEmpty(param) && callback != null) {
                                    callback.onCallBack("参数为空");
                                } else {
                                    Intent intent = new Intent(hostActivity, InterlocutionDetailsActivity.class);
                                    intent.putExtra("question_id", param);
                                    hostActivity.startActivity(intent);
                                }
                            } else if ("VideoRecordPage".equals(pageName)) {//录制上传视频
                                // Reads activityId and questionId from the top-level JSON rather
                                // than from param; both keys are optional.
                                VideoUploadInfo videoUploadInfo = new VideoUploadInfo();
                                if (pageObject.has("activityId")) {
                                    videoUploadInfo.setActivity_id(pageObject.getString("activityId"));
                                }
                                if (pageObject.has("questionId")) {
                                    videoUploadInfo.setQuestionId(pageObject.getString("questionId"));
                                    // fromInfo is set to 1 only when a non-empty questionId is
                                    // present.
                                    if (!StringUtils.isEmpty(videoUploadInfo.getQuestionId())) {
                                        videoUploadInfo.setFromInfo(1);
                                    }
                                }
                                Intent intent = new Intent(hostActivity, VideoRecorderActivity.class);
                                intent.putExtra("videoUploadInfo", videoUploadInfo);
                                // Launched through openActivity, then slide_bottom_out is applied
                                // as the enter transition with no exit animation.
                                hostActivity.openActivity(intent);
                                hostActivity.overridePendingTransition(R.anim.slide_bottom_out, 0);
                            } else if ("WebViewPage".equals(pageName)) {//web
                                if (StringUtils.isEmpty(param) && callback != null) {
                                    callback.onCallBack("参数为空");
                                } else {
                                    Intent intent = new Intent(hostActivity, WebActivity.class);
                                    intent.putExtra("uri", param);
                                    hostActivity.startActivity(intent);
                                }
                            } else {
                                // Any other pageName only yields a reply; nothing is opened.
                                if (callback != null) {
                                    callback.onCallBack("请求页面未定义");
                                }
                            }
                        }
                    } catch (Exception e) {
                        // Covers malformed JSON and non-string values under the read keys; the
                        // page hears of the failure only when it gave a callback.
                        if (callback != null) {
                            callback.onCallBack("处理出错了");
                        }
                        LogUtils.e("BridgeWebView", e);
                    }
                }
            }
        });

        //关闭页面
        this.registerHandler("finishPage", new BridgeHandler() {
            @Override
            public void handle(String data, BridgeCallback callback) {
                LogUtils.debug("BridgeWebView", "finishPage");
                // Finishes the whole host activity, not just this view; no reply is sent.
                hostActivity.finish();
            }
        });
        this.registerHandler("showKeyboard", new BridgeHandler() {
            @Override
            public void handle(String data, BridgeCallback callback) {
                LogUtils.debug("BridgeWebView", "showKeyboard");
                // The callback is kept rather than answered now; the reply is the text typed in
                // the box, sent when the user presses send.
                keyboardCallback = callback;
                showInputBox(data);
            }
        });
        // Same name as the earlier getUserId registration; the map keeps only this later handler,
        // which behaves identically.
        this.registerHandler("getUserId", new BridgeHandler() {
            @Override
            public void handle(String data, BridgeCallback callback) {
                LogUtils.debug("BridgeWebView", "getUserId");
                if (callback != null) {
                    callback.onCallBack(UserUtils.getUserId(hostActivity));
                }
            }
        });
    }

    /**
     * Builds a white bottom bar holding one EditText, plus a dimming mask, inside the WebView's
     * parent; the view must be attached to a ViewGroup parent for the cast and removeView calls to
     * work.
     */
    private void showInputBox(String placeHolder) {
        final ViewGroup parent = (ViewGroup) this.getParent();
        // A box left from an earlier showKeyboard call is removed first, so at most one box and
        // mask sit in the parent.
        if (inputContainer != null) {
            parent.removeView(inputContainer);
            parent.removeView(maskView);
            inputContainer = null;
        }
        inputContainer = new LinearLayout(this.getContext());
        inputContainer.setBackgroundColor(Color.WHITE);
        inputEditText = new EditText(this.getContext());
        // The page's data string becomes the hint text.
        inputEditText.setHint(placeHolder);
        inputEditText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        inputEditText.setHintTextColor(getResources().getColor(R.color.color_999));
        inputEditText.setBackgroundResource(R.drawable.shape_3_input_bg);
        inputEditText.setTextColor(getResources().getColor(R.color.color_333));
        inputEditText.setFocusable(true);
        inputEditText.setInputType(InputType.TYPE_CLASS_TEXT);
        // The keyboard shows a send action with a custom label, and only that action is handled
        // below.
        inputEditText.setImeOptions(EditorInfo.IME_ACTION_SEND);
        inputEditText.setImeActionLabel("评论", EditorInfo.IME_ACTION_SEND);
        inputEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean result = false;
                // On send, the trimmed text goes to the page once, the box and mask are removed
                // and the keyboard hidden; returning true consumes the action, while other actions
                // return false and get default handling.
                if (actionId == EditorInfo.IME_ACTION_SEND) {
                    if (keyboardCallback != null) {
                        keyboardCallback.onCallBack(inputEditText.getText().toString().trim());
                        keyboardCallback = null;
                    }
                    parent.removeView(inputContainer);
                    parent.removeView(maskView);
                    inputContainer = null;
                    maskView = null;
                    hideKeyboard();
                    result = true;
                }
                return result;
            }
        });
        LinearLayout.LayoutParams editParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // One 12dp value gives equal outer margins and, through margin / 2, inner padding of 12dp
        // sideways and 6dp top and bottom.
        int margin = DensityUtils.dip2px(getContext(), 12);
        editParams.leftMargin = margin;
        editParams.rightMargin = margin;
        editParams.bottomMargin = margin;
        editParams.topMargin = margin;
        inputEditText.setPadding(margin, margin / 2, margin, margin / 2);
        inputContainer.addView(inputEditText, editParams);

        maskView = new FrameLayout(this.getContext());
        maskView.setBackgroundColor(Color.parseColor("#000000"));
        // Semi-transparent black; the animation below fades from 0 up to this same 0.3 alpha.
        maskView.setAlpha(0.3f);
        //按父布局类型添加遮罩和输入框
        if (parent instanceof FrameLayout) {
            FrameLayout.LayoutParams maskParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            parent.addView(maskView, maskParams);
            FrameLayout.LayoutParams inputParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            inputParams.gravity = Gravity.BOTTOM;
            parent.addView(inputContainer, inputParams);
        } else if (parent instanceof RelativeLayout) {
            RelativeLayout.LayoutParams maskParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            parent.addView(maskView, maskParams);
            RelativeLayout.LayoutParams inputParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            inputParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            parent.addView(inputContainer, inputParams);
        } else if (parent instanceof LinearLayout) {
            // In a LinearLayout the mask gets height 0 and weight 1, so it takes the space left
            // over; both views are appended after existing children, so their position follows the
            // parent's order and orientation.
            LinearLayout.LayoutParams maskParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0);
            maskParams.weight = 1;
            parent.addView(maskView, maskParams);
            LinearLayout.LayoutParams inputParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            inputParams.gravity = Gravity.BOTTOM;
            parent.addView(inputContainer, inputParams);
        } else {
            // For any other parent only the bar is added; the mask is never attached, so no
            // dimming shows.
            parent.addView(inputContainer, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }

        // Fades the mask in over 200 ms.
        ObjectAnimator.ofFloat(maskView, "alpha", 0f, 0.3f).setDuration(200).start();
        inputEditText.requestFocus();
        // Focus is requested first so the soft keyboard opens for the new EditText.
        showKeyboard(inputEditText);

    }

    /**
     * Hides the soft keyboard for this view's application window; HIDE_NOT_ALWAYS leaves it up if
     * the user opened it explicitly.
     */
    public void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) this.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(this.getApplicationWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    public void showKeyboard(View view) {
        // Flags 0 asks for the keyboard for the given view without forcing it.
        InputMethodManager imm = (InputMethodManager) this.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(view, 0);
    }

    /**
     * 关闭输入框，如果输入框正在展示，返回true
     */
    public boolean dismissInputBox() {
        // The pending keyboard callback is dropped without being called, so the page receives no
        // text, and the keyboard is hidden even when no box was shown.
        boolean close = false;
        final ViewGroup parent = (ViewGroup) this.getParent();
        if (inputContainer != null) {
            parent.removeView(inputContainer);
            parent.removeView(maskView);
            inputContainer = null;
            maskView = null;
            close = true;
        }
        keyboardCallback = null;
        hideKeyboard();
        return close;
    }

    /**
     * Factory called once from init; the returned client is given this view.
     */
    protected BridgeWebViewClient createWebViewClient() {
        return new BridgeWebViewClient(this);
    }

    /**
     * Takes a raw reply; BridgeUtil extracts the callback key and the data, and a matching
     * callback is invoked and then removed, while a reply with no matching key is ignored.
     */
    void handleResponse(String response) {
        String id = BridgeUtil.getCallbackKey(response);
        BridgeCallback callback = responseCallbacks.get(id);
        String responseData = BridgeUtil.getResponseData(response);
        if (callback != null) {
            callback.onCallBack(responseData);
            responseCallbacks.remove(id);
        }
    }

    /**
     * Builds one outgoing message; empty data and an empty handler name are left unset rather than
     * sent as empty strings.
     */
    private void sendMessage(String handlerName, String data, BridgeCallback callback) {
        BridgeMessage m = new BridgeMessage();
        if (!TextUtils.isEmpty(data)) {
            m.setData(data);
        }
        if (callback != null) {
            // The key joins the counter and the thread CPU clock, so the first callback at 1520 ms
            // gives JAVA_CB_1_1520; the page sends it back as a response id.
            String callbackStr = String.format("JAVA_CB_%s", ++callbackId + "_" + SystemClock.currentThreadTimeMillis());
            responseCallbacks.put(callbackStr, callback);
            m.setCallbackId(callbackStr);
        }
        if (!TextUtils.isEmpty(handlerName)) {
            m.setHandlerName(handlerName);
        }
        queueMessage(m);
    }

    /**
     * Messages are held in startupMessages while that list exists, otherwise sent at once.
     */
    private void queueMessage(BridgeMessage m) {
        if (startupMessages != null) {
            startupMessages.add(m);
        } else {
            dispatchMessage(m);
        }
    }

    /**
     * Turns the message JSON into a single-quoted JavaScript string literal and loads it as a
     * javascript: URL. The first pass doubles backslashes except those before u, t, r or n, so
     * backslash-quote becomes three backslashes and a quote; the second escapes bare double
     * quotes, so {"k":"v"} becomes {\"k\":\"v\"}; single quotes get a backslash so they cannot
     * close the literal.
     */
    void dispatchMessage(BridgeMessage m) {
        String messageJSON = m.toJson().replaceAll("(\\\\)([^utrn])", "\\\\\\\\$1$2");
        messageJSON = messageJSON.replaceAll("(?<=[^\\\\])(\")", "\\\\\"").replace("'", "\\'");
        String javascriptCommand = String.format("javascript:mh._handleMessageFromNative('%s');", messageJSON);
        // The command is loaded only on the main thread; from any other thread the message is
        // neither sent nor kept.
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            this.loadUrl(javascriptCommand);
        }
    }

    /**
     * Pulls the page's pending messages; returns at once off the main thread.
     */
    void flushMessageQueue() {
        if (Thread.currentThread() != Looper.getMainLooper().getThread()) {
            return;
        }
        // The callback is stored under the script's function name, so the queued messages arrive
        // later through it rather than as a return value.
        loadJavascript("javascript:mh._fetchQueue();", new BridgeCallback() {

            @Override
            public void onCallBack(String data) {
                List<BridgeMessage> list = null;
                try {
                    // A parse failure prints the stack trace and drops the whole batch; a null or
                    // empty list does nothing.
                    list = BridgeMessage.parseList(data);
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }
                if (list == null || list.size() == 0) {
                    return;
                }
                for (int i = 0; i < list.size(); i++) {
                    BridgeMessage m = list.get(i);
                    String responseId = m.getResponseId();
                    // A response id means this entry answers a message this view sent; its
                    // callback runs once, and the id is removed even when no callback was found.
                    if (!TextUtils.isEmpty(responseId)) {
                        BridgeCallback function = responseCallbacks.get(responseId);
                        String responseData = m.getResponseData();
                        if (function != null) {
                            function.onCallBack(responseData);
                        }
                        responseCallbacks.remove(responseId);
                    } else {
                        BridgeCallback responseFunction = null;
                        final String callbackId = m.getCallbackId();
                        // A page request with a callback id gets a reply function that queues a
                        // response carrying that id, so the page can match it to its own callback.
                        if (!TextUtils.isEmpty(callbackId)) {
                            responseFunction = new BridgeCallback() {
                                @Override
                                public void onCallBack(String data) {
                                    BridgeMessage responseMsg = new BridgeMessage();
                                    responseMsg.setResponseId(callbackId);
                                    responseMsg.setResponseData(data);
                                    queueMessage(responseMsg);
                                }
                            };
                        } else {
                            // Without a callback id the handler still gets a non-null no-op
                            // callback, so handlers may call it without null checks.
                            responseFunction = new BridgeCallback(){
                                @Override
                                public void onCallBack(String data) {

                                }
                            };
                        }
                        BridgeHandler handler;
                        // A named request goes only to its registered handler and an unknown name
                        // is dropped; an unnamed request goes to defaultHandler.
                        if (!TextUtils.isEmpty(m.getHandlerName())) {
                            handler = handlers.get(m.getHandlerName());
                        } else {
                            handler = defaultHandler;
                        }
                        if (handler != null) {
                            handler.handle(m.getData(), responseFunction);
                        }
                    }
                }
            }
        });
    }

    /**
     * Runs the script, then stores the callback under BridgeUtil.getFunctionName of it; a later
     * call with the same function name replaces the stored callback.
     */
    public void loadJavascript(String javascript, BridgeCallback callback) {
        this.loadUrl(javascript);
        responseCallbacks.put(BridgeUtil.getFunctionName(javascript), callback);
    }

    public void registerHandler(String handlerName, BridgeHandler handler) {
        // A null handler is ignored, leaving any existing entry for that name in place.
        if (handler != null) {
            handlers.put(handlerName, handler);
        }
    }

    /**
     * Returns null until the posted registration has run.
     */
    public BridgeHandler getKeyboardBridgeHandler() {
        return getHandler("showKeyboard");
    }

    public BridgeHandler getHandler(String handlerName) {
        // Returns null for a name that was never registered.
        return handlers != null && handlers.containsKey(handlerName) ? handlers.get(handlerName) : null;
    }

    public void callHandler(String data, BridgeCallback callback) {
        // Every call goes to the page under the fixed handler name callJsFunction.
        sendMessage("callJsFunction", data, callback);
    }

    public void setBridgeWebClient(WebClientListener bridgeWebClient) {
        // Only stored here and handed out by getBridgeWebClient for other code to call.
        this.bridgeWebClient = bridgeWebClient;
    }

    public WebClientListener getBridgeWebClient() {
        return bridgeWebClient;
    }

    /**
     * Page-loading callbacks shaped like the WebViewClient methods of the same names.
     */
    public interface WebClientListener {
        void onReceivedError(WebView view, int errorCode, String description, String failingUrl);

        void onPageStarted(WebView view, String url, Bitmap favicon);

        void onPageFinished(WebView webView, String url);

        boolean shouldOverrideUrlLoading(WebView view, String url);
    }
}
