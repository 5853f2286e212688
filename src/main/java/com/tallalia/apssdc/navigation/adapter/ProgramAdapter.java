/*
 * Feeds Program beans to a spinner through NamedAdapter, each row labelled with the program name.
 */
package com.tallalia.apssdc.navigation.adapter;

import android.content.Context;

import com.tallalia.apssdc.navigation.bean.Program;

import java.util.List;

public class ProgramAdapter extends NamedAdapter<Program> {
    public ProgramAdapter(Context context, List<Program> list) {
        super(context, list);
    }
}
