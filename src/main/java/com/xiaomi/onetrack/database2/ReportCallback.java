package com.xiaomi.onetrack.database2;

/** A listener that a ReportUploader may be made with; the uploader does not call it. */
public interface ReportCallback {
}
