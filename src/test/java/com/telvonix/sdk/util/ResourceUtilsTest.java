/*
 * Checks ResourceUtils under Robolectric. Known layout, id, drawable and style names must map to
 * fixed IDs from the project's generated resources. Unknown names must give 0 and a log line.
 * Conversions between dp, px and sp are checked at hdpi density.
 */
package com.telvonix.sdk.util;

import static org.junit.Assert.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class ResourceUtilsTest {

    @Test
    public void idsByNameAndUnknownNames() {
        // The expected IDs are hard-coded, so adding or renaming resources can change them and
        // break these asserts.
        assertEquals(0x7f09006e, ResourceUtils.getLayoutIdByName("tpf_ysdk_login"));
        assertEquals(0x7f070177, ResourceUtils.getIdByName("iv_close"));
        assertEquals(0x7f06012c, ResourceUtils.getDrawableIdByName("tpf_ysdk_qq_icon"));
        assertEquals(0x7f0d016b, ResourceUtils.getStyleIdByName("TPFTecentDialog"));
        assertEquals(0, ResourceUtils.getStringIdByName("tpf_none"));
        // get(0) works only because the four successful lookups above log nothing under this tag.
        assertTrue(ShadowLog.getLogsForTag("ResourceUtils").get(0).msg.contains("tpf_none"));
        assertEquals(0, ResourceUtils.getResIdByName("styleable", "tpf_none"));
    }

    @Test
    @Config(qualifiers = "hdpi")
    public void convertsDpPxSp() {
        // The hdpi density is 1.5. So 3 dp is 4.5 px and is expected as 5, and 5 px is about 3.33
        // dp and is expected as 3. 3 sp is also 4.5 but is expected as 4.
        assertEquals(5, ResourceUtils.dip2px(3));
        assertEquals(3, ResourceUtils.px2dip(5));
        assertEquals(4, ResourceUtils.sp2px(3));
    }
}
