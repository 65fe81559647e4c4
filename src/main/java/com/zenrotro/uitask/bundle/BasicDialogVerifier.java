/*
 * Keeps every dialog setting in a single Android Bundle, so a dialog request can be built, handed
 * between components as a Parcelable and read back on the other side. Setters write string,
 * boolean or int values under fixed extra keys, and getters read the same keys, falling back to
 * defaults where the bundle has no entry. Most string setters treat null or empty input as unset
 * and remove the key, so the matching getter then returns null. Button settings are keyed per
 * DialogInterface button constant, and any other button id is ignored on write and gives null on
 * read.
 */
package com.zenrotro.uitask.bundle;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.Gravity;

import app.dialog.request.DialogVerifier;

/**
 * Abstract, so only subclasses can be created; besides the nested BasicDataBundle it adds no
 * fields or methods of its own.
 */
public abstract class BasicDialogVerifier implements DialogVerifier {

    /**
     * All state lives in the Bundle. Each setter writes a com.zenrotro.uitask.extra key and the
     * matching getter reads it back, so the key strings in each setter and getter pair must stay
     * identical. Only the Bundle is parcelled.
     */
    public static abstract class BasicDataBundle implements Parcelable {

        /**
         * Subclasses read and write this directly, and getBundle hands out this same instance, so
         * changes made through either path are visible to both.
         */
        protected Bundle bundle;

        /**
         * Wraps the caller's bundle rather than a copy and overwrites its version and operation
         * entries. Unlike the int-only constructor it does not write ADV_CANCELABLE;
         * isAdvCancelable still reports true for a missing key, so the result only differs when
         * the given bundle already holds false.
         */
        public BasicDataBundle(Bundle bundle, int operation) {
            this.bundle = bundle;
            this.bundle.putInt("com.zenrotro.uitask.extra.INT_VERSION_CODE", 33);
            this.bundle.putInt("com.zenrotro.uitask.extra.OPERATION", operation);
        }

        /**
         * Starts from an empty bundle, so every getter begins at its default until a setter runs.
         */
        public BasicDataBundle(int operation) {
            this.bundle = new Bundle();
            this.bundle.putInt("com.zenrotro.uitask.extra.INT_VERSION_CODE", 33);
            this.bundle.putInt("com.zenrotro.uitask.extra.OPERATION", operation);
            // Writing true explicitly gives the same answer as the getter's own default, but it
            // also makes the key present in the bundle itself.
            this.bundle.putBoolean("com.zenrotro.uitask.extra.ADV_CANCELABLE", true);
        }

        /**
         * Reads back only the bundle written by writeToParcel and does not rewrite version or
         * operation, so the sender's values arrive unchanged.
         */
        protected BasicDataBundle(Parcel in) {
            bundle = in.readBundle(Bundle.class.getClassLoader());
        }

        /**
         * getBoolean without a default returns false for a missing key, so text is not treated as
         * HTML until setTextHtml(true) is called; the same holds for isTitleHtml,
         * isTextSelectable, isShowDividers and isBasicThemeLight.
         */
        public boolean isTextHtml() {
            return bundle.getBoolean("com.zenrotro.uitask.extra.TEXT_HTML");
        }

        public boolean isTitleHtml() {
            return bundle.getBoolean("com.zenrotro.uitask.extra.TITLE_HTML");
        }

        /**
         * The default of true must agree with the int constructor, which writes true explicitly;
         * changing one without the other would give fresh and wrapped bundles different behaviour.
         */
        public boolean isAdvCancelable() {
            return bundle.getBoolean("com.zenrotro.uitask.extra.ADV_CANCELABLE", true);
        }

        /**
         * The explicit false default behaves the same as getBoolean's built-in default;
         * isAdvKeepOn and isAdvScreenOn follow the same pattern.
         */
        public boolean isAdvDismissKeyguard() {
            return bundle.getBoolean("com.zenrotro.uitask.extra.ADV_DISMISS_KEYGUARD", false);
        }

        public boolean isAdvKeepOn() {
            return bundle.getBoolean("com.zenrotro.uitask.extra.ADV_KEEP_ON", false);
        }

        public boolean isAdvScreenOn() {
            return bundle.getBoolean("com.zenrotro.uitask.extra.ADV_SCREEN_ON", false);
        }

