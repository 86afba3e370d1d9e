// Stand-in for AndroidX ActionBar, handing on to the framework's action bar.
package androidx.appcompat.app;

/**
 * AndroidX's ActionBar is abstract; this stub only forwards four setters.
 */
public class ActionBar {
    private final android.app.ActionBar bar;

    ActionBar(android.app.ActionBar bar) {
        this.bar = bar;
    }

    public void setDisplayHomeAsUpEnabled(boolean showUp) {
        bar.setDisplayHomeAsUpEnabled(showUp);
    }

    public void setDisplayShowHomeEnabled(boolean showHome) {
        bar.setDisplayShowHomeEnabled(showHome);
    }

    public void setDisplayUseLogoEnabled(boolean useLogo) {
        bar.setDisplayUseLogoEnabled(useLogo);
    }

    public void setLogo(int logoRes) {
        bar.setLogo(logoRes);
    }
}
