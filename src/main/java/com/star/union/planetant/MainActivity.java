package com.star.union.planetant;

import com.star.union.elvator.unity.StarUnityActivity;

/** The game's main activity: Unity's launcher, with the SDK bridge. */
public class MainActivity extends StarUnityActivity {
}
