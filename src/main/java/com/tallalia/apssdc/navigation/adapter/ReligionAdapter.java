/*
 * Feeds Religion beans to a spinner through NamedAdapter, each row labelled with the religion
 * name.
 */
package com.tallalia.apssdc.navigation.adapter;

import android.content.Context;

import com.tallalia.apssdc.navigation.bean.Religion;

import java.util.List;

public class ReligionAdapter extends NamedAdapter<Religion> {
    public ReligionAdapter(Context context, List<Religion> list) {
        super(context, list);
    }
}
