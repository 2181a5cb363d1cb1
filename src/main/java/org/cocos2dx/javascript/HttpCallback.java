package org.cocos2dx.javascript;

/**
 * Result of an asynchronous HTTP helper in SDKTools.
 */
public interface HttpCallback {
    void onSuccess(String json);

    void onFailure(String json);
}
