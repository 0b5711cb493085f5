// Stand-in for com.tencent.tbs.reader.ITbsReaderCallback: events from the document reader; action
// 7000 with a Bundle whose "typeId" is 1 means the reader was closed.
package com.tencent.tbs.reader;

public interface ITbsReaderCallback {
    void onCallBackAction(Integer actionType, Object args, Object result);
}
