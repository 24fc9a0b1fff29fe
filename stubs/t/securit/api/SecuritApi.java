// Stand-in for the maker's security SDK (not served): it reports a rooted device, one whose build
// is signed with test keys or that has an su binary.
package t.securit.api;

import android.app.Activity;
import android.os.Build;
import android.util.Log;

import java.io.File;

public class SecuritApi {
    public interface Callback {
        void Call(boolean banned);
    }

    private static final String[] SU_PATHS = {"/system/bin/su", "/system/xbin/su", "/sbin/su", "/su/bin/su"};

    public static void CheckRootOrScript(Activity activity, Callback cb, String configJson) {
        Log.d("SecuritApi", "CheckRootOrScript config: " + configJson);
        boolean rooted = Build.TAGS != null && Build.TAGS.contains("test-keys");
        for (String path : SU_PATHS) rooted |= new File(path).exists();
        cb.Call(rooted);
    }
}
