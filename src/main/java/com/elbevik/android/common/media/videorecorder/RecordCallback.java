package com.elbevik.android.common.media.videorecorder;

/**
 * 录制完成后的转换处理；未设置时录制页自己处理结果
 */
public interface RecordCallback {
}
