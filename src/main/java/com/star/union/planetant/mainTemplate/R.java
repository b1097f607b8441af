package com.star.union.planetant.mainTemplate;

/**
 * Wrapper class for accessing Unity resources defined in res folder.
 */
public final class R {
    private R() {}

    public static final class color {
        public static int staticSplashScreenBackgroundColor = 2131100560;

        private color() {}
    }

    public static final class id {
        public static int unitySurfaceView = 2131297017;

        private id() {}
    }

    public static final class string {
        public static int FreeformWindowOrientation_landscape = 2131886081;
        public static int FreeformWindowOrientation_portrait = 2131886082;
        public static int FreeformWindowSize_maximize = 2131886083;
        public static int FreeformWindowSize_phone = 2131886084;
        public static int FreeformWindowSize_tablet = 2131886085;

        private string() {}
    }

    public static final class style {
        public static int BaseUnityTheme = 2131951911;
        public static int UnityThemeSelector = 2131952401;
        public static int UnityThemeSelector_Translucent = 2131952402;

        private style() {}
    }
}
