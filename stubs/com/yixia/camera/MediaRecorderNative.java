// Stand-in for the yixia video recording SDK (no registry serves it): the recorder the screens use.
package com.yixia.camera;

public class MediaRecorderNative extends MediaRecorderBase {
}
