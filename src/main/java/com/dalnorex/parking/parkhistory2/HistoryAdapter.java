/*
 * Binds ParkHistory records from this package to list rows, showing parking lot, plate number and
 * one time with an in or out label. A Holder is reused per row. Delete mode works as a shared
 * flag: setDeleteStatus flips it and redraws, getView then shifts rows and wires checkbox
 * listeners. Each checkbox change writes the record's selected flag, recounts the whole list and
 * reports the count through OnSelcetedChanage.
 */
package com.dalnorex.parking.parkhistory2;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nineoldandroids.view.ViewHelper;
import com.dalnorex.parking.R;
import com.dalnorex.parking.util.DensityUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * 停车历史记录
 */
public class HistoryAdapter extends BaseAdapter {
    private Context context;
    private List<ParkHistory> mDataList;


    /**
     * When true, rows are shifted 80dp left and checkboxes write into the record's selected flag.
     */
    private boolean mDeleteStatus = false;
    private OnSelcetedChanage mOnSelcetedChanage;

    public HistoryAdapter(Context context, List<ParkHistory> dataList) {
        this.context = context;
        this.mDataList = dataList;
    }

    public void setDeleteStatus(boolean delStatus) {
        mDeleteStatus = delStatus;
        // Redraw so that every visible row picks up the new mode.
        notifyDataSetChanged();
    }

    public void setOnSelcetedChanage(OnSelcetedChanage listener) {
        mOnSelcetedChanage = listener;
    }

    @Override
    public int getCount() {
        return mDataList == null ? 0 : mDataList.size();
    }

    @Override
    public Object getItem(int position) {
        return mDataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder;
        if (convertView == null) {
            // Inflates with a null parent, so root layout params from the XML are not applied.
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_history_3, null);
            holder = new Holder();
            holder.containerLayout = (RelativeLayout) convertView.findViewById(R.id.history_container_layout);
            holder.iconImageView = (ImageView) convertView.findViewById(R.id.history_location_iv);
            holder.locationTv = (TextView) convertView.findViewById(R.id.history_location_tv);
            holder.carnumber_hint_tv = (TextView) convertView.findViewById(R.id.history_carnumber_hint_tv);
            holder.carnumber_tv = (TextView) convertView.findViewById(R.id.history_carnumber_tv);
            holder.time_des_tv = (TextView) convertView.findViewById(R.id.history_time_des_tv);
            holder.time_tv = (TextView) convertView.findViewById(R.id.history_time_tv);
            holder.deleteCheckBox = (CheckBox) convertView.findViewById(R.id.history_delete_check);

            // Caches the looked-up views on the row for reuse when it is recycled.
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }

        final ParkHistory history = mDataList.get(position);
        holder.iconImageView.setImageResource(getParkIcon(history));
        holder.locationTv.setText(history.getParking_lot());
        holder.carnumber_tv.setText(history.getPlate_number());
        // The label and the time both test getIn_tme in the same way, so an in-time row reads as a
        // drive-in and anything else as a drive-out.
        holder.time_des_tv.setText(getTimeHint(history));
        holder.time_tv.setText(getTimeDescribe(history));

        if (mDeleteStatus) {
            // Cleared first so that restoring the checked state on a recycled row does not fire
            // the previous record's listener.
            holder.deleteCheckBox.setOnCheckedChangeListener(null);
            holder.deleteCheckBox.setChecked(history.isSelected());
            holder.deleteCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    history.setSelected(isChecked);
                    if (mOnSelcetedChanage != null) {
                        mOnSelcetedChanage.onSelected(getSelectedCount());
                    }
                }
            });
            // Shifts the container by 80dp converted to pixels; the else branch resets recycled
            // rows to X 0.
            ViewHelper.setX(holder.containerLayout, -DensityUtil.dip2px(context, 80));
        } else {
            ViewHelper.setX(holder.containerLayout, 0);
        }
        return convertView;
    }

    /**
     * Scans every record, so the reported count is the list-wide total.
     */
    private int getSelectedCount() {
        int count = 0;
        for (ParkHistory his : mDataList) {
            if (his.isSelected()) {
                count++;
            }
        }
        return count;
    }


    private class Holder {
        RelativeLayout containerLayout;
        ImageView iconImageView;
        TextView locationTv;
        TextView carnumber_hint_tv;
        TextView carnumber_tv;
        TextView time_des_tv;
        TextView time_tv;
        CheckBox deleteCheckBox;
    }

    /**
     * Prefers the in-time and falls back to the out-time; if both are null, a null date goes to
     * the formatter.
     */
    private String getTimeDescribe(ParkHistory history) {
        return getTimeDescribe(history.getIn_tme()!=null?history.getIn_tme():history.getOut_tme());
    }

    @SuppressLint("SimpleDateFormat")
    private String getTimeDescribe(Date date) {
        // Formats as year-month-day hour:minute, for example "2024-03-05 14:30".
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        return format.format(date);
    }

    /**
     * Returns the drive-in label when an in-time is present, otherwise the drive-out label.
     */
    private String getTimeHint(ParkHistory history) {
        return history.getIn_tme()!=null?"驶入：":"驶离：";
    }

    private int[] icons = new int[]{
            R.drawable.icon_park_road,
            R.drawable.icon_park_trddition,
            R.drawable.icon_park_smart
    };

    private int getParkIcon(ParkHistory history) {
        // Every record gets the road icon no matter what it holds.
        return icons[0];
    }

    public interface OnSelcetedChanage {
        /**
         * Called with the number of selected records after each checkbox change.
         */
        void onSelected(int selectedCount);
    }
}
