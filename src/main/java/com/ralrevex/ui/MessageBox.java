/*
 * Static helpers for native AlertDialogs. makeAlert sets the shared title and message, and the two
 * show variants add either a caller-defined OK and cancel pair or a single fixed confirm button.
 */
package com.ralrevex.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

public class MessageBox {
	
	private static AlertDialog.Builder makeAlert(Context context, String title, String msg)
	{
		AlertDialog.Builder dialog = new AlertDialog.Builder(context);
	    // A null or empty title leaves the dialog without a title.
	    if (title != null && title.length() > 0) dialog.setTitle(title);	    
	    dialog.setMessage(msg);
		
		return dialog;
	}
	
	public static void show(Context context, String title, String msg, String ok, String cancel, 
			                android.content.DialogInterface.OnClickListener okListener, 
			                android.content.DialogInterface.OnClickListener cancelListener) {
		
		AlertDialog.Builder dialog = makeAlert(context, title, msg);
		
		dialog.setPositiveButton(ok, okListener);
		dialog.setNegativeButton(cancel, cancelListener);

		AlertDialog alrt = dialog.create();
		// Not cancelable, so the back key does not close it; the user must pick one of the two
		// buttons and trigger its listener.
		alrt.setCancelable(false);
		alrt.show();
	}
	
	public static void show(Context context, String title, String msg) {
		AlertDialog.Builder dialog = makeAlert(context, title, msg);
		// This variant stays cancelable, and its only button just closes the dialog.
		dialog.setPositiveButton("확 인", 
				new android.content.DialogInterface.OnClickListener() {
        			public void onClick(android.content.DialogInterface dialog, int which) {      				    
        				dialog.dismiss();
        			}
        		});
		dialog.show();
	}
}
