/*
 * Shows a list of ProfessionClass records, one card each, and turns taps on parts of a card into
 * navigation. onCreateViewHolder inflates mate_item_layout into a MateClassViewHolder, and
 * onBindViewHolder fills it through bind, then attaches four click listeners. Three of them start
 * an activity with the record's professional class id under the extra key "classId". The
 * course_list tap is instead handed back to the host through the RecyclerItemClick given to
 * setRecyclerItemClick, so that listener has to be set before any course_list tap.
 */
package com.peldefen.jinneng.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.peldefen.jinneng.R;
import com.peldefen.jinneng.activity.ClassMateScoreActivity;
import com.peldefen.jinneng.activity.MateCommentActivity;
import com.peldefen.jinneng.activity.ProfessionalClassDetailActivity;
import com.peldefen.jinneng.entity.ProfessionClass;
import com.peldefen.jinneng.listen.RecyclerItemClick;

import java.text.SimpleDateFormat;
import java.util.List;

public class MateClassAdapter extends RecyclerView.Adapter{
    Context context;
    /**
     * Backing list, kept by reference, so changes made to it elsewhere appear only after the host
     * notifies the adapter.
     */
    List<ProfessionClass> professionClassList;
    /**
     * Receives the list position of a course_list tap; it stays null until setRecyclerItemClick is
     * called.
     */
    RecyclerItemClick recyclerItemClick;

    public MateClassAdapter(Context context, List<ProfessionClass> professionClassList) {
        this.context = context;
        this.professionClassList = professionClassList;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        View view = layoutInflater.inflate(R.layout.mate_item_layout, viewGroup, false);
        return new MateClassViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, final int i) {
        MateClassViewHolder mateClassViewHolder = (MateClassViewHolder) viewHolder;
        // Captured as final so the listeners below act on the same record that was bound here,
        // without reading the list again on tap.
        final ProfessionClass professionClass = professionClassList.get(i);
        mateClassViewHolder.bind(professionClass);
        // Listeners are set again on every bind because holders are recycled; each new listener
        // replaces the previous one and closes over this position.
        mateClassViewHolder.course_list.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                recyclerItemClick.itemClick(i);
            }
        });
        mateClassViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap anywhere else on the card opens the class detail screen for this class id.
                Intent intent = new Intent(context, ProfessionalClassDetailActivity.class);
                intent.putExtra("classId", professionClass.getProfessionalClassId());
                context.startActivity(intent);
            }
        });

        mateClassViewHolder.conclusion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, MateCommentActivity.class);
                intent.putExtra("classId", professionClass.getProfessionalClassId());
                context.startActivity(intent);
            }
        });

        mateClassViewHolder.class_mate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ClassMateScoreActivity.class);
                intent.putExtra("classId", professionClass.getProfessionalClassId());
                context.startActivity(intent);
            }
        });
    }

    public void setRecyclerItemClick(RecyclerItemClick recyclerItemClick) {
        this.recyclerItemClick = recyclerItemClick;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the view shows no rows.
        return professionClassList == null ? 0 : professionClassList.size();
    }

    public static class MateClassViewHolder extends RecyclerView.ViewHolder{
        TextView nameTv, codeTv, organizer, dateTv;
        ConstraintLayout course_list, conclusion, class_mate;
        public MateClassViewHolder(@NonNull View itemView) {
            super(itemView);
            nameTv = itemView.findViewById(R.id.class_name_tv);
            codeTv = itemView.findViewById(R.id.code_tv);
            organizer = itemView.findViewById(R.id.department_name_tv);
            dateTv = itemView.findViewById(R.id.start_time_tv);
            course_list = itemView.findViewById(R.id.course_list);
            conclusion = itemView.findViewById(R.id.conclusion);
            class_mate = itemView.findViewById(R.id.class_mate);
        }

        public void bind(ProfessionClass professionClass){
            // The pattern prints year, month and day, each followed by its Chinese unit character.
            // A new formatter is built on each bind, so no formatter instance is shared between
            // holders.
            @SuppressLint("SimpleDateFormat") SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy年MM月dd日");
            nameTv.setText(professionClass.getRealClassName());
            codeTv.setText(professionClass.getProfessionalClassName());
            organizer.setText(professionClass.getOrganizer());
            // Start and end dates are joined with "- -"; both must be non-null, because
            // SimpleDateFormat.format needs a Date.
            dateTv.setText(simpleDateFormat.format(professionClass.getStartDate()) + "- -" + simpleDateFormat.format(professionClass.getEndDate()));
        }
    }
}
