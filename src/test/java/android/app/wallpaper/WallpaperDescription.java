package android.app.wallpaper;

/**
 * Stand-in for a class of Android 16 that Robolectric 4.18.1's WallpaperManager shadow names, and
 * that the Android 15 jar it runs here lacks; without it WallpaperManager cannot load under test.
 * Nothing uses it.
 */
public final class WallpaperDescription {
}
