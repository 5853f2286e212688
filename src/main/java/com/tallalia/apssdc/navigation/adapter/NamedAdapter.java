package com.tallalia.apssdc.navigation.adapter;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.List;

/**
 * Spinner adapter shared by the bean adapters: getItem(position) is the bean, and each row shows
 * the bean's toString(), which is its name.
 */
public class NamedAdapter<T> extends ArrayAdapter<T> {
    public NamedAdapter(Context context, List<T> list) {
        super(context, android.R.layout.simple_spinner_item, list);
        setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
    }
}
