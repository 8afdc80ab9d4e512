/*
 * Shows a spinning progress dialog with optional text, reusing one static AlertDialog as long as
 * callers pass the same Context.
 */
package com.belvitro.assistant.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.animation.AnimationUtils;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.brilatec.xbdemo.R;

public class BusyView {

    private static AlertDialog dlg;

    public static AlertDialog NewBusyView(Context ctx) 
    {
        return NewBusyView2(ctx, null);
    }
    
	public static AlertDialog NewBusyView2(Context ctx, DialogInterface.OnCancelListener oncancel) 
	{
		// A new dialog is built only when none exists or the Context differs, so otherwise the
		// earlier dialog, along with any earlier cancel listener, is shown again.
		if(dlg == null || !ctx.equals(dlg.getContext())){
	        AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
	        dlg = builder.create();
		}
		
        if(oncancel != null){
        	dlg.setOnCancelListener(oncancel);
        }
        
        dlg.show();
        // The content view is set after show(), and the findViewById call below depends on this
        // layout being in place.
        dlg.getWindow().setContentView(R.layout.alertdialog_busyview);
        ProgressBar prg = (ProgressBar)dlg.findViewById(R.id.progbusy);
        prg.startAnimation(AnimationUtils.loadAnimation(ctx, R.anim.busyview_rotate));
        
        dlg.setCanceledOnTouchOutside(false);
        
        return dlg;
	}
    
	public static AlertDialog NewBusyView(Context ctx, String text) 
	{
		AlertDialog dlg = NewBusyView(ctx);
		// The text is set only after NewBusyView has shown the dialog and loaded its layout, so
		// that txtbusy can be found.
		SetText(dlg, text);
        return dlg;
	}
    
    public static void SetText(AlertDialog dlg, String text)
    {
        TextView txtbusy = (TextView)dlg.findViewById(R.id.txtbusy);
        txtbusy.setText(text);
    }
}