        public boolean isTextSelectable() {
            return bundle.getBoolean("com.zenrotro.uitask.extra.TEXT_SELECTABLE");
        }

        /**
         * Non-empty input is stored under the key for the given button, and null or empty input
         * removes that key. For example setButtonColor(DialogInterface.BUTTON_NEGATIVE, "")
         * deletes BTN_NEG_COLOR, so getButtonColor with the same id then returns null. An id that
         * is not one of the three button constants matches no case and leaves the bundle
         * untouched.
         */
        public void setButtonColor(int buttonId, String color) {
            // TextUtils.isEmpty is true for both null and "", so neither one is ever stored.
            if (!TextUtils.isEmpty(color))
                switch (buttonId) {
                    case DialogInterface.BUTTON_POSITIVE:
                        bundle.putString("com.zenrotro.uitask.extra.BTN_POS_COLOR", color);
                        break;
                    case DialogInterface.BUTTON_NEGATIVE:
                        bundle.putString("com.zenrotro.uitask.extra.BTN_NEG_COLOR", color);
                        break;
                    case DialogInterface.BUTTON_NEUTRAL:
                        bundle.putString("com.zenrotro.uitask.extra.BTN_NEU_COLOR", color);
                        break;
                }
            else
                switch (buttonId) {
                    case DialogInterface.BUTTON_POSITIVE:
                        bundle.remove("com.zenrotro.uitask.extra.BTN_POS_COLOR");
                        break;
                    case DialogInterface.BUTTON_NEGATIVE:
                        bundle.remove("com.zenrotro.uitask.extra.BTN_NEG_COLOR");
                        break;
                    case DialogInterface.BUTTON_NEUTRAL:
                        bundle.remove("com.zenrotro.uitask.extra.BTN_NEU_COLOR");
                        break;
                }
        }

        /**
         * Follows the same store-or-remove rule as setButtonColor, but under the BTN_*_IMAGE keys
         * that getButtonImage reads.
         */
        public void setButtonImage(int buttonId, String btnImage) {
            if (!TextUtils.isEmpty(btnImage))
                switch (buttonId) {
                    case DialogInterface.BUTTON_POSITIVE:
                        bundle.putString("com.zenrotro.uitask.extra.BTN_POS_IMAGE", btnImage);
                        break;
                    case DialogInterface.BUTTON_NEGATIVE:
                        bundle.putString("com.zenrotro.uitask.extra.BTN_NEG_IMAGE", btnImage);
                        break;
                    case DialogInterface.BUTTON_NEUTRAL:
                        bundle.putString("com.zenrotro.uitask.extra.BTN_NEU_IMAGE", btnImage);
                        break;
                }
            else
                switch (buttonId) {
                    case DialogInterface.BUTTON_POSITIVE:
                        bundle.remove("com.zenrotro.uitask.extra.BTN_POS_IMAGE");
                        break;
                    case DialogInterface.BUTTON_NEGATIVE:
                        bundle.remove("com.zenrotro.uitask.extra.BTN_NEG_IMAGE");
                        break;
                    case DialogInterface.BUTTON_NEUTRAL:
                        bundle.remove("com.zenrotro.uitask.extra.BTN_NEU_IMAGE");
                        break;
                }
        }

        /**
         * The padding is kept as the raw string and nothing here parses or checks its format;
         * empty input removes the BTN_*_PADDING key for that button.
         */
        public void setButtonPadding(int buttonId, String padding) {
            if (!TextUtils.isEmpty(padding))
                switch (buttonId) {
                    case DialogInterface.BUTTON_POSITIVE:
                        bundle.putString("com.zenrotro.uitask.extra.BTN_POS_PADDING", padding);
                        break;
                    case DialogInterface.BUTTON_NEGATIVE:
                        bundle.putString("com.zenrotro.uitask.extra.BTN_NEG_PADDING", padding);
                        break;
                    case DialogInterface.BUTTON_NEUTRAL:
                        bundle.putString("com.zenrotro.uitask.extra.BTN_NEU_PADDING", padding);
                        break;
                }
            else
                switch (buttonId) {
                    case DialogInterface.BUTTON_POSITIVE:
                        bundle.remove("com.zenrotro.uitask.extra.BTN_POS_PADDING");
                        break;
                    case DialogInterface.BUTTON_NEGATIVE:
                        bundle.remove("com.zenrotro.uitask.extra.BTN_NEG_PADDING");
                        break;
                    case DialogInterface.BUTTON_NEUTRAL:
                        bundle.remove("com.zenrotro.uitask.extra.BTN_NEU_PADDING");
                        break;
                }
        }

