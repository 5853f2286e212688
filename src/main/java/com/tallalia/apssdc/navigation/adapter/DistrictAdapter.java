/*
 * Feeds District beans to a spinner through NamedAdapter, showing each district's name per row.
 */
package com.tallalia.apssdc.navigation.adapter;

import android.content.Context;

import com.tallalia.apssdc.navigation.bean.District;

import java.util.List;

public class DistrictAdapter extends NamedAdapter<District> {
    public DistrictAdapter(Context context, List<District> list) {
        super(context, list);
    }
}
