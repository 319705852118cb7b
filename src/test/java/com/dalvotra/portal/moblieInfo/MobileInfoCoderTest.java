package com.dalvotra.portal.moblieInfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The device report that the splash sends with its token request: 3DES, then Base64 on one line. */
@RunWith(RobolectricTestRunner.class)
public class MobileInfoCoderTest {

    @Test
    public void encodedInfoDecodesBackAndOnlyItsOwnCodeDecodes() {
        String info = "{\"IMEI\":\"860000000000001\",\"deviceModel\":\"测试机\",\"romTotal\":1024}";
        String coded = MobileInfoCoder.encodeMobileInfo(info);
        assertTrue(coded, coded.matches("[A-Za-z0-9+/]+=*"));
        assertEquals(info, MobileInfoCoder.decodeMobileInfo(coded));
        // empty input stays as it is; a Base64 text that is no cipher text decodes to nothing
        assertEquals("", MobileInfoCoder.encodeMobileInfo(""));
        assertEquals("", MobileInfoCoder.decodeMobileInfo(""));
        assertNull(MobileInfoCoder.decodeMobileInfo("bm90IGEgY2lwaGVy"));
    }
}
