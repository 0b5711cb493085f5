/*
 * Shows the user comment layout and runs Butter Knife binding after setContentView, which the
 * binding needs so it can find views in that layout. The class also declares a ClassCommentDto
 * list and a CommentAdapter field.
 */
package com.peldefen.jinneng.activity;

import android.os.Bundle;

import butterknife.ButterKnife;

import com.peldefen.jinneng.R;
import com.peldefen.jinneng.adapter.CommentAdapter;
import com.peldefen.jinneng.entity.dto.ClassCommentDto;

import java.util.List;

public class UserCommentActivity extends BaseActivity {
    List<ClassCommentDto> classCommentDtoList;
    CommentAdapter commentAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_comment_layout);
        ButterKnife.bind(this);
    }
}
