/*
 * Feeds Scheme beans to a spinner, one row per scheme, labelled by its name.
 */
package com.tallalia.apssdc.navigation.adapter;

import android.content.Context;

import com.tallalia.apssdc.navigation.bean.Scheme;

import java.util.List;

public class SchemeAdapter extends NamedAdapter<Scheme> {
    public SchemeAdapter(Context context, List<Scheme> list) {
        super(context, list);
    }
}
