/*
 * Feeds a list of Batch beans to a spinner, each row showing the batch name.
 */
package com.tallalia.apssdc.navigation.adapter;

import android.content.Context;

import com.tallalia.apssdc.navigation.bean.Batch;

import java.util.List;

public class BatchAdapter extends NamedAdapter<Batch> {
    public BatchAdapter(Context context, List<Batch> list) {
        super(context, list);
    }
}
