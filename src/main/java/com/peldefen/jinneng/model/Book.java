package com.peldefen.jinneng.model;

import java.util.List;

/**
 * A book bundled with the app: its title and its text split into paragraphs.
 */
public class Book {

    private String mBookTitle;
    private List<String> mParagraphList;

    public Book(String bookTitle, List<String> paragraphList) {
        this.mBookTitle = bookTitle;
        this.mParagraphList = paragraphList;
    }

    public String getBookTitle() {
        return mBookTitle;
    }

    public List<String> getParagraphList() {
        return mParagraphList;
    }
}
