/*
 * Shows one teacher's profile. The "teacher" intent extra is parsed as JSON into a Teacher with
 * fastjson. ButterKnife binds the views, and initView fills them: the photo through Glide and the
 * text fields from the Teacher getters.
 */
package com.peldefen.jinneng.activity;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.peldefen.jinneng.R;
import com.peldefen.jinneng.entity.Teacher;
import com.peldefen.jinneng.util.Resource;

public class TeacherDetailActivity extends BaseActivity {

    @BindView(R.id.shjz)
    TextView shjz;
    @BindView(R.id.zytc)
    TextView zytc;
    @BindView(R.id.zxkc)
    TextView zxkc;
    @BindView(R.id.skfg)
    TextView skfg;
    @BindView(R.id.szjj)
    TextView szjj;
    @BindView(R.id.teacher_image)
    ImageView teacher_image;
    @BindView(R.id.name_label)
    TextView name_label;
    @BindView(R.id.jszg_label)
    TextView jszg_label;

    /**
     * Set once in onCreate from the intent extra. initView reads every field from it.
     */
    Teacher teacher;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.teacher_detail_layout);
        // Binding must happen before initView, because initView writes to the bound views.
        ButterKnife.bind(this);
        // The extra must be a Teacher serialized as JSON.
        teacher = JSON.parseObject(getIntent().getStringExtra("teacher"), Teacher.class);
        initView();
    }

    public void initView(){

        // The photo path is relative and is prefixed with the server base Resource.url.
        Glide.with(this).load(Resource.url+teacher.getTeacherPhotoUrl()).into(teacher_image);
        name_label.setText(teacher.getTeacherName());
        jszg_label.setText(teacher.getQualification());
        // The leading spaces indent the first line of each paragraph-style field. The other four
        // fields below use the same prefix.
        shjz.setText("         "+teacher.getExperience());
        zytc.setText("         "+teacher.getSpecialty());
        zxkc.setText("         "+teacher.getTeacherMajor());
        skfg.setText("         "+teacher.getStyle());
        szjj.setText("         "+teacher.getBrief());

    }

}
