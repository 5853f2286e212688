/*
 * Feeds Qualification beans to a spinner through NamedAdapter, so each row shows the
 * qualification's name.
 */
package com.tallalia.apssdc.navigation.adapter;

import android.content.Context;

import com.tallalia.apssdc.navigation.bean.Qualification;

import java.util.List;

public class QualificationAdapter extends NamedAdapter<Qualification> {
    public QualificationAdapter(Context context, List<Qualification> list) {
        super(context, list);
    }
}
