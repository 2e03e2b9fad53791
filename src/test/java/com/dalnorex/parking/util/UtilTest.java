/*
 * Checks DateUtil formatting and DeviceUtil readings on Robolectric's default device: a 320x470
 * display, density 1 and 160 dpi. The WiFi address and Android ID are set through shadows and
 * settings before they are read.
 */
package com.dalnorex.parking.util;

import static com.dalnorex.parking.util.DateUtil.*;
import static com.dalnorex.parking.util.DeviceUtil.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Point;
import android.net.wifi.*;
import android.provider.Settings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowWifiInfo;

import java.net.InetAddress;
import java.util.*;

@RunWith(RobolectricTestRunner.class)
public class UtilTest {

    @Test
    public void dateUtilFormats() {
        // Month 0 is January, so this is 2 January 2024 at 03:04:05.
        assertEquals("2024-01-02 03:04:05", dateToString(new GregorianCalendar(2024, 0, 2, 3, 4, 5).getTime()));
        assertNull(dateToString(null));
        // b is 26 h 7 min 9 s after a. The result "2时7分9秒" shows the hours wrap past 24 (26 gives
        // 2), and the next line shows argument order does not matter.
        Date a = new Date(0), b = new Date(((26 * 60 + 7) * 60 + 9) * 1000L);
        assertEquals("2时7分9秒", differDate(a, b));
        assertEquals("2时7分9秒", differDate(b, a));
    }

    @Test
    public void deviceUtilReadsDevice() throws Exception {
        var app = RuntimeEnvironment.getApplication();
        assertEquals(new Point(320, 470), getDisplaySize(app));
        assertEquals(1f, getDensity(app), 0);
        assertEquals(160, getDensityDpi(app));
        assertTrue(getActiveNetwork(app).isConnected());
        var wifi = ShadowWifiInfo.newInstance();
        shadowOf(wifi).setInetAddress(InetAddress.getByName("192.168.1.23"));
        shadowOf(app.getSystemService(WifiManager.class)).setConnectionInfo(wifi);
        assertEquals("192.168.1.23", getIp(app));
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "abc1");
        // The ID is stored in lower case and returned upper-cased.
        assertEquals("ABC1", getAndroidId(app));
        assertEquals(1, getVersionCode(app));
    }
}
