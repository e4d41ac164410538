/*
 * Binds each FullAddress to a row with three parts: a city-and-region label, a detail-address text
 * and a delete icon. Empty fields are replaced by fixed string resources. The delete icon is shown
 * only while the whole list holds more than one address. Every bind attaches new click listeners
 * to the three views, each holding this adapter and the row position. The two listeners passed to
 * the constructor are kept in package-visible fields.
 */
package com.rallevel.beesmanager.modules.work.ui;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.iss.ua.common.intf.ui.BaseListAdapter;
import com.iss.ua.common.intf.ui.ViewHolder;
import com.rallevel.beesmanager.R;
import com.rallevel.common.entity.FullAddress;

import java.util.List;

/**
 *
 * 工作地址适配器
 * 
 * */
public class AddressAdapter extends BaseListAdapter<FullAddress>
{

    /**
     * position click listener for item
     */
    ItemClickListener onItemClickListener;
    /**
     * detail address click listener
     */
    OnViewClickListener onDetailClickListener;

    public AddressAdapter(Context context, List<FullAddress> fullAddrList, ItemClickListener itemClickListener,
            OnViewClickListener onDetailClickListener)
    {
        // Items are bound through the job_publish_work_addr_item layout; both listeners are kept
        // for the click handlers created in convert.
        super(context, R.layout.job_publish_work_addr_item, fullAddrList);
        this.onItemClickListener = itemClickListener;
        this.onDetailClickListener = onDetailClickListener;
    }

    @Override
    public void convert(ViewHolder holder, FullAddress address, int position)
    {
        // Views are looked up through the holder on every bind, so every field below must be reset
        // on each call; recycled rows would otherwise show values from an earlier address.
        TextView wrokAddrItemWordView = (TextView) holder
                .getView(R.id.tv_job_publish_work_address_base_item);
        TextView workAddrItemETView = (TextView) holder
                .getView(R.id.et_job_publish_work_address_detail_item);
        // 删除按钮
        ImageView delImgView = (ImageView) holder
                .getView(R.id.tv_job_publish_work_addr_item_del);

        // Both names are required: for example, cityName set but regionName empty still falls back
        // to the default label instead of showing a half-filled "city " text.
        if (TextUtils.isEmpty(address.cityName)
                || TextUtils.isEmpty(address.regionName))
        {
            wrokAddrItemWordView.setText(R.string.job_publish_work_address_base_item_default);
        }
        else
        {
            wrokAddrItemWordView.setText(address.cityName + " "
                    + address.regionName);
        }

        if (!TextUtils.isEmpty(address.address))
        {
            workAddrItemETView.setText(address.address);
        }
        else
        {
            // The hint resource is set as the real text, not as a TextView hint, so an empty
            // address shows that string as the row's content.
            workAddrItemETView
                    .setText(R.string.job_publish_hint_work_address_detail);
        }

        // The check uses the size of the whole list, not this row. With a single address its
        // delete icon is hidden, so the last address can't be removed from the row. INVISIBLE
        // keeps the icon's space, so the row layout doesn't shift.
        if (getItems().size() <= 1)
        {// 隐藏删除按钮
            delImgView.setVisibility(View.INVISIBLE);
        }
        else
        {
            delImgView.setVisibility(View.VISIBLE);
        }
        // New listeners are created on each bind because a recycled view must report the position
        // of the address it now shows, not the one it showed before.
        wrokAddrItemWordView.setOnClickListener(new AddressCityClickListener(
                this, position));
        workAddrItemETView.setOnClickListener(new DetailClickListener(this,
                position));
        delImgView.setOnClickListener(new RemoveItemClickListener(this,
                position));
    }

}
