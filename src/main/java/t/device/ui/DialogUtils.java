/*
 * Inflates a layout into a non-cancelable AlertDialog with a transparent window background and a
 * custom window animation. It lets the caller wire up the inflated view through OnCustomListener,
 * then shows the dialog and sizes its window. Each shown dialog goes into a static list, and its
 * dismiss listener takes it out again, so the list holds the dialogs currently open through this
 * class.
 */
package t.device.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.appcompat.app.AlertDialog;

import com.blankj.utilcode.util.ViewUtils;

import java.util.ArrayList;
import java.util.List;

import t.device.api.R;

public class DialogUtils {
    /**
     * Static, so it outlives any one Activity; entries leave it only through the dismiss listener
     * set in showCustomDialog.
     */
    private static List<Dialog> openDialogs = new ArrayList<>();


    public static void showCustomDialog(Context context, int layoutId, OnCustomListener onCustomListener, String tag) {
        // Defaults to a full-width window whose height wraps the content.
        showCustomDialog(context, layoutId, onCustomListener, tag, false);
    }

    public static void showCustomDialog(Context context, int layoutId, OnCustomListener onCustomListener, String tag, boolean fullScreen) {
        Log.d("DialogUtils", "ShowCustomDialog: " + layoutId);
        View view = ViewUtils.layoutId2View(layoutId);
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        AlertDialog alertDialog = new AlertDialog.Builder(context)
                .setCancelable(false)
                .setView(view)
                .create();
        // Runs after create() but before show(), so listeners and texts set here are in place when
        // the dialog first appears.
        if (onCustomListener != null)
            onCustomListener.SetUpCustom(alertDialog, view);
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        alertDialog.getWindow().setWindowAnimations(R.style.dialogWindowAnim);
        alertDialog.show();
        Window window = alertDialog.getWindow();


        // Sizing happens after show(), on the shown window; fullScreen picks MATCH_PARENT for the
        // height instead of WRAP_CONTENT.
        if (!fullScreen)
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        else
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        alertDialog.setOnDismissListener(dialog -> removeDialog(alertDialog, dialog));
        openDialogs.add(alertDialog);
    }

    private static void removeDialog(AlertDialog alertDialog, DialogInterface dialog) {
        openDialogs.remove(alertDialog);
    }

    public interface OnCustomListener {
        void SetUpCustom(AlertDialog dialog, View contentview);
    }
}
