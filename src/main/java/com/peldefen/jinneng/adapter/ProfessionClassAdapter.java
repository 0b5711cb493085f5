/*
 * Lists ProfessionClass records as cards from profession_item_layout, each showing the class name,
 * code, organizer and date range, and routes taps from four areas of a card. The card itself, its
 * class_mate area and its conclusion area each open a separate activity and pass the row's
 * professional class id under the "classId" extra. The course_list area instead hands the row
 * index to the RecyclerItemClick set via setRecyclerItemClick. The view holder finds all views
 * once at creation, and onBindViewHolder fills them and attaches all listeners again on every
 * bind, so a recycled card always acts on its current row.
 */
package com.peldefen.jinneng.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.peldefen.jinneng.R;
import com.peldefen.jinneng.activity.ClassCommentActivity;
import com.peldefen.jinneng.activity.ClassMateScoreActivity;
import com.peldefen.jinneng.activity.ProfessionalClassDetailActivity;
import com.peldefen.jinneng.entity.ProfessionClass;
import com.peldefen.jinneng.listen.RecyclerItemClick;

import java.text.SimpleDateFormat;
import java.util.List;

public class ProfessionClassAdapter extends RecyclerView.Adapter {
    
    Context context;
    List<ProfessionClass> professionClassList;
    /**
     * Used only by the course_list tap, and it must be set before such a tap, since it is called
     * without a null check.
     */
    RecyclerItemClick recyclerItemClick;

    public ProfessionClassAdapter(Context context, List<ProfessionClass> professionClassList) {
        this.context = context;
        this.professionClassList = professionClassList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.profession_item_layout, parent , false);
        ProfessIonClassViewHolder professIonClassViewHolder = new ProfessIonClassViewHolder(itemView);
        return professIonClassViewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        ProfessIonClassViewHolder professIonClassViewHolder = (ProfessIonClassViewHolder) holder;
        professIonClassViewHolder.bind(professionClassList.get(position));
        // A course_list tap opens no activity here; the callback owner decides what to do with the
        // index.
        professIonClassViewHolder.course_list.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                recyclerItemClick.itemClick(position);
            }
        });
        // The course_list, class_mate and conclusion layouts have their own click listeners and
        // take their own taps, so this whole-card handler runs only for taps elsewhere on the
        // card.
        professIonClassViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ProfessionalClassDetailActivity.class);
                // The id is read from the list when the tap happens, using the position captured
                // at bind time.
                intent.putExtra("classId", professionClassList.get(position).getProfessionalClassId());
                context.startActivity(intent);
            }
        });
        professIonClassViewHolder.class_mate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ClassMateScoreActivity.class);
                intent.putExtra("classId", professionClassList.get(position).getProfessionalClassId());
                context.startActivity(intent);
            }
        });
        professIonClassViewHolder.conclusion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ClassCommentActivity.class);
                intent.putExtra("classId", professionClassList.get(position).getProfessionalClassId());
                context.startActivity(intent);
            }
        });
    }

    public void setRecyclerItemClick(RecyclerItemClick recyclerItemClick) {
        this.recyclerItemClick = recyclerItemClick;
    }

    @Override
    public int getItemCount() {
        return professionClassList == null ? 0 : professionClassList.size();
    }

    public static class ProfessIonClassViewHolder extends RecyclerView.ViewHolder{

        TextView nameTv, codeTv, organizer, dateTv;
        ConstraintLayout course_list, class_mate, conclusion;

        public ProfessIonClassViewHolder(View itemView) {
            super(itemView);
            nameTv = itemView.findViewById(R.id.class_name_tv);
            codeTv = itemView.findViewById(R.id.code_tv);
            organizer = itemView.findViewById(R.id.department_name_tv);
            dateTv = itemView.findViewById(R.id.start_time_tv);
            course_list = itemView.findViewById(R.id.course_list);
            class_mate = itemView.findViewById(R.id.class_mate);
            conclusion = itemView.findViewById(R.id.conclusion);
        }
        @SuppressLint("SimpleDateFormat")
        public void bind(ProfessionClass professionClass) {

            // A new formatter is built on every bind, and its pattern puts the Chinese unit
            // characters after the year, month and day.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日");
            nameTv.setText(professionClass.getRealClassName());
            // codeTv shows the professional class name, while nameTv above shows the real class
            // name.
            codeTv.setText(professionClass.getProfessionalClassName());
            organizer.setText(professionClass.getOrganizer());
            // Both dates go through the same pattern and are joined by "- -", so the view reads
            // start date, separator, end date; neither date may be null.
            dateTv.setText(sdf.format(professionClass.getStartDate()) + "- -" + sdf.format(professionClass.getEndDate()));

        }

    }
}
