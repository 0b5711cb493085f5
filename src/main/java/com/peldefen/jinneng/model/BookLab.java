package com.peldefen.jinneng.model;

import android.content.Context;
import android.content.res.AssetManager;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The books bundled with the app, one per .txt file in the assets folder "books", sorted by file
 * name; the title is the file name without ".txt". A book's position in getBookList() is the book
 * id the reading screens receive. Loaded once per process: newInstance returns the same lab every
 * time.
 */
public class BookLab {

    static final String BOOK_DIR = "books";
    private static BookLab sBookLab;
    private List<Book> mBookList;

    public static BookLab newInstance(Context context) {
        if (sBookLab == null) {
            sBookLab = new BookLab(context.getApplicationContext());
        }
        return sBookLab;
    }

    private BookLab(Context context) {
        mBookList = new ArrayList<>();
        AssetManager assets = context.getAssets();
        try {
            String[] names = assets.list(BOOK_DIR);
            if (names == null) {
                return;
            }
            Arrays.sort(names);
            for (String name : names) {
                if (!name.endsWith(".txt")) {
                    continue;
                }
                InputStream in = assets.open(BOOK_DIR + "/" + name);
                try {
                    String title = name.substring(0, name.length() - ".txt".length());
                    mBookList.add(new Book(title, toParagraphs(readText(in))));
                } finally {
                    in.close();
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public List<Book> getBookList() {
        return mBookList;
    }

    /**
     * Reads a whole stream as UTF-8 text.
     */
    public static String readText(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        return out.toString("UTF-8");
    }

    /**
     * One paragraph per non-blank line, trimmed; e.g. "a\n\n b \r\n" gives [a, b].
     */
    public static List<String> toParagraphs(String text) {
        List<String> paragraphs = new ArrayList<>();
        for (String line : text.split("\r?\n")) {
            String paragraph = line.trim();
            if (paragraph.length() > 0) {
                paragraphs.add(paragraph);
            }
        }
        return paragraphs;
    }
}
