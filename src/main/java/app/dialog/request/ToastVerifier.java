/*
 * Checks and builds the bundle for a toast. ToastBuilder seeds the version code and the operation,
 * and each setter adds one extra. matches then needs text or an icon on top of those two keys.
 * Styling extras such as colours, sizes and gravity are all optional.
 */
package app.dialog.request;

import android.os.Bundle;
import android.text.TextUtils;

import com.zenrotro.uitask.bundle.DialogType;

public class ToastVerifier implements DialogVerifier {

    @Override
    public boolean matches(Bundle bundle) {
        if (bundle == null) return false;
        // Text or an icon is required, as the editor saves a toast with either. setText and
        // setIcon ignore null or empty input. The three keys are version code, operation and text
        // or icon.
        if (!bundle.containsKey("com.zenrotro.uitask.extra.TEXT")
                && !bundle.containsKey("com.zenrotro.uitask.extra.ICON")) return false;
        // A bundle with only TEXT added has three keys and passes. One built with setLong(true)
        // alone also has three keys, but it has no TEXT or ICON, so the check above rejects it
        // first.
        return bundle.keySet().size() >= 3;
    }

    @Override
    public DialogType getOperation() {
        return DialogType.SHOW_TOAST;
    }

    public static class ToastBuilder {
        /**
         * Shared by all setters and returned as the same instance from build, so later setter
         * calls change a bundle that was already built.
         */
        private Bundle bundle = new Bundle();

        public ToastBuilder() {
            bundle.putInt("com.zenrotro.uitask.extra.INT_VERSION_CODE", 33);
            bundle.putInt("com.zenrotro.uitask.extra.OPERATION", DialogType.SHOW_TOAST.ordinal());
        }

        public Bundle build() {
            return bundle;
        }

        /**
         * The string setters here skip null or empty input instead of removing the key, so an
         * earlier value survives a later empty call. CustomTabBuilder removes the key in that
         * case.
         */
        public ToastBuilder setBackgroundColor(String backgroundColor) {
            if (!TextUtils.isEmpty(backgroundColor)) {
                bundle.putString("com.zenrotro.uitask.extra.BCK_COLOR", backgroundColor);
            }
            return this;
        }

        public ToastBuilder setCornerRadius(String cornerRadius) {
            if (!TextUtils.isEmpty(cornerRadius)) {
                bundle.putString("com.zenrotro.uitask.extra.CORNER_RADIUS", cornerRadius);
            }
            return this;
        }

        public ToastBuilder setGravity(String gravity) {
            if (!TextUtils.isEmpty(gravity)) {
                bundle.putString("com.zenrotro.uitask.extra.GRAVITY", gravity);
            }
            return this;
        }

        /**
         * Either this or setText must store a value for matches to accept the bundle.
         */
        public ToastBuilder setIcon(String icon) {
            if (!TextUtils.isEmpty(icon)) {
                bundle.putString("com.zenrotro.uitask.extra.ICON", icon);
            }
            return this;
        }

        public ToastBuilder setIconColor(String iconColor) {
            if (!TextUtils.isEmpty(iconColor)) {
                bundle.putString("com.zenrotro.uitask.extra.ICON_COLOR", iconColor);
            }
            return this;
        }

        public ToastBuilder setIconSize(String iconSize) {
            if (!TextUtils.isEmpty(iconSize)) {
                bundle.putString("com.zenrotro.uitask.extra.ICON_SIZE", iconSize);
            }
            return this;
        }

        /**
         * The boolean and int setters always write, even false or zero. Each adds a key to the
         * count but never meets the text-or-icon rule.
         */
        public ToastBuilder setLong(boolean doIt) {
            bundle.putBoolean("com.zenrotro.uitask.extra.LONG", doIt);
            return this;
        }

        public ToastBuilder setOffset(String offset) {
            if (!TextUtils.isEmpty(offset)) {
                bundle.putString("com.zenrotro.uitask.extra.OFFSET", offset);
            }
            return this;
        }

        public ToastBuilder setPadding(String padding) {
            if (!TextUtils.isEmpty(padding)) {
                bundle.putString("com.zenrotro.uitask.extra.PADDING", padding);
            }
            return this;
        }

        /**
         * Stores the int as given; no range is checked here.
         */
        public ToastBuilder setShape(int shape) {
            bundle.putInt("com.zenrotro.uitask.extra.SHAPE", shape);
            return this;
        }

        /**
         * An empty string leaves TEXT absent, so setText("") with no icon gives a bundle that
         * matches rejects.
         */
        public ToastBuilder setText(String text) {
            if (!TextUtils.isEmpty(text)) {
                bundle.putString("com.zenrotro.uitask.extra.TEXT", text);
            }
            return this;
        }

        public ToastBuilder setTextAlign(int textAlign) {
            bundle.putInt("com.zenrotro.uitask.extra.TEXT_ALIGN", textAlign);
            return this;
        }

        public ToastBuilder setTextColor(String textColor) {
            if (!TextUtils.isEmpty(textColor)) {
                bundle.putString("com.zenrotro.uitask.extra.TEXT_COLOR", textColor);
            }
            return this;
        }

        public ToastBuilder setTextSize(String textSize) {
            if (!TextUtils.isEmpty(textSize)) {
                bundle.putString("com.zenrotro.uitask.extra.TEXT_SIZE", textSize);
            }
            return this;
        }

        public ToastBuilder setUseHtml(boolean doIt) {
            bundle.putBoolean("com.zenrotro.uitask.extra.USE_HTML", doIt);
            return this;
        }
    }
}
