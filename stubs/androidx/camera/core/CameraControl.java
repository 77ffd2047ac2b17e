// Stand-in for CameraX's CameraControl (camera-core is not served here).
package androidx.camera.core;

public interface CameraControl {
    /**
     * Returns void here, while CameraX's enableTorch returns a ListenableFuture<Void> that
     * completes once the torch state is set.
     */
    void enableTorch(boolean torch);
}
