/*
 * Vehicle list screen built on CommonFragment. It sets up the inherited title bar and collects the
 * plate numbers of the vehicles UserManager holds. It shows them one per row with a simple
 * ArrayAdapter.
 */
package com.dalnorex.parking.personal;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.dalnorex.parking.R;
import com.dalnorex.parking.base.CommonFragment;
import com.dalnorex.parking.model.User;
import com.dalnorex.parking.usermanager.UserManager;

import java.util.ArrayList;
import java.util.List;

public class CarFragment extends CommonFragment {

    View mRootView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.fragment_car, container, false);

        initUI();

        return mRootView;
    }

    private void initTitle() {
        mTitleBar.setTitleName("我的车辆");
        mTitleBar.setLeftCon(R.drawable.icon_back_action_n, "\t");
        mTitleBar.setLeftClickListener(getBackListener());
    }

    private void initUI() {
        initTitle();

        List<String> plates = new ArrayList<>();
        // The list is read once, when the view is created, so later changes in UserManager only
        // appear after the view is rebuilt.
        List<User.Vehicle> vehicleList = UserManager.instance().getVehicleList();
        // A null vehicle list leaves plates empty, which gives an empty ListView.
        if (vehicleList != null) {
            for (User.Vehicle vehicle : vehicleList) {
                plates.add(vehicle.getPlate_number());
            }
        }
        ListView lv = (ListView) mRootView.findViewById(R.id.car_lv);
        // android.R.layout.simple_list_item_1 shows each string in a single TextView row.
        lv.setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1, plates));
    }
}
