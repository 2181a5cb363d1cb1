/*
 * Builds a native text-entry overlay once, lays it over the game activity, and lets callers show,
 * hide and restyle it from JSON. inputTextInit creates the views and keeps them in static fields,
 * so showInputView and hideInputView do nothing until it has run with a usable activity.
 * showInputView fills the box, makes the overlay visible and raises the soft keyboard. The confirm
 * button sends the text in a JSON message to ChannelSDK.callCommonPlatformCallback and hides the
 * overlay, while cancel only hides it. Style values under "ui" are read at build time, and
 * refreshUIInfos reads them again whenever a call carries "forceRefresh" equal to 1.
 */
package org.cocos2dx.javascript;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.taojin.jianghu.R;

import org.json.JSONObject;

public class InputTextUtil {

    /**
     * The edit box and both buttons are kept so refreshUIInfos and the click handlers can reach
     * them after inputTextInit returns.
     */
    private static EditText editText;
    private static Button btnSure;
    private static Button btnCancle;
    /**
     * The full-screen root of the overlay; null means the views were never built, which the show
     * and hide methods check before touching anything.
     */
    private static LinearLayout pLayout = null;

    public static void inputTextInit(JSONObject json) {
        try {
            Activity gameActivity = SysUtil.getActivity();
            if (gameActivity == null) {
                SDKTools.sdkLog("inputTextInit activity is null");
                return;
            }

            // A missing "ui" object throws here, so nothing is built and the exception is only
            // printed.
            JSONObject uiJson = json.getJSONObject("ui");
            String btnText = uiJson.optString("btnSureText");
            String btnText2 = uiJson.optString("btnCancelText");
            // Defaults are a box height of 400 pixels and a text size of 13, which setTextSize
            // reads as scaled pixels. A missing, zero or negative "textH" or "fontSize" keeps the
            // default: textH 0 leaves 400, while textH 250 gives 250.
            int editH = 400;
            int fontSize = 13;
            if (uiJson.optInt("textH") > 0) {
                editH = uiJson.optInt("textH");
            }
            if (uiJson.optInt("fontSize") > 0) {
                fontSize = uiJson.optInt("fontSize");
            }

            // The views are built only on the first successful call; later calls reuse them and
            // apply new "ui" values only through the forceRefresh path below.
            if (pLayout == null || editText == null) {
                LinearLayout linearLayout = new LinearLayout(gameActivity);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                linearLayout.setLayoutParams(layoutParams);
                linearLayout.setOrientation(LinearLayout.VERTICAL);
                linearLayout.setBackgroundResource(R.drawable.corners_bg1);

                editText = new EditText(gameActivity);
                editText.setGravity(Gravity.TOP | Gravity.LEFT);
                editText.setBackgroundResource(R.drawable.corners_bg2);
                LinearLayout.LayoutParams eParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, editH);
                eParams.setMargins(5, 6, 5, 0);
                editText.setLayoutParams(eParams);
                linearLayout.addView(editText);

                LinearLayout btnLayout = new LinearLayout(gameActivity);
                btnLayout.setOrientation(LinearLayout.HORIZONTAL);
                btnLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                linearLayout.addView(btnLayout);

                Button btn = new Button(gameActivity);
                btn.setTextSize(fontSize);
                btn.setText(btnText);
                btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        try {
                            String content = editText.getText().toString();
                            if (content == null) {
                                content = "";
                            }
                            JSONObject json = new JSONObject();
                            // The reply reuses the NATIVE_INPUT_TEXT_SHOW action code and carries
                            // the current box text under "content", even when that text is empty.
                            json.put("action", SDKAction.NATIVE_INPUT_TEXT_SHOW);
                            json.put("content", content);
                            ChannelSDK.callCommonPlatformCallback(json.toString());

                            // Hiding after the callback closes the overlay and keyboard whatever
                            // the callback did.
                            hideInputView();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
                // Zero width with weight 1 on both buttons splits the row's width evenly between
                // them.
                LinearLayout.LayoutParams bParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT);
                bParams.weight = 1f;
                bParams.setMargins(5, 5, 10, 10);
                btn.setLayoutParams(bParams);
                btnLayout.addView(btn);
                btnSure = btn;

                Button btnCancel = new Button(gameActivity);
                btnCancel.setText(btnText2);
                btnCancel.setTextSize(fontSize);
                btnCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        hideInputView();
                    }
                });
                btnCancel.setBackgroundResource(R.drawable.corners_bg2);
                LinearLayout.LayoutParams bParams2 = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT);
                bParams2.weight = 1f;
                bParams2.setMargins(10, 5, 5, 10);
                btnCancel.setLayoutParams(bParams2);
                btnLayout.addView(btnCancel);
                btnCancle = btnCancel;

                // The vertical root stacks the panel at the top and the transparent mask below it,
                // so the mask covers the rest of the screen.
                pLayout = new LinearLayout(gameActivity);
                pLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
                pLayout.setOrientation(LinearLayout.VERTICAL);
                pLayout.addView(linearLayout);

                //mask layout
                Button btnMask = new Button(gameActivity);
                btnMask.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
                // Tapping outside the panel only closes the keyboard; the overlay stays visible
                // until confirm or cancel.
                btnMask.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        closeInputSoftView();
                    }
                });
                btnMask.setBackgroundColor(Color.TRANSPARENT);
                pLayout.addView(btnMask);

                // Added on top of the activity's existing content and left invisible until
                // showInputView is called.
                gameActivity.addContentView(pLayout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
                pLayout.setVisibility(View.INVISIBLE);
            }

            int isForceRefresh = json.optInt("forceRefresh");
            if (isForceRefresh == 1) {
                refreshUIInfos(json);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Applies each "ui" value only when it is set: non-empty button texts, a positive font size to
     * both buttons and a positive height to the box. A partial object therefore changes only the
     * fields it contains, and views still null because init has not run are skipped.
     */
    public static void refreshUIInfos(JSONObject json) {
        try {
            JSONObject uiJson = json.getJSONObject("ui");
            String btnSureText = uiJson.optString("btnSureText");
            String btnCancelText = uiJson.optString("btnCancelText");
            int editH = uiJson.optInt("textH");
            int fontSize = uiJson.optInt("fontSize");

            if (btnSure != null) {
                if (!SDKTools.isEmpty(btnSureText)) {
                    btnSure.setText(btnSureText);
                }
                if (fontSize > 0) {
                    btnSure.setTextSize(fontSize);
                }
            }

            if (btnCancle != null) {
                if (!SDKTools.isEmpty(btnCancelText)) {
                    btnCancle.setText(btnCancelText);
                }
                if (fontSize > 0) {
                    btnCancle.setTextSize(fontSize);
                }
            }

            if (editText != null && editH > 0) {
                // The margins repeat those set at build time, because the new LayoutParams
                // replaces the old one entirely.
                LinearLayout.LayoutParams eParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, editH);
                eParams.setMargins(5, 6, 5, 0);
                editText.setLayoutParams(eParams);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void showInputView(JSONObject json) {
        try {
            Activity gameActivity = SysUtil.getActivity();
            if (pLayout == null || editText == null || gameActivity == null) {
                return;
            }

            int isForceRefresh = json.optInt("forceRefresh");
            if (isForceRefresh == 1) {
                refreshUIInfos(json);
            }

            // optString gives "" for a missing key, so a call without "content" clears whatever
            // the box held before.
            String _content = json.optString("content");
            if (_content != null) {
                editText.setText(_content);
            }
            // Puts the caret after the last character.
            editText.setSelection(editText.getText().toString().length());

            pLayout.setVisibility(View.VISIBLE);
            // Raises the overlay above views added to the same parent after it.
            pLayout.bringToFront();
            // Focus must be on the box before showSoftInput, because the keyboard attaches to the
            // focused view.
            editText.requestFocus();

            InputMethodManager inputManager = (InputMethodManager) gameActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
            // Shown, not toggled, so a keyboard already open stays open.
            inputManager.showSoftInput(editText, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void hideInputView() {
        try {
            Activity gameActivity = SysUtil.getActivity();
            if (pLayout == null || editText == null || gameActivity == null) {
                return;
            }
            // Hides the overlay first, then the keyboard.
            pLayout.setVisibility(View.INVISIBLE);
            closeInputSoftView();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Hides the keyboard using the edit box's window token, then calls
     * SysUtil.hideTitleBarAndNavigationUi. It needs only the edit box and an activity, so the mask
     * can call it while the overlay stays shown.
     */
    public static void closeInputSoftView() {
        Activity gameActivity = SysUtil.getActivity();
        if(editText == null || gameActivity == null)
        {
            return ;
        }
        InputMethodManager inputMethodManager = (InputMethodManager)
                gameActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(editText.getWindowToken(), 0); //强制隐藏键盘
        SysUtil.hideTitleBarAndNavigationUi();
    }

}
