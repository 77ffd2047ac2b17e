// Stand-in for CameraX's CameraInfo (camera-core is not served here).
package androidx.camera.core;

public interface CameraInfo {
    boolean hasFlashUnit();
}
