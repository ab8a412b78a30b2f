/*
 * Hands a Dialog built elsewhere to the support fragment system: setDialog must run before the
 * fragment creates its dialog, or onCreateDialog returns null.
 */
package com.galridor.map.utils;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

public class ErrorDialogFragment extends DialogFragment {
	private Dialog mDialog=null;
	
    public ErrorDialogFragment() {
        super();
    }

    public void setDialog(Dialog dialog) {
        mDialog = dialog;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return mDialog;        
    }
}
