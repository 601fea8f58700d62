/*
 * Starts the app from its launcher and checks the startup calls native code received.
 * MainActivity.instance must be the very GameActivity started, compared by identity, and for
 * paramCollect only the last call counts, as reduce((a, b) -> b) keeps the final element.
 */
package com.fenbetra.mbzj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void launcherOpensGameAndNativeHearsVersionChannelAndSdkInit() throws Exception {
        GameActivity game = App.start();

        assertTrue(MainActivity.instance == game);
        String params = App.log("NativeConnector").stream()
                .filter(m -> m.startsWith("paramCollect(")).reduce((a, b) -> b).get();
        assertTrue(params, params.contains(", 1.2.0, yijie, 86,"));
        assertTrue(App.log("NativeConnector").contains("onEventFromJava(1, {\"platForm\":\"ANDROID-YJ\"})"));
        assertTrue(App.log("NativeConnector").contains("setAppName(mbzj)"));
        assertTrue(App.log("LoadLibs").contains("Load from inside"));
    }
}
