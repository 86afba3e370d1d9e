// Stand-in for AndroidX ActionBar, handing on to the framework's action bar:
// r = setDisplayHomeAsUpEnabled, s = setDisplayShowHomeEnabled, t = setDisplayUseLogoEnabled,
// u = setLogo.
package androidx.appcompat.app;

public class ActionBar {
    private final android.app.ActionBar bar;

    ActionBar(android.app.ActionBar bar) {
        this.bar = bar;
    }

    public void r(boolean showUp) {
        bar.setDisplayHomeAsUpEnabled(showUp);
    }

    public void s(boolean showHome) {
        bar.setDisplayShowHomeEnabled(showHome);
    }

    public void t(boolean useLogo) {
        bar.setDisplayUseLogoEnabled(useLogo);
    }

    public void u(int logoRes) {
        bar.setLogo(logoRes);
    }
}
