// Stand-in for com.tencent.tbs.reader.TbsFileInterfaceImpl, the document reader SDK (a device-side
// engine): openFileReader puts a reader view into the given FrameLayout showing the local file
// param "filePath": its name over its text (plain text files as UTF-8 or GBK; the text of
// docx/xlsx/pptx read from their XML parts; for other types the size and that it can't be shown).
// Its 返回 button reports action 7000 with a Bundle typeId=1 (reader closed) to the callback.
// Returns 0 when the file was opened, -1 when it doesn't exist.
package com.tencent.tbs.reader;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.charset.CharacterCodingException;
import java.nio.charset.Charset;
import java.nio.charset.CodingErrorAction;
import java.nio.charset.StandardCharsets;
import java.util.Enumeration;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Builds a reader view inside the given frame and fills it with plain text taken from the file.
 * The SDK's engine draws documents with their own layout and formatting; this stub shows only the
 * extracted text under a bar it builds itself.
 */
public class TbsFileInterfaceImpl {
    private static final int MAX_CHARS = 200000;
    private static final Pattern OFFICE_TEXT =
            Pattern.compile("<(?:w:t|a:t|t)(?:\\s[^>]*)?>([^<]*)<|</(?:w:p|a:p|si)>");
    private static TbsFileInterfaceImpl instance;

    public static synchronized TbsFileInterfaceImpl getInstance() {
        if (instance == null) {
            instance = new TbsFileInterfaceImpl();
        }
        return instance;
    }

    public int openFileReader(Context context, Bundle param, final ITbsReaderCallback callback, FrameLayout layout) {
        String path = param.getString("filePath", "");
        String ext = param.getString("fileExt", "").toLowerCase(Locale.ROOT);
        File file = new File(path);
        int density = Math.round(context.getResources().getDisplayMetrics().density);

        LinearLayout reader = new LinearLayout(context);
        reader.setOrientation(LinearLayout.VERTICAL);
        reader.setBackgroundColor(Color.WHITE);
        LinearLayout bar = new LinearLayout(context);
        bar.setBackgroundColor(Color.parseColor("#F0F0F0"));
        TextView back = new TextView(context);
        back.setText("返回");
        back.setPadding(12 * density, 10 * density, 12 * density, 10 * density);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    Bundle closed = new Bundle();
                    closed.putInt("typeId", 1);
                    callback.onCallBackAction(7000, closed, null);
                }
            }
        });
        bar.addView(back);
        TextView name = new TextView(context);
        name.setText(file.getName());
        name.setTextColor(Color.BLACK);
        name.setPadding(0, 10 * density, 12 * density, 10 * density);
        bar.addView(name);
        reader.addView(bar);
        ScrollView scroll = new ScrollView(context);
        TextView body = new TextView(context);
        body.setTextColor(Color.DKGRAY);
        body.setPadding(12 * density, 12 * density, 12 * density, 12 * density);
        scroll.addView(body);
        reader.addView(scroll, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        int height = param.getInt("set_content_view_height", 0);
        layout.addView(reader, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                height > 0 ? height : ViewGroup.LayoutParams.MATCH_PARENT));

        if (!file.isFile()) {
            body.setText("无法打开文件：" + path);
            return -1;
        }
        body.setText(readText(file, ext));
        return 0;
    }

    private static String readText(File file, String ext) {
        try {
            String text;
            switch (ext) {
                case "docx":
                case "xlsx":
                case "pptx":
                    text = officeText(file);
                    break;
                case "txt": case "log": case "csv": case "json": case "xml": case "html": case "htm": case "md":
                    text = decode(readAll(new FileInputStream(file)));
                    break;
                // Other types, such as pdf or the older doc, xls and ppt formats, get only a size
                // notice here, although the SDK's engine opens and displays them.
                default:
                    text = null;
            }
            if (text == null || text.trim().isEmpty()) {
                return "文件大小 " + file.length() + " 字节，无法预览此类文件的内容";
            }
            return text.length() > MAX_CHARS ? text.substring(0, MAX_CHARS) + "…" : text;
        } catch (IOException e) {
            return "无法读取文件：" + e.getMessage();
        }
    }

    private static String officeText(File file) throws IOException {
        StringBuilder out = new StringBuilder();
        try (ZipFile zip = new ZipFile(file)) {
            Enumeration<? extends ZipEntry> entries = zip.entries();
            while (entries.hasMoreElements()) {
                ZipEntry entry = entries.nextElement();
                String n = entry.getName();
                if (n.equals("word/document.xml") || n.equals("xl/sharedStrings.xml")
                        || (n.startsWith("ppt/slides/slide") && n.endsWith(".xml"))) {
                    Matcher m = OFFICE_TEXT.matcher(new String(readAll(zip.getInputStream(entry)), StandardCharsets.UTF_8));
                    while (m.find()) {
                        out.append(m.group(1) != null ? unescape(m.group(1)) : "\n");
                    }
                }
            }
        }
        return out.toString();
    }

    private static String unescape(String xml) {
        return xml.replace("&lt;", "<").replace("&gt;", ">").replace("&quot;", "\"")
                .replace("&apos;", "'").replace("&amp;", "&");
    }

    private static String decode(byte[] bytes) {
        try {
            return StandardCharsets.UTF_8.newDecoder().onMalformedInput(CodingErrorAction.REPORT)
                    .decode(ByteBuffer.wrap(bytes)).toString();
        } catch (CharacterCodingException e) {
            return new String(bytes, Charset.forName("GBK"));
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        try (InputStream input = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = input.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        }
    }
}
