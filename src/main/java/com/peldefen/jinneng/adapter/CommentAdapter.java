/*
 * Shows editable answers to a list of questions, one comment_item row per ClassCommentDto, and
 * writes each edit back into the DTO it came from. bindData sets the question and the stored
 * comment, then attaches a TextWatcher that copies the field's text into that DTO after every
 * change, so the caller's list holds the typed answers. Each holder keeps at most one watcher and
 * removes it on rebind before new text is set.
 */
package com.peldefen.jinneng.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.peldefen.jinneng.R;
import com.peldefen.jinneng.entity.dto.ClassCommentDto;

import java.util.List;

public class CommentAdapter extends RecyclerView.Adapter {

    Context context;
    List<ClassCommentDto> classCommentDtoList;

    public CommentAdapter(Context context, List<ClassCommentDto> classCommentDtoList){
        this.context = context;
        this.classCommentDtoList = classCommentDtoList;

    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.comment_item, parent, false);
        return new CommentAdapter.CommentViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        CommentViewHolder commentViewHolder = (CommentViewHolder) holder;
        commentViewHolder.bindData(classCommentDtoList.get(position));
    }

    @Override
    public int getItemCount() {
        return classCommentDtoList== null? 0:classCommentDtoList.size();
    }

    public static class CommentViewHolder extends RecyclerView.ViewHolder{
        TextView questionLabel;
        EditText commentEt;
        /**
         * The watcher currently attached to commentEt, kept so the next bind can detach it; null
         * until the first bind.
         */
        TextWatcher commentWatcher;

        public CommentViewHolder(@NonNull View itemView) {
            super(itemView);

            questionLabel = itemView.findViewById(R.id.question_label);
            commentEt = itemView.findViewById(R.id.comment_et);
        }

        public void bindData(ClassCommentDto classCommentDto){

            questionLabel.setText(classCommentDto.getQuestion());

            // 复用的holder先移除旧的监听，避免把文本写到之前绑定的数据上
            if (commentWatcher != null) {
                commentEt.removeTextChangedListener(commentWatcher);
            }
            commentEt.setText(classCommentDto.getComment());


            // The watcher is added only after setText, so filling in the stored comment does not
            // trigger a write-back; from then on each edit overwrites the DTO's comment with the
            // field's full text.
            commentWatcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {

                    classCommentDto.setComment(s.toString());
                }
            };
            commentEt.addTextChangedListener(commentWatcher);
        }
    }
}
