/*
 * Lists books as rows from book_list_item: the title and the opening paragraph. Tapping a row
 * opens ReadingActivity with the row's position as the book id, which is the book's index in
 * BookLab's list.
 */
package com.peldefen.jinneng.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.peldefen.jinneng.R;
import com.peldefen.jinneng.activity.ReadingActivity;
import com.peldefen.jinneng.model.Book;

import java.util.List;

/**
 * Adapter over the list the caller passes in; the constructor stores that reference without
 * copying, so the caller's later changes show once it calls a notify method.
 */
public class BookListAdapter extends RecyclerView.Adapter {

    List<Book> bookList;
    Context context;

    public BookListAdapter(List<Book> bookList, Context context) {
        this.bookList = bookList;
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false, because the RecyclerView adds the row to the list
        // itself.
        View itemView = LayoutInflater.from(context).inflate(R.layout.book_list_item, parent, false);
        return new BookViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        BookViewHolder bookViewHolder = (BookViewHolder) holder;
        bookViewHolder.bindView(bookList.get(position));
        // A new listener replaces the old one on every bind, so a recycled row opens the book it
        // now shows and not the one it showed before.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The bound position is used as the book id, so tapping the third row opens book
                // id 2.
                context.startActivity(ReadingActivity.newIntent(context, position));
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows, so no bind ever runs against it.
        return bookList == null ? 0 : bookList.size();
    }

    public static class BookViewHolder extends RecyclerView.ViewHolder {
        TextView book_title;
        TextView book_intro;

        public BookViewHolder(View itemView) {
            super(itemView);
            // The two views are looked up once per holder, so each bind only sets text.
            book_title = itemView.findViewById(R.id.book_title);
            book_intro = itemView.findViewById(R.id.book_intro);
        }

        public void bindView(Book book) {
            book_title.setText(book.getBookTitle());
            // A book without text shows an empty second line.
            List<String> paragraphs = book.getParagraphList();
            book_intro.setText(paragraphs.isEmpty() ? "" : paragraphs.get(0));
        }
    }
}
