// Stand-in for com.rex.editor.view.RichEditorNew: an EditText editor of an HTML article. The user
// types text; insertImage/Video/Audio/FileWithDown put a marker (e.g. "[图片:a.jpg]") at the
// cursor that stands for the media element. getHtml() gives the text (escaped, line breaks as
// <br>) with each marker replaced by its element, and "" when the editor is empty;
// getAllSrcAndHref() lists the src/href values in it.
package com.rex.editor.view;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.Spanned;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.EditText;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RichEditorNew extends EditText {
    private static final Pattern SRC_HREF = Pattern.compile("(?:src|href)=\"([^\"]*)\"");
    private boolean needAutoPosterUrl;

    /** Marks the characters that stand for one media element. */
    private static class ElementSpan extends ForegroundColorSpan {
        final String html;

        ElementSpan(String html) {
            super(Color.parseColor("#057DFF"));
            this.html = html;
        }
    }

    public RichEditorNew(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.TOP | Gravity.START);
        if (getHint() == null) {
            setHint("请输入内容");
        }
    }

    /** Stored only: the stand-in makes no poster images for videos. */
    public void setNeedAutoPosterUrl(boolean needAutoPosterUrl) {
        this.needAutoPosterUrl = needAutoPosterUrl;
    }

    public void focusEditor() {
        requestFocus();
    }

    public void insertImage(String path) {
        insertElement("图片", path, "<img src=\"" + attr(path) + "\" style=\"max-width:100%\"/>");
    }

    public void insertVideo(String path) {
        insertElement("视频", path, "<video src=\"" + attr(path) + "\" controls=\"controls\" style=\"max-width:100%\"></video>");
    }

    public void insertAudio(String path) {
        insertElement("音频", path, "<audio src=\"" + attr(path) + "\" controls=\"controls\"></audio>");
    }

    public void insertFileWithDown(String path, String text) {
        insertElement("附件", path, "<a href=\"" + attr(path) + "\" download=\"" + attr(new File(path).getName()) + "\">"
                + TextUtils.htmlEncode(text) + "</a>");
    }

    private void insertElement(String kind, String path, String html) {
        SpannableString marker = new SpannableString("[" + kind + ":" + new File(path).getName() + "]");
        marker.setSpan(new ElementSpan(html), 0, marker.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        Editable text = getText();
        int at = Math.max(0, getSelectionEnd());
        text.insert(at, "\n");
        text.insert(at + 1, marker);
        text.insert(at + 1 + marker.length(), "\n");
        setSelection(at + marker.length() + 2);
    }

    private static String attr(String value) {
        return value.replace("&", "&amp;").replace("\"", "&quot;");
    }

    public String getHtml() {
        Editable text = getText();
        if (text.toString().trim().isEmpty()) {
            return "";
        }
        StringBuilder html = new StringBuilder();
        int i = 0;
        while (i < text.length()) {
            int next = text.nextSpanTransition(i, text.length(), ElementSpan.class);
            ElementSpan[] spans = text.getSpans(i, next, ElementSpan.class);
            if (spans.length > 0 && text.getSpanStart(spans[0]) <= i) {
                // One element per marker, however much of it is left.
                html.append(spans[0].html);
                i = Math.max(next, text.getSpanEnd(spans[0]));
            } else {
                html.append(TextUtils.htmlEncode(text.subSequence(i, next).toString()).replace("\n", "<br>"));
                i = next;
            }
        }
        return html.toString();
    }

    public List<String> getAllSrcAndHref() {
        Set<String> found = new LinkedHashSet<>();
        Matcher m = SRC_HREF.matcher(getHtml());
        while (m.find()) {
            found.add(m.group(1).replace("&quot;", "\"").replace("&amp;", "&"));
        }
        return new ArrayList<>(found);
    }
}
