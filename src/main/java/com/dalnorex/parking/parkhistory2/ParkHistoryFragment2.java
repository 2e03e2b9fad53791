/*
 * Loads the parking records for every vehicle of the current user and lists them with edit, cancel
 * and delete controls. onCreateView builds the UI once and then starts HistoryTask. The task
 * queries HistoryControler off the main thread and hands the results to mParkHistories on
 * completion. That list is shared with HistoryAdapter, and the title bar handlers change its
 * selection flags or remove entries before calling setDeleteStatus to redraw. Deletions only
 * remove records from the local list.
 */
package com.dalnorex.parking.parkhistory2;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Toast;

import com.dalnorex.parking.R;
import com.dalnorex.parking.base.CommonFragment;
import com.dalnorex.parking.model.User;
import com.dalnorex.parking.usermanager.UserManager;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 刷新历史记录
 */
public class ParkHistoryFragment2 extends CommonFragment {

    View mRootView;
    HistoryAdapter mHistoryAdapter;
    List<ParkHistory> mParkHistories;

    View mEditBtn;
    View mCancelBtn;
    View mDeleteBtn;
    View mEditLayout;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // Built once and reused, so coming back to the fragment does not reload or reset the list.
        if (mRootView == null) {
            mRootView = inflater.inflate(R.layout.fragment_history, container, false);
            mParkHistories = new ArrayList<>();

            initUI();
            // Started after initUI because onPostExecute uses the adapter that initUI creates.
            HistoryTask task = new HistoryTask();
            task.execute();
        }
        return mRootView;
    }

    private void initUI() {
        initTitle();

        ListView lv = (ListView) mRootView.findViewById(R.id.history_lv);
        mHistoryAdapter = new HistoryAdapter(getContext(), mParkHistories);


        mHistoryAdapter.setOnSelcetedChanage(new HistoryAdapter.OnSelcetedChanage() {
            @Override
            public void onSelected(int selectedCount) {
                // The delete button shows only while at least one record is selected.
                mDeleteBtn.setVisibility(selectedCount == 0 ? View.GONE : View.VISIBLE);
            }
        });
        lv.setAdapter(mHistoryAdapter);
    }

    private void initTitle() {
        mTitleBar.setTitleName("停车记录");


        mTitleBar.setLeftCon(R.drawable.icon_back_action_n, "\t");
        mTitleBar.setLeftClickListener(getBackListener());

        View rightView = LayoutInflater.from(getContext()).inflate(R.layout.history_titlebar_right, null);
        mTitleBar.setRightView(rightView);

        mEditBtn = rightView.findViewById(R.id.titlebar_right_edit);

        mEditLayout = rightView.findViewById(R.id.titlebar_right_edit_layout);
        mCancelBtn = rightView.findViewById(R.id.titlebar_right_cancel);
        mDeleteBtn = rightView.findViewById(R.id.titlebar_right_delete);

        mEditBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mEditLayout.setVisibility(View.VISIBLE);
                mEditBtn.setVisibility(View.GONE);
                mCancelBtn.setVisibility(View.VISIBLE);
                mDeleteBtn.setVisibility(View.GONE);
                // Clears earlier selections so that edit mode starts with nothing selected.
                for (ParkHistory his : mParkHistories) {
                    his.setSelected(false);
                }
                mHistoryAdapter.setDeleteStatus(true);
            }
        });

        mCancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Selection flags stay set here; they are cleared when edit mode is entered again.
                mEditLayout.setVisibility(View.GONE);
                mEditBtn.setVisibility(View.VISIBLE);
                mHistoryAdapter.setDeleteStatus(false);
            }
        });

        mDeleteBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mEditLayout.setVisibility(View.GONE);
                mEditBtn.setVisibility(View.VISIBLE);
                int count = 0;
                // Walks from the end so that each removal leaves the indices still to be checked
                // unchanged.
                for (int i = mParkHistories.size(); --i >= 0; ) {
                    if (mParkHistories.get(i).isSelected()) {
                        mParkHistories.remove(i);
                        count++;
                    }
                }
                // Switches rows back to normal and redraws, which shows the removals.
                mHistoryAdapter.setDeleteStatus(false);

                Toast.makeText(getContext(), "成功删除" + count + "条记录", Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void testAddHistory() {
        for (int i = 0; i < 10; i++) {
            ParkHistory history = new ParkHistory();
            history.setParking_lot("示例市示例区测试路");
            if (i % 2 == 0) {
                history.setIn_tme(Calendar.getInstance().getTime());
            } else {
                history.setOut_tme(Calendar.getInstance().getTime());
            }
            history.setPlate_number("yue00000");

            mParkHistories.add(history);
        }
        mHistoryAdapter.notifyDataSetChanged();
    }

    /**
     * Gathers records into its own hisList in the background and adds them to the shared list only
     * in onPostExecute, so mParkHistories is changed only on the main thread.
     */
    private class HistoryTask extends AsyncTask<Void ,Integer,String>{
        List<ParkHistory> hisList = new ArrayList<>();
        @Override
        protected String doInBackground(Void... params) {
           // Each vehicle gets two requests, in and out, starting at index 0. Each request returns
           // at most 40 records, so two vehicles mean four requests and up to 160 records, with no
           // further pages fetched.
           List<User.Vehicle> vehicleList = UserManager.instance().getVehicleList();
            if(vehicleList!=null){
                for(User.Vehicle vehicle : vehicleList){
                    List<ParkHistory> parkHistoryList = HistoryControler.getParkHistoryList(vehicle.getPlate_number(),0,true);
                    if(parkHistoryList!=null){
                        hisList.addAll(parkHistoryList);
                    }
                    parkHistoryList = HistoryControler.getParkHistoryList(vehicle.getPlate_number(),0,false);
                    if(parkHistoryList!=null){
                        hisList.addAll(parkHistoryList);
                    }
                }
            }
            // The result string is not used; the data reaches onPostExecute through hisList.
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            // Results are appended rather than replacing the list, in vehicle order with each
            // vehicle's in records before its out records.
            mParkHistories.addAll(hisList);
            mHistoryAdapter.notifyDataSetChanged();
        }
    }
}
