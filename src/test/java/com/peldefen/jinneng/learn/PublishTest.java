/*
 * Publishes a story from the 能工巧匠 tab through RichEditorActivity. An empty publish is refused with
 * a toast; then a title and text are typed, a picture is returned as the result of
 * ACTION_GET_CONTENT, and publishing finishes the editor. The saved employeeNews row is checked
 * for the title, the 日常发布 type, and content in which the local picture path is replaced by an img
 * src under the server's upload folder. That URL is then fetched to compare byte counts. A
 * pull-down on the tab shows the new story first among three rows.
 */
package com.peldefen.jinneng.learn;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.peldefen.jinneng.MainActivity;
import com.peldefen.jinneng.R;
import com.peldefen.jinneng.activity.RichEditorActivity;
import com.peldefen.jinneng.fragment.ArtisanFragment;
import com.peldefen.jinneng.util.Resource;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Publish a story with a picture from the 能工巧匠 tab; the picture's uploaded URL lands in the text. */
public class PublishTest extends LearnTestBase {

    @Test
    public void publishStoryWithUploadedPicture() throws Exception {
        MainActivity main = main();
        tab(main, 4);
        android.view.View artisan = fragment(main, ArtisanFragment.class).getView();
        rows(artisan, 2);
        artisan.findViewById(R.id.publish_button).performClick();
        RichEditorActivity editor = (RichEditorActivity) launch(started(main, RichEditorActivity.class));

        // no text: refused, nothing sent
        editor.findViewById(R.id.publish).performClick();
        assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());

        ((EditText) editor.findViewById(R.id.news_title)).setText("绝缘杆收纳改进");
        EditText text = editor.findViewById(R.id.rich_editor);
        text.setText("把绝缘杆挂在墙上。");
        // Puts the cursor after the typed text before the picture is inserted.
        text.setSelection(text.length());
        editor.findViewById(R.id.insert_img).performClick();
        Intent pick = shadowOf(editor).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        File picture = File.createTempFile("rack", ".png");
        // The stub photo is copied into a temp file so that a file Uri can be handed back to the
        // editor as the picked image.
        Files.copy(new File("stubs/data/files/photo.png").toPath(), picture.toPath(), StandardCopyOption.REPLACE_EXISTING);
        shadowOf(editor).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));

        editor.findViewById(R.id.publish).performClick();
        waitUntil(editor::isFinishing);
        assertEquals("发布成功，等待管理员审核后呈现出来", ShadowToast.getTextOfLatestToast());
        JSONObject story = server.rows("employeeNews").get(0);
        assertEquals("绝缘杆收纳改进", story.getString("title"));
        assertEquals("日常发布", story.getString("employeeType"));
        String content = story.getString("newsContent");
        assertTrue(content, content.contains("把绝缘杆挂在墙上。"));
        // The content must not keep the temp file's path, which shows the picture was uploaded and
        // its URL put in its place.
        assertFalse(content, content.contains(picture.getPath()));
        // The (?s) flag lets the greedy .* span newlines, so this keeps what follows Resource.url
        // inside the last src attribute. Pattern.quote stops dots in the base URL acting as
        // wildcards. With no match, replaceFirst returns the whole content and the startsWith
        // check below fails.
        String uploaded = content.replaceFirst("(?s).*src=\"" + java.util.regex.Pattern.quote(Resource.url) + "([^\"]+)\".*", "$1");
        assertTrue(uploaded, uploaded.startsWith("upload/"));
        try (java.io.InputStream in = new java.net.URL(Resource.url + uploaded).openStream()) {
            assertEquals(picture.length(), in.readAllBytes().length);     // the server serves the picture back
        }

        // the story lists under 能工巧匠 after a pull-down
        ((SmartRefreshLayout) artisan.findViewById(R.id.refresh)).autoRefresh();
        // After a pull-down the list grows from two rows to three, and the new story sits in row
        // 0.
        assertTrue(texts(row(rows(artisan, 3), 0)).contains("绝缘杆收纳改进"));
    }
}
