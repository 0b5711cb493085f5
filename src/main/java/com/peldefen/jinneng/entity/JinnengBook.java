/*
 * Holds one book's data for display: a title, a decoded cover image, a URL, the text split into
 * paragraphs, a list of contents entries, and for each entry the paragraph where it starts. The
 * getters and setters store and return the same object references, so a list a caller passes in is
 * the one later read back, and changes made through either side show in both.
 */
package com.peldefen.jinneng.entity;

import android.graphics.Bitmap;

import java.util.List;

public class JinnengBook {
	
	private static final String TAG = "Book";
	private String mBookTitle;
	/**
	 * Kept as a decoded Bitmap rather than a path, so each instance holds the image in memory for
	 * as long as the instance is reachable.
	 */
	private Bitmap mBookCover;
	private String bookUrl;
	private String mSpace = "\t\t\t\t\t\t";
	
	public String getmBookTitle() {
		return mBookTitle;
	}

	public void setmBookTitle(String mBookTitle) {
		this.mBookTitle = mBookTitle;
	}

	public Bitmap getmBookCover() {
		return mBookCover;
	}

	public void setmBookCover(Bitmap mBookCover) {
		this.mBookCover = mBookCover;
	}

	public String getBookUrl() {
		return bookUrl;
	}

	public void setBookUrl(String bookUrl) {
		this.bookUrl = bookUrl;
	}

	public List<String> getmParagraphList() {
		return mParagraphList;
	}

	public void setmParagraphList(List<String> mParagraphList) {
		this.mParagraphList = mParagraphList;
	}

	public List<String> getmBookContents() {
		return mBookContents;
	}

	public void setmBookContents(List<String> mBookContents) {
		this.mBookContents = mBookContents;
	}

	public List<Integer> getmContentParaIndexs() {
		return mContentParaIndexs;
	}

	public void setmContentParaIndexs(List<Integer> mContentParaIndexs) {
		this.mContentParaIndexs = mContentParaIndexs;
	}

	/**
	 * Paragraph text; the values in mContentParaIndexs are positions in this list, so each must
	 * stay below its size.
	 */
	private List<String> mParagraphList;
	/**
	 * Matches mContentParaIndexs entry for entry, by position.
	 */
	private List<String> mBookContents;
	private List<Integer> mContentParaIndexs;//标识mBookContents中每一个条款开头所在的段落位置角标
}
