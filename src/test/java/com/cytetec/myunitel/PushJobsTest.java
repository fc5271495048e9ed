package com.cytetec.myunitel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import com.cytetec.myunitel.Firebase.MyFirebaseMessagingService;
import com.cytetec.myunitel.Firebase.VideoNotification;
import com.cytetec.myunitel.Firebase.notificationService;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.util.List;
import java.util.Map;

import host.Host;

@RunWith(RobolectricTestRunner.class)
public class PushJobsTest {

    static List<Notification> notifications() {
        Application app = RuntimeEnvironment.getApplication();
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    static void push(Map<String, String> data) {
        Robolectric.setupService(MyFirebaseMessagingService.class).onMessageReceived(new RemoteMessage(data));
    }

    /** Taps the newest notification and opens the screen it starts. */
    static Activity tap(Notification n) throws Exception {
        n.contentIntent.send();
        Application app = RuntimeEnvironment.getApplication();
        return Host.start(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void pushBeforeLogInShowsNothingAndAnUnknownKindOpensTheMainScreen() throws Exception {
        Host.servers();
        push(Map.of("tipo", "aviso", "titulo", "Olá", "subtitulo", "Novidades"));
        assertEquals(0, notifications().size());
        SignedIn.main();
        push(Map.of("tipo", "aviso", "titulo", "Olá", "subtitulo", "Novidades"));
        Notification n = notifications().get(0);
        assertEquals("Novidades", n.extras.getString(Notification.EXTRA_TEXT));
        assertEquals(MyUnitel.class, tap(n).getClass());
    }

    @Test
    public void promotionalVideoPushOpensItsDetailsAndThePlayer() throws Exception {
        SignedIn.main();
        push(Map.of("tipo", "videopromocional", "titulo", "Novo canal", "subtitulo", "Estreia", "yii2action", "video", "idConteudo", "9"));
        Host.waitFor("the notification", 20, () -> notifications().size() == 1);
        assertEquals("Novo canal", notifications().get(0).extras.getString(Notification.EXTRA_TITLE));
        Activity details = tap(notifications().get(0));
        assertEquals(VideoNotification.class, details.getClass());
        assertTrue(Host.texts(details).contains("Novo canal de desporto"));
        assertTrue(Host.texts(details).stream().anyMatch(t -> t.trim().equals("Todo o futebol")));
        details.findViewById(R.id.boxPromocional).performClick();
        assertEquals(com.cytetec.myunitel.UnitelTV.VideoPromocional.class, Host.next(details, 5).getClass());
    }

    @Test
    public void saveCardServiceAsksWithSaveAndCancelUntilDestroyed() {
        ServiceController<notificationService> service = Robolectric.buildService(notificationService.class).create().startCommand(0, 1);
        Notification n = notifications().get(0);
        assertEquals("Queres guardar este cartão no telefone?", n.extras.getString(Notification.EXTRA_TEXT));
        assertEquals("Salvar", n.actions[0].title.toString());
        assertEquals("Cancelar", n.actions[1].title.toString());
        service.destroy();
        assertEquals(0, notifications().size());
    }
}
