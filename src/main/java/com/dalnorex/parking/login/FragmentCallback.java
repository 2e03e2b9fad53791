/*
 * Lets a fragment ask its host activity to change screens, passing itself and a status code.
 */
package com.dalnorex.parking.login;

import android.support.v4.app.Fragment;

public interface FragmentCallback {
    void onCallback(Fragment fragment, int status);
}
