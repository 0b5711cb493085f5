// Stand-in for com.github.barteksc.pdfviewer.PDFView: fromFile(file).load() renders the pages with
// android.graphics.pdf.PdfRenderer into a scrolling column of images (at most 30 pages); where the
// renderer can't run, it shows the file name and its page count read from the PDF's text.
package com.github.barteksc.pdfviewer;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.pdf.PdfRenderer;
import android.os.ParcelFileDescriptor;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Renders the file with the platform PdfRenderer into a vertical, scrolling column of page bitmaps
 * scaled to the view's width, or to the screen width before layout. If rendering fails, it shows
 * the file name and a page count scanned from the file's raw bytes instead.
 */
public class PDFView extends FrameLayout {
    private static final int MAX_PAGES = 30;
    private final LinearLayout pages;

    public PDFView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.LTGRAY);
        ScrollView scroll = new ScrollView(context);
        pages = new LinearLayout(context);
        pages.setOrientation(LinearLayout.VERTICAL);
        scroll.addView(pages, new ScrollView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        addView(scroll, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public Configurator fromFile(File file) {
        return new Configurator(file);
    }

    public class Configurator {
        private final File file;

        private Configurator(File file) {
            this.file = file;
        }

        public void load() {
            pages.removeAllViews();
            if (!render(file)) {
                pages.removeAllViews();
                TextView info = new TextView(getContext());
                info.setGravity(Gravity.CENTER);
                int pad = Math.round(16 * getResources().getDisplayMetrics().density);
                info.setPadding(pad, pad, pad, pad);
                int count = countPages(file);
                info.setText(file.getName() + "\n" + (count < 0 ? "无法打开文件" : "共 " + count + " 页"));
                pages.addView(info);
            }
        }
    }

    private boolean render(File file) {
        try (ParcelFileDescriptor fd = ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
             PdfRenderer renderer = new PdfRenderer(fd)) {
            int count = renderer.getPageCount();
            if (count <= 0) {
                return false;
            }
            int width = getWidth() > 0 ? getWidth() : getResources().getDisplayMetrics().widthPixels;
            // Only the first MAX_PAGES pages are drawn in this stub, unlike the library, which
            // shows every page of the document.
            for (int i = 0; i < Math.min(count, MAX_PAGES); i++) {
                PdfRenderer.Page page = renderer.openPage(i);
                int height = Math.max(1, width * page.getHeight() / Math.max(1, page.getWidth()));
                Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                bitmap.eraseColor(Color.WHITE);
                page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
                page.close();
                ImageView image = new ImageView(getContext());
                image.setAdjustViewBounds(true);
                image.setImageBitmap(bitmap);
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                lp.bottomMargin = 4;
                pages.addView(image, lp);
            }
            return true;
        } catch (Throwable e) {
            return false;
        }
    }

    /** The page count from the page tree (/Count n) or the /Type /Page objects; -1 if unreadable. */
    private static int countPages(File file) {
        byte[] data;
        try (InputStream in = new FileInputStream(file)) {
            data = new byte[(int) file.length()];
            int read = 0;
            while (read < data.length) {
                int n = in.read(data, read, data.length - read);
                if (n < 0) {
                    break;
                }
                read += n;
            }
        } catch (IOException e) {
            return -1;
        }
        String text = new String(data, java.nio.charset.StandardCharsets.ISO_8859_1);
        int count = 0;
        Matcher m = Pattern.compile("/Count\\s+(\\d+)").matcher(text);
        while (m.find()) {
            count = Math.max(count, Integer.parseInt(m.group(1)));
        }
        if (count == 0) {
            m = Pattern.compile("/Type\\s*/Page(?![a-zA-Z])").matcher(text);
            while (m.find()) {
                count++;
            }
        }
        return count;
    }
}
