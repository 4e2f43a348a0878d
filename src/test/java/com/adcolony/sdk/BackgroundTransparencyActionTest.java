/*
 * Checks that BackgroundTransparencyAction reads the config's transparent entry when it is
 * invoked, not when it is built: the style changes from false to true after construction, and the
 * controller receives true.
 */
package com.adcolony.sdk;

import static org.junit.Assert.assertEquals;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BackgroundTransparencyActionTest {
    @Test
    public void appliesTheTransparentEntryReadWhenInvoked() throws Exception {
        JSONObject style = new JSONObject().put("transparent", "false");
        AdController controller = new AdController();
        BackgroundTransparencyAction action = new BackgroundTransparencyAction(controller, new AdConfig(style));

        // AdConfig holds this same JSONObject, so this later put is what invoke sees.
        style.put("transparent", "true");
        action.invoke();

        assertEquals("true", controller.background);
    }
}
