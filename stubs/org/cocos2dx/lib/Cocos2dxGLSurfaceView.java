// Stand-in for the Cocos2d-x engine's GL view (nothing renders here).
package org.cocos2dx.lib;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.os.Looper;

/**
 * The engine's GL thread: with no renderer, each queued event runs on the main looper.
 */
public class Cocos2dxGLSurfaceView extends GLSurfaceView {
    private final Handler handler = new Handler(Looper.getMainLooper());

    public Cocos2dxGLSurfaceView(Context context) {
        super(context);
    }

    @Override
    public void queueEvent(Runnable event) {
        handler.post(event);
    }
}
