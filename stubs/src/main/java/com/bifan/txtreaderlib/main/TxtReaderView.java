// Stand-in for com.bifan.txtreaderlib.main.TxtReaderView: a TextView that shows a text file
// (UTF-8, or GBK when the bytes are not UTF-8), no smaller than TxtConfig.MIN_TEXT_SIZE px.
// Usable in XML layouts.
package com.bifan.txtreaderlib.main;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.charset.CharacterCodingException;
import java.nio.charset.Charset;
import java.nio.charset.CodingErrorAction;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public class TxtReaderView extends TextView {

    public TxtReaderView(Context context) {
        this(context, null);
    }

    public TxtReaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        int pad = Math.round(16 * getResources().getDisplayMetrics().density);
        setPadding(pad, pad, pad, pad);
        setLineSpacing(0, 1.3f);
    }

    /** Shows the file's text; false (and a message instead) if it can't be read. */
    public boolean loadTxtFile(String path) {
        setTextSize(TypedValue.COMPLEX_UNIT_PX, Math.max(getTextSize(), TxtConfig.MIN_TEXT_SIZE));
        try {
            byte[] bytes = Files.readAllBytes(new File(path).toPath());
            String text;
            try {
                text = StandardCharsets.UTF_8.newDecoder().onMalformedInput(CodingErrorAction.REPORT)
                        .decode(ByteBuffer.wrap(bytes)).toString();
            } catch (CharacterCodingException e) {
                text = new String(bytes, Charset.forName("GBK"));
            }
            setText(text.startsWith("\uFEFF") ? text.substring(1) : text);
            return true;
        } catch (IOException e) {
            setText("无法打开文件：" + path);
            return false;
        }
    }
}