        /**
         * Setting an empty label removes the key, so getButtonText returns null rather than "" for
         * that button.
         */
        public void setButtonText(int buttonId, String btnText) {
            if (!TextUtils.isEmpty(btnText))
                switch (buttonId) {
                    case DialogInterface.BUTTON_POSITIVE:
                        bundle.putString("com.zenrotro.uitask.extra.BTN_POS_TEXT", btnText);
                        break;
                    case DialogInterface.BUTTON_NEGATIVE:
                        bundle.putString("com.zenrotro.uitask.extra.BTN_NEG_TEXT", btnText);
                        break;
                    case DialogInterface.BUTTON_NEUTRAL:
                        bundle.putString("com.zenrotro.uitask.extra.BTN_NEU_TEXT", btnText);
                        break;
                }
            else
                switch (buttonId) {
                    case DialogInterface.BUTTON_POSITIVE:
                        bundle.remove("com.zenrotro.uitask.extra.BTN_POS_TEXT");
                        break;
                    case DialogInterface.BUTTON_NEGATIVE:
                        bundle.remove("com.zenrotro.uitask.extra.BTN_NEG_TEXT");
                        break;
                    case DialogInterface.BUTTON_NEUTRAL:
                        bundle.remove("com.zenrotro.uitask.extra.BTN_NEU_TEXT");
                        break;
                }
        }

        /**
         * Uses the BTN_*_TEXT_COLOR keys, which are separate from the BTN_*_COLOR keys written by
         * setButtonColor; each of the two values can be set or cleared on its own.
         */
        public void setButtonTextColor(int buttonId, String textColor) {
            if (!TextUtils.isEmpty(textColor))
                switch (buttonId) {
                    case DialogInterface.BUTTON_POSITIVE:
                        bundle.putString("com.zenrotro.uitask.extra.BTN_POS_TEXT_COLOR", textColor);
                        break;
                    case DialogInterface.BUTTON_NEGATIVE:
                        bundle.putString("com.zenrotro.uitask.extra.BTN_NEG_TEXT_COLOR", textColor);
                        break;
                    case DialogInterface.BUTTON_NEUTRAL:
                        bundle.putString("com.zenrotro.uitask.extra.BTN_NEU_TEXT_COLOR", textColor);
                        break;
                }
            else
                switch (buttonId) {
                    case DialogInterface.BUTTON_POSITIVE:
                        bundle.remove("com.zenrotro.uitask.extra.BTN_POS_TEXT_COLOR");
                        break;
                    case DialogInterface.BUTTON_NEGATIVE:
                        bundle.remove("com.zenrotro.uitask.extra.BTN_NEG_TEXT_COLOR");
                        break;
                    case DialogInterface.BUTTON_NEUTRAL:
                        bundle.remove("com.zenrotro.uitask.extra.BTN_NEU_TEXT_COLOR");
                        break;
                }
        }

        /**
         * The size is stored as a string without being parsed; null or empty input removes the
         * button's BTN_*_TEXT_SIZE key.
         */
        public void setButtonTextSize(int buttonId, String txtSize) {
            if (!TextUtils.isEmpty(txtSize))
                switch (buttonId) {
                    case DialogInterface.BUTTON_POSITIVE:
                        bundle.putString("com.zenrotro.uitask.extra.BTN_POS_TEXT_SIZE", txtSize);
                        break;
                    case DialogInterface.BUTTON_NEGATIVE:
                        bundle.putString("com.zenrotro.uitask.extra.BTN_NEG_TEXT_SIZE", txtSize);
                        break;
                    case DialogInterface.BUTTON_NEUTRAL:
                        bundle.putString("com.zenrotro.uitask.extra.BTN_NEU_TEXT_SIZE", txtSize);
                        break;
                }
            else
                switch (buttonId) {
                    case DialogInterface.BUTTON_POSITIVE:
                        bundle.remove("com.zenrotro.uitask.extra.BTN_POS_TEXT_SIZE");
                        break;
                    case DialogInterface.BUTTON_NEGATIVE:
                        bundle.remove("com.zenrotro.uitask.extra.BTN_NEG_TEXT_SIZE");
                        break;
                    case DialogInterface.BUTTON_NEUTRAL:
                        bundle.remove("com.zenrotro.uitask.extra.BTN_NEU_TEXT_SIZE");
                        break;
                }
        }

