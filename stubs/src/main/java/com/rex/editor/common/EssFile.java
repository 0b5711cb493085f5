// Stand-in for com.rex.editor.common.EssFile: a picked local file with its name, absolute path and
// MIME type (from the extension; "application/octet-stream" when unknown, never null).
package com.rex.editor.common;

import android.webkit.MimeTypeMap;

import java.io.File;
import java.net.URLConnection;
import java.util.Locale;

public class EssFile {
    private final File file;

    public EssFile(String path) {
        file = new File(path == null ? "" : path);
    }

    public String getName() {
        return file.getName();
    }

    public String getAbsolutePath() {
        return file.getAbsolutePath();
    }

    public String getMimeType() {
        String name = file.getName();
        String ext = name.contains(".") ? name.substring(name.lastIndexOf('.') + 1).toLowerCase(Locale.ROOT) : "";
        String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext);
        if (type == null) {
            type = URLConnection.guessContentTypeFromName(name);
        }
        if (type == null) {
            switch (ext) {
                case "mp4": case "3gp": case "mkv": case "mov": case "avi": case "flv":
                    type = "video/" + ext;
                    break;
                case "mp3": case "m4a": case "aac": case "wav": case "amr": case "ogg": case "flac":
                    type = "audio/" + ext;
                    break;
                case "jpg": case "jpeg": case "png": case "gif": case "bmp": case "webp":
                    type = "image/" + ext;
                    break;
                default:
                    type = "application/octet-stream";
            }
        }
        return type;
    }
}
