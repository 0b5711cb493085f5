/*
 * Bookshelf screen: the books from BookLab fill a 3-column grid of book_shelf_item cells. Tapping
 * a cell opens ReadingActivity with that book's position in mBookList. The inner adapter and
 * holder read the fragment's mContext and mBookList, so both are set in initEvents before the
 * adapter is created.
 */
package com.peldefen.jinneng.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.peldefen.jinneng.R;
import com.peldefen.jinneng.activity.ReadingActivity;
import com.peldefen.jinneng.model.Book;
import com.peldefen.jinneng.model.BookLab;

import java.util.ArrayList;
import java.util.List;

/**
 * 书架
 */
public class BookShelfFragment extends BaseFragment
{
    private Context mContext;
    private List<Book> mBookList;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.book_shelf_fragment, container, false);

        initEvents(view);
        return view;
    }

    private void initEvents(View view)
    {
        mContext = getActivity();
        BookLab bookLab = BookLab.newInstance(mContext);
        // Kept as a field because BookHolder.onClick looks up the tapped book's index in this
        // list.
        mBookList = bookLab.getBookList();

        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.fragment_book_shelf_recycler_view);
        recyclerView.setLayoutManager(new GridLayoutManager(mContext, 3));  //设为三列
        // The adapter gets the same list object as mBookList, so adapter positions and indexes in
        // mBookList refer to the same books.
        recyclerView.setAdapter(new BookAdapter(mBookList));
    }

    /**
     * 适配器
     */
    private class BookAdapter extends RecyclerView.Adapter<BookHolder>
    {
        /**
         * The empty starting list is replaced by the constructor's argument.
         */
        private List<Book> bookList = new ArrayList<>();

        public BookAdapter(List<Book> list)
        {
            bookList = list;
        }

        @Override
        public BookHolder onCreateViewHolder(ViewGroup parent, int viewType)
        {
            // Inflates with the fragment's mContext; parent is passed with attachToRoot false so
            // the RecyclerView adds the cell itself.
            View view = LayoutInflater.from(mContext).inflate(R.layout.book_shelf_item, parent, false);
            return new BookHolder(view);
        }

        @Override
        public void onBindViewHolder(BookHolder holder, int position)
        {
            // The holder only remembers the Book; onClick needs it later to find the index.
            Book book = bookList.get(position);
            holder.bind(book);
        }

        @Override
        public int getItemCount()
        {
            return bookList.size();
        }
    }

    private class BookHolder extends RecyclerView.ViewHolder implements View.OnClickListener
    {
        private Book mBook;
        private ImageView mBookCover;

        public BookHolder(View itemView)
        {
            super(itemView);
            // The whole cell is the click target, handled by onClick below.
            itemView.setOnClickListener(this);
        }

        public void bind(Book b)
        {
            mBook = b;
        }

        @Override
        public void onClick(View v)
        {
            // indexOf returns the first element equal to mBook, which is the bound position unless
            // an equal Book appears earlier in the list.
            Intent intent = ReadingActivity.newIntent(mContext, mBookList.indexOf(mBook));
            // Calls the outer fragment's startActivity.
            startActivity(intent);
        }
    }
}