        /**
         * Overwrites the true written by the int constructor; isAdvCancelable reads this key.
         */
        public void setAdvCancelable(boolean cancelable) {
            bundle.putBoolean("com.zenrotro.uitask.extra.ADV_CANCELABLE", cancelable);
        }

        public void setAdvDismissKeyguard(boolean dismissKeyguard) {
            bundle.putBoolean("com.zenrotro.uitask.extra.ADV_DISMISS_KEYGUARD", dismissKeyguard);
        }

        /**
         * Null or empty input removes ICON, so getIcon returns null afterwards.
         */
        public void setIcon(String icon) {
            if (!TextUtils.isEmpty(icon))
                bundle.putString("com.zenrotro.uitask.extra.ICON", icon);
            else
                bundle.remove("com.zenrotro.uitask.extra.ICON");
        }

        public void setIconColor(String iconColor) {
            if (!TextUtils.isEmpty(iconColor))
                bundle.putString("com.zenrotro.uitask.extra.ICON_COLOR", iconColor);
            else
                bundle.remove("com.zenrotro.uitask.extra.ICON_COLOR");

        }

        /**
         * Unlike setIcon and setIconColor there is no emptiness check, so an empty string is
         * stored as is and a null is stored under a key that stays present; getIconSize returns
         * exactly what was passed.
         */
        public void setIconSize(String iconSize) {
            bundle.putString("com.zenrotro.uitask.extra.ICON_SIZE", iconSize);
        }

        /**
         * Writes ADV_KEEP_ON, which isAdvKeepOn reads back; ADV_SCREEN_ON is a separate key
         * written only by setAdvScreenOn.
         */
        public void setAdvKeepOn(boolean screenOn) {
            bundle.putBoolean("com.zenrotro.uitask.extra.ADV_KEEP_ON", screenOn);
        }

        public void setAdvScreenOn(boolean screenOn) {
            bundle.putBoolean("com.zenrotro.uitask.extra.ADV_SCREEN_ON", screenOn);
        }

        /**
         * Sets whether the dialog uses the light basic theme.
         *
         * @param basicThemeLight true for the light theme
         */
        public void setBasicThemeLight(boolean basicThemeLight) {
            // isBasicThemeLight returns false until this is called with true.
            bundle.putBoolean("com.zenrotro.uitask.extra.BASIC_THEME_LIGHT", basicThemeLight);
        }

        public void setShowDividers(boolean showDividers) {
            bundle.putBoolean("com.zenrotro.uitask.extra.SHOW_DIVIDERS", showDividers);
        }

        /**
         * Sets the horizontal alignment of the text as a {@link android.view.Gravity} value.
         * <p>Note: default value is {@link android.view.Gravity#RIGHT}
         *
         * @param textAlignment value of {@link android.view.Gravity} (only horizontal-)related.
         */
        public void setTextAlignment(int textAlignment) {
            // The int is stored exactly as passed, with no check that it is a horizontal Gravity
            // value.
            bundle.putInt("com.zenrotro.uitask.extra.TEXT_ALIGNMENT", textAlignment);
        }

        public void setTextBackgroundColor(String textBackgroundColor) {
            if (!TextUtils.isEmpty(textBackgroundColor))
                bundle.putString("com.zenrotro.uitask.extra.TEXT_BCK_COLOR", textBackgroundColor);
            else
                bundle.remove("com.zenrotro.uitask.extra.TEXT_BCK_COLOR");
        }

        public void setTextBackgroundImage(String backgroundImage) {
            if (!TextUtils.isEmpty(backgroundImage))
                bundle.putString("com.zenrotro.uitask.extra.TEXT_BCK_IMAGE", backgroundImage);
            else
                bundle.remove("com.zenrotro.uitask.extra.TEXT_BCK_IMAGE");
        }

