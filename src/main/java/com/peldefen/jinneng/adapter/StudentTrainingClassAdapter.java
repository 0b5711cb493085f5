/*
 * Shows a user's training classes in a RecyclerView, one row per DTO in the list given to the
 * constructor. onCreateViewHolder inflates the row layout into a view holder. onBindViewHolder
 * then has that holder fill its views from the DTO at the position, and attaches four click
 * listeners that each open a different activity with extras read from the same DTO. The context,
 * list and user id are shared by all rows, and the user id decides whether a row shows the
 * host-only code and conclusion buttons.
 */
package com.peldefen.jinneng.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.peldefen.jinneng.R;
import com.peldefen.jinneng.activity.TrainingCodeActivity;
import com.peldefen.jinneng.activity.TrainingConclusionActivity;
import com.peldefen.jinneng.activity.TrainingDetailActivity;
import com.peldefen.jinneng.activity.TrainingSignActivity;
import com.peldefen.jinneng.constants.SignType;
import com.peldefen.jinneng.entity.dto.TrainingClassStudentPageDto;

import java.text.SimpleDateFormat;
import java.util.List;

/**
 * （学生端）培训班adapter
 */
public class StudentTrainingClassAdapter extends RecyclerView.Adapter  {

    /**
     * Used both to inflate rows and to start every activity opened from a row.
     */
    Context context;
    /**
     * Compared with each row's teacher id in bindData; only a row whose teacher id equals it shows
     * the code and conclusion buttons.
     */
    Integer userId;

    /**
     * May be null; getItemCount then reports zero rows, so no row is ever bound from it.
     */
    List<TrainingClassStudentPageDto> trainingClassStudentPageDtoList;

    /**
     * Only stores the arguments; nothing is rendered until the RecyclerView asks for holders.
     */
    public StudentTrainingClassAdapter(Context context, List<TrainingClassStudentPageDto> trainingClassStudentPageDtoList, Integer userId) {
        this.context = context;
        this.trainingClassStudentPageDtoList = trainingClassStudentPageDtoList;
        this.userId = userId;
    }

