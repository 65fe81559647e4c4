/*
 * Checks and builds the bundle that asks for a custom tab. CustomTabBuilder starts with the
 * version code and the operation, each setter writes or clears one extra, and build hands back the
 * bundle. matches then demands the four keys written by the boolean setters and the URL setter. A
 * bundle from the builder therefore passes only once setBarHiding, setTitle, setShareButton and
 * setUrl have all been called.
 */
package app.dialog.request;

import android.os.Bundle;
import android.text.TextUtils;

import com.zenrotro.uitask.bundle.DialogType;

public class CustomTabVerifier implements DialogVerifier {

    @Override
    public boolean matches(Bundle bundle) {
        if (bundle == null) return false;
        // Through the registry, the version code and operation are already present, so these four
        // keys bring the count to six and the size test holds. Called on its own, the size test
        // still demands two more keys of any name.
        return bundle.containsKey("com.zenrotro.uitask.extra.BAR_HIDING") &&
                bundle.containsKey("com.zenrotro.uitask.extra.TITLE") &&
                bundle.containsKey("com.zenrotro.uitask.extra.SHARE_BUTTON") &&
                bundle.containsKey("com.zenrotro.uitask.extra.URL") &&
                bundle.keySet().size() >= 6;
    }

    @Override
    public DialogType getOperation() {
        return DialogType.SHOW_CUSTOM_TAB;
    }

    public static class CustomTabBuilder {
        /**
         * Each builder holds one bundle and every setter changes it in place. build returns this
         * same instance, so setters called after build still change the bundle already handed out.
         */
        private Bundle bundle = new Bundle();

        /**
         * Seeds the two keys the registry reads first, so that a built bundle gets as far as
         * matches.
         */
        public CustomTabBuilder() {
            bundle.putInt("com.zenrotro.uitask.extra.INT_VERSION_CODE", 33);
            bundle.putInt("com.zenrotro.uitask.extra.OPERATION", DialogType.SHOW_CUSTOM_TAB.ordinal());
        }

        public Bundle build() {
            return bundle;
        }

        public CustomTabBuilder setBarHiding(boolean barHiding) {
            bundle.putBoolean("com.zenrotro.uitask.extra.BAR_HIDING", barHiding);
            return this;
        }

        /**
         * Null or empty input removes the key, so calling a setter again with an empty string
         * clears an earlier value. The string setters from setActionLabel through setSeparator
         * follow the same pattern.
         */
        public CustomTabBuilder setActionIcon(String actionIcon) {
            if (!TextUtils.isEmpty(actionIcon)) {
                bundle.putString("com.zenrotro.uitask.extra.ACTION_ICON", actionIcon);
            } else {
                bundle.remove("com.zenrotro.uitask.extra.ACTION_ICON");
            }
            return this;
        }

        public CustomTabBuilder setActionLabel(String actionLabel) {
            if (!TextUtils.isEmpty(actionLabel)) {
                bundle.putString("com.zenrotro.uitask.extra.ACTION_LABEL", actionLabel);
            } else {
                bundle.remove("com.zenrotro.uitask.extra.ACTION_LABEL");
            }
            return this;
        }

        public CustomTabBuilder setActionItemData(String actionItemData) {
            if (!TextUtils.isEmpty(actionItemData)) {
                bundle.putString("com.zenrotro.uitask.extra.ACTION_ITEM_DATA", actionItemData);
            } else {
                bundle.remove("com.zenrotro.uitask.extra.ACTION_ITEM_DATA");
            }
            return this;
        }

        public CustomTabBuilder setCloseButton(String closeButton) {
            if (!TextUtils.isEmpty(closeButton)) {
                bundle.putString("com.zenrotro.uitask.extra.CLOSE_BUTTON", closeButton);
            } else {
                bundle.remove("com.zenrotro.uitask.extra.CLOSE_BUTTON");
            }
            return this;
        }

        public CustomTabBuilder setMenuItemData(String menuItemData) {
            if (!TextUtils.isEmpty(menuItemData)) {
                bundle.putString("com.zenrotro.uitask.extra.MENU_ITEM_DATA", menuItemData);
            } else {
                bundle.remove("com.zenrotro.uitask.extra.MENU_ITEM_DATA");
            }
            return this;
        }

        public CustomTabBuilder setMenuItemLabel(String menuItemLabel) {
            if (!TextUtils.isEmpty(menuItemLabel)) {
                bundle.putString("com.zenrotro.uitask.extra.MENU_ITEM_LABEL", menuItemLabel);
            } else {
                bundle.remove("com.zenrotro.uitask.extra.MENU_ITEM_LABEL");
            }
            return this;
        }

        public CustomTabBuilder setPrimaryColor(String primaryColor) {
            if (!TextUtils.isEmpty(primaryColor)) {
                bundle.putString("com.zenrotro.uitask.extra.PRIMARY_COLOR", primaryColor);
            } else {
                bundle.remove("com.zenrotro.uitask.extra.PRIMARY_COLOR");
            }
            return this;
        }

        public CustomTabBuilder setSecondaryColor(String secondaryColor) {
            if (!TextUtils.isEmpty(secondaryColor)) {
                bundle.putString("com.zenrotro.uitask.extra.SECONDARY_COLOR", secondaryColor);
            } else {
                bundle.remove("com.zenrotro.uitask.extra.SECONDARY_COLOR");
            }
            return this;
        }

        public CustomTabBuilder setSeparator(String separator) {
            if (!TextUtils.isEmpty(separator)) {
                bundle.putString("com.zenrotro.uitask.extra.SEPARATOR", separator);
            } else {
                bundle.remove("com.zenrotro.uitask.extra.SEPARATOR");
            }
            return this;
        }

        /**
         * Unlike the string setters above, this one stores any value, null or empty included. The
         * URL key is therefore present whenever setUrl was called, and presence is what matches
         * checks.
         */
        public CustomTabBuilder setUrl(String url) {
            bundle.putString("com.zenrotro.uitask.extra.URL", url);
            return this;
        }

        public CustomTabBuilder setShareButton(boolean shareButton) {
            bundle.putBoolean("com.zenrotro.uitask.extra.SHARE_BUTTON", shareButton);
            return this;
        }

        /**
         * Takes a boolean, not text; matches checks only that the key is present.
         */
        public CustomTabBuilder setTitle(boolean title) {
            bundle.putBoolean("com.zenrotro.uitask.extra.TITLE", title);
            return this;
        }
    }
}
