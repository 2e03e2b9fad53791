/*
 * Checks park records served by ParkingServer and read through HistoryControler. openRecords
 * registers an account with two plates. It records an entry for the first plate and an entry plus
 * an exit for the second, logs in, opens the records page from the main screen and waits for three
 * rows. row joins a row's location, plate, label and time texts with single spaces. The second
 * test calls getParkHistoryList directly to check paging by MAX_RESULTS and refusal for a plate
 * that belongs to another account.
 */
package com.dalnorex.parking.parkhistory2;

import static com.dalnorex.parking.TestSupport.*;
import static com.dalnorex.parking.parkhistory2.HistoryControler.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.*;

import com.dalnorex.parking.*;
import com.dalnorex.parking.base.CommonFragmentAct;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;

import java.util.*;

import stubs.ParkingServer;

@RunWith(RobolectricTestRunner.class)
public class ParkHistoryFragment2Test {
    /**
     * GregorianCalendar months are zero-based, so 4 is May; rows show this as "2024-05-01 08:30".
     */
    private final Date mAt = new GregorianCalendar(2024, 4, 1, 8, 30).getTime();
    /**
     * The plate is built from the tail of a new phone number from index 6 on, so it varies as the
     * numbers do. mPlate2 appends "2" so the two plates always differ.
     */
    private final String mPlate1 = "粤E" + newPhone().substring(6), mPlate2 = mPlate1 + "2";

    private Activity openRecords() {
        String phone = register(mPlate1);
        ParkingServer.addVehicle(phone, mPlate2);
        ParkingServer.vehicleIn(mPlate1, "甲场", mAt);
        ParkingServer.vehicleIn(mPlate2, "乙场", mAt);
        ParkingServer.vehicleOut(mPlate2, "乙场", mAt);
        login(phone);
        var main = Robolectric.setupActivity(MainTabActivity.class);
        main.findViewById(R.id.entrance_park_history).performClick();
        var a = Robolectric.buildActivity(CommonFragmentAct.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        assertEquals("停车记录", a.<TextView>findViewById(R.id.tv_titlebar_middle).getText());
        // Records load asynchronously. The three rows are the first plate's entry and the second
        // plate's entry and exit.
        await(() -> a.<ListView>findViewById(R.id.history_lv).getCount() == 3);
        return a;
    }

    private String row(Activity a, int i) {
        var v = a.<ListView>findViewById(R.id.history_lv).getAdapter().getView(i, null, null);
        String s = "";
        for (int id : new int[] {R.id.history_location_tv, R.id.history_carnumber_tv, R.id.history_time_des_tv,
                R.id.history_time_tv}) {
            s += " " + v.<TextView>findViewById(id).getText();
        }
        return s.trim();
    }

    @Test
    public void listsRecordsOfEachVehicleAndDeletes() {
        var a = openRecords();
        // Only row 0 (the first plate driving in) and row 2 (the second plate leaving) are
        // checked; the middle row is not.
        assertEquals("甲场 " + mPlate1 + " 驶入： 2024-05-01 08:30", row(a, 0));
        assertEquals("乙场 " + mPlate2 + " 驶离： 2024-05-01 08:30", row(a, 2));
        editAndDelete(a);
    }

    @Test
    public void pagesOwnRecordsRefusesOthers() {
        register(mPlate2);
        registerAndLogin(mPlate1);
        // The loop uses <=, so it adds MAX_RESULTS + 1 records. The first page is then full and
        // the page starting at offset MAX_RESULTS holds exactly one; with MAX_RESULTS at 20 that
        // is 21 records, split into 20 and 1.
        for (int i = 0; i <= MAX_RESULTS; i++) {
            ParkingServer.vehicleIn(mPlate1, "甲场", mAt);
        }
        assertEquals(MAX_RESULTS, getParkHistoryList(mPlate1, 0, true).size());
        assertEquals(1, getParkHistoryList(mPlate1, MAX_RESULTS, true).size());
        // mPlate2 was registered to a different phone, so asking as the logged-in user gives null
        // rather than an empty list.
        assertNull(getParkHistoryList(mPlate2, 0, true));
    }
}
