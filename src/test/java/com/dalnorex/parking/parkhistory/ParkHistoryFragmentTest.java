package com.dalnorex.parking.parkhistory;

import static com.dalnorex.parking.TestSupport.*;
import static org.junit.Assert.*;

import android.widget.ListView;

import com.dalnorex.parking.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ParkHistoryFragmentTest {

    @Test
    public void editDeletesCheckedSampleRecords() {
        var a = open(ParkHistoryFragment.class.getName(), null).get();
        assertEquals(10, a.<ListView>findViewById(R.id.history_lv).getCount());
        editAndDelete(a);
    }
}
