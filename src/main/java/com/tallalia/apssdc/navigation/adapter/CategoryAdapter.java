/*
 * Feeds Category beans to a spinner through NamedAdapter, so each row shows the category's name.
 */
package com.tallalia.apssdc.navigation.adapter;

import android.content.Context;

import com.tallalia.apssdc.navigation.bean.Category;

import java.util.List;

public class CategoryAdapter extends NamedAdapter<Category> {
    public CategoryAdapter(Context context, List<Category> list) {
        super(context, list);
    }
}
