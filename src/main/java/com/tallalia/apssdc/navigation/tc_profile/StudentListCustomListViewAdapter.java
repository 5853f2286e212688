/*
 * A display-only list adapter for a batch's students. Each row of batch_added_students_view shows
 * a student's name, their id in bold and their contact in italics, with no click handling. Rows
 * are recycled through a Holder stored in the view tag. getView reads from the adapter's own copy
 * of the list, and add keeps that copy in step with the list given to super.
 */
package com.tallalia.apssdc.navigation.tc_profile;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.tallalia.apssdc.navigation.R;
import com.tallalia.apssdc.navigation.tc_entity.StudentInfo;

import java.util.ArrayList;

public class StudentListCustomListViewAdapter extends ArrayAdapter<StudentInfo> {

	private ArrayList<StudentInfo> studentInfos;

	private LayoutInflater inflater = null;

	private StudentListActivity context;

	public StudentListCustomListViewAdapter(StudentListActivity activity,Context context,
											int resourceid,
											ArrayList<StudentInfo> studentInfos) {
		super(context, resourceid, studentInfos);
		
		this.context=activity;
		
		// A copy, so adds or removes on the caller's list after construction are not seen by
		// getView.
		this.studentInfos = new ArrayList<StudentInfo>();
		this.studentInfos.addAll(studentInfos);

		inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	/**
	 * Adds to the private copy and to the list given to super, which getCount reads and which
	 * refreshes the list.
	 */
	@Override
	public void add(StudentInfo studentInfo) {
		studentInfos.add(studentInfo);
		super.add(studentInfo);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so an entry's id changes if entries shift.
		return position;
	}

	private class Holder {
		TextView student_id,student_name,student_contact;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		Holder hold;
		// A row is inflated only when none is recycled; the cached holder lets reused rows skip
		// the findViewById lookups.
		if(convertView==null)
		{
			convertView = inflater.inflate(R.layout.batch_added_students_view, null);
 			hold = new Holder();
					
			hold.student_id = (TextView) convertView.findViewById(R.id.get_aadhar_id);
			hold.student_name = (TextView) convertView.findViewById(R.id.get_student_name);
			hold.student_contact = (TextView) convertView.findViewById(R.id.get_email_id);

			convertView.setTag(hold);
		}
		else
		{
			hold=(Holder)convertView.getTag();
		}
		StudentInfo studentInfo = studentInfos.get(position);

		// student_id is filled with the candidate name and student_name with the student id.
		hold.student_id.setText(studentInfo.getNameOfCandidate());
		hold.student_name.setText(Html.fromHtml("<b>"+studentInfo.getStudentId()+"</b>"));
		hold.student_contact.setText(Html.fromHtml("<i>"+studentInfo.getContactNumber()+"</i>"));


		return convertView;
	}


}
