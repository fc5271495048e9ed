package com.cytetec.myunitel;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import host.Host;

@RunWith(RobolectricTestRunner.class)
public class SplassTest {

    @Test
    public void launcherWithAnEmptyStoreLeadsToSignUp() {
        Activity splash = Host.launch();
        assertEquals(Splass.class, splash.getClass());
        Activity signUp = Host.next(splash, 10);
        assertEquals(SignUp.class, signUp.getClass());
        Host.waitFor("the first slide", 5, () -> Host.texts(signUp).contains("Saldo e consumos"));
    }
}
