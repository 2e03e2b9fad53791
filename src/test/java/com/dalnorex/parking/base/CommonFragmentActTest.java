/*
 * Checks that CommonFragmentAct shows the fragment named by class in its intent, and passes it the
 * arguments and the activity's title bar. Both must still hold after the activity is recreated.
 * Separate cases count the root layout's children for a known fragment class and an unknown one.
 */
package com.dalnorex.parking.base;

import static com.dalnorex.parking.TestSupport.open;
import static org.junit.Assert.*;

import android.os.Bundle;
import android.view.ViewGroup;

import com.dalnorex.parking.R;
import com.dalnorex.parking.park.ParkFragment;
import com.dalnorex.parking.personal.AboutFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CommonFragmentActTest {

    private int rootChildren(String cls) {
        return open(cls, null).get().<ViewGroup>findViewById(R.id.commom_root_layout).getChildCount();
    }

    @Test
    public void opensFragmentByClassName() {
        var args = new Bundle();
        args.putString("k", "v");
        var c = open(AboutFragment.class.getName(), args);
        // Two passes, with recreate() between them, check the restored fragment as well as the
        // first one.
        for (int i = 0; i < 2; i++, c.recreate()) {
            var f = (AboutFragment) c.get().getSupportFragmentManager().findFragmentById(R.id.id_fragment_layput);
            assertEquals("v", f.getArguments().getString("k"));
            assertSame(c.get().findViewById(R.id.titlebar), f.mTitleBar);
        }
        // With ParkFragment the root layout has one child.
        assertEquals(1, rootChildren(ParkFragment.class.getName()));
    }

    @Test
    public void unknownClassLeavesTheBareLayout() {
        // An unknown class name must not crash; the layout keeps two children.
        assertEquals(2, rootChildren("NoSuchFragment"));
    }
}
