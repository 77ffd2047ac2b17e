/*
 * Returns a SignalStrength's LTE entries through one framework call.
 */
package androidx.camera.video.internal.compat;

import android.telephony.CellSignalStrengthLte;
import android.telephony.SignalStrength;

import java.util.List;

public final class d_2 {
    public static List b(SignalStrength signalStrength) {
        // The elements are CellSignalStrengthLte, though the List is raw.
        return signalStrength.getCellSignalStrengths(CellSignalStrengthLte.class);
    }
}
