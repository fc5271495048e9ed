package com.cytetec.myunitel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayInputStream;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import com.cytetec.myunitel.BDSqlite.DatabaseHandler;

import host.Host;
import stubs.AppBackend;

@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {

    static String dialog() {
        Dialog d = ShadowDialog.getLatestDialog();
        if (d == null || !d.isShowing()) return "";
        TextView t = d.findViewById(androidx.appcompat.R.id.alertTitle), m = d.findViewById(android.R.id.message);
        return (t == null ? "" : t.getText() + "|") + (m == null ? "" : m.getText());
    }

    static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /** Picks day, month and year; each shows in the dark colour once the form took it. */
    static void birthDate(Activity a, int day, int month, int yearRow) {
        int[] ids = {R.id.spinner1, R.id.spinner2, R.id.spinner3}, rows = {day, month, yearRow};
        for (int i = 0; i < 3; i++) ((Spinner) a.findViewById(ids[i])).setSelection(rows[i], false);
        Host.waitFor("the birth date", 5, () -> {
            for (int id : ids) {
                View v = ((Spinner) a.findViewById(id)).getSelectedView();
                if (v == null || ((TextView) v).getCurrentTextColor() != Color.parseColor("#1e256d")) return false;
            }
            return true;
        });
    }

    /** Log-in again after leaving the account (the sign-up screen forgets the stored user). */
    static Activity logInAgain(Activity from, String user, String password) {
        Activity signUp = Host.start(new Intent(from, SignUp.class));
        signUp.findViewById(R.id.entrar).performClick();
        Activity entrar = Host.next(signUp, 5);
        type(entrar, R.id.email, user);
        type(entrar, R.id.password, password);
        entrar.findViewById(R.id.entrar).performClick();
        return Host.next(entrar, 20);
    }

    @Before
    public void phonePermissionsWereGranted() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_SMS);
    }

    @Test
    public void startSyncsTheStoredUserIntoTheMainScreen() {
        SignedIn.main();
        Activity main = Host.next(Host.launch(), 20);
        assertEquals(MyUnitel.class, main.getClass());
        assertEquals("Ana Silva", ((TextView) main.findViewById(R.id.nomeUtilizador)).getText().toString());
    }

    @Test
    public void logInRejectsShortFieldsAndAWrongPassword() {
        Activity signUp = Host.next(Host.launch(), 10);
        signUp.findViewById(R.id.entrar).performClick();
        Activity entrar = Host.next(signUp, 5);
        type(entrar, R.id.email, "ana@mail.cv");
        type(entrar, R.id.password, "abc");
        assertTrue(((EditText) entrar.findViewById(R.id.password)).getTransformationMethod() instanceof PasswordTransformationMethod);
        entrar.findViewById(R.id.visualizar).performClick();
        assertFalse(((EditText) entrar.findViewById(R.id.password)).getTransformationMethod() instanceof PasswordTransformationMethod);
        entrar.findViewById(R.id.entrar).performClick();
        assertTrue(dialog().contains("Palavra-passe não é válido."));
        type(entrar, R.id.email, "ana");
        entrar.findViewById(R.id.entrar).performClick();
        assertTrue(dialog().contains("O Email ou número não é válido."));
        type(entrar, R.id.email, "ana@mail.cv");
        type(entrar, R.id.password, "errada99");
        entrar.findViewById(R.id.entrar).performClick();
        Host.waitFor("the log-in answer", 20, () -> dialog().contains("Email/número ou Palavra-Passe incorreto"));
    }

    @Test
    public void forgotPasswordOpensTheRecoveryPage() {
        Activity signUp = Host.next(Host.launch(), 10);
        signUp.findViewById(R.id.entrar).performClick();
        Activity entrar = Host.next(signUp, 5);
        entrar.findViewById(R.id.info).performClick();
        Activity recover = Host.next(entrar, 5);
        assertEquals(RecoverPass.class, recover.getClass());
        assertEquals("https://portal.example/recover_password/index.php",
                shadowOf((android.webkit.WebView) recover.findViewById(R.id.web)).getLastLoadedUrl());
    }

    @Test
    public void registerByEmailAfterTheActivationLinkAndResumeAfterRestart() throws Exception {
        Activity signUp = Host.next(Host.launch(), 10);
        signUp.findViewById(R.id.sign_up).performClick();
        Activity choice = Host.next(signUp, 5);
        choice.findViewById(R.id.email).performClick();
        Activity validate = Host.next(choice, 5);
        String email = "rui@mail.cv";
        type(validate, R.id.email, email);
        validate.findViewById(R.id.enviar).performClick();
        Host.waitFor("the activation email", 20, () -> AppBackend.lastSent(email) != null);
        Host.waitFor("the sent state", 10, () -> dialog().contains("Foi enviado um email de ativação"));
        assertTrue(Host.texts(validate).toString().contains("Foi enviado um email de ativação para o email " + email));
        Host.close(validate);
        Activity resumed = Host.next(Host.launch(), 10);
        assertEquals(ValidadeEmail.class, resumed.getClass());
        new URL("https://service.example/app/api/confirmEmail?email=" + URLEncoder.encode(email, StandardCharsets.UTF_8)
                + "&token=" + AppBackend.lastSent(email)).openStream().close();
        Activity cadastro = Host.next(resumed, 30);
        assertEquals(Cadastro.class, cadastro.getClass());
        type(cadastro, R.id.nameUser, "Rui Lopes");
        type(cadastro, R.id.password, "senha123");
        type(cadastro, R.id.numberContact, "9934000");
        // a day past the end of its month is no date
        birthDate(cadastro, 31, 2, 30);
        cadastro.findViewById(R.id.createAccount).performClick();
        assertTrue(dialog().contains("Data de Nascimento não é válido."));
        ShadowDialog.getLatestDialog().dismiss();
        birthDate(cadastro, 5, 3, 30);
        cadastro.findViewById(R.id.createAccount).performClick();
        Activity photo = Host.next(cadastro, 20);
        assertEquals(AddCouver.class, photo.getClass());
        photo.findViewById(R.id.continuar).performClick();
        assertEquals(MyUnitel.class, Host.next(photo, 5).getClass());
        assertEquals(MyUnitel.class, logInAgain(photo, email, "senha123").getClass());
    }

    @Test
    public void registerByPhoneNumberWithTheSmsCode() {
        Activity signUp = Host.next(Host.launch(), 10);
        signUp.findViewById(R.id.sign_up).performClick();
        Activity choice = Host.next(signUp, 5);
        type(choice, R.id.numeroInput, "9934567");
        choice.findViewById(R.id.enviar).performClick();
        Host.waitFor("the code box", 20, () -> choice.findViewById(R.id.boxCodigo).getVisibility() == View.VISIBLE);
        type(choice, R.id.codigo, AppBackend.lastSent("9934567"));
        choice.findViewById(R.id.confirmar).performClick();
        Activity cadastro = Host.next(choice, 20);
        assertEquals(CadastroComNumero.class, cadastro.getClass());
        Host.close(cadastro);
        cadastro = Host.next(Host.launch(), 10);
        assertEquals(CadastroComNumero.class, cadastro.getClass());
        assertEquals("9934567", ((EditText) cadastro.findViewById(R.id.numberContact)).getText().toString());
        type(cadastro, R.id.nameUser, "Eva Mendes");
        type(cadastro, R.id.password, "senha456");
        birthDate(cadastro, 7, 8, 25);
        cadastro.findViewById(R.id.createAccount).performClick();
        Activity photo = Host.next(cadastro, 20);
        assertEquals(AddCouver.class, photo.getClass());
        assertEquals(MyUnitel.class, logInAgain(photo, "9934567", "senha456").getClass());
    }

    @Test
    public void guestSkipsToTheMainScreenAndBackLeadsToSignUp() {
        Activity signUp = Host.next(Host.launch(), 10);
        signUp.findViewById(R.id.skip).performClick();
        Activity main = Host.next(signUp, 5);
        assertEquals(MyUnitel.class, main.getClass());
        assertEquals(4, ((com.google.android.material.tabs.TabLayout) main.findViewById(R.id.tabLayout)).getTabCount());
        main.onBackPressed();
        assertEquals(SignUp.class, Host.next(main, 5).getClass());
        assertTrue(main.isFinishing());
        Host.close(main);
    }

    @Test
    public void editProfileAndUploadAPhotoReachTheServer() {
        MyUnitel main = SignedIn.main();
        shadowOf(main).clickMenuItem(R.id.perfil);
        Activity edit = Host.next(main, 5);
        type(edit, R.id.nome, "Ana Maria Silva");
        edit.findViewById(R.id.createAccount).performClick();
        Host.waitFor("the saved profile", 20, edit::isFinishing);
        assertEquals("Ana Maria Silva", new DatabaseHandler(edit).getUser().getNome());

        Activity photo = Host.start(new Intent(main, AddCouver.class).putExtra("fromPerfil", true));
        photo.findViewById(R.id.escolher).performClick();
        Uri image = Uri.parse("content://media/external/images/1");
        shadowOf(photo.getContentResolver()).registerInputStream(image, new ByteArrayInputStream(new byte[]{1, 2, 3}));
        shadowOf(photo).receiveResult(shadowOf(photo).getNextStartedActivity(), Activity.RESULT_OK, new Intent().setData(image));
        Host.waitFor("the stored photo", 20, () -> new DatabaseHandler(photo).getUser().getFoto().startsWith("uploads/couver"));
        assertEquals(MyUnitel.class, Host.next(Host.launch(), 20).getClass());
        assertTrue(new DatabaseHandler(photo).getUser().getFoto().startsWith("uploads/couver"));
    }

    @Test
    public void changePasswordChecksTheOldOneThenLogsInWithTheNew() {
        Activity main = SignedIn.logIn("9989012", "rita1234");
        shadowOf(main).clickMenuItem(R.id.pass);
        Activity change = Host.next(main, 5);
        type(change, R.id.pass_Act, "errada");
        type(change, R.id.pass1, "nova5678");
        type(change, R.id.pass2, "nova5678");
        change.findViewById(R.id.createAccount).performClick();
        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(Dialog.BUTTON_POSITIVE).performClick();
        Host.waitFor("the refusal", 20, () -> Host.texts(change).contains("Palavra passe incorreto! "));
        type(change, R.id.pass_Act, "rita1234");
        change.findViewById(R.id.createAccount).performClick();
        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(Dialog.BUTTON_POSITIVE).performClick();
        Host.waitFor("the confirmation", 20, () -> dialog().contains("Palavra passe Alterado com sucesso"));
        assertEquals(MyUnitel.class, logInAgain(change, "9989012", "nova5678").getClass());
    }
}
