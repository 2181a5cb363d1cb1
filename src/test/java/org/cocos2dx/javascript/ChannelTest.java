/*
 * Checks how ChannelSDK hands results to the game, reading each message back from the script
 * bridge's log under its callback name. It covers the channel login and pay callbacks and WeChat
 * login through a simulated reply into WXEntryActivity. It also covers callCommonPlatform's JSON
 * actions, including a GET against a local server and an input box laid over the activity's
 * content view. Messages sent from other threads are awaited; for main-thread messages, idling the
 * looper is enough.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;

import com.taojin.jianghu.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;

public class ChannelTest extends AppTest {

    @Test
    public void channelResultsReachTheGameButAuthIsOnlyLogged() throws Exception {
        // authCallback reaches no script, so the three calls leave only two bridge log entries.
        ChannelSDK.loginCallback("{\"uid\":\"7\"}");
        ChannelSDK.payCallback("paid");
        ChannelSDK.authCallback("auth");
        assertEquals(Arrays.asList("{\"uid\":\"7\"}"), toGame("channelLoginCallback"));
        assertEquals(Arrays.asList("paid"), toGame("payCallback"));
        assertEquals(2, ShadowLog.getLogsForTag("JavascriptJavaBridge").size());
    }

    @Test
    public void weChatLoginAnswersNoClientThenWeChatsReplies() throws Exception {
        ChannelSDK.WeChatLogin();
        // Here WeChatLogin answers at once with status 6, before any reply arrives.
        assertEquals(Arrays.asList("{\"status\":\"6\"}"), toGame("WeChatLoginCallback"));

        // A granted reply must give status 1 with its code, and a cancelled one status 2 with no
        // code key.
        SendAuth.Resp granted = new SendAuth.Resp();
        granted.errCode = BaseResp.ErrCode.ERR_OK;
        granted.code = "auth-code";
        replyFromWeChat(granted);
        SendAuth.Resp cancelled = new SendAuth.Resp();
        cancelled.errCode = BaseResp.ErrCode.ERR_USER_CANCEL;
        replyFromWeChat(cancelled);
        assertEquals(Arrays.asList("{\"status\":\"6\"}", "{\"status\":\"1\",\"code\":\"auth-code\"}",
                "{\"status\":\"2\"}"), toGame("WeChatLoginCallback"));
    }

    /** Opens WXEntryActivity with the intent WeChat's SDK sends back to the app. */
    private void replyFromWeChat(BaseResp resp) {
        // The args mirror what WeChat's SDK sends: the target activity, the content string, the
        // token key and the response written into the bundle by toBundle.
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = activity.getPackageName();
        args.targetClassName = WXEntryActivity.class.getName();
        args.content = "weixin://sendresp?appid=YOUR_WECHAT_APP_ID";
        args.bundle = new Bundle();
        args.bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
        resp.toBundle(args.bundle);
        // send starts an activity on the shadow; the next started intent then builds
        // WXEntryActivity, whose onCreate handles it.
        assertTrue(MMessageActV2.send(activity, args));
        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class,
                shadowOf(activity).getNextStartedActivity()).create().get();
        // onResp finishes the entry activity, so it is already finishing right after create.
        assertTrue(entry.isFinishing());
    }

    @Test
    public void commonPlatformEchoesOnlyUnknownActions() throws Exception {
        // Only the unknown action is echoed, with its fields plus memo and memoFlag; the known
        // logging action and the text that is not JSON send nothing.
        ChannelSDK.callCommonPlatform("{\"action\":123,\"id\":\"x\"}");
        ChannelSDK.callCommonPlatform("{\"action\":" + SDKAction.LOG_CREATE_ROLE + "}");
        ChannelSDK.callCommonPlatform("not json");
        List<String> got = toGame("commonPlatformCallback");
        assertEquals(1, got.size());
        JSONObject echo = new JSONObject(got.get(0));
        assertEquals("x", echo.getString("id"));
        assertEquals("no action support", echo.getString("memo"));
        assertEquals(100, echo.getInt("memoFlag"));
    }

    @Test
    public void httpGetAnswersTheBody() throws Exception {
        String url = serve(200, "served body".getBytes());
        // The URL points at the local server; the GET answers from another thread, so the test
        // waits with awaitGame.
        ChannelSDK.callCommonPlatform(new JSONObject().put("action", 220100).put("url", url).toString());
        assertEquals(Collections.singletonList("{\"action\":220100,\"content\":\"served body\",\"status\":1}"),
                awaitGame("commonPlatformCallback", 1));
    }

    @Test
    public void httpGetFailuresAnswerStatusZeroWithTheReason() throws Exception {
        String url = serve(500, "broken".getBytes());
        ChannelSDK.callCommonPlatform(new JSONObject().put("action", 220100).put("url", url).toString());
        // Waiting for the first answer fixes the order of the two answers.
        awaitGame("commonPlatformCallback", 1);
        // An empty url is refused with status 0.
        ChannelSDK.callCommonPlatform("{\"action\":220100,\"url\":\"\"}");
        assertEquals(Arrays.asList(
                "{\"action\":220100,\"content\":\"okhttp onResponse fail\",\"status\":0}",
                "{\"action\":220100,\"content\":\"url is null\",\"status\":0}"),
                awaitGame("commonPlatformCallback", 2));
    }

    @Test
    public void inputBoxShowsConfirmsCancelsAndRefreshes() throws Exception {
        // The first call sets the button labels; the second shows the box with the given text.
        ChannelSDK.callCommonPlatform("{\"action\":900400,\"ui\":{\"btnSureText\":\"OK\",\"btnCancelText\":\"No\"}}");
        ChannelSDK.callCommonPlatform("{\"action\":190100,\"content\":\"hello\"}");
        idle();
        ViewGroup content = activity.findViewById(android.R.id.content);
        // The overlay is the content view's last child. Its first child is the panel, which holds
        // the edit box and a row with the confirm and cancel buttons.
        ViewGroup overlay = (ViewGroup) content.getChildAt(content.getChildCount() - 1);
        ViewGroup panel = (ViewGroup) overlay.getChildAt(0);
        EditText edit = (EditText) panel.getChildAt(0);
        Button sure = (Button) ((ViewGroup) panel.getChildAt(1)).getChildAt(0);
        Button cancel = (Button) ((ViewGroup) panel.getChildAt(1)).getChildAt(1);
        assertEquals(View.VISIBLE, overlay.getVisibility());
        assertEquals("hello", edit.getText().toString());

        edit.setText("typed");
        // Confirming hides the overlay and sends the typed text under the same action.
        sure.performClick();
        assertEquals(View.INVISIBLE, overlay.getVisibility());
        assertEquals(Arrays.asList("{\"action\":190100,\"content\":\"typed\"}"), toGame("commonPlatformCallback"));

        InputMethodManager keyboard = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Called directly to show the box again and raise the keyboard.
        InputTextUtil.showInputView(new JSONObject("{\"content\":\"again\"}"));
        assertTrue(shadowOf(keyboard).isSoftInputVisible());
        // Tapping the overlay's second child only hides the keyboard, and the box stays visible.
        overlay.getChildAt(1).performClick();
        assertFalse(shadowOf(keyboard).isSoftInputVisible());
        assertEquals(View.VISIBLE, overlay.getVisibility());
        // Cancel hides the box and sends nothing, so the count stays at 1.
        cancel.performClick();
        assertEquals(View.INVISIBLE, overlay.getVisibility());
        assertEquals(1, toGame("commonPlatformCallback").size());

        // With forceRefresh 1, the labels change on the existing buttons.
        ChannelSDK.callCommonPlatform("{\"action\":900400,\"forceRefresh\":1,\"ui\":{\"btnSureText\":\"Send\",\"btnCancelText\":\"Back\"}}");
        idle();
        assertEquals("Send", sure.getText().toString());
        assertEquals("Back", cancel.getText().toString());
    }
}
