// Stand-in for the image picker screen of com.giftedcat.easylib.selector: the photo gallery (and
// camera) are the device's, so this screen picks the image files named by the system property
// jinneng.pick.image (comma-separated paths; files that don't exist are skipped). Multi mode keeps
// the already chosen images first; single mode returns one image; at most the given count. It
// returns them as EXTRA_RESULT with RESULT_OK, or RESULT_CANCELED when nothing is picked.
// Views are built in code. Declare it in the manifest.
package com.giftedcat.easylib.selector;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;

public class MultiImageSelectorActivity extends Activity {
    public static final String EXTRA_RESULT = "select_result";
    public static final String EXTRA_SELECT_COUNT = "max_select_count";
    public static final String EXTRA_SELECT_MODE = "select_count_mode";
    public static final String EXTRA_SHOW_CAMERA = "show_camera";
    public static final String EXTRA_DEFAULT_SELECTED_LIST = "default_list";
    public static final int MODE_SINGLE = 0;
    public static final int MODE_MULTI = 1;
    public static final String PICK_PROPERTY = "jinneng.pick.image";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        boolean multi = intent.getIntExtra(EXTRA_SELECT_MODE, MODE_MULTI) == MODE_MULTI;
        int max = multi ? Math.max(1, intent.getIntExtra(EXTRA_SELECT_COUNT, 9)) : 1;
        ArrayList<String> picked = new ArrayList<>();
        for (String path : System.getProperty(PICK_PROPERTY, "").split(",")) {
            File file = new File(path.trim());
            if (!path.trim().isEmpty() && file.isFile() && !picked.contains(file.getAbsolutePath())) {
                picked.add(file.getAbsolutePath());
            }
        }
        ArrayList<String> result = new ArrayList<>();
        ArrayList<String> origin = intent.getStringArrayListExtra(EXTRA_DEFAULT_SELECTED_LIST);
        if (multi && origin != null) {
            for (String path : origin) {
                if (path != null && !path.isEmpty() && !result.contains(path)) {
                    result.add(path);
                }
            }
        }
        for (String path : picked) {
            if (!result.contains(path)) {
                result.add(path);
            }
        }
        while (result.size() > max) {
            result.remove(result.size() - 1);
        }
        TextView message = new TextView(this);
        message.setGravity(Gravity.CENTER);
        message.setText(picked.isEmpty() ? "没有可选的图片" : "已选择 " + result.size() + " 张图片");
        setContentView(message);
        if (picked.isEmpty()) {
            setResult(RESULT_CANCELED);
        } else {
            Intent data = new Intent();
            data.putStringArrayListExtra(EXTRA_RESULT, result);
            setResult(RESULT_OK, data);
        }
        finish();
    }
}
