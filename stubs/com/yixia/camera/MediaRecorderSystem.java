// Stand-in for the yixia video recording SDK (no registry serves it): the system-recorder variant
// the screens test for; the stand-in never makes one.
package com.yixia.camera;

public class MediaRecorderSystem extends MediaRecorderBase {
}
