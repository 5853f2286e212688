/*
 * Feeds Course beans to a spinner through NamedAdapter, one row per course name.
 */
package com.tallalia.apssdc.navigation.adapter;

import android.content.Context;

import com.tallalia.apssdc.navigation.bean.Course;

import java.util.List;

public class CourseAdapter extends NamedAdapter<Course> {
    public CourseAdapter(Context context, List<Course> list) {
        super(context, list);
    }
}
