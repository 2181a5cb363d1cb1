/*
 * Checks that launch ties SysUtil and AAPC to the launcher activity and that a clipboard round
 * trip reaches the game.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import java.util.Arrays;

import org.junit.Test;

public class StartTest extends AppTest {

    @Test
    public void launcherJoinsEngineScriptsAndAndroid() throws Exception {
        assertSame(activity, SysUtil.getActivity());
        assertSame(activity, AAPC.activity);
        assertEquals(52, shadowOf(activity).getLastRequestedPermission().requestCode);

        // Non-ASCII text and quotes show that the message survives quoting as a script literal.
        SysUtil.transContentToClipboard("江湖 \"copy\"");
        SysUtil.getContentFromClipboard();
        assertEquals(Arrays.asList("江湖 \"copy\""), toGame("getContentFromClipboardCallback"));
    }
}
