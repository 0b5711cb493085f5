/*
 * Shows one bundled book to read: its title, then its paragraphs in a scrolling page. The book
 * id is the book's index in BookLab's list; an id outside the list shows an empty page.
 */
package com.peldefen.jinneng.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.peldefen.jinneng.R;
import com.peldefen.jinneng.model.Book;
import com.peldefen.jinneng.model.BookLab;

import java.util.List;

public class ReadingFragment extends BaseFragment {

    private static final String ARG_BOOK_ID = "book_id";

    View view;
    TextView titleTv;
    TextView contentTv;

    public static ReadingFragment newInstance(int bookId) {
        Bundle args = new Bundle();
        args.putInt(ARG_BOOK_ID, bookId);
        ReadingFragment fragment = new ReadingFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        view = inflater.inflate(R.layout.reading_fragment, container, false);
        titleTv = (TextView) view.findViewById(R.id.reading_title);
        contentTv = (TextView) view.findViewById(R.id.reading_content);
        int bookId = getArguments().getInt(ARG_BOOK_ID);
        List<Book> bookList = BookLab.newInstance(getActivity()).getBookList();
        if (bookId >= 0 && bookId < bookList.size()) {
            Book book = bookList.get(bookId);
            titleTv.setText(book.getBookTitle());
            contentTv.setText(toPageText(book.getParagraphList()));
        }
        return view;
    }

    /**
     * Paragraphs one per line, each indented by two full-width spaces; e.g. [a, b] gives
     * "　　a\n　　b".
     */
    public static String toPageText(List<String> paragraphList) {
        StringBuilder text = new StringBuilder();
        for (String paragraph : paragraphList) {
            if (text.length() > 0) {
                text.append('\n');
            }
            text.append("\u3000\u3000").append(paragraph);
        }
        return text.toString();
    }
}
