/*
 * setType stores a value that nothing reads back.
 */
package com.tencent.android.tpush;

/** Stand-in for the XG push local message (see XGPushManager). */
public class XGLocalMessage {
    private int type;
    private String title;
    private String content;

    public void setType(int type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
