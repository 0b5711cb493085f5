/*
 * Drives the 晋能书院 tab of the main screen against the test server: picking a category chip narrows
 * the book grid, and tapping a book starts HwTxtPlayActivity with a downloaded file. The other
 * reader screens are launched directly with a file path, a position or a document URL. The second
 * test changes a book's module on the server while a refresh fails, then expects the grid to
 * shrink from three rows to two. Both tests rely on main() saving a login before the main screen
 * starts, and on tab() switching the bottom bar before fragment() looks the page up.
 */
package com.peldefen.jinneng.learn;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.bifan.txtreaderlib.ui.HwTxtPlayActivity;
import com.peldefen.jinneng.MainActivity;
import com.peldefen.jinneng.R;
import com.peldefen.jinneng.activity.BookTbsActivity;
import com.peldefen.jinneng.activity.JinnengReadingActivity;
import com.peldefen.jinneng.activity.ReadingActivity;
import com.peldefen.jinneng.activity.TxtReaderActivity;
import com.peldefen.jinneng.fragment.BookRecommandFragment;
import com.peldefen.jinneng.util.Resource;

import org.junit.Test;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** 晋能书院's book grid by category; a book opens in the reader; the book readers open a given file. */
public class BooksTest extends LearnTestBase {

    @Test
    public void bookGridByCategoryAndReaders() {
        MainActivity main = main();
        tab(main, 3);
        View books = fragment(main, BookRecommandFragment.class).getView();
        // The grid is awaited at its unfiltered three books first, so the chip taps below filter a
        // list that has already loaded.
        rows(books, 3);
        chip(books, R.id.trade_rv, 2);                                     // 规范标准 [14]
        // The same RecyclerView is reused after the second chip tap, so the test needs the adapter
        // to change in place rather than the view being replaced.
        RecyclerView grid = rows(books, 1);
        assertTrue(texts(grid).contains("安全生产读本"));
        row(grid, 0).performClick();                                       // downloaded, then read
        Intent read = started(main, HwTxtPlayActivity.class);
        // Checks that the FilePath extra handed to the reader points to a file of the same length
        // as the copy under sdcard/jinneng, which removeDownloads deletes after each test.
        assertEquals(new File("sdcard/jinneng/notes.txt").length(), new File(read.getStringExtra("FilePath")).length());
        assertTrue(texts(launch(read)).contains("第一章 总则"));
        chip(books, R.id.trade_rv, 1);                                     // 法律法规 [13]
        // Waits for a title rather than a row count, since this test only needs 电工基础 to appear in
        // the filtered grid.
        waitUntil(() -> texts(grid).contains("电工基础"));
        row(grid, 0).performClick();                                       // a txt too
        assertTrue(texts(launch(started(main, HwTxtPlayActivity.class))).contains("第一章 电路"));

        saveLogin();
        Activity reading = launch(JinnengReadingActivity.newIntent(context(), 0, "files/notes.txt"));
        TextView content = reading.findViewById(R.id.reading_content);
        waitUntil(() -> content.getText().toString().contains("安全第一，预防为主，综合治理。"));
        assertEquals("notes", ((TextView) reading.findViewById(R.id.reading_title)).getText().toString());

        Activity bundled = launch(ReadingActivity.newIntent(context(), 0));     // assets/books, by position
        assertEquals("electrical-safety", ((TextView) bundled.findViewById(R.id.reading_title)).getText().toString());
        assertTrue(((TextView) bundled.findViewById(R.id.reading_content)).getText().toString().contains("先切断电源"));

        Activity tbs = launch(new Intent(context(), BookTbsActivity.class).putExtra("docUrl", Resource.url + "files/manual.pdf"));
        // Both conditions are polled together: the PDF must land under sdcard with a nonzero
        // length, and its name must be shown.
        waitUntil(() -> new File("sdcard/manual.pdf").length() > 0 && texts(tbs).contains("manual.pdf"));   // downloaded and shown

        // Only checks that TxtReaderActivity inflates its reader view; no file is passed to it.
        assertTrue(launch(TxtReaderActivity.class).findViewById(R.id.txt_reader_view) != null);
    }

    /**
     * Book 603 loses the 晋能书院 module while a refresh fails, so once a later refresh goes through
     * the grid should hold two books, with 安全生产读本 still among them.
     */
    @Test
    public void aFailedRefreshOfTheBookGridEndsSoItCanBeRefreshedAgain() {
        MainActivity main = main();
        waitForFeed(main);
        tab(main, 3);
        View books = fragment(main, BookRecommandFragment.class).getView();
        rows(books, 3);
        failRefreshWhile(books, () -> {
            for (JSONObject r : server.rows("book")) {
                if (r.getIntValue("dataId") == 603) r.put("module", "[\"[6,14]\"]");   // meanwhile taken off the shelf's module
            }
        });
        assertTrue(texts(rows(books, 2)).contains("安全生产读本"));
    }
}