        public void setTextHtml(boolean textHtml) {
            bundle.putBoolean("com.zenrotro.uitask.extra.TEXT_HTML", textHtml);
        }

        /**
         * Sets padding for the text.
         *
         * @param textPadding padding for the text
         */
        public void setTextPadding(String textPadding) {
            // Stores the string even when it is null or empty, unlike the other text setters,
            // which remove their key in that case.
            bundle.putString("com.zenrotro.uitask.extra.TEXT_PADDING", textPadding);
        }

        /**
         * Returns the live bundle, not a copy, so callers can add or change entries behind the
         * setters.
         */
        public Bundle getBundle() {
            return bundle;
        }

        public void setTextSelectable(boolean selectable) {
            bundle.putBoolean("com.zenrotro.uitask.extra.TEXT_SELECTABLE", selectable);
        }

        public void setTextTextColor(String textColor) {
            if (!TextUtils.isEmpty(textColor))
                bundle.putString("com.zenrotro.uitask.extra.TEXT_TEXT_COLOR", textColor);
            else
                bundle.remove("com.zenrotro.uitask.extra.TEXT_TEXT_COLOR");
        }

        public void setTextTextSize(String textSize) {
            if (!TextUtils.isEmpty(textSize))
                bundle.putString("com.zenrotro.uitask.extra.TEXT_TEXT_SIZE", textSize);
            else
                bundle.remove("com.zenrotro.uitask.extra.TEXT_TEXT_SIZE");
        }

        /**
         * Each case reads the key that setButtonColor writes for the same id. It returns null when
         * the colour was never set, was cleared with empty input, or the id is not one of the
         * three button constants.
         */
        public String getButtonColor(int buttonId) {
            switch (buttonId) {
                case DialogInterface.BUTTON_POSITIVE:
                    return bundle.getString("com.zenrotro.uitask.extra.BTN_POS_COLOR");
                case DialogInterface.BUTTON_NEGATIVE:
                    return bundle.getString("com.zenrotro.uitask.extra.BTN_NEG_COLOR");
                case DialogInterface.BUTTON_NEUTRAL:
                    return bundle.getString("com.zenrotro.uitask.extra.BTN_NEU_COLOR");
            }
            return null;
        }

        /**
         * Same lookup pattern over the BTN_*_IMAGE keys; the final return null covers any unknown
         * button id.
         */
        public String getButtonImage(int buttonId) {
            switch (buttonId) {
                case DialogInterface.BUTTON_POSITIVE:
                    return bundle.getString("com.zenrotro.uitask.extra.BTN_POS_IMAGE");
                case DialogInterface.BUTTON_NEGATIVE:
                    return bundle.getString("com.zenrotro.uitask.extra.BTN_NEG_IMAGE");
                case DialogInterface.BUTTON_NEUTRAL:
                    return bundle.getString("com.zenrotro.uitask.extra.BTN_NEU_IMAGE");
            }
            return null;
        }

        /**
         * Returns the raw padding string from setButtonPadding, or null when it is unset or the id
         * is unknown.
         */
        public String getButtonPadding(int buttonId) {
            switch (buttonId) {
                case DialogInterface.BUTTON_POSITIVE:
                    return bundle.getString("com.zenrotro.uitask.extra.BTN_POS_PADDING");
                case DialogInterface.BUTTON_NEGATIVE:
                    return bundle.getString("com.zenrotro.uitask.extra.BTN_NEG_PADDING");
                case DialogInterface.BUTTON_NEUTRAL:
                    return bundle.getString("com.zenrotro.uitask.extra.BTN_NEU_PADDING");
            }
            return null;
        }

        /**
         * A label that was never set and one that was cleared both come back as null.
         */
        public String getButtonText(int buttonId) {
            switch (buttonId) {
                case DialogInterface.BUTTON_POSITIVE:
                    return bundle.getString("com.zenrotro.uitask.extra.BTN_POS_TEXT");
                case DialogInterface.BUTTON_NEGATIVE:
                    return bundle.getString("com.zenrotro.uitask.extra.BTN_NEG_TEXT");
                case DialogInterface.BUTTON_NEUTRAL:
                    return bundle.getString("com.zenrotro.uitask.extra.BTN_NEU_TEXT");
            }
            return null;
        }

