/*
 * Checks that checkPasswordInfo returns a message for an empty password, one shorter than six
 * characters, or two that differ, and returns null when both match.
 */
package com.dalnorex.parking.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class TextProUitlTest {

    @Test
    public void refusesMissingShortAndDifferentPasswords() {
        assertEquals("请输入密码", TextProUitl.checkPasswordInfo("", "secret1"));
        // A matching three-character pair isolates the length rule from the mismatch rule.
        assertEquals("密码长度不能少于6位", TextProUitl.checkPasswordInfo("abc", "abc"));
        assertEquals("两次输入的密码不一致", TextProUitl.checkPasswordInfo("secret1", "secret2"));
        assertNull(TextProUitl.checkPasswordInfo("secret1", "secret1"));
    }
}
