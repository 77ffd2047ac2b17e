// Stand-in for CameraX's Camera (camera-core is not served here; no camera device on this host).
package androidx.camera.core;

public interface Camera {
    CameraInfo getCameraInfo();

    CameraControl getCameraControl();
}