    /**
     * Every row uses the same layout, so the view type argument is ignored; inflating with
     * attachToRoot false lets the RecyclerView add the row itself while still applying the
     * parent's layout params.
     */
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(context).inflate(R.layout.student_training_class_item,viewGroup,false);
        return new StudentTrainingClassViewHolder(view);
    }

    /**
     * Listeners are set again on every bind and replace those left from the row this holder showed
     * before, so each click acts on the DTO captured for the current position.
     */
    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder viewHolder, final int i) {
        StudentTrainingClassViewHolder studentTrainingClassViewHolder = (StudentTrainingClassViewHolder)viewHolder;
        final TrainingClassStudentPageDto trainingClassStudentPageDto = trainingClassStudentPageDtoList.get(i);
        //数据设置
        studentTrainingClassViewHolder.bindData(trainingClassStudentPageDto,userId);
        //编码
        studentTrainingClassViewHolder.code.setOnClickListener(new View.OnClickListener() {
            // Opens the sign-in code screen for this class, passing its name and id, a fixed title
            // and the sign-in type SignType.SIGNIN.
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, TrainingCodeActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("title","培训签到");
                bundle.putString("trainingClassName",trainingClassStudentPageDto.getTrainingClassName());
                bundle.putInt("trainingClassId",trainingClassStudentPageDto.getTrainingClassId());
                bundle.putInt("signType",SignType.SIGNIN);
                intent.putExtras(bundle);
                context.startActivity(intent);

            }
        });
        //总结
        studentTrainingClassViewHolder.conclusion.setOnClickListener(new View.OnClickListener() {
            // Sends the class id, training type, stored conclusion text and image, so the
            // conclusion screen gets the values already saved for this class.
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, TrainingConclusionActivity.class);
                Bundle bundle = new Bundle();
                bundle.putInt("trainingClassId",trainingClassStudentPageDto.getTrainingClassId());
                bundle.putInt("trainingType",trainingClassStudentPageDto.getTrainingType());
                bundle.putString("conclusion",trainingClassStudentPageDto.getConclusion());
                bundle.putString("trainingImage",trainingClassStudentPageDto.getTrainingImage());
                intent.putExtras(bundle);
                context.startActivity(intent);
            }
        });
        //签到状态
        studentTrainingClassViewHolder.sign_status.setOnClickListener(new View.OnClickListener() {
            // Only the class id is sent to the sign screen, put straight on the Intent rather than
            // in a Bundle.
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, TrainingSignActivity.class);
                intent.putExtra("trainingClassId",trainingClassStudentPageDto.getTrainingClassId());
                context.startActivity(intent);
            }
        });
        // A tap elsewhere on the row opens the detail screen, which gets the whole DTO as one
        // fastjson string under the key trainingClass rather than field by field.
        studentTrainingClassViewHolder.view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, TrainingDetailActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("trainingClass", JSON.toJSONString(trainingClassStudentPageDto));
                intent.putExtras(bundle);
                context.startActivity(intent);
            }
        });

    }

    /**
     * Guards against a null list so an adapter built without data shows an empty list.
     */
    @Override
    public int getItemCount() {
        return trainingClassStudentPageDtoList == null ? 0 : trainingClassStudentPageDtoList.size();
    }


    /**
     * Looks up the row's child views once, when the holder is created, so each later bind only
     * sets text and visibility.
     */
    public static class StudentTrainingClassViewHolder extends RecyclerView.ViewHolder {

        //view
        View view ;
        //班级名称
        TextView classNameTv;
        //组织单位
        TextView departmentTv;
        //主持人姓名
        TextView teacherNameTv;
        //开始时间
        TextView startTimeTv;
        //培训地点
        TextView locationTv;
        //签到
        TextView signInTv;

        //培训日期
        TextView trainingDay;

        LinearLayout operationLayout;

        //编码
        ConstraintLayout code;

        //总结
        ConstraintLayout conclusion;

        //活动简题或者训练题目label
        TextView title_label;
        //活动简题或者训练题目tv
        TextView title_tv;
        TextView sign_time_label;
        TextView sign_time_tv;
        //签到状态
        ConstraintLayout sign_status;

        /**
         * Each field comes from a findViewById on the inflated row; an id absent from the layout
         * leaves its field null.
         */
        public StudentTrainingClassViewHolder(View itemView) {
            super(itemView);
            view = itemView;
            classNameTv = view.findViewById(R.id.class_name_tv);
            departmentTv = view.findViewById(R.id.department_name_tv);
            teacherNameTv = view.findViewById(R.id.teacher_name_tv);
            startTimeTv = view.findViewById(R.id.start_time_tv);
            locationTv = view.findViewById(R.id.location_tv);
            signInTv = view.findViewById(R.id.sign_in_tv);
            trainingDay = view.findViewById(R.id.training_day);
            operationLayout = view.findViewById(R.id.operation_layout);
            code = view.findViewById(R.id.code);
            conclusion = view.findViewById(R.id.conclusion);
            title_label = view.findViewById(R.id.title_label);
            title_tv = view.findViewById(R.id.title_tv);
            sign_time_label = view.findViewById(R.id.sign_time_label);
            sign_time_tv = view.findViewById(R.id.sign_time_tv);
            sign_status = view.findViewById(R.id.sign_status);
        }

        /**
         * Times are shown as hours and minutes, so a start of 09:00 and an end of 11:30 give
         * "09:00- -11:30", and the date line is taken from the start time alone.
         */
        public void bindData(TrainingClassStudentPageDto trainingClassStudentPageDto,Integer userId){
            SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
            SimpleDateFormat sde = new SimpleDateFormat("yyyy年MM月dd日");
            SimpleDateFormat signTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            classNameTv.setText(trainingClassStudentPageDto.getTrainingClassName());
            departmentTv.setText(trainingClassStudentPageDto.getDepartmentName());
            teacherNameTv.setText(trainingClassStudentPageDto.getTeacherName());
            startTimeTv.setText(sdf.format(trainingClassStudentPageDto.getStartTime())+"- -"+sdf.format(trainingClassStudentPageDto.getEndTime()));
            trainingDay.setText(sde.format(trainingClassStudentPageDto.getStartTime()));
            locationTv.setText(trainingClassStudentPageDto.getTrainingLocation());

            //判断是否是该课程负责人
            if(!trainingClassStudentPageDto.getTeacherId().equals(userId)){
                //不是，隐藏编码  总结
                code.setVisibility(View.GONE);
                // Integer.equals returns false for a null user id, so the buttons are hidden then
                // as well.
                conclusion.setVisibility(View.GONE);
            }else{
                // Both branches set visibility because holders are recycled: a holder that hid
                // these buttons for another teacher's class must show them again when reused for
                // the user's own class.
                code.setVisibility(View.VISIBLE);
                conclusion.setVisibility(View.VISIBLE);
            }

            // Type 1 hides the title row, while types 2 and 3 show it with their own label; the
            // same holder may have shown another type before, so each case sets visibility
            // explicitly.
            switch (trainingClassStudentPageDto.getTrainingType()){
                case 1:
                    title_label.setVisibility(View.GONE);
                    title_tv.setVisibility(View.GONE);
                    break;
                case 2:
                    title_label.setVisibility(View.VISIBLE);
                    title_label.setText("活动简题：");
                    title_tv.setVisibility(View.VISIBLE);
                    break;
                case 3:
                    title_label.setVisibility(View.VISIBLE);
                    title_label.setText("训练题目：");
                    title_tv.setVisibility(View.VISIBLE);
                    break;
            }

            // The title text is set for every type, including type 1 where its view is hidden.
            title_tv.setText(trainingClassStudentPageDto.getTrainingTitle());

            //签到状态
            switch (trainingClassStudentPageDto.getSignInStatus()){
                // The label is picked only from these six codes: 3 down to 1 are sign-in outcomes,
                // 0 means not yet signed, and the negative codes mark a class not yet started or
                // the host's own sign-in.
                case 3:
                    //正常
                    signInTv.setText("正常");
                    break;
                case 2:
                    //补签
                    signInTv.setText("补签");
                    break;
                case 1:
                    //迟到
                    signInTv.setText("迟到");
                    break;
                case 0:
                    //未签到
                    signInTv.setText("未签到");
                    break;
                case -1:
                    //未开始
                    signInTv.setText("未开始");
                    break;
                case -2:
                    //主持人签到
                    signInTv.setText("主持人签到");
                    break;
            }
        }
    }

}
