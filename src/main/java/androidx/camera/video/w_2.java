package androidx.camera.video;

import android.media.MediaScannerConnection;
import android.net.Uri;

public final class w_2 implements MediaScannerConnection.OnScanCompletedListener {
    @Override
    public final void onScanCompleted(String path, Uri uri) {
        // The order is swapped: uri first, then path.
        Recorder.RecordingRecord.f(uri, path);
    }
}