        /**
         * Reads the BTN_*_TEXT_COLOR keys, not the BTN_*_COLOR keys that getButtonColor reads.
         */
        public String getButtonTextColor(int buttonId) {
            switch (buttonId) {
                case DialogInterface.BUTTON_POSITIVE:
                    return bundle.getString("com.zenrotro.uitask.extra.BTN_POS_TEXT_COLOR");
                case DialogInterface.BUTTON_NEGATIVE:
                    return bundle.getString("com.zenrotro.uitask.extra.BTN_NEG_TEXT_COLOR");
                case DialogInterface.BUTTON_NEUTRAL:
                    return bundle.getString("com.zenrotro.uitask.extra.BTN_NEU_TEXT_COLOR");
            }
            return null;
        }

        /**
         * Null for an unknown id or an unset size; no numeric conversion happens here.
         */
        public String getButtonTextSize(int buttonId) {
            switch (buttonId) {
                case DialogInterface.BUTTON_POSITIVE:
                    return bundle.getString("com.zenrotro.uitask.extra.BTN_POS_TEXT_SIZE");
                case DialogInterface.BUTTON_NEGATIVE:
                    return bundle.getString("com.zenrotro.uitask.extra.BTN_NEG_TEXT_SIZE");
                case DialogInterface.BUTTON_NEUTRAL:
                    return bundle.getString("com.zenrotro.uitask.extra.BTN_NEU_TEXT_SIZE");
            }
            return null;
        }

        public String getIcon() {
            return bundle.getString("com.zenrotro.uitask.extra.ICON");
        }

        public String getIconColor() {
            return bundle.getString("com.zenrotro.uitask.extra.ICON_COLOR");
        }

        public String getIconSize() {
            return bundle.getString("com.zenrotro.uitask.extra.ICON_SIZE");
        }

        /**
         * @return text alignment in {@link android.view.Gravity} (horizontal-related)
         */
        public int getTextAlignment() {
            // Falls back to Gravity.RIGHT when unset, while getTitleAlignment falls back to
            // Gravity.START.
            return bundle.getInt("com.zenrotro.uitask.extra.TEXT_ALIGNMENT", Gravity.RIGHT);
        }

        public String getTextBackgroundColor() {
            return bundle.getString("com.zenrotro.uitask.extra.TEXT_BCK_COLOR");
        }

        public String getTextBackgroundImage() {
            return bundle.getString("com.zenrotro.uitask.extra.TEXT_BCK_IMAGE");
        }

        public String getTextPadding() {
            return bundle.getString("com.zenrotro.uitask.extra.TEXT_PADDING");
        }

        public String getTextTextColor() {
            return bundle.getString("com.zenrotro.uitask.extra.TEXT_TEXT_COLOR");
        }

        public boolean isShowDividers() {
            return bundle.getBoolean("com.zenrotro.uitask.extra.SHOW_DIVIDERS");
        }

        public String getTextTextSize() {
            return bundle.getString("com.zenrotro.uitask.extra.TEXT_TEXT_SIZE");
        }

        /**
         * @return title alignment in {@link android.view.Gravity} (horizontal-related)
         */
        public int getTitleAlignment() {
            // A title that was never aligned reports Gravity.START, which differs from the text
            // default of Gravity.RIGHT.
            return bundle.getInt("com.zenrotro.uitask.extra.TITLE_ALIGNMENT", Gravity.START);
        }

        public String getTitleBackgroundColor() {
            return bundle.getString("com.zenrotro.uitask.extra.TITLE_BCK_COLOR");
        }

        public String getTitleBackgroundImage() {
            return bundle.getString("com.zenrotro.uitask.extra.TITLE_BCK_IMAGE");
        }

        public String getTitlePadding() {
            return bundle.getString("com.zenrotro.uitask.extra.TITLE_PADDING");
        }

        /**
         * Null when the title was never set or was cleared with empty input through setTitleText.
         */
        public String getTitleText() {
            return bundle.getString("com.zenrotro.uitask.extra.TITLE_TEXT");
        }

        public String getTitleTextColor() {
            return bundle.getString("com.zenrotro.uitask.extra.TITLE_TEXT_COLOR");
        }

