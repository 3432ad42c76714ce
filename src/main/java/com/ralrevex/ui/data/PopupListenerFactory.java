/*
 * Groups two popup callback interfaces, both extending BasePopup.BaseDialogListener. One passes
 * input values and the other a single int.
 */
package com.ralrevex.ui.data;

import com.ralrevex.ui.BasePopup;

public class PopupListenerFactory {
  public interface BaseInputListener extends BasePopup.BaseDialogListener{
    void onClick(DialogInterface dialog, int which, int id, int value);
    void onClick(DialogInterface dialog, int which, int value);
  }

  public interface SimplePopupListener extends BasePopup.BaseDialogListener{
    void onClick(DialogInterface dialog, int r);
  }
}
