package com.cytetec.myunitel;

import android.app.Activity;
import android.widget.EditText;

import host.Host;

/** The way a person reaches the app's main screen: launcher, sign-up screen, log-in. */
public final class SignedIn {

    public static final String EMAIL = "ana@mail.cv", PASSWORD = "segredo1";

    private SignedIn() {
    }

    /** Logs in from the launcher with the stub's first user and returns the main screen. */
    public static MyUnitel main() {
        return (MyUnitel) logIn(EMAIL, PASSWORD);
    }

    /** Launcher, SignUp, Entrar; types the credentials and returns the screen log-in leads to. */
    public static Activity logIn(String user, String password) {
        Activity signUp = Host.next(Host.launch(), 10);
        signUp.findViewById(R.id.entrar).performClick();
        Activity entrar = Host.next(signUp, 5);
        ((EditText) entrar.findViewById(R.id.email)).setText(user);
        ((EditText) entrar.findViewById(R.id.password)).setText(password);
        entrar.findViewById(R.id.entrar).performClick();
        return Host.next(entrar, 20);
    }
}
