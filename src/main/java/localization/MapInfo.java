/*
 * Fixed catalogue of 24 maps, each holding a localized title and description. Both strings are
 * fetched from the shared Translator instance through TextKey constants while the enum class
 * initializes, so every constant resolves its text once, when MapInfo is first used. After that
 * the getters only return the stored strings. The text is in whatever language the translator
 * serves at that moment, and a later change of language does not reach these fields. Adding a map
 * means adding a matching TITLE_n and DESCRIPTION_n key pair and a new constant.
 */
package localization;

import translation.Translator;

public enum MapInfo {

    /**
     * Each constant passes the title key first and the description key second, matching the
     * constructor's parameter order. Swapping them would quietly swap the texts, since both are
     * plain strings. The number in the constant name matches the number in both keys.
     */
    MAP_1(Translator.Companion.getInstance().getString(TextKey.TITLE_1), Translator.Companion.getInstance().getString(TextKey.DESCRIPTION_1)),
    MAP_2(Translator.Companion.getInstance().getString(TextKey.TITLE_2), Translator.Companion.getInstance().getString(TextKey.DESCRIPTION_2)),
    MAP_3(Translator.Companion.getInstance().getString(TextKey.TITLE_3), Translator.Companion.getInstance().getString(TextKey.DESCRIPTION_3)),
    MAP_4(Translator.Companion.getInstance().getString(TextKey.TITLE_4), Translator.Companion.getInstance().getString(TextKey.DESCRIPTION_4)),
    MAP_5(Translator.Companion.getInstance().getString(TextKey.TITLE_5), Translator.Companion.getInstance().getString(TextKey.DESCRIPTION_5)),
    MAP_6(Translator.Companion.getInstance().getString(TextKey.TITLE_6), Translator.Companion.getInstance().getString(TextKey.DESCRIPTION_6)),
    MAP_7(Translator.Companion.getInstance().getString(TextKey.TITLE_7), Translator.Companion.getInstance().getString(TextKey.DESCRIPTION_7)),
    MAP_8(Translator.Companion.getInstance().getString(TextKey.TITLE_8), Translator.Companion.getInstance().getString(TextKey.DESCRIPTION_8)),
    MAP_9(Translator.Companion.getInstance().getString(TextKey.TITLE_9), Translator.Companion.getInstance().getString(TextKey.DESCRIPTION_9)),
    MAP_10(Translator.Companion.getInstance().getString(TextKey.TITLE_10), Translator.Companion.getInstance().getString(TextKey.DESCRIPTION_10)),
    MAP_11(Translator.Companion.getInstance().getString(TextKey.TITLE_11), Translator.Companion.getInstance().getString(TextKey.DESCRIPTION_11)),
    MAP_12(Translator.Companion.getInstance().getString(TextKey.TITLE_12), Translator.Companion.getInstance().getString(TextKey.DESCRIPTION_12)),
    MAP_13(Translator.Companion.getInstance().getString(TextKey.TITLE_13), Translator.Companion.getInstance().getString(TextKey.DESCRIPTION_13)),
    MAP_14(Translator.Companion.getInstance().getString(TextKey.TITLE_14), Translator.Companion.getInstance().getString(TextKey.DESCRIPTION_14)),
    MAP_15(Translator.Companion.getInstance().getString(TextKey.TITLE_15), Translator.Companion.getInstance().getString(TextKey.DESCRIPTION_15)),
    MAP_16(Translator.Companion.getInstance().getString(TextKey.TITLE_16), Translator.Companion.getInstance().getString(TextKey.DESCRIPTION_16)),
    MAP_17(Translator.Companion.getInstance().getString(TextKey.TITLE_17), Translator.Companion.getInstance().getString(TextKey.DESCRIPTION_17)),
    MAP_18(Translator.Companion.getInstance().getString(TextKey.TITLE_18), Translator.Companion.getInstance().getString(TextKey.DESCRIPTION_18)),
    MAP_19(Translator.Companion.getInstance().getString(TextKey.TITLE_19), Translator.Companion.getInstance().getString(TextKey.DESCRIPTION_19)),
    MAP_20(Translator.Companion.getInstance().getString(TextKey.TITLE_20), Translator.Companion.getInstance().getString(TextKey.DESCRIPTION_20)),
    MAP_21(Translator.Companion.getInstance().getString(TextKey.TITLE_21), Translator.Companion.getInstance().getString(TextKey.DESCRIPTION_21)),
    MAP_22(Translator.Companion.getInstance().getString(TextKey.TITLE_22), Translator.Companion.getInstance().getString(TextKey.DESCRIPTION_22)),
    MAP_23(Translator.Companion.getInstance().getString(TextKey.TITLE_23), Translator.Companion.getInstance().getString(TextKey.DESCRIPTION_23)),
    MAP_24(Translator.Companion.getInstance().getString(TextKey.TITLE_24), Translator.Companion.getInstance().getString(TextKey.DESCRIPTION_24));

    /**
     * Both fields are final and set only in the constructor, so a constant's text never changes
     * after class initialization.
     */
    private final String title, description;

    /**
     * Enum constructors run once per constant during class initialization, in declaration order
     * from MAP_1 to MAP_24.
     */
    MapInfo(String title, String description) {
        this.title = title;
        this.description = description;
    }

    public final String getDescription() {
        return description;
    }

    public final String getTitle() {
        return title;
    }
}
