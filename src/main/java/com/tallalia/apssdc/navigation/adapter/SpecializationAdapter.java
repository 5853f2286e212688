/*
 * Feeds Specialization beans to a spinner through NamedAdapter, so each row shows the
 * specialization's name.
 */
package com.tallalia.apssdc.navigation.adapter;

import android.content.Context;

import com.tallalia.apssdc.navigation.bean.Specialization;

import java.util.List;

public class SpecializationAdapter extends NamedAdapter<Specialization> {
    public SpecializationAdapter(Context context, List<Specialization> list) {
        super(context, list);
    }
}
