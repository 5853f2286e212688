/*
 * Adapts a list of StudentInfo to rows of hr_selected_students_view, one row per student. The
 * constructor copies the given list and caches a LayoutInflater. getView reads each row's data
 * from that copy, reusing recycled rows through a Holder kept in the view's tag.
 */
package com.tallalia.apssdc.navigation.hr_profile;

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

public class HRSelectedListCustomListViewAdapter extends ArrayAdapter<StudentInfo> {
    private Context context;
    /**
     * Static, so all adapter instances share one inflater, and each construction overwrites it
     * with one from the newest context.
     */
    private static LayoutInflater inflater=null;
    private ArrayList<StudentInfo> studentInfoLists;

    public HRSelectedListCustomListViewAdapter(Context context, int resourceid, ArrayList<StudentInfo> studentInfoList) {
        super(context,resourceid,studentInfoList);
        //Cache the context
        this.context = context;
        //Cache row obj.list.

        studentInfoLists = new ArrayList<>();
        // getView reads only this copy, so it must keep the same order and size as the list the
        // base class holds.
        studentInfoLists.addAll(studentInfoList);
        inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public void add(StudentInfo studentInfo) {
        // Adds to both the copy and the base list so that positions in getView and getCount stay
        // in step.
        studentInfoLists.add(studentInfo);
        super.add(studentInfo);
    }

    @Override
    public long getItemId(int position) {
        // Uses the position as the id, so ids are not stable if items are inserted or removed.
        return position;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View vi=convertView;
        Holder hold = null;
        // A null convertView means no row is available to recycle, so a new row is inflated and
        // its three text views are stored in a Holder. Recycled rows get their Holder back from
        // the tag.
        if(convertView==null){
            vi = inflater.inflate(R.layout.hr_selected_students_view,null);
            hold= new Holder();
            hold.student_id = (TextView) vi.findViewById(R.id.get_aadhar_id);
            hold.student_name = (TextView) vi.findViewById(R.id.get_student_name);
            hold.student_contact = (TextView) vi.findViewById(R.id.get_email_id);

            vi.setTag(hold);
        }
        else {
            hold = (Holder) vi.getTag();
        }
        StudentInfo studentInfo= studentInfoLists.get(position);
        // The aadhar-id view gets the candidate name, the name view gets the id in bold, and the
        // email view gets the contact number in italics.
        hold.student_id.setText(studentInfo.getNameOfCandidate());
        hold.student_name.setText(Html.fromHtml("<b>"+studentInfo.getStudentId()+"</b>"));
        hold.student_contact.setText(Html.fromHtml("<i>"+studentInfo.getContactNumber()+"</i>"));

        return vi;
    }

    private class Holder{
        TextView student_id,student_name,student_contact;
    }
}
