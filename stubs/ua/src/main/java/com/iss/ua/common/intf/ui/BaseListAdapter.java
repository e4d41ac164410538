// Stand-in for the outside UI framework com.iss.ua.common: list adapter base with one row layout.
package com.iss.ua.common.intf.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps its own copy of the items and binds each one to a row of layoutId through convert.
 * The several names of one operation are the names the framework's callers use.
 */
public abstract class BaseListAdapter<T> extends BaseAdapter {

    public Context context;

    protected int layoutId;

    protected List<T> items = new ArrayList<T>();

    public BaseListAdapter(Context context, int layoutId, List<T> items) {
        this.context = context;
        this.layoutId = layoutId;
        if (items != null) {
            this.items.addAll(items);
        }
    }

    /** Fills the row of holder with item. */
    public abstract void convert(ViewHolder holder, T item, int position);

    public Context getContext() {
        return context;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public T getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = ViewHolder.get(context, convertView, parent, layoutId);
        convert(holder, getItem(position), position);
        return holder.getConvertView();
    }

    /** Replaces the items; null means none. */
    public void setData(List<T> data) {
        items.clear();
        if (data != null) {
            items.addAll(data);
        }
        notifyDataSetChanged();
    }

    public void setItems(List<T> data) {
        setData(data);
    }

    public void setUsers(List<T> data) {
        setData(data);
    }

    /** Appends the items after the ones shown. */
    public void addAll(List<T> data) {
        if (data != null) {
            items.addAll(data);
        }
        notifyDataSetChanged();
    }

    public void addItems(List<T> data) {
        addAll(data);
    }

    public void addItem(T item) {
        items.add(item);
        notifyDataSetChanged();
    }

    public void clear() {
        items.clear();
        notifyDataSetChanged();
    }

    public void clearData() {
        clear();
    }

    public void clearItems() {
        clear();
    }

    /** The adapter's own list: changes to it show after notifyDataSetChanged. */
    public List<T> getData() {
        return items;
    }

    public List<T> getItems() {
        return items;
    }

    public List<T> getList() {
        return items;
    }
}
