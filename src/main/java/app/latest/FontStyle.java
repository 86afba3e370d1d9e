/*
 * Each constant pairs a font-size choice with the style resource to apply. Because getName returns
 * name(), renaming a constant changes the text stored under FONT_STYLE.
 */
package app.latest;

import net.gallatia.uklotto.R;

/**
 * The font styles offered in settings. The constant name is what "FONT_STYLE" stores; the style
 * sets the theme's fontSizeSmall/Medium/Large attributes that the layouts use.
 */
public enum FontStyle {
    Small(R.style.FontStyle_Small),
    Medium(R.style.FontStyle_Medium),
    Large(R.style.FontStyle_Large),
    /**
     * The spelling xLarge, with a lower-case x, is exactly what name() returns.
     */
    xLarge(R.style.FontStyle_xLarge);

    private final int styleRes;

    FontStyle(int styleRes) {
        this.styleRes = styleRes;
    }

    public int getStyleRes() {
        return styleRes;
    }

    public String getName() {
        return name();
    }
}
