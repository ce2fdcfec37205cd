package app.startup;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

public abstract class AppLocale {

    // Locales the content is served in (the locale column of the word tables)
    private static final List<String> supported = Arrays.asList(
            "de", "en", "en_AU", "en_CA", "en_GB", "es", "fr", "in", "it", "ja",
            "ko", "ms", "pt", "ru", "th", "vi", "zh_CN", "zh_HK", "zh_TW");

    // The content locale: the device locale mapped onto a supported one, English otherwise
    public static Locale getLocale() {
        Locale device = Locale.getDefault();
        String language = device.getLanguage();
        String country = device.getCountry();
        // Checked first so that an exact pair such as en_GB wins over its language; en_US is not
        // listed and falls through to "en".
        if (supported.contains(language + "_" + country)) {
            return new Locale(language, country);
        }
        // Any other Chinese device gets Traditional for the Hant script and Simplified otherwise,
        // including when no script is set.
        if (language.equals("zh")) {
            return "Hant".equals(device.getScript()) ? Locale.TRADITIONAL_CHINESE : Locale.SIMPLIFIED_CHINESE;
        }
        if (supported.contains(language)) {
            return new Locale(language);
        }
        return Locale.ENGLISH;
    }
}
