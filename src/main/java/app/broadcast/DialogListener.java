/*
 * Callback contract with one hook for a home press, one for dismissal.
 */
package app.broadcast;

public interface DialogListener {
  void onHomePressed();

  void onDismiss();
}