        public String getTitleTextSize() {
            return bundle.getString("com.zenrotro.uitask.extra.TITLE_TEXT_SIZE");
        }

        public String getWindowColor() {
            return bundle.getString("com.zenrotro.uitask.extra.WINDOW_COLOR");
        }

        public String getWindowImage() {
            return bundle.getString("com.zenrotro.uitask.extra.WINDOW_IMAGE");
        }

        public boolean isBasicThemeLight() {
            return bundle.getBoolean("com.zenrotro.uitask.extra.BASIC_THEME_LIGHT");
        }

        /**
         * Stored as passed, with no check that the value is a horizontal Gravity constant.
         */
        public void setTitleAlignment(int titleAlignment) {
            bundle.putInt("com.zenrotro.uitask.extra.TITLE_ALIGNMENT", titleAlignment);
        }

        public void setTitleBackgroundColor(String titleBackgroundColor) {
            if (!TextUtils.isEmpty(titleBackgroundColor))
                bundle.putString("com.zenrotro.uitask.extra.TITLE_BCK_COLOR", titleBackgroundColor);
            else
                bundle.remove("com.zenrotro.uitask.extra.TITLE_BCK_COLOR");
        }

        public void setTitleBackgroundImage(String backgroundImage) {
            if (!TextUtils.isEmpty(backgroundImage))
                bundle.putString("com.zenrotro.uitask.extra.TITLE_BCK_IMAGE", backgroundImage);
            else
                bundle.remove("com.zenrotro.uitask.extra.TITLE_BCK_IMAGE");
        }

        public void setTitleHtml(boolean titleHtml) {
            bundle.putBoolean("com.zenrotro.uitask.extra.TITLE_HTML", titleHtml);
        }

        /**
         * Sets padding for the title.
         *
         * @param titlePadding padding for the title
         */
        public void setTitlePadding(String titlePadding) {
            // Like setTextPadding, this stores null or empty input instead of removing the key.
            bundle.putString("com.zenrotro.uitask.extra.TITLE_PADDING", titlePadding);
        }

        /**
         * An empty title removes TITLE_TEXT, so getTitleText returns null and never "".
         */
        public void setTitleText(String titleText) {
            if (!TextUtils.isEmpty(titleText))
                bundle.putString("com.zenrotro.uitask.extra.TITLE_TEXT", titleText);
            else
                bundle.remove("com.zenrotro.uitask.extra.TITLE_TEXT");
        }

        public void setTitleTextColor(String titleTextColor) {
            if (!TextUtils.isEmpty(titleTextColor))
                bundle.putString("com.zenrotro.uitask.extra.TITLE_TEXT_COLOR", titleTextColor);
            else
                bundle.remove("com.zenrotro.uitask.extra.TITLE_TEXT_COLOR");
        }

        public void setTitleTextSize(String titleTextSize) {
            if (!TextUtils.isEmpty(titleTextSize))
                bundle.putString("com.zenrotro.uitask.extra.TITLE_TEXT_SIZE", titleTextSize);
            else
                bundle.remove("com.zenrotro.uitask.extra.TITLE_TEXT_SIZE");
        }

        /**
         * Null or empty input removes WINDOW_COLOR, so getWindowColor then returns null.
         */
        public void setWindowColor(String winColor) {
            if (!TextUtils.isEmpty(winColor))
                bundle.putString("com.zenrotro.uitask.extra.WINDOW_COLOR", winColor);
            else
                bundle.remove("com.zenrotro.uitask.extra.WINDOW_COLOR");
        }

        /**
         * Null or empty input removes WINDOW_IMAGE, so getWindowImage then returns null.
         */
        public void setWindowImage(String winImage) {
            if (!TextUtils.isEmpty(winImage))
                bundle.putString("com.zenrotro.uitask.extra.WINDOW_IMAGE", winImage);
            else
                bundle.remove("com.zenrotro.uitask.extra.WINDOW_IMAGE");
        }

        @Override
        public int describeContents() {
            // Zero declares that the parcelled content holds no special objects such as file
            // descriptors.
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Must stay in step with readBundle in the Parcel constructor; version and operation
            // already live inside the bundle, so nothing else needs writing.
            dest.writeBundle(bundle);
        }

    }

}
