/*
 * Stand-in for LitePal's LitePalApplication (library not served): only the application
 * superclass MyApplication extends. The app keeps its data in its own SQLite tables.
 */
package org.litepal;

import android.app.Application;

public class LitePalApplication extends Application {
}
