// Stand-in for Unity's player activity: the engine is not rebuilt here, so this is a plain
// android.app.Activity that lets UnityTorchActivity extend it and run.
package com.unity3d.player;

import android.app.Activity;

/**
 * Empty here; Unity's class starts the player view.
 */
public class UnityPlayerActivity extends Activity {
}
