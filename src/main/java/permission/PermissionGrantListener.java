package permission;

import java.util.ArrayList;
import java.util.List;

/** Outcome of one permission round. */
public interface PermissionGrantListener {
    /** Some or all asked permissions were granted; allGranted when none was denied. */
    void onResult(ArrayList<String> granted, boolean allGranted);

    void onDenied(List<String> denied);
}
