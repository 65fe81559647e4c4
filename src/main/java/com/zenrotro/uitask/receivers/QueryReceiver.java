/*
 * Answers the host's condition query for custom tab clicks. It reads the event bundle passed
 * through with the query and checks that the configured operation is QUERY_CUSTOM_TAB. It then
 * checks that the configured button type matches the event's action type, with 2 accepting either.
 * On a match it reports 16 and, when the host supports it, fills variables describing the click.
 * Any other path, including a wrong action, no pass-through data, failed validation or another
 * operation, reports 17.
 */
package com.zenrotro.uitask.receivers;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.zenrotro.uitask.R;
import com.zenrotro.uitask.bundle.DialogType;

import app.dialog.request.IntentHelper;

import plugin.HostSupport;
import plugin.HostSupport.BundleWriter;
import plugin.HostSupport.IntentExtras;

import r0.PluginReceiver;

public final class QueryReceiver extends PluginReceiver {

    public QueryReceiver() {
        super(false);
    }

    @Override
    public void onReceive(Context context, Intent intent) {

        if (!"com.twofortyfouram.locale.intent.action.QUERY_CONDITION".equals(intent.getAction())) {

            setResultCode(17);

            return;
        }

        IntentHelper.checkIntent(intent);

        final Bundle bundle = intent.getBundleExtra("com.twofortyfouram.locale.intent.extra.BUNDLE");

        IntentHelper.checkBundle(bundle);

        // Continues only when BundleWriter.isPassThroughSupported accepts the extras and
        // BundleWriter.getPassThroughData yields the event bundle sent with this query.
        if (BundleWriter.isPassThroughSupported(intent.getExtras())) {

            Bundle received = BundleWriter.getPassThroughData(intent);

            if (received != null) {

                IntentHelper.checkBundle(received);

                int actionType = received.getInt("com.zenrotro.uitask.extra.ACTION_TYPE");
                String data = received.getString("com.zenrotro.uitask.extra.DATA");
                Uri actionUri = received.getParcelable("com.zenrotro.uitask.extra.CURRENT_URI");
                // Defaults to -1 when no secondary toolbar view id came with the event, which
                // leaves %utactionbutton unset.
                int requestType = received.getInt("android.support.customtabs.extra.EXTRA_REMOTEVIEWS_CLICKED_ID", -1);
                String label = received.getString("com.zenrotro.uitask.extra.ITEM_LABEL");

                if (verifierRegistry.validate(bundle)) {

                    int operationType = bundle.getInt("com.zenrotro.uitask.extra.OPERATION");

                    switch (DialogType.values()[operationType]) {

                        case QUERY_CUSTOM_TAB: {

                            // BUTTON_TYPE 2 matches any event; otherwise it must equal the event's
                            // ACTION_TYPE, the 0 or 1 that FireReceiver writes into its tab
                            // intents. BUTTON_TYPE 1 with a menu-item event (0) reports 17.
                            int customTabActionType = bundle.getInt("com.zenrotro.uitask.BUTTON_TYPE");

                            if (!(customTabActionType == 2 || customTabActionType == actionType)) {

                                setResultCode(17);
                                return;
                            }

                            // Variables are filled only when IntentExtras.isConditionVariablesSupported
                            // allows it, but the condition is reported as satisfied either way.
                            if (IntentExtras.isConditionVariablesSupported(intent.getExtras())) {

                                Bundle localeData = new Bundle();

                                switch (actionType) {

                                    // An action type other than 0 or 1 leaves %utaction unset.
                                    case 0: {

                                        localeData.putString("%utaction", context.getString(R.string.type_menu_item));
                                    } break;

                                    case 1: {

                                        localeData.putString("%utaction", context.getString(R.string.type_action_button));
                                    } break;
                                }

                                if (label != null) {

                                    localeData.putString("%utmenuitem", label);
                                }

                                if (actionUri != null) {

                                    localeData.putString("%uturi", actionUri.toString());
                                }

                                // Maps the clicked secondary toolbar slot to its 1-based position,
                                // so R.id.item3 gives "3"; -1 or any other id adds nothing.
                                switch (requestType) {

                                    default: {

                                    } break;

                                    case R.id.item1: {

                                        localeData.putString("%utactionbutton", Integer.toString(1));
                                    } break;

                                    case R.id.item2: {

                                        localeData.putString("%utactionbutton", Integer.toString(2));
                                    } break;

                                    case R.id.item3: {

                                        localeData.putString("%utactionbutton", Integer.toString(3));
                                    } break;

                                    case R.id.item4: {

                                        localeData.putString("%utactionbutton", Integer.toString(4));
                                    } break;

                                    case R.id.item5: {

                                        localeData.putString("%utactionbutton", Integer.toString(5));
                                    } break;
                                }

                                // %utdata is always put, as null when the event carried no DATA.
                                localeData.putString("%utdata", data);

                                // getResultExtras(true) creates the result extras if none exist,
                                // so the variables travel back with the result code.
                                HostSupport.putConditionVariables(getResultExtras(true), localeData);
                            }

                            setResultCode(16);
                        }
                        return;

                        default: {

                            setResultCode(17);

                            return;
                        }
                    }

                } else {

                    setResultCode(17);

                    return;
                }


            } else {

                setResultCode(17);

                return;
            }

        } else {

            setResultCode(17);

            return;
        }
    }
}
