/*
 * Pins down which payment result strings AliPayController.checkSuccess accepts.
 */
package com.dalnorex.lib.pay.zhifubao;

import static org.junit.Assert.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AliPayControllerTest {

    @Test
    public void onlyStatus9000IsSuccess() {
        // Only status 9000 written inside braces counts as success; other codes, and 9000 without
        // braces, must be rejected.
        assertTrue(AliPayController.checkSuccess("resultStatus={9000}"));
        assertFalse(AliPayController.checkSuccess("resultStatus={8000}"));
        assertFalse(AliPayController.checkSuccess("resultStatus={6001}"));
        assertFalse(AliPayController.checkSuccess("resultStatus=9000"));
    }
}
