/*
 * Opens ParkHistoryFragment through TestSupport.open with no arguments and checks that its list
 * holds ten sample rows. The location icon alternates by row. TestSupport.editAndDelete then runs
 * the shared edit-and-delete steps on the same activity.
 */
package com.dalnorex.parking.parkhistory;

import static com.dalnorex.parking.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ImageView;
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
        var ad = a.<ListView>findViewById(R.id.history_lv).getAdapter();
        assertEquals(10, ad.getCount());
        // Even rows such as 0 and 2 expect one icon and odd rows the other. getView with a null
        // convertView inflates each row fresh.
        for (int i = 0; i < 10; i++) {
            var icon = ad.getView(i, null, null).<ImageView>findViewById(R.id.history_location_iv).getDrawable();
            assertEquals(i % 2 == 0 ? R.drawable.icon_park_road : R.drawable.icon_park_trddition,
                    shadowOf(icon).getCreatedFromResId());
        }
        editAndDelete(a);
    }
}
