/*
 * Lists work records (sign in, sign out, check) as rows showing type, time and the distance to the
 * job's nearest work address. The record list and the job are set separately, and each setter
 * refreshes the list. getView fills a new or recycled row and asks nearestDistance for the meters.
 * That yields -1, and so an empty distance text, until a job with addresses is set, or whenever a
 * record's location cannot be read.
 */
package com.rallevel.common.modules.work.ui;

import android.content.Context;
import android.location.Location;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.rallevel.beesmanager.R;
import com.rallevel.common.entity.FullAddress;
import com.rallevel.common.entity.Job;
import com.rallevel.common.entity.WorkRecord;

import java.util.List;

/**
 * 工作流水列表(签到, 签退, 查岗): 类型, 时间, 以及距职位最近工作地点的距离
 */
public class WorkRecordAdapter extends BaseAdapter {

    private Context context;

    private List<WorkRecord> workRecords;

    /**
     * Null until setJob is called; while it is null, every row shows no distance.
     */
    private Job job;

    public WorkRecordAdapter(Context context, List<WorkRecord> workRecords) {
        this.context = context;
        this.workRecords = workRecords;
    }

    /** 职位的工作地点用来显示流水地点的距离 */
    public void setJob(Job job) {
        this.job = job;
        notifyDataSetChanged();
    }

    public void setWorkRecords(List<WorkRecord> workRecords) {
        this.workRecords = workRecords;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the adapter can be created before any data arrives.
        return workRecords == null ? 0 : workRecords.size();
    }

    @Override
    public WorkRecord getItem(int position) {
        return workRecords.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A row is inflated only when no recycled view is passed in; a reused row has all three
        // texts overwritten below, including an empty distance, so nothing from an earlier record
        // stays.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.work_record_item, parent, false);
        }
        WorkRecord record = getItem(position);
        ((TextView) convertView.findViewById(R.id.tv_work_record_item_type)).setText(record.showWorkTypeRes(context));
        ((TextView) convertView.findViewById(R.id.tv_work_record_item_time)).setText(record.excuteTime);
        TextView distanceText = (TextView) convertView.findViewById(R.id.tv_work_record_item_distance);
        int distance = nearestDistance(record.excuteLocation);
        if (distance < 0) {
            distanceText.setText("");
        } else {
            distanceText.setText(context.getString(R.string.work_record_item_distance, distance));
        }
        return convertView;
    }

    /** 流水地点("经度,纬度")到最近工作地点的米数; 无法计算时 -1 */
    private int nearestDistance(String location) {
        if (job == null || job.fullAddresses == null || TextUtils.isEmpty(location)) {
            return -1;
        }
        // Expects exactly two parts with longitude first: "116.3,39.9" gives lng 116.3 and lat
        // 39.9, while any other shape returns -1.
        String[] lngLat = location.split(",");
        if (lngLat.length != 2) {
            return -1;
        }
        // -1 means no address has been measured yet; if every address lacks coordinates it stays
        // -1, and Math.round(-1f) returns -1, so the row shows no distance.
        float nearest = -1;
        float[] result = new float[1];
        try {
            double lng = Double.parseDouble(lngLat[0].trim());
            double lat = Double.parseDouble(lngLat[1].trim());
            for (FullAddress address : job.fullAddresses) {
                if (TextUtils.isEmpty(address.latitude) || TextUtils.isEmpty(address.longitude)) {
                    continue;
                }
                // The arguments are latitude then longitude, the reverse of the order in the
                // record string; the meters land in result[0].
                Location.distanceBetween(lat, lng, Double.parseDouble(address.latitude),
                        Double.parseDouble(address.longitude), result);
                if (nearest < 0 || result[0] < nearest) {
                    nearest = result[0];
                }
            }
        } catch (NumberFormatException e) {
            // A bad number in the record or in any single address drops the whole distance, rather
            // than skipping just that address.
            return -1;
        }
        // Rounds to whole meters, so 152.6 becomes 153.
        return Math.round(nearest);
    }
}
