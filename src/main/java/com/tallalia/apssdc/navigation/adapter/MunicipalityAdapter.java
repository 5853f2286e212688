/*
 * Feeds Municipality beans to a spinner through NamedAdapter, so each row shows the municipality's
 * name.
 */
package com.tallalia.apssdc.navigation.adapter;

import android.content.Context;

import com.tallalia.apssdc.navigation.bean.Municipality;

import java.util.List;

public class MunicipalityAdapter extends NamedAdapter<Municipality> {
    public MunicipalityAdapter(Context context, List<Municipality> list) {
        super(context, list);
    }
}
