/*
 * Removes the list entry at the index captured when the listener was made, then tells the adapter
 * to redraw; that index must still be in range at click time.
 */
package com.rallevel.beesmanager.modules.work.ui;

import android.view.View;

// 移除列表项的点击事件监听
class RemoveItemClickListener implements View.OnClickListener
{
	// 外部类引用
	final AddressAdapter adapter;

	// 操作的集合索引
	final int position;

	RemoveItemClickListener(AddressAdapter adapter, int position)
	{
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View v)
	{
		this.adapter.getList().remove(this.position);
		this.adapter.notifyDataSetChanged();
	}

}
