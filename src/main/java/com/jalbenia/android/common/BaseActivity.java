package com.jalbenia.android.common;

import android.app.Activity;

/**
 * Base of the common library's own screens (PhotoView). They lay out their own title bar
 * (ctitle_txt, cmain_back), so they need none of the app's BaseActivity helpers, whose title
 * methods look for the app's title_txt.
 */
public class BaseActivity extends Activity {
}
