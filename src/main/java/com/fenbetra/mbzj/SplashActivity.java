/*
 * Declares an activity with no behaviour beyond that of Activity.
 */
package com.fenbetra.mbzj;

import android.app.Activity;

public class SplashActivity extends Activity {

}
