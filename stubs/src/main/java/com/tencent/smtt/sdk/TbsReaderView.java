// Stand-in for com.tencent.smtt.sdk.TbsReaderView of the served tbssdk jar, whose constructor needs the
// X5 document engine that a phone installs (it throws "Current SDK not support TbsReaderView" without
// it). This class comes first on the class path and replaces only that one class: an empty frame the
// screens add; the documents themselves are shown by com.tencent.tbs.reader.TbsFileInterfaceImpl.
package com.tencent.smtt.sdk;

import android.content.Context;
import android.widget.FrameLayout;

public class TbsReaderView extends FrameLayout {

    public interface ReaderCallback {
        void onCallBackAction(Integer actionType, Object args, Object result);
    }

    public TbsReaderView(Context context, ReaderCallback callback) {
        super(context);
    }

    public void onStop() {
        removeAllViews();
    }
}
