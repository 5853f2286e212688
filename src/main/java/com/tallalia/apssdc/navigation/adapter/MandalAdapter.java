/*
 * Feeds Mandal beans to a spinner, one row per mandal, labelled by its name.
 */
package com.tallalia.apssdc.navigation.adapter;

import android.content.Context;

import com.tallalia.apssdc.navigation.bean.Mandal;

import java.util.List;

public class MandalAdapter extends NamedAdapter<Mandal> {
    public MandalAdapter(Context context, List<Mandal> list) {
        super(context, list);
    }
}
