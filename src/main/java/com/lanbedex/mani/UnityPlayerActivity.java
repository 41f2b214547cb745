package com.lanbedex.mani;

import com.lanbedex.common.UnityMusicAppActivity;

/**
 * Helper base activity for Unity.
 */
public class UnityPlayerActivity extends UnityMusicAppActivity {

}
