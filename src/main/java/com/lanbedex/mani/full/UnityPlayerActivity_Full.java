/*
 * Adds nothing to UnityPlayerActivity; all behaviour is inherited.
 */
package com.lanbedex.mani.full;

import com.lanbedex.mani.UnityPlayerActivity;

public class UnityPlayerActivity_Full extends UnityPlayerActivity {

}
