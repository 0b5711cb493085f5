/*
 * Shows a book to read from the server: the text file at bookUrl (a path under Resource.url or a
 * full http address) is fetched on a worker thread, split into paragraphs into a JinnengBook, and
 * posted to a UI-thread Handler (what=1 the book, what=2 a failure). Without a bookUrl it shows
 * the bundled book bookId from BookLab instead, as ReadingFragment does.
 */
package com.peldefen.jinneng.fragment;

import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.peldefen.jinneng.R;
import com.peldefen.jinneng.entity.JinnengBook;
import com.peldefen.jinneng.model.Book;
import com.peldefen.jinneng.model.BookLab;
import com.peldefen.jinneng.util.Resource;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

public class JinnengReadingFragment extends BaseFragment {

    /**
     * Argument keys; newInstance and onCreateView must use the same strings.
     */
    private static final String ARG_BOOK_ID = "book_id";
    private static final String ARG_BOOK_URL = "book_url";

    View view;
    TextView titleTv;
    TextView contentTv;
    /**
     * Created in onCreateView by initHandler; the worker thread in requestBook posts to it.
     */
    Handler handler;

    /**
     * Pass a null or empty bookUrl to show the bundled book bookId instead.
     */
    public static JinnengReadingFragment newInstance(int bookId, String bookUrl) {
        Bundle args = new Bundle();
        args.putInt(ARG_BOOK_ID, bookId);
        args.putString(ARG_BOOK_URL, bookUrl);
        JinnengReadingFragment fragment = new JinnengReadingFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // loadingDialog is inherited from BaseFragment, not declared here.
        super.onCreateView(inflater, container, savedInstanceState);
        view = inflater.inflate(R.layout.reading_fragment, container, false);
        titleTv = (TextView) view.findViewById(R.id.reading_title);
        contentTv = (TextView) view.findViewById(R.id.reading_content);
        // Must run before requestBook, because the worker thread sends its reply through handler.
        initHandler();
        String bookUrl = getArguments().getString(ARG_BOOK_URL);
        // Both null and empty count as no URL.
        if (bookUrl == null || bookUrl.length() == 0) {
            int bookId = getArguments().getInt(ARG_BOOK_ID);
            List<Book> bookList = BookLab.newInstance(getActivity()).getBookList();
            // An id outside the list leaves the title and content empty, with no message.
            if (bookId >= 0 && bookId < bookList.size()) {
                Book book = bookList.get(bookId);
                titleTv.setText(book.getBookTitle());
                contentTv.setText(ReadingFragment.toPageText(book.getParagraphList()));
            }
        } else {
            // Anything starting with "http", including https, is used unchanged. Any other value
            // is appended to Resource.url with no slash added, so "files/a.txt" becomes
            // Resource.url + "files/a.txt".
            requestBook(bookUrl.startsWith("http") ? bookUrl : Resource.url + bookUrl);
        }
        return view;
    }

    public void initHandler() {
        // The no-argument Handler binds to the looper of the thread running onCreateView, so
        // handleMessage runs on the UI thread, where views may be touched.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // Dismissed before the isAdded check, so the dialog closes even when the reply is
                // dropped.
                loadingDialog.dismiss();
                // A reply that comes after the screen has closed is dropped.
                if (!isAdded()) {
                    return;
                }
                // Only 1 and 2 are ever sent.
                switch (msg.what) {
                    case 1:
                        JinnengBook book = (JinnengBook) msg.obj;
                        titleTv.setText(book.getmBookTitle());
                        contentTv.setText(ReadingFragment.toPageText(book.getmParagraphList()));
                        break;
                    case 2:
                        // The title and content stay empty after a failure.
                        Toast.makeText(getActivity(), "加载失败", Toast.LENGTH_SHORT).show();
                        break;
                }
            }
        };
    }

    /**
     * Fetches the text at url as UTF-8; the title is the file name without ".txt", e.g.
     * ".../files/安全规程.txt" gives 安全规程.
     */
    public void requestBook(final String url) {
        // Shown on the calling thread before the worker starts; handleMessage dismisses it for
        // both outcomes.
        loadingDialog.show();
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Taken from the shared Message pool; what and obj are filled in below before it
                // is sent.
                Message msg = Message.obtain();
                try {
                    // A malformed url throws MalformedURLException, which is an IOException, so it
                    // also ends in what=2.
                    HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                    try {
                        // A non-200 status is thrown as IOException so that it takes the same
                        // failure path as a network error.
                        if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                            throw new IOException("HTTP " + connection.getResponseCode());
                        }
                        InputStream in = connection.getInputStream();
                        String text = BookLab.readText(in);
                        in.close();
                        // getLastPathSegment decodes percent-escapes, so an encoded file name
                        // comes back readable. It is null when the URL has no path, and the title
                        // is then null.
                        String title = Uri.parse(url).getLastPathSegment();
                        if (title != null && title.endsWith(".txt")) {
                            // Only an exact, lower-case ".txt" suffix is removed; "a.TXT" keeps
                            // its full name.
                            title = title.substring(0, title.length() - ".txt".length());
                        }
                        JinnengBook book = new JinnengBook();
                        book.setmBookTitle(title);
                        book.setBookUrl(url);
                        // Uses the same trimming and blank-line rule as the bundled books, so both
                        // sources produce paragraphs alike.
                        book.setmParagraphList(BookLab.toParagraphs(text));
                        msg.what = 1;
                        msg.obj = book;
                    } finally {
                        // Runs after a success and after an IOException thrown inside the inner
                        // try.
                        connection.disconnect();
                    }
                } catch (IOException e) {
                    // Any IOException from opening, the status check or reading ends up here and
                    // leaves obj null.
                    msg.what = 2;
                }
                // Sent once for every request, whether it succeeded or failed, so the loading
                // dialog is always dismissed.
                handler.sendMessage(msg);
            }
        }).start();
    }
}
