/*
 * Contract for a dialog that carries an id, a priority and int-keyed tags.
 */
package com.ralrevex.ui.data;

public interface DialogInterface{
  void setDialogId(int dialogId);
  int getDialogId();
  void setPriority(int priority);
  int getPriority();
  void setTag(int key, Object value);
  Object getTag(int key);
}
