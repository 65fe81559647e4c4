/*
 * Concrete stub whose onAccountResolved body is empty, so code 8 transactions are accepted without
 * effect.
 */
package signin;

import com.google.android.gms.signin.internal.zak;

public class SignInCallbacksImpl extends SignInCallbacksStub {
    public void onAccountResolved(zak zak) {

    }
}
