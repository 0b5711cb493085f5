/*
 * Shows the books from BookLab as a vertical list, using BookListAdapter on the RecyclerView of
 * the book_recommand_fragment layout.
 */
package com.peldefen.jinneng.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.peldefen.jinneng.R;
import com.peldefen.jinneng.adapter.BookListAdapter;
import com.peldefen.jinneng.model.Book;
import com.peldefen.jinneng.model.BookLab;

import java.util.List;

public class BookHotFragment extends BaseFragment
{
    View view;
    private Context mContext;
    RecyclerView recyclerView;
    private List<Book> mBookList;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        super.onCreateView(inflater, container, savedInstanceState);

        // view must be assigned before initView, which looks up the RecyclerView inside it.
        view = inflater.inflate(R.layout.book_recommand_fragment, container, false);

        initView();
        return view;
    }

    public void initView()
    {
        mContext = getActivity();
        // The book list comes from BookLab each time the view is created, not from a network
        // request.
        BookLab bookLab = BookLab.newInstance(mContext);
        mBookList = bookLab.getBookList();
        recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        // The adapter gets the list and the activity context directly; rows follow the order of
        // getBookList.
        recyclerView.setAdapter(new BookListAdapter(mBookList, mContext));

    }
}
