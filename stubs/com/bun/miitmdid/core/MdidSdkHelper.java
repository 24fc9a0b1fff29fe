// Stand-in for the MSA OAID SDK (a device service, not rebuilt): the device's ANDROID_ID serves as
// its OAID.
package com.bun.miitmdid.core;

import android.content.Context;
import android.provider.Settings;

import com.bun.miitmdid.interfaces.IIdentifierListener;

public class MdidSdkHelper {
    /**
     * Calls listener back and returns 0, or returns 1008612 (unsupported device) with no callback
     * when the device has no id.
     */
    public static int InitSdk(Context context, boolean isGetOAID, IIdentifierListener listener) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (id == null || id.isEmpty()) return 1008612;
        listener.OnSupport(true, () -> id);
        return 0;
    }
}
