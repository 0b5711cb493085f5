/*
 * Shows each ClassCommentDto as a question label above its comment text, one row per list element,
 * with the comment field made non-focusable so the rows are for reading only. onCreateViewHolder
 * inflates comment_item, onBindViewHolder hands the element at the row position to the holder's
 * bindData, and getItemCount treats a null list as empty.
 */
package com.peldefen.jinneng.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.peldefen.jinneng.R;
import com.peldefen.jinneng.entity.dto.ClassCommentDto;

import java.util.List;

public class ClassCommentItemAdapter extends RecyclerView.Adapter {

    Context context;
    private boolean editable; //是否可以编辑
    List<ClassCommentDto> classCommentDtoList;
    public ClassCommentItemAdapter(Context context, List<ClassCommentDto> classCommentDtoList){
        this.context = context;
        this.classCommentDtoList = classCommentDtoList;
        editable = true;    //默认编辑是可以编辑的
    }



    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.comment_item, parent, false);
        return new ClassCommentItemAdapter.ClassCommentItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ClassCommentItemViewHolder classCommentItemViewHolder = (ClassCommentItemViewHolder) holder;
        classCommentItemViewHolder.bindData(classCommentDtoList.get(position));
    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows, so the adapter can be created before its data is set
        // without size() being called on null.
        return classCommentDtoList== null? 0:classCommentDtoList.size();
    }


    public static class ClassCommentItemViewHolder extends RecyclerView.ViewHolder{

        TextView questionLabel;
        EditText commentEt;

        public ClassCommentItemViewHolder(@NonNull View itemView) {
            super(itemView);
            questionLabel = itemView.findViewById(R.id.question_label);
            commentEt = itemView.findViewById(R.id.comment_et);

        }

        public void bindData(ClassCommentDto classCommentDto){

            questionLabel.setText(classCommentDto.getQuestion());
            commentEt.setText(classCommentDto.getComment());
            // With focus turned off the EditText cannot take input, so the comment is display-only
            // here, while CommentAdapter binds the same comment_item layout with a watcher that
            // writes edits back.
            commentEt.setFocusable(false);

        }
    }
}
