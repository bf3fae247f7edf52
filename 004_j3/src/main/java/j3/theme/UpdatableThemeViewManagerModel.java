/*
 * Extends the theme model with a close whose flag controls confirmation.
 */
package j3.theme;

public interface UpdatableThemeViewManagerModel extends ThemeViewManagerModel {
  void closeReport(boolean flag);
}
